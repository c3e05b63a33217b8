/*
 * Shows one article in full and lets the user change that article's quantity in the shared
 * point-of-sale cart. onCreateView binds the views, wires the listeners and calls CargarArticulo,
 * which reloads the article by code and fills every field, the price, the extras and the images.
 * Six collapsible sections (files, alternatives, related, special discounts, FIFO and documents)
 * each have an isShow flag, a page counter and a scroll position, and each loads through its own
 * Load method. The cart line in carrito is written into the static Activity_TPV.carrito list, and
 * a photo taken with the camera can be uploaded and the article reloaded. articulo must be set
 * before the view is built.
 */
package com.ixrarix.mais.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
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

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Barcode;
import com.ixrarix.mais.Activities.Activity_Cuenta;
import com.ixrarix.mais.Activities.Activity_Estado;
import com.ixrarix.mais.Activities.Activity_Familia;
import com.ixrarix.mais.Activities.Activity_Gama;
import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Marca;
import com.ixrarix.mais.Activities.Activity_Serie;
import com.ixrarix.mais.Activities.Activity_TPV;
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
 * Both click interfaces are implemented so that LoadAlternativos and LoadRelacionados can pass
 * this fragment to their adapters, which call back when a row is tapped.
 */
public class Fragment_Articulos extends Fragment
        implements OnArticuloRelacionadoClickListener, OnArticuloAlternativoClickListener {

    // VARIABLES
    Context context;

    /**
     * Used instead of logo when the article has more than one image; it cycles through one
     * ImageView per image.
     */
    ViewFlipper viewFlipper;
    /**
     * Shows the flipper's position as "N de total" and is kept current by the in-animation
     * listener set in CargarArticulo.
     */
    TextView numImagenes;
    // TOP
    ImageView logo;
    /**
     * Holds the bitmap decoded from the camera file in onActivityResult, after the camera app has
     * written the photo.
     */
    Bitmap imageBitmap;
    /**
     * savePicture stays hidden until a photo has been taken, and it is hidden again once the
     * upload finishes.
     */
    ImageView addPicture, savePicture;
    /**
     * familia, marca, gama, serie and estado open their own detail screens when tapped, and codigo
     * and codBarras open the barcode screen.
     */
    TextView codigo, descripcion, tipo, familia, marca, gama, serie, modelo, estado, codBarras;
    // PROVEEDOR HABITUAL
    CardView cardProveedor;
    /**
     * Tapping provHab opens the account screen for the usual supplier code.
     */
    TextView provHab, refProv;
    // TARIFAS
    CardView cardTarifas;
    /**
     * Nine tariff prices shown as plain numbers; CargarArticulo copies the same values into
     * carrito.
     */
    TextView tarifa1, tarifa2, tarifa3, tarifa4, tarifa5;
    TextView tarifa6, tarifa7, tarifa8, tarifa9;
    /**
     * Offer and discount values are rounded to two decimals, and their dates pass through
     * PUB.DateEnglishToSpanish.
     */
    TextView precioOferta, inicioOferta, finOferta, porDTO, finDTO;
    CardView cardIVA;
    TextView tipoIVA, costo, ultdto, ultEntrada;
    /**
     * Made visible only when ADMINISTRADOR is "C", which in turn hides the tariff card; it then
     * shows the single price picked from PUB.USER.TARIFA.
     */
    LinearLayout linearPrecioUnico;
    TextView precioUnico;
    // ESPECIFICACIONES
    LinearLayout linearCABEspecificaciones, linearEspecificaciones;
    ImageView arrowEspecificaciones;
    /**
     * Each isShow flag records whether its section is open; the matching Show method reads it to
     * pick a branch and then inverts it.
     */
    boolean isShowEspecificaciones = false;
    CardView cardLogo;
    TextView especif1, especif2, especif3, especif4, especif5, especif6, especif7, especif8, especif9, especif10;
    /**
     * Lists the warehouses; position 0 is the "all" entry added by LoadAlmacenes.
     */
    Spinner spinnerAlmacen;
    TextView stockActual, pteRecibir;
    // DESCTECNICA
    TextView descTecnica;
    ImageView arrowDescTecnica;
    LinearLayout linearDescTecnica;
    boolean isShowDescTecnica = false;
    // ARCHIVOS
    EditText toSearchArchivos;
    LinearLayout linearCABArchivos, linArchivos;
    ImageView arrowArchivos;
    RecyclerView recyclerViewArchivos;
    RecyclerArchivos recyclerArchivos;
    TextView noregistrosArchivos;
    /**
     * Index-aligned with spinnerAlmacen: LoadAlmacenes adds the "all" placeholder first, so
     * spinner position pos maps straight to almacenes.get(pos).
     */
    ArrayList<CAlmacenes> almacenes = new ArrayList<>();
    /**
     * The warehouse currently chosen in the spinner; LoadAlmacenArticulo reads its COD_ALMACEN.
     */
    CAlmacenes almacen = new CAlmacenes();
    ArrayAdapterString arrayAlmacenes;
    /**
     * The fragment's own cart line for this article; Linea adds this very object to
     * Activity_TPV.carrito when no entry with the same code exists yet.
     */
    CCarrito carrito = new CCarrito();
    /**
     * Quantity field; every +/- handler reads it back first, so a value typed by hand is the
     * starting point for the next step.
     */
    EditText cantidad;
    TextView importe;
    ImageView minus, add, trash;
    LinearLayout linearCajas;
    TextView numCajas;
    ImageView addC, minusC;
    boolean isShowArchivos = false;
    ArrayList<CArchivos> archivos = new ArrayList<>();
    /**
     * pagArchivos is the zero-based page asked for next, and scrollArchivos is the position
     * restored after the adapter is rebuilt; the same pair exists for every section.
     */
    int pagArchivos = 0, scrollArchivos = 0;
    ImageView lupaArchivos;
    // ALTERNATIVOS
    EditText toSearchAlternativos;
    LinearLayout linearCABAlternativos, linAlternativos;
    ImageView arrowAlternativos;
    RecyclerView recyclerViewAlternativos;
    RecyclerAlternativos recyclerAlternativos;
    TextView noregistrosAlternativos;
    boolean isShowAlternativos = false;
    ArrayList<CArticulos> alternativos = new ArrayList<>();
    int pagAlternativos = 0, scrollAlternativos = 0;
    ImageView lupaAlternativos;
    // RELACIONADOS
    EditText toSearchRelacionados;
    LinearLayout linearCABRelacionados, linRelacionados;
    ImageView arrowRelacionados;
    RecyclerView recyclerViewRelacionados;
    RecyclerRelacionados recyclerRelacionados;
    TextView noregistrosRelacionados;
    boolean isShowRelacionados = false;
    ArrayList<CArticulos> relacionados = new ArrayList<>();
    int pagRelacionados = 0, scrollRelacionados = 0;
    ImageView lupaRelacionados;
    // DESESPECIALES
    CardView cardViewDescuentos;
    EditText toSearchDesEspeciales;
    LinearLayout linearCABDesEspeciales, linDesEspeciales;
    ImageView arrowDesEspeciales;
    RecyclerView recyclerViewDesEspeciales;
    RecyclerDesEspeciales recyclerDesEspeciales;
    TextView noregistrosDesEspeciales;
    boolean isShowDesEspeciales = false;
    ArrayList<CDesEspeciales> desespeciales = new ArrayList<>();
    int pagDesEspeciales = 0, scrollDesEspeciales = 0;
    ImageView lupaDescuentos;
    // FIFO
    CardView cardViewFIFO;
    EditText toSearchFIFO;
    LinearLayout linearCABFIFO, linFIFO;
    ImageView arrowFIFO;
    RecyclerView recyclerViewFIFO;
    RecyclerFIFO recyclerFIFO;
    TextView noregistrosFIFO;
    boolean isShowFIFO = false;
    /**
     * Named in capitals like the section; LoadFIFO replaces or extends it depending on the page
     * number.
     */
    ArrayList<CFIFO> FIFO = new ArrayList<>();
    int pagFIFO = 0, scrollFIFO = 0;
    ImageView lupaFIFO;
    // DOCUMENTOS
    CardView cardViewDocs;
    EditText toSearchDocs;
    LinearLayout linearCABDocs, linDocs;
    ImageView arrowDocs;
    RecyclerView recyclerViewDocs;
    RecyclerDocs recyclerDocs;
    TextView noregistrosDocs;
    boolean isShowDocs = false;
    ArrayList<CDocs> documentos = new ArrayList<>();
    int pagDocs = 0, scrollDocs = 0;
    /**
     * Filled by LoadSeriesAlbaranes and used as the spinnerFilterDocs items, so a spinner position
     * indexes this list directly.
     */
    ArrayList<CSerieAlbaranes> seriesAlbaranes = new ArrayList<>();
    /**
     * The series that LoadDocs filters by; it starts as an empty series and is set to the first
     * loaded series or to the spinner selection.
     */
    CSerieAlbaranes serieAlb = new CSerieAlbaranes("", "");
    CSerieAlbaranes auxserieAlb = new CSerieAlbaranes("", "");
    Spinner spinnerFilterDocs;
    ArrayAdapterSeriesAlb arrayAdapterSeriesAlb;
    ImageView lupaDocumentos;
    // OTROS
    TextView titleExtra1, titleExtra2, extra1, extra2;
    CardView cardExtras;
    /**
     * Built once in onCreateView and shown only while SavePictureArt uploads the photo.
     */
    ProgressDialog progressDialog;

    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Set by createImageFile just before the camera starts; while it is empty the logo click shows
     * the stored article image instead of a local file.
     */
    String currentPhotoPath = "";
    /**
     * The article shown; CargarArticulo replaces the passed object with the one loaded by its
     * code.
     */
    CArticulos articulo;
    /**
     * Becomes true once a single image or a new photo is on the logo; the logo click does nothing
     * until then.
     */
    boolean canZoom = false;
    boolean expanded = false;

    // INSTANCIA DEL FRAGMENT

    public Fragment_Articulos() {
    }

    /**
     * CargarArticulo reads articulo.COD_ARTICULO during onCreateView, so the article has to be
     * supplied here before the view is created.
     */
    public Fragment_Articulos(CArticulos articulo) {
        this.articulo = articulo;
    }

    // ON CREATE

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // SETEA EL MISMO TEMA QUE LA ACTIVIDAD
        if (PUB.THEMEDARK) getActivity().setTheme(R.style.DarkTheme);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_articulo, container, false);

        // ASIGNACIÓN DE VARIABLES
        context = getContext();
        // Every view lookup below has to finish before the listeners and CargarArticulo, which use
        // these fields.
        viewFlipper = root.findViewById(R.id.activity_articulo_viewFlipper);
        numImagenes = root.findViewById(R.id.activity_articulo_numImagenes);
        logo = root.findViewById(R.id.activity_articulo_logo);
        addPicture = root.findViewById(R.id.activity_articulo_addPicture);
        savePicture = root.findViewById(R.id.activity_articulo_savePicture);
        codigo = root.findViewById(R.id.activity_articulo_codigo);
        descripcion = root.findViewById(R.id.activity_articulo_descripcion);
        tipo = root.findViewById(R.id.activity_articulo_tipo);
        familia = root.findViewById(R.id.activity_articulo_familia);
        marca = root.findViewById(R.id.activity_articulo_marca);
        gama = root.findViewById(R.id.activity_articulo_gama);
        serie = root.findViewById(R.id.activity_articulo_serie);
        modelo = root.findViewById(R.id.activity_articulo_modelo);
        estado = root.findViewById(R.id.activity_articulo_estado);
        codBarras = root.findViewById(R.id.activity_articulo_codBarras);
        cardProveedor = root.findViewById(R.id.activity_articulo_cardProveedor);
        provHab = root.findViewById(R.id.activity_articulo_provHab);
        refProv = root.findViewById(R.id.activity_articulo_refProv);
        tarifa1 = root.findViewById(R.id.activity_articulo_tarifa1);
        tarifa2 = root.findViewById(R.id.activity_articulo_tarifa2);
        tarifa3 = root.findViewById(R.id.activity_articulo_tarifa3);
        tarifa4 = root.findViewById(R.id.activity_articulo_tarifa4);
        tarifa5 = root.findViewById(R.id.activity_articulo_tarifa5);
        tarifa6 = root.findViewById(R.id.activity_articulo_tarifa6);
        tarifa7 = root.findViewById(R.id.activity_articulo_tarifa7);
        tarifa8 = root.findViewById(R.id.activity_articulo_tarifa8);
        tarifa9 = root.findViewById(R.id.activity_articulo_tarifa9);
        cardTarifas = root.findViewById(R.id.activity_articulo_cardTarifas);
        precioOferta = root.findViewById(R.id.activity_articulo_precioOferta);
        inicioOferta = root.findViewById(R.id.activity_articulo_inicioOferta);
        finOferta = root.findViewById(R.id.activity_articulo_finOferta);
        porDTO = root.findViewById(R.id.activity_articulo_porDTO);
        finDTO = root.findViewById(R.id.activity_articulo_finDTO);
        tipoIVA = root.findViewById(R.id.activity_articulo_tipoIVA);
        costo = root.findViewById(R.id.activity_articulo_costo);
        ultdto = root.findViewById(R.id.activity_articulo_ultDTO);
        ultEntrada = root.findViewById(R.id.activity_articulo_ultEntrada);
        descTecnica = root.findViewById(R.id.activity_articulo_descTecnica);
        especif1 = root.findViewById(R.id.activity_articulo_especif1);
        especif2 = root.findViewById(R.id.activity_articulo_especif2);
        especif3 = root.findViewById(R.id.activity_articulo_especif3);
        especif4 = root.findViewById(R.id.activity_articulo_especif4);
        especif5 = root.findViewById(R.id.activity_articulo_especif5);
        especif6 = root.findViewById(R.id.activity_articulo_especif6);
        especif7 = root.findViewById(R.id.activity_articulo_especif7);
        especif8 = root.findViewById(R.id.activity_articulo_especif8);
        especif9 = root.findViewById(R.id.activity_articulo_especif9);
        especif10 = root.findViewById(R.id.activity_articulo_especif10);
        spinnerAlmacen = root.findViewById(R.id.activity_articulo_spinnerAlmacen);
        stockActual = root.findViewById(R.id.activity_articulo_stockActual);
        pteRecibir = root.findViewById(R.id.activity_articulo_stockPendiente);
        linearCABEspecificaciones = root.findViewById(R.id.activity_articulo_linCABEspecificaciones);
        linearEspecificaciones = root.findViewById(R.id.activity_articulo_linEspecificaciones);
        arrowEspecificaciones = root.findViewById(R.id.activity_articulo_arrowEspecificaciones);
        linearPrecioUnico = root.findViewById(R.id.activity_articulo_linearPrecioUnico);
        precioUnico = root.findViewById(R.id.activity_articulo_precioUnico);
        cardIVA = root.findViewById(R.id.activity_articulo_cardIVA);
        cardLogo = root.findViewById(R.id.activity_articulo_cardLogo);
        linearDescTecnica = root.findViewById(R.id.activity_articulo_linCABDescTecnica);
        arrowDescTecnica = root.findViewById(R.id.activity_articulo_arrowDescTecnica);
        linearCABArchivos = root.findViewById(R.id.activity_articulo_linCABArchivos);
        linArchivos = root.findViewById(R.id.activity_articulo_linArchivos);
        arrowArchivos = root.findViewById(R.id.activity_articulo_arrowArchivos);
        toSearchArchivos = root.findViewById(R.id.activity_articulo_toSearchArchivos);
        recyclerViewArchivos = root.findViewById(R.id.activity_articulo_recyclerArchivos);
        // Each scroll listener below casts the layout manager to LinearLayoutManager, so every
        // list gets one here before any scrolling can happen.
        recyclerViewArchivos.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noregistrosArchivos = root.findViewById(R.id.activity_articulo_noRegistrosArchivos);
        linearCABAlternativos = root.findViewById(R.id.activity_articulo_linCABAlternativos);
        linAlternativos = root.findViewById(R.id.activity_articulo_linAlternativos);
        arrowAlternativos = root.findViewById(R.id.activity_articulo_arrowAlternativos);
        toSearchAlternativos = root.findViewById(R.id.activity_articulo_toSearchAlternativos);
        recyclerViewAlternativos = root.findViewById(R.id.activity_articulo_recyclerAlternativos);
        recyclerViewAlternativos.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noregistrosAlternativos = root.findViewById(R.id.activity_articulo_noRegistrosAlternativos);
        linearCABRelacionados = root.findViewById(R.id.activity_articulo_linCABRelacionados);
        linRelacionados = root.findViewById(R.id.activity_articulo_linRelacionados);
        arrowRelacionados = root.findViewById(R.id.activity_articulo_arrowRelacionados);
        toSearchRelacionados = root.findViewById(R.id.activity_articulo_toSearchRelacionados);
        recyclerViewRelacionados = root.findViewById(R.id.activity_articulo_recyclerRelacionados);
        recyclerViewRelacionados.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noregistrosRelacionados = root.findViewById(R.id.activity_articulo_noRegistrosRelacionados);
        cardViewDescuentos = root.findViewById(R.id.activity_articulo_cardDescuentos);
        linearCABDesEspeciales = root.findViewById(R.id.activity_articulo_linCABDesEspeciales);
        linDesEspeciales = root.findViewById(R.id.activity_articulo_linDesEspeciales);
        arrowDesEspeciales = root.findViewById(R.id.activity_articulo_arrowDesEspeciales);
        toSearchDesEspeciales = root.findViewById(R.id.activity_articulo_toSearchDesEspeciales);
        recyclerViewDesEspeciales = root.findViewById(R.id.activity_articulo_recyclerDesEspeciales);
        recyclerViewDesEspeciales.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noregistrosDesEspeciales = root.findViewById(R.id.activity_articulo_noRegistrosDesEspeciales);
        cardViewFIFO = root.findViewById(R.id.activity_articulo_cardFIFO);
        linearCABFIFO = root.findViewById(R.id.activity_articulo_linCABFIFO);
        linFIFO = root.findViewById(R.id.activity_articulo_linFIFO);
        arrowFIFO = root.findViewById(R.id.activity_articulo_arrowFIFO);
        toSearchFIFO = root.findViewById(R.id.activity_articulo_toSearchFIFO);
        recyclerViewFIFO = root.findViewById(R.id.activity_articulo_recyclerFIFO);
        recyclerViewFIFO.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noregistrosFIFO = root.findViewById(R.id.activity_articulo_noRegistrosFIFO);
        cardViewDocs = root.findViewById(R.id.activity_articulo_cardDocs);
        linearCABDocs = root.findViewById(R.id.activity_articulo_linCABDocs);
        linDocs = root.findViewById(R.id.activity_articulo_linDocs);
        arrowDocs = root.findViewById(R.id.activity_articulo_arrowDocs);
        toSearchDocs = root.findViewById(R.id.activity_articulo_toSearchDocs);
        recyclerViewDocs = root.findViewById(R.id.activity_articulo_recyclerDocs);
        recyclerViewDocs.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noregistrosDocs = root.findViewById(R.id.activity_articulo_noRegistrosDocs);
        spinnerFilterDocs = root.findViewById(R.id.activity_articulo_spinnerFilterDocs);
        cantidad = root.findViewById(R.id.activity_articulo_cantidad);
        minus = root.findViewById(R.id.activity_articulo_minus);
        add = root.findViewById(R.id.activity_articulo_add);
        trash = root.findViewById(R.id.activity_articulo_trash);
        importe = root.findViewById(R.id.activity_articulo_importe);
        linearCajas = root.findViewById(R.id.activity_articulo_linearCajas);
        numCajas = root.findViewById(R.id.activity_articulo_tvNumCajas);
        addC = root.findViewById(R.id.activity_articulo_addC);
        minusC = root.findViewById(R.id.activity_articulo_minusC);
        cardExtras = root.findViewById(R.id.activity_articulo_cardExtras);
        titleExtra1 = root.findViewById(R.id.activity_articulo_titleExtra1);
        titleExtra2 = root.findViewById(R.id.activity_articulo_titleExtra2);
        extra1 = root.findViewById(R.id.activity_articulo_extra1);
        extra2 = root.findViewById(R.id.activity_articulo_extra2);
        // In the dark theme the icons are swapped for the "_w" variants so they stay visible on a
        // dark background.
        if (PUB.THEMEDARK) {
            savePicture.setImageResource(R.mipmap.save_w);
            addPicture.setImageResource(R.mipmap.add_w);
            add.setImageResource(R.mipmap.add_w);
            addC.setImageResource(R.mipmap.add_w);
            minus.setImageResource(R.mipmap.minus_w);
            minusC.setImageResource(R.mipmap.minus_w);
            trash.setImageResource(R.mipmap.trash_w);
        }
        // The magnifier icons start new searches; onCreateView shows some of them when
        // PUB.BUSCARPORLUPA is set.
        lupaArchivos = root.findViewById(R.id.activity_articulo_lupaArchivos);
        lupaAlternativos = root.findViewById(R.id.activity_articulo_lupaAlternativos);
        lupaRelacionados = root.findViewById(R.id.activity_articulo_lupaRelacionados);
        lupaDescuentos = root.findViewById(R.id.activity_articulo_lupaDescuentos);
        lupaFIFO = root.findViewById(R.id.activity_articulo_lupaFIFO);
        lupaDocumentos = root.findViewById(R.id.activity_articulo_lupaDocumentos);

        // ON CLICKS & CHANGE LISTENERS

        logo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Zoom is enabled only after an image is shown. An empty currentPhotoPath or photo
                // file means no photo was taken here, so the stored article image is loaded instead.
                if (canZoom) {
                    Intent activityImg = new Intent(context, Activity_Img.class);
                    if (currentPhotoPath.isEmpty() || new File(currentPhotoPath).length() == 0) {
                        Activity_Img.bitmap = PUB.getBitmap("ARTICULOS", articulo.COD_ARTICULO);
                    } else {
                        Activity_Img.bitmap = PUB.getScaledBitmap(currentPhotoPath);
                    }
                    startActivity(activityImg);
                }
            }
        });

        // Starts the camera; the result comes back through onActivityResult with
        // REQUEST_TAKE_PHOTO.
        addPicture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        // Asks for confirmation and then uploads the photo at currentPhotoPath.
        savePicture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SavePictureArt();
            }
        });

        // Opens the barcode screen for the article code; FLAG_ACTIVITY_NEW_TASK lets the
        // application context start it without an activity task.
        codigo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent barcode = new Intent(context, Activity_Barcode.class);
                barcode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                barcode.putExtra("EAN", articulo.COD_ARTICULO);
                barcode.putExtra("HIDE", false);
                context.startActivity(barcode);
            }
        });

        codBarras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty barcode opens nothing; the article code is sent under the same "EAN"
                // key as for codigo.
                if (!articulo.COD_BARRAS.equals("")) {
                    Intent barcode = new Intent(context, Activity_Barcode.class);
                    barcode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    barcode.putExtra("EAN", articulo.COD_BARRAS);
                    barcode.putExtra("HIDE", false);
                    context.startActivity(barcode);
                }
            }
        });

        // Each of these taps opens the detail screen for the code stored on the article (family,
        // brand, range, series, status).
        familia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpenFamilia();
            }
        });

        marca.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpenMarca();
            }
        });

        gama.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpenGama();
            }
        });

        serie.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpenSerie();
            }
        });

        estado.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpenEstado();
            }
        });

        provHab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpenCuenta();
            }
        });

        // The header row and the arrow both call ShowEspecificaciones, so either one toggles the
        // section.
        linearCABEspecificaciones.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowEspecificaciones();
            }
        });

        arrowEspecificaciones.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowEspecificaciones();
            }
        });

        // Decrements by one and then lets Linea recompute the amount and sync the shared cart; for
        // example "3" becomes 2.0 with IMPORTE = 2.0 × PRECIO.
        minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field or text that is not numeric counts as 0.
                carrito.CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());
                carrito.CANTIDAD--;
                Linea();
            }
        });

        // Same read-modify-sync sequence as minus, but adds one: "2" becomes 3.0.
        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                carrito.CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());
                carrito.CANTIDAD++;
                Linea();
            }
        });

        // Adds a whole box: with UD_CAJA 6 and "2" in the field, the quantity becomes 8.0 before
        // Linea runs.
        addC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                carrito.CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());

                carrito.CANTIDAD = carrito.CANTIDAD + articulo.UD_CAJA;
                Linea();
            }
        });

        // Takes a whole box away: with UD_CAJA 6 and "8" in the field, the quantity becomes 2.0.
        minusC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                carrito.CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());
                carrito.CANTIDAD = carrito.CANTIDAD - articulo.UD_CAJA;
                Linea();
            }
        });

        // Removes this article from the shared cart after a confirmation dialog.
        trash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BorrarCarrito();
            }
        });

        // Only the header is wired here; the arrow for the technical description has no listener
        // of its own.
        linearDescTecnica.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowDesctecnica();
            }
        });

        toSearchArchivos.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Without search-by-icon, every edit to the text reloads the list from the first
                // page.
                if (!PUB.BUSCARPORLUPA) {
                    pagArchivos = 0;
                    scrollArchivos = 0;
                    LoadArchivos();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Opening the section reloads page 0, and closing it only hides it.
        linearCABArchivos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowArchivos();
            }
        });

        // Infinite paging: when the second-to-last row becomes the last visible one, the next page
        // is requested. With 20 rows loaded that happens when row 18 is the last visible, unless
        // 20 is below PUB.LIMITPAGE, which means the last page came back short and there is
        // nothing more to fetch. lastVisible is saved because LoadArchivos builds a new adapter,
        // which resets the scroll.
        recyclerViewArchivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int numMax = recyclerView.getAdapter().getItemCount();

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                assert layoutManager != null;
                // An exact match is needed, so a fast fling that jumps past numMax - 2 does not
                // fire this check on that callback.
                if (lastVisible == (numMax - 2)) {
                    if (numMax < PUB.LIMITPAGE) return;
                    pagArchivos++;
                    scrollArchivos = lastVisible;
                    LoadArchivos();
                }
            }
        });

        // Same text-driven reload as for the files list, applied to the alternative articles.
        toSearchAlternativos.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagAlternativos = 0;
                    scrollAlternativos = 0;
                    LoadAlternativos();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        linearCABAlternativos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAlternativos();
            }
        });

        // Same paging rule as the files list: the next page loads when the second-to-last row
        // appears and the loaded count reaches PUB.LIMITPAGE.
        recyclerViewAlternativos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int numMax = recyclerView.getAdapter().getItemCount();

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                assert layoutManager != null;
                if (lastVisible == (numMax - 2)) {
                    if (numMax < PUB.LIMITPAGE) return;
                    pagAlternativos++;
                    scrollAlternativos = lastVisible;
                    LoadAlternativos();
                }
            }
        });

        // Typing reloads the related articles from page 0 unless searching is done with the
        // magnifier.
        toSearchRelacionados.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagRelacionados = 0;
                    scrollRelacionados = 0;
                    LoadRelacionados();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        linearCABRelacionados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowRelacionados();
            }
        });

        // Same paging rule as the other lists, for the related articles.
        recyclerViewRelacionados.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int numMax = recyclerView.getAdapter().getItemCount();

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                assert layoutManager != null;
                if (lastVisible == (numMax - 2)) {
                    if (numMax < PUB.LIMITPAGE) return;
                    pagRelacionados++;
                    scrollRelacionados = lastVisible;
                    LoadRelacionados();
                }
            }
        });

        // Typing reloads the special discounts from page 0 unless searching is done with the
        // magnifier.
        toSearchDesEspeciales.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagDesEspeciales = 0;
                    scrollDesEspeciales = 0;
                    LoadDesEspeciales();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The header and the arrow both toggle the special-discounts section.
        linearCABDesEspeciales.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowEspeciales();
            }
        });
        arrowDesEspeciales.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowEspeciales();
            }
        });

        // Same paging rule as the other lists, for the special discounts.
        recyclerViewDesEspeciales.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int numMax = recyclerView.getAdapter().getItemCount();

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                assert layoutManager != null;
                if (lastVisible == (numMax - 2)) {
                    if (numMax < PUB.LIMITPAGE) return;
                    pagDesEspeciales++;
                    scrollDesEspeciales = lastVisible;
                    LoadDesEspeciales();
                }
            }
        });

        // Typing reloads the FIFO list from page 0 unless searching is done with the magnifier.
        toSearchFIFO.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagFIFO = 0;
                    scrollFIFO = 0;
                    LoadFIFO();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The header and the arrow both toggle the FIFO section.
        linearCABFIFO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowFIFO();
            }
        });

        arrowFIFO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowFIFO();
            }
        });

        // Same paging rule as the other lists, for the FIFO entries.
        recyclerViewFIFO.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int numMax = recyclerView.getAdapter().getItemCount();

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                assert layoutManager != null;
                if (lastVisible == (numMax - 2)) {
                    if (numMax < PUB.LIMITPAGE) return;
                    pagFIFO++;
                    scrollFIFO = lastVisible;
                    LoadFIFO();
                }
            }
        });

        // A new series resets the document paging. In magnifier mode only the selection is stored,
        // and lupaDocumentos does the loading. Android also reports the initial selection after
        // setAdapter, so this can run once without a tap.
        spinnerFilterDocs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                auxserieAlb = serieAlb;
                // pos indexes seriesAlbaranes directly because that list is the adapter's data.
                serieAlb = seriesAlbaranes.get(pos);
                pagDocs = 0;
                scrollDocs = 0;
                if (!PUB.BUSCARPORLUPA) {
                    LoadDocs();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Typing reloads the documents for the selected series from page 0 unless searching is
        // done with the magnifier.
        toSearchDocs.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagDocs = 0;
                    scrollDocs = 0;
                    LoadDocs();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The header and the arrow both toggle the documents section.
        linearCABDocs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowDocs();
            }
        });

        arrowDocs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowDocs();
            }
        });

        // Same paging rule as the other lists, for the documents of the selected series.
        recyclerViewDocs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int numMax = recyclerView.getAdapter().getItemCount();

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                assert layoutManager != null;
                if (lastVisible == (numMax - 2)) {
                    if (numMax < PUB.LIMITPAGE) return;
                    pagDocs++;
                    scrollDocs = lastVisible;
                    LoadDocs();
                }
            }
        });

        // Position 0 is the "all" entry and shows the article-wide totals already loaded; any
        // other position fetches that warehouse's stock. The null check covers a selection
        // reported before an article is set.
        spinnerAlmacen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                if (articulo == null) return;

                if (pos != 0) {
                    almacen = almacenes.get(pos);
                    LoadAlmacenArticulo();
                } else {
                    stockActual.setText(String.valueOf(articulo.USTOCK_ACTUAL));
                    pteRecibir.setText(String.valueOf(articulo.PTE_RECIBIR));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Magnifier clicks always restart at page 0 and the top of the list, whether or not text
        // search is active.
        lupaArchivos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pagArchivos = 0;
                scrollArchivos = 0;
                LoadArchivos();
            }
        });

        lupaAlternativos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pagAlternativos = 0;
                scrollAlternativos = 0;
                LoadAlternativos();
            }
        });

        lupaRelacionados.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pagRelacionados = 0;
                scrollRelacionados = 0;
                LoadRelacionados();
            }
        });

        lupaDescuentos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pagDesEspeciales = 0;
                scrollDesEspeciales = 0;
                LoadDesEspeciales();
            }
        });

        lupaFIFO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pagFIFO = 0;
                scrollFIFO = 0;
                LoadFIFO();
            }
        });

        lupaDocumentos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pagDocs = 0;
                scrollDocs = 0;
                LoadDocs();
            }
        });

        // INICIALIZACIÓN DE CONTROLES Y VARIABLES

        CargarArticulo();

        // When ADMINISTRADOR is "C", the cost, supplier, tariff, discount, FIFO and document cards
        // are hidden, the single price is shown and photo capture is removed. When it is "N",
        // fewer cards are hidden. Any other value keeps the layout's own visibility.
        switch (PUB.USER.ADMINISTRADOR) {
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
            case "N":

                cardViewFIFO.setVisibility(View.GONE);
                cardViewDescuentos.setVisibility(View.GONE);
                cardIVA.setVisibility(View.GONE);
                cardProveedor.setVisibility(View.GONE);

                break;
        }

        // SOLO SE MUESTRA SI ES ESTE TIPO DE LICENCIA
        if (!Activity_Login.empresa.LICENCIA.equals("P")) {
            cardViewFIFO.setVisibility(View.GONE);
        }

        // Fills the warehouse spinner; the placeholder entry it adds first makes position 0 the
        // "all" view.
        LoadAlmacenes();

        // Prepared here so SavePictureArt can show it without building it during the dialog
        // callback.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Espere por favor . . .");

        // Only four of the six magnifier icons are made visible here; lupaAlternativos and
        // lupaRelacionados keep whatever visibility the layout gives them.
        if (PUB.BUSCARPORLUPA) {
            lupaArchivos.setVisibility(View.VISIBLE);
            lupaDescuentos.setVisibility(View.VISIBLE);
            lupaFIFO.setVisibility(View.VISIBLE);
            lupaDocumentos.setVisibility(View.VISIBLE);
        }

        return root;
    }

    // RETORNOS

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera app writes to the file passed as EXTRA_OUTPUT, so the image is decoded from
        // currentPhotoPath and not from data. A cancelled capture leaves the logo, savePicture and
        // canZoom as they were.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            imageBitmap = BitmapFactory.decodeFile(currentPhotoPath);
            logo.setImageBitmap(imageBitmap);
            // Showing savePicture is the only way the new photo reaches SavePictureArt.
            savePicture.setVisibility(View.VISIBLE);
            // Registers the new file with the media scanner so other apps can see it.
            galleryAddPic();
            canZoom = true;
        }
    }

    // FUNCIONES

    void CargarArticulo() {

        // Fetches a fresh record by code and keeps the first entry; the call expects at least one
        // result, because get(0) on an empty list throws. SavePictureArt calls this method again
        // after an upload so the stored image is shown.
        articulo = (CArticulos) (GET.GetArticulo(articulo.COD_ARTICULO)).get(0);

        // Records that this article was viewed, tagged with its code.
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
        // Offer price and discount are rounded to two decimals before the unit sign is appended;
        // tariffs and cost are shown as raw numbers.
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
        // The cart line starts at quantity 0 with every tariff copied, so the price can be chosen
        // below and the quantity restored from the shared cart.
        carrito.COD_ARTICULO = articulo.COD_ARTICULO;
        carrito.DESC_ARTICULO = articulo.DESC_ARTICULO;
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

        // Box controls appear only when a box holds more than one unit; with UD_CAJA 12 the label
        // shows "x" followed by 12, and addC/minusC step by 12.
        if (articulo.UD_CAJA > 1.0) {
            linearCajas.setVisibility(View.VISIBLE);
            numCajas.setVisibility(View.VISIBLE);
            numCajas.setText("x" + articulo.UD_CAJA);
        }

        // For "C" users the price comes from PUB.USER.TARIFA; a value outside 1 to 9 leaves
        // carrito.PRECIO and precioUnico unchanged.
        if (PUB.USER.ADMINISTRADOR.equals("C")) {
            switch (PUB.USER.TARIFA) {
                case 1:
                    carrito.PRECIO = articulo.TARIFA_1;
                    precioUnico.setText(articulo.TARIFA_1 + "€");
                    break;
                case 2:
                    carrito.PRECIO = articulo.TARIFA_2;
                    precioUnico.setText(articulo.TARIFA_2 + "€");
                    break;
                case 3:
                    carrito.PRECIO = articulo.TARIFA_3;
                    precioUnico.setText(articulo.TARIFA_3 + "€");
                    break;
                case 4:
                    carrito.PRECIO = articulo.TARIFA_4;
                    precioUnico.setText(articulo.TARIFA_4 + "€");
                    break;
                case 5:
                    carrito.PRECIO = articulo.TARIFA_5;
                    precioUnico.setText(articulo.TARIFA_5 + "€");
                    break;
                case 6:
                    carrito.PRECIO = articulo.TARIFA_6;
                    precioUnico.setText(articulo.TARIFA_6 + "€");
                    break;
                case 7:
                    carrito.PRECIO = articulo.TARIFA_7;
                    precioUnico.setText(articulo.TARIFA_7 + "€");
                    break;
                case 8:
                    carrito.PRECIO = articulo.TARIFA_8;
                    precioUnico.setText(articulo.TARIFA_8 + "€");
                    break;
                case 9:
                    carrito.PRECIO = articulo.TARIFA_9;
                    precioUnico.setText(articulo.TARIFA_9 + "€");
                    break;
            }
        }

        // A non-empty Activity_TPV.TARIFA runs after the block above and wins. For example, a user
        // tariff of 2 with TARIFA "5" prices the line at TARIFA_5, while precioUnico still shows
        // TARIFA_2.
        if (!Activity_TPV.TARIFA.isEmpty()) {
            switch (Activity_TPV.TARIFA) {
                case "1":
                    carrito.PRECIO = articulo.TARIFA_1;
                    break;
                case "2":
                    carrito.PRECIO = articulo.TARIFA_2;
                    break;
                case "3":
                    carrito.PRECIO = articulo.TARIFA_3;
                    break;
                case "4":
                    carrito.PRECIO = articulo.TARIFA_4;
                    break;
                case "5":
                    carrito.PRECIO = articulo.TARIFA_5;
                    break;
                case "6":
                    carrito.PRECIO = articulo.TARIFA_6;
                    break;
                case "7":
                    carrito.PRECIO = articulo.TARIFA_7;
                    break;
                case "8":
                    carrito.PRECIO = articulo.TARIFA_8;
                    break;
                case "9":
                    carrito.PRECIO = articulo.TARIFA_9;
                    break;
            }
        }

        // Restores a quantity already in the shared cart so the field matches it. The loop does
        // not break, so with duplicate codes the last match is used. With 3 units at 2.5 the
        // amount shows 7.5 €.
        for (CCarrito cart : Activity_TPV.carrito) {
            if (cart.COD_ARTICULO.equals(carrito.COD_ARTICULO)) {
                carrito.CANTIDAD = cart.CANTIDAD;
                carrito.IMPORTE = carrito.CANTIDAD * carrito.PRECIO;
                cantidad.setText(String.valueOf(carrito.CANTIDAD));
                importe.setText(carrito.IMPORTE + " €");
            }
        }


        // The extras card needs at least one non-empty title and a non-empty PERMISO. "T" shows it
        // to every user, "SN" only to "S" and "N" users, and any other value only to a user whose
        // ADMINISTRADOR equals it.
        String titleExtra1Str = articulo.TITLEEXTRA1;
        String titleExtra2Str = articulo.TITLEEXTRA2;
        String extra1Str = articulo.EXTRA1;
        String extra2Str = articulo.EXTRA2;
        String extraPermiso = articulo.PERMISO;

        if ((titleExtra1Str != null && !titleExtra1Str.isEmpty()) || (titleExtra2Str != null && !titleExtra2Str.isEmpty())) {
            if (extraPermiso != null && !extraPermiso.isEmpty()) {

                if (extraPermiso.equals("T")) {
                    cardExtras.setVisibility(View.VISIBLE);
                } else if (extraPermiso.equals("SN")) {
                    if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                        cardExtras.setVisibility(View.VISIBLE);
                } else {
                    cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(extraPermiso) ? View.VISIBLE : View.GONE);
                }

                // Each title and value pair is shown only when its title is non-empty; an empty
                // title keeps that pair hidden even when the value has text.
                if (titleExtra1Str != null && !titleExtra1Str.isEmpty()) {
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(titleExtra1Str);
                    extra1.setText(extra1Str);
                }
                if (titleExtra2Str != null && !titleExtra2Str.isEmpty()) {
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(titleExtra2Str);
                    extra2.setText(extra2Str);
                }
            }
        }

        // With more than one image the flipper replaces the logo; a single image goes on the logo;
        // with none, "C" users lose the image card.
        if (articulo.IMAGENES.size() > 1) {
            logo.setVisibility(View.GONE);
            viewFlipper.setVisibility(View.VISIBLE);
            numImagenes.setVisibility(View.VISIBLE);
            numImagenes.setText("1 de " + articulo.IMAGENES.size());

            // Clears earlier children because CargarArticulo runs again after a photo upload,
            // which would otherwise duplicate every image.
            viewFlipper.removeAllViews();
            for (byte[] byteArray : articulo.IMAGENES) {

                // Each image is decoded with PUB.SIZE_IMAGE_600 as both target dimensions, to
                // limit memory; the bitmap is final so the click listener below can capture it.
                final Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(byteArray,
                        0, byteArray.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
                ImageView imageView = new ImageView(context);
                imageView.setImageBitmap(bitmap);

                // Each page opens the viewer with its own bitmap, handed over through the static
                // Activity_Img.bitmap.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity_Img.bitmap = bitmap;
                        Intent activityImg = new Intent(context, Activity_Img.class);
                        startActivity(activityImg);
                    }
                });

                viewFlipper.addView(imageView);
                viewFlipper.setFlipInterval(2000);
                viewFlipper.setAutoStart(true);
                viewFlipper.setInAnimation(context, android.R.anim.slide_in_left);
                viewFlipper.setOutAnimation(context, android.R.anim.slide_out_right);
                // Updates the counter at the start of each slide-in: when the third child comes
                // in, getDisplayedChild() is 2 and the text reads "3 de" followed by the total.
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
        } else if (articulo.IMAGEN != null && articulo.IMAGEN.length > 3) {
            logo.setImageBitmap(PUB.decodeSampledBitmapFromBuffer(articulo.IMAGEN, 0,
                    articulo.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600));
            // Zoom is enabled only when an image was actually placed on the logo.
            canZoom = true;
        } else {
            if (PUB.USER.ADMINISTRADOR.equals("C")) {
                cardLogo.setVisibility(View.GONE);
            }
        }

        // Runs at the end of every load, so the document series are also reloaded after a photo
        // upload.
        LoadSeriesAlbaranes();
    }

    /**
     * Open/close toggle: the branch follows the current flag, and the flag is inverted afterwards
     * so the next tap takes the other branch.
     */
    void ShowEspecificaciones() {

        if (isShowEspecificaciones) {
            linearEspecificaciones.setVisibility(View.GONE);
            arrowEspecificaciones.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearEspecificaciones.setVisibility(View.VISIBLE);
            arrowEspecificaciones.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowEspecificaciones = !isShowEspecificaciones;
    }

    /**
     * Same toggle for the technical description text, which is hidden and shown directly instead
     * of a container.
     */
    void ShowDesctecnica() {

        if (isShowDescTecnica) {
            descTecnica.setVisibility(View.GONE);
            arrowDescTecnica.setImageResource(R.drawable.ic_arrow_down);
        } else {
            descTecnica.setVisibility(View.VISIBLE);
            arrowDescTecnica.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDescTecnica = !isShowDescTecnica;
    }

    /**
     * Opening always resets to page 0 and reloads, so reopening the section shows fresh data from
     * the top; closing keeps the loaded list.
     */
    void ShowArchivos() {

        if (isShowArchivos) {
            linArchivos.setVisibility(View.GONE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagArchivos = 0;
            scrollArchivos = 0;
            LoadArchivos();
            linArchivos.setVisibility(View.VISIBLE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowArchivos = !isShowArchivos;
    }

    /**
     * Same open-reload/close toggle as ShowArchivos, for the alternative articles.
     */
    void ShowAlternativos() {

        if (isShowAlternativos) {
            linAlternativos.setVisibility(View.GONE);
            arrowAlternativos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagAlternativos = 0;
            scrollAlternativos = 0;
            LoadAlternativos();
            linAlternativos.setVisibility(View.VISIBLE);
            arrowAlternativos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowAlternativos = !isShowAlternativos;
    }

    /**
     * Same open-reload/close toggle as ShowArchivos, for the related articles.
     */
    void ShowRelacionados() {

        if (isShowRelacionados) {
            linRelacionados.setVisibility(View.GONE);
            arrowRelacionados.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagRelacionados = 0;
            scrollRelacionados = 0;
            LoadRelacionados();
            linRelacionados.setVisibility(View.VISIBLE);
            arrowRelacionados.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowRelacionados = !isShowRelacionados;
    }

    /**
     * Same open-reload/close toggle, for the special discounts; the name differs from the flag it
     * uses.
     */
    void ShowEspeciales() {

        if (isShowDesEspeciales) {
            linDesEspeciales.setVisibility(View.GONE);
            arrowDesEspeciales.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagDesEspeciales = 0;
            scrollDesEspeciales = 0;
            LoadDesEspeciales();
            linDesEspeciales.setVisibility(View.VISIBLE);
            arrowDesEspeciales.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDesEspeciales = !isShowDesEspeciales;
    }

    /**
     * Same open-reload/close toggle, for the FIFO entries.
     */
    void ShowFIFO() {

        if (isShowFIFO) {
            linFIFO.setVisibility(View.GONE);
            arrowFIFO.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagFIFO = 0;
            scrollFIFO = 0;
            LoadFIFO();
            linFIFO.setVisibility(View.VISIBLE);
            arrowFIFO.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowFIFO = !isShowFIFO;
    }

    /**
     * Same open-reload/close toggle, for the documents of the selected series.
     */
    void ShowDocs() {

        if (isShowDocs) {
            linDocs.setVisibility(View.GONE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagDocs = 0;
            scrollDocs = 0;
            LoadDocs();
            linDocs.setVisibility(View.VISIBLE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDocs = !isShowDocs;
    }

    /**
     * Recomputes the amount from quantity and price (4 × 2.5 = 10.0) and writes it to the views.
     * It then copies only CANTIDAD into an existing shared entry with the same code, or else adds
     * this carrito object itself to the shared list. Any quantity is accepted, including zero or
     * below.
     */
    void Linea() {

        carrito.IMPORTE = carrito.CANTIDAD * carrito.PRECIO;
        cantidad.setText(String.valueOf(carrito.CANTIDAD));
        importe.setText(carrito.IMPORTE + " €");

        Boolean isNuevo = true;
        for (CCarrito cart : Activity_TPV.carrito) {
            if (carrito.COD_ARTICULO.equals(cart.COD_ARTICULO)) {
                cart.CANTIDAD = carrito.CANTIDAD;
                isNuevo = false;
                break;
            }
        }
        if (isNuevo) {
            Activity_TPV.carrito.add(carrito);
        }

    }

    void BorrarCarrito() {

        // With an empty shared cart no dialog is shown at all.
        if (Activity_TPV.carrito.size() <= 0) return;

        AlertDialog.Builder builder;

        if (PUB.THEMEDARK) {
            // The dark theme wraps the context in DialogAPP so the dialog matches the theme.
            builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogAPP));
        } else {
            builder = new AlertDialog.Builder(context);
        }

        builder.setTitle("Atención").setMessage("¿Eliminar el artículo \"" + carrito.DESC_ARTICULO + "\" de la cesta?")
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Finds the first entry with this article's code; if there is none (pos
                        // stays -1) the dialog just closes without changing anything.
                        int pos = -1;
                        for (int i = 0; i < Activity_TPV.carrito.size(); i++) {
                            if (Activity_TPV.carrito.get(i).COD_ARTICULO.equals(carrito.COD_ARTICULO)) {
                                pos = i;
                                break;
                            }
                        }

                        if (pos == -1) return;

                        Activity_TPV.carrito.remove(pos);

                        // Resets the local line and its views to zero so later +/- steps start
                        // from 0.
                        carrito.CANTIDAD = 0.0;
                        cantidad.setText("0.0");
                        importe.setText("0 €");
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Runs through runOnUiThread, which runs the block at once when already on the UI thread, as
     * happens when it is called from CargarArticulo.
     */
    void LoadSeriesAlbaranes() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                // "C" users get only the series filtered by their own code; every other role
                // passes an empty code.
                seriesAlbaranes = GET.GetSeriesAlbaranes("", PUB.USER.ADMINISTRADOR.equals("C") ? PUB.USER.CODIGO : "");
                arrayAdapterSeriesAlb = new ArrayAdapterSeriesAlb(context, seriesAlbaranes);
                spinnerFilterDocs.setAdapter(arrayAdapterSeriesAlb);

                // Defaults the document filter to the first series; with no series the documents
                // container is hidden.
                if (seriesAlbaranes.size() > 0) {
                    serieAlb = seriesAlbaranes.get(0);
                } else {
                    linDocs.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Page merging: an empty page 0 clears the list, a non-empty page 0 replaces it, and later
     * pages are appended. For example, page 0 with 20 rows followed by page 1 with 5 rows gives
     * 25. The query uses the current search text and pagArchivos.
     */
    void LoadArchivos() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                ArrayList<CArchivos> temp = GET.GetArchivos("ARTIC", articulo.COD_ARTICULO,
                        "", toSearchArchivos.getText().toString(), pagArchivos);

                if (temp.size() == 0 && pagArchivos == 0) {
                    archivos.clear();
                } else if (pagArchivos == 0) {
                    archivos = temp;
                } else {
                    archivos.addAll(temp);
                }

                // A new adapter is built on every load, which resets the scroll; scrollToPosition
                // at the end brings back the saved position.
                recyclerArchivos = new RecyclerArchivos(context, archivos, true);
                recyclerViewArchivos.setAdapter(recyclerArchivos);

                // Shows the "no records" text instead of the list when nothing is loaded.
                if (archivos.size() == 0) {
                    noregistrosArchivos.setVisibility(View.VISIBLE);
                    recyclerViewArchivos.setVisibility(View.GONE);
                } else {
                    noregistrosArchivos.setVisibility(View.GONE);
                    recyclerViewArchivos.setVisibility(View.VISIBLE);
                }

                // More than 3 rows fixes the container at PUB.SIZE_500 so the list scrolls inside
                // it; 3 or fewer let it wrap its content.
                ViewGroup.LayoutParams layoutParams = linArchivos.getLayoutParams();
                if (archivos.size() > 3) {
                    layoutParams.height = PUB.SIZE_500;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linArchivos.setLayoutParams(layoutParams);
                recyclerViewArchivos.scrollToPosition(scrollArchivos);
            }
        });
    }

    /**
     * Same page merging as LoadArchivos, querying the alternatives of this article code with the
     * search text.
     */
    void LoadAlternativos() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                ArrayList<CArticulos> temp = GET.GetListArtsAlternativos(articulo.COD_ARTICULO,
                        toSearchAlternativos.getText().toString(), pagAlternativos);

                if (temp.size() == 0 && pagAlternativos == 0) {
                    alternativos.clear();
                } else if (pagAlternativos == 0) {
                    alternativos = temp;
                } else {
                    alternativos.addAll(temp);
                }

                // Passes this fragment as the row click listener, which leads to
                // onArticuloAlternativoClickListener.
                recyclerAlternativos = new RecyclerAlternativos(context, alternativos, Fragment_Articulos.this);
                recyclerViewAlternativos.setAdapter(recyclerAlternativos);

                if (alternativos.size() == 0) {
                    noregistrosAlternativos.setVisibility(View.VISIBLE);
                    recyclerViewAlternativos.setVisibility(View.GONE);
                } else {
                    noregistrosAlternativos.setVisibility(View.GONE);
                    recyclerViewAlternativos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = linAlternativos.getLayoutParams();
                if (alternativos.size() > 3) {
                    layoutParams.height = PUB.SIZE_500;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linAlternativos.setLayoutParams(layoutParams);
                recyclerViewAlternativos.scrollToPosition(scrollAlternativos);
            }
        });
    }

    /**
     * Same page merging as LoadArchivos, querying the related articles of this article code.
     */
    void LoadRelacionados() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                ArrayList<CArticulos> temp = GET.GetListArtsRelacionados(articulo.COD_ARTICULO,
                        toSearchRelacionados.getText().toString(), pagRelacionados);

                if (temp.size() == 0 && pagRelacionados == 0) {
                    relacionados.clear();
                } else if (pagRelacionados == 0) {
                    relacionados = temp;
                } else {
                    relacionados.addAll(temp);
                }

                // Passes this fragment so a tapped row leads to
                // onArticuloRelacionadoClickListener.
                recyclerRelacionados = new RecyclerRelacionados(context, relacionados, Fragment_Articulos.this);
                recyclerViewRelacionados.setAdapter(recyclerRelacionados);

                if (relacionados.size() == 0) {
                    noregistrosRelacionados.setVisibility(View.VISIBLE);
                    recyclerViewRelacionados.setVisibility(View.GONE);
                } else {
                    noregistrosRelacionados.setVisibility(View.GONE);
                    recyclerViewRelacionados.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = linRelacionados.getLayoutParams();
                if (relacionados.size() > 3) {
                    layoutParams.height = PUB.SIZE_500;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linRelacionados.setLayoutParams(layoutParams);
                recyclerViewRelacionados.scrollToPosition(scrollRelacionados);
            }
        });
    }

    /**
     * Same page merging as LoadArchivos, for special discounts filtered only by the article code
     * and the search text.
     */
    void LoadDesEspeciales() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                ArrayList<CDesEspeciales> temp = GET.GetDesEspeciales("", "", articulo.COD_ARTICULO,
                        toSearchDesEspeciales.getText().toString(), pagDesEspeciales);

                if (temp.size() == 0 && pagDesEspeciales == 0) {
                    desespeciales.clear();
                } else if (pagDesEspeciales == 0) {
                    desespeciales = temp;
                } else {
                    desespeciales.addAll(temp);
                }

                recyclerDesEspeciales = new RecyclerDesEspeciales(context, desespeciales, true);
                recyclerViewDesEspeciales.setAdapter(recyclerDesEspeciales);

                if (desespeciales.size() == 0) {
                    noregistrosDesEspeciales.setVisibility(View.VISIBLE);
                    recyclerViewDesEspeciales.setVisibility(View.GONE);
                } else {
                    noregistrosDesEspeciales.setVisibility(View.GONE);
                    recyclerViewDesEspeciales.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = linDesEspeciales.getLayoutParams();
                if (desespeciales.size() > 3) {
                    layoutParams.height = PUB.SIZE_500;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linDesEspeciales.setLayoutParams(layoutParams);
                recyclerViewDesEspeciales.scrollToPosition(scrollDesEspeciales);
            }
        });
    }

    /**
     * Same page merging as LoadArchivos, for FIFO entries of this article; the fixed height used
     * past 3 rows is PUB.SIZE_400.
     */
    void LoadFIFO() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                ArrayList<CFIFO> temp = GET.GetFIFO("", "", articulo.COD_ARTICULO,
                        "", "", false, toSearchFIFO.getText().toString(), pagFIFO);

                if (temp.size() == 0 && pagFIFO == 0) {
                    FIFO.clear();
                } else if (pagFIFO == 0) {
                    FIFO = temp;
                } else {
                    FIFO.addAll(temp);
                }

                // A static flag on the adapter class is cleared before the adapter is built, so
                // the shared setting reflects this screen.
                RecyclerFIFO.isFromMain = false;
                recyclerFIFO = new RecyclerFIFO(context, FIFO, true);
                recyclerViewFIFO.setAdapter(recyclerFIFO);

                if (FIFO.size() == 0) {
                    noregistrosFIFO.setVisibility(View.VISIBLE);
                    recyclerViewFIFO.setVisibility(View.GONE);
                } else {
                    noregistrosFIFO.setVisibility(View.GONE);
                    recyclerViewFIFO.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = linFIFO.getLayoutParams();
                if (FIFO.size() > 3) {
                    layoutParams.height = PUB.SIZE_400;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linFIFO.setLayoutParams(layoutParams);
                recyclerViewFIFO.scrollToPosition(scrollFIFO);
            }
        });
    }

    /**
     * Queries only when a series is selected. With serieAlb null the previous list and adapter
     * remain, but the empty state and height are still recalculated.
     */
    void LoadDocs() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                if (serieAlb != null) {

                    ArrayList<CDocs> temp = GET.GetArticulosDoc(serieAlb.NUM_SERIE, articulo.COD_ARTICULO,
                            toSearchDocs.getText().toString(), pagDocs);

                    if (temp.size() == 0 && pagDocs == 0) {
                        documentos.clear();
                    } else if (pagDocs == 0) {
                        documentos = temp;
                    } else {
                        documentos.addAll(temp);
                    }
                    recyclerDocs = new RecyclerDocs(context, documentos, true);
                    recyclerViewDocs.setAdapter(recyclerDocs);
                }

                if (documentos.size() == 0) {
                    noregistrosDocs.setVisibility(View.VISIBLE);
                    recyclerViewDocs.setVisibility(View.GONE);
                } else {
                    noregistrosDocs.setVisibility(View.GONE);
                    recyclerViewDocs.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = linDocs.getLayoutParams();
                // The documents container is fixed at PUB.SIZE_500 once there are more than 2
                // rows, one fewer than the other sections.
                if (documentos.size() > 2) {
                    layoutParams.height = PUB.SIZE_500;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linDocs.setLayoutParams(layoutParams);
                recyclerViewDocs.scrollToPosition(scrollDocs);
            }
        });
    }

    /**
     * Opens the account screen with TIPO "P" and the usual supplier code as COD_CLI.
     */
    void OpenCuenta() {

        Intent cuenta = new Intent(context, Activity_Cuenta.class);
        cuenta.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cuenta.putExtra("TIPO", "P");
        cuenta.putExtra("COD_CLI", articulo.PROV_HAB);
        context.startActivity(cuenta);
    }

    /**
     * Each Open method starts its screen from the context with FLAG_ACTIVITY_NEW_TASK and passes
     * the article's code under its own key.
     */
    void OpenFamilia() {

        Intent familias = new Intent(context, Activity_Familia.class);
        familias.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        familias.putExtra("COD_FAMILIA", articulo.FAMILIA);
        context.startActivity(familias);
    }

    void OpenMarca() {

        Intent marcas = new Intent(context, Activity_Marca.class);
        marcas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marcas.putExtra("COD_MARCA", articulo.MARCA);
        context.startActivity(marcas);
    }

    void OpenGama() {

        Intent gamas = new Intent(context, Activity_Gama.class);
        gamas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        gamas.putExtra("COD_GAMA", articulo.GAMA);
        context.startActivity(gamas);
    }

    void OpenSerie() {

        Intent series = new Intent(context, Activity_Serie.class);
        series.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        series.putExtra("COD_SERIE", articulo.SERIE);
        context.startActivity(series);
    }

    void OpenEstado() {

        Intent estados = new Intent(context, Activity_Estado.class);
        estados.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        estados.putExtra("COD_ESTADO", articulo.ESTADO);
        context.startActivity(estados);
    }

    /**
     * Runs through runOnUiThread like the other loaders, so the fetch and the spinner setup happen
     * on the UI thread.
     */
    void LoadAlmacenes() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                // The placeholder has an empty code and is added first, so spinner position 0
                // means "all warehouses" and later positions line up with the fetched list.
                CAlmacenes all = new CAlmacenes();
                all.COD_ALMACEN = "";
                all.DESC_ALMACEN = "-- TODOS -- -";

                almacenes.add(all);
                almacenes.addAll(GET.GetAlmacenes());

                List<String> listAlm = new ArrayList<>();

                // Spinner labels come from each warehouse's toString, in the same order as
                // almacenes.
                for (CAlmacenes almacenes : almacenes) {
                    listAlm.add(almacenes.toString());
                }

                arrayAlmacenes = new ArrayAdapterString(context, listAlm);
                spinnerAlmacen.setAdapter(arrayAlmacenes);

                // Always true here because the placeholder was just added, so almacen starts as
                // the "all" entry.
                if (almacenes.size() > 0) {
                    almacen = almacenes.get(0);
                }
            }
        });
    }

    /**
     * Loads the stock of the selected warehouse for this article: the first row fills the fields,
     * and an empty result shows 0.0 for both.
     */
    void LoadAlmacenArticulo() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                ArrayList<CAlmacenArticulo> almArts = GET.GetAlmacenArticulo(almacen.COD_ALMACEN, articulo.COD_ARTICULO, "", 0);
                if (almArts.isEmpty()) {
                    stockActual.setText(String.valueOf(0.0));
                    pteRecibir.setText(String.valueOf(0.0));
                    return;
                }
                CAlmacenArticulo almArt = almArts.get(0);
                stockActual.setText(String.valueOf(almArt.USTOCK_ACTUAL));
                pteRecibir.setText(String.valueOf(almArt.UPTE_RECIBIR));

                // Warehouse-level extras are applied with the same PERMISO rules as in
                // CargarArticulo. When they are absent, the views already filled from the article
                // stay as they are.
                String titleExtra1Str = almArt.TITLEEXTRA1;
                String titleExtra2Str = almArt.TITLEEXTRA2;
                String extra1Str = almArt.EXTRA1;
                String extra2Str = almArt.EXTRA2;
                String extraPermiso = almArt.PERMISO;

                if ((titleExtra1Str != null && !titleExtra1Str.isEmpty()) || (titleExtra2Str != null && !titleExtra2Str.isEmpty())) {

                    if (extraPermiso != null && !extraPermiso.isEmpty()) {

                        if (extraPermiso.equals("T")) {
                            cardExtras.setVisibility(View.VISIBLE);
                        } else if (extraPermiso.equals("SN")) {
                            if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                                cardExtras.setVisibility(View.VISIBLE);
                        } else {
                            cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(extraPermiso) ? View.VISIBLE : View.GONE);
                        }

                        if (titleExtra1Str != null && !titleExtra1Str.isEmpty()) {
                            titleExtra1.setVisibility(View.VISIBLE);
                            extra1.setVisibility(View.VISIBLE);
                            titleExtra1.setText(titleExtra1Str);
                            extra1.setText(extra1Str);
                        }
                        if (titleExtra2Str != null && !titleExtra2Str.isEmpty()) {
                            titleExtra2.setVisibility(View.VISIBLE);
                            extra2.setVisibility(View.VISIBLE);
                            titleExtra2.setText(titleExtra2Str);
                            extra2.setText(extra2Str);
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the file the camera writes into and records its path in currentPhotoPath as a side
     * effect. The prefix already ends in ".jpg", and createTempFile adds generated digits and
     * another ".jpg", so the name carries the extension twice. The file is placed in the app's
     * external Pictures directory.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera only when an app can handle the capture intent and the file could be
     * created; an IOException just skips the launch. The FileProvider content URI under
     * PUB.FILEPROVIDER lets the camera app write into the app's own file.
     */
    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(context,
                        PUB.FILEPROVIDER,
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult.
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Broadcasts a media-scanner request for the photo file so it is indexed.
     */
    private void galleryAddPic() {

        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Asks for confirmation and then uploads the photo on a background thread, with the progress
     * dialog up. The dialog cannot be dismissed with Back because setCancelable is false.
     */
    void SavePictureArt() {

        AlertDialog.Builder builder;

        if (PUB.THEMEDARK) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogAPP));
        } else {
            builder = new AlertDialog.Builder(context);
        }

        builder.setCancelable(false).setTitle(R.string.informacion)     //False es cuando le das al Regresar, y no te deje salir del alertDialog con ese botón
                .setMessage("Se actualizará la imagen del artículo en el MAIS.\n¿Continuar?")      // Le pregunta al usuario si quiere grabar
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        progressDialog.show();

                        final Thread mythread = new Thread(new Runnable() {
                            public void run() {

                                // The upload and the log entry run off the UI thread; the views
                                // are touched only after runOnUiThread.
                                GET.SetImageMAIS("ARTICULOS", articulo.COD_ARTICULO, currentPhotoPath);
                                PUB.setLOG(PUB.LOG_GRABA, "GRABA IMAGEN DE ARTICULO: " + articulo.COD_ARTICULO + " - " + articulo.DESC_ARTICULO);

                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {

                                        // Back on the UI thread the progress dialog closes, the
                                        // save button hides, and CargarArticulo reloads the
                                        // article so the stored image is shown.
                                        progressDialog.dismiss();
                                        savePicture.setVisibility(View.GONE);
                                        CargarArticulo();
                                    }
                                });
                            }
                        });

                        mythread.start();

                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Opens the alternatives pager at the tapped row's position in alternativos; indexOf returns
     * -1 if the object is not in the list.
     */
    @Override
    public void onArticuloAlternativoClickListener(CArticulos articulo) {

        Intent fragArticulo = new Intent(context, VPArticulosAlternativos.class);
        fragArticulo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragArticulo.putExtra("INDEX", alternativos.indexOf(articulo));
        context.startActivity(fragArticulo);
    }

    /**
     * Opens the related-articles pager at the tapped row's position in relacionados; indexOf
     * returns -1 if the object is not in the list.
     */
    @Override
    public void onArticuloRelacionadoClickListener(CArticulos articulo) {

        Intent fragArticulo = new Intent(context, VPArticulosRelacionados.class);
        fragArticulo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragArticulo.putExtra("INDEX", relacionados.indexOf(articulo));
        context.startActivity(fragArticulo);
    }
}
