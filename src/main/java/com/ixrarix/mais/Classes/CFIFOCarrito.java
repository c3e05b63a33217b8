/*
 * Carries the article, lot, expiry, serie, color and quantity of one line. An instance can be
 * built empty and filled field by field, or read from JSON. ToJSON turns a list of these back into
 * a JSON array string, using the same keys the JSON constructor reads, so each element of its
 * output can be parsed back into an instance.
 */
package com.ixrarix.mais.Classes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CFIFOCarrito {
    public String COD_ART;
    public String LOTE;
    public String FECHA_CAD;
    public String NUM_SERIE;
    public String SERIE;
    public String COLOR;
    public double CANTIDAD;

    public CFIFOCarrito() {
    }

    public CFIFOCarrito(JSONObject jobj) throws JSONException {
        COD_ART = jobj.getString("COD_ART");
        LOTE = jobj.getString("LOTE");
        FECHA_CAD = jobj.getString("FECHA_CAD");
        NUM_SERIE = jobj.getString("NUM_SERIE");
        SERIE = jobj.getString("SERIE");
        COLOR = jobj.getString("COLOR");

        // Unlike the derived quantity of the fuller FIFO row, CANTIDAD here is read directly from
        // the JSON.
        CANTIDAD = jobj.getDouble("CANTIDAD");
    }

    @Override
    public String toString() {
        return COD_ART;
    }

    public static String ToJSON(ArrayList<CFIFOCarrito> ARRAY) {

        // Each list element becomes one object in the array, in list order, and an empty list
        // yields "[]".
        JSONArray arrJSON = new JSONArray();
        JSONObject objJSON;
        for (CFIFOCarrito CFifo_C : ARRAY) {
            objJSON = new JSONObject();
            // A failing put, such as CANTIDAD being NaN or infinite, is only logged; the object,
            // holding the keys put before the failure, is still appended.
            try {
                // org.json drops a key whose value is null, so a field left null by the empty
                // constructor is missing from that object.
                objJSON.put("COD_ART", CFifo_C.COD_ART);
                objJSON.put("LOTE", CFifo_C.LOTE);
                objJSON.put("FECHA_CAD", CFifo_C.FECHA_CAD);
                objJSON.put("NUM_SERIE", CFifo_C.NUM_SERIE);
                objJSON.put("SERIE", CFifo_C.SERIE);
                objJSON.put("COLOR", CFifo_C.COLOR);
                objJSON.put("CANTIDAD", CFifo_C.CANTIDAD);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            arrJSON.put(objJSON);
        }

        return arrJSON.toString();
    }

}
