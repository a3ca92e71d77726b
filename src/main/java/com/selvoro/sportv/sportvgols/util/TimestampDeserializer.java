/*
 * Parses a JSON string into a Date by trying four patterns in turn, each read in the
 * America/Sao_Paulo time zone. It throws JsonParseException only when all four reject the text.
 */
package com.selvoro.sportv.sportvgols.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimestampDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Date date;
        String timestamp = json.getAsString();
        // The quoted Z is matched as a plain character, so the time is read as São Paulo time, not
        // UTC. ".S" reads the fraction as a count of milliseconds: ".123" gives 123 ms, but ".5"
        // gives 5 ms.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        try {
            date = sdf.parse(timestamp);
        } catch (ParseException e) {
            try {
                // parse(String) needs only a prefix to match, so whatever follows the '+' is
                // ignored.
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+'");
                sdf.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
                date = sdf.parse(timestamp);
            } catch (Exception e1) {
                try {
                    sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.US);
                    sdf.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
                    date = sdf.parse(timestamp);
                } catch (Exception e2) {
                    try {
                        // This pattern also matches the start of the first form, so it must come
                        // last; tried earlier, it would drop the milliseconds.
                        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
                        date = sdf.parse(timestamp);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        // The message passed on comes from the first pattern's failure; the stack
                        // trace printed comes from the last.
                        throw new JsonParseException(e.getMessage());
                    }
                }
            }
        }
        return date;
    }
}
