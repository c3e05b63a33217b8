/*
 * Maps one JSON row into public fields covering an article on an entry side and an exit side: lot,
 * expiry, serie data, color, accounts, units, prices and extra fields. After reading, it derives
 * the remaining quantity from the two unit counts. Every key is required; a missing one makes the
 * constructor throw JSONException, and no object is produced. toString gives the article code and
 * description for display.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CFIFO {

    public String NUM_ENT;
    public String NUM_SAL;
    public String COD_ART;
    public String COD_ALMACEN;
    public String LOTE;
    public String FECHA_CAD;
    public String NUM_SERIE;
    public String SERIE;
    public String COLOR;
    public String FECHA_ENTRADA;
    public String TIPOCTA_ENTRADA;
    public String CTA_ENTRADA;
    public double UD_ENTRADA;
    public double PR_ENTRADA;
    public String FECHA_SALIDA;
    public String TIPOCTA_SALIDA;
    public String CTA_SALIDA;
    public double UD_SALIDA;
    public double PR_SALIDA;
    public String IVA_ENTRADA;
    public String IVA_SALIDA;
    public String REF_CIERRE;
    public String DESC_ARTICULO;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;
    public double CANTIDAD;

    public CFIFO(JSONObject jobj) throws JSONException {
        NUM_ENT = jobj.getString("NUM_ENT");
        NUM_SAL = jobj.getString("NUM_SAL");
        COD_ART = jobj.getString("COD_ART");
        COD_ALMACEN = jobj.getString("COD_ALMACEN");
        LOTE = jobj.getString("LOTE");
        FECHA_CAD = jobj.getString("FECHA_CAD");
        NUM_SERIE = jobj.getString("NUM_SERIE");
        SERIE = jobj.getString("SERIE");
        COLOR = jobj.getString("COLOR");
        FECHA_ENTRADA = jobj.getString("FECHA_ENTRADA");
        TIPOCTA_ENTRADA = jobj.getString("TIPOCTA_ENTRADA");
        CTA_ENTRADA = jobj.getString("CTA_ENTRADA");
        // getDouble accepts a JSON number or a numeric string and throws JSONException for
        // anything else.
        UD_ENTRADA = jobj.getDouble("UD_ENTRADA");
        PR_ENTRADA = jobj.getDouble("PR_ENTRADA");
        FECHA_SALIDA = jobj.getString("FECHA_SALIDA");
        TIPOCTA_SALIDA = jobj.getString("TIPOCTA_SALIDA");
        CTA_SALIDA = jobj.getString("CTA_SALIDA");
        UD_SALIDA = jobj.getDouble("UD_SALIDA");
        PR_SALIDA = jobj.getDouble("PR_SALIDA");
        IVA_ENTRADA = jobj.getString("IVA_ENTRADA");
        IVA_SALIDA = jobj.getString("IVA_SALIDA");
        REF_CIERRE = jobj.getString("REF_CIERRE");
        DESC_ARTICULO = jobj.getString("DESC_ARTICULO");
        TITLEEXTRA1 = jobj.getString("TITLEEXTRA1");
        TITLEEXTRA2 = jobj.getString("TITLEEXTRA2");
        EXTRA1 = jobj.getString("EXTRA1");
        EXTRA2 = jobj.getString("EXTRA2");
        PERMISO = jobj.getString("PERMISO");

        // CANTIDAD is not read from JSON but derived once both unit counts are loaded. For
        // example, 10 entry units and 4 exit units leave 6, and more exit units than entry units
        // give a negative value.
        CANTIDAD = UD_ENTRADA - UD_SALIDA;
    }

    @Override
    public String toString() {
        return COD_ART + " - " + DESC_ARTICULO;
    }
}
