/*
 * Holds the app-wide state as public static fields and persists most of it to the private
 * SharedPreferences file "cfg". It also offers the date, number, image and barcode helpers used
 * across screens. LoadPreferences reads every setting back using the in-memory value as the
 * default, and SavePreferences writes the same keys; the chosen companies and the read news are
 * written by their own methods. The server methods build their name/value pairs and pass them to
 * Request, which forms the signed URL or form body and returns "" on failure. URL_CNX, URL_MAIS,
 * EMPRESAACTUAL and the sort and image settings are read when each request is made, so later
 * changes apply to the next call.
 */
package com.ixrarix.mais.Classes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;

import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state, settings, helpers and every server request. Requests follow ListDocsWidgetService:
 * URL + "<script>.php?empresa=" + EMPRESAACTUAL + parameters + "&key=" + SHA-1 of EMPRESAACTUAL,
 * the values and PASS_MAIS. Replies are handed back as text, "" on any failure.
 */
public class PUB {

    /**
     * One constant per data kind. TYPEDATA holds the current one and is not part of the saved
     * settings.
     */
    public enum ETypeData {ACREEDORES, AGRUPACIONES, ALMACENARTICULO, ALTAS, ARTICULOS, BANCOSPROPIOS, CLIENTES, CONTABILIDAD, DOCUMENTOS, DOCUMENTOS_AGENTE, DOCUMENTOS_DEPENDIENTE, DOCUMENTOS_POBLACION, DOCUMENTOS_PROVINCIA, DOCUMENTOS_REPARTIDOR, DOCUMENTOS_ZONA, EMPRESAS, ESTADOS, FACTURAS, FAMILIAS, FIFO, FORMATOARTICULO, GAMAS, HISTORICO, HORARIO, INCIDENCIAS, INTERES, INVENTARIOS, LINEAS, LIQUIDACIONES, LOGS, MARCAS, NOTICIAS, PANELES, PERSONAL, PLANNING, PROMOCIONES, PROVEEDORES, RECIBOS, SERIES_ARTICULOS, TRASPASOS, UBICACIONES, USUARIOS}

    public enum ETypeSign {DOCUMENTO, FICHAR, PEDIDO}

    /** Shared secret of the request key; the same placeholder as the widget's. */
    private static final String PASS_MAIS = "YOUR_PASS_MAIS";
    /**
     * FileProvider.getUriForFile must be given the same authority as the provider declared in the
     * manifest.
     */
    public static final String FILEPROVIDER = "com.ixrarix.maisAPP.fileprovider";
    /** Support mail address (string resource correo_soporte), set by LoadPreferences. */
    public static String CORREO = "";
    /** Log codes as the server's log list shows them (RecyclerLogs). */
    public static final int LOG_GRABA = 1, LOG_CONSULTADO = 2, LOG_CONECTA = 4;
    /**
     * The possible values of COLOR_WIDGET. It is saved as a plain int, so a saved value keeps its
     * meaning only while these numbers stay the same.
     */
    public static final int COLOR_WIDGET_AZUL = 0, COLOR_WIDGET_GRIS = 1, COLOR_WIDGET_VERDE = 2;
    public static final int SIZE_400 = 400, SIZE_500 = 500, SIZE_600 = 600, SIZE_IMAGE_300 = 300, SIZE_IMAGE_600 = 600;
    /** Vendor server and store (string resources url_mais, url_store) and the camera folder, set by LoadPreferences. */
    public static String URL_MAIS = "", URL_STORE = "", RUTA_IMAGENES = "";

    // Settings screen (spinner positions must stay below their arrays' sizes)
    public static boolean THEMEDARK = false, MOSTRARIMAGENES = true, MOSTRARDESPLAZAMIENTO = true, BUSCARPORLUPA = false, MOSTRAR_FICHAR_INICIO = false, SOLODOCUMENTOSFIRMADOS = false;
    /**
     * INDEXTIPOINCIDENCIA is read by Activity_Incidencia as a position in the client incidencia
     * types; out of range, that screen falls back to the first type.
     */
    public static int FONDOZOOM = 0, ORDENVISTA = 0, ITEMS_TPV = 0, COLOR_WIDGET = COLOR_WIDGET_AZUL, INDEXEMPRESAACTUAL = 0, INDEXTIPOINTERES = 0, INDEXTIPOINCIDENCIA = 0;
    /**
     * EMPRESAACTUAL opens every request URL and starts every request key, so changing it moves all
     * later requests to another company.
     */
    public static String SERIE_WIDGET = "00001", EMPRESAACTUAL = "", EMPRESA_SELECCIONADA = "";
    /**
     * Menu visibility switches, all on by default. Each one is saved and restored under its own
     * field name.
     */
    public static boolean MOSTRARACREEDORES = true, MOSTRARAGRUPACIONES = true, MOSTRARALMACEN = true, MOSTRARARTICULOS = true, MOSTRARAYUDA = true,
            MOSTRARBANCOSPROPIOS = true, MOSTRARBOLSA = true, MOSTRARCAJA = true, MOSTRARCLIENTES = true, MOSTRARCONTABILIDAD = true, MOSTRARDOCUMENTOS = true,
            MOSTRARESTADISTICAS = true, MOSTRARESTADOS = true, MOSTRARFACTURAS = true, MOSTRARFAMILIAS = true, MOSTRARFICHAJES = true, MOSTRARFICHAR = true,
            MOSTRARGAMAS = true, MOSTRARINCIDENCIAS = true, MOSTRARINFORME = true, MOSTRARINTERES = true, MOSTRARINVENTARIAR = true, MOSTRARINVENTARIOS = true,
            MOSTRARLINEAS = true, MOSTRARLOGS = true, MOSTRARMARCAS = true, MOSTRARNOTICIAS = true, MOSTRARPERSONAL = true, MOSTRARPLANNING = true,
            MOSTRARPROMOCIONES = true, MOSTRARPROVEEDORES = true, MOSTRARRECIBOS = true, MOSTRARREMESAS = true, MOSTRARSEGUIMIENTO = true,
            MOSTRARSERIESARTICULOS = true, MOSTRARTARJETA = true, MOSTRARTPV = true, MOSTRARTRASPASOS = true, MOSTRARUSUARIOS = true;
    /**
     * Sort choices, 0 by default. The first two of each list are sent as order1 and order2 by the
     * getters of that list.
     */
    public static int ORDENAGRUPACIONES1, ORDENAGRUPACIONES2, ORDENALMACEN1, ORDENALMACEN2, ORDENARTICULOS1, ORDENARTICULOS2, ORDENCONTABILIDAD1, ORDENCONTABILIDAD2,
            ORDENCUENTAS1, ORDENCUENTAS2, ORDENDOCUMENTOS1, ORDENDOCUMENTOS2, ORDENDOCUMENTOS3, ORDENESTADOS1, ORDENESTADOS2, ORDENFACTURAS1, ORDENFACTURAS2,
            ORDENFACTURAS3, ORDENFAMILIAS1, ORDENFAMILIAS2, ORDENFIFO1, ORDENFIFO2, ORDENGAMAS1, ORDENGAMAS2, ORDENLINEAS1, ORDENLINEAS2, ORDENLIQUIDACION1,
            ORDENLIQUIDACION2, ORDENMARCAS1, ORDENMARCAS2, ORDENNOTICIAS1, ORDENNOTICIAS2, ORDENPROMOCIONES1, ORDENPROMOCIONES2, ORDENRECIBOS1, ORDENRECIBOS2,
            ORDENRECIBOS3, ORDENSERIESARTICULOS1, ORDENSERIESARTICULOS2;

    // Login and session, also persisted
    public static boolean RECORDAR = false, AUTOENTRAR = false, ISLOGINOK = false, ISBARCHAR = true;
    public static int INDEX_TIPO_LOGIN = 0;
    /**
     * Base of most requests. Script names are appended to it directly, so the stored value must
     * already end where a file name can follow.
     */
    public static String URL_CNX = "";
    /** null until a login or LoadPreferences sets it. */
    public static CUserAPP USER = null;

    // Server configuration (GET.GetCFG)
    public static String EMAIL_USER_PEDIDOS = "", EMAIL_HOST_PEDIDOS = "", EMAIL_PORT_PEDIDOS = "", EMAIL_PASS_PEDIDOS = "";
    public static boolean AVISAR_PEDIDOS = false, HASFIFO = false;
    /** Rows per page; IMG_COMPRESS is the JPEG quality of uploaded images. */
    public static int LIMITPAGE = 20, IMG_COMPRESS = 80, TARIFA_ADMINISTRADOR = 0;

    // Runtime state
    public static ETypeData TYPEDATA;
    public static ETypeSign TYPESIGN;
    /**
     * Runtime only: it is neither saved nor restored.
     */
    public static boolean IS_SELECTABLE_RECYCLER = true;
    /**
     * Article filters sent by getListArts as oferta, stock and novedad. They are not saved.
     */
    public static int INOFFER = 0, INSTOCK = 0, INNOVELTY = 0;
    /**
     * DEVICE_ID goes out as the id pair with logs and with the vendor's licence and user requests,
     * and Activity_Info shows it. APPVERSION only feeds DeviceInfo.
     */
    public static String COD_PERSONAL = "", DEVICE_ID = "", APPVERSION = "", CODTIPOINTERES = "", TIPOINTERES = "";
    public static ArrayList<CEmpresas> EMPRESAS = new ArrayList<>();
    public static ArrayList<String> EMPRESASSTRING = new ArrayList<>();

    /**
     * Restores the settings from "cfg" under their field names, the chosen companies and the read
     * news. USER only when it is null, so a tariff set by GET.GetCFG survives Activity_Main's
     * reloads; URL_MAIS only when nothing has set it yet.
     */
    public static void LoadPreferences(Context context) {
        // Mode 0 is MODE_PRIVATE. Every save method in this class uses this same "cfg" file, so
        // keys must stay unique across them.
        SharedPreferences p = context.getSharedPreferences("cfg", 0);
        // Resource defaults only fill empty fields, so an address set earlier in the process is
        // kept across repeated loads.
        if (URL_MAIS.isEmpty()) URL_MAIS = context.getString(R.string.url_mais);
        if (URL_STORE.isEmpty()) URL_STORE = context.getString(R.string.url_store);
        if (CORREO.isEmpty()) CORREO = context.getString(R.string.correo_soporte);
        // getExternalFilesDir returns null when shared storage is unavailable; RUTA_IMAGENES then
        // keeps its previous value.
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures != null) RUTA_IMAGENES = pictures.getAbsolutePath();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build()); // Fragment_Archivos opens its downloads as file:// URIs

        // Each read passes the field's current value as the default, so a key that was never saved
        // leaves the in-memory value as it is instead of resetting it.
        THEMEDARK = p.getBoolean("THEMEDARK", THEMEDARK); MOSTRARIMAGENES = p.getBoolean("MOSTRARIMAGENES", MOSTRARIMAGENES);
        MOSTRARDESPLAZAMIENTO = p.getBoolean("MOSTRARDESPLAZAMIENTO", MOSTRARDESPLAZAMIENTO); BUSCARPORLUPA = p.getBoolean("BUSCARPORLUPA", BUSCARPORLUPA);
        MOSTRAR_FICHAR_INICIO = p.getBoolean("MOSTRAR_FICHAR_INICIO", MOSTRAR_FICHAR_INICIO); SOLODOCUMENTOSFIRMADOS = p.getBoolean("SOLODOCUMENTOSFIRMADOS", SOLODOCUMENTOSFIRMADOS);
        FONDOZOOM = p.getInt("FONDOZOOM", FONDOZOOM); ORDENVISTA = p.getInt("ORDENVISTA", ORDENVISTA); ITEMS_TPV = p.getInt("ITEMS_TPV", ITEMS_TPV);
        COLOR_WIDGET = p.getInt("COLOR_WIDGET", COLOR_WIDGET); INDEXEMPRESAACTUAL = p.getInt("INDEXEMPRESAACTUAL", INDEXEMPRESAACTUAL);
        INDEXTIPOINTERES = p.getInt("INDEXTIPOINTERES", INDEXTIPOINTERES); INDEXTIPOINCIDENCIA = p.getInt("INDEXTIPOINCIDENCIA", INDEXTIPOINCIDENCIA);
        SERIE_WIDGET = p.getString("SERIE_WIDGET", SERIE_WIDGET); EMPRESAACTUAL = p.getString("EMPRESAACTUAL", EMPRESAACTUAL);
        EMPRESA_SELECCIONADA = p.getString("EMPRESA_SELECCIONADA", EMPRESA_SELECCIONADA);
        CODTIPOINTERES = p.getString("CODTIPOINTERES", CODTIPOINTERES); TIPOINTERES = p.getString("TIPOINTERES", TIPOINTERES);
        MOSTRARACREEDORES = p.getBoolean("MOSTRARACREEDORES", MOSTRARACREEDORES); MOSTRARAGRUPACIONES = p.getBoolean("MOSTRARAGRUPACIONES", MOSTRARAGRUPACIONES);
        MOSTRARALMACEN = p.getBoolean("MOSTRARALMACEN", MOSTRARALMACEN); MOSTRARARTICULOS = p.getBoolean("MOSTRARARTICULOS", MOSTRARARTICULOS);
        MOSTRARAYUDA = p.getBoolean("MOSTRARAYUDA", MOSTRARAYUDA); MOSTRARBANCOSPROPIOS = p.getBoolean("MOSTRARBANCOSPROPIOS", MOSTRARBANCOSPROPIOS);
        MOSTRARBOLSA = p.getBoolean("MOSTRARBOLSA", MOSTRARBOLSA); MOSTRARCAJA = p.getBoolean("MOSTRARCAJA", MOSTRARCAJA);
        MOSTRARCLIENTES = p.getBoolean("MOSTRARCLIENTES", MOSTRARCLIENTES); MOSTRARCONTABILIDAD = p.getBoolean("MOSTRARCONTABILIDAD", MOSTRARCONTABILIDAD);
        MOSTRARDOCUMENTOS = p.getBoolean("MOSTRARDOCUMENTOS", MOSTRARDOCUMENTOS); MOSTRARESTADISTICAS = p.getBoolean("MOSTRARESTADISTICAS", MOSTRARESTADISTICAS);
        MOSTRARESTADOS = p.getBoolean("MOSTRARESTADOS", MOSTRARESTADOS); MOSTRARFACTURAS = p.getBoolean("MOSTRARFACTURAS", MOSTRARFACTURAS);
        MOSTRARFAMILIAS = p.getBoolean("MOSTRARFAMILIAS", MOSTRARFAMILIAS); MOSTRARFICHAJES = p.getBoolean("MOSTRARFICHAJES", MOSTRARFICHAJES);
        MOSTRARFICHAR = p.getBoolean("MOSTRARFICHAR", MOSTRARFICHAR); MOSTRARGAMAS = p.getBoolean("MOSTRARGAMAS", MOSTRARGAMAS);
        MOSTRARINCIDENCIAS = p.getBoolean("MOSTRARINCIDENCIAS", MOSTRARINCIDENCIAS); MOSTRARINFORME = p.getBoolean("MOSTRARINFORME", MOSTRARINFORME);
        MOSTRARINTERES = p.getBoolean("MOSTRARINTERES", MOSTRARINTERES); MOSTRARINVENTARIAR = p.getBoolean("MOSTRARINVENTARIAR", MOSTRARINVENTARIAR);
        MOSTRARINVENTARIOS = p.getBoolean("MOSTRARINVENTARIOS", MOSTRARINVENTARIOS); MOSTRARLINEAS = p.getBoolean("MOSTRARLINEAS", MOSTRARLINEAS);
        MOSTRARLOGS = p.getBoolean("MOSTRARLOGS", MOSTRARLOGS); MOSTRARMARCAS = p.getBoolean("MOSTRARMARCAS", MOSTRARMARCAS);
        MOSTRARNOTICIAS = p.getBoolean("MOSTRARNOTICIAS", MOSTRARNOTICIAS); MOSTRARPERSONAL = p.getBoolean("MOSTRARPERSONAL", MOSTRARPERSONAL);
        MOSTRARPLANNING = p.getBoolean("MOSTRARPLANNING", MOSTRARPLANNING); MOSTRARPROMOCIONES = p.getBoolean("MOSTRARPROMOCIONES", MOSTRARPROMOCIONES);
        MOSTRARPROVEEDORES = p.getBoolean("MOSTRARPROVEEDORES", MOSTRARPROVEEDORES); MOSTRARRECIBOS = p.getBoolean("MOSTRARRECIBOS", MOSTRARRECIBOS);
        MOSTRARREMESAS = p.getBoolean("MOSTRARREMESAS", MOSTRARREMESAS); MOSTRARSEGUIMIENTO = p.getBoolean("MOSTRARSEGUIMIENTO", MOSTRARSEGUIMIENTO);
        MOSTRARSERIESARTICULOS = p.getBoolean("MOSTRARSERIESARTICULOS", MOSTRARSERIESARTICULOS); MOSTRARTARJETA = p.getBoolean("MOSTRARTARJETA", MOSTRARTARJETA);
        MOSTRARTPV = p.getBoolean("MOSTRARTPV", MOSTRARTPV); MOSTRARTRASPASOS = p.getBoolean("MOSTRARTRASPASOS", MOSTRARTRASPASOS);
        MOSTRARUSUARIOS = p.getBoolean("MOSTRARUSUARIOS", MOSTRARUSUARIOS);
        ORDENAGRUPACIONES1 = p.getInt("ORDENAGRUPACIONES1", ORDENAGRUPACIONES1); ORDENAGRUPACIONES2 = p.getInt("ORDENAGRUPACIONES2", ORDENAGRUPACIONES2);
        ORDENALMACEN1 = p.getInt("ORDENALMACEN1", ORDENALMACEN1); ORDENALMACEN2 = p.getInt("ORDENALMACEN2", ORDENALMACEN2);
        ORDENARTICULOS1 = p.getInt("ORDENARTICULOS1", ORDENARTICULOS1); ORDENARTICULOS2 = p.getInt("ORDENARTICULOS2", ORDENARTICULOS2);
        ORDENCONTABILIDAD1 = p.getInt("ORDENCONTABILIDAD1", ORDENCONTABILIDAD1); ORDENCONTABILIDAD2 = p.getInt("ORDENCONTABILIDAD2", ORDENCONTABILIDAD2);
        ORDENCUENTAS1 = p.getInt("ORDENCUENTAS1", ORDENCUENTAS1); ORDENCUENTAS2 = p.getInt("ORDENCUENTAS2", ORDENCUENTAS2);
        ORDENDOCUMENTOS1 = p.getInt("ORDENDOCUMENTOS1", ORDENDOCUMENTOS1); ORDENDOCUMENTOS2 = p.getInt("ORDENDOCUMENTOS2", ORDENDOCUMENTOS2);
        ORDENDOCUMENTOS3 = p.getInt("ORDENDOCUMENTOS3", ORDENDOCUMENTOS3); ORDENESTADOS1 = p.getInt("ORDENESTADOS1", ORDENESTADOS1);
        ORDENESTADOS2 = p.getInt("ORDENESTADOS2", ORDENESTADOS2); ORDENFACTURAS1 = p.getInt("ORDENFACTURAS1", ORDENFACTURAS1);
        ORDENFACTURAS2 = p.getInt("ORDENFACTURAS2", ORDENFACTURAS2); ORDENFACTURAS3 = p.getInt("ORDENFACTURAS3", ORDENFACTURAS3);
        ORDENFAMILIAS1 = p.getInt("ORDENFAMILIAS1", ORDENFAMILIAS1); ORDENFAMILIAS2 = p.getInt("ORDENFAMILIAS2", ORDENFAMILIAS2);
        ORDENFIFO1 = p.getInt("ORDENFIFO1", ORDENFIFO1); ORDENFIFO2 = p.getInt("ORDENFIFO2", ORDENFIFO2);
        ORDENGAMAS1 = p.getInt("ORDENGAMAS1", ORDENGAMAS1); ORDENGAMAS2 = p.getInt("ORDENGAMAS2", ORDENGAMAS2);
        ORDENLINEAS1 = p.getInt("ORDENLINEAS1", ORDENLINEAS1); ORDENLINEAS2 = p.getInt("ORDENLINEAS2", ORDENLINEAS2);
        ORDENLIQUIDACION1 = p.getInt("ORDENLIQUIDACION1", ORDENLIQUIDACION1); ORDENLIQUIDACION2 = p.getInt("ORDENLIQUIDACION2", ORDENLIQUIDACION2);
        ORDENMARCAS1 = p.getInt("ORDENMARCAS1", ORDENMARCAS1); ORDENMARCAS2 = p.getInt("ORDENMARCAS2", ORDENMARCAS2);
        ORDENNOTICIAS1 = p.getInt("ORDENNOTICIAS1", ORDENNOTICIAS1); ORDENNOTICIAS2 = p.getInt("ORDENNOTICIAS2", ORDENNOTICIAS2);
        ORDENPROMOCIONES1 = p.getInt("ORDENPROMOCIONES1", ORDENPROMOCIONES1); ORDENPROMOCIONES2 = p.getInt("ORDENPROMOCIONES2", ORDENPROMOCIONES2);
        ORDENRECIBOS1 = p.getInt("ORDENRECIBOS1", ORDENRECIBOS1); ORDENRECIBOS2 = p.getInt("ORDENRECIBOS2", ORDENRECIBOS2);
        ORDENRECIBOS3 = p.getInt("ORDENRECIBOS3", ORDENRECIBOS3); ORDENSERIESARTICULOS1 = p.getInt("ORDENSERIESARTICULOS1", ORDENSERIESARTICULOS1);
        ORDENSERIESARTICULOS2 = p.getInt("ORDENSERIESARTICULOS2", ORDENSERIESARTICULOS2);
        RECORDAR = p.getBoolean("RECORDAR", RECORDAR); AUTOENTRAR = p.getBoolean("AUTOENTRAR", AUTOENTRAR); ISLOGINOK = p.getBoolean("ISLOGINOK", ISLOGINOK);
        ISBARCHAR = p.getBoolean("ISBARCHAR", ISBARCHAR); INDEX_TIPO_LOGIN = p.getInt("INDEX_TIPO_LOGIN", INDEX_TIPO_LOGIN); URL_CNX = p.getString("URL_CNX", URL_CNX);

        try {
            // USER is kept as the text of a JSON array, and its first object is read back.
            // Unreadable text leaves USER null and only prints the error.
            if (USER == null && !p.getString("USER", "").isEmpty()) USER = new CUserAPP(new JSONArray(p.getString("USER", "")).getJSONObject(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Entries are parsed into a local list first. A malformed entry throws before the
            // shared list is cleared, so the old companies stay.
            ArrayList<CEmpresaPanel> empresas = new ArrayList<>();
            JSONArray rs = new JSONArray(p.getString("EMPRESAS_ELEGIDAS", "[]"));
            for (int i = 0; i < rs.length(); i++) empresas.add(new CEmpresaPanel(rs.getJSONObject(i)));
            // The shared list object is kept; only its content is replaced.
            Activity_Login.empresas.clear();
            Activity_Login.empresas.addAll(empresas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ArrayList<CNoticia> noticias = new ArrayList<>();
            // Same pattern as the companies: a missing key reads as "[]" and empties the read-news
            // list.
            JSONArray rs = new JSONArray(p.getString("NOTICIAS_LEIDAS", "[]"));
            for (int i = 0; i < rs.length(); i++) noticias.add(new CNoticia(rs.getJSONObject(i)));
            Activity_Main.noticias_leidas.clear();
            Activity_Main.noticias_leidas.addAll(noticias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Writes every persisted field under its own name (the widgets read some of these keys). */
    public static void SavePreferences(Context context) {
        // commit writes synchronously before returning, and its result is ignored. A null USER is
        // stored as "", which LoadPreferences skips. The companies and the read news are written
        // only by their own methods, so this call leaves their keys untouched.
        context.getSharedPreferences("cfg", 0).edit()
                .putBoolean("THEMEDARK", THEMEDARK).putBoolean("MOSTRARIMAGENES", MOSTRARIMAGENES).putBoolean("MOSTRARDESPLAZAMIENTO", MOSTRARDESPLAZAMIENTO)
                .putBoolean("BUSCARPORLUPA", BUSCARPORLUPA).putBoolean("MOSTRAR_FICHAR_INICIO", MOSTRAR_FICHAR_INICIO).putBoolean("SOLODOCUMENTOSFIRMADOS", SOLODOCUMENTOSFIRMADOS)
                .putInt("FONDOZOOM", FONDOZOOM).putInt("ORDENVISTA", ORDENVISTA).putInt("ITEMS_TPV", ITEMS_TPV).putInt("COLOR_WIDGET", COLOR_WIDGET)
                .putInt("INDEXEMPRESAACTUAL", INDEXEMPRESAACTUAL).putInt("INDEXTIPOINTERES", INDEXTIPOINTERES).putInt("INDEXTIPOINCIDENCIA", INDEXTIPOINCIDENCIA)
                .putString("SERIE_WIDGET", SERIE_WIDGET).putString("EMPRESAACTUAL", EMPRESAACTUAL).putString("EMPRESA_SELECCIONADA", EMPRESA_SELECCIONADA)
                .putString("CODTIPOINTERES", CODTIPOINTERES).putString("TIPOINTERES", TIPOINTERES)
                .putBoolean("MOSTRARACREEDORES", MOSTRARACREEDORES).putBoolean("MOSTRARAGRUPACIONES", MOSTRARAGRUPACIONES).putBoolean("MOSTRARALMACEN", MOSTRARALMACEN)
                .putBoolean("MOSTRARARTICULOS", MOSTRARARTICULOS).putBoolean("MOSTRARAYUDA", MOSTRARAYUDA).putBoolean("MOSTRARBANCOSPROPIOS", MOSTRARBANCOSPROPIOS)
                .putBoolean("MOSTRARBOLSA", MOSTRARBOLSA).putBoolean("MOSTRARCAJA", MOSTRARCAJA).putBoolean("MOSTRARCLIENTES", MOSTRARCLIENTES)
                .putBoolean("MOSTRARCONTABILIDAD", MOSTRARCONTABILIDAD).putBoolean("MOSTRARDOCUMENTOS", MOSTRARDOCUMENTOS).putBoolean("MOSTRARESTADISTICAS", MOSTRARESTADISTICAS)
                .putBoolean("MOSTRARESTADOS", MOSTRARESTADOS).putBoolean("MOSTRARFACTURAS", MOSTRARFACTURAS).putBoolean("MOSTRARFAMILIAS", MOSTRARFAMILIAS)
                .putBoolean("MOSTRARFICHAJES", MOSTRARFICHAJES).putBoolean("MOSTRARFICHAR", MOSTRARFICHAR).putBoolean("MOSTRARGAMAS", MOSTRARGAMAS)
                .putBoolean("MOSTRARINCIDENCIAS", MOSTRARINCIDENCIAS).putBoolean("MOSTRARINFORME", MOSTRARINFORME).putBoolean("MOSTRARINTERES", MOSTRARINTERES)
                .putBoolean("MOSTRARINVENTARIAR", MOSTRARINVENTARIAR).putBoolean("MOSTRARINVENTARIOS", MOSTRARINVENTARIOS).putBoolean("MOSTRARLINEAS", MOSTRARLINEAS)
                .putBoolean("MOSTRARLOGS", MOSTRARLOGS).putBoolean("MOSTRARMARCAS", MOSTRARMARCAS).putBoolean("MOSTRARNOTICIAS", MOSTRARNOTICIAS)
                .putBoolean("MOSTRARPERSONAL", MOSTRARPERSONAL).putBoolean("MOSTRARPLANNING", MOSTRARPLANNING).putBoolean("MOSTRARPROMOCIONES", MOSTRARPROMOCIONES)
                .putBoolean("MOSTRARPROVEEDORES", MOSTRARPROVEEDORES).putBoolean("MOSTRARRECIBOS", MOSTRARRECIBOS).putBoolean("MOSTRARREMESAS", MOSTRARREMESAS)
                .putBoolean("MOSTRARSEGUIMIENTO", MOSTRARSEGUIMIENTO).putBoolean("MOSTRARSERIESARTICULOS", MOSTRARSERIESARTICULOS).putBoolean("MOSTRARTARJETA", MOSTRARTARJETA)
                .putBoolean("MOSTRARTPV", MOSTRARTPV).putBoolean("MOSTRARTRASPASOS", MOSTRARTRASPASOS).putBoolean("MOSTRARUSUARIOS", MOSTRARUSUARIOS)
                .putInt("ORDENAGRUPACIONES1", ORDENAGRUPACIONES1).putInt("ORDENAGRUPACIONES2", ORDENAGRUPACIONES2).putInt("ORDENALMACEN1", ORDENALMACEN1)
                .putInt("ORDENALMACEN2", ORDENALMACEN2).putInt("ORDENARTICULOS1", ORDENARTICULOS1).putInt("ORDENARTICULOS2", ORDENARTICULOS2)
                .putInt("ORDENCONTABILIDAD1", ORDENCONTABILIDAD1).putInt("ORDENCONTABILIDAD2", ORDENCONTABILIDAD2).putInt("ORDENCUENTAS1", ORDENCUENTAS1)
                .putInt("ORDENCUENTAS2", ORDENCUENTAS2).putInt("ORDENDOCUMENTOS1", ORDENDOCUMENTOS1).putInt("ORDENDOCUMENTOS2", ORDENDOCUMENTOS2)
                .putInt("ORDENDOCUMENTOS3", ORDENDOCUMENTOS3).putInt("ORDENESTADOS1", ORDENESTADOS1).putInt("ORDENESTADOS2", ORDENESTADOS2)
                .putInt("ORDENFACTURAS1", ORDENFACTURAS1).putInt("ORDENFACTURAS2", ORDENFACTURAS2).putInt("ORDENFACTURAS3", ORDENFACTURAS3)
                .putInt("ORDENFAMILIAS1", ORDENFAMILIAS1).putInt("ORDENFAMILIAS2", ORDENFAMILIAS2).putInt("ORDENFIFO1", ORDENFIFO1).putInt("ORDENFIFO2", ORDENFIFO2)
                .putInt("ORDENGAMAS1", ORDENGAMAS1).putInt("ORDENGAMAS2", ORDENGAMAS2).putInt("ORDENLINEAS1", ORDENLINEAS1).putInt("ORDENLINEAS2", ORDENLINEAS2)
                .putInt("ORDENLIQUIDACION1", ORDENLIQUIDACION1).putInt("ORDENLIQUIDACION2", ORDENLIQUIDACION2).putInt("ORDENMARCAS1", ORDENMARCAS1)
                .putInt("ORDENMARCAS2", ORDENMARCAS2).putInt("ORDENNOTICIAS1", ORDENNOTICIAS1).putInt("ORDENNOTICIAS2", ORDENNOTICIAS2)
                .putInt("ORDENPROMOCIONES1", ORDENPROMOCIONES1).putInt("ORDENPROMOCIONES2", ORDENPROMOCIONES2).putInt("ORDENRECIBOS1", ORDENRECIBOS1)
                .putInt("ORDENRECIBOS2", ORDENRECIBOS2).putInt("ORDENRECIBOS3", ORDENRECIBOS3).putInt("ORDENSERIESARTICULOS1", ORDENSERIESARTICULOS1)
                .putInt("ORDENSERIESARTICULOS2", ORDENSERIESARTICULOS2)
                .putBoolean("RECORDAR", RECORDAR).putBoolean("AUTOENTRAR", AUTOENTRAR).putBoolean("ISLOGINOK", ISLOGINOK).putBoolean("ISBARCHAR", ISBARCHAR)
                .putInt("INDEX_TIPO_LOGIN", INDEX_TIPO_LOGIN).putString("URL_CNX", URL_CNX).putString("USER", USER == null ? "" : CUserAPP.ToJSON(USER))
                .commit();
    }

    public static void SaveEmpresasElegidas(Context context) {
        // Overwrites only the EMPRESAS_ELEGIDAS key. LoadPreferences reads it back as a JSON array
        // into Activity_Login.empresas.
        context.getSharedPreferences("cfg", 0).edit().putString("EMPRESAS_ELEGIDAS", CEmpresaPanel.ToJSON(Activity_Login.empresas)).commit();
    }

    public static void SaveNoticiasLeidas(Context context) {
        // Overwrites only NOTICIAS_LEIDAS, which LoadPreferences reads back into
        // Activity_Main.noticias_leidas.
        context.getSharedPreferences("cfg", 0).edit().putString("NOTICIAS_LEIDAS", CNoticia.ToJSON(Activity_Main.noticias_leidas)).commit();
    }

    /** Server date (yyyy/MM/dd, "-" also accepted, time ignored) to dd/MM/yyyy; other text comes back unchanged. */
    public static String DateEnglishToSpanish(String fecha) {
        if (fecha == null) return "";
        // The first split drops any time after a space or a T; the second splits on / or -.
        String[] p = fecha.trim().split("[ T]")[0].split("[/-]");
        // Only a first part of four characters counts as a year. Example: a year Y followed by
        // -3-5 10:00 gives the parts Y, 3 and 5 and returns 05/03/Y. A text that starts with 05/
        // has a two-character first part and comes back unchanged.
        return p.length == 3 && p[0].length() == 4 ? Fill(p[2], "0", 2, true) + "/" + Fill(p[1], "0", 2, true) + "/" + p[0] : fecha;
    }

    /** dd/MM/yyyy to yyyy/MM/dd; other text comes back unchanged. */
    public static String DateSpanishToEnglish(String fecha) {
        if (fecha == null) return "";
        String[] p = fecha.trim().split("[ T]")[0].split("[/-]");
        // The mirror of DateEnglishToSpanish: the year must be the last part, four characters
        // long. 5/3/Y becomes Y/03/05, and an empty text has a single part and comes back empty.
        return p.length == 3 && p[2].length() == 4 ? p[2] + "/" + Fill(p[1], "0", 2, true) + "/" + Fill(p[0], "0", 2, true) : fecha;
    }

    /** Parses yyyy/MM/dd (ingles) or dd/MM/yyyy, with " HH:mm:ss" when hora; now if it does not parse. */
    public static Calendar StringToCalendar(String fecha, boolean ingles, boolean hora) {
        Calendar c = Calendar.getInstance();
        try {
            // Dashes are turned into slashes first, so both separators parse. Any failure, a null
            // text included, lands in the catch and leaves c at the current moment. With hora
            // true, a text without its time also fails.
            c.setTime(new SimpleDateFormat((ingles ? "yyyy/MM/dd" : "dd/MM/yyyy") + (hora ? " HH:mm:ss" : "")).parse(fecha.replace('-', '/')));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /** Server date-time (yyyy/MM/dd HH:mm[:ss]); the epoch if it does not parse. */
    public static Calendar DateShortStringToCalendar(String fecha) {
        Calendar c = Calendar.getInstance();
        // Starts at the epoch, so a text that does not parse gives time 0 rather than the current
        // moment.
        c.setTimeInMillis(0);
        try {
            // A T between date and time becomes a space. DateFormat.parse reads from the start and
            // ignores what follows, so seconds are dropped: a text ending in 10:30:45 yields 10:30
            // on its day.
            c.setTime(new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(fecha.replace('-', '/').replace('T', ' ')));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /** Time part of a server date-time, "" when there is none. */
    public static String HourEnglishToSpanish(String fecha) {
        // The limit of 2 keeps everything after the first separator together: a date followed by "
        // 10:30:00" gives "10:30:00". A text with no space or T gives "".
        String[] p = fecha == null ? new String[0] : fecha.trim().split("[ T]", 2);
        return p.length == 2 ? p[1].trim() : "";
    }

    /** Device date dd/MM/yyyy, with " HH:mm:ss" when hora. */
    public static String GetDate(boolean hora) {
        // Uses the device's default time zone and locale.
        return new SimpleDateFormat(hora ? "dd/MM/yyyy HH:mm:ss" : "dd/MM/yyyy").format(new Date());
    }

    /** The number in texto; 0 when it is empty or not a number (such as a lone "." or "-" while typing). */
    public static double StringToDouble(String texto) {
        try {
            // Double.valueOf accepts only dot decimals and Java number forms. "1,5" lands in the
            // catch and gives 0, while "1e3" gives 1000.
            return Double.valueOf(texto);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double Round(double valor, int decimales) {
        // NaN and infinities are returned unchanged because BigDecimal.valueOf rejects them.
        // BigDecimal.valueOf starts from the shortest decimal text of the double, so Round(2.675,
        // 2) gives 2.68 instead of the 2.67 that binary rounding would give. HALF_UP moves halves
        // away from zero, so -2.5 at 0 decimals gives -3.
        return Double.isNaN(valor) || Double.isInfinite(valor) ? valor : BigDecimal.valueOf(valor).setScale(decimales, RoundingMode.HALF_UP).doubleValue();
    }

    /** Pads valor with relleno up to longitud characters, on the left when izquierda. */
    public static String Fill(String valor, String relleno, int longitud, boolean izquierda) {
        StringBuilder s = new StringBuilder(valor);
        // The check for an empty filler stops an endless loop. A filler longer than one character
        // can overshoot: Fill("7", "ab", 4, false) gives "7abab". Text already at or past longitud
        // is returned uncut.
        while (!relleno.isEmpty() && s.length() < longitud) {
            if (izquierda) s.insert(0, relleno); else s.append(relleno);
        }
        return s.toString();
    }

    /** Digits of a phone number, keeping a leading "+". */
    public static String ClearNumber(String numero) {
        // The plus is checked on the trimmed text, but digits are kept from anywhere: "+1 (234)
        // 5-6" gives "+123456", and a plus in the middle is dropped.
        return (numero.trim().startsWith("+") ? "+" : "") + numero.replaceAll("[^0-9]", "");
    }

    /** Base64 text to bytes; "" or bad text gives an empty array. */
    public static byte[] Base64(String texto) {
        try {
            // Decodes with DEFAULT flags. Malformed input throws IllegalArgumentException, which
            // becomes an empty array.
            return android.util.Base64.decode(texto == null ? "" : texto, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    public static String ByteToBase64(byte[] datos) {
        // NO_WRAP keeps the text on one line, so it travels as a single form value and Request
        // signs it as it is.
        return android.util.Base64.encodeToString(datos, android.util.Base64.NO_WRAP);
    }

    public static Bitmap decodeSampledBitmapFromBuffer(byte[] data, int offset, int length, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. SampleSize then picks a power-of-two step, and the
        // second pass decodes the reduced image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);
        options.inSampleSize = SampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }

    /** A camera photo, decoded at no less than 1024 px a side where it is larger. */
    public static Bitmap getScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // If the file cannot be read, no size is found, the step stays 1 and decodeFile returns
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = SampleSize(options, 1024, 1024);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        // Stretches to exactly width by height with filtering; the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static int SampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubles the step while both sides would still be at least the requested size after one
        // more halving. Example: a 4000x3000 image asked for at 1024x1024 gets 2 and decodes at
        // 2000x1500, because at 4 the height would be 750.
        int size = 1;
        while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) size *= 2;
        return size;
    }

    /** JPEG at IMG_COMPRESS quality; null gives an empty array. */
    public static byte[] ImageToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality is clamped to 0-100 because Bitmap.compress rejects values outside that range.
        if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, IMG_COMPRESS)), stream);
        return stream.toByteArray();
    }

    public static Bitmap InvertBitmap(Bitmap bitmap) {
        Bitmap invertida = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The matrix rows give R' = 255 - R, G' = 255 - G and B' = 255 - B and keep alpha. The
        // result is drawn into a new ARGB_8888 bitmap, and the source is not changed.
        paint.setColorFilter(new ColorMatrixColorFilter(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}));
        new Canvas(invertida).drawBitmap(bitmap, 0, 0, paint);
        return invertida;
    }

    /** Bar and space widths of the Code 128 symbols 0-105 (6 each); the stop symbol is 2331112. */
    private static final String CODE128 = "212222222122222221121223121322131222122213122312132212221213221312231212112232122132122231113222123122123221223211221132"
            + "221231213212223112312131311222321122321221312212322112322211212123212321232121111323131123131321112313132113132311211313231113231311112133112331132131"
            + "113123113321133121313121211331231131213113213311213131311123311321331121312113312311332111314111221411431111111224111422121124121421141122141221112214"
            + "112412122114122411142112142211241211221114413111241112134111111242121142121241114212124112124211411212421112421211212141214121412121111143111341131141"
            + "114113114311411113411311113141114131311141411131211412211214211232";

    /** Code 128 (set B) barcode of the text, 4 px a module with a quiet zone of 10 modules. */
    public static Bitmap GenerateBarcode(String texto) {
        // Starts with the widths of symbol 104 and seeds the checksum with the same 104.
        StringBuilder anchos = new StringBuilder(CODE128.substring(104 * 6, 105 * 6));
        int control = 104;
        for (int i = 0; i < texto.length(); i++) {
            // Each character counts as its code minus 32, clamped to 0-95: a tab becomes 0, and
            // code 127 and above become 95.
            int v = Math.max(0, Math.min(95, texto.charAt(i) - 32));
            // Weights count from 1 by position. Example: "AB" gives 104 + 33x1 + 34x2 = 205.
            control += v * (i + 1);
            anchos.append(CODE128, v * 6, v * 6 + 6);
        }
        // The checksum symbol is the sum modulo 103 (205 % 103 = 102 for "AB"), followed by the
        // seven stop widths.
        anchos.append(CODE128, control % 103 * 6, control % 103 * 6 + 6).append("2331112");
        // Ten quiet modules on each side.
        int modulos = 20;
        for (int i = 0; i < anchos.length(); i++) modulos += anchos.charAt(i) - '0';
        // Four pixels per module and a fixed height of 200 px.
        Bitmap bitmap = Bitmap.createBitmap(modulos * 4, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // Drawing starts 40 px in, past the left quiet zone. Widths alternate bar and space, and
        // every symbol has six, so each symbol starts on a bar at an even position; the white
        // background shows the spaces.
        for (int i = 0, x = 40; i < anchos.length(); x += (anchos.charAt(i) - '0') * 4, i++)
            if (i % 2 == 0) canvas.drawRect(x, 0, x + (anchos.charAt(i) - '0') * 4, 200, paint);
        return bitmap;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not the density of any activity's resources.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static String SpecialID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, and then "" is returned.
        return id == null ? "" : id;
    }

    public static String DeviceInfo() {
        // APPVERSION stays "" until something sets it.
        return "Fabricante: " + Build.MANUFACTURER + "\nModelo: " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\nVersión: " + APPVERSION;
    }

    public static boolean CheckConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo red = cm == null ? null : cm.getActiveNetworkInfo();
        return red != null && red.isConnected();
    }

    /** Store page of a package: the store app, else the store address of the url_store setting. */
    public static void GotoApp(Context context, String paquete) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + paquete)));
        } catch (ActivityNotFoundException e) {
            // Without a store app the market: link has no handler, so the web address from
            // url_store is opened instead. URL_STORE must therefore end where details?id= can
            // follow.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_STORE + "details?id=" + paquete)));
        }
    }

    public static boolean isIntentAvailable(Context context, String action) {
        // True when at least one activity resolves an implicit intent carrying only this action.
        return context.getPackageManager().queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Sends url + "?empresa=" + EMPRESAACTUAL + "&name=value"... + "&key=" + SHA-1 hex of
     * (EMPRESAACTUAL + the values in order + PASS_MAIS) and returns the reply, "" on any failure.
     * Pairs with a null value are left out. firma, when given, replaces the signed values
     * (get_docs.php signs only some). post sends the pairs as form fields, empresa and key stay in
     * the URL.
     */
    private static String Request(String url, String firma, boolean post, String... nv) {
        StringBuilder campos = new StringBuilder(), valores = new StringBuilder(), result = new StringBuilder();
        HttpURLConnection cnx = null;
        try {
            // nv holds name, value pairs. An odd count makes nv[i + 1] go out of range, which the
            // catch turns into "".
            for (int i = 0; i < nv.length; i += 2) {
                // A null value drops the pair from both the fields and the key.
                if (nv[i + 1] == null) continue;
                // In GET every pair starts with & because empresa already opens the query; in POST
                // the body starts bare. Only values are URL-encoded; names go as they are given.
                campos.append(campos.length() > 0 || !post ? "&" : "").append(nv[i]).append('=').append(URLEncoder.encode(nv[i + 1], "UTF-8"));
                // Values are signed raw, unencoded and run together in order. Example: the pairs
                // cta=43 and page=0 sign EMPRESAACTUAL + "430" + PASS_MAIS.
                valores.append(nv[i + 1]);
            }
            // firma replaces the values as a whole; a non-null empty firma signs nothing between
            // the company and the secret.
            String key = "&key=" + getSha1(EMPRESAACTUAL + (firma == null ? valores : firma) + PASS_MAIS);
            // The company is URL-encoded in the address but signed raw.
            cnx = (HttpURLConnection) new URL(url + "?empresa=" + URLEncoder.encode(EMPRESAACTUAL, "UTF-8") + (post ? key : campos + key)).openConnection();
            if (post) {
                // Setting doOutput makes HttpURLConnection send a POST, with the pairs as the form
                // body in UTF-8.
                cnx.setDoOutput(true);
                cnx.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = cnx.getOutputStream();
                out.write(campos.toString().getBytes("UTF-8"));
                out.close();
            }
            // readLine drops line breaks, so a reply of several lines comes back joined into one.
            BufferedReader reader = new BufferedReader(new InputStreamReader(cnx.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) result.append(line);
        } catch (Exception e) {
            // Any failure returns "", including an HTTP error status, which makes getInputStream
            // throw.
            e.printStackTrace();
            return "";
        } finally {
            // The connection is released on both the success and the failure path.
            if (cnx != null) cnx.disconnect();
        }
        return result.toString();
    }

    private static String getSha1(String data) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Adding 0x100 forces three hex digits and substring(1) keeps the last two. Byte 0x0a
        // gives "10a" and then "0a", so every byte yields exactly two lowercase digits.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data.getBytes("UTF-8"))) hex.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        return hex.toString();
    }

    /** null for "", so get_docs.php leaves out empty filters as the widget does. */
    private static String Opt(String valor) {
        return valor == null || valor.isEmpty() ? null : valor;
    }

    /** Row 0's IMAGEN of a reply, empty when there is none. */
    private static byte[] Imagen(String reply) {
        try {
            // Expects {"Data":[{"IMAGEN":"..."}]}. An empty reply, a missing key or an empty array
            // each throw JSONException and give an empty array.
            return Base64(new JSONObject(reply).getJSONArray("Data").getJSONObject(0).getString("IMAGEN"));
        } catch (JSONException e) {
            return new byte[0];
        }
    }

    // Articles
    public static String getArticulo(String articulo) {
        // Booleans go as the text "true" or "false", and ints as their decimal text through "" +,
        // which is also the form that is signed.
        return Request(URL_CNX + "get_articulo.php", null, false, "articulo", articulo, "imagenes", "" + MOSTRARIMAGENES);
    }

    public static String getListArts(String query, int page) {
        // A null query leaves the search pair out of both the request and its key; page always
        // goes as decimal text.
        return Request(URL_CNX + "get_articulos.php", null, false, "oferta", "" + INOFFER, "stock", "" + INSTOCK, "novedad", "" + INNOVELTY, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getListArtsAlternativos(String articulo, String query, int page) {
        // Alternatives and related articles send the base article together with the article sort
        // settings, so they sort like the main list.
        return Request(URL_CNX + "get_alternativos.php", null, false, "articulo", articulo, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getListArtsRelacionados(String articulo, String query, int page) {
        return Request(URL_CNX + "get_relacionados.php", null, false, "articulo", articulo, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getArticulosMarca(String marca, String query, int page) {
        return Request(URL_CNX + "get_articulosmarca.php", null, false, "marca", marca, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getArticulosGama(String gama, String query, int page) {
        return Request(URL_CNX + "get_articulosgama.php", null, false, "gama", gama, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getArticulosSerie(String serie, String query, int page) {
        return Request(URL_CNX + "get_articulosserie.php", null, false, "serie", serie, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getArticulosEstado(String estado, String query, int page) {
        return Request(URL_CNX + "get_articulosestado.php", null, false, "estado", estado, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getArticulosFamilia(String familia, String query, int page) {
        return Request(URL_CNX + "get_articulosfamilia.php", null, false, "familia", familia, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getArticulosPanel(String panel, String query, int page) {
        return Request(URL_CNX + "get_articulospanel.php", null, false, "panel", panel, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getPrepedido(String tipo, String cta, int page) {
        // Unlike the other article lists, no query pair is sent.
        return Request(URL_CNX + "get_prepedido.php", null, false, "tipo", tipo, "cta", cta, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "page", "" + page);
    }

    public static String getArticulosUbicacion(String almacen, String ubicacion, String query, int page) {
        // Warehouse and location are both sent; a null in either leaves that pair out of the
        // request and its key.
        return Request(URL_CNX + "get_articulosubicacion.php", null, false, "almacen", almacen, "ubicacion", ubicacion, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getArticulosFormato(String formato, String query, int page) {
        return Request(URL_CNX + "get_articulosformato.php", null, false, "formato", formato, "order1", "" + ORDENARTICULOS1, "order2", "" + ORDENARTICULOS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getEAN(String ean) {
        return Request(URL_CNX + "get_ean.php", null, false, "ean", ean, "imagenes", "" + MOSTRARIMAGENES);
    }

    // Documents, invoices, receipts, lines
    public static String getArtDocs(String serie, String articulo, String query, int page) {
        // Sorts with the document settings, although it lists the documents of one article.
        return Request(URL_CNX + "get_artdocs.php", null, false, "serie", serie, "articulo", articulo, "order1", "" + ORDENDOCUMENTOS1, "order2", "" + ORDENDOCUMENTOS2, "query", query, "page", "" + page);
    }

    /** The widget's get_docs.php request and key, plus the series range when one is given. */
    public static String getDocumentos(String serie, String documento, String cta, String estado, String tipoSerie, String tipoDocumento, String articulo, String agente, String poblacion,
                                       String provincia, String dependiente, String zona, String repartidor, String desde, String hasta, String serieInicio, String serieFin, String query, int page) {
        // The signed text is built from the raw arguments before Opt drops the empty ones, and in
        // a different order from the fields: serie, documento, cta, estado, agente, poblacion,
        // provincia, dependiente, zona, repartidor, desde, hasta. tipoSerie, tipoDocumento,
        // articulo, the series range, the sort order, firmados, query and page are sent but not
        // signed.
        return Request(URL_CNX + "get_docs.php", serie + documento + cta + estado + agente + poblacion + provincia + dependiente + zona + repartidor + desde + hasta, false,
                "serie", Opt(serie), "documento", Opt(documento), "cta", Opt(cta), "estado", Opt(estado), "agente", Opt(agente), "fechaInicio", Opt(desde), "fechaFin", Opt(hasta),
                "tipoSerie", Opt(tipoSerie), "tipoDocumento", Opt(tipoDocumento), "articulo", Opt(articulo), "poblacion", Opt(poblacion), "provincia", Opt(provincia),
                "dependiente", Opt(dependiente), "zona", Opt(zona), "repartidor", Opt(repartidor), "serieInicio", Opt(serieInicio), "serieFin", Opt(serieFin),
                "order1", "" + ORDENDOCUMENTOS1, "order2", "" + ORDENDOCUMENTOS2, "firmados", "" + SOLODOCUMENTOSFIRMADOS, "query", query, "page", "" + page);
    }

    public static String getDocsCTA(String serie, String cta, String estado, String query, int page) {
        return Request(URL_CNX + "get_docscta.php", null, false, "serie", serie, "cta", cta, "estado", estado, "order1", "" + ORDENDOCUMENTOS1, "order2", "" + ORDENDOCUMENTOS2, "query", query, "page", "" + page);
    }

    public static String getDocumentosFactura(String serie, String factura, String tipo, String query, int page) {
        return Request(URL_CNX + "get_docsfactura.php", null, false, "serie", serie, "factura", factura, "tipo", tipo, "order1", "" + ORDENDOCUMENTOS1, "order2", "" + ORDENDOCUMENTOS2, "query", query, "page", "" + page);
    }

    public static String getDocsCaja(String serie, String caja, String fecha, String query, int page) {
        return Request(URL_CNX + "get_docscaja.php", null, false, "serie", serie, "caja", caja, "fecha", fecha, "order1", "" + ORDENDOCUMENTOS1, "order2", "" + ORDENDOCUMENTOS2, "query", query, "page", "" + page);
    }

    public static String getFacturas(String tipo, String serie, String factura, String cta, String estado, String agente, String desde, String hasta, String query, int page) {
        // Invoices sort with ORDENFACTURAS1 and 2; desde and hasta go in whatever date form the
        // caller passes.
        return Request(URL_CNX + "get_facturas.php", null, false, "tipo", tipo, "serie", serie, "factura", factura, "cta", cta, "estado", estado, "agente", agente, "desde", desde, "hasta", hasta,
                "order1", "" + ORDENFACTURAS1, "order2", "" + ORDENFACTURAS2, "query", query, "page", "" + page);
    }

    /** The 3rd to 6th values are always "" and are not sent. */
    public static String getRecibos(String tipo, String serie, String v3, String v4, String v5, String v6, String cta, String estado, String remesa, String agente, String desde, String hasta, String query, int page) {
        return Request(URL_CNX + "get_recibos.php", null, false, "tipo", tipo, "serie", serie, "cta", cta, "estado", estado, "remesa", remesa, "agente", agente, "desde", desde, "hasta", hasta,
                "order1", "" + ORDENRECIBOS1, "order2", "" + ORDENRECIBOS2, "query", query, "page", "" + page);
    }

    /** The 3rd value is always "" and is not sent. */
    public static String getLineas(String serie, String documento, String v3, String cta, String agente, String articulo, String desde, String hasta, String query, int page) {
        // Line lists sort with ORDENLINEAS1 and 2 and also send the image switch.
        return Request(URL_CNX + "get_lineas.php", null, false, "serie", serie, "documento", documento, "cta", cta, "agente", agente, "articulo", articulo, "desde", desde, "hasta", hasta,
                "order1", "" + ORDENLINEAS1, "order2", "" + ORDENLINEAS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    /** Reply {"Data":"<url of the PDF>"}. */
    public static String getPDF(String tipo, String anio, String tipocta, String cta, String serie, String numero, String nif, String usuario, String rol, String factura) {
        return Request(URL_CNX + "get_pdf.php", null, false, "tipo", tipo, "anio", anio, "tipocta", tipocta, "cta", cta, "serie", serie, "numero", numero, "nif", nif, "usuario", usuario, "rol", rol, "factura", factura);
    }

    /** The 4th and 5th values are always "" and are not sent. */
    public static String getFIFO(String entrada, String salida, String articulo, String v4, String v5, boolean popup, String query, int page) {
        return Request(URL_CNX + "get_fifo.php", null, false, "entrada", entrada, "salida", salida, "articulo", articulo, "popup", "" + popup, "order1", "" + ORDENFIFO1, "order2", "" + ORDENFIFO2, "query", query, "page", "" + page);
    }

    public static String getSerieAlbaranes(String tipo, String cta) {
        return Request(URL_CNX + "get_seriesalbaranes.php", null, false, "tipo", tipo, "cta", cta);
    }

    public static String getSerieFacturas(String tipo, String cta) {
        return Request(URL_CNX + "get_seriesfacturas.php", null, false, "tipo", tipo, "cta", cta);
    }

    // Accounts and their sub-lists
    public static String getCuentas(String tipo, String cta, String agente, String agrupacion, String query, int page) {
        // tipo selects the account kind. The sort and image settings are read on each call, so a
        // change in Settings applies from the next page request.
        return Request(URL_CNX + "get_cuentas.php", null, false, "tipo", tipo, "cta", cta, "agente", agente, "agrupacion", agrupacion, "order1", "" + ORDENCUENTAS1, "order2", "" + ORDENCUENTAS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    /** The 3rd and 4th values are always "" and false and are not sent. */
    public static String getContactos(String tipo, String cta, String v3, boolean v4, String query, int page) {
        return Request(URL_CNX + "get_contactos.php", null, false, "tipo", tipo, "cta", cta, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getDatosInteres(String interes, String tipo, String cta, String query, int page) {
        return Request(URL_CNX + "get_datosinteres.php", null, false, "interes", interes, "tipo", tipo, "cta", cta, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getIncidencias(String rol, String tipo, String cta, String incidencia, String query, int page) {
        return Request(URL_CNX + "get_incidencias.php", null, false, "rol", rol, "tipo", tipo, "cta", cta, "incidencia", incidencia, "query", query, "page", "" + page);
    }

    public static String getCuotas(String tipo, String cta, String query, int page) {
        return Request(URL_CNX + "get_cuotas.php", null, false, "tipo", tipo, "cta", cta, "query", query, "page", "" + page);
    }

    public static String getActivos(String tipo, String cta, String query, int page) {
        return Request(URL_CNX + "get_activos.php", null, false, "tipo", tipo, "cta", cta, "query", query, "page", "" + page);
    }

    public static String getDirEnvio(String tipo, String cta, String query, int page) {
        return Request(URL_CNX + "get_direnvios.php", null, false, "tipo", tipo, "cta", cta, "query", query, "page", "" + page);
    }

    public static String getDesEspeciales(String tipo, String cta, String articulo, String query, int page) {
        return Request(URL_CNX + "get_desespeciales.php", null, false, "tipo", tipo, "cta", cta, "articulo", articulo, "query", query, "page", "" + page);
    }

    /** The 3rd value is always "" and is not sent. */
    public static String getArchivos(String grupo, String clave, String v3, String query, int page) {
        return Request(URL_CNX + "get_archivos.php", null, false, "grupo", grupo, "clave", clave, "query", query, "page", "" + page);
    }

    public static String getFile(String tipo, String cta, String codigo) {
        return Request(URL_CNX + "get_file.php", null, false, "tipo", tipo, "cta", cta, "codigo", codigo);
    }

    public static String getTiposInteres() {
        // With no pairs, the key is the SHA-1 of EMPRESAACTUAL followed only by PASS_MAIS.
        return Request(URL_CNX + "get_tiposinteres.php", null, false);
    }

    public static String getTiposIncidencias(String tipo, String cta) {
        return Request(URL_CNX + "get_tiposincidencias.php", null, false, "tipo", tipo, "cta", cta);
    }

    public static String getAgrupaciones(String tipo, String agrupacion, String query, int page) {
        return Request(URL_CNX + "get_agrupaciones.php", null, false, "tipo", tipo, "agrupacion", agrupacion, "order1", "" + ORDENAGRUPACIONES1, "order2", "" + ORDENAGRUPACIONES2, "query", query, "page", "" + page);
    }

    // Catalogue, stock, warehouse
    public static String getFamilias(String familia, String query, int page) {
        return Request(URL_CNX + "get_familias.php", null, false, "familia", familia, "order1", "" + ORDENFAMILIAS1, "order2", "" + ORDENFAMILIAS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getMarcas(String marca, String query, int page) {
        return Request(URL_CNX + "get_marcas.php", null, false, "marca", marca, "order1", "" + ORDENMARCAS1, "order2", "" + ORDENMARCAS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getGamas(String gama, String query, int page) {
        return Request(URL_CNX + "get_gamas.php", null, false, "gama", gama, "order1", "" + ORDENGAMAS1, "order2", "" + ORDENGAMAS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getSeries(String serie, String query, int page) {
        return Request(URL_CNX + "get_series.php", null, false, "serie", serie, "order1", "" + ORDENSERIESARTICULOS1, "order2", "" + ORDENSERIESARTICULOS2, "query", query, "page", "" + page);
    }

    public static String getEstadosArticulos(String estado, String query, int page) {
        return Request(URL_CNX + "get_estados.php", null, false, "estado", estado, "order1", "" + ORDENESTADOS1, "order2", "" + ORDENESTADOS2, "query", query, "page", "" + page);
    }

    public static String getAlmacenes() {
        return Request(URL_CNX + "get_almacenes.php", null, false);
    }

    public static String getAlmacenArticulo(String almacen, String articulo, String query, int page) {
        return Request(URL_CNX + "get_almacenarticulo.php", null, false, "almacen", almacen, "articulo", articulo, "order1", "" + ORDENALMACEN1, "order2", "" + ORDENALMACEN2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getUbicaciones(String query, int page) {
        return Request(URL_CNX + "get_ubicaciones.php", null, false, "query", query, "page", "" + page);
    }

    public static String getFormatoArticulo(String query, int page) {
        return Request(URL_CNX + "get_formatos.php", null, false, "query", query, "page", "" + page);
    }

    public static String getPromociones(String query, int page) {
        return Request(URL_CNX + "get_promociones.php", null, false, "order1", "" + ORDENPROMOCIONES1, "order2", "" + ORDENPROMOCIONES2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getPaneles(String panel, String query, int page) {
        return Request(URL_CNX + "get_paneles.php", null, false, "panel", panel, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getTrasAlmacenes(String origen, String destino, String articulo, String query, int page) {
        return Request(URL_CNX + "get_traspasos.php", null, false, "origen", origen, "destino", destino, "articulo", articulo, "query", query, "page", "" + page);
    }

    public static String getArtTrasAlmacenes(String traspaso, String query, int page) {
        return Request(URL_CNX + "get_arttraspasos.php", null, false, "traspaso", traspaso, "query", query, "page", "" + page);
    }

    public static String getInventarios(String almacen, String articulo, String query, int page) {
        return Request(URL_CNX + "get_inventarios.php", null, false, "almacen", almacen, "articulo", articulo, "query", query, "page", "" + page);
    }

    public static String getLineasInventario(String almacen, String inventario, String query, int page) {
        return Request(URL_CNX + "get_lineasinventario.php", null, false, "almacen", almacen, "inventario", inventario, "query", query, "page", "" + page);
    }

    // Accounting, cash desk, statistics
    public static String getPlanContable(String niveles, String cuenta, String query, int page) {
        // niveles and cuenta narrow the chart of accounts; the accounting sort settings are shared
        // with getApuntes.
        return Request(URL_CNX + "get_plancontable.php", null, false, "niveles", niveles, "cuenta", cuenta, "order1", "" + ORDENCONTABILIDAD1, "order2", "" + ORDENCONTABILIDAD2, "query", query, "page", "" + page);
    }

    public static String getAcumulado(String cuenta) {
        return Request(URL_CNX + "get_acumulado.php", null, false, "cuenta", cuenta);
    }

    public static String getApuntes(String cuenta, String desde, String hasta, String query, int page) {
        return Request(URL_CNX + "get_apuntes.php", null, false, "cuenta", cuenta, "desde", desde, "hasta", hasta, "order1", "" + ORDENCONTABILIDAD1, "order2", "" + ORDENCONTABILIDAD2, "query", query, "page", "" + page);
    }

    public static String getLiquidaciones(String tipo, String desde, String hasta, String query, int page) {
        return Request(URL_CNX + "get_liquidaciones.php", null, false, "tipo", tipo, "desde", desde, "hasta", hasta, "order1", "" + ORDENLIQUIDACION1, "order2", "" + ORDENLIQUIDACION2, "query", query, "page", "" + page);
    }

    public static String getCajas(String serie) {
        return Request(URL_CNX + "get_cajas.php", null, false, "serie", serie);
    }

    public static String getCajaDia(String serie, String caja, String fecha) {
        return Request(URL_CNX + "get_cajadia.php", null, false, "serie", serie, "caja", caja, "fecha", fecha);
    }

    public static String getGastosIngresos(String caja, String fecha, String documento, String query, int page) {
        return Request(URL_CNX + "get_gastosingresos.php", null, false, "caja", caja, "fecha", fecha, "documento", documento, "query", query, "page", "" + page);
    }

    public static String getInforme(String tipo, String serie, String cta) {
        return Request(URL_CNX + "get_informe.php", null, false, "tipo", tipo, "serie", serie, "cta", cta);
    }

    public static String getBarChart(String estadistica, String nivel1, String nivel2, String tipo, String cta) {
        return Request(URL_CNX + "get_barchart.php", null, false, "estadistica", estadistica, "nivel1", nivel1, "nivel2", nivel2, "tipo", tipo, "cta", cta);
    }

    // Staff, clock-in, news, planning, logs, users
    public static String getAgente(String codigo) {
        return Request(URL_CNX + "get_agente.php", null, false, "codigo", codigo, "imagenes", "" + MOSTRARIMAGENES);
    }

    public static String getPersonal(String codigo, String query, int page) {
        return Request(URL_CNX + "get_personal.php", null, false, "codigo", codigo, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getHorario(String personal, String query, int page) {
        return Request(URL_CNX + "get_horario.php", null, false, "personal", personal, "query", query, "page", "" + page);
    }

    public static String getHorarioTemp(String personal, String tipo) {
        return Request(URL_CNX + "get_horariotemp.php", null, false, "personal", personal, "tipo", tipo);
    }

    public static String getServerDate() {
        return Request(URL_CNX + "get_serverdate.php", null, false);
    }

    public static String getNoticias(String categoria, String blog, String query, int page) {
        return Request(URL_CNX + "get_noticias.php", null, false, "categoria", categoria, "blog", blog, "order1", "" + ORDENNOTICIAS1, "order2", "" + ORDENNOTICIAS2, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getPlanning(String usuario, String realizado, String query, int page) {
        return Request(URL_CNX + "get_planning.php", null, false, "usuario", usuario, "realizado", realizado, "query", query, "page", "" + page);
    }

    public static String getLogs(String codigos, String desde, String hasta, String query, int page) {
        // codigos is sent as one value, in whatever joined form the caller builds.
        return Request(URL_CNX + "get_logs.php", null, false, "codigos", codigos, "desde", desde, "hasta", hasta, "query", query, "page", "" + page);
    }

    public static String getCategFiles() {
        return Request(URL_CNX + "get_categfiles.php", null, false);
    }

    public static String getUsuarios(String query, int page) {
        return Request(URL_CNX + "get_usuarios.php", null, false, "imagenes", "" + MOSTRARIMAGENES, "query", query, "page", "" + page);
    }

    public static String getBancosPropios(String query, int page) {
        return Request(URL_CNX + "get_bancos.php", null, false, "query", query, "page", "" + page);
    }

    public static String getEstadosDocumentos() {
        return Request(URL_CNX + "get_estadosdocumentos.php", null, false);
    }

    public static String getFirmas(String clave) {
        return Request(URL_CNX + "get_firmas.php", null, false, "clave", clave);
    }

    public static String getBloqueos() {
        return Request(URL_CNX + "get_bloqueos.php", null, false);
    }

    public static String getPHPExtras() {
        return Request(URL_CNX + "get_phpextras.php", null, false);
    }

    public static String getResultado(String accion) {
        return Request(URL_CNX + "get_resultado.php", null, false, "accion", accion);
    }

    // Login, companies, configuration, licences (licences and devices on the vendor's URL_MAIS)
    public static String getEmpresas() {
        // Still carries empresa=EMPRESAACTUAL and a key built from it, even while it is empty.
        return Request(URL_CNX + "get_empresas.php", null, false);
    }

    public static String getUser(String usuario, String clave) {
        return Request(URL_CNX + "get_user.php", null, false, "usuario", usuario, "clave", clave);
    }

    public static String getUserMAIS(String usuario, String clave) {
        return Request(URL_CNX + "get_usermais.php", null, false, "usuario", usuario, "clave", clave);
    }

    public static String getCFG() {
        return Request(URL_CNX + "get_cfg.php", null, false);
    }

    public static String getEmpresaMAIS() {
        return Request(URL_CNX + "get_empresamais.php", null, false);
    }

    /** Callers point URL_CNX at URL_MAIS around this one. */
    public static String getJSONEmpresasAPP() {
        return Request(URL_CNX + "get_empresasapp.php", null, false);
    }

    public static String getJSONLicenses(String codigo) {
        // Without USER an empty usuario is sent, and it takes part in the key as nothing.
        return Request(URL_MAIS + "get_licencias.php", null, false, "codigo", codigo, "usuario", USER == null ? "" : USER.USUARIO, "id", DEVICE_ID);
    }

    public static String getJSONUserApp(String codigo) {
        return Request(URL_MAIS + "get_userapp.php", null, false, "codigo", codigo, "usuario", USER == null ? "" : USER.USUARIO, "id", DEVICE_ID);
    }

    public static String getMAISIDs() {
        // Goes to URL_MAIS directly, whatever URL_CNX holds.
        return Request(URL_MAIS + "get_ids.php", null, false);
    }

    public static String getJSONAltas(String codigo, String query, int page) {
        // A vendor call on URL_MAIS with the same query and page paging as the company lists.
        return Request(URL_MAIS + "get_altas.php", null, false, "codigo", codigo, "query", query, "page", "" + page);
    }

    public static String setJSONCleanLicenses() {
        // No pairs; like every vendor call it still carries empresa and a key built from
        // EMPRESAACTUAL.
        return Request(URL_MAIS + "set_limpiarlicencias.php", null, false);
    }

    public static String setJSONLockUnlockUser(String codigo, String usuario, String id, String estado) {
        return Request(URL_MAIS + "set_bloquearusuario.php", null, false, "codigo", codigo, "usuario", usuario, "id", id, "estado", estado);
    }

    public static String setJSONDeleteUser(String codigo, String usuario, String id) {
        return Request(URL_MAIS + "set_borrarusuario.php", null, false, "codigo", codigo, "usuario", usuario, "id", id);
    }

    public static void setUserAPP(String codigo, String usuario, String codusuario, String tipo, String id, String info) {
        // The reply is discarded, so a failed registration is not reported to the caller.
        Request(URL_MAIS + "set_userapp.php", null, false, "codigo", codigo, "usuario", usuario, "codusuario", codusuario, "tipo", tipo, "id", id, "info", info);
    }

    /** Logo of a panel company that the stored entry lacks, from the vendor's directory; null if none. */
    public static Bitmap getBitmapFromAux(String codigo, int reqWidth, int reqHeight) {
        // An empty reply gives zero bytes, and decoding zero bytes returns null.
        byte[] img = Imagen(Request(URL_MAIS + "get_logo.php", null, false, "codigo", codigo));
        return decodeSampledBitmapFromBuffer(img, 0, img.length, reqWidth, reqHeight);
    }

    // Writes; images, signatures and attachments go as POST form fields
    public static void setLOG(int tipo, String texto) {
        // The reply is dropped; like every request here it runs on the caller's thread.
        Request(URL_CNX + "set_log.php", null, false, "tipo", "" + tipo, "texto", texto, "usuario", USER == null ? "" : USER.USUARIO, "id", DEVICE_ID);
    }

    /** Full-size stored image of a record; null if there is none. */
    public static Bitmap getBitmap(String tabla, String clave) {
        byte[] img = Imagen(Request(URL_CNX + "get_bitmap.php", null, false, "tabla", tabla, "clave", clave));
        // decodeByteArray returns null for an empty array, and that is how a missing image reaches
        // the caller.
        return BitmapFactory.decodeByteArray(img, 0, img.length);
    }

    public static String Fichar(String personal, String tipo, byte[] firma) {
        // The signature travels Base64 in the POST body. As a value, its whole Base64 text is part
        // of the signed string.
        return Request(URL_CNX + "set_fichar.php", null, true, "personal", personal, "tipo", tipo, "firma", ByteToBase64(firma));
    }

    public static String LogIn(String codigo, String tipo) {
        // A plain GET carrying only the code and the login type.
        return Request(URL_CNX + "set_login.php", null, false, "codigo", codigo, "tipo", tipo);
    }

    public static String setCarrito(String cta, String pedido, CCarrito linea) {
        // Numbers go through string concatenation, so they are sent and signed in Java's default
        // text form. A null FIFO leaves that pair out.
        return Request(URL_CNX + "set_carrito.php", null, false, "cta", cta, "pedido", pedido, "linea", "" + linea.NUM_LINEA, "articulo", linea.COD_ARTICULO,
                "cantidad", "" + linea.CANTIDAD, "precio", "" + linea.PRECIO, "importe", "" + linea.IMPORTE, "fifo", linea.FIFO);
    }

    public static String ExtrasPedido(String cta, String pedido, String observaciones, byte[] firma) {
        return Request(URL_CNX + "set_extraspedido.php", null, true, "cta", cta, "pedido", pedido, "observaciones", observaciones, "firma", ByteToBase64(firma));
    }

    public static String deleteCarrito(String cta, String pedido) {
        return Request(URL_CNX + "set_borrarcarrito.php", null, false, "cta", cta, "pedido", pedido);
    }

    public static String setPass(String rol, String usuario, String clave) {
        return Request(URL_CNX + "set_pass.php", null, false, "rol", rol, "usuario", usuario, "clave", clave);
    }

    public static String setDatosInteres(String interes, String tipo, String cta, String descripcion1, String descripcion2, String descripcion3, String observaciones, String imagen) {
        // POST, so a long Base64 image fits in the body; the image is signed along with the other
        // values.
        return Request(URL_CNX + "set_datosinteres.php", null, true, "interes", interes, "tipo", tipo, "cta", cta, "descripcion1", descripcion1, "descripcion2", descripcion2,
                "descripcion3", descripcion3, "observaciones", observaciones, "imagen", imagen);
    }

    public static String setArchivoAdjunto(String clave, String descripcion, String observaciones, String nombre, String archivo) {
        // archivo travels in the POST body and, like every value, is part of the signed text.
        return Request(URL_CNX + "set_archivo.php", null, true, "clave", clave, "descripcion", descripcion, "observaciones", observaciones, "nombre", nombre, "archivo", archivo);
    }

    /** The counted lines as a JSON array of {COD_ARTICULO, CANTIDAD}. */
    public static String setInventario(ArrayList<CCarrito> inventario) {
        StringBuilder lineas = new StringBuilder();
        // Builds the array text by hand. JSONObject.quote escapes the article code, CANTIDAD goes
        // as its Java text, and an empty list sends "[]".
        for (CCarrito c : inventario) lineas.append(lineas.length() > 0 ? "," : "").append("{\"COD_ARTICULO\":").append(JSONObject.quote(c.COD_ARTICULO)).append(",\"CANTIDAD\":").append(c.CANTIDAD).append('}');
        return Request(URL_CNX + "set_inventario.php", null, true, "lineas", "[" + lineas + "]");
    }

    public static String setBolsaImagenes(CBolsaImagenes imagen) {
        // If the photo at IMG_PATH cannot be decoded, ImageToByteArray gets null and the image
        // field goes as an empty string.
        return Request(URL_CNX + "set_bolsaimagenes.php", null, true, "nombre", imagen.NOMBRE, "imagen", ByteToBase64(ImageToByteArray(getScaledBitmap(imagen.IMG_PATH))));
    }

    public static String setImageMAIS(String tabla, String clave, Bitmap imagen) {
        // Re-encoded as JPEG at IMG_COMPRESS quality, whatever the original format.
        return Request(URL_CNX + "set_imagen.php", null, true, "tabla", tabla, "clave", clave, "imagen", ByteToBase64(ImageToByteArray(imagen)));
    }

    public static String SetLiquidar(String recibo, double importe) {
        // The amount is sent as Double.toString text: 12.5 as "12.5", but ten million as "1.0E7".
        return Request(URL_CNX + "set_liquidar.php", null, false, "recibo", recibo, "importe", "" + importe);
    }

    public static String FirmarDocumento(String clave, String info, byte[] firma) {
        // The signature travels Base64 in a POST body and is signed together with clave and info.
        return Request(URL_CNX + "set_firma.php", null, true, "clave", clave, "info", info, "firma", ByteToBase64(firma));
    }

    public static String setEstadoDocumento(String serie, String documento, String estado, String observaciones) {
        return Request(URL_CNX + "set_estadodocumento.php", null, false, "serie", serie, "documento", documento, "estado", estado, "observaciones", observaciones);
    }

    public static String setEntregas(String documento, String concepto, String importe) {
        // importe is passed as text, so its format is whatever the caller gives.
        return Request(URL_CNX + "set_entregas.php", null, false, "documento", documento, "concepto", concepto, "importe", importe);
    }

    public static String setIncidencia(String tipo, String cta, String incidencia, String fechaInicio, String horaInicio, String fechaFin, String horaFin, String descripcion) {
        // Dates and hours are sent as given, with no conversion here. An empty end date still goes
        // as an empty pair, since only null values are left out.
        return Request(URL_CNX + "set_incidencia.php", null, false, "tipo", tipo, "cta", cta, "incidencia", incidencia, "fechaInicio", fechaInicio, "horaInicio", horaInicio,
                "fechaFin", fechaFin, "horaFin", horaFin, "descripcion", descripcion);
    }

    public static String setJSONDeleteBloqueo(CBloqueos bloqueo) {
        // The lock is identified by the table, key and device id of the CBloqueos row.
        return Request(URL_CNX + "set_borrarbloqueo.php", null, false, "tabla", bloqueo.TABLA, "clave", bloqueo.CLAVE, "equipo", bloqueo.ID_EQUIPO);
    }
}
