/*
 * Shows one brand record, chosen by the "COD_MARCA" intent extra, with its contact data, image and
 * optional extra fields, plus a collapsible, searchable and paged list of that brand's articles.
 * onCreate binds the views and listeners, then LoadData fills the header once. LoadArticulos runs
 * when the list is expanded, when the search text changes (or the magnifier is pressed when
 * PUB.BUSCARPORLUPA is set) and when scrolling nears the end. These calls share pagArticulos and
 * scrollArticulos, which pick the page to request and the row to return to. Contact fields open
 * the dialer or a mail chooser, and tapping an article opens VPArticulos at its index.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.ixrarix.mais.Classes.CMarcas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;

import java.util.ArrayList;

public class Activity_Marca extends Activity implements OnArticuloClickListener {

    Context context;
    TextView codigo;
    TextView descripion;
    TextView web;
    TextView email;
    TextView tlf1;
    TextView tlf2;
    TextView tlfF;
    TextView tlfM;
    TextView observaciones;
    ImageView imagen;

    CMarcas marca;
    /**
     * True while the article panel is expanded; only ShowArticulos flips it, and onBackPressed
     * reads it to collapse the panel instead of leaving.
     */
    boolean isShowArticulos = false;
    LinearLayout linCABArticulos;
    LinearLayout linArticulos;
    ImageView arrowArticulos;
    RecyclerView recyclerViewArticulos;
    RecyclerArticulos recyclerArticulos;
    TextView noRegistros;
    EditText toSearch;

    String codMarca;
    /**
     * Holds every page loaded so far: page 0 replaces the contents and later pages are appended.
     */
    ArrayList<CArticulos> articulos = new ArrayList<>();

    /**
     * Row to scroll back to after the adapter is rebuilt; it is set to the last visible row when a
     * further page is requested and reset to 0 on each fresh search.
     */
    int scrollArticulos = 0;
    /**
     * Zero-based page index passed to GET.GetArticulosMarca.
     */
    int pagArticulos = 0;
    
    TextView titleExtra1;
    TextView titleExtra2;
    TextView extra1;
    TextView extra2;
    CardView cardExtras;

    /**
     * Brand image from PUB.getBitmap, possibly null; the long-press handler converts it to bytes
     * for Activity_Img.
     */
    Bitmap bitmap;
    ImageView lupaArticulos;
    CardView cardImagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // layout uses it.
        if (PUB.THEMEDARK) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marca);

        context = getApplicationContext();

        codigo = findViewById(R.id.activity_marca_codigo);
        descripion = findViewById(R.id.activity_marca_descripcion);
        web = findViewById(R.id.activity_marca_web);
        email = findViewById(R.id.activity_marca_email);
        tlf1 = findViewById(R.id.activity_marca_tlf1);
        tlf2 = findViewById(R.id.activity_marca_tlf2);
        tlfM = findViewById(R.id.activity_marca_tlfM);
        tlfF = findViewById(R.id.activity_marca_tlfF);
        observaciones = findViewById(R.id.activity_marca_observaciones);
        imagen = findViewById(R.id.activity_marca_imagen);
        cardImagen = findViewById(R.id.activity_marca_cardImagen);

        linCABArticulos = findViewById(R.id.activity_marca_linCABArticulos);
        linArticulos = findViewById(R.id.activity_marca_linArticulos);
        arrowArticulos = findViewById(R.id.activity_marca_arrowArticulos);
        recyclerViewArticulos = findViewById(R.id.activity_marca_recycler);
        // The scroll listener below casts the layout manager to LinearLayoutManager, so it has to
        // be this type.
        recyclerViewArticulos.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        noRegistros = findViewById(R.id.activity_marca_noRegistros);
        toSearch = findViewById(R.id.activity_marca_toSearch);

        cardExtras = findViewById(R.id.activity_marca_cardExtras);
        titleExtra1 = findViewById(R.id.activity_marca_titleExtra1);
        titleExtra2 = findViewById(R.id.activity_marca_titleExtra2);
        extra1 = findViewById(R.id.activity_marca_extra1);
        extra2 = findViewById(R.id.activity_marca_extra2);

        lupaArticulos = findViewById(R.id.activity_marca_lupaArticulos);

        imagen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(Activity_Marca.this, Activity_Img.class);
                byte[] img = PUB.ImageToByteArray(bitmap);
                intent.putExtra("IMAGEN", img);
                startActivity(intent);
                return true;
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // Builds a mailto URI from the displayed address; if no app handles it, the empty
                // catch makes the tap do nothing.
                intent.setData(Uri.parse("mailto:" + email.getText().toString()));

                try {
                    startActivity(Intent.createChooser(intent, ""));
                } catch (ActivityNotFoundException ex) {
                }
            }
        });

        // Only tlf1, tlf2 and tlfM get dial handlers; tlfF is shown but not clickable.
        tlf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallToNumber(tlf1.getText().toString());
            }
        });

        tlf2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallToNumber(tlf2.getText().toString());
            }
        });

        tlfM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallToNumber(tlfM.getText().toString());
            }
        });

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

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts the search from page 0 unless magnifier mode is on, where
                // only lupaArticulos starts it.
                if (!PUB.BUSCARPORLUPA){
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
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();

                // Loads the next page once the second-to-last row or a later one becomes visible and lies beyond
                // the rows already requested. For example, with a page size of 20 and pagArticulos
                // at 1, lastPosition must exceed 20.
                if (mLayoutManager != null && lastPosition >= itemCount - 2 && lastPosition > PUB.LIMITPAGE * pagArticulos) {
                    // With fewer rows than one page, the list holds less than a full page, so no
                    // further page is requested.
                    if (itemCount < PUB.LIMITPAGE) {
                        return;
                    }
                    // The page is advanced first so LoadArticulos appends rather than replaces,
                    // and lastPosition is kept so the rebuilt list returns to where the user was.
                    pagArticulos++;
                    scrollArticulos = lastPosition;
                    LoadArticulos();
                }
            }
        });

        lupaArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The magnifier restarts the search at page 0 with the current text.
                pagArticulos = 0;
                scrollArticulos = 0;
                LoadArticulos();
            }
        });

        // LoadData runs only when extras exist; without them marca stays null and the header stays
        // empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            codMarca = bundle.getString("COD_MARCA");
            LoadData();
        }
        
        if (PUB.BUSCARPORLUPA){
            lupaArticulos.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first collapses an open article panel; only a second press leaves the
        // screen.
        if (isShowArticulos) {
            ShowArticulos();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Expanding reloads page 0 with the current search text, while collapsing only hides the panel
     * and keeps the loaded list. The flag flips at the end so the branch tests the state before
     * the tap.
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

    /**
     * Empty numbers are ignored; the number passes through PUB.ClearNumber before the tel: URI is
     * built. ACTION_DIAL only opens the dialer with the number filled in, and a missing dialer is
     * silently ignored.
     */
    void CallToNumber(String number) {
        if (!number.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            number = PUB.ClearNumber(number);
            intent.setData(Uri.parse("tel:" + number));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
            }
        }
    }

    void LoadData() {
        // Called from onCreate on the main thread, so runOnUiThread runs the block at once and the
        // lookup runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Takes the first record GET.GetMarcas returns for the brand code.
                marca = GET.GetMarcas(codMarca, "", 0).get(0);
                String tipoMarca = marca.TIPO_MARCA;

                codigo.setText(marca.COD_MARCA);
                descripion.setText(marca.DESC_MARCA);

                web.setText(marca.PAG_WEB);
                email.setText(marca.EMAIL);

                tlf1.setText(marca.TLF_1);
                tlf2.setText(marca.TLF_2);
                tlfM.setText(marca.TLF_M);
                tlfF.setText(marca.TLF_F);

                observaciones.setText(marca.OBSERV);
                // Records a consultation log entry built from the displayed code and description,
                // e.g. "MARCA: 10 - Name".
                PUB.setLOG(PUB.LOG_CONSULTADO, "MARCA: " + codigo.getText().toString() + " - " + descripion.getText().toString());

                // The image key joins type and code with a bar, so type "A" and code "10" give
                // "A|10"; when no bitmap is found, the whole image card is hidden.
                bitmap = PUB.getBitmap("MARCAS", tipoMarca + "|" + codigo.getText().toString());
                if (bitmap != null)  imagen.setImageBitmap(bitmap); else cardImagen.setVisibility(View.GONE);

                //titleExtra y extra
                String TitleExtra1 = marca.TITLEEXTRA1;
                String TitleExtra2 = marca.TITLEEXTRA2;
                String Extra1 = marca.EXTRA1;
                String Extra2 = marca.EXTRA2;
                String Permiso = marca.PERMISO;

                // The extras card is considered only when at least one title and Permiso are
                // non-empty. "T" shows it to everyone, and "SN" shows it to users whose
                // ADMINISTRADOR is "S" or "N". Any other value must equal ADMINISTRADOR, e.g.
                // Permiso "S" with user "N" hides it. Under "SN" with another user, the visibility
                // is left unchanged.
                if ((TitleExtra1 != null && !TitleExtra1.isEmpty()) || (TitleExtra2 != null && !TitleExtra2.isEmpty())) {
                    if (Permiso != null && !Permiso.isEmpty()) {
                        if (Permiso.equals("T")) {
                            cardExtras.setVisibility(View.VISIBLE);
                        } else if (Permiso.equals("SN")) {
                            if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {
                                cardExtras.setVisibility(View.VISIBLE);
                            }
                        } else if (PUB.USER.ADMINISTRADOR.equals(Permiso)) {
                            cardExtras.setVisibility(View.VISIBLE);
                        } else {
                            cardExtras.setVisibility(View.GONE);
                        }

                        // Each title and value pair is filled only when its title is non-empty,
                        // whatever the card visibility.
                        if (TitleExtra1 != null && !TitleExtra1.isEmpty()) {
                            titleExtra1.setVisibility(View.VISIBLE);
                            extra1.setVisibility(View.VISIBLE);
                            titleExtra1.setText(TitleExtra1);
                            extra1.setText(Extra1);
                        }

                        if (TitleExtra2 != null && !TitleExtra2.isEmpty()) {
                            titleExtra2.setVisibility(View.VISIBLE);
                            extra2.setVisibility(View.VISIBLE);
                            titleExtra2.setText(TitleExtra2);
                            extra2.setText(Extra2);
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
                // Queries by the displayed code rather than codMarca, using the current search
                // text and page. An empty page 0 clears the list, a non-empty page 0 replaces the
                // list with the returned one, and later pages append.
                ArrayList<CArticulos> articulosAux = GET.GetArticulosMarca(codigo.getText().toString(), toSearch.getText().toString(), pagArticulos);
                if (articulosAux.size() == 0 && pagArticulos == 0) {
                    articulos.clear();
                } else if (pagArticulos == 0) {
                    articulos = articulosAux;
                } else {
                    articulos.addAll(articulosAux);
                }

                // A new adapter is built on every load, which resets the scroll position;
                // scrollToPosition at the end restores it.
                recyclerArticulos = new RecyclerArticulos(context, articulos, Activity_Marca.this, true);
                recyclerViewArticulos.setAdapter(recyclerArticulos);
                if (articulos.size() == 0) {
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }

                // With more than three rows the panel is capped at PUB.SIZE_500 so the list
                // scrolls inside it; with three or fewer it wraps its content.
                ViewGroup.LayoutParams params = linArticulos.getLayoutParams();
                if (articulos.size() > 3) {
                    params.height = PUB.SIZE_500;
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linArticulos.setLayoutParams(params);

                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    @Override
    public void onArticuloClickListener(CArticulos articulo) {
        // Passes only the clicked article's position in articulos, or -1 if indexOf does not find
        // it. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
        // application context rather than this Activity.
        Intent intent = new Intent(context, VPArticulos.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INDEX", articulos.indexOf(articulo));
        context.startActivity(intent);
    }
}
