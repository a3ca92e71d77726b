/*
 * Serializable tag with id and nome; VideoItem.isGol searches nome.
 */
package com.selvoro.sportv.sportvgols.model;

import java.io.Serializable;

public class Tag implements Serializable {
    public int id;
    public String nome;
}
