/*
 * Plain holder of an id, name, active flag and image URL; it is neither Serializable nor a
 * BaseItem.
 */
package com.selvoro.sportv.sportvgols.model;

public class FilterItem {

    public int id;

    public String name;

    public boolean isActive;

    public String urlImg;

}
