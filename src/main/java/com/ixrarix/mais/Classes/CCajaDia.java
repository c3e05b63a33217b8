package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase CCajaDia, contiene toda la informacion para trabajar con la caja del dia
 */
public class CCajaDia {
    /**
     * All amounts are doubles. The no-argument constructor leaves every amount at 0.0.
     */
    public double DOCUMENTOS;
    public double EFECTIVO;
    public double TARJETA;
    public double VALES;
    public double ENTREGAS;
    public double PENDIENTE;
    public double INGRESOS;
    public double GASTOS;

    public CCajaDia() {
    }

    /**
     * Constructor para asignar los campos
     *
     * @param json json con los datos de la consulta
     * @throws JSONException
     */
    public CCajaDia(JSONObject json) throws JSONException {
        // Each of the eight keys is required. A missing or non-numeric value makes getDouble throw
        // JSONException.
        this.DOCUMENTOS = json.getDouble("DOCUMENTOS");
        this.EFECTIVO = json.getDouble("EFECTIVO");
        this.TARJETA = json.getDouble("TARJETA");
        this.VALES = json.getDouble("VALES");
        this.ENTREGAS = json.getDouble("ENTREGAS");
        this.PENDIENTE = json.getDouble("PENDIENTE");
        this.INGRESOS = json.getDouble("INGRESOS");
        this.GASTOS = json.getDouble("GASTOS");
    }
}
