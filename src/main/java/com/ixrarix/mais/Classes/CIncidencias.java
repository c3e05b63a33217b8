/*
 * Holds one incidence record read from JSON: type code, start and end date and time, account,
 * description, closed flag, type description and extra fields. Every key is required, or
 * JSONException is thrown.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CIncidencias {
    public String COD_TIPOINCIDENCIA;
    public String FECHA_INI;
    public String HORA_INI;
    public String COD_CTA;
    public String FECHA_FIN;
    public String HORA_FIN;
    public String DESCRIPCION;
    /**
     * CERRADA stays as the sender's text; no boolean conversion happens here.
     */
    public String CERRADA;
    public String DESC_INCIDENCIA;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    public CIncidencias(JSONObject jobj) throws JSONException {
        COD_TIPOINCIDENCIA = jobj.getString("COD_TIPOINCIDENCIA");
        FECHA_INI = jobj.getString("FECHA_INI");
        HORA_INI = jobj.getString("HORA_INI");
        COD_CTA = jobj.getString("COD_CTA");
        FECHA_FIN = jobj.getString("FECHA_FIN");
        HORA_FIN = jobj.getString("HORA_FIN");
        DESCRIPCION = jobj.getString("DESCRIPCION");
        CERRADA = jobj.getString("CERRADA");
        DESC_INCIDENCIA = jobj.getString("DESC_INCIDENCIA");
        TITLEEXTRA1 = jobj.getString("TITLEEXTRA1");
        TITLEEXTRA2 = jobj.getString("TITLEEXTRA2");
        EXTRA1 = jobj.getString("EXTRA1");
        EXTRA2 = jobj.getString("EXTRA2");
        PERMISO = jobj.getString("PERMISO");
    }

    @Override
    public String toString() {
        // Shows only DESCRIPCION, not DESC_INCIDENCIA, so two records with the same description
        // look alike in a list.
        return DESCRIPCION;
    }
}
