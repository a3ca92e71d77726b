/*
 * Holds a single video_url field; the annotation repeats the field's own name.
 */
package com.selvoro.sportv.sportvgols.model;

import com.google.gson.annotations.SerializedName;

public class Transmissoes {

    @SerializedName("video_url")
    public String video_url;
}
