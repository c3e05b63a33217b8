/*
 * Turns one JSON object into a flat record of 48 public String fields by reading each key with
 * getString in the constructor, and gives the record a display text through toString. The fields
 * are filled once, in declaration order, and nothing else in the class reads or changes them
 * afterwards. Codes such as FAMILIA, MARCA, GAMA, SERIE, COLOR and COD_ARTICULO arrive with their
 * DESC_ partners in the same object, so no lookup is done here. A missing key makes the
 * constructor throw JSONException, so the caller never gets a half-filled object.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CActivos {
    public String TIPO_CTA;
    public String COD_CTA;
    public String ANIO;
    public String COD_ACTIVO;
    public String FECHA_ALBARAN;
    public String SERIE_ALBARAN;
    public String NUM_ALBARAN;
    public String COD_ARTICULO;
    public String DESCRIPCION;
    public String NUM_SERIE;
    public String MODELO;
    public String FECHA_CAD;
    public String LOTE;
    public String SERIE;
    public String COLOR;
    public String FAMILIA;
    public String MARCA;
    public String GAMA;
    /**
     * Quantities, prices, the discount and the amount are kept as Strings exactly as received,
     * unlike the double fields in CAcumulado, so any arithmetic on them needs parsing first.
     */
    public String CANTIDAD;
    public String PRECIO;
    public String POR_DTO;
    public String IMPORTE;
    /**
     * Dates such as FIN_GARANTIA, FECHA_CAD, FEC_COI and FEC_COF stay unparsed text, so comparing
     * or sorting them depends on the sender's format.
     */
    public String FIN_GARANTIA;
    public String GARANTIA;
    public String OBSERV;
    public String FORMATO;
    public String VELOCIDAD;
    public String VOLUMEN;
    public String MANTEN;
    public String FEC_COI;
    public String FEC_COF;
    public String PRECIOA;
    public String PRECIOB;
    public String PRECIOC;
    public String COMENTARIOS;
    public String REF_INTERN;
    public String DESC_ARTICULO;
    public String DESC_FAMILIA;
    public String DESC_MARCA;
    public String DESC_GAMA;
    public String DESC_SERIE;
    public String DESC_COLOR;
    public String DESCP_SERIE;
    /**
     * TITLEEXTRA1/TITLEEXTRA2 sit beside EXTRA1/EXTRA2, and the same four fields plus PERMISO
     * appear in several other record classes here.
     */
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;


    /**
     * Lists that show these objects display only DESCRIPCION, so two assets with the same
     * description look identical there.
     */
    @Override
    public String toString(){return DESCRIPCION;}

    /**
     * Every key is required: the first absent one throws and stops construction, so adding a field
     * means the server must send that key too.
     */
    public CActivos(JSONObject obj) throws JSONException {
        TIPO_CTA = obj.getString("TIPO_CTA");
        COD_CTA = obj.getString("COD_CTA");
        ANIO = obj.getString("ANIO");
        COD_ACTIVO = obj.getString("COD_ACTIVO");
        FECHA_ALBARAN = obj.getString("FECHA_ALBARAN");   ;
        SERIE_ALBARAN = obj.getString("SERIE_ALBARAN");
        NUM_ALBARAN = obj.getString("NUM_ALBARAN");
        COD_ARTICULO = obj.getString("COD_ARTICULO");
        DESCRIPCION = obj.getString("DESCRIPCION");
        NUM_SERIE = obj.getString("NUM_SERIE");
        MODELO = obj.getString("MODELO");   ;
        FECHA_CAD = obj.getString("FECHA_CAD");
        LOTE = obj.getString("LOTE");
        SERIE = obj.getString("SERIE");
        COLOR = obj.getString("COLOR");
        FAMILIA = obj.getString("FAMILIA");
        MARCA = obj.getString("MARCA");
        GAMA = obj.getString("GAMA")  ;
        CANTIDAD = obj.getString("CANTIDAD");
        PRECIO = obj.getString("PRECIO");
        POR_DTO = obj.getString("POR_DTO");
        IMPORTE = obj.getString("IMPORTE");
        FIN_GARANTIA = obj.getString("FIN_GARANTIA");
        GARANTIA = obj.getString("GARANTIA");
        OBSERV = obj.getString("OBSERV")  ;
        FORMATO = obj.getString("FORMATO");
        VELOCIDAD = obj.getString("VELOCIDAD");
        VOLUMEN = obj.getString("VOLUMEN");
        MANTEN = obj.getString("MANTEN");
        FEC_COI = obj.getString("FEC_COI");
        FEC_COF = obj.getString("FEC_COF");
        PRECIOA = obj.getString("PRECIOA")  ;
        PRECIOB = obj.getString("PRECIOB");
        PRECIOC = obj.getString("PRECIOC");
        COMENTARIOS = obj.getString("COMENTARIOS");
        REF_INTERN = obj.getString("REF_INTERN");
        DESC_ARTICULO = obj.getString("DESC_ARTICULO");
        DESC_FAMILIA = obj.getString("DESC_FAMILIA");
        DESC_MARCA = obj.getString("DESC_MARCA")  ;
        DESC_GAMA = obj.getString("DESC_GAMA");
        DESC_SERIE = obj.getString("DESC_SERIE");
        DESC_COLOR = obj.getString("DESC_COLOR");
        DESCP_SERIE = obj.getString("DESCP_SERIE");
        TITLEEXTRA1 = obj.getString("TITLEEXTRA1");
        TITLEEXTRA2 = obj.getString("TITLEEXTRA2");
        EXTRA1 = obj.getString("EXTRA1")  ;
        EXTRA2 = obj.getString("EXTRA2");
        PERMISO = obj.getString("PERMISO");



    }

}
