/*
 * Shows a settings screen whose spinners, switches and radio buttons mirror static fields on PUB,
 * and writes them back when the user saves. onCreate binds every view, gives each spinner its
 * adapter, fills the server-backed lists (interest types, delivery-note series, incident types)
 * and only then calls LoadPreferences, so the stored positions point at items that already exist.
 * SavePreferences copies the widget state back into PUB, persists it through PUB.SavePreferences,
 * refreshes the home-screen widget, and then either closes the screen or relaunches the app when
 * the dark-theme switch changed. Each section collapses or expands through its own boolean flag
 * and arrow icon. The user's role decides which cards and switches stay visible. Two flows run
 * from dialogs: changing the password, and deleting a lock entry.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Adapters.ArrayAdapterSeriesAlb;
import com.ixrarix.mais.Adapters.ArrayAdapterString;
import com.ixrarix.mais.Adapters.RecyclerBloqueos;
import com.ixrarix.mais.Adapters.RecyclerPHPExtra;
import com.ixrarix.mais.Classes.CBloqueos;
import com.ixrarix.mais.Classes.CEmpresaPanel;
import com.ixrarix.mais.Classes.CEmpresas;
import com.ixrarix.mais.Classes.CPHPExtra;
import com.ixrarix.mais.Classes.CSerieAlbaranes;
import com.ixrarix.mais.Classes.CTiposIncidencias;
import com.ixrarix.mais.Classes.CTiposInteres;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnBloqueoClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.maisAPP.ListDocsWidgetProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Activity_Settings extends Activity implements OnBloqueoClickListener {

    /**
     * Adapter for the interest-type spinner. LoadTiposInteres replaces it each time it runs, so it
     * always matches the current tiposInteres list.
     */
    ArrayAdapterString adapterString;
    /**
     * Adapter for the widget-series spinner, built by LoadSeriesAlbaranes from serieAlbaranes; its
     * positions line up with that list.
     */
    ArrayAdapterSeriesAlb adapterStringSerieAlbaranes;
    Animation animSlideDown, animSlideUp;
    /**
     * Application context, used for adapters and the widget broadcast. Dialogs are built on
     * Activity_Settings.this instead, because an AlertDialog needs an activity window to attach
     * to.
     */
    Context context;
    /**
     * Section cards that the role switch at the end of onCreate shows or hides; extras and locks
     * only become visible for role "S".
     */
    CardView cardCuentas, cardRecibos, cardFIFO, cardContabilidad, cardRemesas, cardAlmacen, cardExtras, cardWidget, cardAgrupaciones, cardEstados, cardNoticias, cardBloqueos;
    /**
     * Incident types that back spTipoIncidencia. LoadTiposIncidencias clears and refills this same
     * instance, while most other lists here are replaced with new instances.
     */
    ArrayList<CTiposIncidencias> tiposIncidencias = new ArrayList<>();
    /**
     * Every spinner here stores its selected position, not its text, into PUB. A position's
     * meaning depends on the order of the string array or list behind the adapter, so reordering a
     * resource array changes what the saved numbers mean.
     */
    Spinner cuentas1, cuentas2, documentos1, documentos2, facturas1, facturas2, facturas3, recibos1, recibos2, recibos3, tpv1, articulos1, articulos2, fifo1, fifo2, contabilidad1, contabilidad2, liquidacion1, liquidacion2,
            almacen1, almacen2, familias1, familias2, marcas1, marcas2, gamas1, gamas2, series1, series2, estados1, estados2, ofertas1, ofertas2, fondoZoom, empresas, spTiposInteres,
            lineas1, lineas2, seriesWidget, documentos3, spAgrupaciones1, spAgrupaciones2, noticias1, noticias2, spTipoIncidencia;
    /**
     * Exactly one of these decides PUB.COLOR_WIDGET in SavePreferences, which checks blue first,
     * then grey, and otherwise falls back to green.
     */
    RadioButton rbColorAzul, rbColorGris, rbColorVerde;
    /**
     * Colour swatches; tapping one checks the matching radio button, so the swatch and the button
     * act as one choice.
     */
    View colorAzul, colorGris, colorVerde;

    /**
     * One flag per collapsible section, true while its body is visible. Only the matching Show*
     * method flips a flag, and onBackPressed reads all of them to decide whether Back collapses
     * sections or leaves the screen.
     */
    boolean isShowCuentas = false, isShowDocumentos = false, isShowFacturas = false, isShowRecibos = false, isShowArticulos = false, isShowFIFO = false, isShowFamilias = false, isShowMarcas = false, isShowGamas = false,
            isShowSeries = false, isShowEstados = false, isShowMasOpciones = false, isShowContabilidad = false, isShowAlmacen = false,
            isShowLiquidacion = false, isShowPromociones = false, isShowTPV = false, isShowExtras = false, isShowLineas = false,
            isShowMasOpcionesBotones = false, isShowNoticias = false, isShowWidget = false, isShowAgrupaciones = false, isShowBloqueos = false;
    /**
     * Extra entries shown only to role "S"; LoadPHPExtra replaces the list each time it runs.
     */
    ArrayList<CPHPExtra> extras = new ArrayList<>();
    RecyclerPHPExtra recyclerPHPExtra;
    /**
     * Both lists use vertical LinearLayoutManagers, set in onCreate before any adapter is
     * attached.
     */
    RecyclerView recyclerViewExtras, recyclerviewBloqueos;
    /**
     * Placeholders shown in place of the matching RecyclerView when the loaded list is empty.
     */
    TextView noRegistrosExtras, noRegistrosBloqueos;
    /**
     * Header and body of the password section; ShowPass toggles the body.
     */
    LinearLayout linCABPass, linPass;
    ImageView imgSave, arrowCuentas, arrowDocumentos, arrowFacturas, arrowRecibos, arrowArticulos, arrowFIFO, arrowContabilidad, arrowLiquidacion, arrowAlmacen, arrowFamilias,
            arrowMarcas, arrowGamas, arrowSeries, arrowEstados, arrowPass, arrowMasOpciones, arrowOfertas, arrowTPV, arrowExtras, arrowLineas, arrowMasOpcionesBotones, arrowNoticias, arrowWidget, arrowAgrupaciones,
            arrowBloqueos;
    TextView titulo;
    /**
     * Expanded state of the password section. It is kept apart from the other section flags, but
     * onBackPressed still checks it.
     */
    boolean isShowPass = false;
    LinearLayout linearCabCuentas, linearCuentas, linearCABDocumentos, linearDocumentos, linearCABFacturas, linearFacturas, linearCABRecibos, linearRecibos, linearCABArticulos, linearArticulos, linearCABFIFO, linearFIFO,
            linearCABContabilidad, linearContabilidad, linearCABLiquidacion, linearLiquidacion, linearCABAlmacen, linearAlmacen, linearCABMasOpciones, linearMasOpciones, linearPrincipal, linearCABPromociones, linearPromociones,
            linearCABTPV, linearTPV, linearCABExtras, linearExtras, linearCABFamilias, linearFamilias, linearCABMarcas, linearMarcas, linearCABGamas, linearGamas, linearCABSeries, linearSeries,
            linearCABEstados, linearEstados, linearCABLineas, linearLineas, linearMasOpcionesTipoInteres, linearCABMasOpcionesBotones, linearMasOpcionesBotones,
            linearCABNoticias, linearNoticias, linearCABWidget, linearWidget, linearCABAgrupaciones, linearAgrupaciones, linearTiposIncidencia,
            linearCABBloqueos, linearBloqueos;
    /**
     * Password inputs. The click handler on changPass reads all three, and they are cleared only
     * after a successful change.
     */
    EditText newPass, oldPass, repeatPass;
    Spinner vista;
    /**
     * Interest types that back spTiposInteres. Labels are built from this list in order, so a
     * spinner position can index it directly.
     */
    ArrayList<CTiposInteres> tiposInteres = new ArrayList<>();
    /**
     * Delivery-note series that back seriesWidget. Both the selection listener and SavePreferences
     * index it by the spinner position.
     */
    ArrayList<CSerieAlbaranes> serieAlbaranes = new ArrayList<>();
    ImageView showNewPass, showOldPass, showRepeatPass, changPass;
    /**
     * Per-field visibility state for the password inputs: false means the field is masked. Each
     * eye icon flips its own flag after swapping the transformation.
     */
    boolean isShowOldPass = false, isShowNewPass = false, isShowRepeatPass = false;
    /**
     * Each switch mirrors one boolean on PUB. LoadPreferences sets them and SavePreferences reads
     * them back whether or not the role switch in onCreate hid them.
     */
    Switch mostrarAcreedores, mostrarAlmacen, mostrarArticulos, mostrarBancos, mostrarClientes, mostrarInforme, mostrarTarjeta, mostrarContabilidad, mostrarEstados, mostrarUsuarios,
            mostrarCaja, mostrarTraspasos, mostrarLogs, mostrarAyuda, mostrarBolsa, mostrarTPV, mostrarFichar, mostrarFichajes, mostrarFamilias, mostrarDesplazamiento, mostrarProveedores,
            mostrarDocumentos, mostrarFacturas, mostrarGamas, mostrarIncidencias, mostrarInteres, mostrarInventariar, mostrarInventarios, mostrarLineas, mostrarMarcas, mostrarPersonal,
            mostrarPlanning, mostrarPromociones, mostrarRecibos, mostrarRemesas, mostrarSeguimiento, mostrarSeries, mostrarImagenes, mostrarNoticias, mostrarEstadisticas, mostrarAgrupaciones,
            buscarLupa, modoNoche, mostrarFicharInicio, soloDocumentosFirmados;
    /**
     * Lock entries shown to role "S"; LoadBloqueos reloads this list each time the section is
     * expanded and after each delete.
     */
    ArrayList<CBloqueos> bloqueos = new ArrayList<>();
    RecyclerBloqueos recyclerBloqueos;
    /**
     * Adapter for spTipoIncidencia, built from the toString() labels of tiposIncidencias.
     */
    ArrayAdapterString arrayTiposIncidencias;

    /**
     * Runs in a fixed order: theme, layout and view lookups, static adapters, listeners, the
     * company adapter, the server-backed lists, LoadPreferences, and last the role-based
     * visibility. LoadPreferences has to come after every adapter is set, so that the stored
     * positions select real items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setTheme has to run before super.onCreate and setContentView, because a theme applied
        // after the views are inflated does not restyle them.
        if (PUB.THEMEDARK)
            setTheme(R.style.DarkTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Application context, so adapters do not hold on to this activity.
        context = getApplicationContext();

        //****************** RESOURCES ******************************************
        linearPrincipal = findViewById(R.id.activity_config_linearPrincipal);
        // The background is chosen in code to match the theme picked above, in addition to
        // whatever the layout declares.
        if (PUB.THEMEDARK) {
            linearPrincipal.setBackgroundResource(R.mipmap.bg_dark);
        } else {
            linearPrincipal.setBackgroundResource(R.mipmap.bg);
        }
        titulo = findViewById(R.id.activity_config_titulo);
        linearCabCuentas = findViewById(R.id.activity_config_linCABCuentas);
        linearCuentas = findViewById(R.id.activity_config_linCuentas);
        linearCABDocumentos = findViewById(R.id.activity_config_linCABDoocumentos);
        linearDocumentos = findViewById(R.id.activity_config_linDocumentos);
        linearCABFacturas = findViewById(R.id.activity_config_linCABFacturas);
        linearFacturas = findViewById(R.id.activity_config_linFacturas);
        linearCABRecibos = findViewById(R.id.activity_config_linCABRecibos);
        linearRecibos = findViewById(R.id.activity_config_linRecibos);
        linearCABArticulos = findViewById(R.id.activity_config_linCABArticulos);
        linearArticulos = findViewById(R.id.activity_config_linArticulos);
        linearCABFIFO = findViewById(R.id.activity_config_linCABFIFO);
        linearFIFO = findViewById(R.id.activity_config_linFIFO);
        linearCABContabilidad = findViewById(R.id.activity_config_linCABContabilidad);
        linearContabilidad = findViewById(R.id.activity_config_linContabilidad);
        linearCABLiquidacion = findViewById(R.id.activity_config_linCABLiquidacion);
        linearLiquidacion = findViewById(R.id.activity_config_linLiquidacion);
        linearCABAlmacen = findViewById(R.id.activity_config_linCABAlmacen);
        linearAlmacen = findViewById(R.id.activity_config_linAlmacen);
        linearCABPromociones = findViewById(R.id.activity_config_linCABPromociones);
        linearPromociones = findViewById(R.id.activity_config_linPromociones);
        linearCABExtras = findViewById(R.id.activity_config_linCABExtras);
        linearExtras = findViewById(R.id.activity_config_linExtras);
        linearCABTPV = findViewById(R.id.activity_config_linCABTPV);
        linearTPV = findViewById(R.id.activity_config_linTPV);
        linearCABFamilias = findViewById(R.id.activity_config_linCABFamilias);
        linearFamilias = findViewById(R.id.activity_config_linFamilias);
        linearCABMarcas = findViewById(R.id.activity_config_linCABMarcas);
        linearMarcas = findViewById(R.id.activity_config_linMarcas);
        linearCABGamas = findViewById(R.id.activity_config_linCABGamas);
        linearGamas = findViewById(R.id.activity_config_linGamas);
        linearCABSeries = findViewById(R.id.activity_config_linCABSeries);
        linearSeries = findViewById(R.id.activity_config_linSeries);
        linearCABEstados = findViewById(R.id.activity_config_linCABEstados);
        linearEstados = findViewById(R.id.activity_config_linEstados);
        linearCABMasOpciones = findViewById(R.id.activity_config_linCABMasOpciones);
        linearMasOpciones = findViewById(R.id.activity_config_linMasOpciones);
        linearMasOpcionesTipoInteres = findViewById(R.id.activity_config_linMasOpcionesTipoInteres);
        linearCABLineas = findViewById(R.id.activity_config_linCABLineas);
        linearLineas = findViewById(R.id.activity_config_linLineas);
        linearCABMasOpcionesBotones = findViewById(R.id.activity_config_linCABMasOpcionesBotones);
        linearMasOpcionesBotones = findViewById(R.id.activity_config_linMasOpcionesBotones);
        linearCABNoticias = findViewById(R.id.activity_config_linCABNoticias);
        linearNoticias = findViewById(R.id.activity_config_linNoticias);
        linearCABWidget = findViewById(R.id.activity_config_linCABWidget);
        linearWidget = findViewById(R.id.activity_config_linWidget);
        linearCABAgrupaciones = findViewById(R.id.activity_config_linCABAgrupaciones);
        linearAgrupaciones = findViewById(R.id.activity_config_linAgrupaciones);
        linearCABBloqueos = findViewById(R.id.activity_config_linCABBloqueos);
        linearBloqueos = findViewById(R.id.activity_config_linBloqueos);
        arrowCuentas = findViewById(R.id.activity_config_arrowCuentas);
        arrowDocumentos = findViewById(R.id.activity_config_arrowDocumentos);
        arrowFacturas = findViewById(R.id.activity_config_arrowFacturas);
        arrowRecibos = findViewById(R.id.activity_config_arrowRecibos);
        arrowArticulos = findViewById(R.id.activity_config_arrowArticulos);
        arrowTPV = findViewById(R.id.activity_config_arrowTPV);
        arrowFIFO = findViewById(R.id.activity_config_arrowFIFO);
        arrowContabilidad = findViewById(R.id.activity_config_arrowContabilidad);
        arrowLiquidacion = findViewById(R.id.activity_config_arrowLiquidacion);
        arrowAlmacen = findViewById(R.id.activity_config_arrowAlmacen);
        arrowFamilias = findViewById(R.id.activity_config_arrowFamilias);
        arrowMarcas = findViewById(R.id.activity_config_arrowMarcas);
        arrowGamas = findViewById(R.id.activity_config_arrowGamas);
        arrowSeries = findViewById(R.id.activity_config_arrowSeries);
        arrowEstados = findViewById(R.id.activity_config_arrowEstados);
        arrowMasOpciones = findViewById(R.id.activity_config_arrowMasOpciones);
        arrowOfertas = findViewById(R.id.activity_config_arrowPromociones);
        arrowExtras = findViewById(R.id.activity_config_arrowExtras);
        arrowLineas = findViewById(R.id.activity_config_arrowLineas);
        arrowMasOpcionesBotones = findViewById(R.id.activity_config_arrowMasOpcionesBotones);
        arrowNoticias = findViewById(R.id.activity_config_arrowNoticias);
        arrowWidget = findViewById(R.id.activity_config_arrowWidget);
        arrowAgrupaciones = findViewById(R.id.activity_config_arrowAgrupaciones);
        arrowBloqueos = findViewById(R.id.activity_config_arrowBloqueos);
        vista = findViewById(R.id.activity_config_spVista);
        cuentas1 = findViewById(R.id.activity_config_spCuentas1);
        cuentas2 = findViewById(R.id.activity_config_spCuentas2);
        documentos1 = findViewById(R.id.activity_config_spDocumentos1);
        documentos2 = findViewById(R.id.activity_config_spDocumentos2);
        documentos3 = findViewById(R.id.activity_config_spDocumentos3);
        soloDocumentosFirmados = findViewById(R.id.activity_config_documentosFirmados);
        facturas1 = findViewById(R.id.activity_config_spFacturas1);
        facturas2 = findViewById(R.id.activity_config_spFacturas2);
        facturas3 = findViewById(R.id.activity_config_spFacturas3);
        recibos1 = findViewById(R.id.activity_config_spRecibos1);
        recibos2 = findViewById(R.id.activity_config_spRecibos2);
        recibos3 = findViewById(R.id.activity_config_spRecibos3);
        articulos1 = findViewById(R.id.activity_config_spArticulos1);
        articulos2 = findViewById(R.id.activity_config_spArticulos2);
        tpv1 = findViewById(R.id.activity_config_spTPV1);
        fifo1 = findViewById(R.id.activity_config_spFIFO1);
        fifo2 = findViewById(R.id.activity_config_spFIFO2);
        contabilidad1 = findViewById(R.id.activity_config_spContabilidad1);
        contabilidad2 = findViewById(R.id.activity_config_spContabilidad2);
        liquidacion1 = findViewById(R.id.activity_config_spLiquidacion1);
        liquidacion2 = findViewById(R.id.activity_config_spLiquidacion2);
        almacen1 = findViewById(R.id.activity_config_spAlmacen1);
        almacen2 = findViewById(R.id.activity_config_spAlmacen2);
        familias1 = findViewById(R.id.activity_config_spFamilias1);
        familias2 = findViewById(R.id.activity_config_spFamilias2);
        gamas1 = findViewById(R.id.activity_config_spGamas1);
        gamas2 = findViewById(R.id.activity_config_spGamas2);
        series1 = findViewById(R.id.activity_config_spSeries1);
        series2 = findViewById(R.id.activity_config_spSeries2);
        estados1 = findViewById(R.id.activity_config_spEstados1);
        estados2 = findViewById(R.id.activity_config_spEstados2);
        marcas1 = findViewById(R.id.activity_config_spMarcas1);
        marcas2 = findViewById(R.id.activity_config_spMarcas2);
        ofertas1 = findViewById(R.id.activity_config_spPromociones1);
        ofertas2 = findViewById(R.id.activity_config_spPromociones2);
        lineas1 = findViewById(R.id.activity_config_spLineas1);
        lineas2 = findViewById(R.id.activity_config_spLineas2);
        noticias1 = findViewById(R.id.activity_config_spNoticias1);
        noticias2 = findViewById(R.id.activity_config_spNoticias2);
        spAgrupaciones1 = findViewById(R.id.activity_config_spAgrupaciones1);
        spAgrupaciones2 = findViewById(R.id.activity_config_spAgrupaciones2);
        colorAzul = findViewById(R.id.activity_config_viewcolorAzul);
        colorGris = findViewById(R.id.activity_config_viewcolorGris);
        colorVerde = findViewById(R.id.activity_config_viewcolorVerde);
        rbColorAzul = findViewById(R.id.activity_config_colorAzul);
        rbColorGris = findViewById(R.id.activity_config_colorGris);
        rbColorVerde = findViewById(R.id.activity_config_colorVerde);
        recyclerViewExtras = findViewById(R.id.activity_config_recyclerPHPExtras);
        // A RecyclerView shows nothing until it has a LayoutManager, so both lists get one here,
        // before LoadPHPExtra or LoadBloqueos attach adapters.
        recyclerViewExtras.setLayoutManager(new LinearLayoutManager(Activity_Settings.this, RecyclerView.VERTICAL, false));
        noRegistrosExtras = findViewById(R.id.activity_config_noRegistrosExtras);
        recyclerviewBloqueos = findViewById(R.id.activity_config_recyclerBloqueos);
        recyclerviewBloqueos.setLayoutManager(new LinearLayoutManager(Activity_Settings.this, RecyclerView.VERTICAL, false));
        noRegistrosBloqueos = findViewById(R.id.activity_config_noRegistrosBloqueos);
        cardCuentas = findViewById(R.id.activity_config_cardCuentas);
        cardRecibos = findViewById(R.id.activity_config_cardRecibos);
        cardFIFO = findViewById(R.id.activity_config_cardFIFO);
        cardContabilidad = findViewById(R.id.activity_config_cardContabilidad);
        cardRemesas = findViewById(R.id.activity_config_cardRemesas);
        cardAlmacen = findViewById(R.id.activity_config_cardAlmacen);
        cardExtras = findViewById(R.id.activity_config_cardExtras);
        cardWidget = findViewById(R.id.activity_config_cardWidget);
        cardAgrupaciones = findViewById(R.id.activity_config_cardAgrupaciones);
        cardEstados = findViewById(R.id.activity_config_cardEstados);
        cardBloqueos = findViewById(R.id.activity_config_cardBloqueos);
        mostrarImagenes = findViewById(R.id.activity_config_mostrarImagenes);
        mostrarDesplazamiento = findViewById(R.id.activity_config_mostrarDesplazamiento);
        mostrarFicharInicio = findViewById(R.id.activity_config_mostrarFicharInicio);
        buscarLupa = findViewById(R.id.activity_config_buscarLupa);
        mostrarClientes = findViewById(R.id.activity_config_mostrarClientes);
        mostrarProveedores = findViewById(R.id.activity_config_mostrarProveedores);
        mostrarAcreedores = findViewById(R.id.activity_config_mostrarAcreedores);
        mostrarDocumentos = findViewById(R.id.activity_config_mostrarDocumentos);
        mostrarFacturas = findViewById(R.id.activity_config_mostrarFacturas);
        mostrarLineas = findViewById(R.id.activity_config_mostrarLineas);
        mostrarRecibos = findViewById(R.id.activity_config_mostrarRecibos);
        mostrarArticulos = findViewById(R.id.activity_config_mostrarArticulos);
        mostrarTPV = findViewById(R.id.activity_config_mostrarTPV);
        mostrarInforme = findViewById(R.id.activity_config_mostrarInforme);
        mostrarFamilias = findViewById(R.id.activity_config_mostrarFamilias);
        mostrarMarcas = findViewById(R.id.activity_config_mostrarMarcas);
        mostrarGamas = findViewById(R.id.activity_config_mostrarGamas);
        mostrarSeries = findViewById(R.id.activity_config_mostrarSeries);
        mostrarEstados = findViewById(R.id.activity_config_mostrarEstados);
        mostrarFichajes = findViewById(R.id.activity_config_mostrarFichajes);
        mostrarFichar = findViewById(R.id.activity_config_mostrarFichar);
        mostrarPersonal = findViewById(R.id.activity_config_mostrarPersonal);
        mostrarAlmacen = findViewById(R.id.activity_config_mostrarAlmacen);
        mostrarInventariar = findViewById(R.id.activity_config_mostrarInventariar);
        mostrarInventarios = findViewById(R.id.activity_config_mostrarInventarios);
        mostrarSeguimiento = findViewById(R.id.activity_config_mostrarSeguimiento);
        mostrarContabilidad = findViewById(R.id.activity_config_mostrarContabilidad);
        mostrarRemesas = findViewById(R.id.activity_config_mostrarRemesas);
        mostrarNoticias = findViewById(R.id.activity_config_mostrarNoticias);
        mostrarTarjeta = findViewById(R.id.activity_config_mostrarTarjeta);
        mostrarPromociones = findViewById(R.id.activity_config_mostrarPromociones);
        mostrarIncidencias = findViewById(R.id.activity_config_mostrarIncidencias);
        mostrarInteres = findViewById(R.id.activity_config_mostrarInteres);
        mostrarPlanning = findViewById(R.id.activity_config_mostrarPlanning);
        mostrarBolsa = findViewById(R.id.activity_config_mostrarBolsa);
        mostrarAyuda = findViewById(R.id.activity_config_mostrarAyuda);
        mostrarLogs = findViewById(R.id.activity_config_mostrarLogs);
        mostrarTraspasos = findViewById(R.id.activity_config_mostrarTraspasos);
        mostrarCaja = findViewById(R.id.activity_config_mostrarCaja);
        mostrarUsuarios = findViewById(R.id.activity_config_mostrarUsuarios);
        mostrarBancos = findViewById(R.id.activity_config_mostrarBancos);
        mostrarEstadisticas = findViewById(R.id.activity_config_mostrarEstadisticasa);
        mostrarAgrupaciones = findViewById(R.id.activity_config_mostrarAgrupaciones);
        spTiposInteres = findViewById(R.id.activity_config_spTipoInteres);
        fondoZoom = findViewById(R.id.activity_config_spFondoZoom);
        seriesWidget = findViewById(R.id.activity_config_spSeriesWidget);
        imgSave = findViewById(R.id.activity_config_save);
        showOldPass = findViewById(R.id.activity_config_showOldPass);
        showNewPass = findViewById(R.id.activity_config_showNewPass);
        showRepeatPass = findViewById(R.id.activity_config_showRepeatPass);
        linearTiposIncidencia = findViewById(R.id.activity_config_linMasOpcionesTipoIncidencia);
        spTipoIncidencia = findViewById(R.id.activity_config_spTipoIncidencia);
        //********************************************************************************

        //****************** LLENAR SPINNERS ***********************************************
        ArrayAdapterString adapterVista = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayVista)));
        ArrayAdapterString adapterFondoZoom = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.fondoZoom)));
        ArrayAdapterString adapterOrdenCuentas = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenCuentas)));
        // adapterOrden2 is a single instance shared by every second-level spinner below, so
        // position n means the same option in each section.
        ArrayAdapterString adapterOrden2 = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.orden2)));
        ArrayAdapterString adapterOrdenExtArt = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenExtArt)));
        ArrayAdapterString adapterOrdenDocumentos = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenDocumentos)));
        ArrayAdapterString adapterEstadoDocumentos = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadoDocumentos)));
        ArrayAdapterString adapterOrdenFacturas = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenFacturas)));
        ArrayAdapterString adapterEstadoFacturas = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadoFacturas)));
        ArrayAdapterString adapterOrdenRecibos = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenRecibos)));
        ArrayAdapterString adapterEstadosRecibos = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadosRecibos)));
        ArrayAdapterString adapterOrdenFIFO = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenFIFO)));
        ArrayAdapterString adapterOrdenFamilias = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenFamilias)));
        ArrayAdapterString adapterOrdenMarcas = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenMarcas)));
        ArrayAdapterString adapterOrdenGamas = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenGamas)));
        ArrayAdapterString adapterOrdenSeries = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenSeries)));
        ArrayAdapterString adapterOrdenEstados = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenEstados)));
        ArrayAdapterString adapterOrdenContabilidad = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenContabilidad)));
        ArrayAdapterString adapterOrdenAlmacen = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenAlmacen)));
        ArrayAdapterString adapterOrdenLiquidacion = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenLiquidacion)));
        ArrayAdapterString adapterOrdenOfertas = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenOfertas)));
        ArrayAdapterString adapterItemsTPV = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.itemsTPV)));
        ArrayAdapterString adapterOrdenLineas = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenLineas)));
        ArrayAdapterString adapterOrdenNoticias = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenNoticias)));
        ArrayAdapterString adapterOrdenAgrupaciones = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.ordenAgrupaciones)));
        vista.setAdapter(adapterVista);
        fondoZoom.setAdapter(adapterFondoZoom);
        cuentas1.setAdapter(adapterOrdenCuentas);
        // Each section pairs a section-specific first spinner with the shared adapterOrden2 second
        // spinner. Some sections add a third spinner backed by a status array.
        cuentas2.setAdapter(adapterOrden2);
        documentos1.setAdapter(adapterOrdenDocumentos);
        documentos2.setAdapter(adapterOrden2);
        documentos3.setAdapter(adapterEstadoDocumentos);
        facturas1.setAdapter(adapterOrdenFacturas);
        facturas2.setAdapter(adapterOrden2);
        facturas3.setAdapter(adapterEstadoFacturas);
        lineas1.setAdapter(adapterOrdenLineas);
        lineas2.setAdapter(adapterOrden2);
        recibos1.setAdapter(adapterOrdenRecibos);
        recibos2.setAdapter(adapterOrden2);
        recibos3.setAdapter(adapterEstadosRecibos);
        articulos1.setAdapter(adapterOrdenExtArt);
        articulos2.setAdapter(adapterOrden2);
        tpv1.setAdapter(adapterItemsTPV);
        fifo1.setAdapter(adapterOrdenFIFO);
        fifo2.setAdapter(adapterOrden2);
        contabilidad1.setAdapter(adapterOrdenContabilidad);
        contabilidad2.setAdapter(adapterOrden2);
        liquidacion1.setAdapter(adapterOrdenLiquidacion);
        liquidacion2.setAdapter(adapterOrden2);
        ofertas1.setAdapter(adapterOrdenOfertas);
        ofertas2.setAdapter(adapterOrden2);
        almacen1.setAdapter(adapterOrdenAlmacen);
        almacen2.setAdapter(adapterOrden2);
        familias1.setAdapter(adapterOrdenFamilias);
        familias2.setAdapter(adapterOrden2);
        marcas1.setAdapter(adapterOrdenMarcas);
        marcas2.setAdapter(adapterOrden2);
        gamas1.setAdapter(adapterOrdenGamas);
        gamas2.setAdapter(adapterOrden2);
        series1.setAdapter(adapterOrdenSeries);
        series2.setAdapter(adapterOrden2);
        estados1.setAdapter(adapterOrdenEstados);
        estados2.setAdapter(adapterOrden2);
        noticias1.setAdapter(adapterOrdenNoticias);
        noticias2.setAdapter(adapterOrden2);
        spAgrupaciones1.setAdapter(adapterOrdenAgrupaciones);
        spAgrupaciones2.setAdapter(adapterOrden2);
        //********************************************************************************

        empresas = findViewById(R.id.activity_config_spEmpresas);

        linCABPass = findViewById(R.id.activity_config_linCABPass);
        linPass = findViewById(R.id.activity_config_linPass);
        arrowPass = findViewById(R.id.activity_config_arrowPass);
        oldPass = findViewById(R.id.activity_config_contraseñaAnterior);
        newPass = findViewById(R.id.activity_config_contraseñaNueva);
        repeatPass = findViewById(R.id.activity_config_repetirContraseña);
        changPass = findViewById(R.id.activity_config_changePass);
        modoNoche = findViewById(R.id.activity_config_noche);

        // In dark mode, swaps the save icon for the save_w image.
        if (PUB.THEMEDARK) {
            imgSave.setImageResource(R.mipmap.save_w);
        }

        //****************** LISTENERS *****************************************************
        titulo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavePreferences();
            }
        });
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavePreferences();
            }
        });
        // Each header row toggles its own section through the matching Show* method; the same
        // methods are reused by onBackPressed to collapse sections.
        linearCabCuentas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCuenta();
            }
        });
        linearCABDocumentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDocumento();
            }
        });
        linearCABFacturas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFactura();
            }
        });
        linearCABLineas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLineas();
            }
        });
        linearCABRecibos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowRecibo();
            }
        });
        linearCABArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArticulo();
            }
        });
        linearCABFIFO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFIFO();
            }
        });
        linearCABContabilidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowContabilidad();
            }
        });
        linearCABLiquidacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLiquidacion();
            }
        });
        linearCABAlmacen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAlmacen();
            }
        });
        linearCABMasOpciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMasOpciones();
            }
        });
        linearCABFamilias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFamilias();
            }
        });
        linearCABMarcas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMarcas();
            }
        });
        linearCABGamas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowGamas();
            }
        });
        linearCABSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSeries();
            }
        });
        linearCABEstados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEstados();
            }
        });
        linCABPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPass();
            }
        });
        linearCABPromociones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPromociones();
            }
        });
        linearCABTPV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTPV();
            }
        });
        linearCABExtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowExtras();
            }
        });
        linearCABMasOpcionesBotones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMasOpcionesBotones();
            }
        });
        linearCABNoticias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowNoticias();
            }
        });
        linearCABWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowWidget();
            }
        });
        linearCABAgrupaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAgrupaciones();
            }
        });
        linearCABBloqueos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBloqueos();
            }
        });
        // Checks run in order and stop at the first failure, each with its own Snackbar. Example:
        // stored key "a", old "a", new "b", repeat "c" passes the empty, match, missing-data and
        // same-as-old checks and stops at the final mismatch. The same-as-old check rejects the
        // input when either the new value or the repeat equals the old one.
        changPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old = oldPass.getText().toString();
                String nueva = newPass.getText().toString();
                String repetir = repeatPass.getText().toString();
                if (old.isEmpty()) {
                    Snackbar.make(changPass, "La contraseña actual está vacía", Snackbar.LENGTH_LONG).show();
                } else if (!old.equals(PUB.USER.CLAVE)) {
                    Snackbar.make(changPass, "La contraseña actual no coincide con la guardada", Snackbar.LENGTH_LONG).show();
                } else if (nueva.isEmpty() || repetir.isEmpty()) {
                    Snackbar.make(changPass, "Faltan por rellenar datos", Snackbar.LENGTH_LONG).show();
                } else if (old.equals(nueva) || old.equals(repetir)) {
                    Snackbar.make(changPass, "La contraseña nueva es igual a la antigua!", Snackbar.LENGTH_LONG).show();
                } else if (!nueva.equals(repetir)) {
                    Snackbar.make(changPass, "Las contraseñas indicadas son diferentes", Snackbar.LENGTH_LONG).show();
                } else {
                    (PUB.THEMEDARK ? new AlertDialog.Builder(new ContextThemeWrapper(Activity_Settings.this, R.style.DialogAPP)) : new AlertDialog.Builder(Activity_Settings.this))
                            .setTitle(R.string.informacion)
                            .setMessage("Esta acción cambiará directamente la contraseña en el MAIS.\n¿Desea continuar?")
                            .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dialog button callbacks already run on the UI thread, and
                                    // runOnUiThread runs its Runnable at once when called from
                                    // that thread, so this body executes synchronously inside the
                                    // click.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Roles "S" and "N" are identified by user name
                                                // (USUARIO). Any other role, such as "C", is
                                                // identified by CODIGO. Both branches send the same
                                                // new password.
                                                if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {//Por nombre de usuario
                                                    GET.SetPassword(PUB.USER.USUARIO, nueva);
                                                } else { //Si es comercial
                                                    GET.SetPassword(PUB.USER.CODIGO, nueva);
                                                }
                                                // The in-memory key is updated only after
                                                // SetPassword returns without throwing, so a later
                                                // change compares against the new value. The three
                                                // fields are then emptied.
                                                PUB.USER.CLAVE = nueva;
                                                Snackbar.make(changPass, "Contraseña cambiada!", Snackbar.LENGTH_LONG).show();
                                                oldPass.setText("");
                                                newPass.setText("");
                                                repeatPass.setText("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Snackbar.make(changPass, "Ha fallado algo . . .", Snackbar.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                }
                            })
                            .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
        // Writes the chosen interest code and description straight into PUB on every selection,
        // including the one the spinner reports after its adapter or selection is set;
        // SavePreferences only stores the index.
        spTiposInteres.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes tiposInteres directly, which works because LoadTiposInteres
                // builds the labels in list order.
                CTiposInteres interes = tiposInteres.get(position);
                PUB.CODTIPOINTERES = interes.TIPO_INTERES;
                PUB.TIPOINTERES = interes.DESCRIPCION;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Updates PUB.SERIE_WIDGET as soon as a series is picked. SavePreferences reads the same
        // position again before persisting.
        seriesWidget.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PUB.SERIE_WIDGET = serieAlbaranes.get(position).NUM_SERIE;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The swatches only check their radio button; the colour is stored in PUB only when
        // SavePreferences runs.
        colorAzul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rbColorAzul.setChecked(true);
            }
        });
        colorGris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rbColorGris.setChecked(true);
            }
        });
        colorVerde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rbColorVerde.setChecked(true);
            }
        });
        // A null transformation shows the text in plain form, and PasswordTransformationMethod
        // masks it again. The icon shows the action the next tap will perform. The flag flips
        // last, so the branch always reflects the state before the tap.
        showOldPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowOldPass) {
                    oldPass.setTransformationMethod(new PasswordTransformationMethod());
                    showOldPass.setImageDrawable(getDrawable(R.drawable.ic_visibility));
                } else {
                    oldPass.setTransformationMethod(null);
                    showOldPass.setImageDrawable(getDrawable(R.drawable.ic_visibility_off));
                }
                isShowOldPass = !isShowOldPass;
            }
        });
        showNewPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowNewPass) {
                    newPass.setTransformationMethod(new PasswordTransformationMethod());
                    showNewPass.setImageDrawable(getDrawable(R.drawable.ic_visibility));
                } else {
                    newPass.setTransformationMethod(null);
                    showNewPass.setImageDrawable(getDrawable(R.drawable.ic_visibility_off));
                }
                isShowNewPass = !isShowNewPass;
            }
        });
        showRepeatPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowRepeatPass) {
                    repeatPass.setTransformationMethod(new PasswordTransformationMethod());
                    showRepeatPass.setImageDrawable(getDrawable(R.drawable.ic_visibility));
                } else {
                    repeatPass.setTransformationMethod(null);
                    showRepeatPass.setImageDrawable(getDrawable(R.drawable.ic_visibility_off));
                }
                isShowRepeatPass = !isShowRepeatPass;
            }
        });
        //**********************************************************************************

        //************************* CARGAR ESPINNERS *******************************************
        ArrayAdapterString adapterEmpresas = new ArrayAdapterString(context, PUB.EMPRESASSTRING);
        empresas.setAdapter(adapterEmpresas);
        //********************************************************************************

        LoadTiposInteres();
        LoadSeriesAlbaranes();
        LoadTiposIncidencias();
        // Must follow the loaders: it sets empresas, spTiposInteres and spTipoIncidencia to stored
        // indexes that only make sense once those adapters hold their lists.
        LoadPreferences();

        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        // Role codes: "S" gains the extras card, the signed-documents switch and the locks card,
        // and loads the extras list. "N" and "C" hide cards and switches. Any other value leaves
        // the layout's defaults. Hiding only changes visibility, so SavePreferences still reads
        // the hidden switches with the values LoadPreferences put in them.
        switch (PUB.USER.ADMINISTRADOR) {
            case "S":
                cardExtras.setVisibility(View.VISIBLE);
                soloDocumentosFirmados.setVisibility(View.VISIBLE);
                // Extras are loaded only for role "S"; for other roles the list and its adapter
                // stay empty.
                LoadPHPExtra();
                cardBloqueos.setVisibility(View.VISIBLE);
                break;
            case "N":
                cardRecibos.setVisibility(View.GONE);
                cardContabilidad.setVisibility(View.GONE);
                cardRemesas.setVisibility(View.GONE);
                cardAgrupaciones.setVisibility(View.GONE);
                mostrarRecibos.setVisibility(View.GONE);
                mostrarContabilidad.setVisibility(View.GONE);
                mostrarRemesas.setVisibility(View.GONE);
                mostrarLogs.setVisibility(View.GONE);
                mostrarTraspasos.setVisibility(View.GONE);
                mostrarUsuarios.setVisibility(View.GONE);
                mostrarBancos.setVisibility(View.GONE);
                mostrarEstadisticas.setVisibility(View.GONE);
                mostrarAgrupaciones.setVisibility(View.GONE);
                break;
            case "C":
                cardCuentas.setVisibility(View.GONE);
                mostrarFicharInicio.setVisibility(View.GONE);
                cardFIFO.setVisibility(View.GONE);
                cardContabilidad.setVisibility(View.GONE);
                cardRemesas.setVisibility(View.GONE);
                cardAlmacen.setVisibility(View.GONE);
                cardAgrupaciones.setVisibility(View.GONE);
                cardEstados.setVisibility(View.GONE);
                linearMasOpcionesTipoInteres.setVisibility(View.GONE);
                // Sets the static flag directly, after LoadPreferences has already copied the
                // earlier value into the now-hidden mostrarFicharInicio switch.
                PUB.MOSTRAR_FICHAR_INICIO = false;
                mostrarClientes.setVisibility(View.GONE);
                mostrarProveedores.setVisibility(View.GONE);
                mostrarAcreedores.setVisibility(View.GONE);
                mostrarFichajes.setVisibility(View.GONE);
                mostrarFichar.setVisibility(View.GONE);
                mostrarPersonal.setVisibility(View.GONE);
                mostrarSeguimiento.setVisibility(View.GONE);
                mostrarContabilidad.setVisibility(View.GONE);
                mostrarRemesas.setVisibility(View.GONE);
                mostrarEstados.setVisibility(View.GONE);
                mostrarAlmacen.setVisibility(View.GONE);
                mostrarInventariar.setVisibility(View.GONE);
                mostrarInventarios.setVisibility(View.GONE);
                mostrarPlanning.setVisibility(View.GONE);
                mostrarBolsa.setVisibility(View.GONE);
                mostrarLogs.setVisibility(View.GONE);
                mostrarTraspasos.setVisibility(View.GONE);
                mostrarUsuarios.setVisibility(View.GONE);
                mostrarBancos.setVisibility(View.GONE);
                mostrarInteres.setVisibility(View.GONE);
                mostrarEstadisticas.setVisibility(View.GONE);
                mostrarAgrupaciones.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When any section is open, Back collapses every open one in a single press instead of
        // leaving. Example: with Cuentas and Pass open, ShowCuenta and ShowPass both run and a
        // second press finishes the activity. Each Show* call flips its own flag, so a section
        // that is already closed is never toggled open.
        if (isShowArticulos || isShowCuentas || isShowDocumentos || isShowFacturas || isShowMasOpciones || isShowPass || isShowRecibos || isShowFIFO || isShowFamilias ||
                isShowMarcas || isShowGamas || isShowSeries || isShowEstados || isShowContabilidad || isShowAlmacen || isShowLiquidacion || isShowTPV || isShowExtras || isShowLineas ||
                isShowMasOpcionesBotones || isShowPromociones || isShowNoticias || isShowWidget || isShowAgrupaciones || isShowBloqueos) {
            if (isShowArticulos) ShowArticulo();
            if (isShowCuentas) ShowCuenta();
            if (isShowDocumentos) ShowDocumento();
            if (isShowFacturas) ShowFactura();
            if (isShowMasOpciones) ShowMasOpciones();
            if (isShowPass) ShowPass();
            if (isShowRecibos) ShowRecibo();
            if (isShowFIFO) ShowFIFO();
            if (isShowFamilias) ShowFamilias();
            if (isShowMarcas) ShowMarcas();
            if (isShowGamas) ShowGamas();
            if (isShowSeries) ShowSeries();
            if (isShowEstados) ShowEstados();
            if (isShowContabilidad) ShowContabilidad();
            if (isShowAlmacen) ShowAlmacen();
            if (isShowLiquidacion) ShowLiquidacion();
            if (isShowTPV) ShowTPV();
            if (isShowExtras) ShowExtras();
            if (isShowLineas) ShowLineas();
            if (isShowMasOpcionesBotones) ShowMasOpcionesBotones();
            if (isShowPromociones) ShowPromociones();
            if (isShowNoticias) ShowNoticias();
            if (isShowWidget) ShowWidget();
            if (isShowAgrupaciones) ShowAgrupaciones();
            if (isShowBloqueos) ShowBloqueos();
        } else {
            // The screen is left only when every section is already collapsed. Leaving this way
            // does not save; changes are kept only through SavePreferences.
            super.onBackPressed();
        }
    }

    //******************** FUNCIONES *******************************

    void SavePreferences() {
        // Copies every spinner position and switch state into PUB. The values are indexes into the
        // adapters' arrays, so LoadPreferences can restore them with setSelection and setChecked.
        PUB.ORDENVISTA = vista.getSelectedItemPosition();
        PUB.FONDOZOOM = fondoZoom.getSelectedItemPosition();
        PUB.ORDENCUENTAS1 = cuentas1.getSelectedItemPosition();
        PUB.ORDENCUENTAS2 = cuentas2.getSelectedItemPosition();
        PUB.ORDENDOCUMENTOS1 = documentos1.getSelectedItemPosition();
        PUB.ORDENDOCUMENTOS2 = documentos2.getSelectedItemPosition();
        PUB.ORDENDOCUMENTOS3 = documentos3.getSelectedItemPosition();
        PUB.SOLODOCUMENTOSFIRMADOS = soloDocumentosFirmados.isChecked();
        PUB.ORDENFACTURAS1 = facturas1.getSelectedItemPosition();
        PUB.ORDENFACTURAS2 = facturas2.getSelectedItemPosition();
        PUB.ORDENFACTURAS3 = facturas3.getSelectedItemPosition();
        PUB.ORDENLINEAS1 = lineas1.getSelectedItemPosition();
        PUB.ORDENLINEAS2 = lineas2.getSelectedItemPosition();
        PUB.ORDENRECIBOS1 = recibos1.getSelectedItemPosition();
        PUB.ORDENRECIBOS2 = recibos2.getSelectedItemPosition();
        PUB.ORDENRECIBOS3 = recibos3.getSelectedItemPosition();
        PUB.ORDENARTICULOS1 = articulos1.getSelectedItemPosition();
        PUB.ORDENARTICULOS2 = articulos2.getSelectedItemPosition();
        PUB.ORDENFIFO1 = fifo1.getSelectedItemPosition();
        PUB.ORDENFIFO2 = fifo2.getSelectedItemPosition();
        PUB.ORDENCONTABILIDAD1 = contabilidad1.getSelectedItemPosition();
        PUB.ORDENCONTABILIDAD2 = contabilidad2.getSelectedItemPosition();
        PUB.ORDENLIQUIDACION1 = liquidacion1.getSelectedItemPosition();
        PUB.ORDENLIQUIDACION2 = liquidacion2.getSelectedItemPosition();
        PUB.ORDENALMACEN1 = almacen1.getSelectedItemPosition();
        PUB.ORDENALMACEN2 = almacen2.getSelectedItemPosition();
        PUB.ORDENFAMILIAS1 = familias1.getSelectedItemPosition();
        PUB.ORDENFAMILIAS2 = familias2.getSelectedItemPosition();
        PUB.ORDENMARCAS1 = marcas1.getSelectedItemPosition();
        PUB.ORDENMARCAS2 = marcas2.getSelectedItemPosition();
        PUB.ORDENGAMAS1 = gamas1.getSelectedItemPosition();
        PUB.ORDENGAMAS2 = gamas2.getSelectedItemPosition();
        PUB.ORDENSERIESARTICULOS1 = series1.getSelectedItemPosition();
        PUB.ORDENSERIESARTICULOS2 = series2.getSelectedItemPosition();
        PUB.ORDENESTADOS1 = estados1.getSelectedItemPosition();
        PUB.ORDENESTADOS2 = estados2.getSelectedItemPosition();
        PUB.MOSTRARIMAGENES = mostrarImagenes.isChecked();
        PUB.MOSTRARDESPLAZAMIENTO = mostrarDesplazamiento.isChecked();
        PUB.BUSCARPORLUPA = buscarLupa.isChecked();
        PUB.ORDENPROMOCIONES1 = ofertas1.getSelectedItemPosition();
        PUB.ORDENPROMOCIONES2 = ofertas2.getSelectedItemPosition();
        PUB.ORDENNOTICIAS1 = noticias1.getSelectedItemPosition();
        PUB.ORDENNOTICIAS2 = noticias2.getSelectedItemPosition();
        PUB.ITEMS_TPV = tpv1.getSelectedItemPosition();
        PUB.ORDENAGRUPACIONES1 = spAgrupaciones1.getSelectedItemPosition();
        PUB.ORDENAGRUPACIONES2 = spAgrupaciones2.getSelectedItemPosition();
        PUB.MOSTRARCLIENTES = mostrarClientes.isChecked();
        PUB.MOSTRARPROVEEDORES = mostrarProveedores.isChecked();
        PUB.MOSTRARACREEDORES = mostrarAcreedores.isChecked();
        PUB.MOSTRARDOCUMENTOS = mostrarDocumentos.isChecked();
        PUB.MOSTRARFACTURAS = mostrarFacturas.isChecked();
        PUB.MOSTRARLINEAS = mostrarLineas.isChecked();
        PUB.MOSTRARRECIBOS = mostrarRecibos.isChecked();
        PUB.MOSTRARARTICULOS = mostrarArticulos.isChecked();
        PUB.MOSTRARTPV = mostrarTPV.isChecked();
        PUB.MOSTRARINFORME = mostrarInforme.isChecked();
        PUB.MOSTRARFAMILIAS = mostrarFamilias.isChecked();
        PUB.MOSTRARMARCAS = mostrarMarcas.isChecked();
        PUB.MOSTRARGAMAS = mostrarGamas.isChecked();
        PUB.MOSTRARSERIESARTICULOS = mostrarSeries.isChecked();
        PUB.MOSTRARFICHAJES = mostrarFichajes.isChecked();
        PUB.MOSTRARFICHAR = mostrarFichar.isChecked();
        PUB.MOSTRARPERSONAL = mostrarPersonal.isChecked();
        PUB.MOSTRARALMACEN = mostrarAlmacen.isChecked();
        PUB.MOSTRARINVENTARIAR = mostrarInventariar.isChecked();
        PUB.MOSTRARINVENTARIOS = mostrarInventarios.isChecked();
        PUB.MOSTRARSEGUIMIENTO = mostrarSeguimiento.isChecked();
        PUB.MOSTRARCONTABILIDAD = mostrarContabilidad.isChecked();
        PUB.MOSTRARREMESAS = mostrarRemesas.isChecked();
        PUB.MOSTRARNOTICIAS = mostrarNoticias.isChecked();
        PUB.MOSTRARTARJETA = mostrarTarjeta.isChecked();
        PUB.MOSTRARPROMOCIONES = mostrarPromociones.isChecked();
        PUB.MOSTRARINCIDENCIAS = mostrarIncidencias.isChecked();
        PUB.MOSTRARINTERES = mostrarInteres.isChecked();
        PUB.MOSTRARPLANNING = mostrarPlanning.isChecked();
        PUB.MOSTRARBOLSA = mostrarBolsa.isChecked();
        PUB.MOSTRARAYUDA = mostrarAyuda.isChecked();
        PUB.MOSTRARLOGS = mostrarLogs.isChecked();
        PUB.MOSTRARTRASPASOS = mostrarTraspasos.isChecked();
        PUB.MOSTRARCAJA = mostrarCaja.isChecked();
        PUB.MOSTRARUSUARIOS = mostrarUsuarios.isChecked();
        PUB.MOSTRARBANCOSPROPIOS = mostrarBancos.isChecked();
        PUB.MOSTRARESTADISTICAS = mostrarEstadisticas.isChecked();
        PUB.MOSTRARESTADOS = mostrarEstados.isChecked();
        PUB.MOSTRARAGRUPACIONES = mostrarAgrupaciones.isChecked();

        // The selected position indexes PUB.EMPRESAS, and the current company is keyed as code and
        // year joined by an underscore; for example COD_EMPRESA "A1" and ANIO_EMPRESA "X" give
        // "A1_X". A position of -1, which a spinner reports when it has no selection, would not
        // index the list.
        CEmpresas emp = PUB.EMPRESAS.get(empresas.getSelectedItemPosition());
        PUB.EMPRESAACTUAL = emp.COD_EMPRESA + "_" + emp.ANIO_EMPRESA;
        PUB.INDEXEMPRESAACTUAL = empresas.getSelectedItemPosition();
        // Puts the chosen key into the company object held statically on Activity_Login, then
        // stores that object's JSON form in PUB.EMPRESA_SELECCIONADA, so both places describe the
        // same company.
        Activity_Login.empresa.EMP_ELEGIDA = PUB.EMPRESAACTUAL;
        PUB.EMPRESA_SELECCIONADA = CEmpresaPanel.ToJSON(Activity_Login.empresa);
        // Stores only the indexes for interest and incident type. The interest code and
        // description were already written by the spinner listener.
        PUB.INDEXTIPOINTERES = spTiposInteres.getSelectedItemPosition();
        PUB.INDEXTIPOINCIDENCIA = spTipoIncidencia.getSelectedItemPosition();
        PUB.MOSTRAR_FICHAR_INICIO = mostrarFicharInicio.isChecked();
        // Keeps the theme flag from before this save, so the end of the method can tell whether
        // the dark-mode switch changed.
        boolean cambioDia = PUB.THEMEDARK;
        PUB.THEMEDARK = modoNoche.isChecked();
        if (rbColorAzul.isChecked()) {
            PUB.COLOR_WIDGET = PUB.COLOR_WIDGET_AZUL;
        } else if (rbColorGris.isChecked()) {
            PUB.COLOR_WIDGET = PUB.COLOR_WIDGET_GRIS;
        } else {
            PUB.COLOR_WIDGET = PUB.COLOR_WIDGET_VERDE;
        }
        // Reads the widget series from the list that backs the seriesWidget spinner, by its
        // selected position. With no series loaded, the spinner has no valid position and the
        // value is left as it is.
        if (seriesWidget.getSelectedItemPosition() >= 0)
            PUB.SERIE_WIDGET = serieAlbaranes.get(seriesWidget.getSelectedItemPosition()).NUM_SERIE;

        // Persists only after every PUB field above has been assigned, so the stored snapshot
        // includes the company, theme, colour and series chosen on this screen.
        PUB.SavePreferences(context);

        // Sends ACTION_APPWIDGET_UPDATE to ListDocsWidgetProvider with the ids of every placed
        // instance, so each widget redraws with the new colour and series. When no widget is
        // placed, the id array is empty.
        Intent intent = new Intent(this, ListDocsWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int ids[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), ListDocsWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
        // When the theme is unchanged, a short Snackbar is shown from a new thread, which sleeps
        // 500 ms and then finishes the screen so the message is briefly visible.
        if (cambioDia == PUB.THEMEDARK) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Snackbar.make(imgSave, "Datos guardados!", Snackbar.LENGTH_SHORT).show();
                        Thread.sleep(500);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // El tema ha cambiado: se relanza la aplicación
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of the
            // launch activity in the task before it is shown, and finish() closes this screen as
            // well.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    /**
     * Mirrors SavePreferences in the other direction, pushing PUB values into the widgets. The
     * widget series is not set here: LoadSeriesAlbaranes selects it by matching NUM_SERIE instead
     * of by index.
     */
    void LoadPreferences() {
        vista.setSelection(PUB.ORDENVISTA);
        fondoZoom.setSelection(PUB.FONDOZOOM);
        cuentas1.setSelection(PUB.ORDENCUENTAS1);
        cuentas2.setSelection(PUB.ORDENCUENTAS2);
        documentos1.setSelection(PUB.ORDENDOCUMENTOS1);
        documentos2.setSelection(PUB.ORDENDOCUMENTOS2);
        documentos3.setSelection(PUB.ORDENDOCUMENTOS3);
        soloDocumentosFirmados.setChecked(PUB.SOLODOCUMENTOSFIRMADOS);
        facturas1.setSelection(PUB.ORDENFACTURAS1);
        facturas2.setSelection(PUB.ORDENFACTURAS2);
        facturas3.setSelection(PUB.ORDENFACTURAS3);
        lineas1.setSelection(PUB.ORDENLINEAS1);
        lineas2.setSelection(PUB.ORDENLINEAS2);
        recibos1.setSelection(PUB.ORDENRECIBOS1);
        recibos2.setSelection(PUB.ORDENRECIBOS2);
        recibos3.setSelection(PUB.ORDENRECIBOS3);
        articulos1.setSelection(PUB.ORDENARTICULOS1);
        articulos2.setSelection(PUB.ORDENARTICULOS2);
        fifo1.setSelection(PUB.ORDENFIFO1);
        fifo2.setSelection(PUB.ORDENFIFO2);
        contabilidad1.setSelection(PUB.ORDENCONTABILIDAD1);
        contabilidad2.setSelection(PUB.ORDENCONTABILIDAD2);
        liquidacion1.setSelection(PUB.ORDENLIQUIDACION1);
        liquidacion2.setSelection(PUB.ORDENLIQUIDACION2);
        almacen1.setSelection(PUB.ORDENALMACEN1);
        almacen2.setSelection(PUB.ORDENALMACEN2);
        familias1.setSelection(PUB.ORDENFAMILIAS1);
        familias2.setSelection(PUB.ORDENFAMILIAS2);
        marcas1.setSelection(PUB.ORDENMARCAS1);
        marcas2.setSelection(PUB.ORDENMARCAS2);
        gamas1.setSelection(PUB.ORDENGAMAS1);
        gamas2.setSelection(PUB.ORDENGAMAS2);
        series1.setSelection(PUB.ORDENSERIESARTICULOS1);
        series2.setSelection(PUB.ORDENSERIESARTICULOS2);
        estados1.setSelection(PUB.ORDENESTADOS1);
        estados2.setSelection(PUB.ORDENESTADOS2);
        noticias1.setSelection(PUB.ORDENNOTICIAS1);
        noticias2.setSelection(PUB.ORDENNOTICIAS2);
        mostrarImagenes.setChecked(PUB.MOSTRARIMAGENES);
        mostrarDesplazamiento.setChecked(PUB.MOSTRARDESPLAZAMIENTO);
        buscarLupa.setChecked(PUB.BUSCARPORLUPA);
        buscarLupa.setChecked(PUB.BUSCARPORLUPA);
        mostrarFicharInicio.setChecked(PUB.MOSTRAR_FICHAR_INICIO);
        // Restores the company, interest and incident type by index. These only point at real
        // items because onCreate loads their lists and adapters first.
        empresas.setSelection(PUB.INDEXEMPRESAACTUAL);
        spTiposInteres.setSelection(PUB.INDEXTIPOINTERES);
        spTipoIncidencia.setSelection(PUB.INDEXTIPOINCIDENCIA);
        ofertas1.setSelection(PUB.ORDENPROMOCIONES1);
        ofertas2.setSelection(PUB.ORDENPROMOCIONES2);
        tpv1.setSelection(PUB.ITEMS_TPV);
        spAgrupaciones1.setSelection(PUB.ORDENAGRUPACIONES1);
        spAgrupaciones2.setSelection(PUB.ORDENAGRUPACIONES2);
        mostrarClientes.setChecked(PUB.MOSTRARCLIENTES);
        mostrarProveedores.setChecked(PUB.MOSTRARPROVEEDORES);
        mostrarAcreedores.setChecked(PUB.MOSTRARACREEDORES);
        mostrarDocumentos.setChecked(PUB.MOSTRARDOCUMENTOS);
        mostrarFacturas.setChecked(PUB.MOSTRARFACTURAS);
        mostrarLineas.setChecked(PUB.MOSTRARLINEAS);
        mostrarRecibos.setChecked(PUB.MOSTRARRECIBOS);
        mostrarArticulos.setChecked(PUB.MOSTRARARTICULOS);
        mostrarTPV.setChecked(PUB.MOSTRARTPV);
        mostrarInforme.setChecked(PUB.MOSTRARINFORME);
        mostrarFamilias.setChecked(PUB.MOSTRARFAMILIAS);
        mostrarMarcas.setChecked(PUB.MOSTRARMARCAS);
        mostrarGamas.setChecked(PUB.MOSTRARGAMAS);
        mostrarSeries.setChecked(PUB.MOSTRARSERIESARTICULOS);
        mostrarEstados.setChecked(PUB.MOSTRARESTADOS);
        mostrarFichajes.setChecked(PUB.MOSTRARFICHAJES);
        mostrarFichar.setChecked(PUB.MOSTRARFICHAR);
        mostrarPersonal.setChecked(PUB.MOSTRARPERSONAL);
        mostrarAlmacen.setChecked(PUB.MOSTRARALMACEN);
        mostrarInventariar.setChecked(PUB.MOSTRARINVENTARIAR);
        mostrarInventarios.setChecked(PUB.MOSTRARINVENTARIOS);
        mostrarSeguimiento.setChecked(PUB.MOSTRARSEGUIMIENTO);
        mostrarContabilidad.setChecked(PUB.MOSTRARCONTABILIDAD);
        mostrarRemesas.setChecked(PUB.MOSTRARREMESAS);
        mostrarNoticias.setChecked(PUB.MOSTRARNOTICIAS);
        mostrarTarjeta.setChecked(PUB.MOSTRARTARJETA);
        mostrarPromociones.setChecked(PUB.MOSTRARPROMOCIONES);
        mostrarIncidencias.setChecked(PUB.MOSTRARINCIDENCIAS);
        mostrarInteres.setChecked(PUB.MOSTRARINTERES);
        mostrarPlanning.setChecked(PUB.MOSTRARPLANNING);
        mostrarBolsa.setChecked(PUB.MOSTRARBOLSA);
        mostrarAyuda.setChecked(PUB.MOSTRARAYUDA);
        mostrarLogs.setChecked(PUB.MOSTRARLOGS);
        mostrarTraspasos.setChecked(PUB.MOSTRARTRASPASOS);
        mostrarCaja.setChecked(PUB.MOSTRARCAJA);
        mostrarUsuarios.setChecked(PUB.MOSTRARUSUARIOS);
        mostrarBancos.setChecked(PUB.MOSTRARBANCOSPROPIOS);
        mostrarEstadisticas.setChecked(PUB.MOSTRARESTADISTICAS);
        mostrarAgrupaciones.setChecked(PUB.MOSTRARAGRUPACIONES);
        // Shows the stored theme flag. SavePreferences compares this switch with the previous flag
        // to decide between finishing the screen and relaunching the app.
        modoNoche.setChecked(PUB.THEMEDARK);
        // Matches the stored colour against the blue and grey constants. Any other value,
        // including green, checks the green button, which is the same fallback SavePreferences
        // uses.
        if (PUB.COLOR_WIDGET == PUB.COLOR_WIDGET_AZUL) {
            rbColorAzul.setChecked(true);
        } else if (PUB.COLOR_WIDGET == PUB.COLOR_WIDGET_GRIS) {
            rbColorGris.setChecked(true);
        } else {
            rbColorVerde.setChecked(true);
        }
    }

    /**
     * Every Show* method follows one pattern: if the section is open, hide its body and show the
     * down arrow; otherwise show it with the up arrow; then invert the flag. Because the flag
     * flips at the end, a second call restores the previous state.
     */
    void ShowMasOpciones() {
        if (isShowMasOpciones) {
            linearMasOpciones.setVisibility(View.GONE);
            arrowMasOpciones.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearMasOpciones.setVisibility(View.VISIBLE);
            arrowMasOpciones.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowMasOpciones = !isShowMasOpciones;
    }

    /**
     * Toggles the extra-options block for buttons, using the same open/close pattern and its own
     * flag.
     */
    void ShowMasOpcionesBotones() {
        if (isShowMasOpcionesBotones) {
            linearMasOpcionesBotones.setVisibility(View.GONE);
            arrowMasOpcionesBotones.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearMasOpcionesBotones.setVisibility(View.VISIBLE);
            arrowMasOpcionesBotones.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowMasOpcionesBotones = !isShowMasOpcionesBotones;
    }

    /**
     * Toggles the accounts section; onBackPressed calls it only when isShowCuentas is true, which
     * always closes the section.
     */
    void ShowCuenta() {
        if (isShowCuentas) {
            linearCuentas.setVisibility(View.GONE);
            arrowCuentas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearCuentas.setVisibility(View.VISIBLE);
            arrowCuentas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowCuentas = !isShowCuentas;
    }

    void ShowDocumento() {
        if (isShowDocumentos) {
            linearDocumentos.setVisibility(View.GONE);
            arrowDocumentos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearDocumentos.setVisibility(View.VISIBLE);
            arrowDocumentos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDocumentos = !isShowDocumentos;
    }

    void ShowFactura() {
        if (isShowFacturas) {
            linearFacturas.setVisibility(View.GONE);
            arrowFacturas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearFacturas.setVisibility(View.VISIBLE);
            arrowFacturas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowFacturas = !isShowFacturas;
    }

    void ShowLineas() {
        if (isShowLineas) {
            linearLineas.setVisibility(View.GONE);
            arrowLineas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearLineas.setVisibility(View.VISIBLE);
            arrowLineas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowLineas = !isShowLineas;
    }

    void ShowRecibo() {
        if (isShowRecibos) {
            linearRecibos.setVisibility(View.GONE);
            arrowRecibos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearRecibos.setVisibility(View.VISIBLE);
            arrowRecibos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowRecibos = !isShowRecibos;
    }

    void ShowArticulo() {
        if (isShowArticulos) {
            linearArticulos.setVisibility(View.GONE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearArticulos.setVisibility(View.VISIBLE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowArticulos = !isShowArticulos;
    }

    /**
     * Toggles the TPV section, which holds the tpv1 spinner that SavePreferences stores as
     * PUB.ITEMS_TPV.
     */
    void ShowTPV() {
        if (isShowTPV) {
            linearTPV.setVisibility(View.GONE);
            arrowTPV.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearTPV.setVisibility(View.VISIBLE);
            arrowTPV.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowTPV = !isShowTPV;
    }

    /**
     * Toggles the extras body. The card around it is only visible for role "S", but the toggle
     * itself works whatever the role.
     */
    void ShowExtras() {
        if (isShowExtras) {
            linearExtras.setVisibility(View.GONE);
            arrowExtras.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearExtras.setVisibility(View.VISIBLE);
            arrowExtras.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowExtras = !isShowExtras;
    }

    void ShowFIFO() {
        if (isShowFIFO) {
            linearFIFO.setVisibility(View.GONE);
            arrowFIFO.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearFIFO.setVisibility(View.VISIBLE);
            arrowFIFO.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowFIFO = !isShowFIFO;
    }

    void ShowContabilidad() {
        if (isShowContabilidad) {
            linearContabilidad.setVisibility(View.GONE);
            arrowContabilidad.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearContabilidad.setVisibility(View.VISIBLE);
            arrowContabilidad.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowContabilidad = !isShowContabilidad;
    }

    void ShowLiquidacion() {
        if (isShowLiquidacion) {
            linearLiquidacion.setVisibility(View.GONE);
            arrowLiquidacion.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearLiquidacion.setVisibility(View.VISIBLE);
            arrowLiquidacion.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowLiquidacion = !isShowLiquidacion;
    }

    void ShowAlmacen() {
        if (isShowAlmacen) {
            linearAlmacen.setVisibility(View.GONE);
            arrowAlmacen.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearAlmacen.setVisibility(View.VISIBLE);
            arrowAlmacen.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowAlmacen = !isShowAlmacen;
    }

    void ShowFamilias() {
        if (isShowFamilias) {
            linearFamilias.setVisibility(View.GONE);
            arrowFamilias.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearFamilias.setVisibility(View.VISIBLE);
            arrowFamilias.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowFamilias = !isShowFamilias;
    }

    void ShowMarcas() {
        if (isShowMarcas) {
            linearMarcas.setVisibility(View.GONE);
            arrowMarcas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearMarcas.setVisibility(View.VISIBLE);
            arrowMarcas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowMarcas = !isShowMarcas;
    }

    void ShowGamas() {
        if (isShowGamas) {
            linearGamas.setVisibility(View.GONE);
            arrowGamas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearGamas.setVisibility(View.VISIBLE);
            arrowGamas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowGamas = !isShowGamas;
    }

    void ShowSeries() {
        if (isShowSeries) {
            linearSeries.setVisibility(View.GONE);
            arrowSeries.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearSeries.setVisibility(View.VISIBLE);
            arrowSeries.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowSeries = !isShowSeries;
    }

    void ShowEstados() {
        if (isShowEstados) {
            linearEstados.setVisibility(View.GONE);
            arrowEstados.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearEstados.setVisibility(View.VISIBLE);
            arrowEstados.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowEstados = !isShowEstados;
    }

    /**
     * Toggles the promotions body. Its arrow field is named arrowOfertas but is bound to the
     * promotions arrow view in onCreate.
     */
    void ShowPromociones() {
        if (isShowPromociones) {
            linearPromociones.setVisibility(View.GONE);
            arrowOfertas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearPromociones.setVisibility(View.VISIBLE);
            arrowOfertas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowPromociones = !isShowPromociones;
    }

    void ShowNoticias() {
        if (isShowNoticias) {
            linearNoticias.setVisibility(View.GONE);
            arrowNoticias.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearNoticias.setVisibility(View.VISIBLE);
            arrowNoticias.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowNoticias = !isShowNoticias;
    }

    /**
     * Sets the arrow before the visibility, unlike the earlier sections. The order has no effect,
     * since both changes show on the same frame.
     */
    void ShowWidget() {
        if (isShowWidget) {
            arrowWidget.setImageResource(R.drawable.ic_arrow_down);
            linearWidget.setVisibility(View.GONE);
        } else {
            arrowWidget.setImageResource(R.drawable.ic_arrow_up);
            linearWidget.setVisibility(View.VISIBLE);
        }
        isShowWidget = !isShowWidget;
    }

    void ShowAgrupaciones() {
        if (isShowAgrupaciones) {
            arrowAgrupaciones.setImageResource(R.drawable.ic_arrow_down);
            linearAgrupaciones.setVisibility(View.GONE);
        } else {
            arrowAgrupaciones.setImageResource(R.drawable.ic_arrow_up);
            linearAgrupaciones.setVisibility(View.VISIBLE);
        }
        isShowAgrupaciones = !isShowAgrupaciones;
    }

    /**
     * Reloads the locks list only when the section opens, so each expansion shows fresh data.
     * Closing it makes no call.
     */
    void ShowBloqueos() {
        if (isShowBloqueos) {
            arrowBloqueos.setImageResource(R.drawable.ic_arrow_down);
            linearBloqueos.setVisibility(View.GONE);
        } else {
            LoadBloqueos();
            arrowBloqueos.setImageResource(R.drawable.ic_arrow_up);
            linearBloqueos.setVisibility(View.VISIBLE);
        }
        isShowBloqueos = !isShowBloqueos;
    }

    /**
     * Toggles the password body; the three inputs keep their text while hidden.
     */
    void ShowPass() {
        if (isShowPass) {
            linPass.setVisibility(View.GONE);
            arrowPass.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linPass.setVisibility(View.VISIBLE);
            arrowPass.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowPass = !isShowPass;
    }

    /**
     * Replaces tiposInteres with the result of GET.GetTiposInteres and labels each entry as code,
     * a spaced dash, then description; for example TIPO_INTERES "A" and DESCRIPCION "B" give "A -
     * B". The new adapter then causes the spinner to report a selection, which writes that entry
     * into PUB through the listener.
     */
    void LoadTiposInteres() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is replaced, not refilled, so the selection listener, which reads the
                // field tiposInteres, always indexes the newest list.
                tiposInteres = GET.GetTiposInteres();
                List<String> s = new ArrayList<>();
                for (CTiposInteres interes : tiposInteres) {
                    s.add(interes.TIPO_INTERES + " - " + interes.DESCRIPCION);
                }
                adapterString = new ArrayAdapterString(context, s);
                spTiposInteres.setAdapter(adapterString);
            }
        });
    }

    /**
     * Role "C" asks for the series filtered by its own CODIGO, and other roles pass an empty
     * string. The spinner is then set to the entry whose NUM_SERIE equals PUB.SERIE_WIDGET.
     */
    void LoadSeriesAlbaranes() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                serieAlbaranes = GET.GetSeriesAlbaranes("", PUB.USER.ADMINISTRADOR.equals("C") ? PUB.USER.CODIGO : "");
                adapterStringSerieAlbaranes = new ArrayAdapterSeriesAlb(context, serieAlbaranes);
                seriesWidget.setAdapter(adapterStringSerieAlbaranes);
                // Falls back to position 0 when the stored series is not in the list. Example:
                // series [A, B, C] with SERIE_WIDGET "C" selects 2; with "Z" it selects 0, and the
                // selection listener then overwrites PUB.SERIE_WIDGET with "A".
                int pos = 0;

                for (int i = 0; i < serieAlbaranes.size(); i++) {
                    // Compares with NUM_SERIE.equals, so every entry in the returned list needs a
                    // non-null NUM_SERIE.
                    if (serieAlbaranes.get(i).NUM_SERIE.equals(PUB.SERIE_WIDGET)) {
                        pos = i;
                        break;
                    }
                }
                seriesWidget.setSelection(pos);
            }
        });
    }

    /**
     * Loads the extras list and attaches a RecyclerPHPExtra that receives both this activity and
     * the application context. Both runOnUiThread calls start on the UI thread, so the body runs
     * at once.
     */
    void LoadPHPExtra() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        extras = GET.GetPHPExtra();
                        recyclerPHPExtra = new RecyclerPHPExtra(Activity_Settings.this, context, extras);
                        recyclerViewExtras.setAdapter(recyclerPHPExtra);

                        // An empty result hides the list and shows the noRegistrosExtras
                        // placeholder; otherwise the reverse, so exactly one of the two is
                        // visible.
                        if (extras.size() == 0) {
                            noRegistrosExtras.setVisibility(View.VISIBLE);
                            recyclerViewExtras.setVisibility(View.GONE);
                        } else {
                            noRegistrosExtras.setVisibility(View.GONE);
                            recyclerViewExtras.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reloads the locks and builds a new adapter on every call, passing this activity as the click
     * listener, so tapping a row reaches onBloqueoClickListener below.
     */
    void LoadBloqueos() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bloqueos = GET.GetBloqueos();
                        recyclerBloqueos = new RecyclerBloqueos(context, bloqueos, Activity_Settings.this);
                        recyclerviewBloqueos.setAdapter(recyclerBloqueos);

                        // Switches between the placeholder and the list according to the new size,
                        // which also covers a list that becomes empty after a delete.
                        if (bloqueos.size() == 0) {
                            noRegistrosBloqueos.setVisibility(View.VISIBLE);
                            recyclerviewBloqueos.setVisibility(View.GONE);
                        } else {
                            noRegistrosBloqueos.setVisibility(View.GONE);
                            recyclerviewBloqueos.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Refills the existing tiposIncidencias list in place with GET.GetTiposIncidencias("C", "")
     * and builds labels from each entry's toString(), in list order, so spinner positions match
     * list indexes.
     */
    void LoadTiposIncidencias() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tiposIncidencias.clear();
                tiposIncidencias.addAll(GET.GetTiposIncidencias("C", ""));
                List<String> s = new ArrayList<>();
                for (CTiposIncidencias incidencias : tiposIncidencias) {
                    s.add(incidencias.toString());
                }
                arrayTiposIncidencias = new ArrayAdapterString(context, s);
                spTipoIncidencia.setAdapter(arrayTiposIncidencias);

                // Restores the stored incident index only when there is at least one entry.
                // LoadPreferences later sets the same index again.
                if (s.size() > 0)
                    spTipoIncidencia.setSelection(PUB.INDEXTIPOINCIDENCIA);
            }
        });
    }

    //******************** FIN FUNCIONES ****************************

    @Override
    public void onBloqueoClickListener(final CBloqueos bloqueo) {
        (PUB.THEMEDARK ? new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP)) : new AlertDialog.Builder(this))
                .setTitle(R.string.informacion)
                .setMessage("¿Desea eliminar el bloqueo seleccionado?")
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    // Asks for confirmation before deleting the tapped lock, and the dialog
                    // follows the dark theme like the password dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The delete result goes through Boolean.valueOf. If it is a
                                // String, only "true" in any letter case counts as success, and
                                // any other text, or null, shows "Error".
                                if (Boolean.valueOf(GET.SetDeleteBloqueo(bloqueo))) {
                                    Snackbar.make(recyclerviewBloqueos, "Bloqueo eliminado", Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(recyclerviewBloqueos, "Error", Snackbar.LENGTH_LONG).show();
                                }
                                // Reloads after either outcome, so the list and its empty-state
                                // placeholder show what GET.GetBloqueos now returns.
                                LoadBloqueos();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; the lock list is left as it is.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
