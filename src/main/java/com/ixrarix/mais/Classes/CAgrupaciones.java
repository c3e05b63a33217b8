/*
 * Maps a JSON object onto ten required String fields and shows it as code and description joined
 * by a hyphen.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CAgrupaciones {

    public String TIPO_CTA;
    public String COD_AGRUPACION;
    public String DESC_AGRUPACION;
    public String REFERENCIA;
    public String FECHA_ALTA;
    public String FECHA_MODIF;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;

    public String PERMISO;

    /**
     * The left operand is a String, so '-' is appended as a character rather than added as a
     * number; for example "07" and "Norte" give "07-Norte", with no spaces unlike CAlmacenes.
     */
    @Override
    public String toString(){
        return COD_AGRUPACION+ '-' + DESC_AGRUPACION;
    }

    public CAgrupaciones(JSONObject obj) throws JSONException {

        TIPO_CTA = obj.getString("TIPO_CTA");
        COD_AGRUPACION = obj.getString("COD_AGRUPACION");
        DESC_AGRUPACION = obj.getString("DESC_AGRUPACION");
        REFERENCIA = obj.getString("REFERENCIA");
        FECHA_ALTA = obj.getString("FECHA_ALTA");
        FECHA_MODIF = obj.getString("FECHA_MODIF")  ;
        TITLEEXTRA1 = obj.getString("TITLEEXTRA1");
        TITLEEXTRA2 = obj.getString("TITLEEXTRA2");
        EXTRA1 = obj.getString("EXTRA1");
        EXTRA2 = obj.getString("EXTRA2")  ;
        PERMISO = obj.getString("PERMISO");
    }

}
