/*
 * Shows one day's cash-register activity in three collapsible sections: totals, a paged list of
 * documents and a paged list of expenses and income. The lists are filtered by series, register,
 * date and each list's own search text. onCreate binds the views and listeners, then loads the
 * series, documents and expenses. Each filter change resets the page and scroll counters and calls
 * LoadDocumentos and LoadGastos, which fetch rows through GET and rebuild their adapters.
 * LoadDocumentos ends with LoadCajaDia, so the totals refresh whenever documents reload. When
 * PUB.BUSCARPORLUPA is set, typing, spinner choices and the date picker leave the lists alone, and
 * the magnifier buttons run the reload.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Adapters.ArrayAdapterSeriesAlb;
import com.ixrarix.mais.Adapters.ArrayAdapterString;
import com.ixrarix.mais.Adapters.RecyclerDocs;
import com.ixrarix.mais.Adapters.RecyclerGastoIngreso;
import com.ixrarix.mais.Classes.CCajaDia;
import com.ixrarix.mais.Classes.CCajas;
import com.ixrarix.mais.Classes.CDocs;
import com.ixrarix.mais.Classes.CGastosIngresos;
import com.ixrarix.mais.Classes.CSerieAlbaranes;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Fragments.Fragment_Cuentas;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Activity_Caja extends Activity {

    Context context;

    /**
     * The Show* methods toggle the sections; the ones used here are linearImportes, linearDocs and
     * linearGastos.
     */
    CardView cardExtras;
    TextView extra1, extra2, titleExtra1, titleExtra2;
    LinearLayout linearCABImportes, linearImportes;
    ImageView arrowImportes, lupaFilter;
    Spinner spinnerSerie;
    Spinner spinnerCaja;
    EditText fecha;
    ImageView pickFecha;

    TextView tvDocumentos, tvIngresos, tvGastos;
    TextView tvEfectivo, tvTarjeta, tvVales, tvEntregas, tvPendiente;

    //DOCUMENTOS
    LinearLayout linearDocs, linearCABDocs;
    ImageView arrowDocs;
    /**
     * Holds every page loaded so far. Page 0 replaces it with the list GET returns, and later
     * pages append to that same object.
     */
    ArrayList<CDocs> documentos = new ArrayList<>();
    RecyclerDocs recyclerDocs;
    RecyclerView recyclerViewDocs;
    TextView noRegistrosDocs;
    /**
     * True while the documents section is expanded. ShowDocs flips it after changing visibility,
     * so the value on entry is the state being left.
     */
    boolean isShowDocs = false;
    EditText toSearchDocs;
    ImageView lupaDocumentos;
    ArrayList<CSerieAlbaranes> seriesAlbaranes = new ArrayList<>();
    /**
     * Starts as an empty series, so the first queries have an object to read NUM_SERIE from before
     * LoadSeriesAlbaranes picks a real one.
     */
    CSerieAlbaranes selSerie = new CSerieAlbaranes("", "");
    ArrayAdapterSeriesAlb arrayAdapterSeriesAlb;
    /**
     * Zero-based page index sent to GET.GetDocumentosCaja. It is reset to 0 on every filter change
     * and raised only by the scroll listener.
     */
    int pagDocs = 0;
    /**
     * List position saved when a page is requested. LoadDocumentos scrolls back to it because
     * replacing the adapter would otherwise lose the user's place.
     */
    int scrollDocs = 0;

    //GASTOS
    LinearLayout linearGastos, linearCABGastos;
    ImageView arrowGastos;
    ArrayList<CGastosIngresos> gastosIngresos = new ArrayList<>();
    RecyclerGastoIngreso recyclerGastos;
    RecyclerView recyclerViewGastos;
    TextView noRegistrosGastos;
    boolean isShowGastos = false;
    EditText toSearchGastos;
    ImageView lupaGastos;
    /**
     * Page index and restore position for the expenses list, with the same rules as pagDocs and
     * scrollDocs.
     */
    int pagGastos = 0;
    int scrollGastos = 0;

    ArrayList<CCajas> cajas = new ArrayList<>();
    /**
     * A default register is used until a series selection runs LoadCajas, so the first documents
     * and expenses queries in onCreate read this object's NUM_CAJA.
     */
    CCajas selCaja = new CCajas();

    /**
     * Keeps the last totals row read by LoadCajaDia. It is not cleared when no row is found; only
     * the labels are reset.
     */
    CCajaDia cajaDia = new CCajaDia();

    boolean isShowImportes = false;

    /**
     * Query date in year/month/day order, while the visible field uses day/month/year. It becomes
     * empty when the date dialog is cancelled.
     */
    String fechaBusqueda = "";

    //FECHA
    public final Calendar c = Calendar.getInstance();
    /**
     * One-based here for building the initial text. ObtenerFecha later overwrites it with
     * Calendar's zero-based month for DatePickerDialog.
     */
    int mes = c.get(Calendar.MONTH) + 1;
    int dia = c.get(Calendar.DAY_OF_MONTH);
    int anio = c.get(Calendar.YEAR);


    @Override
    public void onBackPressed() {
        // Back first collapses every open section in a single press. The activity closes only when
        // nothing is expanded.
        if (isShowDocs || isShowImportes || isShowGastos) {
            if (isShowDocs) ShowDocs();
            if (isShowImportes) ShowImportes();
            if (isShowGastos) ShowGastos();
        } else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated layout
        // picks it up.
        if (PUB.THEMEDARK) setTheme(R.style.DarkTheme);
        else setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caja);

        context = getApplicationContext();

        spinnerSerie = findViewById(R.id.activity_caja_spinnerSerie);
        spinnerCaja = findViewById(R.id.activity_caja_spinnerCaja);
        fecha = findViewById(R.id.activity_caja_fecha);
        // Initial display text is day/month/year from the construction-time calendar. The month
        // passes through PUB.Fill, but the day is used as is.
        fecha.setText(dia + "/" + PUB.Fill(String.valueOf(mes), "0", 2, true) + "/" + anio);
        // The same date in query order, year/month/day, which is the form every GET call in this
        // class receives.
        fechaBusqueda = anio + "/" + PUB.Fill(String.valueOf(mes), "0", 2, true) + "/" + dia;
        pickFecha = findViewById(R.id.activity_caja_pickFecha);
        lupaFilter = findViewById(R.id.activity_caja_lupaFilter);

        linearImportes = findViewById(R.id.activity_caja_linImportes);
        linearCABImportes = findViewById(R.id.activity_caja_linCABImportes);
        arrowImportes = findViewById(R.id.activity_caja_arrowImportes);

        tvDocumentos = findViewById(R.id.activity_caja_documentos);
        tvIngresos = findViewById(R.id.activity_caja_ingresos);
        tvGastos = findViewById(R.id.activity_caja_gastos);
        tvEfectivo = findViewById(R.id.activity_caja_efectivo);
        tvTarjeta = findViewById(R.id.activity_caja_tarjeta);
        tvVales = findViewById(R.id.activity_caja_vales);
        tvEntregas = findViewById(R.id.activity_caja_entregas);
        tvPendiente = findViewById(R.id.activity_caja_pendiente);

        linearDocs = findViewById(R.id.activity_caja_linDocumentos);
        linearCABDocs = findViewById(R.id.activity_caja_linCABDocumentos);
        arrowDocs = findViewById(R.id.activity_caja_arrowDocumentos);
        recyclerViewDocs = findViewById(R.id.activity_caja_recycler);
        recyclerViewDocs.setLayoutManager(new LinearLayoutManager(Activity_Caja.this, RecyclerView.VERTICAL, false));
        noRegistrosDocs = findViewById(R.id.activity_caja_noRegistros);
        toSearchDocs = findViewById(R.id.activity_caja_toSearch);
        lupaDocumentos = findViewById(R.id.activity_caja_lupaDocumentos);

        linearGastos = findViewById(R.id.activity_caja_linGastos);
        linearCABGastos = findViewById(R.id.activity_caja_linCABGastos);
        arrowGastos = findViewById(R.id.activity_caja_arrowGastos);
        recyclerViewGastos = findViewById(R.id.activity_caja_recyclerGastos);
        recyclerViewGastos.setLayoutManager(new LinearLayoutManager(Activity_Caja.this, RecyclerView.VERTICAL, false));
        noRegistrosGastos = findViewById(R.id.activity_caja_noRegistrosGastos);
        toSearchGastos = findViewById(R.id.activity_caja_toSearchGastos);
        lupaGastos = findViewById(R.id.activity_caja_lupaGastos);

        linearCABImportes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowImportes();
            }
        });
        linearCABGastos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowGastos();
            }
        });
        linearCABDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDocs();
            }
        });
        fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObtenerFecha();
            }
        });
        pickFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObtenerFecha();
            }
        });

        toSearchGastos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Under magnifier search, typing only edits the text. Otherwise each change
                // restarts paging from page 0 and reloads the expenses at once.
                if (!PUB.BUSCARPORLUPA) {
                    pagGastos = 0;
                    scrollGastos = 0;
                    LoadGastos();
                }
            }
        });
        toSearchDocs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the expenses search: restart from page 0 and reload documents on
                // each edit unless BUSCARPORLUPA defers it to the magnifier.
                if (!PUB.BUSCARPORLUPA) {
                    pagDocs = 0;
                    scrollDocs = 0;
                    LoadDocumentos();
                }
            }
        });
        spinnerSerie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // selSerie must be set before LoadCajas, which queries registers by
                // selSerie.NUM_SERIE. LoadCajas also resets selCaja to that series' first
                // register, so the reloads below use a matching register.
                selSerie = seriesAlbaranes.get(i);
                // This runs even under magnifier search, so the register spinner always matches
                // the chosen series.
                LoadCajas();
                if (!PUB.BUSCARPORLUPA) {
                    pagDocs = 0;
                    scrollDocs = 0;
                    pagGastos = 0;
                    scrollGastos = 0;
                    LoadDocumentos();
                    LoadGastos();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerCaja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The index maps straight into cajas because LoadCajas builds the spinner's items
                // from that same list in the same order.
                selCaja = cajas.get(i);
                if (!PUB.BUSCARPORLUPA) {
                    pagDocs = 0;
                    scrollDocs = 0;
                    pagGastos = 0;
                    scrollGastos = 0;
                    LoadDocumentos();
                    LoadGastos();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        lupaFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The general magnifier restarts paging for both lists and reloads them together.
                pagDocs = 0;
                scrollDocs = 0;
                pagGastos = 0;
                scrollGastos = 0;
                LoadDocumentos();
                LoadGastos();
            }
        });
        lupaDocumentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagDocs = 0;
                scrollDocs = 0;
                LoadDocumentos();
            }
        });
        lupaGastos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagGastos = 0;
                scrollGastos = 0;
                LoadGastos();
            }
        });

        // Loads the next page when the list reaches its second-to-last item
        recyclerViewDocs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                int totalItemCount = recyclerView.getAdapter().getItemCount();

                // Paging fires when the second-to-last item or a later one becomes visible. The position must
                // pass LIMITPAGE * page so one page triggers only once. A list shorter than
                // LIMITPAGE is taken as complete. With a limit of 20, a 20-item list fires at
                // position 18 and sets page 1. The next page fires only at position 38, after 40
                // items.
                if (layoutManager != null && lastPosition >= totalItemCount - 2) {
                    // Under magnifier search, this button applies the documents search text.
                    // Otherwise the TextWatcher already reloads on each edit.
                    if (lastPosition > PUB.LIMITPAGE * pagDocs) {
                        if (totalItemCount < PUB.LIMITPAGE) return;
                        pagDocs++;
                        scrollDocs = lastPosition;
                        LoadDocumentos();
                    }
                }
            }
        });
        recyclerViewGastos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Same paging rule as the documents list, using pagGastos and scrollGastos and
                // calling LoadGastos.
                final LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                int totalItemCount = recyclerView.getAdapter().getItemCount();

                if (layoutManager != null && lastPosition >= totalItemCount - 2) {
                    if (lastPosition > (PUB.LIMITPAGE * pagGastos)) {
                        if (totalItemCount < PUB.LIMITPAGE) return;
                        pagGastos++;
                        scrollGastos = lastPosition;
                        LoadGastos();
                    }
                }
            }
        });

        // The general and documents magnifiers are shown only in magnifier-search mode.
        if (PUB.BUSCARPORLUPA) {
            lupaFilter.setVisibility(View.VISIBLE);
            lupaDocumentos.setVisibility(View.VISIBLE);
        }

        // Order matters here. LoadSeriesAlbaranes runs at once because runOnUiThread executes
        // immediately on the UI thread, so selSerie is set before the two loads read it.
        LoadSeriesAlbaranes();
        LoadDocumentos();
        LoadGastos();
    }

    void LoadSeriesAlbaranes() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Users whose ADMINISTRADOR value is "C" get series filtered by their own CODIGO;
                // everyone else passes an empty filter.
                seriesAlbaranes = GET.GetSeriesAlbaranes("", PUB.USER.ADMINISTRADOR.equals("C") ? PUB.USER.CODIGO : "");

                arrayAdapterSeriesAlb = new ArrayAdapterSeriesAlb(context, seriesAlbaranes);
                spinnerSerie.setAdapter(arrayAdapterSeriesAlb);

                // The first series is selected explicitly so queries made before any spinner
                // callback use it. An empty result leaves the previous selSerie in place.
                if (seriesAlbaranes.size() > 0)
                    selSerie = seriesAlbaranes.get(0);
            }
        });
    }

    void LoadDocumentos() {
        // Fetches one page for the current series, register, date, search text and pagDocs.
        ArrayList<CDocs> listLoad = GET.GetDocumentosCaja(selSerie.NUM_SERIE, selCaja.NUM_CAJA, fechaBusqueda, toSearchDocs.getText().toString(), pagDocs);
        // An empty first page clears the list. An empty later page falls through to addAll of
        // nothing, so the loaded rows stay and only the view is rebuilt.
        if (listLoad.size() == 0 && pagDocs == 0) documentos.clear();
        else {
            if (pagDocs == 0) documentos = listLoad;
            else documentos.addAll(listLoad);
        }
        // This shared flag is cleared before the adapter is built, so the adapter is created while
        // the flag is false.
        Fragment_Cuentas.isInCuenta = false;
        // A new adapter is made on every load, including appended pages. This resets the list's
        // scroll, which scrollToPosition below restores.
        recyclerDocs = new RecyclerDocs(context, documentos, true);
        recyclerViewDocs.setAdapter(recyclerDocs);

        if (documentos.size() == 0) {
            noRegistrosDocs.setVisibility(View.VISIBLE);
            recyclerViewDocs.setVisibility(View.GONE);
        } else {
            noRegistrosDocs.setVisibility(View.GONE);
            recyclerViewDocs.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams params = linearDocs.getLayoutParams();
        // With more than two rows the section gets the fixed height PUB.SIZE_500 and scrolls
        // inside. With two or fewer it wraps its content.
        if (documentos.size() > 2) params.height = PUB.SIZE_500;
        else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearDocs.setLayoutParams(params);
        // Restores the position saved by the scroll listener. For example, a page requested at
        // position 18 reopens the grown 40-row list at row 18. Filter changes set it to 0, which
        // goes back to the top.
        recyclerViewDocs.scrollToPosition(scrollDocs);

        // The totals reload with every documents load, including each appended page. LoadGastos
        // does not refresh them.
        LoadCajaDia();
    }

    void LoadCajas() {
        // Rebuilds the register list for the current series and selects its first entry, or a
        // default register when none exist.
        cajas = GET.GetCajas(selSerie.NUM_SERIE);
        selCaja = cajas.size() > 0 ? cajas.get(0) : new CCajas();
        List<String> listCajas = new ArrayList<>();
        // Spinner labels come from each register's toString, in the same order as cajas so spinner
        // indexes match.
        for (CCajas item : cajas) listCajas.add(item.toString());
        ArrayAdapterString arrayAdapterString = new ArrayAdapterString(context, listCajas);
        spinnerCaja.setAdapter(arrayAdapterString);
    }

    void LoadCajaDia() {
        // Only the first returned row is shown; any others are ignored.
        List<CCajaDia> cajasDia = GET.GetCajaDia(selSerie.NUM_SERIE, selCaja.NUM_CAJA, fechaBusqueda);
        if (cajasDia.size() > 0) {
            cajaDia = cajasDia.get(0);
            tvDocumentos.setText(cajaDia.DOCUMENTOS + " €");
            tvEfectivo.setText(cajaDia.EFECTIVO + " €");
            tvTarjeta.setText(cajaDia.TARJETA + " €");
            tvVales.setText(cajaDia.VALES + " €");
            tvEntregas.setText(cajaDia.ENTREGAS + " €");
            tvPendiente.setText(cajaDia.PENDIENTE + " €");
            tvIngresos.setText(cajaDia.INGRESOS + " €");
            tvGastos.setText(cajaDia.GASTOS + " €");
        } else {
            // With no totals row for this series, register and date, every label shows the
            // ceroEuros string resource.
            tvDocumentos.setText(getResources().getString(R.string.ceroEuros));
            tvEfectivo.setText(getResources().getString(R.string.ceroEuros));
            tvTarjeta.setText(getResources().getString(R.string.ceroEuros));
            tvVales.setText(getResources().getString(R.string.ceroEuros));
            tvEntregas.setText(getResources().getString(R.string.ceroEuros));
            tvPendiente.setText(getResources().getString(R.string.ceroEuros));
            tvIngresos.setText(getResources().getString(R.string.ceroEuros));
            tvGastos.setText(getResources().getString(R.string.ceroEuros));
        }
    }

    void LoadGastos() {
        // Expenses are queried by register, date and search text only. The series is not passed,
        // and the third argument is always empty.
        ArrayList<CGastosIngresos> listLoad = GET.GetGastosIngresos(selCaja.NUM_CAJA, fechaBusqueda, "", toSearchGastos.getText().toString(), pagGastos);


        // Same replace-or-append rule as LoadDocumentos: page 0 replaces the list, later pages
        // append, and an empty first page clears it.
        if (listLoad.size() == 0 && pagGastos == 0) gastosIngresos.clear();
        else {
            if (pagGastos == 0) gastosIngresos = listLoad;
            else gastosIngresos.addAll(listLoad);
        }
        recyclerGastos = new RecyclerGastoIngreso(context, gastosIngresos, true);
        recyclerViewGastos.setAdapter(recyclerGastos);

        if (gastosIngresos.size() == 0) {
            noRegistrosGastos.setVisibility(View.VISIBLE);
            recyclerViewGastos.setVisibility(View.GONE);
        } else {
            noRegistrosGastos.setVisibility(View.GONE);
            recyclerViewGastos.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams params = linearGastos.getLayoutParams();
        // Same height rule as the documents section: more than two rows gives PUB.SIZE_500,
        // otherwise it wraps content.
        if (gastosIngresos.size() > 2) params.height = PUB.SIZE_500;
        else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearGastos.setLayoutParams(params);
        recyclerViewGastos.scrollToPosition(scrollGastos);

    }

    void ShowDocs() {
        // Expanded sections collapse with a down arrow, and collapsed ones expand with an up
        // arrow. The flag is flipped only after the views change.
        if (isShowDocs) {
            linearDocs.setVisibility(View.GONE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearDocs.setVisibility(View.VISIBLE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDocs = !isShowDocs;
    }

    void ShowImportes() {
        // Same toggle rule as ShowDocs, applied to the totals section.
        if (isShowImportes) {
            linearImportes.setVisibility(View.GONE);
            arrowImportes.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearImportes.setVisibility(View.VISIBLE);
            arrowImportes.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowImportes = !isShowImportes;
    }

    void ShowGastos() {
        // Same toggle rule as ShowDocs, applied to the expenses section.
        if (isShowGastos) {
            linearGastos.setVisibility(View.GONE);
            arrowGastos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearGastos.setVisibility(View.VISIBLE);
            arrowGastos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowGastos = !isShowGastos;
    }


    void ObtenerFecha() {
        final Calendar calendar;
        final String sFecha = (fecha.getText().toString());
        // Opens the dialog on the date currently typed, parsed with a midnight time added. mes
        // receives Calendar's zero-based month, which DatePickerDialog expects.
        if (!sFecha.isEmpty()) {
            calendar = PUB.StringToCalendar(sFecha + " 00:00:00", false, true);
            anio = calendar.get(Calendar.YEAR);
            mes = calendar.get(Calendar.MONTH);
            dia = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // After a cancel the field is empty, so the dialog falls back to the date captured
            // when the activity was built.
            mes = c.get(Calendar.MONTH);
            dia = c.get(Calendar.DAY_OF_MONTH);
            anio = c.get(Calendar.YEAR);
        }

        DatePickerDialog recogerFecha = new DatePickerDialog(Activity_Caja.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePickerDialog reports a zero-based month, so it is raised by one first. For
                // example, month 2 with day 5 gives sMes "03" and sDia "05".
                final int mesTemp = ++month;
                String sDia = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                String sMes = mesTemp < 10 ? "0" + mesTemp : String.valueOf(mesTemp);

                // The display and query strings both use the padded parts: "05/03/" plus the year
                // for the field, and the year plus "/03/05" for fechaBusqueda.
                fecha.setText(sDia + "/" + sMes + "/" + year);
                fechaBusqueda = year + "/" + sMes + "/" + sDia;

                // A picked date resets paging on both lists and reloads them, unless magnifier
                // search defers the reload.
                if (!PUB.BUSCARPORLUPA) {
                    pagDocs = 0;
                    scrollDocs = 0;
                    pagGastos = 0;
                    scrollGastos = 0;
                    LoadDocumentos();
                    LoadGastos();
                }

            }
        }, anio, mes, dia);

        recogerFecha.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling clears both the visible date and the query date but does not reload.
                // The next load sends an empty date to GET.
                fecha.setText("");
                fechaBusqueda = "";
            }
        });
        recogerFecha.show();
    }

}
