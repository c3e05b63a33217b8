/*
 * Wraps a single integer count read from the TOTAL key and prints it as plain digits.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CDocsCount {
    public int TOTAL;

    @Override
    public String toString() {
        return String.valueOf(this.TOTAL);
    }

    /**
     * Leaves TOTAL at 0.
     */
    public CDocsCount () {
    }
    public CDocsCount (JSONObject jsonObject) throws JSONException {
        this.TOTAL = jsonObject.getInt("TOTAL");
    }
}
