/*
 * Shows one range record (CGamas): its code, its description, an optional stored image, up to two
 * extra fields gated by the user's permission, and a collapsible, searchable, paged list of its
 * articles. onCreateView binds the views and wires the listeners. The header click, the search
 * box, the magnifier button and the scroll listener all end in LoadArticulos. They share
 * pagArticulos, scrollArticulos and searchArticulos, which decide whether a fetch replaces the
 * list or extends it. Every new search resets the page and the scroll position to zero before
 * loading. Tapping an article opens the article pager with that article's index in the current
 * list.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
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

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Adapters.RecyclerArticulos;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.CGamas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;

import java.util.ArrayList;

public class Fragment_Gamas extends Fragment implements OnArticuloClickListener {
    Context context;
    CGamas gama;

    TextView codigo;
    TextView descripion;
    ImageView imagen;
    CardView cardImagen;
    LinearLayout linCABArticulos;
    LinearLayout linArticulos;
    ImageView arrowArticulos;
    RecyclerView recyclerViewArticulos;
    /**
     * Whether the article list panel is open; ShowArticulos flips it after each click.
     */
    boolean isShowArticulos = false;
    RecyclerArticulos recyclerArticulos;
    TextView noRegistros;
    EditText toSearch;
    CardView cardExtras;
    TextView titleExtra1;
    TextView titleExtra2;
    TextView extra1;
    TextView extra2;
    ImageView lupaArticulos;

    /**
     * The current result list; page 0 replaces it and later pages append to it, and the pager
     * receives indexes into it.
     */
    ArrayList<CArticulos> articulos = new ArrayList<>();
    /**
     * Adapter position restored after each reload; it is 0 for a new search and the last visible
     * position when a page is appended.
     */
    int scrollArticulos = 0;
    /**
     * Zero-based page index passed to GET.GetArticulosGama.
     */
    int pagArticulos = 0;
    String searchArticulos = "";

    Bitmap bitmap;

    /**
     * True while the image fills the screen height; the tap handler reads it before toggling.
     */
    boolean expanded = false;

    /**
     * Leaves gama null, while onCreateView reads gama's fields, so gama must be set before the
     * view is created.
     */
    public Fragment_Gamas() {
    }
    public Fragment_Gamas(CGamas gama) {
        this.gama = gama;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Switches the host activity's theme to the dark style before the layout is inflated.
        if(PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);

        final View convertView = inflater.inflate(R.layout.activity_gama, container, false);

        context = getContext();


        codigo = (TextView) convertView.findViewById(R.id.activity_gama_codigo);
        descripion = (TextView) convertView.findViewById(R.id.activity_gama_descripcion);
        imagen = (ImageView) convertView.findViewById(R.id.activity_gama_imagen);
        cardImagen = (CardView) convertView.findViewById(R.id.activity_gama_cardImagen);
        linCABArticulos = (LinearLayout) convertView.findViewById(R.id.activity_gama_linCABArticulos);
        linArticulos = (LinearLayout) convertView.findViewById(R.id.activity_gama_linArticulos);
        arrowArticulos = (ImageView) convertView.findViewById(R.id.activity_gama_arrowArticulos);
        recyclerViewArticulos = (RecyclerView) convertView.findViewById(R.id.activity_gama_recycler);
        recyclerViewArticulos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noRegistros = (TextView) convertView.findViewById(R.id.activity_gama_noRegistros);
        toSearch = (EditText) convertView.findViewById(R.id.activity_gama_toSearch);
        cardExtras = (CardView) convertView.findViewById(R.id.activity_gama_cardExtras);
        titleExtra1 = (TextView) convertView.findViewById(R.id.activity_gama_titleExtra1);
        titleExtra2 = (TextView) convertView.findViewById(R.id.activity_gama_titleExtra2);
        extra1 = (TextView) convertView.findViewById(R.id.activity_gama_extra1);
        extra2 = (TextView) convertView.findViewById(R.id.activity_gama_extra2);
        lupaArticulos = (ImageView) convertView.findViewById(R.id.activity_gama_lupaArticulos);

        imagen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(context, Activity_Img.class);
                // The image reaches Activity_Img through a static field set just before the
                // launch, not through the intent.
                Activity_Img.bitmap = bitmap;

                startActivity(intent);
                return true;
            }
        });

        imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(cardImagen, new TransitionSet()
                    .addTransition(new ChangeBounds())
                    .addTransition(new ChangeImageTransform()));

                LinearLayout.LayoutParams layoutParams;

                // All branches below read expanded before it is toggled at the end. Expanding
                // makes the card as tall as the whole display in pixels; collapsing returns it to
                // 141dp.
                if(!expanded){
                    int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
                }else {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PUB.dpToPx(141));
                }

                layoutParams.setMargins(16, 16, 16, 16);

                cardImagen.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams1 = imagen.getLayoutParams();
                // Expanding lets the image fill the card with CENTER_CROP; collapsing restores a
                // 125dp square with FIT_CENTER.
                layoutParams1.height = !expanded ? ViewGroup.LayoutParams.MATCH_PARENT : PUB.dpToPx(125);
                layoutParams1.width = expanded ? PUB.dpToPx(125) : ViewGroup.LayoutParams.MATCH_PARENT;

                imagen.setScaleType(!expanded ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                imagen.setLayoutParams(layoutParams1);

                expanded = !expanded;
            }
        });

        linCABArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArticulos();
            }
        });

        toSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // When magnifier search is enabled, typing only edits the text and the search runs
                // from the lupaArticulos button instead.
                if(!PUB.BUSCARPORLUPA) {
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
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // Fires when the second-to-last item or a later one becomes visible, once per page. For example,
                // with a page size of 20 on page 0 and 20 items, it fires at position 18 (18 > 0).
                // The next fetch then needs 40 items and position 38 > 20.
                if (layoutManager != null && lastPosition >= totalItemCount-2 && lastPosition > PUB.LIMITPAGE*pagArticulos) {
                    // A first page shorter than PUB.LIMITPAGE means there is nothing more to
                    // fetch, so the page counter is not advanced.
                    if(totalItemCount < PUB.LIMITPAGE) return;
                    pagArticulos++;
                    // Remembers where the user was, because LoadArticulos installs a new adapter
                    // and scrolls back to this position.
                    scrollArticulos = lastPosition;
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

        codigo.setText(gama.COD_GAMA);
        descripion.setText(gama.DESC_GAMA);

        // Images are looked up under the "GAMAS" group with the key TIPO_GAMA|COD_GAMA. With no
        // image the whole card is hidden, so neither image gesture can fire.
        bitmap = PUB.getBitmap("GAMAS", gama.TIPO_GAMA+"|"+gama.COD_GAMA);
        if(bitmap != null){
            imagen.setImageBitmap(bitmap);
        }else{
            cardImagen.setVisibility(View.GONE);
        }

        PUB.setLOG(PUB.LOG_CONSULTADO, "GAMA: "+gama.COD_GAMA+" - "+gama.DESC_GAMA);

        String titleExtr1 = gama.TITLEEXTRA1;
        String titleExtr2 = gama.TITLEEXTRA2;
        String valueExtra1 = gama.EXTRA1;
        String valueExtra2 = gama.EXTRA2;
        String permiso = gama.PERMISO;

        // The extras card is considered only when at least one extra title and the permission are
        // non-empty. "T" shows it to everyone, and "SN" shows it when the user's ADMINISTRADOR is
        // "S" or "N". Any other value must match ADMINISTRADOR exactly, so permiso "S" with a user
        // whose value is "N" gives GONE.
        if(((titleExtr1 != null && !titleExtr1.isEmpty()) || (titleExtr2 != null && !titleExtr2.isEmpty())) && permiso != null && !permiso.isEmpty()){
            if(permiso.equals("T")){
                cardExtras.setVisibility(View.VISIBLE);
            }else if(permiso.equals("SN")){
                // With "SN" and any other ADMINISTRADOR value, visibility is left as the layout
                // set it.
                if(PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")){
                    cardExtras.setVisibility(View.VISIBLE);
                }
            }
            else{
                cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
            }

            // Each title and value pair appears only when its title is non-empty; the value is
            // shown even if it is empty.
            if(titleExtr1 != null && !titleExtr1.isEmpty()){
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(titleExtr1);
                extra1.setText(valueExtra1);
            }

            if(titleExtr2 != null && !titleExtr2.isEmpty()){
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(titleExtr2);
                extra2.setText(valueExtra2);
            }
        }

        // The magnifier button is only made visible in magnifier search mode.
        if(PUB.BUSCARPORLUPA){
            lupaArticulos.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Opening always restarts from page 0 with the current search text and fetches again; closing
     * only hides the panel and keeps the loaded list.
     */
    void ShowArticulos(){
        if(isShowArticulos){
            linArticulos.setVisibility(View.GONE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_down);
        }else {
            pagArticulos = 0;
            scrollArticulos = 0;
            LoadArticulos();
            linArticulos.setVisibility(View.VISIBLE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowArticulos = !isShowArticulos;
    }

    void LoadArticulos(){
        // Everything runs on the UI thread, including the GET.GetArticulosGama fetch.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Later pages keep the search text that loaded the first page.
                if(pagArticulos == 0){
                    searchArticulos = toSearch.getText().toString();
                }
                ArrayList<CArticulos> articulosTmp = GET.GetArticulosGama(gama.COD_GAMA, searchArticulos, pagArticulos);

                // An empty first page clears the list, a non-empty first page replaces it, and any
                // later page is appended, even an empty one.
                if(articulosTmp.size() == 0 && pagArticulos == 0){
                    articulos.clear();
                }
                else if(pagArticulos == 0){
                    articulos = articulosTmp;
                }else{
                    articulos.addAll(articulosTmp);
                }

                recyclerArticulos = new RecyclerArticulos(context, articulos, Fragment_Gamas.this, true);
                recyclerViewArticulos.setAdapter(recyclerArticulos);

                if(articulos.size() == 0){
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                }else {
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = linArticulos.getLayoutParams();

                // More than three articles pins the panel to PUB.SIZE_500 so the list scrolls
                // inside it; three or fewer let the panel wrap its content.
                if(articulos.size() > 3){
                    layoutParams.height = PUB.SIZE_500;
                }else{
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                linArticulos.setLayoutParams(layoutParams);

                // The adapter is replaced on every load, so restore the previous position
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    @Override
    public void onArticuloClickListener(CArticulos article) {
        Intent intent = new Intent(context, VPArticulos.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The index comes from indexOf, which matches by equals on the current list and gives -1
        // if the article is no longer in it.
        intent.putExtra("INDEX", articulos.indexOf(article));
        context.startActivity(intent);
    }
}
