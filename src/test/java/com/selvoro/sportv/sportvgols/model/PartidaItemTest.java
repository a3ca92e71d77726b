/*
 * Checks how a match picks its status header id and label from its date and live flag, and how it
 * formats its date and hour.
 */
package com.selvoro.sportv.sportvgols.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.Instant;
import java.util.Date;
import java.util.Locale;

public class PartidaItemTest {

    @Test
    public void statusHeaderAndLabels() {
        PartidaItem p = new PartidaItem();
        p.andamento = true;
        // A start one hour ahead gives header 9 even with andamento set, so the future date takes
        // precedence over the live flag.
        p.data = new Date(System.currentTimeMillis() + 3600000);
        assertEquals(9, p.getStatusHeader());
        assertEquals("PRÓXIMOS JOGOS", p.status);
        assertEquals("PRÓXIMOS JOGOS", p.getPartidaStatusLabel());

        p.data = Date.from(Instant.parse("2025-06-01T19:00:00Z"));
        assertEquals(1, p.getStatusHeader());
        assertEquals("JOGOS EM ANDAMENTO", p.status);
        p.andamento = false;
        // getPartidaStatusLabel returns the label for the current flags without changing status;
        // only getStatusHeader rewrites that field, as the next checks show.
        assertEquals("JOGOS ENCERRADOS", p.getPartidaStatusLabel());
        assertEquals("JOGOS EM ANDAMENTO", p.status);
        assertEquals(5, p.getStatusHeader());
        assertEquals("JOGOS ENCERRADOS", p.status);

        // Dates read in Portuguese and São Paulo time whatever the device is set to.
        Locale.setDefault(Locale.US);
        // 19:00 UTC prints as 16:00, three hours behind, with a Portuguese weekday.
        assertEquals("DOM., 01/06 - 16:00", p.getDateFormatted());
        assertEquals("16:00", p.getHourFormatted());
    }
}
