/*
 * Holds one bank record taken from a JSON object of a query result. The constructor copies each
 * key into the public field of the same name, all as text, and toString returns only NOMBRE as the
 * label. The empty constructor leaves every field null for callers that fill them by hand.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase CBancosPropios, contiene toda la informacion para trabajar con los bancos
 */
public class CBancosPropios {
    /**
     * Every field is public text read with getString from the key of the same name; none is parsed
     * or checked here.
     */
    public String COD_BANCOPROPIO;
    public String NOMBRE;
    public String COD_IBAN;
    public String NUM_CTA;
    public String CONTRAPARTIDA;
    public String CTA_EFECTOS;
    public String EXPEDIENTE;
    public String EMAIL;
    public String DIR_1;
    public String POBLACION;
    public String PAIS;
    public String PROVINCIA;
    public String PREF_PAIS;
    public String COD_POSTAL;
    public String TLF_1;
    public String TLF_2;
    public String TLF_M;
    public String TLF_F;
    public String WEB;
    public String WEB_BANCA;
    public String SWIFT;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    /**
     * Constructor para asignar los campos
     * @param json json con los datos de la consulta
     * @throws JSONException
     */
    public CBancosPropios(JSONObject json) throws JSONException {
        // All 26 keys are required: the first missing one throws JSONException and aborts
        // construction.
        this.COD_BANCOPROPIO = json.getString("COD_BANCOPROPIO");
        this.NOMBRE = json.getString("NOMBRE");
        this.COD_IBAN = json.getString("COD_IBAN");
        this.NUM_CTA = json.getString("NUM_CTA");
        this.CONTRAPARTIDA = json.getString("CONTRAPARTIDA");
        this.CTA_EFECTOS = json.getString("CTA_EFECTOS");
        this.EXPEDIENTE = json.getString("EXPEDIENTE");
        this.EMAIL = json.getString("EMAIL");
        this.DIR_1 = json.getString("DIR_1");
        this.POBLACION = json.getString("POBLACION");
        this.PAIS = json.getString("PAIS");
        this.PROVINCIA = json.getString("PROVINCIA");
        this.PREF_PAIS = json.getString("PREF_PAIS");
        this.COD_POSTAL = json.getString("COD_POSTAL");
        this.TLF_1 = json.getString("TLF_1");
        this.TLF_2 = json.getString("TLF_2");
        this.TLF_M = json.getString("TLF_M");
        this.TLF_F = json.getString("TLF_F");
        this.WEB = json.getString("WEB");
        this.WEB_BANCA = json.getString("WEB_BANCA");
        this.SWIFT = json.getString("SWIFT");
        this.TITLEEXTRA1 = json.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = json.getString("TITLEEXTRA2");
        this.EXTRA1 = json.getString("EXTRA1");
        this.EXTRA2 = json.getString("EXTRA2");
        this.PERMISO = json.getString("PERMISO");
    }

    /**
     * Leaves all fields null, so toString on such an object returns null.
     */
    public CBancosPropios() {

    }

    /**
     * Funcion toString, imprime el objeto
     *
     * @return String
     */
    public String toString() {
        // Returns the name alone, so two banks with the same NOMBRE show the same label.
        return this.NOMBRE;
    }
}
