/*
 * Shows one state's code and description, an optional extras card and a collapsible, paged list of
 * the articles in that state. The state object comes in through the constructor and is read in
 * onCreateView. Opening the list, typing a search or tapping the magnifier resets paging to page 0
 * and calls LoadArticulos. Scrolling near the end loads the next page. Each load rebuilds the
 * adapter from the shared articulos list and restores the remembered scroll position. Tapping an
 * article opens the article pager with that article's position in the list.
 */
package com.ixrarix.mais.Fragments;

import android.annotation.SuppressLint;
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

import com.ixrarix.mais.Adapters.RecyclerArticulos;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.CEstados;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;

import java.util.ArrayList;

public class Fragment_Estados extends Fragment implements OnArticuloClickListener
{
    Context context;

    LinearLayout linCABArticulos, linArticulos;
    ImageView arrowArticulos;
    RecyclerView recyclerViewArticulos;
    TextView noRegistros;
    EditText toSearch;
    ImageView lupaArticulos;
    RecyclerArticulos recyclerArticulos;
    /**
     * Whether the article list is expanded; ShowArticulos flips it after changing the views, so it
     * always describes the state just shown.
     */
    boolean isShowArticulos = false;
    /**
     * Rows from all pages loaded so far; page 0 replaces this reference and later pages append to
     * it, so its indexes match the adapter's rows.
     */
    ArrayList<CArticulos> articulos = new ArrayList<>();
    TextView codigo, descripion;
    CardView cardExtras;
    TextView titleExtra1, titleExtra2;
    TextView extra1, extra2;

    /**
     * pagArticulos is the 0-based page last requested; scrollArticulos is the row LoadArticulos
     * scrolls to after it swaps in a new adapter, since a fresh adapter starts at the top.
     */
    int scrollArticulos = 0, pagArticulos = 0;

    boolean expanded = false;

    CEstados estado;

    public Fragment_Estados() { }

    /**
     * Keeps the state shown by this fragment; onCreateView reads its code, description, extras and
     * permission.
     */
    @SuppressLint("ValidFragment")
    public Fragment_Estados(CEstados estado) { this.estado = estado; }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The theme is set before inflating so the inflated views pick up the dark style.
        if (PUB.THEMEDARK)
        {
            getActivity().setTheme(R.style.DarkTheme);
        }

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_estado, container, false);
        context = getContext();

        codigo = view.findViewById(R.id.activity_estado_codigo);
        descripion = view.findViewById(R.id.activity_estado_descripcion);
        linCABArticulos = view.findViewById(R.id.activity_estado_linCABArticulos);
        linArticulos = view.findViewById(R.id.activity_estado_linArticulos);
        arrowArticulos = view.findViewById(R.id.activity_estado_arrowArticulos);
        recyclerViewArticulos = view.findViewById(R.id.activity_estado_recycler);
        recyclerViewArticulos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noRegistros = view.findViewById(R.id.activity_estado_noRegistros);
        toSearch = view.findViewById(R.id.activity_estado_toSearch);
        cardExtras = view.findViewById(R.id.activity_estado_cardExtras);
        titleExtra1 = view.findViewById(R.id.activity_estado_titleExtra1);
        titleExtra2 = view.findViewById(R.id.activity_estado_titleExtra2);
        extra1 = view.findViewById(R.id.activity_estado_extra1);
        extra2 = view.findViewById(R.id.activity_estado_extra2);
        lupaArticulos = view.findViewById(R.id.activity_estado_lupaArticulos);

        linCABArticulos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowArticulos();
            }
        });

        toSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                // When searching by magnifier is on, typing does nothing and only the magnifier
                // (made visible further down) runs the search.
                if (!PUB.BUSCARPORLUPA)
                {
                    // A new search starts from page 0 at the top, so LoadArticulos replaces the
                    // list instead of appending.
                    pagArticulos = 0;
                    scrollArticulos = 0;
                    LoadArticulos();
                }
            }
        });

        recyclerViewArticulos.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int posicion = layoutManager.findLastVisibleItemPosition();
                int tamano = recyclerView.getAdapter().getItemCount();

                // Fetches the next page when the second-to-last row or a later one becomes the last
                // visible one.
                // The position must also pass the start of the current page, so each page is
                // requested only once. With LIMITPAGE 20 and page 0 loaded (20 rows), position 18
                // triggers page 1. The next trigger needs 40 rows and position 38 > 20.
                if (layoutManager != null && posicion >= tamano - 2 && posicion > (PUB.LIMITPAGE * pagArticulos))
                {
                    // A list shorter than one page means the server had no more rows. With
                    // LIMITPAGE 20 and only 12 rows, no next page is requested.
                    if (tamano < PUB.LIMITPAGE) return;

                    pagArticulos++;
                    // Remembers the position the user reached, so the rebuilt adapter can scroll
                    // back to it after the new page is appended.
                    scrollArticulos = posicion;
                    LoadArticulos();
                }
            }
        });

        lupaArticulos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pagArticulos = 0;
                scrollArticulos = 0;
                LoadArticulos();
            }
        });

        codigo.setText(estado.COD_ESTADO);
        descripion.setText(estado.DESC_ESTADO);

        PUB.setLOG(PUB.LOG_CONSULTADO, "ESTADO ARTICULO: " + estado.COD_ESTADO  + " - " + estado.DESC_ESTADO);

        String tit1, tit2, valorextra1, valorextra2, permiso;
        tit1 = this.estado.TITLEEXTRA1;
        tit2 = this.estado.TITLEEXTRA2;
        valorextra1 = this.estado.EXTRA1;
        valorextra2 = this.estado.EXTRA2;
        permiso = this.estado.PERMISO;

        // The extras card is handled only when at least one title is set and the permission is
        // non-empty. Otherwise its visibility stays as the layout defines it.
        if ((tit1 != null && !tit1.isEmpty()) || (tit2 != null && !tit2.isEmpty()))
        {
            if (permiso != null && !permiso.isEmpty())
            {
                // "T" shows the card to everyone. "SN" shows it when the user's ADMINISTRADOR is
                // "S" or "N", and otherwise leaves it unchanged. Any other value shows it only
                // when it equals the user's ADMINISTRADOR, for example permission "S" with a user
                // whose ADMINISTRADOR is "N" hides it.
                if (permiso.equals("T")) cardExtras.setVisibility(View.VISIBLE);
                else
                {
                    if (permiso.equals("SN"))
                    {
                        if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) cardExtras.setVisibility(View.VISIBLE);
                    }
                    else cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                }

                // Each extra row is made visible only when its own title is non-empty, so a state
                // with only TITLEEXTRA2 shows just the second row.
                if (tit1 != null && !tit1.isEmpty())
                {
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(tit1);
                    extra1.setText(valorextra1);
                }

                if (tit2 != null && !tit2.isEmpty())
                {
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(tit2);
                    extra2.setText(valorextra2);
                }
            }
        }

        if (PUB.BUSCARPORLUPA)
        {
            lupaArticulos.setVisibility(View.VISIBLE);
        }

        return view;
    }

    void ShowArticulos()
    {
        if (isShowArticulos)
        {
            // Collapsing only hides the list and keeps the loaded rows; expanding reloads from
            // page 0.
            linArticulos.setVisibility(View.GONE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            pagArticulos = 0;
            scrollArticulos = 0;
            LoadArticulos();
            linArticulos.setVisibility(View.VISIBLE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowArticulos = !isShowArticulos;
    }

    void LoadArticulos()
    {
        // The whole fetch, including the GET call, runs inside this Runnable on the UI thread, so
        // the views it touches are updated on the thread that owns them.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Uses the current search text and page; the result for page 0 becomes the list,
                // and later pages are appended.
                ArrayList<CArticulos> a = GET.GetArticulosEstado(estado.COD_ESTADO, toSearch.getText().toString(), pagArticulos);

                // An empty first page clears the list so the empty-state text appears. An empty
                // later page appends nothing.
                if (a.size() == 0 && pagArticulos == 0)
                {
                    articulos.clear();
                }
                else
                {
                    if (pagArticulos == 0) articulos = a;
                    else articulos.addAll(a);
                }

                // A new adapter is built on every load instead of notifying the old one, which is
                // why the scroll position is restored afterwards.
                recyclerArticulos = new RecyclerArticulos(context, articulos, Fragment_Estados.this, true);
                recyclerViewArticulos.setAdapter(recyclerArticulos);

                if(articulos.size() == 0)
                {
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                }
                else
                {
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linArticulos.getLayoutParams();

                // With more than 3 rows the panel gets the fixed height PUB.SIZE_500 and the rows
                // scroll inside it. With 3 or fewer it wraps its content.
                if (articulos.size() > 3)
                {
                    params.height = PUB.SIZE_500;
                }
                else
                {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                linArticulos.setLayoutParams(params);

                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    @Override
    public void onArticuloClickListener(CArticulos articulo)
    {
        Intent i = new Intent(context, VPArticulos.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes only the position, found with indexOf and therefore with CArticulos equality. An
        // article not in the list gives -1.
        i.putExtra("INDEX", articulos.indexOf(articulo));
        context.startActivity(i);
    }
}
