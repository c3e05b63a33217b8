/*
 * Shows one paged, filterable list chosen by the global PUB.TYPEDATA, and also works as a picker
 * that hands the tapped row's code back to its caller. onCreate finds the views, fills the fixed
 * spinners, attaches a listener to every filter widget, reveals only the filter rows that suit the
 * list type, loads those filters' choices from GET, and ends with one LoadData. Each filter
 * handler writes a static or instance field, resets page and scrollPosition, and calls LoadData
 * unless PUB.BUSCARPORLUPA leaves reloading to the magnifier button. LoadData asks GET for the
 * current page, replaces or extends the matching static list, and installs a new adapter. Row
 * callbacks either open a pager at the row's index in that static list or, when
 * PUB.IS_SELECTABLE_RECYCLER is false, set a result and finish.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Adapters.ArrayAdapterSeriesAlb;
import com.ixrarix.mais.Adapters.ArrayAdapterSeriesFac;
import com.ixrarix.mais.Adapters.ArrayAdapterString;
import com.ixrarix.mais.Adapters.RecyclerAgrupacion;
import com.ixrarix.mais.Adapters.RecyclerAlmacenArticulo;
import com.ixrarix.mais.Adapters.RecyclerAltas;
import com.ixrarix.mais.Adapters.RecyclerArticulos;
import com.ixrarix.mais.Adapters.RecyclerBanco;
import com.ixrarix.mais.Adapters.RecyclerCuentas;
import com.ixrarix.mais.Adapters.RecyclerDatosInteres;
import com.ixrarix.mais.Adapters.RecyclerDocs;
import com.ixrarix.mais.Adapters.RecyclerEmpresas;
import com.ixrarix.mais.Adapters.RecyclerEstados;
import com.ixrarix.mais.Adapters.RecyclerFIFO;
import com.ixrarix.mais.Adapters.RecyclerFacturas;
import com.ixrarix.mais.Adapters.RecyclerFamilia;
import com.ixrarix.mais.Adapters.RecyclerFormatosArticulos;
import com.ixrarix.mais.Adapters.RecyclerGama;
import com.ixrarix.mais.Adapters.RecyclerHorarios;
import com.ixrarix.mais.Adapters.RecyclerIncidencias;
import com.ixrarix.mais.Adapters.RecyclerInventario;
import com.ixrarix.mais.Adapters.RecyclerLineas;
import com.ixrarix.mais.Adapters.RecyclerLiquidaciones;
import com.ixrarix.mais.Adapters.RecyclerLogs;
import com.ixrarix.mais.Adapters.RecyclerMarca;
import com.ixrarix.mais.Adapters.RecyclerNoticias;
import com.ixrarix.mais.Adapters.RecyclerPaneles;
import com.ixrarix.mais.Adapters.RecyclerPersonal;
import com.ixrarix.mais.Adapters.RecyclerPlanContable;
import com.ixrarix.mais.Adapters.RecyclerPlanning;
import com.ixrarix.mais.Adapters.RecyclerPromociones;
import com.ixrarix.mais.Adapters.RecyclerRecibos;
import com.ixrarix.mais.Adapters.RecyclerSerie;
import com.ixrarix.mais.Adapters.RecyclerTrasAlmacen;
import com.ixrarix.mais.Adapters.RecyclerUbicaciones;
import com.ixrarix.mais.Adapters.RecyclerUsuarios;
import com.ixrarix.mais.Classes.CAgrupaciones;
import com.ixrarix.mais.Classes.CAlmacenArticulo;
import com.ixrarix.mais.Classes.CAlmacenes;
import com.ixrarix.mais.Classes.CAltas;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.CBancosPropios;
import com.ixrarix.mais.Classes.CCategFiles;
import com.ixrarix.mais.Classes.CCuentas;
import com.ixrarix.mais.Classes.CDatosInteres;
import com.ixrarix.mais.Classes.CDocs;
import com.ixrarix.mais.Classes.CEmpresaPanel;
import com.ixrarix.mais.Classes.CEstados;
import com.ixrarix.mais.Classes.CFIFO;
import com.ixrarix.mais.Classes.CFacturas;
import com.ixrarix.mais.Classes.CFamilias;
import com.ixrarix.mais.Classes.CFormatoArticulo;
import com.ixrarix.mais.Classes.CGamas;
import com.ixrarix.mais.Classes.CHorario;
import com.ixrarix.mais.Classes.CIncidencias;
import com.ixrarix.mais.Classes.CInventarios;
import com.ixrarix.mais.Classes.CLineas;
import com.ixrarix.mais.Classes.CLiquidaciones;
import com.ixrarix.mais.Classes.CLogs;
import com.ixrarix.mais.Classes.CMarcas;
import com.ixrarix.mais.Classes.CNoticia;
import com.ixrarix.mais.Classes.CPaneles;
import com.ixrarix.mais.Classes.CPersonal;
import com.ixrarix.mais.Classes.CPlanContable;
import com.ixrarix.mais.Classes.CPlanning;
import com.ixrarix.mais.Classes.CPromociones;
import com.ixrarix.mais.Classes.CRecibos;
import com.ixrarix.mais.Classes.CSerieAlbaranes;
import com.ixrarix.mais.Classes.CSerieFacturas;
import com.ixrarix.mais.Classes.CSeries;
import com.ixrarix.mais.Classes.CTiposIncidencias;
import com.ixrarix.mais.Classes.CTiposInteres;
import com.ixrarix.mais.Classes.CTrasAlmacenes;
import com.ixrarix.mais.Classes.CUbicaciones;
import com.ixrarix.mais.Classes.CUserAPP;
import com.ixrarix.mais.Classes.CUsuarios;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Fragments.Fragment_Cuentas;
import com.ixrarix.mais.Interfaces.OnAccesoClickListener;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.Interfaces.OnCuentaClickListener;
import com.ixrarix.mais.Interfaces.OnEmpresaClickListener;
import com.ixrarix.mais.Interfaces.OnEstadoClickListener;
import com.ixrarix.mais.Interfaces.OnFamiliaClickListener;
import com.ixrarix.mais.Interfaces.OnFormatoArticuloClickListener;
import com.ixrarix.mais.Interfaces.OnGamaClickListener;
import com.ixrarix.mais.Interfaces.OnMarcaClickListener;
import com.ixrarix.mais.Interfaces.OnPanelClickListener;
import com.ixrarix.mais.Interfaces.OnSerieClickListener;
import com.ixrarix.mais.Interfaces.OnUbicacionClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;
import com.ixrarix.mais.ViewPagers.VPCuentas;
import com.ixrarix.mais.ViewPagers.VPEstados;
import com.ixrarix.mais.ViewPagers.VPFamilias;
import com.ixrarix.mais.ViewPagers.VPGamas;
import com.ixrarix.mais.ViewPagers.VPMarcas;
import com.ixrarix.mais.ViewPagers.VPSeries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

//SERIES_ARTICULOS -------SERIES NO NECESITA FILTROS
public class Activity_Recycler extends Activity implements OnCuentaClickListener, OnArticuloClickListener,
                                                           OnFamiliaClickListener, OnGamaClickListener, OnMarcaClickListener,
                                                           OnUbicacionClickListener, OnFormatoArticuloClickListener,
                                                           OnAccesoClickListener, OnPanelClickListener,
                                                           OnSerieClickListener, OnEstadoClickListener {

    /**
     * Result lists, one per list type, kept static so they outlive a single instance of this
     * activity. The row callbacks pass only an INDEX taken from one of these lists, so the list
     * must still hold the same rows when that index is used. LoadData points a field at a fresh
     * list on page 0, clears it when page 0 comes back empty, and appends to it on later pages.
     */
    public static ArrayList<CCuentas> cuentas = new ArrayList<>();
    public static ArrayList<CDocs> documentos = new ArrayList<>();
    public static ArrayList<CArticulos> articulos = new ArrayList<>();
    public static ArrayList<CFacturas> facturas = new ArrayList<>();
    public static ArrayList<CRecibos> recibos = new ArrayList<>();
    public static ArrayList<CHorario> horarios = new ArrayList<>();
    public static ArrayList<CNoticia> noticias = new ArrayList<>();
    public static ArrayList<CEmpresaPanel> empresas = new ArrayList<>();
    public static ArrayList<CPersonal> personal = new ArrayList<>();
    public static ArrayList<CFIFO> fifo = new ArrayList<>();
    public static ArrayList<CAltas> altas = new ArrayList<>();
    public static ArrayList<CFamilias> familias = new ArrayList<>();
    public static ArrayList<CMarcas> marcas = new ArrayList<>();
    public static ArrayList<CGamas> gamas = new ArrayList<>();
    public static ArrayList<CSeries> series = new ArrayList<>();
    public static ArrayList<CEstados> estados = new ArrayList<>();
    public static ArrayList<CPlanContable> planContable = new ArrayList<>();
    public static ArrayList<CAlmacenArticulo> almacenArticulos = new ArrayList<>();
    public static ArrayList<CLiquidaciones> liquidaciones = new ArrayList<>();
    public static ArrayList<CPromociones> promociones = new ArrayList<>();
    public static ArrayList<CIncidencias> incidencias = new ArrayList<>();
    public static ArrayList<CLineas> lineas = new ArrayList<>();
    public static ArrayList<CUbicaciones> ubicaciones = new ArrayList<>();
    public static ArrayList<CFormatoArticulo> formatoArticulos = new ArrayList<>();
    public static ArrayList<CPlanning> plannings = new ArrayList<>();
    public static ArrayList<CLogs> logs = new ArrayList<>();
    public static ArrayList<CTrasAlmacenes> trasAlmacenes = new ArrayList<>();
    public static ArrayList<CCategFiles> categFiles = new ArrayList<>();
    public static ArrayList<CTiposIncidencias> tiposIncidencias = new ArrayList<>();
    public static ArrayList<CInventarios> inventarios = new ArrayList<>();
    public static ArrayList<CBancosPropios> bancos = new ArrayList<>();
    public static ArrayList<CDatosInteres> datosInteres = new ArrayList<>();
    public static ArrayList<CPaneles> paneles = new ArrayList<>();
    public static ArrayList<CUsuarios> usuarios = new ArrayList<>();
    public static ArrayList<CAgrupaciones> agrupaciones = new ArrayList<>();

    //FILTROS COLONCHOS
    public static CSerieAlbaranes serieAlb = new CSerieAlbaranes("", "");
    /**
     * serieAlb on the line above and serieFac are the selected series for the document and LINEAS
     * types and for FACTURAS and RECIBOS. Both are static, so a choice made here is still set when
     * another instance opens. spinnerSeries replaces them on every selection, and
     * LoadSeriesFacturas also resets serieFac to the first invoice series it loads.
     */
    public static CSerieFacturas serieFac = new CSerieFacturas("C","","");
    /**
     * Package-visible article filter, read only by the LINEAS branch of LoadData when it calls
     * GET.GetLineas.
     */
    static String codArticulo ="";
    /**
     * tipoRecibo and tipoReciboFactura change together in spinnerTipoRecibo: position 0 gives FV
     * and V, 1 gives FC and C, 2 gives FG and C. tipoRecibo goes to GET.GetRecibos, and
     * tipoReciboFactura decides which series LoadSeriesFacturas loads. estado and estadoRecibo map
     * spinner positions 0, 1 and 2 to "", "P" and "L".
     */
    public static String tipoRecibo = "FV", tipoReciboFactura = "V", estadoRecibo = "", estado = "";
    /**
     * Filter for GET.GetLiquidaciones; spinnerRemesas maps positions 0, 1, 2 to FV, FC, FG, the
     * same codes as tipoRecibo but held in a separate field so the two filters do not affect each
     * other.
     */
    public static String tipoRemesa = "FV";
    /**
     * Set in onCreate from PUB.USER.ADMINISTRADOR: "C" gives "C", "S" or "N" give "S". It is
     * passed to both GET.GetTiposIncidencias and GET.GetIncidencias, so the type list and the
     * incidences use the same value.
     */
    public static String tipoCTAIncidencia = "S";
    /**
     * Planning filter sent to GET.GetPlanning; spinnerTareas maps positions 0, 1, 2 to "", "S",
     * "N".
     */
    public static String realizada = "";
    /**
     * Log filter passed unchanged to GET.GetLogs: "" for no filter, one of the fixed parenthesised
     * code strings, or "APP"; spinnerLogs chooses it.
     */
    public static String codLogs = "";
    public static String traspasoOrigen = "";
    public static String traspasoDestino = "";
    /**
     * Panel filter passed to GET.GetPaneles; this class only reads it.
     */
    public static String filterPanel = "";
    /**
     * Article filter read by the document queries, TRASPASOS and INVENTARIOS; nothing in this
     * class assigns it.
     */
    public static String filtroArticulo = "";
    /**
     * Both are read only as arguments of the GetDocumentos calls in LoadData.
     */
    public static String filtroTipoSerie = "", filtroTipoDocumento = "";
    public static String filtroTipoInteres = "";
    /**
     * Account type "C", "P" or "A". spinnerLineasTipoCTA sets it, and LoadData overwrites it from
     * PUB.TYPEDATA for CLIENTES, PROVEEDORES and ACREEDORES, so whichever ran last decides what
     * AGRUPACIONES sends to GET.GetAgrupaciones.
     */
    public static String tipoCTA = "C";
    /**
     * While true, onCreate and the account-type spinner keep the cuenta that was set before this
     * activity opened instead of clearing it; onBackPressed resets it to false when leaving.
     */
    public static boolean isFromStatiscs = false;
    /**
     * cuenta filters documents, invoices, lines and receipts; for ADMINISTRADOR "C" onCreate
     * forces it to PUB.USER.CODIGO. agente, poblacion, provincia, dependiente, zona and repartidor
     * each feed exactly one DOCUMENTOS_* query. nombCuenta is only shown next to cuenta in
     * tvLineasCTA.
     */
    public static String cuenta ="", nombCuenta ="", agente ="", poblacion ="", provincia ="", dependiente ="", zona = "", repartidor = "";

    //Funcionalidad PAGINAs
    public static int page = 0;
    public static boolean isReload = true;

    //Adapters
    RecyclerDocs recyclerDocs;
    /**
     * One adapter field per list type. LoadData builds a new adapter on every call, including each
     * appended page, and sets it on recyclerView, which is why it scrolls back to scrollPosition
     * afterwards.
     */
    RecyclerArticulos recyclerArticulos;
    RecyclerFacturas recyclerFacturas;
    RecyclerRecibos recyclerRecibos;
    RecyclerCuentas recyclerCuentas;
    RecyclerHorarios recyclerHorarios;
    RecyclerNoticias recyclerNoticias;
    RecyclerEmpresas recyclerEmpresas;
    RecyclerPersonal recyclerPersonal;
    RecyclerFIFO recyclerFIFO;
    RecyclerAltas recyclerAltas;
    RecyclerFamilia recyclerFamilia;
    RecyclerMarca recyclerMarca;
    RecyclerGama recyclerGama;
    RecyclerSerie recyclerSerie;
    RecyclerEstados recyclerEstados;
    RecyclerPlanContable recyclerPlanContable;
    RecyclerAlmacenArticulo recyclerAlmacenArticulo;
    RecyclerLiquidaciones recyclerLiquidaciones;
    RecyclerPromociones recyclerPromociones;
    RecyclerIncidencias recyclerIncidencias;
    RecyclerLineas recyclerLineas;
    RecyclerUbicaciones recyclerUbicaciones;
    RecyclerFormatosArticulos recyclerFormatosArticulos;
    RecyclerPlanning recyclerPlanning;
    RecyclerLogs recyclerLogs;
    RecyclerTrasAlmacen recyclerTrasAlmacen;
    RecyclerInventario recyclerInventario;
    RecyclerBanco recyclerBanco;
    RecyclerDatosInteres recyclerDatosInteres;
    RecyclerPaneles recyclerPaneles;
    RecyclerUsuarios recyclerUsuarios;
    RecyclerAgrupacion recyclerAgrupaciones;

    //Adapter Series
    ArrayAdapterSeriesAlb arrayAdapterSeriesAlb;
    /**
     * Spinner adapters rebuilt by the Load* helpers each time their backing lists are fetched
     * again.
     */
    ArrayAdapterSeriesFac arrayAdapterSeriesFac;
    ArrayAdapterString arrayAlmacenes, arrayAlmacenesTraspasos;
    ArrayAdapterString arrayPersonal;
    ArrayAdapterString arrayCategFiles;
    ArrayAdapterString arrayEmpresas;
    ArrayAdapterString arrayTiposIncidencias;

    //Varios
    RecyclerView recyclerView;
    /**
     * toSearch text is sent to every paged query. edSerieDesde and edSerieHasta hold the series
     * range used by the document queries through serieDesde and serieHasta.
     */
    EditText toSearch, edFechaInicio, edFechaFin, edSerieDesde, edSerieHasta;
    /**
     * One flag per switch, chC1 to chC10 mapping to indices 0 to 9; SetNiveles turns the set flags
     * into the comma list filtroNiveles used by CONTABILIDAD.
     */
    boolean[] niveles = {false, false, false, false, false, false, false, false, false, false};
    String filtroNiveles = "";
    /**
     * Calendar captured when the activity object is built; ObtenerFecha uses its day when the date
     * box is empty.
     */
    public final Calendar c = Calendar.getInstance();
    /**
     * Starting values only: ObtenerFecha reassigns all three before opening the picker, and there
     * mes is 0-based as DatePickerDialog expects, unlike the +1 applied here.
     */
    int mes = c.get(Calendar.MONTH)+1;
    int dia = c.get(Calendar.DAY_OF_MONTH);
    int anio = c.get(Calendar.YEAR);
    ImageView lupa, pickInicio, pickFin, searchLineasCTA, trashLineasCTA, imgAyudaSeries;
    /**
     * Date filters stored in year/month/day order, the form the queries receive. They are static,
     * so a range chosen in one instance is still applied in the next; onCreate shows them again in
     * the boxes, and onBackPressed clears them when leaving.
     */
    static String fechaInicio = "", fechaFin = "";
    /**
     * Series range for the document queries; both are cleared when spinnerSeries changes in the
     * document and LINEAS branches, and set on focus change of their boxes.
     */
    String serieDesde = "", serieHasta  = "";
    TextView noRegistros, tvLineasCTA;
    Switch chC1, chC2, chC3, chC4, chC5, chC6, chC7, chC8, chC9, chC10;
    Button vaciarLicencias;
    Context context;
    SwipeRefreshLayout swipeRefreshLayout;

    //Listas ArrayList para SPINNER
    ArrayList<CSerieAlbaranes> seriesAlbaranes = new ArrayList<>();
    ArrayList<CSerieFacturas> seriesFacturas = new ArrayList<>();
    ArrayList<CAlmacenes> almacenes = new ArrayList<>();
    ArrayList<CAlmacenes> almacenesTraspasos = new ArrayList<>();
    /**
     * Warehouse filter for ALMACENARTICULO and INVENTARIOS; LoadAlmacenes sets it to the first
     * warehouse and spinnerAlmacenes to the one chosen.
     */
    CAlmacenes almacen = new CAlmacenes();
    /**
     * COD_PERSONAL "" means no staff member chosen; HORARIO then uses PUB.COD_PERSONAL when that
     * is set, otherwise lists all.
     */
    CPersonal filterPersonal = new CPersonal();
    /**
     * filterCategFile, filterEmpresaPanel and filterTipoIncidencias each carry one code read by
     * LoadData; their spinners write "" for the placeholder row, which means no filter.
     */
    CCategFiles filterCategFile = new CCategFiles();
    ArrayList<CEmpresaPanel> empresaPanels = new ArrayList<>();
    CEmpresaPanel filterEmpresaPanel = new CEmpresaPanel();
    CTiposIncidencias filterTipoIncidencias = new CTiposIncidencias();
    ArrayList<CTiposInteres> tiposInteres = new ArrayList<>();

    //Linears filtro
    LinearLayout linearSeries, linearFechas, linearEstado, linearTipoRecibo,
                 linearFilterContabilidad, linearAlmacenes, linearRemesas,
                 linearPersonal, linearArticulos, linearLineas, linearTareas,
                 linearLogs, linearNoticias, linearAccesos, linearEntreSeries,
                 linearIncidencias, linearTraspasos, linearDatosInteres, linearCTAS;

    //Spinner filtros
    Spinner spinnerSeries, spinnerEstado, spinnerTipoRecibo, spinnerEstadoRecibo,
            spinnerAlmacenes, spinnerRemesas, spinnerPersonal, spinnerArticulos, spinnerArticulosStock, spinnerArticulosNovedades,
            spinnerLineasTipoCTA, spinnerTareas, spinnerLogs, spinnerNoticias, spinnerEmpresas,
            spinnerIncidencias, spinnerTraspasos1, spinnerTraspasos2, spinnerDatosInteres;

    //Card de FILTERS
    CardView cardFilters;
    ImageView hideFilter;

    //Extras
    CSerieAlbaranes auxserieAlb = new CSerieAlbaranes();
    /**
     * Hold the series that was selected before the latest spinnerSeries change.
     */
    CSerieFacturas auxserieFac = new CSerieFacturas();

    /**
     * Whether cardFilters is showing; ShowFilter flips it, and onBackPressed checks it before
     * anything else.
     */
    boolean isShowFilter = false;
    /**
     * Row LoadData scrolls to after installing a new adapter: 0 after any filter change, the last
     * visible row when the scroll listener appends a page.
     */
    int scrollPosition = 0;
    boolean isClear = false;
    /**
     * Holds PUB.TYPEDATA while the account picker runs as another instance of this activity, since
     * both instances read that one global; onActivityResult puts it back.
     */
    PUB.ETypeData auxTypeData = PUB.ETypeData.DOCUMENTOS;

    /**
     * Builds the screen in a fixed order: views and spinner adapters, filter listeners, filter
     * visibility by list type, the account filter by user, the scroll and refresh listeners, then
     * one LoadData. onCreate runs on the UI thread, so the Load* helpers and LoadData called here
     * run inline through runOnUiThread instead of being queued.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate and setContentView for the dark theme to
        // reach the inflated views.
        if (PUB.THEMEDARK)
            setTheme(R.style.DarkTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);

        // Application context, used for adapters and for starting the pager activities; starting
        // an activity from it is why the row callbacks add FLAG_ACTIVITY_NEW_TASK.
        context = getApplicationContext();
        // Turns off StrictMode thread checks for this thread. Every GET call in this class runs on
        // the UI thread, because LoadData and the Load* helpers wrap their work in runOnUiThread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // page is static, so it is reset for this instance before anything loads. LoadData passes
        // it to GET and treats 0 as a fresh list and any higher value as rows to append.
        page = 0;

        toSearch = (EditText) findViewById(R.id.activity_recycler_toSearch);
        recyclerView = (RecyclerView) findViewById(R.id.activity_recycler);
        // The scroll listener below casts the layout manager to LinearLayoutManager, so this type
        // has to stay.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.activity_recycler_swipe);

        linearSeries = (LinearLayout) findViewById(R.id.activity_recycler_linSeries);
        spinnerSeries = (Spinner) findViewById(R.id.activity_recycler_spinnerFilter);
        noRegistros = (TextView) findViewById(R.id.activity_recycler_noRegistros);

        linearEstado = (LinearLayout) findViewById(R.id.activity_recycler_linEstado);
        spinnerEstado = (Spinner) findViewById(R.id.activity_recycler_spinnerEstado);

        // Restores the saved state choice for DOCUMENTOS or FACTURAS from PUB.ORDENDOCUMENTOS3 or
        // PUB.ORDENFACTURAS3 and sets estado to match, with the same 0, 1, 2 to "", "P", "L"
        // mapping as the spinnerEstado listener. Other list types leave spinnerEstado without an
        // adapter.
        switch (PUB.TYPEDATA) {
            case DOCUMENTOS:
                ArrayAdapterString arrayEstado = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadoDocumentos)));
                spinnerEstado.setAdapter(arrayEstado);
                spinnerEstado.setSelection(PUB.ORDENDOCUMENTOS3);

                switch (PUB.ORDENDOCUMENTOS3) {
                    case 0:
                        estado = "";
                        break;
                    case 1:
                        estado = "P";
                        break;
                    case 2:
                        estado = "L";
                        break;
                }
                break;
            case FACTURAS:
                ArrayAdapterString arrayEstadoFACTURAS = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadoFacturas)));
                spinnerEstado.setAdapter(arrayEstadoFACTURAS);
                spinnerEstado.setSelection(PUB.ORDENFACTURAS3);

                switch (PUB.ORDENFACTURAS3) {
                    case 0:
                        estado = "";
                        break;
                    case 1:
                        estado = "P";
                        break;
                    case 2:
                        estado = "L";
                        break;
                }
                break;
        }

        linearTipoRecibo = (LinearLayout) findViewById(R.id.activity_recycler_linTipoRecibo);
        spinnerTipoRecibo = (Spinner) findViewById(R.id.activity_recycler_spinnerTipoRecibo);
        // One adapter over arrayRecibos backs both spinnerTipoRecibo and spinnerRemesas, so both
        // spinners show the same three entries in the same order.
        ArrayAdapterString arrayAdapter = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayRecibos)));
        spinnerTipoRecibo.setAdapter(arrayAdapter);

        cardFilters = (CardView) findViewById(R.id.activity_recycler_cardFilters);
        hideFilter = (ImageView) findViewById(R.id.activity_recycler_hideFilter);

        lupa = (ImageView) findViewById(R.id.activity_recycler_lupa);

        spinnerEstadoRecibo = (Spinner) findViewById(R.id.activity_recycler_spinnerEstadoRecibo);
        ArrayAdapterString arrayEstadoRecibo = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadosRecibos)));
        spinnerEstadoRecibo.setAdapter(arrayEstadoRecibo);
        // Starts at the position saved in PUB.ORDENRECIBOS3; estadoRecibo itself only changes when
        // the listener reports a selection.
        spinnerEstadoRecibo.setSelection(PUB.ORDENRECIBOS3);

        linearFilterContabilidad = (LinearLayout) findViewById(R.id.activity_recycler_linContabilidad);

        // The ten switches map in order to niveles[0] to niveles[9] through SetNiveles.
        chC1 = (Switch) findViewById(R.id.activity_recycler_cC1);
        chC2 = (Switch) findViewById(R.id.activity_recycler_cC2);
        chC3 = (Switch) findViewById(R.id.activity_recycler_cC3);
        chC4 = (Switch) findViewById(R.id.activity_recycler_cC4);
        chC5 = (Switch) findViewById(R.id.activity_recycler_cC5);
        chC6 = (Switch) findViewById(R.id.activity_recycler_cC6);
        chC7 = (Switch) findViewById(R.id.activity_recycler_cC7);
        chC8 = (Switch) findViewById(R.id.activity_recycler_cC8);
        chC9 = (Switch) findViewById(R.id.activity_recycler_cC9);
        chC10 = (Switch) findViewById(R.id.activity_recycler_cC10);

        linearAlmacenes = (LinearLayout) findViewById(R.id.activity_recycler_linAlmacenes);
        spinnerAlmacenes = (Spinner) findViewById(R.id.activity_recycler_spinnerAlmacenes);

        linearRemesas = (LinearLayout) findViewById(R.id.activity_recycler_linTipoRemesa);
        spinnerRemesas = (Spinner)  findViewById(R.id.activity_recycler_spinnerTipoRemesa);
        spinnerRemesas.setAdapter(arrayAdapter);

        linearPersonal = (LinearLayout) findViewById(R.id.activity_recycler_linPersonal);
        spinnerPersonal = (Spinner)  findViewById(R.id.activity_recycler_spinnerPersonal);

        linearArticulos = (LinearLayout) findViewById(R.id.activity_recycler_linArticulos);
        spinnerArticulos = (Spinner) findViewById(R.id.activity_recycler_spinnerArticulos);
        // arrayOfertas backs the three article spinners and spinnerTareas. The article spinners
        // store the raw position in PUB.INOFFER, PUB.INSTOCK or PUB.INNOVELTY, while spinnerTareas
        // maps its position to realizada.
        ArrayAdapterString arrayOfertas = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayOfertas)));
        spinnerArticulos.setAdapter(arrayOfertas);

        spinnerArticulosStock = (Spinner) findViewById(R.id.activity_recycler_spinnerArticulosStock);
        spinnerArticulosStock.setAdapter(arrayOfertas);

        spinnerArticulosNovedades = (Spinner) findViewById(R.id.activity_recycler_spinnerArticulosNovedades);
        spinnerArticulosNovedades.setAdapter(arrayOfertas);

        linearLineas = (LinearLayout) findViewById(R.id.activity_recycler_linLineas);
        linearCTAS = (LinearLayout) findViewById(R.id.activity_recycler_linearCTA);
        tvLineasCTA = (TextView) findViewById(R.id.activity_recycler_tvLineasCTA);
        searchLineasCTA = (ImageView) findViewById(R.id.activity_recycler_lineasSearchCTA);
        trashLineasCTA = (ImageView) findViewById(R.id.activity_recycler_lineasTrashCTA);

        spinnerLineasTipoCTA = (Spinner) findViewById(R.id.activity_recycler_spinnerLineasTipoCTA);
        ArrayAdapterString tiposCtas = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.tiposCuentas)));
        spinnerLineasTipoCTA.setAdapter(tiposCtas);

        linearTareas = (LinearLayout) findViewById(R.id.activity_recycler_linTareas);
        spinnerTareas = (Spinner) findViewById(R.id.activity_recycler_spinnerTarea);
        spinnerTareas.setAdapter(arrayOfertas);

        linearLogs = (LinearLayout) findViewById(R.id.activity_recycler_linLogs);
        spinnerLogs = (Spinner) findViewById(R.id.activity_recycler_spinnerLogs);
        ArrayAdapterString arrayLogs = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayLogs)));
        spinnerLogs.setAdapter(arrayLogs);

        linearNoticias = (LinearLayout) findViewById(R.id.activity_recycler_linNoticias);
        spinnerNoticias = (Spinner) findViewById(R.id.activity_recycler_spinnerNoticias);

        linearAccesos = (LinearLayout) findViewById(R.id.activity_recycler_linAccesos);
        vaciarLicencias = (Button) findViewById(R.id.activity_recycler_vaciarLicencias);
        spinnerEmpresas = (Spinner) findViewById(R.id.activity_recycler_spinnerEmpresas);

        linearIncidencias = (LinearLayout) findViewById(R.id.activity_recycler_linIncidencias);
        spinnerIncidencias = (Spinner) findViewById(R.id.activity_recycler_spinnerIncidencias);

        linearTraspasos = (LinearLayout) findViewById(R.id.activity_recycler_linTraspasos);
        spinnerTraspasos1 = (Spinner) findViewById(R.id.activity_recycler_spinnerTraspaso1);
        spinnerTraspasos2 = (Spinner) findViewById(R.id.activity_recycler_spinnerTraspaso2);

        linearFechas = (LinearLayout) findViewById(R.id.activity_recycler_linFechas);
        edFechaInicio = (EditText) findViewById(R.id.activity_recycler_desde);
        edFechaFin = (EditText) findViewById(R.id.activity_recycler_hasta);
        pickInicio = (ImageView) findViewById(R.id.activity_recycler_pick1);
        pickFin = (ImageView) findViewById(R.id.activity_recycler_pick2);

        // Dates kept from an earlier instance are stored in year/month/day order and passed
        // through PUB.DateEnglishToSpanish before being shown.
        if (!fechaInicio.equals(""))
            edFechaInicio.setText(PUB.DateEnglishToSpanish(fechaInicio));
        if (!fechaFin.equals(""))
            edFechaFin.setText(PUB.DateEnglishToSpanish(fechaFin));

        linearDatosInteres = (LinearLayout) findViewById(R.id.activity_recycler_linDatosInteres);
        spinnerDatosInteres = (Spinner) findViewById(R.id.activity_recycler_spinnerDatoInteres);

        linearEntreSeries = (LinearLayout) findViewById(R.id.activity_recycler_linEntreSeries);
        edSerieDesde = (EditText) findViewById(R.id.activity_recycler_serieDesde);
        edSerieHasta = (EditText) findViewById(R.id.activity_recycler_serieHasta);
        imgAyudaSeries = (ImageView) findViewById(R.id.activity_recycler_ayudaSeries);

        //FILTROS
        spinnerSeries.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                switch (PUB.TYPEDATA) {
                    case RECIBOS:
                    case FACTURAS:
                        auxserieFac = serieFac;
                        serieFac = seriesFacturas.get(position);
                        break;
                    case LINEAS:
                    case DOCUMENTOS:
                    case DOCUMENTOS_ZONA:
                    case DOCUMENTOS_AGENTE:
                    case DOCUMENTOS_POBLACION:
                    case DOCUMENTOS_PROVINCIA:
                    case DOCUMENTOS_DEPENDIENTE:
                    case DOCUMENTOS_REPARTIDOR:
                        auxserieAlb = serieAlb;
                        serieAlb = seriesAlbaranes.get(position);

                        serieDesde = "";
                        serieHasta = "";
                        edSerieDesde.setText(serieDesde);
                        edSerieHasta.setText(serieHasta);
                        break;
                }
                // The same three steps close every filter handler in this method: start again from
                // page 0 at the top, then reload at once unless PUB.BUSCARPORLUPA leaves reloading
                // to the magnifier button.
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerEstado.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Positions above 2 leave estado as it was.
                switch (position) {
                    case 0:
                        estado = "";
                        break;
                    case 1:
                        estado = "P";
                        break;
                    case 2:
                        estado = "L";
                        break;
                }
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerTipoRecibo.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        tipoRecibo = "FV";
                        tipoReciboFactura = "V";
                        break;
                    case 1:
                        tipoRecibo = "FC";
                        tipoReciboFactura = "C";
                        break;
                    case 2:
                        tipoRecibo = "FG";
                        tipoReciboFactura = "C";
                        break;
                }

                // The series list depends on the receipt type, so it is reloaded first. Because
                // this handler runs on the UI thread, LoadSeriesFacturas runs inline and serieFac
                // is already the first series of the new type when LoadData reads it.
                LoadSeriesFacturas(tipoReciboFactura);
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerEstadoRecibo.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        estadoRecibo = "";
                        break;
                    case 1:
                        estadoRecibo = "P";
                        break;
                    case 2:
                        estadoRecibo = "L";
                        break;
                }
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerAlmacenes.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // No placeholder row here: position 0 is the first real warehouse.
                almacen = almacenes.get(position);

                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerRemesas.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        tipoRemesa = "FV";
                        break;
                    case 1:
                        tipoRemesa = "FC";
                        break;
                    case 2:
                        tipoRemesa = "FG";
                        break;
                }
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerPersonal.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    filterPersonal = new CPersonal();
                    filterPersonal.COD_PERSONAL = "";
                } else {
                    filterPersonal = personal.get(position - 1);
                }
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerArticulos.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Stores the raw spinner position, not a code, in a global that this class does
                // not read.
                PUB.INOFFER = position;
                scrollPosition = 0;
                page = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerArticulosStock.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                PUB.INSTOCK = position;
                scrollPosition = 0;
                page = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerArticulosNovedades.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                PUB.INNOVELTY = position;
                scrollPosition = 0;
                page = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerLineasTipoCTA.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1, 2 give "C", "P", "A", the same order searchLineasCTA uses to
                // choose CLIENTES, PROVEEDORES or ACREEDORES for the picker.
                switch (position) {
                    case 0:
                        tipoCTA = "C";
                        break;
                    case 1:
                        tipoCTA = "P";
                        break;
                    case 2:
                        tipoCTA = "A";
                        break;
                }

                // A new account type clears the chosen account and its label, except when
                // isFromStatiscs marks cuenta as set before this activity opened.
                if (!isFromStatiscs) {
                    cuenta = "";
                    tvLineasCTA.setText(R.string.cuenta);
                }

                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {}
        });

        spinnerTareas.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        realizada = "";
                        break;
                    case 1:
                        realizada = "S";
                        break;
                    case 2:
                        realizada = "N";
                        break;
                }
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerLogs.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Each position picks one fixed string that GET.GetLogs receives unchanged:
                // position 0 gives "", position 21 gives "APP", the rest give parenthesised code
                // lists. A position with no case here, for an entry added to arrayLogs, keeps the
                // previous codLogs.
                switch (position) {
                    case 0:
                        codLogs = "";
                        break;
                    case 1:
                        codLogs = "(0,3,11,14,38,40,47,115)";
                        break;
                    case 2:
                        codLogs = "(2,53,75,78,79,89,109)";
                        break;
                    case 3:
                        codLogs = "(39,59,64,90,96,106,111,116,117,118,123,124,133,137,146,148)";
                        break;
                    case 4:
                        codLogs = "(1,88,125,147,151)";
                        break;
                    case 5:
                        codLogs = "(4,51)";
                        break;
                    case 6:
                        codLogs = "(5)";
                        break;
                    case 7:
                        codLogs = "(12,120)";
                        break;
                    case 8:
                        codLogs = "(18,19,86,126)";
                        break;
                    case 9:
                        codLogs = "(24)";
                        break;
                    case 10:
                        codLogs = "(25)";
                        break;
                    case 11:
                        codLogs = "(27,28)";
                        break;
                    case 12:
                        codLogs = "(26)";
                        break;
                    case 13:
                        codLogs = "(32,110)";
                        break;
                    case 14:
                        codLogs = "(33)";
                        break;
                    case 15:
                        codLogs = "(35,36,37)";
                        break;
                    case 16:
                        codLogs = "(34,41,42,76,100,101,128,141)";
                        break;
                    case 17:
                        codLogs = "(44,45,46)";
                        break;
                    case 18:
                        codLogs = "(121)";
                        break;
                    case 19:
                        codLogs = "(77,99)";
                        break;
                    case 20:
                        codLogs = "(81,82,83,84,122,132,149)";
                        break;
                    case 21:
                        codLogs = "APP";
                        break;
                }
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        spinnerNoticias.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // categFiles holds its placeholder at index 0, unlike personal, so position
                // indexes the list directly; position 0 writes "" explicitly. The code is copied
                // into filterCategFile rather than replacing the object.
                if (position!=0)
                    filterCategFile.COD_CATEGORIA = categFiles.get(position).COD_CATEGORIA;
                else
                    filterCategFile.COD_CATEGORIA = "";

                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {}
        });

        spinnerEmpresas.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // empresaPanels also starts with its placeholder row, so position indexes it
                // directly and position 0 clears the company filter.
                if (position!=0)
                    filterEmpresaPanel.CODIGO = empresaPanels.get(position).CODIGO;
                else
                    filterEmpresaPanel.CODIGO = "";

                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {}
        });

        spinnerIncidencias.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Same placeholder rule: tiposIncidencias index 0 is the -- TODAS -- row, and
                // position 0 writes "".
                if (position!=0)
                    filterTipoIncidencias.COD_TIPOINCIDENCIA = tiposIncidencias.get(position).COD_TIPOINCIDENCIA;
                else
                    filterTipoIncidencias.COD_TIPOINCIDENCIA = "";

                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {}
        });

        spinnerTraspasos1.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                traspasoOrigen = almacenesTraspasos.get(position).COD_ALMACEN;
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {}
        });

        spinnerTraspasos2.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Reads the same almacenesTraspasos list as the origin spinner, since both
                // spinners share one adapter.
                traspasoDestino = almacenesTraspasos.get(position).COD_ALMACEN;
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {}
        });

        spinnerDatosInteres.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                filtroTipoInteres = tiposInteres.get(position).TIPO_INTERES;
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {}
        });

        hideFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFilter();
            }
        });

        toSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Each text change starts its own thread that waits 777 ms and then calls
                // LoadData, which posts its work to the UI thread. A later change does not cancel
                // an earlier thread, so typing three letters quickly gives three reloads, each
                // reading the search text as it is when that reload runs.
                if (!PUB.BUSCARPORLUPA)
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(777);

                                page = 0;
                                scrollPosition = 0;
                                LoadData();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
            }
        });

        // Reloads regardless of PUB.BUSCARPORLUPA; in that mode filter changes only update fields
        // until this tap.
        lupa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 0;
                scrollPosition = 0;
                LoadData();
            }
        });

        chC1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SetNiveles(0, checked);
            }
        });

        chC2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SetNiveles(1, checked);
            }
        });

        chC3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SetNiveles(2, checked);
            }
        });

        chC4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SetNiveles(3, checked);
            }
        });

        chC5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SetNiveles(4, checked);
            }
        });

        chC6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SetNiveles(5, checked);
            }
        });

        chC7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SetNiveles(6, checked);
            }
        });

        chC8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SetNiveles(7, checked);
            }
        });

        chC9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SetNiveles(8, checked);
            }
        });

        chC10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SetNiveles(9, checked);
            }
        });

        pickInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObtenerFecha(true); // true: INICIO / false: FIN
            }
        });

        pickFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerFecha(false); // true: INICIO / false: FIN
            }
        });

        searchLineasCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a second copy of this activity as an account picker: with
                // IS_SELECTABLE_RECYCLER false, onCuentaClickListener returns COD_CLI and NOMBRE
                // instead of opening a pager. PUB.TYPEDATA is global, so the current type is kept
                // in auxTypeData and the picker type comes from the account-type spinner position.
                PUB.IS_SELECTABLE_RECYCLER = false;
                auxTypeData = PUB.TYPEDATA;
                switch (spinnerLineasTipoCTA.getSelectedItemPosition()) {
                    case 0:
                        PUB.TYPEDATA = PUB.ETypeData.CLIENTES;
                        break;
                    case 1:
                        PUB.TYPEDATA = PUB.ETypeData.PROVEEDORES;
                        break;
                    case 2:
                        PUB.TYPEDATA = PUB.ETypeData.ACREEDORES;
                        break;
                }
                Intent intent = new Intent(context, Activity_Recycler.class);
                // 1122 is the request code onActivityResult checks before reading the picked
                // account.
                startActivityForResult(intent, 1122);
            }
        });

        trashLineasCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the account reloads from the first page, even in magnifier mode.
                cuenta = "";
                tvLineasCTA.setText(R.string.cuenta);
                page = 0;
                scrollPosition = 0;
                LoadData();
            }
        });

        // Asks for confirmation, then calls GET.SetCleanLicenses, shows the string it returns as
        // the affected row count and reloads from page 0.
        vaciarLicencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder;
                if (PUB.THEMEDARK)
                    alertDialogBuilder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(Activity_Recycler.this, R.style.DialogAPP));
                else
                    alertDialogBuilder = new AlertDialog.Builder(Activity_Recycler.this);
                alertDialogBuilder
                        .setTitle(R.string.informacion)
                        .setMessage("¿Desea vaciar las licencias que no se han usado en un tiempo?")
                        .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog callback already runs on the UI thread, so this
                                // runnable runs immediately rather than being queued.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String filas = GET.SetCleanLicenses();
                                        Snackbar.make(recyclerView, "Filas afectadas: " + filas, Snackbar.LENGTH_LONG).show();
                                        page = 0;
                                        scrollPosition = 0;
                                        LoadData();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Runs both when the box gains focus and when it loses it. A non-empty value without "@"
        // goes through PUB.Fill with "0", 5 and true and is written back; a value with "@" is kept
        // as typed, since the help dialog describes "@14" as matching series that end in 14. The
        // reload ignores PUB.BUSCARPORLUPA and leaves scrollPosition unchanged.
        edSerieDesde.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String valor = edSerieDesde.getText().toString();
                if (!valor.equals("") && !valor.contains("@")) {
                    valor = PUB.Fill(valor, "0", 5, true);
                    edSerieDesde.setText(valor);
                }
                serieDesde = valor;

                page = 0;
                LoadData();
            }
        });

        // Same rules as edSerieDesde, applied to the upper end of the range.
        edSerieHasta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String valor = edSerieHasta.getText().toString();
                if (!valor.equals("") && !valor.contains("@")) {
                    valor = PUB.Fill(valor, "0", 5, true);
                    edSerieHasta.setText(valor);
                }
                serieHasta = valor;

                page = 0;
                LoadData();
            }
        });

        imgAyudaSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder;
                if (PUB.THEMEDARK)
                    alertDialogBuilder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(Activity_Recycler.this, R.style.DialogAPP));
                else
                    alertDialogBuilder = new AlertDialog.Builder(Activity_Recycler.this);
                alertDialogBuilder
                        .setTitle(R.string.informacion)
                        .setMessage("Se puede buscar en un rango de series.\r\n" +
                                    "Además si se pone, por ejemplo @14, buscará todas las series que acaben en 14 (esta opción omitirá el rango, cogerá la serie DESDE).")
                        .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Shows only the filter rows that apply to PUB.TYPEDATA and loads their spinner data.
        // Types in the long fall-through group have no filters, so the filter toggle is hidden.
        // When ADMINISTRADOR is "C", linearLineas stays hidden for documents, invoices, lines and
        // receipts.
        switch (PUB.TYPEDATA) {
            case DOCUMENTOS_ZONA:
            case DOCUMENTOS_AGENTE:
            case DOCUMENTOS_POBLACION:
            case DOCUMENTOS_PROVINCIA:
            case DOCUMENTOS_DEPENDIENTE:
            case DOCUMENTOS_REPARTIDOR:
            case DOCUMENTOS:
                if (!PUB.USER.ADMINISTRADOR.equals("C"))
                    linearLineas.setVisibility(View.VISIBLE);

                linearSeries.setVisibility(View.VISIBLE);
                linearEstado.setVisibility(View.VISIBLE);
                linearFechas.setVisibility(View.VISIBLE);
                linearEntreSeries.setVisibility(View.VISIBLE);
                LoadSeriesAlbaranes();
                break;
            case FACTURAS:
                if (!PUB.USER.ADMINISTRADOR.equals("C"))
                    linearLineas.setVisibility(View.VISIBLE);

                linearSeries.setVisibility(View.VISIBLE);
                linearEstado.setVisibility(View.VISIBLE);
                linearFechas.setVisibility(View.VISIBLE);
                // For ADMINISTRADOR "C" only series of type "V" are listed; other users get "" as
                // the type.
                LoadSeriesFacturas(PUB.USER.ADMINISTRADOR.equals("C") ? "V" : "");
                break;
            case LINEAS:
                LoadSeriesAlbaranes();
                linearSeries.setVisibility(View.VISIBLE);
                if (!PUB.USER.ADMINISTRADOR.equals("C"))
                    linearLineas.setVisibility(View.VISIBLE);

                linearFechas.setVisibility(View.VISIBLE);
                break;
            case RECIBOS:
                if (!PUB.USER.ADMINISTRADOR.equals("C"))
                    linearLineas.setVisibility(View.VISIBLE);

                linearSeries.setVisibility(View.VISIBLE);
                LoadSeriesFacturas(tipoReciboFactura);
                linearTipoRecibo.setVisibility(View.VISIBLE);
                linearFechas.setVisibility(View.VISIBLE);
                break;

            case PROVEEDORES:
            case ACREEDORES:
            case CLIENTES:
            case EMPRESAS:
            case PERSONAL:
            case FIFO:
            case FAMILIAS:
            case MARCAS:
            case GAMAS:
            case SERIES_ARTICULOS:
            case ESTADOS:
            case PROMOCIONES:
            case UBICACIONES:
            case FORMATOARTICULO:
            case PANELES:
            case USUARIOS:
            case BANCOSPROPIOS:
                hideFilter.setVisibility(View.GONE);
                break;
            case CONTABILIDAD:
                linearSeries.setVisibility(View.GONE);
                linearFilterContabilidad.setVisibility(View.VISIBLE);
                break;
            case ALMACENARTICULO:
                linearSeries.setVisibility(View.GONE);
                linearAlmacenes.setVisibility(View.VISIBLE);
                LoadAlmacenes();
                break;
            case LIQUIDACIONES:
                linearRemesas.setVisibility(View.VISIBLE);
                linearFechas.setVisibility(View.VISIBLE);
                break;
            case HORARIO:
                linearPersonal.setVisibility(View.VISIBLE);
                LoadPersonal();
                break;
            case ARTICULOS:
                linearArticulos.setVisibility(View.VISIBLE);
                break;
            case PLANNING:
                linearTareas.setVisibility(View.VISIBLE);
                break;
            case LOGS:
                linearLogs.setVisibility(View.VISIBLE);
                linearFechas.setVisibility(View.VISIBLE);
                break;
            case NOTICIAS:
                linearNoticias.setVisibility(View.VISIBLE);
                LoadCategoriasNoticias();
                break;
            case ALTAS:
                linearAccesos.setVisibility(View.VISIBLE);
                LoadEmpresas();
                break;
            case INCIDENCIAS:
                linearIncidencias.setVisibility(View.VISIBLE);
                break;
            case TRASPASOS:
                linearTraspasos.setVisibility(View.VISIBLE);
                LoadAlmacenesTras();
                break;
            case INVENTARIOS:
                linearAlmacenes.setVisibility(View.VISIBLE);
                LoadAlmacenes();
                break;
            case INTERES:
                linearDatosInteres.setVisibility(View.VISIBLE);
                LoadTiposInteres();
                break;
            case AGRUPACIONES:
                // Shows linearLineas with linearCTAS hidden; LoadData sends tipoCTA, set by
                // spinnerLineasTipoCTA, to GET.GetAgrupaciones.
                linearLineas.setVisibility(View.VISIBLE);
                linearCTAS.setVisibility(View.GONE);
                break;
        }

        // With the ONLY_SEARCH extra the global PUB.USER is replaced by a new CUserAPP before the
        // ADMINISTRADOR switch below reads it; the visibility switch above has already read the
        // previous user.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getBoolean("ONLY_SEARCH"))
                PUB.USER = new CUserAPP("", "", "", "S", "", 0);
        }

        // For ADMINISTRADOR "C" the list is tied to the user's own account through cuenta. For "S"
        // and "N" cuenta is cleared unless isFromStatiscs is set. Any other value leaves cuenta
        // and tipoCTAIncidencia as they were.
        switch (PUB.USER.ADMINISTRADOR) {
            case "C":
                tipoCTAIncidencia = "C";
                cuenta = PUB.USER.CODIGO;
                break;
            case "S":
            case "N":
                tipoCTAIncidencia = "S";
                if (!isFromStatiscs)
                    cuenta = "";
                break;
        }
        if (PUB.TYPEDATA == PUB.ETypeData.INCIDENCIAS)
            LoadTiposIncidencias();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // The next page is requested when the second-to-last row or a later one becomes the last visible
                // one. The page must also be past the rows already requested:
                // lastVisibleItemPosition > PUB.LIMITPAGE * page. If LIMITPAGE were 20, the first
                // page (20 rows) triggers at position 18, since 18 > 0. Page 1 then adds rows
                // 20..39 and triggers at position 38, since 38 > 20. page is incremented before
                // LoadData reads it.
                int itemCount = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastVisibleItemPosition >= itemCount - 2) {
                    if (lastVisibleItemPosition > PUB.LIMITPAGE * page) {
                        // Once the whole list is shorter than PUB.LIMITPAGE the first page was not
                        // full, so no further page is requested: 12 rows with LIMITPAGE 20 stop
                        // here.
                        if (itemCount < PUB.LIMITPAGE)
                            return;

                        page++;
                        // Keeps the row reached so LoadData can scroll back to it after installing
                        // the new adapter.
                        scrollPosition = lastVisibleItemPosition;
                        LoadData();
                    }
                }
            }
        });

        // Pull-to-refresh always reloads from page 0 and the top, even in magnifier mode.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                scrollPosition = 0;
                LoadData();
            }
        });

        // The magnifier button is hidden unless reloads are left to it.
        if (PUB.BUSCARPORLUPA)
            lupa.setVisibility(View.VISIBLE);

        // Shows an account that was already set, with its name, before this activity opened.
        if (!cuenta.isEmpty() && !nombCuenta.isEmpty())
            tvLineasCTA.setText(cuenta + " - " + nombCuenta);

        // First load; running inline on the UI thread, it uses the filters set above.
        LoadData();
    }

    /**
     * Back works in three steps: it first closes an open filter card, then clears a non-empty
     * search and reloads, and only then leaves. Leaving resets the static dates and isFromStatiscs
     * and puts serieAlb back on the first series, so the next instance starts from those defaults.
     */
    @Override
    public void onBackPressed() {
        if (isShowFilter) {
            ShowFilter();
        } else {
            if (!toSearch.getText().toString().isEmpty()) {
                isClear = true;
                // Clearing the text also fires the TextWatcher, which schedules one more reload
                // 777 ms later unless PUB.BUSCARPORLUPA is set.
                toSearch.setText("");
                page = 0;
                scrollPosition = 0;
                LoadData();
            } else {
                fechaInicio = "";
                fechaFin = "";
                isFromStatiscs = false;
                if(seriesAlbaranes.size()>0)
                    serieAlb=seriesAlbaranes.get(0);
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1122) {
            // COD_CLI and NOMBRE are the extras written by onCuentaClickListener when it runs
            // in picking mode.
            if (resultCode == RESULT_OK) {
                cuenta = data.getStringExtra("COD_CLI");
                String nombre = data.getStringExtra("NOMBRE");
                tvLineasCTA.setText(cuenta + " - " + nombre);
            }
            // Restored whether or not an account was picked, since the picker instance ran with
            // the account type in the shared global.
            PUB.TYPEDATA = auxTypeData;
            page = 0;
            scrollPosition = 0;
            LoadData();
        }
        // Set back to true for every request code, ending the picking mode that searchLineasCTA
        // turned on.
        PUB.IS_SELECTABLE_RECYCLER = true;
    }

    /**
     * Fills spinnerSeries with document series, limited to PUB.USER.CODIGO when ADMINISTRADOR is
     * "C". serieAlb is static, so a series chosen in an earlier instance is looked up by NUM_SERIE
     * and selected again; only an empty NUM_SERIE falls back to the first series. If no series
     * matches, the spinner stays on its default position.
     */
    void LoadSeriesAlbaranes() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seriesAlbaranes = GET.GetSeriesAlbaranes("", PUB.USER.ADMINISTRADOR.equals("C") ? PUB.USER.CODIGO : "");
                arrayAdapterSeriesAlb = new ArrayAdapterSeriesAlb(context, seriesAlbaranes);
                spinnerSeries.setAdapter(arrayAdapterSeriesAlb);

                if (seriesAlbaranes.size() > 0 && serieAlb.NUM_SERIE.equals(""))
                    serieAlb=seriesAlbaranes.get(0);
                if (!serieAlb.NUM_SERIE.equals("")) {
                    for (int i=0; i<seriesAlbaranes.size(); i++) {
                        if (seriesAlbaranes.get(i).NUM_SERIE.equals(serieAlb.NUM_SERIE)) {
                            spinnerSeries.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the series adapter with series of type tipo, limited to the user's own code when
     * ADMINISTRADOR is "C". serieFac is always reset to the first entry, so an earlier choice is
     * not restored as it is for serieAlb; an empty result leaves serieFac unchanged.
     */
    void LoadSeriesFacturas(final String tipo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seriesFacturas = GET.GetSeriesFacturas(tipo, PUB.USER.ADMINISTRADOR.equals("C") ? PUB.USER.CODIGO : "");
                arrayAdapterSeriesFac = new ArrayAdapterSeriesFac(context, seriesFacturas);
                spinnerSeries.setAdapter(arrayAdapterSeriesFac);
                if (seriesFacturas.size() > 0)
                    serieFac=seriesFacturas.get(0);
            }
        });
    }

    /**
     * Lists warehouses with no placeholder row; almacen defaults to the first one and stays a
     * blank CAlmacenes when none come back.
     */
    void LoadAlmacenes() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                almacenes = GET.GetAlmacenes();

                List<String> lista = new ArrayList<>();
                for (CAlmacenes alm : almacenes) {
                    lista.add(alm.COD_ALMACEN + " - " + alm.DESC_ALMACEN);
                }

                arrayAlmacenes = new ArrayAdapterString(context, lista);
                spinnerAlmacenes.setAdapter(arrayAlmacenes);
                if (almacenes.size() > 0)
                    almacen=almacenes.get(0);
            }
        });
    }

    void LoadAlmacenesTras() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                almacenesTraspasos.clear();
                CAlmacenes auxalmacen = new CAlmacenes();
                auxalmacen.COD_ALMACEN = "";
                auxalmacen.DESC_ALMACEN = "-- TODOS --";
                almacenesTraspasos.add(auxalmacen);
                almacenesTraspasos.addAll(GET.GetAlmacenes());

                List<String> lista = new ArrayList<>();
                for (CAlmacenes alm : almacenesTraspasos) {
                    lista.add(alm.COD_ALMACEN + " - " + alm.DESC_ALMACEN);
                }

                arrayAlmacenesTraspasos = new ArrayAdapterString(context, lista);
                spinnerTraspasos1.setAdapter(arrayAlmacenesTraspasos);
                spinnerTraspasos2.setAdapter(arrayAlmacenesTraspasos);
            }
        });
    }

    void LoadPersonal() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // PUB.MOSTRARIMAGENES is switched off only around GET.GetPersonal and restored
                // after, leaving the global as it was.
                boolean change = PUB.MOSTRARIMAGENES;
                PUB.MOSTRARIMAGENES = false;

                personal = GET.GetPersonal("", "", -1);

                List<String> lista = new ArrayList<>();
                lista.add("-- TODOS --");
                for (CPersonal pers : personal) {
                    lista.add(pers.COD_PERSONAL + " - " + pers.DESC_PERSONAL);
                }

                arrayPersonal = new ArrayAdapterString(context, lista);
                spinnerPersonal.setAdapter(arrayPersonal);

                filterPersonal = new CPersonal();
                filterPersonal.COD_PERSONAL = "";

                PUB.MOSTRARIMAGENES = change;
            }
        });
    }

    /**
     * categFiles is static and cleared first, so the -- TODAS -- row is always at index 0, which
     * spinnerNoticias relies on. filterCategFile is reset to "" to match that row.
     */
    void LoadCategoriasNoticias() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                categFiles.clear();
                CCategFiles categAux = new CCategFiles();
                categAux.COD_CATEGORIA = "";
                categAux.DESC_CATEGORIA = "-- TODAS --" + " -";
                categFiles.add(categAux);
                categFiles.addAll(GET.GetCategFiles());

                List<String> lista = new ArrayList<>();
                for (CCategFiles categoria : categFiles) {
                    lista.add(categoria.COD_CATEGORIA + " - " + categoria.DESC_CATEGORIA);
                }

                arrayCategFiles = new ArrayAdapterString(context, lista);
                spinnerNoticias.setAdapter(arrayCategFiles);

                filterCategFile = new CCategFiles();
                filterCategFile.COD_CATEGORIA = "";
            }
        });
    }

    /**
     * Same placeholder pattern as the other helpers; each label here comes from the item's
     * toString, and filterTipoIncidencias is reset to "".
     */
    void LoadTiposIncidencias() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tiposIncidencias.clear();
                CTiposIncidencias incidenAux = new CTiposIncidencias();
                incidenAux.COD_TIPOINCIDENCIA = "";
                incidenAux.DESC_INCIDENCIA = "-- TODAS --" + " -";
                tiposIncidencias.add(incidenAux);
                // The incidence types depend on tipoCTAIncidencia as it is when this runs. During
                // onCreate that is after the ADMINISTRADOR switch sets it for this user.
                tiposIncidencias.addAll(GET.GetTiposIncidencias(tipoCTAIncidencia, PUB.USER.CODIGO));

                List<String> lista = new ArrayList<>();
                for (CTiposIncidencias tipoIncidencia : tiposIncidencias) {
                    lista.add(tipoIncidencia.toString());
                }

                arrayTiposIncidencias = new ArrayAdapterString(context, lista);
                spinnerIncidencias.setAdapter(arrayTiposIncidencias);

                filterTipoIncidencias = new CTiposIncidencias();
                filterTipoIncidencias.COD_TIPOINCIDENCIA = "";
            }
        });
    }

    /**
     * Builds the placeholder plus the types from GET.GetTiposInteres; filtroTipoInteres is not
     * reset here and only changes through spinnerDatosInteres.
     */
    void LoadTiposInteres() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tiposInteres.clear();
                CTiposInteres tipoInteresAux = new CTiposInteres();
                tipoInteresAux.TIPO_INTERES = "";
                tipoInteresAux.DESCRIPCION = "-- TODOS --";
                tiposInteres.add(tipoInteresAux);
                tiposInteres.addAll(GET.GetTiposInteres());

                List<String> lista = new ArrayList<>();
                for (CTiposInteres tipoInteres : tiposInteres) {
                    lista.add(tipoInteres.TIPO_INTERES + " - " + tipoInteres.DESCRIPCION);
                }

                ArrayAdapterString arrayInteres = new ArrayAdapterString(context, lista);
                spinnerDatosInteres.setAdapter(arrayInteres);
            }
        });
    }

    /**
     * Placeholder at index 0 with CODIGO "", which spinnerEmpresas relies on when it reads
     * empresaPanels.get(position); filterEmpresaPanel is reset to match.
     */
    void LoadEmpresas() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                empresaPanels.clear();
                CEmpresaPanel empresaPanel = new CEmpresaPanel();
                empresaPanel.CODIGO = "";
                empresaPanel.NOMBRE = "-- TODAS --" + " -";
                empresaPanels.add(empresaPanel);
                empresaPanels.addAll(GET.GetEmpresasAPP());

                List<String> lista = new ArrayList<>();
                for (CEmpresaPanel empPan : empresaPanels) {
                    lista.add(empPan.CODIGO + " - " + empPan.NOMBRE);
                }

                arrayEmpresas = new ArrayAdapterString(context, lista);
                spinnerEmpresas.setAdapter(arrayEmpresas);

                filterEmpresaPanel = new CEmpresaPanel();
                filterEmpresaPanel.CODIGO = "";
            }
        });
    }

    /**
     * Fetches one page for PUB.TYPEDATA and redraws the list. Each branch follows one pattern: an
     * empty first page clears the static list, a non-empty first page replaces it, later pages
     * append, so page 1 bringing 20 rows after 20 gives 40. A new adapter is set every time, and
     * scrollToPosition at the end restores the position. Called from a background thread the work
     * is posted to the UI thread; from the UI thread it runs inline.
     */
    void LoadData() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Stops any pull-to-refresh indicator before the query.
                swipeRefreshLayout.setRefreshing(false);

                // Stays "" here; the agent code is only sent when Activity_Main.ISAGENTE is true,
                // and then it is PUB.USER.CODIGO.
                String codAgente = "";

                switch (PUB.TYPEDATA) {
                    case DOCUMENTOS:
                    case DOCUMENTOS_ZONA:
                    case DOCUMENTOS_AGENTE:
                    case DOCUMENTOS_POBLACION:
                    case DOCUMENTOS_PROVINCIA:
                    case DOCUMENTOS_DEPENDIENTE:
                    case DOCUMENTOS_REPARTIDOR:
                        // Resets the isInCuenta flags of Activity_Cuenta and Fragment_Cuentas
                        // before the document adapter is built.
                        Activity_Cuenta.isInCuenta = false;
                        Fragment_Cuentas.isInCuenta = false;

                        ArrayList<CDocs> auxDocs = new ArrayList<>();
                        // The seven document types make the same GetDocumentos call and differ
                        // only in which of six positional arguments after filtroArticulo is
                        // filled: agente, poblacion, provincia, dependiente, zona or repartidor.
                        // Exactly one if matches the current type, so auxDocs is set once.
                        if (PUB.TYPEDATA == PUB.ETypeData.DOCUMENTOS)
                            auxDocs = GET.GetDocumentos(serieAlb.NUM_SERIE, "", cuenta, estado, filtroTipoSerie, filtroTipoDocumento, filtroArticulo,
                                                        "", "", "", "", "", "", fechaInicio, fechaFin, serieDesde, serieHasta,
                                                        toSearch.getText().toString(), page);
                        if (PUB.TYPEDATA == PUB.ETypeData.DOCUMENTOS_AGENTE)
                            auxDocs = GET.GetDocumentos(serieAlb.NUM_SERIE, "", cuenta, estado, filtroTipoSerie, filtroTipoDocumento, filtroArticulo,
                                                        agente, "", "", "", "", "", fechaInicio, fechaFin, serieDesde, serieHasta,
                                                        toSearch.getText().toString(), page);
                        if (PUB.TYPEDATA == PUB.ETypeData.DOCUMENTOS_POBLACION)
                            auxDocs = GET.GetDocumentos(serieAlb.NUM_SERIE, "", cuenta, estado, filtroTipoSerie, filtroTipoDocumento, filtroArticulo,
                                                        "", poblacion, "", "", "", "", fechaInicio, fechaFin, serieDesde, serieHasta,
                                                        toSearch.getText().toString(), page);
                        if (PUB.TYPEDATA == PUB.ETypeData.DOCUMENTOS_PROVINCIA)
                            auxDocs = GET.GetDocumentos(serieAlb.NUM_SERIE, "", cuenta, estado, filtroTipoSerie, filtroTipoDocumento, filtroArticulo,
                                                        "", "", provincia, "", "", "", fechaInicio, fechaFin, serieDesde, serieHasta,
                                                        toSearch.getText().toString(), page);
                        if (PUB.TYPEDATA == PUB.ETypeData.DOCUMENTOS_DEPENDIENTE)
                            auxDocs = GET.GetDocumentos(serieAlb.NUM_SERIE, "", cuenta, estado, filtroTipoSerie, filtroTipoDocumento, filtroArticulo,
                                                        "", "", "", dependiente, "", "", fechaInicio, fechaFin, serieDesde, serieHasta,
                                                        toSearch.getText().toString(), page);
                        if (PUB.TYPEDATA == PUB.ETypeData.DOCUMENTOS_ZONA)
                            auxDocs = GET.GetDocumentos(serieAlb.NUM_SERIE, "", cuenta, estado, filtroTipoSerie, filtroTipoDocumento, filtroArticulo,
                                                        "", "", "", "", zona, "", fechaInicio, fechaFin, serieDesde, serieHasta,
                                                        toSearch.getText().toString(), page);
                        if (PUB.TYPEDATA == PUB.ETypeData.DOCUMENTOS_REPARTIDOR)
                            auxDocs = GET.GetDocumentos(serieAlb.NUM_SERIE, "", cuenta, estado, filtroTipoSerie, filtroTipoDocumento, filtroArticulo,
                                                        "", "", "", "", "", repartidor, fechaInicio, fechaFin, serieDesde, serieHasta,
                                                        toSearch.getText().toString(), page);

                        // An empty first page clears the existing list in place instead of
                        // pointing the field at the new empty one.
                        if (auxDocs.size() == 0 && page == 0)
                            documentos.clear();
                        else if (page == 0)
                            documentos = auxDocs;
                        else
                            documentos.addAll(auxDocs);

                        recyclerDocs = new RecyclerDocs(context, documentos, false);
                        recyclerView.setAdapter(recyclerDocs);
                        // The empty-state text and the swipe layout are never shown together, so
                        // pull-to-refresh is unavailable while nothing is listed.
                        if (documentos.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case FACTURAS:
                        ArrayList<CFacturas> auxFacturas = new ArrayList<>();
                        // Type and number both come from serieFac, the series chosen in
                        // spinnerSeries.
                        auxFacturas = GET.GetFacturas(serieFac.TIPO_FACTURA, serieFac.NUM_SERIE, "", cuenta, estado,
                                                      Activity_Main.ISAGENTE ? PUB.USER.CODIGO : codAgente, fechaInicio, fechaFin,
                                                      toSearch.getText().toString(), page);

                        if (auxFacturas.size() == 0 && page == 0)
                            facturas.clear();
                        else if (page == 0)
                            facturas = auxFacturas;
                        else
                            facturas.addAll(auxFacturas);

                        Fragment_Cuentas.isInCuenta = false;

                        recyclerFacturas = new RecyclerFacturas(context, facturas, false);
                        recyclerView.setAdapter(recyclerFacturas);
                        if (facturas.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case LINEAS:
                        ArrayList<CLineas> auxLineas = new ArrayList<>();
                        // Static flag read by RecyclerLineas, set before the adapter is built.
                        RecyclerLineas.ISINDOCUMENTO = false;
                        auxLineas = GET.GetLineas(serieAlb.NUM_SERIE, "", "", cuenta, Activity_Main.ISAGENTE ? PUB.USER.CODIGO : codAgente, codArticulo,
                                fechaInicio, fechaFin, toSearch.getText().toString(), page);

                        if (auxLineas.size() == 0 && page == 0)
                            lineas.clear();
                        else if (page == 0)
                            lineas = auxLineas;
                        else
                            lineas.addAll(auxLineas);

                        recyclerLineas = new RecyclerLineas(context, lineas, false);
                        recyclerView.setAdapter(recyclerLineas);
                        if (lineas.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case RECIBOS:
                        ArrayList<CRecibos> auxRecibos = new ArrayList<>();
                        auxRecibos = GET.GetRecibos(tipoRecibo, serieFac.NUM_SERIE, "", "", "", "", cuenta, estadoRecibo,
                                                    "", Activity_Main.ISAGENTE ? PUB.USER.CODIGO : codAgente, fechaInicio, fechaFin,
                                                    toSearch.getText().toString(), page);

                        if (auxRecibos.size() == 0 && page == 0)
                            recibos.clear();
                        else if (page == 0)
                            recibos = auxRecibos;
                        else
                            recibos.addAll(auxRecibos);

                        Fragment_Cuentas.isInCuenta = false;

                        recyclerRecibos = new RecyclerRecibos(context, recibos, false);
                        recyclerView.setAdapter(recyclerRecibos);
                        if (recibos.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case CLIENTES:
                    case ACREEDORES:
                    case PROVEEDORES:
                        ArrayList<CCuentas> auxClientes = new ArrayList<>();

                        // tipoCTA is overwritten from the list type here, so the shared static
                        // follows the last account list loaded.
                        if (PUB.TYPEDATA == PUB.ETypeData.CLIENTES)
                            tipoCTA = "C";
                        if (PUB.TYPEDATA == PUB.ETypeData.PROVEEDORES)
                            tipoCTA = "P";
                        if (PUB.TYPEDATA == PUB.ETypeData.ACREEDORES)
                            tipoCTA = "A";

                        auxClientes = GET.GetCuentas(tipoCTA, "", Activity_Main.ISAGENTE ? PUB.USER.CODIGO : codAgente, "", toSearch.getText().toString(), page);

                        if (auxClientes.size() == 0 && page == 0)
                            cuentas.clear();
                        else if (page == 0)
                            cuentas = auxClientes;
                        else
                            cuentas.addAll(auxClientes);

                        // Passing this activity routes row taps to onCuentaClickListener.
                        recyclerCuentas = new RecyclerCuentas(context, cuentas, Activity_Recycler.this);
                        recyclerView.setAdapter(recyclerCuentas);
                        if (cuentas.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case EMPRESAS:
                        // This list is read through PUB.URL_MAIS instead of the current
                        // PUB.URL_CNX; the global is swapped only for this call and restored right
                        // after. It is fetched whole, without page or search text.
                        String urlAux = PUB.URL_CNX;
                        PUB.URL_CNX = PUB.URL_MAIS;
                        empresas = GET.GetEmpresasAPP();
                        PUB.URL_CNX = urlAux;

                        // Drops from Activity_Login.empresas every chosen company that the fetched
                        // list no longer contains. The missing ones are collected first and
                        // removed afterwards, so the list is not changed while the loop walks it.
                        ArrayList<CEmpresaPanel> empresasAux = new ArrayList<>();
                        for (int i=0; i<Activity_Login.empresas.size(); i++) {
                            boolean encontrado = false;
                            for (int j=0; j<empresas.size(); j++) {
                                if (Activity_Login.empresas.get(i).CODIGO.equals(empresas.get(j).CODIGO)) {
                                    encontrado = true;
                                    break;
                                }
                            }
                            if (!encontrado)
                                empresasAux.add(Activity_Login.empresas.get(i));
                        }
                        for (CEmpresaPanel emp : empresasAux) {
                            Activity_Login.empresas.remove(emp);
                        }

                        recyclerEmpresas = new RecyclerEmpresas(context, empresas, new OnEmpresaClickListener() {
                            @Override
                            public void onEmpresaClickListener(CEmpresaPanel emp) {
                                // A tap toggles MARCADA. Unmarking removes the matching entry from
                                // Activity_Login.empresas; marking adds a new CEmpresaPanel with
                                // the company's data and image but empty USUARIO, PASSWORD and
                                // EMP_ELEGIDA. The chosen set is saved after either change.
                                emp.MARCADA = !emp.MARCADA;
                                recyclerEmpresas.notifyDataSetChanged();

                                if (!emp.MARCADA) {
                                    int index = 0;
                                    for (int i=0; i<Activity_Login.empresas.size(); i++) {
                                        if (Activity_Login.empresas.get(i).CODIGO.equals(emp.CODIGO)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    Activity_Login.empresas.remove(index);
                                } else {
                                    CEmpresaPanel empresaAux = new CEmpresaPanel(false, false, emp.CODIGO, emp.NOMBRE, emp.LOCALIDAD, emp.ENLACE, emp.LICENCIA, emp.PASS_EMP);
                                    empresaAux.IMAGEN = emp.IMAGEN;
                                    empresaAux.USUARIO = "";
                                    empresaAux.PASSWORD = "";
                                    empresaAux.EMP_ELEGIDA = "";

                                    Activity_Login.empresas.add(empresaAux);
                                }
                                PUB.SaveEmpresasElegidas(context);
                            }
                        });
                        recyclerView.setAdapter(recyclerEmpresas);
                        if (empresas.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);

                            // Sets SHOW on every fetched company and MARCADA on those already in
                            // Activity_Login.empresas, on the same objects the adapter was given.
                            for (CEmpresaPanel emp : empresas) {
                                emp.SHOW = true;
                                for (CEmpresaPanel empEleg : Activity_Login.empresas) {
                                    if (emp.CODIGO.equals(empEleg.CODIGO)) {
                                        emp.MARCADA = true;
                                        break;
                                    }
                                }
                            }
                        }
                        break;

                    case PERSONAL:
                        ArrayList<CPersonal> auxPersonal = new ArrayList<>();
                        auxPersonal = GET.GetPersonal("", toSearch.getText().toString(), page);

                        if (auxPersonal.size() == 0 && page == 0)
                            personal.clear();
                        else if (page == 0)
                            personal = auxPersonal;
                        else
                            personal.addAll(auxPersonal);

                        recyclerPersonal = new RecyclerPersonal(context, personal);
                        recyclerView.setAdapter(recyclerPersonal);
                        if (personal.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case FIFO:
                        ArrayList<CFIFO> auxFIFO = new ArrayList<>();
                        // Static flag read by RecyclerFIFO, set before the query and the adapter.
                        RecyclerFIFO.isFromMain = true;
                        auxFIFO = GET.GetFIFO("", "", "", "", "", false, toSearch.getText().toString(), page);

                        if (auxFIFO.size() == 0 && page == 0)
                            fifo.clear();
                        else if (page == 0)
                            fifo = auxFIFO;
                        else
                            fifo.addAll(auxFIFO);

                        recyclerFIFO = new RecyclerFIFO(context, fifo, false);
                        recyclerView.setAdapter(recyclerFIFO);
                        if (fifo.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case FAMILIAS:
                        ArrayList<CFamilias> auxFamilias = new ArrayList<>();
                        auxFamilias = GET.GetFamilias("", toSearch.getText().toString(), page);

                        if (auxFamilias.size() == 0 && page == 0)
                            familias.clear();
                        else if (page == 0)
                            familias = auxFamilias;
                        else
                            familias.addAll(auxFamilias);

                        recyclerFamilia = new RecyclerFamilia(context, familias, Activity_Recycler.this);
                        recyclerView.setAdapter(recyclerFamilia);
                        if (familias.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MARCAS:
                        ArrayList<CMarcas> auxMarcas = new ArrayList<>();
                        auxMarcas = GET.GetMarcas("", toSearch.getText().toString(), page);

                        if (auxMarcas.size() == 0 && page == 0)
                            marcas.clear();
                        else if (page == 0)
                            marcas = auxMarcas;
                        else
                            marcas.addAll(auxMarcas);

                        recyclerMarca = new RecyclerMarca(context, marcas, Activity_Recycler.this);
                        recyclerView.setAdapter(recyclerMarca);
                        if (marcas.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case GAMAS:
                        ArrayList<CGamas> auxGamas = new ArrayList<>();
                        auxGamas = GET.GetGamas("", toSearch.getText().toString(), page);

                        if (auxGamas.size() == 0 && page == 0)
                            gamas.clear();
                        else if (page == 0)
                            gamas = auxGamas;
                        else
                            gamas.addAll(auxGamas);

                        recyclerGama = new RecyclerGama(context, gamas, Activity_Recycler.this);
                        recyclerView.setAdapter(recyclerGama);
                        if (gamas.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case SERIES_ARTICULOS:
                        ArrayList<CSeries> auxSeries = new ArrayList<>();
                        auxSeries = GET.GetSeries("", toSearch.getText().toString(), page);

                        if (auxSeries.size() == 0 && page == 0)
                            series.clear();
                        else if (page == 0)
                            series = auxSeries;
                        else
                            series.addAll(auxSeries);

                        recyclerSerie = new RecyclerSerie(context, series, Activity_Recycler.this);
                        recyclerView.setAdapter(recyclerSerie);
                        if (series.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case ESTADOS:
                        ArrayList<CEstados> auxEstados = new ArrayList<>();
                        auxEstados = GET.GetEstadosArticulos("", toSearch.getText().toString(), page);

                        if (auxEstados.size() == 0 && page == 0)
                            estados.clear();
                        else if (page == 0)
                            estados = auxEstados;
                        else
                            estados.addAll(auxEstados);

                        recyclerEstados = new RecyclerEstados(context, estados, Activity_Recycler.this);
                        recyclerView.setAdapter(recyclerEstados);
                        if (estados.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case PROMOCIONES:
                        ArrayList<CPromociones> auxPromociones = new ArrayList<>();
                        auxPromociones = GET.GetPromociones(toSearch.getText().toString(), page);

                        if (auxPromociones.size() == 0 && page == 0)
                            promociones.clear();
                        else if (page == 0)
                            promociones = auxPromociones;
                        else
                            promociones.addAll(auxPromociones);

                        recyclerPromociones = new RecyclerPromociones(context, promociones);
                        recyclerView.setAdapter(recyclerPromociones);
                        if (promociones.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case UBICACIONES:
                        ArrayList<CUbicaciones> auxUbicaciones = new ArrayList<>();
                        auxUbicaciones = GET.GetUbicaciones(toSearch.getText().toString(), page);

                        if (auxUbicaciones.size() == 0 && page == 0)
                            ubicaciones.clear();
                        else if (page == 0)
                            ubicaciones = auxUbicaciones;
                        else
                            ubicaciones.addAll(auxUbicaciones);

                        recyclerUbicaciones = new RecyclerUbicaciones(context, ubicaciones, Activity_Recycler.this);
                        recyclerView.setAdapter(recyclerUbicaciones);
                        if (ubicaciones.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case FORMATOARTICULO:
                        ArrayList<CFormatoArticulo> auxFormatoArticulos = new ArrayList<>();
                        auxFormatoArticulos = GET.GetFormatoArticulos(toSearch.getText().toString(), page);

                        if (auxFormatoArticulos.size() == 0 && page == 0)
                            formatoArticulos.clear();
                        else if (page == 0)
                            formatoArticulos = auxFormatoArticulos;
                        else
                            formatoArticulos.addAll(auxFormatoArticulos);

                        recyclerFormatosArticulos = new RecyclerFormatosArticulos(context, formatoArticulos, Activity_Recycler.this);
                        recyclerView.setAdapter(recyclerFormatosArticulos);
                        if (formatoArticulos.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case PANELES:
                        ArrayList<CPaneles> auxPaneles = new ArrayList<>();
                        auxPaneles = GET.GetPaneles(filterPanel, toSearch.getText().toString(), page);

                        if (auxPaneles.size() == 0 && page == 0)
                            paneles.clear();
                        else if (page == 0)
                            paneles = auxPaneles;
                        else
                            paneles.addAll(auxPaneles);

                        recyclerPaneles = new RecyclerPaneles(context, paneles, Activity_Recycler.this);
                        recyclerView.setAdapter(recyclerPaneles);
                        if (paneles.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case USUARIOS:
                        ArrayList<CUsuarios> auxUsuarios = new ArrayList<>();
                        auxUsuarios = GET.GetUsuarios(toSearch.getText().toString(), page);

                        if (auxUsuarios.size() == 0 && page == 0)
                            usuarios.clear();
                        else if (page == 0)
                            usuarios = auxUsuarios;
                        else
                            usuarios.addAll(auxUsuarios);

                        recyclerUsuarios = new RecyclerUsuarios(context, usuarios);
                        recyclerView.setAdapter(recyclerUsuarios);
                        if (usuarios.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case BANCOSPROPIOS:
                        ArrayList<CBancosPropios> auxBancos = new ArrayList<>();
                        auxBancos = GET.GetBancosPropios(toSearch.getText().toString(), page);

                        if (auxBancos.size() == 0 && page == 0)
                            bancos.clear();
                        else if (page == 0)
                            bancos = auxBancos;
                        else
                            bancos.addAll(auxBancos);

                        recyclerBanco = new RecyclerBanco(context, bancos);
                        recyclerView.setAdapter(recyclerBanco);
                        if (bancos.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case CONTABILIDAD:
                        ArrayList<CPlanContable> auxContables = new ArrayList<>();
                        // filtroNiveles is the comma list built by SetNiveles, "" when no switch
                        // is on.
                        auxContables = GET.GetPlanContable(filtroNiveles, "", toSearch.getText().toString(), page);

                        if (auxContables.size() == 0 && page == 0)
                            planContable.clear();
                        else if (page == 0)
                            planContable = auxContables;
                        else
                            planContable.addAll(auxContables);

                        recyclerPlanContable = new RecyclerPlanContable(context, planContable);
                        recyclerView.setAdapter(recyclerPlanContable);
                        if (planContable.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case ALMACENARTICULO:
                        ArrayList<CAlmacenArticulo> auxAlmacenArticulo = new ArrayList<>();
                        // almacen is the first warehouse until spinnerAlmacenes reports another.
                        auxAlmacenArticulo = GET.GetAlmacenArticulo(almacen.COD_ALMACEN, "", toSearch.getText().toString(), page);

                        if (auxAlmacenArticulo.size() == 0 && page == 0)
                            almacenArticulos.clear();
                        else if (page == 0)
                            almacenArticulos = auxAlmacenArticulo;
                        else
                            almacenArticulos.addAll(auxAlmacenArticulo);

                        recyclerAlmacenArticulo = new RecyclerAlmacenArticulo(context, almacenArticulos);
                        recyclerView.setAdapter(recyclerAlmacenArticulo);
                        if (almacenArticulos.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case LIQUIDACIONES:
                        ArrayList<CLiquidaciones> auxLiquidaciones = new ArrayList<>();
                        auxLiquidaciones = GET.GetLiquidaciones(tipoRemesa, fechaInicio, fechaFin, toSearch.getText().toString(), page);

                        if (auxLiquidaciones.size() == 0 && page == 0)
                            liquidaciones.clear();
                        else if (page == 0)
                            liquidaciones = auxLiquidaciones;
                        else
                            liquidaciones.addAll(auxLiquidaciones);

                        recyclerLiquidaciones = new RecyclerLiquidaciones(context, liquidaciones);
                        recyclerView.setAdapter(recyclerLiquidaciones);
                        if (liquidaciones.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case HORARIO:
                        ArrayList<CHorario> auxHorarios = new ArrayList<>();
                        String cod = "";
                        // With no staff member chosen and PUB.COD_PERSONAL set, the schedule is
                        // fixed to that code and both the staff filter and its toggle are hidden,
                        // so it cannot be changed from here.
                        if (filterPersonal.COD_PERSONAL.isEmpty() && !PUB.COD_PERSONAL.isEmpty()) {
                            cod = PUB.COD_PERSONAL;
                            hideFilter.setVisibility(View.GONE);
                            linearPersonal.setVisibility(View.GONE);
                        } else
                            cod = filterPersonal.COD_PERSONAL;

                        auxHorarios = GET.GetHorario(cod, toSearch.getText().toString(), page);

                        if (auxHorarios.size() == 0 && page == 0)
                            horarios.clear();
                        else if (page == 0)
                            horarios = auxHorarios;
                        else
                            horarios.addAll(auxHorarios);

                        recyclerHorarios = new RecyclerHorarios(context, horarios);
                        recyclerView.setAdapter(recyclerHorarios);
                        if (horarios.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case ARTICULOS:
                        ArrayList<CArticulos> auxArticulos = new ArrayList<>();
                        auxArticulos = GET.GetListArts(toSearch.getText().toString(), page);

                        if (auxArticulos.size() == 0 && page == 0)
                            articulos.clear();
                        else if (page == 0)
                            articulos = auxArticulos;
                        else
                            articulos.addAll(auxArticulos);

                        recyclerArticulos = new RecyclerArticulos(context, articulos, Activity_Recycler.this, false);
                        recyclerView.setAdapter(recyclerArticulos);
                        if (articulos.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case PLANNING:
                        ArrayList<CPlanning> auxPlanning = new ArrayList<>();
                        // Planning is always filtered by the current PUB.USER.USUARIO plus the
                        // realizada choice.
                        auxPlanning = GET.GetPlanning(PUB.USER.USUARIO, realizada, toSearch.getText().toString(), page);

                        if (auxPlanning.size() == 0 && page == 0)
                            plannings.clear();
                        else if (page == 0)
                            plannings = auxPlanning;
                        else
                            plannings.addAll(auxPlanning);

                        recyclerPlanning = new RecyclerPlanning(context, plannings);
                        recyclerView.setAdapter(recyclerPlanning);
                        if (plannings.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case LOGS:
                        ArrayList<CLogs> auxLogs = new ArrayList<>();
                        auxLogs = GET.GetLogs(codLogs, fechaInicio, fechaFin, toSearch.getText().toString(), page);

                        if (auxLogs.size() == 0 && page == 0)
                            logs.clear();
                        else if (page == 0)
                            logs = auxLogs;
                        else
                            logs.addAll(auxLogs);

                        recyclerLogs = new RecyclerLogs(context, logs);
                        recyclerView.setAdapter(recyclerLogs);
                        if (logs.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case NOTICIAS:
                        ArrayList<CNoticia> auxNoticias = new ArrayList<>();
                        auxNoticias = GET.GetNoticias(filterCategFile.COD_CATEGORIA, "", toSearch.getText().toString(), page);

                        if (auxNoticias.size() == 0 && page == 0)
                            noticias.clear();
                        else if (page == 0)
                            noticias = auxNoticias;
                        else
                            noticias.addAll(auxNoticias);

                        recyclerNoticias = new RecyclerNoticias(context, noticias);
                        recyclerView.setAdapter(recyclerNoticias);
                        if (noticias.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case ALTAS:
                        ArrayList<CAltas> auxAltas = new ArrayList<>();
                        // "" from the -- TODAS -- row lists sign-ups for every company.
                        auxAltas = GET.GetAltas(filterEmpresaPanel.CODIGO, toSearch.getText().toString(), page);

                        if (auxAltas.size() == 0 && page == 0)
                            altas.clear();
                        else if (page == 0)
                            altas = auxAltas;
                        else
                            altas.addAll(auxAltas);

                        // The listener is this activity, so row taps open the lock, unlock or
                        // delete dialog in onAccesoClickListener.
                        recyclerAltas = new RecyclerAltas(context, altas, Activity_Recycler.this);
                        recyclerView.setAdapter(recyclerAltas);
                        if (altas.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case INCIDENCIAS:
                        ArrayList<CIncidencias> auxIncidencias = new ArrayList<>();
                        // Sends the current user's ADMINISTRADOR and CODIGO with tipoCTAIncidencia
                        // and the chosen incidence type.
                        auxIncidencias = GET.GetIncidencias(PUB.USER.ADMINISTRADOR, tipoCTAIncidencia, PUB.USER.CODIGO,
                                                            filterTipoIncidencias.COD_TIPOINCIDENCIA, toSearch.getText().toString(), page);

                        if (auxIncidencias.size() == 0 && page == 0)
                            incidencias.clear();
                        else if (page == 0)
                            incidencias = auxIncidencias;
                        else
                            incidencias.addAll(auxIncidencias);

                        recyclerIncidencias = new RecyclerIncidencias(context, incidencias, false);
                        recyclerView.setAdapter(recyclerIncidencias);
                        if (incidencias.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case TRASPASOS:
                        ArrayList<CTrasAlmacenes> auxTrasAlmacenes = new ArrayList<>();
                        // Origin and destination are "" until a traspaso spinner reports a
                        // warehouse.
                        auxTrasAlmacenes = GET.GetTrasAlmacenes(traspasoOrigen, traspasoDestino, filtroArticulo, toSearch.getText().toString(), page);

                        if (auxTrasAlmacenes.size() == 0 && page == 0)
                            trasAlmacenes.clear();
                        else if (page == 0)
                            trasAlmacenes = auxTrasAlmacenes;
                        else
                            trasAlmacenes.addAll(auxTrasAlmacenes);

                        recyclerTrasAlmacen = new RecyclerTrasAlmacen(context, trasAlmacenes);
                        recyclerView.setAdapter(recyclerTrasAlmacen);
                        if (trasAlmacenes.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case INVENTARIOS:
                        ArrayList<CInventarios> auxInventarios = new ArrayList<>();
                        auxInventarios = GET.GetInventarios(almacen.COD_ALMACEN, filtroArticulo, toSearch.getText().toString(), page);

                        if (auxInventarios.size() == 0 && page == 0)
                            inventarios.clear();
                        else if (page == 0)
                            inventarios = auxInventarios;
                        else
                            inventarios.addAll(auxInventarios);

                        recyclerInventario = new RecyclerInventario(context, inventarios);
                        recyclerView.setAdapter(recyclerInventario);
                        if (inventarios.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case INTERES:
                        ArrayList<CDatosInteres> auxDatosInteres = new ArrayList<>();
                        auxDatosInteres = GET.GetDatosInteres(filtroTipoInteres, "", "", toSearch.getText().toString(), page);

                        if (auxDatosInteres.size() == 0 && page == 0)
                            datosInteres.clear();
                        else if (page == 0)
                            datosInteres = auxDatosInteres;
                        else
                            datosInteres.addAll(auxDatosInteres);

                        // Static flag read by RecyclerDatosInteres, set before the adapter is
                        // built.
                        RecyclerDatosInteres.isFromCTA = false;
                        recyclerDatosInteres = new RecyclerDatosInteres(context, datosInteres, false);
                        recyclerView.setAdapter(recyclerDatosInteres);
                        if (datosInteres.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case AGRUPACIONES:
                        ArrayList<CAgrupaciones> auxAgrupaciones = new ArrayList<>();
                        // tipoCTA is the value last set by spinnerLineasTipoCTA or by an account
                        // list load.
                        auxAgrupaciones = GET.GetAgrupaciones(tipoCTA, "", toSearch.getText().toString(), page);

                        if (auxAgrupaciones.size() == 0 && page == 0)
                            agrupaciones.clear();
                        else if (page == 0)
                            agrupaciones = auxAgrupaciones;
                        else
                            agrupaciones.addAll(auxAgrupaciones);

                        recyclerAgrupaciones = new RecyclerAgrupacion(context, agrupaciones, false);
                        recyclerView.setAdapter(recyclerAgrupaciones);
                        if (agrupaciones.size() == 0) {
                            noRegistros.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noRegistros.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case HISTORICO:
                        // This type lists nothing: the first load returns RESULT_OK to the caller
                        // and closes the activity.
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                // Runs after every branch, going to the row saved by the scroll listener, or to
                // the top after a filter change.
                recyclerView.scrollToPosition(scrollPosition);
            }
        });
    }

    /**
     * Shows or hides cardFilters and flips the arrow icon to match; taps on hideFilter and
     * onBackPressed both come here.
     */
    void ShowFilter() {
        if (isShowFilter) {
            cardFilters.setVisibility(View.GONE);
            hideFilter.setImageResource(R.drawable.ic_arrow_down);
        } else {
            cardFilters.setVisibility(View.VISIBLE);
            hideFilter.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowFilter = !isShowFilter;
    }

    /**
     * Rebuilds filtroNiveles from all ten flags, numbering from 1: with chC1 and chC3 on, indices
     * 0 and 2 give "1,3", and with none on the result is "". The trailing comma is cut after the
     * join. Then reloads from page 0 unless PUB.BUSCARPORLUPA is set.
     */
    void SetNiveles(int nivel, boolean checked) {
        niveles[nivel] = checked;

        List<String> niv = new ArrayList<>();
        for (int i=0; i<niveles.length; i++) {
            if (niveles[i])
                niv.add(String.valueOf(i+1));
        }
        filtroNiveles = "";
        for (String str : niv) {
            filtroNiveles += str + ",";
        }
        if (!filtroNiveles.isEmpty())
            filtroNiveles = filtroNiveles.substring(0, filtroNiveles.length() - 1);

        page = 0;
        scrollPosition = 0;
        if (!PUB.BUSCARPORLUPA)
            LoadData();
    }

    /**
     * Opens a date picker for the start date when isDesde is true, otherwise the end date. It
     * starts on the date already in the box, parsed by PUB.StringToCalendar with a midnight time
     * added, or on today's date from c when the box is empty. Months stay 0-based, as
     * DatePickerDialog expects.
     */
    void ObtenerFecha(final boolean isDesde) {
        String texto = "";
        if (isDesde)
            texto = edFechaInicio.getText().toString();
        else
            texto = edFechaFin.getText().toString();
        if (!texto.isEmpty()) {
            Calendar calendar = PUB.StringToCalendar(texto + " 00:00:00", false, true);
            anio = calendar.get(Calendar.YEAR);
            mes = calendar.get(Calendar.MONTH);
            dia = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            mes = c.get(Calendar.MONTH);
            dia = c.get(Calendar.DAY_OF_MONTH);
            anio = c.get(Calendar.YEAR);
        }

        DatePickerDialog recogerFecha = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, so 1 is added, and day and month get a leading
                // zero: day 5 with month 2 gives "05" and "03". The box shows day/month/year,
                // while the stored filter is year/month/day.
                final int mesActual = month + 1;
                String diaFormateado;
                String mesFormateado;
                if (dayOfMonth < 10)
                    diaFormateado = "0" + dayOfMonth;
                else
                    diaFormateado = String.valueOf(dayOfMonth);
                if (mesActual < 10)
                    mesFormateado = "0" + mesActual;
                else
                    mesFormateado = String.valueOf(mesActual);

                if (isDesde) {
                    edFechaInicio.setText(diaFormateado + "/" + mesFormateado + "/" + year);
                    fechaInicio = year + "/" + mesFormateado + "/" + diaFormateado;
                } else {
                    edFechaFin.setText(diaFormateado + "/" + mesFormateado + "/" + year);
                    fechaFin = year + "/" + mesFormateado + "/" + diaFormateado;
                }
                page = 0;
                scrollPosition = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadData();
            }
        }, anio, mes, dia);

        //CUANDO SE CANCELE, SE LIMPIA EL EDITTEXT
        recogerFecha.setOnCancelListener(new DatePickerDialog.OnCancelListener() {
            // The static date field is cleared along with the box, but nothing reloads here; the
            // next load runs without that date.
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isDesde) {
                    edFechaInicio.setText("");
                    fechaInicio = "";
                } else {
                    edFechaFin.setText("");
                    fechaFin = "";
                }
            }
        });

        recogerFecha.show();
    }

    /**
     * In browse mode opens VPCuentas at the row's index in the static cuentas list, which is -1
     * for a row not in it. In picking mode returns COD_CLI, NOMBRE and TARIFA to the caller and
     * finishes, which is how searchLineasCTA gets its account.
     */
    @Override
    public void onCuentaClickListener(CCuentas CCuentas) {
        if (PUB.IS_SELECTABLE_RECYCLER) {
            Intent intent = new Intent(this, VPCuentas.class);
            // context is the application context, and starting an activity from a context that is
            // not an activity requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INDEX", cuentas.indexOf(CCuentas));
            context.startActivity(intent);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("COD_CLI",CCuentas.COD_CLI);
            returnIntent.putExtra("NOMBRE",CCuentas.NOMBRE);
            returnIntent.putExtra("TARIFA",CCuentas.TARIFA);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Same two modes as onCuentaClickListener: a VPArticulos pager over the static articulos list,
     * or COD_ARTICULO returned to the caller.
     */
    @Override
    public void onArticuloClickListener(CArticulos CArticulos) {
        if (PUB.IS_SELECTABLE_RECYCLER) {
            Intent intent = new Intent(this, VPArticulos.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INDEX", articulos.indexOf(CArticulos));
            context.startActivity(intent);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("COD_ARTICULO",CArticulos.COD_ARTICULO);
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
    }

    /**
     * Same two modes: a VPFamilias pager over familias, or COD_FAMILIA returned to the caller.
     */
    @Override
    public void onFamiliaClickListener(CFamilias CFamilias) {
        if (PUB.IS_SELECTABLE_RECYCLER) {
            Intent intent = new Intent(this, VPFamilias.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INDEX", familias.indexOf(CFamilias));
            context.startActivity(intent);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("COD_FAMILIA",CFamilias.COD_FAMILIA);
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
    }

    /**
     * Same two modes: a VPGamas pager over gamas, or COD_GAMA returned to the caller.
     */
    @Override
    public void onGamaClickListener(CGamas CGamas) {
        if (PUB.IS_SELECTABLE_RECYCLER) {
            Intent intent = new Intent(this, VPGamas.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INDEX", gamas.indexOf(CGamas));
            context.startActivity(intent);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("COD_GAMA",CGamas.COD_GAMA);
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
    }

    /**
     * Same two modes: a VPSeries pager over series, or COD_SERIE returned to the caller.
     */
    @Override
    public void onSerieClickListener(CSeries CSeries) {
        if (PUB.IS_SELECTABLE_RECYCLER) {
            Intent intent = new Intent(this, VPSeries.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INDEX", series.indexOf(CSeries));
            context.startActivity(intent);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("COD_SERIE",CSeries.COD_SERIE);
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
    }

    /**
     * Same two modes: a VPEstados pager over estados, or COD_ESTADO returned to the caller.
     */
    @Override
    public void onEstadoClickListener(CEstados CEstados) {
        if (PUB.IS_SELECTABLE_RECYCLER) {
            Intent intent = new Intent(this, VPEstados.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INDEX", estados.indexOf(CEstados));
            context.startActivity(intent);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("COD_ESTADO",CEstados.COD_ESTADO);
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
    }

    /**
     * Same two modes: a VPMarcas pager over marcas, or COD_MARCA returned to the caller.
     */
    @Override
    public void onMarcaClickListener(CMarcas CMarcas) {
        if (PUB.IS_SELECTABLE_RECYCLER) {
            Intent intent = new Intent(this, VPMarcas.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INDEX", marcas.indexOf(CMarcas));
            context.startActivity(intent);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("COD_MARCA",CMarcas.COD_MARCA);
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
    }

    /**
     * Always picking: returns the warehouse and location codes and finishes, whatever
     * PUB.IS_SELECTABLE_RECYCLER holds.
     */
    @Override
    public void onUbicacionClickListener(CUbicaciones CUbicaciones) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("COD_ALMACEN", CUbicaciones.COD_ALMACEN);
        returnIntent.putExtra("COD_UBICACION", CUbicaciones.COD_UBICACION);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    /**
     * Always picking: returns FORMATO and finishes.
     */
    @Override
    public void onFormatoArticuloClickListener(CFormatoArticulo CFormatoArticulo) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("FORMATO", CFormatoArticulo.FORMATO);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    /**
     * ACCESO "S" offers to lock and sends "1"; any other value offers to unlock and sends "0".
     * Accept calls GET.SetLockUnlockUser; the neutral button deletes through GET.SetDeleteUser
     * with no second confirmation. Both report the outcome in a Snackbar and reload from page 0.
     */
    @Override
    public void onAccesoClickListener(final CAltas CAltas) {
        String blq = "";
        String mensaje = "";
        if (CAltas.ACCESO.equals("S")) {
            blq = "1";
            mensaje = "¿Desea bloquear este id?";
        } else {
            mensaje = "¿Desea desbloquear este id?";
            blq = "0";
        }

        final String finalBlq = blq;
        AlertDialog.Builder alertDialogBuilder;
        if (PUB.THEMEDARK)
            alertDialogBuilder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(this, R.style.DialogAPP));
        else
            alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle(R.string.informacion)
                .setMessage(mensaje)
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Boolean.valueOf(String) is true only for "true", in any letter
                                // case, so any other reply shows Error.
                                Boolean hecho = Boolean.valueOf(GET.SetLockUnlockUser(CAltas.COD_EMPRESA, CAltas.USUARIO, CAltas.ID, finalBlq));
                                if (hecho) {
                                    Snackbar.make(recyclerView, "Usuario modificado", Snackbar.LENGTH_LONG).show();
                                } else
                                    Snackbar.make(recyclerView, "Error", Snackbar.LENGTH_LONG).show();

                                page = 0;
                                scrollPosition = 0;
                                LoadData();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.borrar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Boolean hecho = Boolean.valueOf(GET.SetDeleteUser(CAltas.COD_EMPRESA, CAltas.USUARIO, CAltas.ID));
                        if (hecho) {
                            Snackbar.make(recyclerView, "Usuario borrado", Snackbar.LENGTH_LONG).show();
                        } else
                            Snackbar.make(recyclerView, "Error", Snackbar.LENGTH_LONG).show();

                        page = 0;
                        scrollPosition = 0;
                        LoadData();
                    }
                })
                .show();
    }

    /**
     * Always picking: returns COD_PANEL and finishes.
     */
    @Override
    public void onPanelClickListener(CPaneles CPaneles) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("COD_PANEL", CPaneles.COD_PANEL);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
