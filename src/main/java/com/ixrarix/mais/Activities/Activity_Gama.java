/*
 * Shows one product range, chosen by the "COD_GAMA" intent extra: its code, description, image and
 * optional extra fields, plus a collapsible, searchable and paged list of its articles. onCreate
 * binds the views and listeners, then LoadData fills the header. LoadArticulos runs when the panel
 * opens, when the search text changes (or when the magnifier is tapped, if PUB.BUSCARPORLUPA is
 * set) and when the list is scrolled near its end. pagArticulos and scrollArticulos are shared
 * between these callers: resetting both to 0 starts a new search, while raising pagArticulos
 * appends the next page.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.ixrarix.mais.Classes.CGamas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;

import java.util.ArrayList;

/**
 * Implements OnArticuloClickListener so the RecyclerArticulos adapter built in LoadArticulos can
 * report taps on an article back here.
 */
public class Activity_Gama extends Activity implements OnArticuloClickListener {

    Context context;
    RecyclerView recyclerViewArticulos;

    /**
     * Range image loaded in LoadData; when it is null the image card is hidden, and otherwise it
     * is sent to Activity_Img on a long press.
     */
    Bitmap bitmap;

    String codGama;

    ImageView imagen;
    ImageView arrowArticulos;
    ImageView lupaArticulos;

    TextView codigo;
    TextView descripion;
    TextView noRegistros;
    TextView titleExtra1;
    TextView titleExtra2;
    TextView extra1;
    TextView extra2;

    EditText toSearch;

    CardView cardImagen, cardExtras;
    LinearLayout linCABArticulos;
    LinearLayout linArticulos;
    RecyclerArticulos recyclerArticulos;

    CGamas gama;

    /**
     * True while the articles panel is open; ShowArticulos flips it and onBackPressed checks it.
     */
    boolean isShowArticulos = false;

    /**
     * Articles from all loaded pages, replaced on page 0 and extended on later pages; its
     * positions are the INDEX values sent to VPArticulos.
     */
    ArrayList<CArticulos> articulos = new ArrayList<>();

    /**
     * List position to restore after LoadArticulos swaps in a new adapter; 0 for a fresh search.
     */
    int scrollArticulos = 0;
    /**
     * Zero-based page number passed to GET.GetArticulosGama.
     */
    int pagArticulos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        if(PUB.THEMEDARK) {
            this.setTheme(R.style.DarkTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gama);

        // Application context, later used for the adapter and for starting VPArticulos.
        context = getApplicationContext();

        codigo = findViewById(R.id.activity_gama_codigo);
        descripion = findViewById(R.id.activity_gama_descripcion);
        imagen = findViewById(R.id.activity_gama_imagen);
        cardImagen = findViewById(R.id.activity_gama_cardImagen);
        linCABArticulos = findViewById(R.id.activity_gama_linCABArticulos);
        linArticulos = findViewById(R.id.activity_gama_linArticulos);
        arrowArticulos = findViewById(R.id.activity_gama_arrowArticulos);
        recyclerViewArticulos = findViewById(R.id.activity_gama_recycler);
        recyclerViewArticulos.setLayoutManager(new LinearLayoutManager(Activity_Gama.this, LinearLayoutManager.VERTICAL, false));
        noRegistros = findViewById(R.id.activity_gama_noRegistros);
        toSearch = findViewById(R.id.activity_gama_toSearch);

        cardExtras = findViewById(R.id.activity_gama_cardExtras);
        titleExtra1 = findViewById(R.id.activity_gama_titleExtra1);
        titleExtra2 = findViewById(R.id.activity_gama_titleExtra2);
        extra1 = findViewById(R.id.activity_gama_extra1);
        extra2 = findViewById(R.id.activity_gama_extra2);
        lupaArticulos = findViewById(R.id.activity_gama_lupaArticulos);

        imagen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent i = new Intent(Activity_Gama.this, Activity_Img.class);
                i.putExtra("IMAGEN", PUB.ImageToByteArray(bitmap));
                startActivity(i);
                return true;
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In magnifier mode typing does not query; only the magnifier button does.
                if (!PUB.BUSCARPORLUPA) {
                    // Going back to page 0 and the top makes the new results replace the old list
                    // instead of being appended.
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
                // If PUB.LIMITPAGE were 20, then after page 0 has 20 items, seeing item 18 meets
                // 18 >= 18 and 18 > 0, so page 1 loads; the next load needs an item past 20, so
                // the same position does not load again.
                int finalItem = layoutManager.findLastVisibleItemPosition();
                int totalItem = recyclerView.getAdapter().getItemCount();
                // Load the next page when the list is scrolled near its end
                if (layoutManager != null && finalItem >= totalItem - 2 && finalItem > PUB.LIMITPAGE * pagArticulos) {
                    // A list shorter than one page means the first page was not full, so there is
                    // nothing more to request.
                    if(totalItem < PUB.LIMITPAGE){
                        return;
                    }
                    pagArticulos++;
                    // Remembered so the list comes back to this spot after the adapter is
                    // replaced.
                    scrollArticulos = finalItem;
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

        // Without extras nothing is loaded and the views keep their layout defaults.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            codGama = bundle.getString("COD_GAMA");
            LoadData();
        }

        // The magnifier button is shown only here, when searches run on demand rather than on each
        // keystroke.
        if (PUB.BUSCARPORLUPA) {
            lupaArticulos.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open articles panel and only leaves the screen when the panel is
        // closed.
        if (isShowArticulos) {
            ShowArticulos();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toggles the articles panel; opening it always reloads from page 0, while closing it only
     * hides it and keeps the loaded list.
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
        // Flipped after the branch so that the branch above tests the old state.
        isShowArticulos = !isShowArticulos;
    }

    void LoadData(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the first range returned for codGama; get(0) throws if the list is empty,
                // so the code expects at least one match.
                gama = GET.GetGamas(codGama, "",  0).get(0);
                String tipo= gama.TIPO_GAMA;
                codigo.setText(gama.COD_GAMA);
                descripion.setText(gama.DESC_GAMA);
                // The image key is type, then "|", then code; for example, type "A" and code "10"
                // give "A|10" under "GAMAS".
                bitmap = PUB.getBitmap("GAMAS", tipo +"|"+ codigo.getText().toString());
                if(bitmap != null){
                    imagen.setImageBitmap(bitmap);
                }else{
                    cardImagen.setVisibility(View.GONE);
                }

                PUB.setLOG(PUB.LOG_CONSULTADO, "GAMA: "+ codigo.getText().toString() +" - "+ descripion.getText().toString());

                String tituloExtra1 = gama.TITLEEXTRA1;
                String tituloExtra2 = gama.TITLEEXTRA2;
                String permiso = gama.PERMISO;

                // The extras card is considered only when at least one title and the permission
                // are non-empty; otherwise it keeps its layout visibility.
                if ((tituloExtra1 != null && !tituloExtra1.isEmpty()) || (tituloExtra2 != null && !tituloExtra2.isEmpty())) {
                    if (permiso != null && !permiso.isEmpty()) {
                        // "T" shows the card to every user, "SN" shows it when ADMINISTRADOR is
                        // "S" or "N", and any other value shows it only on an exact match with
                        // ADMINISTRADOR, hiding it otherwise.
                        if(permiso.equals("T")) {
                            cardExtras.setVisibility(View.VISIBLE);
                        } else if (permiso.equals("SN")){
                            if(PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")){
                                cardExtras.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                        }

                        // Each title and value pair is shown on its own, so one extra can appear
                        // without the other.
                        if (tituloExtra1 != null && !tituloExtra1.isEmpty()){
                            titleExtra1.setVisibility(View.VISIBLE);
                            extra1.setVisibility(View.VISIBLE);
                            titleExtra1.setText(tituloExtra1);
                            extra1.setText(gama.EXTRA1);
                        }

                        if (tituloExtra2 != null && !tituloExtra2.isEmpty()){
                            titleExtra2.setVisibility(View.VISIBLE);
                            extra2.setVisibility(View.VISIBLE);
                            titleExtra2.setText(tituloExtra2);
                            extra2.setText(gama.EXTRA2);
                        }
                    }
                }
            }
        });
    }

    void LoadArticulos(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Queries by the code shown in the header (taken from gama.COD_GAMA), the current
                // search text and the current page.
                ArrayList<CArticulos> array = GET.GetArticulosGama(codigo.getText().toString(), toSearch.getText().toString(), pagArticulos);

                // An empty page 0 clears the list, a non-empty page 0 replaces it, and any later
                // page is appended, so an empty later page leaves the list unchanged.
                if (array.size() == 0 && pagArticulos == 0) {
                    articulos.clear();
                } else if (pagArticulos == 0) {
                    articulos = array;
                } else {
                    articulos.addAll(array);
                }

                // A new adapter is built on each load, which resets the scroll position; the
                // scrollToPosition call below restores it.
                recyclerArticulos = new RecyclerArticulos(context, articulos, Activity_Gama.this, true);
                recyclerViewArticulos.setAdapter(recyclerArticulos);

                if(articulos.size() == 0){
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                }else{
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linArticulos.getLayoutParams();

                // With more than 3 articles the panel gets the fixed height PUB.SIZE_500 and
                // scrolls inside it; with fewer it wraps its content.
                if (articulos.size() > 3) {
                    params.height = PUB.SIZE_500;
                }else{
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                linArticulos.setLayoutParams(params);

                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    @Override
    public void onArticuloClickListener(CArticulos articulo) {
        // VPArticulos gets only a position in articulos; FLAG_ACTIVITY_NEW_TASK is needed because
        // the start goes through the application context rather than an Activity.
        Intent intent = new Intent(context, VPArticulos.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // indexOf returns -1 if the article is not in the current list.
        intent.putExtra("INDEX", articulos.indexOf(articulo));
        context.startActivity(intent);
    }
}
