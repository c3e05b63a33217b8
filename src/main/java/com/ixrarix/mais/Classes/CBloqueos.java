package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase CBloqueos, contiene toda la informacion para trabajar con los bloqueos
 */
public class CBloqueos {
    /**
     * All twelve values, dates and times included, are kept as the received text. Nothing is
     * parsed or checked here.
     */
    public String MARCADO;
    public String COD_EMPRESA;
    public String ANIO_EMPRESA;
    public String TABLA;
    public String ID_EQUIPO;
    public String ID_PROGRAMA;
    public String USUARIO;
    public String NOMBRE_PC;
    public String IP;
    public String FECHA;
    public String HORA;
    public String CLAVE;

    /**
     * Constructor para asignar los campos
     * @param json json con los datos de la consulta
     * @throws JSONException
     */
    public CBloqueos(JSONObject json) throws JSONException {
        // A missing key makes getString throw JSONException, so the response must carry all twelve
        // keys.
        this.MARCADO = json.getString("MARCADO");
        this.COD_EMPRESA = json.getString("COD_EMPRESA");
        this.ANIO_EMPRESA = json.getString("ANIO_EMPRESA");
        this.TABLA = json.getString("TABLA");
        this.ID_EQUIPO = json.getString("ID_EQUIPO");
        this.ID_PROGRAMA = json.getString("ID_PROGRAMA");
        this.USUARIO = json.getString("USUARIO");
        this.NOMBRE_PC = json.getString("NOMBRE_PC");
        this.IP = json.getString("IP");
        this.FECHA = json.getString("FECHA");
        this.HORA = json.getString("HORA");
        this.CLAVE = json.getString("CLAVE");
    }

    public CBloqueos() {

    }

    /**
     * Funcion toString, imprime el objeto
     * @return String Tabla-Clave
     */
    public String toString() {
        // There are no spaces around the dash: table "ARTICULOS" and key "A100" give
        // "ARTICULOS-A100".
        return this.TABLA + "-" + this.CLAVE;
    }
}
