/*
 * Shows one stock article in detail and lets the user change its quantity in the shared
 * point-of-sale cart, browse linked lists and replace its picture. onCreate binds every view,
 * wires the listeners, then calls CargarArticulo with the COD_ARTICULO extra; that fills the
 * fields and the local carrito line, and finally calls LoadSeriesAlbaranes. Six collapsible
 * sections (files, alternatives, related articles, special discounts, FIFO, documents) each keep a
 * visibility flag, a page number and a scroll position. Opening a section, typing a search,
 * tapping its magnifier or scrolling near the end calls the matching Load method. Quantity buttons
 * go through Linea, which writes into Activity_TPV.carrito. The camera flow runs
 * dispatchTakePictureIntent, then onActivityResult, then SavePictureArt, which uploads the photo
 * and reloads the article.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Adapters.ArrayAdapterSeriesAlb;
import com.ixrarix.mais.Adapters.ArrayAdapterString;
import com.ixrarix.mais.Adapters.RecyclerAlternativos;
import com.ixrarix.mais.Adapters.RecyclerArchivos;
import com.ixrarix.mais.Adapters.RecyclerDesEspeciales;
import com.ixrarix.mais.Adapters.RecyclerDocs;
import com.ixrarix.mais.Adapters.RecyclerFIFO;
import com.ixrarix.mais.Adapters.RecyclerRelacionados;
import com.ixrarix.mais.Classes.CAlmacenArticulo;
import com.ixrarix.mais.Classes.CAlmacenes;
import com.ixrarix.mais.Classes.CArchivos;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.CCarrito;
import com.ixrarix.mais.Classes.CDesEspeciales;
import com.ixrarix.mais.Classes.CDocs;
import com.ixrarix.mais.Classes.CFIFO;
import com.ixrarix.mais.Classes.CSerieAlbaranes;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloAlternativoClickListener;
import com.ixrarix.mais.Interfaces.OnArticuloRelacionadoClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulosAlternativos;
import com.ixrarix.mais.ViewPagers.VPArticulosRelacionados;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements both click interfaces so the alternative and related adapters, which receive this
 * activity, can report the tapped article back to it; the handlers at the end of the class open
 * pager screens indexed into the current lists.
 */
public class Activity_Articulo extends Activity implements
        OnArticuloAlternativoClickListener,
        OnArticuloRelacionadoClickListener

{


    /**
     * Used only when the article has more than one image; numImagenes shows the "n de N" counter
     * that the in-animation listener updates while the flipper cycles.
     */
    ViewFlipper viewFlipper;
    TextView numImagenes;
    ImageView logo;

    TextView codigo;
    TextView descripcion;
    TextView tipo;
    TextView familia;
    TextView marca;
    TextView gama;
    TextView serie;
    TextView modelo;
    TextView estado;
    TextView ultdto;
    TextView ultEntrada;
    TextView codBarras;
    TextView provHab;
    TextView refProv;
    CardView cardProveedor;

    TextView tarifa1;
    TextView tarifa2;
    TextView tarifa3;
    TextView tarifa4;
    TextView tarifa5;
    TextView tarifa6;
    TextView tarifa7;
    TextView tarifa8;
    TextView tarifa9;
    CardView cardTarifas;

    TextView precioOferta;
    TextView inicioOferta;
    TextView finOferta;
    TextView porDTO;
    TextView finDTO;
    TextView tipoIVA;
    TextView costo;
    TextView descTecnica;

    TextView especif1;
    TextView especif2;
    TextView especif3;
    TextView especif4;
    TextView especif5;
    TextView especif6;
    TextView especif7;
    TextView especif8;
    TextView especif9;
    TextView especif10;

    Spinner spinnerAlmacen;
    TextView stockActual;
    TextView pteRecibir;

    LinearLayout linearCABEspecificaciones;
    LinearLayout linearEspecificaciones;
    ImageView arrowEspecificaciones;

    LinearLayout linearPrecioUnico;
    TextView precioUnico;

    CardView cardIVA;
    CardView cardLogo;

    LinearLayout linearDescTecnica;
    ImageView arrowDescTecnica;

    LinearLayout linearCABArchivos;
    LinearLayout linArchivos;
    ImageView arrowArchivos;
    EditText toSearchArchivos;
    RecyclerView recyclerViewArchivos;
    TextView noregistrosArchivos;

    LinearLayout linearCABAlternativos;
    LinearLayout linAlternativos;
    ImageView arrowAlternativos;
    EditText toSearchAlternativos;
    RecyclerView recyclerViewAlternativos;
    TextView noregistrosAlternativos;

    LinearLayout linearCABRelacionados;
    LinearLayout linRelacionados;
    ImageView arrowRelacionados;
    EditText toSearchRelacionados;
    RecyclerView recyclerViewRelacionados;
    TextView noregistrosRelacionados;

    CardView cardViewDescuentos;
    LinearLayout linearCABDesEspeciales;
    LinearLayout linDesEspeciales;
    ImageView arrowDesEspeciales;
    EditText toSearchDesEspeciales;
    RecyclerView recyclerViewDesEspeciales;
    TextView noregistrosDesEspeciales;

    CardView cardViewFIFO;
    LinearLayout linearCABFIFO;
    LinearLayout linFIFO;
    ImageView arrowFIFO;
    EditText toSearchFIFO;
    RecyclerView recyclerViewFIFO;
    TextView noregistrosFIFO;

    CardView cardViewDocs;
    LinearLayout linearCABDocs;
    LinearLayout linDocs;
    ImageView arrowDocs;
    EditText toSearchDocs;
    Spinner spinnerFilterDocs;
    RecyclerView recyclerViewDocs;
    TextView noregistrosDocs;

    /**
     * Cart controls: cantidad holds the editable quantity that every plus or minus button parses
     * before changing it, and importe shows quantity times price; linearCajas and numCajas appear
     * only when a box holds more than one unit.
     */
    EditText cantidad;
    ImageView minus;
    ImageView add;
    ImageView trash;
    TextView importe;
    LinearLayout linearCajas;
    TextView numCajas;
    ImageView addC;
    ImageView minusC;

    /**
     * Card for the two optional extra fields; its visibility is decided from the article's PERMISO
     * value and, later, from the per-warehouse row chosen in spinnerAlmacen.
     */
    CardView cardExtras;
    TextView titleExtra1;
    TextView titleExtra2;
    TextView extra1;
    TextView extra2;

    ImageView savePicture;
    ImageView addPicture;

    /**
     * Expanded state of the specifications and technical-description sections; their Show methods
     * flip these flags, and onBackPressed reads them to collapse open sections before leaving.
     */
    boolean isShowEspecificaciones = false;
    boolean isShowDescTecnica = false;

    ArrayList<CAlmacenes> almacenes = new ArrayList<>();
    /**
     * Warehouse currently selected for the per-warehouse stock query; it changes only when a
     * non-zero spinner position is picked.
     */
    CAlmacenes almacen = new CAlmacenes();

    /**
     * Null until CargarArticulo finds the article; most handlers and Load methods dereference it,
     * so they rely on the article having loaded.
     */
    CArticulos articulo;
    /**
     * Holds the application context, not the activity; that is why every startActivity made
     * through it sets FLAG_ACTIVITY_NEW_TASK, since starting an activity from a non-activity
     * context requires a new task.
     */
    Context context;
    ProgressDialog progressDialog;

    /**
     * This article's cart line. Linea adds this very object to Activity_TPV.carrito when no line
     * exists yet, so later edits here also change the element stored in the shared cart.
     */
    CCarrito carrito = new CCarrito();

    /**
     * Loaded files for the files section; page 0 replaces the list with the query result, and
     * later pages append to it.
     */
    ArrayList<CArchivos> archivos = new ArrayList<>();
    boolean isShowArchivos = false;
    /**
     * Page index sent to the files query; it is reset to 0 on every new search or reopen and
     * incremented by the scroll listener.
     */
    int pagArchivos = 0;
    /**
     * Adapter position restored after each reload, because every Load call builds a new adapter,
     * which would otherwise return the list to the top.
     */
    int scrollArchivos = 0;
    RecyclerArchivos recyclerArchivos;

    ArrayList<CArticulos> alternativos = new ArrayList<>();
    boolean isShowAlternativos = false;
    int pagAlternativos = 0;
    int scrollAlternativos = 0;
    RecyclerAlternativos recyclerAlternativos;

    ArrayList<CArticulos> relacionados = new ArrayList<>();
    boolean isShowRelacionados = false;
    int pagRelacionados = 0;
    int scrollRelacionados = 0;
    RecyclerRelacionados recyclerRelacionados;

    ArrayList<CDesEspeciales> desespeciales = new ArrayList<>();
    boolean isShowDesEspeciales = false;
    int pagDesEspeciales = 0;
    int scrollDesEspeciales = 0;
    RecyclerDesEspeciales recyclerDesEspeciales;

    /**
     * FIFO rows for the FIFO section, paged the same way as the other sections; the whole card is
     * hidden for users of type N or C and when the company licence is not P.
     */
    ArrayList<CFIFO> FIFO = new ArrayList<>();
    boolean isShowFIFO = false;
    int pagFIFO = 0;
    int scrollFIFO = 0;
    RecyclerFIFO recyclerFIFO;

    ArrayList<CDocs> documentos = new ArrayList<>();

    boolean isShowDocs = false;
    int pagDocs = 0;
    int scrollDocs = 0;
    RecyclerDocs recyclerDocs;
    /**
     * Delivery-note series shown in spinnerFilterDocs; spinner positions map one to one onto this
     * list.
     */
    ArrayList<CSerieAlbaranes> seriesAlbaranes = new ArrayList<>();
    /**
     * Series whose documents LoadDocs queries; it starts as an empty pair and becomes the first
     * series once LoadSeriesAlbaranes finds any.
     */
    CSerieAlbaranes serieAlb = new CSerieAlbaranes("","");
    /**
     * Holds the series that was selected before the most recent spinnerFilterDocs change.
     */
    CSerieAlbaranes auxserieAlb = new CSerieAlbaranes("","");

    ImageView lupaArchivos;
    ImageView lupaAlternativos;
    ImageView lupaRelacionados;
    ImageView lupaDescuentos;
    ImageView lupaFIFO;
    ImageView lupaDocumentos;

    ArrayAdapterSeriesAlb arrayAdapterSeriesAlb;
    ArrayAdapterString arrayAlmacenes;

    /**
     * Request code passed to the camera intent and checked in onActivityResult to tell its result
     * apart.
     */
    final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Absolute path of the temp file the camera writes into; it is set by createImageFile and is
     * empty until a photo has been requested.
     */
    String currentPhotoPath = "";
    /**
     * Last photo decoded from currentPhotoPath in onActivityResult and shown in the logo view.
     */
    Bitmap imageBitmap;

    /**
     * Lets a tap on the logo open the zoom screen; it becomes true only once a single stored image
     * is shown or a new photo has been taken.
     */
    boolean canZoom = false;
    boolean expanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView so the inflated layout
        // picks up the dark or light styles.
        if (PUB.THEMEDARK) { setTheme(R.style.DarkTheme); }
        else { setTheme(R.style.AppTheme); }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articulo);

        // Stored once and reused for adapters, layout managers and intents throughout the class.
        context = this.getApplicationContext();

        viewFlipper = (ViewFlipper) findViewById(R.id.activity_articulo_viewFlipper);
        numImagenes = (TextView) findViewById(R.id.activity_articulo_numImagenes);
        logo = (ImageView) findViewById(R.id.activity_articulo_logo);
        addPicture = (ImageView) findViewById(R.id.activity_articulo_addPicture);
        savePicture = (ImageView) findViewById(R.id.activity_articulo_savePicture);
        codigo = (TextView) findViewById(R.id.activity_articulo_codigo);
        descripcion = (TextView) findViewById(R.id.activity_articulo_descripcion);
        tipo = (TextView) findViewById(R.id.activity_articulo_tipo);
        familia = (TextView) findViewById(R.id.activity_articulo_familia);
        marca = (TextView) findViewById(R.id.activity_articulo_marca);
        gama = (TextView) findViewById(R.id.activity_articulo_gama);
        serie = (TextView) findViewById(R.id.activity_articulo_serie);
        modelo = (TextView) findViewById(R.id.activity_articulo_modelo);
        estado = (TextView) findViewById(R.id.activity_articulo_estado);
        codBarras = (TextView) findViewById(R.id.activity_articulo_codBarras);

        cardProveedor = (CardView) findViewById(R.id.activity_articulo_cardProveedor);

        provHab = (TextView) findViewById(R.id.activity_articulo_provHab);
        refProv = (TextView) findViewById(R.id.activity_articulo_refProv);

        tarifa1 = (TextView) findViewById(R.id.activity_articulo_tarifa1);
        tarifa2 = (TextView) findViewById(R.id.activity_articulo_tarifa2);
        tarifa3 = (TextView) findViewById(R.id.activity_articulo_tarifa3);
        tarifa4 = (TextView) findViewById(R.id.activity_articulo_tarifa4);
        tarifa5 = (TextView) findViewById(R.id.activity_articulo_tarifa5);
        tarifa6 = (TextView) findViewById(R.id.activity_articulo_tarifa6);
        tarifa7 = (TextView) findViewById(R.id.activity_articulo_tarifa7);
        tarifa8 = (TextView) findViewById(R.id.activity_articulo_tarifa8);
        tarifa9 = (TextView) findViewById(R.id.activity_articulo_tarifa9);
        cardTarifas = (CardView) findViewById(R.id.activity_articulo_cardTarifas);

        precioOferta = (TextView) findViewById(R.id.activity_articulo_precioOferta);
        inicioOferta = (TextView) findViewById(R.id.activity_articulo_inicioOferta);
        finOferta = (TextView) findViewById(R.id.activity_articulo_finOferta);
        porDTO = (TextView) findViewById(R.id.activity_articulo_porDTO);
        finDTO = (TextView) findViewById(R.id.activity_articulo_finDTO);
        tipoIVA = (TextView) findViewById(R.id.activity_articulo_tipoIVA);
        costo = (TextView) findViewById(R.id.activity_articulo_costo);
        ultdto = (TextView) findViewById(R.id.activity_articulo_ultDTO);
        ultEntrada = (TextView) findViewById(R.id.activity_articulo_ultEntrada);
        descTecnica = (TextView) findViewById(R.id.activity_articulo_descTecnica);

        especif1 = (TextView) findViewById(R.id.activity_articulo_especif1);
        especif2 = (TextView) findViewById(R.id.activity_articulo_especif2);
        especif3 = (TextView) findViewById(R.id.activity_articulo_especif3);
        especif4 = (TextView) findViewById(R.id.activity_articulo_especif4);
        especif5 = (TextView) findViewById(R.id.activity_articulo_especif5);
        especif6 = (TextView) findViewById(R.id.activity_articulo_especif6);
        especif7 = (TextView) findViewById(R.id.activity_articulo_especif7);
        especif8 = (TextView) findViewById(R.id.activity_articulo_especif8);
        especif9 = (TextView) findViewById(R.id.activity_articulo_especif9);
        especif10 = (TextView) findViewById(R.id.activity_articulo_especif10);

        spinnerAlmacen = (Spinner) findViewById(R.id.activity_articulo_spinnerAlmacen);
        stockActual = (TextView) findViewById(R.id.activity_articulo_stockActual);
        pteRecibir = (TextView) findViewById(R.id.activity_articulo_stockPendiente);

        linearCABEspecificaciones = (LinearLayout) findViewById(R.id.activity_articulo_linCABEspecificaciones);
        linearEspecificaciones = (LinearLayout) findViewById(R.id.activity_articulo_linEspecificaciones);
        arrowEspecificaciones = (ImageView) findViewById(R.id.activity_articulo_arrowEspecificaciones);

        linearPrecioUnico = (LinearLayout) findViewById(R.id.activity_articulo_linearPrecioUnico);
        precioUnico = (TextView) findViewById(R.id.activity_articulo_precioUnico);

        cardIVA = (CardView) findViewById(R.id.activity_articulo_cardIVA);

        cardLogo = (CardView) findViewById(R.id.activity_articulo_cardLogo);

        linearDescTecnica = (LinearLayout) findViewById(R.id.activity_articulo_linCABDescTecnica);
        arrowDescTecnica = (ImageView) findViewById(R.id.activity_articulo_arrowDescTecnica);

        linearCABArchivos = (LinearLayout) findViewById(R.id.activity_articulo_linCABArchivos);
        linArchivos = (LinearLayout) findViewById(R.id.activity_articulo_linArchivos);
        arrowArchivos = (ImageView) findViewById(R.id.activity_articulo_arrowArchivos);
        toSearchArchivos = (EditText) findViewById(R.id.activity_articulo_toSearchArchivos);
        recyclerViewArchivos = (RecyclerView) findViewById(R.id.activity_articulo_recyclerArchivos);
        // Each section's RecyclerView gets a vertical LinearLayoutManager here; the scroll
        // listeners below cast to LinearLayoutManager, so changing this type would break paging.
        recyclerViewArchivos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosArchivos = (TextView) findViewById(R.id.activity_articulo_noRegistrosArchivos);

        linearCABAlternativos = (LinearLayout) findViewById(R.id.activity_articulo_linCABAlternativos);
        linAlternativos = (LinearLayout) findViewById(R.id.activity_articulo_linAlternativos);
        arrowAlternativos = (ImageView) findViewById(R.id.activity_articulo_arrowAlternativos);
        toSearchAlternativos = (EditText) findViewById(R.id.activity_articulo_toSearchAlternativos);
        recyclerViewAlternativos = (RecyclerView) findViewById(R.id.activity_articulo_recyclerAlternativos);
        recyclerViewAlternativos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noregistrosAlternativos = (TextView) findViewById(R.id.activity_articulo_noRegistrosAlternativos);

        linearCABRelacionados = (LinearLayout) findViewById(R.id.activity_articulo_linCABRelacionados);
        linRelacionados = (LinearLayout) findViewById(R.id.activity_articulo_linRelacionados);
        arrowRelacionados = (ImageView) findViewById(R.id.activity_articulo_arrowRelacionados);
        toSearchRelacionados = (EditText) findViewById(R.id.activity_articulo_toSearchRelacionados);
        recyclerViewRelacionados = (RecyclerView) findViewById(R.id.activity_articulo_recyclerRelacionados);
        recyclerViewRelacionados.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noregistrosRelacionados = (TextView) findViewById(R.id.activity_articulo_noRegistrosRelacionados);

        cardViewDescuentos = (CardView) findViewById(R.id.activity_articulo_cardDescuentos);
        linearCABDesEspeciales = (LinearLayout) findViewById(R.id.activity_articulo_linCABDesEspeciales);
        linDesEspeciales = (LinearLayout) findViewById(R.id.activity_articulo_linDesEspeciales);
        arrowDesEspeciales = (ImageView) findViewById(R.id.activity_articulo_arrowDesEspeciales);
        toSearchDesEspeciales = (EditText) findViewById(R.id.activity_articulo_toSearchDesEspeciales);
        recyclerViewDesEspeciales = (RecyclerView) findViewById(R.id.activity_articulo_recyclerDesEspeciales);
        recyclerViewDesEspeciales.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosDesEspeciales = (TextView) findViewById(R.id.activity_articulo_noRegistrosDesEspeciales);

        cardViewFIFO = (CardView) findViewById(R.id.activity_articulo_cardFIFO);
        linearCABFIFO = (LinearLayout) findViewById(R.id.activity_articulo_linCABFIFO);
        linFIFO = (LinearLayout) findViewById(R.id.activity_articulo_linFIFO);
        arrowFIFO = (ImageView) findViewById(R.id.activity_articulo_arrowFIFO);
        toSearchFIFO = (EditText) findViewById(R.id.activity_articulo_toSearchFIFO);
        recyclerViewFIFO = (RecyclerView) findViewById(R.id.activity_articulo_recyclerFIFO);
        recyclerViewFIFO.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosFIFO = (TextView) findViewById(R.id.activity_articulo_noRegistrosFIFO);

        cardViewDocs = (CardView) findViewById(R.id.activity_articulo_cardDocs);
        linearCABDocs = (LinearLayout) findViewById(R.id.activity_articulo_linCABDocs);
        linDocs = (LinearLayout) findViewById(R.id.activity_articulo_linDocs);
        arrowDocs = (ImageView) findViewById(R.id.activity_articulo_arrowDocs);
        toSearchDocs = (EditText) findViewById(R.id.activity_articulo_toSearchDocs);
        recyclerViewDocs = (RecyclerView) findViewById(R.id.activity_articulo_recyclerDocs);
        recyclerViewDocs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosDocs = (TextView) findViewById(R.id.activity_articulo_noRegistrosDocs);
        spinnerFilterDocs = (Spinner) findViewById(R.id.activity_articulo_spinnerFilterDocs);

        cantidad = (EditText) findViewById(R.id.activity_articulo_cantidad);
        minus = (ImageView) findViewById(R.id.activity_articulo_minus);
        add = (ImageView) findViewById(R.id.activity_articulo_add);
        trash = (ImageView) findViewById(R.id.activity_articulo_trash);
        importe = (TextView) findViewById(R.id.activity_articulo_importe);
        linearCajas = (LinearLayout) findViewById(R.id.activity_articulo_linearCajas);
        numCajas = (TextView) findViewById(R.id.activity_articulo_tvNumCajas);
        addC = (ImageView) findViewById(R.id.activity_articulo_addC);
        minusC = (ImageView) findViewById(R.id.activity_articulo_minusC);

        cardExtras = (CardView) findViewById(R.id.activity_articulo_cardExtras);
        titleExtra1 = (TextView) findViewById(R.id.activity_articulo_titleExtra1);
        titleExtra2 = (TextView) findViewById(R.id.activity_articulo_titleExtra2);
        extra1 = (TextView) findViewById(R.id.activity_articulo_extra1);
        extra2 = (TextView) findViewById(R.id.activity_articulo_extra2);

        // In the dark theme the toolbar and cart icons are swapped for their white variants so
        // they stay visible.
        if (PUB.THEMEDARK) {
            savePicture.setImageResource(R.mipmap.save_w);
            addPicture.setImageResource(R.mipmap.add_w);
            add.setImageResource(R.mipmap.add_w);
            addC.setImageResource(R.mipmap.add_w);
            minus.setImageResource(R.mipmap.minus_w);
            minusC.setImageResource(R.mipmap.minus_w);
            trash.setImageResource(R.mipmap.trash_w);
        }

        lupaArchivos = (ImageView) findViewById(R.id.activity_articulo_lupaArchivos);
        lupaAlternativos = (ImageView) findViewById(R.id.activity_articulo_lupaAlternativos);
        lupaRelacionados = (ImageView) findViewById(R.id.activity_articulo_lupaRelacionados);
        lupaDescuentos = (ImageView) findViewById(R.id.activity_articulo_lupaDescuentos);
        lupaFIFO = (ImageView) findViewById(R.id.activity_articulo_lupaFIFO);
        lupaDocumentos = (ImageView) findViewById(R.id.activity_articulo_lupaDocumentos);

        // Opens the full-screen image only when canZoom is set. With no photo taken yet (the path
        // is empty or the file is zero bytes), the stored article image is fetched by table and
        // code; otherwise the new photo is scaled from disk.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canZoom) {
                    Intent intent = new Intent(Activity_Articulo.this, Activity_Img.class);
                    if (currentPhotoPath.isEmpty() || new File(currentPhotoPath).length() == 0) {
                        Activity_Img.bitmap = ((BitmapDrawable) logo.getDrawable()).getBitmap();
                        Activity_Img.bitmap = PUB.getBitmap("ARTICULOS", articulo.COD_ARTICULO);
                    }
                    else {
                        Activity_Img.bitmap = PUB.getScaledBitmap(currentPhotoPath);
                    }
                    startActivity(intent);
                }
            }
        });

        // Starts the camera flow; on success onActivityResult shows the photo and reveals the save
        // button.
        addPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dispatchTakePictureIntent(); }
        });

        savePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { SavePictureArt(); }
        });

        // Opens the barcode screen with the article code as the value to render and HIDE set to
        // false.
        codigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_Barcode.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("EAN",articulo.COD_ARTICULO);
                intent.putExtra("HIDE",false);
                context.startActivity(intent);
            }
        });

        codBarras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the barcode screen when the article has no barcode text.
                if (!articulo.COD_BARRAS.equals("")) {
                    Intent intent = new Intent(context, Activity_Barcode.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("EAN",articulo.COD_BARRAS);
                    intent.putExtra("HIDE",false);
                    context.startActivity(intent);
                }
            }
        });

        // Opens the account screen for the habitual supplier through OpenCuenta.
        provHab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { OpenCuenta(); }
        });

        linearCABEspecificaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEspecificaciones();
            }
        });

        arrowEspecificaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEspecificaciones();
            }
        });

        // Every quantity button first re-reads the text field, so manual edits in cantidad are
        // kept; it then steps by one and lets Linea recompute the amount and sync the shared cart.
        // Nothing here stops the quantity from going below zero.
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carrito.CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());
                carrito.CANTIDAD -= 1;
                Linea();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carrito.CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());
                carrito.CANTIDAD += 1;
                Linea();
            }
        });

        // Adds a full box: with UD_CAJA 12 and the field showing 3, the new quantity becomes 15
        // before Linea runs.
        addC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carrito.CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());
                carrito.CANTIDAD += articulo.UD_CAJA;
                Linea();
            }
        });

        // Subtracts a full box; with UD_CAJA 12 and 5 in the field the quantity becomes -7,
        // because no lower bound is applied.
        minusC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carrito.CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());
                carrito.CANTIDAD -= articulo.UD_CAJA;
                Linea();
            }
        });

        trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BorrarCarrito();
            }
        });

        linearDescTecnica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ShowDesctecnica(); }
        });

        // Any edit resets the files paging to page 0 and the top. The reload runs on each change
        // only when magnifier search is off; otherwise the user must tap lupaArchivos.
        toSearchArchivos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resetting both counters is needed so the next load replaces the list instead of
                // appending page N of the new search.
                pagArchivos = 0;
                scrollArchivos = 0;
                if (!PUB.BUSCARPORLUPA) {
                    LoadArchivos();
                }
            }
        });

        linearCABArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArchivos();
            }
        });

        // Infinite scroll for files: when the second-to-last item becomes visible, the next page
        // is requested and appended.
        recyclerViewArchivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // The trigger is the item just before the last: with 25 items it fires when
                // position 23 is the last fully visible one.
                if (layoutManager != null && lastVisibleItem == totalItemCount - 1 - 1) {
                    // A list shorter than PUB.LIMITPAGE is taken as already complete, so no
                    // further page is requested.
                    if (totalItemCount < PUB.LIMITPAGE) { return; }
                    pagArchivos++;
                    // Remembers where the user was, so the rebuilt adapter scrolls back to the
                    // same row after the append.
                    scrollArchivos = lastVisibleItem;
                    LoadArchivos();
                }
            }});

        // Same search rule as the files section, applied to the alternative-articles list.
        toSearchAlternativos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pagAlternativos = 0;
                scrollAlternativos = 0;
                if (!PUB.BUSCARPORLUPA) {
                    LoadAlternativos();
                }
            }
        });

        linearCABAlternativos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAlternativos();
            }
        });

        // Same near-end paging as the files list, for the alternative articles.
        recyclerViewAlternativos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastVisibleItem == totalItemCount - 1 - 1) {
                    if (totalItemCount < PUB.LIMITPAGE) { return; }
                    pagAlternativos++;
                    scrollAlternativos = lastVisibleItem;
                    LoadAlternativos();
                }
            }});

        // Same search rule, for the related-articles list.
        toSearchRelacionados.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pagRelacionados = 0;
                scrollRelacionados = 0;
                if (!PUB.BUSCARPORLUPA) {
                    LoadRelacionados();
                }
            }
        });

        linearCABRelacionados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowRelacionados();
            }
        });

        // Same near-end paging, for the related articles.
        recyclerViewRelacionados.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastVisibleItem == totalItemCount - 1 - 1) {
                    if (totalItemCount < PUB.LIMITPAGE) { return; }
                    pagRelacionados++;
                    scrollRelacionados = lastVisibleItem;
                    LoadRelacionados();
                }
            }});

        // Same search rule, for the special-discount list.
        toSearchDesEspeciales.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pagDesEspeciales = 0;
                scrollDesEspeciales = 0;
                if (!PUB.BUSCARPORLUPA) {
                    LoadDesEspeciales();
                }
            }
        });

        // The header row and the arrow icon both toggle the special-discount section.
        linearCABDesEspeciales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEspeciales();
            }
        });

        arrowDesEspeciales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEspeciales();
            }
        });

        // Same near-end paging, for the special discounts.
        recyclerViewDesEspeciales.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastVisibleItem == totalItemCount - 1 - 1) {
                    if (totalItemCount < PUB.LIMITPAGE) { return; }
                    pagDesEspeciales++;
                    scrollDesEspeciales = lastVisibleItem;
                    LoadDesEspeciales();
                }
            }});

        // Same search rule, for the FIFO list.
        toSearchFIFO.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pagFIFO = 0;
                scrollFIFO = 0;
                if (!PUB.BUSCARPORLUPA) {
                    LoadFIFO();
                }
            }
        });

        linearCABFIFO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFIFO();
            }
        });

        arrowFIFO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFIFO();
            }
        });

        // Same near-end paging, for the FIFO rows.
        recyclerViewFIFO.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastVisibleItem == totalItemCount - 1 - 1) {
                    if (totalItemCount < PUB.LIMITPAGE) { return; }
                    pagFIFO++;
                    scrollFIFO = lastVisibleItem;
                    LoadFIFO();
                }
            }});

        // Changing the series filter switches the documents query to the picked series and
        // restarts paging at page 0.
        spinnerFilterDocs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The previous series is kept in auxserieAlb before serieAlb takes the new spinner
                // entry, whose position indexes seriesAlbaranes.
                auxserieAlb = serieAlb;
                serieAlb = seriesAlbaranes.get(pos);
                pagDocs = 0;
                scrollDocs = 0;
                if (!PUB.BUSCARPORLUPA) {
                    LoadDocs();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Same search rule, for the documents list, which is also filtered by the selected series.
        toSearchDocs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pagDocs = 0;
                scrollDocs = 0;
                if (!PUB.BUSCARPORLUPA) {
                    LoadDocs();
                }
            }
        });

        linearCABDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDocs();
            }
        });

        arrowDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDocs();
            }
        });

        // Same near-end paging, for the documents.
        recyclerViewDocs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastVisibleItem == totalItemCount - 1 - 1) {
                    if (totalItemCount < PUB.LIMITPAGE) { return; }
                    pagDocs++;
                    scrollDocs = lastVisibleItem;
                    LoadDocs();
                }
            }});

        spinnerAlmacen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Returns early when no article has been loaded, for example after a lookup that
                // found nothing.
                if (articulo == null) { return; }
                // Any position other than 0 is a real warehouse, because LoadAlmacenes puts the
                // synthetic all-warehouses entry first.
                if (pos != 0) {
                    almacen = almacenes.get(pos);
                    LoadAlmacenArticulo();
                }
                else {
                    stockActual.setText(String.valueOf(articulo.USTOCK_ACTUAL));
                    pteRecibir.setText(String.valueOf(articulo.PTE_RECIBIR));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Magnifier buttons run the search on demand: each restarts paging at page 0 and reloads
        // its section with the current search text.
        lupaArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { pagArchivos = 0; scrollArchivos = 0; LoadArchivos(); }
        });

        lupaAlternativos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { pagAlternativos = 0; scrollAlternativos = 0; LoadAlternativos(); }
        });

        lupaRelacionados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { pagRelacionados = 0; scrollRelacionados = 0; LoadRelacionados(); }
        });

        lupaDescuentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { pagDesEspeciales = 0; scrollDesEspeciales = 0; LoadDesEspeciales(); }
        });

        lupaFIFO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { pagFIFO = 0; scrollFIFO = 0; LoadFIFO(); }
        });

        lupaDocumentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { pagDocs = 0; scrollDocs = 0; LoadDocs(); }
        });

        // Tapping family, brand, range, series or state opens that entity's own screen, keyed by
        // the article's code for it.
        familia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { OpenFamilia(); }
        });

        marca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { OpenMarca(); }
        });

        gama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { OpenGama(); }
        });

        serie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { OpenSerie(); }
        });

        estado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { OpenEstado(); }
        });

        // The article code comes from the launching intent. Without extras nothing is loaded and
        // articulo stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String cod_art = bundle.getString("COD_ARTICULO");
            CargarArticulo(cod_art);
        }

        // User type decides which cards are shown. Type N loses the FIFO, discount, VAT and
        // supplier cards; type C also loses documents, tariffs and adding pictures, but gains the
        // single-price row.
        switch (PUB.USER.ADMINISTRADOR) {
            case "N":
                cardViewFIFO.setVisibility(View.GONE);
                cardViewDescuentos.setVisibility(View.GONE);
                cardIVA.setVisibility(View.GONE);
                cardProveedor.setVisibility(View.GONE);
                break;
            // Type C sees only its own tariff price, which CargarArticulo writes into precioUnico
            // and carrito.PRECIO.
            case "C":
                cardViewFIFO.setVisibility(View.GONE);
                cardViewDescuentos.setVisibility(View.GONE);
                cardViewDocs.setVisibility(View.GONE);
                cardIVA.setVisibility(View.GONE);
                linearPrecioUnico.setVisibility(View.VISIBLE);
                cardTarifas.setVisibility(View.GONE);
                cardProveedor.setVisibility(View.GONE);
                addPicture.setVisibility(View.GONE);
                break;
        }

        // The FIFO card stays visible only under licence P, whatever the user type.
        if (!Activity_Login.empresa.LICENCIA.equals("P")) {
            cardViewFIFO.setVisibility(View.GONE);
        }

        // Runs after CargarArticulo so the spinner handler already finds articulo set when the
        // article exists.
        LoadAlmacenes();

        // Shared busy dialog, shown only while SavePictureArt uploads a photo.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Espere por favor . . .");

        // In magnifier mode the search icons for files, discounts, FIFO and documents are
        // revealed, because their text watchers no longer reload on every keystroke.
        if (PUB.BUSCARPORLUPA) {
            lupaArchivos.setVisibility(View.VISIBLE);
            lupaDescuentos.setVisibility(View.VISIBLE);
            lupaFIFO.setVisibility(View.VISIBLE);
            lupaDocumentos.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Back first collapses every expanded section by toggling it shut; only when none is open does
     * the activity close.
     */
    @Override
    public void onBackPressed() {
        if (isShowArchivos || isShowAlternativos || isShowRelacionados || isShowDescTecnica || isShowDesEspeciales || isShowDocs || isShowEspecificaciones || isShowFIFO) {
            if (isShowArchivos) { ShowArchivos(); }
            if (isShowAlternativos) { ShowAlternativos(); }
            if (isShowRelacionados) { ShowRelacionados(); }
            if (isShowDescTecnica) { ShowDesctecnica(); }
            if (isShowDesEspeciales) { ShowEspeciales(); }
            if (isShowDocs) { ShowDocs(); }
            if (isShowEspecificaciones) { ShowEspecificaciones(); }
            if (isShowFIFO) { ShowFIFO(); }
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Runs only for a successful camera result. The photo is read from the temp file named in
     * currentPhotoPath, not from the result intent, because EXTRA_OUTPUT made the camera write
     * there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            imageBitmap = BitmapFactory.decodeFile(currentPhotoPath);
            logo.setImageBitmap(imageBitmap);
            savePicture.setVisibility(View.VISIBLE);
            galleryAddPic();
            canZoom = true;
        }
    }

    /**
     * Loads the article by code and pushes its data into every field and into the cart line.
     * Because onCreate and the save callback both call it on the UI thread, runOnUiThread executes
     * the body immediately rather than posting it.
     */
    void CargarArticulo(final String cod_art) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The global image flag is forced to true for the lookup and restored in both
                // branches, so the article query runs with images switched on without changing the
                // setting for other screens.
                boolean temp = PUB.MOSTRARIMAGENES;
                PUB.MOSTRARIMAGENES = true;

                ArrayList<CArticulos> ListArt = GET.GetArticulo(cod_art);
                // An empty result means the code no longer exists: every field is blanked and a
                // non-cancelable dialog closes the screen when confirmed.
                if (ListArt.size() == 0) {
                    PUB.MOSTRARIMAGENES = temp;
                    codigo.setText("");
                    descripcion.setText("");
                    tipo.setText("");
                    familia.setText("");
                    marca.setText("");
                    gama.setText("");
                    serie.setText("");
                    modelo.setText("");
                    estado.setText("");
                    codBarras.setText("");
                    provHab.setText("");
                    refProv.setText("");
                    tarifa1.setText("");
                    tarifa2.setText("");
                    tarifa3.setText("");
                    tarifa4.setText("");
                    tarifa5.setText("");
                    tarifa6.setText("");
                    tarifa7.setText("");
                    tarifa8.setText("");
                    tarifa9.setText("");
                    precioOferta.setText("");
                    inicioOferta.setText("");
                    finOferta.setText("");
                    porDTO.setText("");
                    finDTO.setText("");
                    tipoIVA.setText("");
                    costo.setText("");
                    ultdto.setText("");
                    ultEntrada.setText("");
                    descTecnica.setText("");
                    especif1.setText("");
                    especif2.setText("");
                    especif3.setText("");
                    especif4.setText("");
                    especif5.setText("");
                    especif6.setText("");
                    especif7.setText("");
                    especif8.setText("");
                    especif9.setText("");
                    especif10.setText("");
                    stockActual.setText("");
                    pteRecibir.setText("");

                    // In the dark theme the dialog builder is wrapped in a ContextThemeWrapper
                    // with R.style.DialogAPP so it uses the dark dialog style.
                    AlertDialog.Builder dialog = PUB.THEMEDARK?
                            new AlertDialog.Builder(new ContextThemeWrapper(Activity_Articulo.this, R.style.DialogAPP))
                            :new AlertDialog.Builder(Activity_Articulo.this);
                    dialog.setCancelable(false)
                            .setMessage("El artículo ha sido borrado!")
                            .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();

                }
                else {
                    PUB.MOSTRARIMAGENES = temp;
                    articulo = ListArt.get(0);

                    // Records the consultation in the app log with the article code.
                    PUB.setLOG(PUB.LOG_CONSULTADO, "ARTICULO: " + articulo.COD_ARTICULO);

                    codigo.setText(articulo.COD_ARTICULO);
                    descripcion.setText(articulo.DESC_ARTICULO);
                    tipo.setText(articulo.DESC_TIPOARTICULO);
                    familia.setText(articulo.DESC_FAMILIA);
                    marca.setText(articulo.DESC_MARCA);
                    gama.setText(articulo.DESC_GAMA);
                    serie.setText(articulo.DESC_SERIE);
                    modelo.setText(articulo.MODELO);
                    estado.setText(articulo.DESC_ESTADO);
                    codBarras.setText(articulo.COD_BARRAS);
                    provHab.setText(articulo.PROV_HAB);
                    refProv.setText(articulo.REF_PROV);

                    tarifa1.setText(String.valueOf(articulo.TARIFA_1));
                    tarifa2.setText(String.valueOf(articulo.TARIFA_2));
                    tarifa3.setText(String.valueOf(articulo.TARIFA_3));
                    tarifa4.setText(String.valueOf(articulo.TARIFA_4));
                    tarifa5.setText(String.valueOf(articulo.TARIFA_5));
                    tarifa6.setText(String.valueOf(articulo.TARIFA_6));
                    tarifa7.setText(String.valueOf(articulo.TARIFA_7));
                    tarifa8.setText(String.valueOf(articulo.TARIFA_8));
                    tarifa9.setText(String.valueOf(articulo.TARIFA_9));

                    // Offer price and discount are rounded to two decimals; the dates pass through
                    // PUB.DateEnglishToSpanish before display.
                    precioOferta.setText(PUB.Round(articulo.PRECIO_OFERTA, 2) + " €");
                    inicioOferta.setText(PUB.DateEnglishToSpanish(articulo.FEC_INIOFER));
                    finOferta.setText(PUB.DateEnglishToSpanish(articulo.FECHA_OFERTA));
                    porDTO.setText(PUB.Round(articulo.POR_DTO, 2) + "%");
                    finDTO.setText(PUB.DateEnglishToSpanish(articulo.FECHA_DTO));
                    tipoIVA.setText(articulo.DESC_TIPOSIVA);
                    costo.setText(String.valueOf(articulo.PCOSTO));
                    ultdto.setText(String.valueOf(articulo.ULTDTO));
                    ultEntrada.setText(String.valueOf(articulo.ULTENTRADA));
                    descTecnica.setText(articulo.DESCTECNICATXT);

                    especif1.setText(articulo.ESPECIF_1);
                    especif2.setText(articulo.ESPECIF_2);
                    especif3.setText(articulo.ESPECIF_3);
                    especif4.setText(articulo.ESPECIF_4);
                    especif5.setText(articulo.ESPECIF_5);
                    especif6.setText(articulo.ESPECIF_6);
                    especif7.setText(articulo.ESPECIF_7);
                    especif8.setText(articulo.ESPECIF_8);
                    especif9.setText(articulo.ESPECIF_9);
                    especif10.setText(articulo.ESPECIF_10);

                    stockActual.setText(String.valueOf(articulo.USTOCK_ACTUAL));
                    pteRecibir.setText(String.valueOf(articulo.PTE_RECIBIR));

                    // The cart line copies code, description, all nine tariffs and units per box,
                    // so Linea and BorrarCarrito can work without reading articulo.
                    carrito.COD_ARTICULO = articulo.COD_ARTICULO;
                    carrito.DESC_ARTICULO = articulo.DESC_ARTICULO;
                    // Quantity starts at zero and is replaced below only if the shared cart
                    // already has a line for this code.
                    carrito.CANTIDAD = 0.0;
                    carrito.TARIFA_1 = articulo.TARIFA_1;
                    carrito.TARIFA_2 = articulo.TARIFA_2;
                    carrito.TARIFA_3 = articulo.TARIFA_3;
                    carrito.TARIFA_4 = articulo.TARIFA_4;
                    carrito.TARIFA_5 = articulo.TARIFA_5;
                    carrito.TARIFA_6 = articulo.TARIFA_6;
                    carrito.TARIFA_7 = articulo.TARIFA_7;
                    carrito.TARIFA_8 = articulo.TARIFA_8;
                    carrito.TARIFA_9 = articulo.TARIFA_9;
                    carrito.UD_CAJA = articulo.UD_CAJA;

                    // Box buttons appear only when a box holds more than one unit; numCajas then
                    // reads like "x12".
                    if (articulo.UD_CAJA > 1) {
                        linearCajas.setVisibility(View.VISIBLE);
                        numCajas.setVisibility(View.VISIBLE);
                        numCajas.setText("x" + articulo.UD_CAJA);
                    }

                    // A type C user is priced at their own tariff number 1 to 9; any other value
                    // leaves carrito.PRECIO unset here.
                    if (PUB.USER.ADMINISTRADOR.equals("C")) {
                        switch (PUB.USER.TARIFA) {
                            case 1: carrito.PRECIO = articulo.TARIFA_1; precioUnico.setText(articulo.TARIFA_1 + "€"); break;
                            case 2: carrito.PRECIO = articulo.TARIFA_2; precioUnico.setText(articulo.TARIFA_2 + "€"); break;
                            case 3: carrito.PRECIO = articulo.TARIFA_3; precioUnico.setText(articulo.TARIFA_3 + "€"); break;
                            case 4: carrito.PRECIO = articulo.TARIFA_4; precioUnico.setText(articulo.TARIFA_4 + "€"); break;
                            case 5: carrito.PRECIO = articulo.TARIFA_5; precioUnico.setText(articulo.TARIFA_5 + "€"); break;
                            case 6: carrito.PRECIO = articulo.TARIFA_6; precioUnico.setText(articulo.TARIFA_6 + "€"); break;
                            case 7: carrito.PRECIO = articulo.TARIFA_7; precioUnico.setText(articulo.TARIFA_7 + "€"); break;
                            case 8: carrito.PRECIO = articulo.TARIFA_8; precioUnico.setText(articulo.TARIFA_8 + "€"); break;
                            case 9: carrito.PRECIO = articulo.TARIFA_9; precioUnico.setText(articulo.TARIFA_9 + "€"); break;
                        }
                    }
                    // A tariff picked in the point-of-sale screen overrides the type C price,
                    // because it is applied second; for example TARIFA "3" makes the price
                    // TARIFA_3.
                    if (!Activity_TPV.TARIFA.isEmpty()) {
                        switch (Activity_TPV.TARIFA) {
                            case "1": carrito.PRECIO = articulo.TARIFA_1; break;
                            case "2": carrito.PRECIO = articulo.TARIFA_2; break;
                            case "3": carrito.PRECIO = articulo.TARIFA_3; break;
                            case "4": carrito.PRECIO = articulo.TARIFA_4; break;
                            case "5": carrito.PRECIO = articulo.TARIFA_5; break;
                            case "6": carrito.PRECIO = articulo.TARIFA_6; break;
                            case "7": carrito.PRECIO = articulo.TARIFA_7; break;
                            case "8": carrito.PRECIO = articulo.TARIFA_8; break;
                            case "9": carrito.PRECIO = articulo.TARIFA_9; break;
                        }
                    }
                    // Restores an existing cart quantity: with 4 units in the cart and a price of
                    // 2.5, the field shows 4.0 and the amount 10.0 €.
                    for (CCarrito linea : Activity_TPV.carrito) {
                        if (linea.COD_ARTICULO.equals(carrito.COD_ARTICULO)) {
                            carrito.CANTIDAD = linea.CANTIDAD;
                            carrito.IMPORTE = carrito.CANTIDAD * carrito.PRECIO;
                            cantidad.setText(String.valueOf(carrito.CANTIDAD));
                            importe.setText(carrito.IMPORTE + " €");
                        }
                    }

                    // Several images go into the flipper and the single logo is hidden. A lone
                    // stored image goes into the logo; with no image at all, type C users lose the
                    // logo card.
                    if (articulo.IMAGENES.size() > 1) {
                        logo.setVisibility(View.GONE);
                        viewFlipper.setVisibility(View.VISIBLE);
                        numImagenes.setVisibility(View.VISIBLE);

                        numImagenes.setText("1 de " + articulo.IMAGENES.size());
                        viewFlipper.removeAllViews();

                        for (final byte[] array_bytes : articulo.IMAGENES) {
                            // Each image is decoded with PUB.decodeSampledBitmapFromBuffer,
                            // requesting PUB.SIZE_IMAGE_600 for both dimensions; every view
                            // captures its own bitmap for the zoom screen.
                            final Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(array_bytes, 0, array_bytes.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
                            final ImageView imageView = new ImageView(context);
                            imageView.setImageBitmap(bitmap);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Activity_Img.bitmap = bitmap;
                                    Intent intent = new Intent(context, Activity_Img.class);
                                    startActivity(intent);
                                }
                            });
                            viewFlipper.addView(imageView);
                            // The flipper changes image every 2000 ms and starts on its own,
                            // sliding in from the left and out to the right.
                            viewFlipper.setFlipInterval(2000);
                            viewFlipper.setAutoStart(true);
                            viewFlipper.setInAnimation(context, android.R.anim.slide_in_left);
                            viewFlipper.setOutAnimation(context, android.R.anim.slide_out_right);

                            // The counter is refreshed when each in-animation starts, using the
                            // child being shown plus one: the third image reads "3 de N".
                            viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    numImagenes.setText((viewFlipper.getDisplayedChild() + 1) + " de " + articulo.IMAGENES.size());
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                        }
                    }
                    else if (articulo.IMAGEN != null && articulo.IMAGEN.length > 3) {
                        // Single-image case: the IMAGEN bytes are used only when more than three
                        // bytes are present, and zoom is enabled.
                        logo.setImageBitmap(PUB.decodeSampledBitmapFromBuffer(articulo.IMAGEN, 0, articulo.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600));
                        canZoom = true;
                    }
                    else if (PUB.USER.ADMINISTRADOR.equals("C")) {
                        cardLogo.setVisibility(View.GONE);
                    }

                    String extrat1 = articulo.TITLEEXTRA1;
                    String extrat2 = articulo.TITLEEXTRA2;
                    String extrae1 = articulo.EXTRA1;
                    String extrae2 = articulo.EXTRA2;
                    String permiso = articulo.PERMISO;

                    // Extras are considered only when at least one title is set and a permission
                    // code exists.
                    if (((extrat1 != null && !extrat1.isEmpty()) || (extrat2 != null && !extrat2.isEmpty()))
                            && (permiso != null && !permiso.isEmpty())) {

                        if (permiso.equals("T")) { // PUEDEN LEER TODOS LOS TIPOS DE USUARIO
                            cardExtras.setVisibility(View.VISIBLE);
                        }
                        else if (permiso.equals("SN")) { // PUEDEN LEER USUARIOS ADMINISTRADOR Y NORMAL
                            // Under SN the card is only ever made visible; users of other types
                            // keep whatever visibility the layout gave it.
                            if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {
                                cardExtras.setVisibility(View.VISIBLE);
                            }
                        }
                        else { // PUEDE LEER SOLO EL TIPO DE USUARIO PERMISO
                            // Any other code is treated as one user type, so only that exact type
                            // sees the extras, for example PERMISO "C" for type C users.
                            cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                        }

                        // Each extra row is revealed only when its title is present; the value is
                        // shown as is, even when it is null or empty.
                        if (extrat1 != null && !extrat1.isEmpty()) {
                            titleExtra1.setVisibility(View.VISIBLE);
                            extra1.setVisibility(View.VISIBLE);
                            titleExtra1.setText(extrat1);
                            extra1.setText(extrae1);
                        }

                        if (extrat2 != null && !extrat2.isEmpty()) {
                            titleExtra2.setVisibility(View.VISIBLE);
                            extra2.setVisibility(View.VISIBLE);
                            titleExtra2.setText(extrat2);
                            extra2.setText(extrae2);
                        }

                    }

                    // The document series load last, after the article is known, because LoadDocs
                    // queries by article code.
                    LoadSeriesAlbaranes();

                }
            }
        });
    }

    /**
     * Toggles the specifications block and its arrow icon; the flag flips after the views are
     * updated.
     */
    void ShowEspecificaciones() {
        if (isShowEspecificaciones) {
            linearEspecificaciones.setVisibility(View.GONE);
            arrowEspecificaciones.setImageResource(R.drawable.ic_arrow_down);
        }
        else {
            linearEspecificaciones.setVisibility(View.VISIBLE);
            arrowEspecificaciones.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowEspecificaciones = !isShowEspecificaciones;
    }

    /**
     * Toggles only the technical-description text; the header stays visible.
     */
    void ShowDesctecnica() {
        if (isShowDescTecnica) {
            descTecnica.setVisibility(View.GONE);
            arrowDescTecnica.setImageResource(R.drawable.ic_arrow_down);
        }
        else {
            descTecnica.setVisibility(View.VISIBLE);
            arrowDescTecnica.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDescTecnica = !isShowDescTecnica;
    }

    /**
     * Expanding the files section always reloads page 0 from the top; collapsing only hides it and
     * keeps the loaded list.
     */
    void ShowArchivos() {
        if (isShowArchivos) {
            linArchivos.setVisibility(View.GONE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_down);
        }
        else {
            linArchivos.setVisibility(View.VISIBLE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_up);
            pagArchivos = 0;
            scrollArchivos = 0;
            LoadArchivos();
        }
        isShowArchivos = !isShowArchivos;
    }

    /**
     * Expanding reloads the alternative articles from page 0 before showing them.
     */
    void ShowAlternativos() {
        if (isShowAlternativos) {
            linAlternativos.setVisibility(View.GONE);
            arrowAlternativos.setImageResource(R.drawable.ic_arrow_down);
        }
        else {
            pagAlternativos = 0;
            scrollAlternativos = 0;
            LoadAlternativos();
            linAlternativos.setVisibility(View.VISIBLE);
            arrowAlternativos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowAlternativos = !isShowAlternativos;
    }

    /**
     * Expanding reloads the related articles from page 0 before showing them.
     */
    void ShowRelacionados() {
        if (isShowRelacionados) {
            linRelacionados.setVisibility(View.GONE);
            arrowRelacionados.setImageResource(R.drawable.ic_arrow_down);
        }
        else {
            pagRelacionados = 0;
            scrollRelacionados = 0;
            LoadRelacionados();
            linRelacionados.setVisibility(View.VISIBLE);
            arrowRelacionados.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowRelacionados = !isShowRelacionados;
    }

    /**
     * Expanding reloads the special discounts from page 0 before showing them.
     */
    void ShowEspeciales() {
        if (isShowDesEspeciales) {
            linDesEspeciales.setVisibility(View.GONE);
            arrowDesEspeciales.setImageResource(R.drawable.ic_arrow_down);
        }
        else {
            pagDesEspeciales = 0;
            scrollDesEspeciales = 0;
            LoadDesEspeciales();
            linDesEspeciales.setVisibility(View.VISIBLE);
            arrowDesEspeciales.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDesEspeciales = !isShowDesEspeciales;
    }

    /**
     * Expanding reloads FIFO from page 0 after making it visible.
     */
    void ShowFIFO() {
        if (isShowFIFO) {
            linFIFO.setVisibility(View.GONE);
            arrowFIFO.setImageResource(R.drawable.ic_arrow_down);
        }
        else {
            linFIFO.setVisibility(View.VISIBLE);
            arrowFIFO.setImageResource(R.drawable.ic_arrow_up);
            pagFIFO = 0;
            scrollFIFO = 0;
            LoadFIFO();
        }
        isShowFIFO = !isShowFIFO;
    }

    /**
     * Expanding reloads documents from page 0 for the current series.
     */
    void ShowDocs() {
        if (isShowDocs) {
            linDocs.setVisibility(View.GONE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_down);
        }
        else {
            linDocs.setVisibility(View.VISIBLE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_up);
            pagDocs = 0;
            scrollDocs = 0;
            LoadDocs();
        }
        isShowDocs = !isShowDocs;
    }

    /**
     * Recomputes the amount, refreshes both fields and copies the quantity into the shared cart.
     * When no cart line has this code yet, the carrito object itself is added.
     */
    void Linea() {
        // The amount is quantity times price: 3 units at 2.5 give 7.5 €.
        carrito.IMPORTE = carrito.CANTIDAD * carrito.PRECIO;
        cantidad.setText(String.valueOf(carrito.CANTIDAD));
        importe.setText(carrito.IMPORTE + " €");

        boolean noExisteLin = true;
        // Only the quantity is copied into an existing cart line; its stored amount is not
        // recomputed here.
        for (CCarrito linea : Activity_TPV.carrito) {
            if (carrito.COD_ARTICULO.equals(linea.COD_ARTICULO)) {
                linea.CANTIDAD = carrito.CANTIDAD;
                noExisteLin = false;
                break;
            }
        }

        // Adding the same object means the point-of-sale screen sees later changes made through
        // carrito.
        if (noExisteLin) {
            Activity_TPV.carrito.add(carrito);
        }
    }

    /**
     * Asks for confirmation, then removes this article's line from the shared cart and shows a
     * zero quantity and amount.
     */
    void BorrarCarrito() {

        // With an empty shared cart there is nothing to remove, so no dialog is shown.
        if (Activity_TPV.carrito.size() <= 0) { return; }

        AlertDialog alertDialog = (PUB.THEMEDARK?
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP))
                :new AlertDialog.Builder(this))
                .setTitle("Atención")
                .setMessage("¿Eliminar el artículo \"" + carrito.DESC_ARTICULO + "\" de la " +
                        "cesta?")
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Finds the cart line by article code; a -1 result means the article was
                        // never added, and then nothing changes.
                        int idx = -1;
                        for (int i=0;i<Activity_TPV.carrito.size();i++) {
                            if (Activity_TPV.carrito.get(i).COD_ARTICULO.equals(carrito.COD_ARTICULO)) {
                                idx = i;
                                break;
                            }
                        }
                        if (idx != -1) {
                            Activity_TPV.carrito.remove(idx);
                            carrito.CANTIDAD = 0.0;
                            cantidad.setText("0.0");
                            importe.setText("0 €");
                        }
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();

    }

    /**
     * Fills the series spinner. Type C users get only the series returned for their own code;
     * other users get the query with an empty code filter.
     */
    void LoadSeriesAlbaranes() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seriesAlbaranes = GET.GetSeriesAlbaranes("", PUB.USER.ADMINISTRADOR.equals("C") ? PUB.USER.CODIGO : "");
                arrayAdapterSeriesAlb = new ArrayAdapterSeriesAlb(context, seriesAlbaranes);
                spinnerFilterDocs.setAdapter(arrayAdapterSeriesAlb);
                // The first series becomes the default filter; with no series at all, the document
                // list area is hidden.
                if (seriesAlbaranes.size() > 0) {
                    serieAlb = seriesAlbaranes.get(0);
                }
                else {
                    linDocs.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Queries one page of files linked to the article under "ARTIC", filtered by the search text,
     * and merges it into archivos.
     */
    void LoadArchivos() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArchivos> archivosArtic = GET.GetArchivos("ARTIC", articulo.COD_ARTICULO, "", toSearchArchivos.getText().toString(), pagArchivos);
                // Merge rule: page 0 with no rows clears the list, page 0 with rows replaces it,
                // and later pages append; so an empty later page keeps what is shown.
                if (archivosArtic.size() == 0 && pagArchivos == 0) { archivos.clear(); }
                else if (pagArchivos == 0) { archivos = archivosArtic; }
                else { archivos.addAll(archivosArtic); }
                // A fresh adapter is built every time; scrollToPosition at the end puts the user
                // back on the row saved before the load.
                recyclerArchivos = new RecyclerArchivos(context, archivos, true);
                recyclerViewArchivos.setAdapter(recyclerArchivos);
                if (archivos.size() == 0) {
                    noregistrosArchivos.setVisibility(View.VISIBLE);
                    recyclerViewArchivos.setVisibility(View.GONE);
                }
                else {
                    noregistrosArchivos.setVisibility(View.GONE);
                    recyclerViewArchivos.setVisibility(View.VISIBLE);
                }
                // More than three rows fixes the section at PUB.SIZE_500 so it scrolls inside
                // itself; fewer rows let it wrap its content.
                ViewGroup.LayoutParams params = linArchivos.getLayoutParams();
                if (archivos.size() > 3) {
                    params.height = PUB.SIZE_500;
                }
                else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linArchivos.setLayoutParams(params);
                recyclerViewArchivos.scrollToPosition(scrollArchivos);
            }
        });

    }

    /**
     * Same page-merge and sizing pattern for alternative articles; the adapter gets this activity
     * as its click listener.
     */
    void LoadAlternativos() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> articuloslist = GET.GetListArtsAlternativos(articulo.COD_ARTICULO, toSearchAlternativos.getText().toString(), pagAlternativos);
                if (articuloslist.size() == 0 && pagAlternativos == 0) { alternativos.clear(); } else if (pagAlternativos == 0) { alternativos = articuloslist; } else { alternativos.addAll(articuloslist); }
                recyclerAlternativos = new RecyclerAlternativos(context, alternativos, Activity_Articulo.this);
                recyclerViewAlternativos.setAdapter(recyclerAlternativos);
                if (alternativos.size() == 0) {
                    noregistrosAlternativos.setVisibility(View.VISIBLE);
                    recyclerViewAlternativos.setVisibility(View.GONE);
                }
                else {
                    noregistrosAlternativos.setVisibility(View.GONE);
                    recyclerViewAlternativos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linAlternativos.getLayoutParams();
                if (alternativos.size() > 3) {
                    params.height = PUB.SIZE_500;
                }
                else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linAlternativos.setLayoutParams(params);
                recyclerViewAlternativos.scrollToPosition(scrollAlternativos);
            }
        });

    }

    /**
     * Same page-merge and sizing pattern for related articles, with this activity as the click
     * listener.
     */
    void LoadRelacionados() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> articuloslist = GET.GetListArtsRelacionados(articulo.COD_ARTICULO, toSearchRelacionados.getText().toString(), pagRelacionados);
                if (articuloslist.size() == 0 && pagRelacionados == 0) { relacionados.clear(); } else if (pagRelacionados == 0) { relacionados = articuloslist; } else { relacionados.addAll(articuloslist); }
                recyclerRelacionados = new RecyclerRelacionados(context, relacionados, Activity_Articulo.this);
                recyclerViewRelacionados.setAdapter(recyclerRelacionados);
                if (relacionados.size() == 0) {
                    noregistrosRelacionados.setVisibility(View.VISIBLE);
                    recyclerViewRelacionados.setVisibility(View.GONE);
                }
                else {
                    noregistrosRelacionados.setVisibility(View.GONE);
                    recyclerViewRelacionados.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linRelacionados.getLayoutParams();
                if (relacionados.size() > 3) {
                    params.height = PUB.SIZE_500;
                }
                else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linRelacionados.setLayoutParams(params);
                recyclerViewRelacionados.scrollToPosition(scrollRelacionados);
            }
        });

    }

    /**
     * Same pattern for special discounts; only the article code and search text are passed, and
     * the first two filters are empty.
     */
    void LoadDesEspeciales() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CDesEspeciales> desespecialeslist = GET.GetDesEspeciales("",
                        "", articulo.COD_ARTICULO, toSearchDesEspeciales.getText().toString(), pagDesEspeciales);

                if (desespecialeslist.size() == 0 && pagDesEspeciales == 0) { desespeciales.clear(); } else if (pagDesEspeciales == 0) { desespeciales = desespecialeslist; } else { desespeciales.addAll(desespecialeslist); }

                recyclerDesEspeciales = new RecyclerDesEspeciales(context, desespeciales, true);
                recyclerViewDesEspeciales.setAdapter(recyclerDesEspeciales);
                if (desespeciales.size() == 0) {
                    noregistrosDesEspeciales.setVisibility(View.VISIBLE);
                    recyclerViewDesEspeciales.setVisibility(View.GONE);
                }
                else {
                    noregistrosDesEspeciales.setVisibility(View.GONE);
                    recyclerViewDesEspeciales.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linDesEspeciales.getLayoutParams();
                if (desespeciales.size() > 3) {
                    params.height = PUB.SIZE_500;
                }
                else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linDesEspeciales.setLayoutParams(params);
                recyclerViewDesEspeciales.scrollToPosition(scrollDesEspeciales);

            }
        });

    }

    /**
     * Same pattern for FIFO rows of this article; the section grows to PUB.SIZE_400 instead of
     * SIZE_500 once it has more than three rows.
     */
    void LoadFIFO() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CFIFO> fifo = GET.GetFIFO("", "", articulo.COD_ARTICULO,
                        "", "", false, toSearchFIFO.getText().toString(), pagFIFO);
                if (fifo.size() == 0 && pagFIFO == 0) { FIFO.clear(); } else if (pagFIFO == 0) { FIFO = fifo; } else { FIFO.addAll(fifo); }
                // The static RecyclerFIFO.isFromMain flag is cleared before the adapter is built,
                // so the adapter is set up for this screen.
                RecyclerFIFO.isFromMain = false;
                recyclerFIFO = new RecyclerFIFO(context, FIFO, true);
                recyclerViewFIFO.setAdapter(recyclerFIFO);
                if (FIFO.size() == 0) {
                    noregistrosFIFO.setVisibility(View.VISIBLE);
                    recyclerViewFIFO.setVisibility(View.GONE);
                }
                else {
                    noregistrosFIFO.setVisibility(View.GONE);
                    recyclerViewFIFO.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linFIFO.getLayoutParams();
                if (FIFO.size() > 3) {
                    params.height = PUB.SIZE_400;
                }
                else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linFIFO.setLayoutParams(params);
                recyclerViewFIFO.scrollToPosition(scrollFIFO);
            }
        });
    }

    /**
     * Loads document lines containing this article for the selected series, paged like the other
     * sections.
     */
    void LoadDocs() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no series is set, the query is skipped, but the visibility and height below
                // still follow the current list.
                if (serieAlb != null) {

                    ArrayList<CDocs> docs = GET.GetArticulosDoc(serieAlb.NUM_SERIE,
                            articulo.COD_ARTICULO, toSearchDocs.getText().toString(), pagDocs);

                    if (docs.size() == 0 && pagDocs == 0) { documentos.clear(); } else if (pagDocs == 0) { documentos = docs; } else { documentos.addAll(docs); }

                    recyclerDocs = new RecyclerDocs(context, documentos, true);
                    recyclerViewDocs.setAdapter(recyclerDocs);
                }

                if (documentos.size() == 0) {
                    noregistrosDocs.setVisibility(View.VISIBLE);
                    recyclerViewDocs.setVisibility(View.GONE);
                }
                else {
                    noregistrosDocs.setVisibility(View.GONE);
                    recyclerViewDocs.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linDocs.getLayoutParams();
                // Documents switch to the fixed height as soon as there are more than two rows,
                // one fewer than in the other sections.
                if (documentos.size() > 2) {
                    params.height = PUB.SIZE_500;
                }
                else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linDocs.setLayoutParams(params);
                recyclerViewDocs.scrollToPosition(scrollDocs);

            }
        });

    }

    /**
     * Opens the supplier account: TIPO P with the habitual supplier code passed as COD_CLI.
     */
    void OpenCuenta() {
        Intent intent = new Intent(this, Activity_Cuenta.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TIPO","P");
        intent.putExtra("COD_CLI",articulo.PROV_HAB);
        context.startActivity(intent);
    }

    /**
     * Opens the family screen for the article's family code; the next four methods do the same for
     * brand, range, series and state.
     */
    void OpenFamilia() {
        Intent intent = new Intent(context, Activity_Familia.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COD_FAMILIA",articulo.FAMILIA);
        context.startActivity(intent);
    }

    void OpenMarca() {
        Intent intent = new Intent(context, Activity_Marca.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COD_MARCA",articulo.MARCA);
        context.startActivity(intent);
    }

    void OpenGama() {
        Intent intent = new Intent(context, Activity_Gama.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COD_GAMA",articulo.GAMA);
        context.startActivity(intent);
    }

    void OpenSerie() {
        Intent intent = new Intent(context, Activity_Serie.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COD_SERIE",articulo.SERIE);
        context.startActivity(intent);
    }

    void OpenEstado() {
        Intent intent = new Intent(context, Activity_Estado.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COD_ESTADO",articulo.ESTADO);
        context.startActivity(intent);
    }

    /**
     * Builds the warehouse spinner. It runs once from onCreate; a second call would append the
     * list again, duplicating entries.
     */
    void LoadAlmacenes() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The synthetic first entry has an empty code and stands for all warehouses; the
                // spinner handler treats position 0 as this entry.
                CAlmacenes todos = new CAlmacenes();
                todos.COD_ALMACEN = "";
                todos.DESC_ALMACEN = "-- TODOS -- -";
                almacenes.add(todos);
                // The real warehouses follow the synthetic entry, so spinner position n maps to
                // almacenes index n.
                almacenes.addAll(GET.GetAlmacenes());
                List<String> array = new ArrayList<>();
                for (CAlmacenes a : almacenes) {
                    array.add(a.toString());
                }
                arrayAlmacenes = new ArrayAdapterString(context, array);
                spinnerAlmacen.setAdapter(arrayAlmacenes);
                // Always true here because of the synthetic entry, so almacen starts as the
                // all-warehouses entry.
                if (almacenes.size() > 0) {
                    almacen = almacenes.get(0);
                }
            }
        });

    }

    /**
     * Fetches stock for the selected warehouse and this article, then applies the same extras
     * visibility rules as CargarArticulo, using that warehouse row's fields.
     */
    void LoadAlmacenArticulo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first row of the lookup is used.
                ArrayList<CAlmacenArticulo> almArts = GET.GetAlmacenArticulo(almacen.COD_ALMACEN, articulo.COD_ARTICULO, "", 0);
                // No row for this warehouse shows zero stock and zero pending, and leaves the
                // extras card as it was.
                if (almArts.isEmpty()) {
                    stockActual.setText(String.valueOf(0.0));
                    pteRecibir.setText(String.valueOf(0.0));
                    return;
                }
                CAlmacenArticulo almacenArticulo = almArts.get(0);
                stockActual.setText(String.valueOf(almacenArticulo.USTOCK_ACTUAL));
                pteRecibir.setText(String.valueOf(almacenArticulo.UPTE_RECIBIR));

                String extrat1 = almacenArticulo.TITLEEXTRA1;
                String extrat2 = almacenArticulo.TITLEEXTRA2;
                String extrae1 = almacenArticulo.EXTRA1;
                String extrae2 = almacenArticulo.EXTRA2;
                String permiso = almacenArticulo.PERMISO;

                // Same permission rule as in CargarArticulo: T for everyone, SN for types S and N,
                // otherwise the exact user type.
                if (((extrat1 != null && !extrat1.isEmpty()) || (extrat2 != null && !extrat2.isEmpty()))
                        && (permiso != null && !permiso.isEmpty())) {

                    if (permiso.equals("T")) { // PUEDEN LEER TODOS LOS TIPOS DE USUARIO
                        cardExtras.setVisibility(View.VISIBLE);
                    }
                    else if (permiso.equals("SN")) { // PUEDEN LEER USUARIOS ADMINISTRADOR Y NORMAL
                        if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {
                            cardExtras.setVisibility(View.VISIBLE);
                        }
                    }
                    else { // PUEDE LEER SOLO EL TIPO DE USUARIO PERMISO
                        cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                    }

                    if (extrat1 != null && !extrat1.isEmpty()) {
                        titleExtra1.setVisibility(View.VISIBLE);
                        extra1.setVisibility(View.VISIBLE);
                        titleExtra1.setText(extrat1);
                        extra1.setText(extrae1);
                    }

                    if (extrat2 != null && !extrat2.isEmpty()) {
                        titleExtra2.setVisibility(View.VISIBLE);
                        extra2.setVisibility(View.VISIBLE);
                        titleExtra2.setText(extrat2);
                        extra2.setText(extrae2);
                    }

                }
            }
        });
    }

    /**
     * Creates the empty file the camera will write into and records its path for onActivityResult,
     * galleryAddPic and SavePictureArt.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        // App-specific external pictures folder; no storage permission is needed to write there.
        File storageDir = getExternalFilesDir(  Environment.DIRECTORY_PICTURES);
        // createTempFile inserts random digits between prefix and suffix, so the name is the
        // timestamp, ".jpg", some digits and ".jpg" again; repeated shots in the same second still
        // get distinct files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Launches the camera only when some app can handle the capture intent and the target file
     * could be created; otherwise the tap does nothing.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // The file is shared through a FileProvider content URI with authority
                // PUB.FILEPROVIDER, because a raw file URI cannot be handed to another app on
                // recent Android versions.
                Uri photoURI = FileProvider.getUriForFile(this, PUB.FILEPROVIDER, photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Broadcasts a media-scan request for the new photo so media indexes can pick it up.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * After confirmation, uploads the captured photo as the article's image on a background
     * thread, then hides the save button and reloads the article on the UI thread.
     */
    void SavePictureArt() {

        AlertDialog alertDialog = (PUB.THEMEDARK?
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP))
                :new AlertDialog.Builder(this))
                .setCancelable(false)
                .setTitle(R.string.informacion)
                .setMessage("Se actualizará la imagen del artículo en el MAIS.\n¿Continuar?")
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        // The upload runs off the UI thread; the progress dialog stays up until
                        // the UI-thread block below dismisses it.
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Sends the file at currentPhotoPath for table ARTICULOS and this
                                // article code, then logs the save with code and description.
                                GET.SetImageMAIS("ARTICULOS", articulo.COD_ARTICULO, currentPhotoPath);

                                PUB.setLOG(PUB.LOG_GRABA, "GRABA IMAGEN DE ARTICULO: " + articulo.COD_ARTICULO + " - " + articulo.DESC_ARTICULO);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        savePicture.setVisibility(View.GONE);
                                        // Reloading rebuilds every field and the image from the
                                        // stored data; the cart quantity is reset and then
                                        // restored from the shared cart.
                                        CargarArticulo(articulo.COD_ARTICULO);
                                    }
                                });

                            }
                        });
                        t.start();
                    }
                }).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Opens the alternatives pager at the tapped article's position in alternativos; indexOf gives
     * -1 if the object is not in the current list.
     */
    @Override
    public void onArticuloAlternativoClickListener(CArticulos articulosAlternativo) {
        Intent intent = new Intent(context, VPArticulosAlternativos.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INDEX", alternativos.indexOf(articulosAlternativo));
        context.startActivity(intent);
    }

    /**
     * Opens the related-articles pager at the tapped article's position in relacionados, found by
     * indexOf.
     */
    @Override
    public void onArticuloRelacionadoClickListener(CArticulos articulosRelacionados) {
        Intent intent = new Intent(context, VPArticulosRelacionados.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INDEX", relacionados.indexOf(articulosRelacionados));
        context.startActivity(intent);
    }

}
