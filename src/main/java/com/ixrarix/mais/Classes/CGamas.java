/*
 * Holds one gama row read from JSON: type, code, description, discount text, visibility flag,
 * dates, extra fields and an optional image. Every key must be present, or JSONException is
 * thrown.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CGamas {
    public String TIPO_GAMA;
    public String COD_GAMA;
    public String DESC_GAMA;
    public String POR_DTO_1;
    public String WEB_VISIBLE;
    public String FECHA_ALTA;
    public String FECHA_MODIF;
    public byte[] IMAGEN;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    public CGamas(JSONObject jobj) throws JSONException {
        TIPO_GAMA = jobj.getString("TIPO_GAMA");
        COD_GAMA = jobj.getString("COD_GAMA");
        DESC_GAMA = jobj.getString("DESC_GAMA");
        POR_DTO_1 = jobj.getString("POR_DTO_1");
        WEB_VISIBLE = jobj.getString("WEB_VISIBLE");
        FECHA_ALTA = jobj.getString("FECHA_ALTA");
        FECHA_MODIF = jobj.getString("FECHA_MODIF");
        // IMAGEN is handled before the extra fields, so a missing extra key still throws after the
        // image was converted; an empty image text leaves the array null.
        String ima = jobj.getString("IMAGEN");
        if (!ima.isEmpty()) {
            IMAGEN = PUB.Base64(ima);
        }
        TITLEEXTRA1 = jobj.getString("TITLEEXTRA1");
        TITLEEXTRA2 = jobj.getString("TITLEEXTRA2");
        EXTRA1 = jobj.getString("EXTRA1");
        EXTRA2 = jobj.getString("EXTRA2");
        PERMISO = jobj.getString("PERMISO");
    }

    @Override
    public String toString() {
        // Shows code and description joined by a hyphen, such as "G1-Name".
        return COD_GAMA + "-" + DESC_GAMA;
    }
}
