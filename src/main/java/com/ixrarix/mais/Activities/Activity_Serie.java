/*
 * Shows one series, chosen by the "COD_SERIE" intent extra, with its code, its description, up to
 * two extra fields gated by a permission value, and a collapsible, searchable, paged list of the
 * articles in that series. LoadArticulos does all list loading, driven by shared state:
 * pagArticulos chooses the page to fetch, articulos holds what has been gathered so far, and
 * scrollArticulos is where the rebuilt list should scroll to. Expanding the header, a search edit
 * or a magnifier click restarts at page 0, and scrolling near the end fetches and appends the next
 * page. Tapping an article opens VPArticulos at that article's index in articulos.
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
import com.ixrarix.mais.Classes.CSeries;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;

import java.util.ArrayList;

public class Activity_Serie extends Activity implements OnArticuloClickListener {

    /**
     * Application context, used for the adapter and for starting VPArticulos, which is why that
     * intent needs FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;

    String codSerie;
    CSeries serie;
    TextView codigo, descripion;
    LinearLayout linCABArticulos, linArticulos;
    ImageView arrowArticulos;

    RecyclerView recyclerViewArticulos;
    TextView noRegistros;

    /**
     * True while the article list is expanded; it also makes the back key collapse the list
     * instead of closing the screen.
     */
    boolean isShowArticulos = false;

    /**
     * Replaced by a page-0 result, cleared by an empty page 0, and extended by every later page.
     */
    ArrayList<CArticulos> articulos = new ArrayList<>();
    RecyclerArticulos recyclerArticulos;

    /**
     * scrollArticulos restores the position after each load rebuilds the adapter; for example, a
     * page-1 request at pos 18 reloads and then scrolls back to 18.
     */
    int scrollArticulos = 0, pagArticulos = 0;
    ImageView lupaArticulos;
    EditText toSearch;

    CardView cardExtras;
    TextView titleExtra1, titleExtra2, extra1, extra2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate and setContentView so the layout is inflated with
        // it.
        if (PUB.THEMEDARK)
            setTheme(R.style.DarkTheme);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_serie);

        context = getApplicationContext();

        codigo = (TextView) findViewById(R.id.activity_serie_codigo);
        descripion = (TextView) findViewById(R.id.activity_serie_descripcion);
        linCABArticulos = (LinearLayout) findViewById(R.id.activity_serie_linCABArticulos);
        linArticulos = (LinearLayout) findViewById(R.id.activity_serie_linArticulos);
        arrowArticulos = (ImageView) findViewById(R.id.activity_serie_arrowArticulos);
        recyclerViewArticulos = (RecyclerView) findViewById(R.id.activity_serie_recycler);
        // The scroll listener casts the layout manager to LinearLayoutManager, so it must stay
        // this type.
        recyclerViewArticulos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noRegistros = (TextView) findViewById(R.id.activity_serie_noRegistros);
        toSearch = (EditText) findViewById(R.id.activity_serie_toSearch);

        cardExtras = (CardView) findViewById(R.id.activity_serie_cardExtras);
        titleExtra1 = (TextView) findViewById(R.id.activity_serie_titleExtra1);
        titleExtra2 = (TextView) findViewById(R.id.activity_serie_titleExtra2);
        extra1 = (TextView) findViewById(R.id.activity_serie_extra1);
        extra2 = (TextView) findViewById(R.id.activity_serie_extra2);
        lupaArticulos = (ImageView) findViewById(R.id.activity_serie_lupaArticulos);

        linCABArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArticulos();
            }
        });

        toSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In magnifier mode, typing does not search; the query waits for the lupaArticulos
                // click. Otherwise every edit reloads from page 0.
                if (PUB.BUSCARPORLUPA == false) {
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

                // Paging fires when the second-to-last item or a later one becomes visible and lies past the
                // pages already requested. For example, with LIMITPAGE 20, page 0 holds 20 items,
                // so pos 18 > 0 asks for page 1. After that, pos 38 > 20 asks for page 2.
                int pos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();

                // Load the next page when the end of the list is reached
                if (layoutManager != null && pos >= (numItems - 2) && pos > (PUB.LIMITPAGE * pagArticulos)) {
                    // If all loaded items fit in less than one page, the server has nothing more
                    // to send; for example, 12 items with LIMITPAGE 20 never requests page 1.
                    if (numItems < PUB.LIMITPAGE)
                        return;

                    pagArticulos++;
                    scrollArticulos = pos;
                    LoadArticulos();
                }
            }
        });

        lupaArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagArticulos = 0;
                scrollArticulos = 0;
                LoadArticulos();
            }
        });

        // Without extras LoadData is skipped, so codigo keeps its layout text, which LoadArticulos
        // still uses as the series code.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            codSerie = bundle.getString("COD_SERIE");
            LoadData();
        }

        if (PUB.BUSCARPORLUPA)
            lupaArticulos.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {

        if (isShowArticulos)
            ShowArticulos();
        else
            super.onBackPressed();

    }

    /**
     * Collapsing only hides the list and keeps what was loaded, while expanding always reloads
     * from page 0.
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

        // The flag flips after the branch, so the branch acts on the state from before the tap.
        isShowArticulos = !isShowArticulos;
    }

    void LoadData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Takes the first result of the series query for codSerie.
                serie = GET.GetSeries(codSerie, "", 0).get(0);

                codigo.setText(serie.COD_SERIE);
                descripion.setText(serie.DESC_SERIE);
                PUB.setLOG(PUB.LOG_CONSULTADO, "Serie Artículos: " + codigo.getText().toString() + " - " + descripion.getText().toString());

                String titleExtra1String = serie.TITLEEXTRA1;
                String titleExtra2String = serie.TITLEEXTRA2;
                String extra1String = serie.EXTRA1;
                String extra2String = serie.EXTRA2;
                String permiso = serie.PERMISO;

                // The extras card is considered only when at least one title is non-empty and
                // permiso is non-empty.
                if ((titleExtra1String != null && !titleExtra1String.isEmpty()) ||
                        (titleExtra2String != null && !titleExtra2String.isEmpty())) {

                    if (permiso != null && !permiso.isEmpty()) {

                        // "T" shows the card to everyone, "SN" shows it when ADMINISTRADOR is "S"
                        // or "N", and any other value needs ADMINISTRADOR to equal permiso; for
                        // example, permiso "S" with ADMINISTRADOR "N" hides it. In the first two
                        // branches a non-match leaves the layout's own visibility.
                        if (permiso.equals("T")) {
                            cardExtras.setVisibility(View.VISIBLE);
                        } else if (permiso.equals("SN")) {

                            if (PUB.USER.ADMINISTRADOR.equals("S") ||
                                    PUB.USER.ADMINISTRADOR.equals("N"))
                                cardExtras.setVisibility(View.VISIBLE);

                        } else {
                            cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                        }

                        // Each title and value pair is shown on its own, so a series can show only
                        // the second extra.
                        if (titleExtra1String != null && !titleExtra1String.isEmpty()) {
                            titleExtra1.setVisibility(View.VISIBLE);
                            extra1.setVisibility(View.VISIBLE);
                            titleExtra1.setText(titleExtra1String);
                            extra1.setText(extra1String);
                        }

                        if (titleExtra2String != null && !titleExtra2String.isEmpty()) {
                            titleExtra2.setVisibility(View.VISIBLE);
                            extra2.setVisibility(View.VISIBLE);
                            titleExtra2.setText(titleExtra2String);
                            extra2.setText(extra2String);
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
                // The series code comes from the codigo TextView, not codSerie, together with the
                // current search text and page.
                ArrayList<CArticulos> tmpArticulos = GET.GetArticulosSerie(codigo.getText().toString(), toSearch.getText().toString(), pagArticulos);

                if (tmpArticulos.size() == 0 && pagArticulos == 0)
                    articulos.clear();
                else if (pagArticulos == 0)
                    articulos = tmpArticulos;
                else
                    articulos.addAll(tmpArticulos);

                // Every load builds a new adapter, which resets the scroll position; that is why
                // scrollToPosition runs at the end.
                recyclerArticulos = new RecyclerArticulos(context, articulos, Activity_Serie.this, true);
                recyclerViewArticulos.setAdapter(recyclerArticulos);

                if (articulos.size() == 0) {
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams lp = linArticulos.getLayoutParams();
                // With more than three items the container gets the fixed height PUB.SIZE_500 and
                // scrolls inside; with fewer it wraps its content.
                if (articulos.size() > 3)
                    lp.height = PUB.SIZE_500;
                else
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linArticulos.setLayoutParams(lp);
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    @Override
    public void onArticuloClickListener(CArticulos articulo) {
        Intent intent = new Intent(context, VPArticulos.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // VPArticulos receives only the position found by indexOf in the current articulos list,
        // so the order of that list must match what it displays.
        intent.putExtra("INDEX", articulos.indexOf(articulo));
        context.startActivity(intent);
    }
}
