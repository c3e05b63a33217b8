/*
 * Builds an article record from one JSON object of a query result. The constructor copies each key
 * into the public field of the same name, reading text with getString and numbers with getDouble,
 * and then turns the image text into bytes. The no-argument constructor leaves every field at its
 * default for callers that fill it by hand. toString gives the label shown for the record.
 */
package com.ixrarix.mais.Classes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase CArticulos, contiene toda la informacion para trabajar con los articulos
 */
public class CArticulos {
    /**
     * Fields are public and are read and written directly by callers; the JSON constructor fills
     * each one from the key spelled exactly like the field name.
     */
    public String COD_ARTICULO;
    public String DESC_ARTICULO;
    public String TIPO;
    public String FAMILIA;
    public String MARCA;
    public String GAMA;
    public String GRUPO;
    public String SUBGRUPO;
    public String SERIE;
    public String MODELO;
    public String ESTADO;
    public String TIPOIVA;
    public String PROV_HAB;
    public String REF_PROV;
    public String DESCTECNICA;
    public String DESCTECNICATXT;
    /**
     * The nine TARIFA values, like the other double fields, come from getDouble, so a key whose
     * value can't be read as a number makes the constructor throw JSONException.
     */
    public double TARIFA_1;
    public double TARIFA_2;
    public double TARIFA_3;
    public double TARIFA_4;
    public double TARIFA_5;
    public double TARIFA_6;
    public double TARIFA_7;
    public double TARIFA_8;
    public double TARIFA_9;
    public double PCOSTO;
    public double ULTDTO;
    public double ULTENTRADA;
    public double UD_RET;
    public double UD_CAJA;
    public double UD_PALET;
    public double USTOCK_ACTUAL;
    public double PTE_RECIBIR;
    public String FECHA_ULT_E;
    public String FECHA_ULT_S;
    public String ESPECIF_1;
    public String ESPECIF_2;
    public String ESPECIF_3;
    public String ESPECIF_4;
    public String ESPECIF_5;
    public String ESPECIF_6;
    public String ESPECIF_7;
    public String ESPECIF_8;
    public String ESPECIF_9;
    public String ESPECIF_10;
    public String COD_BARRAS;
    public String FEC_INIOFER;
    public String FECHA_OFERTA;
    public double PRECIO_OFERTA;
    public double POR_DTO;
    public String FECHA_DTO;
    public String FIFO;
    public String DESC_FAMILIA;
    public String DESC_MARCA;
    public String DESC_GAMA;
    public String DESC_SERIE;
    public String DESC_TIPOARTICULO;
    public String DESC_TIPOSIVA;
    public String DESC_ESTADO;
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;
    /**
     * Stays null when the IMAGEN text is empty, so callers must check for null before using it.
     */
    public byte[] IMAGEN;
    /**
     * Created empty at declaration rather than in a constructor, so both constructors leave it
     * non-null; the JSON constructor appends one entry per array element, in array order.
     */
    public List<byte[]> IMAGENES = new ArrayList<>();

    /**
     * Constructor para asignar los campos
     * @param json json con los datos de la consulta
     * @throws JSONException
     */
    public CArticulos(JSONObject json) throws JSONException {
        // Every key read below must be present; the first missing one stops construction with a
        // JSONException and no object is returned.
        this.COD_ARTICULO = json.getString("COD_ARTICULO");
        this.DESC_ARTICULO = json.getString("DESC_ARTICULO");
        this.TIPO = json.getString("TIPO");
        this.FAMILIA = json.getString("FAMILIA");
        this.MARCA = json.getString("MARCA");
        this.GAMA = json.getString("GAMA");
        this.GRUPO = json.getString("GRUPO");
        this.SUBGRUPO = json.getString("SUBGRUPO");
        this.SERIE = json.getString("SERIE");
        this.MODELO = json.getString("MODELO");
        this.ESTADO = json.getString("ESTADO");
        this.TIPOIVA = json.getString("TIPOIVA");
        this.PROV_HAB = json.getString("PROV_HAB");
        this.REF_PROV = json.getString("REF_PROV");
        this.DESCTECNICA = json.getString("DESCTECNICA");
        this.DESCTECNICATXT = json.getString("DESCTECNICATXT");
        this.TARIFA_1 = json.getDouble("TARIFA_1");
        this.TARIFA_2 = json.getDouble("TARIFA_2");
        this.TARIFA_3 = json.getDouble("TARIFA_3");
        this.TARIFA_4 = json.getDouble("TARIFA_4");
        this.TARIFA_5 = json.getDouble("TARIFA_5");
        this.TARIFA_6 = json.getDouble("TARIFA_6");
        this.TARIFA_7 = json.getDouble("TARIFA_7");
        this.TARIFA_8 = json.getDouble("TARIFA_8");
        this.TARIFA_9 = json.getDouble("TARIFA_9");
        this.PCOSTO = json.getDouble("PCOSTO");
        this.ULTDTO = json.getDouble("ULTDTO");
        this.ULTENTRADA = json.getDouble("ULTENTRADA");
        this.UD_RET = json.getDouble("UD_RET");
        this.UD_CAJA = json.getDouble("UD_CAJA");
        this.UD_PALET = json.getDouble("UD_PALET");
        this.USTOCK_ACTUAL = json.getDouble("USTOCK_ACTUAL");
        this.PTE_RECIBIR = json.getDouble("PTE_RECIBIR");
        this.FECHA_ULT_E = json.getString("FECHA_ULT_E");
        this.FECHA_ULT_S = json.getString("FECHA_ULT_S");
        this.ESPECIF_1 = json.getString("ESPECIF_1");
        this.ESPECIF_2 = json.getString("ESPECIF_2");
        this.ESPECIF_3 = json.getString("ESPECIF_3");
        this.ESPECIF_4 = json.getString("ESPECIF_4");
        this.ESPECIF_5 = json.getString("ESPECIF_5");
        this.ESPECIF_6 = json.getString("ESPECIF_6");
        this.ESPECIF_7 = json.getString("ESPECIF_7");
        this.ESPECIF_8 = json.getString("ESPECIF_8");
        this.ESPECIF_9 = json.getString("ESPECIF_9");
        this.ESPECIF_10 = json.getString("ESPECIF_10");
        this.COD_BARRAS = json.getString("COD_BARRAS");
        this.FEC_INIOFER = json.getString("FEC_INIOFER");
        this.FECHA_OFERTA = json.getString("FECHA_OFERTA");
        this.PRECIO_OFERTA = json.getDouble("PRECIO_OFERTA");
        this.POR_DTO = json.getDouble("POR_DTO");
        this.FECHA_DTO = json.getString("FECHA_DTO");
        this.FIFO = json.getString("FIFO");
        this.DESC_FAMILIA = json.getString("DESC_FAMILIA");
        this.DESC_MARCA = json.getString("DESC_MARCA");
        this.DESC_GAMA = json.getString("DESC_GAMA");
        this.DESC_SERIE = json.getString("DESC_SERIE");
        this.DESC_TIPOARTICULO = json.getString("DESC_TIPOARTICULO");
        this.DESC_TIPOSIVA = json.getString("DESC_TIPOSIVA");
        this.DESC_ESTADO = json.getString("DESC_ESTADO");
        this.TITLEEXTRA1 = json.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = json.getString("TITLEEXTRA2");
        this.EXTRA1 = json.getString("EXTRA1");
        this.EXTRA2 = json.getString("EXTRA2");
        this.PERMISO = json.getString("PERMISO");

        // The image arrives as text; only a non-empty value is passed to PUB.Base64, and the byte
        // array it returns becomes IMAGEN.
        String imagen = json.getString("IMAGEN");

        if (!imagen.isEmpty())
            this.IMAGEN = PUB.Base64(imagen);

        // IMAGENES holds the text of a JSON array rather than an array value, so it is read as a
        // string and parsed separately. The literal text null means no images and leaves the list
        // empty, while an empty string would reach the JSONArray parser and throw JSONException.
        String imagenes = json.getString("IMAGENES");
        if (!imagenes.equals("null")) {
            JSONArray jImagenes = new JSONArray(imagenes);
            // Each element must be an object with an IMG key; for example, text holding two such
            // objects adds two byte arrays, the first element first.
            for (int i = 0; i < jImagenes.length(); i++) {
                JSONObject jObject = jImagenes.getJSONObject(i);
                this.IMAGENES.add(PUB.Base64(jObject.getString("IMG")));
            }
        }
    }

    /**
     * Leaves all strings and IMAGEN null and all numbers at 0.0, with IMAGENES as an empty list.
     */
    public CArticulos() {

    }

    /**
     * Funcion toString, imprime el objeto
     *
     * @return String
     */
    public String toString() {
        // Joins code and description with a spaced dash, so A1 and Tornillo give A1 - Tornillo;
        // unset fields print as null.
        return this.COD_ARTICULO + " - " + this.DESC_ARTICULO;
    }
}
