/*
 * Builds a record from one JSON object by copying thirty-nine keys into public string fields of
 * the same names, and prints as DESC_DESESPECIAL. Nothing is converted or validated. The values
 * under POR_DTO_1 to POR_DTO_4, IMP_DTO, IMP_ESPECIAL, the CANTIDAD keys and the FECHA keys stay
 * strings exactly as received, so any parsing or comparison is left to the caller.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CDesEspeciales {
    public String TIPO_CUENTA;
    public String COD_CTAS;
    public String COD_AGRUPACIONES;
    public String COD_ARTICULOS;
    public String COD_FAMILIAS;
    public String CODIGO;
    public String DESC_DESESPECIAL;
    public String NOTAS;
    /**
     * The _I and _F fields are kept as separate strings; the constructor neither compares them nor
     * checks that one comes before the other.
     */
    public String AGRUPACION_I;
    public String AGRUPACION_F;
    public String DIRENV_I;
    public String DIRENV_F;
    public String MARCA_I;
    public String MARCA_F;
    public String GAMA_I;
    public String GAMA_F;
    public String SERIE_I;
    public String SERIE_F;
    public String COD_CLI_I;
    public String COD_CLI_F;
    public String COD_ARTICULO_I;
    public String COD_ARTICULO_F;
    public String FAMILIA_I;
    public String FAMILIA_F;
    public String FECHA_I;
    public String FECHA_F;
    public String POR_DTO_1;
    public String POR_DTO_2;
    public String POR_DTO_3;
    public String POR_DTO_4;
    public String IMP_DTO;
    public String IMP_ESPECIAL;
    public String CANTIDAD_I;
    public String CANTIDAD_F;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    /**
     * Returns DESC_DESESPECIAL unchanged, so a record whose description arrived empty prints as an
     * empty string.
     */
    @Override
    public String toString() {
        return this.DESC_DESESPECIAL;
    }
    
    /**
     * Every key must be present. The first absent one makes getString throw JSONException and no
     * object is produced, so a payload lacking even NOTAS rejects the whole record.
     */
    public CDesEspeciales (JSONObject jsonObject) throws JSONException {
        this.TIPO_CUENTA = jsonObject.getString("TIPO_CUENTA");
        this.COD_CTAS = jsonObject.getString("COD_CTAS");
        this.COD_AGRUPACIONES = jsonObject.getString("COD_AGRUPACIONES");
        this.COD_ARTICULOS = jsonObject.getString("COD_ARTICULOS");
        this.COD_FAMILIAS = jsonObject.getString("COD_FAMILIAS");
        this.CODIGO = jsonObject.getString("CODIGO");
        this.DESC_DESESPECIAL = jsonObject.getString("DESC_DESESPECIAL");
        this.NOTAS = jsonObject.getString("NOTAS");
        this.AGRUPACION_I = jsonObject.getString("AGRUPACION_I");
        this.AGRUPACION_F = jsonObject.getString("AGRUPACION_F");
        this.DIRENV_I = jsonObject.getString("DIRENV_I");
        this.DIRENV_F = jsonObject.getString("DIRENV_F");
        this.MARCA_I = jsonObject.getString("MARCA_I");
        this.MARCA_F = jsonObject.getString("MARCA_F");
        this.GAMA_I = jsonObject.getString("GAMA_I");
        this.GAMA_F = jsonObject.getString("GAMA_F");
        this.SERIE_I = jsonObject.getString("SERIE_I");
        this.SERIE_F = jsonObject.getString("SERIE_F");
        this.COD_CLI_I = jsonObject.getString("COD_CLI_I");
        this.COD_CLI_F = jsonObject.getString("COD_CLI_F");
        this.COD_ARTICULO_I = jsonObject.getString("COD_ARTICULO_I");
        this.COD_ARTICULO_F = jsonObject.getString("COD_ARTICULO_F");
        this.FAMILIA_I = jsonObject.getString("FAMILIA_I");
        this.FAMILIA_F = jsonObject.getString("FAMILIA_F");
        this.FECHA_I = jsonObject.getString("FECHA_I");
        this.FECHA_F = jsonObject.getString("FECHA_F");
        // The four POR_DTO values and the two IMP values stay strings. CDocs reads its IMP_
        // amounts with getDouble, but nothing here checks that these values are numeric.
        this.POR_DTO_1 = jsonObject.getString("POR_DTO_1");
        this.POR_DTO_2 = jsonObject.getString("POR_DTO_2");
        this.POR_DTO_3 = jsonObject.getString("POR_DTO_3");
        this.POR_DTO_4 = jsonObject.getString("POR_DTO_4");
        this.IMP_DTO = jsonObject.getString("IMP_DTO");
        this.IMP_ESPECIAL = jsonObject.getString("IMP_ESPECIAL");
        this.CANTIDAD_I = jsonObject.getString("CANTIDAD_I");
        this.CANTIDAD_F = jsonObject.getString("CANTIDAD_F");
        this.TITLEEXTRA1 = jsonObject.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = jsonObject.getString("TITLEEXTRA2");
        this.EXTRA1 = jsonObject.getString("EXTRA1");
        this.EXTRA2 = jsonObject.getString("EXTRA2");
        this.PERMISO = jsonObject.getString("PERMISO");
    }
}
