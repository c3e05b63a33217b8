/*
 * Shows one product family chosen by the COD_FAMILIA intent extra and lets the user browse that
 * family's articles. onCreate binds the views and listeners, then LoadData fills the text fields,
 * the optional extras card and the image from the first matching family record. The articles
 * section is collapsible, and each opening, search or scroll near the end calls LoadArticulos.
 * LoadArticulos fetches one page, using the shared fields pagArticulos and scrollArticulos, and
 * rebuilds the adapter over the accumulated list. Tapping an article opens VPArticulos with that
 * article's position in the list.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.ixrarix.mais.Classes.CFamilias;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;

import java.util.ArrayList;

public class Activity_Familia extends Activity implements OnArticuloClickListener {
    /**
     * Whether the titles section is expanded. Only ShowTitulos flips it, and onBackPressed reads
     * it.
     */
    boolean isShowTitulos = false;
    String codFamilia = "";
    Context context;
    CFamilias familia;

    CardView cardImagen, cardExtras;
    ImageView imagen;
    TextView codigo, descripcion, observaciones, descripcion1, descripcion2,
            titulo1, titulo2, titulo3, titulo4, titulo5, titulo6, titulo7, titulo8, titulo9, titulo10,
            titleExtra1, titleExtra2, extra1, extra2;

    LinearLayout linCABTitulos, linTitulos, linCABArticulos, linArticulos;
    ImageView arrowTitulos, arrowArticulos, lupaArticulos;
    RecyclerView recyclerViewArticulos;
    RecyclerArticulos recyclerArticulos;
    TextView noRegistros;
    EditText toSearch;


    boolean isShowArticulos = false;
    /**
     * Articles loaded so far across pages. Page 0 replaces it and later pages append to it, so
     * positions here match the adapter and the INDEX sent on a click.
     */
    ArrayList<CArticulos> articulos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the layout inflates
        // with it.
        if (PUB.THEMEDARK) setTheme(R.style.DarkTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_familia);
        // The application context is used for the adapter and for starting VPArticulos, which is
        // why that intent needs FLAG_ACTIVITY_NEW_TASK.
        context = getApplicationContext();

        imagen = findViewById(R.id.activity_familia_imagen);
        cardImagen = findViewById(R.id.activity_familia_cardImagen);
        codigo = findViewById(R.id.activity_familia_codigo);
        descripcion = findViewById(R.id.activity_familia_descripcion);
        descripcion1 = findViewById(R.id.activity_familia_descripcion1);
        descripcion2 = findViewById(R.id.activity_familia_descripcion2);

        titulo1 = findViewById(R.id.activity_familia_titulo1);
        titulo2 = findViewById(R.id.activity_familia_titulo2);
        titulo3 = findViewById(R.id.activity_familia_titulo3);
        titulo4 = findViewById(R.id.activity_familia_titulo4);
        titulo5 = findViewById(R.id.activity_familia_titulo5);
        titulo6 = findViewById(R.id.activity_familia_titulo6);
        titulo7 = findViewById(R.id.activity_familia_titulo7);
        titulo8 = findViewById(R.id.activity_familia_titulo8);
        titulo9 = findViewById(R.id.activity_familia_titulo9);
        titulo10 = findViewById(R.id.activity_familia_titulo10);


        observaciones = findViewById(R.id.activity_familia_observaciones);

        linCABTitulos = findViewById(R.id.activity_familia_linCABTitulos);
        linTitulos = findViewById(R.id.activity_familia_linTitulos);
        arrowTitulos = findViewById(R.id.activity_familia_arrowTitulos);
        linCABArticulos = findViewById(R.id.activity_familia_linCABArticulos);
        linArticulos = findViewById(R.id.activity_familia_linArticulos);
        arrowArticulos = findViewById(R.id.activity_familia_arrowArticulos);
        recyclerViewArticulos = findViewById(R.id.activity_familia_recycler);
        // The scroll listener casts the layout manager to LinearLayoutManager, so it must be set
        // here before any scrolling.
        recyclerViewArticulos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noRegistros = findViewById(R.id.activity_familia_noRegistros);
        toSearch = findViewById(R.id.activity_familia_toSearch);
        cardExtras = findViewById(R.id.activity_familia_cardExtras);
        titleExtra1 = findViewById(R.id.activity_familia_titleExtra1);
        titleExtra2 = findViewById(R.id.activity_familia_titleExtra2);
        extra1 = findViewById(R.id.activity_familia_extra1);
        extra2 = findViewById(R.id.activity_familia_extra2);

        lupaArticulos = findViewById(R.id.activity_familia_lupaArticulos);


        // Long-pressing the image sends its bytes as the IMAGEN extra to Activity_Img. The cast
        // assumes the drawable is a BitmapDrawable, as set by setImageBitmap in LoadData.
        imagen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(Activity_Familia.this, Activity_Img.class);
                intent.putExtra(
                        "IMAGEN",
                        PUB.ImageToByteArray(((BitmapDrawable) imagen.getDrawable()).getBitmap())
                );
                startActivity(intent);
                return true;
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

        toSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In lupa mode typing does not search, and only the lupa button does. Otherwise
                // each edit restarts the list at page 0 and the top.
                if (!PUB.BUSCARPORLUPA) {
                    pagArticulos = 0;
                    scrollArticulos = 0;
                    LoadArticulos();
                }
            }
        });

        // Requests the next page when the second-to-last item or a later one becomes the last visible one. With
        // LIMITPAGE 20, page 0 has 20 items and reaching position 18 passes 18 > 0, so page 1
        // loads. Scrolling back to 18 then fails 18 > 20, so the same page is not requested twice.
        // At 40 items, position 38 > 20 asks for page 2.
        recyclerViewArticulos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager;
                mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int pos = mLayoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                if (mLayoutManager != null && pos >= numItems - 2)
                    if (pos > PUB.LIMITPAGE * pagArticulos) {
                        // If the whole list holds fewer than LIMITPAGE items, the first page came
                        // back short and there is nothing more to fetch. For example, 12 items
                        // with LIMITPAGE 20 stop here.
                        if (numItems < PUB.LIMITPAGE) return;
                        pagArticulos++;
                        // Remembers the trigger position so LoadArticulos can scroll back to it
                        // after swapping in the new adapter.
                        scrollArticulos = pos;
                        LoadArticulos();
                    }
            }
        });

        lupaArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A manual search always restarts from the first page and the top of the list.
                pagArticulos = 0;
                scrollArticulos = 0;
                LoadArticulos();
            }
        });

        // Without extras, codFamilia stays empty and LoadData never runs, so the fields keep their
        // layout contents.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            codFamilia = extras.getString("COD_FAMILIA");
            LoadData();
        }

        if (PUB.BUSCARPORLUPA)
            lupaArticulos.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        // Back first collapses whichever sections are open, and each open one is closed. Only when
        // both are closed does it leave the activity.
        if (isShowTitulos || isShowArticulos) {
            if (isShowArticulos) ShowArticulos();
            if (isShowTitulos) ShowTitulos();
        } else super.onBackPressed();
    }

    /**
     * Toggles the titles section's visibility and arrow icon, then flips the flag so the next call
     * does the opposite.
     */
    void ShowTitulos() {
        if (isShowTitulos) {
            linTitulos.setVisibility(View.GONE);
            arrowTitulos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linTitulos.setVisibility(View.VISIBLE);
            arrowTitulos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowTitulos = !isShowTitulos;
    }

    /**
     * Collapsing only hides the section and keeps the loaded list. Expanding reloads it, as noted
     * below.
     */
    void ShowArticulos() {
        if (isShowArticulos) {
            linArticulos.setVisibility(View.GONE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linArticulos.setVisibility(View.VISIBLE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_up);
            // Every time the section opens, the list is fetched again from page 0 at the top with
            // the current filter.
            pagArticulos = 0;
            scrollArticulos = 0;
            LoadArticulos();
        }
        isShowArticulos = !isShowArticulos;
    }

    /**
     * The family lookup runs synchronously inside runOnUiThread, so the fields are filled before
     * control returns when this is called from the main thread.
     */
    void LoadData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses only the first family found for codFamilia. With none, every field stays empty.
                ArrayList<CFamilias> familias = GET.GetFamilias(codFamilia, "", 0);
                if (familias.isEmpty()) return;
                familia = familias.get(0);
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
                // Logs the consultation with the code and description as they are displayed.
                PUB.setLOG(PUB.LOG_CONSULTADO, "FAMILIA: " + codigo.getText().toString() + " - " + descripcion.getText().toString());

                String tit1 = familia.TITLEEXTRA1;
                String tit2 = familia.TITLEEXTRA2;
                String permiso = familia.PERMISO;

                // The extras card is considered only when at least one extra title and the
                // permission are non-empty. "T" shows it to everyone, and "SN" shows it when
                // ADMINISTRADOR is "S" or "N". Any other permission shows it only on an exact
                // match with ADMINISTRADOR: for example, PERMISO "S" with user "N" gives GONE.
                if (!((tit1 == null || tit1.isEmpty()) && (tit2 == null || tit2.isEmpty())))
                    if (permiso != null && !permiso.isEmpty()) {
                        if (permiso.equals("T")) cardExtras.setVisibility(View.VISIBLE);
                        else if (permiso.equals("SN")) {
                            if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                                cardExtras.setVisibility(View.VISIBLE);
                        } else
                            cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);

                        // Each title and value pair is revealed on its own, only when its title is
                        // non-empty.
                        if (tit1 != null && !tit1.isEmpty()) {
                            titleExtra1.setVisibility(View.VISIBLE);
                            extra1.setVisibility(View.VISIBLE);
                            titleExtra1.setText(tit1);
                            extra1.setText(familia.EXTRA1);
                        }
                        if (tit2 != null && !tit2.isEmpty()) {
                            titleExtra2.setVisibility(View.VISIBLE);
                            extra2.setVisibility(View.VISIBLE);
                            titleExtra2.setText(tit2);
                            extra2.setText(familia.EXTRA2);
                        }
                    }

                // The image is looked up under "FAMILIAS" by the displayed code. With no bitmap
                // the whole image card is hidden, so the long-press viewer cannot be reached.
                Bitmap bitmap = PUB.getBitmap("FAMILIAS", codigo.getText().toString());
                if (bitmap != null) {
                    imagen.setImageBitmap(bitmap);
                } else
                    cardImagen.setVisibility(View.GONE);

            }
        });


    }

    /**
     * The position to restore after a reload. It is 0 for a fresh search and the trigger position
     * when paging.
     */
    int scrollArticulos = 0;
    /**
     * The zero-based page passed to GetArticulosFamilia.
     */
    int pagArticulos = 0;

    void LoadArticulos() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the displayed family code, which is empty if LoadData found no family,
                // together with the current search text.
                ArrayList<CArticulos> articulos2 = GET.GetArticulosFamilia(codigo.getText().toString(), toSearch.getText().toString(), pagArticulos);
                // Page 0 replaces the list, or clears it when empty, and later pages append. For
                // example, page 1 returning 20 items after 20 gives 40.
                if (articulos2.size() == 0 && pagArticulos == 0) articulos.clear();
                else if (pagArticulos == 0) articulos = articulos2;
                else articulos.addAll(articulos2);

                // Each load builds a fresh adapter over the whole list rather than notifying the
                // old one. That is why the scroll position has to be restored afterwards.
                recyclerArticulos = new RecyclerArticulos(context, articulos, Activity_Familia.this, true);
                recyclerViewArticulos.setAdapter(recyclerArticulos);

                if (articulos.size() == 0) {
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }


                ViewGroup.LayoutParams params = linArticulos.getLayoutParams();
                // With more than 3 items the section gets the fixed height PUB.SIZE_500 so the
                // list scrolls inside it. With 3 or fewer it wraps its content.
                if (articulos.size() > 3)
                    params.height = PUB.SIZE_500;
                else
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                linArticulos.setLayoutParams(params);
                // The adapter was replaced, so return to the item where paging was triggered
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    @Override
    public void onArticuloClickListener(CArticulos articulo) {
        Intent intent = new Intent(context, VPArticulos.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // indexOf relies on CArticulos equality against the current list and gives -1 if the
        // article is no longer in it.
        intent.putExtra("INDEX", articulos.indexOf(articulo));
        context.startActivity(intent);
    }
}
