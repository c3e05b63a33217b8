/*
 * Shows one family record in a fragment and lets the user browse its articles. onCreateView fills
 * the texts and the image from the family, shows optional extra fields according to a permission
 * string, and wires up two collapsible panels. The articles panel gets its rows from
 * GET.GetArticulosFamilia one page at a time through LoadArticulos. Three things start a reload
 * from page 0: typing in the search box, tapping the magnifier, or opening the panel. Scrolling
 * near the end appends the next page. The listeners and LoadArticulos all share the paging fields
 * pagArticulos, scrollArticulos and searchArticulos, plus the articulos list.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Adapters.RecyclerArticulos;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.CFamilias;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;

import java.util.ArrayList;

public class Fragment_Familias extends Fragment implements OnArticuloClickListener {
    /**
     * Open or closed state of the two panels, flipped by ShowTitulos and ShowArticulos. Starting
     * at false means the first tap on a header shows its panel.
     */
    boolean isShowTitulos = false;
    boolean isShowArticulos = false;
    /**
     * onCreateView reads this object's fields straight away, so the fragment must be built with
     * the one-argument constructor before its view is created.
     */
    CFamilias familia;
    ArrayList<CArticulos> articulos = new ArrayList<>();
    RecyclerArticulos recyclerArticulos; // adaptador
    Context context;
    /**
     * Position restored after each reload, because LoadArticulos installs a new adapter, which
     * would otherwise jump the list back to the top.
     */
    int scrollArticulos = 0;
    /**
     * Zero-based page index passed to GET.GetArticulosFamilia. Page 0 replaces the list and any
     * higher page appends to it.
     */
    int pagArticulos = 0;
    /**
     * Filter text captured only when page 0 loads, so appended pages use the same filter as the
     * first page even if the box has changed since.
     */
    String searchArticulos = "";
    /**
     * True while the image card fills the screen height; the image click listener flips it after
     * each resize.
     */
    boolean expanded = false;

    // views
    ImageView imagen;
    TextView codigo, descripcion, descripcion1, descripcion2,
            titulo1, titulo2, titulo3, titulo4, titulo5,
            titulo6, titulo7, titulo8, titulo9, titulo10,
            observaciones, titleExtra1, titleExtra2,
            extra1, extra2, noRegistros;
    LinearLayout linCABTitulos, linTitulos, linCABArticulos, linArticulos;
    ImageView arrowTitulos, arrowArticulos, lupaArticulos;
    RecyclerView recyclerViewArticulos;
    EditText toSearch;
    CardView cardImagen, cardExtras;

    public Fragment_Familias() { }

    public Fragment_Familias(CFamilias familia) {
        this.familia = familia;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //CAMBIO EL TEMA
        if (PUB.THEMEDARK) { getActivity().setTheme(R.style.DarkTheme); }

        // Inflating after the theme switch above lets the layout's views resolve their attributes
        // against the dark theme.
        View view = inflater.inflate(R.layout.activity_familia, container, false);

        context = getContext();
        imagen  = view.findViewById(R.id.activity_familia_imagen);
        cardImagen    = view.findViewById(R.id.activity_familia_cardImagen);
        codigo  = view.findViewById(R.id.activity_familia_codigo);
        descripcion  = view.findViewById(R.id.activity_familia_descripcion);
        descripcion1 = view.findViewById(R.id.activity_familia_descripcion1);
        descripcion2 = view.findViewById(R.id.activity_familia_descripcion2);
        titulo1 = view.findViewById(R.id.activity_familia_titulo1);
        titulo2 = view.findViewById(R.id.activity_familia_titulo2);
        titulo3 = view.findViewById(R.id.activity_familia_titulo3);
        titulo4 = view.findViewById(R.id.activity_familia_titulo4);
        titulo5 = view.findViewById(R.id.activity_familia_titulo5);
        titulo6 = view.findViewById(R.id.activity_familia_titulo6);
        titulo7 = view.findViewById(R.id.activity_familia_titulo7);
        titulo8 = view.findViewById(R.id.activity_familia_titulo8);
        titulo9 = view.findViewById(R.id.activity_familia_titulo9);
        titulo10 = view.findViewById(R.id.activity_familia_titulo10);
        observaciones   = view.findViewById(R.id.activity_familia_observaciones);
        linCABTitulos = view.findViewById(R.id.activity_familia_linCABTitulos);
        linTitulos      = view.findViewById(R.id.activity_familia_linTitulos);
        arrowTitulos    = view.findViewById(R.id.activity_familia_arrowTitulos);
        linCABArticulos = view.findViewById(R.id.activity_familia_linCABArticulos);
        linArticulos      = view.findViewById(R.id.activity_familia_linArticulos);
        arrowArticulos    = view.findViewById(R.id.activity_familia_arrowArticulos);
        recyclerViewArticulos = view.findViewById(R.id.activity_familia_recycler);
        // The scroll listener below casts the layout manager to LinearLayoutManager, so this must
        // stay a LinearLayoutManager.
        recyclerViewArticulos.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noRegistros = view.findViewById(R.id.activity_familia_noRegistros);
        toSearch  = view.findViewById(R.id.activity_familia_toSearch);
        cardExtras= view.findViewById(R.id.activity_familia_cardExtras);
        titleExtra1=view.findViewById(R.id.activity_familia_titleExtra1);
        titleExtra2=view.findViewById(R.id.activity_familia_titleExtra2);
        extra1= view.findViewById(R.id.activity_familia_extra1);
        extra2= view.findViewById(R.id.activity_familia_extra2);
        lupaArticulos = view.findViewById(R.id.activity_familia_lupaArticulos);

        imagen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(context, Activity_Img.class);
                // The bitmap is handed to Activity_Img through a static field before starting it.
                // The cast holds because the image is set with setImageBitmap, and when there is
                // no bitmap the whole card is hidden.
                Activity_Img.bitmap = ((BitmapDrawable)imagen.getDrawable()).getBitmap();
                startActivity(intent);
                return true;
            }
        });
        imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting the delayed transition before changing the layout params makes the size
                // and scale-type changes below animate.
                TransitionManager.beginDelayedTransition(cardImagen, new TransitionSet().addTransition(new ChangeBounds()).addTransition(new ChangeImageTransform()));
                LinearLayout.LayoutParams params;
                // Expanding uses the full screen height in pixels for the card. Collapsing returns
                // it to 141dp, with the image itself at 125dp square.
                if (!expanded)
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Resources.getSystem().getDisplayMetrics().heightPixels);
                else
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PUB.dpToPx(141));
                // setMargins takes pixel values, so these margins are 16px, not 16dp.
                params.setMargins(16, 16, 16, 16); //substitute parameters for left, top, right, bottom
                cardImagen.setLayoutParams(params);

                ViewGroup.LayoutParams params2 = imagen.getLayoutParams();
                params2.height = !expanded ? ViewGroup.LayoutParams.MATCH_PARENT : PUB.dpToPx(125);
                params2.width = expanded ? PUB.dpToPx(125) : ViewGroup.LayoutParams.MATCH_PARENT;

                // The scale type is chosen from the old value of expanded: crop when growing, fit
                // when shrinking back.
                imagen.setScaleType(!expanded ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);

                imagen.setLayoutParams(params2);

                // Flipped last because every line above reads the state from before the click.
                expanded = !expanded ;
            }
        });


        linCABTitulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowTitulos();
            }
        });
        linCABArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArticulos();
            }
        });

        //Evento al buscar REFERENCIAS
        toSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                //si no se busca con la lupa, se filtra al escribir
                if (!PUB.BUSCARPORLUPA) {
                    // A new filter must start at the first page and the top of the list, otherwise
                    // LoadArticulos would append filtered rows to the old list.
                    pagArticulos = 0; // siempre que filtre la pagina es igual a 0
                    scrollArticulos = 0;
                    LoadArticulos();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });


        //se desplaza
        recyclerViewArticulos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Infinite scroll. With a page size of 20, the first page gives 20 rows at page 0.
                // Reaching row 18 (adapterSize - 2) with row 18 > 0 loads page 1, giving 40 rows.
                // The next trigger then needs row 38 and row > 20, which stops repeat loads while
                // still inside an earlier page.
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int adapterSize = recyclerView.getAdapter().getItemCount();
                // Handling the infinite scroll
                if (layoutManager != null && lastPosition >= adapterSize -2 && lastPosition > (PUB.LIMITPAGE * pagArticulos)) {
                    // A first page shorter than a full page means there is nothing more to fetch,
                    // so no further page is requested.
                    if (adapterSize < PUB.LIMITPAGE) {
                        return;
                    }
                    pagArticulos++;
                    // Remembered so the rebuilt adapter is scrolled back to where the user was.
                    scrollArticulos = lastPosition;
                    LoadArticulos();
                }
            }
        });


        //evento click en la lupa de búsqueda
        lupaArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searching with the magnifier restarts paging exactly as typing does when
                // BUSCARPORLUPA is off.
                pagArticulos = 0;
                scrollArticulos = 0;
                LoadArticulos();
            }
        });


        // Texts are copied straight from the family fields; there is no null handling here.
        codigo.setText(familia.COD_FAMILIA);
        descripcion.setText(familia.DESC_FAMILIA);
        descripcion1.setText(familia.DESC_FAMILIA1);
        descripcion2.setText(familia.DESC_FAMILIA2);
        titulo1.setText(familia.TESPECIF_1);
        titulo2.setText(familia.TESPECIF_2);
        titulo3.setText(familia.TESPECIF_3);
        titulo4.setText(familia.TESPECIF_4);
        titulo5.setText(familia.TESPECIF_5);
        titulo6.setText(familia.TESPECIF_6);
        titulo7.setText(familia.TESPECIF_7);
        titulo8.setText(familia.TESPECIF_8);
        titulo9.setText(familia.TESPECIF_9);
        titulo10.setText(familia.TESPECIF_10);
        observaciones.setText(familia.OBSERV);

        //LOG
        PUB.setLOG(PUB.LOG_CONSULTADO, "FAMILIA: " + familia.COD_FAMILIA + " - " + familia.DESC_FAMILIA);

        //EXTRA
        String title1 = familia.TITLEEXTRA1;
        String title2 = familia.TITLEEXTRA2;
        String permiso= familia.PERMISO;
        // The extras card is considered only when at least one extra title is non-empty and a
        // permission string is present. The "T" and "SN" branches only ever make the card visible
        // and never hide it, so otherwise it keeps the visibility from the layout.
        if (((title1 != null && !title1.isEmpty()) || (title2 != null && !title2.isEmpty())) && (permiso != null && !permiso.isEmpty())) {

            if      (permiso.equals("T")) { cardExtras.setVisibility(View.VISIBLE); }
            else if (permiso.equals("SN")) {
                // With "SN", the card is shown only when the user's ADMINISTRADOR value is "S" or
                // "N". Any other permission value must equal ADMINISTRADOR exactly.
                if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                    cardExtras.setVisibility(View.VISIBLE);
            }
            else { cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE); }

            // Each title/value pair is shown on its own when its title is non-empty, whatever the
            // card's visibility.
            if (title1 != null && !title1.isEmpty()) {
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(title1);
                extra1.setText(familia.EXTRA1);
            }
            if (title2 != null && !title2.isEmpty()) {
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(title2);
                extra2.setText(familia.EXTRA2);
            }
        }

        //Cargo la imagen
        Bitmap bitmap = PUB.getBitmap("FAMILIAS", familia.COD_FAMILIA);
        // Without a stored bitmap the whole image card is hidden, which also makes the click and
        // long-click handlers unreachable.
        if (bitmap != null) imagen.setImageBitmap(bitmap);
        else cardImagen.setVisibility(View.GONE);//ocultamos todo

        //muestro el botón de buscar si se busca con la lupa
        if (PUB.BUSCARPORLUPA) lupaArticulos.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Toggles the specification titles panel and its arrow icon, then flips the flag, so each tap
     * reverses the previous one.
     */
    void ShowTitulos(){
        if (isShowTitulos){
            linTitulos.setVisibility(View.GONE);
            arrowTitulos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linTitulos.setVisibility(View.VISIBLE);
            arrowTitulos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowTitulos = !isShowTitulos;
    }

    /**
     * Closing only hides the panel. The loaded list and paging fields are kept until the next open
     * resets them.
     */
    void ShowArticulos(){
        if (isShowArticulos){
            linArticulos.setVisibility(View.GONE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            // The list is reloaded every time the panel opens, so it reflects the current filter
            // text, starting again from the first page.
            pagArticulos = 0;
            scrollArticulos = 0;
            LoadArticulos();
            linArticulos.setVisibility(View.VISIBLE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowArticulos = !isShowArticulos;
    }

    /**
     * Runs its body through runOnUiThread, so the data fetch and the view updates happen on the UI
     * thread. getActivity must be non-null, so this is only valid while the fragment is attached.
     */
    void LoadArticulos() {
        FragmentActivity fragmentActivity = getActivity();
        fragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The search text is read only for page 0, so appended pages reuse the filter the
                // first page was loaded with.
                if (pagArticulos == 0) { searchArticulos = toSearch.getText().toString(); }
                //instacio un array list auxiliar
                ArrayList<CArticulos> articulosAux = GET.GetArticulosFamilia(familia.COD_FAMILIA, searchArticulos, pagArticulos);
                //compruebo si la lista ha terminado vacia.
                if (articulosAux.size()==0 && pagArticulos == 0) { articulos.clear(); }
                else if (pagArticulos == 0){ articulos = articulosAux; }
                else { articulos.addAll(articulosAux); }
                // A new adapter is built on every load, even when a page is appended. That is why
                // the list scrolls back to scrollArticulos at the end.
                recyclerArticulos = new RecyclerArticulos(context, articulos, Fragment_Familias.this, true);
                recyclerViewArticulos.setAdapter(recyclerArticulos);

                //si ha terminado vacia ocultamos el recycler
                if (articulos.size()==0) {
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams layoutParams = linArticulos.getLayoutParams();
                // With more than three rows the panel gets the fixed height PUB.SIZE_500 so the
                // list scrolls inside it. With three or fewer it wraps its content.
                if (articulos.size()>3) { layoutParams.height = PUB.SIZE_500; }
                else                      { layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT; }
                linArticulos.setLayoutParams(layoutParams);

                //me posiociono en la posicion que estaba del Recycler
                recyclerViewArticulos.scrollToPosition(scrollArticulos);

            }
        });
    }

    @Override
    public void onArticuloClickListener(CArticulos articulo) {
        // Only the article's position in the current list is passed. indexOf returns the first
        // equal element's position, or -1 if the article is no longer in the list.
        Intent intent = new Intent(context, VPArticulos.class);
        // NEW_TASK is set because the activity is started from the stored context rather than from
        // the fragment.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INDEX", articulos.indexOf(articulo));
        context.startActivity(intent);
    }
}
