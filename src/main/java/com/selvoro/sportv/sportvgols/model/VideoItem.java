/*
 * Serializable Gson model of a video, with several playback URLs, thumbnails in fixed sizes, tags,
 * a nested Programa and a list of media entries. isGol derives a goal flag by scanning the tag
 * names.
 */
package com.selvoro.sportv.sportvgols.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class VideoItem extends BaseItem implements Serializable {

    public int id;

    public String url;

    public String descricao;

    @SerializedName("url_baixa")
    public String urlBaixa;

    @SerializedName("url_alta")
    public String urlAlta;

    @SerializedName("url_playback_baixa")
    public String urlPlaybackBaixa;

    @SerializedName("url_playback_alta")
    public String urlPlaybackAlta;

    public Date data;

    public String duracao;

    public String titulo;

    public List<Tag> tags;

    @SerializedName("id_globo_videos")
    public int globoVideosId;

    @SerializedName("programa_completo")
    public Programa programa;

    @SerializedName("thumbnail_480x300")
    public String thumbXLarge;

    @SerializedName("thumbnail_x360")
    public String thumbLarge;

    @SerializedName("thumbnail_x240")
    public String thumbMedium;

    @SerializedName("thumbnail_x90")
    public String thumbSmall;

    @SerializedName("thumbnail_640x360")
    public String thumbXXLarge;

    public List<VideoMidiaItem> midias;

    /**
     * Returns true as soon as any tag name, lower-cased, contains "gol", so "Golaço" or "Gols"
     * also match. An empty list gives false, while a null tags list or a null tag name throws
     * NullPointerException.
     */
    public boolean isGol() {
        boolean isGol = false;

        for (Tag tag: tags) {
            if(tag.nome.toLowerCase().contains("gol")){
                isGol= true;
                break;
            }
        }

        return isGol;
    }
}
