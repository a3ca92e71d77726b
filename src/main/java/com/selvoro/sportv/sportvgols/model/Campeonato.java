/*
 * Serializable Gson model of a championship. The JSON key rodada_atual maps to rodadaAtual, and
 * campeonato_anterior nests a CampeonatoAnterior object that holds only an id.
 */
package com.selvoro.sportv.sportvgols.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Campeonato extends BaseItem implements Serializable {

    public int id;

    public String nome;

    public boolean isActive;

    @SerializedName("rodada_atual")
    public String rodadaAtual;

    public String rodadas;

    public CampeonatoAnterior campeonato_anterior;
}
