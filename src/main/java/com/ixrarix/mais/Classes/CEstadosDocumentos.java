/*
 * Holds a table and state pair read from a JSON object; when rendered as text, it shows only the
 * state.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CEstadosDocumentos {
    public String TABLA;
    public String ESTADO;

    public CEstadosDocumentos(JSONObject jobj) throws JSONException {
        TABLA = jobj.getString("TABLA");
        ESTADO = jobj.getString("ESTADO");
    }

    @Override
    public String toString() {
        return ESTADO;
    }
}
