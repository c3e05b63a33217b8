/*
 * Shows one invoice with its header, amounts, optional extra fields, linked documents and attached
 * files, and lets the user open its PDF or its account. onCreate binds the views and wires the
 * listeners, then reads SERIE, FACTURA and TIPO_FACTURA from the intent extras and calls
 * CargarFactura, which stores the invoice in fac. LoadDocumentos, LoadArchivos, MostrarCuenta and
 * DownloadPDF all read fac, so they only work after CargarFactura has run. Four collapsible
 * sections each keep their open state in a boolean that a Show method flips, and back presses
 * close open sections before leaving. Each list keeps a page counter and a scroll position, shared
 * by its search box, magnifier button, scroll listener and load method.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Adapters.RecyclerArchivos;
import com.ixrarix.mais.Adapters.RecyclerDocs;
import com.ixrarix.mais.Classes.CArchivos;
import com.ixrarix.mais.Classes.CDocs;
import com.ixrarix.mais.Classes.CFacturas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class Activity_Factura extends Activity {

    /**
     * Application context, used for resources, the list adapters and starting Activity_Cuenta.
     */
    Context context;
    TextView cuenta, nombre, serie, factura, fecha, total, impBruto, impDTO, baseImp, impIVA, impREC, impIRPF,noregistrosDocs,
    noregistrosArchivos,titleExtra1, titleExtra2, extra1, extra2;
    ImageView arrowImportes, arrowPDF, imgPDF,arrowDocs,arrowArchivos,lupaDocumentos,lupaArchivos;
    LinearLayout linearImportes, linearCABImportes, linearCABPDF, linearPDF,linCABDocs,linDocs,linearCABArchivos,linArchivos;
    CardView cardExtras;
    EditText toSearchDocs,toSearchArchivos;
    /**
     * Open state of the amounts, PDF, documents and files sections; all start closed and only the
     * Show methods flip them.
     */
    boolean isShowImportes = false, isShowPDF = false,isShowDocs = false,isShowArchivos = false;

    RecyclerView recyclerViewDocs,recyclerViewArchivos;
    RecyclerDocs recyclerDocs;
    RecyclerArchivos recyclerArchivos;

    /**
     * Zero-based page index sent to the server for each list, plus the row to scroll back to after
     * the adapter is rebuilt.
     */
    int pagDocs = 0, scrollDocs = 0,pagArchivos = 0,scrollArchivos = 0;

    /**
     * Rows shown in each list; page 0 replaces the list and later pages append to it.
     */
    ArrayList<CDocs> documentos = new ArrayList<>();
    ArrayList<CArchivos> archivos = new ArrayList<>();

    /**
     * Invoice loaded by CargarFactura; null until then, and every later action reads it.
     */
    CFacturas fac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the layout is
        // inflated with it.
        if (PUB.THEMEDARK) { this.setTheme(R.style.DarkTheme); }
        else { this.setTheme(R.style.AppTheme); }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factura);
        // Application context, not the activity, which is why MostrarCuenta has to add
        // FLAG_ACTIVITY_NEW_TASK.
        context = getApplicationContext();

        cuenta = (TextView) findViewById(R.id.activity_factura_cuenta);
        nombre = (TextView) findViewById(R.id.activity_factura_nombre);
        serie = (TextView) findViewById(R.id.activity_factura_serie);
        factura = findViewById(R.id.activity_factura_factura);
        fecha = findViewById(R.id.activity_factura_fecha);
        total = findViewById(R.id.activity_factura_total);
        arrowImportes = (ImageView) findViewById(R.id.activity_factura_arrowImportes);
        linearImportes = findViewById(R.id.activity_factura_linImportes);
        linearCABImportes = findViewById(R.id.activity_factura_linCABImportes);
        arrowPDF = (ImageView) findViewById(R.id.activity_factura_arrowPDF);
        linearCABPDF = findViewById(R.id.activity_factura_linCABPDF);
        linearPDF = findViewById(R.id.activity_factura_linPDF);
        imgPDF = (ImageView) findViewById(R.id.activity_factura_pdf);
        impBruto = findViewById(R.id.activity_factura_impBruto);
        impDTO = findViewById(R.id.activity_factura_impDTO);
        baseImp = findViewById(R.id.activity_factura_baseImp);
        impIVA = findViewById(R.id.activity_factura_impIVA);
        impREC = findViewById(R.id.activity_factura_impREC);
        impIRPF = findViewById(R.id.activity_factura_impIRPF);
        linCABDocs = (LinearLayout) findViewById(R.id.activity_factura_linCABDocs);
        linDocs = (LinearLayout) findViewById(R.id.activity_factura_linDocs);
        arrowDocs = (ImageView) findViewById(R.id.activity_factura_arrowDocs);
        toSearchDocs = (EditText) findViewById(R.id.activity_factura_toSearchDocs);
        recyclerViewDocs = (RecyclerView) findViewById(R.id.activity_factura_recyclerDocs);
        // The scroll listeners cast the layout manager to LinearLayoutManager, so it must stay
        // one.
        recyclerViewDocs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosDocs = (TextView) findViewById(R.id.activity_factura_noRegistrosDocs);

        linearCABArchivos = (LinearLayout) findViewById(R.id.activity_factura_linCABArchivos);
        linArchivos = (LinearLayout) findViewById(R.id.activity_factura_linArchivos);
        arrowArchivos = (ImageView) findViewById(R.id.activity_factura_arrowArchivos);
        toSearchArchivos = (EditText) findViewById(R.id.activity_factura_toSearchArchivos);
        recyclerViewArchivos = (RecyclerView) findViewById(R.id.activity_factura_recyclerArchivos);
        recyclerViewArchivos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosArchivos = (TextView) findViewById(R.id.activity_factura_noRegistrosArchivos);

        cardExtras = findViewById(R.id.activity_factura_cardExtras);
        titleExtra1 = findViewById(R.id.activity_factura_titleExtra1);
        titleExtra2 = findViewById(R.id.activity_factura_titleExtra2);
        extra1 = findViewById(R.id.activity_factura_extra1);
        extra2 = findViewById(R.id.activity_factura_extra2);

        lupaDocumentos = (ImageView) findViewById(R.id.activity_factura_lupaDocumentos);
        lupaArchivos = (ImageView) findViewById(R.id.activity_factura_lupaArchivos);

        /*** EVENTOS ***/
        arrowDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ShowDocs();}
        });
        linCABDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ShowDocs();}
        });
        arrowImportes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ShowImportes(); }
        });
        linearCABImportes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  ShowImportes(); }
        });
        arrowPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ShowPDF(); }
        });
        linearCABPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  ShowPDF();}
        });
        imgPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadPDF();
            }
        });
        cuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { MostrarCuenta(); }
        });
        nombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { MostrarCuenta(); }
        });
        // Live search for documents: every edit restarts at page 0 and reloads, unless magnifier
        // mode is on.
        toSearchDocs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // In magnifier mode typing does nothing, and the search only runs from
                // lupaDocumentos.
                if(!PUB.BUSCARPORLUPA){
                    pagDocs = 0;
                    scrollDocs = 0;
                    LoadDocumentos();
                }
            }
        });
        // Same live search as for documents, applied to the files list and its own page state.
        toSearchArchivos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(!PUB.BUSCARPORLUPA){
                    pagArchivos = 0;
                    scrollArchivos = 0;
                    LoadArchivos();
                }
            }
        });
        // Only the files header toggles that section.
        linearCABArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArchivos();
            }
        });
        recyclerViewDocs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // findLastVisibleItemPosition returns -1 when no row is visible, which never meets
                // the condition below.
                int position = mLayoutManager.findLastVisibleItemPosition();
                int tot = recyclerView.getAdapter().getItemCount();

                // A new page is requested only when the second-to-last row or a later one becomes visible and
                // that row lies past the pages already loaded. For example, with a page limit of
                // 20 and pagDocs at 1, it fires when row 38 of 40 shows, because 38 is greater
                // than 20.
                if (mLayoutManager != null && position >= tot - 2 && position > (PUB.LIMITPAGE * pagDocs)) {

                    // If the list holds fewer rows than one page, the first page came back short,
                    // so there is nothing more to fetch. For example, with a limit of 20 and 12
                    // rows, nothing is requested.
                    if(tot < PUB.LIMITPAGE) {
                        return;
                    } else {
                        pagDocs++;
                        // Remembers the row at the bottom so LoadDocumentos can scroll back to it
                        // after it replaces the adapter.
                        scrollDocs = position;
                        LoadDocumentos();
                    }
                }
            }
        });

        recyclerViewArchivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int position = mLayoutManager.findLastVisibleItemPosition();
                int tot = recyclerView.getAdapter().getItemCount();

                // Same paging trigger as the documents list, driven by pagArchivos, so each list
                // pages on its own.
                if (mLayoutManager != null && position >= tot - 2 && position > (PUB.LIMITPAGE * pagArchivos)) {

                    if(tot < PUB.LIMITPAGE) {
                        return;
                    } else {
                        pagArchivos++;
                        scrollArchivos = position;
                        LoadArchivos();
                    }
                }
            }
        });

        // Magnifier button: runs the document search from page 0 with the current text.
        lupaDocumentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagDocs = 0;
                scrollDocs = 0;
                LoadDocumentos();
            }
        });

        lupaArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagArchivos = 0;
                scrollArchivos = 0;
                LoadArchivos();
            }
        });

        // Without extras fac stays null and nothing is loaded, so the actions that read fac can't
        // be used.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String serieFactura = bundle.getString("SERIE");
            String numFactura = bundle.getString("FACTURA");
            String tipoFactura = bundle.getString("TIPO_FACTURA");
            CargarFactura(serieFactura, numFactura, tipoFactura);
        }

        // In magnifier mode both search buttons are shown; otherwise they keep the visibility set
        // in the layout.
        if(PUB.BUSCARPORLUPA){
            lupaDocumentos.setVisibility(View.VISIBLE);
            lupaArchivos.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

        // Leaves only when every section is closed; otherwise one press closes all open sections
        // at once.
        if (!isShowPDF && !isShowImportes && !isShowDocs && !isShowArchivos) {
            super.onBackPressed();
        } else {
            if(isShowArchivos) { ShowArchivos(); }
            if (isShowDocs) { ShowDocs(); }
            if (isShowImportes) { ShowImportes(); }
            if (isShowPDF) { ShowPDF(); }
        }
    }

    /**
     * Fetches the invoice and fills the header, amounts and extras, logs the view, then loads both
     * lists. The lists come last because they need fac.
     */
    void CargarFactura(final String serieFactura, final String numFactura,final String tipoFactura) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Filters only by type, series and number, with the other filters empty or 0, and
                // takes the first match. At least one match is expected, since get(0) on an empty
                // list throws.
                fac = GET.GetFacturas(tipoFactura,serieFactura, numFactura, "", "", "", "", "", "", 0).get(0);

                //DATOS CABECERA
                cuenta.setText(fac.COD_CTA);
                nombre.setText(fac.NOMB_CLI);
                serie.setText(fac.SERIE_FACTURA);
                factura.setText(fac.NUM_FACTURA);
                fecha.setText(PUB.DateEnglishToSpanish(fac.FECHA));
                total.setText(fac.IMP_TOTAL + " €");
                // Invoices in state "P" show the total in the pending red; any other state keeps
                // the default colour.
                if (fac.ESTADO.equals("P")) {
                    total.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
                }

                //FILA IMPORTES
                impBruto.setText(String.valueOf(fac.IMP_BRUTO));
                // The single discount field shows the combined value of IMP_DTOPP and IMP_DTOCO.
                impDTO.setText(String.valueOf(fac.IMP_DTOPP + fac.IMP_DTOCO));
                baseImp.setText(String.valueOf(fac.IMP_BASEIMP));
                impIVA.setText(String.valueOf(fac.IMP_IVA));
                impREC.setText(String.valueOf(fac.IMP_REC));
                impIRPF.setText(String.valueOf(fac.IMP_IRPFT));

                //GUARDAR EN HISTORIAL
               PUB.setLOG(PUB.LOG_CONSULTADO, "FACTURA: " + fac.SERIE_FACTURA + "/" + fac.NUM_FACTURA
                       + " -" + fac.COD_CTA + " - " + fac.NOMB_CLI);

                //DATOS EXTRAS
                String titleExtra1var = fac.TITLEEXTRA1;
                String titleExtra2var = fac.TITLEEXTRA2;
                String extra1var = fac.EXTRA1;
                String extra2var = fac.EXTRA2;

                String permiso = fac.PERMISO;
                // The extras card is only considered when at least one extra title is non-empty,
                // and then only when a permission value is present. Otherwise it keeps the
                // layout's visibility.
                if ((titleExtra1var != null && !titleExtra1var.isEmpty())
                        || (titleExtra2var != null && !titleExtra2var.isEmpty())) {

                    if (permiso != null && !permiso.isEmpty()) {
                        if (permiso.equals("T")) { //TODOS TIENEN ACCESO
                            cardExtras.setVisibility(View.VISIBLE);
                        } else if (permiso.equals("SN")) {
                            if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {
                                cardExtras.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // visible solo si el tipo de usuario coincide con el permiso
                            cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                        }

                        //TITULO EXTRA 1
                        if (titleExtra1var != null && !titleExtra1var.isEmpty()) {
                            titleExtra1.setVisibility(View.VISIBLE);
                            extra1.setVisibility(View.VISIBLE);
                            titleExtra1.setText(titleExtra1var);
                            extra1.setText(extra1var);
                        }
                        //TITULO EXTRA 2
                        if (titleExtra2var != null && !titleExtra2var.isEmpty()) {
                            titleExtra2.setVisibility(View.VISIBLE);
                            extra2.setVisibility(View.VISIBLE);
                            titleExtra2.setText(titleExtra2var);
                            extra2.setText(extra2var);
                        }
                    }

                }

                // Both lists start at whatever page and scroll values the fields hold, which is 0
                // on first load.
                LoadDocumentos();
                LoadArchivos();
            }
        });
    }

    /**
     * Flips the documents section; the arrow points up while it is open.
     */
    void ShowDocs(){
        if (isShowDocs) {
            linDocs.setVisibility(View.GONE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linDocs.setVisibility(View.VISIBLE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDocs = !isShowDocs;

    }

    /**
     * Flips the amounts section, swapping the arrow and the visibility of the rows.
     */
    void ShowImportes() {
        if (isShowImportes) {
            arrowImportes.setImageResource(R.drawable.ic_arrow_down);
            linearImportes.setVisibility(View.GONE);
        } else {
            arrowImportes.setImageResource(R.drawable.ic_arrow_up);
            linearImportes.setVisibility(View.VISIBLE);
        }
        isShowImportes = !isShowImportes;
    }

    /**
     * Flips the PDF section that holds the image used to open the PDF.
     */
    void ShowPDF() {
        if (isShowPDF) {
            arrowPDF.setImageResource(R.drawable.ic_arrow_down);
            linearPDF.setVisibility(View.GONE);
        } else {
            arrowPDF.setImageResource(R.drawable.ic_arrow_up);
            linearPDF.setVisibility(View.VISIBLE);
        }
        isShowPDF = !isShowPDF;
    }

    /**
     * Flips the files section in the same way as the documents section.
     */
    void ShowArchivos(){
        if (isShowArchivos) {
            linArchivos.setVisibility(View.GONE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linArchivos.setVisibility(View.VISIBLE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowArchivos = !isShowArchivos;
    }

    /**
     * Fetches page pagDocs of the invoice's documents with the current search text and merges it
     * into documentos. It then rebuilds the adapter, toggles the empty message, sizes the
     * container and restores the scroll position.
     */
    void LoadDocumentos(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ArrayList<CDocs> all = GET.GetDocumentosFactura(fac.SERIE_FACTURA,fac.NUM_FACTURA,fac.TIPO_FACTURA,
                        toSearchDocs.getText().toString(),pagDocs);

                //SEARCH
                if (all.size() == 0 && pagDocs == 0) {
                    documentos.clear();
                } else if (pagDocs == 0) {
                    // Page 0 takes the fetched list itself, so a new search drops every earlier
                    // page.
                    documentos = all;
                } else {
                    documentos.addAll(all);
                }

                // A new adapter is made on every load, which resets the scroll. The
                // scrollToPosition at the end puts the view back on the row that triggered paging.
                recyclerDocs = new RecyclerDocs(context, documentos,true);
                recyclerViewDocs.setAdapter(recyclerDocs);

                if (documentos.size() == 0) {
                    noregistrosDocs.setVisibility(View.VISIBLE);
                    recyclerViewDocs.setVisibility(View.GONE);
                } else {
                    noregistrosDocs.setVisibility(View.GONE);
                    recyclerViewDocs.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linDocs.getLayoutParams();
                // With more than 3 rows the container gets the fixed height PUB.SIZE_500, so the
                // list scrolls inside it. With 3 or fewer rows it wraps its content.
                if (documentos.size() > 3) {
                    params.height = PUB.SIZE_500;
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linDocs.setLayoutParams(params);

                //VOLVER A POCISION ORIGINAL
                recyclerViewDocs.scrollToPosition(scrollDocs);
            }
        });
    }

    /**
     * Same page, merge and rebuild flow as LoadDocumentos, for the files attached to this invoice.
     */
    void LoadArchivos(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Files are looked up under "FACTU" with a key that joins type, series and number
                // with "|", in that order.
                ArrayList<CArchivos> all = GET.GetArchivos("FACTU",fac.TIPO_FACTURA+"|"+fac.SERIE_FACTURA+"|"+ fac.NUM_FACTURA,"",
                        toSearchArchivos.getText().toString(),pagArchivos);

                //SEARCH
                if (all.size() == 0 && pagArchivos == 0) {
                    archivos.clear();
                } else if (pagArchivos == 0) {
                    archivos = all;
                } else {
                    archivos.addAll(all);
                }

                recyclerArchivos = new RecyclerArchivos(context, archivos,true);
                recyclerViewArchivos.setAdapter(recyclerArchivos);

                if (archivos.size() == 0) {
                    noregistrosArchivos.setVisibility(View.VISIBLE);
                    recyclerViewArchivos.setVisibility(View.GONE);
                } else {
                    noregistrosArchivos.setVisibility(View.GONE);
                    recyclerViewArchivos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linArchivos.getLayoutParams();
                // More than 3 files fixes the container at PUB.SIZE_400, a different height from
                // the documents list.
                if (archivos.size() > 3) {
                    params.height = PUB.SIZE_400;
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linArchivos.setLayoutParams(params);

                //VOLVER A POCISION ORIGINAL
                recyclerViewArchivos.scrollToPosition(scrollArchivos);

            }
        });
    }

    /**
     * Opens the account screen for the invoice's account, passing the account type as TIPO and its
     * code as COD_CLI.
     */
    void MostrarCuenta() {
        Intent intent = new Intent(this, Activity_Cuenta.class);
        // Required because the intent is started from the application context rather than from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TIPO", fac.TIPO_CTA);
        intent.putExtra("COD_CLI", fac.COD_CTA);
        context.startActivity(intent);

    }

    /**
     * Asks the server for the PDF address and opens it with any app that handles ACTION_VIEW. An
     * empty address shows a snackbar whose "Reintentar" action calls this method again.
     */
    void DownloadPDF() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //TRAER LA URL DEL PDF
                String url = GET.GetPDF("F", fac.FECHA.substring(0, 4), fac.TIPO_CTA, fac.COD_CTA, fac.SERIE_FACTURA
                    ,fac.NUM_FACTURA,fac.NIF_CLI,fac.TIPO_FACTURA);

                // Only a non-empty address is parsed and opened; the empty string is the failure
                // signal that leads to the retry snackbar.
                if (!url.isEmpty()) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    Snackbar.make(imgPDF, "Fallo al descargar", Snackbar.LENGTH_SHORT)
                            .setAction("Reintentar", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DownloadPDF();
                                }
                            }).show();
                }
            }
        });

    }

}
