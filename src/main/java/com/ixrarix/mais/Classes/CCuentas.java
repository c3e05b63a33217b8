/*
 * Holds one account record built from a JSON object of a query result. The constructor copies each
 * key into the public field of the same name as text, then turns the IMAGEN text into bytes when
 * it isn't empty. The no-argument constructor leaves every field null, and toString returns NOMBRE
 * as the label.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase CCuentas, contiene toda la informacion para trabajar con las cuentas
 */
public class CCuentas {

    /**
     * All fields except IMAGEN are strings read with getString, so values such as TARIFA or
     * FECHA_ULT_O are kept as text and are not parsed here.
     */
    public String TIPO;
    public String COD_CLI;
    public String NIF_CLI;
    public String NOMBRE;
    public String LOCAL;
    public String POLIG_IND;
    public String CONTACTO;
    public String AGENTE;
    public String TARIFA;
    public String BANCO;
    public String DIR_ENV;
    public String FENVIO;
    public String FPAGO_1;
    public String FPAGO_2;
    public String DIR_1;
    public String DIR_2;
    public String POBLACION;
    public String PAIS;
    public String PROVINCIA;
    public String COD_POSTAL;
    public String EMAIL;
    public String WEB;
    public String USUARIO_WEB;
    public String CLAVE_WEB;
    public String TLF_1;
    public String TLF_2;
    public String TLF_M;
    public String TLF_F;
    public String AGRUPACION;
    public String FECHA_ULT_O;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;
    /**
     * Null unless the JSON carried non-empty IMAGEN text, so callers must check it before reading.
     */
    public byte[] IMAGEN;

    /**
     * Constructor para cargar la informacion desde un json
     * @param json json con toda la informacion para rellenar los campos
     * @throws JSONException
     */
    public CCuentas(JSONObject json) throws JSONException{
        // All 35 text keys plus IMAGEN must be present; a missing one throws JSONException and no
        // object is built.
        this.TIPO = json.getString("TIPO");
        this.COD_CLI = json.getString("COD_CLI");
        this.NIF_CLI = json.getString("NIF_CLI");
        this.NOMBRE = json.getString("NOMBRE");
        this.LOCAL = json.getString("LOCAL");
        this.POLIG_IND = json.getString("POLIG_IND");
        this.CONTACTO = json.getString("CONTACTO");
        this.AGENTE = json.getString("AGENTE");
        this.TARIFA = json.getString("TARIFA");
        this.BANCO = json.getString("BANCO");
        this.DIR_ENV = json.getString("DIR_ENV");
        this.FENVIO = json.getString("FENVIO");
        this.FPAGO_1 = json.getString("FPAGO_1");
        this.FPAGO_2 = json.getString("FPAGO_2");
        this.DIR_1 = json.getString("DIR_1");
        this.DIR_2 = json.getString("DIR_2");
        this.POBLACION = json.getString("POBLACION");
        this.PAIS = json.getString("PAIS");
        this.PROVINCIA = json.getString("PROVINCIA");
        this.COD_POSTAL = json.getString("COD_POSTAL");
        this.EMAIL = json.getString("EMAIL");
        this.WEB = json.getString("WEB");
        this.USUARIO_WEB = json.getString("USUARIO_WEB");
        this.CLAVE_WEB = json.getString("CLAVE_WEB");
        this.TLF_1 = json.getString("TLF_1");
        this.TLF_2 = json.getString("TLF_2");
        this.TLF_M = json.getString("TLF_M");
        this.TLF_F = json.getString("TLF_F");
        this.AGRUPACION = json.getString("AGRUPACION");
        this.FECHA_ULT_O = json.getString("FECHA_ULT_O");
        this.TITLEEXTRA1 = json.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = json.getString("TITLEEXTRA2");
        this.EXTRA1 = json.getString("EXTRA1");
        this.EXTRA2 = json.getString("EXTRA2");
        this.PERMISO = json.getString("PERMISO");

        // An empty string means no image; any other text goes to PUB.Base64, and its byte array is
        // stored.
        String imagen = json.getString("IMAGEN");

        if (!imagen.isEmpty())
            this.IMAGEN = PUB.Base64(imagen);
    }

    /**
     * Leaves all fields null, so toString returns null for such an object.
     */
    public CCuentas() {

    }

    /**
     * Funcion toString, imprime el objeto
     * @return String
     */
    public String toString() {
        return this.NOMBRE;
    }
}
