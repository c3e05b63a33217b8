package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase CContactos, contiene toda la informacion para trabajar con los contactos
 */
public class CContactos{
    /**
     * There is no no-argument constructor, so contacts are only built from JSON.
     */
    public String TIPO;
    public String COD_CTA;
    public String COD_CONTACTO;
    public String CARGO;
    public String OBSERV;
    public String EMAIL;
    public String TLF_1;
    public String TLF_2;
    public String TLF_M;
    public String TLF_F;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;
    public byte[] IMAGEN;


    /**
     * Constructor para asignar los campos
     * @param json json con los datos de la consulta
     * @throws JSONException
     */
    public CContactos(JSONObject json) throws JSONException {
        // Every key read below must be present. getString throws JSONException on a missing key,
        // and no contact is built.
        this.TIPO = json.getString("TIPO");
        this.COD_CTA = json.getString("COD_CTA");
        this.COD_CONTACTO = json.getString("COD_CONTACTO");
        this.CARGO = json.getString("CARGO");
        this.OBSERV = json.getString("OBSERV");
        this.EMAIL = json.getString("EMAIL");
        this.TLF_1 = json.getString("TLF_1");
        this.TLF_2 = json.getString("TLF_2");
        this.TLF_M = json.getString("TLF_M");
        this.TLF_F = json.getString("TLF_F");
        this.TITLEEXTRA1 = json.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = json.getString("TITLEEXTRA2");
        this.EXTRA1 = json.getString("EXTRA1");
        this.EXTRA2 = json.getString("EXTRA2");
        this.PERMISO = json.getString("PERMISO");

        // An empty string leaves IMAGEN null, so callers must check it before showing the image.
        String imagen = json.getString("IMAGEN");

        if (!imagen.isEmpty())
            this.IMAGEN = PUB.Base64(imagen);

    }

    /**
     * Funcion toString, imprime el objeto
     * @return String Contacto
     */
    public String toString() {
        // Shows only the contact code; no other field is included.
        return this.COD_CONTACTO;
    }
}
