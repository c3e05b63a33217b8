/*
 * Wraps a single ID text read from JSON and shows it as its text.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CIDs {
    /**
     * Starts as an empty string, so an instance made with no arguments prints as "" instead of
     * "null".
     */
    public String ID = "";

    public CIDs() {

    }

    public CIDs(JSONObject jobj) throws JSONException {
        ID = jobj.getString("ID");
    }

    @Override
    public String toString() {
        return ID;
    }
}
