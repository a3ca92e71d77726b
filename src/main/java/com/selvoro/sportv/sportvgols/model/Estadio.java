/*
 * Serializable stadium model with name, city and country; id_footstats is read as a String into
 * footstatsid.
 */
package com.selvoro.sportv.sportvgols.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Estadio extends BaseItem implements Serializable {
    public String nome;
    public String cidade;
    public String pais;
    @SerializedName("id_footstats")
    public String footstatsid;
}
