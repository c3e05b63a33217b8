/*
 * Shows one settlement (liquidación) passed in through the constructor: onCreateView binds its
 * fields to the layout, shows an optional card of custom fields depending on the user's
 * administrator value, and wires a collapsible list of receipts (recibos). The receipts are
 * fetched page by page through GET.GetRecibos, filtered by the search text and the settlement's
 * type and number. The header click, the search box or magnifying glass, and the scroll listener
 * all reset or advance the shared pagRecibos and scrollRecibos fields before calling LoadRecibos.
 * LoadRecibos then rebuilds the adapter and restores the scroll position.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Adapters.RecyclerRecibos;
import com.ixrarix.mais.Classes.CLiquidaciones;
import com.ixrarix.mais.Classes.CRecibos;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

/**
 * Needs a non-null CLiquidaciones at construction, because onCreateView reads its fields directly
 * with no default.
 */
public class Fragment_Liquidaciones extends Fragment {
    Context context;

    TextView tipo, tvliquidacion, contrapartida, descripcion, vencimientos, importe, banco, iban,
            poblacion, provincia, fLiquidacion, fSoporte, fCargo, fEjecucion, fCaducidad, contabilizado,
            estado, observaciones;
    LinearLayout linearCABRecibos, linRecibos;
    ImageView arrowRecibos, lupaRecibos;
    RecyclerView recyclerViewRecibos;
    EditText toSearchRecibos;
    TextView noRegistrosRecibos;
    RecyclerRecibos recyclerRecibos;
    ArrayList<CRecibos> recibos = new ArrayList<>();
    /**
     * True while the receipts section is expanded; ShowRecibos flips it after acting on its old
     * value.
     */
    boolean isShowRecibos = false;
    /**
     * pagRecibos is the zero-based page index sent to GetRecibos; scrollRecibos is the adapter
     * position scrolled to after each reload, since the adapter is replaced every time.
     */
    int pagRecibos = 0, scrollRecibos = 0;
    CardView cardExtras;
    TextView titleExtra1, titleExtra2, extra1, extra2;

    CLiquidaciones liquidacion;

    public Fragment_Liquidaciones(CLiquidaciones liquidacion) {
        this.liquidacion = liquidacion;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dark theme is set on the activity before the layout is inflated, and only when
        // PUB.THEMEDARK is on.
        if (PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);  //Set the dark theme

        ViewGroup fragment = (ViewGroup) inflater.inflate(R.layout.activity_liquidacion, container, false);
        context = getContext();

        tipo = fragment.findViewById(R.id.activity_liquidacion_tipoRemesa);
        tvliquidacion = fragment.findViewById(R.id.activity_liquidacion_numLiquidacion);
        contrapartida = fragment.findViewById(R.id.activity_liquidacion_contrapartida);
        descripcion = fragment.findViewById(R.id.activity_liquidacion_descripcion);
        vencimientos = fragment.findViewById(R.id.activity_liquidacion_vencimientos);
        importe = fragment.findViewById(R.id.activity_liquidacion_importe);
        banco = fragment.findViewById(R.id.activity_liquidacion_banco);
        iban = fragment.findViewById(R.id.activity_liquidacion_iban);
        poblacion = fragment.findViewById(R.id.activity_liquidacion_poblacion);
        provincia = fragment.findViewById(R.id.activity_liquidacion_provincia);
        fLiquidacion = fragment.findViewById(R.id.activity_liquidacion_fechaLiq);
        fSoporte = fragment.findViewById(R.id.activity_liquidacion_fechaSoporte);
        fCargo = fragment.findViewById(R.id.activity_liquidacion_fechaCargo);
        fEjecucion = fragment.findViewById(R.id.activity_liquidacion_fechaEjecucion);
        fCaducidad = fragment.findViewById(R.id.activity_liquidacion_fechaCaducidad);
        contabilizado = fragment.findViewById(R.id.activity_liquidacion_contabilizado);
        estado = fragment.findViewById(R.id.activity_liquidacion_estado);
        observaciones = fragment.findViewById(R.id.activity_liquidacion_observaciones);
        linearCABRecibos = fragment.findViewById(R.id.activity_liquidacion_linCABRecibos);
        linRecibos = fragment.findViewById(R.id.activity_liquidacion_linRecibos);
        arrowRecibos = fragment.findViewById(R.id.activity_liquidacion_arrowRecibos);
        toSearchRecibos = fragment.findViewById(R.id.activity_liquidacion_toSearch);
        recyclerViewRecibos = fragment.findViewById(R.id.activity_liquidacion_recycler);
        // A vertical LinearLayoutManager is required, because the scroll listener casts the layout
        // manager to LinearLayoutManager to find the last visible row.
        recyclerViewRecibos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noRegistrosRecibos = fragment.findViewById(R.id.activity_liquidacion_noRegistros);
        cardExtras = fragment.findViewById(R.id.activity_liquidacion_cardExtras);
        titleExtra1 = fragment.findViewById(R.id.activity_liquidacion_titleExtra1);
        titleExtra2 = fragment.findViewById(R.id.activity_liquidacion_titleExtra2);
        extra1 = fragment.findViewById(R.id.activity_liquidacion_extra1);
        extra2 = fragment.findViewById(R.id.activity_liquidacion_extra2);


        lupaRecibos = fragment.findViewById(R.id.activity_liquidacion_lupaRecibos);


        toSearchRecibos.addTextChangedListener(new TextWatcher() { //La búsqueda por TextWatcher si se escribe un caracter
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live search only runs when the magnifying glass mode is off; every edit then
                // restarts from page 0 and scrolls to the top.
                if (!PUB.BUSCARPORLUPA) {
                    pagRecibos = 0;
                    scrollRecibos = 0;
                    LoadRecibos();
                }
            }
        });

        recyclerViewRecibos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Both the last visible position and the item count are zero-based or counted over
                // the whole accumulated list, not over the current page.
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int size = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null)
                    if (lastVisiblePosition >= size - 2 && lastVisiblePosition > PUB.LIMITPAGE * pagRecibos) {
                        // A first result smaller than one page means there is nothing more to
                        // fetch, so scrolling never asks for page 1.
                        if (size < PUB.LIMITPAGE) //Menos de una página: no se carga la siguiente
                            return;

                        pagRecibos++;
                        // The current position is remembered so that LoadRecibos, which installs a
                        // new adapter, can scroll back to where the user was.
                        scrollRecibos = lastVisiblePosition;
                        LoadRecibos();
                    }

            }
        });

        linearCABRecibos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowRecibos();
            }
        });

        lupaRecibos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The magnifying glass search always restarts from the first page with the current
                // text.
                pagRecibos = 0;
                scrollRecibos = 0;
                LoadRecibos();
            }
        });

        ///////////////////////////////////////////////
        // SET ALL THE INFO                       //
        /////////////////////////////////////////////

        tipo.setText(liquidacion.TIPO_LIQ);
        tvliquidacion.setText(liquidacion.NUM_LIQ);
        fLiquidacion.setText(PUB.DateEnglishToSpanish(liquidacion.FECHA_LIQ));
        fCargo.setText(PUB.DateEnglishToSpanish(liquidacion.FECHA_ING));
        fSoporte.setText(PUB.DateEnglishToSpanish(liquidacion.FECHA_GSO));
        fEjecucion.setText(PUB.DateEnglishToSpanish(liquidacion.FECHA_PAG));
        fCaducidad.setText(PUB.DateEnglishToSpanish(liquidacion.FECHA_CAD));
        vencimientos.setText(liquidacion.NUM_VTOS);
        // IMPORTE is a string that must parse as a double, because Double.valueOf throws
        // NumberFormatException otherwise. It is rounded to two decimals and shown with a euro
        // sign.
        importe.setText(PUB.Round(Double.valueOf(liquidacion.IMPORTE), 2) + " \u20ac");
        descripcion.setText(liquidacion.DESC_LIQ);
        contrapartida.setText(liquidacion.CONTRAPARTIDA);
        estado.setText(liquidacion.ESTADO);
        // Only the exact value "S" shows SI; any other value, including lowercase "s", shows NO.
        if (liquidacion.CONTABILIZADO.equals("S")) contabilizado.setText("SI");
        else contabilizado.setText("NO");

        observaciones.setText(liquidacion.OBSERV);
        banco.setText(liquidacion.NOMBRE);
        iban.setText(liquidacion.COD_IBAN);
        poblacion.setText(liquidacion.POBLACION);
        provincia.setText(liquidacion.PROVINCIA);

        // Records that this settlement was viewed, identified by its number and its unformatted
        // date.
        PUB.setLOG(PUB.LOG_CONSULTADO, "LIQUIDACION: "+liquidacion.NUM_LIQ + " - "+liquidacion.FECHA_LIQ);


        /////////////////////////////
        //   CUSTOM FIELDS       //
        ///////////////////////////
        String title1 = liquidacion.TITLEEXTRA1;
        String title2 = liquidacion.TITLEEXTRA2;
        String permiso = liquidacion.PERMISO; //T: all users, SN: S and N administrators, otherwise only the matching administrator value
        // The card is considered only when at least one extra title is non-empty and a permission
        // value is present.
        if ((title1 != null && !title1.isEmpty()) || (title2 != null && !title2.isEmpty())) //Si ninguno trae contenido pues no se muestra nada
            if (permiso != null && !permiso.isEmpty()) {
                if (permiso.equals("T")) cardExtras.setVisibility(View.VISIBLE); //Lo pueden ver todos
                else if (permiso.equals("SN")) {
                    // With "SN", a user whose administrator value is neither S nor N leaves the
                    // card visibility untouched here.
                    if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                        cardExtras.setVisibility(View.VISIBLE);  //Se muestra a administradores S o N
                } else { // only if the user's administrator value equals the permission
                    if (PUB.USER.ADMINISTRADOR.equals(permiso)) cardExtras.setVisibility(View.VISIBLE);
                    else cardExtras.setVisibility(View.GONE);
                }

                // Each title and value pair is made visible only when its own title is non-empty,
                // so one extra can appear without the other.
                if (title1 != null && !title1.isEmpty()) {
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(title1);
                    extra1.setText(liquidacion.EXTRA1);
                }
                if (title2 != null && !title2.isEmpty()) {
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(title2);
                    extra2.setText(liquidacion.EXTRA2);
                }
            }

        // The magnifying glass only becomes visible in that search mode; otherwise searching
        // happens on each text change.
        if (PUB.BUSCARPORLUPA) lupaRecibos.setVisibility(View.VISIBLE); //If the search is done by the magnifying glass, it will appear in the search item

        return fragment;
    }


    /**
     * Collapsing just hides the list. Expanding always reloads from page 0, so the list is fresh
     * each time it opens.
     */
    void ShowRecibos() {
        if (isShowRecibos) {
            linRecibos.setVisibility(View.GONE);
            arrowRecibos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagRecibos = 0;
            scrollRecibos = 0;
            LoadRecibos();
            linRecibos.setVisibility(View.VISIBLE);
            arrowRecibos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowRecibos = !isShowRecibos;
    }


    void LoadRecibos() {
        // The load and all view updates run inside a runnable posted to the UI thread, so
        // GetRecibos is called on that thread as well.
        getActivity().runOnUiThread(new Runnable() { //run on the UI thread
            @Override
            public void run() {
                ArrayList<CRecibos> nuevo = GET.GetRecibos(liquidacion.TIPO_LIQ, "", "", "", "", "", "", "", liquidacion.NUM_LIQ, "", "", "", toSearchRecibos.getText().toString(), pagRecibos);
                // For page 0, the list is cleared when the result is empty and replaced by the new
                // result otherwise. Later pages are appended, so an empty later page leaves the
                // list as it was.
                if (nuevo.size() == 0 && pagRecibos == 0)
                    recibos.clear();
                else if (pagRecibos == 0) recibos = nuevo;
                else recibos.addAll(nuevo);

                recyclerRecibos = new RecyclerRecibos (context, recibos, true);
                recyclerViewRecibos.setAdapter(recyclerRecibos);

                if (recibos.size() == 0) {
                    noRegistrosRecibos.setVisibility(View.VISIBLE);
                    recyclerViewRecibos.setVisibility(View.GONE);
                } else {
                    noRegistrosRecibos.setVisibility(View.GONE);
                    recyclerViewRecibos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams paramsRecibos = linRecibos.getLayoutParams();
                // With more than two receipts, the container gets the fixed height PUB.SIZE_400 so
                // the list scrolls inside it. With two or fewer, it wraps its content.
                if (recibos.size() > 2) paramsRecibos.height = PUB.SIZE_400;
                else paramsRecibos.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linRecibos.setLayoutParams(paramsRecibos);

                recyclerViewRecibos.scrollToPosition(scrollRecibos);
            }
        });
    }


}
