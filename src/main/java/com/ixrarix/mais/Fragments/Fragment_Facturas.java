/*
 * Shows one invoice held in fac: it fills the header, amounts and optional extra fields, and gives
 * four collapsible sections for amounts, the PDF, linked documents and attached files.
 * onCreateView binds the views, sets the listeners, then calls CargarFactura. Documents and files
 * are fetched through GET one page at a time. Each list keeps its own page index, scroll position
 * and open flag, which are shared by the toggle, search, magnifier and scroll handlers. Every
 * fetch rebuilds the adapter, and the saved scroll position then restores where the user was. The
 * account fields open the account screen, and the PDF image opens a URL that GET returns.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Activities.Activity_Cuenta;
import com.ixrarix.mais.Adapters.RecyclerArchivos;
import com.ixrarix.mais.Adapters.RecyclerDocs;
import com.ixrarix.mais.Classes.CArchivos;
import com.ixrarix.mais.Classes.CDocs;
import com.ixrarix.mais.Classes.CFacturas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class Fragment_Facturas extends Fragment {

    //region VARIABLES
    Context context;
    /**
     * Invoice being displayed. Only the one-argument constructor sets it, and CargarFactura, both
     * loaders, MostrarCuenta and DownloadPDF all read it, so it must be non-null before the view
     * is created.
     */
    CFacturas fac; //FACTURA A VISUALIZAR

    //VARIABLES IMPORTES
    boolean isShowImportes = false;
    /**
     * Open or closed state of the PDF section. Like the other isShow flags, it starts closed and
     * is flipped by its Show method after the views change.
     */
    boolean isShowPDF = false;
    LinearLayout linearImportes;
    LinearLayout linearCABImportes;
    ImageView arrowImportes;
    LinearLayout linearCABPDF;
    LinearLayout linearPDF;
    ImageView arrowPDF;

    TextView impBruto;
    TextView impDTO;
    TextView baseImp;
    TextView impIVA;
    TextView impREC;
    TextView impIRPF;
    ImageView imgPDF;


    //VARIABLES DOCUMENTOS
    ArrayList<CDocs> documentos = new ArrayList<>();
    /**
     * Zero-based page of documents last requested. Every entry point except scrolling resets it to
     * 0 so that the next load replaces the list.
     */
    int pagDocs = 0;
    /**
     * Adapter position to scroll back to after the adapter is rebuilt. It holds the last visible
     * row at the moment a new page was requested.
     */
    int scrollDocs = 0;
    boolean isShowDocs = false;
    LinearLayout linCABDocs;
    LinearLayout linDocs;
    ImageView arrowDocs;
    EditText toSearchDocs;
    RecyclerView recyclerViewDocs;
    RecyclerDocs recyclerDocs;
    ImageView lupaDocumentos;
    TextView noregistrosDocs;

    //VARIABLES ARCHIVOS ADJUNTOS
    ArrayList<CArchivos> archivos = new ArrayList<>();
    /**
     * Open flag, page index and scroll position for attached files. They follow the same rules as
     * the document fields above.
     */
    boolean isShowArchivos = false;
    int pagArchivos = 0;
    int scrollArchivos = 0;
    TextView noregistrosArchivos;
    LinearLayout linearCABArchivos;
    LinearLayout linArchivos;
    ImageView arrowArchivos;
    EditText toSearchArchivos;
    RecyclerView recyclerViewArchivos;
    RecyclerArchivos recyclerArchivos;
    ImageView lupaArchivos;


    //CUENTA
    TextView cuenta;
    TextView nombre;
    TextView serie;
    TextView factura;
    TextView fecha;
    TextView total;
    //Extras
    CardView cardExtras;
    TextView titleExtra1;
    TextView titleExtra2;
    TextView extra1;
    TextView extra2;

    //endregion

    public Fragment_Facturas() {

    }

    /**
     * Constructor the host must use. The no-argument one leaves fac null, and onCreateView would
     * then fail in CargarFactura.
     */
    public Fragment_Facturas(CFacturas fac) {
        this.fac = fac;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The dark theme is applied to the host activity whenever the shared flag is set, before
        // the layout below is inflated.
        if(PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);

        // The layout is not attached here (false) because the fragment framework attaches the
        // returned view to container itself.
        ViewGroup _rootView = (ViewGroup) inflater.inflate(R.layout.activity_factura, container, false);
        context=getContext();

        //INICIANDO VARIABLES--------------------------------------------------->
        cuenta = _rootView.findViewById(R.id.activity_factura_cuenta);
        nombre=_rootView.findViewById(R.id.activity_factura_nombre);
        serie=_rootView.findViewById(R.id.activity_factura_serie);
        factura=_rootView.findViewById(R.id.activity_factura_factura);
        fecha=_rootView.findViewById(R.id.activity_factura_fecha);
        total=_rootView.findViewById(R.id.activity_factura_total);

        //VARIABLES IMPORTES
        arrowImportes =_rootView.findViewById(R.id.activity_factura_arrowImportes);
        linearImportes =_rootView.findViewById(R.id.activity_factura_linImportes);
        linearCABImportes =_rootView.findViewById(R.id.activity_factura_linCABImportes);
        arrowPDF =_rootView.findViewById(R.id.activity_factura_arrowPDF);
        linearCABPDF =_rootView.findViewById(R.id.activity_factura_linCABPDF);
        linearPDF =_rootView.findViewById(R.id.activity_factura_linPDF);
        imgPDF =_rootView.findViewById(R.id.activity_factura_pdf);
        impBruto =_rootView.findViewById(R.id.activity_factura_impBruto);
        impDTO=_rootView.findViewById(R.id.activity_factura_impDTO);
        baseImp =_rootView.findViewById(R.id.activity_factura_baseImp);
        impIVA=_rootView.findViewById(R.id.activity_factura_impIVA);
        impREC=_rootView.findViewById(R.id.activity_factura_impREC);
        impIRPF=_rootView.findViewById(R.id.activity_factura_impIRPF);

        //VARIABLES DOCUMENTOS
        linCABDocs=_rootView.findViewById(R.id.activity_factura_linCABDocs);
        linDocs=_rootView.findViewById(R.id.activity_factura_linDocs);
        arrowDocs =_rootView.findViewById(R.id.activity_factura_arrowDocs);
        toSearchDocs = _rootView.findViewById(R.id.activity_factura_toSearchDocs);
        recyclerViewDocs = _rootView.findViewById(R.id.activity_factura_recyclerDocs);
        // The scroll listeners below cast the layout manager to LinearLayoutManager, so both
        // recyclers must keep a linear manager.
        recyclerViewDocs.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        noregistrosDocs =_rootView.findViewById(R.id.activity_factura_noRegistrosDocs);

        //VARIABLES ARCHIVOS ADJUNTOS
        linearCABArchivos =_rootView.findViewById(R.id.activity_factura_linCABArchivos);
        linArchivos =_rootView.findViewById(R.id.activity_factura_linArchivos);
        arrowArchivos =_rootView.findViewById(R.id.activity_factura_arrowArchivos);
        toSearchArchivos =_rootView.findViewById(R.id.activity_factura_toSearchArchivos);
        recyclerViewArchivos =_rootView.findViewById(R.id.activity_factura_recyclerArchivos);
        recyclerViewArchivos.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        noregistrosArchivos =_rootView.findViewById(R.id.activity_factura_noRegistrosArchivos);

        //Extras y Lupas
        cardExtras =_rootView.findViewById(R.id.activity_factura_cardExtras);
        titleExtra1 =_rootView.findViewById(R.id.activity_factura_titleExtra1);
        titleExtra2 =_rootView.findViewById(R.id.activity_factura_titleExtra2);
        extra1 =_rootView.findViewById(R.id.activity_factura_extra1);
        extra2 =_rootView.findViewById(R.id.activity_factura_extra2);
        lupaDocumentos =_rootView.findViewById(R.id.activity_factura_lupaDocumentos);
        lupaArchivos =_rootView.findViewById(R.id.activity_factura_lupaArchivos);
        //INICIANDO FIN------------------------------------------------------<

        //region LISTENERS
        arrowDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDocs();
            }
        });
        linCABDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDocs();
            }
        });
        arrowImportes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowImportes();
            }
        });

        linearCABImportes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowImportes();
            }
        });

        arrowPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPDF();
            }
        });

        linearCABPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPDF();
            }
        });

        // Tapping the PDF image starts the fetch. ShowPDF only reveals the section that holds the
        // image.
        imgPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadPDF();
            }
        });

        // The account code and the client name both open the account screen for the same invoice
        // account.
        cuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MostrarCuenta();
            }
        });
        nombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MostrarCuenta();
            }
        });

        toSearchDocs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Live search runs on every edit only when magnifier mode is off. Page and scroll
                // reset to 0 so that the results replace the list from the top rather than being
                // appended.
                if (!PUB.BUSCARPORLUPA) {
                    pagDocs = 0;
                    scrollDocs = 0;
                    LoadDocumentos();
                }
            }
        });

        toSearchArchivos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!PUB.BUSCARPORLUPA) {
                    pagArchivos = 0;
                    scrollArchivos = 0;
                    LoadArchivos();
                }
            }
        });

        linearCABArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArchivos();
            }
        });

        // Infinite scroll for documents. It asks for the next page when the user nears the end of
        // the loaded rows.
        recyclerViewDocs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int lastItem = layoutManager.findLastVisibleItemPosition();
                final int totalItem = recyclerView.getAdapter().getItemCount();

                // Paging trigger: the next page is requested once the second-to-last row or a later one becomes
                // visible. Because the adapter is rebuilt on every load, LoadDocumentos reuses
                // scrollDocs to restore this position.
                if (layoutManager != null && lastItem >= totalItem - 2) {
                    // This guard stops the same page being asked for twice. With a limit of 20 and
                    // pagDocs 0, 20 rows loaded and row 18 visible, 18 > 0, so page 1 is fetched.
                    // With 40 rows, page 2 waits until a row past index 20 is visible and the row
                    // 38 trigger fires.
                    if (lastItem > (PUB.LIMITPAGE*pagDocs)) {
                        // A first load shorter than one full page means there is nothing more to
                        // fetch, so the page counter is not advanced.
                        if(totalItem<PUB.LIMITPAGE) //Si num. total de items es menor a LIMITPAGE?
                            return;

                        pagDocs++;
                        scrollDocs = lastItem;
                        LoadDocumentos();
                    }
                }
            }
        });

        // Same paging rule as documents, applied to attached files with pagArchivos and
        // scrollArchivos.
        recyclerViewArchivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int lastItem = layoutManager.findLastVisibleItemPosition();
                final int totalItem = recyclerView.getAdapter().getItemCount();

                if (layoutManager != null && lastItem >= totalItem - 2) {
                    if (lastItem > (PUB.LIMITPAGE*pagArchivos)) {
                        if(totalItem<PUB.LIMITPAGE)
                            return;
                        pagArchivos++;
                        scrollArchivos = lastItem;
                        LoadArchivos();
                    }
                }
            }
        });

        //LUPA
        lupaDocumentos.setOnClickListener(new View.OnClickListener() {
            // In magnifier mode the search only runs on this tap. It resets paging so that the new
            // results replace the list.
            @Override
            public void onClick(View view) {
                pagDocs=0;
                scrollDocs=0;
                LoadDocumentos();
            }
        });

        lupaArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagArchivos=0;
                scrollArchivos=0;
                LoadArchivos();
            }
        });

        // Called only after every view is bound, because it writes into those fields.
        CargarFactura();

        // The magnifier icons appear only in magnifier mode. Otherwise typing in the search fields
        // runs the search.
        if(PUB.BUSCARPORLUPA)
        {
            lupaDocumentos.setVisibility(View.VISIBLE);
            lupaArchivos.setVisibility(View.VISIBLE);
        }

        //endregion<----------------------------------------------------------
        return  _rootView;
    }

    //region METODOS
    void CargarFactura()
    {
        //Cargo la Factura/ Cliente
        cuenta.setText(fac.COD_CTA);
        // Header values are copied as text straight from the invoice. The date goes through
        // PUB.DateEnglishToSpanish before display.
        nombre.setText(fac.NOMB_CLI);
        serie.setText(fac.SERIE_FACTURA);
        factura.setText(fac.NUM_FACTURA);
        fecha.setText(PUB.DateEnglishToSpanish(fac.FECHA));
        // The total gets a euro suffix. An ESTADO of "P" turns it the pending red colour, and any
        // other state leaves the layout's colour as it is.
        total.setText(fac.IMP_TOTAL+" €");
        if(fac.ESTADO.equals("P"))
            total.setTextColor(context.getResources().getColor(R.color.rojoPendiente));

        //Cargando Importes
        impBruto.setText(String.valueOf(fac.IMP_BRUTO));
        // The displayed discount is the sum of the two discount amounts. For example, 5 and 2.5
        // show as 7.5.
        impDTO.setText(String.valueOf(fac.IMP_DTOPP+fac.IMP_DTOCO));
        baseImp.setText(String.valueOf(fac.IMP_BASEIMP));
        impIVA.setText(String.valueOf(fac.IMP_IVA));
        impREC.setText(String.valueOf(fac.IMP_REC));
        impIRPF.setText(String.valueOf(fac.IMP_IRPFT));


        //GUARDO EL LOG
        PUB.setLOG(PUB.LOG_CONSULTADO,"FACTURA: "+fac.SERIE_FACTURA+"/"+fac.NUM_FACTURA+" -"+fac.COD_CTA+" - "+fac.NOMB_CLI);

        // An audit entry is written with series/number, account and client name each time the
        // invoice is viewed.
        String title1 = fac.TITLEEXTRA1;
        String title2 = fac.TITLEEXTRA2;
        String text1 = fac.EXTRA1;
        String text2 = fac.EXTRA2;
        String permiso = fac.PERMISO;

        // Extras are considered only when at least one title is non-empty and a permission code
        // exists. Otherwise the card keeps its layout visibility.
        if((title1!=null && !title1.isEmpty()) ||
                (title2!=null && !title2.isEmpty())) {

            if(permiso!=null && !permiso.isEmpty()) {

                // "T" shows the card to everyone, and "SN" shows it when the user's ADMINISTRADOR
                // is "S" or "N". Any other code must match ADMINISTRADOR exactly. Only that last
                // branch hides the card explicitly.
                if(permiso.equals("T"))
                    cardExtras.setVisibility(View.VISIBLE);
                else if(permiso.equals("SN")) //Administradores "S" o "N"
                {
                    if(PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                        cardExtras.setVisibility(View.VISIBLE);
                }else{
                    //PERMISO SEGUN NIVEL...
                    if(PUB.USER.ADMINISTRADOR.equals(permiso))
                        cardExtras.setVisibility(View.VISIBLE);
                    else
                        cardExtras.setVisibility(View.GONE);
                }

                // Each title/value pair is revealed on its own, so an invoice with only
                // TITLEEXTRA2 shows just the second row inside the card.
                if (title1 != null && !title1.isEmpty())
                {
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(title1);
                    extra1.setText(text1);
                }
                if (title2 != null && !title2.isEmpty())
                {
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(title2);
                    extra2.setText(text2);
                }
            }
        }
    }

    /**
     * Toggles the documents panel. Opening it always reloads from the first page using the current
     * search text, and closing it keeps the loaded list. The flag is flipped after the views change.
     */
    void ShowDocs() {

        if (isShowDocs) {
            linDocs.setVisibility(View.GONE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagDocs = 0;
            scrollDocs = 0;
            LoadDocumentos();
            linDocs.setVisibility(View.VISIBLE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowDocs = !isShowDocs;
    }

    /**
     * Only visibility and the arrow change. The amounts were already written by CargarFactura, so
     * nothing is reloaded.
     */
    void ShowImportes()
    {
        if(isShowImportes)
        {
            arrowImportes.setImageResource(R.drawable.ic_arrow_down);
            linearImportes.setVisibility(View.GONE);
        }
        else
        {
            arrowImportes.setImageResource(R.drawable.ic_arrow_up);
            linearImportes.setVisibility(View.VISIBLE);
        }
        isShowImportes = !isShowImportes;
    }

    /**
     * Reveals or hides the section holding the PDF image. No fetch happens until the image is
     * tapped.
     */
    void ShowPDF()
    {
        if(isShowPDF)
        {
            arrowPDF.setImageResource(R.drawable.ic_arrow_down);
            linearPDF.setVisibility(View.GONE);
        }
        else
        {
            arrowPDF.setImageResource(R.drawable.ic_arrow_up);
            linearPDF.setVisibility(View.VISIBLE);
        }
        isShowPDF = !isShowPDF;
    }

    /**
     * Same toggle as ShowDocs for attached files. Opening reloads page 0 with the current search
     * text, and closing keeps the list.
     */
    void ShowArchivos() {

        if (isShowArchivos) {
            linArchivos.setVisibility(View.GONE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagArchivos = 0;
            scrollArchivos = 0;
            LoadArchivos();
            linArchivos.setVisibility(View.VISIBLE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowArchivos = !isShowArchivos;
    }

    /**
     * Fetches page pagDocs of documents for this invoice (series, number, type, search text) and
     * merges it into documentos. The whole body, including the GET call, is posted with
     * runOnUiThread.
     */
    void LoadDocumentos() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CDocs> aux = GET.GetDocumentosFactura(fac.SERIE_FACTURA,fac.NUM_FACTURA,fac.TIPO_FACTURA,toSearchDocs.getText().toString(),pagDocs);
                // Page 0 replaces the list, or clears it when the result is empty. Later pages are
                // appended, and an empty later page adds nothing.
                if (aux.size() == 0 && pagDocs == 0)
                    documentos.clear();
                else if (pagDocs == 0)
                    documentos = aux;
                else
                    documentos.addAll(aux);

                // A new adapter is created on every load, which resets the list to the top. The
                // scrollToPosition call at the end puts back the row saved by the scroll listener.
                recyclerDocs = new RecyclerDocs(context, documentos,true);
                recyclerViewDocs.setAdapter(recyclerDocs);

                // An empty list swaps the recycler for the no-records message, so the scroll
                // listener cannot fire for it.
                if (documentos.size() == 0) {
                    noregistrosDocs.setVisibility(View.VISIBLE);
                    recyclerViewDocs.setVisibility(View.GONE);
                } else {
                    noregistrosDocs.setVisibility(View.GONE);
                    recyclerViewDocs.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParamFacturas_height = linDocs.getLayoutParams();
                // More than three rows fixes the container height at PUB.SIZE_500, so it scrolls
                // inside instead of growing. Three or fewer wrap their content.
                if (documentos.size() > 3)
                    layoutParamFacturas_height.height = PUB.SIZE_500;
                else //3 items o menos, poner size es de linDocs
                    layoutParamFacturas_height.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                linDocs.setLayoutParams(layoutParamFacturas_height);
                recyclerViewDocs.scrollToPosition(scrollDocs);
            }
        });
    }

    void LoadArchivos() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Files are looked up under the key "FACTU" with an id built as
                // type|series|number. For example, type A, series B and number 12 give "A|B|12".
                // The merge and display rules match LoadDocumentos.
                ArrayList<CArchivos> aux = GET.GetArchivos("FACTU", fac.TIPO_FACTURA +"|"+ fac.SERIE_FACTURA +"|"+fac.NUM_FACTURA, "", toSearchArchivos.getText().toString(), pagArchivos);
                if (aux.size() == 0 && pagArchivos == 0)
                    archivos.clear();
                else if (pagArchivos == 0)
                    archivos = aux;
                else
                    archivos.addAll(aux);

                recyclerArchivos = new RecyclerArchivos(context , archivos,true);
                recyclerViewArchivos.setAdapter(recyclerArchivos);

                if (archivos.size() == 0) {
                    noregistrosArchivos.setVisibility(View.VISIBLE);
                    recyclerViewArchivos.setVisibility(View.GONE);
                } else {
                    noregistrosArchivos.setVisibility(View.GONE);
                    recyclerViewArchivos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParamFacturas_height = linArchivos.getLayoutParams();
                // The file list uses the same more-than-three rule as documents, with the smaller
                // PUB.SIZE_400 cap.
                if (archivos.size() > 3)
                    layoutParamFacturas_height.height = PUB.SIZE_400;
                else //3 items o menos, poner size es de linArchivos
                    layoutParamFacturas_height.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                linArchivos.setLayoutParams(layoutParamFacturas_height);
                recyclerViewArchivos.scrollToPosition(scrollArchivos);
            }
        });
    }

    void MostrarCuenta()
    {

        // Opens the account screen for the invoice account, passing its type as "TIPO" and its
        // code as "COD_CLI". FLAG_ACTIVITY_NEW_TASK is set because the launch goes through context
        // rather than the fragment.
        Intent intent = new Intent(context, Activity_Cuenta.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TIPO",fac.TIPO_CTA);
        intent.putExtra("COD_CLI",fac.COD_CTA);
        context.startActivity(intent);
    }

    void DownloadPDF()
    {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The year argument is the first four characters of FECHA. An empty URL counts as
                // failure, and a non-empty one is handed to any app that can view it.
                String url = GET.GetPDF("F",fac.FECHA.substring(0,4),fac.TIPO_CTA,fac.COD_CTA,fac.SERIE_FACTURA,fac.NUM_FACTURA,fac.NIF_CLI,fac.TIPO_FACTURA);
                if(!url.isEmpty()) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }else{
                    // On failure a short Snackbar offers a retry that simply calls DownloadPDF
                    // again with the same invoice data.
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

    //endregion
}
