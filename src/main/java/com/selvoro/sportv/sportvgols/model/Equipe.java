/*
 * Serializable Gson model of a team, with crest URLs in several sizes and primary and secondary
 * colours mapped from snake_case JSON keys.
 */
package com.selvoro.sportv.sportvgols.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Equipe extends BaseItem implements Serializable {

    public int id;

    public String nome;

    public String sigla;

    @SerializedName("escudo")
    public String escudo;

    @SerializedName("escudo_grande")
    public String escudoGrande;

    @SerializedName("escudo_medio")
    public String escudoMedio;

    @SerializedName("escudo_pequeno")
    public String escudoPequeno;

    @SerializedName("cor_primaria")
    public String corPrimaria;

    @SerializedName("cor_secundaria")
    public String corSecundaria;

    @SerializedName("escudo_alternativo_316x316")
    public String escudoAlternativo316;

    @SerializedName("escudo_alternativo_208x208")
    public String escudoAlternativo208;

    /**
     * These two flags have no SerializedName, so Gson fills them only from JSON keys spelled
     * exactly like the field names; otherwise they stay false.
     */
    public boolean isNotifictionActive;

    public boolean isNotifictionActiveOriginal;
}
