/*
 * Reads COD_EMPRESA, ANIO_EMPRESA and NOMB_EMPRESA from JSON, or leaves them null through the
 * empty constructor, and prints them joined by hyphens, for example "E1-Y-N".
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CEmpresas {
    public String COD_EMPRESA;
    public String ANIO_EMPRESA;
    public String NOMB_EMPRESA;

    @Override
    public String toString() {
        return this.COD_EMPRESA + "-" + this.ANIO_EMPRESA + "-" + this.NOMB_EMPRESA;
    }
    
    public CEmpresas () {
    }

    public CEmpresas (JSONObject jsonObject) throws JSONException {
        this.COD_EMPRESA = jsonObject.getString("COD_EMPRESA");
        this.ANIO_EMPRESA = jsonObject.getString("ANIO_EMPRESA");
        this.NOMB_EMPRESA = jsonObject.getString("NOMB_EMPRESA");
    }
}
