/*
 * Runs a sales screen that builds either an order in carrito or, when the static ISINTPV flag is
 * false, a stock count in inventario. The articles come from groupings, text search, barcode or an
 * account's purchase history. Grouping tiles and buttons start picker activities. onActivityResult
 * stores the chosen code in a sel* field, sets _selected and calls the matching Load* method,
 * which asks GET for page pageArticulos and binds the result to the article grid. Tapping an
 * article opens a quantity dialog, and an accepted line is appended to the static list, which
 * LoadCarrito rebinds and CheckImp totals. The lists and the account fields are static, so they
 * outlive the activity instance. Sending an order goes through a signature screen whose FIRMADO
 * result may email a summary or offer undo; sending a count posts inventario at once.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Adapters.ArrayAdapterString;
import com.ixrarix.mais.Adapters.ItemPanelAdapter;
import com.ixrarix.mais.Adapters.RecyclerCarrito;
import com.ixrarix.mais.Adapters.RecyclerFIFO;
import com.ixrarix.mais.Adapters.RecyclerItemTPV;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.CCarrito;
import com.ixrarix.mais.Classes.CItemPanel;
import com.ixrarix.mais.Classes.CPaneles;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.GMailSender;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.Interfaces.OnCarritoClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as the click listener for both adapters it builds. RecyclerItemTPV reports article taps to
 * onArticuloClickListener, and RecyclerCarrito reports line buttons to onCarritoClickListener;
 * both receive this activity in their constructor.
 */
public class Activity_TPV extends Activity implements OnArticuloClickListener, OnCarritoClickListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. FIRMADO is started by
     * Enviar, PANELES by the panel branches in onActivityResult and FIFO by FIFOArticulo. The
     * other codes are only matched in onActivityResult within this class.
     */
    public static final int FIRMADO = 123;
    public static final int MARCAS = 1123;
    public static final int FAMILIAS = 1111;
    public static final int GAMAS = 1133;
    public static final int SERIES = 1145;
    public static final int HISTORICO = 1143;
    public static final int FORMATO = 1163;
    public static final int UBICACIONES = 1153;
    public static final int PANELES = 1144;
    public static final int FIFO = 212;
    /**
     * Ids of the grouping tiles built in onCreate. Each CItemPanel carries one of them. They form
     * a separate range from the request codes above, so the two sets must not be mixed up.
     */
    public static final int tpvMarcas = 101;
    public static final int tpvFormato = 204;
    public static final int tpvFamilias = 100;
    public static final int tpvGamas = 102;
    public static final int tpvSeries = 104;
    public static final int tpvPaneles = 105;
    public static final int tpvHistorico = 103;
    public static final int tpvUbicaciones = 203;
    /**
     * Static mode switch read almost everywhere. True builds an order in carrito, with account,
     * prices and signature. False builds a count in inventario, hides the account and amount
     * cards, and swaps the history tile for location and format tiles. onCreate reads it to build
     * the tiles, so it must be set before the activity starts.
     */
    public static boolean ISINTPV = true;
    /**
     * Order lines, static so they survive a new instance of this activity. NUM_LINEA is kept equal
     * to the 1-based position, and FIFO results find their line by that number plus the article
     * code.
     */
    public static ArrayList<CCarrito> carrito = new ArrayList<>();
    /**
     * Count lines used when ISINTPV is false. They are never renumbered, and CheckImp does not add
     * them to its total.
     */
    public static ArrayList<CCarrito> inventario = new ArrayList<>();
    /**
     * Account shared between screens. TIPO_CTA is a letter set from the spinner position, COD_CTA
     * and NOMBRE_CTA come from the account picker result (request 1122), and TARIFA picks which
     * TARIFA_n becomes a line's PRECIO. A TARIFA outside "1" to "9" matches no case, so it never
     * sets PRECIO.
     */
    public static String TIPO_CTA = "", COD_CTA = "", NOMBRE_CTA = "", TARIFA = "";

    /**
     * Application context, used for adapters, intents and system services. Dialogs are built on
     * the activity itself instead, because an AlertDialog needs an activity window.
     */
    Context context;
    Spinner spinnerCuenta;

    /**
     * Articles shown in the grid. Load* methods replace it on page 0 and append to it on later
     * pages, so it grows as the user scrolls.
     */
    ArrayList<CArticulos> articulos = new ArrayList<>();
    GridView gridViewAgrupaciones;
    ImageView diagrama, buscar, cesta, enviar, ean, ok, trash, searchCTA;
    EditText tosearchLines, codCuenta, descCuenta, observaciones;
    String toSearch = "";
    RecyclerView recyclerViewArticulos, recyclerView;
    /**
     * pageArticulos is the zero-based page passed to GET. scrollArticulos is the position restored
     * after each load, because every load sets a new adapter and the grid would otherwise jump
     * back to the top. BuscarArticulos and PulsarDiagrama reset both to 0.
     */
    int scrollArticulos = 0, pageArticulos = 0;
    TextView noRegistros, noRegistrosGrid, cantidadCarrito, importe, tvImporte, tvPulseEnviar;
    RecyclerCarrito recyclerCarrito;
    RecyclerItemTPV recyclerItemTPV;
    RelativeLayout linearEnviar;
    LinearLayout linearCarrito;
    CardView cardCuenta, cardImporte;
    /**
     * Line being edited in the quantity dialog. It is a field so that every dialog listener
     * updates the same object, and each article tap replaces it. auxCart holds the last deleted
     * line for the Restore action.
     */
    CCarrito cart = new CCarrito();
    CCarrito auxCart;
    /**
     * Rebuilt from zero on every CheckImp call.
     */
    double impTotal = 0;
    /**
     * Kept so that a scan result (request 995) can close the barcode dialog once the line has been
     * added.
     */
    AlertDialog alertDialogEAN;
    /**
     * Source of the current article grid. The scroll listener uses it to fetch the next page from
     * the same source.
     */
    ESELECTED _selected = ESELECTED.ARTICULOS;
    /**
     * Codes of the current grouping, set from picker results or from a panel and passed unchanged
     * to the matching GET call.
     */
    String selFamilia = "", selMarca = "", selGama = "", selSerie = "", selAlmacen = "", selUbicacion = "";
    String selFormato = "";
    String selPanel = "";
    /**
     * Tiles for the grouping grid, filled once in onCreate.
     */
    ArrayList<CItemPanel> panels = new ArrayList<>();

    /**
     * Sets up views, tiles and listeners, then decides the starting view from the mode and from
     * whether lines already exist. Account and FIFO flags for a user whose ADMINISTRADOR is "C"
     * are settled at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView to take effect on
        // this window.
        if (PUB.THEMEDARK)
            setTheme(R.style.DarkTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpv);

        context = this.getApplicationContext();

        diagrama = findViewById(R.id.activity_tpv_diagrama);
        buscar = findViewById(R.id.activity_tpv_buscar);
        cesta = findViewById(R.id.activity_tpv_carrito);
        cantidadCarrito = findViewById(R.id.activity_tpv_cantidad);
        enviar = findViewById(R.id.activity_tpv_enviar);
        noRegistrosGrid = findViewById(R.id.activity_tpv_noRegistrosGrid);
        recyclerViewArticulos = findViewById(R.id.activity_tpv_recylerArticulos);
        recyclerView = findViewById(R.id.activity_tpv_recycler);
        // The line list is a vertical list. The article grid gets its GridLayoutManager at the end
        // of onCreate.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noRegistros = findViewById(R.id.activity_tpv_noRegistros);
        linearCarrito = findViewById(R.id.activity_tpv_linearCarrito);
        linearEnviar = findViewById(R.id.activity_tpv_linearEnviar);
        importe = findViewById(R.id.activity_tpv_importe);

        tvImporte = findViewById(R.id.activity_tpv_tvimporte);

        tvPulseEnviar = findViewById(R.id.activity_tpv_tvPulseEnviar);
        observaciones = findViewById(R.id.activity_tpv_Observaciones);
        trash = findViewById(R.id.activity_tpv_borrarTodo);
        ean = findViewById(R.id.activity_tpv_ean);
        ok = findViewById(R.id.activity_tpv_ok);
        tosearchLines = findViewById(R.id.activity_tpv_toSearchLines);
        cardCuenta = findViewById(R.id.activity_tpv_cardCuenta);
        cardImporte = findViewById(R.id.activity_tpv_cardImporte);
        spinnerCuenta = findViewById(R.id.activity_tpv_spinnerCTA);

        // Spinner entries come from R.array.tiposCuentas. The selection listener and BuscarCTA map
        // positions 0, 1 and 2 in the same order, so reordering the array changes which account
        // type each entry picks.
        ArrayAdapterString adapter = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.tiposCuentas)));
        spinnerCuenta.setAdapter(adapter);
        codCuenta = findViewById(R.id.activity_tpv_cuenta);
        descCuenta = findViewById(R.id.activity_tpv_descCuenta);
        searchCTA = findViewById(R.id.activity_tpv_searchCTA);

        //Panel de agrupaciones
        CItemPanel item = new CItemPanel(tpvFamilias, R.mipmap.familias, getResources().getString(R.string.familias), 0);
        // Tiles in display order: tpvFamilias, tpvMarcas, tpvGamas and tpvSeries, then
        // tpvHistorico in order mode or tpvUbicaciones and tpvFormato in count mode, and
        // tpvPaneles last. Every tile is created with 0 as its last argument.
        panels.add(item);
        item = new CItemPanel(tpvMarcas, R.mipmap.marcas, getResources().getString(R.string.marcas), 0);
        panels.add(item);
        item = new CItemPanel(tpvGamas, R.mipmap.gamas, getResources().getString(R.string.gamas), 0);
        panels.add(item);
        item = new CItemPanel(tpvSeries, R.mipmap.series, getResources().getString(R.string.series), 0);
        panels.add(item);
        if (ISINTPV) {
            item = new CItemPanel(tpvHistorico, R.mipmap.historico, getResources().getString(R.string.historico), 0);
            panels.add(item);
        } else {
            item = new CItemPanel(tpvUbicaciones, R.mipmap.ubicaciones, getResources().getString(R.string.ubicaciones), 0);
            panels.add(item);
            item = new CItemPanel(tpvFormato, R.mipmap.formato, getResources().getString(R.string.formato), 0);
            panels.add(item);
        }
        item = new CItemPanel(tpvPaneles, R.mipmap.panels, getResources().getString(R.string.paneles), 0);
        panels.add(item);

        // The adapter gets the activity as well as the application context, next to the tile list.
        ItemPanelAdapter itemPanelAdapter = new ItemPanelAdapter(this, context, panels);
        gridViewAgrupaciones = findViewById(R.id.activity_tpv_gridView);
        gridViewAgrupaciones.setAdapter(itemPanelAdapter);

        // Light icons replace the default ones on the dark theme. The dialog icons get the same
        // swap in onArticuloClickListener.
        if (PUB.THEMEDARK) {
            trash.setImageResource(R.mipmap.trash_w);
            ean.setImageResource(R.mipmap.ean_w);
            enviar.setImageResource(R.mipmap.send_w);
            ok.setImageResource(R.mipmap.tick_w);
            buscar.setImageResource(R.mipmap.search_w);
            diagrama.setImageResource(R.mipmap.diagrama_w);
            cesta.setImageResource(R.mipmap.cart_w);
        }

        // Returns to the grouping grid from any view.
        diagrama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PulsarDiagrama();
            }
        });

        buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuscarArticulos();
            }
        });

        // Shows the line list alone and rebinds it, so lines added or changed elsewhere appear.
        cesta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridViewAgrupaciones.setVisibility(View.GONE);
                recyclerViewArticulos.setVisibility(View.GONE);
                linearCarrito.setVisibility(View.VISIBLE);
                linearEnviar.setVisibility(View.GONE);
                LoadCarrito();
            }
        });

        // Only shows the send panel. Nothing is sent until the ok button calls Enviar.
        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridViewAgrupaciones.setVisibility(View.GONE);
                recyclerViewArticulos.setVisibility(View.GONE);
                linearCarrito.setVisibility(View.GONE);
                linearEnviar.setVisibility(View.VISIBLE);
            }
        });

        // Clears the whole list of the current mode after confirmation, with undo.
        trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BorrarTodo();
            }
        });

        ean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //EAN
                BuscarEAN();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //OK
                Enviar();
            }
        });

        // Filters the visible lines as the user types in the search box above the line list.
        tosearchLines.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // recyclerCarrito is created only when the mode's list has lines, so filtering an
                // empty list is skipped.
                if ((ISINTPV ? carrito : inventario).size() > 0) {
                    recyclerCarrito.getFilter().filter(s);
                }
            }
        });

        // Opens the account picker for the type selected in the spinner.
        searchCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuscarCTA();
            }
        });

        spinnerCuenta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            boolean primeraSeleccion = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow R.array.tiposCuentas. Each case sets the data type used by the
                // account picker and the letter that LoadPrepedido sends. Any other position
                // leaves both unchanged.
                switch (position) {
                    case 0:
                        PUB.TYPEDATA = PUB.ETypeData.CLIENTES;
                        TIPO_CTA = "C";
                        break;
                    case 1:
                        PUB.TYPEDATA = PUB.ETypeData.PROVEEDORES;
                        TIPO_CTA = "P";
                        break;
                    case 2:
                        PUB.TYPEDATA = PUB.ETypeData.ACREEDORES;
                        TIPO_CTA = "A";
                        break;
                }

                // Changing the account type drops the chosen account and its tariff. The first
                // callback after layout is not a user change, so it keeps and shows an account
                // that is already set.
                if (primeraSeleccion) {
                    primeraSeleccion = false;
                    if (!COD_CTA.isEmpty()) {
                        codCuenta.setText(COD_CTA);
                        descCuenta.setText(NOMBRE_CTA);
                        return;
                    }
                }
                // For example, moving from position 0 to 1 after choosing an account empties its
                // code, name and tariff. Existing lines keep their prices, and a new account
                // result must bring a tariff again.
                COD_CTA = "";
                NOMBRE_CTA = "";
                TARIFA = "";
                codCuenta.setText(COD_CTA);
                descCuenta.setText(NOMBRE_CTA);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Endless paging. When the last visible cell is the adapter's last one (or the one before
        // it when PUB.ITEMS_TPV is 0) and lies past the pages already loaded, the next page is
        // requested. With LIMITPAGE 50 and 50 items on page 0, reaching 49 passes 49 > 0; after
        // page 1 the next load needs position 99 > 50.
        recyclerViewArticulos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastElement = layoutManager.findLastVisibleItemPosition();
                int mTotalItemCount = recyclerView.getAdapter().getItemCount();

                if (layoutManager != null && lastElement == mTotalItemCount - (PUB.ITEMS_TPV == 0 ? 2 : 1)
                        && lastElement > (PUB.LIMITPAGE * pageArticulos)) {

                    // Fewer items than one page means the first page came back short, so no
                    // further page is requested.
                    if (mTotalItemCount < PUB.LIMITPAGE)
                        return;

                    // The page advances before loading, so the Load method appends instead of
                    // replacing. scrollArticulos keeps the view at the cell just reached once the
                    // new adapter is set.
                    pageArticulos++;
                    scrollArticulos = lastElement;

                    // Each source has its own Load method. History pages through LoadPrepedido.
                    switch (_selected) {
                        case ARTICULOS:
                            LoadArticulos();
                            break;
                        case FAMILIAS:
                            LoadArticulosFamilia();
                            break;
                        case MARCAS:
                            LoadArticulosMarca();
                            break;
                        case GAMAS:
                            LoadArticulosGama();
                            break;
                        case SERIES:
                            LoadArticulosSerie();
                            break;
                        case HISTORICO:
                            LoadPrepedido();
                            break;
                        case UBICACIONES:
                            LoadArticulosUbicacion();
                            break;
                        case FORMATOS:
                            LoadArticulosFormato();
                            break;
                        case ARTICULOSPANELES:
                            LoadArticulosPaneles();
                            break;
                    }
                }
            }
        });

        // Hides any keyboard that the account field might raise when the screen opens.
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(codCuenta.getWindowToken(), 0);

        // With both lists empty this is a new session. The account is dropped unless the user's
        // ADMINISTRADOR is "C", and in order mode LoadPrepedido runs next. Since COD_CTA was just
        // emptied, a user who is not "C" lands on the send panel with the prompt to pick an
        // account. If either list has lines, the line list is shown instead.
        if (!(carrito.size() > 0 || inventario.size() > 0)) {
            if (!PUB.USER.ADMINISTRADOR.equals("C"))
                COD_CTA = "";

            if (ISINTPV)
                LoadPrepedido();
        }
        else {
            LoadCarrito();
            recyclerViewArticulos.setVisibility(View.GONE);
            linearEnviar.setVisibility(View.GONE);
            linearCarrito.setVisibility(View.VISIBLE);
        }

        // Runs after the branch above, so in count mode the grouping grid is the starting view
        // whatever the lists hold.
        if (!ISINTPV) {
            cardCuenta.setVisibility(View.GONE);
            cardImporte.setVisibility(View.GONE);
            recyclerViewArticulos.setVisibility(View.GONE);
            linearEnviar.setVisibility(View.GONE);
            linearCarrito.setVisibility(View.GONE);
            gridViewAgrupaciones.setVisibility(View.VISIBLE);
            tvPulseEnviar.setVisibility(View.VISIBLE);
        }

        // Column count is PUB.ITEMS_TPV + 1, so 0 gives a single column. GridLayoutManager extends
        // LinearLayoutManager, which is the type the scroll listener casts to.
        recyclerViewArticulos.setLayoutManager(new GridLayoutManager(this, PUB.ITEMS_TPV+1));

        // For a "C" user, their own name stands as the account name. LoadPrepedido likewise puts
        // their code in COD_CTA.
        if (PUB.USER.ADMINISTRADOR.equals("C"))
            NOMBRE_CTA = PUB.USER.USUARIO;

        // FIFO tracking stays enabled only with company licence "P" and a user who is not "C".
        // PUB.HASFIFO gates the automatic FIFOArticulo calls on accept and on quantity changes,
        // and it is only ever switched off here, never on.
        if (!Activity_Login.empresa.LICENCIA.equals("P") || PUB.USER.ADMINISTRADOR.equals("C"))
            PUB.HASFIFO = false;
    }

    /**
     * Routes the results of every started screen. A result that is not OK only restores a view,
     * while an OK result hides the grid and acts on the request code. Both paths set
     * PUB.IS_SELECTABLE_RECYCLER back to true, undoing the false that BuscarCTA and FIFOArticulo
     * set before starting their screens.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            // Cancelling the panel picker while filterPanel holds a panel code reopens the picker
            // and then empties filterPanel. Cancelling with no filter returns to the grid.
            if (requestCode == PANELES) {
                if (!Activity_Recycler.filterPanel.isEmpty()) {
                    startActivityForResult(new Intent(context, Activity_Recycler.class), PANELES);
                    Activity_Recycler.filterPanel = "";
                } else
                    PulsarDiagrama();
            } else if (requestCode == UBICACIONES || requestCode == FORMATO) {
                PulsarDiagrama();
            } else if (articulos.size() == 0) {
                noRegistrosGrid.setVisibility(View.VISIBLE);
                recyclerViewArticulos.setVisibility(View.GONE);
            } else {
                noRegistrosGrid.setVisibility(View.GONE);
                recyclerViewArticulos.setVisibility(View.VISIBLE);
            }

            PUB.IS_SELECTABLE_RECYCLER = true;
            return;
        }

        // Hidden for every OK result, including account, FIFO and scan results that load no
        // articles.
        gridViewAgrupaciones.setVisibility(View.GONE);

        switch (requestCode) {
            // Each picker case stores the returned code, records the source for paging and loads
            // it. A Load method replaces the list only while pageArticulos is 0 and appends
            // otherwise. A null data leaves everything as it was.
            case MARCAS:
                if (data != null) {
                    _selected = ESELECTED.MARCAS;
                    selMarca = data.getStringExtra("COD_MARCA");
                    LoadArticulosMarca();
                }
                break;
            case FAMILIAS:
                if (data != null) {
                    _selected = ESELECTED.FAMILIAS;
                    selFamilia = data.getStringExtra("COD_FAMILIA");
                    LoadArticulosFamilia();
                }
                break;
            case GAMAS:
                if (data != null) {
                    _selected = ESELECTED.GAMAS;
                    selGama = data.getStringExtra("COD_GAMA");
                    LoadArticulosGama();
                }
                break;
            case SERIES:
                if (data != null) {
                    _selected = ESELECTED.SERIES;
                    selSerie = data.getStringExtra("COD_SERIE");
                    LoadArticulosSerie();
                }
                break;
            // History needs no extras; the account already in COD_CTA drives the query.
            case HISTORICO:
                _selected = ESELECTED.HISTORICO;
                LoadPrepedido();
                break;
            // The returned code is looked up in Activity_Recycler.paneles. If nothing matches,
            // panel stays a new CPaneles. A "G" panel loads by the first non-empty field among
            // FAMILIA, GAMA and MARCA, in that order, so a panel with both FAMILIA and MARCA set
            // loads by family.
            case PANELES:
                if (data != null) {
                    String codPanel = data.getStringExtra("COD_PANEL");
                    CPaneles panel = new CPaneles();
                    for (CPaneles p : Activity_Recycler.paneles) {
                        if (p.COD_PANEL.equals(codPanel)) {
                            panel = p;
                            break;
                        }
                    }

                    if (panel.TIPO.equals("G")) {
                        if (!panel.FAMILIA.equals("")) {
                            _selected = ESELECTED.FAMILIAS;
                            selFamilia = panel.FAMILIA;
                            LoadArticulosFamilia();
                        } else if (!panel.GAMA.equals("")) {
                            _selected = ESELECTED.GAMAS;
                            selGama = panel.GAMA;
                            LoadArticulosGama();
                        } else if (!panel.MARCA.equals("")) {
                            _selected = ESELECTED.MARCAS;
                            selMarca = panel.MARCA;
                            LoadArticulosMarca();
                        }
                    } else {
                        // An "N" panel with HIJOS 0 reopens the picker with filterPanel set to its
                        // code. Any other panel lists its own articles through
                        // LoadArticulosPaneles.
                        if (panel.TIPO.equals("N") && panel.HIJOS == 0) {
                            Activity_Recycler.filterPanel = panel.COD_PANEL;
                            Intent intent = new Intent(context, Activity_Recycler.class);
                            startActivityForResult(intent, PANELES);
                        } else {
                            _selected = ESELECTED.ARTICULOSPANELES;
                            selPanel = panel.COD_PANEL;
                            LoadArticulosPaneles();
                        }
                    }
                }
                break;
            case FORMATO:
                if (data != null) {
                    _selected = ESELECTED.FORMATOS;
                    selFormato = data.getStringExtra("FORMATO");
                    LoadArticulosFormato();
                }
                break;
            // Locations need both the warehouse and the location code, and both are passed to GET
            // together.
            case UBICACIONES:
                if (data != null) {
                    _selected = ESELECTED.UBICACIONES;
                    selAlmacen = data.getStringExtra("COD_ALMACEN");
                    selUbicacion = data.getStringExtra("COD_UBICACION");
                    LoadArticulosUbicacion();
                }
                break;
            // Snapshot of lines, account, tariff and remarks taken before anything is cleared, so
            // the undo action can restore them after the carrito.clear() below. pedido is the
            // order number returned by the signature screen.
            case FIRMADO:
                ArrayList<CCarrito> aux_carrito = CCarrito.Clone(carrito);
                final String aux_cta = COD_CTA;
                final String aux_nombre = NOMBRE_CTA;
                final String aux_tarifa = TARIFA;
                final String aux_observaciones = observaciones.getText().toString();
                final String pedido = data.getStringExtra("PEDIDO");

                // The email path needs PUB.AVISAR_PEDIDOS on and all four mail settings non-empty.
                // It logs, mails the order and offers no undo. Otherwise only a snackbar with an
                // undo action is shown.
                if (PUB.AVISAR_PEDIDOS && !PUB.EMAIL_USER_PEDIDOS.isEmpty() && !PUB.EMAIL_HOST_PEDIDOS.isEmpty() && !PUB.EMAIL_PASS_PEDIDOS.isEmpty() && !PUB.EMAIL_PORT_PEDIDOS.isEmpty()) {
                    PUB.setLOG(PUB.LOG_GRABA, "PEDIDO ENVIADO: " + pedido + " / " + COD_CTA + " - " + NOMBRE_CTA);
                    Snackbar.make(recyclerView, "PEDIDO ENVIADO", Snackbar.LENGTH_SHORT).show();
                    GMailSender sender = new GMailSender();
                    // HTML template with a #lineas# marker that is later replaced by one table row
                    // per line. Every text value is passed through htmlText, so characters such as
                    // < or & in codes, names or remarks are escaped before insertion.
                    String body = "<html>" +
                            "    <head> " +
                            "        <meta http-equiv=Content-Type content=text/html; charset=utf-8/> " +
                            "        <style>" +
                            "            html{ " +
                            "                width: 100%;" +
                            "            }" +
                            "            div.title {" +
                            "                background-color: lightblue;" +
                            "                height: 200px;" +
                            "                align-content: center;" +
                            "                text-align: center;" +
                            "                margin-left: 20px;" +
                            "                margin-right: 20px;" +
                            "            }" +
                            "            #title{" +
                            "                color: white;" +
                            "                font-size: 100px;" +
                            "                font-family: 'Courier New', Courier, monospace;" +
                            "                padding: 30px;" +
                            "            }" +
                            "            div.content{" +
                            "                margin-left: 40px;" +
                            "                margin-right: 40px;" +
                            "           }" +
                            "            div.content2{" +
                            "                margin-left: 40px;" +
                            "                margin-right: 40px;" +
                            "                padding-left: 40px;" +
                            "                background-color: rgb(194, 192, 192);" +
                            "           }" +
                            "            h3.datos{" +
                            "                margin-left: 20px;" +
                            "            }" +
                            "        </style>" +
                            "    </head> " +
                            "        <body> " +
                            "        <div class=title> " +
                            "            <p id=title>APP MAIS</p>" +
                            "        </div> " +
                            "        <div class=content> " +
                            "            <h1>Datos del pedido: " + htmlText(pedido) + "</h1>" +
                            "               <p>" +
                            "                  <h2>Cliente:</h2>" +
                            "                  <h3>" + htmlText(COD_CTA) + " " + htmlText(NOMBRE_CTA) + "</h3>" +
                            "              </p>" +
                            "       </div> " +
                            "        <div class=content2> " +
                            "        <table style=\"width:100%\">" +
                            "           <th style=\"text-align: left\">CODIGO</th>" +
                            "           <th style=\"text-align: left\">DESCRIPCION</th>" +
                            "           <th style=\"text-align: left\">CANTIDAD</th>" +
                            "          #lineas#" +
                            "       </table>" +
                            "       </div> " +
                            "        <div class=content> " +
                            "            <p> " +
                            "                <h3>Observaciones:</h3>" +
                            "                   <p>" + htmlText(aux_observaciones) + "</p>" +
                            "           </p> " +
                            "        </div> " +
                            "        <div class=content> " +
                            "            <p> " +
                            "                <h3>Seria recomendable importar el pedido desde el MAIS.</h3> " +
                            "            </p> " +
                            "            <p> " +
                            "                Email recibido automaticamente mediante la opcion de TPV en la aplicacion MAIS. Enviado directamente por el cliente." +
                            "           </p> " +
                            "        </div> " +
                            "    </body> " +
                            "</html>";
                    // One row per order line. Code and description are escaped, and the quantity
                    // is written as the plain double text, for example 3.0.
                    String lineas = "";
                    for (CCarrito item : carrito) {
                        lineas += "<tr class=datos> " +
                                "<td>" + htmlText(item.COD_ARTICULO) + "</td> " +
                                "<td>" + htmlText(item.DESC_ARTICULO) + "</td> " +
                                "<td>" + item.CANTIDAD + "</td> " +
                                "</tr> ";
                    }

                    // Sent to the configured address first, then as a copy to the user's own
                    // address when one is set. Both calls pass PUB.EMAIL_USER_PEDIDOS as the third
                    // argument and differ only in the fourth. A failure is only printed, and the
                    // lines are still cleared below.
                    try {
                        String emailFor = PUB.EMAIL_USER_PEDIDOS;
                        sender.sendMail("Nuevo pedido de la APP",
                                body.replace("#lineas#", lineas),
                                emailFor,
                                emailFor);

                        if (! PUB.USER.EMAIL.isEmpty())
                            sender.sendMail("Nuevo pedido de la APP",
                                    body.replace("#lineas#", lineas),
                                    emailFor,
                                    PUB.USER.EMAIL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Undo asks for confirmation, then calls GET.SetDeleteCarrito with the saved
                    // account and order number and restores lines, account, tariff and remarks
                    // from the snapshot.
                    Snackbar.make(recyclerView, "PEDIDO ENVIADO", Snackbar.LENGTH_LONG)
                            .setAction("DESHACER", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialog.Builder builder;
                                    if (PUB.THEMEDARK)
                                        builder = new AlertDialog.Builder(new ContextThemeWrapper(Activity_TPV.this, R.style.DialogAPP));
                                    else
                                        builder = new AlertDialog.Builder(Activity_TPV.this);

                                    builder.setTitle("Atención")
                                            .setMessage("El pedido ha sido enviado.\n¿Seguro que lo quiere deshacer?")
                                            .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Dialog callbacks already run on the UI thread, so
                                                    // runOnUiThread runs this body at once, before the
                                                    // snackbar below.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            GET.SetDeleteCarrito(aux_cta, pedido);
                                                            // carrito is replaced by CCarrito.Clone of the
                                                            // snapshot rather than refilled in place.
                                                            carrito = CCarrito.Clone(aux_carrito);
                                                            COD_CTA = aux_cta;
                                                            NOMBRE_CTA = aux_nombre;
                                                            TARIFA = aux_tarifa;
                                                            codCuenta.setText(COD_CTA);
                                                            descCuenta.setText(NOMBRE_CTA);
                                                            observaciones.setText(aux_observaciones);

                                                            LoadCarrito();
                                                        }
                                                    });
                                                    Snackbar.make(recyclerView, "Pedido deshecho!", Snackbar.LENGTH_SHORT).show();
                                                }
                                            })
                                            .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                }
                            }).show();
                }

                // Runs on both paths as soon as the snackbar is shown. The order counts as sent,
                // so lines and remarks are cleared while the account fields are kept for the next
                // order.
                carrito.clear();
                observaciones.setText("");
                LoadCarrito();
                break;
            // Result of the account picker started by BuscarCTA. It stores the account and
            // re-prices every existing line with the account's tariff. With TARIFA "3", a line of
            // 4 units and TARIFA_3 of 2.5 gets PRECIO 2.5 and IMPORTE 10.0. A tariff outside "1"
            // to "9" keeps the old PRECIO, but IMPORTE is still recomputed from it.
            case 1122:
                if (data == null)
                    break;

                COD_CTA = data.getStringExtra("COD_CLI");
                NOMBRE_CTA = data.getStringExtra("NOMBRE");
                TARIFA = data.getStringExtra("TARIFA");
                //Tarifa por cliente
                codCuenta.setText(COD_CTA);
                descCuenta.setText(NOMBRE_CTA);
                for (CCarrito item : carrito) {
                    switch (TARIFA) {
                        case "1":
                            item.PRECIO = item.TARIFA_1;
                            break;
                        case "2":
                            item.PRECIO = item.TARIFA_2;
                            break;
                        case "3":
                            item.PRECIO = item.TARIFA_3;
                            break;
                        case "4":
                            item.PRECIO = item.TARIFA_4;
                            break;
                        case "5":
                            item.PRECIO = item.TARIFA_5;
                            break;
                        case "6":
                            item.PRECIO = item.TARIFA_6;
                            break;
                        case "7":
                            item.PRECIO = item.TARIFA_7;
                            break;
                        case "8":
                            item.PRECIO = item.TARIFA_8;
                            break;
                        case "9":
                            item.PRECIO = item.TARIFA_9;
                            break;
                    }
                    item.IMPORTE = item.CANTIDAD * item.PRECIO;
                }

                // recyclerCarrito stays null until LoadCarrito has bound a non-empty list, hence
                // the check before refreshing.
                CheckImp();
                if (recyclerCarrito != null)
                    recyclerCarrito.notifyDataSetChanged();
                break;
            // The lot choice is written to the line with the same NUM_LINEA and article code, and
            // only the first match is changed. A null FIFO extra changes no line. The match
            // depends on NUM_LINEA staying the 1-based position, which BorrarItem keeps by
            // renumbering.
            case FIFO: {
                if (data == null)
                    break;

                String fifo = data.getStringExtra("FIFO");
                String COD_ART = data.getStringExtra("COD_ART");
                if (fifo != null) {
                    int NUM_LINEA = data.getIntExtra("LINEA", 0);
                    for (CCarrito item : carrito) {
                        if (item.NUM_LINEA == NUM_LINEA && item.COD_ARTICULO.equals(COD_ART)) {
                            item.FIFO = fifo;
                            break;
                        }
                    }
                }
                PUB.IS_SELECTABLE_RECYCLER = true;
            }
            break;
            // An empty scan result leaves the barcode dialog open for typing. A non-empty one adds
            // the line and closes it.
            case 995: {
                String contents = data.getStringExtra("SCAN_RESULT");

                if(! contents.equals("")) {
                    ReadEAN(contents);
                    alertDialogEAN.dismiss();
                }
            }
            break;
            default:
                break;
        }

        // Reached by every OK result, so screens started after a false setting always see true
        // again.
        PUB.IS_SELECTABLE_RECYCLER = true;
    }

    /**
     * Back from any view other than the grouping grid returns to the grid. Only from the grid does
     * it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (gridViewAgrupaciones.getVisibility() != View.VISIBLE)
            PulsarDiagrama();
        else
            super.onBackPressed();
    }

    /**
     * Builds a new line from the tapped article and opens the quantity dialog. The line is only
     * added when the user accepts with a quantity that is not zero. The dialog's buttons and field
     * all update the shared cart field.
     */
    @Override
    public void onArticuloClickListener(final CArticulos item) {
        cart = new CCarrito();
        cart.COD_ARTICULO = item.COD_ARTICULO;
        cart.DESC_ARTICULO = item.DESC_ARTICULO;
        cart.CANTIDAD = 0;
        cart.TARIFA_1 = item.TARIFA_1;
        cart.TARIFA_2 = item.TARIFA_2;
        cart.TARIFA_3 = item.TARIFA_3;
        cart.TARIFA_4 = item.TARIFA_4;
        cart.TARIFA_5 = item.TARIFA_5;
        cart.TARIFA_6 = item.TARIFA_6;
        cart.TARIFA_7 = item.TARIFA_7;
        cart.TARIFA_8 = item.TARIFA_8;
        cart.TARIFA_9 = item.TARIFA_9;
        cart.UD_CAJA = item.UD_CAJA;

        // Price precedence: the account's TARIFA is applied first, then for a "C" user
        // PUB.USER.TARIFA overrides it. For example, TARIFA "2" and a "C" user with tariff 5 end
        // with TARIFA_5.
        switch (TARIFA) {
            case "1":
                cart.PRECIO = item.TARIFA_1;
                break;
            case "2":
                cart.PRECIO = item.TARIFA_2;
                break;
            case "3":
                cart.PRECIO = item.TARIFA_3;
                break;
            case "4":
                cart.PRECIO = item.TARIFA_4;
                break;
            case "5":
                cart.PRECIO = item.TARIFA_5;
                break;
            case "6":
                cart.PRECIO = item.TARIFA_6;
                break;
            case "7":
                cart.PRECIO = item.TARIFA_7;
                break;
            case "8":
                cart.PRECIO = item.TARIFA_8;
                break;
            case "9":
                cart.PRECIO = item.TARIFA_9;
                break;
        }

        // Next 1-based line number in carrito, which is the key that FIFO results match on.
        cart.NUM_LINEA = carrito.size() + 1;
        // The line is tracked for FIFO when the article's FIFO flag is "S". onCarritoClickListener
        // reads this flag later.
        cart.HASFIFO = item.FIFO.equals("S");

        if (PUB.USER.ADMINISTRADOR.equals("C")) {
            switch (PUB.USER.TARIFA) {
                case 1:
                    cart.PRECIO = item.TARIFA_1;
                    break;
                case 2:
                    cart.PRECIO = item.TARIFA_2;
                    break;
                case 3:
                    cart.PRECIO = item.TARIFA_3;
                    break;
                case 4:
                    cart.PRECIO = item.TARIFA_4;
                    break;
                case 5:
                    cart.PRECIO = item.TARIFA_5;
                    break;
                case 6:
                    cart.PRECIO = item.TARIFA_6;
                    break;
                case 7:
                    cart.PRECIO = item.TARIFA_7;
                    break;
                case 8:
                    cart.PRECIO = item.TARIFA_8;
                    break;
                case 9:
                    cart.PRECIO = item.TARIFA_9;
                    break;
            }
        }

        AlertDialog.Builder builder;
        if (PUB.THEMEDARK)
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogTPV));
        else
            builder = new AlertDialog.Builder(this);

        builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A quantity of exactly 0 closes the dialog without adding anything. Any other
                // value, negative included, is added as typed.
                if (cart.CANTIDAD == 0)
                    return;

                // In order mode a tracked article opens the FIFO screen right after being added,
                // but only while PUB.HASFIFO is on. Count lines go to inventario and never open
                // it.
                if (ISINTPV) {
                    carrito.add(cart);
                    if (PUB.HASFIFO && item.FIFO.equals("S"))
                        FIFOArticulo(cart);
                } else
                    inventario.add(cart);

                // Rebinding makes the new line and the updated count badge and total visible.
                LoadCarrito();
            }
        });
        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog layout is inflated without a parent, since AlertDialog attaches it through
        // setView.
        View viewInflated = getLayoutInflater().inflate(R.layout.item_tpv_dialog, null);
        builder.setView(viewInflated);
        TextView descripcion = viewInflated.findViewById(R.id.item_tpv_dialog_descripcion);
        TextView codigo = viewInflated.findViewById(R.id.item_tpv_dialog_codigo);
        TextView stock = viewInflated.findViewById(R.id.item_tpv_dialog_stock);
        ImageView icon = viewInflated.findViewById(R.id.item_tpv_dialog_icon);
        LinearLayout linearRaya = viewInflated.findViewById(R.id.item_tpv_dialog_linearRaya);
        TextView precio = viewInflated.findViewById(R.id.item_tpv_dialog_precio);
        // Shows the unit price before any quantity is entered, without rounding.
        precio.setText(cart.PRECIO + " €");

        ImageView add = viewInflated.findViewById(R.id.item_tpv_dialog_add);
        ImageView addC = viewInflated.findViewById(R.id.item_tpv_dialog_addC);
        ImageView minus = viewInflated.findViewById(R.id.item_tpv_dialog_minus);
        ImageView minusC = viewInflated.findViewById(R.id.item_tpv_dialog_minusC);
        ImageView trash = viewInflated.findViewById(R.id.item_tpv_dialog_trash);
        final EditText tvCantidad = viewInflated.findViewById(R.id.item_tpv_dialog_cantidad);
        TextView tvNumCajas = viewInflated.findViewById(R.id.item_tpv_dialog_tvNumCajas);
        LinearLayout linearCajas = viewInflated.findViewById(R.id.item_tpv_dialog_linearCajas);
        final TextView importe = viewInflated.findViewById(R.id.item_tpv_dialog_importe);

        // The box row and its multiplier label appear only when an article comes in boxes of more
        // than one unit.
        if (item.UD_CAJA > 1) {
            linearCajas.setVisibility(View.VISIBLE);
            tvNumCajas.setVisibility(View.VISIBLE);
            tvNumCajas.setText("x" + item.UD_CAJA);
        }

        // Count mode has no prices, so the amount and its divider are hidden.
        if (!ISINTPV) {
            linearRaya.setVisibility(View.GONE);
            importe.setVisibility(View.GONE);
        }

        if (PUB.THEMEDARK) {
            add.setImageResource(R.mipmap.add_w);
            addC.setImageResource(R.mipmap.add_w);
            minus.setImageResource(R.mipmap.minus_w);
            minusC.setImageResource(R.mipmap.minus_w);
            trash.setImageResource(R.mipmap.trash_w);
        }

        // Tapping the article code opens the article's detail screen over the dialog.
        codigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArticulo(item.COD_ARTICULO);
            }
        });

        // Keeps cart in step with typed text. The buttons below also call setText, which fires
        // this watcher again and recomputes the same values.
        tvCantidad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cart.CANTIDAD = PUB.StringToDouble(tvCantidad.getText().toString());
                cart.IMPORTE = cart.CANTIDAD * cart.PRECIO;
                importe.setText(PUB.Round(cart.IMPORTE, 2) + " €");
            }
        });

        // Each button first re-reads the field so that typed edits are kept, then steps from that
        // value. With 2 typed and UD_CAJA 6, addC gives 8.0, the field shows "8.0" and the amount
        // becomes 8.0 times PRECIO, rounded to 2 decimals.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.CANTIDAD = PUB.StringToDouble(tvCantidad.getText().toString());

                cart.CANTIDAD++;
                tvCantidad.setText(String.valueOf(cart.CANTIDAD));
                cart.IMPORTE = cart.CANTIDAD * cart.PRECIO;
                importe.setText(PUB.Round(cart.IMPORTE, 2) + " €");
            }
        });

        addC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.CANTIDAD = PUB.StringToDouble(tvCantidad.getText().toString());

                cart.CANTIDAD += item.UD_CAJA;
                tvCantidad.setText(String.valueOf(cart.CANTIDAD));
                cart.IMPORTE = cart.CANTIDAD * cart.PRECIO;
                importe.setText(PUB.Round(cart.IMPORTE, 2) + " €");
            }
        });

        // Subtracts one unit from the value currently typed, then updates the field and the amount
        // shown.
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.CANTIDAD = PUB.StringToDouble(tvCantidad.getText().toString());

                cart.CANTIDAD--;
                tvCantidad.setText(String.valueOf(cart.CANTIDAD));
                cart.IMPORTE = cart.CANTIDAD * cart.PRECIO;
                importe.setText(PUB.Round(cart.IMPORTE, 2) + " €");
            }
        });

        // Subtracts one whole box of UD_CAJA units from the value currently typed.
        minusC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.CANTIDAD = PUB.StringToDouble(tvCantidad.getText().toString());

                cart.CANTIDAD -= item.UD_CAJA;
                tvCantidad.setText(String.valueOf(cart.CANTIDAD));
                cart.IMPORTE = cart.CANTIDAD * cart.PRECIO;
                importe.setText(PUB.Round(cart.IMPORTE, 2) + " €");
            }
        });

        // Sets the quantity back to 0, so accepting afterwards adds nothing.
        trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.CANTIDAD = 0;
                tvCantidad.setText(String.valueOf(cart.CANTIDAD));
                cart.IMPORTE = cart.CANTIDAD * cart.PRECIO;
                importe.setText(PUB.Round(cart.IMPORTE, 2) + " €");
            }
        });

        // Only images longer than 3 bytes are decoded, sampled to PUB.SIZE_IMAGE_600 in both
        // directions. A long press passes the bitmap to Activity_Img through its static field
        // before starting it.
        if (item.IMAGEN != null && item.IMAGEN.length > 3) {
            final Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(item.IMAGEN, 0, item.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
            icon.setImageBitmap(bitmap);
            icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(v.getContext(), Activity_Img.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Activity_Img.bitmap = bitmap;
                    v.getContext().startActivity(intent);
                    return false;
                }
            });
        }
        // Texts are filled after all listeners are set, and the stock shown is USTOCK_ACTUAL as a
        // plain number.
        descripcion.setText(item.DESC_ARTICULO);
        codigo.setText(item.COD_ARTICULO);
        stock.setText(String.valueOf(item.USTOCK_ACTUAL));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onCarritoClickListener(View v, CCarrito item) {
        // update drives the refresh and total. fifo is set only by quantity changes, so a tracked
        // line reopens its FIFO screen whenever its quantity changes, with PUB.HASFIFO on as on
        // accept. Trash refreshes through BorrarItem's own dialog.
        boolean update = true;
        boolean fifo = false;
        // Example: adapter_carrito_addC on a line of 3 with UD_CAJA 12 and PRECIO 1.5 gives
        // CANTIDAD 15 and IMPORTE 22.5. The list and total then refresh and, for a tracked line,
        // the FIFO screen opens.
        switch (v.getId()) {
            case R.id.adapter_carrito_add:
                item.CANTIDAD = item.CANTIDAD + 1;
                item.IMPORTE = item.CANTIDAD * item.PRECIO;
                fifo = true;
                break;
            case R.id.adapter_carrito_addC:
                item.CANTIDAD = item.CANTIDAD + item.UD_CAJA;
                item.IMPORTE = item.CANTIDAD * item.PRECIO;
                fifo = true;
                break;
            case R.id.adapter_carrito_minus:
                item.CANTIDAD = item.CANTIDAD - 1;
                item.IMPORTE = item.CANTIDAD * item.PRECIO;
                fifo = true;
                break;
            case R.id.adapter_carrito_minusC:
                item.CANTIDAD = item.CANTIDAD - item.UD_CAJA;
                item.IMPORTE = item.CANTIDAD * item.PRECIO;
                fifo = true;
                break;
            // Opens the FIFO screen for a tracked line whatever PUB.HASFIFO holds. update stays
            // true, so the list and total still refresh.
            case R.id.adapter_carrito_seguimiento:
                if (item.HASFIFO)
                    FIFOArticulo(item);
                break;
            case R.id.adapter_carrito_trash:
                BorrarItem(item);
                update = false;
                break;
            default:
                update = false;
                break;
        }

        if (update) {
            recyclerCarrito.notifyDataSetChanged();
            CheckImp();
            if (PUB.HASFIFO && item.HASFIFO && fifo)
                FIFOArticulo(item);
        }
    }

    /**
     * Fetches page pageArticulos of the text search in toSearch. Called from the UI thread,
     * runOnUiThread runs the body at once, so the GET call runs on that thread too. Page 0
     * replaces the list and later pages append. An empty page 0 clears it and shows
     * noRegistrosGrid. A new adapter is set each time, and the view returns to scrollArticulos.
     */
    void LoadArticulos() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> aux_articulos = GET.GetListArts(toSearch, pageArticulos);

                if (aux_articulos.size() == 0 && pageArticulos == 0) {
                    articulos.clear();
                } else {
                    // Page 0 adopts GET's list as articulos itself, and later pages add to that
                    // list.
                    if (pageArticulos == 0)
                        articulos = aux_articulos;
                    else
                        articulos.addAll(aux_articulos);
                }

                if (articulos.size() == 0) {
                    noRegistrosGrid.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistrosGrid.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }

                recyclerItemTPV = new RecyclerItemTPV(context, articulos, Activity_TPV.this);
                recyclerViewArticulos.setAdapter(recyclerItemTPV);
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    /**
     * Same paging as LoadArticulos, filtered by selFamilia. The empty second argument is passed as
     * is.
     */
    void LoadArticulosFamilia() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> aux_articulos = GET.GetArticulosFamilia(selFamilia, "", pageArticulos);

                if (aux_articulos.size() == 0 && pageArticulos == 0) {
                    articulos.clear();
                } else {
                    if (pageArticulos == 0)
                        articulos = aux_articulos;
                    else
                        articulos.addAll(aux_articulos);
                }

                if (articulos.size() == 0) {
                    noRegistrosGrid.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistrosGrid.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }
                recyclerItemTPV = new RecyclerItemTPV(context, articulos, Activity_TPV.this);
                recyclerViewArticulos.setAdapter(recyclerItemTPV);
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    /**
     * Same paging, filtered by selMarca.
     */
    void LoadArticulosMarca() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> aux_articulos = GET.GetArticulosMarca(selMarca, "", pageArticulos);
                if (aux_articulos.size() == 0 && pageArticulos == 0) {
                    articulos.clear();
                } else {
                    if (pageArticulos == 0)
                        articulos = aux_articulos;
                    else
                        articulos.addAll(aux_articulos);
                }

                if (articulos.size() == 0) {
                    noRegistrosGrid.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistrosGrid.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }
                recyclerItemTPV = new RecyclerItemTPV(context, articulos, Activity_TPV.this);
                recyclerViewArticulos.setAdapter(recyclerItemTPV);
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    /**
     * Same paging, filtered by selGama. Page 0 copies the result into a new list here instead of
     * adopting GET's list.
     */
    void LoadArticulosGama() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> aux_articulos = GET.GetArticulosGama(selGama, "", pageArticulos);
                if (aux_articulos.size() == 0 && pageArticulos == 0) {
                    articulos.clear();
                } else {
                    if (pageArticulos == 0)
                        articulos = new ArrayList<>(aux_articulos);
                    else
                        articulos.addAll(aux_articulos);
                }

                if (articulos.size() == 0) {
                    noRegistrosGrid.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistrosGrid.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }
                recyclerItemTPV = new RecyclerItemTPV(context, articulos, Activity_TPV.this);
                recyclerViewArticulos.setAdapter(recyclerItemTPV);
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    /**
     * Same paging, filtered by selSerie, and it also copies page 0 into a new list.
     */
    void LoadArticulosSerie() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> aux_articulos = GET.GetArticulosSerie(selSerie, "", pageArticulos);
                if (aux_articulos.size() == 0 && pageArticulos == 0) {
                    articulos.clear();
                } else {
                    if (pageArticulos == 0)
                        articulos = new ArrayList<>(aux_articulos);
                    else
                        articulos.addAll(aux_articulos);
                }

                if (articulos.size() == 0) {
                    noRegistrosGrid.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistrosGrid.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }
                recyclerItemTPV = new RecyclerItemTPV(context, articulos, Activity_TPV.this);
                recyclerViewArticulos.setAdapter(recyclerItemTPV);
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    /**
     * Lists articles from an account's history. Without an account, and for a user who is not "C",
     * it prompts for one and shows the send panel with the account card instead of loading. A "C"
     * user always queries their own code with type "C", whatever the spinner says.
     */
    void LoadPrepedido() {
        if (COD_CTA.equals("") && !PUB.USER.ADMINISTRADOR.equals("C")) {
            Snackbar.make(diagrama, "Tienes que indicar la cuenta", Snackbar.LENGTH_SHORT)
                    .setAction("AÑADIR", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BuscarCTA();
                        }
                    }).show();
            recyclerViewArticulos.setVisibility(View.GONE);
            linearCarrito.setVisibility(View.GONE);
            linearEnviar.setVisibility(View.VISIBLE);
            cardCuenta.setVisibility(View.VISIBLE);
            return;
        } else if (PUB.USER.ADMINISTRADOR.equals("C")) {
            COD_CTA = PUB.USER.CODIGO;
            TIPO_CTA = "C";
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> aux_articulos = GET.GetPrepedido(TIPO_CTA, COD_CTA, pageArticulos);
                if (aux_articulos.size() == 0 && pageArticulos == 0) {
                    articulos.clear();
                } else {
                    if (pageArticulos == 0)
                        articulos = aux_articulos;
                    else
                        articulos.addAll(aux_articulos);
                }

                // Unlike the other loads, an empty result shows a message and returns to the
                // grouping grid. The empty adapter is still set below.
                if (articulos.size() == 0) {
                    Snackbar.make(recyclerViewArticulos, "Ningun registro encontrado", Snackbar.LENGTH_SHORT).show();
                    PulsarDiagrama();
                } else {
                    noRegistrosGrid.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }

                recyclerItemTPV = new RecyclerItemTPV(context, articulos, Activity_TPV.this);
                recyclerViewArticulos.setAdapter(recyclerItemTPV);
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    /**
     * Same paging, filtered by both selAlmacen and selUbicacion.
     */
    void LoadArticulosUbicacion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> aux_articulos = GET.GetArticulosUbicacion(selAlmacen, selUbicacion, "", pageArticulos);
                if (aux_articulos.size() == 0 && pageArticulos == 0) {
                    articulos.clear();
                } else {
                    if (pageArticulos == 0)
                        articulos = aux_articulos;
                    else
                        articulos.addAll(aux_articulos);
                }

                if (articulos.size() == 0) {
                    noRegistrosGrid.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistrosGrid.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }
                recyclerItemTPV = new RecyclerItemTPV(context, articulos, Activity_TPV.this);
                recyclerViewArticulos.setAdapter(recyclerItemTPV);
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    /**
     * Same paging, filtered by selFormato.
     */
    void LoadArticulosFormato() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> aux_articulos = GET.GetArticulosFormato(selFormato, "", pageArticulos);
                if (aux_articulos.size() == 0 && pageArticulos == 0) {
                    articulos.clear();
                } else {
                    if (pageArticulos == 0)
                        articulos = aux_articulos;
                    else
                        articulos.addAll(aux_articulos);
                }

                if (articulos.size() == 0) {
                    noRegistrosGrid.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistrosGrid.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }
                recyclerItemTPV = new RecyclerItemTPV(context, articulos, Activity_TPV.this);
                recyclerViewArticulos.setAdapter(recyclerItemTPV);
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    /**
     * Same paging, listing the articles of panel selPanel.
     */
    void LoadArticulosPaneles() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> aux_articulos = GET.GetArticulosPanel(selPanel, "", pageArticulos);
                if (aux_articulos.size() == 0 && pageArticulos == 0) {
                    articulos.clear();
                } else {
                    if (pageArticulos == 0)
                        articulos = aux_articulos;
                    else
                        articulos.addAll(aux_articulos);
                }

                if (articulos.size() == 0) {
                    noRegistrosGrid.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistrosGrid.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }

                recyclerItemTPV = new RecyclerItemTPV(context, articulos, Activity_TPV.this);
                recyclerViewArticulos.setAdapter(recyclerItemTPV);
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    /**
     * Sets the data type from the current spinner position, using the same mapping as the spinner
     * listener. It then opens the picker, whose result arrives in onActivityResult as request
     * 1122. IS_SELECTABLE_RECYCLER stays false until that result returns.
     */
    void BuscarCTA() {
        PUB.IS_SELECTABLE_RECYCLER = false;
        switch (spinnerCuenta.getSelectedItemPosition()) {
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

        startActivityForResult(new Intent(context, Activity_Recycler.class), 1122);
    }

    /**
     * Opens the article screen for one code, and no result is expected back.
     */
    void ShowArticulo(String articulo) {
        Intent intent = new Intent(this, Activity_Articulo.class);
        intent.putExtra("COD_ARTICULO", articulo);
        startActivity(intent);
    }

    void BorrarItem(final CCarrito toDelete) {
        AlertDialog.Builder builder;
        if (PUB.THEMEDARK)
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP));
        else
            builder = new AlertDialog.Builder(this);

        builder.setTitle("Atención")
                .setMessage("¿Seguro que desea borrar \"" + toDelete.DESC_ARTICULO + "\"?")
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ISINTPV) {
                            carrito.remove(toDelete);
                            for (int i = 0; i < carrito.size(); i++)
                                carrito.get(i).NUM_LINEA = i + 1;
                        } else
                            inventario.remove(toDelete);

                        // The removed line is held in auxCart so the snackbar's Restore action can
                        // put it back.
                        auxCart = toDelete;
                        Snackbar.make(recyclerView, "Artículo " + auxCart.DESC_ARTICULO + " borrado", Snackbar.LENGTH_LONG)
                                .setAction("Restaurar", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ISINTPV) {
                                            auxCart.NUM_LINEA = carrito.size() + 1;
                                            carrito.add(auxCart);
                                        } else
                                            inventario.add(auxCart);
                                        LoadCarrito();
                                        recyclerCarrito.notifyDataSetChanged();
                                    }
                                }).show();
                        LoadCarrito();
                        recyclerCarrito.notifyDataSetChanged();

                    }
                }).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Binds the current mode's list to a new RecyclerCarrito and updates the line count badge, or
     * shows noRegistros when the list is empty. When the list is empty, recyclerCarrito keeps its
     * previous adapter. It also refreshes the total and rebinds the article grid with a new
     * adapter.
     */
    void LoadCarrito() {
        if (ISINTPV) {
            if (carrito.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noRegistros.setVisibility(View.GONE);
                cantidadCarrito.setVisibility(View.VISIBLE);
                recyclerCarrito = new RecyclerCarrito(context, carrito, this);
                cantidadCarrito.setText(String.valueOf(carrito.size()));
                recyclerView.setAdapter(recyclerCarrito);
            } else {
                noRegistros.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                cantidadCarrito.setVisibility(View.GONE);
            }
        } else if (inventario.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noRegistros.setVisibility(View.GONE);
            cantidadCarrito.setVisibility(View.VISIBLE);
            recyclerCarrito = new RecyclerCarrito(context, inventario, this);
            cantidadCarrito.setText(String.valueOf(inventario.size()));
            recyclerView.setAdapter(recyclerCarrito);
        } else {
            noRegistros.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            cantidadCarrito.setVisibility(View.GONE);
        }

        CheckImp();
        recyclerItemTPV = new RecyclerItemTPV(context, articulos, Activity_TPV.this);
        recyclerViewArticulos.setAdapter(recyclerItemTPV);

    }

    /**
     * Rounds each line to 2 decimals before adding, then rounds the sum again; lines of 3.333 and
     * 1.111 give 3.33 + 1.11 = 4.44 €. Only carrito is summed, so count lines never affect the
     * amount.
     */
    void CheckImp() {
        impTotal = 0;
        for (CCarrito item : carrito) {
            impTotal += PUB.Round(item.IMPORTE, 2);
        }

        importe.setText(PUB.Round(impTotal, 2) + " €");
    }

    /**
     * Does nothing when the current list is empty. The lines and account are saved before the
     * confirmation, because clearing also drops account, name and tariff, and undo restores all of
     * them together.
     */
    void BorrarTodo() {
        if (!((ISINTPV ? carrito : inventario).size() > 0))
            return;

        final ArrayList<CCarrito> aux_carrito = ISINTPV ? CCarrito.Clone(carrito) : CCarrito.Clone(inventario);
        final String aux_cta = COD_CTA;
        final String aux_nombre = NOMBRE_CTA;
        final String aus_tarifa = TARIFA;

        AlertDialog.Builder builder;
        if (PUB.THEMEDARK)
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP));
        else
            builder = new AlertDialog.Builder(this);

        builder.setTitle("Atención")
                .setMessage("¿Seguro que desea borrar todos los artículos?")
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ISINTPV)
                            carrito.clear();
                        else
                            inventario.clear();
                        recyclerCarrito.notifyDataSetChanged();
                        LoadCarrito();

                        COD_CTA = "";
                        NOMBRE_CTA = "";
                        TARIFA = "";
                        codCuenta.setText("");
                        descCuenta.setText("");

                        Snackbar.make(recyclerView, "Borrado", Snackbar.LENGTH_LONG)
                                .setAction("DESHACER", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ISINTPV)
                                            carrito = CCarrito.Clone(aux_carrito);
                                        else
                                            inventario = CCarrito.Clone(aux_carrito);
                                        COD_CTA = aux_cta;
                                        NOMBRE_CTA = aux_nombre;
                                        TARIFA = aus_tarifa;
                                        codCuenta.setText(COD_CTA);
                                        descCuenta.setText(NOMBRE_CTA);
                                        LoadCarrito();
                                    }
                                }).show();
                    }
                }).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Looks up a barcode and adds the first match directly, with quantity 0 and without the
     * quantity dialog or the FIFO screen. Here a non-empty TARIFA is applied after a "C" user's
     * tariff and so wins over it, the reverse of the order in onArticuloClickListener. No match
     * only shows a message.
     */
    void ReadEAN(final String ean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArticulos> eanRead = GET.GetEAN(ean);

                if (eanRead.size() <= 0) {
                    Snackbar.make(recyclerView, R.string.noRegistros, Snackbar.LENGTH_SHORT).show();
                    return;
                }

                CArticulos item = eanRead.get(0);
                CCarrito cart = new CCarrito();
                cart.COD_ARTICULO = item.COD_ARTICULO;
                cart.DESC_ARTICULO = item.DESC_ARTICULO;
                cart.CANTIDAD = 0;
                cart.TARIFA_1 = item.TARIFA_1;
                cart.TARIFA_2 = item.TARIFA_2;
                cart.TARIFA_3 = item.TARIFA_3;
                cart.TARIFA_4 = item.TARIFA_4;
                cart.TARIFA_5 = item.TARIFA_5;
                cart.TARIFA_6 = item.TARIFA_6;
                cart.TARIFA_7 = item.TARIFA_7;
                cart.TARIFA_8 = item.TARIFA_8;
                cart.TARIFA_9 = item.TARIFA_9;
                cart.UD_CAJA = item.UD_CAJA;
                cart.NUM_LINEA = carrito.size() + 1;
                cart.HASFIFO = item.FIFO.equals("S");

                if (PUB.USER.ADMINISTRADOR.equals("C")) {
                    switch (PUB.USER.TARIFA) {
                        case 1:
                            cart.PRECIO = item.TARIFA_1;
                            break;
                        case 2:
                            cart.PRECIO = item.TARIFA_2;
                            break;
                        case 3:
                            cart.PRECIO = item.TARIFA_3;
                            break;
                        case 4:
                            cart.PRECIO = item.TARIFA_4;
                            break;
                        case 5:
                            cart.PRECIO = item.TARIFA_5;
                            break;
                        case 6:
                            cart.PRECIO = item.TARIFA_6;
                            break;
                        case 7:
                            cart.PRECIO = item.TARIFA_7;
                            break;
                        case 8:
                            cart.PRECIO = item.TARIFA_8;
                            break;
                        case 9:
                            cart.PRECIO = item.TARIFA_9;
                            break;
                    }
                }

                if (!TARIFA.isEmpty())
                    switch (TARIFA) {
                        case "1":
                            cart.PRECIO = item.TARIFA_1;
                            break;
                        case "2":
                            cart.PRECIO = item.TARIFA_2;
                            break;
                        case "3":
                            cart.PRECIO = item.TARIFA_3;
                            break;
                        case "4":
                            cart.PRECIO = item.TARIFA_4;
                            break;
                        case "5":
                            cart.PRECIO = item.TARIFA_5;
                            break;
                        case "6":
                            cart.PRECIO = item.TARIFA_6;
                            break;
                        case "7":
                            cart.PRECIO = item.TARIFA_7;
                            break;
                        case "8":
                            cart.PRECIO = item.TARIFA_8;
                            break;
                        case "9":
                            cart.PRECIO = item.TARIFA_9;
                            break;
                    }

                if (ISINTPV)
                    carrito.add(cart);
                else
                    inventario.add(cart);

                Snackbar.make(recyclerView, "Artículo: " + cart.DESC_ARTICULO + " agregado.", Snackbar.LENGTH_SHORT).show();
                LoadCarrito();
            }
        });
    }

    /**
     * Nothing is sent while the list of the current mode is empty.
     */
    void Enviar() {
        if (!((ISINTPV ? carrito : inventario).size() > 0)) {
            Snackbar.make(diagrama, "No hay líneas que enviar", Snackbar.LENGTH_LONG).show();
            return;
        }

        // In order mode the signature screen gets the account and remarks, and its FIRMADO result
        // does the rest. In count mode a confirmation posts inventario through GET.SetInventario,
        // clears it and returns to the grid.
        if (ISINTPV) {
            PUB.TYPESIGN = PUB.ETypeSign.PEDIDO;
            Intent intent = new Intent(context, Activity_Firma.class);
            intent.putExtra("CUENTA", COD_CTA);
            intent.putExtra("OBSERVACIONES", observaciones.getText().toString());
            startActivityForResult(intent, FIRMADO);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder;
                    if (PUB.THEMEDARK)
                        builder = new AlertDialog.Builder(new ContextThemeWrapper(Activity_TPV.this, R.style.DialogAPP));
                    else
                        builder = new AlertDialog.Builder(Activity_TPV.this);
                    builder.setTitle("¿Enviar las líneas contadas?")
                            .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PUB.setLOG(PUB.LOG_GRABA, "ENVÍA INVENTARIO CON " + Activity_TPV.inventario.size() + " líneas");
                                    GET.SetInventario(inventario);
                                    inventario.clear();
                                    LoadCarrito();
                                    PulsarDiagrama();
                                    Snackbar.make(diagrama, "Inventario enviado al MAIS", Snackbar.LENGTH_LONG).show();
                                }
                            }).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * Switches to the article grid and resets paging before asking for text, so the search starts
     * at page 0 and the top. An empty entry starts no load. The keyboard is forced open here and
     * hidden again by either button.
     */
    void BuscarArticulos() {
        recyclerViewArticulos.setVisibility(View.VISIBLE);
        linearCarrito.setVisibility(View.GONE);
        linearEnviar.setVisibility(View.GONE);
        gridViewAgrupaciones.setVisibility(View.GONE);
        pageArticulos = 0;
        scrollArticulos = 0;

        _selected = ESELECTED.ARTICULOS;

        AlertDialog.Builder builder;
        if (PUB.THEMEDARK)
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP));
        else
            builder = new AlertDialog.Builder(this);

        builder.setTitle("Texto a buscar");

        final EditText editText = new EditText(this);
        builder.setView(editText);

        if (PUB.THEMEDARK)
            editText.setTextColor(getResources().getColor(R.color.blanco));
        else
            editText.setTextColor(getResources().getColor(R.color.negro));

        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toSearch = editText.getText().toString();
                if (!toSearch.isEmpty()) {
                    LoadArticulos();
                }

                InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Lets the user type a barcode or scan one. A typed code is read on accept, and a scanned one
     * comes back as request 995 and closes this dialog through alertDialogEAN.
     */
    void BuscarEAN() {
        // custom dialog
        AlertDialog.Builder builder;
        if (PUB.THEMEDARK)
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP));
        else
            builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.codigoBarras);
        final View viewInflated = getLayoutInflater().inflate(R.layout.dialog_ean, null);
        builder.setView(viewInflated);

        final EditText input = viewInflated.findViewById(R.id.dialog_ean_EAN);
        ImageView readEAN = viewInflated.findViewById(R.id.dialog_ean_readEAN);
        readEAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a barcode scanner installed, send the user to get one
                if (!PUB.isIntentAvailable(Activity_TPV.this, "com.google.zxing.client.android.SCAN")) {
                    PUB.GotoApp(Activity_TPV.this, "com.google.zxing.client.android");
                } else
                    try {
                        // The scan request asks for mode "EAN-QR". A failure to start the scanner
                        // is swallowed, leaving the dialog open for typing.
                        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_MODE", "EAN-QR");
                        startActivityForResult(intent, 995);
                    } catch (Exception e) {
                    }

            }
        });

        builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //Take action with ean
                String ean = input.getText().toString();
                if (!ean.equals(""))
                    ReadEAN(ean);
            }
        });

        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alertDialogEAN = builder.create();
        alertDialogEAN.show();
    }

    /**
     * Returns to the grouping grid and resets paging, so the next grouping load replaces the list
     * instead of appending.
     */
    void PulsarDiagrama() {
        linearCarrito.setVisibility(View.GONE);
        linearEnviar.setVisibility(View.GONE);
        pageArticulos = 0;
        scrollArticulos = 0;
        recyclerViewArticulos.setVisibility(View.GONE);
        gridViewAgrupaciones.setVisibility(View.VISIBLE);
        noRegistrosGrid.setVisibility(View.GONE);
    }

    /**
     * String.valueOf turns a null into the text "null" before escaping, so a missing value is
     * written as that word rather than failing.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Opens the FIFO screen for one line with its article, quantity, box size, line number and
     * current lot choice. The FIFO case in onActivityResult matches the returned LINEA and COD_ART
     * against carrito. IS_SELECTABLE_RECYCLER stays false until a result comes back.
     */
    void FIFOArticulo(CCarrito carrito) {
        PUB.IS_SELECTABLE_RECYCLER = false;
        RecyclerFIFO.isFromMain = false;
        Intent intent = new Intent(this, Activity_SetFIFO.class);
        intent.putExtra("COD_ART", carrito.COD_ARTICULO);
        intent.putExtra("CANTIDAD", carrito.CANTIDAD);
        intent.putExtra("UD_CAJA", carrito.UD_CAJA);
        intent.putExtra("LINEA", carrito.NUM_LINEA);
        intent.putExtra("FIFO", carrito.FIFO);
        startActivityForResult(intent, FIFO);
    }

    /**
     * Source of the article grid, one value per Load method. The scroll listener dispatches on it
     * to fetch further pages.
     */
    enum ESELECTED {
        ARTICULOS,
        FAMILIAS,
        MARCAS,
        GAMAS,
        SERIES,
        HISTORICO,
        UBICACIONES,
        FORMATOS,
        ARTICULOSPANELES
    }
}
