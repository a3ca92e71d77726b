/*
 * Serializable holder for a single numeric id, nested inside Campeonato.
 */
package com.selvoro.sportv.sportvgols.model;

import java.io.Serializable;

public class CampeonatoAnterior implements  Serializable{
    public int id;
}
