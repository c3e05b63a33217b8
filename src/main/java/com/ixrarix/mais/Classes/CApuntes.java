/*
 * Reads one entry from a JSON object into String fields, except IMPORTE, which is the only value
 * parsed as a double. Flags such as PUNTEADO, IVACANCELADO, ES_IVA, METALICO and SEGURO stay raw
 * strings that this class never interprets. toString identifies the entry by CANAL, ASIENTO and
 * APUNTE, and every key is required, so a missing one throws JSONException from the constructor.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CApuntes {

    public String CANAL;
    public String ASIENTO;
    public String APUNTE;
    /**
     * Kept as text beside IMPORTE; nothing here combines the two, so IMPORTE is stored exactly as
     * sent whatever TIPO_DH holds.
     */
    public String TIPO_DH;
    public String COD_CUENTA;
    public String CONTRAPARTIDA;
    public String COD_CONCEPTO;
    public String TIPO;
    public String NUM_DOC;
    public String CONCEPTO;
    public String ENLACE;
    public String FECHA;
    public String FECHA_VALOR;
    public String PERSONAL;
    public String TIPO_FACTURA;
    public String SERIE_FACTURA;
    public String NUM_FACTURA;
    public String PUNTEADO;
    public String EJERCICIO_ACT;
    public String IVACANCELADO;
    /**
     * A non-numeric IMPORTE in the JSON makes construction fail with JSONException.
     */
    public double IMPORTE ;
    public String BBDD_ORIGEN;
    public String REF_ORIGEN;
    public String NUM_ORDEN;
    public String NUM_PAGINA;
    public String ES_IVA;
    public String CONT_COBRO;
    public String METALICO;
    public String SEGURO;
    public String ARLOCAL;
    public String TRINMUEBLE;
    /**
     * A second entry number pair, read separately from ASIENTO and APUNTE and not linked to them
     * here.
     */
    public String ASIENTO_DIARIO;
    public String APUNTE_DIARIO;
    public String IVA_SN;

    /**
     * CANAL "C1", ASIENTO "120" and APUNTE "3" give "C1 - 120-3"; the last separator is a char
     * appended to a String.
     */
    @Override
    public String toString(){
        return CANAL + " - " + ASIENTO + '-' + APUNTE;
    }

    public CApuntes(JSONObject obj) throws JSONException {
        CANAL = obj.getString("CANAL");
        ASIENTO = obj.getString("ASIENTO");
        APUNTE = obj.getString("APUNTE");
        TIPO_DH = obj.getString("TIPO_DH");
        COD_CUENTA = obj.getString("COD_CUENTA");
        CONTRAPARTIDA = obj.getString("CONTRAPARTIDA");
        COD_CONCEPTO = obj.getString("COD_CONCEPTO");
        TIPO = obj.getString("TIPO")  ;
        NUM_DOC = obj.getString("NUM_DOC");
        CONCEPTO = obj.getString("CONCEPTO");
        ENLACE = obj.getString("ENLACE");
        FECHA = obj.getString("FECHA") ;
        FECHA_VALOR = obj.getString("FECHA_VALOR");
        PERSONAL = obj.getString("PERSONAL");
        TIPO_FACTURA = obj.getString("TIPO_FACTURA");
        SERIE_FACTURA =obj.getString("SERIE_FACTURA");
        NUM_FACTURA = obj.getString("NUM_FACTURA")  ;
        PUNTEADO = obj.getString("PUNTEADO");
        EJERCICIO_ACT = obj.getString("EJERCICIO_ACT");
        IVACANCELADO = obj.getString("IVACANCELADO");
        IMPORTE = obj.getDouble("IMPORTE") ;
        BBDD_ORIGEN = obj.getString("BBDD_ORIGEN");
        REF_ORIGEN = obj.getString("REF_ORIGEN");
        NUM_ORDEN = obj.getString("NUM_ORDEN");
        NUM_PAGINA = obj.getString("NUM_PAGINA")  ;
        ES_IVA = obj.getString("ES_IVA");
        CONT_COBRO = obj.getString("CONT_COBRO");
        METALICO = obj.getString("METALICO");
        SEGURO = obj.getString("SEGURO");
        ARLOCAL = obj.getString("ARLOCAL");
        TRINMUEBLE =obj.getString("TRINMUEBLE");
        ASIENTO_DIARIO = obj.getString("ASIENTO_DIARIO")  ;
        APUNTE_DIARIO = obj.getString("APUNTE_DIARIO");
        IVA_SN = obj.getString("IVA_SN");
    }
}
