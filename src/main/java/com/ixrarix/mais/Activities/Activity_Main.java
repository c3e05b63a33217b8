/*
 * Builds the home menu, which shows each enabled feature as a tile in a grid when PUB.ORDENVISTA
 * is 0 and as a card in a scrolling list for any other value, then opens the matching screen on a
 * tap. onCreate finds the views, wires every card, clears the shared cart, inventory and image
 * lists, and loads configuration, company, agent and device-ID data before CheckItemsVisibility
 * builds the tiles. That method rebuilds the tiles from the PUB.MOSTRAR* flags and trims tiles and
 * cards by user role, device ID and licence. onResume rereads preferences, rebuilds the tiles and
 * refreshes the count badges. State passes to other screens through static fields here and in PUB,
 * Activity_Login, Activity_TPV, Activity_BolsaImagenes and Activity_Recycler.
 */
package com.ixrarix.mais.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Adapters.ItemPanelAdapter;
import com.ixrarix.mais.Classes.CBolsaImagenes;
import com.ixrarix.mais.Classes.CEmpresaMAIS;
import com.ixrarix.mais.Classes.CIDs;
import com.ixrarix.mais.Classes.CItemPanel;
import com.ixrarix.mais.Classes.CNoticia;
import com.ixrarix.mais.Classes.CPersonal;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class Activity_Main extends Activity {

    /**
     * Tile IDs stored in CItemPanel.ID. PanelContainsItem and RemoveItemPanel find entries by
     * these values alone, so every constant must stay distinct, or a lookup or removal would hit
     * the wrong tile.
     */
    public static final int idCliente = 0, idProveedores = 1, idAcreedores = 2, idDocumentos = 3, idFacturas = 4, idRecibos = 5, idArticulos = 6,
            idInforme = 8, idFichajes = 9, idFichar = 10, idConfiguracion = 11, idAyuda = 13, idCerrar = 14, idPersonal = 15, idFIFO = 16,
            idAltas = 17, idFamilias = 18, idMarcas = 19, idGamas = 20, idContabilidad = 21, idAlmacenArticulo = 22, idLiquidaciones = 23,
            idBarcode = 24, idPromociones = 25, idTPV = 26, idIncidencias = 27, idLineas = 28, idInventariar = 29, idBolsaImagenes = 30,
            idPlanning = 31, idLogs = 32, idTraspasos = 33, idCaja = 34, idInventarios = 35, idUsuarios = 36, idBancos = 37, idInteres = 38,
            idEstadisticas = 39, idSeriesArticulos = 40, idEstados = 41, idAgrupaciones = 42, idNoticias = 12;

    /**
     * Request code sent with the permission request in onCreate; the one request covers all six
     * permissions listed there, not only the camera.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;

    /**
     * Root layout; its background image is bg or bg_dark depending on PUB.THEMEDARK at the time
     * onCreate runs.
     */
    LinearLayout linearPrincipal;

    /**
     * Cards of the list layout, one per feature, seen when ORDENVISTA is not 0.
     * CheckItemsVisibility sets their visibility from the same flags and rules that decide which
     * grid tiles exist, so the two layouts offer the same features.
     */
    CardView clientesV, proveedoresV, documentosV, facturasV, recibosV, articulosV, configuracionV, acreedoresV,
    informeV, ficharV, fichajesV, cerrarV, ayudaV, noticiasV, personalV, almacenArticuloV, inventariarV, inventariosV,
    fifoV, altasV, familiasV, marcasV, gamasV, contabilidadV, liquidacionesV, tarjetaV, promocionesV, tpv, incidenciasV,
    lineasV, planningV, bolsaImagenesV, logsV, traspasosV, cajaV, usuariosV, bancosV, interesV, estadisticasV, agrupacionesV,
    seriesV, estadosV;

    /**
     * Badge labels on the list cards for unread news, cart items, inventory lines and stored
     * images, plus the title that shows the company name and opens the email composer when tapped.
     */
    TextView cantidadNoticias, cantidadTPV, cantidadInventario, title, cantidadBolsaImagenes;

    /**
     * List-mode container; LoadPreferences shows it and hides gridView, or the reverse. The year
     * snackbar in onCreate anchors on it when it is not null.
     */
    ScrollView scrollView;
    /**
     * Grid of panel tiles. It is assigned inside CheckItemsVisibility rather than with the other
     * views in onCreate, so LoadPreferences, which toggles it, can only run after
     * CheckItemsVisibility has run once.
     */
    GridView gridView;

    /**
     * Company record filled by LoadEmpresaMAIS from the first element of GET.GetEmpresaMAIS(). It
     * is static, so it outlives this instance, and the working-year check in onCreate reads it
     * right after it is loaded.
     */
    public static CEmpresaMAIS empresaMAIS;

    /**
     * Tiles for panel mode. Every CheckItemsVisibility call clears and rebuilds it, and the order
     * of its entries is the order tiles appear in the grid.
     */
    ArrayList<CItemPanel> panels = new ArrayList<>();
    /**
     * Adapter over panels. A new instance is created on each CheckItemsVisibility call, and it
     * must be notified after any change to panels or to a tile's CANTIDAD for the grid to redraw.
     */
    ItemPanelAdapter itemPanelAdapter;

    /**
     * Holds the application context rather than the activity; launches made through it need
     * FLAG_ACTIVITY_NEW_TASK, as the tarjeta and document launches set.
     */
    Context context;
    /**
     * Positions in panels of the tiles whose CANTIDAD carries a badge, recomputed at the end of
     * CheckItemsVisibility. A position keeps its old value when its tile is absent, so onResume
     * checks PanelContainsItem before writing through any of them.
     */
    int _indexTPV = 0;
    int _indexNoticias = 0;
    int _indexBolsa = 0;
    int _indexInventariar = 0;
    /**
     * News fetched in onResume and the entries already read, both static so they outlive this
     * activity. A fetched item counts as read when an entry in noticias_leidas has the same
     * CATEGORIA and COD_BLOG.
     */
    public static ArrayList<CNoticia> noticias = new ArrayList<>(), noticias_leidas = new ArrayList<>();
    /**
     * Set by LoadAgente; starts false and becomes true only when the user's personal record has
     * AGENTE "S" and the user's ADMINISTRADOR value is "N".
     */
    public static boolean ISAGENTE = false;
    /**
     * Device IDs from GET.GetMAISIDs(). The accesos entry is kept only when PUB.DEVICE_ID equals
     * the ID of one of these entries and the user is "S".
     */
    public static ArrayList<CIDs> IDs = new ArrayList<>();

    /**
     * Runs once per instance: wiring, theming, shared-list resets and one-time loads. onResume
     * follows it and refreshes tiles and badges, so badge logic lives there and not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // would use the default theme. PUB.THEMEDARK is read as it stands now; onResume reloads
        // preferences later but does not recreate this activity, so a theme change made in
        // settings is not applied to this instance.
        if (PUB.THEMEDARK) setTheme(R.style.DarkTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        linearPrincipal = findViewById(R.id.activity_main_linearPrincipal);
        if (PUB.THEMEDARK) linearPrincipal.setBackgroundResource(R.mipmap.bg_dark);
        else linearPrincipal.setBackgroundResource(R.mipmap.bg);

        // Application context used for resource colors, connectivity checks and several launches
        // throughout the activity.
        context = getApplicationContext();

        // If any one of the six permissions is missing, all six are requested again in one call.
        // The request is asynchronous: onCreate continues at once, and nothing in this method
        // waits for the user's answer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET}, MY_CAMERA_REQUEST_CODE);
        }

        // Cards and badges go into fields because CheckItemsVisibility and onResume change them
        // later; the inner layouts and labels found below are only needed for theming and stay
        // local.
        title = findViewById(R.id.activity_main_title);
        scrollView = findViewById(R.id.activity_main_scrollView);

        clientesV = findViewById(R.id.activity_main_clientesV);
        proveedoresV = findViewById(R.id.activity_main_proveedoresV);
        acreedoresV = findViewById(R.id.activity_main_acreedoresV);
        documentosV = findViewById(R.id.activity_main_documentosV);
        facturasV = findViewById(R.id.activity_main_facturasV);
        lineasV = findViewById(R.id.activity_main_lineasV);
        recibosV = findViewById(R.id.activity_main_recibosV);
        articulosV = findViewById(R.id.activity_main_articulosV);
        configuracionV = findViewById(R.id.activity_main_configuracionV);
        informeV = findViewById(R.id.activity_main_informeV);
        estadisticasV = findViewById(R.id.activity_main_estadisticasV);
        agrupacionesV = findViewById(R.id.activity_main_agrupacionesV);
        ficharV = findViewById(R.id.activity_main_ficharV);
        // fichajesV is bound to the horariosV layout ID; its click opens the HORARIO list.
        fichajesV = findViewById(R.id.activity_main_horariosV);
        cerrarV = findViewById(R.id.activity_main_cerrarV);
        ayudaV = findViewById(R.id.activity_main_ayudaV);
        noticiasV = findViewById(R.id.activity_main_noticiasV);
        cantidadNoticias = findViewById(R.id.activity_main_noticiasCV);
        personalV = findViewById(R.id.activity_main_personalV);
        almacenArticuloV = findViewById(R.id.activity_main_almacenArticuloV);
        inventariarV = findViewById(R.id.activity_main_inventariarV);
        inventariosV = findViewById(R.id.activity_main_inventariosV);
        cantidadInventario = findViewById(R.id.activity_main_cantidadInventariar);
        fifoV = findViewById(R.id.activity_main_fifoV);
        altasV = findViewById(R.id.activity_main_altasV);
        familiasV = findViewById(R.id.activity_main_familiasV);
        marcasV = findViewById(R.id.activity_main_marcasV);
        gamasV = findViewById(R.id.activity_main_gamasV);
        seriesV = findViewById(R.id.activity_main_seriesV);
        estadosV = findViewById(R.id.activity_main_estadosV);
        contabilidadV = findViewById(R.id.activity_main_contabilidadV);
        liquidacionesV = findViewById(R.id.activity_main_liquidacionesV);
        tarjetaV = findViewById(R.id.activity_main_tarjetaV);
        promocionesV = findViewById(R.id.activity_main_promocionesV);
        incidenciasV = findViewById(R.id.activity_main_incidenciasV);
        interesV = findViewById(R.id.activity_main_interesV);
        planningV = findViewById(R.id.activity_main_planningV);
        tpv = findViewById(R.id.activity_main_TPV);
        cantidadTPV = findViewById(R.id.activity_main_cantidadTPV);
        bolsaImagenesV = findViewById(R.id.activity_main_bolsaimagenesV);
        cantidadBolsaImagenes = findViewById(R.id.activity_main_cantidadBolsaImagenes);
        logsV = findViewById(R.id.activity_main_logsV);
        traspasosV = findViewById(R.id.activity_main_traspasosV);
        cajaV = findViewById(R.id.activity_main_cajaV);
        usuariosV = findViewById(R.id.activity_main_usuariosV);
        bancosV = findViewById(R.id.activity_main_bancosV);

        // Inner layout and label of each card, used only for the dark-theme colors that follow.
        LinearLayout linearClientes = findViewById(R.id.activity_main_linearClientes);
        LinearLayout linearProveedores = findViewById(R.id.activity_main_linearProveedores);
        LinearLayout linearAcreedores = findViewById(R.id.activity_main_linearAcreedores);
        LinearLayout linearDocumentos = findViewById(R.id.activity_main_linearDocumentos);
        LinearLayout linearFacturas = findViewById(R.id.activity_main_linearFacturas);
        LinearLayout linearLineas = findViewById(R.id.activity_main_linearLineas);
        LinearLayout linearRecibos = findViewById(R.id.activity_main_linearRecibos);
        LinearLayout linearArticulos = findViewById(R.id.activity_main_linearArticulos);
        LinearLayout linearTPV = findViewById(R.id.activity_main_linearTPV);
        LinearLayout linearInforme = findViewById(R.id.activity_main_linearInforme);
        LinearLayout linearEstadisticas = findViewById(R.id.activity_main_linearEstadisticas);
        LinearLayout linearAgrupaciones = findViewById(R.id.activity_main_linearAgrupaciones);
        LinearLayout linearFamilias = findViewById(R.id.activity_main_linearFamilias);
        LinearLayout linearMarcas = findViewById(R.id.activity_main_linearMarcas);
        LinearLayout linearGamas = findViewById(R.id.activity_main_linearGamas);
        LinearLayout linearSeries = findViewById(R.id.activity_main_linearSeries);
        LinearLayout linearEstados = findViewById(R.id.activity_main_linearEstados);
        LinearLayout linearFichajes = findViewById(R.id.activity_main_linearFichajes);
        LinearLayout linearFichar = findViewById(R.id.activity_main_linearFichar);
        LinearLayout linearPersonal = findViewById(R.id.activity_main_linearPersonal);
        LinearLayout linearAlmacen = findViewById(R.id.activity_main_linearAlmacen);
        LinearLayout linearInventariar = findViewById(R.id.activity_main_linearInventariar);
        LinearLayout linearInventarios = findViewById(R.id.activity_main_linearInventarios);
        LinearLayout linearTraspasos = findViewById(R.id.activity_main_linearTraspasos);
        LinearLayout linearSeguimiento = findViewById(R.id.activity_main_linearSeguimiento);
        LinearLayout linearContabilidad = findViewById(R.id.activity_main_linearContabilidad);
        LinearLayout linearRemesas = findViewById(R.id.activity_main_linearRemesas);
        LinearLayout linearNoticias = findViewById(R.id.activity_main_linearNoticias);
        LinearLayout linearAccesos = findViewById(R.id.activity_main_linearAccesos);
        LinearLayout linearTarjeta = findViewById(R.id.activity_main_linearTarjeta);
        LinearLayout linearPromociones = findViewById(R.id.activity_main_linearPromociones);
        LinearLayout linearIncidencias = findViewById(R.id.activity_main_linearIncidencias);
        LinearLayout linearInteres = findViewById(R.id.activity_main_linearInteres);
        LinearLayout linearPlanning = findViewById(R.id.activity_main_linearPlanning);
        LinearLayout linearBolsa = findViewById(R.id.activity_main_linearBolsa);
        LinearLayout linearLogs = findViewById(R.id.activity_main_linearLogs);
        LinearLayout linearAyuda = findViewById(R.id.activity_main_linearAyuda);
        LinearLayout linearConfigurar = findViewById(R.id.activity_main_linearConfigurar);
        LinearLayout linearCerrar = findViewById(R.id.activity_main_linearCerrar);
        LinearLayout linearCaja = findViewById(R.id.activity_main_linearCaja);
        LinearLayout linearUsuarios = findViewById(R.id.activity_main_linearUsuarios);
        LinearLayout linearBancos = findViewById(R.id.activity_main_linearBancos);

        TextView tvClientes = findViewById(R.id.activity_main_tvClientes);
        TextView tvProveedores = findViewById(R.id.activity_main_tvProveedores);
        TextView tvAcreedores = findViewById(R.id.activity_main_tvAcreedores);
        TextView tvDocumentos = findViewById(R.id.activity_main_tvDocumentos);
        TextView tvFacturas = findViewById(R.id.activity_main_tvFacturas);
        TextView tvLineas = findViewById(R.id.activity_main_tvLineas);
        TextView tvRecibos = findViewById(R.id.activity_main_tvRecibos);
        TextView tvArticulos = findViewById(R.id.activity_main_tvArticulos);
        TextView tvTPV = findViewById(R.id.activity_main_tvTPV);
        TextView tvInforme = findViewById(R.id.activity_main_tvInforme);
        TextView tvEstadisticas = findViewById(R.id.activity_main_tvEstadisticas);
        TextView tvAgrupaciones = findViewById(R.id.activity_main_tvAgrupaciones);
        TextView tvFamilias = findViewById(R.id.activity_main_tvFamilias);
        TextView tvMarcas = findViewById(R.id.activity_main_tvMarcas);
        TextView tvGamas = findViewById(R.id.activity_main_tvGamas);
        TextView tvSeries = findViewById(R.id.activity_main_tvSeries);
        TextView tvEstados = findViewById(R.id.activity_main_tvEstados);
        TextView tvFichajes = findViewById(R.id.activity_main_tvFichajes);
        TextView tvFichar = findViewById(R.id.activity_main_tvFichar);
        TextView tvPersonal = findViewById(R.id.activity_main_tvPersonal);
        TextView tvAlmacen = findViewById(R.id.activity_main_tvAlmacen);
        TextView tvInventariar = findViewById(R.id.activity_main_tvInventariar);
        TextView tvInventarios = findViewById(R.id.activity_main_tvInventarios);
        TextView tvTraspasos = findViewById(R.id.activity_main_tvTraspasos);
        TextView tvSeguimiento = findViewById(R.id.activity_main_tvSeguimiento);
        TextView tvContabilidad = findViewById(R.id.activity_main_tvContabilidad);
        TextView tvRemesas = findViewById(R.id.activity_main_tvRemesas);
        TextView tvNoticias = findViewById(R.id.activity_main_tvNoticias);
        TextView tvAccesos = findViewById(R.id.activity_main_tvAccesos);
        TextView tvTarjeta = findViewById(R.id.activity_main_tvTarjeta);
        TextView tvPromociones = findViewById(R.id.activity_main_tvPromociones);
        TextView tvIncidencias = findViewById(R.id.activity_main_tvIncidencias);
        TextView tvInteres = findViewById(R.id.activity_main_tvInteres);
        TextView tvPlanning = findViewById(R.id.activity_main_tvPlanning);
        TextView tvBolsa = findViewById(R.id.activity_main_tvBolsa);
        TextView tvLogs = findViewById(R.id.activity_main_tvLogs);
        TextView tvAyuda = findViewById(R.id.activity_main_tvAyuda);
        TextView tvConfigurar = findViewById(R.id.activity_main_tvConfigurar);
        TextView tvCerrar = findViewById(R.id.activity_main_tvCerrar);
        TextView tvCaja = findViewById(R.id.activity_main_tvCaja);
        TextView tvUsuarios = findViewById(R.id.activity_main_tvUsuarios);
        TextView tvBancos = findViewById(R.id.activity_main_tvBancos);

        // In the dark theme every card background becomes cardBackgroundDark and every label
        // becomes blanco; in the light theme the colors from the layout stay. A card added to the
        // layout needs a lookup and a line in each of the two groups here to match its neighbours.
        if (PUB.THEMEDARK) {
            linearClientes.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearProveedores.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearAcreedores.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearDocumentos.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearFacturas.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearLineas.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearRecibos.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearArticulos.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearTPV.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearInforme.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearEstadisticas.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearAgrupaciones.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearFamilias.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearMarcas.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearGamas.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearSeries.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearEstados.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearFichajes.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearFichar.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearPersonal.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearAlmacen.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearInventariar.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearInventarios.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearTraspasos.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearSeguimiento.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearContabilidad.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearRemesas.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearNoticias.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearAccesos.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearTarjeta.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearPromociones.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearIncidencias.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearInteres.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearPlanning.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearBolsa.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearLogs.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearAyuda.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearConfigurar.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearCerrar.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearCaja.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearUsuarios.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            linearBancos.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));

            tvClientes.setTextColor(context.getResources().getColor(R.color.blanco));
            tvProveedores.setTextColor(context.getResources().getColor(R.color.blanco));
            tvAcreedores.setTextColor(context.getResources().getColor(R.color.blanco));
            tvDocumentos.setTextColor(context.getResources().getColor(R.color.blanco));
            tvFacturas.setTextColor(context.getResources().getColor(R.color.blanco));
            tvLineas.setTextColor(context.getResources().getColor(R.color.blanco));
            tvRecibos.setTextColor(context.getResources().getColor(R.color.blanco));
            tvArticulos.setTextColor(context.getResources().getColor(R.color.blanco));
            tvTPV.setTextColor(context.getResources().getColor(R.color.blanco));
            tvInforme.setTextColor(context.getResources().getColor(R.color.blanco));
            tvEstadisticas.setTextColor(context.getResources().getColor(R.color.blanco));
            tvAgrupaciones.setTextColor(context.getResources().getColor(R.color.blanco));
            tvFamilias.setTextColor(context.getResources().getColor(R.color.blanco));
            tvMarcas.setTextColor(context.getResources().getColor(R.color.blanco));
            tvGamas.setTextColor(context.getResources().getColor(R.color.blanco));
            tvSeries.setTextColor(context.getResources().getColor(R.color.blanco));
            tvEstados.setTextColor(context.getResources().getColor(R.color.blanco));
            tvFichajes.setTextColor(context.getResources().getColor(R.color.blanco));
            tvFichar.setTextColor(context.getResources().getColor(R.color.blanco));
            tvPersonal.setTextColor(context.getResources().getColor(R.color.blanco));
            tvAlmacen.setTextColor(context.getResources().getColor(R.color.blanco));
            tvInventariar.setTextColor(context.getResources().getColor(R.color.blanco));
            tvInventarios.setTextColor(context.getResources().getColor(R.color.blanco));
            tvTraspasos.setTextColor(context.getResources().getColor(R.color.blanco));
            tvSeguimiento.setTextColor(context.getResources().getColor(R.color.blanco));
            tvContabilidad.setTextColor(context.getResources().getColor(R.color.blanco));
            tvRemesas.setTextColor(context.getResources().getColor(R.color.blanco));
            tvNoticias.setTextColor(context.getResources().getColor(R.color.blanco));
            tvAccesos.setTextColor(context.getResources().getColor(R.color.blanco));
            tvTarjeta.setTextColor(context.getResources().getColor(R.color.blanco));
            tvPromociones.setTextColor(context.getResources().getColor(R.color.blanco));
            tvIncidencias.setTextColor(context.getResources().getColor(R.color.blanco));
            tvInteres.setTextColor(context.getResources().getColor(R.color.blanco));
            tvPlanning.setTextColor(context.getResources().getColor(R.color.blanco));
            tvBolsa.setTextColor(context.getResources().getColor(R.color.blanco));
            tvLogs.setTextColor(context.getResources().getColor(R.color.blanco));
            tvAyuda.setTextColor(context.getResources().getColor(R.color.blanco));
            tvConfigurar.setTextColor(context.getResources().getColor(R.color.blanco));
            tvCerrar.setTextColor(context.getResources().getColor(R.color.blanco));
            tvCaja.setTextColor(context.getResources().getColor(R.color.blanco));
            tvUsuarios.setTextColor(context.getResources().getColor(R.color.blanco));
            tvBancos.setTextColor(context.getResources().getColor(R.color.blanco));
        }

        // Tapping the company name composes an email to PUB.CORREO with the device details from
        // PUB.DeviceInfo() placed after three blank lines, leaving room for the user's text above.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Email = new Intent(Intent.ACTION_SENDTO);
                Email.setData(Uri.parse("mailto:" + PUB.CORREO)); // only email apps should handle this
                Email.putExtra(Intent.EXTRA_TEXT, "\n\n\nInformación del dispositivo:\n" + PUB.DeviceInfo());
                try {
                    // The chooser has an empty title. If no app can handle the intent, the
                    // ActivityNotFoundException is caught and the tap does nothing.
                    startActivity(Intent.createChooser(Email, ""));
                } catch (ActivityNotFoundException exception) {
                    // Do nothing
                }
            }
        });

        // Every list-type feature goes through StartRecycler; the only thing that differs between
        // these launches is the PUB.TYPEDATA value passed, so a new list feature needs just a new
        // enum value here.
        clientesV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StartRecycler(PUB.ETypeData.CLIENTES);
            }
        });

        proveedoresV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StartRecycler(PUB.ETypeData.PROVEEDORES);
            }
        });

        acreedoresV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StartRecycler(PUB.ETypeData.ACREEDORES);
            }
        });

        personalV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StartRecycler(PUB.ETypeData.PERSONAL);
            }
        });

        documentosV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StartRecycler(PUB.ETypeData.DOCUMENTOS);
            }
        });

        facturasV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StartRecycler(PUB.ETypeData.FACTURAS);
            }
        });

        lineasV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StartRecycler(PUB.ETypeData.LINEAS);
            }
        });

        recibosV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StartRecycler(PUB.ETypeData.RECIBOS);
            }
        });

        articulosV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StartRecycler(PUB.ETypeData.ARTICULOS);
            }
        });

        // startActivity returns before the settings screen appears, so this LoadPreferences call
        // sees the preferences as they were before the user edits them; onResume runs
        // LoadPreferences again when this activity comes back to the front.
        configuracionV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(Activity_Main.this, Activity_Settings.class));
                LoadPreferences();
            }
        });

        // Informe, charts, clock-in, help, image bag, cash and TPV open their screens directly,
        // without the connectivity check that StartRecycler applies to the list features.
        informeV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { startActivity(new Intent(Activity_Main.this, Activity_Informe.class)); }
        });

        estadisticasV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { startActivity(new Intent(Activity_Main.this, Activity_BarChart.class)); }
        });

        agrupacionesV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.AGRUPACIONES); }
        });

        ficharV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { startActivity(new Intent(Activity_Main.this, Activity_Fichar.class)); }
        });

        // Resets the shared PUB.COD_PERSONAL to an empty string before the HORARIO list opens, so
        // a value set by an earlier screen is not carried into this launch.
        fichajesV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PUB.COD_PERSONAL = "";
                StartRecycler(PUB.ETypeData.HORARIO);
            }
        });

        // Sends RESULT_OK to the activity that started this one for a result, then closes the
        // menu.
        cerrarV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        ayudaV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { startActivity(new Intent(Activity_Main.this, Activity_Ayuda.class)); }
        });

        noticiasV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.NOTICIAS); }
        });

        fifoV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.FIFO); }
        });

        altasV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.ALTAS); }
        });

        familiasV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.FAMILIAS); }
        });

        marcasV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.MARCAS); }
        });

        gamasV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.GAMAS); }
        });

        seriesV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.SERIES_ARTICULOS); }
        });

        estadosV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.ESTADOS); }
        });

        contabilidadV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.CONTABILIDAD); }
        });

        liquidacionesV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.LIQUIDACIONES); }
        });

        // Shows the user's own card: PUB.USER.CODIGO goes in as the EAN, with HIDE true and the
        // tarjeta string as the title. FLAG_ACTIVITY_NEW_TASK is required because the launch goes
        // through the application context, not through this activity.
        tarjetaV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, Activity_Barcode.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("EAN", PUB.USER.CODIGO);
                intent.putExtra("HIDE", true);
                intent.putExtra("TITLE", getResources().getString(R.string.tarjeta));
                context.startActivity(intent);
            }
        });

        promocionesV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.PROMOCIONES); }
        });

        almacenArticuloV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.ALMACENARTICULO); }
        });

        // TPV and inventariar open the same Activity_TPV; the static Activity_TPV.ISINTPV, true
        // here and false for inventariar, is the only difference between the two launches, so it
        // must be set before startActivity.
        tpv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Activity_TPV.ISINTPV = true;
                startActivity(new Intent(context, Activity_TPV.class));
            }
        });

        incidenciasV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.INCIDENCIAS); }
        });

        interesV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.INTERES); }
        });

        planningV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.PLANNING); }
        });

        inventariarV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Activity_TPV.ISINTPV = false;
                startActivity(new Intent(context, Activity_TPV.class));
            }
        });

        // Clears the shared Activity_Recycler.filtroArticulo before the INVENTARIOS list opens, so
        // a value left there by an earlier screen is not carried into this launch.
        inventariosV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Activity_Recycler.filtroArticulo = "";
                StartRecycler(PUB.ETypeData.INVENTARIOS);
            }
        });

        bolsaImagenesV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { startActivity(new Intent(context, Activity_BolsaImagenes.class)); }
        });

        planningV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.PLANNING); }
        });

        traspasosV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.TRASPASOS); }
        });

        cajaV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { startActivity(new Intent(context, Activity_Caja.class)); }
        });

        usuariosV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.USUARIOS); }
        });

        bancosV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.BANCOSPROPIOS); }
        });

        logsV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { StartRecycler(PUB.ETypeData.LOGS); }
        });

        // runOnUiThread runs its Runnable immediately when called on the UI thread, as here, so
        // GET.GetCFG() has finished before the next line runs.
        LoadCFG();
        // The name comes from the static Activity_Login.empresa, so this activity depends on the
        // login screen having filled it before this one starts.
        title.setText(Activity_Login.empresa.NOMBRE);
        // Clears the shared cart, inventory and image lists on entry, so the badges computed in
        // onResume start from zero; in list mode onResume then refills the image list from the
        // files on disk.
        Activity_TPV.carrito.clear();
        Activity_TPV.inventario.clear();
        Activity_BolsaImagenes.imagenes.clear();

        // Opens the clock-in screen on top of the menu at start when that setting is on, except
        // for users whose ADMINISTRADOR value is "C", for whom the fichar card and tile are also
        // hidden.
        if (PUB.MOSTRAR_FICHAR_INICIO && !PUB.USER.ADMINISTRADOR.equals("C")) {
            startActivity(new Intent(Activity_Main.this, Activity_Fichar.class));
        }

        // The order of these calls matters: LoadEmpresaMAIS fills empresaMAIS, which the year
        // check below reads; LoadIDs fills IDs, which CheckItemsVisibility reads for the accesos
        // entry; CheckItemsVisibility assigns gridView, which LoadPreferences in onResume uses
        // next.
        if (Activity_Login.empresa != null) LoadEmpresaMAIS();
        LoadAgente();
        LoadIDs();
        CheckItemsVisibility();

        // A non-empty message left by the login screen is shown in a dialog that is not
        // cancelable, so the back key does not close it and only the accept button does.
        if (!Activity_Login.USER_MSG.equals("")) {
            AlertDialog.Builder builder;
            // In the dark theme the builder is wrapped in the DialogAPP style so the dialog
            // matches the rest of the screen.
            if (PUB.THEMEDARK) {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(Activity_Main.this, R.style.DialogAPP));
            } else {
                builder = new AlertDialog.Builder(Activity_Main.this);
            }

            builder.setTitle(R.string.informacion)
                    .setMessage(Activity_Login.USER_MSG)
                    .setCancelable(false)
                    .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { dialog.dismiss(); }
                    })
                    .show();
        }

        // Compares the company's working year, stored as text, with the device's current year
        // turned into text. When the company still holds the previous year after the calendar has
        // moved on, the strings differ and a long snackbar offers Cambiar, which opens settings.
        // It anchors on scrollView, falling back to gridView when scrollView is null.
        if (!empresaMAIS.ANIO_EMPRESA.equals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))) {
            Snackbar.make(scrollView == null ? gridView : scrollView, "Año elegido distinto al actual", Snackbar.LENGTH_LONG)
                    .setAction("Cambiar", new View.OnClickListener() { @Override public void onClick(View view) { startActivity(new Intent(Activity_Main.this, Activity_Settings.class)); }
                    }).show();
        }

        // A launch whose extras carry DOCUMENTO opens that document straight away, passing SERIE
        // along as given, even when it is null. Without DOCUMENTO the extras are ignored.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String SERIE = bundle.getString("SERIE");
            String DOCUMENTO = bundle.getString("DOCUMENTO");
            if (DOCUMENTO != null) {
                Intent intent = new Intent(context, Activity_Documento.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("SERIE", SERIE);
                intent.putExtra("DOCUMENTO", DOCUMENTO);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Runs on every return to the menu: rereads preferences, rebuilds the tiles, then refreshes
     * the badges. CheckItemsVisibility creates every tile with CANTIDAD 0, so a badge not set
     * below reads zero in panel mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoadPreferences();
        CheckItemsVisibility();

        // Called from onResume, already on the UI thread, so the Runnable runs at once: the news
        // fetch finishes and the news badge is set before the cart counts below are computed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fetches news with three empty filters and -1, and the result replaces the static
                // list.
                noticias = GET.GetNoticias("", "", "", -1);
                int noticiasCount = noticias.size();

                // Unread count equals fetched news minus matches in noticias_leidas. With 5
                // fetched items, 2 of which have a read entry with the same CATEGORIA and
                // COD_BLOG, the badge shows 3. Each matching read entry lowers the count by one,
                // so an item matched by two read entries lowers it by two.
                for (CNoticia noticia : noticias) { // Noticias
                    for (CNoticia noticia_abierta : noticias_leidas) {
                        if (noticia.CATEGORIA.equals(noticia_abierta.CATEGORIA) && noticia.COD_BLOG.equals(noticia_abierta.COD_BLOG)) {
                            noticiasCount -= 1;
                        }
                    }
                }

                // In panel mode the news tile's CANTIDAD is set only when that tile exists; in
                // list mode the number goes on the card's badge.
                if (noticiasCount > 0) {
                    if (PUB.ORDENVISTA == 0) {
                        if (PanelContainsItem(idNoticias)) {
                            panels.get(_indexNoticias).CANTIDAD = noticiasCount;
                            itemPanelAdapter.notifyDataSetChanged();
                        }
                    } else {
                        cantidadNoticias.setVisibility(View.VISIBLE);
                        cantidadNoticias.setText(String.valueOf(noticiasCount));
                    }
                } else if (PUB.ORDENVISTA == 1) {
                    cantidadNoticias.setVisibility(View.GONE);
                }
            }
        });

        // Cart, inventory and image badges follow the same panel/list split as the news badge,
        // using the sizes of the shared lists owned by Activity_TPV and Activity_BolsaImagenes.
        int cantidadCarrito = Activity_TPV.carrito.size(); // TPV
        if (PUB.ORDENVISTA == 0) {
            if (PanelContainsItem(idTPV)) {
                // _indexTPV was recomputed by the CheckItemsVisibility call at the top of
                // onResume, so it matches the current panels.
                panels.get(_indexTPV).CANTIDAD = cantidadCarrito;
            }

            if (PanelContainsItem(idInventariar)) {
                panels.get(_indexInventariar).CANTIDAD = Activity_TPV.inventario.size();
            }

            if (PanelContainsItem(idBolsaImagenes)) {
                panels.get(_indexBolsa).CANTIDAD = Activity_BolsaImagenes.imagenes.size();
            }

            // One notification after all three counts redraws the grid; it runs even when none of
            // the three tiles exists.
            itemPanelAdapter.notifyDataSetChanged();
        } else {
            // A list badge is shown with its number when the count is above zero and hidden at
            // zero, so an empty cart leaves no badge.
            if (cantidadCarrito > 0) {
                cantidadTPV.setVisibility(View.VISIBLE);
                cantidadTPV.setText(String.valueOf(cantidadCarrito));
            } else {
                cantidadTPV.setVisibility(View.GONE);
            }

            int cantidadInventar = Activity_TPV.inventario.size();
            if (cantidadInventar > 0) {
                cantidadInventario.setVisibility(View.VISIBLE);
                cantidadInventario.setText(String.valueOf(cantidadInventar));
            } else {
                cantidadInventario.setVisibility(View.GONE);
            }

            // In list mode an empty shared image list is filled from the files in
            // PUB.RUTA_IMAGENES before that list is counted.
            File directory = new File(PUB.RUTA_IMAGENES);
            // listFiles returns null when the path is not a readable directory, which the next
            // condition tests before the loop.
            File[] files = directory.listFiles();
            // The folder is read only while the shared list is empty, so repeated resumes do not
            // add the same files twice. Each entry returned, including subfolders, becomes one
            // CBolsaImagenes built from its name and absolute path.
            if (directory.exists() && files != null && Activity_BolsaImagenes.imagenes.isEmpty()) {
                for (File file : files) {
                    CBolsaImagenes imagen = new CBolsaImagenes(file.getName(), file.getAbsolutePath());
                    Activity_BolsaImagenes.imagenes.add(imagen);
                }
            }

            // The count covers whatever the shared list holds, whether filled here from the folder
            // or by another screen.
            int cantidadImagenes = Activity_BolsaImagenes.imagenes.size();
            if (cantidadImagenes > 0) {
                cantidadBolsaImagenes.setVisibility(View.VISIBLE);
                cantidadBolsaImagenes.setText(String.valueOf(cantidadImagenes));
            } else {
                cantidadBolsaImagenes.setVisibility(View.GONE);
            }
        }
    }

    /**
     * PUB.TYPEDATA is written before the connectivity check, so it changes even when a missing
     * connection stops the launch. Activity_Recycler opens only when PUB.CheckConnectivity returns
     * true.
     */
    void StartRecycler(PUB.ETypeData typeData) {
        PUB.TYPEDATA = typeData;
        if (PUB.CheckConnectivity(context)) {
            startActivity(new Intent(Activity_Main.this, Activity_Recycler.class));
        }
    }

    /**
     * Reloads the PUB settings, then shows the grid for ORDENVISTA 0 and the scrolling list for
     * any other value. gridView must already be assigned by CheckItemsVisibility when this runs.
     */
    void LoadPreferences() {
        PUB.LoadPreferences(context);

        if (PUB.ORDENVISTA == 0) { // Panel
            scrollView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces empresaMAIS with the first company returned. Called on the UI thread, the Runnable
     * runs at once, and get(0) throws IndexOutOfBoundsException when the returned list is empty.
     */
    void LoadEmpresaMAIS() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                empresaMAIS = GET.GetEmpresaMAIS().get(0);
            }
        });
    }

    /**
     * Removes the first tile with the given ID, if any, and notifies the adapter only when
     * something was removed. With tile IDs [0, 1, 4], removing 1 leaves [0, 4] and moves the tile
     * with ID 4 from position 2 to 1, which is why the badge positions are computed only after all
     * removals.
     */
    void RemoveItemPanel(int itemID) {
        boolean removed = false;
        int delete_index = 0;

        for (int i = 0; i < panels.size(); i++) {
            if (panels.get(i).ID == itemID) {
                removed = true;
                delete_index = i;
                break;
            }
        }

        if (removed) {
            panels.remove(delete_index);
            itemPanelAdapter.notifyDataSetChanged();
        }
    }

    void LoadCFG() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GET.GetCFG();
            }
        });
    }

    /**
     * Rebuilds panels in a fixed order from the PUB.MOSTRAR* flags, attaches a new adapter, sets
     * each list card from the same flags, then hides cards and removes tiles by role, device ID
     * and licence, and finally records the badge tiles' positions. The steps after the flags only
     * hide or remove, so a later rule can narrow what an earlier one allowed but never widen it.
     */
    void CheckItemsVisibility() {
        // Starting from an empty list on each call means a tile disabled since the last call does
        // not remain.
        panels.clear();

        // Each enabled flag appends a tile with CANTIDAD 0, and the append order here is the grid
        // order: clients, suppliers, creditors, documents, invoices and so on.
        if (PUB.MOSTRARCLIENTES) {
            panels.add(new CItemPanel(idCliente, R.mipmap.clientes, getResources().getString(R.string.clientes), 0));
        } else {
            RemoveItemPanel(idCliente);
        }

        if (PUB.MOSTRARPROVEEDORES) {
            panels.add(new CItemPanel(idProveedores, R.mipmap.proveedores, getResources().getString(R.string.proveedores), 0));
        } else {
            RemoveItemPanel(idProveedores);
        }

        if (PUB.MOSTRARACREEDORES) {
            panels.add(new CItemPanel(idAcreedores, R.mipmap.acreedores, getResources().getString(R.string.acreedores), 0));
        } else {
            RemoveItemPanel(idAcreedores);
        }

        if (PUB.MOSTRARDOCUMENTOS) {
            panels.add(new CItemPanel(idDocumentos, R.mipmap.documentos, getResources().getString(R.string.documentos), 0));
        } else {
            RemoveItemPanel(idDocumentos);
        }

        if (PUB.MOSTRARFACTURAS) {
            panels.add(new CItemPanel(idFacturas, R.mipmap.facturas, getResources().getString(R.string.facturas), 0));
        } else {
            RemoveItemPanel(idFacturas);
        }

        if (PUB.MOSTRARLINEAS) {
            panels.add(new CItemPanel(idLineas, R.mipmap.lineas, getResources().getString(R.string.lineas), 0));
        } else {
            RemoveItemPanel(idLineas);
        }

        if (PUB.MOSTRARCAJA) {
            panels.add(new CItemPanel(idCaja, R.mipmap.caja, getResources().getString(R.string.caja), 0));
        } else {
            RemoveItemPanel(idCaja);
        }

        if (PUB.MOSTRARRECIBOS) {
            panels.add(new CItemPanel(idRecibos, R.mipmap.recibos, getResources().getString(R.string.recibos), 0));
        } else {
            RemoveItemPanel(idRecibos);
        }

        if (PUB.MOSTRARARTICULOS) {
            panels.add(new CItemPanel(idArticulos, R.mipmap.articulos, getResources().getString(R.string.articulos), 0));
        } else {
            RemoveItemPanel(idArticulos);
        }

        if (PUB.MOSTRARTPV) {
            panels.add(new CItemPanel(idTPV, R.mipmap.tpv, getResources().getString(R.string.tpv), 0));
        } else {
            RemoveItemPanel(idTPV);
        }

        if (PUB.MOSTRARINFORME) {
            panels.add(new CItemPanel(idInforme, R.mipmap.chart, getResources().getString(R.string.informe), 0));
        } else {
            RemoveItemPanel(idInforme);
        }

        if (PUB.MOSTRARESTADISTICAS) {
            panels.add(new CItemPanel(idEstadisticas, R.mipmap.barchart, getResources().getString(R.string.estadisticas), 0));
        } else {
            RemoveItemPanel(idEstadisticas);
        }

        if (PUB.MOSTRARAGRUPACIONES) {
            panels.add(new CItemPanel(idAgrupaciones, R.mipmap.group, getResources().getString(R.string.agrupacion), 0));
        } else {
            RemoveItemPanel(idAgrupaciones);
        }

        if (PUB.MOSTRARFAMILIAS) {
            panels.add(new CItemPanel(idFamilias, R.mipmap.familias, getResources().getString(R.string.familias), 0));
        } else {
            RemoveItemPanel(idFamilias);
        }

        if (PUB.MOSTRARMARCAS) {
            panels.add(new CItemPanel(idMarcas, R.mipmap.marcas, getResources().getString(R.string.marcas), 0));
        } else {
            RemoveItemPanel(idMarcas);
        }

        if (PUB.MOSTRARGAMAS) {
            panels.add(new CItemPanel(idGamas, R.mipmap.gamas, getResources().getString(R.string.gamas), 0));
        } else {
            RemoveItemPanel(idGamas);
        }
        if (PUB.MOSTRARSERIESARTICULOS) {
            panels.add(new CItemPanel(idSeriesArticulos, R.mipmap.series, getResources().getString(R.string.series), 0));
        } else {
            RemoveItemPanel(idSeriesArticulos);
        }
        if (PUB.MOSTRARESTADOS) {
            panels.add(new CItemPanel(idEstados, R.mipmap.estados, getResources().getString(R.string.estados), 0));
        } else {
            RemoveItemPanel(idEstados);
        }

        if (PUB.MOSTRARFICHAJES) {
            panels.add(new CItemPanel(idFichajes, R.mipmap.fichar, getResources().getString(R.string.fichajes), 0));
        } else {
            RemoveItemPanel(idFichajes);
        }

        if (PUB.MOSTRARFICHAR) {
            panels.add(new CItemPanel(idFichar, R.mipmap.huella, getResources().getString(R.string.fichar), 0));
        } else {
            RemoveItemPanel(idFichar);
        }

        if (PUB.MOSTRARPERSONAL) {
            panels.add(new CItemPanel(idPersonal, R.mipmap.personal, getResources().getString(R.string.personal), 0));
        } else {
            RemoveItemPanel(idPersonal);
        }

        if (PUB.MOSTRARALMACEN) {
            panels.add(new CItemPanel(idAlmacenArticulo, R.mipmap.almacen, getResources().getString(R.string.almacen), 0));
        } else {
            RemoveItemPanel(idAlmacenArticulo);
        }

        if (PUB.MOSTRARINVENTARIAR) {
            panels.add(new CItemPanel(idInventariar, R.mipmap.hand_barcode, getResources().getString(R.string.inventariar), 0));
        } else {
            RemoveItemPanel(idInventariar);
        }

        if (PUB.MOSTRARINVENTARIOS) {
            panels.add(new CItemPanel(idInventarios, R.mipmap.inventario, getResources().getString(R.string.inventarios), 0));
        } else {
            RemoveItemPanel(idInventarios);
        }

        if (PUB.MOSTRARTRASPASOS) {
            panels.add(new CItemPanel(idTraspasos, R.mipmap.traspasos, getResources().getString(R.string.traspasos), 0));
        } else {
            RemoveItemPanel(idTraspasos);
        }

        if (PUB.MOSTRARSEGUIMIENTO) {
            panels.add(new CItemPanel(idFIFO, R.mipmap.fifo, getResources().getString(R.string.seguimiento), 0));
        } else {
            RemoveItemPanel(idFIFO);
        }

        if (PUB.MOSTRARCONTABILIDAD) {
            panels.add(new CItemPanel(idContabilidad, R.mipmap.contabilidad, getResources().getString(R.string.contabilidad), 0));
        } else {
            RemoveItemPanel(idContabilidad);
        }

        if (PUB.MOSTRARREMESAS) {
            panels.add(new CItemPanel(idLiquidaciones, R.mipmap.bank, getResources().getString(R.string.remesas), 0));
        } else {
            RemoveItemPanel(idLiquidaciones);
        }

        if (PUB.MOSTRARBANCOSPROPIOS) {
            panels.add(new CItemPanel(idBancos, R.mipmap.money, getResources().getString(R.string.bancos), 0));
        } else {
            RemoveItemPanel(idBancos);
        }

        if (PUB.MOSTRARNOTICIAS) {
            panels.add(new CItemPanel(idNoticias, R.mipmap.newspaper, getResources().getString(R.string.noticias), 0));
        } else {
            RemoveItemPanel(idNoticias);
        }

        if (PUB.MOSTRARTARJETA) {
            panels.add(new CItemPanel(idBarcode, R.mipmap.ean, getResources().getString(R.string.tarjeta), 0));
        } else {
            RemoveItemPanel(idBarcode);
        }

        if (PUB.MOSTRARPROMOCIONES) {
            panels.add(new CItemPanel(idPromociones, R.mipmap.ofertas, getResources().getString(R.string.promociones), 0));
        } else {
            RemoveItemPanel(idPromociones);
        }

        if (PUB.MOSTRARINCIDENCIAS) {
            panels.add(new CItemPanel(idIncidencias, R.mipmap.incidencia, getResources().getString(R.string.incidencias), 0));
        } else {
            RemoveItemPanel(idIncidencias);
        }

        if (PUB.MOSTRARINTERES) {
            panels.add(new CItemPanel(idInteres, R.mipmap.interes, getResources().getString(R.string.interes), 0));
        } else {
            RemoveItemPanel(idInteres);
        }

        if (PUB.MOSTRARPLANNING) {
            panels.add(new CItemPanel(idPlanning, R.mipmap.calendar, getResources().getString(R.string.planning), 0));
        } else {
            RemoveItemPanel(idPlanning);
        }

        if (PUB.MOSTRARBOLSA) {
            panels.add(new CItemPanel(idBolsaImagenes, R.mipmap.camera, getResources().getString(R.string.bolsa), 0));
        } else {
            RemoveItemPanel(idBolsaImagenes);
        }

        if (PUB.MOSTRARAYUDA) {
            panels.add(new CItemPanel(idAyuda, R.mipmap.help, getResources().getString(R.string.ayuda), 0));
        } else {
            RemoveItemPanel(idAyuda);
        }

        if (PUB.MOSTRARLOGS) {
            panels.add(new CItemPanel(idLogs, R.mipmap.logs, getResources().getString(R.string.logs), 0));
        } else {
            RemoveItemPanel(idLogs);
        }

        if (PUB.MOSTRARUSUARIOS) {
            panels.add(new CItemPanel(idUsuarios, R.mipmap.usuarios, getResources().getString(R.string.usuarios), 0));
        } else {
            RemoveItemPanel(idUsuarios);
        }

        // Accesos, settings and close are appended on every call and always come last; accesos can
        // still be removed further down.
        panels.add(new CItemPanel(idAltas, R.mipmap.users, getResources().getString(R.string.accesos), 0));
        panels.add(new CItemPanel(idConfiguracion, R.mipmap.settings, getResources().getString(R.string.configurar), 0));
        panels.add(new CItemPanel(idCerrar, R.mipmap.logout, getResources().getString(R.string.cerrar), 0));

        // A fresh adapter is built over panels on every call, and gridView is looked up here; this
        // is where gridView first gets a value.
        itemPanelAdapter = new ItemPanelAdapter(Activity_Main.this, context, panels);
        gridView = findViewById(R.id.activity_main_gridView);
        gridView.setAdapter(itemPanelAdapter);

        // List cards follow the same flags as the tiles. configuracionV and cerrarV are not set
        // here and keep the layout's visibility; altasV is decided further down.
        clientesV.setVisibility(PUB.MOSTRARCLIENTES ? View.VISIBLE : View.GONE);
        proveedoresV.setVisibility(PUB.MOSTRARPROVEEDORES ? View.VISIBLE : View.GONE);
        acreedoresV.setVisibility(PUB.MOSTRARACREEDORES ? View.VISIBLE : View.GONE);
        documentosV.setVisibility(PUB.MOSTRARDOCUMENTOS ? View.VISIBLE : View.GONE);
        facturasV.setVisibility(PUB.MOSTRARFACTURAS ? View.VISIBLE : View.GONE);
        lineasV.setVisibility(PUB.MOSTRARLINEAS ? View.VISIBLE : View.GONE);
        recibosV.setVisibility(PUB.MOSTRARRECIBOS ? View.VISIBLE : View.GONE);
        articulosV.setVisibility(PUB.MOSTRARARTICULOS ? View.VISIBLE : View.GONE);
        informeV.setVisibility(PUB.MOSTRARINFORME ? View.VISIBLE : View.GONE);
        estadisticasV.setVisibility(PUB.MOSTRARESTADISTICAS ? View.VISIBLE : View.GONE);
        ficharV.setVisibility(PUB.MOSTRARFICHAR ? View.VISIBLE : View.GONE);
        fichajesV.setVisibility(PUB.MOSTRARFICHAJES ? View.VISIBLE : View.GONE);
        ayudaV.setVisibility(PUB.MOSTRARAYUDA ? View.VISIBLE : View.GONE);
        noticiasV.setVisibility(PUB.MOSTRARNOTICIAS ? View.VISIBLE : View.GONE);
        personalV.setVisibility(PUB.MOSTRARPERSONAL ? View.VISIBLE : View.GONE);
        almacenArticuloV.setVisibility(PUB.MOSTRARALMACEN ? View.VISIBLE : View.GONE);
        inventariarV.setVisibility(PUB.MOSTRARINVENTARIAR ? View.VISIBLE : View.GONE);
        inventariosV.setVisibility(PUB.MOSTRARINVENTARIOS ? View.VISIBLE : View.GONE);
        fifoV.setVisibility(PUB.MOSTRARSEGUIMIENTO ? View.VISIBLE : View.GONE);
        familiasV.setVisibility(PUB.MOSTRARFAMILIAS ? View.VISIBLE : View.GONE);
        marcasV.setVisibility(PUB.MOSTRARMARCAS ? View.VISIBLE : View.GONE);
        gamasV.setVisibility(PUB.MOSTRARGAMAS ? View.VISIBLE : View.GONE);
        seriesV.setVisibility(PUB.MOSTRARSERIESARTICULOS ? View.VISIBLE : View.GONE);
        estadosV.setVisibility(PUB.MOSTRARESTADOS ? View.VISIBLE : View.GONE);
        contabilidadV.setVisibility(PUB.MOSTRARCONTABILIDAD ? View.VISIBLE : View.GONE);
        liquidacionesV.setVisibility(PUB.MOSTRARREMESAS ? View.VISIBLE : View.GONE);
        tarjetaV.setVisibility(PUB.MOSTRARTARJETA ? View.VISIBLE : View.GONE);
        promocionesV.setVisibility(PUB.MOSTRARPROMOCIONES ? View.VISIBLE : View.GONE);
        incidenciasV.setVisibility(PUB.MOSTRARINCIDENCIAS ? View.VISIBLE : View.GONE);
        planningV.setVisibility(PUB.MOSTRARPLANNING ? View.VISIBLE : View.GONE);
        tpv.setVisibility(PUB.MOSTRARTPV ? View.VISIBLE : View.GONE);
        bolsaImagenesV.setVisibility(PUB.MOSTRARBOLSA ? View.VISIBLE : View.GONE);
        logsV.setVisibility(PUB.MOSTRARLOGS ? View.VISIBLE : View.GONE);
        traspasosV.setVisibility(PUB.MOSTRARTRASPASOS ? View.VISIBLE : View.GONE);
        cajaV.setVisibility(PUB.MOSTRARCAJA ? View.VISIBLE : View.GONE);
        usuariosV.setVisibility(PUB.MOSTRARUSUARIOS ? View.VISIBLE : View.GONE);
        bancosV.setVisibility(PUB.MOSTRARBANCOSPROPIOS ? View.VISIBLE : View.GONE);
        agrupacionesV.setVisibility(PUB.MOSTRARAGRUPACIONES ? View.VISIBLE : View.GONE);
        interesV.setVisibility(PUB.MOSTRARINTERES ? View.VISIBLE : View.GONE);

        // Trims by the user's ADMINISTRADOR value: "S" keeps everything, "N" hides informe,
        // estadisticas, proveedores and the other entries listed under it, and "C" hides a wider
        // set that includes clients and the stock tools. Any other value matches no case and
        // leaves everything as set above.
        switch (PUB.USER.ADMINISTRADOR) {
            case "S":
                break;
            case "N":
                informeV.setVisibility(View.GONE);
                estadisticasV.setVisibility(View.GONE);
                fichajesV.setVisibility(View.GONE);
                proveedoresV.setVisibility(View.GONE);
                acreedoresV.setVisibility(View.GONE);
                personalV.setVisibility(View.GONE);
                contabilidadV.setVisibility(View.GONE);
                liquidacionesV.setVisibility(View.GONE);
                tarjetaV.setVisibility(View.GONE);
                logsV.setVisibility(View.GONE);
                traspasosV.setVisibility(View.GONE);
                fifoV.setVisibility(View.GONE);
                usuariosV.setVisibility(View.GONE);
                bancosV.setVisibility(View.GONE);

                // Each tile removed here has the same feature as a card hidden just above, so both
                // layouts stay in step for this role.
                if (PanelContainsItem(idInforme)) RemoveItemPanel(idInforme);
                if (PanelContainsItem(idEstadisticas)) RemoveItemPanel(idEstadisticas);
                if (PanelContainsItem(idFichajes)) RemoveItemPanel(idFichajes);
                if (PanelContainsItem(idProveedores)) RemoveItemPanel(idProveedores);
                if (PanelContainsItem(idAcreedores)) RemoveItemPanel(idAcreedores);
                if (PanelContainsItem(idPersonal)) RemoveItemPanel(idPersonal);
                if (PanelContainsItem(idContabilidad)) RemoveItemPanel(idContabilidad);
                if (PanelContainsItem(idLiquidaciones)) RemoveItemPanel(idLiquidaciones);
                if (PanelContainsItem(idBarcode)) RemoveItemPanel(idBarcode);
                if (PanelContainsItem(idLogs)) RemoveItemPanel(idLogs);
                if (PanelContainsItem(idTraspasos)) RemoveItemPanel(idTraspasos);
                if (PanelContainsItem(idFIFO)) RemoveItemPanel(idFIFO);
                if (PanelContainsItem(idUsuarios)) RemoveItemPanel(idUsuarios);
                if (PanelContainsItem(idBancos)) RemoveItemPanel(idBancos);
                break;
            case "C":
                // A "C" user loses clients, clock-in and most stock, staff and admin entries here;
                // documents, invoices, articles, TPV, news and promociones are among those left as
                // the flags set them.
                estadisticasV.setVisibility(View.GONE);
                clientesV.setVisibility(View.GONE);
                proveedoresV.setVisibility(View.GONE);
                acreedoresV.setVisibility(View.GONE);
                ficharV.setVisibility(View.GONE);
                fichajesV.setVisibility(View.GONE);
                personalV.setVisibility(View.GONE);
                fifoV.setVisibility(View.GONE);
                almacenArticuloV.setVisibility(View.GONE);
                contabilidadV.setVisibility(View.GONE);
                liquidacionesV.setVisibility(View.GONE);
                inventariarV.setVisibility(View.GONE);
                inventariosV.setVisibility(View.GONE);
                bolsaImagenesV.setVisibility(View.GONE);
                planningV.setVisibility(View.GONE);
                logsV.setVisibility(View.GONE);
                traspasosV.setVisibility(View.GONE);
                cajaV.setVisibility(View.GONE);
                usuariosV.setVisibility(View.GONE);
                bancosV.setVisibility(View.GONE);
                interesV.setVisibility(View.GONE);
                agrupacionesV.setVisibility(View.GONE);
                estadosV.setVisibility(View.GONE);

                if (PanelContainsItem(idEstadisticas)) RemoveItemPanel(idEstadisticas);
                if (PanelContainsItem(idFichar)) RemoveItemPanel(idFichar);
                if (PanelContainsItem(idFichajes)) RemoveItemPanel(idFichajes);
                if (PanelContainsItem(idAcreedores)) RemoveItemPanel(idAcreedores);
                if (PanelContainsItem(idProveedores)) RemoveItemPanel(idProveedores);
                if (PanelContainsItem(idCliente)) RemoveItemPanel(idCliente);
                if (PanelContainsItem(idPersonal)) RemoveItemPanel(idPersonal);
                if (PanelContainsItem(idFIFO)) RemoveItemPanel(idFIFO);
                if (PanelContainsItem(idAlmacenArticulo)) RemoveItemPanel(idAlmacenArticulo);
                if (PanelContainsItem(idContabilidad)) RemoveItemPanel(idContabilidad);
                if (PanelContainsItem(idLiquidaciones)) RemoveItemPanel(idLiquidaciones);
                if (PanelContainsItem(idInventariar)) RemoveItemPanel(idInventariar);
                if (PanelContainsItem(idInventarios)) RemoveItemPanel(idInventarios);
                if (PanelContainsItem(idBolsaImagenes)) RemoveItemPanel(idBolsaImagenes);
                if (PanelContainsItem(idPlanning)) RemoveItemPanel(idPlanning);
                if (PanelContainsItem(idLogs)) RemoveItemPanel(idLogs);
                if (PanelContainsItem(idTraspasos)) RemoveItemPanel(idTraspasos);
                if (PanelContainsItem(idCaja)) RemoveItemPanel(idCaja);
                if (PanelContainsItem(idUsuarios)) RemoveItemPanel(idUsuarios);
                if (PanelContainsItem(idBancos)) RemoveItemPanel(idBancos);
                if (PanelContainsItem(idInteres)) RemoveItemPanel(idInteres);
                if (PanelContainsItem(idAgrupaciones)) RemoveItemPanel(idAgrupaciones);
                if (PanelContainsItem(idEstados)) RemoveItemPanel(idEstados);
                break;
        }

        // The device counts as allowed when PUB.DEVICE_ID equals the ID of one entry in IDs; the
        // loop stops at the first match.
        boolean byPassPermission = false;
        for (CIDs id : IDs) if (id.ID.equals(PUB.DEVICE_ID)) {
            byPassPermission = true;
            break;
        }

        // Written as "not allowed device or not S user": an "S" user on an unknown device, or an
        // allowed device with an "N" user, both lose the accesos card and tile.
        if (!byPassPermission || !PUB.USER.ADMINISTRADOR.equals("S")) {
            altasV.setVisibility(View.GONE);
            RemoveItemPanel(idAltas);
        }

        // Any licence other than "P" removes the seguimiento, contabilidad, logs, traspasos and
        // image-bag entries, whatever the role rules left.
        if (!Activity_Login.empresa.LICENCIA.equals("P")) {
            fifoV.setVisibility(View.GONE);
            contabilidadV.setVisibility(View.GONE);
            logsV.setVisibility(View.GONE);
            traspasosV.setVisibility(View.GONE);
            bolsaImagenesV.setVisibility(View.GONE);

            if (PanelContainsItem(idFIFO)) RemoveItemPanel(idFIFO);
            if (PanelContainsItem(idContabilidad)) RemoveItemPanel(idContabilidad);
            if (PanelContainsItem(idLogs)) RemoveItemPanel(idLogs);
            if (PanelContainsItem(idTraspasos)) RemoveItemPanel(idTraspasos);
            if (PanelContainsItem(idBolsaImagenes)) RemoveItemPanel(idBolsaImagenes);
        }

        // Positions are taken after all removals so they match the final list. For panels holding
        // [clientes, tpv, noticias], _indexTPV becomes 1 and _indexNoticias 2, while a missing
        // tile leaves its index at its previous value.
        for (int i = 0; i < panels.size(); i++) {
            if (panels.get(i).ID == idTPV) _indexTPV = i;
            if (panels.get(i).ID == idNoticias) _indexNoticias = i;
            if (panels.get(i).ID == idBolsaImagenes) _indexBolsa = i;
            if (panels.get(i).ID == idInventariar) _indexInventariar = i;
        }
    }

    /**
     * Linear scan of panels that returns true at the first tile whose ID matches; an empty list
     * gives false.
     */
    boolean PanelContainsItem(int id) {
        boolean response = false;
        for (CItemPanel itemPanel : panels) {
            if (itemPanel.ID == id) {
                response = true;
                break;
            }
        }
        return response;
    }

    /**
     * Skipped entirely for "C" users. Only the first record of GET.GetAgente() is used, and an
     * empty result leaves the static ISAGENTE at its previous value, which starts false.
     */
    void LoadAgente() {
        if (!PUB.USER.ADMINISTRADOR.equals("C")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<CPersonal> response = GET.GetAgente();
                    if (response.size() > 0) {
                        // Both parts must hold: the first record has AGENTE "S" and the user's
                        // ADMINISTRADOR is "N". An "S" user with an agent record therefore gets
                        // false.
                        ISAGENTE = response.get(0).AGENTE.equals("S") && PUB.USER.ADMINISTRADOR.equals("N");
                    }
                }
            });
        }
    }

    /**
     * Replaces the static IDs list on each call. onCreate calls it before CheckItemsVisibility,
     * and onResume reuses that list without reloading it.
     */
    void LoadIDs() {
        IDs = GET.GetMAISIDs();
    }
}
