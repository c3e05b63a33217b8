/*
 * Decodes one record from a JSONObject into public fields, reading IMP_TOTAL, IMP_RECIBO,
 * IMP_GASTOS, IMP_ENTREG and IMP_GASTOSEMP as doubles and the rest as text. The JSON constructor
 * requires every key and throws JSONException at the first absent one; the empty constructor
 * leaves everything to be set through the public fields.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CRecibos {

    public String ANIO, TIPO_RECIBO, SERIE_FACTURA, NUM_FACTURA, NUM_VTO, NUM_EMI;
    public String CONCEPTO, ESTADO, TIPO_CTA, COD_CTA, NOMB_CLI, NIF_CLI, DIR_1, FECHA_EMI;
    public String FECHA_VTO, FECHA_CAD, FECHA_LIQ, B_NOMBRE, B_IBAN, NOTAS;
    public double IMP_TOTAL, IMP_RECIBO, IMP_GASTOS, IMP_ENTREG, IMP_GASTOSEMP;
    public String TITLEEXTRA1, TITLEEXTRA2, EXTRA1, EXTRA2, PERMISO;

    @Override
    public String toString() {
        // Slashes separate the first five parts and a hyphen precedes NUM_EMI, e.g.
        // "Y/T/S/15/1-0"; on an instance from the empty constructor every part prints as "null".
        return ANIO+"/"+TIPO_RECIBO+"/"+SERIE_FACTURA+"/"+NUM_FACTURA+"/"+NUM_VTO+"-"+NUM_EMI;
    }

    public CRecibos(JSONObject j) throws JSONException {
        ANIO            =   j.getString("ANIO");
        TIPO_RECIBO     =   j.getString("TIPO_RECIBO");
        SERIE_FACTURA   =   j.getString("SERIE_FACTURA");
        NUM_FACTURA     =   j.getString("NUM_FACTURA");
        NUM_VTO         =   j.getString("NUM_VTO");
        NUM_EMI         =   j.getString("NUM_EMI");
        CONCEPTO        =   j.getString("CONCEPTO");
        ESTADO          =   j.getString("ESTADO");
        TIPO_CTA        =   j.getString("TIPO_CTA");
        COD_CTA         =   j.getString("COD_CTA");
        NOMB_CLI        =   j.getString("NOMB_CLI");
        NIF_CLI         =   j.getString("NIF_CLI");
        DIR_1           =   j.getString("DIR_1");
        FECHA_EMI       =   j.getString("FECHA_EMI");
        FECHA_VTO       =   j.getString("FECHA_VTO");
        FECHA_CAD       =   j.getString("FECHA_CAD");
        FECHA_LIQ       =   j.getString("FECHA_LIQ");
        B_NOMBRE        =   j.getString("B_NOMBRE");
        B_IBAN          =   j.getString("B_IBAN");
        NOTAS           =   j.getString("NOTAS");
        IMP_TOTAL       =   j.getDouble("IMP_TOTAL");
        IMP_RECIBO      =   j.getDouble("IMP_RECIBO");
        IMP_GASTOS      =   j.getDouble("IMP_GASTOS");
        IMP_ENTREG      =   j.getDouble("IMP_ENTREG");
        // The JSON key read here is IMP_EGASTOS, not the field's own name, so renaming either side
        // must keep this pairing.
        IMP_GASTOSEMP   =   j.getDouble("IMP_EGASTOS");
        TITLEEXTRA1     =   j.getString("TITLEEXTRA1");
        TITLEEXTRA2     =   j.getString("TITLEEXTRA2");
        EXTRA1          =   j.getString("EXTRA1");
        EXTRA2          =   j.getString("EXTRA2");
        PERMISO         =   j.getString("PERMISO");
    }

    /**
     * Leaves every string null and every amount 0.0 until assigned.
     */
    public CRecibos() {

    }
}
