/*
 * Decodes one record from a JSONObject into public fields named after its keys, reading POR_DTO,
 * PR_PROMO, CANT_1 and CANT_2 as doubles and keeping all other values as text. The constructor
 * reads every key and throws JSONException at the first one that is absent. IMAGEN is the one
 * field not copied directly: its text is passed through PUB.Base64 to get bytes, and is skipped
 * when empty. toString combines COD_PROMOCION, COD_ARTICULO and DESC_ARTICULO.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CPromociones {
    public String COD_PROMOCION, COD_ALMACEN, COD_ARTICULO, DESC_PROMO, DESC_ARTICULO, SERIE_PROMO;
    public String TIPO_PROMO, TIPO_PAGINA, NUM_PAGINA, MENSAJE, TIPO_IVA;
    public double POR_DTO, PR_PROMO, CANT_1, CANT_2;
    /**
     * PR_COMPRA, CPOR_DTO and CANTCOMPRA repeat with suffixes 2 to 4 as four parallel groups, all
     * kept as strings with no numeric check.
     */
    public String PR_COMPRA, CPOR_DTO, CANTCOMPRA;
    public String PR_COMPRA2, CPOR_DTO2, CANTCOMPRA2;
    public String PR_COMPRA3, CPOR_DTO3, CANTCOMPRA3;
    public String PR_COMPRA4, CPOR_DTO4, CANTCOMPRA4;
    public String USTO_INICIAL, USTO_FINAL, PSTO_INICIAL, PSTO_FINAL;
    public String UCOMPRA, UVENTA, PCOMPRA, PVENTA;
    public String EUR_COMPRA, EUR_VENTA;
    public String FECHA_ALTA, FECHA_MODIF;
    public String VEN_FINI, VEN_FFIN;
    public String TITLEEXTRA1, TITLEEXTRA2, EXTRA1, EXTRA2, PERMISO;
    /**
     * Stays null when the JSON IMAGEN value is an empty string, so readers must check for null
     * before using the bytes.
     */
    public byte[] IMAGEN;

    @Override
    public String toString() {
        // The separators differ: " - " after the promotion code but a bare "-" after the article
        // code, e.g. "P1 - A20-Tornillo".
        return COD_PROMOCION+" - "+COD_ARTICULO+"-"+DESC_ARTICULO;
    }

    /**
     * Each key must exist; the first absent one throws JSONException and no instance is returned.
     */
    public CPromociones(JSONObject j) throws JSONException {
        COD_PROMOCION   =   j.getString("COD_PROMOCION");
        COD_ALMACEN     =   j.getString("COD_ALMACEN");
        COD_ARTICULO    =   j.getString("COD_ARTICULO");
        DESC_PROMO      =   j.getString("DESC_PROMO");
        DESC_ARTICULO   =   j.getString("DESC_ARTICULO");
        SERIE_PROMO     =   j.getString("SERIE_PROMO");
        TIPO_PROMO      =   j.getString("TIPO_PROMO");
        TIPO_PAGINA     =   j.getString("TIPO_PAGINA");
        NUM_PAGINA      =   j.getString("NUM_PAGINA");
        MENSAJE         =   j.getString("MENSAJE");
        TIPO_IVA        =   j.getString("TIPO_IVA");
        POR_DTO         =   j.getDouble("POR_DTO");
        PR_PROMO        =   j.getDouble("PR_PROMO");
        CANT_1          =   j.getDouble("CANT_1");
        CANT_2          =   j.getDouble("CANT_2");
        PR_COMPRA       =   j.getString("PR_COMPRA");
        CPOR_DTO        =   j.getString("CPOR_DTO");
        CANTCOMPRA      =   j.getString("CANTCOMPRA");
        PR_COMPRA2      =   j.getString("PR_COMPRA2");
        CPOR_DTO2       =   j.getString("CPOR_DTO2");
        CANTCOMPRA2     =   j.getString("CANTCOMPRA2");
        PR_COMPRA3      =   j.getString("PR_COMPRA3");
        CPOR_DTO3       =   j.getString("CPOR_DTO3");
        CANTCOMPRA3     =   j.getString("CANTCOMPRA3");
        PR_COMPRA4      =   j.getString("PR_COMPRA4");
        CPOR_DTO4       =   j.getString("CPOR_DTO4");
        CANTCOMPRA4     =   j.getString("CANTCOMPRA4");
        USTO_INICIAL    =   j.getString("USTO_INICIAL");
        USTO_FINAL      =   j.getString("USTO_FINAL");
        PSTO_INICIAL    =   j.getString("PSTO_INICIAL");
        PSTO_FINAL      =   j.getString("PSTO_FINAL");
        UCOMPRA         =   j.getString("UCOMPRA");
        UVENTA          =   j.getString("UVENTA");
        PCOMPRA         =   j.getString("PCOMPRA");
        PVENTA          =   j.getString("PVENTA");
        EUR_COMPRA      =   j.getString("EUR_COMPRA");
        EUR_VENTA       =   j.getString("EUR_VENTA");
        FECHA_ALTA      =   j.getString("FECHA_ALTA");
        FECHA_MODIF     =   j.getString("FECHA_MODIF");
        VEN_FINI        =   j.getString("VEN_FINI");
        VEN_FFIN        =   j.getString("VEN_FFIN");
        TITLEEXTRA1     =   j.getString("TITLEEXTRA1");
        TITLEEXTRA2     =   j.getString("TITLEEXTRA2");
        EXTRA1          =   j.getString("EXTRA1");
        EXTRA2          =   j.getString("EXTRA2");
        PERMISO         =   j.getString("PERMISO");

        // IMAGEN must still be present as a key when there is no image; an absent key throws like
        // every other field, while an empty value is allowed.
        String img = j.getString("IMAGEN");
        // Checking for empty avoids calling PUB.Base64 on an empty string and leaves IMAGEN null
        // for the no-image case.
        if (!img.isEmpty()) {
            IMAGEN = PUB.Base64(img);
        }
    }
}
