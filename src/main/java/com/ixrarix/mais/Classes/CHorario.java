/*
 * Holds one person's day record read from JSON: four time texts for morning and afternoon, in and
 * out, plus the person's description and a minute count. The times stay as text, and MINUTOS is
 * read, not computed from them.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CHorario {
    public String PERSONAL;
    public String FECHA;
    public String HORA_E_AM;
    public String HORA_S_AM;
    public String HORA_E_PM;
    public String HORA_S_PM;
    public String DESC_PERSONAL;
    public int MINUTOS;

    public CHorario(){
    }

    public CHorario(JSONObject jobj) throws JSONException {
        PERSONAL=jobj.getString("PERSONAL");
        FECHA=jobj.getString("FECHA");
        HORA_E_AM=jobj.getString("HORA_E_AM");
        HORA_S_AM=jobj.getString("HORA_S_AM");
        HORA_E_PM=jobj.getString("HORA_E_PM");
        HORA_S_PM=jobj.getString("HORA_S_PM");
        DESC_PERSONAL=jobj.getString("DESC_PERSONAL");
        // getInt truncates a fractional number, so 90.7 becomes 90.
        MINUTOS=jobj.getInt("MINUTOS");
    }

    @Override
    public String toString() {
        return FECHA + " - " + DESC_PERSONAL;
    }
}
