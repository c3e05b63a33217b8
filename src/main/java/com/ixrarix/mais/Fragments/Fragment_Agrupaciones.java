/*
 * Shows one grouping's code, description and optional extras card, plus a collapsible list of its
 * accounts fetched page by page. Tapping the header expands or collapses the list. Expanding,
 * editing the search text (unless PUB.BUSCARPORLUPA is set) or tapping the magnifier resets
 * pagCuentas and scrollCuentas to zero and calls LoadCuentas. Scrolling near the end raises
 * pagCuentas and loads the next page. Those counters and cuentas are the state the listeners share
 * with LoadCuentas, and tapping an account opens VPCuentas with its position in cuentas.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.content.Intent;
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
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Adapters.RecyclerCuentas;
import com.ixrarix.mais.Classes.CAgrupaciones;
import com.ixrarix.mais.Classes.CCuentas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnCuentaClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPCuentas;

import java.util.ArrayList;

public class Fragment_Agrupaciones extends Fragment implements OnCuentaClickListener {

    Context context;

    LinearLayout linCABCuentas, linCuentas;
    ImageView arrowCuentas;
    boolean isShowCuentas = false;
    RecyclerCuentas recyclerCuentas;
    RecyclerView recyclerViewCuentas;
    TextView noRegistros;
    EditText toSearch;
    /**
     * Accounts loaded so far across pages: replaced by the result of page 0, appended to for later
     * pages, and the source of the INDEX sent on a tap.
     */
    ArrayList<CCuentas> cuentas = new ArrayList<>();
    /**
     * pagCuentas is the zero-based page last requested from GET.GetCuentas; scrollCuentas is the
     * position LoadCuentas scrolls to after rebuilding the adapter.
     */
    int scrollCuentas = 0, pagCuentas = 0;
    boolean expanded = false;

    TextView codigo, descripion, titleExtra1, titleExtra2, extra1, extra2;
    CAgrupaciones agrupacion;
    CardView cardExtras;
    ImageView lupaCuentas;

    public Fragment_Agrupaciones() { }

    public Fragment_Agrupaciones(CAgrupaciones agrupacion) {
        this.agrupacion = agrupacion;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PUB.THEMEDARK) { getActivity().setTheme(R.style.DarkTheme); }
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.activity_agrupacion, container, false);
        context = getContext();
        codigo = (TextView)root.findViewById(R.id.activity_agrupacion_codigo);
        descripion = (TextView)root.findViewById(R.id.activity_agrupacion_descripcion);
        linCABCuentas = (LinearLayout)root.findViewById(R.id.activity_agrupacion_linCABCuentas);
        linCuentas = (LinearLayout)root.findViewById(R.id.activity_agrupacion_linCuentas);
        arrowCuentas = (ImageView)root.findViewById(R.id.activity_agrupacion_arrowCuentas);
        recyclerViewCuentas = (RecyclerView)root.findViewById(R.id.activity_agrupacion_recycler);
        recyclerViewCuentas.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noRegistros = (TextView)root.findViewById(R.id.activity_agrupacion_noRegistros);
        toSearch = (EditText)root.findViewById(R.id.activity_agrupacion_toSearch);

        cardExtras = (CardView) root.findViewById(R.id.activity_agrupacion_cardExtras);
        titleExtra1 = (TextView)root.findViewById(R.id.activity_agrupacion_titleExtra1);
        titleExtra2 = (TextView)root.findViewById(R.id.activity_agrupacion_titleExtra2);
        extra1 = (TextView)root.findViewById(R.id.activity_agrupacion_extra1);
        extra2 = (TextView)root.findViewById(R.id.activity_agrupacion_extra2);
        lupaCuentas = (ImageView)root.findViewById(R.id.activity_agrupacion_lupaCuentas);

        linCABCuentas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCuentas();
            }
        });

        toSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // With PUB.BUSCARPORLUPA set, typing triggers nothing and the search runs only
                // when lupaCuentas is tapped, which is made visible in that mode below.
                if (!PUB.BUSCARPORLUPA) {
                    pagCuentas = 0; scrollCuentas = 0;
                    LoadCuentas();
                }
            }
        });
        recyclerViewCuentas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int lastV = linearLayoutManager.findLastVisibleItemPosition();
                int count = recyclerView.getAdapter().getItemCount();
                // Load the next page when nearing the end of the current one
                if (linearLayoutManager != null) {
                    // This fires when the second-to-last item or a later one becomes the last one visible.
                    if (lastV >= count-2) {
                        // Loads only when the last visible row lies beyond the rows of the pages
                        // already requested. E.g. if PUB.LIMITPAGE were 20, then with page 0
                        // loaded, count 20 and lastV 18 passes both checks and requests page 1.
                        // Once 40 rows are shown, lastV 38 exceeds 20 and requests page 2.
                        if (lastV > PUB.LIMITPAGE*pagCuentas) {
                            // Fewer rows than one page means the first page came back short, so no
                            // further page is requested.
                            if (count < PUB.LIMITPAGE) return;
                            // The saved position lets LoadCuentas, which swaps in a new adapter,
                            // bring the list back to the row being viewed.
                            pagCuentas++; scrollCuentas = lastV;
                            LoadCuentas();
                        }
                    }
                }
            }
        });
        lupaCuentas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagCuentas = 0; scrollCuentas = 0;
                LoadCuentas();
            }
        });


        codigo.setText(agrupacion.COD_AGRUPACION);
        descripion.setText(agrupacion.DESC_AGRUPACION);


        PUB.setLOG(PUB.LOG_CONSULTADO, "AGRUPACION: " + agrupacion.TIPO_CTA + " - " + agrupacion.COD_AGRUPACION + " - " + agrupacion.DESC_AGRUPACION);

        String tit1 = agrupacion.TITLEEXTRA1;
        String tit2 = agrupacion.TITLEEXTRA2;
        String permiso = agrupacion.PERMISO;

        // Extras card: "T" shows to everyone, "SN" to users with ADMINISTRADOR S or N, otherwise only to a matching ADMINISTRADOR value
        if (((tit1 !=null && !tit1.isEmpty()) || (tit2 !=null && !tit2.isEmpty())) && (permiso !=null && !permiso.isEmpty())) {
            // As in the asset screen, the SN case leaves the card at its layout visibility for any
            // other ADMINISTRADOR value. The final branch hides the card when ADMINISTRADOR
            // differs from PERMISO.
            if (permiso.equals("T")) { cardExtras.setVisibility(View.VISIBLE); }
            else if (permiso.equals("SN")) {
                if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {
                    cardExtras.setVisibility(View.VISIBLE);
                }
            }
            else { cardExtras.setVisibility((PUB.USER.ADMINISTRADOR.equals(permiso)) ? View.VISIBLE : View.GONE); }

            if (tit1 !=null && !tit1.isEmpty()) {
                titleExtra1.setVisibility(View.VISIBLE); extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(tit1); extra1.setText(agrupacion.EXTRA1);
            }
            if (tit2 !=null && !tit2.isEmpty()) {
                titleExtra2.setVisibility(View.VISIBLE); extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(tit2); extra2.setText(agrupacion.EXTRA2);
            }
        }


        // Otherwise the magnifier keeps its layout visibility, and searching is driven by the text
        // watcher.
        if (PUB.BUSCARPORLUPA) { lupaCuentas.setVisibility(View.VISIBLE); }

        return root;
    }
    void ShowCuentas() {
        // Collapsing only hides the list and keeps the loaded rows. Expanding reloads from page 0
        // at the top each time.
        if (isShowCuentas) { linCuentas.setVisibility(View.GONE); arrowCuentas.setImageResource(R.drawable.ic_arrow_down); }
        else { pagCuentas = 0; scrollCuentas = 0; LoadCuentas(); linCuentas.setVisibility(View.VISIBLE); arrowCuentas.setImageResource(R.drawable.ic_arrow_up); }
        // Flipped after the branch, so the branch acts on the state from before the tap; e.g. a
        // first tap on a collapsed list loads page 0 and expands it.
        isShowCuentas = !isShowCuentas;
    }
    void LoadCuentas() {
        // The query and all view updates run inside this Runnable on the UI thread, so
        // GET.GetCuentas is called from the UI thread as well.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Queries by the grouping's TIPO_CTA and COD_AGRUPACION, the current search text
                // and pagCuentas; the two empty strings are passed as they stand.
                ArrayList<CCuentas> array = GET.GetCuentas(agrupacion.TIPO_CTA, "", "", agrupacion.COD_AGRUPACION, toSearch.getText().toString(), pagCuentas);
                // An empty page 0 clears the list, and page 0 with rows replaces cuentas by the
                // returned list. Later pages append, so an empty later page leaves cuentas
                // unchanged.
                if (array.size() == 0 && pagCuentas == 0) { cuentas.clear(); }
                else { if (pagCuentas == 0) { cuentas = array; } else { cuentas.addAll(array); } }
                recyclerCuentas = new RecyclerCuentas(context, cuentas, Fragment_Agrupaciones.this, true);
                recyclerViewCuentas.setAdapter(recyclerCuentas);
                if (cuentas.size() == 0) { noRegistros.setVisibility(View.VISIBLE); recyclerViewCuentas.setVisibility(View.GONE); }
                else { noRegistros.setVisibility(View.GONE); recyclerViewCuentas.setVisibility(View.VISIBLE); }
                // More than three rows fixes the container height at PUB.SIZE_500, otherwise it
                // wraps its content; e.g. 2 rows wrap, while 4 rows get PUB.SIZE_500.
                ViewGroup.LayoutParams params = linCuentas.getLayoutParams(); if (cuentas.size() > 3) { params.height = PUB.SIZE_500; } else { params.height = ViewGroup.LayoutParams.WRAP_CONTENT; } linCuentas.setLayoutParams(params);
                // A load from page 0 scrolls to position 0; a next-page load scrolls to the lastV
                // recorded by the scroll listener.
                recyclerViewCuentas.scrollToPosition(scrollCuentas);
            }
        } );
    }

    @Override
    public void onCuentaClickListener(CCuentas cuenta) {
        Intent intent = new Intent(context, VPCuentas.class); intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the position is sent. indexOf matches by equals and yields -1 when no element of
        // the current cuentas matches the tapped account.
        intent.putExtra("INDEX", cuentas.indexOf(cuenta));
        context.startActivity(intent);
    }
}
