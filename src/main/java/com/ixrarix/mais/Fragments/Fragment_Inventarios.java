/*
 * Shows the header of one inventory and a collapsible, searchable, paged list of its lines. The
 * header holds the code, the description, the start and end dates (converted by
 * PUB.DateEnglishToSpanish) and optional extra fields. Tapping the header row toggles the list
 * through ShowArticulos. Opening the list, typing in the search box or tapping the magnifier
 * resets to page 0 and calls LoadArticulos, while scrolling near the end bumps pagLineas and loads
 * the next page. LoadArticulos shares lineas, pagLineas and scrollLineas with these handlers: page
 * 0 replaces the list, later pages append to it, and the rebuilt adapter is scrolled back to
 * scrollLineas.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Adapters.RecyclerLineaInventario;
import com.ixrarix.mais.Classes.CInventarios;
import com.ixrarix.mais.Classes.CLineasInventario;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class Fragment_Inventarios extends Fragment {

    Context context;
    CInventarios inventario;
    TextView codigo, descripcion, fechaInicio, fechaFin, noRegistros;
    LinearLayout linCABArticulos, linArticulos;
    RecyclerView recyclerViewArticulos;
    ImageView arrowArticulos, lupaArticulos;
    RecyclerLineaInventario recyclerLineaInventario;
    EditText toSearch;
    CardView cardExtras;
    TextView titleExtra1, titleExtra2, extra1, extra2;

    /**
     * Only stores the inventory, and views are filled from it in onCreateView. onCreateView must
     * run before any load, because LoadArticulos reads codigo and toSearch.
     */
    public Fragment_Inventarios(CInventarios inventario){
        this.inventario = inventario;
    }

    /**
     * Tracks whether the lines panel is open, and ShowArticulos flips it after each click.
     */
    boolean isShowArticulos = false;
    ArrayList<CLineasInventario> lineas = new ArrayList<>();
    /**
     * pagLineas is the zero-based page index passed to GET.GetLineasInventario. scrollLineas is
     * the adapter position restored after each reload, since the adapter is recreated on every
     * load and would otherwise start at the top.
     */
    int scrollLineas = 0, pagLineas = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Switches the host activity to the dark theme before the layout is inflated.
        if(PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_inventario, container, false);

        context = getContext();

        codigo = root.findViewById(R.id.activity_inventario_codigo);
        descripcion = root.findViewById(R.id.activity_inventario_descripcion);
        fechaInicio = root.findViewById(R.id.activity_inventario_fechaInicio);
        fechaFin = root.findViewById(R.id.activity_inventario_fechaFin);
        linCABArticulos = root.findViewById(R.id.activity_inventario_linCABArticulos);
        linArticulos = root.findViewById(R.id.activity_inventario_linArticulos);
        arrowArticulos = root.findViewById(R.id.activity_inventario_arrowArticulos);
        recyclerViewArticulos = root.findViewById(R.id.activity_inventario_recycler);
        recyclerViewArticulos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noRegistros = root.findViewById(R.id.activity_inventario_noRegistros);
        toSearch = root.findViewById(R.id.activity_inventario_toSearch);
        lupaArticulos = root.findViewById(R.id.activity_inventario_lupaArticulos);
        cardExtras = root.findViewById(R.id.activity_familia_cardExtras);
        titleExtra1 = root.findViewById(R.id.activity_familia_titleExtra1);
        titleExtra2 = root.findViewById(R.id.activity_familia_titleExtra2);
        extra1 = root.findViewById(R.id.activity_familia_extra1);
        extra2 = root.findViewById(R.id.activity_familia_extra2);

        //EVENTOS
        linCABArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArticulos();
            }
        });

        toSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // With BUSCARPORLUPA off, every keystroke reloads from page 0. With it on, typing
                // does nothing and the search runs only from the magnifier button, which is made
                // visible further down.
                if(!PUB.BUSCARPORLUPA){
                    pagLineas = 0;
                    scrollLineas = 0;
                    LoadArticulos();
                }
            }
        });

        //SCROLL en el recycler
        recyclerViewArticulos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();

                // Fires when the second-to-last item or a later one is the last one visible. With a page size of
                // 20, reaching position 18 of 20 requests page 1, and position 38 of 40 (38 > 20)
                // requests page 2. Position 18 then fails 18 > 20, so a page is not requested
                // twice.
                if(layoutManager != null && lastVisible >= totalItemCount - 2){
                    if(lastVisible > PUB.LIMITPAGE * pagLineas) {
                        // Fewer items than one page means the first page came back short, so there
                        // is nothing more to fetch. For example, 15 items with a page size of 20
                        // stop here.
                        if(totalItemCount < PUB.LIMITPAGE)
                            return;

                        pagLineas++;
                        // Remembers where the user was, so that LoadArticulos can scroll back
                        // there after appending the new page.
                        scrollLineas = lastVisible;

                        LoadArticulos();
                    }
                }
            }
        });

        lupaArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagLineas = 0;
                scrollLineas = 0;
                LoadArticulos();
            }
        });

        // The codigo text set here is also the inventory code that LoadArticulos sends to the
        // query.
        codigo.setText(inventario.COD_INVENTARIO);
        descripcion.setText(inventario.DESC_INVENTARIO);
        fechaInicio.setText(PUB.DateEnglishToSpanish(inventario.FECHA_INI));
        fechaFin.setText(PUB.DateEnglishToSpanish(inventario.FECHA_FIN));

        PUB.setLOG(PUB.LOG_CONSULTADO, "INVENTARIO: " + codigo.getText().toString() + " - " + descripcion.getText().toString());

        String Title1 = inventario.TITLEEXTRA1;
        String Title2 = inventario.TITLEEXTRA2;
        String Extra1 = inventario.EXTRA1;
        String Extra2 = inventario.EXTRA2;
        String Permiso = inventario.PERMISO;
        // The extras card is considered only when at least one title is non-empty and a permission
        // value is present. "T" shows it to every user, "SN" shows it when ADMINISTRADOR is "S" or
        // "N", and any other value shows it only on an exact match. For example, Permiso "S" with
        // ADMINISTRADOR "N" hides it. In the "T" and "SN" branches nothing sets GONE, so a
        // non-matching user keeps the layout's own visibility.
        if(((Title1 != null && !Title1.isEmpty()) || (Title2 != null && !Title2.isEmpty())) && Permiso != null && !Permiso.isEmpty()) {
            if (Permiso.equals("T"))
                cardExtras.setVisibility(View.VISIBLE);
            else if(Permiso.equals("SN")){
                if(PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                    cardExtras.setVisibility(View.VISIBLE);
            }else
                cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(Permiso) ? View.VISIBLE : View.GONE);

            // Each title and its value appear only when that title is non-empty, so one extra can
            // show without the other.
            if(Title1 != null && !Title1.isEmpty()) {
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(Title1);
                extra1.setText(Extra1);
            }

            if(Title2 != null && !Title2.isEmpty()) {
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(Title2);
                extra2.setText(Extra2);
            }
        }

        if(PUB.BUSCARPORLUPA)
            lupaArticulos.setVisibility(View.VISIBLE);

        return root;
    }

    /**
     * Each opening reloads from the first page with the current search text.
     */
    void ShowArticulos(){
        // Collapsing only hides the panel, and the loaded lines and page state stay as they are.
        if(isShowArticulos) {
            linArticulos.setVisibility(View.GONE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_down);
        }else {
            pagLineas = 0;
            scrollLineas = 0;
            LoadArticulos();
            linArticulos.setVisibility(View.VISIBLE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowArticulos = !isShowArticulos;
    }

    void LoadArticulos(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The query combines the warehouse from the inventory, the code shown in codigo,
                // the current search text and pagLineas. The fetch runs inside the Runnable posted
                // to the UI thread.
                ArrayList<CLineasInventario> dataAux = GET.GetLineasInventario(inventario.COD_ALMACEN, codigo.getText().toString(), toSearch.getText().toString(), pagLineas);
                // Page 0 replaces lineas, or empties it when nothing came back. Later pages are
                // appended, so an empty later page leaves the list unchanged.
                if(dataAux.size() == 0 && pagLineas == 0)
                    lineas.clear();
                else
                    if(pagLineas == 0)
                        lineas = dataAux;
                    else
                        lineas.addAll(dataAux);
                recyclerLineaInventario = new RecyclerLineaInventario(context, lineas);
                recyclerViewArticulos.setAdapter(recyclerLineaInventario);

                if(lineas.size() == 0) {
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                }else {
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linArticulos.getLayoutParams();
                // More than three lines pins the panel to PUB.SIZE_500, so the recycler scrolls
                // inside it. Three or fewer lines let the panel wrap its content.
                if(lineas.size() > 3)
                    params.height = PUB.SIZE_500;
                else
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linArticulos.setLayoutParams(params);

                recyclerViewArticulos.scrollToPosition(scrollLineas);
            }
        });
    }
}
