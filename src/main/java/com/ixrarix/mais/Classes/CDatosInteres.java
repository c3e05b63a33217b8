/*
 * Turns one JSON object into a flat record of string fields plus an optional image byte array, and
 * prints as DESCRIPCION_1. Each getString call throws JSONException when its key is absent, so one
 * missing key makes the whole constructor fail.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CDatosInteres {
    public String TIPO_INTERES;
    public String COD_INTERES;
    public String TIPO_CTA;
    public String COD_CTA;
    public String DESC_CTA;
    public String DESCRIPCION_1;
    public String DESCRIPCION_2;
    public String DESCRIPCION_3;
    public String OBSERVACIONES;
    public String FECHA_ALTA;
    public String DESCRIPCION;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;
    /**
     * Stays null when the IMAGEN key holds an empty string, so code that reads it must check for
     * null before using the bytes.
     */
    public byte[] IMAGEN;

    @Override
    public String toString() {
        return this.DESCRIPCION_1;
    }

    public CDatosInteres (JSONObject jsonObject) throws JSONException {
        this.TIPO_INTERES = jsonObject.getString("TIPO_INTERES");
        this.COD_INTERES = jsonObject.getString("COD_INTERES");
        this.TIPO_CTA = jsonObject.getString("TIPO_CTA");
        this.COD_CTA = jsonObject.getString("COD_CTA");
        this.DESC_CTA = jsonObject.getString("DESC_CTA");
        this.DESCRIPCION_1 = jsonObject.getString("DESCRIPCION_1");
        this.DESCRIPCION_2 = jsonObject.getString("DESCRIPCION_2");
        this.DESCRIPCION_3 = jsonObject.getString("DESCRIPCION_3");
        this.OBSERVACIONES = jsonObject.getString("OBSERVACIONES");
        this.FECHA_ALTA = jsonObject.getString("FECHA_ALTA");
        this.DESCRIPCION = jsonObject.getString("DESCRIPCION");
        this.TITLEEXTRA1 = jsonObject.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = jsonObject.getString("TITLEEXTRA2");
        this.EXTRA1 = jsonObject.getString("EXTRA1");
        this.EXTRA2 = jsonObject.getString("EXTRA2");
        this.PERMISO = jsonObject.getString("PERMISO");

        // IMAGEN is read as text like the other keys, so the key must exist even for records
        // without a picture; only a non-empty value is passed to PUB.Base64.
        String foto = jsonObject.getString("IMAGEN");
        if (!foto.isEmpty())
            this.IMAGEN = PUB.Base64(foto);
    }
}
