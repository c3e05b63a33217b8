/*
 * Displays one sales document and lets the user edit parts of it. The screen shows the header
 * fields, the state and observations, an invoice link, optional extra fields, and four collapsible
 * sections: lines, payments, files, and PDF with signature. The document is held in cDocumento,
 * and the GET helpers supply everything the screen reads or writes. Each list section keeps its
 * own page index, scroll position and shown flag. A new search or a section expand restarts that
 * list at page 0, and scrolling near the bottom fetches the next page and appends it. Saving a
 * state, an observation or a payment calls a GET setter and then CargarDocumento(serie, albaran),
 * which fetches the document again and reloads every list from page 0.
 */
package com.ixrarix.mais.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Activities.Activity_Cuenta;
import com.ixrarix.mais.Activities.Activity_DatoInteres;
import com.ixrarix.mais.Activities.Activity_Factura;
import com.ixrarix.mais.Activities.Activity_Firma;
import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Adapters.ArrayAdapterString;
import com.ixrarix.mais.Adapters.RecyclerArchivos;
import com.ixrarix.mais.Adapters.RecyclerGastoIngreso;
import com.ixrarix.mais.Adapters.RecyclerLineas;
import com.ixrarix.mais.Classes.CArchivos;
import com.ixrarix.mais.Classes.CDocs;
import com.ixrarix.mais.Classes.CEstadosDocumentos;
import com.ixrarix.mais.Classes.CFirma;
import com.ixrarix.mais.Classes.CGastosIngresos;
import com.ixrarix.mais.Classes.CLineas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment shown for a single document. Every loader and action below builds its query keys from
 * cDocumento's NUM_SERIE and NUM_ALBARAN, so the document must be set before the view is created.
 */
public class Fragment_Documentos extends Fragment {

    /**
     * Header and totals views. They are bound once in onCreateView and are refilled from
     * cDocumento by either CargarDocumento overload.
     */
    TextView serie, documento, cuenta, nombre, fecha, total, dependiente, dir_envio, agente, vehiculo, fpago, fenvio;
    TextView repartidor, estado, observaciones, direccion, poblacion, provincia, contacto, fechaPago, numCaja, tvEntregas;
    TextView entregado, tarjeta, vales, devolver, noregistrosLineas, noregistrosArchivos;
    ImageView arrowLineas, arrowEntregas, arrowPDF, imgPDF,imgFirmar, arrowArchivos,lupaLineas,lupaArchivos;
    LinearLayout linearCABLineas, linearCABEntregas, linearLineas, linearEntregas, linearPDF, linearCABPDF;
    LinearLayout linearFirmar, linearCABArchivos, linArchivos;
    ImageView addArchivo;
    EditText toSearchArchivos, toSearchLineas;
    RecyclerView recyclerViewArchivos;
    TextView noregistrosEntregas;
    EditText toSearchEntregas;
    RecyclerView recyclerViewEntregas;
    RecyclerArchivos recyclerArchivos;
    /**
     * Payments for this document. A page-0 load replaces the list object or clears it, and each
     * later page is appended to it.
     */
    ArrayList<CGastosIngresos> entregas = new ArrayList<>();
    RecyclerGastoIngreso recyclerEntregas;
    TextView tvEstado;
    ImageView addEstado, addObservaciones, addEntregas;
    ImageView lupaEntregas;
    RecyclerView recyclerViewLineas;
    RecyclerLineas recyclerLineas;
    TextView titleExtra1, titleExtra2;
    TextView extra1, extra2;
    CardView cardExtras;

    /**
     * Paging state for payments. pagEntregas is the page index sent to GET.GetGastosIngresos, and
     * scrollEntregas is the position restored after the adapter is rebuilt.
     */
    boolean isShowEntregas = false;
    int pagEntregas = 0;
    int scrollEntregas = 0;

    /**
     * Lines for this document, merged the same way as the payments list: a page-0 load replaces or
     * clears it, and later pages are appended.
     */
    ArrayList<CLineas> lineas = new ArrayList<>();
    boolean isShowLineas = false;
    int pagLineas = 0;
    int scrollLineas = 0;

    /**
     * Attached files, merged page by page with the same replace, clear or append rule as the other
     * lists.
     */
    ArrayList<CArchivos> archivos = new ArrayList<>();
    boolean isShowArchivos = false;
    int pagArchivos = 0;
    int scrollArchivos = 0;

    /**
     * Starts as an empty CFirma so ShowFirmar can read IMAGEN before any signature has been
     * loaded. LoadFirma replaces it only when the query returns at least one row, otherwise the
     * previous value stays.
     */
    CFirma firma = new CFirma();
    /**
     * Request code for the signing activity. onActivityResult compares against it to decide
     * whether to reload the signature.
     */
    final int DOC_FIRMADO = 1122;

    /**
     * Document being shown. The constructor sets it, and CargarDocumento(serie, albaran) replaces
     * it with a freshly fetched copy.
     */
    CDocs cDocumento;
    /**
     * Captured in onCreateView. It is used to build adapters, dialogs and intents, so those calls
     * assume the view has already been created.
     */
    Context context;

    public Fragment_Documentos(CDocs cDocumento) {
        this.cDocumento = cDocumento;
    }

    /**
     * Leaves cDocumento null. Since onCreateView fills the views from it, a fragment built this
     * way needs the document assigned before it is displayed.
     */
    public Fragment_Documentos() {

    }

    /**
     * Starts false, so the first tap on the PDF header expands the section.
     */
    boolean isShowPDF;

    /**
     * Inflates the layout, binds every view, wires the listeners, and fills the header from the
     * document already passed in. The list sections load nothing until they are expanded or a
     * reload occurs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Switches the host activity to the dark style before the layout is inflated.
        if (PUB.THEMEDARK) {
            getActivity().setTheme(R.style.DarkTheme);
        }

        // Inflated with attachToRoot false, because the fragment machinery adds the returned view
        // to the container itself.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.activity_documento, container, false);
        context = getContext();

        serie = (TextView) viewGroup.findViewById(R.id.activity_documento_serie);
        documento = (TextView) viewGroup.findViewById(R.id.activity_documento_albaran);
        cuenta = (TextView) viewGroup.findViewById(R.id.activity_documento_cuenta);
        nombre = (TextView) viewGroup.findViewById(R.id.activity_documento_nombre);
        fecha = (TextView) viewGroup.findViewById(R.id.activity_documento_fecha);
        total = (TextView) viewGroup.findViewById(R.id.activity_documento_total);
        dependiente = (TextView) viewGroup.findViewById(R.id.activity_documento_dependiente);
        dir_envio = (TextView) viewGroup.findViewById(R.id.activity_documento_dirEnvio);
        agente = (TextView) viewGroup.findViewById(R.id.activity_documento_agente);
        vehiculo = (TextView) viewGroup.findViewById(R.id.activity_documento_vehiculo);
        fpago = (TextView) viewGroup.findViewById(R.id.activity_documento_formaPago);
        fenvio = (TextView) viewGroup.findViewById(R.id.activity_documento_fEnvio);
        repartidor = (TextView) viewGroup.findViewById(R.id.activity_documento_repartidor);
        direccion = (TextView) viewGroup.findViewById(R.id.activity_documento_direccion);
        poblacion = (TextView) viewGroup.findViewById(R.id.activity_documento_poblacion);
        provincia = (TextView) viewGroup.findViewById(R.id.activity_documento_provincia);
        contacto = (TextView) viewGroup.findViewById(R.id.activity_documento_contacto);
        fechaPago = (TextView) viewGroup.findViewById(R.id.activity_documento_fechaPago);
        numCaja = (TextView) viewGroup.findViewById(R.id.activity_documento_caja);
        tvEntregas = (TextView) viewGroup.findViewById(R.id.activity_documento_entregas);
        entregado = (TextView) viewGroup.findViewById(R.id.activity_documento_entregado);
        tarjeta = (TextView) viewGroup.findViewById(R.id.activity_documento_tarjeta);
        vales = (TextView) viewGroup.findViewById(R.id.activity_documento_vales);
        devolver = (TextView) viewGroup.findViewById(R.id.activity_documento_devolver);
        tvEstado = (TextView) viewGroup.findViewById(R.id.activity_documento_tvEstado);
        estado = (TextView) viewGroup.findViewById(R.id.activity_documento_estado);

        addEstado = (ImageView) viewGroup.findViewById(R.id.activity_documento_addEstado);
        observaciones = (TextView) viewGroup.findViewById(R.id.activity_documento_observaciones);
        addObservaciones = (ImageView) viewGroup.findViewById(R.id.activity_documento_addObservaciones);

        recyclerViewLineas = (RecyclerView) viewGroup.findViewById(R.id.activity_documento_recycler);
        // The scroll listeners below cast this layout manager to LinearLayoutManager, so it must
        // remain one. The same applies to the payments and files lists.
        recyclerViewLineas.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        linearCABLineas = (LinearLayout) viewGroup.findViewById(R.id.activity_documento_linCABLineas);
        linearLineas = (LinearLayout) viewGroup.findViewById(R.id.activity_documento_linLineas);
        arrowLineas = (ImageView) viewGroup.findViewById(R.id.activity_documento_arrowLineas);
        toSearchLineas = (EditText) viewGroup.findViewById(R.id.activity_documento_toSearch);
        noregistrosLineas = (TextView) viewGroup.findViewById(R.id.activity_documento_noRegistrosLineas);

        arrowPDF = (ImageView) viewGroup.findViewById(R.id.activity_documento_arrowPDF);
        linearCABPDF = (LinearLayout) viewGroup.findViewById(R.id.activity_documento_linCABPDF);
        linearPDF = (LinearLayout) viewGroup.findViewById(R.id.activity_documento_linPDF);
        imgPDF = (ImageView) viewGroup.findViewById(R.id.activity_documento_pdf);
        imgFirmar = (ImageView) viewGroup.findViewById(R.id.activity_documento_firmar);
        linearFirmar = (LinearLayout) viewGroup.findViewById(R.id.activity_documento_linearFirmar);

        linearCABEntregas = (LinearLayout) viewGroup.findViewById(R.id.activity_documento_linCABEntregas);
        linearEntregas = (LinearLayout) viewGroup.findViewById(R.id.activity_documento_linEntregas);
        arrowEntregas = (ImageView) viewGroup.findViewById(R.id.activity_documento_arrowEntregas);
        toSearchEntregas = (EditText) viewGroup.findViewById(R.id.activity_documento_toSearchEntregas);
        recyclerViewEntregas = (RecyclerView) viewGroup.findViewById(R.id.activity_documento_recyclerEntregas);
        recyclerViewEntregas.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noregistrosEntregas = (TextView) viewGroup.findViewById(R.id.activity_documento_noRegistrosEntregas);
        addEntregas = (ImageView) viewGroup.findViewById(R.id.activity_documento_addEntregas);
        lupaEntregas = (ImageView) viewGroup.findViewById(R.id.activity_documento_lupaEntregas);

        linearCABArchivos = (LinearLayout) viewGroup.findViewById(R.id.activity_documento_linCABArchivos);
        linArchivos = (LinearLayout) viewGroup.findViewById(R.id.activity_documento_linArchivos);
        arrowArchivos = (ImageView) viewGroup.findViewById(R.id.activity_documento_arrowArchivos);
        toSearchArchivos = (EditText) viewGroup.findViewById(R.id.activity_documento_toSearchArchivos);
        recyclerViewArchivos = (RecyclerView) viewGroup.findViewById(R.id.activity_documento_recyclerArchivos);
        recyclerViewArchivos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noregistrosArchivos = (TextView) viewGroup.findViewById(R.id.activity_documento_noRegistrosArchivos);
        addArchivo = (ImageView) viewGroup.findViewById(R.id.activity_documento_addArchivo);

        cardExtras = (CardView) viewGroup.findViewById(R.id.activity_documento_cardExtras);
        titleExtra1 = (TextView) viewGroup.findViewById(R.id.activity_documento_titleExtra1);
        titleExtra2 = (TextView) viewGroup.findViewById(R.id.activity_documento_titleExtra2);
        extra1 = (TextView) viewGroup.findViewById(R.id.activity_documento_extra1);
        extra2 = (TextView) viewGroup.findViewById(R.id.activity_documento_extra2);

        lupaArchivos = (ImageView) viewGroup.findViewById(R.id.activity_documento_lupaArchivos);
        lupaLineas = (ImageView) viewGroup.findViewById(R.id.activity_documento_lupaLineas);

        // The lines header and its arrow both toggle the section, through the same method.
        linearCABLineas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLineas();
            }
        });

        arrowLineas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLineas();
            }
        });

        // For payments, only the header row toggles the section.
        linearCABEntregas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEntregas();
            }
        });

        linearCABPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPDF();
            }
        });

        arrowPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPDF();
            }
        });

        // Tapping the PDF icon fetches a download URL and opens it.
        imgPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadPDF();
            }
        });

        // Tapping the sign icon shows the stored signature, or starts a new signing if none is
        // stored.
        imgFirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFirmar();
            }
        });
        // The account code and the customer name both open the account screen.
        cuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenCuenta();
            }
        });
        nombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenCuenta();
            }
        });

        // In type-to-search mode (BUSCARPORLUPA false), each edit restarts the lines list at page
        // 0 with the new filter. In magnifier mode, edits do nothing until the magnifier is
        // tapped.
        toSearchLineas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagLineas = 0;
                    scrollLineas = 0;
                    LoadLineas();
                }
            }
        });
        // Same rule for files: every edit reloads from page 0 unless magnifier search is on.
        toSearchArchivos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagArchivos = 0;
                    scrollArchivos = 0;
                    LoadArchivos();
                }
            }
        });
        // Same rule for payments. Every edit reloads from page 0 unless magnifier search is on.
        toSearchEntregas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagEntregas = 0;
                    scrollEntregas = 0;
                    LoadEntregas();
                }
            }
        });


        linearCABArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArchivos();
            }
        });

        addArchivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddArchivo();
            }
        });


        // Infinite scroll for files. It raises pagArchivos and asks LoadArchivos to append the
        // next page.
        recyclerViewArchivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                int position = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();

                // Requests the next page once the second-to-last item or a later one becomes visible, and only
                // when that position lies past the pages already loaded, so repeated scroll events
                // at the same spot do not fetch twice. With a page size of 20: page 0 gives 20
                // items, and reaching position 18 (18 > 0) loads page 1. With 40 items, reaching
                // position 38 (38 > 20) loads page 2.
                if (layoutManager != null && position >= (numItems - 2)
                        && position > PUB.LIMITPAGE * pagArchivos) {
                    // Fewer items than one page means the first query already returned everything,
                    // so nothing more is requested. For example, 12 items with a page size of 20
                    // returns here.
                    if (numItems < PUB.LIMITPAGE) {
                        return;
                    }
                    pagArchivos++;
                    // Remembered so LoadArchivos can scroll back here after it replaces the
                    // adapter. Without it the list would jump to the top on every page load.
                    scrollArchivos = position;
                    LoadArchivos();
                }
            }
        });

        recyclerViewLineas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                int position = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();

                // Same paging rule as the files list: second-to-last item or a later one visible, past the loaded
                // pages, and at least one full page present.
                if (layoutManager != null && position >= (numItems - 2)
                        && position > PUB.LIMITPAGE * pagLineas) {
                    if (numItems < PUB.LIMITPAGE) {
                        return;
                    }
                    pagLineas++;
                    scrollLineas = position;
                    LoadLineas();
                }
            }
        });


        recyclerViewEntregas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                int position = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();

                // Same paging rule as the other two lists, applied to the payments page counter.
                if (layoutManager != null && position >= (numItems - 2)
                        && position > PUB.LIMITPAGE * pagEntregas) {
                    if (numItems < PUB.LIMITPAGE) {
                        return;
                    }
                    pagEntregas++;
                    scrollEntregas = position;
                    LoadEntregas();
                }
            }
        });

        // A magnifier tap runs the files search: it restarts at page 0 with the current text.
        lupaArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagArchivos = 0;
                scrollArchivos = 0;
                LoadArchivos();
            }
        });
        // A magnifier tap runs the lines search: it restarts at page 0 with the current text.
        lupaLineas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagLineas = 0;
                scrollLineas = 0;
                LoadLineas();
            }
        });

        // A magnifier tap runs the payments search: it restarts at page 0 with the current text.
        lupaEntregas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagEntregas = 0;
                scrollEntregas = 0;
                LoadEntregas();
            }
        });

        // Lets the user pick a state for the document from a spinner dialog. The choice is saved
        // through GET.SetEstadoDocumento.
        addEstado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The available states are fetched every time the dialog opens. Only their ESTADO
                // strings are shown in the spinner.
                ArrayList<CEstadosDocumentos> listaEstados = GET.GetEstadosDocumentos();

                AlertDialog.Builder builder;
                if (PUB.THEMEDARK) {
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogAPP));
                } else {
                    builder = new AlertDialog.Builder(context);
                }
                List<String> listEstados = new ArrayList<>();
                for (CEstadosDocumentos estados : listaEstados) {
                    listEstados.add(estados.ESTADO);
                }
                ArrayAdapterString adapterString = new ArrayAdapterString(context, listEstados);
                Spinner spEstados = new Spinner(context);
                spEstados.setAdapter(adapterString);
                // A one-element array so the anonymous listener can write to it. It holds "" until
                // the spinner reports a selection.
                final String[] estadoDocumento = {""};

                spEstados.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The index i refers to listEstados, the same list that backs the adapter,
                        // so positions match.
                        estadoDocumento[0] = listEstados.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {}
                });

                builder.setView(spEstados)
                        .setCancelable(false)
                        .setTitle("Elige un estado")
                        .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Sends the chosen state together with the current observations,
                                // so the observations are kept unchanged. The whole document is
                                // then fetched again.
                                GET.SetEstadoDocumento(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN,
                                        estadoDocumento[0], cDocumento.OBSERV);
                                CargarDocumento(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN);
                            }
                        })
                        .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Lets the user write observations in a seven-line text dialog.
        addObservaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder;
                EditText editText = new EditText(context);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setLines(7);
                if (PUB.THEMEDARK) {
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogAPP));
                    // White text so typed input stays readable in the dark dialog style.
                    editText.setTextColor(getResources().getColor(R.color.blanco));
                } else {
                    builder = new AlertDialog.Builder(context);
                }
                builder.setView(editText)
                        .setCancelable(false)
                        .setTitle("Observaciones")
                        .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Sends the current state (CONC_CIERRE) together with the new
                                // text, so only the observations change. This is the same setter
                                // the state dialog uses.
                                GET.SetEstadoDocumento(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN,
                                        cDocumento.CONC_CIERRE, editText.getText().toString());
                                CargarDocumento(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN);
                            }
                        })
                        .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Opens the dialog that records a new payment.
        addEntregas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialogEntregas();
            }
        });
        // Fills the views from the document already in memory, without a server call.
        CargarDocumento();

        // Magnifier icons are shown only for files and lines. The payments magnifier visibility is
        // left to the layout.
        if(PUB.BUSCARPORLUPA) {
            lupaArchivos.setVisibility(View.VISIBLE);
            lupaLineas.setVisibility(View.VISIBLE);
        }
        if(PUB.THEMEDARK) {
            addArchivo.setImageResource(R.mipmap.add_w);
            addEstado.setImageResource(R.mipmap.add_w);
            addObservaciones.setImageResource(R.mipmap.add_w);
            addEntregas.setImageResource(R.mipmap.add_w);
        }
        // Users whose ADMINISTRADOR is "C" never get the add-file or add-payment buttons. Every
        // other user does.
        if(!PUB.USER.ADMINISTRADOR.equals("C")) {
            addArchivo.setVisibility(View.VISIBLE);
            addEntregas.setVisibility(View.VISIBLE);
        }
        return viewGroup;
    }

    /**
     * Fills every view from cDocumento as it is. Unlike the overload taking serie and albaran, it
     * neither fetches data nor reloads the lists.
     */
    void CargarDocumento() {
        serie.setText(cDocumento.NUM_SERIE);
        documento.setText(cDocumento.NUM_ALBARAN);
        cuenta.setText(cDocumento.COD_CTA);
        nombre.setText(cDocumento.NOMB_CLI);
        fecha.setText(PUB.DateEnglishToSpanish(cDocumento.FECHA));
        // The total turns red when the document has no invoice number. Nothing here sets it back
        // to another color.
        total.setText(cDocumento.IMP_TOTAL + " €");
        if (cDocumento.NUM_FACTURA.equals("")) {
            total.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
        }
        dependiente.setText(cDocumento.DESC_DEPENDIENTE);
        dir_envio.setText(cDocumento.DIR_ENVIO);
        agente.setText(cDocumento.DESC_AGENTE);
        vehiculo.setText(cDocumento.DESC_VEHICULO);
        fpago.setText(cDocumento.DESC_FPAGO);
        fenvio.setText(cDocumento.DESC_FENVIO);
        repartidor.setText(cDocumento.DESC_REPARTIDOR);
        estado.setText(cDocumento.CONC_CIERRE);
        observaciones.setText(cDocumento.OBSERV);
        direccion.setText(cDocumento.DIR_1);
        poblacion.setText(cDocumento.POBLACION_1);
        provincia.setText(cDocumento.PROVINCIA_1);
        contacto.setText(cDocumento.CONTACTO);

        // Not invoiced. The state and the observations are each editable only while empty and only
        // for users other than "C". For example, CONC_CIERRE "" with user "S" shows the add icon
        // and hides the text, while a non-empty state shows the text read-only.
        if (cDocumento.NUM_FACTURA.equals("")) {
            if (cDocumento.CONC_CIERRE.equals("") && !PUB.USER.ADMINISTRADOR.equals("C")) {
                addEstado.setVisibility(View.VISIBLE);
                estado.setVisibility(View.GONE);
            } else {
                addEstado.setVisibility(View.GONE);
                estado.setVisibility(View.VISIBLE);
            }
            if (cDocumento.OBSERV.equals("") && !PUB.USER.ADMINISTRADOR.equals("C")) {
                addObservaciones.setVisibility(View.VISIBLE);
                observaciones.setVisibility(View.GONE);
            } else {
                addObservaciones.setVisibility(View.GONE);
                observaciones.setVisibility(View.VISIBLE);
            }

        } else {
            // Invoiced. The label reads "Facturado", the state line shows TIPO-SERIE-NUMERO of the
            // invoice, tapping it opens that invoice, and the signing row is hidden.
            tvEstado.setText("Facturado");
            estado.setText("Nº FACTURA: " + cDocumento.TIPO_FACTURA + "-" +
                    cDocumento.SERIE_FACTURA + "-" + cDocumento.NUM_FACTURA);
            estado.setTextColor(getResources().getColor(R.color.azulTop));
            estado.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), Activity_Factura.class);
                    intent.putExtra("SERIE", cDocumento.SERIE_FACTURA);
                    intent.putExtra("FACTURA", cDocumento.NUM_FACTURA);
                    intent.putExtra("TIPO_FACTURA", cDocumento.TIPO_FACTURA);
                    context.startActivity(intent);
                }
            });
            linearFirmar.setVisibility(View.GONE);
        }

        fechaPago.setText(PUB.DateEnglishToSpanish(cDocumento.FECHA_PAGO));
        numCaja.setText(cDocumento.CAJA);
        tvEntregas.setText(cDocumento.IMP_ENTREGAS + " €");
        entregado.setText(cDocumento.IMP_ENTREGADO + " €");
        tarjeta.setText(cDocumento.IMP_TARJETA + " €");
        vales.setText(cDocumento.IMP_VALES + " €");
        devolver.setText(cDocumento.IMP_DEVOLVER + " €");

        // Records a "consulted" log entry naming the document and its account each time the header
        // is filled.
        PUB.setLOG(PUB.LOG_CONSULTADO, "DOCUMENTO: " + cDocumento.NUM_SERIE + "/"
                + cDocumento.NUM_ALBARAN + " - " + cDocumento.COD_CTA + " - " + cDocumento.NOMB_CLI);

        String tituloExtra1 = cDocumento.TITLEEXTRA1;
        String tituloExtra2 = cDocumento.TITLEEXTRA2;
        String txtExtra1 = cDocumento.EXTRA1;
        String txtExtra2 = cDocumento.EXTRA2;
        String permisoExtra = cDocumento.PERMISO;

        // The extras card is considered only when at least one extra title is non-empty and a
        // PERMISO value is present.
        if (((tituloExtra1 != null && !tituloExtra1.isEmpty()) ||
                (tituloExtra2 != null && !tituloExtra2.isEmpty()) ) &&
                permisoExtra != null && !permisoExtra.isEmpty()) {

            // With PERMISO "T", everyone sees the card. With "SN", only users "S" or "N" see it.
            // Any other value must equal the user's ADMINISTRADOR code: PERMISO "C" shows the card
            // to user "C" and hides it from user "S".
            if (permisoExtra.equals("T")) {
                cardExtras.setVisibility(View.VISIBLE);
            } else if (permisoExtra.equals("SN")) {
                if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {
                    cardExtras.setVisibility(View.VISIBLE);
                }
            } else {
                cardExtras.setVisibility((PUB.USER.ADMINISTRADOR.equals(permisoExtra)) ? View.VISIBLE : View.GONE);
            }

            // Each title and value pair is shown only when its title is non-empty. The value is
            // set even when it is empty.
            if (tituloExtra1 != null && !tituloExtra1.isEmpty()) {
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(tituloExtra1);
                extra1.setText(txtExtra1);
            }
            if (tituloExtra2 != null && !tituloExtra2.isEmpty()) {
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(tituloExtra2);
                extra2.setText(txtExtra2);
            }
        }

    }

    /**
     * Fetches the document again by series and number, with every other filter empty and page 0,
     * and keeps the first result. A query that returns no rows has no element 0, so it must match
     * at least one document. It then refills the header exactly like the no-argument overload.
     */
    void CargarDocumento(final String numSerie, final String numAlbaran) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the field, so later loaders and dialogs use the refreshed values.
                cDocumento = GET.GetDocumentos(numSerie, numAlbaran, "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "","", 0).get(0);

                serie.setText(cDocumento.NUM_SERIE);
                documento.setText(cDocumento.NUM_ALBARAN);
                cuenta.setText(cDocumento.COD_CTA);
                nombre.setText(cDocumento.NOMB_CLI);
                fecha.setText(PUB.DateEnglishToSpanish(cDocumento.FECHA));
                total.setText(cDocumento.IMP_TOTAL + " €");
                if (cDocumento.NUM_FACTURA.equals("")) {
                    total.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
                }
                dependiente.setText(cDocumento.DESC_DEPENDIENTE);
                dir_envio.setText(cDocumento.DIR_ENVIO);
                agente.setText(cDocumento.DESC_AGENTE);
                vehiculo.setText(cDocumento.DESC_VEHICULO);
                fpago.setText(cDocumento.DESC_FPAGO);
                fenvio.setText(cDocumento.DESC_FENVIO);
                repartidor.setText(cDocumento.DESC_REPARTIDOR);
                estado.setText(cDocumento.CONC_CIERRE);
                observaciones.setText(cDocumento.OBSERV);
                direccion.setText(cDocumento.DIR_1);
                poblacion.setText(cDocumento.POBLACION_1);
                provincia.setText(cDocumento.PROVINCIA_1);
                contacto.setText(cDocumento.CONTACTO);

                if (cDocumento.NUM_FACTURA.equals("")) {
                    if (cDocumento.CONC_CIERRE.equals("") && !PUB.USER.ADMINISTRADOR.equals("C")) {
                        addEstado.setVisibility(View.VISIBLE);
                        estado.setVisibility(View.GONE);
                    } else {
                        addEstado.setVisibility(View.GONE);
                        estado.setVisibility(View.VISIBLE);
                    }
                    if (cDocumento.OBSERV.equals("") && !PUB.USER.ADMINISTRADOR.equals("C")) {
                        addObservaciones.setVisibility(View.VISIBLE);
                        observaciones.setVisibility(View.GONE);
                    } else {
                        addObservaciones.setVisibility(View.GONE);
                        observaciones.setVisibility(View.VISIBLE);
                    }

                } else {
                    tvEstado.setText("Facturado");
                    estado.setText("Nº FACTURA: " + cDocumento.TIPO_FACTURA + "-" +
                            cDocumento.SERIE_FACTURA + "-" + cDocumento.NUM_FACTURA);
                    estado.setTextColor(getResources().getColor(R.color.azulTop));
                    estado.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(view.getContext(), Activity_Factura.class);
                            // This copy adds FLAG_ACTIVITY_NEW_TASK to the invoice intent. The
                            // no-argument overload's intent does not.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("SERIE", cDocumento.SERIE_FACTURA);
                            intent.putExtra("FACTURA", cDocumento.NUM_FACTURA);
                            intent.putExtra("TIPO_FACTURA", cDocumento.TIPO_FACTURA);
                            context.startActivity(intent);
                        }
                    });
                    linearFirmar.setVisibility(View.GONE);
                }

                fechaPago.setText(PUB.DateEnglishToSpanish(cDocumento.FECHA_PAGO));
                numCaja.setText(cDocumento.CAJA);
                tvEntregas.setText(cDocumento.IMP_ENTREGAS + " €");
                entregado.setText(cDocumento.IMP_ENTREGADO + " €");
                tarjeta.setText(cDocumento.IMP_TARJETA + " €");
                vales.setText(cDocumento.IMP_VALES + " €");
                devolver.setText(cDocumento.IMP_DEVOLVER + " €");

                PUB.setLOG(PUB.LOG_CONSULTADO, "DOCUMENTO: " + cDocumento.NUM_SERIE + "/"
                        + cDocumento.NUM_ALBARAN + " - " + cDocumento.COD_CTA + " - " + cDocumento.NOMB_CLI);

                String tituloExtra1 = cDocumento.TITLEEXTRA1;
                String tituloExtra2 = cDocumento.TITLEEXTRA2;
                String txtExtra1 = cDocumento.EXTRA1;
                String txtExtra2 = cDocumento.EXTRA2;
                String permisoExtra = cDocumento.PERMISO;

                if (((tituloExtra1 != null && !tituloExtra1.isEmpty()) ||
                        (tituloExtra2 != null && !tituloExtra2.isEmpty()) ) &&
                        permisoExtra != null && !permisoExtra.isEmpty()) {
                    if (permisoExtra.equals("T")) {
                        cardExtras.setVisibility(View.VISIBLE);
                    } else if (permisoExtra.equals("SN")) {
                        if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {
                            cardExtras.setVisibility(View.VISIBLE);
                        }
                    } else {
                        cardExtras.setVisibility((PUB.USER.ADMINISTRADOR.equals(permisoExtra)) ? View.VISIBLE : View.GONE);
                    }

                    if (tituloExtra1 != null && !tituloExtra1.isEmpty()) {
                        titleExtra1.setVisibility(View.VISIBLE);
                        extra1.setVisibility(View.VISIBLE);
                        titleExtra1.setText(tituloExtra1);
                        extra1.setText(txtExtra1);
                    }
                    if (tituloExtra2 != null && !tituloExtra2.isEmpty()) {
                        titleExtra2.setVisibility(View.VISIBLE);
                        extra2.setVisibility(View.VISIBLE);
                        titleExtra2.setText(tituloExtra2);
                        extra2.setText(txtExtra2);
                    }
                }

                // Unlike the argument-less CargarDocumento, this reload also refreshes lines,
                // files, signature and payments, each starting again from page 0.
                pagLineas = 0;
                scrollLineas = 0;
                pagArchivos = 0;
                scrollArchivos = 0;
                pagEntregas = 0;
                scrollEntregas = 0;
                LoadLineas();
                LoadArchivos();
                LoadFirma();
                LoadEntregas();
            }
        });

    }

    /**
     * Toggles the lines section. It reloads on every expand so the content follows the current
     * search text from the first page. The flag flips after the views change.
     */
    void ShowLineas() {
        if (isShowLineas) {
            linearLineas.setVisibility(View.GONE);
            arrowLineas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagLineas = 0;
            scrollLineas = 0;
            LoadLineas();
            linearLineas.setVisibility(View.VISIBLE);
            arrowLineas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowLineas = !isShowLineas;
    }

    /**
     * Toggles the payments section. Each expand reloads from page 0 so the list follows the
     * current search text.
     */
    void ShowEntregas() {
        if (isShowEntregas) {
            linearEntregas.setVisibility(View.GONE);
            arrowEntregas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagEntregas = 0;
            scrollEntregas = 0;
            LoadEntregas();
            linearEntregas.setVisibility(View.VISIBLE);
            arrowEntregas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowEntregas = !isShowEntregas;
    }

    /**
     * Toggles the PDF and signature section. Each expand fetches the signature again so ShowFirmar
     * sees the latest one.
     */
    void ShowPDF() {
        if (isShowPDF) {
            linearPDF.setVisibility(View.GONE);
            arrowPDF.setImageResource(R.drawable.ic_arrow_down);
        } else {
            LoadFirma();
            linearPDF.setVisibility(View.VISIBLE);
            arrowPDF.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowPDF = !isShowPDF;
    }

    /**
     * Toggles the files section. Each expand restarts the list at page 0.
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
     * Opens the account screen for this document's account type and code.
     */
    void OpenCuenta() {
        Intent intent = new Intent(context, Activity_Cuenta.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TIPO", cDocumento.TIPO_CTA);
        intent.putExtra("COD_CLI", cDocumento.COD_CTA);
        context.startActivity(intent);
    }

    /**
     * Loads one page of payments and merges it into entregas. Page 0 replaces the list (or clears
     * it when empty), and later pages are appended. With 20 rows on page 0 and 5 on page 1, the
     * list ends with 25 rows.
     */
    void LoadEntregas() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Payments are keyed as NUM_SERIE-NUM_ALBARAN with a hyphen, the same key
                // ShowDialogEntregas uses when it saves a payment.
                ArrayList<CGastosIngresos> entregasAux = GET.GetGastosIngresos("", "", cDocumento.NUM_SERIE +
                        "-" + cDocumento.NUM_ALBARAN, toSearchEntregas.getText().toString(), pagEntregas);

                // An empty first page empties the list so the "no records" label appears. An empty
                // later page just appends nothing.
                if (entregasAux.size() == 0 && pagEntregas == 0) {
                    entregas.clear();
                } else if (pagEntregas == 0) {
                    entregas = entregasAux;
                } else {
                    entregas.addAll(entregasAux);
                }

                // A new adapter is built on every load, which resets the scroll. The position
                // saved by the scroll listener is reapplied at the end of this method.
                recyclerEntregas = new RecyclerGastoIngreso(context, entregas, true);
                recyclerViewEntregas.setAdapter(recyclerEntregas);
                if (entregas.size() == 0) {
                    noregistrosEntregas.setVisibility(View.VISIBLE);
                    recyclerViewEntregas.setVisibility(View.GONE);
                } else {
                    noregistrosEntregas.setVisibility(View.GONE);
                    recyclerViewEntregas.setVisibility(View.VISIBLE);
                }

                // With more than 3 rows the container gets the fixed PUB.SIZE_500 height, so the
                // list scrolls inside it. With 3 or fewer it wraps its content.
                ViewGroup.LayoutParams params = linearEntregas.getLayoutParams();
                if (entregas.size() > 3)
                    params.height = PUB.SIZE_500;
                else
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linearEntregas.setLayoutParams(params);
                recyclerViewEntregas.scrollToPosition(scrollEntregas);
            }
        });
    }

    /**
     * Loads one page of lines, filtered by series, number, account and search text, using the same
     * merge rule as the other lists.
     */
    void LoadLineas() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CLineas> lineasAux = GET.GetLineas(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN,
                        "", cDocumento.COD_CTA, "", "", "", "", toSearchLineas.getText().toString(), pagLineas);

                if (lineasAux.size() == 0 && pagLineas == 0) {
                    lineas.clear();
                } else if (pagLineas == 0) {
                    lineas = lineasAux;
                } else {
                    lineas.addAll(lineasAux);
                }
                // This is a static flag on the adapter class. Being static, it stays set for every
                // RecyclerLineas created afterwards, not just this one.
                RecyclerLineas.ISINDOCUMENTO = true;
                recyclerLineas = new RecyclerLineas(context, lineas, true);
                recyclerViewLineas.setAdapter(recyclerLineas);
                if (lineas.size() == 0) {
                    noregistrosLineas.setVisibility(View.VISIBLE);
                    recyclerViewLineas.setVisibility(View.GONE);
                } else {
                    noregistrosLineas.setVisibility(View.GONE);
                    recyclerViewLineas.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linearLineas.getLayoutParams();
                if (lineas.size() > 3)
                    params.height = PUB.SIZE_500;
                else
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linearLineas.setLayoutParams(params);
                recyclerViewLineas.scrollToPosition(scrollLineas);
            }
        });
    }

    /**
     * Loads one page of files stored under type "ALBAR" with the key NUM_SERIE|NUM_ALBARAN, using
     * the same merge rule as the other lists.
     */
    void LoadArchivos() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArchivos> archivosAux = GET.GetArchivos("ALBAR",
                        cDocumento.NUM_SERIE + "|" + cDocumento.NUM_ALBARAN, "", toSearchArchivos.getText().toString(), pagArchivos);
                if (archivosAux.size() == 0 && pagArchivos == 0) {
                    archivos.clear();
                } else if (pagArchivos == 0) {
                    archivos = archivosAux;
                } else {
                    archivos.addAll(archivosAux);
                }
                recyclerArchivos = new RecyclerArchivos(context, archivos, true);
                recyclerViewArchivos.setAdapter(recyclerArchivos);
                if (archivos.size() == 0) {
                    noregistrosArchivos.setVisibility(View.VISIBLE);
                    recyclerViewArchivos.setVisibility(View.GONE);
                } else {
                    noregistrosArchivos.setVisibility(View.GONE);
                    recyclerViewArchivos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linArchivos.getLayoutParams();
                // Files use the smaller PUB.SIZE_400 cap once there are more than 3 of them.
                if (archivos.size() > 3)
                    params.height = PUB.SIZE_400;
                else
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linArchivos.setLayoutParams(params);
                recyclerViewArchivos.scrollToPosition(scrollArchivos);
            }
        });
    }

    /**
     * Queries the signatures under the key NUM_SERIE|NUM_ALBARAN and keeps the first one. It runs
     * directly on the calling thread, without runOnUiThread.
     */
    void LoadFirma() {
        ArrayList<CFirma> cFirmas = GET.GetFirma(cDocumento.NUM_SERIE + "|" + cDocumento.NUM_ALBARAN);
        if (cFirmas.size() > 0) {
            firma = cFirmas.get(0);
        }
    }

    /**
     * Asks GET.GetPDF for the document's URL and opens it in a viewer. An empty result shows a
     * snackbar whose Retry action calls this method again.
     */
    void DownloadPDF() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The second argument is the first four characters of FECHA, so FECHA must be at
                // least four characters long.
                String url = GET.GetPDF("D", cDocumento.FECHA.substring(0, 4), cDocumento.TIPO_CTA,
                        cDocumento.COD_CTA, cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN,
                        cDocumento.NIF_CLI, "");
                if (!url.isEmpty()) {
                    Uri webpage = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                } else {
                    Snackbar.make(imgPDF, "Fallo al descargar", Snackbar.LENGTH_SHORT)
                            .setAction("Reintentar", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DownloadPDF();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * With image bytes present, it decodes the signature down to PUB.SIZE_IMAGE_600 bounds and
     * passes the bitmap to Activity_Img through a static field. Without them, it marks the signing
     * type as DOCUMENTO and starts Activity_Firma for a result.
     */
    void ShowFirmar() {
        if (firma.IMAGEN != null) {
            Intent intent = new Intent(context, Activity_Img.class);
            Activity_Img.bitmap = PUB.decodeSampledBitmapFromBuffer(firma.IMAGEN,
                    0, firma.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
            startActivity(intent);
        } else {
            PUB.TYPESIGN = PUB.ETypeSign.DOCUMENTO;
            Intent intent = new Intent(context, Activity_Firma.class);
            // CLAVE_DOC uses the same NUM_SERIE|NUM_ALBARAN key that LoadFirma queries, so the new
            // signature can be found afterwards.
            intent.putExtra("CLAVE_DOC", cDocumento.NUM_SERIE + "|" + cDocumento.NUM_ALBARAN);
            intent.putExtra("INFO_DOC", cDocumento.COD_CTA + " - " + cDocumento.NOMB_CLI +
                    " " + cDocumento.NIF_CLI + " " + cDocumento.IMP_TOTAL + " €");
            startActivityForResult(intent, DOC_FIRMADO);
        }

    }

    /**
     * Reloads the signature after any return from the signing screen, whatever the result code is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DOC_FIRMADO) {
            LoadFirma();
        }
    }

    /**
     * Opens the screen that adds a file to this document, passing its series and number. The files
     * list is not reloaded when that screen returns.
     */
    void AddArchivo() {
        Intent intent = new Intent(context, Activity_DatoInteres.class);
        intent.putExtra("NUM_SERIE", cDocumento.NUM_SERIE);
        intent.putExtra("NUM_ALBARAN", cDocumento.NUM_ALBARAN);
        startActivity(intent);
    }

    /**
     * Builds a dialog that records a payment from a concept and an amount.
     */
    void ShowDialogEntregas() {
        AlertDialog.Builder builder;
        if (PUB.THEMEDARK) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogAPP));
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // Inflated with a null parent because the dialog supplies its own container.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_entrega, null);
        final EditText concepto = dialogView.findViewById(R.id.dialog_entrega_concepto);
        final EditText importe = dialogView.findViewById(R.id.dialog_entrega_importe);

        builder.setView(dialogView)
                .setTitle(R.string.entregas)
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The concept and amount are sent as typed, as raw strings. The whole
                        // document is then reloaded so the totals and the payments list show the
                        // new entry.
                        GET.SetEntregas(cDocumento.NUM_SERIE + "-" + cDocumento.NUM_ALBARAN,
                                concepto.getText().toString(), importe.getText().toString());
                        Snackbar.make(recyclerViewEntregas, "Entrega realizada", Snackbar.LENGTH_SHORT).show();
                        CargarDocumento(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN);
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }
}
