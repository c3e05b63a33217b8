/*
 * Holds a key, document info, date and optional image read from JSON. An empty IMAGEN text leaves
 * IMAGEN null; otherwise PUB.Base64 produces the bytes.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CFirma {
    public String CLAVE;
    public String INFO_DOC;
    public String FECHA;
    public byte[] IMAGEN;

    public CFirma() {
    }

    public CFirma(JSONObject jobj) throws JSONException {
        CLAVE = jobj.getString("CLAVE");
        INFO_DOC = jobj.getString("INFO_DOC");
        FECHA = jobj.getString("FECHA");
        String aux = jobj.getString("IMAGEN");
        if (!aux.isEmpty()) {
            IMAGEN = PUB.Base64(aux);
        }
    }

    @Override
    public String toString() {
        // Shows key and document info, such as "K1 - Info"; an instance from the empty constructor
        // prints "null - null".
        return CLAVE + " - " + INFO_DOC;
    }
}
