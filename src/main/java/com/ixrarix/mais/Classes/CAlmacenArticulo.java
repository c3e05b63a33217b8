/*
 * Builds one warehouse-and-article record from a JSON object: text keys go to String fields,
 * numeric keys go to double fields through getDouble, and an optional image is decoded into a byte
 * array at the end. The numbers come in two parallel blocks with U and P prefixes plus nine
 * ATARIFA values and four I-prefixed counts, all taken as sent with no totals derived here.
 * toString joins warehouse code, article code and description for display. Any missing key, or a
 * numeric key whose value cannot be read as a number, throws JSONException and no object is
 * produced.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CAlmacenArticulo {

    /**
     * COD_ALMACEN and COD_ARTICULO together lead the display text; the class itself checks nothing
     * about uniqueness.
     */
    public String COD_ALMACEN;
    public String COD_ARTICULO;
    public String SURTIDO;
    public String UBICACION;
    public String UBICACIONE;
    public String MODULO;
    public double UROBA;
    public double UMALAS;
    public double UMAXIMO;
    public double UMINIMO;
    public double USTOCK_INICIAL;
    public double VALST_INICIAL;
    public double UROBA_INICIAL;
    public double UMALAS_INICIAL;
    public double UENTRADAS;
    public double USALIDAS;
    /**
     * Read directly from the JSON; nothing here derives it from USTOCK_INICIAL, UENTRADAS or
     * USALIDAS, so the values can only agree if the sender made them agree.
     */
    public double USTOCK_ACTUAL;
    public double UCOMPRAS;
    public double UVENTAS;
    public double UPTE_RECIBIR;
    public double UPTE_SERVIR;
    public double UPTET_RECIBIR;
    public double UPTET_SERVIR;
    public double UPRESUP_VENTAS;
    public double UPRESUP_COMPRAS;
    /**
     * Each P field mirrors a U field name for name (PROBA/UROBA through
     * PPRESUP_COMPRAS/UPRESUP_COMPRAS), except VALST_INICIAL, which has no P counterpart.
     */
    public double PROBA;
    public double PMALAS;
    public double PMAXIMO;
    public double PMINIMO;
    public double PSTOCK_INICIAL;
    public double PROBA_INICIAL;
    public double PMALAS_INICIAL;
    public double PENTRADAS;
    public double PSALIDAS;
    public double PSTOCK_ACTUAL;
    public double PCOMPRAS;
    public double PVENTAS;
    public double PPTE_RECIBIR;
    public double PPTE_SERVIR;
    public double PPTET_RECIBIR;
    public double PPTET_SERVIR;
    public double PPRESUP_VENTAS;
    public double PPRESUP_COMPRAS;
    /**
     * Exactly nine numbered values, each read by its own key; supporting another one means adding
     * both a field and a matching read in the constructor.
     */
    public double ATARIFA_1;
    public double ATARIFA_2;
    public double ATARIFA_3;
    public double ATARIFA_4;
    public double ATARIFA_5;
    public double ATARIFA_6;
    public double ATARIFA_7;
    public double ATARIFA_8;
    public double ATARIFA_9;
    public double IVUNIDADES;
    public double IVPIEZAS;
    public double ICUNIDADES;
    public double ICPIEZAS;
    public String FECHA_ALTA;
    public String FECHA_MODIF;
    public String DESC_ARTICULO;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;
    /**
     * The only field that can stay null after construction, so code that reads it must check for
     * null first.
     */
    public byte[] IMAGEN;

    /**
     * Example: warehouse "A1", article "0005" and description "Tornillo" give "A1-0005-Tornillo".
     */
    @Override
    public String toString() {
        return COD_ALMACEN + "-" + COD_ARTICULO + "-" + DESC_ARTICULO;
    }

    /**
     * Doubles have no fallback value: an absent or non-numeric key throws instead of defaulting to
     * zero.
     */
    public CAlmacenArticulo(JSONObject obj) throws JSONException {
        COD_ALMACEN = obj.getString("COD_ALMACEN");
        COD_ARTICULO = obj.getString("COD_ARTICULO");
        SURTIDO = obj.getString("SURTIDO");
        UBICACION = obj.getString("UBICACION");
        UBICACIONE = obj.getString("UBICACIONE");
        MODULO = obj.getString("MODULO");
        UROBA = obj.getDouble("UROBA");;
        UMALAS = obj.getDouble("UMALAS");
        UMAXIMO = obj.getDouble("UMAXIMO");
        UMINIMO = obj.getDouble("UMINIMO");
        USTOCK_INICIAL = obj.getDouble("USTOCK_INICIAL");
        VALST_INICIAL = obj.getDouble("VALST_INICIAL");
        UROBA_INICIAL = obj.getDouble("UROBA_INICIAL");;
        UMALAS_INICIAL = obj.getDouble("UMALAS_INICIAL");
        UENTRADAS = obj.getDouble("UENTRADAS");
        USALIDAS = obj.getDouble("USALIDAS");
        USTOCK_ACTUAL = obj.getDouble("USTOCK_ACTUAL");
        UCOMPRAS = obj.getDouble("UCOMPRAS");;
        UVENTAS = obj.getDouble("UVENTAS");
        UPTE_RECIBIR = obj.getDouble("UPTE_RECIBIR");
        UPTE_SERVIR = obj.getDouble("UPTE_SERVIR");
        UPTET_RECIBIR = obj.getDouble("UPTET_RECIBIR");
        UPTET_SERVIR = obj.getDouble("UPTET_SERVIR");
        UPRESUP_VENTAS = obj.getDouble("UPRESUP_VENTAS");;
        UPRESUP_COMPRAS = obj.getDouble("UPRESUP_COMPRAS");
        PROBA = obj.getDouble("PROBA");
        PMALAS = obj.getDouble("PMALAS");
        PMAXIMO = obj.getDouble("PMAXIMO");
        PMINIMO = obj.getDouble("PMINIMO");
        PSTOCK_INICIAL = obj.getDouble("PSTOCK_INICIAL");
        PROBA_INICIAL = obj.getDouble("PROBA_INICIAL");;
        PMALAS_INICIAL = obj.getDouble("PMALAS_INICIAL");
        PENTRADAS = obj.getDouble("PENTRADAS");
        PSALIDAS = obj.getDouble("PSALIDAS");
        PSTOCK_ACTUAL = obj.getDouble("PSTOCK_ACTUAL");
        PCOMPRAS = obj.getDouble("PCOMPRAS");;
        PVENTAS = obj.getDouble("PVENTAS");
        PPTE_RECIBIR = obj.getDouble("PPTE_RECIBIR");
        PPTE_SERVIR = obj.getDouble("PPTE_SERVIR");
        PPTET_RECIBIR = obj.getDouble("PPTET_RECIBIR");
        PPTET_SERVIR = obj.getDouble("PPTET_SERVIR");
        PPRESUP_VENTAS = obj.getDouble("PPRESUP_VENTAS");
        PPRESUP_COMPRAS = obj.getDouble("PPRESUP_COMPRAS");
        ATARIFA_1 = obj.getDouble("ATARIFA_1");
        ATARIFA_2 = obj.getDouble("ATARIFA_2");
        ATARIFA_3 = obj.getDouble("ATARIFA_3");
        ATARIFA_4 = obj.getDouble("ATARIFA_4");
        ATARIFA_5 = obj.getDouble("ATARIFA_5");
        ATARIFA_6 = obj.getDouble("ATARIFA_6");
        ATARIFA_7 = obj.getDouble("ATARIFA_7");
        ATARIFA_8 = obj.getDouble("ATARIFA_8");
        ATARIFA_9 = obj.getDouble("ATARIFA_9");
        IVUNIDADES = obj.getDouble("IVUNIDADES");
        IVPIEZAS = obj.getDouble("IVPIEZAS");
        ICUNIDADES = obj.getDouble("ICUNIDADES");
        ICPIEZAS = obj.getDouble("ICPIEZAS");
        FECHA_ALTA = obj.getString("FECHA_ALTA");
        FECHA_MODIF = obj.getString("FECHA_MODIF");
        DESC_ARTICULO = obj.getString("DESC_ARTICULO");
        TITLEEXTRA1 = obj.getString("TITLEEXTRA1");
        TITLEEXTRA2 = obj.getString("TITLEEXTRA2");
        EXTRA1 = obj.getString("EXTRA1");
        EXTRA2 = obj.getString("EXTRA2");
        PERMISO = obj.getString("PERMISO");

        // The image comes Base64-encoded; IMAGEN stays null when it is empty
        String ImagenEnc64 = obj.getString("IMAGEN");
        // The IMAGEN key must still be present even when empty, because getString above runs
        // unconditionally; only the decode step is skipped.
        if(!ImagenEnc64.isEmpty()) {
            IMAGEN = PUB.Base64(ImagenEnc64);
        }
    }
}
