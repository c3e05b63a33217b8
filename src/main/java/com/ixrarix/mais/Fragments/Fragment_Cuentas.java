/*
 * Shows one account's detail screen as a fragment: the header fields of the CCuentas it was given,
 * an optional logo, optional extra fields and eleven collapsible sections, each a paged
 * RecyclerView of related records fetched through GET. Each section keeps its own list, page
 * counter, scroll position, open flag and search box. Expanding a section, typing, changing a
 * spinner, pressing its magnifier button or scrolling near the end all lead to that section's Load
 * method. That method queries GET with the account's TIPO and COD_CLI plus the section's filters
 * and page, then replaces or extends the list, rebuilds the adapter, sizes the section and
 * restores the scroll position. Card and button visibility depends on the company licence, the
 * user's ADMINISTRADOR value and PUB.BUSCARPORLUPA, and onResume reloads sections that other code
 * flags through static fields.
 */
package com.ixrarix.mais.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_BarChart;
import com.ixrarix.mais.Activities.Activity_DatoInteres;
import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Activities.Activity_Incidencia;
import com.ixrarix.mais.Activities.Activity_Informe;
import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Adapters.ArrayAdapterSeriesAlb;
import com.ixrarix.mais.Adapters.ArrayAdapterSeriesFac;
import com.ixrarix.mais.Adapters.ArrayAdapterString;
import com.ixrarix.mais.Adapters.RecyclerActivo;
import com.ixrarix.mais.Adapters.RecyclerArchivos;
import com.ixrarix.mais.Adapters.RecyclerContacto;
import com.ixrarix.mais.Adapters.RecyclerCuotas;
import com.ixrarix.mais.Adapters.RecyclerDatosInteres;
import com.ixrarix.mais.Adapters.RecyclerDesEspeciales;
import com.ixrarix.mais.Adapters.RecyclerDirEnvio;
import com.ixrarix.mais.Adapters.RecyclerDocs;
import com.ixrarix.mais.Adapters.RecyclerFacturas;
import com.ixrarix.mais.Adapters.RecyclerIncidencias;
import com.ixrarix.mais.Adapters.RecyclerRecibos;
import com.ixrarix.mais.Classes.CActivos;
import com.ixrarix.mais.Classes.CArchivos;
import com.ixrarix.mais.Classes.CContactos;
import com.ixrarix.mais.Classes.CCuentas;
import com.ixrarix.mais.Classes.CCuotas;
import com.ixrarix.mais.Classes.CDatosInteres;
import com.ixrarix.mais.Classes.CDesEspeciales;
import com.ixrarix.mais.Classes.CDirEnvio;
import com.ixrarix.mais.Classes.CDocs;
import com.ixrarix.mais.Classes.CFacturas;
import com.ixrarix.mais.Classes.CIncidencias;
import com.ixrarix.mais.Classes.CRecibos;
import com.ixrarix.mais.Classes.CSerieAlbaranes;
import com.ixrarix.mais.Classes.CSerieFacturas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The account shown comes only through the one-argument constructor or a direct assignment to
 * cuenta. Nothing here reads fragment arguments or savedInstanceState, so no account is restored
 * from a Bundle.
 */
public class Fragment_Cuentas extends Fragment {
    /**
     * Leaves cuenta null. onCreateView calls LoadData, which reads cuenta's fields at once, so
     * cuenta must be assigned before the view is created when this constructor is used.
     */
    public Fragment_Cuentas() {}
    /**
     * Stores the account whose details, sections and actions this fragment shows. Every loader and
     * every outgoing intent below reads its TIPO and COD_CLI.
     */
    public  Fragment_Cuentas(CCuentas cuenta) {
        this.cuenta = cuenta;
    }

    /**
     * Account being displayed. Its TIPO is matched against "A", "P" and "C" in the switches below
     * to choose series, receipt and file types, and TIPO together with COD_CLI keys every list
     * query.
     */
    CCuentas cuenta;

    /**
     * Taken once from getContext in onCreateView and reused for adapters and intents. It stays
     * null until then, so no loader may run before the view exists.
     */
    Context context;

    /**
     * Header labels filled once by LoadData from the matching cuenta fields. email, tlf1, tlf2 and
     * tlfM also act as tap targets for mail and dialling.
     */
    TextView nif, codigo, nombre, local, poligIng, dir1, dir2, poblacion, codPostal, provincia, contacto, email, web, tlf1, tlf2, tlfM, tlfF, usuario,
            clave, agrupacion, fechUltOperacion, extra1, extra2, titleExtra1, titleExtra2;
    ImageView logo, informe, map, estadisticas;
    /**
     * Cards whose visibility onCreateView and LoadData switch according to licence, user role,
     * image data and extra-field permissions.
     */
    CardView cardLogo, cardArchivos, cardActivos, cardInteres, cardCuotas, cardDescuentos, cardIncidencias, cardContactos, cardDirecciones, cardLogin, cardExtras, cardEstadisticas;
    /**
     * For each section, the linearCAB header toggles it, and the lin container is shown or hidden
     * and has its height set by the Load method. The linFilter rows hold the series spinners and
     * are hidden when no series exist.
     */
    LinearLayout linearCABDocs, linearCABFacturas, linearCABRecibos, linearCABInteres, linearCABIncidencias, linearCABCuotas, linearCABContactos, linearCABActivos,
            linearCABDirEnvio, linearCABArchivos, linearCABDesEspeciales, linFacturas, linIncidencias, linInteres, linCuotas, linContactos, linActivos,
            linDirEnvio, linArchivos, linDesEspeciales, linFilterFacturas, linFilterDocs, linFilterRecibos, linRecibos, linearDocs;
    /**
     * arrow icons double as toggles and show up or down according to the section's state. lupa
     * icons run a search on demand. addIncidencia and addInteres open the editors for new records.
     */
    ImageView arrowDocs, arrowFacturas, arrowRecibos, arrowInteres, arrowIncidencias, arrowCuotas, arrowContactos, arrowActivos, arrowDirEnvio, arrowArchivos, arrowDesEspeciales,
            lupaFacturas, lupaRecibos,  lupaDocumentos, lupaIncidencias, lupaCuotas, lupaContactos, lupaActivos, lupaDirecciones, lupaArchivos, lupaDatosInteres,
                    lupaDescuentos,addIncidencia, addInteres;
    /**
     * One open or closed flag for each section, all starting closed. Each Show method reads its
     * flag to decide between hiding and loading, then flips it, so the flag has to stay in step
     * with the container's real visibility.
     */
    boolean isShowFacturas=false, isShowRecibos=false, isShowDocs=false, isShowIncidencias=false, isShowDatosInteres=false, isShowCuotas=false, isShowContactos=false, isShowActivos=false, isShowArchivos=false, isShowDirEnvio=false, isShowDesEspeciales=false;
    /**
     * The two series spinners get new adapters from LoadSeriesAlbaranes and LoadSeriesFacturas.
     * The three state spinners are filled from string array resources in onCreateView.
     */
    Spinner spinnerFilterFacturas, spinnerFilterDocs, spinnerEstadoFacturas, spinnerEstadoDocs, spinnerEstadoRecibos;
    RecyclerView recyclerViewFacturas, recyclerViewDocs, recyclerViewInteres, recyclerViewIncidencias, recyclerViewCuotas, recyclerViewRecibos, recyclerViewContactos, recyclerViewActivos, recyclerViewDirEnvio, recyclerViewArchivos, recyclerViewDesEspeciales;
    /**
     * These fields are static, so they are shared by every instance. onResume reads
     * loadInteresAgain and loadInincidenciasAgain, reloads the matching section from page 0 and
     * clears the flag. onCreateView sets isInCuenta to true, and nothing in this class reads or
     * resets it.
     */
    public static boolean isInCuenta = true, loadInteresAgain = false, loadInincidenciasAgain = false;

    /**
     * Logo size state used by the logo click handler. false is the compact 141dp card and true the
     * card at full display height. The handler flips it after resizing.
     */
    boolean expanded = false;
    /**
     * Empty-state labels. Each loader shows its label and hides its RecyclerView when its list has
     * no rows, and does the reverse otherwise.
     */
    TextView noRegistrosFacturas, noRegistrosRecibos, noRegistrosDocs, noregistrosInteres, noregistrosIncidencias, noregistrosCuotas, noregistrosContactos, noregistrosActivos, noregistrosDirEnvio, noregistrosArchivos, noregistrosDesEspeciales;
    /**
     * The current text of each box is read inside the matching Load method at query time, so a
     * magnifier press or a scroll-triggered page always uses what is typed now.
     */
    EditText toSearchDocs, toSearchFacturas, toSearchRecibos, toSearchInteres, toSearchIncidencias, toSearchCuotas, toSearchContactos, toSearchActivos, toSearchDirEnvio, toSearchArchivos, toSearchDesEspeciales;

    /**
     * Rows currently shown in the documents section. A non-empty first page replaces this
     * reference with the list GET returned, so a reference held elsewhere goes stale after a
     * reload.
     */
    ArrayList<CDocs> documentos = new ArrayList<>();
    ArrayList<CSerieAlbaranes> seriesAlbaranes = new ArrayList<>();
    ArrayAdapterSeriesAlb arrayAdapterSeriesAlb;
    /**
     * Selected delivery-note series for the documents query. It starts as a non-null object, so
     * LoadDocs passes its null check even before any series list has arrived. The docs spinner and
     * LoadSeriesAlbaranes overwrite it.
     */
    CSerieAlbaranes serie = new CSerieAlbaranes("","");
    RecyclerDocs recyclerDocs;
    /**
     * pagDocs is the zero-based page passed to GET, and scrollDocs the position scrolled to after
     * the adapter is rebuilt. Every section below has the same pair. Setting both to 0 before a
     * load turns it into a fresh first-page query.
     */
    int pagDocs = 0, scrollDocs = 0;
    /**
     * State code for the documents query, set by spinnerEstadoDocs: an empty string for position
     * 0, "P" for 1 and "L" for 2.
     */
    String estadoDocs = "";

    ArrayList<CFacturas> facturas = new ArrayList<>();
    ArrayList<CSerieFacturas> seriesFacturas = new ArrayList<>();
    ArrayAdapterSeriesFac arrayAdapterSeriesFac;
    /**
     * Starts null and is set only by LoadSeriesFacturas, which picks the first series, or by the
     * invoice series spinner. LoadFacturas and LoadRecibos skip their query while it is null.
     */
    CSerieFacturas serieFactura;
    RecyclerFacturas recyclerFacturas;
    int pagFacturas = 0, scrollFacturas = 0;
    /**
     * State code for the invoice query, mapped from spinnerEstadoFacturas positions the same way
     * as estadoDocs.
     */
    String estadoFactura = "";

    ArrayList<CRecibos> recibos = new ArrayList<>();
    RecyclerRecibos recyclerRecibos;
    int pagRecibos = 0, scrollRecibos = 0;
    /**
     * State code for the receipt query, mapped from spinnerEstadoRecibos positions 0, 1 and 2.
     */
    String estadoRecibo = "";
    /**
     * The remaining sections have no series or state filter. Each has only its list, adapter, page
     * and scroll fields, and its query is shaped by account, search text and page.
     */
    ArrayList<CDatosInteres> datosInteres = new ArrayList<>();
    RecyclerDatosInteres recyclerDatosInteres;
    int pagInteres = 0, scrollInteres = 0;
    ArrayList<CIncidencias> incidencias = new ArrayList<>();
    RecyclerIncidencias recyclerIncidencias;
    int pagIncidencias = 0, scrollIncidencias = 0;
    ArrayList<CCuotas> cuotas = new ArrayList<>();
    RecyclerCuotas recyclerCuotas;
    int pagCuotas = 0, scrollCuotas = 0;
    ArrayList<CContactos> contactos = new ArrayList<>();
    RecyclerContacto recyclerContactos;
    int pagContactos = 0, scrollContactos = 0;
    ArrayList<CActivos> activos = new ArrayList<>();
    RecyclerActivo recyclerActivos;
    int pagActivos = 0, scrollActivos = 0;
    ArrayList<CDirEnvio> dirEnvios = new ArrayList<>();
    RecyclerDirEnvio recyclerDirEnvio;
    int pagDirEnvio = 0, scrollDirEnvio = 0;
    ArrayList<CArchivos> archivos = new ArrayList<>();
    RecyclerArchivos recyclerArchivos;
    int pagArchivos = 0, scrollArchivos = 0;
    ArrayList<CDesEspeciales> desespeciales = new ArrayList<>();
    RecyclerDesEspeciales recyclerDesEspeciales;
    int pagDesEspeciales = 0, scrollDesEspeciales = 0;

    /**
     * Copy of PUB.TYPEDATA taken just before the chart screen starts. Once it is non-null, every
     * later onResume writes it back into PUB.TYPEDATA, not only the first resume after the chart.
     */
    PUB.ETypeData typeDataAux = null;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the dark theme on the host activity before the layout is inflated, when
        // PUB.THEMEDARK is on.
        if(PUB.THEMEDARK){getActivity().setTheme(R.style.DarkTheme);}
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_cuenta, container, false);

        // Kept in a field because the anonymous listeners and Runnables below use it long after
        // this method returns.
        context = getContext();
        isInCuenta = true;
        nif = root.findViewById(R.id.activity_cuenta_nif);
        logo = root.findViewById(R.id.activity_cuenta_logo);
        codigo = root.findViewById(R.id.activity_cuenta_codigo);
        nombre = root.findViewById(R.id.activity_cuenta_nombre);
        local = root.findViewById(R.id.activity_cuenta_local);
        poligIng = root.findViewById(R.id.activity_cuenta_polgInd);
        contacto = root.findViewById(R.id.activity_cuenta_contacto);
        dir1 = root.findViewById(R.id.activity_cuenta_dir1);
        dir2 = root.findViewById(R.id.activity_cuenta_dir2);
        poblacion = root.findViewById(R.id.activity_cuenta_poblacion);
        provincia = root.findViewById(R.id.activity_cuenta_provincia);
        codPostal = root.findViewById(R.id.activity_cuenta_codPostal);
        map = root.findViewById(R.id.activity_cuenta_map);
        email = root.findViewById(R.id.activity_cuenta_email);
        web = root.findViewById(R.id.activity_cuenta_web);
        tlf1 = root.findViewById(R.id.activity_cuenta_tlf1);
        tlf2 = root.findViewById(R.id.activity_cuenta_tlf2);
        tlfM = root.findViewById(R.id.activity_cuenta_tlfM);
        tlfF = root.findViewById(R.id.activity_cuenta_tlfF);
        usuario = root.findViewById(R.id.activity_cuenta_usuario);
        clave = root.findViewById(R.id.activity_cuenta_clave);
        cardLogin = root.findViewById(R.id.activity_cuenta_cardLogin);
        agrupacion = root.findViewById(R.id.activity_cuenta_agrupacion);
        fechUltOperacion = root.findViewById(R.id.activity_cuenta_fechaUltOperacion);
        cardLogo = root.findViewById(R.id.activity_cuenta_cardLogo);
        cardArchivos = root.findViewById(R.id.activity_cuenta_cardArchivos);
        cardIncidencias = root.findViewById(R.id.activity_cuenta_cardIncidencias);
        cardActivos = root.findViewById(R.id.activity_cuenta_cardActivos);
        cardDirecciones = root.findViewById(R.id.activity_cuenta_cardDirecciones);
        cardContactos = root.findViewById(R.id.activity_cuenta_cardContactos);
        cardCuotas = root.findViewById(R.id.activity_cuenta_cardCuotas);
        cardInteres = root.findViewById(R.id.activity_cuenta_cardInteres);
        cardDescuentos = root.findViewById(R.id.activity_cuenta_cardDescuentos);
        cardEstadisticas = root.findViewById(R.id.activity_cuenta_cardEstadisticas);


        estadisticas = root.findViewById(R.id.activity_cuenta_estadisticas);
        informe = root.findViewById(R.id.activity_cuenta_informe347);
        linearDocs = root.findViewById(R.id.activity_cuenta_linDocs);
        linearCABDocs = root.findViewById(R.id.activity_cuenta_linCABDocs);
        arrowDocs = root.findViewById(R.id.activity_cuenta_arrowDocs);
        recyclerViewDocs = root.findViewById(R.id.activity_cuenta_recycler);
        // Each list gets a vertical LinearLayoutManager. The scroll listeners cast to this type so
        // they can call findLastVisibleItemPosition.
        recyclerViewDocs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noRegistrosDocs = root.findViewById(R.id.activity_cuenta_noRegistros);
        spinnerFilterDocs = root.findViewById(R.id.activity_cuenta_spinnerFilter);
        toSearchDocs = root.findViewById(R.id.activity_cuenta_toSearch);
        linFilterDocs = root.findViewById(R.id.activity_cuenta_linFilter);
        spinnerEstadoDocs = root.findViewById(R.id.activity_cuenta_spinnerEstadoDocs);
        // Each state spinner is filled from a string array resource. Its listener turns the chosen
        // position, 0, 1 or 2, into the code sent to GET.
        final ArrayAdapterString adapterEstadoDocs = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadoDocumentos)));
        spinnerEstadoDocs.setAdapter(adapterEstadoDocs);

        linFilterFacturas = root.findViewById(R.id.activity_cuenta_linFilterFacturas);
        linearCABFacturas = root.findViewById(R.id.activity_cuenta_linCABFacturas);
        linFacturas = root.findViewById(R.id.activity_cuenta_linFacturas);
        arrowFacturas = root.findViewById(R.id.activity_cuenta_arrowFacturas);
        toSearchFacturas = root.findViewById(R.id.activity_cuenta_toSearchFacturas);
        recyclerViewFacturas = root.findViewById(R.id.activity_cuenta_recyclerFacturas);
        recyclerViewFacturas.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noRegistrosFacturas = root.findViewById(R.id.activity_cuenta_noRegistrosFacturas);
        spinnerFilterFacturas = root.findViewById(R.id.activity_cuenta_spinnerFilterFacturas);
        spinnerEstadoFacturas = root.findViewById(R.id.activity_cuenta_spinnerEstadoFacturas);
        final ArrayAdapterString adapterEstadoFacturas = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadoFacturas)));
        spinnerEstadoFacturas.setAdapter(adapterEstadoFacturas);

        linFilterRecibos = root.findViewById(R.id.activity_cuenta_linFilterRecibos);
        linearCABRecibos = root.findViewById(R.id.activity_cuenta_linCABRecibos);
        linRecibos = root.findViewById(R.id.activity_cuenta_linRecibos);
        arrowRecibos = root.findViewById(R.id.activity_cuenta_arrowRecibos);
        toSearchRecibos = root.findViewById(R.id.activity_cuenta_toSearchRecibos);
        recyclerViewRecibos = root.findViewById(R.id.activity_cuenta_recyclerRecibos);
        recyclerViewRecibos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noRegistrosRecibos = root.findViewById(R.id.activity_cuenta_noRegistrosRecibos);
        spinnerEstadoRecibos = root.findViewById(R.id.activity_cuenta_spinnerEstadoRecibo);
        final ArrayAdapterString adapterEstadoRecibos = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadosRecibos)));
        spinnerEstadoRecibos.setAdapter(adapterEstadoRecibos);

        linearCABInteres = root.findViewById(R.id.activity_cuenta_linCABInteres);
        linInteres = root.findViewById(R.id.activity_cuenta_linInteres);
        arrowInteres = root.findViewById(R.id.activity_cuenta_arrowInteres);
        toSearchInteres = root.findViewById(R.id.activity_cuenta_toSearchInteres);
        recyclerViewInteres = root.findViewById(R.id.activity_cuenta_recyclerInteres);
        recyclerViewInteres.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noregistrosInteres = root.findViewById(R.id.activity_cuenta_noRegistrosInteres);
        addInteres = root.findViewById(R.id.activity_cuenta_addInteres);
        // In dark theme the interest add icon is swapped for a white variant. addIncidencia keeps
        // the icon from its layout.
        if (PUB.THEMEDARK) addInteres.setImageResource(R.mipmap.add_w);

        linearCABIncidencias = root.findViewById(R.id.activity_cuenta_linCABIncidencias);
        linIncidencias = root.findViewById(R.id.activity_cuenta_linIncidencias);
        arrowIncidencias = root.findViewById(R.id.activity_cuenta_arrowIncidencias);
        toSearchIncidencias = root.findViewById(R.id.activity_cuenta_toSearchIncidencias);
        recyclerViewIncidencias = root.findViewById(R.id.activity_cuenta_recyclerIncidencias);
        recyclerViewIncidencias.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noregistrosIncidencias = root.findViewById(R.id.activity_cuenta_noRegistrosIncidencias);
        addIncidencia = root.findViewById(R.id.activity_cuenta_addIncidencia);

        linearCABCuotas = root.findViewById(R.id.activity_cuenta_linCABCuotas);
        linCuotas = root.findViewById(R.id.activity_cuenta_linCuotas);
        arrowCuotas = root.findViewById(R.id.activity_cuenta_arrowCuotas);
        toSearchCuotas = root.findViewById(R.id.activity_cuenta_toSearchCuotas);
        recyclerViewCuotas = root.findViewById(R.id.activity_cuenta_recyclerCuotas);
        recyclerViewCuotas.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noregistrosCuotas = root.findViewById(R.id.activity_cuenta_noRegistrosCuotas);

        linearCABContactos = root.findViewById(R.id.activity_cuenta_linCABContactos);
        linContactos = root.findViewById(R.id.activity_cuenta_linContactos);
        arrowContactos = root.findViewById(R.id.activity_cuenta_arrowContactos);
        toSearchContactos = root.findViewById(R.id.activity_cuenta_toSearchContactos);
        recyclerViewContactos = root.findViewById(R.id.activity_cuenta_recyclerContactos);
        recyclerViewContactos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noregistrosContactos = root.findViewById(R.id.activity_cuenta_noRegistrosContactos);

        linearCABActivos = root.findViewById(R.id.activity_cuenta_linCABActivos);
        linActivos = root.findViewById(R.id.activity_cuenta_linActivos);
        arrowActivos = root.findViewById(R.id.activity_cuenta_arrowActivos);
        toSearchActivos = root.findViewById(R.id.activity_cuenta_toSearchActivos);
        recyclerViewActivos = root.findViewById(R.id.activity_cuenta_recyclerActivos);
        recyclerViewActivos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noregistrosActivos = root.findViewById(R.id.activity_cuenta_noRegistrosActivos);

        linearCABActivos = root.findViewById(R.id.activity_cuenta_linCABActivos);
        linActivos = root.findViewById(R.id.activity_cuenta_linActivos);
        arrowActivos = root.findViewById(R.id.activity_cuenta_arrowActivos);
        toSearchActivos = root.findViewById(R.id.activity_cuenta_toSearchActivos);
        recyclerViewActivos = root.findViewById(R.id.activity_cuenta_recyclerActivos);
        recyclerViewActivos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noregistrosActivos = root.findViewById(R.id.activity_cuenta_noRegistrosActivos);

        linearCABDirEnvio = root.findViewById(R.id.activity_cuenta_linCABDirEnvio);
        linDirEnvio = root.findViewById(R.id.activity_cuenta_linDirEnvio);
        arrowDirEnvio = root.findViewById(R.id.activity_cuenta_arrowDirEnvio);
        toSearchDirEnvio = root.findViewById(R.id.activity_cuenta_toSearchDirEnvio);
        recyclerViewDirEnvio = root.findViewById(R.id.activity_cuenta_recyclerDirEnvio);
        recyclerViewDirEnvio.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noregistrosDirEnvio = root.findViewById(R.id.activity_cuenta_noRegistrosDirEnvio);

        linearCABArchivos = root.findViewById(R.id.activity_cuenta_linCABArchivos);
        linArchivos = root.findViewById(R.id.activity_cuenta_linArchivos);
        arrowArchivos = root.findViewById(R.id.activity_cuenta_arrowArchivos);
        toSearchArchivos = root.findViewById(R.id.activity_cuenta_toSearchArchivos);
        recyclerViewArchivos = root.findViewById(R.id.activity_cuenta_recyclerArchivos);
        recyclerViewArchivos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noregistrosArchivos = root.findViewById(R.id.activity_cuenta_noRegistrosArchivos);

        linearCABDesEspeciales = root.findViewById(R.id.activity_cuenta_linCABDesEspeciales);
        linDesEspeciales = root.findViewById(R.id.activity_cuenta_linDesEspeciales);
        arrowDesEspeciales = root.findViewById(R.id.activity_cuenta_arrowDesEspeciales);
        toSearchDesEspeciales = root.findViewById(R.id.activity_cuenta_toSearchDesEspeciales);
        recyclerViewDesEspeciales = root.findViewById(R.id.activity_cuenta_recyclerDesEspeciales);
        recyclerViewDesEspeciales.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        noregistrosDesEspeciales = root.findViewById(R.id.activity_cuenta_noRegistrosDesEspeciales);

        // Extras card. LoadData decides its visibility and fills the titles and values from
        // cuenta.
        cardExtras = root.findViewById(R.id.activity_cuenta_cardExtras);
        titleExtra1 = root.findViewById(R.id.activity_cuenta_titleExtra1);
        titleExtra2 = root.findViewById(R.id.activity_cuenta_titleExtra2);
        extra1 = root.findViewById(R.id.activity_cuenta_extra1);
        extra2 = root.findViewById(R.id.activity_cuenta_extra2);

        // Magnifier buttons. Near the end of onCreateView they are made visible only when
        // PUB.BUSCARPORLUPA is set. Their click handlers query whatever that flag says.
        lupaDocumentos = root.findViewById(R.id.activity_cuenta_lupaDocumentos);
        lupaFacturas = root.findViewById(R.id.activity_cuenta_lupaFacturas);
        lupaRecibos = root.findViewById(R.id.activity_cuenta_lupaRecibos);
        lupaArchivos = root.findViewById(R.id.activity_cuenta_lupaArchivos);
        lupaIncidencias = root.findViewById(R.id.activity_cuenta_lupaIncidencias);
        lupaActivos = root.findViewById(R.id.activity_cuenta_lupaActivos);
        lupaDirecciones = root.findViewById(R.id.activity_cuenta_lupaDirecciones);
        lupaContactos = root.findViewById(R.id.activity_cuenta_lupaContactos);
        lupaCuotas = root.findViewById(R.id.activity_cuenta_lupaCuotas);
        lupaDatosInteres = root.findViewById(R.id.activity_cuenta_lupaDatosInteres);
        lupaDescuentos = root.findViewById(R.id.activity_cuenta_lupaDescuentos);

        // A long press hands the logo bitmap to Activity_Img through that class's static field,
        // then starts it. The cast relies on LoadData having set the logo with setImageBitmap,
        // which wraps the bitmap in a BitmapDrawable.
        logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(context, Activity_Img.class);
                Activity_Img.bitmap = ((BitmapDrawable)logo.getDrawable()).getBitmap();
                startActivity(intent);
                // Returning true consumes the long press, so the click toggle below does not also
                // resize the card.
                return true;
            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animates the card's bounds and the image matrix between the layout passes caused
                // by the parameter changes below.
                TransitionManager.beginDelayedTransition(cardLogo, new TransitionSet().addTransition(new ChangeBounds()).addTransition(new ChangeImageTransform()));
                LinearLayout.LayoutParams layoutParams;
                // Branches on the old value of expanded. Collapsed goes to a card as tall as the
                // whole display in pixels, read from system metrics. Expanded goes back to 141dp
                // through PUB.dpToPx.
                if (!expanded) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Resources.getSystem().getDisplayMetrics().heightPixels);
                }
                else layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PUB.dpToPx(141));
                // setMargins takes raw pixels, so these margins are 16px and not 16dp.
                layoutParams.setMargins(16, 16, 16, 16);
                cardLogo.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams imgParams = logo.getLayoutParams();
                // Example for the first tap, with expanded false: height and width become
                // MATCH_PARENT and the scale type CENTER_CROP, then expanded becomes true. The
                // next tap sets a 125dp square with FIT_CENTER.
                imgParams.height = expanded ? PUB.dpToPx(125) : ViewGroup.LayoutParams.MATCH_PARENT;
                imgParams.width = !expanded ? ViewGroup.LayoutParams.MATCH_PARENT : PUB.dpToPx(125);
                logo.setScaleType(!expanded ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                logo.setLayoutParams(imgParams);
                expanded = !expanded;
            }
        });


        // Builds a mailto: URI from the displayed address and offers it through a chooser with an
        // empty title. ACTION_SENDTO with mailto limits the choices to apps that handle that
        // scheme.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"+ email.getText().toString()));
                // If no app can handle the intent, ActivityNotFoundException is caught and the tap
                // does nothing visible.
                try {
                    startActivity( Intent.createChooser(intent, ""));
                }
                catch (ActivityNotFoundException ahora_mismo) {

                }
            }
        });
        // tlf1, tlf2 and tlfM dial through CallToNumber with their displayed text. tlfF gets no
        // click handler.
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
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a geo: search query. Commas and "Nº" are removed from DIR_1, then postal
                // code, town, province and country follow, separated by commas. Example: "Street,
                // Nº 5" becomes "Street  5" before the rest is appended.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + cuenta.DIR_1.replace(",", "").replace("Nº","") + " "
                        + cuenta.COD_POSTAL + ", " + cuenta.POBLACION + ", " + cuenta.PROVINCIA + ", " + cuenta.PAIS);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Setting the package limits the intent to the Google Maps app, so other map apps
                // are not offered.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
        estadisticas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the global data type before the chart opens. onResume writes this saved
                // value back, so PUB.TYPEDATA holds the pre-launch value after returning.
                typeDataAux = PUB.TYPEDATA;
               Intent intent = new Intent(context, Activity_BarChart.class);
                // The chart and report screens receive the account through the TIPO_CTA and
                // COD_CTA extras. The report also gets NOMB_CTA for the name.
                intent.putExtra("TIPO_CTA", cuenta.TIPO);
                intent.putExtra("COD_CTA", cuenta.COD_CLI);
                startActivity(intent);
            }
        });
        informe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_Informe.class);
                intent.putExtra("TIPO_CTA", cuenta.TIPO);
                intent.putExtra("COD_CTA", cuenta.COD_CLI);
                intent.putExtra("NOMB_CTA", cuenta.NOMBRE);
                startActivity(intent);
            }
        });
        spinnerFilterDocs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes seriesAlbaranes directly. That works because the spinner's current
                // adapter was built from this same list in LoadSeriesAlbaranes.
                serie = seriesAlbaranes.get(i);
                pagDocs = 0;
                scrollDocs = 0;
                // In magnifier mode the new series is only stored, and the query waits for
                // lupaDocumentos.
                if (!PUB.BUSCARPORLUPA)
                    LoadDocs();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerEstadoDocs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 sets an empty code, and 1 and 2 choose "P" and "L". Any other
                // position keeps the previous code.
                switch (i) {
                    case 0:
                        estadoDocs = "";
                        break;
                    case 1:
                        estadoDocs = "P";
                        break;
                    case 2:
                        estadoDocs = "L";
                        break;
                }
                // Changing the state restarts paging, so the next load replaces the list and does
                // not append.
                pagDocs = 0;
                scrollDocs = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadDocs();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerFilterFacturas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Like the docs spinner, i indexes seriesFacturas, the list behind the adapter set
                // in LoadSeriesFacturas. This selection also changes the series used by the
                // receipts section.
                serieFactura = seriesFacturas.get(i);
                pagFacturas = 0;
                scrollFacturas = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadFacturas();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerEstadoFacturas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same position-to-code mapping as the documents state spinner, stored in
                // estadoFactura.
                switch (i) {
                    case 0:
                        estadoFactura = "";
                        break;
                    case 1:
                        estadoFactura = "P";
                        break;
                    case 2:
                        estadoFactura = "L";
                        break;
                }
                pagFacturas = 0;
                scrollFacturas = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadFacturas();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerEstadoRecibos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping for receipts. A change reloads the receipts from page 0 unless
                // magnifier mode is on.
                switch (i) {
                    case 0:
                        estadoRecibo = "";
                        break;
                    case 1:
                        estadoRecibo = "P";
                        break;
                    case 2:
                        estadoRecibo = "L";
                        break;
                }
                pagRecibos = 0;
                scrollRecibos = 0;
                if (!PUB.BUSCARPORLUPA)
                    LoadRecibos();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // After every edit to the text, the documents list restarts at page 0 and reloads, unless
        // magnifier mode leaves searching to the lupa button. LoadDocs reads the text itself.
        toSearchDocs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The page and scroll resets sit inside the check, so in magnifier mode typing
                // leaves the loaded pages and position untouched.
                if (!PUB.BUSCARPORLUPA) {
                    pagDocs = 0;
                    scrollDocs = 0;
                    LoadDocs();
                }
            }
        });
        // Each keystroke resets and reloads the invoices from the first page when magnifier mode
        // is off.
        toSearchFacturas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagFacturas = 0;
                    scrollFacturas = 0;
                    LoadFacturas();
                }
            }
        });
        // Each keystroke resets and reloads the receipts. The query still needs serieFactura to be
        // set.
        toSearchRecibos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagRecibos = 0;
                    scrollRecibos = 0;
                    LoadRecibos();
                }
            }
        });
        // The remaining search boxes follow the same rule: reset their section's page and scroll,
        // then reload, only when PUB.BUSCARPORLUPA is false.
        toSearchInteres.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagInteres = 0;
                    scrollInteres = 0;
                    LoadInteres();
                }
            }
        });
        toSearchIncidencias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagIncidencias = 0;
                    scrollIncidencias = 0;
                    LoadIncidencias();
                }
            }
        });
        toSearchCuotas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagCuotas = 0;
                    scrollCuotas = 0;
                    LoadCuotas();
                }
            }
        });
        toSearchContactos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagContactos = 0;
                    scrollContactos = 0;
                    LoadContactos();
                }
            }
        });
        toSearchActivos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagActivos = 0;
                    scrollActivos = 0;
                    LoadActivos();
                }
            }
        });
        toSearchDirEnvio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagDirEnvio = 0;
                    scrollDirEnvio = 0;
                    LoadDirEnvio();
                }
            }
        });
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
        toSearchDesEspeciales.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagDesEspeciales = 0;
                    scrollDesEspeciales = 0;
                    LoadDesEspeciales();
                }
            }
        });

        /**ACCIONES BOTONES LUPAS*/
        lupaDocumentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagDocs = 0;
                scrollDocs = 0;
                LoadDocs();
            }
        });
        // Reloads invoices from page 0. If no invoice series has been chosen yet, only the
        // empty-state and height handling runs.
        lupaFacturas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagFacturas = 0;
                scrollFacturas = 0;
                LoadFacturas();
            }
        });
        // Reloads receipts from page 0. Like invoices, this depends on serieFactura already being
        // set.
        lupaRecibos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagRecibos = 0;
                scrollRecibos = 0;
                LoadRecibos();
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
        lupaIncidencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagIncidencias = 0;
                scrollIncidencias = 0;
                LoadIncidencias();
            }
        });
        lupaActivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagActivos = 0;
                scrollActivos = 0;
                LoadActivos();
            }
        });
        lupaDirecciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagDirEnvio = 0;
                scrollDirEnvio = 0;
                LoadDirEnvio();
            }
        });
        lupaContactos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagContactos = 0;
                scrollContactos = 0;
                LoadContactos();
            }
        });
        lupaCuotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagCuotas = 0;
                scrollCuotas = 0;
                LoadCuotas();
            }
        });
        lupaDatosInteres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagInteres = 0;
                scrollInteres = 0;
                LoadInteres();
            }
        });
        lupaDescuentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagDesEspeciales = 0;
                scrollDesEspeciales = 0;
                LoadDesEspeciales();
            }
        });

        /**MOSTRAR INFO CABECERAS*/
        linearCABDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDocs();
            }
        });
        arrowDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ShowDocs();
            }
        });
        linearCABFacturas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ShowFacturas();
            }
        });
        arrowFacturas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFacturas();
            }
        });
        linearCABRecibos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowRecibos();
            }
        });
        arrowRecibos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowRecibos();
            }
        });
        linearCABInteres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDatosInt();
            }
        });
        arrowInteres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDatosInt();
            }
        });
        linearCABIncidencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowIncidencias();
            }
        });
        arrowIncidencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowIncidencias();
            }
        });
        linearCABCuotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCuotas();
            }
        });
        arrowCuotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCuotas();
            }
        });
        linearCABContactos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowContactos();
            }
        });
        arrowContactos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowContactos();
            }
        });
        linearCABActivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowActivos();
            }
        });
        arrowActivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowActivos();
            }
        });
        linearCABDirEnvio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDirEnvio();
            }
        });
        arrowDirEnvio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDirEnvio();
            }
        });
        linearCABArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArchivos();
            }
        });
        arrowArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArchivos();
            }
        });
        linearCABDesEspeciales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEspeciales();
            }
        });
        arrowDesEspeciales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEspeciales();
            }
        });

        /**SCROLL RECYCLERS*/
        recyclerViewDocs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging trigger shared by every list. The next page is requested when the
                // second-to-last item or a later one becomes visible and the user has scrolled past the rows
                // already paged.
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                // Example with LIMITPAGE 20: after page 0 numItems is 20, and when row 18 shows,
                // 18 >= 18 and 18 > 0, so page 1 is requested. If page 1 adds 5 rows, row 23
                // requests page 2 because 23 > 20. An empty page 2 leaves 25 rows, and 23 > 40
                // fails, so requests stop.
                if (layoutManager != null && lastPos >= numItems - 2 && lastPos > PUB.LIMITPAGE * pagDocs) {
                    // A list holding fewer rows than one page has no further page, so no request
                    // is made. For example, 7 rows with LIMITPAGE 20 return here.
                    if (numItems < PUB.LIMITPAGE) return;
                    pagDocs++;
                    // Each load builds a new adapter, which puts the list back at the top.
                    // LoadDocs scrolls back to this saved position once the page is merged.
                    scrollDocs = lastPos;
                    LoadDocs();
                }
            }
        });
        // Same paging rule as the documents list, driven by pagFacturas and scrollFacturas.
        // Scrolling pages in even in magnifier mode.
        recyclerViewFacturas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastPos >= numItems - 2 && lastPos > PUB.LIMITPAGE * pagFacturas) {
                    if (numItems < PUB.LIMITPAGE) return;
                    pagFacturas++;
                    scrollFacturas = lastPos;
                    LoadFacturas();
                }
            }
        });
        // Same paging rule for receipts. A page request runs LoadRecibos, which still needs
        // serieFactura.
        recyclerViewRecibos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastPos >= numItems - 2 && lastPos > PUB.LIMITPAGE * pagRecibos) {
                    if (numItems < PUB.LIMITPAGE) return;
                    pagRecibos++;
                    scrollRecibos = lastPos;
                   LoadRecibos();
                }
            }
        });
        // Same paging rule for the interest list, using pagInteres and scrollInteres.
        recyclerViewInteres.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastPos >= numItems - 2 && lastPos > PUB.LIMITPAGE * pagInteres) {
                    if (numItems < PUB.LIMITPAGE) return;
                    pagInteres++;
                    scrollInteres = lastPos;
                   LoadInteres();
                }
            }
        });
        // Same paging rule for incidents, using pagIncidencias and scrollIncidencias.
        recyclerViewIncidencias.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastPos >= numItems - 2 && lastPos > PUB.LIMITPAGE * pagIncidencias) {
                    if (numItems < PUB.LIMITPAGE) return;
                    pagIncidencias++;
                    scrollIncidencias = lastPos;
                   LoadIncidencias();
                }
            }
        });
        // The fees, contacts, assets, addresses, files and discounts lists below repeat this rule
        // with their own page and scroll fields.
        recyclerViewCuotas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastPos >= numItems - 2 && lastPos > PUB.LIMITPAGE * pagCuotas) {
                    if (numItems < PUB.LIMITPAGE) return;
                    pagCuotas++;
                    scrollCuotas = lastPos;
                   LoadCuotas();
                }
            }
        });
        recyclerViewContactos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastPos >= numItems - 2 && lastPos > PUB.LIMITPAGE * pagContactos) {
                    if (numItems < PUB.LIMITPAGE) return;
                    pagContactos++;
                    scrollContactos = lastPos;
                   LoadContactos();
                }
            }
        });
        recyclerViewActivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastPos >= numItems - 2 && lastPos > PUB.LIMITPAGE * pagActivos) {
                    if (numItems < PUB.LIMITPAGE) return;
                    pagActivos++;
                    scrollActivos = lastPos;
                   LoadActivos();
                }
            }
        });
        recyclerViewDirEnvio.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastPos >= numItems - 2 && lastPos > PUB.LIMITPAGE * pagDirEnvio) {
                    if (numItems < PUB.LIMITPAGE) return;
                    pagDirEnvio++;
                    scrollDirEnvio = lastPos;
                   LoadDirEnvio();
                }
            }
        });
        recyclerViewArchivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastPos >= numItems - 2 && lastPos > PUB.LIMITPAGE * pagArchivos) {
                    if (numItems < PUB.LIMITPAGE) return;
                    pagArchivos++;
                    scrollArchivos = lastPos;
                   LoadArchivos();
                }
            }
        });
        recyclerViewDesEspeciales.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int numItems = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && lastPos >= numItems - 2 && lastPos > PUB.LIMITPAGE * pagDesEspeciales) {
                    if (numItems < PUB.LIMITPAGE) return;
                    pagDesEspeciales++;
                    scrollDesEspeciales = lastPos;
                   LoadDesEspeciales();
                }
            }
        });

        /*ADDS*/
        addInteres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddInteres();
            }
        });
        addIncidencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddIncidencia();
            }
        });


        // Fills the header before the visibility rules below run. It reads cuenta's fields
        // directly, so cuenta must be set by now.
        LoadData();

        // Any licence other than "P" hides eight cards: Archivos, Incidencias, Activos,
        // Direcciones, Contactos, Cuotas, Interes and Descuentos. Documents, invoices, receipts
        // and statistics are not touched here.
        if (!Activity_Login.empresa.LICENCIA.equals("P")) {
            cardArchivos.setVisibility(View.GONE);
            cardIncidencias.setVisibility(View.GONE);
            cardActivos.setVisibility(View.GONE);
            cardDirecciones.setVisibility(View.GONE);
            cardContactos.setVisibility(View.GONE);
            cardCuotas.setVisibility(View.GONE);
            cardInteres.setVisibility(View.GONE);
            cardDescuentos.setVisibility(View.GONE);
        }
        // The login card stays visible only for ADMINISTRADOR "S". Users with "C" also lose both
        // add buttons.
        if(!PUB.USER.ADMINISTRADOR.equals("S"))cardLogin.setVisibility(View.GONE);
        if (PUB.USER.ADMINISTRADOR.equals("C")) {
            addIncidencia.setVisibility(View.GONE);
            addInteres.setVisibility(View.GONE);
        }

        // In magnifier mode, typing and spinner changes no longer query, so every section's lupa
        // button is shown to run the search on demand.
        if (PUB.BUSCARPORLUPA) {
            lupaDocumentos.setVisibility(View.VISIBLE);
            lupaFacturas.setVisibility(View.VISIBLE);
            lupaRecibos.setVisibility(View.VISIBLE);
            lupaArchivos.setVisibility(View.VISIBLE);
            lupaIncidencias.setVisibility(View.VISIBLE);
            lupaActivos.setVisibility(View.VISIBLE);
            lupaDirecciones.setVisibility(View.VISIBLE);
            lupaContactos.setVisibility(View.VISIBLE);
            lupaCuotas.setVisibility(View.VISIBLE);
            lupaDatosInteres.setVisibility(View.VISIBLE);
            lupaDescuentos.setVisibility(View.VISIBLE);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen can request a refresh through the static flag. The section reloads from
        // page 0 even if it is collapsed, and clearing the flag afterwards makes one request cause
        // one reload.
        if (loadInteresAgain) {
            pagInteres = 0;
            scrollInteres = 0;
            LoadInteres();
            loadInteresAgain = false;
        }
        // Same refresh rule for incidents, driven by loadInincidenciasAgain.
        if (loadInincidenciasAgain) {
            pagIncidencias = 0;
            scrollIncidencias = 0;
            LoadIncidencias();
            loadInincidenciasAgain = false;
        }
        // Puts back the PUB.TYPEDATA value saved when the chart opened. Before the first chart
        // launch typeDataAux is null and nothing changes.
        if (typeDataAux != null) {
            PUB.TYPEDATA = typeDataAux;
        }
    }

    /**
     * Opens the dialer with the number filled in, since ACTION_DIAL does not place the call. Empty
     * text does nothing, PUB.ClearNumber reworks the text before it goes into the tel: URI, and a
     * missing dialer is ignored.
     */
    void CallToNumber(String number) {
        if(!number.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + PUB.ClearNumber(number)));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {

            }
        }
    }

    /*MOSTRAR - OCUTAR TABLAS*/
    void ShowFacturas() {
        // Collapsing only hides the section and keeps its rows. Expanding queries again from the
        // first page with the current search text and filters.
        if (isShowFacturas) {
            // Collapsing only hides the container and turns the arrow down. The held list, page
            // and scroll values stay as they were.
            linFacturas.setVisibility(View.GONE);
            arrowFacturas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            // Fetches invoice series first, which sets serieFactura. Called from a click on the UI
            // thread, runOnUiThread runs that work at once, so the series exists before
            // LoadFacturas checks it.
            LoadSeriesFacturas();
            pagFacturas = 0;
            scrollFacturas = 0;
            LoadFacturas();
            linFacturas.setVisibility(View.VISIBLE);
            arrowFacturas.setImageResource(R.drawable.ic_arrow_up);
        }
        // The flag flips after either branch, so it always records the state just applied.
        isShowFacturas = !isShowFacturas;
    }
    void ShowRecibos() {
        if (isShowRecibos) {
            linRecibos.setVisibility(View.GONE);
            arrowRecibos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            // Unlike ShowFacturas, this fetches no series. Receipts are queried only after
            // serieFactura has been set by opening the documents or invoices section or by the
            // invoice spinner.
            pagRecibos = 0;
            scrollRecibos = 0;
            LoadRecibos();
            linRecibos.setVisibility(View.VISIBLE);
            arrowRecibos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowRecibos = !isShowRecibos;
    }
    void ShowEspeciales() {
        if (isShowDesEspeciales) {
            linDesEspeciales.setVisibility(View.GONE);
            arrowDesEspeciales.setImageResource(R.drawable.ic_arrow_down);
        } else {
            // Opening reloads the discount list from page 0 before the container is shown, so
            // stale rows from an earlier opening are replaced.
            pagDesEspeciales = 0;
            scrollDesEspeciales = 0;
            LoadDesEspeciales();
            linDesEspeciales.setVisibility(View.VISIBLE);
            arrowDesEspeciales.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDesEspeciales = !isShowDesEspeciales;
    }
    void ShowDatosInt() {
        if (isShowDatosInteres) {
            linInteres.setVisibility(View.GONE);
            arrowInteres.setImageResource(R.drawable.ic_arrow_down);
        } else {
            // The interest section reloads from page 0 each time it opens. onResume can also
            // reload it while it is closed.
            pagInteres = 0;
            scrollInteres = 0;
            LoadInteres();
            linInteres.setVisibility(View.VISIBLE);
            arrowInteres.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDatosInteres = !isShowDatosInteres;
    }
    void ShowIncidencias() {
        if (isShowIncidencias) {
            linIncidencias.setVisibility(View.GONE);
            arrowIncidencias.setImageResource(R.drawable.ic_arrow_down);
        } else {
            // The incidents section reloads from page 0 each time it opens, then shows its
            // container and up arrow.
            pagIncidencias = 0;
            scrollIncidencias = 0;
            LoadIncidencias();
            linIncidencias.setVisibility(View.VISIBLE);
            arrowIncidencias.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowIncidencias = !isShowIncidencias;
    }
    void ShowCuotas() {
        if (isShowCuotas) {
            linCuotas.setVisibility(View.GONE);
            arrowCuotas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            // The fees, contacts, assets, addresses and files toggles below follow the same
            // pattern: reset paging, load, show, then flip the flag.
            pagCuotas = 0;
            scrollCuotas = 0;
            LoadCuotas();
            linCuotas.setVisibility(View.VISIBLE);
            arrowCuotas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowCuotas = !isShowCuotas;
    }
    void ShowContactos() {
        if (isShowContactos) {
            linContactos.setVisibility(View.GONE);
            arrowContactos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagContactos = 0;
            scrollContactos = 0;
            LoadContactos();
            linContactos.setVisibility(View.VISIBLE);
            arrowContactos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowContactos = !isShowContactos;
    }
    void ShowActivos() {
        if (isShowActivos) {
            linActivos.setVisibility(View.GONE);
            arrowActivos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagActivos = 0;
            scrollActivos = 0;
            LoadActivos();
            linActivos.setVisibility(View.VISIBLE);
            arrowActivos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowActivos = !isShowActivos;
    }
    void ShowDirEnvio() {
        if (isShowDirEnvio) {
            linDirEnvio.setVisibility(View.GONE);
            arrowDirEnvio.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagDirEnvio = 0;
            scrollDirEnvio = 0;
            LoadDirEnvio();
            linDirEnvio.setVisibility(View.VISIBLE);
            arrowDirEnvio.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDirEnvio = !isShowDirEnvio;
    }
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

    void ShowDocs() {
        if (isShowDocs) {
            linearDocs.setVisibility(View.GONE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_down);
        } else {
            // Loads both series lists: delivery-note series for the docs spinner, and invoice
            // series, which also sets serieFactura for the invoices and receipts queries.
            LoadSeriesAlbaranes();
            LoadSeriesFacturas();
            pagDocs = 0;
            scrollDocs = 0;
            LoadDocs();
            linearDocs.setVisibility(View.VISIBLE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDocs = !isShowDocs;
    }



    void LoadSeriesAlbaranes() {
        // runOnUiThread runs the Runnable at once when called on the UI thread, as it is from
        // clicks, and posts it otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tipo = cuenta.TIPO;
                // Series are requested for the account's TIPO. Users with ADMINISTRADOR "C" pass
                // their own CODIGO, and every other user passes an empty string.
                seriesAlbaranes = GET.GetSeriesAlbaranes(tipo, PUB.USER.ADMINISTRADOR.equals("C") ? PUB.USER.CODIGO : "");
                // Setting a new adapter resets the spinner to its first item. That matches serie
                // being set to element 0 just below.
                arrayAdapterSeriesAlb = new ArrayAdapterSeriesAlb(context, seriesAlbaranes);
                spinnerFilterDocs.setAdapter(arrayAdapterSeriesAlb);
                // With no series, serie keeps its previous value and the filter row is hidden.
                // Nothing in this class shows that row again.
                if (seriesAlbaranes.size() > 0)
                    serie = seriesAlbaranes.get(0);
                else
                    linFilterDocs.setVisibility(View.GONE);
            }
        });
    }

    void LoadSeriesFacturas() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tipo = "";
                // Account type A or P maps to series type "C", C maps to "V", and any other type
                // leaves an empty string.
                switch (cuenta.TIPO) {
                    case "A": tipo = "C"; break;
                    case "P": tipo = "C"; break;
                    case "C": tipo = "V"; break;
                }
                seriesFacturas = GET.GetSeriesFacturas(tipo, PUB.USER.ADMINISTRADOR.equals("C") ? PUB.USER.CODIGO : "");
                arrayAdapterSeriesFac = new ArrayAdapterSeriesFac(context, seriesFacturas);
                spinnerFilterFacturas.setAdapter(arrayAdapterSeriesFac);
                // The first series becomes the default. With none, serieFactura keeps its old
                // value, which is null on a first load, and the invoice filter row is hidden.
                if (seriesFacturas.size() > 0)
                    serieFactura = seriesFacturas.get(0);
                else
                    linFilterFacturas.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the header from cuenta without calling GET, then decides whether the extras and logo
     * cards show. It is called once, from onCreateView.
     */
    void LoadData() {
        nif.setText(cuenta.NIF_CLI);
        codigo.setText(cuenta.COD_CLI);
        nombre.setText(cuenta.NOMBRE);
        local.setText(cuenta.LOCAL);
        dir1.setText(cuenta.DIR_1);
        dir2.setText(cuenta.DIR_2);
        poligIng.setText(cuenta.POLIG_IND);
        poblacion.setText(cuenta.POBLACION);
        codPostal.setText(cuenta.COD_POSTAL);
        provincia.setText(cuenta.PROVINCIA);
        contacto.setText(cuenta.CONTACTO);
        email.setText(cuenta.EMAIL);
        web.setText(cuenta.WEB);
        tlf1.setText(cuenta.TLF_1);
        tlf2.setText(cuenta.TLF_2);
        tlfM.setText(cuenta.TLF_M);
        tlfF.setText(cuenta.TLF_F);
        agrupacion.setText(cuenta.AGRUPACION);
        // The last-operation date passes through PUB.DateEnglishToSpanish before display, and the
        // other fields are shown as stored.
        fechUltOperacion.setText(PUB.DateEnglishToSpanish(cuenta.FECHA_ULT_O));
        usuario.setText(cuenta.USUARIO_WEB);
        clave.setText(cuenta.CLAVE_WEB);
        String titleextr1 = cuenta.TITLEEXTRA1, titleextr2 = cuenta.TITLEEXTRA2;
        String type = cuenta.PERMISO;
        // Extras are considered only when at least one title is non-empty and PERMISO is
        // non-empty. Otherwise the card keeps its layout visibility and its rows stay unfilled.
        if (((titleextr1 != null && !titleextr1.isEmpty()) || (titleextr2 != null && !titleextr2.isEmpty())) && (type != null && !type.isEmpty())) {
            // "T" shows the card for every user. This branch and the "SN" branch only ever set
            // VISIBLE, never GONE.
            if (type.equals("T"))
                cardExtras.setVisibility(View.VISIBLE);
            else if (type.equals("SN")) {
                // "SN" shows the card for users whose ADMINISTRADOR is "S" or "N".
                if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                    cardExtras.setVisibility(View.VISIBLE);
            }
            else {
                // Any other PERMISO is compared with the user's ADMINISTRADOR value. Example:
                // PERMISO "C" shows the card only to "C" users and hides it for everyone else.
                cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(type) ? View.VISIBLE : View.GONE);
            }

            // Each title and value pair is shown on its own, so only one of the two rows may
            // appear. Example: TITLEEXTRA1 "X" with an empty TITLEEXTRA2 fills only the first row.
            if (titleextr1 != null && !titleextr1.isEmpty()) {
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(titleextr1);
                extra1.setText(cuenta.EXTRA1);
            }
            if (titleextr2 != null && !titleextr2.isEmpty()) {
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(titleextr2);
                extra2.setText(cuenta.EXTRA2);
            }
        }

        // Image data of three bytes or fewer counts as no image and hides the whole logo card.
        // Otherwise PUB.decodeSampledBitmapFromBuffer decodes the full buffer with SIZE_IMAGE_600
        // as the requested width and height.
        if (cuenta.IMAGEN!=null && cuenta.IMAGEN.length >3)
            logo.setImageBitmap(PUB.decodeSampledBitmapFromBuffer(cuenta.IMAGEN, 0, cuenta.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600));
        else
            cardLogo.setVisibility(View.GONE);

        // Records in the app log that this account was viewed, with its code and name.
        PUB.setLOG(PUB.LOG_CONSULTADO, "CUENTA: " + cuenta.COD_CLI + " - " + cuenta.NOMBRE);
    }

    void LoadDocs() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no series object the query is skipped, but the empty-state and height steps
                // below still run on the list already held.
                if (serie != null) {
                    // The query uses the series number, account code, state code, current search
                    // text and page. Nothing else filters the documents.
                    ArrayList<CDocs> newDocs = GET.GetDocumentosCTA(serie.NUM_SERIE, cuenta.COD_CLI, estadoDocs, toSearchDocs.getText().toString(), pagDocs);
                // Merge rule shared by every loader: an empty first page clears the list, a
                // non-empty first page replaces it, and later pages append. Example: page 0 with
                // 20 rows gives 20, page 1 with 20 gives 40, and page 0 again with none gives 0.
                if (newDocs.size() == 0 && pagDocs == 0) {
                    documentos.clear();
                } else if (pagDocs == 0) {
                    documentos = newDocs;
                } else {
                    documentos.addAll(newDocs);
                }
                // A new adapter is built on every load instead of updating the old one. That is
                // why the scroll position is restored at the end.
                recyclerDocs = new RecyclerDocs(context, documentos, true);
                recyclerViewDocs.setAdapter(recyclerDocs);
                }
                // Chooses between the empty-state label and the list from the merged size, not
                // from the size of the last page.
                if (documentos.size() == 0) {
                    noRegistrosDocs.setVisibility(View.VISIBLE);
                    recyclerViewDocs.setVisibility(View.GONE);
                } else {
                    noRegistrosDocs.setVisibility(View.GONE);
                    recyclerViewDocs.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linearDocs.getLayoutParams();
                // More than two rows fix the container at PUB.SIZE_500, so the list scrolls inside
                // it. Two or fewer let the container wrap its content.
                if (documentos.size() > 2) {
                    params.height = PUB.SIZE_500;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linearDocs.setLayoutParams(params);
                // Returns to the row that triggered paging. After a fresh first-page load,
                // scrollDocs is 0 and the list stays at the top.
                recyclerViewDocs.scrollToPosition(scrollDocs);
            }
        });
    }

    void LoadFacturas() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (serieFactura != null) {
                // Passes the chosen series' TIPO_FACTURA and NUM_SERIE, the account code, state
                // code, search text and page. The other positional arguments are empty strings.
                ArrayList<CFacturas> newFacturas = GET.GetFacturas(serieFactura.TIPO_FACTURA, serieFactura.NUM_SERIE, "",
                        cuenta.COD_CLI, estadoFactura, "", "", "", toSearchFacturas.getText().toString(), pagFacturas);
                // Same merge rule as the documents list, applied to facturas.
                if (newFacturas.size() == 0 && pagFacturas == 0) {
                    facturas.clear();
                } else if (pagFacturas == 0) {
                    facturas = newFacturas;
                } else {
                    facturas.addAll(newFacturas);
                }
                recyclerFacturas = new RecyclerFacturas(context, facturas, true);
                recyclerViewFacturas.setAdapter(recyclerFacturas);
                }
                if (facturas.size() == 0) {
                    noRegistrosFacturas.setVisibility(View.VISIBLE);
                    recyclerViewFacturas.setVisibility(View.GONE);
                } else {
                    noRegistrosFacturas.setVisibility(View.GONE);
                    recyclerViewFacturas.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linFacturas.getLayoutParams();
                // More than two rows fix the invoice container at PUB.SIZE_500, and smaller lists
                // wrap.
                if (facturas.size() > 2) {
                    params.height = PUB.SIZE_500;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linFacturas.setLayoutParams(params);
                recyclerViewFacturas.scrollToPosition(scrollFacturas);

            }
        });
    }

    void LoadRecibos() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // Receipts are filtered by the invoice series number, so nothing is queried until
            // serieFactura holds a series.
            if (serieFactura!= null) {
                String tipo = "";
                // Each account type takes its side's receipts: C "FV", P "FC", A "FG". Any other
                // type leaves tipo empty.
                switch (cuenta.TIPO) {
                    case "A": tipo = "FG"; break;
                    case "P": tipo = "FC"; break;
                    case "C": tipo = "FV"; break;
                }
                // Passes the receipt type from the switch, the invoice series number, the account
                // code, state code, search text and page. The other positional filters are empty
                // strings.
                ArrayList<CRecibos> newRecibos = GET.GetRecibos(tipo, serieFactura.NUM_SERIE, "", "", "", "", cuenta.COD_CLI,
                        estadoRecibo, "", "", "", "", toSearchRecibos.getText().toString(), pagRecibos);
                if (newRecibos.size() == 0 && pagRecibos == 0) {
                    recibos.clear();
                } else if (pagRecibos == 0) {
                    recibos = newRecibos;
                } else {
                    recibos.addAll(newRecibos);
                }
                recyclerRecibos = new RecyclerRecibos(context, recibos, true);
                recyclerViewRecibos.setAdapter(recyclerRecibos);
            }
                if (recibos.size() == 0) {
                    noRegistrosRecibos.setVisibility(View.VISIBLE);
                    recyclerViewRecibos.setVisibility(View.GONE);
                } else {
                    noRegistrosRecibos.setVisibility(View.GONE);
                    recyclerViewRecibos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linRecibos.getLayoutParams();
                // More than two rows fix the receipt container at PUB.SIZE_400, not the SIZE_500
                // used by documents and invoices.
                if (recibos.size() > 2) {
                    params.height = PUB.SIZE_400;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linRecibos.setLayoutParams(params);
                recyclerViewRecibos.scrollToPosition(scrollRecibos);

            }
        });
    }

    void LoadInteres() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the first three sections, this query needs no series and always runs. The
                // first argument is an empty string.
                ArrayList<CDatosInteres> newDatosInt = GET.GetDatosInteres("", cuenta.TIPO, cuenta.COD_CLI, toSearchInteres.getText().toString(), pagInteres);
                if (newDatosInt.size() == 0 && pagInteres == 0) {
                    datosInteres.clear();
                } else if (pagInteres == 0) {
                    datosInteres = newDatosInt;
                } else {
                    datosInteres.addAll(newDatosInt);
                }
                // Sets RecyclerDatosInteres's static isFromCTA flag before the adapter is built.
                // Because the field is static, it stays true for any later adapter of that class
                // until something resets it.
                RecyclerDatosInteres.isFromCTA = true;
                recyclerDatosInteres = new RecyclerDatosInteres(context, datosInteres, true);
                recyclerViewInteres.setAdapter(recyclerDatosInteres);
                if (datosInteres.size() == 0) {
                    noregistrosInteres.setVisibility(View.VISIBLE);
                    recyclerViewInteres.setVisibility(View.GONE);
                } else {
                    noregistrosInteres.setVisibility(View.GONE);
                    recyclerViewInteres.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linInteres.getLayoutParams();
                // The interest container is fixed at PUB.SIZE_400 only above three rows.
                if (datosInteres.size() > 3) {
                    params.height = PUB.SIZE_400;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linInteres.setLayoutParams(params);
                recyclerViewInteres.scrollToPosition(scrollInteres);
            }
        });
    }
    void LoadIncidencias() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Queries incidents for this account's TIPO and COD_CLI with the current search
                // text and page. The first and fourth arguments are empty strings.
                ArrayList<CIncidencias> newInc = GET.GetIncidencias("", cuenta.TIPO, cuenta.COD_CLI, "", toSearchIncidencias.getText().toString(), pagIncidencias);
                if (newInc.size() == 0 && pagIncidencias == 0) {
                    incidencias.clear();
                } else if (pagIncidencias == 0) {
                    incidencias = newInc;
                } else {
                    incidencias.addAll(newInc);
                }
                recyclerIncidencias = new RecyclerIncidencias(context, incidencias, true);
                recyclerViewIncidencias.setAdapter(recyclerIncidencias);
                if (incidencias.size() == 0) {
                    noregistrosIncidencias.setVisibility(View.VISIBLE);
                    recyclerViewIncidencias.setVisibility(View.GONE);
                } else {
                    noregistrosIncidencias.setVisibility(View.GONE);
                    recyclerViewIncidencias.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linIncidencias.getLayoutParams();
                // More than two incidents fix the container at PUB.SIZE_400, and smaller lists
                // wrap.
                if (incidencias.size() > 2) {
                    params.height = PUB.SIZE_400;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linIncidencias.setLayoutParams(params);
                recyclerViewIncidencias.scrollToPosition(scrollIncidencias);

            }
        });

    }
    void LoadCuotas() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fees are queried by account type, account code, search text and page only.
                ArrayList<CCuotas> newCuotas = GET.GetCuotas(cuenta.TIPO, cuenta.COD_CLI, toSearchCuotas.getText().toString(), pagCuotas);
                if (newCuotas.size() == 0 && pagCuotas == 0) {
                    cuotas.clear();
                } else if (pagCuotas == 0) {
                    cuotas = newCuotas;
                } else {
                    cuotas.addAll(newCuotas);
                }
                recyclerCuotas = new RecyclerCuotas(context, cuotas, true);
                recyclerViewCuotas.setAdapter(recyclerCuotas);
                if (cuotas.size() == 0) {
                    noregistrosCuotas.setVisibility(View.VISIBLE);
                    recyclerViewCuotas.setVisibility(View.GONE);
                } else {
                    noregistrosCuotas.setVisibility(View.GONE);
                    recyclerViewCuotas.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linCuotas.getLayoutParams();
                // Above three fees the container is fixed at PUB.SIZE_400.
                if (cuotas.size() > 3) {
                    params.height = PUB.SIZE_400;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linCuotas.setLayoutParams(params);
                recyclerViewCuotas.scrollToPosition(scrollCuotas);
            }
        });
    }
    void LoadContactos() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Contacts pass an empty third argument and false as the fourth, alongside the
                // account, search text and page.
                ArrayList<CContactos> newContact = GET.GetContactos(cuenta.TIPO, cuenta.COD_CLI, "", false, toSearchContactos.getText().toString(), pagContactos);
                if (newContact.size() == 0 && pagContactos == 0) {
                    contactos.clear();
                } else if (pagContactos == 0) {
                    contactos = newContact;
                } else {
                    contactos.addAll(newContact);
                }
                recyclerContactos = new RecyclerContacto(context, contactos, true);
                recyclerViewContactos.setAdapter(recyclerContactos);
                if (contactos.size() == 0) {
                    noregistrosContactos.setVisibility(View.VISIBLE);
                    recyclerViewContactos.setVisibility(View.GONE);
                } else {
                    noregistrosContactos.setVisibility(View.GONE);
                    recyclerViewContactos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linContactos.getLayoutParams();
                // Contacts need more than four rows before the container is fixed at PUB.SIZE_400.
                if (contactos.size() > 4) {
                    params.height = PUB.SIZE_400;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linContactos.setLayoutParams(params);
                recyclerViewContactos.scrollToPosition(scrollContactos);
            }
        });
    }
    void LoadActivos() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assets are queried by account type, account code, search text and page.
                ArrayList<CActivos> newActiv = GET.GetActivos(cuenta.TIPO, cuenta.COD_CLI, toSearchActivos.getText().toString(), pagActivos);
                if (newActiv.size() == 0 && pagActivos == 0) {
                    activos.clear();
                } else if (pagActivos == 0) {
                    activos = newActiv;
                } else {
                    activos.addAll(newActiv);
                }
                recyclerActivos = new RecyclerActivo(context, activos, true);
                recyclerViewActivos.setAdapter(recyclerActivos);
                if (activos.size() == 0) {
                    noregistrosActivos.setVisibility(View.VISIBLE);
                    recyclerViewActivos.setVisibility(View.GONE);
                } else {
                    noregistrosActivos.setVisibility(View.GONE);
                    recyclerViewActivos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linActivos.getLayoutParams();
                // Above three assets the container is fixed at PUB.SIZE_400.
                if (activos.size() > 3) {
                    params.height = PUB.SIZE_400;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linActivos.setLayoutParams(params);
                recyclerViewActivos.scrollToPosition(scrollActivos);
            }
        });
    }
    void LoadDirEnvio() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Delivery addresses are queried by account type, account code, search text and
                // page.
                ArrayList<CDirEnvio> newDirs = GET.GetDirEnvios(cuenta.TIPO, cuenta.COD_CLI, toSearchDirEnvio.getText().toString(), pagDirEnvio);
                if (newDirs.size() == 0 && pagDirEnvio == 0) {
                    dirEnvios.clear();
                } else if (pagDirEnvio == 0) {
                    dirEnvios = newDirs;
                } else {
                    dirEnvios.addAll(newDirs);
                }
                recyclerDirEnvio = new RecyclerDirEnvio(context, dirEnvios, true);
                recyclerViewDirEnvio.setAdapter(recyclerDirEnvio);
                if (dirEnvios.size() == 0) {
                    noregistrosDirEnvio.setVisibility(View.VISIBLE);
                    recyclerViewDirEnvio.setVisibility(View.GONE);
                } else {
                    noregistrosDirEnvio.setVisibility(View.GONE);
                    recyclerViewDirEnvio.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linDirEnvio.getLayoutParams();
                // Addresses need more than five rows before the container is fixed at
                // PUB.SIZE_400, the highest threshold here.
                if (dirEnvios.size() > 5) {
                    params.height = PUB.SIZE_400;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linDirEnvio.setLayoutParams(params);
                recyclerViewDirEnvio.scrollToPosition(scrollDirEnvio);
            }
        });
    }
    void LoadArchivos() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tipo;
                // Type A maps to "ACRED" and P to "PROVE". Every other type, including C, falls to
                // "CLIEN" through default, so tipo is always assigned.
                switch (cuenta.TIPO) {
                    case "A": tipo = "ACRED"; break;
                    case "P": tipo = "PROVE"; break;
                    default: tipo = "CLIEN"; break;
                }
                // Files are keyed by type and code joined with a pipe. Example: TIPO "P" and
                // COD_CLI "123" give "P|123".
                ArrayList<CArchivos> newArch = GET.GetArchivos(tipo, cuenta.TIPO + "|" + cuenta.COD_CLI, "", toSearchArchivos.getText().toString(), pagArchivos);
                if (newArch.size() == 0 && pagArchivos == 0) {
                    archivos.clear();
                } else if (pagArchivos == 0) {
                    archivos = newArch;
                } else {
                    archivos.addAll(newArch);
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
                // Above three files the container is fixed at PUB.SIZE_400.
                if (archivos.size() > 3) {
                    params.height = PUB.SIZE_400;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linArchivos.setLayoutParams(params);
                recyclerViewArchivos.scrollToPosition(scrollArchivos);
            }
        });
    }
    void LoadDesEspeciales() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Discounts are queried by account type, account code, an empty third argument,
                // search text and page.
                ArrayList<CDesEspeciales> newDesEsp = GET.GetDesEspeciales(cuenta.TIPO, cuenta.COD_CLI, "", toSearchDesEspeciales.getText().toString(), pagDesEspeciales);
                if (newDesEsp.size() == 0 && pagDesEspeciales == 0) {
                    desespeciales.clear();
                } else if (pagDesEspeciales == 0) {
                    desespeciales = newDesEsp;
                } else {
                    desespeciales.addAll(newDesEsp);
                }
                recyclerDesEspeciales = new RecyclerDesEspeciales(context, desespeciales, true);
                recyclerViewDesEspeciales.setAdapter(recyclerDesEspeciales);
                if (desespeciales.size() == 0) {
                    noregistrosDesEspeciales.setVisibility(View.VISIBLE);
                    recyclerViewDesEspeciales.setVisibility(View.GONE);
                } else {
                    noregistrosDesEspeciales.setVisibility(View.GONE);
                    recyclerViewDesEspeciales.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linDesEspeciales.getLayoutParams();
                // Above three discount rows the container is fixed at PUB.SIZE_400.
                if (desespeciales.size() > 3) {
                    params.height = PUB.SIZE_400;
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                linDesEspeciales.setLayoutParams(params);
                recyclerViewDesEspeciales.scrollToPosition(scrollDesEspeciales);
            }
        });
    }

    /**
     * Opens the interest editor for this account with PUB.TIPOINTERES and PUB.CODTIPOINTERES as
     * description and type. The section reloads on return only if loadInteresAgain has been set.
     */
    void AddInteres() {
        Intent intent = new Intent(getContext(), Activity_DatoInteres.class);
        intent.putExtra("DESCRIPCION", PUB.TIPOINTERES);
        intent.putExtra("TIPO_INTERES", PUB.CODTIPOINTERES);
        intent.putExtra("TIPO_CTA", cuenta.TIPO);
        intent.putExtra("COD_CTA", cuenta.COD_CLI);
        startActivity(intent);
    }
    /**
     * Opens the incident editor for this account. On return the list reloads only if
     * loadInincidenciasAgain has been set.
     */
    void AddIncidencia() {
        Intent intent = new Intent(context, Activity_Incidencia.class);
        intent.putExtra("TIPO_CTA", cuenta.TIPO);
        intent.putExtra("COD_CTA", cuenta.COD_CLI);
        startActivity(intent);
    }

}
