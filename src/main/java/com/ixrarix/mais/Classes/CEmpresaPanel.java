/*
 * Describes a company entry that can be built empty, from explicit values or from JSON, and
 * written back out as a JSON array string. ToJSON always writes SHOW and MARCADA as false and
 * IMAGEN as an empty string, and the JSON constructor never reads SHOW or MARCADA. A round trip
 * therefore resets both flags to false and leaves IMAGEN null. IsEqual compares only CODIGO,
 * NOMBRE, ENLACE and LICENCIA.
 */
package com.ixrarix.mais.Classes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEmpresaPanel {

    /**
     * Set only by the first two constructors; the JSON constructor leaves both at false.
     */
    public boolean SHOW;
    public boolean MARCADA;
    public String CODIGO;
    public String NOMBRE;
    public String LOCALIDAD;
    public String ENLACE;
    public byte[] IMAGEN;
    public String USUARIO;
    public String PASSWORD;
    public String EMP_ELEGIDA;
    public String LICENCIA;
    public String PASS_EMP;
    
    /**
     * Fills every string with "" rather than null, so ToJSON writes every key and IsEqual can
     * compare the fields without a NullPointerException.
     */
    public CEmpresaPanel () {
        this.SHOW = false;
        this.MARCADA = false;
        this.CODIGO = "";
        this.NOMBRE = "";
        this.LOCALIDAD = "";
        this.ENLACE = "";
        this.IMAGEN = null;
        this.USUARIO = "";
        this.PASSWORD = "";
        this.EMP_ELEGIDA = "";
        this.LICENCIA = "";
        this.PASS_EMP = "";
    }

    /**
     * USUARIO, PASSWORD and EMP_ELEGIDA are not set here and stay null, as does IMAGEN.
     */
    public CEmpresaPanel (boolean show, boolean marcada, String codigo, String nombre, String localidad, String enlace, String licencia, String passEmp) {
        this.SHOW = show;
        this.MARCADA = marcada;
        this.CODIGO = codigo;
        this.NOMBRE = nombre;
        this.LOCALIDAD = localidad;
        this.ENLACE = enlace;
        this.LICENCIA = licencia;
        this.PASS_EMP = passEmp;
    }

    public CEmpresaPanel (JSONObject jsonObject) throws JSONException {
        this.CODIGO = jsonObject.getString("CODIGO");
        this.NOMBRE = jsonObject.getString("NOMBRE");
        this.LOCALIDAD = jsonObject.getString("LOCALIDAD");
        this.ENLACE = jsonObject.getString("ENLACE");
        this.USUARIO = jsonObject.getString("USUARIO");
        this.PASSWORD = jsonObject.getString("PASSWORD");
        this.EMP_ELEGIDA = jsonObject.getString("EMP_ELEGIDA");
        this.LICENCIA = jsonObject.getString("LICENCIA");
        this.PASS_EMP = jsonObject.getString("PASS_EMP");

        // The key must exist even when there is no picture; an empty value leaves IMAGEN null, and
        // anything else goes through PUB.Base64.
        String imagen = jsonObject.getString("IMAGEN");
        if (!imagen.isEmpty())
            this.IMAGEN = PUB.Base64(imagen);
    }

    @Override
    public String toString() {
        return this.NOMBRE;
    }

    /**
     * Builds one JSON object per company, in list order; an empty list gives "[]". Every string
     * field should be non-null, because put with a null value leaves the key out and the JSON
     * constructor requires all ten keys it reads. A JSONException from put is printed, and the
     * object is still appended with the keys written so far.
     */
    public static String ToJSON(ArrayList<CEmpresaPanel> empresas) {
        JSONArray jsonEmpresas = new JSONArray();
        for (CEmpresaPanel empresa : empresas) {
            JSONObject jsonEmpresa = new JSONObject();
            try {
                jsonEmpresa.put("SHOW",false);
                jsonEmpresa.put("MARCADA",false);
                jsonEmpresa.put("CODIGO",empresa.CODIGO);
                jsonEmpresa.put("NOMBRE",empresa.NOMBRE);
                jsonEmpresa.put("LOCALIDAD",empresa.LOCALIDAD);
                jsonEmpresa.put("ENLACE",empresa.ENLACE);
                jsonEmpresa.put("IMAGEN","");
                jsonEmpresa.put("USUARIO",empresa.USUARIO);
                jsonEmpresa.put("PASSWORD",empresa.PASSWORD);
                jsonEmpresa.put("EMP_ELEGIDA",empresa.EMP_ELEGIDA);
                jsonEmpresa.put("LICENCIA",empresa.LICENCIA);
                jsonEmpresa.put("PASS_EMP",empresa.PASS_EMP);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonEmpresas.put(jsonEmpresa);
        }
        return jsonEmpresas.toString();
    }

    /**
     * Writes the same layout as the list overload but wraps the single company in a one-element
     * array, so readers parse a JSON array in both cases.
     */
    public static String ToJSON(CEmpresaPanel empresa) {
        JSONArray jsonEmpresas = new JSONArray();
        JSONObject jsonEmpresa = new JSONObject();
        try {
            jsonEmpresa.put("SHOW",false);
            jsonEmpresa.put("MARCADA",false);
            jsonEmpresa.put("CODIGO",empresa.CODIGO);
            jsonEmpresa.put("NOMBRE",empresa.NOMBRE);
            jsonEmpresa.put("LOCALIDAD",empresa.LOCALIDAD);
            jsonEmpresa.put("ENLACE",empresa.ENLACE);
            jsonEmpresa.put("IMAGEN","");
            jsonEmpresa.put("USUARIO",empresa.USUARIO);
            jsonEmpresa.put("PASSWORD",empresa.PASSWORD);
            jsonEmpresa.put("EMP_ELEGIDA",empresa.EMP_ELEGIDA);
            jsonEmpresa.put("LICENCIA",empresa.LICENCIA);
            jsonEmpresa.put("PASS_EMP",empresa.PASS_EMP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonEmpresas.put(jsonEmpresa);

        return jsonEmpresas.toString();
    }

    /**
     * Two entries with equal CODIGO, NOMBRE, ENLACE and LICENCIA count as equal even when
     * LOCALIDAD or PASSWORD differ. A null field in empresa1 throws NullPointerException, while a
     * null in empresa2 just yields false.
     */
    public static boolean IsEqual(CEmpresaPanel empresa1, CEmpresaPanel empresa2) {
        return  empresa1.CODIGO.equals(empresa2.CODIGO)
                &&
                empresa1.NOMBRE.equals(empresa2.NOMBRE)
                &&
                empresa1.ENLACE.equals(empresa2.ENLACE)
                &&
                empresa1.LICENCIA.equals(empresa2.LICENCIA);
    }
}
