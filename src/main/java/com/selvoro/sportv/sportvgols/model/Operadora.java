/*
 * Serializable operator model. Only id and imagem are public; nome, app and both image variants
 * are package-private, so only classes in this package can read them.
 */
package com.selvoro.sportv.sportvgols.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Operadora extends BaseItem implements Serializable {

    public long id;

    String nome;

    String app;

    public String imagem;

    @SerializedName("imagem_branca")
    String imagemBranca;

    @SerializedName("imagem_moldura")
    String imagemMoldura;
}
