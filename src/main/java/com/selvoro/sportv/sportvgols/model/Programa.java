/*
 * Serializable program reference holding id and titulo, nested in VideoItem.programa.
 */
package com.selvoro.sportv.sportvgols.model;

import java.io.Serializable;

public class Programa implements Serializable {
    public int id;
    public String titulo;

}
