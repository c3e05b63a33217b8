/*
 * Decodes one record from a JSONObject into ten string fields, throwing JSONException from the
 * constructor at the first missing key; there is no other constructor. toString joins COD_SERIE
 * and DESC_SERIE with a bare hyphen.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CSeries {
    public String COD_SERIE, DESC_SERIE, POR_DTO_1;
    public String FECHA_ALTA, FECHA_MODIF;
    public String TITLEEXTRA1, TITLEEXTRA2, EXTRA1, EXTRA2;
    public String PERMISO;


    @Override
    public String toString() {
        return COD_SERIE+"-"+DESC_SERIE;
    }

    public CSeries(JSONObject j) throws JSONException {
        COD_SERIE       =   j.getString("COD_SERIE");
        DESC_SERIE      =   j.getString("DESC_SERIE");
        // POR_DTO_1 is kept as text, so any numeric use must parse it first and handle a
        // non-numeric value.
        POR_DTO_1       =   j.getString("POR_DTO_1");
        FECHA_ALTA      =   j.getString("FECHA_ALTA");
        FECHA_MODIF     =   j.getString("FECHA_MODIF");
        TITLEEXTRA1     =   j.getString("TITLEEXTRA1");
        TITLEEXTRA2     =   j.getString("TITLEEXTRA2");
        EXTRA1          =   j.getString("EXTRA1");
        EXTRA2          =   j.getString("EXTRA2");
        PERMISO         =   j.getString("PERMISO");
    }
}
