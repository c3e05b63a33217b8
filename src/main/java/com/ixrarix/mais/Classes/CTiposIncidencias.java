/*
 * Pairs COD_TIPOINCIDENCIA with DESC_INCIDENCIA, either both empty or both read from a JSONObject
 * that must hold the two keys. toString shows them as code, " - ", then description.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CTiposIncidencias {
    public String COD_TIPOINCIDENCIA, DESC_INCIDENCIA;

    public CTiposIncidencias() {
        COD_TIPOINCIDENCIA      =   "";
        DESC_INCIDENCIA         =   "";
    }

    public CTiposIncidencias(JSONObject j) throws JSONException {
        COD_TIPOINCIDENCIA      =   j.getString("COD_TIPOINCIDENCIA");
        DESC_INCIDENCIA         =   j.getString("DESC_INCIDENCIA");
    }

    @Override
    public String toString() {
        return COD_TIPOINCIDENCIA+" - "+DESC_INCIDENCIA;
    }
}
