/*
 * Shows one account's detail screen: header figures taken from the launching Intent's extras, a
 * collapsible table of per-period debit, credit and balance totals, and a collapsible, paged list
 * of entries filtered by text and a date range. onCreate binds every view, wires the listeners,
 * fills the header and then calls LoadAcumulado and LoadApuntes once, both keyed on the account
 * text set from the extras. LoadApuntes is the single reload path: the search field, the two date
 * fields, the magnifier button and the scroll listener each set pagExtractos and scrollExtractos
 * first and then call it. ObtenerFecha keeps fechaInicio and fechaFin in step with the visible
 * date fields, and onBackPressed collapses open sections before the screen can close.
 */
package com.ixrarix.mais.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Adapters.RecyclerApuntes;
import com.ixrarix.mais.Classes.CAcumulado;
import com.ixrarix.mais.Classes.CApuntes;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity holding all view references and listing state as package-private fields, shared by the
 * listeners in onCreate and the loader methods below.
 */
public class Activity_PlanContable extends Activity {

    /**
     * Application context rather than the activity, assigned in onCreate and handed to every
     * RecyclerApuntes that LoadApuntes builds.
     */
    Context context;

    //Plan contable
    TextView cuenta;
    TextView descripcion;
    /**
     * debe, haber and saldo show the DEBE, HABER and SALDO extras rounded to two decimals with a
     * euro sign appended; they are written once and never recomputed.
     */
    TextView debe;
    TextView haber;
    TextView saldo;

    /**
     * Two optional labelled values inside cardExtras; onCreate only changes their visibility when
     * the matching title extra is non-empty and a permission value is present.
     */
    TextView extra1;
    TextView extra2;
    TextView titleExtra1;
    TextView titleExtra2;
    CardView cardExtras;

    /**
     * Accumulated-totals section: tapping linCABAcumulado toggles linAcumulado and swaps the arrow
     * icon through ShowAcumulado.
     */
    LinearLayout linCABAcumulado;
    LinearLayout linAcumulado;
    ImageView arrowAcumulado;
    /**
     * Three views per period: the d view receives DEBE, the h view HABER and the s view SALDO,
     * filled by LoadAcumulado according to each row's period code.
     */
    TextView dEnero;
    TextView hEnero;
    TextView sEnero;
    TextView dFebrero;
    TextView hFebrero;
    TextView sFebrero;
    TextView dMarzo;
    TextView hMarzo;
    TextView sMarzo;
    TextView dAbril;
    TextView hAbril;
    TextView sAbril;
    TextView dMayo;
    TextView hMayo;
    TextView sMayo;
    TextView dJunio;
    TextView hJunio;
    TextView sJunio;
    TextView dJulio;
    TextView hJulio;
    TextView sJulio;
    TextView dAgosto;
    TextView hAgosto;
    TextView sAgosto;
    TextView dSeptiembre;
    TextView hSeptiembre;
    TextView sSeptiembre;
    TextView dOctubre;
    TextView hOctubre;
    TextView sOctubre;
    TextView dNoviembre;
    TextView hNoviembre;
    TextView sNoviembre;
    TextView dDiciembre;
    TextView hDiciembre;
    TextView sDiciembre;
    /**
     * The Apertura, Regularizacion, Cierre and Total rows map to period codes 00, 13, 14 and 15 in
     * LoadAcumulado.
     */
    TextView dApertura;
    TextView hApertura;
    TextView sApertura;
    TextView dRegularizacion;
    TextView hRegularizacion;
    TextView sRegularizacion;
    TextView dCierre;
    TextView hCierre;
    TextView sCierre;
    TextView dTotal;
    TextView hTotal;
    TextView sTotal;

    /**
     * Toggle state for the accumulated section, read by onBackPressed to decide whether back
     * collapses it or leaves the screen.
     */
    boolean isShowAcumulado = false;
    /**
     * Rows returned by GET.GetAcumulado; replaced on each LoadAcumulado call and only read there.
     */
    ArrayList<CAcumulado> acumulados = new ArrayList<>();

    /**
     * Entries currently listed; a first-page load replaces the whole list object, later pages
     * append to it.
     */
    ArrayList<CApuntes> apuntes = new ArrayList<>();
    boolean isShowExtractos = false;
    /**
     * Zero-based page index passed to GET.GetApuntes; every filter change resets it to 0 and the
     * scroll listener increments it.
     */
    int pagExtractos = 0;
    /**
     * Adapter position to scroll to after a reload, needed because LoadApuntes installs a new
     * adapter each time; 0 on a fresh query, the last visible row when a page is appended.
     */
    int scrollExtractos = 0;


    LinearLayout linearCABExtractos;
    LinearLayout linExtractos;
    ImageView arrowExtractos;
    /**
     * Search text, read and passed to GET.GetApuntes on each load.
     */
    EditText toSearchExtractos;
    RecyclerView recyclerViewExtractos;
    TextView noregistrosExtractos;
    RecyclerApuntes recyclerApuntes;
    /**
     * The date fields show dd/MM/yyyy text; the values actually sent to the query are fechaInicio
     * and fechaFin.
     */
    EditText desde;
    EditText hasta;
    ImageView pick1;
    ImageView pick2;
    /**
     * Explicit search button, made visible only when PUB.BUSCARPORLUPA is set, the same mode in
     * which typing in the search field no longer reloads.
     */
    ImageView lupaExtractos;

    /**
     * Date bounds in yyyy/MM/dd form, empty until a date is picked and emptied again if the picker
     * is cancelled.
     */
    String fechaInicio = "";
    String fechaFin = "";

    /**
     * Captured when the activity object is created, so the picker's fallback date is that moment
     * rather than the moment the picker opens.
     */
    public final Calendar c = Calendar.getInstance();
    /**
     * Picker start date; field initializers run in declaration order so c already exists here, and
     * ObtenerFecha overwrites all three before each dialog.
     */
    int mes = c.get(Calendar.MONTH);
    int dia = c.get(Calendar.DAY_OF_MONTH);
    int anio = c.get(Calendar.YEAR);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Tema
        if(PUB.THEMEDARK){
            // The theme has to be applied before super.onCreate and setContentView so the inflated
            // layout picks up its attributes.
            setTheme(R.style.DarkTheme);
        }else{
            setTheme( R.style.AppTheme );
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plancontable);
        context = getApplicationContext();

        cuenta = findViewById(R.id.activity_acumulado_cuenta);
        descripcion = findViewById(R.id.activity_acumulado_descripcion);
        debe = findViewById(R.id.activity_acumulado_debe);
        haber = findViewById(R.id.activity_acumulado_haber);
        saldo = findViewById(R.id.activity_acumulado_saldo);

        linCABAcumulado = findViewById(R.id.activity_acumulado_linCABAcumulado);
        linAcumulado = findViewById(R.id.activity_acumulado_linAcumulado);
        arrowAcumulado = findViewById(R.id.activity_acumulado_arrowAcumulado);

        dEnero = findViewById(R.id.activity_acumulado_dEnero);
        hEnero = findViewById(R.id.activity_acumulado_hEnero);
        sEnero = findViewById(R.id.activity_acumulado_sEnero);

        dFebrero = findViewById(R.id.activity_acumulado_dFebrero);
        hFebrero = findViewById(R.id.activity_acumulado_hFebrero);
        sFebrero = findViewById(R.id.activity_acumulado_sFebrero);

        dMarzo = findViewById(R.id.activity_acumulado_dMarzo);
        hMarzo = findViewById(R.id.activity_acumulado_hMarzo);
        sMarzo = findViewById(R.id.activity_acumulado_sMarzo);

        dAbril = findViewById(R.id.activity_acumulado_dAbril);
        hAbril = findViewById(R.id.activity_acumulado_hAbril);
        sAbril = findViewById(R.id.activity_acumulado_sAbril);

        dMayo = findViewById(R.id.activity_acumulado_dMayo);
        hMayo = findViewById(R.id.activity_acumulado_hMayo);
        sMayo = findViewById(R.id.activity_acumulado_sMayo);

        dJunio = findViewById(R.id.activity_acumulado_dJunio);
        hJunio = findViewById(R.id.activity_acumulado_hJunio);
        sJunio = findViewById(R.id.activity_acumulado_sJunio);

        dJulio = findViewById(R.id.activity_acumulado_dJulio);
        hJulio = findViewById(R.id.activity_acumulado_hJulio);
        sJulio = findViewById(R.id.activity_acumulado_sJulio);

        dAgosto = findViewById(R.id.activity_acumulado_dAgosto);
        hAgosto = findViewById(R.id.activity_acumulado_hAgosto);
        sAgosto = findViewById(R.id.activity_acumulado_sAgosto);

        dSeptiembre = findViewById(R.id.activity_acumulado_dSeptiembre);
        hSeptiembre = findViewById(R.id.activity_acumulado_hSeptiembre);
        sSeptiembre = findViewById(R.id.activity_acumulado_sSeptiembre);

        dOctubre = findViewById(R.id.activity_acumulado_dOctubre);
        hOctubre = findViewById(R.id.activity_acumulado_hOctubre);
        sOctubre = findViewById(R.id.activity_acumulado_sOctubre);

        dNoviembre = findViewById(R.id.activity_acumulado_dNoviembre);
        hNoviembre = findViewById(R.id.activity_acumulado_hNoviembre);
        sNoviembre = findViewById(R.id.activity_acumulado_sNoviembre);

        dDiciembre = findViewById(R.id.activity_acumulado_dDiciembre);
        hDiciembre = findViewById(R.id.activity_acumulado_hDiciembre);
        sDiciembre = findViewById(R.id.activity_acumulado_sDiciembre);

        dApertura = findViewById(R.id.activity_acumulado_dApertura);
        hApertura = findViewById(R.id.activity_acumulado_hApertura);
        sApertura = findViewById(R.id.activity_acumulado_sApertura);

        dRegularizacion = findViewById(R.id.activity_acumulado_dRegularizacion);
        hRegularizacion = findViewById(R.id.activity_acumulado_hRegularizacion);
        sRegularizacion = findViewById(R.id.activity_acumulado_sRegularizacion);

        dCierre = findViewById(R.id.activity_acumulado_dCierre);
        hCierre = findViewById(R.id.activity_acumulado_hCierre);
        sCierre = findViewById(R.id.activity_acumulado_sCierre);

        dTotal = findViewById(R.id.activity_acumulado_dTotal);
        hTotal = findViewById(R.id.activity_acumulado_hTotal);
        sTotal = findViewById(R.id.activity_acumulado_sTotal);

        linearCABExtractos = findViewById(R.id.activity_acumulado_linCABExtractos);
        linExtractos = findViewById(R.id.activity_acumulado_linExtractos);
        arrowExtractos = findViewById(R.id.activity_acumulado_arrowExtractos);
        toSearchExtractos = findViewById(R.id.activity_acumulado_toSearchExtractos);
        recyclerViewExtractos = findViewById(R.id.activity_acumulado_recyclerExtractos);
        // Vertical, non-reversed list; the scroll listener casts this manager to
        // LinearLayoutManager, so it must stay one.
        recyclerViewExtractos.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        noregistrosExtractos = findViewById(R.id.activity_acumulado_noRegistrosExtractos);
        desde = findViewById(R.id.activity_acumulado_desde);
        hasta = findViewById(R.id.activity_acumulado_hasta);
        pick1 = findViewById(R.id.activity_acumulado_pick1);
        pick2 = findViewById(R.id.activity_acumulado_pick2);

        cardExtras = findViewById(R.id.activity_acumulado_cardExtras);
        titleExtra1 = findViewById(R.id.activity_acumulado_titleExtra1);
        titleExtra2 = findViewById(R.id.activity_acumulado_titleExtra2);
        extra1 = findViewById(R.id.activity_acumulado_extra1);
        extra2 = findViewById(R.id.activity_acumulado_extra2);

        lupaExtractos = findViewById(R.id.activity_acumulado_lupaExtractos);

        // Clicks on the account and the description are consumed with no action.
        cuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        descripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        linCABAcumulado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAcumulado();
            }
        });
        linearCABExtractos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowExtractos();
            }
        });
        // Typing reloads from the first page only when search-by-button mode is off; in that mode
        // the lupaExtractos click does the reload instead.
        toSearchExtractos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!PUB.BUSCARPORLUPA){
                    scrollExtractos = 0;
                    pagExtractos = 0;
                    LoadApuntes();
                }
            }
        });
        // Any change to the from-date text, including text set by the picker or cleared on cancel,
        // restarts the listing at page 0 and at the top.
        desde.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                scrollExtractos = 0;
                pagExtractos = 0;
                LoadApuntes();
            }
        });
        // Same reset-and-reload as the from-date field, for the to-date.
        hasta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                scrollExtractos = 0;
                pagExtractos = 0;
                LoadApuntes();
            }
        });
        recyclerViewExtractos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();

                // The next page is requested when the second-to-last row or a later one becomes visible. The
                // check against LIMITPAGE * pagExtractos lets each page trigger at most once. If
                // LIMITPAGE were 20, position 18 would request page 1, and with 40 rows position
                // 38 (above 20) would request page 2.
                if(layoutManager != null && lastVisibleItem >= totalItemCount -2
                        && lastVisibleItem > PUB.LIMITPAGE * pagExtractos ){
                    // A result shorter than one page means there is nothing more to fetch, so no
                    // page is requested; with LIMITPAGE 20 and 15 rows the listener returns here.
                    if(totalItemCount < PUB.LIMITPAGE)
                        return;
                    pagExtractos++;
                    // Remembered so that the reload, which replaces the adapter, can put the user
                    // back on this row instead of the top.
                    scrollExtractos = lastVisibleItem;
                    LoadApuntes();
                }
            }
        });
        // pick1 edits the from-date (isDesde true) and pick2 the to-date.
        pick1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerFecha(true);
            }
        });
        pick2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerFecha(false);
            }
        });
        // Same reset-and-reload as the text watchers, for the mode where typing does not reload.
        lupaExtractos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollExtractos = 0;
                pagExtractos = 0;
                LoadApuntes();
            }
        });

        // Without extras neither loader runs at start, though later filter changes still call
        // LoadApuntes with the account view's current text.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // cuenta must be filled before the loaders run, since both read their query key from
            // this view's text.
            cuenta.setText(bundle.getString("CUENTA"));
            descripcion.setText(bundle.getString("DESCRIPCION"));
            debe.setText(PUB.Round(bundle.getDouble("DEBE"),2)+" €");
            haber.setText(PUB.Round(bundle.getDouble("HABER"),2)+" €");
            saldo.setText(PUB.Round(bundle.getDouble("SALDO"),2)+" €");

            String title1 = bundle.getString("TITLEEXTRA1");
            String title2 = bundle.getString("TITLEEXTRA2");
            String permiso = bundle.getString("PERMISO");

            // && binds tighter than ||, so this reads as title1 non-empty or title2 non-empty;
            // with neither title, or with an empty or missing permiso, the extras views are not
            // touched at all.
            if(title1 != null && !title1.isEmpty() ||
                    title2 != null && !title2.isEmpty()){

                //Todos
                //Administradores S,N
                //Codigo de administrador
                if(permiso != null && !permiso.isEmpty()){
                    // T shows the card to everyone, SN shows it when the administrator flag is S
                    // or N, and any other value shows it only to a user whose flag equals that
                    // value, hiding it otherwise; e.g. permiso A with flag A shows it, with flag S
                    // hides it.
                    if(permiso.equals("T"))
                        cardExtras.setVisibility(View.VISIBLE);
                    else if(permiso.equals("SN")){
                        if(PUB.USER.ADMINISTRADOR.equals("S") ||
                            PUB.USER.ADMINISTRADOR.equals("N")){
                            cardExtras.setVisibility(View.VISIBLE);
                        }
                    }else{
                        cardExtras.setVisibility(
                                PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                    }

                    // Each title/value pair is shown independently, so a single non-empty title
                    // reveals only its own pair.
                    if(title1 != null && !title1.isEmpty()){
                        titleExtra1.setVisibility(View.VISIBLE);
                        extra1.setVisibility(View.VISIBLE);
                        titleExtra1.setText(title1);
                        extra1.setText(bundle.getString("EXTRA1"));
                    }
                    if(title2 != null && !title2.isEmpty()){
                        titleExtra2.setVisibility(View.VISIBLE);
                        extra2.setVisibility(View.VISIBLE);
                        titleExtra2.setText(title2);
                        extra2.setText(bundle.getString("EXTRA2"));
                    }
                }
            }

            // Logs the consultation before loading, using the description text just set.
            PUB.setLOG(PUB.LOG_CONSULTADO,"ACUMULADO: "+descripcion.getText().toString());
            // The accumulated table loads first; this first LoadApuntes runs at page 0 with empty
            // date bounds and whatever the search field holds.
            LoadAcumulado();
            LoadApuntes();
        }

        // In search-by-button mode the magnifier becomes visible and is the only way a typed
        // search reloads the list.
        if(PUB.BUSCARPORLUPA){
            lupaExtractos.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen when both sections are collapsed; otherwise it collapses
        // whatever is open, both at once if both are, and stays.
        if(!isShowAcumulado && !isShowExtractos){
            super.onBackPressed();
        }else{
            if(isShowAcumulado)
                ShowAcumulado();
            if(isShowExtractos)
                ShowExtractos();
        }
    }

    /**
     * Toggles the section: arrow down and GONE when open, arrow up and VISIBLE when closed, then
     * flips the flag so the next call reverses it.
     */
    void ShowAcumulado(){
        if(isShowAcumulado){
            arrowAcumulado.setImageResource(R.drawable.ic_arrow_down);
            linAcumulado.setVisibility(View.GONE);
        }else{
            arrowAcumulado.setImageResource(R.drawable.ic_arrow_up);
            linAcumulado.setVisibility(View.VISIBLE);
        }
        isShowAcumulado =! isShowAcumulado;
    }
    /**
     * Same toggle for the entries section; collapsing does not clear the list, the page index or
     * the filters.
     */
    void ShowExtractos(){
        if(isShowExtractos){
            arrowExtractos.setImageResource(R.drawable.ic_arrow_down);
            linExtractos.setVisibility(View.GONE);
        }else{
            arrowExtractos.setImageResource(R.drawable.ic_arrow_up);
            linExtractos.setVisibility(View.VISIBLE);
        }
        isShowExtractos =! isShowExtractos;
    }

    /**
     * runOnUiThread runs the Runnable at once when called from the main thread, as it is from
     * onCreate, so GET.GetAcumulado executes synchronously there.
     */
    void LoadAcumulado(){

        runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // Only views whose period code appears in the result are updated; codes outside 00
                // to 15 fall through the switch, and periods missing from the result keep their
                // previous text.
                acumulados = GET.GetAcumulado(cuenta.getText().toString());
                for(CAcumulado cAcumulado : acumulados){
                    // Codes 01 to 12 are the months in order; e.g. a row with PERIODO 03 and DEBE
                    // 10.456 writes the result of PUB.Round(10.456, 2) followed by a euro sign
                    // into dMarzo.
                    switch (cAcumulado.PERIODO){
                        case "00": //APERTURA
                            dApertura.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hApertura.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sApertura.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "01":
                            dEnero.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hEnero.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sEnero.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "02":
                            dFebrero.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hFebrero.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sFebrero.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "03":
                            dMarzo.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hMarzo.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sMarzo.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "04":
                            dAbril.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hAbril.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sAbril.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "05":
                            dMayo.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hMayo.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sMayo.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "06":
                            dJunio.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hJunio.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sJunio.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "07":
                            dJulio.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hJulio.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sJulio.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "08":
                            dAgosto.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hAgosto.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sAgosto.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "09":
                            dSeptiembre.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hSeptiembre.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sSeptiembre.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "10":
                            dOctubre.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hOctubre.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sOctubre.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "11":
                            dNoviembre.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hNoviembre.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sNoviembre.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "12":
                            dDiciembre.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hDiciembre.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sDiciembre.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "13": //REGULARIZACION
                            dRegularizacion.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hRegularizacion.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sRegularizacion.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "14": //CIERRE
                            dCierre.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hCierre.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sCierre.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                        case "15": //SUMA TOTAL
                            dTotal.setText(PUB.Round(cAcumulado.DEBE,2)+" €");
                            hTotal.setText(PUB.Round(cAcumulado.HABER,2)+" €");
                            sTotal.setText(PUB.Round(cAcumulado.SALDO,2)+" €");
                            break;
                    }
                }
            }
        });
    }
    /**
     * Fetches one page for the current account, date bounds, search text and pagExtractos, then
     * rebuilds the adapter; callers set pagExtractos and scrollExtractos before calling. Like
     * LoadAcumulado, it runs synchronously when called from the main thread, where every listener
     * here calls it.
     */
    void LoadApuntes(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CApuntes> allApuntes = GET.GetApuntes(cuenta.getText().toString(),
                        fechaInicio, fechaFin, toSearchExtractos.getText().toString(), pagExtractos);

                //Primera pagina sin resultados: se vacia la lista
                if(allApuntes.size() == 0 && pagExtractos == 0)
                    apuntes.clear();
                else if(pagExtractos == 0){
                    // Page 0 takes the returned list object itself, so later pages append into
                    // that same list.
                    apuntes = allApuntes;
                }else{
                    // Later pages append; an empty later page leaves the list unchanged but the
                    // adapter is still rebuilt.
                    apuntes.addAll(allApuntes);
                }

                // A new adapter is built every time, which resets the scroll position;
                // scrollExtractos restores it below.
                recyclerApuntes = new RecyclerApuntes(context, apuntes);
                recyclerViewExtractos.setAdapter(recyclerApuntes);

                // An empty list swaps the recycler for the no-records message, and any rows bring
                // the recycler back.
                if (apuntes.size() == 0) {
                    noregistrosExtractos.setVisibility(View.VISIBLE);
                    recyclerViewExtractos.setVisibility(View.GONE);
                } else {
                    noregistrosExtractos.setVisibility(View.GONE);
                    recyclerViewExtractos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linExtractos.getLayoutParams();
                // With more than two rows the section gets the fixed PUB.SIZE_600 height so the
                // list scrolls inside it; with zero to two rows it wraps its content.
                if (apuntes.size() > 2)
                    params.height = PUB.SIZE_600;
                else
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                linExtractos.setLayoutParams(params);

                // 0 after a new query, or the last visible row before a page was appended, so
                // appending keeps the user's place.
                recyclerViewExtractos.scrollToPosition(scrollExtractos);
            }
        });
    }
    /**
     * Opens a date picker for the from-date when isDesde is true, else the to-date, starting on
     * the date already in that field or on c's date when it is empty.
     */
    void ObtenerFecha(final boolean isDesde){
        String fecha;
        if(isDesde)
            fecha = desde.getText().toString();
        else
            fecha = hasta.getText().toString();

        //Fecha inicial del selector: la ya escrita o la actual
        if(!fecha.isEmpty()){
            // The field holds dd/MM/yyyy text, so a time part is appended before
            // PUB.StringToCalendar parses it; Calendar.MONTH is zero-based, which is what
            // DatePickerDialog expects.
            Calendar cal = PUB.StringToCalendar(fecha+" 00:00:00",false,true);
            anio = cal.get(Calendar.YEAR);
            mes = cal.get(Calendar.MONTH);
            dia = cal.get(Calendar.DAY_OF_MONTH);
        }else {
            mes = c.get(Calendar.MONTH);
            dia = c.get(Calendar.DAY_OF_MONTH);
            anio = c.get(Calendar.YEAR);
        }

        DatePickerDialog recogerFecha = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePickerDialog months are zero-based, so adding 1 gives the calendar month;
                // month 8 becomes 9 and is padded to 09, while day 12 stays 12.
                final int mesActual = month + 1;
                String anioFormateado = String.valueOf(year);
                String mesFormateado = (mesActual < 10) ? "0" + mesActual : String.valueOf(mesActual);
                String diaFormateado = (dayOfMonth < 10) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

                //La fecha se asigna antes del texto, que recarga los apuntes
                if(isDesde){
                    // The query value is year/month/day, while the field shows day/month/year.
                    fechaInicio = anioFormateado+"/"+mesFormateado+"/"+diaFormateado;
                    desde.setText(diaFormateado+"/"+mesFormateado+"/"+anioFormateado);
                }
                else{
                    fechaFin = anioFormateado+"/"+mesFormateado+"/"+diaFormateado;
                    hasta.setText(diaFormateado+"/"+mesFormateado+"/"+anioFormateado);
                }
            }
        },anio,mes,dia);

        // Cancelling clears that bound and its field; clearing the text goes through the field's
        // watcher, which then reloads the list without that bound.
        recogerFecha.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(isDesde){
                    fechaInicio = "";
                    desde.setText("");
                }else{
                    fechaFin = "";
                    hasta.setText("");
                }
            }
        });

        // The dialog is non-blocking; the chosen date is applied only later, in onDateSet or
        // onCancel.
        recogerFecha.show();
    }
}
