package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase CCajas, contiene toda la informacion para trabajar con las cajas
 */
public class CCajas {
    /**
     * Empty defaults make an unfilled object print " - " rather than "null - null".
     */
    public String NUM_CAJA = "";
    public String DESC_CAJA = "";

    public CCajas() {

    }
    /**
     * Constructor para asignar los campos
     * @param json json con los datos de la consulta
     * @throws JSONException
     */
    public CCajas(JSONObject json) throws JSONException {
        // Both keys are required, and a missing one throws JSONException.
        this.NUM_CAJA = json.getString("NUM_CAJA");
        this.DESC_CAJA = json.getString("DESC_CAJA");
    }
    /**
     * Funcion toString, imprime el objeto
     * @return String
     */
    public String toString() {
        return this.NUM_CAJA + " - " + this.DESC_CAJA;
    }
}
