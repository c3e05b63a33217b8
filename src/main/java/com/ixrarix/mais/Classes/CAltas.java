/*
 * Copies ten required String keys from a JSON object and shows the record as company, user and
 * name.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CAltas {
    public String USUARIO;
    public String NOMBRE;
    public String COD_EMPRESA;
    public String EMPRESA;
    public String CONEXIONES;
    public String FECHA;
    public String HORA;
    public String ALTA;
    public String ID;
    public String ACCESO;

    /**
     * Mixed separators come out as written: EMPRESA "E1", USUARIO "U1" and NOMBRE "N1" give "E1 -
     * U1-N1"; the '-' joins as a character because a String is already on its left.
     */
    @Override
    public String toString(){
        return EMPRESA + " - " + USUARIO + '-' + NOMBRE;
    }

    public CAltas(JSONObject obj) throws JSONException {

        USUARIO = obj.getString("USUARIO");
        NOMBRE = obj.getString("NOMBRE");
        COD_EMPRESA = obj.getString("COD_EMPRESA");
        EMPRESA = obj.getString("EMPRESA");
        CONEXIONES = obj.getString("CONEXIONES");
        FECHA = obj.getString("FECHA")  ;
        HORA = obj.getString("HORA");
        ALTA = obj.getString("ALTA");
        ID = obj.getString("ID");
        ACCESO = obj.getString("ACCESO");
    }
}
