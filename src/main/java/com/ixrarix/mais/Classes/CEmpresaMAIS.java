/*
 * Copies twenty-two string keys of one JSON object into public fields, and prints as COD_EMPRESA,
 * ANIO_EMPRESA and NOM_COMERCIAL joined by hyphens. The no-argument constructor leaves every field
 * null for filling by hand. The JSON constructor fails with JSONException on the first missing
 * key.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CEmpresaMAIS {
    public String COD_EMPRESA;
    public String ANIO_EMPRESA;
    public String NOM_COMERCIAL;
    public String NOM_FISCAL;
    public String DIR1;
    public String DIR2;
    public String PREF_PAIS;
    public String COD_POSTAL;
    public String POBLACION;
    public String PROVINCIA;
    public String PAIS;
    public String EMAIL;
    public String WEB;
    public String ACTIVIDAD;
    public String OBSERV;
    public String CIF;
    public String TLF1;
    public String TLF2;
    public String MOV;
    public String FAX;
    public String NOMCONTACTO;
    public String TLFCONTACTO;

    /**
     * For example, "E1", "Y" and "N" give "E1-Y-N"; fields left null by the empty constructor
     * print as "null-null-null".
     */
    @Override
    public String toString() {
        return this.COD_EMPRESA + "-" + this.ANIO_EMPRESA + "-" + this.NOM_COMERCIAL;
    }
    
    public CEmpresaMAIS () {
    }

    /**
     * No field is trimmed, parsed or validated; CIF, EMAIL and WEB keep whatever text the JSON
     * holds, including empty strings.
     */
    public CEmpresaMAIS (JSONObject jsonObject) throws JSONException {
        this.COD_EMPRESA = jsonObject.getString("COD_EMPRESA");
        this.ANIO_EMPRESA = jsonObject.getString("ANIO_EMPRESA");
        this.NOM_COMERCIAL = jsonObject.getString("NOM_COMERCIAL");
        this.NOM_FISCAL = jsonObject.getString("NOM_FISCAL");
        this.DIR1 = jsonObject.getString("DIR1");
        this.DIR2 = jsonObject.getString("DIR2");
        this.PREF_PAIS = jsonObject.getString("PREF_PAIS");
        this.COD_POSTAL = jsonObject.getString("COD_POSTAL");
        this.POBLACION = jsonObject.getString("POBLACION");
        this.PROVINCIA = jsonObject.getString("PROVINCIA");
        this.PAIS = jsonObject.getString("PAIS");
        this.EMAIL = jsonObject.getString("EMAIL");
        this.WEB = jsonObject.getString("WEB");
        this.ACTIVIDAD = jsonObject.getString("ACTIVIDAD");
        this.OBSERV = jsonObject.getString("OBSERV");
        this.CIF = jsonObject.getString("CIF");
        this.TLF1 = jsonObject.getString("TLF1");
        this.TLF2 = jsonObject.getString("TLF2");
        this.MOV = jsonObject.getString("MOV");
        this.FAX = jsonObject.getString("FAX");
        this.NOMCONTACTO = jsonObject.getString("NOMCONTACTO");
        this.TLFCONTACTO = jsonObject.getString("TLFCONTACTO");
    }
}
