/*
 * Shows one account from a CPlanContable: its code, its title and its rounded DEBE, HABER and
 * SALDO totals, an optional card with up to two extra fields that PERMISO and the user's
 * ADMINISTRADOR value gate, and two collapsible panels. Each time the accumulated panel opens, it
 * is filled from GET.GetAcumulado, one row per period code. The extracts panel lists rows from
 * GET.GetApuntes one page at a time, using the shared state pagExtractos, scrollExtractos,
 * fechaInicio, fechaFin and apuntes. Search text (unless PUB.BUSCARPORLUPA routes it to the
 * magnifier), either date field, the magnifier and opening the panel each reset the page and the
 * scroll target to 0 before reloading. The scroll listener instead advances the page. The date
 * picker fills fechaInicio and fechaFin, which LoadApuntes sends in place of the text shown in the
 * date fields.
 */
package com.ixrarix.mais.Fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Adapters.RecyclerApuntes;
import com.ixrarix.mais.Classes.CAcumulado;
import com.ixrarix.mais.Classes.CApuntes;
import com.ixrarix.mais.Classes.CPlanContable;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.Calendar;

public class Fragment_PlanContable extends Fragment {

    /**
     * Kept from getContext() in onCreateView and reused for the list's layout manager, each new
     * RecyclerApuntes and the date dialog.
     */
    Context context;
    TextView cuenta;
    TextView descripcion;
    TextView debe;
    TextView haber;
    TextView saldo;
    /**
     * Body of the accumulated panel; its visibility is switched by ShowAcumulado together with
     * arrowAcumulado.
     */
    LinearLayout linAcumulado;
    /**
     * Header row of the accumulated panel; tapping it toggles the panel.
     */
    LinearLayout linCABAcumulado;
    ImageView arrowAcumulado;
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
     * The row fed by period code "00"; codes "13", "14" and "15" feed the Regularizacion, Cierre
     * and Total rows below.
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
     * Header row of the extracts panel; tapping it calls ShowExtractos.
     */
    LinearLayout linearCABExtractos;
    LinearLayout linExtractos;
    ImageView arrowExtractos;
    /**
     * Free-text filter passed to GET.GetApuntes on every load.
     */
    EditText toSearchExtractos;
    RecyclerView recyclerViewExtractos;
    /**
     * Replaced with a new instance on every LoadApuntes call and never updated in place.
     */
    RecyclerApuntes recyclerApuntes;
    TextView noregistrosExtractos;

    /**
     * Holds the two optional extra fields; onCreateView only changes its visibility when at least
     * one extra title is non-empty and PERMISO is non-empty.
     */
    CardView cardExtras;
    TextView titleExtra1;
    TextView titleExtra2;
    TextView extra1;
    TextView extra2;

    //REFERENCIA A DESDE Y HASTA
    EditText desde;
    /**
     * Its watcher reloads the extracts on any change, including the text the date picker sets and
     * the clearing done on cancel.
     */
    EditText hasta;
    ImageView pick1;
    ImageView pick2;
    /**
     * Made visible only when PUB.BUSCARPORLUPA is set, which is also when typing in
     * toSearchExtractos stops reloading by itself.
     */
    ImageView lupaExtractos;

    /**
     * True while the accumulated panel is open; flipped at the end of each ShowAcumulado call.
     */
    boolean isShowAcumulado = false;
    /**
     * Replaced on each LoadAcumulado call with the list GET.GetAcumulado returns.
     */
    ArrayList<CAcumulado> acumulados = new ArrayList<>();
    /**
     * Rows shown in the extracts list. Page 0 replaces it with the returned list itself, and later
     * pages are appended to that same list.
     */
    ArrayList<CApuntes> apuntes = new ArrayList<>();
    /**
     * True while the extracts panel is open; flipped at the end of each ShowExtractos call.
     */
    boolean isShowExtractos = false;
    /**
     * Zero-based page index sent to GET.GetApuntes. It is reset to 0 on every filter change and
     * raised by one by the scroll listener.
     */
    int pagExtractos = 0;
    /**
     * Adapter position scrolled to after each reload. It is 0 after a filter change, or the last
     * visible position that triggered the next page.
     */
    int scrollExtractos = 0;
    /**
     * Lower date bound sent to GET.GetApuntes as year/month/day. It starts empty, is set by the
     * date picker and is emptied again when the picker is cancelled.
     */
    String fechaInicio = "";
    /**
     * Upper date bound in the same year/month/day form, handled like fechaInicio but by the second
     * picker.
     */
    String fechaFin = "";

    /**
     * The account this screen shows; onCreateView reads all header and extra-card values from it.
     */
    CPlanContable planContable;

    /**
     * The account must be given at construction, since onCreateView reads it without a null check.
     */
    public Fragment_PlanContable(CPlanContable planContable) {
        this.planContable = planContable;
    }

    /**
     * Captured when the fragment is created, so the picker's default date is the creation date,
     * not the moment the dialog opens.
     */
    public final Calendar c = Calendar.getInstance();
    /**
     * Initial month, day and year for the date dialog; ObtenerFecha overwrites all three before
     * each dialog is built.
     */
    int mes = c.get(Calendar.MONTH);
    int dia = c.get(Calendar.DAY_OF_MONTH);
    int anio = c.get(Calendar.YEAR);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (PUB.THEMEDARK) getActivity().setTheme(R.style.DarkTheme);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_plancontable, container, false);

        // Taken after inflation and used by everything below that needs a Context.
        context = getContext();

        cuenta = (TextView) view.findViewById(R.id.activity_acumulado_cuenta);
        descripcion = (TextView) view.findViewById(R.id.activity_acumulado_descripcion);
        debe = (TextView) view.findViewById(R.id.activity_acumulado_debe);
        haber = (TextView) view.findViewById(R.id.activity_acumulado_haber);
        saldo = (TextView) view.findViewById(R.id.activity_acumulado_saldo);
        linCABAcumulado = (LinearLayout) view.findViewById(R.id.activity_acumulado_linCABAcumulado);
        linAcumulado = (LinearLayout) view.findViewById(R.id.activity_acumulado_linAcumulado);
        arrowAcumulado = (ImageView) view.findViewById(R.id.activity_acumulado_arrowAcumulado);
        dEnero = (TextView) view.findViewById(R.id.activity_acumulado_dEnero);
        hEnero = (TextView) view.findViewById(R.id.activity_acumulado_hEnero);
        sEnero = (TextView) view.findViewById(R.id.activity_acumulado_sEnero);
        dFebrero = (TextView) view.findViewById(R.id.activity_acumulado_dFebrero);
        hFebrero = (TextView) view.findViewById(R.id.activity_acumulado_hFebrero);
        sFebrero = (TextView) view.findViewById(R.id.activity_acumulado_sFebrero);
        dMarzo = (TextView) view.findViewById(R.id.activity_acumulado_dMarzo);
        hMarzo = (TextView) view.findViewById(R.id.activity_acumulado_hMarzo);
        sMarzo = (TextView) view.findViewById(R.id.activity_acumulado_sMarzo);
        dAbril = (TextView) view.findViewById(R.id.activity_acumulado_dAbril);
        hAbril = (TextView) view.findViewById(R.id.activity_acumulado_hAbril);
        sAbril = (TextView) view.findViewById(R.id.activity_acumulado_sAbril);
        dMayo = (TextView) view.findViewById(R.id.activity_acumulado_dMayo);
        hMayo = (TextView) view.findViewById(R.id.activity_acumulado_hMayo);
        sMayo = (TextView) view.findViewById(R.id.activity_acumulado_sMayo);
        dJunio = (TextView) view.findViewById(R.id.activity_acumulado_dJunio);
        hJunio = (TextView) view.findViewById(R.id.activity_acumulado_hJunio);
        sJunio = (TextView) view.findViewById(R.id.activity_acumulado_sJunio);
        dJulio = (TextView) view.findViewById(R.id.activity_acumulado_dJulio);
        hJulio = (TextView) view.findViewById(R.id.activity_acumulado_hJulio);
        sJulio = (TextView) view.findViewById(R.id.activity_acumulado_sJulio);
        dAgosto = (TextView) view.findViewById(R.id.activity_acumulado_dAgosto);
        hAgosto = (TextView) view.findViewById(R.id.activity_acumulado_hAgosto);
        sAgosto = (TextView) view.findViewById(R.id.activity_acumulado_sAgosto);
        dSeptiembre = (TextView) view.findViewById(R.id.activity_acumulado_dSeptiembre);
        hSeptiembre = (TextView) view.findViewById(R.id.activity_acumulado_hSeptiembre);
        sSeptiembre = (TextView) view.findViewById(R.id.activity_acumulado_sSeptiembre);
        dOctubre = (TextView) view.findViewById(R.id.activity_acumulado_dOctubre);
        hOctubre = (TextView) view.findViewById(R.id.activity_acumulado_hOctubre);
        sOctubre = (TextView) view.findViewById(R.id.activity_acumulado_sOctubre);
        dNoviembre = (TextView) view.findViewById(R.id.activity_acumulado_dNoviembre);
        hNoviembre = (TextView) view.findViewById(R.id.activity_acumulado_hNoviembre);
        sNoviembre = (TextView) view.findViewById(R.id.activity_acumulado_sNoviembre);
        dDiciembre = (TextView) view.findViewById(R.id.activity_acumulado_dDiciembre);
        hDiciembre = (TextView) view.findViewById(R.id.activity_acumulado_hDiciembre);
        sDiciembre = (TextView) view.findViewById(R.id.activity_acumulado_sDiciembre);
        dApertura = (TextView) view.findViewById(R.id.activity_acumulado_dApertura);
        hApertura = (TextView) view.findViewById(R.id.activity_acumulado_hApertura);
        sApertura = (TextView) view.findViewById(R.id.activity_acumulado_sApertura);
        dRegularizacion = (TextView) view.findViewById(R.id.activity_acumulado_dRegularizacion);
        hRegularizacion = (TextView) view.findViewById(R.id.activity_acumulado_hRegularizacion);
        sRegularizacion = (TextView) view.findViewById(R.id.activity_acumulado_sRegularizacion);
        dCierre = (TextView) view.findViewById(R.id.activity_acumulado_dCierre);
        hCierre = (TextView) view.findViewById(R.id.activity_acumulado_hCierre);
        sCierre = (TextView) view.findViewById(R.id.activity_acumulado_sCierre);
        dTotal = (TextView) view.findViewById(R.id.activity_acumulado_dTotal);
        hTotal = (TextView) view.findViewById(R.id.activity_acumulado_hTotal);
        sTotal = (TextView) view.findViewById(R.id.activity_acumulado_sTotal);
        linearCABExtractos = (LinearLayout) view.findViewById(R.id.activity_acumulado_linCABExtractos);
        linExtractos = (LinearLayout) view.findViewById(R.id.activity_acumulado_linExtractos);
        arrowExtractos = (ImageView) view.findViewById(R.id.activity_acumulado_arrowExtractos);
        toSearchExtractos = (EditText) view.findViewById(R.id.activity_acumulado_toSearchExtractos);
        recyclerViewExtractos = (RecyclerView) view.findViewById(R.id.activity_acumulado_recyclerExtractos);
        // Vertical, non-reversed list; the scroll listener casts the layout manager back to
        // LinearLayoutManager, so it must stay one.
        recyclerViewExtractos.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noregistrosExtractos = (TextView) view.findViewById(R.id.activity_acumulado_noRegistrosExtractos);
        desde = (EditText) view.findViewById(R.id.activity_acumulado_desde);
        hasta = (EditText) view.findViewById(R.id.activity_acumulado_hasta);
        pick1 = (ImageView) view.findViewById(R.id.activity_acumulado_pick1);
        pick2 = (ImageView) view.findViewById(R.id.activity_acumulado_pick2);
        cardExtras = (CardView) view.findViewById(R.id.activity_acumulado_cardExtras);
        titleExtra1 = (TextView) view.findViewById(R.id.activity_acumulado_titleExtra1);
        titleExtra2 = (TextView) view.findViewById(R.id.activity_acumulado_titleExtra2);
        extra1 = (TextView) view.findViewById(R.id.activity_acumulado_extra1);
        extra2 = (TextView) view.findViewById(R.id.activity_acumulado_extra2);
        lupaExtractos = (ImageView) view.findViewById(R.id.activity_acumulado_lupaExtractos);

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

        // Tapping the header both toggles the panel and, when opening, reloads the period rows.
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

        // When PUB.BUSCARPORLUPA is false, each edit reloads from page 0. When it is true, edits
        // do nothing here and the search runs only from lupaExtractos.
        toSearchExtractos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!PUB.BUSCARPORLUPA){
                    scrollExtractos = 0;
                    pagExtractos = 0;
                    LoadApuntes();
                }
            }
        });

        // Any change to this field reloads from page 0; the query uses fechaInicio, not the
        // field's own text.
        desde.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                scrollExtractos = 0;
                pagExtractos = 0;
                LoadApuntes();
            }
        });

        // Mirrors the watcher on desde, with fechaFin as the bound used by the query.
        hasta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                scrollExtractos = 0;
                pagExtractos = 0;
                LoadApuntes();
            }
        });

        // Loads the next page when the second-to-last row or a later one becomes the last visible one. A further
        // page is asked for only past the rows already requested, and only when the list holds at
        // least one full page. For example, if LIMITPAGE were 20 and page 0 returned 20 rows, the
        // last visible position reaches 18, 18 > 0, so page 1 is requested and 18 is kept as the
        // scroll target. If page 1 then comes back empty, the count stays at 20, and 18 > 20
        // fails, so no more requests follow.
        recyclerViewExtractos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int children = layoutManager.findLastVisibleItemPosition();
                int referential = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && children >= referential - 2) {
                    if(children > PUB.LIMITPAGE * pagExtractos){
                        if(referential < PUB.LIMITPAGE) return;
                        pagExtractos++;
                        scrollExtractos = children;
                        LoadApuntes();
                    }
                }
            }
        });

        // The first icon edits the lower bound (desde/fechaInicio), the second the upper bound
        // (hasta/fechaFin).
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

        // Explicit search: restarts from page 0 with the current search text and dates.
        lupaExtractos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollExtractos = 0;
                pagExtractos = 0;
                LoadApuntes();
            }
        });

        // The shown code is also the key both loaders send to GET, so it must be set before either
        // panel can open.
        cuenta.setText(planContable.COD_CUENTA);
        descripcion.setText(planContable.TITULO);
        // Amounts are rounded to two decimals by PUB.Round and shown with a trailing euro sign,
        // the same format used for every period row.
        debe.setText(PUB.Round(planContable.DEBE, 2) + " \u20ac");
        haber.setText(PUB.Round(planContable.HABER, 2) + " \u20ac");
        saldo.setText(PUB.Round(planContable.SALDO, 2) + " \u20ac");

        String title1 = planContable.TITLEEXTRA1;
        String title2 = planContable.TITLEEXTRA2;
        String permiso = planContable.PERMISO;

        // The first branch is empty on purpose: with no non-empty extra title, the card is left as
        // the layout defines it. With PERMISO "T" the card is always shown. With "SN" it is shown
        // when ADMINISTRADOR is "S" or "N". Any other PERMISO shows it only on an exact match, so
        // PERMISO "S" with ADMINISTRADOR "N" hides it.
        if (!((title1 != null && !title1.isEmpty()) || (title2 != null && !title2.isEmpty()))) {
        } else if (permiso != null && !permiso.isEmpty()) {
            if (permiso.equals("T")) {
                cardExtras.setVisibility(View.VISIBLE);
            } else if (permiso.equals("SN")) {
                if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {
                    cardExtras.setVisibility(View.VISIBLE);
                }
            } else {
                cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
            }

            // Each extra is filled only when its own title is non-empty, so a card can show just
            // one of the two pairs.
            if (title1 != null && !title1.isEmpty()) {
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(title1);
                extra1.setText(planContable.EXTRA1);
            }
            if (title2 != null && !title2.isEmpty()) {
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(title2);
                extra2.setText(planContable.EXTRA2);
            }
        }

        // Records the consultation through PUB.setLOG, using the title already placed in
        // descripcion.
        PUB.setLOG(PUB.LOG_CONSULTADO,"ACUMULADO: " + descripcion.getText().toString());

        if(PUB.BUSCARPORLUPA) lupaExtractos.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Closing only hides the panel. Opening calls LoadAcumulado first, so the period rows are
     * fetched again on every opening.
     */
    void ShowAcumulado() {
        if (isShowAcumulado) {
            arrowAcumulado.setImageResource(R.drawable.ic_arrow_down);
            linAcumulado.setVisibility(View.GONE);
        } else {
            LoadAcumulado();
            arrowAcumulado.setImageResource(R.drawable.ic_arrow_up);
            linAcumulado.setVisibility(View.VISIBLE);
        }
        isShowAcumulado = !isShowAcumulado;
    }

    /**
     * Toggles the extracts panel and reloads the list from the first page on every opening.
     */
    void ShowExtractos() {
        if (isShowExtractos) {
            arrowExtractos.setImageResource(R.drawable.ic_arrow_down);
            linExtractos.setVisibility(View.GONE);
        } else {
            scrollExtractos = 0;
            pagExtractos = 0;
            LoadApuntes();
            arrowExtractos.setImageResource(R.drawable.ic_arrow_up);
            linExtractos.setVisibility(View.VISIBLE);
        }
        isShowExtractos = !isShowExtractos;
    }

    void LoadAcumulado() {
        // Both the GET.GetAcumulado call and the view updates run inside this Runnable on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                acumulados = GET.GetAcumulado(cuenta.getText().toString());
                // Each item fills the row matching its PERIODO. Rows with no matching item keep
                // their previous text, and codes outside "00" to "15" are ignored.
                for (CAcumulado item : acumulados) {
                    switch (item.PERIODO) {
                        case "00":
                            dApertura.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hApertura.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sApertura.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "01":
                            dEnero.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hEnero.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sEnero.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "02":
                            dFebrero.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hFebrero.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sFebrero.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "03":
                            dMarzo.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hMarzo.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sMarzo.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "04":
                            dAbril.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hAbril.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sAbril.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "05":
                            dMayo.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hMayo.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sMayo.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "06":
                            dJunio.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hJunio.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sJunio.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "07":
                            dJulio.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hJulio.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sJulio.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "08":
                            dAgosto.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hAgosto.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sAgosto.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "09":
                            dSeptiembre.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hSeptiembre.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sSeptiembre.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "10":
                            dOctubre.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hOctubre.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sOctubre.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "11":
                            dNoviembre.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hNoviembre.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sNoviembre.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "12":
                            dDiciembre.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hDiciembre.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sDiciembre.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "13":
                            dRegularizacion.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hRegularizacion.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sRegularizacion.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "14":
                            dCierre.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hCierre.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sCierre.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                        case "15":
                            dTotal.setText(PUB.Round(item.DEBE, 2) + " \u20ac");
                            hTotal.setText(PUB.Round(item.HABER, 2) + " \u20ac");
                            sTotal.setText(PUB.Round(item.SALDO, 2) + " \u20ac");
                            break;
                    }
                }
            }
        });
    }

    void LoadApuntes() {
        // The GET.GetApuntes call and all view updates run together in this Runnable on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The account code, both date bounds, the search text and the current page are all
                // read at call time, so callers must set pagExtractos and the dates before
                // calling.
                ArrayList<CApuntes> temp = GET.GetApuntes(cuenta.getText().toString(), fechaInicio, fechaFin, toSearchExtractos.getText().toString(), pagExtractos);

                // An empty first page empties the current list. A non-empty first page replaces
                // it. Any later page is appended. If page 0 brings 20 rows and page 1 brings 5,
                // apuntes ends with 25.
                if (temp.size() == 0 && pagExtractos == 0) {
                    apuntes.clear();
                } else if (pagExtractos == 0) {
                    apuntes = temp;
                } else {
                    apuntes.addAll(temp);
                }
                // A new adapter is built on the whole list each time, which returns the view to
                // the top; scrollToPosition at the end restores the scroll target.
                recyclerApuntes = new RecyclerApuntes(context, apuntes);
                recyclerViewExtractos.setAdapter(recyclerApuntes);

                // Switches between the no-records text and the list, based on the accumulated
                // total rather than only the last page.
                if (apuntes.size() == 0) {
                    noregistrosExtractos.setVisibility(View.VISIBLE);
                    recyclerViewExtractos.setVisibility(View.GONE);
                } else {
                    noregistrosExtractos.setVisibility(View.GONE);
                    recyclerViewExtractos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params;
                params = linExtractos.getLayoutParams();
                // With more than two rows the panel gets the fixed height PUB.SIZE_600 so the list
                // scrolls inside it; with zero to two rows it wraps its content.
                if (apuntes.size() > 2)
                    params.height = PUB.SIZE_600;
                else
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linExtractos.setLayoutParams(params);
                // After a page load this returns to the position that triggered it; after a filter
                // change it goes to position 0.
                recyclerViewExtractos.scrollToPosition(scrollExtractos);
            }
        });
    }

    /**
     * Opens a date dialog for the lower bound when isDesde is true, otherwise for the upper bound.
     * The dialog starts on the date already in that field, or on the date held in c.
     */
    void ObtenerFecha(boolean isDesde) {
        DatePickerDialog recogerFecha;
        String test = isDesde ? desde.getText().toString() : hasta.getText().toString();
        if (!test.isEmpty()) {
            // The field shows day/month/year, and " 00:00:00" is appended before
            // PUB.StringToCalendar parses it; the three values read from the result seed the
            // dialog.
            Calendar calendar = PUB.StringToCalendar(test + " 00:00:00", false, true);
            anio = calendar.get(Calendar.YEAR);
            mes = calendar.get(Calendar.MONTH);
            dia = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            //Se obtiene la fecha actual
            mes = c.get(Calendar.MONTH);
            dia = c.get(Calendar.DAY_OF_MONTH);
            anio = c.get(Calendar.YEAR);
        }

        recogerFecha = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                //Se le suma 1 porque Enero es 0, por eso Febrero era 1 y Marzo era 2
                month = month + 1;
                // Day and month are padded to two digits, so day 5 with month index 2 becomes "05"
                // and "03".
                String dayString = day < 10 ? "0" + day : String.valueOf(day);
                String monthString = month < 10 ? "0" + month : String.valueOf(month);
                // La fecha se guarda antes de setText, que recarga los apuntes
                if (isDesde) {
                    // The stored bound uses year/month/day while the field shows day/month/year.
                    fechaInicio = year + "/" + monthString + "/" + dayString;
                    desde.setText(dayString + "/" + monthString + "/" + year);
                } else {
                    fechaFin = year + "/" + monthString + "/" + dayString;
                    hasta.setText(dayString + "/" + monthString + "/" + year);
                }
            }
        }, anio, mes, dia);
        // Cancelling empties both the stored bound and the visible field; clearing the field fires
        // its watcher, which reloads the extracts without that bound.
        recogerFecha.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isDesde) {
                    fechaInicio = "";
                    desde.setText("");
                } else {
                    fechaFin = "";
                    hasta.setText("");
                }
            }
        });
        recogerFecha.show();
    }
}
