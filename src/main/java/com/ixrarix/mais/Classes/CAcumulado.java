/*
 * Holds one account's totals for a period, read from a JSON object whose DEBE, HABER and SALDO
 * must be numeric, while the other keys stay text.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CAcumulado {

    public String IVA_SN;
    public String CUENTA;
    public String PERIODO;
    public double DEBE;
    public double HABER;
    public double SALDO;
    public String APUNTES;
    public String PUNTEADOS;


    @Override
    public String toString(){return CUENTA;}

    public CAcumulado(JSONObject obj) throws JSONException {
        IVA_SN = obj.getString("IVA_SN");
        CUENTA = obj.getString("CUENTA");
        PERIODO = obj.getString("PERIODO");
        // SALDO is read as sent, not computed here from DEBE and HABER; a non-numeric value in any
        // of the three throws JSONException.
        DEBE = obj.getDouble("DEBE")  ;
        HABER = obj.getDouble("HABER");
        SALDO = obj.getDouble("SALDO");
        APUNTES = obj.getString("APUNTES");
        PUNTEADOS = obj.getString("PUNTEADOS");

    }

}
