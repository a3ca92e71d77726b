/*
 * Builds a Gson whose Date fields go through TimestampDeserializer when reading JSON and
 * TimestampSerializer when writing.
 */
package com.selvoro.sportv.sportvgols.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class GsonBuilderUtils {

    /**
     * Each call builds a new Gson; nothing is cached.
     */
    public static <T> Gson gsonFor() {

        return buildWithCustomTimestamp();
    }

    private static Gson buildWithCustomTimestamp() {

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new TimestampDeserializer());
        builder.registerTypeAdapter(Date.class, new TimestampSerializer());

        return builder.create();
    }
}
