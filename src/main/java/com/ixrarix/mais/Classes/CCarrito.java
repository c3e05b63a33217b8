/*
 * Holds one cart line whose public fields are set directly by callers, since there is no JSON
 * constructor. Clone copies a list of lines, and toString gives the label code-description.
 */
package com.ixrarix.mais.Classes;

import java.util.ArrayList;

/**
 * Clase CCarrito, contiene toda la informacion para trabajar con el carrito
 */
public class CCarrito {
    public String COD_CTA;
    public int NUM_LINEA;
    public String COD_ARTICULO;
    public String DESC_ARTICULO;
    public double CANTIDAD;
    public double IMPORTE;
    public String FIFO;
    public double PRECIO;
    public double UD_CAJA;
    public double TARIFA_1;
    public double TARIFA_2;
    public double TARIFA_3;
    public double TARIFA_4;
    public double TARIFA_5;
    public double TARIFA_6;
    public double TARIFA_7;
    public double TARIFA_8;
    public double TARIFA_9;
    public boolean HASFIFO;
    /**
     * Builds a new list holding the same CCarrito objects, so adding or removing lines in the copy
     * leaves the source list alone, while edits to a line show in both; a null argument makes
     * addAll throw NullPointerException.
     */
    public static ArrayList<CCarrito> Clone(ArrayList<CCarrito> muestra){
        ArrayList<CCarrito> rets = new ArrayList<CCarrito>();


        rets.addAll(muestra);

        return rets;
    }
    /**
     * Funcion toString, imprime el objeto
     * @return String Articulo-Descripcion
     */
    public String toString() {
        return this.COD_ARTICULO + "-" + this.DESC_ARTICULO;
    }
}
