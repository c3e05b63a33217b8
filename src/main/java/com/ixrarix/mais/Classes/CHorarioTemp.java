/*
 * Reads the generic keys CLAVE1, CLAVE2 and CLAVE3 into PERSONAL, FECHA and TIPO, and joins them
 * with hyphens as its text, such as "A-B-C".
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CHorarioTemp {
    public String PERSONAL;
    public String FECHA;
    public String TIPO;

    public CHorarioTemp() {

    }


    public CHorarioTemp(JSONObject jobj) throws JSONException {
        PERSONAL = jobj.getString("CLAVE1");
        FECHA = jobj.getString("CLAVE2");
        TIPO = jobj.getString("CLAVE3");
    }

    @Override
    public String toString() {
        return PERSONAL + "-" + FECHA + "-" + TIPO;
    }
}
