/*
 * Holds one document row read from a JSON object. Most keys become strings, while IMP_TOTAL and
 * the five payment IMP_ keys become doubles. The no-argument constructor leaves every field at its
 * Java default, null for strings and 0.0 for doubles, so callers can fill fields by hand; the JSON
 * constructor instead demands every key. toString joins NUM_SERIE, NUM_ALBARAN and NOMB_CLI into
 * one line.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CDocs {
    public String NUM_SERIE;
    public String NUM_ALBARAN;
    public String FECHA;
    public String COD_CTA;
    public String TIPO_CTA;
    public String SU_REF;
    public String DEPENDIENTE;
    public String DIR_ENVIO;
    public String AGENTE;
    public String REPARTIDOR;
    public String FPAGO;
    public String FENVIO;
    public String NOMB_CLI;
    public String LOCAL;
    public String NIF_CLI;
    public String DESC_FPAGO;
    public String DESC_DEPENDIENTE;
    public String DESC_AGENTE;
    public String DESC_REPARTIDOR;
    public String DESC_FENVIO;
    public String DIR_1;
    public String DIR_2;
    public String POLIG_IND;
    public String COD_POSTAL_1;
    public String PROVINCIA_1;
    public String POBLACION_1;
    public String OBSERV;
    public String OBSERV_CLI;
    public String CONTACTO;
    public String EMAIL;
    public String TLF_1;
    public String TLF_2;
    public String TLF_M;
    public String TLF_F;
    public String TIPO_FACTURA;
    public String SERIE_FACTURA;
    public String NUM_FACTURA;
    public String COD_VEHICULO;
    public String DESC_VEHICULO;
    /**
     * Read with getDouble, which also accepts a numeric string such as "12.50" but throws
     * JSONException for text that is not a number.
     */
    public double IMP_TOTAL;
    public String FECHA_PAGO;
    public String NUM_CAJA;
    public String CAJA;
    /**
     * IMP_ENTREGAS through IMP_DEVOLVER are read as independent doubles; the class does not check
     * that they add up to IMP_TOTAL or relate to each other.
     */
    public double IMP_ENTREGAS;
    public double IMP_ENTREGADO;
    public double IMP_TARJETA;
    public double IMP_VALES;
    public double IMP_DEVOLVER;
    public String FECHA_CIERRE;
    public String USER_CIERRE;
    public String CONC_CIERRE;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    /**
     * For example, NUM_SERIE "A", NUM_ALBARAN "12" and NOMB_CLI "X" give "A-12 / X". On an object
     * from the empty constructor, string concatenation turns the nulls into "null-null / null".
     */
    @Override
    public String toString() {
        return this.NUM_SERIE + "-" + this.NUM_ALBARAN + " / " + this.NOMB_CLI;
    }
    
    public CDocs () {
    }

    /**
     * All 56 keys must be present and the six IMP_ keys must hold numbers. Otherwise JSONException
     * is thrown and no partial object is returned.
     */
    public CDocs (JSONObject jsonObject) throws JSONException {
        this.NUM_SERIE = jsonObject.getString("NUM_SERIE");
        this.NUM_ALBARAN = jsonObject.getString("NUM_ALBARAN");
        this.FECHA = jsonObject.getString("FECHA");
        this.COD_CTA = jsonObject.getString("COD_CTA");
        this.TIPO_CTA = jsonObject.getString("TIPO_CTA");
        this.SU_REF = jsonObject.getString("SU_REF");
        this.DEPENDIENTE = jsonObject.getString("DEPENDIENTE");
        this.DIR_ENVIO = jsonObject.getString("DIR_ENVIO");
        this.AGENTE = jsonObject.getString("AGENTE");
        this.REPARTIDOR = jsonObject.getString("REPARTIDOR");
        this.FPAGO = jsonObject.getString("FPAGO");
        this.FENVIO = jsonObject.getString("FENVIO");
        this.NOMB_CLI = jsonObject.getString("NOMB_CLI");
        this.LOCAL = jsonObject.getString("LOCAL");
        this.NIF_CLI = jsonObject.getString("NIF_CLI");
        this.DESC_FPAGO = jsonObject.getString("DESC_FPAGO");
        this.DESC_DEPENDIENTE = jsonObject.getString("DESC_DEPENDIENTE");
        this.DESC_AGENTE = jsonObject.getString("DESC_AGENTE");
        this.DESC_REPARTIDOR = jsonObject.getString("DESC_REPARTIDOR");
        this.DESC_FENVIO = jsonObject.getString("DESC_FENVIO");
        this.DIR_1 = jsonObject.getString("DIR_1");
        this.DIR_2 = jsonObject.getString("DIR_2");
        this.POLIG_IND = jsonObject.getString("POLIG_IND");
        this.COD_POSTAL_1 = jsonObject.getString("COD_POSTAL_1");
        this.PROVINCIA_1 = jsonObject.getString("PROVINCIA_1");
        this.POBLACION_1 = jsonObject.getString("POBLACION_1");
        this.OBSERV = jsonObject.getString("OBSERV");
        this.OBSERV_CLI = jsonObject.getString("OBSERV_CLI");
        this.CONTACTO = jsonObject.getString("CONTACTO");
        this.EMAIL = jsonObject.getString("EMAIL");
        this.TLF_1 = jsonObject.getString("TLF_1");
        this.TLF_2 = jsonObject.getString("TLF_2");
        this.TLF_M = jsonObject.getString("TLF_M");
        this.TLF_F = jsonObject.getString("TLF_F");
        this.TIPO_FACTURA = jsonObject.getString("TIPO_FACTURA");
        this.SERIE_FACTURA = jsonObject.getString("SERIE_FACTURA");
        this.NUM_FACTURA = jsonObject.getString("NUM_FACTURA");
        this.COD_VEHICULO = jsonObject.getString("COD_VEHICULO");
        this.DESC_VEHICULO = jsonObject.getString("DESC_VEHICULO");
        this.IMP_TOTAL = jsonObject.getDouble("IMP_TOTAL");
        this.FECHA_PAGO = jsonObject.getString("FECHA_PAGO");
        this.NUM_CAJA = jsonObject.getString("NUM_CAJA");
        this.CAJA = jsonObject.getString("CAJA");

        this.IMP_ENTREGAS = jsonObject.getDouble("IMP_ENTREGAS");
        this.IMP_ENTREGADO = jsonObject.getDouble("IMP_ENTREGADO");
        this.IMP_TARJETA = jsonObject.getDouble("IMP_TARJETA");
        this.IMP_VALES = jsonObject.getDouble("IMP_VALES");
        this.IMP_DEVOLVER = jsonObject.getDouble("IMP_DEVOLVER");
        // The closing fields FECHA_CIERRE, USER_CIERRE and CONC_CIERRE are plain strings, taken as
        // received with no date parsing.
        this.FECHA_CIERRE = jsonObject.getString("FECHA_CIERRE");
        this.USER_CIERRE = jsonObject.getString("USER_CIERRE");
        this.CONC_CIERRE = jsonObject.getString("CONC_CIERRE");

        this.TITLEEXTRA1 = jsonObject.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = jsonObject.getString("TITLEEXTRA2");
        this.EXTRA1 = jsonObject.getString("EXTRA1");
        this.EXTRA2 = jsonObject.getString("EXTRA2");
        this.PERMISO = jsonObject.getString("PERMISO");
    }
}
