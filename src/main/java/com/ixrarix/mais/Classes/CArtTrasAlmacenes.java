/*
 * Reads one article line of a transfer between warehouses from a JSON object into String fields
 * and shows it as article code and description. All eighteen keys are required.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CArtTrasAlmacenes {
    public String NUM_TRASPASO;
    public String COD_ART;
    /**
     * Quantities sent, served and received (U and P variants) are all kept as Strings, unlike the
     * double stock fields of CAlmacenArticulo, so arithmetic needs parsing first.
     */
    public String UCANTIDAD;
    public String PCANTIDAD;
    public String LNOTAS;
    public String LNOTAS_PRO;
    public String LNOTAS_TRA;
    public String USERVIDAS;
    public String PSERVIDAS;
    public String URECIBIDAS;
    public String PRECIBIDAS;
    public String UBICACION_ORG;
    public String UBICACION_DES;
    public String AUD_CAJA;
    public String AUD_RET;
    public String AUD_PALET;
    public String MARCSERV;
    public String DESC_ARTICULO;

    /**
     * Uses COD_ART, the key name this class reads, rather than the COD_ARTICULO used elsewhere;
     * "0005" and "Tornillo" give "0005 - Tornillo".
     */
    @Override
    public String toString(){
        return COD_ART + " - " + DESC_ARTICULO ;
    }
    public CArtTrasAlmacenes(JSONObject obj) throws JSONException {
        NUM_TRASPASO = obj.getString("NUM_TRASPASO");
        COD_ART = obj.getString("COD_ART");
        UCANTIDAD = obj.getString("UCANTIDAD");
        PCANTIDAD = obj.getString("PCANTIDAD");
        LNOTAS = obj.getString("LNOTAS") ;
        LNOTAS_PRO = obj.getString("LNOTAS_PRO");
        LNOTAS_TRA = obj.getString("LNOTAS_TRA");
        USERVIDAS = obj.getString("USERVIDAS");
        PSERVIDAS = obj.getString("PSERVIDAS");
        URECIBIDAS = obj.getString("URECIBIDAS")  ;
        PRECIBIDAS = obj.getString("PRECIBIDAS");
        UBICACION_ORG = obj.getString("UBICACION_ORG");
        UBICACION_DES = obj.getString("UBICACION_DES");
        AUD_CAJA = obj.getString("AUD_CAJA");
        AUD_RET = obj.getString("AUD_RET");
        AUD_PALET = obj.getString("AUD_PALET");
        MARCSERV = obj.getString("MARCSERV");
        DESC_ARTICULO = obj.getString("DESC_ARTICULO")  ;
    }
}
