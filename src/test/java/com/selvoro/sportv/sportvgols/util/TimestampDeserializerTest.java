/*
 * Calls TimestampDeserializer.deserialize directly on string primitives with a null context and
 * checks the instant each accepted format yields.
 */
package com.selvoro.sportv.sportvgols.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.time.Instant;
import java.util.Date;
import java.util.Locale;

public class TimestampDeserializerTest {

    private static Instant read(String text) {
        return new TimestampDeserializer().deserialize(new JsonPrimitive(text), Date.class, null).toInstant();
    }

    @Test
    public void readsEveryFormatAsSaoPauloTime() {
        // The app leaves the default locale in Portuguese once it has shown a date.
        Locale.setDefault(new Locale("pt", "BR"));
        // 16:00 in São Paulo (UTC-3) is 19:00 UTC. Each form below, even those ending in Z or
        // +00:00, is read as São Paulo local time.
        Instant quatroDaTarde = Instant.parse("2025-06-01T19:00:00Z");
        assertEquals(quatroDaTarde, read("2025-06-01T16:00:00.0Z"));
        assertEquals(quatroDaTarde, read("2025-06-01T16:00:00+00:00"));
        assertEquals(quatroDaTarde, read("Jun 01, 2025 04:00:00 PM"));
        assertEquals(quatroDaTarde, read("2025-06-01T16:00:00"));
        // A slash-separated date matches none of the formats and must raise JsonParseException.
        assertThrows(JsonParseException.class, () -> read("01/06/2025"));
    }
}
