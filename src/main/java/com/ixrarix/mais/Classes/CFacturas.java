/*
 * Holds one invoice header read from a JSON object: type, serie and number, dates, state, the
 * customer's account, name, tax id, address, email and phones, a set of amount fields, and extra
 * fields. The JSON constructor requires every key, and if any is missing it throws JSONException
 * before the instance is usable. The no-argument constructor leaves every text field null and
 * every amount 0, for filling by hand.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CFacturas {
    public String TIPO_FACTURA;
    public String SERIE_FACTURA;
    public String NUM_FACTURA;
    public String FECHA;
    public String FECHA_LIQ;
    public String ESTADO;
    public String TIPO_CTA;
    public String COD_CTA;
    public String NOMB_CLI;
    public String LOCAL;
    public String NIF_CLI;
    public String DIR_1;
    public String PAIS_1;
    public String COD_POSTAL_1;
    public String PROVINCIA_1;
    public String POBLACION_1;
    public String EMAIL;
    public String TLF_1;
    public String TLF_2;
    public String TLF_M;
    public String TLF_F;
    public double IMP_BRUTO;
    public double IMP_DTOCO;
    public double IMP_DTOPP;
    public double IMP_PORTES;
    public double IMP_RECFIN;
    public double IMP_BASEIMP;
    public double TIMP_ENTREGADO;
    public double TIMP_VALES;
    public double TIMP_TARJETA;
    public double IMP_IVA;
    public double IMP_REC;
    public double IMP_IRPFB;
    public double IMP_IRPFT;
    public double IMP_TOTAL;
    public double ALIQUIDAR;
    public double IMP_LIQ;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    public CFacturas() {
    }

    public CFacturas(JSONObject jobj) throws JSONException {
        // Fields are assigned in declaration order; an exception partway through means the
        // constructor never completes, so no half-filled instance escapes.
        TIPO_FACTURA = jobj.getString("TIPO_FACTURA");
        SERIE_FACTURA = jobj.getString("SERIE_FACTURA");
        NUM_FACTURA = jobj.getString("NUM_FACTURA");
        FECHA = jobj.getString("FECHA");
        FECHA_LIQ = jobj.getString("FECHA_LIQ");
        ESTADO = jobj.getString("ESTADO");
        TIPO_CTA = jobj.getString("TIPO_CTA");
        COD_CTA = jobj.getString("COD_CTA");
        NOMB_CLI = jobj.getString("NOMB_CLI");
        LOCAL = jobj.getString("LOCAL");
        NIF_CLI = jobj.getString("NIF_CLI");
        DIR_1 = jobj.getString("DIR_1");
        PAIS_1 = jobj.getString("PAIS_1");
        COD_POSTAL_1 = jobj.getString("COD_POSTAL_1");
        PROVINCIA_1 = jobj.getString("PROVINCIA_1");
        POBLACION_1 = jobj.getString("POBLACION_1");
        EMAIL = jobj.getString("EMAIL");
        TLF_1 = jobj.getString("TLF_1");
        TLF_2 = jobj.getString("TLF_2");
        TLF_M = jobj.getString("TLF_M");
        TLF_F = jobj.getString("TLF_F");
        // Amounts are taken as sent and none is recomputed here, so IMP_TOTAL matches the other
        // amounts only if the sender keeps them consistent.
        IMP_BRUTO = jobj.getDouble("IMP_BRUTO");
        IMP_DTOCO = jobj.getDouble("IMP_DTOCO");
        IMP_DTOPP = jobj.getDouble("IMP_DTOPP");
        IMP_PORTES = jobj.getDouble("IMP_PORTES");
        IMP_RECFIN = jobj.getDouble("IMP_RECFIN");
        IMP_BASEIMP = jobj.getDouble("IMP_BASEIMP");
        TIMP_ENTREGADO = jobj.getDouble("TIMP_ENTREGADO");
        TIMP_VALES = jobj.getDouble("TIMP_VALES");
        TIMP_TARJETA = jobj.getDouble("TIMP_TARJETA");
        IMP_IVA = jobj.getDouble("IMP_IVA");
        IMP_REC = jobj.getDouble("IMP_REC");
        IMP_IRPFB = jobj.getDouble("IMP_IRPFB");
        IMP_IRPFT = jobj.getDouble("IMP_IRPFT");
        IMP_TOTAL = jobj.getDouble("IMP_TOTAL");
        ALIQUIDAR = jobj.getDouble("ALIQUIDAR");
        IMP_LIQ = jobj.getDouble("IMP_LIQ");
        TITLEEXTRA1 = jobj.getString("TITLEEXTRA1");
        TITLEEXTRA2 = jobj.getString("TITLEEXTRA2");
        EXTRA1 = jobj.getString("EXTRA1");
        EXTRA2 = jobj.getString("EXTRA2");
        PERMISO = jobj.getString("PERMISO");
    }

    @Override
    public String toString() {
        // Builds text such as "A-125 - Name" from the serie, the number and the customer name; a
        // field left null by the empty constructor prints as "null".
        return SERIE_FACTURA + "-" + NUM_FACTURA + " - " + NOMB_CLI;
    }
}
