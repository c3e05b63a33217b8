/*
 * Holds settings read from one JSON object. The constructor copies each key into the public field
 * of the same name, reading text, boolean and integer values with the matching getter, so a
 * missing key or a value of the wrong kind throws JSONException. There is no empty constructor, so
 * a settings object only exists once all ten keys have been read.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CCFG {
    public String EMAIL_USER_PEDIDOS;
    public String EMAIL_HOST_PEDIDOS;
    public String EMAIL_PORT_PEDIDOS;
    public String EMAIL_PASS_PEDIDOS;
    public boolean AVISAR_PEDIDO;
    public int LIMITPAGE;
    public int IMG_COMPRESS;
    public boolean HASFIFO;
    public String APPVERSION;
    public int TARIFA_ADMINISTRADOR;

    public CCFG(JSONObject json) throws JSONException {
        this.EMAIL_USER_PEDIDOS = json.getString("EMAIL_USER_PEDIDOS");
        this.EMAIL_HOST_PEDIDOS = json.getString("EMAIL_HOST_PEDIDOS");
        this.EMAIL_PORT_PEDIDOS = json.getString("EMAIL_PORT_PEDIDOS");
        this.EMAIL_PASS_PEDIDOS = json.getString("EMAIL_PASS_PEDIDOS");
        this.AVISAR_PEDIDO = json.getBoolean("AVISAR_PEDIDO");
        this.LIMITPAGE = json.getInt("LIMITPAGE");
        this.IMG_COMPRESS = json.getInt("IMG_COMPRESS");
        this.HASFIFO = json.getBoolean("HASFIFO");
        this.APPVERSION = json.getString("APPVERSION");
        this.TARIFA_ADMINISTRADOR = json.getInt("TARIFA_ADMINISTRADOR");
    }
}
