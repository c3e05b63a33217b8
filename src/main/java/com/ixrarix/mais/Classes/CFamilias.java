/*
 * Holds one family row read from JSON: code, descriptions, two account texts, a discount, notes,
 * ten spec titles, flags, dates, extra fields and an optional image. Every key, including IMAGEN,
 * must be present, or the constructor throws JSONException. Only the image gets special handling:
 * its text is passed through PUB.Base64 to fill the byte array, and only when that text is not
 * empty.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CFamilias {
    public String COD_FAMILIA;
    public String DESC_FAMILIA;
    public String DESC_FAMILIA1;
    public String DESC_FAMILIA2;
    public String CONTRABENT;
    public String CONTRABSAL;
    public String POR_DTO_1;
    public String OBSERV;
    public String GAMA;
    public String TESPECIF_1;
    public String TESPECIF_2;
    public String TESPECIF_3;
    public String TESPECIF_4;
    public String TESPECIF_5;
    public String TESPECIF_6;
    public String TESPECIF_7;
    public String TESPECIF_8;
    public String TESPECIF_9;
    public String TESPECIF_10;
    public String ISISBN;
    public String VERENCATA;
    public String ORDENAR_FPOR;
    public String APROVISIONAMIENTO;
    public String WEB_VISIBLE;
    public String FECHA_ALTA;
    public String FECHA_MODIF;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;
    public byte[] IMAGEN;


    public CFamilias(JSONObject jobj) throws JSONException {
        COD_FAMILIA = jobj.getString("COD_FAMILIA");
        DESC_FAMILIA = jobj.getString("DESC_FAMILIA");
        // The JSON keys here are DESC_FAMILIAI1 and DESC_FAMILIAI2, not the field names, so a
        // change on either side must keep them paired.
        DESC_FAMILIA1 = jobj.getString("DESC_FAMILIAI1");
        DESC_FAMILIA2 = jobj.getString("DESC_FAMILIAI2");
        CONTRABENT = jobj.getString("CONTRABENT");
        CONTRABSAL = jobj.getString("CONTRABSAL");
        // POR_DTO_1 is kept as text, not parsed as a number, so whatever format the sender uses
        // passes through unchanged.
        POR_DTO_1 = jobj.getString("POR_DTO_1");
        OBSERV = jobj.getString("OBSERV");
        GAMA = jobj.getString("GAMA");
        TESPECIF_1 = jobj.getString("TESPECIF_1");
        TESPECIF_2 = jobj.getString("TESPECIF_2");
        TESPECIF_3 = jobj.getString("TESPECIF_3");
        TESPECIF_4 = jobj.getString("TESPECIF_4");
        TESPECIF_5 = jobj.getString("TESPECIF_5");
        TESPECIF_6 = jobj.getString("TESPECIF_6");
        TESPECIF_7 = jobj.getString("TESPECIF_7");
        TESPECIF_8 = jobj.getString("TESPECIF_8");
        TESPECIF_9 = jobj.getString("TESPECIF_9");
        TESPECIF_10 = jobj.getString("TESPECIF_10");
        ISISBN = jobj.getString("ISISBN");
        VERENCATA = jobj.getString("VERENCATA");
        ORDENAR_FPOR = jobj.getString("ORDENAR_FPOR");
        APROVISIONAMIENTO = jobj.getString("APROVISIONAMIENTO");
        WEB_VISIBLE = jobj.getString("WEB_VISIBLE");
        FECHA_ALTA = jobj.getString("FECHA_ALTA");
        FECHA_MODIF = jobj.getString("FECHA_MODIF");
        TITLEEXTRA1 = jobj.getString("TITLEEXTRA1");
        TITLEEXTRA2 = jobj.getString("TITLEEXTRA2");
        EXTRA1 = jobj.getString("EXTRA1");
        EXTRA2 = jobj.getString("EXTRA2");
        PERMISO = jobj.getString("PERMISO");
        // An empty IMAGEN string leaves the byte array null, so code that shows the image must
        // check for null first.
        String ima = jobj.getString("IMAGEN");
        if (!ima.isEmpty()) {
            IMAGEN = PUB.Base64(ima);
        }
    }

    @Override
    public String toString() {
        // Shows code and description joined by a hyphen, such as "F01-Name".
        return COD_FAMILIA + "-" + DESC_FAMILIA;
    }
}
