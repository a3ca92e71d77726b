/*
 * Checks VerifyAux.resultadoComparator, which reports a goal when a match with the same id in the
 * old result has a different total score.
 */
package com.selvoro.sportv.sportvgols.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvoro.sportv.sportvgols.model.PartidaItem;
import com.selvoro.sportv.sportvgols.model.Result;

import org.junit.Test;

import java.util.Arrays;

public class VerifyAuxTest {

    static PartidaItem partida(long id, int mandante, int visitante) {
        PartidaItem p = new PartidaItem();
        p.id = id;
        p.placarMandante = mandante;
        p.placarVisitante = visitante;
        return p;
    }

    @Test
    public void goalWhenTheTotalOfTheSameMatchChanged() {
        Result<PartidaItem> old = new Result<>();
        old.results = Arrays.asList(partida(1, 1, 0), partida(2, 0, 0));
        VerifyAux verify = new VerifyAux();
        // Match 1 goes from 1-0 to 0-1: the total stays 1, so there is no goal. Then 1-1 totals 2,
        // a goal. Match 2 goes from 0 goals to 1. Match 3 is absent from the old list, so the
        // result is false.
        assertFalse(verify.resultadoComparator(partida(1, 0, 1), old));
        assertTrue(verify.resultadoComparator(partida(1, 1, 1), old));
        assertTrue(verify.resultadoComparator(partida(2, 1, 0), old));
        assertFalse(verify.resultadoComparator(partida(3, 2, 2), old));
    }
}
