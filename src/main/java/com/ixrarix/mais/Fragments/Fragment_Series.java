/*
 * Shows one series: its code and description, optional extra fields whose card is gated by a
 * permission value, and a collapsible, searchable list of its articles that loads page by page.
 * onCreateView binds the views and wires four triggers: the header click, the search text watcher,
 * the magnifier button and the scroll listener. Each trigger resets or advances pagArticulos and
 * scrollArticulos and then calls LoadArticulos. LoadArticulos fetches through
 * GET.GetArticulosSerie, rebuilds the adapter over the whole list and scrolls back to
 * scrollArticulos. Tapping an article opens VPArticulos with that article's index in the current
 * list.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.ixrarix.mais.Adapters.RecyclerArticulos;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.CSeries;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;

import java.util.ArrayList;

public class Fragment_Series extends Fragment implements OnArticuloClickListener {

    Context context;
    LinearLayout linCABArticulos, linArticulos;
    CardView cardImagen, cardExtras;
    TextView codigo, descripion, noRegistros, titleExtra1, titleExtra2, extra1, extra2;
    ImageView imagen, arrowArticulos, lupaArticulos;
    CSeries serie;
    /**
     * True while the article panel is open; ShowArticulos flips it after each toggle.
     */
    boolean isShowArticulos = false;
    Bitmap bitmap;
    RecyclerView recyclerViewArticulos;
    RecyclerArticulos recyclerArticulos;
    /**
     * Rows the adapter shows: a first page replaces this list, a later page is appended to it, and
     * onArticuloClickListener looks up indexes in it.
     */
    ArrayList<CArticulos> articulos = new ArrayList<>();
    EditText toSearch;
    /**
     * Position LoadArticulos scrolls to after rebuilding the adapter: 0 for a fresh search, or the
     * last visible row when a further page is appended.
     */
    int scrollArticulos = 0;
    /**
     * Zero-based page sent to GET; opening the panel and every new search reset it to 0.
     */
    int pagArticulos = 0;
    /**
     * Search text captured when page 0 loads, so later pages keep the same filter even if the box
     * has been edited since.
     */
    String searchArticulos = "";
    boolean expanded = false;

    public Fragment_Series(){

    }
    /**
     * onCreateView reads this series' code, description and extras, so it must be non-null before
     * the view is created.
     */
    public Fragment_Series(CSeries serie) {
        this.serie = serie;
    }


    @Override
    public View onCreateView(LayoutInflater inflaterB, ViewGroup containerB, Bundle savedInstanceStateB) {
        // Switches the host activity to the dark theme when the global flag is on, before the
        // layout is inflated.
        if (PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it.
        ViewGroup container = (ViewGroup) inflaterB.inflate(R.layout.activity_serie, containerB, false);
        context = getContext();

        codigo = (TextView) container.findViewById(R.id.activity_serie_codigo);
        descripion = (TextView) container.findViewById(R.id.activity_serie_descripcion);
        linCABArticulos = (LinearLayout) container.findViewById(R.id.activity_serie_linCABArticulos);
        linArticulos = (LinearLayout) container.findViewById(R.id.activity_serie_linArticulos);
        arrowArticulos = (ImageView) container.findViewById(R.id.activity_serie_arrowArticulos);
        recyclerViewArticulos = (RecyclerView) container.findViewById(R.id.activity_serie_recycler);
        // The scroll listener casts the layout manager to LinearLayoutManager, so it must stay a
        // LinearLayoutManager.
        recyclerViewArticulos.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noRegistros = container.findViewById(R.id.activity_serie_noRegistros);
        toSearch = (EditText) container.findViewById(R.id.activity_serie_toSearch);
        cardExtras = (CardView) container.findViewById(R.id.activity_serie_cardExtras);
        titleExtra1 = (TextView) container.findViewById(R.id.activity_serie_titleExtra1);
        titleExtra2 = (TextView) container.findViewById(R.id.activity_serie_titleExtra2);
        extra1 = (TextView) container.findViewById(R.id.activity_serie_extra1);
        extra2 = (TextView) container.findViewById(R.id.activity_serie_extra2);
        lupaArticulos = container.findViewById(R.id.activity_serie_lupaArticulos);

        linCABArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArticulos();
            }
        });


        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live search applies only when magnifier mode is off: each edit restarts from
                // page 0 with a fresh fetch. In magnifier mode edits do nothing until the button
                // is pressed.
                if(!PUB.BUSCARPORLUPA){
                    pagArticulos = 0;
                    scrollArticulos = 0;
                    LoadArticulos();
                }
            }
        };
        toSearch.addTextChangedListener(textWatcher);


        recyclerViewArticulos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                // Fetches the next page once the second-to-last row or a later one is visible. Position must
                // exceed LIMITPAGE * pagArticulos so one boundary asks only once. With LIMITPAGE
                // 50: position 48 > 0 loads page 1, and at 100 rows position 98 > 50 loads page 2.
                // If page 1 comes back empty, the list stays at 50 rows and 48 > 50 fails, so it
                // does not ask again.
                if (layoutManager != null && lastVisibleItemPosition >= itemCount - 2 && lastVisibleItemPosition > PUB.LIMITPAGE * pagArticulos) {
                    // Si el tamaño del itemCount es menor que la página no hagas la llamada
                    if (itemCount < PUB.LIMITPAGE) return;
                    // The page is bumped before the load so the request asks for the next page,
                    // and the current position is kept so the rebuilt adapter does not jump back
                    // to the top.
                    pagArticulos++;
                    scrollArticulos = lastVisibleItemPosition;
                    LoadArticulos();
                }
                }

        });

        // Runs the same page-0 reload as live search, but only on demand; the button is shown only
        // in magnifier mode.
        lupaArticulos.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                pagArticulos = 0;
                scrollArticulos = 0;
                LoadArticulos();
            }
        });

        codigo.setText(serie.COD_SERIE);
        descripion.setText(serie.DESC_SERIE);
        PUB.setLOG(PUB.LOG_CONSULTADO, "SERIE ARTICULO: " + serie.COD_SERIE + " - " + serie.DESC_SERIE);

        String TITLEEXTRA1 = serie.TITLEEXTRA1;
        String TITLEEXTRA2 = serie.TITLEEXTRA2;
        String EXTRA1 = serie.EXTRA1;
        String EXTRA2 = serie.EXTRA2;
        String PERMISO = serie.PERMISO;

        // The card is considered only when at least one title and PERMISO are non-empty. "T" shows
        // it to everyone, "SN" shows it when ADMINISTRADOR is "S" or "N", and any other value must
        // equal ADMINISTRADOR exactly, so PERMISO "S" with user "N" gives GONE. In the "SN" case a
        // non-matching user leaves the card at its layout visibility.
        if((TITLEEXTRA1 != null && !TITLEEXTRA1.isEmpty() || TITLEEXTRA2 != null && !TITLEEXTRA2.isEmpty()) && (PERMISO != null && !PERMISO.isEmpty())){
            if(PERMISO.equals("T")){
                cardExtras.setVisibility(View.VISIBLE);
            } else if(PERMISO.equals("SN")){
                if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")){
                    cardExtras.setVisibility(View.VISIBLE);
                }
            } else {
                cardExtras.setVisibility((PUB.USER.ADMINISTRADOR.equals(PERMISO)) ? View.VISIBLE : View.GONE);
            }


            // Each title and value pair is revealed only when its title is non-empty, even if the
            // value itself is empty.
            if (TITLEEXTRA1 != null && !TITLEEXTRA1.isEmpty()){
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(TITLEEXTRA1);
                extra1.setText(EXTRA1);
            }

            if (TITLEEXTRA2 != null && !TITLEEXTRA2.isEmpty()){
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(TITLEEXTRA2);
                extra2.setText(EXTRA2);
            }
        }

        if(PUB.BUSCARPORLUPA){
            lupaArticulos.setVisibility(View.VISIBLE);
        }

        return container;
    }

    /**
     * Closing only hides the panel. Opening always reloads from page 0 with the current search
     * text, so the list is rebuilt rather than reused.
     */
    void ShowArticulos() {
        if (isShowArticulos) {
            linArticulos.setVisibility(View.GONE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagArticulos = 0;
            scrollArticulos = 0;
            LoadArticulos();
            linArticulos.setVisibility(View.VISIBLE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowArticulos = !isShowArticulos;
    }

    void LoadArticulos() {
        // Callers here are UI callbacks, so runOnUiThread runs this body immediately on the same
        // thread and the fetch finishes before the views are updated.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(pagArticulos == 0){
                    searchArticulos = toSearch.getText().toString();
                }
                ArrayList<CArticulos> articulosAux = GET.GetArticulosSerie(serie.COD_SERIE, searchArticulos, pagArticulos);

                // An empty page 0 clears the list, a non-empty page 0 replaces the list object,
                // and a later page is appended; an empty later page leaves the rows as they were.
                if(articulosAux.size() == 0 && pagArticulos == 0){
                    articulos.clear();
                } else if (pagArticulos == 0) {
                    articulos = articulosAux;
                } else {
                    articulos.addAll(articulosAux);
                }

                // A new adapter is built over the full list on every load, which resets the
                // scroll; the scrollToPosition at the end restores it.
                recyclerArticulos = new RecyclerArticulos(context, articulos, Fragment_Series.this, true);
                recyclerViewArticulos.setAdapter(recyclerArticulos);

                if (articulos.size() == 0){
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = linArticulos.getLayoutParams();
                // With more than 3 rows the panel gets the fixed height PUB.SIZE_500, so 4 rows
                // give SIZE_500 while 3 rows wrap their content.
                if(articulos.size() > 3 ){
                    layoutParams.height = PUB.SIZE_500;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linArticulos.setLayoutParams(layoutParams);

                // After page 1 is appended from row 48, this returns the view to row 48 instead of
                // row 0.
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    @Override
    public void onArticuloClickListener(CArticulos articulo) {
        Intent intent = new Intent(context, VPArticulos.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the tapped article's position in articulos is passed; indexOf uses equals and gives
        // -1 if that object is not in the current list.
        intent.putExtra("INDEX", articulos.indexOf(articulo));
        context.startActivity(intent);
    }
}
