package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClaseCBarChart, contiene toda la informacion para trabajar con la grafica
 */
public class CBarChart {
    /**
     * Defaults to empty strings, so an object built without JSON prints " -  - 0.0 €" instead of
     * null.
     */
    public String NOMBRE = "";
    public String DESCRIPCION = "";
    public double TOTAL;


    /**
     * Constructor para asignar los campos
     * @param json json con los datos de la consulta
     * @throws JSONException
     */
    public CBarChart(JSONObject json) throws JSONException {
        this.NOMBRE = json.getString("NOMBRE");
        this.DESCRIPCION = json.getString("DESCRIPCION");
        this.TOTAL = json.getDouble("TOTAL");
    }

    public CBarChart() {

    }

    /**
     * Funcion toString, imprime el objeto
     * @return String
     */
    public String toString() {
        // The total is appended as a raw double: 10 prints "10.0 €", with no rounding.
        return this.NOMBRE + " - " + this.DESCRIPCION + " - " + this.TOTAL + " €";
    }
}
