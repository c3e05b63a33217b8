package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase CCategFiles, contiene toda la informacion para trabajar las categorias de los ficheros
 */
public class CCategFiles {
    public String COD_CATEGORIA;
    public String DESC_CATEGORIA;

    /**
     * Starts with empty strings, so toString gives " - " instead of "null - null".
     */
    public CCategFiles(){
        COD_CATEGORIA = "";
        DESC_CATEGORIA = "";
    }
    /**
     * Both keys are required, and a missing one throws JSONException.
     */
    public CCategFiles(JSONObject json) throws JSONException {
        this.COD_CATEGORIA = json.getString("COD_CATEGORIA");
        this.DESC_CATEGORIA = json.getString("DESC_CATEGORIA");
    }
    public String toString() {
        return this.COD_CATEGORIA + " - " + this.DESC_CATEGORIA;
    }
}
