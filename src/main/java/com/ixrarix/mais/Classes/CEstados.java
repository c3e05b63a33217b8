/*
 * Copies fifteen string keys of one JSON object into public fields, and prints as COD_ESTADO and
 * DESC_ESTADO joined by a hyphen, so code "3" with description "X" gives "3-X". There is no empty
 * constructor, so an instance exists only when every key is present; otherwise getString throws
 * JSONException.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CEstados {
    public String TIPO_ESTADO;
    public String COD_ESTADO;
    public String DESC_ESTADO;
    public String CONT_ALB;
    public String VER_MSG;
    public String VER_OBS;
    /**
     * SERIES_VER and SERIES_BLQ are each stored as one string; nothing here splits them into
     * separate series.
     */
    public String SERIES_VER;
    public String SERIES_BLQ;
    public String FECHA_ALTA;
    public String FECHA_MODIF;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    @Override
    public String toString() {
        return this.COD_ESTADO + "-" + this.DESC_ESTADO;
    }
    
    public CEstados (JSONObject jsonObject) throws JSONException {
        this.TIPO_ESTADO = jsonObject.getString("TIPO_ESTADO");
        this.COD_ESTADO = jsonObject.getString("COD_ESTADO");
        this.DESC_ESTADO = jsonObject.getString("DESC_ESTADO");
        this.CONT_ALB = jsonObject.getString("CONT_ALB");
        this.VER_MSG = jsonObject.getString("VER_MSG");
        this.VER_OBS = jsonObject.getString("VER_OBS");
        this.SERIES_VER = jsonObject.getString("SERIES_VER");
        this.SERIES_BLQ = jsonObject.getString("SERIES_BLQ");
        this.FECHA_ALTA = jsonObject.getString("FECHA_ALTA");
        this.FECHA_MODIF = jsonObject.getString("FECHA_MODIF");
        this.TITLEEXTRA1 = jsonObject.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = jsonObject.getString("TITLEEXTRA2");
        this.EXTRA1 = jsonObject.getString("EXTRA1");
        this.EXTRA2 = jsonObject.getString("EXTRA2");
        this.PERMISO = jsonObject.getString("PERMISO");
    }
}
