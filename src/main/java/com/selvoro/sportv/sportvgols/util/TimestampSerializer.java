package com.selvoro.sportv.sportvgols.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Writes Date fields in the first format TimestampDeserializer tries, in America/Sao_Paulo time,
 * so a written date reads back to the same instant.
 */
public class TimestampSerializer implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // A new SimpleDateFormat on each call, as in the deserializer: no formatter is shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        return new JsonPrimitive(sdf.format(src));
    }
}
