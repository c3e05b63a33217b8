/*
 * Shows one article state (its code, description and up to two extra fields gated by a permission
 * code) above a collapsible, paged, searchable list of the articles in that state. onCreate wires
 * the views and listeners, reads COD_ESTADO from the intent and calls LoadData, which fills the
 * header. The articles panel stays collapsed until its header row is tapped. LoadArticulos is the
 * one loader for the list: opening the panel, editing the search text (or tapping the magnifier
 * when PUB.BUSCARPORLUPA is set) reset it to page 0, while the scroll listener advances
 * pagArticulos and appends. pagArticulos, scrollArticulos and articulos are the shared paging
 * state those callers set before each load.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Adapters.RecyclerArticulos;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.CEstados;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;

import java.util.ArrayList;

public class Activity_Estado extends Activity implements OnArticuloClickListener {

    String codEstado;
    TextView codigo;
    TextView descripion;
    LinearLayout linCABArticulos, linArticulos;
    ImageView arrowArticulos;
    RecyclerView recyclerViewArticulos;
    Context context;
    RecyclerArticulos recyclerArticulos;
    /**
     * Rows from all pages loaded so far: page 0 replaces the list and later pages append to it.
     * onArticuloClickListener looks up positions in this list.
     */
    ArrayList<CArticulos> articulos = new ArrayList<>();

    /**
     * scrollArticulos is the adapter position to restore after a reload. pagArticulos is the
     * zero-based page last requested. Both go back to 0 whenever the search restarts.
     */
    int scrollArticulos = 0;
    int pagArticulos = 0;

    TextView noRegistros;
    EditText toSearch;
    CardView cardExtras;
    TextView titleExtra1, titleExtra2, extra1, extra2;
    ImageView lupaArticulos;

    CEstados estado;

    /**
     * True while the articles panel is expanded. ShowArticulos flips it and onBackPressed reads
     * it.
     */
    boolean isShowArticulos = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        if (PUB.THEMEDARK) {
            setTheme(R.style.DarkTheme);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_estado);

        context = getApplicationContext();

        codigo = (TextView) findViewById(R.id.activity_estado_codigo);
        descripion = (TextView) findViewById(R.id.activity_estado_descripcion);
        linCABArticulos = (LinearLayout) findViewById(R.id.activity_estado_linCABArticulos);
        linArticulos = (LinearLayout) findViewById(R.id.activity_estado_linArticulos);
        arrowArticulos = (ImageView) findViewById(R.id.activity_estado_arrowArticulos);
        recyclerViewArticulos = (RecyclerView) findViewById(R.id.activity_estado_recycler);
        recyclerViewArticulos.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        noRegistros = (TextView) findViewById(R.id.activity_estado_noRegistros);
        toSearch = (EditText) findViewById(R.id.activity_estado_toSearch);

        cardExtras = (CardView) findViewById(R.id.activity_estado_cardExtras);
        titleExtra1 = (TextView) findViewById(R.id.activity_estado_titleExtra1);
        titleExtra2 = (TextView) findViewById(R.id.activity_estado_titleExtra2);
        extra1 = (TextView) findViewById(R.id.activity_estado_extra1);
        extra2 = (TextView) findViewById(R.id.activity_estado_extra2);
        lupaArticulos = (ImageView) findViewById(R.id.activity_estado_lupaArticulos);

        linCABArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArticulos();
            }
        });

        toSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // In magnifier mode, typing does nothing and only the icon starts a search. Otherwise
            // every edit restarts the search from page 0, so the list is queried once per
            // keystroke.
            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagArticulos = 0;
                    scrollArticulos = 0;
                    LoadArticulos();
                }
            }
        });

        recyclerViewArticulos.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int size = recyclerView.getAdapter().getItemCount();
                // Fires when the second-to-last item or a later one is visible. With LIMITPAGE 20, page 0 gives
                // 20 items, so seeing position 18 requests page 1 and the list returns to position
                // 18 after the reload.
                if (layoutManager != null && lastPosition >= (size - 2)) {
                    if (lastPosition > (PUB.LIMITPAGE * pagArticulos)) {
                        // A list shorter than LIMITPAGE means there is nothing more to fetch. For
                        // example, 7 results with LIMITPAGE 20 reach this point at position 5 and
                        // return without requesting page 1.
                        if (size < PUB.LIMITPAGE) {
                            return;
                        }
                        // The page counter must be advanced before LoadArticulos reads it.
                        // lastPosition is stored so the rebuilt adapter can be scrolled back to
                        // it.
                        pagArticulos++;
                        scrollArticulos = lastPosition;
                        LoadArticulos();
                    }
                }
            }
        });

        lupaArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pagArticulos = 0;
                scrollArticulos = 0;

                LoadArticulos();
            }
        });

        // Without extras, codEstado stays null and LoadData is not run, so the header and the code
        // that the list query reads from it stay unfilled.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            codEstado = bundle.getString("COD_ESTADO");
            LoadData();
        }

        if (PUB.BUSCARPORLUPA) {
            lupaArticulos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back first collapses an expanded articles panel. Only a press while the panel is collapsed
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (isShowArticulos) {
            ShowArticulos();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Collapsing only hides the panel and keeps the loaded rows. Expanding always reloads from
     * page 0 with the current search text.
     */
    void ShowArticulos() {

        if (isShowArticulos) {
            linArticulos.setVisibility(View.GONE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linArticulos.setVisibility(View.VISIBLE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_up);
            pagArticulos = 0;
            scrollArticulos = 0;
            LoadArticulos();
        }
        isShowArticulos = !isShowArticulos;
    }

    void LoadData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onCreate runs on the UI thread, so runOnUiThread executes this Runnable at once
                // and the query completes before onCreate continues. Only the first state returned
                // for this code is used (empty filter, page 0).
                estado = GET.GetEstadosArticulos(codEstado, "", 0).get(0);

                codigo.setText(estado.COD_ESTADO);
                descripion.setText(estado.DESC_ESTADO);

                PUB.setLOG(PUB.LOG_CONSULTADO, "Estado Artículos: "
                        + codigo.getText().toString() + " - " + descripion.getText().toString());

                String ttitle1 = estado.TITLEEXTRA1;
                String ttitle2 = estado.TITLEEXTRA2;
                String permiso = estado.PERMISO;

                // The extras card is considered only when at least one extra title is non-empty
                // and a permission code is set. Permission T shows it to everyone, SN to users
                // whose ADMINISTRADOR is S or N, and any other code only to users whose
                // ADMINISTRADOR equals it. For example, permission S hides the card from an N
                // user.
                if (ttitle1 != null && !ttitle1.isEmpty() || ttitle2 != null && !ttitle2.isEmpty()) {
                    if (permiso != null && !permiso.isEmpty()) {

                        if (permiso.equals("T")) {
                            cardExtras.setVisibility(View.VISIBLE);
                        } else if (permiso.equals("SN")) {
                            if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {
                                cardExtras.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                        }

                        // Each extra row is revealed only when its own title is set. A state with
                        // only TITLEEXTRA2 shows just the second title and value.
                        if (ttitle1 != null && !ttitle1.isEmpty()) {
                            titleExtra1.setVisibility(View.VISIBLE);
                            extra1.setVisibility(View.VISIBLE);
                            titleExtra1.setText(ttitle1);
                            extra1.setText(estado.EXTRA1);
                        }
                        if (ttitle2 != null && !ttitle2.isEmpty()) {
                            titleExtra2.setVisibility(View.VISIBLE);
                            extra2.setVisibility(View.VISIBLE);
                            titleExtra2.setText(ttitle2);
                            extra2.setText(estado.EXTRA2);
                        }
                    }
                }
            }
        });
    }

    void LoadArticulos() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The query takes the code shown on screen rather than codEstado, so LoadData must
                // have filled the header first. The search text and the current page are passed
                // with it.
                ArrayList<CArticulos> articulos1 = GET.GetArticulosEstado(
                        codigo.getText().toString(), toSearch.getText().toString(), pagArticulos);

                // Page 0 with results replaces the list with the returned one. A later page
                // appends, so an empty later page leaves the earlier rows in place.
                if (articulos1.size() == 0 && pagArticulos == 0) {
                    articulos.clear();
                } else if (pagArticulos == 0) {
                    articulos = articulos1;
                } else {
                    articulos.addAll(articulos1);
                }

                // A new adapter is built on every load, which resets the scroll position. That is
                // why scrollArticulos is applied at the end.
                recyclerArticulos = new RecyclerArticulos(context, articulos, Activity_Estado.this
                        , true);
                recyclerViewArticulos.setAdapter(recyclerArticulos);

                if (articulos.size() == 0) {
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linArticulos.getLayoutParams();
                // More than three rows get the fixed PUB.SIZE_500 height so the list scrolls
                // inside the panel. Three or fewer rows wrap their content.
                if (articulos.size() > 3) {
                    params.height = PUB.SIZE_500;
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linArticulos.setLayoutParams(params);

                // Keep the list at the item where the next page was requested
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    @Override
    public void onArticuloClickListener(CArticulos articulo) {
        // Opens the article pager at the tapped row's position in articulos.
        // FLAG_ACTIVITY_NEW_TASK is set because the launch goes through the application context
        // rather than this activity.
        Intent intent = new Intent(context, VPArticulos.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INDEX", articulos.indexOf(articulo));
        context.startActivity(intent);
    }
}
