/*
 * Stores one file-related record either empty or from a JSON object whose fifteen keys are all
 * required Strings. Display shows only DESCRIPCION.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CArchivos {
    public String TIPO;
    public String COD_CTA;
    public String CODIGO;
    public String CATEGORIA;
    public String GRUPOS;
    public String DESCRIPCION;
    public String OBSERVACIONES;
    public String NOMBRE;
    public String RUTA;
    public String DESC_CATEGORIA;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    /**
     * Returns the raw field, so the text can be null when the no-argument constructor was used.
     */
    @Override
    public String toString(){

        return DESCRIPCION;
    }

    /**
     * Unlike CAlmacenes, fields here have no "" defaults, so every field stays null until assigned
     * by the caller.
     */
    public CArchivos() {
    }

    public CArchivos(JSONObject obj) throws JSONException {
        TIPO = obj.getString("TIPO");
        COD_CTA = obj.getString("COD_CTA");
        CODIGO = obj.getString("CODIGO");
        CATEGORIA = obj.getString("CATEGORIA");
        GRUPOS = obj.getString("GRUPOS");
        DESCRIPCION = obj.getString("DESCRIPCION");
        OBSERVACIONES = obj.getString("OBSERVACIONES");
        NOMBRE = obj.getString("NOMBRE");
        RUTA = obj.getString("RUTA");
        DESC_CATEGORIA = obj.getString("DESC_CATEGORIA");
        TITLEEXTRA1 = obj.getString("TITLEEXTRA1");
        TITLEEXTRA2 = obj.getString("TITLEEXTRA2");
        EXTRA1 = obj.getString("EXTRA1");
        EXTRA2 = obj.getString("EXTRA2");
        PERMISO = obj.getString("PERMISO");

    }
}
