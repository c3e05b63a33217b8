/*
 * Shows one warehouse transfer: its number, description, origin and destination warehouse names,
 * vehicle, seal, a status label, notes, and optional extra fields gated by a permission value.
 * Below these it shows a collapsible, searchable list of the transferred articles that loads page
 * by page through GET.GetArtTraspasosAlmacenes. The header click, the search watcher, the
 * magnifier button and the scroll listener all reset or advance page and scrollArticulos and then
 * call LoadArticulos. LoadArticulos rebuilds the adapter over the accumulated rows and restores
 * the scroll position. The rows have no click handling here.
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

import com.ixrarix.mais.Adapters.RecyclerArtTrasAlmacen;
import com.ixrarix.mais.Classes.CArtTrasAlmacenes;
import com.ixrarix.mais.Classes.CTrasAlmacenes;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class Fragment_Traspasos extends Fragment {

    Context context;
    LinearLayout linCABArticulos, linearArticulos;
    CardView cardExtras;
    TextView codigo, descripcion, origen, destino, vehiculo, precinto, estado, notas, noRegistros, titleExtra1, titleExtra2, extra1, extra2;
    ImageView arrowArticulos, lupaArticulos;
    CTrasAlmacenes trasAlmacen;
    boolean isShowArticulos = false;
    RecyclerView recyclerView;
    RecyclerArtTrasAlmacen recyclerArtTrasAlmacen;
    /**
     * Rows shown by the adapter: a first page replaces this list and later pages are appended to
     * it.
     */
    ArrayList<CArtTrasAlmacenes> articulos = new ArrayList<>();
    EditText toSearch;
    /**
     * Zero-based page index sent to GET; each new search and each opening of the panel reset it to
     * 0.
     */
    int page = 0;
    /**
     * Row to scroll back to after the adapter is rebuilt: 0 for a new search, or the last visible
     * row when a page is appended.
     */
    int scrollArticulos = 0;
    /**
     * This value is not passed to GET; only the scroll listener uses it, to compare against row
     * counts and the page threshold.
     */
    int pageSize = 50;

    /**
     * onCreateView reads every field of this transfer, so it must be non-null before the view is
     * built.
     */
    public Fragment_Traspasos(CTrasAlmacenes trasAlmacen) {
        this.trasAlmacen = trasAlmacen;
    }


    @Override
    public View onCreateView(LayoutInflater inflaterB, ViewGroup containerB, Bundle savedInstanceStateB) {

        // Switches the host activity to the dark theme when the global flag is on, before the
        // layout is inflated.
        if (PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);

        ViewGroup container = (ViewGroup) inflaterB.inflate(R.layout.activity_trasalmacen, containerB, false);
        context = getContext();

        codigo = (TextView) container.findViewById(R.id.activity_trasalmacen_codigo);
        descripcion = (TextView) container.findViewById(R.id.activity_trasalmacen_descripcion);
        origen = (TextView) container.findViewById(R.id.activity_trasalmacen_origen);
        destino = (TextView) container.findViewById(R.id.activity_trasalmacen_destino);
        vehiculo = (TextView) container.findViewById(R.id.activity_trasalmacen_vehiculo);
        precinto = (TextView) container.findViewById(R.id.activity_trasalmacen_precinto);
        estado = (TextView) container.findViewById(R.id.activity_trasalmacen_estado);
        notas = (TextView) container.findViewById(R.id.activity_trasalmacen_notas);
        linCABArticulos = (LinearLayout) container.findViewById(R.id.activity_trasalmacen_linCABArticulos);
        linearArticulos = (LinearLayout) container.findViewById(R.id.activity_trasalmacen_linArticulos);
        arrowArticulos = (ImageView) container.findViewById(R.id.activity_trasalmacen_arrowArticulos);
        recyclerView = (RecyclerView) container.findViewById(R.id.activity_trasalmacen_recycler);
        // The scroll listener casts the layout manager to LinearLayoutManager, so it must stay a
        // LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noRegistros = container.findViewById(R.id.activity_trasalmacen_noRegistros);
        toSearch = (EditText) container.findViewById(R.id.activity_trasalmacen_toSearch);
        cardExtras = (CardView) container.findViewById(R.id.activity_trasalmacen_cardExtras);
        titleExtra1 = (TextView) container.findViewById(R.id.activity_trasalmacen_titleExtra1);
        titleExtra2 = (TextView) container.findViewById(R.id.activity_trasalmacen_titleExtra2);
        extra1 = (TextView) container.findViewById(R.id.activity_trasalmacen_extra1);
        extra2 = (TextView) container.findViewById(R.id.activity_trasalmacen_extra2);
        lupaArticulos = container.findViewById(R.id.activity_trasalmacen_lupaArticulos);

        toSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //  Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts from page 0 and reloads, but only when magnifier mode is off;
                // otherwise the button triggers the search.
                if (!PUB.BUSCARPORLUPA) {
                    page = 0;
                    scrollArticulos = 0;
                    LoadArticulos();
                }
            }
        });

        linCABArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArticulos();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                // Fetches the next page once the second-to-last row or a later one is visible. Position must
                // exceed pageSize * page so one boundary asks only once. With 50: position 48 > 0
                // loads page 1, and at 100 rows position 98 > 50 loads page 2. An empty page 1
                // leaves 50 rows, and 48 > 50 fails, so it stops.
                if (layoutManager != null && lastVisibleItemPosition >= itemCount - 2 && lastVisibleItemPosition > pageSize * page) {
                    // Si el tamaño del itemCount es menor que la página no hagas la llamada
                    if (itemCount < pageSize) return;
                    // The page is advanced before the load so the request asks for the next page,
                    // and the last visible row is kept so the rebuilt adapter returns there.
                    page++;
                    scrollArticulos = lastVisibleItemPosition;
                    LoadArticulos();
                }
            }

        });

        // Runs the same page-0 reload as live search, on demand; the button is only made visible
        // in magnifier mode.
        lupaArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                scrollArticulos = 0;
                LoadArticulos();
            }
        });

        codigo.setText(trasAlmacen.NUM_TRASPASO);
        descripcion.setText(trasAlmacen.DESCRIPCION);
        origen.setText(trasAlmacen.NOMBRE_ALMACEN_O);
        destino.setText(trasAlmacen.NOMBRE_ALMACEN_D);
        vehiculo.setText(trasAlmacen.COD_VEHICULO);
        precinto.setText(trasAlmacen.COD_PRECINTO);

        // Maps the one-letter status code to a label; any other code leaves the field with its
        // layout text. ESTADO must be non-null, since a switch on a null String throws.
        switch (trasAlmacen.ESTADO) {
            case "C":
                estado.setText("CERRADO");
                break;
            case "R":
                estado.setText("RECEPCION");
                break;
            case "A":
                estado.setText("ABIERTO");
                break;
            case "P":
                estado.setText("EN PROCESO");
                break;
            case "T":
                estado.setText("EN TRANSPORTE");
                break;
        }

        notas.setText(trasAlmacen.NOTAS);

        PUB.setLOG(PUB.LOG_CONSULTADO, "TRASPASO ENTRE ALMACENES: " + trasAlmacen.NUM_TRASPASO + "/" + trasAlmacen.DESCRIPCION + " - " + trasAlmacen.NOMBRE_ALMACEN_O + " --> " + trasAlmacen.NOMBRE_ALMACEN_D);

        String TITLEEXTRA1 = trasAlmacen.TITLEEXTRA1;
        String TITLEEXTRA2 = trasAlmacen.TITLEEXTRA2;
        String EXTRA1 = trasAlmacen.EXTRA1;
        String EXTRA2 = trasAlmacen.EXTRA2;
        String PERMISO = trasAlmacen.PERMISO;

        // The card is considered only when at least one title and PERMISO are non-empty. "T" shows
        // it to all users, "SN" shows it when ADMINISTRADOR is "S" or "N", and any other value
        // must equal ADMINISTRADOR, so PERMISO "N" with user "S" gives GONE. An "SN" miss leaves
        // the layout's visibility as it was.
        if ((TITLEEXTRA1 != null && !TITLEEXTRA1.isEmpty() || TITLEEXTRA2 != null && !TITLEEXTRA2.isEmpty()) && (PERMISO != null && !PERMISO.isEmpty())) {
            if (PERMISO.equals("T")) {
                cardExtras.setVisibility(View.VISIBLE);
            } else if (PERMISO.equals("SN")) {
                if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {
                    cardExtras.setVisibility(View.VISIBLE);
                }
            } else {
                cardExtras.setVisibility((PUB.USER.ADMINISTRADOR.equals(PERMISO)) ? View.VISIBLE : View.GONE);
            }


            // Each title and value pair is shown only when its title is non-empty; the value may
            // still be empty.
            if (TITLEEXTRA1 != null && !TITLEEXTRA1.isEmpty()) {
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(TITLEEXTRA1);
                extra1.setText(EXTRA1);
            }

            if (TITLEEXTRA2 != null && !TITLEEXTRA2.isEmpty()) {
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(TITLEEXTRA2);
                extra2.setText(EXTRA2);
            }
        }

        if (PUB.BUSCARPORLUPA) lupaArticulos.setVisibility(View.VISIBLE);

        return container;
    }

    /**
     * Opening always refetches from page 0 with the current search text; closing only hides the
     * panel and keeps the loaded rows.
     */
    void ShowArticulos() {
        if (!isShowArticulos) {
            page = 0;
            scrollArticulos = 0;
            LoadArticulos();
            linearArticulos.setVisibility(View.VISIBLE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_up);
        } else {
            linearArticulos.setVisibility(View.GONE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_down);
        }
        isShowArticulos = !isShowArticulos;
    }

    void LoadArticulos() {
        // Called from UI callbacks, so runOnUiThread runs this body at once on the same thread,
        // with the fetch completing before the views change.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The search box is read on every call, including later pages, so a page appended
                // after an edit is filtered by the new text.
                ArrayList<CArtTrasAlmacenes> articulosAux = GET.GetArtTraspasosAlmacenes(trasAlmacen.NUM_TRASPASO, toSearch.getText().toString(), page);

                // An empty first page clears the rows, a non-empty first page replaces the list
                // object, and later pages are appended; an empty later page changes nothing.
                if (articulosAux.size() == 0 && page == 0) {
                    articulos.clear();
                } else if (page == 0) {
                    articulos = articulosAux;
                } else {
                    articulos.addAll(articulosAux);
                }

                // A fresh adapter is set on every load, which resets the scroll position that the
                // last step restores.
                recyclerArtTrasAlmacen = new RecyclerArtTrasAlmacen(context, articulos);
                recyclerView.setAdapter(recyclerArtTrasAlmacen);

                if (articulos.size() == 0) {
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    noRegistros.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams lp = linearArticulos.getLayoutParams();
                // More than 3 rows pin the panel to PUB.SIZE_500, so 4 rows give SIZE_500 and 2
                // rows wrap their content.
                if (articulos.size() > 3) {
                    lp.height = PUB.SIZE_500;
                } else {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linearArticulos.setLayoutParams(lp);

                // After a page is appended from row 48, this brings the list back to row 48
                // instead of the top.
                recyclerView.scrollToPosition(scrollArticulos);
            }
        });
    }
}
