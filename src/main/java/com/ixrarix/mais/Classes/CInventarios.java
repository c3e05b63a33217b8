/*
 * Holds one inventory record as twenty String fields copied by key from a JSONObject, with the
 * field names used as the JSON keys. Dates and all other values are kept as text exactly as the
 * row gives them, with no parsing or checking. There is no empty constructor, so every instance is
 * built from a row.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CInventarios {

    public String COD_ALMACEN;
    public String COD_INVENTARIO;
    public String TIPO_INVENTARIO;
    public String FECHA_INI;
    public String FECHA_FIN;
    public String FECHA_REC;
    public String CONUBICA;
    public String UBICACION;
    public String TCALCULO;
    public String DESC_INVENTARIO;
    public String EX_INI;
    public String EX_FIN;
    public String PR_VALORACION;
    public String FECHA_ALTA;
    public String FECHA_MODIF;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    @Override
    public String toString() {
        // Joins COD_ALMACEN and COD_INVENTARIO with a slash, then the description after a dash,
        // e.g. 01/5 - Desc; a null field prints as null.
        return this.COD_ALMACEN + "/" + this.COD_INVENTARIO + " - " + this.DESC_INVENTARIO;
    }

    /**
     * Throws JSONException at the first missing key, so a row must carry all twenty keys even when
     * a value is blank.
     */
    public CInventarios(JSONObject row) throws JSONException {
        this.COD_ALMACEN = row.getString("COD_ALMACEN");
        this.COD_INVENTARIO = row.getString("COD_INVENTARIO");
        this.TIPO_INVENTARIO = row.getString("TIPO_INVENTARIO");
        this.FECHA_INI = row.getString("FECHA_INI");
        this.FECHA_FIN = row.getString("FECHA_FIN");
        this.FECHA_REC = row.getString("FECHA_REC");
        this.CONUBICA = row.getString("CONUBICA");
        this.UBICACION = row.getString("UBICACION");
        this.TCALCULO = row.getString("TCALCULO");
        this.DESC_INVENTARIO = row.getString("DESC_INVENTARIO");
        this.EX_INI = row.getString("EX_INI");
        this.EX_FIN = row.getString("EX_FIN");
        this.PR_VALORACION = row.getString("PR_VALORACION");
        this.FECHA_ALTA = row.getString("FECHA_ALTA");
        this.FECHA_MODIF = row.getString("FECHA_MODIF");
        this.TITLEEXTRA1 = row.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = row.getString("TITLEEXTRA2");
        this.EXTRA1 = row.getString("EXTRA1");
        this.EXTRA2 = row.getString("EXTRA2");
        this.PERMISO = row.getString("PERMISO");
    }
}
