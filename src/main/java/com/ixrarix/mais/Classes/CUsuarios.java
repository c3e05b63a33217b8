/*
 * Holds one user record read from a JSONObject whose keys match the field names. The record covers
 * name, group, SMTP and POP3 settings, several code and key strings, and an optional image. Every
 * field except IMAGEN is stored as the string getString returns, so ports and flags such as
 * SSL_SMTP stay text. IMAGEN is the only field converted, through PUB.Base64, and only when its
 * string is non-empty. toString returns COD_USUARIO.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CUsuarios {
    public String COD_USUARIO;
    public String NOMBRE_REAL;
    public String APELLIDOS;
    public String CLAVE_USUARIO;
    public String COD_GRUPO;
    public String DEPENDIENTE;
    public String SERVIDOR_SMTP;
    public String SERVIDOR_POP3;
    public String PUERTO_SMTP;
    public String PUERTO_POP3;
    public String USUARIO_POP3;
    public String CLAVE_POP3;
    public String USUARIO_SMTP;
    public String CLAVE_SMTP;
    public String SMTP_REQ_AUT;
    public String SSL_SMTP;
    public String EMAIL;
    public String COD_PLANTILLA;
    public String NUM_SERIE;
    public String GCLAVE_T;
    public String GCLAVE_B;
    public String CCLAVE_T;
    public String CCLAVE_B;
    public String NUM_CAJA;
    /**
     * Null unless the JSON IMAGEN string was non-empty, in which case it holds what PUB.Base64
     * returned for that string.
     */
    public byte[] IMAGEN;

    @Override
    public String toString() {
        return COD_USUARIO;
    }

    public CUsuarios() {
    }

    /**
     * Reads twenty-five keys in order; the first missing one throws JSONException and construction
     * stops, so a partly read object never reaches the caller.
     */
    public CUsuarios(JSONObject jsonObject) throws JSONException {
       this.COD_USUARIO = jsonObject.getString("COD_USUARIO");
       this.NOMBRE_REAL = jsonObject.getString("NOMBRE_REAL");
       this.APELLIDOS = jsonObject.getString("APELLIDOS");
       this.CLAVE_USUARIO = jsonObject.getString("CLAVE_USUARIO");
       this.COD_GRUPO = jsonObject.getString("COD_GRUPO");
       this.DEPENDIENTE = jsonObject.getString("DEPENDIENTE");
       this.SERVIDOR_SMTP = jsonObject.getString("SERVIDOR_SMTP");
       this.SERVIDOR_POP3 = jsonObject.getString("SERVIDOR_POP3");
       this.PUERTO_SMTP = jsonObject.getString("PUERTO_SMTP");
       this.PUERTO_POP3 = jsonObject.getString("PUERTO_POP3");
       this.USUARIO_POP3 = jsonObject.getString("USUARIO_POP3");
       this.CLAVE_POP3 = jsonObject.getString("CLAVE_POP3");
       this.USUARIO_SMTP = jsonObject.getString("USUARIO_SMTP");
       this.CLAVE_SMTP = jsonObject.getString("CLAVE_SMTP");
       this.SMTP_REQ_AUT = jsonObject.getString("SMTP_REQ_AUT");
       this.SSL_SMTP = jsonObject.getString("SSL_SMTP");
       this.EMAIL = jsonObject.getString("EMAIL");
       this.COD_PLANTILLA = jsonObject.getString("COD_PLANTILLA");
       this.NUM_SERIE = jsonObject.getString("NUM_SERIE");
       this.GCLAVE_T = jsonObject.getString("GCLAVE_T");
       this.GCLAVE_B = jsonObject.getString("GCLAVE_B");
       this.CCLAVE_T = jsonObject.getString("CCLAVE_T");
       this.CCLAVE_B = jsonObject.getString("CCLAVE_B");
       this.NUM_CAJA = jsonObject.getString("NUM_CAJA");
       String imagen = jsonObject.getString("IMAGEN");
       // An empty string leaves IMAGEN null instead of being passed to PUB.Base64.
       if(!imagen.isEmpty()) this.IMAGEN = PUB.Base64(imagen);
    }
}
