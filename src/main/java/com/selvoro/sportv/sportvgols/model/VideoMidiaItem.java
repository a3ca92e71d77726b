package com.selvoro.sportv.sportvgols.model;

/**
 * Entry of VideoItem.midias; fields map by their own names.
 */
public class VideoMidiaItem {

    public String tipo;

    public String url;

    public String definicao;
}
