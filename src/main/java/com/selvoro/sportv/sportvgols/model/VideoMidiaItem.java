/*
 * Serializable media entry of a VideoItem, holding type, URL and definition strings with no
 * annotations.
 */
package com.selvoro.sportv.sportvgols.model;

import java.io.Serializable;

public class VideoMidiaItem implements Serializable {

    public String tipo;

    public String url;

    public String definicao;
}
