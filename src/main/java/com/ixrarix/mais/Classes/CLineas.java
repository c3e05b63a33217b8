/*
 * Holds one document line row read by key from a JSONObject. Identifying and descriptive fields
 * are Strings, quantities, prices, percentages and amounts are doubles, and an optional image is
 * held as bytes. The amounts are stored as received; nothing here computes IMPORTE, BASE_IMP or
 * any tax amount from the percentages. The empty constructor leaves every field unset for callers
 * that fill it by hand, while the JSON constructor needs every key to be present.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CLineas {

    public String NUM_SERIE;
    public String NUM_ALBARAN;
    public String NUM_LINEA;
    public String COD_CTA;
    public String COD_ART;
    public String OBSERVACIONES;
    public String DESCRIPCION_TEC;
    public String DESCRIPCION;
    public String ALMACEN;
    public String FAMILIA;
    public String MARCA;
    public String GAMA;
    public String SERIE;
    public String MODELO;
    public String TIPO_IVA;
    public String TIPO_SERIE;
    public String TIPO_DOC;
    public double CANTIDAD;
    public double PR_VENTA;
    public double PR_SINIVA;
    public double POR_DTO_1;
    public double POR_DTO_2;
    public double POR_DTO_3;
    public double POR_DTO_4;
    public double IMP_DTO_1;
    public double IMP_DTO_2;
    public double IMP_DTO_3;
    public double IMP_DTO_4;
    public double IMPORTE;
    public double BASE_IMP;
    public double POR_IVA;
    public double POR_REC;
    public double IMP_IVA;
    public double IMP_REC;
    public double POR_IRPFB;
    public double POR_IRPFT;
    public double IMP_IRPFT;
    public double IMP_IRPFB;
    public double CAJAS;
    public double RETRACTIL;
    public double PALET;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    /**
     * Stays null unless the row's IMAGEN string is non-empty, so readers must check for null
     * before using the bytes.
     */
    public byte[] IMAGEN;

    @Override
    public String toString() {
        // Joins series and number with a hyphen, then article code and description, e.g. A-102 -
        // X7 - Desc; null fields print as null.
        return this.NUM_SERIE + "-" + this.NUM_ALBARAN + " - " + this.COD_ART + " - " + this.DESCRIPCION;
    }

    /**
     * Leaves doubles at 0.0 and the Strings and IMAGEN at null.
     */
    public CLineas() {

    }

    /**
     * Strings are read with getString and numbers with getDouble; the first missing or unreadable
     * key throws JSONException, and no instance is returned.
     */
    public CLineas(JSONObject row) throws JSONException {
        this.NUM_SERIE = row.getString("NUM_SERIE");
        this.NUM_ALBARAN = row.getString("NUM_ALBARAN");
        this.NUM_LINEA = row.getString("NUM_LINEA");
        this.COD_CTA = row.getString("COD_CTA");
        this.COD_ART = row.getString("COD_ART");
        this.OBSERVACIONES = row.getString("OBSERVACIONES");
        this.DESCRIPCION_TEC = row.getString("DESCRIPCION_TEC");
        this.DESCRIPCION = row.getString("DESCRIPCION");
        this.ALMACEN = row.getString("ALMACEN");
        this.FAMILIA = row.getString("FAMILIA");
        this.MARCA = row.getString("MARCA");
        this.GAMA = row.getString("GAMA");
        this.SERIE = row.getString("SERIE");
        this.MODELO = row.getString("MODELO");
        this.TIPO_IVA = row.getString("TIPO_IVA");
        this.TIPO_SERIE = row.getString("TIPO_SERIE");
        this.TIPO_DOC = row.getString("TIPO_DOC");
        this.CANTIDAD = row.getDouble("CANTIDAD");
        this.PR_VENTA = row.getDouble("PR_VENTA");
        this.PR_SINIVA = row.getDouble("PR_SINIVA");
        this.POR_DTO_1 = row.getDouble("POR_DTO_1");
        this.POR_DTO_2 = row.getDouble("POR_DTO_2");
        this.POR_DTO_3 = row.getDouble("POR_DTO_3");
        this.POR_DTO_4 = row.getDouble("POR_DTO_4");
        this.IMP_DTO_1 = row.getDouble("IMP_DTO_1");
        this.IMP_DTO_2 = row.getDouble("IMP_DTO_2");
        this.IMP_DTO_3 = row.getDouble("IMP_DTO_3");
        this.IMP_DTO_4 = row.getDouble("IMP_DTO_4");
        this.IMPORTE = row.getDouble("IMPORTE");
        this.BASE_IMP = row.getDouble("BASE_IMP");
        this.POR_IVA = row.getDouble("POR_IVA");
        this.POR_REC = row.getDouble("POR_REC");
        this.IMP_IVA = row.getDouble("IMP_IVA");
        this.IMP_REC = row.getDouble("IMP_REC");
        this.POR_IRPFB = row.getDouble("POR_IRPFB");
        this.POR_IRPFT = row.getDouble("POR_IRPFT");
        this.IMP_IRPFT = row.getDouble("IMP_IRPFT");
        this.IMP_IRPFB = row.getDouble("IMP_IRPFB");
        this.CAJAS = row.getDouble("CAJAS");
        this.RETRACTIL = row.getDouble("RETRACTIL");
        this.PALET = row.getDouble("PALET");
        this.TITLEEXTRA1 = row.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = row.getString("TITLEEXTRA2");
        this.EXTRA1 = row.getString("EXTRA1");
        this.EXTRA2 = row.getString("EXTRA2");
        this.PERMISO = row.getString("PERMISO");

        // IMAGEN is required as a key even when there is no image: an empty string skips decoding
        // and leaves IMAGEN null, while any other text goes through PUB.Base64.
        String base64 = row.getString("IMAGEN");
        if(!base64.isEmpty()) {
            this.IMAGEN = PUB.Base64(base64);
        }
    }
}
