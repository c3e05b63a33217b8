/*
 * Maps one JSON object onto a record of thirty-five string fields, one per key of the same name,
 * and prints as NOMBRE. Each getString call requires its key, so a payload lacking any of them
 * makes the constructor throw JSONException before the object exists. No field is parsed or
 * checked, so codes such as BANCODEF or FPAGODEF and the FECHA_ fields keep the exact strings
 * received.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CDirEnvio {
    public String TIPO;
    public String COD_CTA;
    public String COD_DIRENVIO;
    public String NOMBRE;
    public String CONTACTO;
    public String EMAIL;
    public String DIR_1;
    public String DIR_2;
    public String POLIG_IND;
    public String OBSERV;
    public String HORARIOS;
    public String POBLACION;
    public String PAIS;
    public String PROVINCIA;
    public String PREF_PAIS;
    public String COD_POSTAL;
    /**
     * The four phone strings are stored side by side, with no formatting and no joining with
     * PREF_PAIS.
     */
    public String TLF_1;
    public String TLF_2;
    public String TLF_M;
    public String TLF_F;
    public String IVAESPECIAL;
    public String TIPO_IMPUESTO;
    public String BANCODEF;
    public String FPAGODEF;
    public String ZONADEF;
    public String AGENTEDEF;
    public String PUEDE_VERF2;
    public String COLOR_PUNTEO;
    public String FECHA_ALTA;
    public String FECHA_MODIF;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    /**
     * Returns NOMBRE as is; if the JSON carried an empty name, the object prints as an empty
     * string.
     */
    @Override
    public String toString() {
        return this.NOMBRE;
    }
    
    /**
     * Keys are read in declaration order, and the first absent key stops the constructor with
     * JSONException, so no partly filled address is ever returned.
     */
    public CDirEnvio(JSONObject jsonObject) throws JSONException {
        this.TIPO = jsonObject.getString("TIPO");
        this.COD_CTA = jsonObject.getString("COD_CTA");
        this.COD_DIRENVIO = jsonObject.getString("COD_DIRENVIO");
        this.NOMBRE = jsonObject.getString("NOMBRE");
        this.CONTACTO = jsonObject.getString("CONTACTO");
        this.EMAIL = jsonObject.getString("EMAIL");
        this.DIR_1 = jsonObject.getString("DIR_1");
        this.DIR_2 = jsonObject.getString("DIR_2");
        this.POLIG_IND = jsonObject.getString("POLIG_IND");
        this.OBSERV = jsonObject.getString("OBSERV");
        this.HORARIOS = jsonObject.getString("HORARIOS");
        this.POBLACION = jsonObject.getString("POBLACION");
        this.PAIS = jsonObject.getString("PAIS");
        this.PROVINCIA = jsonObject.getString("PROVINCIA");
        this.PREF_PAIS = jsonObject.getString("PREF_PAIS");
        this.COD_POSTAL = jsonObject.getString("COD_POSTAL");
        this.TLF_1 = jsonObject.getString("TLF_1");
        this.TLF_2 = jsonObject.getString("TLF_2");
        this.TLF_M = jsonObject.getString("TLF_M");
        this.TLF_F = jsonObject.getString("TLF_F");
        this.IVAESPECIAL = jsonObject.getString("IVAESPECIAL");
        this.TIPO_IMPUESTO = jsonObject.getString("TIPO_IMPUESTO");
        this.BANCODEF = jsonObject.getString("BANCODEF");
        this.FPAGODEF = jsonObject.getString("FPAGODEF");
        this.ZONADEF = jsonObject.getString("ZONADEF");
        this.AGENTEDEF = jsonObject.getString("AGENTEDEF");
        this.PUEDE_VERF2 = jsonObject.getString("PUEDE_VERF2");
        this.COLOR_PUNTEO = jsonObject.getString("COLOR_PUNTEO");
        this.FECHA_ALTA = jsonObject.getString("FECHA_ALTA");
        this.FECHA_MODIF = jsonObject.getString("FECHA_MODIF");
        this.TITLEEXTRA1 = jsonObject.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = jsonObject.getString("TITLEEXTRA2");
        this.EXTRA1 = jsonObject.getString("EXTRA1");
        this.EXTRA2 = jsonObject.getString("EXTRA2");
        this.PERMISO = jsonObject.getString("PERMISO");
    }
}
