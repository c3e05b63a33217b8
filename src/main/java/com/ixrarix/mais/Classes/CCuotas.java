/*
 * Holds one record built from a JSON object of a query result, keeping every value as text,
 * including CANTIDAD, PRECIO, POR_DTO and POR_INC, so callers must parse them before doing
 * arithmetic. toString returns DESCRIPCION as the label.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase CCuotas, contiene toda la informacion para trabajar con las cuotas
 */
public class CCuotas {
    public String TIPO_CTA;
    public String COD_CLI;
    public String NUM_ORDEN;
    public String DESCRIPCION;
    public String DESCTECNICA;
    public String CANTIDAD;
    public String PRECIO;
    public String POR_DTO;
    public String POR_INC;
    public String ULT_SERIE;
    public String ULT_ALB;
    public String ULT_FECHA;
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
    public CCuotas(JSONObject json) throws JSONException {
        // Each of the 17 keys must be present, or JSONException is thrown; there is no empty
        // constructor, so every object comes from JSON.
        this.TIPO_CTA = json.getString("TIPO_CTA");
        this.COD_CLI = json.getString("COD_CLI");
        this.NUM_ORDEN = json.getString("NUM_ORDEN");
        this.DESCRIPCION = json.getString("DESCRIPCION");
        this.DESCTECNICA = json.getString("DESCTECNICA");
        this.CANTIDAD = json.getString("CANTIDAD");
        this.DESCRIPCION = json.getString("DESCRIPCION");
        this.PRECIO = json.getString("PRECIO");
        this.POR_DTO = json.getString("POR_DTO");
        this.POR_INC = json.getString("POR_INC");
        this.ULT_SERIE = json.getString("ULT_SERIE");
        this.ULT_ALB = json.getString("ULT_ALB");
        this.ULT_FECHA = json.getString("ULT_FECHA");
        this.TITLEEXTRA1 = json.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = json.getString("TITLEEXTRA2");
        this.EXTRA1 = json.getString("EXTRA1");
        this.EXTRA2 = json.getString("EXTRA2");
        this.PERMISO = json.getString("PERMISO");
    }

    /**
     * Funcion toString, imprime el objeto
     * @return String Descripcion
     */
    public String toString() {
        // Only the description is returned, so two records with the same DESCRIPCION share the
        // same label.
        return this.DESCRIPCION;
    }
}
