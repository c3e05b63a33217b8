/*
 * Wraps a single FORMATO text read from JSON, which is also what it shows as text, such as in a
 * selection list.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CFormatoArticulo {

    public String FORMATO;

    public CFormatoArticulo(JSONObject jobj) throws JSONException {
        FORMATO = jobj.getString("FORMATO");
    }

    @Override
    public String toString() {
        return FORMATO;
    }
}
