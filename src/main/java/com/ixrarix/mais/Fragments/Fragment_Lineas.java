/*
 * Shows one document line passed in through the constructor. CargarLinea fills its text, price and
 * tax fields, the image and optional extra fields, and click handlers open the article, document
 * or full-size image screens. A collapsible panel lists CFIFO records fetched a page at a time by
 * GET.GetFIFO. The search box, magnifier button, panel toggle and scroll listener share pagFIFO
 * and scrollFIFO, and each resets or advances them before calling LoadFIFO. onCreateView calls
 * CargarLinea straight away, so cLinea must already be set; the no-argument constructor leaves it
 * null.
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

import com.ixrarix.mais.Activities.Activity_Articulo;
import com.ixrarix.mais.Activities.Activity_Documento;
import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Adapters.RecyclerFIFO;
import com.ixrarix.mais.Classes.CFIFO;
import com.ixrarix.mais.Classes.CLineas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class Fragment_Lineas extends Fragment {

    TextView serie;
    TextView documento;
    TextView linea;
    TextView descripcion;
    TextView codigo;
    TextView observaciones;
    TextView descTecnica;

    ImageView logo;
    CardView cardLogo;

    TextView cantidad;
    TextView precio;
    TextView porDTO;
    TextView importe;
    TextView cajas;
    TextView retractil;
    TextView palet;

    TextView baseImp;
    TextView porIVA;
    TextView impIVA;
    TextView porREC;
    TextView impREC;

    CardView cardFIFO;
    LinearLayout linearCABFIFO;
    LinearLayout linFIFO;
    ImageView arrowFIFO;
    ImageView lupaFIFO;
    EditText toSearchFIFO;
    RecyclerView recyclerViewFIFO;
    TextView noregistrosFIFO;

    CardView cardExtras;
    TextView titleExtra1;
    TextView titleExtra2;
    TextView extra1;
    TextView extra2;

    CLineas cLinea;

    public Fragment_Lineas() {}
    public Fragment_Lineas(CLineas c) { this.cLinea = c; }

    Context context;
    /**
     * Records shown in the FIFO list. A first-page load replaces this list with the one GetFIFO
     * returns, and later pages are appended to it.
     */
    ArrayList<CFIFO> FIFO = new ArrayList<>();
    RecyclerFIFO recyclerFIFO;
    /**
     * Whether the FIFO panel is open; only ShowFIFO flips it.
     */
    boolean isShowFIFO = false;
    /**
     * Zero-based page number sent to GetFIFO. It is reset to 0 by a new search, the magnifier or
     * opening the panel, and raised by one by the scroll listener.
     */
    int pagFIFO = 0;
    /**
     * Row to scroll back to after LoadFIFO rebuilds the adapter, because a new adapter starts
     * again at the top.
     */
    int scrollFIFO = 0;
    boolean expanded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (PUB.THEMEDARK) this.getActivity().setTheme(R.style.DarkTheme);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.activity_linea, container, false);
        context = getContext();

        serie = v.findViewById(R.id.activity_linea_serie);
        documento = v.findViewById(R.id.activity_linea_documento);
        linea = v.findViewById(R.id.activity_linea_numLinea);
        descripcion = v.findViewById(R.id.activity_linea_descripcion);
        codigo = v.findViewById(R.id.activity_linea_codigo);
        observaciones = v.findViewById(R.id.activity_linea_observaciones);
        descTecnica = v.findViewById(R.id.activity_linea_descTecnica);

        logo = v.findViewById(R.id.activity_linea_logo);
        cardLogo = v.findViewById(R.id.activity_linea_cardLogo);

        cantidad = v.findViewById(R.id.activity_linea_cantidad);
        precio = v.findViewById(R.id.activity_linea_precio);
        porDTO = v.findViewById(R.id.activity_linea_porDTO);
        importe = v.findViewById(R.id.activity_linea_importe);
        cajas = v.findViewById(R.id.activity_linea_cajas);
        retractil = v.findViewById(R.id.activity_linea_retractil);
        palet = v.findViewById(R.id.activity_linea_palet);

        baseImp = v.findViewById(R.id.activity_linea_baseImp);
        porIVA = v.findViewById(R.id.activity_linea_porIVA);
        impIVA = v.findViewById(R.id.activity_linea_impIVA);
        porREC = v.findViewById(R.id.activity_linea_porREC);
        impREC = v.findViewById(R.id.activity_linea_impREC);

        cardFIFO = v.findViewById(R.id.activity_linea_cardFIFO);
        linearCABFIFO = v.findViewById(R.id.activity_linea_linCABFIFO);
        linFIFO = v.findViewById(R.id.activity_linea_linFIFO);
        arrowFIFO = v.findViewById(R.id.activity_linea_arrowFIFO);
        toSearchFIFO = v.findViewById(R.id.activity_linea_toSearchFIFO);
        recyclerViewFIFO = v.findViewById(R.id.activity_linea_recyclerFIFO);
        // The scroll listener casts the layout manager to LinearLayoutManager, so this must stay a
        // linear manager.
        recyclerViewFIFO.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        noregistrosFIFO = v.findViewById(R.id.activity_linea_noRegistrosFIFO);

        cardExtras = v.findViewById(R.id.activity_linea_cardExtras);
        titleExtra1 = v.findViewById(R.id.activity_linea_titleExtra1);
        titleExtra2 = v.findViewById(R.id.activity_linea_titleExtra2);
        extra1 = v.findViewById(R.id.activity_linea_extra1);
        extra2 = v.findViewById(R.id.activity_linea_extra2);
        lupaFIFO = v.findViewById(R.id.activity_linea_lupaFIFO);

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), Activity_Img.class);
                // NEW_TASK allows the start to happen from whatever context the clicked view
                // carries, even if it is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The image is handed over through a static field of Activity_Img and is assigned
                // before startActivity so it is in place when that screen is created.
                Activity_Img.bitmap = PUB.getBitmap("ARTICULOS", cLinea.COD_ART);
                v.getContext().startActivity(intent);
            }
        });
        serie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDocumento();
            }
        });
        documento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDocumento();
            }
        });
        linea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDocumento();
            }
        });
        descripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArticulo();
            }
        });
        codigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArticulo();
            }
        });
        toSearchFIFO.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // When magnifier search is on, typing does nothing and only the button searches.
                // Otherwise every edit reloads the list from page 0.
                if (!PUB.BUSCARPORLUPA) {
                    pagFIFO = 0;
                    scrollFIFO = 0;
                    LoadFIFO();
                }
            }});
        linearCABFIFO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFIFO();
            }
        });
        arrowFIFO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFIFO();
            }
        });
        recyclerViewFIFO.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();

                if (linearLayoutManager != null) {
                    // Fires when the second-to-last row becomes visible and requests the next
                    // page. A total below the rows of all full pages loaded so far is taken to mean
                    // the last page has already arrived, so paging stops.
                    if (lastVisibleItem == totalItemCount - 2) {
                        if (totalItemCount < (pagFIFO + 1) * PUB.LIMITPAGE) return;
                        // Example with PUB.LIMITPAGE of 20: with one page loaded (pagFIFO 0, 20
                        // rows), showing row 18 passes the check because 20 is not below 20, so
                        // page 1 is requested. If only 15 rows had arrived, the method would
                        // return instead.
                        pagFIFO++;
                        // Remembers where the user was, so that LoadFIFO can scroll back there
                        // after the rebuilt adapter resets the list.
                        scrollFIFO = lastVisibleItem;
                        LoadFIFO();
                    }
                }
            }
        });
        lupaFIFO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike typing, the magnifier always searches, resetting to the first page with
                // the current text.
                pagFIFO = 0;
                scrollFIFO = 0;
                LoadFIFO();
            }
        });

        CargarLinea();
        // Either check can hide the FIFO card: a user whose ADMINISTRADOR is "N", or a company
        // licence other than "P".
        if (PUB.USER.ADMINISTRADOR.equals("N")) cardFIFO.setVisibility(View.GONE);
        if (!Activity_Login.empresa.LICENCIA.equals("P")) cardFIFO.setVisibility(View.GONE);
        // The magnifier is only made visible, so its hidden state must come from the layout.
        if (PUB.BUSCARPORLUPA) lupaFIFO.setVisibility(View.VISIBLE);
        return v;
    }

    /**
     * Copies every field of cLinea into the views. Money values are rounded to two decimals and
     * get a euro suffix, while percentages and tax amounts are rounded without one. It then
     * records a consulted log entry and decides on the logo and the extras card.
     */
    void CargarLinea() {
        serie.setText(cLinea.NUM_SERIE);
        documento.setText(cLinea.NUM_ALBARAN);
        linea.setText(cLinea.NUM_LINEA);
        descripcion.setText(cLinea.DESCRIPCION);
        codigo.setText(cLinea.COD_ART);
        observaciones.setText(cLinea.OBSERVACIONES);
        descTecnica.setText(cLinea.DESCRIPCION_TEC);

        cantidad.setText(String.valueOf(cLinea.CANTIDAD));
        precio.setText(PUB.Round(cLinea.PR_VENTA, 2) + " €");
        porDTO.setText(String.valueOf(cLinea.POR_DTO_1));
        importe.setText(PUB.Round(cLinea.IMPORTE, 2) + " €");
        cajas.setText(String.valueOf(cLinea.CAJAS));
        retractil.setText(String.valueOf(cLinea.RETRACTIL));
        palet.setText(String.valueOf(cLinea.PALET));

        baseImp.setText(PUB.Round(cLinea.BASE_IMP, 2) + " €");
        porIVA.setText(String.valueOf(PUB.Round(cLinea.POR_IVA, 2)));
        impIVA.setText(String.valueOf(PUB.Round(cLinea.IMP_IVA, 2)));
        porREC.setText(String.valueOf(PUB.Round(cLinea.POR_REC, 2)));
        impREC.setText(String.valueOf(PUB.Round(cLinea.IMP_REC, 2)));

        // The log line identifies the line by series/document plus article code and description.
        PUB.setLOG(PUB.LOG_CONSULTADO, "LINEA: " + cLinea.NUM_SERIE + "/" + cLinea.NUM_ALBARAN + " --> " + cLinea.COD_ART + " - " + cLinea.DESCRIPCION);

        // No image, or one of 3 bytes or fewer, is treated as absent and the logo card is removed.
        if (cLinea.IMAGEN != null && cLinea.IMAGEN.length > 3) {
            // Decodes the image downsampled to about PUB.SIZE_IMAGE_600 on each side, not at full
            // resolution.
            Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(cLinea.IMAGEN, 0, cLinea.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
            logo.setImageBitmap(bitmap);
        } else {
            cardLogo.setVisibility(View.GONE);
        }

        String title1 = cLinea.TITLEEXTRA1;
        String title2 = cLinea.TITLEEXTRA2;
        String extra1String = cLinea.EXTRA1;
        String extra2String = cLinea.EXTRA2;
        String permiso = cLinea.PERMISO;

        // The extras card is considered only when at least one title is non-empty and PERMISO is
        // non-empty.
        if ((title1 != null && !title1.isEmpty()) || (title2 != null && !title2.isEmpty())) {
            if (permiso != null && !permiso.isEmpty()) {
                // "T" shows the card to everyone, and "SN" shows it to users whose ADMINISTRADOR
                // is "S" or "N". Any other value needs an exact match, so PERMISO "S" shows it
                // only to "S" users. The first two branches only ever make it visible.
                if (permiso.equals("T")) {
                    cardExtras.setVisibility(View.VISIBLE);
                } else if (permiso.equals("SN")) {
                    if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) cardExtras.setVisibility(View.VISIBLE);
                } else {
                    cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                }

                // Each title and its value are shown as a pair, and only when that title has text.
                // Title 2 can therefore appear without title 1.
                if (title1 != null && !title1.isEmpty()) {
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);

                    titleExtra1.setText(title1);
                    extra1.setText(extra1String);
                }
                if (title2 != null && !title2.isEmpty()) {
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);

                    titleExtra2.setText(title2);
                    extra2.setText(extra2String);
                }
            }
        }
    }

    /**
     * Opens the article screen, passing the article code under the key COD_ARTICULO.
     */
    void ShowArticulo() {
        Intent i = new Intent(context, Activity_Articulo.class);
        i.putExtra("COD_ARTICULO", cLinea.COD_ART);
        startActivity(i);
    }

    /**
     * Opens the parent document, identified by series and document number; the line number is not
     * passed.
     */
    void ShowDocumento() {
        Intent i = new Intent(context, Activity_Documento.class);
        i.putExtra("SERIE", cLinea.NUM_SERIE);
        i.putExtra("DOCUMENTO", cLinea.NUM_ALBARAN);
        startActivity(i);
    }

    /**
     * Each time the panel is opened it reloads from the first page with the current search.
     * Closing only hides it.
     */
    void ShowFIFO() {
        if (isShowFIFO) {
            linFIFO.setVisibility(View.GONE);
            arrowFIFO.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagFIFO = 0;
            scrollFIFO = 0;
            LoadFIFO();
            linFIFO.setVisibility(View.VISIBLE);
            arrowFIFO.setImageResource(R.drawable.ic_arrow_up);
        }
        // Flipped after the branch, so each call alternates between opening and closing.
        isShowFIFO = !isShowFIFO;
    }

    /**
     * The whole load, including the GetFIFO call, is posted to the UI thread with runOnUiThread.
     * When called from the UI thread it runs at once.
     */
    void LoadFIFO() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String NUM_ENTRADA = "";
                String NUM_SALIDA = "";
                // Series types "1" and "3" look the line up as an outgoing key, and "2" and "4" as
                // an incoming one. Any other type leaves both keys empty. The key is series,
                // document and line number joined: "A", "100" and "3" give "A1003".
                if (cLinea.TIPO_SERIE.equals("1") || cLinea.TIPO_SERIE.equals("3")) {
                    NUM_SALIDA = cLinea.NUM_SERIE + cLinea.NUM_ALBARAN + cLinea.NUM_LINEA;
                } else if (cLinea.TIPO_SERIE.equals("2") || cLinea.TIPO_SERIE.equals("4")) {
                    NUM_ENTRADA = cLinea.NUM_SERIE + cLinea.NUM_ALBARAN + cLinea.NUM_LINEA;
                }

                // Filters by the line key, article code, current search text and page number.
                ArrayList<CFIFO> Fifo = GET.GetFIFO(
                        NUM_ENTRADA,
                        NUM_SALIDA,
                        cLinea.COD_ART,
                        "",
                        "",
                        false,
                        toSearchFIFO.getText().toString(),
                        pagFIFO);

                // An empty first page clears the list, a non-empty first page replaces it, and any
                // later page is appended. An empty later page leaves the list as it was.
                if (Fifo.size() == 0 && pagFIFO == 0) FIFO.clear();
                else if (pagFIFO == 0) FIFO = Fifo;
                else FIFO.addAll(Fifo);

                // A new adapter is built on every load, even when a page is only appended, which
                // is why the scroll position is restored at the end.
                recyclerFIFO = new RecyclerFIFO(context, FIFO, true);
                recyclerViewFIFO.setAdapter(recyclerFIFO);

                if (FIFO.size() == 0) {
                    noregistrosFIFO.setVisibility(View.VISIBLE);
                    recyclerViewFIFO.setVisibility(View.GONE);
                } else {
                    noregistrosFIFO.setVisibility(View.GONE);
                    recyclerViewFIFO.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linFIFO.getLayoutParams();
                // With more than three rows, the panel is fixed at PUB.SIZE_400 so the list
                // scrolls inside it. With three or fewer, it wraps its content.
                if (FIFO.size() > 3) {
                    params.height = PUB.SIZE_400;
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linFIFO.setLayoutParams(params);
                recyclerViewFIFO.scrollToPosition(scrollFIFO);
            }
        });
    }
}
