/*
 * Holds five text values of a series record, built empty, from a number and description, or from a
 * JSONObject that must contain all five keys. toString joins NUM_SERIE and DESCP_SERIE with " - ".
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CSerieAlbaranes {
    public String NUM_SERIE = "", DESCP_SERIE = "", TIPO_SERIE = "", TIPO_DOC = "", TIPO_CUENTA = "";

    public CSerieAlbaranes() {
        NUM_SERIE       =   "";
        DESCP_SERIE     =   "";
        TIPO_SERIE      =   "";
        TIPO_DOC        =   "";
        TIPO_CUENTA     =   "";
    }

    /**
     * TIPO_SERIE, TIPO_DOC and TIPO_CUENTA keep the empty strings from their field initializers,
     * so they are not null after this constructor.
     */
    public CSerieAlbaranes(String nserie, String dserie) {
        NUM_SERIE       =   nserie;
        DESCP_SERIE     =   dserie;
    }

    /**
     * A missing key throws JSONException, so this path needs all five keys, not just the two the
     * short constructor sets.
     */
    public CSerieAlbaranes(JSONObject j) throws JSONException {
        NUM_SERIE      =   j.getString("NUM_SERIE");
        DESCP_SERIE    =   j.getString("DESCP_SERIE");
        TIPO_SERIE     =   j.getString("TIPO_SERIE");
        TIPO_DOC       =   j.getString("TIPO_DOC");
        TIPO_CUENTA    =   j.getString("TIPO_CUENTA");
    }

    @Override
    public String toString() {
        return NUM_SERIE+" - "+DESCP_SERIE;
    }
}
