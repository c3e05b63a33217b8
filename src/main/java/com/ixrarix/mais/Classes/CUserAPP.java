/*
 * Holds one app user's six values and converts them to and from JSON, using keys identical to the
 * field names. The JSONObject constructor reads all six keys. ToJSON writes them back as the text
 * of a one-element JSON array, so a reader must unwrap the array first. toString returns USUARIO.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CUserAPP {
    public String USUARIO;
    public String CLAVE;
    public String CODIGO;
    public String ADMINISTRADOR;
    public String EMAIL;
    public int TARIFA;

    @Override
    public String toString() {
        return USUARIO;
    }

    public CUserAPP() {
    }

    public CUserAPP(String USUARIO, String CLAVE, String CODIGO, String ADMINISTRADOR, String EMAIL, int TARIFA) {
        this.USUARIO = USUARIO;
        this.CLAVE = CLAVE;
        this.CODIGO = CODIGO;
        this.ADMINISTRADOR = ADMINISTRADOR;
        this.EMAIL = EMAIL;
        this.TARIFA = TARIFA;
    }

    /**
     * Each getter throws JSONException when its key is missing, so construction either fills every
     * field or fails; TARIFA must also be readable as an int.
     */
    public CUserAPP (JSONObject jsonObject) throws JSONException {
        USUARIO = jsonObject.getString("USUARIO");
        CLAVE = jsonObject.getString("CLAVE");
        CODIGO = jsonObject.getString("CODIGO");
        ADMINISTRADOR = jsonObject.getString("ADMINISTRADOR");
        EMAIL = jsonObject.getString("EMAIL");
        TARIFA = jsonObject.getInt("TARIFA");
    }

    /**
     * A failed put is only printed, and the array is still returned holding whatever keys were
     * added; e.g. TARIFA 2 gives [{...,"TARIFA":2}].
     */
    public static String ToJSON(CUserAPP USER){
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("USUARIO", USER.USUARIO);
            jsonObject.put("CLAVE", USER.CLAVE);
            jsonObject.put("CODIGO", USER.CODIGO);
            jsonObject.put("ADMINISTRADOR", USER.ADMINISTRADOR);
            jsonObject.put("EMAIL", USER.EMAIL);
            jsonObject.put("TARIFA", USER.TARIFA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }
}
