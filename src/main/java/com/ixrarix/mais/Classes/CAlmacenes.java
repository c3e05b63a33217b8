/*
 * Small warehouse record holding a code and a description, built either empty or from JSON.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CAlmacenes {

    public String COD_ALMACEN = "";
    public String DESC_ALMACEN = "";


    /**
     * Both fields keep their "" defaults here, so toString returns " - " until they are set.
     */
    public CAlmacenes() {

    }

    public CAlmacenes(JSONObject obj) throws JSONException {
        COD_ALMACEN = obj.getString("COD_ALMACEN");
        DESC_ALMACEN = obj.getString("DESC_ALMACEN");

    }

    @Override
    public String toString(){
        return COD_ALMACEN + " - " + DESC_ALMACEN ;
    }
}
