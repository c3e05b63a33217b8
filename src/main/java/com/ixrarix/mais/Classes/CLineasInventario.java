/*
 * Holds one inventory line row as twenty-two String fields copied by key from a JSONObject, with
 * the field names used as JSON keys. The U_, P_ and PRECIO fields are kept as text too, so any
 * arithmetic on them needs parsing by the caller; this class neither parses nor checks them.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CLineasInventario {

    public String COD_ALMACEN;
    public String COD_INVENTARIO;
    public String COD_ARTICULO;
    public String CUENTA;
    public String DESC_ARTICULO;
    public String DEPENDIENTE;
    public String ESTADO;
    public String U_ACTUAL;
    public String U_NUEVO;
    public String P_ACTUAL;
    public String P_NUEVO;
    public String U_DIFERENCIA;
    public String P_DIFERENCIA;
    public String PRECIO;
    public String ART_PMC;
    public String ART_PUE;
    public String ART_PCO;
    public String FECHA_RECUENTO;
    public String UBICACION;
    public String FECHA_ORDEN;
    public String ESCIERRE;
    public String MODULO;

    @Override
    public String toString() {
        // Joins COD_ALMACEN, COD_INVENTARIO and COD_ARTICULO with slashes, then DESC_ARTICULO
        // after a dash, e.g. 01/5/X7 - Desc.
        return this.COD_ALMACEN + "/" + this.COD_INVENTARIO + "/" + this.COD_ARTICULO + " - " + this.DESC_ARTICULO;
    }

    /**
     * There is no empty constructor, so instances come only from rows; the first missing key
     * throws JSONException and stops construction.
     */
    public CLineasInventario(JSONObject row) throws JSONException {
        this.COD_ALMACEN = row.getString("COD_ALMACEN");
        this.COD_INVENTARIO = row.getString("COD_INVENTARIO");
        this.COD_ARTICULO = row.getString("COD_ARTICULO");
        this.CUENTA = row.getString("CUENTA");
        this.DESC_ARTICULO = row.getString("DESC_ARTICULO");
        this.DEPENDIENTE = row.getString("DEPENDIENTE");
        this.ESTADO = row.getString("ESTADO");
        this.U_ACTUAL = row.getString("U_ACTUAL");
        this.U_NUEVO = row.getString("U_NUEVO");
        this.P_ACTUAL = row.getString("P_ACTUAL");
        this.P_NUEVO = row.getString("P_NUEVO");
        this.U_DIFERENCIA = row.getString("U_DIFERENCIA");
        this.P_DIFERENCIA = row.getString("P_DIFERENCIA");
        this.PRECIO = row.getString("PRECIO");
        this.ART_PMC = row.getString("ART_PMC");
        this.ART_PUE = row.getString("ART_PUE");
        this.ART_PCO = row.getString("ART_PCO");
        this.FECHA_RECUENTO = row.getString("FECHA_RECUENTO");
        this.UBICACION = row.getString("UBICACION");
        this.FECHA_ORDEN = row.getString("FECHA_ORDEN");
        this.ESCIERRE = row.getString("ESCIERRE");
        this.MODULO = row.getString("MODULO");
    }
}
