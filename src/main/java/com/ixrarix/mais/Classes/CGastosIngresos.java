/*
 * Holds one entry read from JSON: dates, order number, account, payment and cash-register data, a
 * concept, and three numbered groups of base, rate, tax amount and total, along with their sums.
 * The JSON constructor needs every key or throws JSONException. The no-argument constructor leaves
 * every text field null and every amount 0.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CGastosIngresos {

    public String GASTO_ING;
    public String FECHA;
    public String NUM_ORDEN;
    public String TIPO;
    public String COD_CTA;
    public String FPAGO;
    public String DEPENDIENTE;
    public String NUM_CAJA;
    public String PAGO;
    public String FECHA_CAJA;
    public String CLAVE_CAJA;
    public String CONCEPTO;
    public String COD_CONCEPTO;
    public String COD_CUENTA;
    public String CONTRAPARTIDA;
    public double BASE_1;
    public double BASE_2;
    public double BASE_3;
    public double BASES;
    public double IMP_IVA_1;
    public double IMP_IVA_2;
    public double IMP_IVA_3;
    public double IMP_IVAS;
    public double IMP_TOTAL_1;
    public double IMP_TOTAL_2;
    public double IMP_TOTAL_3;
    public double IMP_TOTALES;
    public double PORIVA_1;
    public double PORIVA_2;
    public double PORIVA_3;
    public String COD_INTERNO;
    public String IVA_SN;
    public String TIPO_CAJA;

    public CGastosIngresos() {
    }

    public CGastosIngresos(JSONObject jobj) throws JSONException {
        GASTO_ING = jobj.getString("GASTO_ING");
        FECHA = jobj.getString("FECHA");
        NUM_ORDEN = jobj.getString("NUM_ORDEN");
        TIPO = jobj.getString("TIPO");
        COD_CTA = jobj.getString("COD_CTA");
        FPAGO = jobj.getString("FPAGO");
        DEPENDIENTE = jobj.getString("DEPENDIENTE");
        NUM_CAJA = jobj.getString("NUM_CAJA");
        PAGO = jobj.getString("PAGO");
        FECHA_CAJA = jobj.getString("FECHA_CAJA");
        CLAVE_CAJA = jobj.getString("CLAVE_CAJA");
        CONCEPTO = jobj.getString("CONCEPTO");
        COD_CONCEPTO = jobj.getString("COD_CONCEPTO");
        COD_CUENTA = jobj.getString("COD_CUENTA");
        CONTRAPARTIDA = jobj.getString("CONTRAPARTIDA");
        // The three numbered groups and the sums BASES, IMP_IVAS and IMP_TOTALES are all read as
        // given, with nothing added or checked. So a BASE_1 of 100 and a BASE_2 of 50 sit beside
        // whatever BASES the sender provides.
        BASE_1 = jobj.getDouble("BASE_1");
        BASE_2 = jobj.getDouble("BASE_2");
        BASE_3 = jobj.getDouble("BASE_3");
        BASES = jobj.getDouble("BASES");
        IMP_IVA_1 = jobj.getDouble("IMP_IVA_1");
        IMP_IVA_2 = jobj.getDouble("IMP_IVA_2");
        IMP_IVA_3 = jobj.getDouble("IMP_IVA_3");
        IMP_IVAS = jobj.getDouble("IMP_IVAS");
        IMP_TOTAL_1 = jobj.getDouble("IMP_TOTAL_1");
        IMP_TOTAL_2 = jobj.getDouble("IMP_TOTAL_2");
        IMP_TOTAL_3 = jobj.getDouble("IMP_TOTAL_3");
        IMP_TOTALES = jobj.getDouble("IMP_TOTALES");
        // PORIVA values are taken as sent; whether a rate arrives as 21 or 0.21 is decided by the
        // sender, not here.
        PORIVA_1 = jobj.getDouble("PORIVA_1");
        PORIVA_2 = jobj.getDouble("PORIVA_2");
        PORIVA_3 = jobj.getDouble("PORIVA_3");
        COD_INTERNO = jobj.getString("COD_INTERNO");
        // IVA_SN stays as the sender's text; no boolean conversion happens here.
        IVA_SN = jobj.getString("IVA_SN");
        TIPO_CAJA = jobj.getString("TIPO_CAJA");
    }

    @Override
    public String toString() {
        // Shows the cash-register number and concept, such as "2 - Concept".
        return NUM_CAJA + " - " + CONCEPTO;
    }
}
