/*
 * Shows one delivery document, identified by series and number, and lets the user act on it from
 * one screen. onCreate binds the views and wires the listeners, then CargarDocumento fills the
 * header from GET.GetDocumentos and stores the result in cDocumento, which every later action
 * reads. The lines, deliveries (entregas) and files (archivos) sections each keep their own list,
 * page counter and scroll position, and fetch a page through LoadLineas, LoadEntregas or
 * LoadArchivos when opened, searched or scrolled to the end. Setting the state or observations,
 * adding a delivery and signing all write through GET and then reload the header, and a signature
 * result comes back through onActivityResult.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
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

public class Activity_Documento extends Activity {

    /**
     * Set to the application context in onCreate and used for adapters, dialog widgets and
     * starting the account and invoice screens.
     */
    Context context;
    TextView serie, documento, fecha, total, dependiente, cuenta, nombre;
    TextView tvEntregas, entregado, tarjeta, vales, devolver, tvEstado, estado, observaciones, dir_envio, agente, vehiculo, fpago, repartidor, direccion, poblacion, provincia, contacto, fechaPago, numCaja, fenvio;
    TextView titleExtra1, titleExtra2, extra1, extra2;
    ImageView addEstado, arrowLineas, addObservaciones, arrowPDF, imgPDF, imgFirmar, arrowEntregas, addEntregas, arrowArchivos, lupaArchivos, lupaEntregas, addArchivo,lupaLineas;
    LinearLayout linearCABLineas, linearLineas, linearPDF, linearCABPDF, linearFirmar, linearEntregas, linearCABEntregas, linearCABArchivos, linArchivos;
    /**
     * The document shown on screen, set by each CargarDocumento call; the handlers, loaders and
     * dialogs all read its series, number and account from here, so none of them should run before
     * the first load.
     */
    CDocs cDocumento;
    CardView cardExtras;
    /**
     * Account type and code copied from the loaded document; OpenCuenta passes them on and
     * LoadLineas filters by the code.
     */
    String _tipoCTA = "", _cta = "";

    /**
     * Deliveries section state. The list is replaced on page 0 and extended on later pages, and
     * the page and scroll fields below are reset to 0 whenever the search starts over.
     */
    ArrayList<CGastosIngresos> entregas = new ArrayList<>();
    RecyclerView recyclerViewEntregas;
    RecyclerGastoIngreso recyclerEntregas;
    TextView noregistrosEntregas;
    EditText toSearchEntregas;
    boolean isShowEntregas = false;
    /**
     * Page index passed to the fetch, and the row to scroll back to after the adapter is rebuilt.
     */
    int pagEntregas = 0, scrollEntregas = 0;

    ArrayList<CLineas> lineas = new ArrayList<>();
    RecyclerView recyclerViewLineas;
    RecyclerLineas recyclerLineas;
    TextView noregistrosLineas;
    EditText toSearchLineas;
    boolean isShowLineas = false;
    int pagLineas = 0,scrollLineas = 0;

    ArrayList<CArchivos> archivos = new ArrayList<>();
    RecyclerView recyclerViewArchivos;
    RecyclerArchivos recyclerArchivos;
    TextView noregistrosArchivos;
    EditText toSearchArchivos;
    boolean isShowArchivos = false;
    int pagArchivos = 0,scrollArchivos = 0;

    /**
     * True while the PDF and signature section is expanded; onBackPressed checks it with the other
     * three flags.
     */
    boolean isShowPDF;
    /**
     * Last signature fetched by LoadFirma; ShowFirmar decides between viewing and signing by
     * whether its IMAGEN is null.
     */
    CFirma firma = new CFirma();

    /**
     * Static, so another screen can set it without a reference to this activity; onResume consumes
     * it.
     */
    public static boolean loadAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so the inflated views
        // pick it up.
        if(PUB.THEMEDARK)
            setTheme(R.style.DarkTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documento);
        // Application context, not the activity, so anything started with it needs
        // FLAG_ACTIVITY_NEW_TASK, as OpenCuenta and the invoice link set.
        context = getApplicationContext();
        serie = findViewById(R.id.activity_documento_serie);
        documento = findViewById(R.id.activity_documento_albaran);
        cuenta = findViewById(R.id.activity_documento_cuenta);
        nombre = findViewById(R.id.activity_documento_nombre);
        fecha = findViewById(R.id.activity_documento_fecha);
        total = findViewById(R.id.activity_documento_total);
        dependiente = findViewById(R.id.activity_documento_dependiente);
        dir_envio = findViewById(R.id.activity_documento_dirEnvio);
        agente = findViewById(R.id.activity_documento_agente);
        vehiculo = findViewById(R.id.activity_documento_vehiculo);
        fpago = findViewById(R.id.activity_documento_formaPago);
        fenvio = findViewById(R.id.activity_documento_fEnvio);
        repartidor = findViewById(R.id.activity_documento_repartidor);
        direccion = findViewById(R.id.activity_documento_direccion);
        poblacion = findViewById(R.id.activity_documento_poblacion);
        provincia = findViewById(R.id.activity_documento_provincia);
        contacto = findViewById(R.id.activity_documento_contacto);
        fechaPago = findViewById(R.id.activity_documento_fechaPago);
        numCaja = findViewById(R.id.activity_documento_caja);
        tvEntregas = findViewById(R.id.activity_documento_entregas);
        entregado = findViewById(R.id.activity_documento_entregado);
        tarjeta = findViewById(R.id.activity_documento_tarjeta);
        vales = findViewById(R.id.activity_documento_vales);
        devolver = findViewById(R.id.activity_documento_devolver);
        tvEstado = findViewById(R.id.activity_documento_tvEstado);
        estado = findViewById(R.id.activity_documento_estado);
        addEstado = findViewById(R.id.activity_documento_addEstado);
        observaciones = findViewById(R.id.activity_documento_observaciones);
        addObservaciones = findViewById(R.id.activity_documento_addObservaciones);
        recyclerViewLineas = findViewById(R.id.activity_documento_recycler);
        // Each list gets a LinearLayoutManager because its scroll listener casts the layout
        // manager to that type to find the last visible row.
        recyclerViewLineas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        linearCABLineas = findViewById(R.id.activity_documento_linCABLineas);
        linearLineas = findViewById(R.id.activity_documento_linLineas);
        arrowLineas = findViewById(R.id.activity_documento_arrowLineas);
        toSearchLineas = findViewById(R.id.activity_documento_toSearch);
        noregistrosLineas = findViewById(R.id.activity_documento_noRegistrosLineas);
        arrowPDF = findViewById(R.id.activity_documento_arrowPDF);
        linearCABPDF = findViewById(R.id.activity_documento_linCABPDF);
        linearPDF = findViewById(R.id.activity_documento_linPDF);
        imgPDF = findViewById(R.id.activity_documento_pdf);
        imgFirmar = findViewById(R.id.activity_documento_firmar);
        linearFirmar = findViewById(R.id.activity_documento_linearFirmar);
        linearCABEntregas = findViewById(R.id.activity_documento_linCABEntregas);
        linearEntregas = findViewById(R.id.activity_documento_linEntregas);
        arrowEntregas = findViewById(R.id.activity_documento_arrowEntregas);
        toSearchEntregas = findViewById(R.id.activity_documento_toSearchEntregas);
        recyclerViewEntregas = findViewById(R.id.activity_documento_recyclerEntregas);
        recyclerViewEntregas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosEntregas = findViewById(R.id.activity_documento_noRegistrosEntregas);
        addEntregas = findViewById(R.id.activity_documento_addEntregas);
        lupaEntregas = findViewById(R.id.activity_documento_lupaEntregas);
        linearCABArchivos = findViewById(R.id.activity_documento_linCABArchivos);
        linArchivos = findViewById(R.id.activity_documento_linArchivos);
        arrowArchivos = findViewById(R.id.activity_documento_arrowArchivos);
        toSearchArchivos = findViewById(R.id.activity_documento_toSearchArchivos);
        recyclerViewArchivos = findViewById(R.id.activity_documento_recyclerArchivos);
        recyclerViewArchivos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosArchivos = findViewById(R.id.activity_documento_noRegistrosArchivos);
        addArchivo = findViewById(R.id.activity_documento_addArchivo);
        cardExtras = findViewById(R.id.activity_documento_cardExtras);
        titleExtra1 = findViewById(R.id.activity_documento_titleExtra1);
        titleExtra2 = findViewById(R.id.activity_documento_titleExtra2);
        extra1 = findViewById(R.id.activity_documento_extra1);
        extra2 = findViewById(R.id.activity_documento_extra2);
        lupaArchivos = findViewById(R.id.activity_documento_lupaArchivos);
        lupaLineas = findViewById(R.id.activity_documento_lupaLineas);
        // The header row and the arrow both toggle the same section, so a tap on either keeps the
        // arrow icon and the flag in step.
        linearCABLineas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShowLineas();
            }
        });
        arrowLineas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowLineas();
            }
        });
        linearCABEntregas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShowEntregas();
            }
        });
        linearCABPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShowPDF();
            }
        });
        arrowPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPDF();
            }
        });
        imgPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadPDF();
            }
        });
        imgFirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFirmar();
            }
        });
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
        // With search by magnifier off, every edit restarts the lines list from page 0; with it
        // on, edits are ignored and only the magnifier reloads.
        toSearchLineas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Resetting the page before loading makes the fetch replace the list instead of
                // appending to the previous search's results.
                if(!PUB.BUSCARPORLUPA){
                    pagLineas = 0;
                    scrollLineas = 0;
                    LoadLineas();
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
                if(!PUB.BUSCARPORLUPA){
                    pagArchivos = 0;
                    scrollArchivos = 0;
                    LoadArchivos();
                }
            }
        });
        toSearchEntregas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!PUB.BUSCARPORLUPA){
                    pagEntregas = 0;
                    scrollEntregas = 0;
                    LoadEntregas();
                }
            }
        });
        linearCABArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArchivos();
            }
        });
        addArchivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddArchivo();
            }
        });

        recyclerViewArchivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
                //Get last item position
                int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                // Paging rule: load the next page only when the second-to-last row or a later one becomes visible
                // and it lies beyond the pages already requested. For example, if PUB.LIMITPAGE
                // were 20, the first page holds positions 0 to 19, so position 18 triggers page 1.
                // If page 1 came back empty, the count stays at 20 and 18 is not greater than 20,
                // so no further request is made. A new request fires only after the list has
                // grown, at position 38 of 40.
                if (linearLayoutManager!=null && lastVisible >= itemCount-2 && lastVisible > PUB.LIMITPAGE*pagArchivos) {

                    // A first page shorter than PUB.LIMITPAGE means the server had no more rows,
                    // so no further page is requested.
                    if (itemCount < PUB.LIMITPAGE) {
                        return;
                    } else {
                        pagArchivos++;
                        scrollArchivos = lastVisible;
                        LoadArchivos();
                    }
                }
            }
        });

        recyclerViewLineas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();

                int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                // Same paging rule as the files list: the second-to-last row or a later one must be visible and
                // lie past pagLineas full pages.
                if (linearLayoutManager!=null && lastVisible >= itemCount-2 && lastVisible > PUB.LIMITPAGE*pagLineas) {

                    if (itemCount < PUB.LIMITPAGE) {
                        return;
                    } else {
                        pagLineas++;
                        scrollLineas = lastVisible;
                        LoadLineas();
                    }
                }
            }
        });

        // Deliveries use the same paging rule as the other two lists, with pagEntregas as the
        // count of pages already requested.
        recyclerViewEntregas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();

                int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                if (linearLayoutManager!=null && lastVisible >= itemCount-2 && lastVisible > PUB.LIMITPAGE*pagEntregas) {

                    if (itemCount < PUB.LIMITPAGE) {
                        return;
                    } else {
                        pagEntregas++;
                        scrollEntregas = lastVisible;
                        LoadEntregas();
                    }
                }
            }
        });

        // Magnifier buttons run a fresh search from page 0 with the current text; onCreate makes
        // only the files and lines magnifiers visible.
        lupaArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagArchivos = 0;
                scrollArchivos = 0;
                LoadArchivos();
            }
        });

        lupaLineas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagLineas = 0;
                scrollLineas = 0;
                LoadLineas();
            }
        });

        lupaEntregas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagEntregas = 0;
                scrollEntregas = 0;
                LoadEntregas();
            }
        });

        // Offers the document states from GET.GetEstadosDocumentos in a spinner and saves the
        // chosen one, keeping the current observations.
        addEstado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The names shown are taken in order from this list, so the spinner position maps
                // straight to listEstados.
                final ArrayList<CEstadosDocumentos> estadosDocumentos = GET.GetEstadosDocumentos();

                final AlertDialog.Builder builder;
                if(PUB.THEMEDARK)
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(Activity_Documento.this, R.style.DialogAPP));
                else
                    builder = new AlertDialog.Builder(Activity_Documento.this);
                final List<String> listEstados = new ArrayList<>();
                for (CEstadosDocumentos es : estadosDocumentos) {
                    listEstados.add(es.ESTADO);
                }

                ArrayAdapterString adapter = new ArrayAdapterString(context, listEstados);
                final Spinner spinner = new Spinner(context);
                spinner.setAdapter(adapter);

                // A one-element array lets the listener write the choice while the captured
                // variable stays final; it holds "" until the spinner reports a selection.
                final String[] estadoDocumento = {""};

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        estadoDocumento[0] = listEstados.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });



                // Not cancelable, so the dialog closes only through its two buttons.
                builder.setView(spinner)
                        .setCancelable(false)
                        .setTitle("Elige un estado")
                        .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener () {
                            public void onClick(DialogInterface dialog, int id) {
                                // Passing the current OBSERV means only the state changes; the
                                // reload then hides the add button, since the state is no longer
                                // empty.
                                GET.SetEstadoDocumento(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN, estadoDocumento[0], cDocumento.OBSERV);
                                CargarDocumento(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN);
                            }
                        })
                        .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        // Lets the user enter observations in a seven-line text box and saves them with the
        // document's current state.
        addObservaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // In the dark theme the text colour is set to white so the typed text stays
                // readable on the themed dialog.
                final EditText editText = new EditText(context);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setLines(7);
                final AlertDialog.Builder builder;
                if(PUB.THEMEDARK) {
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(Activity_Documento.this, R.style.DialogAPP));
                    editText.setTextColor(getResources().getColor(R.color.blanco));
                }else
                    builder = new AlertDialog.Builder(Activity_Documento.this);

                builder.setView(editText)
                        .setCancelable(false)
                        .setTitle("Observaciones")
                        .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener () {
                            public void onClick(DialogInterface dialog, int id) {
                                // Reuses CONC_CIERRE so the state is kept and only the
                                // observations change, the mirror of the state dialog above.
                                GET.SetEstadoDocumento(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN, cDocumento.CONC_CIERRE, editText.getText().toString());
                                CargarDocumento(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN);
                            }
                        })
                        .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        addEntregas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialogEntregas();
            }
        });
        // The document is loaded only when extras are present; the number is padded with PUB.Fill
        // when it is shorter than six characters and passed as given otherwise.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String SERIE = extras.getString("SERIE");
            String DOCUMENTO = extras.getString("DOCUMENTO");
            if(DOCUMENTO.length() < 6){
                DOCUMENTO = PUB.Fill(DOCUMENTO, "0", 6, true);
            }

            // An empty series or number closes the screen at once instead of loading.
            if(!SERIE.isEmpty() && !DOCUMENTO.isEmpty())
                CargarDocumento(SERIE, DOCUMENTO);
            else
                finish();
        }

        // Only the files and lines magnifiers are made visible here; the deliveries magnifier
        // keeps its layout visibility.
        if(PUB.BUSCARPORLUPA) {
            lupaArchivos.setVisibility(View.VISIBLE);
            lupaLineas.setVisibility(View.VISIBLE);
        }
        if(PUB.THEMEDARK){
            addArchivo.setImageResource(R.mipmap.add_w);
            addEstado.setImageResource(R.mipmap.add_w);
            addObservaciones.setImageResource(R.mipmap.add_w);
            addEntregas.setImageResource(R.mipmap.add_w);
        }

        // The add-file and add-delivery buttons are shown for every user whose ADMINISTRADOR value
        // is not "C".
        if(!PUB.USER.ADMINISTRADOR.equals("C")){
            addArchivo.setVisibility(View.VISIBLE);
            addEntregas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code that pairs the signing screen started in ShowFirmar with its result here.
     */
    final int DOC_FIRMADO = 1122;

    /**
     * Only a successful result for the signing request is handled; any other code or a cancelled
     * result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == DOC_FIRMADO) {
                Snackbar.make(imgFirmar, "Documento firmado", Snackbar.LENGTH_SHORT).show();
                // Refetching the signature makes the next tap on the sign icon open the saved
                // image instead of the signing screen.
                LoadFirma();
            }
        }
    }

    /**
     * Back first collapses every open section in a single press; the screen closes only when all
     * four are already collapsed.
     */
    @Override
    public void onBackPressed(){
        if(!isShowPDF && !isShowLineas && !isShowArchivos && !isShowEntregas) {
            super.onBackPressed();
        }else{
            if(isShowArchivos)
                ShowArchivos();
            if(isShowLineas)
                ShowLineas();
            if(isShowPDF)
                ShowPDF();
            if(isShowEntregas)
                ShowEntregas();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag lets another screen ask for the file list to be reloaded on return. It
        // is cleared here once the reload starts from the first page.
        if (loadAgain) {
            loadAgain = false;
            pagArchivos = 0;
            scrollArchivos = 0;
            LoadArchivos();
        }
    }

    /**
     * Fetches the document and fills the header, amounts, state and extras panel. It is run
     * through runOnUiThread, which runs at once when already on the UI thread, as every caller
     * here is.
     */
    void CargarDocumento(final String SERIE, final String DOCUMENTO){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the series and number are given, with every other filter empty and page 0;
                // the first returned document is taken, so the fetch must return at least one.
                cDocumento = GET.GetDocumentos(SERIE, DOCUMENTO, "", "", "", "",
                        "", "","", "", "", "", "", "", "","", "", "", 0).get(0);
                _cta = cDocumento.COD_CTA;
                _tipoCTA = cDocumento.TIPO_CTA;
                serie.setText(cDocumento.NUM_SERIE);
                documento.setText(cDocumento.NUM_ALBARAN);
                cuenta.setText(cDocumento.COD_CTA);
                nombre.setText(cDocumento.NOMB_CLI);
                fecha.setText(PUB.DateEnglishToSpanish(cDocumento.FECHA));
                // An empty invoice number marks the document as not yet invoiced, shown by the red
                // total.
                total.setText(cDocumento.IMP_TOTAL + " €");
                if(cDocumento.NUM_FACTURA.equals(""))
                    total.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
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


                // Not invoiced: the state and observations each show either their text or an add
                // button. The button appears only when the field is empty and the user is not "C".
                if (cDocumento.NUM_FACTURA.equals("")) {
                    if(cDocumento.CONC_CIERRE.equals("") && !PUB.USER.ADMINISTRADOR.equals("C")) {
                        addEstado.setVisibility(View.VISIBLE);
                        estado.setVisibility(View.GONE);
                    }else{
                        addEstado.setVisibility(View.GONE);
                        estado.setVisibility(View.VISIBLE);
                    }
                    if(cDocumento.OBSERV.equals("") && !PUB.USER.ADMINISTRADOR.equals("C")) {
                        addObservaciones.setVisibility(View.VISIBLE);
                        observaciones.setVisibility(View.GONE);
                    }else{
                        addObservaciones.setVisibility(View.GONE);
                        observaciones.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Invoiced: the state label becomes the invoice reference, for example type
                    // "F", series "A" and number "12" show as "Nº FACTURA: F-A-12", and signing is
                    // hidden.
                    tvEstado.setText("Facturado");
                    estado.setText("Nº FACTURA: " + cDocumento.TIPO_FACTURA + "-" + cDocumento.SERIE_FACTURA + "-" + cDocumento.NUM_FACTURA);
                    estado.setTextColor(getResources().getColor(R.color.azulTop));
                    // The listener reads cDocumento when tapped, so it always opens the invoice of
                    // the document loaded last.
                    estado.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(view.getContext(),Activity_Factura.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("SERIE", cDocumento.SERIE_FACTURA);
                            i.putExtra("FACTURA", cDocumento.NUM_FACTURA);
                            i.putExtra("TIPO_FACTURA", cDocumento.TIPO_FACTURA);
                            context.startActivity(i);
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

                // Records in the app log that this document was viewed, with its key, account and
                // client name.
                PUB.setLOG(PUB.LOG_CONSULTADO, "DOCUMENTO: " + cDocumento.NUM_SERIE + "/" + cDocumento.NUM_ALBARAN + " - " + cDocumento.COD_CTA + " - " + cDocumento.NOMB_CLI);
                String TITLE1 = cDocumento.TITLEEXTRA1;
                String TITLE2 = cDocumento.TITLEEXTRA2;
                String EXTRA1 = cDocumento.EXTRA1;
                String EXTRA2 = cDocumento.EXTRA2;
                String PERMISO = cDocumento.PERMISO;
                // The extras panel is considered only when at least one title is non-empty and
                // PERMISO is neither null nor empty; otherwise the card keeps its current
                // visibility.
                if((TITLE1!=null && !TITLE1.isEmpty()) || (TITLE2!=null && !TITLE2.isEmpty())) {
                    if(PERMISO != null){
                        if(!PERMISO.isEmpty()){
                            // "T" shows the card to every user, and "SN" to users whose
                            // ADMINISTRADOR is "S" or "N". Neither branch hides it, so in those
                            // two cases it stays as it was for the others.
                            if(PERMISO.equals("T")){
                                cardExtras.setVisibility(View.VISIBLE);
                            }else if(PERMISO.equals("SN")){
                                if(PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                                    cardExtras.setVisibility(View.VISIBLE);
                            }else {
                                // Any other PERMISO value is compared with the user's
                                // ADMINISTRADOR, for example "C" shows the card only to "C" users
                                // and hides it for the rest.
                                cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(PERMISO) ? View.VISIBLE : View.GONE);
                            }

                            // Each title and value pair is shown only when its title is non-empty,
                            // so a lone second title leaves the first pair hidden.
                            if(TITLE1!=null && !TITLE1.isEmpty()){
                                titleExtra1.setVisibility(View.VISIBLE);
                                extra1.setVisibility(View.VISIBLE);
                                titleExtra1.setText(TITLE1);
                                extra1.setText(EXTRA1);
                            }
                            if(TITLE2!=null && !TITLE2.isEmpty()){
                                titleExtra2.setVisibility(View.VISIBLE);
                                extra2.setVisibility(View.VISIBLE);
                                titleExtra2.setText(TITLE2);
                                extra2.setText(EXTRA2);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The section toggles open and closed. Rows are fetched only when it opens, so each reopening
     * refreshes them from the first page with the current search text.
     */
    void ShowLineas() {
        if (isShowLineas) {
            linearLineas.setVisibility(View.GONE);
            arrowLineas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearLineas.setVisibility(View.VISIBLE);
            arrowLineas.setImageResource(R.drawable.ic_arrow_up);
            pagLineas = 0;
            scrollLineas = 0;
            LoadLineas();
        }
        isShowLineas = !isShowLineas;
    }

    /**
     * Works like ShowLineas: opening resets paging and reloads the deliveries, closing only hides
     * them.
     */
    void ShowEntregas() {
        if (isShowEntregas) {
            linearEntregas.setVisibility(View.GONE);
            arrowEntregas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearEntregas.setVisibility(View.VISIBLE);
            arrowEntregas.setImageResource(R.drawable.ic_arrow_up);
            pagEntregas = 0;
            scrollEntregas = 0;
            LoadEntregas();
        }
        isShowEntregas = !isShowEntregas;
    }

    /**
     * Opening fetches the signature each time, so a signature saved elsewhere is picked up when
     * the section is reopened.
     */
    void ShowPDF() {
        if (isShowPDF) {
            linearPDF.setVisibility(View.GONE);
            arrowPDF.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linearPDF.setVisibility(View.VISIBLE);
            arrowPDF.setImageResource(R.drawable.ic_arrow_up);
            LoadFirma();
        }
        isShowPDF = !isShowPDF;
    }

    void ShowArchivos() {
        if (isShowArchivos) {
            linArchivos.setVisibility(View.GONE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linArchivos.setVisibility(View.VISIBLE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_up);
            pagArchivos = 0;
            scrollArchivos = 0;
            LoadArchivos();
        }
        isShowArchivos = !isShowArchivos;
    }

    /**
     * Opens the account of the loaded document, using the type and code stored by CargarDocumento.
     */
    void OpenCuenta(){
        Intent intent = new Intent(this, Activity_Cuenta.class);
        // Needed because the activity is started from the application context rather than from
        // this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TIPO", _tipoCTA);
        intent.putExtra("COD_CLI", _cta);
        context.startActivity(intent);
    }

    /**
     * Fetches one page of deliveries for this document with the current search text and rebuilds
     * the list. The rows for page 0 replace the list and later pages are appended.
     */
    void LoadEntregas() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Deliveries are keyed by series and number joined with "-", for example series
                // "A" and number "000123" give "A-000123"; ShowDialogEntregas writes with the same
                // key.
                String ALBAR = cDocumento.NUM_SERIE + "-" + cDocumento.NUM_ALBARAN;
                ArrayList<CGastosIngresos> _retorno = GET.GetGastosIngresos("", "", ALBAR, toSearchEntregas.getText().toString(), pagEntregas);

                // An empty first page clears the list; an empty later page appends nothing and
                // leaves the rows already loaded.
                if (_retorno.size() == 0 && pagEntregas == 0) {
                        entregas.clear();
                } else{
                    if (pagEntregas == 0)
                        entregas = _retorno;
                    else
                        entregas.addAll(_retorno);
                }

                // A new adapter is built on every load, which resets the scroll position, hence
                // the scrollToPosition at the end.
                recyclerEntregas = new RecyclerGastoIngreso(context, entregas, true);
                recyclerViewEntregas.setAdapter(recyclerEntregas);
                if (entregas.size() == 0) {
                    noregistrosEntregas.setVisibility(View.VISIBLE);
                    recyclerViewEntregas.setVisibility(View.GONE);
                }else{
                    noregistrosEntregas.setVisibility(View.GONE);
                    recyclerViewEntregas.setVisibility(View.VISIBLE);
                }

                // More than three rows fix the section to PUB.SIZE_500 so the list scrolls inside
                // it; three or fewer let it wrap its content.
                ViewGroup.LayoutParams params = linearEntregas.getLayoutParams();
                if(entregas.size() > 3)
                    params.height = PUB.SIZE_500;
                else
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                linearEntregas .setLayoutParams(params);

                // Returns the view to the row that triggered paging, or to the top after a reset,
                // since scrollEntregas is then 0.
                recyclerViewEntregas.scrollToPosition(scrollEntregas);
            }
        });
    }

    /**
     * Same page-and-append flow as LoadEntregas, filtered by the document's series, number and
     * account code plus the search text.
     */
    void LoadLineas() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CLineas> _retorno = GET.GetLineas(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN,
                        "", _cta, "", "", "", "", toSearchLineas.getText().toString(), pagLineas);
                if (_retorno.size() == 0 && pagLineas == 0) {
                    lineas.clear();
                }else{
                    if (pagLineas == 0)
                        lineas = _retorno;
                    else
                        lineas.addAll(_retorno);
                }

                // Set before the adapter is built, so RecyclerLineas knows its rows are shown
                // inside a document.
                RecyclerLineas.ISINDOCUMENTO = true;
                recyclerLineas = new RecyclerLineas(context, lineas, true);
                recyclerViewLineas.setAdapter(recyclerLineas);
                if (lineas.size() == 0) {
                    noregistrosLineas.setVisibility(View.VISIBLE);
                    recyclerViewLineas.setVisibility(View.GONE);
                }else{
                    noregistrosLineas.setVisibility(View.GONE);
                    recyclerViewLineas.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linearLineas.getLayoutParams();
                if(lineas.size() > 3)
                    params.height = PUB.SIZE_500;
                else
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                linearLineas.setLayoutParams(params);


                recyclerViewLineas.scrollToPosition(scrollLineas);
            }
        });
    }

    /**
     * Same page-and-append flow, fetching files of type "ALBAR" keyed by series and number joined
     * with "|".
     */
    void LoadArchivos(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArchivos> _retorno = GET.GetArchivos("ALBAR", cDocumento.NUM_SERIE + "|" + cDocumento.NUM_ALBARAN,
                        "", toSearchArchivos.getText().toString(), pagArchivos);

                if (_retorno.size() == 0 && pagArchivos == 0) {
                    archivos.clear();
                }else{
                    if (pagArchivos == 0)
                        archivos = _retorno;
                    else
                        archivos.addAll(_retorno);
                }

                recyclerArchivos = new RecyclerArchivos(context, archivos, true);
                recyclerViewArchivos.setAdapter(recyclerArchivos);
                if (archivos.size() == 0) {
                    noregistrosArchivos.setVisibility(View.VISIBLE);
                    recyclerViewArchivos.setVisibility(View.GONE);
                }else{
                    noregistrosArchivos.setVisibility(View.GONE);
                    recyclerViewArchivos.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = linArchivos.getLayoutParams();
                // The files section uses the smaller PUB.SIZE_400 height once it holds more than
                // three rows.
                if(archivos.size() > 3)
                    params.height = PUB.SIZE_400;
                else
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                linArchivos.setLayoutParams(params);

                recyclerViewArchivos.scrollToPosition(scrollArchivos);
            }
        });
    }

    /**
     * Fetches the signature by series and number joined with "|" and keeps the first one returned;
     * when none comes back the previous value in firma is kept.
     */
    void LoadFirma() {
        ArrayList<CFirma> firmas = GET.GetFirma(cDocumento.NUM_SERIE + "|" + cDocumento.NUM_ALBARAN);
        if(firmas.size()>0)
            firma = firmas.get(0);
    }

    /**
     * Asks GET.GetPDF for the document's PDF address and opens it with any app that can view it,
     * or offers a retry on failure.
     */
    void DownloadPDF() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The year is the first four characters of FECHA, so FECHA must hold at least four
                // characters, for example "2023-05-10" gives "2023".
                String url = GET.GetPDF("D", cDocumento.FECHA.substring(0, 4), cDocumento.TIPO_CTA,
                        cDocumento.COD_CTA, cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN, cDocumento.NIF_CLI, "");
                // An empty address is treated as a failed download.
                if (!url.isEmpty()) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // The retry action calls this method again, so each failure shows a new
                    // snackbar with another retry.
                    Snackbar.make(imgPDF, "Fallo al descargar", Snackbar.LENGTH_SHORT)
                            .setAction("Reintentar", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DownloadPDF();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * With a saved signature image, shows it full screen; without one, opens the signing screen
     * for this document.
     */
    void ShowFirmar() {
        if (firma.IMAGEN != null) {
            Intent intent = new Intent(this, Activity_Img.class);
            // The image is decoded at a reduced size bounded by PUB.SIZE_IMAGE_600 on both sides
            // and handed over through a static field rather than the intent.
            Activity_Img.bitmap = PUB.decodeSampledBitmapFromBuffer(firma.IMAGEN, 0, firma.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
            startActivity(intent);
        } else {
            // The shared sign type tells the signing screen what is being signed; it is set before
            // the screen starts.
            PUB.TYPESIGN = PUB.ETypeSign.DOCUMENTO;
            Intent i = new Intent(this, Activity_Firma.class);
            i.putExtra("CLAVE_DOC", cDocumento.NUM_SERIE + "|" + cDocumento.NUM_ALBARAN); //Serie|Numero
            i.putExtra("INFO_DOC", cDocumento.COD_CTA + " - " + cDocumento.NOMB_CLI + " " + cDocumento.NIF_CLI + " " + cDocumento.IMP_TOTAL + " €");
            // Started for a result so onActivityResult can confirm the signature and refetch it.
            startActivityForResult(i, DOC_FIRMADO);
        }
    }

    /**
     * Opens the screen for adding a file to this document; when the user returns, onResume reloads
     * the list if loadAgain was set.
     */
    void AddArchivo() {
        Intent intent = new Intent(this, Activity_DatoInteres.class);
        intent.putExtra("NUM_SERIE", cDocumento.NUM_SERIE);
        intent.putExtra("NUM_ALBARAN", cDocumento.NUM_ALBARAN);
        startActivity(intent);
    }

    /**
     * Asks for a concept and amount and saves them as a delivery against this document.
     */
    void ShowDialogEntregas() {
        AlertDialog.Builder builder;
        if(PUB.THEMEDARK)
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP));
        else
            builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated without a parent because the dialog supplies its own container.
        final View view = inflater.inflate(R.layout.dialog_entrega, null);
        final EditText concepto = view.findViewById(R.id.dialog_entrega_concepto);
        final EditText importe = view.findViewById(R.id.dialog_entrega_importe);
        builder.setView(view)
                .setTitle(R.string.entregas)
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The concept and amount are sent as typed text; no parsing or check
                        // happens here.
                        GET.SetEntregas(cDocumento.NUM_SERIE + "-" + cDocumento.NUM_ALBARAN, concepto.getText().toString(), importe.getText().toString());
                        Snackbar.make(recyclerViewEntregas, "Entrega realizada", Snackbar.LENGTH_SHORT).show();
                        // Reloads the header so the delivery totals reflect the new entry. The
                        // open deliveries list is not refetched here.
                        CargarDocumento(cDocumento.NUM_SERIE, cDocumento.NUM_ALBARAN);
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
