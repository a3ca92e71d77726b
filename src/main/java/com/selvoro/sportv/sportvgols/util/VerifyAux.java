/*
 * Detects a changed score by comparing a match's total goals with those of the entry with the same
 * id in an earlier result list.
 */
package com.selvoro.sportv.sportvgols.util;

import com.selvoro.sportv.sportvgols.model.PartidaItem;
import com.selvoro.sportv.sportvgols.model.Result;

public class VerifyAux {

    public boolean resultadoComparator(PartidaItem partidaV, Result<PartidaItem> resultadoOld) {

        for (PartidaItem partidaAux: resultadoOld.results) {
            if(partidaAux.id == partidaV.id){
                return verifyGol(partidaAux, partidaV);
            }
        }
        return false;
    }

    /**
     * Any change in the sum counts, up or down. For example, 1-0 against 1-1 gives 1 and 2, so
     * true, while 2-0 against 1-1 gives 2 and 2, so false.
     */
    public boolean verifyGol(PartidaItem partidaAux, PartidaItem partidaV) {
        int placarOld = partidaV.placarMandante+partidaV.placarVisitante;
        int placarNovo = partidaAux.placarVisitante+partidaAux.placarMandante;
        return (placarOld != placarNovo);
    }
}
