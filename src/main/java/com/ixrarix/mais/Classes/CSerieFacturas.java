/*
 * Holds TIPO_FACTURA, NUM_SERIE and DESCP_SERIE, set to empty strings, to given values, or from a
 * JSONObject whose three keys must all be present or JSONException is thrown. toString shows
 * NUM_SERIE and DESCP_SERIE joined by " - ", leaving out TIPO_FACTURA.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CSerieFacturas {
    public String TIPO_FACTURA, NUM_SERIE, DESCP_SERIE;

    public CSerieFacturas() {
        TIPO_FACTURA    =   "";
        NUM_SERIE       =   "";
        DESCP_SERIE     =   "";
    }

    public CSerieFacturas(String tipo, String nserie, String dserie) {
        TIPO_FACTURA    =   tipo;
        NUM_SERIE       =   nserie;
        DESCP_SERIE     =   dserie;
    }

    public CSerieFacturas(JSONObject j) throws JSONException {
        TIPO_FACTURA   =   j.getString("TIPO_FACTURA");
        NUM_SERIE      =   j.getString("NUM_SERIE");
        DESCP_SERIE    =   j.getString("DESCP_SERIE");
    }

    @Override
    public String toString() {
        return NUM_SERIE+" - "+DESCP_SERIE;
    }


}
