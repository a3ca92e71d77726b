package com.selvoro.sportv.sportvgols.model;

/**
 * nome is matched by VideoItem.isGol to tell goal videos.
 */
public class Tag {
    public int id;
    public String nome;
}
