/*
 * Turns the JSON text returned by PUB's fetch methods into typed model lists for the rest of the
 * app. Most Get methods hand their filters to a matching PUB method, parse the reply as a
 * JSONObject, read its "Data" array and build one model object per row. A JSONException anywhere
 * on that path is printed and the method returns its starting value (an empty list, "" or null),
 * so a failed reply looks the same as one with no rows. GetCFG and GetEmpresas also write into
 * PUB's static fields, and several methods read PUB.USER, so the signed-in user must be stored in
 * PUB before those run. The Set methods forward their arguments to PUB writers, and a few of them
 * read back a JSONRETURN text from the first row.
 */
package com.ixrarix.mais.Classes;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has only static methods and no fields, so it keeps no state of its own; anything
 * shared between calls lives in PUB.
 */
public class GET {
    /**
     * Looks up one article code but still returns a list: an item exists at index 0 only when the
     * reply had at least one row, so check the size before reading it.
     */
    public static ArrayList<CArticulos> GetArticulo(String articulo) {
        ArrayList<CArticulos> ARTICULO = new ArrayList<>();
        try {
            // PUB.getArticulo supplies the raw reply text; if that text is not a JSON object, the
            // constructor throws JSONException and control jumps to the catch below.
            JSONObject obj = new JSONObject(PUB.getArticulo(articulo));
            JSONArray jsonArray = obj.getJSONArray("Data");
            // The array is sized from the reply, so each row gets exactly one slot; with zero rows
            // the loop never runs and an empty list is returned.
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                // Each row's JSONObject goes to the CArticulos constructor, which decides which
                // keys it reads. A row that is not an object makes getJSONObject throw, and the
                // whole batch is dropped.
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            // The list is replaced only after every row has converted, so a failure part-way
            // through returns the empty list from the start rather than a partial one.
            ARTICULO = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            // The stack trace is the only record of the failure; the method still returns normally
            // with whatever value it had before the throw.
            e.printStackTrace();
        }
        return ARTICULO;
    }

    /**
     * Free-text article search: texto is the search term, and offset is passed to PUB.getListArts
     * unchanged, so PUB decides how it pages the results.
     */
    public static ArrayList<CArticulos> GetListArts(String texto, int offset) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            // Both arguments are forwarded as they are; an empty texto is not special-cased here.
            JSONObject obj = new JSONObject(PUB.getListArts(texto, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * articulo names the reference item whose alternatives are listed; texto and offset narrow and
     * page that list on the PUB side.
     */
    public static ArrayList<CArticulos> GetListArtsAlternativos(String articulo, String texto, int offset) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            // Rows are parsed with the same CArticulos constructor as a plain search, so
            // alternatives and search results share one model.
            JSONObject obj = new JSONObject(PUB.getListArtsAlternativos(articulo, texto, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * Has the same (String, String, int) shape as GetListArtsAlternativos but calls
     * PUB.getListArtsRelacionados; mixing the two up at a call site still compiles.
     */
    public static ArrayList<CArticulos> GetListArtsRelacionados(String articulo, String texto, int offset) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getListArtsRelacionados(articulo, texto, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * One of a set of filtered article listings (marca, gama, serie, estado, familia, panel) that
     * take a code, a text and an offset and differ only in the PUB call they make.
     */
    public static ArrayList<CArticulos> GetArticulosMarca(String MARCA, String texto, int offset) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            // MARCA is forwarded in first place, ahead of texto and offset, matching the order
            // PUB.getArticulosMarca takes.
            JSONObject obj = new JSONObject(PUB.getArticulosMarca(MARCA, texto, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * The GAMA code is forwarded as given; a null or empty code is not special-cased here, so PUB
     * decides what it means.
     */
    public static ArrayList<CArticulos> GetArticulosGama(String GAMA, String texto, int offset) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getArticulosGama(GAMA, texto, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * Filters articles by SERIE through PUB.getArticulosSerie; the result is parsed exactly as in
     * the other article listings.
     */
    public static ArrayList<CArticulos> GetArticulosSerie(String SERIE, String texto, int offset) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getArticulosSerie(SERIE, texto, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * ESTADO is the filter code here; GetEstadosArticulos further down lists the CEstados rows
     * such a code could come from.
     */
    public static ArrayList<CArticulos> GetArticulosEstado(String ESTADO, String texto, int offset) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getArticulosEstado(ESTADO, texto, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * Filters by FAMILIA; GetFamilias further down lists CFamilias rows with the same (code, text,
     * offset) arguments.
     */
    public static ArrayList<CArticulos> GetArticulosFamilia(String FAMILIA, String texto, int offset) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getArticulosFamilia(FAMILIA, texto, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * Filters articles by PANEL through PUB.getArticulosPanel; the rows are CArticulos like the
     * other article listings.
     */
    public static ArrayList<CArticulos> GetArticulosPanel(String PANEL, String texto, int offset) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getArticulosPanel(PANEL, texto, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * Arguments run SERIE, ARTICULO, TEXTO, matching PUB.getArtDocs; rows become CDocs rather than
     * CArticulos even though one filter is an article.
     */
    public static ArrayList<CDocs> GetArticulosDoc(String SERIE, String ARTICULO, String TEXTO, int offset) {
        ArrayList<CDocs> docs = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getArtDocs(SERIE, ARTICULO, TEXTO, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CDocs[] rs = new CDocs[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CDocs(jsonArray.getJSONObject(ii));
            }
            docs = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return docs;
    }

    /**
     * All eighteen filters are forwarded to PUB.getDocumentos by position. Adding, removing or
     * reordering a parameter here must be matched there. TIPO_SERIE and TIPO_DOCUMENTO are separate
     * arguments, and so are DESDE/HASTA and SERIE_INICIO/SERIE_FIN; swapping one pair still compiles
     * because every filter is a String.
     */
    public static ArrayList<CDocs> GetDocumentos(String SERIE, String DOCUMENTO, String CUENTA, String ESTADO, String TIPO_SERIE,
                                                 String TIPO_DOCUMENTO, String ARTICULO, String AGENTE, String POBLACION, String PROVINCIA, String DEPENDIENTE,
                                                 String ZONA, String REPARTIDOR, String DESDE, String HASTA, String SERIE_INICIO, String SERIE_FIN, String TEXTO, int offset) {
        // docs starts empty so every exit path, including a parse failure, returns a list the
        // caller can iterate.
        ArrayList<CDocs> docs = new ArrayList<>();
        try {
            // Nineteen values travel in one call, with offset last after TEXTO, as in the other
            // paged lookups.
            JSONObject obj = new JSONObject(PUB.getDocumentos(SERIE, DOCUMENTO, CUENTA, ESTADO, TIPO_SERIE, TIPO_DOCUMENTO, ARTICULO, AGENTE, POBLACION, PROVINCIA, DEPENDIENTE, ZONA, REPARTIDOR, DESDE, HASTA, SERIE_INICIO, SERIE_FIN, TEXTO, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CDocs[] rs = new CDocs[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                // Rows become CDocs, the same model GetDocumentosCTA, GetDocumentosFactura and
                // GetDocumentosCaja build, so a document row parses the same whatever filter
                // produced it.
                rs[ii] = new CDocs(jsonArray.getJSONObject(ii));
            }
            docs = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return docs;
    }

    public static ArrayList<CDocs> GetDocumentosCTA(String SERIE, String CUENTA, String ESTADO, String TEXTO, int offset) {
        ArrayList<CDocs> docs = new ArrayList<>();
        // A null SERIE skips the request entirely and returns an empty list. An empty string is
        // not caught by this check and is still sent.
        if (SERIE != null) {
            try {
                // Reached only with a non-null SERIE; CUENTA, ESTADO and TEXTO are not checked and
                // go to PUB.getDocsCTA as they are.
                JSONObject obj = new JSONObject(PUB.getDocsCTA(SERIE, CUENTA, ESTADO, TEXTO, offset));
                JSONArray jsonArray = obj.getJSONArray("Data");
                CDocs[] rs = new CDocs[jsonArray.length()];
                for (int ii = 0; ii < rs.length; ii++) {
                    rs[ii] = new CDocs(jsonArray.getJSONObject(ii));
                }
                // As elsewhere, the list is replaced only after every row has converted, so a bad
                // row yields an empty result.
                docs = new ArrayList<>(Arrays.asList(rs));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return docs;
    }

    /**
     * SERIE comes first here, as in GetDocumentosCTA. Arguments are
     * forwarded in the order given.
     */
    public static ArrayList<CDocs> GetDocumentosFactura(String SERIE, String FACTURA, String TIPO, String TEXTO, int offset) {
        ArrayList<CDocs> docs = new ArrayList<>();
        try {
            // FACTURA is a second key next to SERIE, and TIPO follows it; PUB.getDocumentosFactura
            // receives them in exactly that order.
            JSONObject obj = new JSONObject(PUB.getDocumentosFactura(SERIE, FACTURA, TIPO, TEXTO, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CDocs[] rs = new CDocs[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CDocs(jsonArray.getJSONObject(ii));
            }
            docs = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return docs;
    }

    /**
     * FECHA sits after SERIE and CAJA in this signature. Keep call sites in step with this order.
     */
    public static ArrayList<CDocs> GetDocumentosCaja(String SERIE, String CAJA, String FECHA, String TEXTO, int offset) {
        ArrayList<CDocs> docs = new ArrayList<>();
        try {
            // SERIE, CAJA and FECHA are forwarded unchanged; GetCajaDia takes the same three
            // values but builds CCajaDia rows instead of CDocs.
            JSONObject obj = new JSONObject(PUB.getDocsCaja(SERIE, CAJA, FECHA, TEXTO, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CDocs[] rs = new CDocs[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CDocs(jsonArray.getJSONObject(ii));
            }
            docs = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return docs;
    }

    /**
     * Unlike GetDocumentos, TIPO comes first here and SERIE second, and rows are built as
     * CFacturas; DESDE and HASTA are forwarded in that order just before TEXTO.
     */
    public static ArrayList<CFacturas> GetFacturas(String TIPO, String SERIE, String FACTURA, String CUENTA, String ESTADO, String AGENTE,
                                                   String DESDE, String HASTA, String TEXTO, int offset) {
        ArrayList<CFacturas> facturas = new ArrayList<>();
        try {
            // All ten arguments keep their declared order in the PUB call, so adding a filter
            // means changing both signatures together.
            JSONObject obj = new JSONObject(PUB.getFacturas(TIPO, SERIE, FACTURA, CUENTA, ESTADO, AGENTE, DESDE, HASTA, TEXTO, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CFacturas[] rs = new CFacturas[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CFacturas(jsonArray.getJSONObject(ii));
            }
            facturas = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return facturas;
    }

    /**
     * Thirteen string filters plus offset are forwarded by position. DESDE/HASTA are a
     * separate pair, passed in the same order as declared.
     */
    public static ArrayList<CRecibos> GetRecibos(String AÑO,String SERIE,String FACTURA,String TIPO,String USUARIO,
                                                 String CUENTA,String DFECHA,String ESTADO,String REMESA,String AGENTE,
                                                 String DESDE,String HASTA,String TEXTO,int offset) {
        ArrayList<CRecibos> recibos = new ArrayList<>();
        try {
            // AÑO is a legal Java identifier; it stays readable only while the file is compiled
            // with a matching source encoding.
            JSONObject obj = new JSONObject(PUB.getRecibos(AÑO, SERIE, FACTURA, TIPO, USUARIO, CUENTA, DFECHA, ESTADO,REMESA,AGENTE,DESDE, HASTA, TEXTO, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CRecibos[] rs = new CRecibos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                // Each row becomes a CRecibos; SetLiquidar further down acts on a single RECIBO
                // with an amount.
                rs[ii] = new CRecibos(jsonArray.getJSONObject(ii));
            }
            recibos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recibos;
    }

    /**
     * POPUP and TEXTO pass straight through to PUB.getFIFO; this method does no filtering itself.
     */
    public static ArrayList<CFIFO> GetFIFO(String ENTRADA, String SALIDA, String ARTICULO, String TARIFA, String USUARIO, boolean POPUP, String TEXTO, int offset) {
        ArrayList<CFIFO> fifo = new ArrayList<>();
        try {
            // ENTRADA and SALIDA are separate string arguments forwarded ahead of ARTICULO;
            // swapping them at a call site still compiles.
            JSONObject obj = new JSONObject(PUB.getFIFO(ENTRADA, SALIDA, ARTICULO, TARIFA, USUARIO, POPUP, TEXTO, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CFIFO[] rs = new CFIFO[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CFIFO(jsonArray.getJSONObject(ii));
            }
            fifo = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fifo;
    }

    /**
     * No offset: every series for the given TIPO and CUENTA comes back in one reply.
     */
    public static ArrayList<CSerieAlbaranes> GetSeriesAlbaranes(String TIPO, String CUENTA) {
        ArrayList<CSerieAlbaranes> series = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getSerieAlbaranes(TIPO, CUENTA));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CSerieAlbaranes[] rs = new CSerieAlbaranes[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CSerieAlbaranes(jsonArray.getJSONObject(ii));
            }
            series = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return series;
    }

    /**
     * Mirrors GetSeriesAlbaranes with the same (TIPO, CUENTA) arguments but calls
     * PUB.getSerieFacturas and builds CSerieFacturas.
     */
    public static ArrayList<CSerieFacturas> GetSeriesFacturas(String TIPO, String CUENTA) {
        ArrayList<CSerieFacturas> series = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getSerieFacturas(TIPO, CUENTA));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CSerieFacturas[] rs = new CSerieFacturas[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CSerieFacturas(jsonArray.getJSONObject(ii));
            }
            series = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return series;
    }

    /**
     * GRUPO and CLAVE are both forwarded; this method does not require either to be set.
     */
    public static ArrayList<CArchivos> GetArchivos(String GRUPO, String CLAVE, String USUARIO, String TEXTO, int offset) {
        ArrayList<CArchivos> archivos = new ArrayList<>();
        try {
            // USUARIO is an explicit argument here rather than read from PUB.USER, unlike GetPDF,
            // so the caller chooses which user value is sent.
            JSONObject obj = new JSONObject(PUB.getArchivos(GRUPO, CLAVE, USUARIO, TEXTO, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArchivos[] rs = new CArchivos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArchivos(jsonArray.getJSONObject(ii));
            }
            archivos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return archivos;
    }

    /**
     * TIPO, CUENTA and ARTICULO are all forwarded together with TEXTO and offset; none of them is
     * checked for null or empty here.
     */
    public static ArrayList<CDesEspeciales> GetDesEspeciales(String TIPO, String CUENTA, String ARTICULO, String TEXTO, int offset) {
        ArrayList<CDesEspeciales> descuentos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getDesEspeciales(TIPO, CUENTA, ARTICULO, TEXTO, offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CDesEspeciales[] rs = new CDesEspeciales[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CDesEspeciales(jsonArray.getJSONObject(ii));
            }
            descuentos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return descuentos;
    }

    /**
     * No arguments and no paging: the whole CAlmacenes set arrives in one reply.
     */
    public static ArrayList<CAlmacenes> GetAlmacenes() {
        ArrayList<CAlmacenes> almacenes = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getAlmacenes());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CAlmacenes[] rs = new CAlmacenes[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CAlmacenes(jsonArray.getJSONObject(ii));
            }
            // addAll on the empty list gives the same result as replacing it, and because it runs
            // only after the loop succeeds, a failure still leaves the list empty.
            almacenes.addAll(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return almacenes;
    }

    /**
     * ALMACEN, ARTICULO and TEXTO are forwarded with the offset; each row becomes a
     * CAlmacenArticulo.
     */
    public static ArrayList<CAlmacenArticulo> GetAlmacenArticulo(String ALMACEN,String ARTICULO,String TEXTO,int offset) {
        ArrayList<CAlmacenArticulo> almacenArticulos = new ArrayList<>();
        try {
            // The ALMACEN and ARTICULO pair comes before TEXTO and offset, in the same order as
            // the PUB call.
            JSONObject obj = new JSONObject(PUB.getAlmacenArticulo(ALMACEN,ARTICULO,TEXTO,offset));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CAlmacenArticulo[] rs = new CAlmacenArticulo[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CAlmacenArticulo(jsonArray.getJSONObject(ii));
            }
            almacenArticulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return almacenArticulos;
    }

    /**
     * No offset parameter: every row for the CUENTA is returned in one list.
     */
    public static ArrayList<CAcumulado> GetAcumulado(String CUENTA) {
        ArrayList<CAcumulado> acumulado = new ArrayList<>();
        try {
            // CUENTA is the only filter; a null or empty value is passed on unchanged.
            JSONObject obj = new JSONObject(PUB.getAcumulado(CUENTA));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CAcumulado[] rs = new CAcumulado[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CAcumulado(jsonArray.getJSONObject(ii));
            }
            acumulado = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return acumulado;
    }

    /**
     * The last argument is named PAGINA rather than offset; it is forwarded unchanged, so whether
     * it counts pages or rows is decided by PUB.getApuntes.
     */
    public static ArrayList<CApuntes> GetApuntes(String CUENTA,String DESDE,String HASTA,String TEXTO,int PAGINA) {
        ArrayList<CApuntes> apuntes = new ArrayList<>();
        try {
            // DESDE and HASTA are passed in declared order between CUENTA and TEXTO; swapping them
            // at a call site still compiles because both are strings.
            JSONObject obj = new JSONObject(PUB.getApuntes(CUENTA,DESDE,HASTA,TEXTO,PAGINA));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CApuntes[] rs = new CApuntes[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CApuntes(jsonArray.getJSONObject(ii));
            }
            apuntes = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apuntes;
    }

    /**
     * Downloads one stored file and writes it into a MAIS folder under external storage, using
     * FILENAME or a numbered variant of it. Returns null when the reply does not parse or has no
     * rows. An IOException while writing is printed and also gives null.
     */
    public static File GetFile(String FILENAME,String TIPO,String CUENTA,String CODIGO) {
        File file = null;
        try {
            // TIPO, CUENTA and CODIGO select the stored file on the PUB side; FILENAME is never
            // sent and is used only to name the local copy.
            JSONObject obj = new JSONObject(PUB.getFile(TIPO,CUENTA,CODIGO));
            JSONArray jsonArray = obj.getJSONArray("Data");
            // Only the first row is read, and its IMAGEN text is turned into bytes by PUB.Base64;
            // an empty Data array makes getJSONObject(0) throw, which leaves file null.
            byte[] rs = PUB.Base64(jsonArray.getJSONObject(0).getString("IMAGEN"));
            // The folder is built under Environment.getExternalStorageDirectory, so writing there
            // needs the app's storage access.
            String AppFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MAIS";
            File DStorage = new File(AppFolder, FILENAME);
            File directory = new File(AppFolder);
            // mkdirs also creates any missing parents; its result is not checked, so a failure
            // shows up only when the FileOutputStream cannot open.
            if (!directory.exists()) directory.mkdirs();

            // MimeTypeMap.getFileExtensionFromUrl returns an empty string when it finds no
            // extension it accepts; the next line then falls back to the text after the last dot.
            String ext = MimeTypeMap.getFileExtensionFromUrl(DStorage.toString());
            // The lastIndexOf('.') > 0 test skips names with no dot and names whose only dot is
            // the first character, so ".profile" keeps an empty ext while "report.pdf" yields
            // "pdf".
            if (ext.isEmpty() && FILENAME.lastIndexOf('.') > 0) ext = FILENAME.substring(FILENAME.lastIndexOf('.') + 1);
            String tempname;
            int i = 1;
            // Append " (n)" to the original name until it no longer clashes with an existing file
            while (DStorage.exists()) {
                // The base name is rebuilt from FILENAME on every pass, so suffixes do not stack:
                // the names tried are "report (1).pdf", then "report (2).pdf", never "report (1)
                // (2).pdf".
                tempname = ext.isEmpty() ? FILENAME : FILENAME.replace("." + ext, "");
                // With no extension the counter goes at the very end, so "notes" becomes "notes
                // (1)", then "notes (2)".
                tempname += " (" + i + ")" + (ext.isEmpty() ? "" : "." + ext);
                DStorage = new File(AppFolder, tempname);
                // i counts attempts; the loop ends at the first candidate name that does not exist
                // in the folder yet.
                i++;
            }

            // file is set before writing so that a successful write returns this path; the catch
            // below clears it again if the write fails.
            file = DStorage;
            try {
                // FileOutputStream creates the file at the chosen path, and the inner finally
                // closes the stream even when write throws.
                FileOutputStream fos = new FileOutputStream(DStorage.getPath());
                try {
                    fos.write(rs);
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The file that FileOutputStream created is not deleted here; only the returned
                // reference is cleared to null.
                file = null;
            }
        } catch (JSONException e) {
            // Parse failures happen before any file is opened, so in this branch nothing is
            // written and null is returned.
            e.printStackTrace();
        }
        return file;
    }

    /**
     * ACTIVO is the only boolean and is forwarded as is; BUSQUEDA plays the part TEXTO has in the
     * other lookups, and OFFSET comes last.
     */
    public static ArrayList<CContactos> GetContactos(String FILTRO,String CUENTA,String TIPO,boolean ACTIVO,String BUSQUEDA,int OFFSET) {
        ArrayList<CContactos> contactos = new ArrayList<>();
        try {
            // FILTRO, CUENTA and TIPO precede ACTIVO in the PUB call exactly as in this signature.
            JSONObject obj = new JSONObject(PUB.getContactos(FILTRO,CUENTA,TIPO,ACTIVO,BUSQUEDA,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CContactos[] rs = new CContactos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CContactos(jsonArray.getJSONObject(ii));
            }
            contactos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contactos;
    }

    /**
     * TIPO and CUENTA are forwarded as strings with no check here.
     */
    public static ArrayList<CCuentas> GetCuentas(String TIPO,String CUENTA,String AGENTE,String AGRUPACION,String BUSQUEDA,int OFFSET) {
        ArrayList<CCuentas> cuentas = new ArrayList<>();
        try {
            // AGENTE and AGRUPACION narrow the list further, and BUSQUEDA is the free-text term
            // forwarded just before OFFSET.
            JSONObject obj = new JSONObject(PUB.getCuentas(TIPO,CUENTA,AGENTE,AGRUPACION,BUSQUEDA,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CCuentas[] rs = new CCuentas[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CCuentas(jsonArray.getJSONObject(ii));
            }
            cuentas = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cuentas;
    }

    /**
     * INTERES, TIPO, CUENTA and TEXTO are forwarded with OFFSET; each row becomes a
     * CDatosInteres.
     */
    public static ArrayList<CDatosInteres> GetDatosInteres(String INTERES,String TIPO,String CUENTA,String TEXTO,int OFFSET) {
        ArrayList<CDatosInteres> interes = new ArrayList<>();
        try {
            // SetDatoInteres further down writes records keyed by the same INTERES, TIPO and
            // CUENTA values that are read here.
            JSONObject obj = new JSONObject(PUB.getDatosInteres(INTERES,TIPO,CUENTA,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CDatosInteres[] rs = new CDatosInteres[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CDatosInteres(jsonArray.getJSONObject(ii));
            }
            interes = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return interes;
    }

    /**
     * ROL, TIPO and CUENTA are forwarded in that order along with
     * INCIDENCIA and TEXTO.
     */
    public static ArrayList<CIncidencias> GetIncidencias(String ROL,String TIPO,String CUENTA,String INCIDENCIA,String TEXTO,int OFFSET) {
        ArrayList<CIncidencias> incidencias = new ArrayList<>();
        try {
            // SetIncidencia further down writes with TIPO, CUENTA and INCIDENCIA as well, but
            // takes no ROL.
            JSONObject obj = new JSONObject(PUB.getIncidencias(ROL,TIPO,CUENTA,INCIDENCIA,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CIncidencias[] rs = new CIncidencias[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CIncidencias(jsonArray.getJSONObject(ii));
            }
            incidencias = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return incidencias;
    }

    /**
     * Each row becomes a CCuotas; TIPO, CUENTA and TEXTO are forwarded unchanged.
     */
    public static ArrayList<CCuotas> GetCuotas(String TIPO,String CUENTA,String TEXTO,int OFFSET) {
        ArrayList<CCuotas> cuotas = new ArrayList<>();
        try {
            // Shares its (TIPO, CUENTA, TEXTO, OFFSET) shape with GetActivos and GetDirEnvios, so
            // a call meant for one of them still compiles against the others.
            JSONObject obj = new JSONObject(PUB.getCuotas(TIPO,CUENTA,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CCuotas[] rs = new CCuotas[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CCuotas(jsonArray.getJSONObject(ii));
            }
            cuotas = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cuotas;
    }

    /**
     * Each row becomes a CActivos; TIPO, CUENTA and TEXTO are forwarded unchanged.
     */
    public static ArrayList<CActivos> GetActivos(String TIPO,String CUENTA,String TEXTO,int OFFSET) {
        ArrayList<CActivos> activos = new ArrayList<>();
        try {
            // Same argument shape as GetCuotas; only the PUB call and the CActivos model differ.
            JSONObject obj = new JSONObject(PUB.getActivos(TIPO,CUENTA,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CActivos[] rs = new CActivos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CActivos(jsonArray.getJSONObject(ii));
            }
            activos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return activos;
    }

    /**
     * Each row becomes a CDirEnvio; CUENTA is forwarded as given.
     */
    public static ArrayList<CDirEnvio> GetDirEnvios(String TIPO,String CUENTA,String TEXTO,int OFFSET) {
        ArrayList<CDirEnvio> direcciones = new ArrayList<>();
        try {
            // The PUB method is getDirEnvio, singular, while this wrapper is GetDirEnvios; the
            // rows become CDirEnvio.
            JSONObject obj = new JSONObject(PUB.getDirEnvio(TIPO,CUENTA,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CDirEnvio[] rs = new CDirEnvio[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CDirEnvio(jsonArray.getJSONObject(ii));
            }
            direcciones = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return direcciones;
    }

    /**
     * No arguments and no paging: the full CTiposInteres list comes back in one reply.
     */
    public static ArrayList<CTiposInteres> GetTiposInteres() {
        ArrayList<CTiposInteres> tipos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getTiposInteres());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CTiposInteres[] rs = new CTiposInteres[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CTiposInteres(jsonArray.getJSONObject(ii));
            }
            tipos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tipos;
    }

    /**
     * Nine string filters plus OFFSET are forwarded by position. DESDE and HASTA are distinct
     * arguments.
     */
    public static ArrayList<CLineas> GetLineas(String FILTRO,String DOCUMENTO,String CGAMA,String CUENTA,String AGENTE,String ARTICULO,
                                               String DESDE,String HASTA,String TEXTO,int OFFSET) {
        ArrayList<CLineas> lineas = new ArrayList<>();
        try {
            // CGAMA sits third, between DOCUMENTO and CUENTA, and DESDE and HASTA sit just before
            // TEXTO; all ten values keep their declared positions.
            JSONObject obj = new JSONObject(PUB.getLineas(FILTRO,DOCUMENTO,CGAMA,CUENTA,AGENTE,ARTICULO,DESDE,HASTA,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CLineas[] rs = new CLineas[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CLineas(jsonArray.getJSONObject(ii));
            }
            lineas = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lineas;
    }

    /**
     * Unlike the list methods, "Data" is read as a single string, not an array. Besides the
     * arguments, PUB.USER.USUARIO and PUB.USER.ADMINISTRADOR are sent, so PUB.USER must be
     * set first. Returns "" when the reply does not parse or has no string "Data".
     */
    public static String GetPDF(String TIPO,String ANIO,String TIPO_CTA,String CUENTA,String SERIE,String NUMERO,String NIF,String TIPO_FACTURA) {
        // pdf stays "" on any parse failure, so callers must treat "" as no document.
        String pdf = "";
        try {
            // The current user's USUARIO and ADMINISTRADOR are inserted after NIF, so
            // TIPO_FACTURA, eighth in this signature, is tenth in the PUB call.
            JSONObject obj = new JSONObject(PUB.getPDF(TIPO,ANIO,TIPO_CTA,CUENTA,SERIE,NUMERO,NIF,PUB.USER.USUARIO,PUB.USER.ADMINISTRADOR, TIPO_FACTURA));
            // The whole Data value is returned as one string; turning that text into a file is
            // left to the caller.
            pdf = obj.getString("Data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pdf;
    }

    /**
     * PERSONAL and TIPO are forwarded; each row becomes a CHorarioTemp.
     */
    public static ArrayList<CHorarioTemp> GetHorarioTemp(String PERSONAL,String TIPO) {
        ArrayList<CHorarioTemp> horarios = new ArrayList<>();
        try {
            // PERSONAL and TIPO are the only filters and there is no offset, so the full set for
            // that pair comes back at once.
            JSONObject obj = new JSONObject(PUB.getHorarioTemp(PERSONAL,TIPO));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CHorarioTemp[] rs = new CHorarioTemp[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CHorarioTemp(jsonArray.getJSONObject(ii));
            }
            horarios = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return horarios;
    }

    /**
     * TIPO, SERIE and CUENTA are forwarded; each row becomes a CInforme.
     */
    public static ArrayList<CInforme> GetInforme(String TIPO,String SERIE,String CUENTA) {
        ArrayList<CInforme> informe = new ArrayList<>();
        try {
            // No paging here: every CInforme row for the TIPO, SERIE and CUENTA trio arrives in a
            // single reply.
            JSONObject obj = new JSONObject(PUB.getInforme(TIPO,SERIE,CUENTA));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CInforme[] rs = new CInforme[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CInforme(jsonArray.getJSONObject(ii));
            }
            informe = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return informe;
    }

    /**
     * No arguments; each row becomes a CEmpresaMAIS and nothing is stored in PUB, unlike
     * GetEmpresas.
     */
    public static ArrayList<CEmpresaMAIS> GetEmpresaMAIS() {
        ArrayList<CEmpresaMAIS> empresa = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getEmpresaMAIS());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CEmpresaMAIS[] rs = new CEmpresaMAIS[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CEmpresaMAIS(jsonArray.getJSONObject(ii));
            }
            empresa = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return empresa;
    }

    /**
     * Loads the configuration and copies its settings into PUB's static fields instead of
     * returning them; PUB.USER must be set first, because the last step reads and may change
     * PUB.USER.TARIFA.
     */
    public static void GetCFG() {
        try {
            JSONObject obj = new JSONObject(PUB.getCFG());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CCFG[] rs = new CCFG[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CCFG(jsonArray.getJSONObject(ii));
            }
            // Only the first row is used; with no rows, PUB keeps its current settings and
            // PUB.USER is left untouched.
            if (rs.length == 0) return;
            CCFG CFG = rs[0];

            // The four EMAIL_*_PEDIDOS values are copied field by field, so PUB keeps no reference
            // to the CFG object itself.
            PUB.EMAIL_USER_PEDIDOS = CFG.EMAIL_USER_PEDIDOS;
            PUB.EMAIL_HOST_PEDIDOS = CFG.EMAIL_HOST_PEDIDOS;
            PUB.EMAIL_PORT_PEDIDOS = CFG.EMAIL_PORT_PEDIDOS;
            PUB.EMAIL_PASS_PEDIDOS = CFG.EMAIL_PASS_PEDIDOS;
            // The names differ on this line: CFG.AVISAR_PEDIDO feeds PUB.AVISAR_PEDIDOS.
            PUB.AVISAR_PEDIDOS = CFG.AVISAR_PEDIDO;
            // LIMITPAGE, IMG_COMPRESS and HASFIFO hold their new values in PUB only once this
            // method has run.
            PUB.LIMITPAGE = CFG.LIMITPAGE;
            PUB.IMG_COMPRESS = CFG.IMG_COMPRESS;
            PUB.HASFIFO = CFG.HASFIFO;
            // TARIFA_ADMINISTRADOR is copied before the check below, which must see the freshly
            // loaded value.
            PUB.TARIFA_ADMINISTRADOR = CFG.TARIFA_ADMINISTRADOR;

            // A user with TARIFA 0 and ADMINISTRADOR "S" gets the configured tariff: with
            // TARIFA_ADMINISTRADOR 3, PUB.USER.TARIFA becomes 3. A non-zero TARIFA or a flag other
            // than "S" is left as it is, and ADMINISTRADOR must not be null because equals is
            // called on it.
            if (PUB.USER.TARIFA == 0 && PUB.USER.ADMINISTRADOR.equals("S")) {
                PUB.USER.TARIFA = PUB.TARIFA_ADMINISTRADOR;
            }

        } catch (JSONException e) {
            // Any parse failure happens before the assignments above, so PUB keeps its earlier
            // settings.
            e.printStackTrace();
        }
    }

    /**
     * Takes no arguments because the filter is PUB.USER.CODIGO, so PUB.USER must be set before the
     * call.
     */
    public static ArrayList<CPersonal> GetAgente() {
        ArrayList<CPersonal> agentes = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getAgente(PUB.USER.CODIGO));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CPersonal[] rs = new CPersonal[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CPersonal(jsonArray.getJSONObject(ii));
            }
            agentes = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return agentes;
    }

    /**
     * CODIGO, TEXTO and OFFSET are forwarded; each row becomes a CPersonal, the same type
     * GetAgente returns.
     */
    public static ArrayList<CPersonal> GetPersonal(String CODIGO,String TEXTO,int OFFSET) {
        ArrayList<CPersonal> personal = new ArrayList<>();
        try {
            // Unlike GetAgente, CODIGO comes from the caller rather than from PUB.USER, and TEXTO
            // and OFFSET allow searching and paging.
            JSONObject obj = new JSONObject(PUB.getPersonal(CODIGO,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CPersonal[] rs = new CPersonal[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CPersonal(jsonArray.getJSONObject(ii));
            }
            personal = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return personal;
    }

    /**
     * CATEGORIA and BLOG are forwarded as strings alongside TEXTO and OFFSET.
     */
    public static ArrayList<CNoticia> GetNoticias(String CATEGORIA,String BLOG,String TEXTO,int OFFSET) {
        ArrayList<CNoticia> noticias = new ArrayList<>();
        try {
            // CATEGORIA and BLOG are forwarded in that order; each row becomes a CNoticia.
            JSONObject obj = new JSONObject(PUB.getNoticias(CATEGORIA,BLOG,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CNoticia[] rs = new CNoticia[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CNoticia(jsonArray.getJSONObject(ii));
            }
            noticias = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return noticias;
    }

    /**
     * Rows are parsed as CArticulos, the same model as the article searches above, with TIPO and
     * CUENTA as filters and OFFSET for paging.
     */
    public static ArrayList<CArticulos> GetPrepedido(String TIPO,String CUENTA,int OFFSET) {
        ArrayList<CArticulos> prepedido = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getPrepedido(TIPO,CUENTA,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            prepedido = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return prepedido;
    }

    /**
     * ALMACEN, UBICACION and TEXTO are forwarded; each row becomes a CArticulos.
     */
    public static ArrayList<CArticulos> GetArticulosUbicacion(String ALMACEN,String UBICACION,String TEXTO,int OFFSET) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            // ALMACEN comes before UBICACION in both this signature and the PUB call.
            JSONObject obj = new JSONObject(PUB.getArticulosUbicacion(ALMACEN,UBICACION,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * FORMATO and TEXTO are forwarded; each row becomes a CArticulos.
     */
    public static ArrayList<CArticulos> GetArticulosFormato(String FORMATO,String TEXTO,int OFFSET) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            // FORMATO is the only code filter; GetFormatoArticulos further down lists
            // CFormatoArticulo rows from a separate PUB call.
            JSONObject obj = new JSONObject(PUB.getArticulosFormato(FORMATO,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * EAN is the only filter and there is no offset; an empty list means no row matched or the
     * reply did not parse, and several matching rows are all returned.
     */
    public static ArrayList<CArticulos> GetEAN(String EAN) {
        ArrayList<CArticulos> articulos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getEAN(EAN));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArticulos[] rs = new CArticulos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArticulos(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * Each row becomes a CArtTrasAlmacenes for the given TRASPASO.
     */
    public static ArrayList<CArtTrasAlmacenes> GetArtTraspasosAlmacenes(String TRASPASO,String TEXTO,int OFFSET) {
        ArrayList<CArtTrasAlmacenes> articulos = new ArrayList<>();
        try {
            // The PUB method is getArtTrasAlmacenes; TRASPASO comes first, followed by TEXTO and
            // OFFSET.
            JSONObject obj = new JSONObject(PUB.getArtTrasAlmacenes(TRASPASO,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CArtTrasAlmacenes[] rs = new CArtTrasAlmacenes[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CArtTrasAlmacenes(jsonArray.getJSONObject(ii));
            }
            articulos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articulos;
    }

    /**
     * FILTRO is forwarded unchanged to PUB.getHorario; GetServerDate further down builds the same
     * CHorario type from a different call.
     */
    public static ArrayList<CHorario> GetHorario(String PERSONAL,String FILTRO,int OFFSET) {
        ArrayList<CHorario> horarios = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getHorario(PERSONAL,FILTRO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CHorario[] rs = new CHorario[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CHorario(jsonArray.getJSONObject(ii));
            }
            horarios = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return horarios;
    }

    /**
     * Reads PUB.getJSONEmpresasAPP and builds CEmpresaPanel rows; unlike GetEmpresas it writes
     * nothing to PUB.
     */
    public static ArrayList<CEmpresaPanel> GetEmpresasAPP() {
        ArrayList<CEmpresaPanel> empresas = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getJSONEmpresasAPP());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CEmpresaPanel[] rs = new CEmpresaPanel[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CEmpresaPanel(jsonArray.getJSONObject(ii));
            }
            empresas = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return empresas;
    }

    /**
     * CODIGO and BUSCAR are forwarded with OFFSET; each row becomes a CAltas.
     */
    public static ArrayList<CAltas> GetAltas(String CODIGO,String BUSCAR,int OFFSET) {
        ArrayList<CAltas> datos = new ArrayList<>();
        try {
            // BUSCAR plays the free-text role that TEXTO has elsewhere and is forwarded before
            // OFFSET.
            JSONObject obj = new JSONObject(PUB.getJSONAltas(CODIGO,BUSCAR,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CAltas[] rs = new CAltas[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CAltas(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Catalogue lookups such as this one take a code (here FAMILIA), TEXTO and OFFSET and differ
     * only in the PUB call and the model built.
     */
    public static ArrayList<CFamilias> GetFamilias(String FAMILIA,String TEXTO,int OFFSET) {
        ArrayList<CFamilias> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getFamilias(FAMILIA,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CFamilias[] rs = new CFamilias[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CFamilias(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Same (code, TEXTO, OFFSET) catalogue shape as GetFamilias, calling PUB.getMarcas and
     * building CMarcas.
     */
    public static ArrayList<CMarcas> GetMarcas(String MARCA,String TEXTO,int OFFSET) {
        ArrayList<CMarcas> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getMarcas(MARCA,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CMarcas[] rs = new CMarcas[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CMarcas(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Same shape again, through PUB.getGamas into CGamas; GetArticulosGama filters articles by a
     * GAMA argument.
     */
    public static ArrayList<CGamas> GetGamas(String GAMA,String TEXTO,int OFFSET) {
        ArrayList<CGamas> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getGamas(GAMA,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CGamas[] rs = new CGamas[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CGamas(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Lists CSeries through PUB.getSeries; SERIE is forwarded as given, with no check for null or
     * empty.
     */
    public static ArrayList<CSeries> GetSeries(String SERIE,String TEXTO,int OFFSET) {
        ArrayList<CSeries> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getSeries(SERIE,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CSeries[] rs = new CSeries[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CSeries(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * The wrapper says EstadosArticulos while the model is CEstados; GetEstadosDocumentos further
     * down uses its own CEstadosDocumentos model.
     */
    public static ArrayList<CEstados> GetEstadosArticulos(String ESTADO,String TEXTO,int OFFSET) {
        ArrayList<CEstados> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getEstadosArticulos(ESTADO,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CEstados[] rs = new CEstados[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CEstados(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * CUENTA is forwarded as an extra string between NIVELES and TEXTO.
     */
    public static ArrayList<CPlanContable> GetPlanContable(String NIVELES,String CUENTA,String TEXTO,int OFFSET) {
        ArrayList<CPlanContable> datos = new ArrayList<>();
        try {
            // NIVELES is forwarded as a string, not a number, so any numeric meaning is left to
            // PUB.getPlanContable.
            JSONObject obj = new JSONObject(PUB.getPlanContable(NIVELES,CUENTA,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CPlanContable[] rs = new CPlanContable[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CPlanContable(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * DESDE comes before FFIN in both this signature and the forwarded call. Swapping them at a
     * call site still compiles.
     */
    public static ArrayList<CLiquidaciones> GetLiquidaciones(String TIPO,String DESDE,String FFIN,String TEXTO,int OFFSET) {
        ArrayList<CLiquidaciones> datos = new ArrayList<>();
        try {
            // TIPO comes first, then DESDE and FFIN in declared order, then TEXTO and OFFSET.
            JSONObject obj = new JSONObject(PUB.getLiquidaciones(TIPO,DESDE,FFIN,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CLiquidaciones[] rs = new CLiquidaciones[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CLiquidaciones(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Only free text and an offset: there is no code filter, so all CPromociones rows are
     * candidates.
     */
    public static ArrayList<CPromociones> GetPromociones(String TEXTO,int OFFSET) {
        ArrayList<CPromociones> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getPromociones(TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CPromociones[] rs = new CPromociones[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CPromociones(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Same text-and-offset shape as GetPromociones, through PUB.getUbicaciones into CUbicaciones.
     */
    public static ArrayList<CUbicaciones> GetUbicaciones(String TEXTO,int OFFSET) {
        ArrayList<CUbicaciones> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getUbicaciones(TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CUbicaciones[] rs = new CUbicaciones[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CUbicaciones(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Text-and-offset lookup through PUB.getFormatoArticulo; each row becomes a CFormatoArticulo.
     */
    public static ArrayList<CFormatoArticulo> GetFormatoArticulos(String TEXTO,int OFFSET) {
        ArrayList<CFormatoArticulo> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getFormatoArticulo(TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CFormatoArticulo[] rs = new CFormatoArticulo[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CFormatoArticulo(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * USUARIO is passed explicitly here rather than read from PUB.USER; FILTRO and TEXTO follow
     * it.
     */
    public static ArrayList<CPlanning> GetPlanning(String USUARIO,String FILTRO,String TEXTO,int OFFSET) {
        ArrayList<CPlanning> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getPlanning(USUARIO,FILTRO,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CPlanning[] rs = new CPlanning[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CPlanning(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    public static ArrayList<CLogs> GetLogs(String FILTROTIPO,String DFECHA,String HFECHA,String TEXTO,int OFFSET) {
        ArrayList<CLogs> datos = new ArrayList<>();
        try {
            // Slashes in both dates become dashes before sending, so "dd/mm/yyyy" is passed as
            // "dd-mm-yyyy". replace is called on DFECHA and HFECHA, so neither may be null, or a
            // NullPointerException escapes the JSONException catch.
            JSONObject obj = new JSONObject(PUB.getLogs(FILTROTIPO,DFECHA.replace("/","-"),HFECHA.replace("/","-"),TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CLogs[] rs = new CLogs[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CLogs(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * ORIGEN, DESTINO, ARTICULO and TEXTO are forwarded with OFFSET; each row becomes a
     * CTrasAlmacenes.
     */
    public static ArrayList<CTrasAlmacenes> GetTrasAlmacenes(String ORIGEN,String DESTINO,String ARTICULO,String TEXTO,int OFFSET) {
        ArrayList<CTrasAlmacenes> datos = new ArrayList<>();
        try {
            // ORIGEN comes before DESTINO in both this signature and the PUB call; swapping them
            // at a call site still compiles.
            JSONObject obj = new JSONObject(PUB.getTrasAlmacenes(ORIGEN,DESTINO,ARTICULO,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CTrasAlmacenes[] rs = new CTrasAlmacenes[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CTrasAlmacenes(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Refreshes PUB's company lists as a side effect: PUB.EMPRESASSTRING is filled with each row's
     * toString and PUB.EMPRESAS is replaced with the parsed rows.
     */
    public static ArrayList<CEmpresas> GetEmpresas() {
        ArrayList<CEmpresas> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getEmpresas());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CEmpresas[] rs = new CEmpresas[jsonArray.length()];
            // The string list is cleared before the loop, so a failure part-way through leaves it
            // with only the rows read so far while PUB.EMPRESAS keeps its previous value.
            PUB.EMPRESASSTRING.clear();
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CEmpresas(jsonArray.getJSONObject(ii));
                // Strings are added in row order, so after a full run index n in EMPRESASSTRING
                // describes the same row as index n in PUB.EMPRESAS.
                PUB.EMPRESASSTRING.add(rs[ii].toString());
            }
            // PUB.EMPRESAS is assigned only after every row has parsed.
            PUB.EMPRESAS = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * USUARIO and PASS go to PUB.getUser; an empty list means either no matching user or a reply
     * that did not parse, and the two cases are not told apart here.
     */
    public static ArrayList<CUserAPP> GetUsuario(String USUARIO,String PASS) {
        ArrayList<CUserAPP> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getUser(USUARIO,PASS));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CUserAPP[] rs = new CUserAPP[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CUserAPP(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Same flow as GetUsuario but through PUB.getUserMAIS; both build CUserAPP rows.
     */
    public static ArrayList<CUserAPP> GetUsuarioMAIS(String USUARIO,String PASSWORD) {
        ArrayList<CUserAPP> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getUserMAIS(USUARIO,PASSWORD));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CUserAPP[] rs = new CUserAPP[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CUserAPP(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Returns at most two strings from the first row, PERMISO then MSG. If PERMISO is missing the
     * list stays empty; if only MSG is missing it holds PERMISO alone, so check the size before
     * reading index 1.
     */
    public static List<String> GetUserAPP(String LICENSE) {
        List<String> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getJSONUserApp(LICENSE));
            JSONArray jsonArray = obj.getJSONArray("Data");
            // get(0) throws JSONException on an empty Data array, which leaves the list empty.
            datos.add(((JSONObject) jsonArray.get(0)).getString("PERMISO"));
            datos.add(((JSONObject) jsonArray.get(0)).getString("MSG"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Only PERMISO from the first row is kept; "" comes back when the reply does not parse, Data
     * is empty or PERMISO is absent.
     */
    public static String GetLicense(String LICENSE) {
        String license = "";
        try {
            JSONObject obj = new JSONObject(PUB.getJSONLicenses(LICENSE));
            JSONArray jsonArray = obj.getJSONArray("Data");
            license = ((JSONObject) jsonArray.get(0)).getString("PERMISO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return license;
    }

    /**
     * Parses the reply into CHorario rows, the same model GetHorario builds, with no arguments
     * sent.
     */
    public static ArrayList<CHorario> GetServerDate() {
        ArrayList<CHorario> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getServerDate());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CHorario[] rs = new CHorario[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CHorario(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * No arguments; every row becomes a CPHPExtra.
     */
    public static ArrayList<CPHPExtra> GetPHPExtra() {
        ArrayList<CPHPExtra> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getPHPExtras());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CPHPExtra[] rs = new CPHPExtra[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CPHPExtra(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * ACCION is sent as the whole key to PUB.getResultado.
     */
    public static ArrayList<CPHPResultado> GetPHPResult(String ACCION) {
        ArrayList<CPHPResultado> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getResultado(ACCION));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CPHPResultado[] rs = new CPHPResultado[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CPHPResultado(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    public static ArrayList<CPHPResultado> GetPHPResult(String ACCION, String REFERENCIA) {
        ArrayList<CPHPResultado> datos = new ArrayList<>();
        try {
            // ACCION and REFERENCIA are joined with no separator: "A" and "17" become "A17",
            // exactly what the one-argument overload sends for GetPHPResult("A17").
            JSONObject obj = new JSONObject(PUB.getResultado(ACCION + REFERENCIA));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CPHPResultado[] rs = new CPHPResultado[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CPHPResultado(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * No arguments and no paging; the full CCategFiles list comes back in one reply.
     */
    public static ArrayList<CCategFiles> GetCategFiles() {
        ArrayList<CCategFiles> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getCategFiles());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CCategFiles[] rs = new CCategFiles[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CCategFiles(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * TIPO and CUENTA are forwarded; each row becomes a CTiposIncidencias.
     */
    public static ArrayList<CTiposIncidencias> GetTiposIncidencias(String TIPO, String CUENTA) {
        ArrayList<CTiposIncidencias> datos = new ArrayList<>();
        try {
            // TIPO and CUENTA are the only filters and there is no offset.
            JSONObject obj = new JSONObject(PUB.getTiposIncidencias(TIPO,CUENTA));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CTiposIncidencias[] rs = new CTiposIncidencias[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CTiposIncidencias(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * SERIE is the only filter and there is no paging; GetCajaDia and GetDocumentosCaja take the
     * same SERIE plus a CAJA.
     */
    public static ArrayList<CCajas> GetCajas(String SERIE) {
        ArrayList<CCajas> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getCajas(SERIE));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CCajas[] rs = new CCajas[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CCajas(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * SERIE, CAJA and FECHA are forwarded; each row becomes a CCajaDia.
     */
    public static ArrayList<CCajaDia> GetCajaDia(String SERIE, String CAJA, String FECHA) {
        ArrayList<CCajaDia> datos = new ArrayList<>();
        try {
            // SERIE, CAJA and FECHA keep their declared order in the PUB call.
            JSONObject obj = new JSONObject(PUB.getCajaDia(SERIE,CAJA,FECHA));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CCajaDia[] rs = new CCajaDia[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CCajaDia(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * TEXTO (a string) and OFFSET (an int) are both forwarded, as separate arguments.
     */
    public static ArrayList<CGastosIngresos> GetGastosIngresos(String CAJA, String FECHA, String DOCUMENTO, String TEXTO, int OFFSET) {
        ArrayList<CGastosIngresos> datos = new ArrayList<>();
        try {
            // CAJA and FECHA come first here, unlike GetCajaDia, which starts with SERIE.
            JSONObject obj = new JSONObject(PUB.getGastosIngresos(CAJA,FECHA,DOCUMENTO,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CGastosIngresos[] rs = new CGastosIngresos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CGastosIngresos(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * The boolean becomes the literal "ENTRADA" when true and "SALIDA" when false; the user code
     * comes from PUB.USER, so PUB.USER must be set. Nothing is returned, so a failed write is not
     * reported here.
     */
    public static void SetFichar(boolean ENTRADA, byte[] FIRMA) {
        PUB.Fichar(PUB.USER.CODIGO,ENTRADA?"ENTRADA":"SALIDA",FIRMA);
    }

    /**
     * Records TIPO against PUB.USER.CODIGO, so PUB.USER must be set before the call; no result is
     * returned.
     */
    public static void SetLogin(String TIPO) {
        PUB.LogIn(PUB.USER.CODIGO,TIPO);
    }

    /**
     * CUENTA and PEDIDO come first and the carrito object is handed to PUB.setCarrito unchanged.
     */
    public static void SetCarrito(String CUENTA, String PEDIDO, CCarrito carrito) {
        PUB.setCarrito(CUENTA,PEDIDO,carrito);
    }

    /**
     * FIRMA is raw bytes passed after OBSERVACIONES; any encoding for sending is done inside
     * PUB.ExtrasPedido.
     */
    public static void SetExtrasPedido(String CUENTA, String PEDIDO, String OBSERVACIONES, byte[] FIRMA) {
        PUB.ExtrasPedido(CUENTA,PEDIDO,OBSERVACIONES,FIRMA);
    }

    /**
     * Uses the same CUENTA and PEDIDO pair as SetCarrito and SetExtrasPedido.
     */
    public static void SetDeleteCarrito(String CUENTA, String PEDIDO) {
        PUB.deleteCarrito(CUENTA,PEDIDO);
    }

    /**
     * The caller's PUB.USER.ADMINISTRADOR flag is sent ahead of the target USUARIO and the new
     * password CLAVE.
     */
    public static void SetPassword(String USUARIO, String CLAVE) {
        PUB.setPass(PUB.USER.ADMINISTRADOR,USUARIO,CLAVE);
    }

    /**
     * Uses the same INTERES, TIPO and CUENTA keys that GetDatosInteres reads by; the three
     * descriptions, OBSERVACIONES and IMAGEN follow in declared order.
     */
    public static void SetDatoInteres(String INTERES, String TIPO, String CUENTA, String DESCRIPCION1, String DESCRIPCION2, String DESCRIPCION3, String OBSERVACIONES, String IMAGEN) {
        PUB.setDatosInteres(INTERES,TIPO,CUENTA,DESCRIPCION1,DESCRIPCION2,DESCRIPCION3,OBSERVACIONES,IMAGEN);
    }

    /**
     * ARCHIVO is a String rather than bytes, so any encoding of the file content has to happen
     * before this call.
     */
    public static void SetArchivoAdjunto(String CLAVE, String DESCRIPCION, String OBSERVACIONES, String NOMBRE, String ARCHIVO) {
        PUB.setArchivoAdjunto(CLAVE,DESCRIPCION,OBSERVACIONES,NOMBRE,ARCHIVO);
    }

    /**
     * The whole INVENTARIO list goes in one call, unlike SetBolsaImagenes, which makes one PUB
     * call per item.
     */
    public static void SetInventario(ArrayList<CCarrito> INVENTARIO) {
        PUB.setInventario(INVENTARIO);
    }

    /**
     * ALMACEN, ARTICULO and TEXTO are forwarded with OFFSET; each row becomes a CInventarios.
     */
    public static ArrayList<CInventarios> GetInventarios(String ALMACEN,String ARTICULO,String TEXTO,int OFFSET) {
        ArrayList<CInventarios> datos = new ArrayList<>();
        try {
            // ALMACEN and ARTICULO come before TEXTO and OFFSET, in the same order as the PUB
            // call.
            JSONObject obj = new JSONObject(PUB.getInventarios(ALMACEN,ARTICULO,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CInventarios[] rs = new CInventarios[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CInventarios(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Takes the same filters as GetInventarios, with INVENTARIO in place of ARTICULO, but maps rows
     * to CLineasInventario.
     */
    public static ArrayList<CLineasInventario> GetLineasInventario(String ALMACEN,String INVENTARIO,String TEXTO,int OFFSET) {
        ArrayList<CLineasInventario> datos = new ArrayList<>();
        try {
            // INVENTARIO takes the second position that ARTICULO holds in GetInventarios.
            JSONObject obj = new JSONObject(PUB.getLineasInventario(ALMACEN,INVENTARIO,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CLineasInventario[] rs = new CLineasInventario[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CLineasInventario(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * One PUB.setBolsaImagenes call per image, in list order; an empty list makes no calls, and an
     * exception from PUB stops the remaining calls.
     */
    public static void SetBolsaImagenes(ArrayList<CBolsaImagenes> BOLSA) {
        for(CBolsaImagenes IMG : BOLSA) PUB.setBolsaImagenes(IMG);
    }

    /**
     * ARCHIVOADJUNTO is first passed through PUB.getScaledBitmap, and that result, not the raw
     * argument, is what PUB.setImageMAIS receives.
     */
    public static void SetImageMAIS(String TABLA, String CLAVE, String ARCHIVOADJUNTO) {
        PUB.setImageMAIS(TABLA,CLAVE,PUB.getScaledBitmap(ARCHIVOADJUNTO));
    }

    /**
     * No arguments; returns the first row's JSONRETURN text, or "" when the reply does not parse,
     * has no rows or lacks that key.
     */
    public static String SetCleanLicenses() {
        String response = "";
        try {
            JSONObject obj = new JSONObject(PUB.setJSONCleanLicenses());
            JSONArray jsonArray = obj.getJSONArray("Data");
            response = ((JSONObject) jsonArray.get(0)).getString("JSONRETURN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * CODIGO, USUARIO, ID and the new ESTADO are forwarded. The outcome
     * is only the JSONRETURN text, or "".
     */
    public static String SetLockUnlockUser(String CODIGO, String USUARIO, String ID, String ESTADO) {
        String response = "";
        try {
            // Same first-row JSONRETURN pattern as SetCleanLicenses and SetDeleteUser.
            JSONObject obj = new JSONObject(PUB.setJSONLockUnlockUser(CODIGO, USUARIO, ID, ESTADO));
            JSONArray jsonArray = obj.getJSONArray("Data");
            response = ((JSONObject) jsonArray.get(0)).getString("JSONRETURN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Takes the same CODIGO, USUARIO and ID as SetLockUnlockUser, without ESTADO, and returns the
     * first row's JSONRETURN or "".
     */
    public static String SetDeleteUser(String CODIGO, String USUARIO, String ID) {
        String response = "";
        try {
            JSONObject obj = new JSONObject(PUB.setJSONDeleteUser(CODIGO, USUARIO, ID));
            JSONArray jsonArray = obj.getJSONArray("Data");
            response = ((JSONObject) jsonArray.get(0)).getString("JSONRETURN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * IMPORTE is forwarded as a double with no range check here.
     */
    public static void SetLiquidar(String RECIBO, double IMPORTE) {
        PUB.SetLiquidar(RECIBO,IMPORTE);
    }

    /**
     * Same (code, TEXTO, OFFSET) shape as the catalogue lookups, through PUB.getPaneles into
     * CPaneles.
     */
    public static ArrayList<CPaneles> GetPaneles(String PANEL,String TEXTO,int OFFSET) {
        ArrayList<CPaneles> datos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getPaneles(PANEL,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CPaneles[] rs = new CPaneles[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CPaneles(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * Each row becomes a CFirma for the given CLAVE.
     */
    public static ArrayList<CFirma> GetFirma(String CLAVE) {
        ArrayList<CFirma> datos = new ArrayList<>();
        try {
            // The PUB method is getFirmas, plural, while the wrapper is GetFirma;
            // SetFirmarDocumento further down takes the same CLAVE argument.
            JSONObject obj = new JSONObject(PUB.getFirmas(CLAVE));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CFirma[] rs = new CFirma[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CFirma(jsonArray.getJSONObject(ii));
            }
            datos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datos;
    }

    /**
     * FIRMA is raw bytes; how they are encoded for sending is left to PUB.FirmarDocumento, and
     * nothing is returned.
     */
    public static void SetFirmarDocumento(String CLAVE, String INFO, byte[] FIRMA) {
        PUB.FirmarDocumento(CLAVE,INFO,FIRMA);
    }

    /**
     * No arguments; every row becomes a CIDs.
     */
    public static ArrayList<CIDs> GetMAISIDs() {
        ArrayList<CIDs> IDs = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getMAISIDs());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CIDs[] rs = new CIDs[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CIDs(jsonArray.getJSONObject(ii));
            }
            IDs = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IDs;
    }

    /**
     * TEXTO and OFFSET are forwarded; each row becomes a CUsuarios.
     */
    public static ArrayList<CUsuarios> GetUsuarios(String TEXTO, int OFFSET) {
        ArrayList<CUsuarios> usuarios = new ArrayList<>();
        try {
            // Only TEXTO and OFFSET are sent; there is no code filter.
            JSONObject obj = new JSONObject(PUB.getUsuarios(TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CUsuarios[] rs = new CUsuarios[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CUsuarios(jsonArray.getJSONObject(ii));
            }
            usuarios = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return usuarios;
    }

    /**
     * TEXTO and OFFSET are forwarded; each row becomes a CBancosPropios.
     */
    public static ArrayList<CBancosPropios> GetBancosPropios(String TEXTO, int OFFSET) {
        ArrayList<CBancosPropios> bancos = new ArrayList<>();
        try {
            // Same text-and-offset shape as GetUsuarios, through PUB.getBancosPropios into
            // CBancosPropios.
            JSONObject obj = new JSONObject(PUB.getBancosPropios(TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CBancosPropios[] rs = new CBancosPropios[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CBancosPropios(jsonArray.getJSONObject(ii));
            }
            bancos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bancos;
    }

    /**
     * No arguments and no paging; the full CEstadosDocumentos list comes back, separate from the
     * CEstados used for articles.
     */
    public static ArrayList<CEstadosDocumentos> GetEstadosDocumentos() {
        ArrayList<CEstadosDocumentos> estados = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getEstadosDocumentos());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CEstadosDocumentos[] rs = new CEstadosDocumentos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CEstadosDocumentos(jsonArray.getJSONObject(ii));
            }
            estados = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return estados;
    }

    /**
     * The new ESTADO and OBSERVACIONES are sent as given; this method does not check them.
     */
    public static void SetEstadoDocumento(String SERIE, String DOCUMENTO, String ESTADO, String OBSERVACIONES) {
        PUB.setEstadoDocumento(SERIE,DOCUMENTO,ESTADO,OBSERVACIONES);
    }

    /**
     * IMPORTE is a String here, whereas SetLiquidar takes a double, so formatting the amount is up
     * to the caller.
     */
    public static void SetEntregas(String DOCUMENTO, String CONCEPTO, String IMPORTE) {
        PUB.setEntregas(DOCUMENTO,CONCEPTO,IMPORTE);
    }

    /**
     * NIVEL1 and NIVEL2 are separate arguments and are forwarded in the order declared.
     */
    public static ArrayList<CBarChart> GetBarChart(String ESTADISTICA,String NIVEL1,String NIVEL2, String TIPOENTIDAD,String CUENTA) {
        ArrayList<CBarChart> chart = new ArrayList<>();
        try {
            // ESTADISTICA comes first and TIPOENTIDAD sits between NIVEL2 and CUENTA; every value
            // keeps its declared position.
            JSONObject obj = new JSONObject(PUB.getBarChart(ESTADISTICA,NIVEL1,NIVEL2,TIPOENTIDAD,CUENTA));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CBarChart[] rs = new CBarChart[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CBarChart(jsonArray.getJSONObject(ii));
            }
            chart = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chart;
    }

    /**
     * Start and end each arrive as separate date and hour strings, forwarded in the declared
     * order; none is parsed or compared here.
     */
    public static void SetIncidencia(String TIPO, String CUENTA, String INCIDENCIA, String FECHA_INICIO, String HORA_INICIO, String FECHA_FIN, String HORA_FIN, String DESCRIPCION) {
        PUB.setIncidencia(TIPO,CUENTA,INCIDENCIA,FECHA_INICIO,HORA_INICIO,FECHA_FIN,HORA_FIN,DESCRIPCION);
    }

    /**
     * TIPO, AGRUPACION, TEXTO and OFFSET are forwarded; each row becomes a CAgrupaciones.
     */
    public static ArrayList<CAgrupaciones> GetAgrupaciones(String TIPO,String AGRUPACION,String TEXTO,int OFFSET) {
        ArrayList<CAgrupaciones> grupos = new ArrayList<>();
        try {
            // TIPO and AGRUPACION come before TEXTO and OFFSET; GetCuentas takes an AGRUPACION
            // filter too.
            JSONObject obj = new JSONObject(PUB.getAgrupaciones(TIPO,AGRUPACION,TEXTO,OFFSET));
            JSONArray jsonArray = obj.getJSONArray("Data");
            CAgrupaciones[] rs = new CAgrupaciones[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CAgrupaciones(jsonArray.getJSONObject(ii));
            }
            grupos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return grupos;
    }

    /**
     * No arguments; the full CBloqueos list comes back, and SetDeleteBloqueo takes one of these
     * objects as its argument.
     */
    public static ArrayList<CBloqueos> GetBloqueos() {
        ArrayList<CBloqueos> bloqueos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(PUB.getBloqueos());
            JSONArray jsonArray = obj.getJSONArray("Data");
            CBloqueos[] rs = new CBloqueos[jsonArray.length()];
            for (int ii = 0; ii < rs.length; ii++){
                rs[ii] = new CBloqueos(jsonArray.getJSONObject(ii));
            }
            bloqueos = new ArrayList<>(Arrays.asList(rs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bloqueos;
    }

    /**
     * Passes the CBloqueos object itself to PUB, so a row from GetBloqueos can be sent back
     * directly; returns the first row's JSONRETURN or "".
     */
    public static String SetDeleteBloqueo(CBloqueos BLOQUEO) {
        String response = "";
        try {
            JSONObject obj = new JSONObject(PUB.setJSONDeleteBloqueo(BLOQUEO));
            JSONArray jsonArray = obj.getJSONArray("Data");
            response = ((JSONObject) jsonArray.get(0)).getString("JSONRETURN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
