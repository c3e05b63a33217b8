/*
 * Shows one account, chosen by the TIPO and COD_CLI launch extras, as a single scrolling sheet:
 * header fields filled from one CCuentas record, shortcuts for mail, dialling and maps, links to a
 * chart screen and a report screen, and eleven collapsible panels of related records. onCreate
 * binds every view, wires the listeners, loads the account and then the two series lists, and only
 * then applies licence and user-role visibility. Every panel follows the same cycle: its Show
 * method toggles it and reloads from page zero, its Load method fetches one page through GET and
 * either replaces or extends the panel's list, and its scroll listener advances the page counter
 * near the end of the list. Search text and spinners reset the page and reload at once, or wait
 * for the magnifier icon when PUB.BUSCARPORLUPA is set. Static flags let onResume reload the
 * interest and incident lists, and one static flag is set while this screen is open.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class Activity_Cuenta extends Activity {

    /**
     * Header values are written once by LoadData from the loaded account. email, tlf1, tlf2 and
     * tlfM are also tap targets whose handlers read back the text shown, so whatever is displayed
     * is exactly what gets mailed or dialled.
     */
    TextView nif,codigo,nombre,local,dir1,dir2,poligIng,poblacion,codPostal,provincia,contacto,web,email,tlf1,tlf2,tlfM,tlfF,usuario,clave,agrupacion,fechaUltOperacion;
    /**
     * Section cards. Eight are hidden in onCreate unless the company licence is "P". cardLogin is
     * hidden unless the user's ADMINISTRADOR is "S". LoadData decides the visibility of cardLogo
     * and cardExtras from the account record.
     */
    CardView cardLogo,cardArchivos,cardIncidencias,cardActivos,cardDirecciones,cardContactos,cardCuotas,cardInteres,cardDescuentos,cardEstadisticas,cardLogin,cardExtras;
    /**
     * Each arrow icon toggles its panel just as the panel header does, and the matching Show
     * method flips its image between up and down. estadisticas opens the chart screen and informe
     * opens the report screen.
     */
    ImageView logo,arrowDocs,arrowFacturas,arrowRecibos,arrowInteres,arrowIncidencias,arrowCuotas,arrowContactos
            ,arrowActivos,arrowDirEnvio,arrowArchivos,arrowDesEspeciales,estadisticas,informe;
    /**
     * A lupa icon reloads its panel from page zero when tapped, and onCreate makes the lupa icons
     * visible only when PUB.BUSCARPORLUPA is true. addInteres and addIncidencia open the editors
     * and are hidden for ADMINISTRADOR "C".
     */
    ImageView lupaDocumentos,lupaFacturas,lupaRecibos,lupaArchivos,lupaIncidencias,lupaActivos,lupaDirecciones,lupaContactos,lupaCuotas,lupaDatosInteres,
            lupaDescuentos,addInteres,addIncidencia,map;
    /**
     * Two optional title/value pairs inside cardExtras. LoadData shows each pair only when the
     * account supplies a non-empty title for it.
     */
    TextView titleExtra1,extra1,titleExtra2,extra2;
    /**
     * For each panel, the lin view is the body: Show toggles its visibility and Load resizes its
     * height. The linearCAB view is the tappable header. The linFilter rows hold the series
     * spinners and are hidden when no series come back.
     */
    LinearLayout linearDocs,linFacturas,linRecibos,linInteres,linIncidencias,linCuotas,linContactos,linDirEnvio,linActivos,linArchivos,linDesEspeciales,
            linearCABDocs,linearCABFacturas,linearCABRecibos,linearCABInteres,linearCABIncidencias,linearCABCuotas,linearCABContactos,linearCABDirEnvio,
            linearCABActivos,linearCABArchivos,linearCABDesEspeciales,linFilterDocs,linFilterFacturas,linFilterRecibos;
    /**
     * These are static, so they outlive this instance. isInCuenta is set in onCreate and cleared
     * only when back leaves the screen. onResume reads the two load*Again flags, reloads the
     * matching panel from page zero and resets the flag to false.
     */
    public static boolean isInCuenta = false,loadInincidenciasAgain =false,loadInteresAgain =false;

    /**
     * Application context, used to build the adapters and the intents for the chart and report
     * screens. The other screen launches use the activity itself.
     */
    Context context;
    /**
     * Only LoadData sets this. The map, statistics and report handlers read its fields, so they
     * rely on the launch extras having been present.
     */
    CCuentas cuenta;
    /**
     * Holds PUB.TYPEDATA as it was when the statistics screen was opened. It stays null until
     * then; once set, onResume writes it back on every return to this screen.
     */
    PUB.ETypeData typeDataAux = null;
    /**
     * Account type and code from the launch extras. Every Load method uses them and the add
     * screens receive them. Being static, a later instance overwrites them for all readers.
     */
    public static String tipo_CTA = "", cod_cli = "";

    /**
     * The two filter spinners list series and set serie or serieFactura. The three state spinners
     * map positions 0, 1 and 2 to the state codes sent with each query.
     */
    Spinner spinnerFilterDocs,spinnerFilterFacturas,spinnerEstadoDocs,spinnerEstadoFacturas,spinnerEstadoRecibos;
    /**
     * One search box per panel. The matching Load method reads its text at query time, and each
     * change triggers a reload unless PUB.BUSCARPORLUPA defers it to the magnifier.
     */
    EditText toSearchDocs,toSearchFacturas,toSearchRecibos,toSearchInteres,toSearchIncidencias,toSearchCuotas,toSearchContactos,toSearchActivos,toSearchDirEnvio,toSearchArchivos,toSearchDesEspeciales;
    /**
     * Rows currently shown in the documents panel. A page-zero load replaces the list and later
     * pages append to it.
     */
    ArrayList<CDocs> documentos = new ArrayList<>();
    boolean isShowDocs = false;
    ArrayList<CSerieAlbaranes> seriesAlbaranes = new ArrayList<>();
    ArrayAdapterSeriesAlb arrayAdapterSeriesAlb;
    /**
     * Default series built at field initialisation, so serie is not null before
     * LoadSeriesAlbaranes runs or when that method finds no series. It is replaced by the first
     * fetched series or by the spinner choice.
     */
    CSerieAlbaranes serie = new CSerieAlbaranes("","");
    RecyclerDocs recyclerDocs;
    /**
     * pagDocs is the zero-based page last requested. scrollDocs is the row to scroll back to after
     * the adapter is rebuilt. Both return to 0 whenever a filter, the search text or the opening
     * of the panel starts a fresh list.
     */
    int pagDocs = 0, scrollDocs = 0;
    RecyclerView recyclerViewDocs;
    TextView noRegistrosDocs;
    /**
     * State code chosen in spinnerEstadoDocs and sent with every documents query.
     */
    String estadoDocs = "";

    ArrayList<CFacturas> facturas = new ArrayList<>();
    boolean isShowFacturas = false;
    ArrayList<CSerieFacturas> seriesFacturas = new ArrayList<>();
    ArrayAdapterSeriesFac arrayAdapterSeriesFac;
    /**
     * Unlike serie, this starts null and is set only when LoadSeriesFacturas gets at least one
     * series. While it is null, LoadFacturas and LoadRecibos skip their queries, because receipts
     * are also filtered by this series number.
     */
    CSerieFacturas serieFactura;
    RecyclerFacturas recyclerFacturas;
    int pagFacturas = 0, scrollFacturas = 0;
    RecyclerView recyclerViewFacturas;
    TextView noRegistrosFacturas;
    String estadoFactura = "";

    /**
     * Receipts panel state, using the same page and scroll scheme as the documents panel. Its
     * query uses the number of serieFactura and the code in estadoRecibo.
     */
    RecyclerRecibos recyclerRecibos;
    ArrayList<CRecibos> recibos = new ArrayList<>();
    boolean isShowRecibos = false;
    int pagRecibos = 0, scrollRecibos = 0;
    RecyclerView recyclerViewRecibos;
    TextView noRegistrosRecibos;
    String estadoRecibo = "";

    /**
     * Interest-data panel state. This list and the incidents list below can also be reloaded from
     * onResume through the static flags.
     */
    RecyclerDatosInteres recyclerDatosInteres;
    ArrayList<CDatosInteres> datosInteres = new ArrayList<>();
    boolean isShowDatosInteres = false;
    RecyclerView recyclerViewInteres;
    TextView noregistrosInteres;
    int pagInteres = 0, scrollInteres = 0;

    RecyclerIncidencias recyclerIncidencias;
    ArrayList<CIncidencias> incidencias = new ArrayList<>();
    boolean isShowIncidencias = false;
    RecyclerView recyclerViewIncidencias;
    TextView noregistrosIncidencias;
    int pagIncidencias = 0, scrollIncidencias = 0;

    /**
     * Fee panel state with the same page, scroll and flag scheme. No series is needed to query it.
     */
    RecyclerCuotas recyclerCuotas;
    ArrayList<CCuotas> cuotas = new ArrayList<>();
    boolean isShowCuotas = false;
    RecyclerView recyclerViewCuotas;
    TextView noregistrosCuotas;
    int pagCuotas = 0, scrollCuotas = 0;

    /**
     * Contacts panel state. Its body wraps its content for up to four rows before taking a fixed
     * height.
     */
    RecyclerContacto recyclerContactos;
    ArrayList<CContactos> contactos = new ArrayList<>();
    boolean isShowContactos = false;
    RecyclerView recyclerViewContactos;
    TextView noregistrosContactos;
    int pagContactos = 0, scrollContactos = 0;

    /**
     * Assets panel state, following the same replace-or-append merge as the other panels.
     */
    RecyclerActivo recyclerActivos;
    ArrayList<CActivos> activos = new ArrayList<>();
    boolean isShowActivos = false;
    RecyclerView recyclerViewActivos;
    TextView noregistrosActivos;
    int pagActivos = 0, scrollActivos = 0;

    /**
     * DirEnvio panel state. This panel allows the most rows, five, before fixing its height.
     */
    RecyclerDirEnvio recyclerDirEnvio;
    ArrayList<CDirEnvio> dirEnvios = new ArrayList<>();
    boolean isShowDirEnvio = false;
    RecyclerView recyclerViewDirEnvio;
    TextView noregistrosDirEnvio;
    int pagDirEnvio = 0, scrollDirEnvio = 0;

    /**
     * Files panel state. LoadArchivos builds its query key from the account type and code.
     */
    RecyclerArchivos recyclerArchivos;
    ArrayList<CArchivos> archivos = new ArrayList<>();
    boolean isShowArchivos = false;
    RecyclerView recyclerViewArchivos;
    TextView noregistrosArchivos;
    int pagArchivos = 0, scrollArchivos = 0;

    /**
     * Special-discounts panel state, with the same page and scroll scheme as the other panels.
     */
    RecyclerDesEspeciales recyclerDesEspeciales;
    ArrayList<CDesEspeciales> desespeciales = new ArrayList<>();
    boolean isShowDesEspeciales = false;
    RecyclerView recyclerViewDesEspeciales;
    TextView noregistrosDesEspeciales;
    int pagDesEspeciales = 0, scrollDesEspeciales = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView so the inflated
        // layout picks it up.
        if (PUB.THEMEDARK) setTheme(R.style.DarkTheme);
        else setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuenta);
        context = getApplicationContext();
        // Set on every creation. Only onBackPressed clears it, when the screen is left with all
        // panels closed.
        isInCuenta = true;

        nif = findViewById(R.id.activity_cuenta_nif);
        logo = findViewById(R.id.activity_cuenta_logo);
        codigo = findViewById(R.id.activity_cuenta_codigo);
        nombre = findViewById(R.id.activity_cuenta_nombre);
        local = findViewById(R.id.activity_cuenta_local);
        poligIng = findViewById(R.id.activity_cuenta_polgInd);
        contacto = findViewById(R.id.activity_cuenta_contacto);
        dir1 = findViewById(R.id.activity_cuenta_dir1);
        dir2 = findViewById(R.id.activity_cuenta_dir2);
        poblacion = findViewById(R.id.activity_cuenta_poblacion);
        provincia = findViewById(R.id.activity_cuenta_provincia);
        codPostal = findViewById(R.id.activity_cuenta_codPostal);
        map = findViewById(R.id.activity_cuenta_map);
        email = findViewById(R.id.activity_cuenta_email);
        web = findViewById(R.id.activity_cuenta_web);
        tlf1 = findViewById(R.id.activity_cuenta_tlf1);
        tlf2 = findViewById(R.id.activity_cuenta_tlf2);
        tlfM = findViewById(R.id.activity_cuenta_tlfM);
        tlfF = findViewById(R.id.activity_cuenta_tlfF);
        usuario = findViewById(R.id.activity_cuenta_usuario);
        clave = findViewById(R.id.activity_cuenta_clave);
        cardLogin = findViewById(R.id.activity_cuenta_cardLogin);
        agrupacion = findViewById(R.id.activity_cuenta_agrupacion);
        fechaUltOperacion = findViewById(R.id.activity_cuenta_fechaUltOperacion);

        cardLogo = findViewById(R.id.activity_cuenta_cardLogo);
        cardArchivos = findViewById(R.id.activity_cuenta_cardArchivos);
        cardIncidencias = findViewById(R.id.activity_cuenta_cardIncidencias);
        cardActivos = findViewById(R.id.activity_cuenta_cardActivos);
        cardDirecciones = findViewById(R.id.activity_cuenta_cardDirecciones);
        cardContactos = findViewById(R.id.activity_cuenta_cardContactos);
        cardCuotas = findViewById(R.id.activity_cuenta_cardCuotas);
        cardInteres = findViewById(R.id.activity_cuenta_cardInteres);
        cardDescuentos = findViewById(R.id.activity_cuenta_cardDescuentos);
        cardEstadisticas = findViewById(R.id.activity_cuenta_cardEstadisticas);
        estadisticas = findViewById(R.id.activity_cuenta_estadisticas);
        informe = findViewById(R.id.activity_cuenta_informe347);

        // Documentos
        linearDocs = findViewById(R.id.activity_cuenta_linDocs);
        linearCABDocs = findViewById(R.id.activity_cuenta_linCABDocs);
        arrowDocs = findViewById(R.id.activity_cuenta_arrowDocs);
        recyclerViewDocs = findViewById(R.id.activity_cuenta_recycler);
        // Each list gets a vertical LinearLayoutManager. The scroll listeners below cast the
        // layout manager to that class to read the last visible row, so it must stay a
        // LinearLayoutManager.
        recyclerViewDocs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noRegistrosDocs = findViewById(R.id.activity_cuenta_noRegistros);

        spinnerFilterDocs = findViewById(R.id.activity_cuenta_spinnerFilter);
        toSearchDocs = findViewById(R.id.activity_cuenta_toSearch);
        linFilterDocs = findViewById(R.id.activity_cuenta_linFilter);
        spinnerEstadoDocs = findViewById(R.id.activity_cuenta_spinnerEstadoDocs);
        // The states come from a string array resource. The state listener maps positions 0, 1 and
        // 2 to codes, so the array order must stay in step with that switch.
        ArrayAdapterString adapterEstadoDocs = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadoDocumentos)));
        spinnerEstadoDocs.setAdapter(adapterEstadoDocs);

        linFilterFacturas = findViewById(R.id.activity_cuenta_linFilterFacturas);
        linearCABFacturas = findViewById(R.id.activity_cuenta_linCABFacturas);
        linFacturas = findViewById(R.id.activity_cuenta_linFacturas);
        arrowFacturas = findViewById(R.id.activity_cuenta_arrowFacturas);
        toSearchFacturas = findViewById(R.id.activity_cuenta_toSearchFacturas);
        recyclerViewFacturas = findViewById(R.id.activity_cuenta_recyclerFacturas);
        recyclerViewFacturas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noRegistrosFacturas = findViewById(R.id.activity_cuenta_noRegistrosFacturas);
        spinnerFilterFacturas = findViewById(R.id.activity_cuenta_spinnerFilterFacturas);
        spinnerEstadoFacturas = findViewById(R.id.activity_cuenta_spinnerEstadoFacturas);
        ArrayAdapterString adapterEstadoFacturas = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadoFacturas)));
        spinnerEstadoFacturas.setAdapter(adapterEstadoFacturas);

        linFilterRecibos = findViewById(R.id.activity_cuenta_linFilterRecibos);
        linearCABRecibos = findViewById(R.id.activity_cuenta_linCABRecibos);
        linRecibos = findViewById(R.id.activity_cuenta_linRecibos);
        arrowRecibos = findViewById(R.id.activity_cuenta_arrowRecibos);
        toSearchRecibos = findViewById(R.id.activity_cuenta_toSearchRecibos);
        recyclerViewRecibos = findViewById(R.id.activity_cuenta_recyclerRecibos);
        recyclerViewRecibos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noRegistrosRecibos = findViewById(R.id.activity_cuenta_noRegistrosRecibos);
        spinnerEstadoRecibos = findViewById(R.id.activity_cuenta_spinnerEstadoRecibo);
        ArrayAdapterString adapterEstadoRecibos = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.arrayEstadosRecibos)));
        spinnerEstadoRecibos.setAdapter(adapterEstadoRecibos);

        linearCABInteres = findViewById(R.id.activity_cuenta_linCABInteres);
        linInteres = findViewById(R.id.activity_cuenta_linInteres);
        arrowInteres = findViewById(R.id.activity_cuenta_arrowInteres);
        toSearchInteres = findViewById(R.id.activity_cuenta_toSearchInteres);
        recyclerViewInteres = findViewById(R.id.activity_cuenta_recyclerInteres);
        recyclerViewInteres.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosInteres = findViewById(R.id.activity_cuenta_noRegistrosInteres);
        addInteres = findViewById(R.id.activity_cuenta_addInteres);
        // In the dark theme the add icon switches to its white variant. addIncidencia gets no such
        // swap here.
        if (PUB.THEMEDARK) addInteres.setImageResource(R.mipmap.add_w);


        linearCABIncidencias = findViewById(R.id.activity_cuenta_linCABIncidencias);
        linIncidencias = findViewById(R.id.activity_cuenta_linIncidencias);
        arrowIncidencias = findViewById(R.id.activity_cuenta_arrowIncidencias);
        toSearchIncidencias = findViewById(R.id.activity_cuenta_toSearchIncidencias);
        recyclerViewIncidencias = findViewById(R.id.activity_cuenta_recyclerIncidencias);
        recyclerViewIncidencias.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosIncidencias = findViewById(R.id.activity_cuenta_noRegistrosIncidencias);
        addIncidencia = findViewById(R.id.activity_cuenta_addIncidencia);

        linearCABCuotas = findViewById(R.id.activity_cuenta_linCABCuotas);
        linCuotas = findViewById(R.id.activity_cuenta_linCuotas);
        arrowCuotas = findViewById(R.id.activity_cuenta_arrowCuotas);
        toSearchCuotas = findViewById(R.id.activity_cuenta_toSearchCuotas);
        recyclerViewCuotas = findViewById(R.id.activity_cuenta_recyclerCuotas);
        recyclerViewCuotas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosCuotas = findViewById(R.id.activity_cuenta_noRegistrosCuotas);

        linearCABContactos = findViewById(R.id.activity_cuenta_linCABContactos);
        linContactos = findViewById(R.id.activity_cuenta_linContactos);
        arrowContactos = findViewById(R.id.activity_cuenta_arrowContactos);
        toSearchContactos = findViewById(R.id.activity_cuenta_toSearchContactos);
        recyclerViewContactos = findViewById(R.id.activity_cuenta_recyclerContactos);
        recyclerViewContactos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosContactos = findViewById(R.id.activity_cuenta_noRegistrosContactos);

        linearCABActivos = findViewById(R.id.activity_cuenta_linCABActivos);
        linActivos = findViewById(R.id.activity_cuenta_linActivos);
        arrowActivos = findViewById(R.id.activity_cuenta_arrowActivos);
        toSearchActivos = findViewById(R.id.activity_cuenta_toSearchActivos);
        recyclerViewActivos = findViewById(R.id.activity_cuenta_recyclerActivos);
        recyclerViewActivos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosActivos = findViewById(R.id.activity_cuenta_noRegistrosActivos);

        linearCABActivos = findViewById(R.id.activity_cuenta_linCABActivos);
        linActivos = findViewById(R.id.activity_cuenta_linActivos);
        arrowActivos = findViewById(R.id.activity_cuenta_arrowActivos);
        toSearchActivos = findViewById(R.id.activity_cuenta_toSearchActivos);
        recyclerViewActivos = findViewById(R.id.activity_cuenta_recyclerActivos);
        recyclerViewActivos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosActivos = findViewById(R.id.activity_cuenta_noRegistrosActivos);

        linearCABDirEnvio = findViewById(R.id.activity_cuenta_linCABDirEnvio);
        linDirEnvio = findViewById(R.id.activity_cuenta_linDirEnvio);
        arrowDirEnvio = findViewById(R.id.activity_cuenta_arrowDirEnvio);
        toSearchDirEnvio = findViewById(R.id.activity_cuenta_toSearchDirEnvio);
        recyclerViewDirEnvio = findViewById(R.id.activity_cuenta_recyclerDirEnvio);
        recyclerViewDirEnvio.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosDirEnvio = findViewById(R.id.activity_cuenta_noRegistrosDirEnvio);

        linearCABArchivos = findViewById(R.id.activity_cuenta_linCABArchivos);
        linArchivos = findViewById(R.id.activity_cuenta_linArchivos);
        arrowArchivos = findViewById(R.id.activity_cuenta_arrowArchivos);
        toSearchArchivos = findViewById(R.id.activity_cuenta_toSearchArchivos);
        recyclerViewArchivos = findViewById(R.id.activity_cuenta_recyclerArchivos);
        recyclerViewArchivos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosArchivos = findViewById(R.id.activity_cuenta_noRegistrosArchivos);

        linearCABDesEspeciales = findViewById(R.id.activity_cuenta_linCABDesEspeciales);
        linDesEspeciales = findViewById(R.id.activity_cuenta_linDesEspeciales);
        arrowDesEspeciales = findViewById(R.id.activity_cuenta_arrowDesEspeciales);
        toSearchDesEspeciales = findViewById(R.id.activity_cuenta_toSearchDesEspeciales);
        recyclerViewDesEspeciales = findViewById(R.id.activity_cuenta_recyclerDesEspeciales);
        recyclerViewDesEspeciales.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noregistrosDesEspeciales = findViewById(R.id.activity_cuenta_noRegistrosDesEspeciales);

        cardExtras = findViewById(R.id.activity_cuenta_cardExtras);
        titleExtra1 = findViewById(R.id.activity_cuenta_titleExtra1);
        titleExtra2 = findViewById(R.id.activity_cuenta_titleExtra2);
        extra1 = findViewById(R.id.activity_cuenta_extra1);
        extra2 = findViewById(R.id.activity_cuenta_extra2);

        lupaDocumentos = findViewById(R.id.activity_cuenta_lupaDocumentos);
        lupaFacturas = findViewById(R.id.activity_cuenta_lupaFacturas);
        lupaRecibos = findViewById(R.id.activity_cuenta_lupaRecibos);
        lupaArchivos = findViewById(R.id.activity_cuenta_lupaArchivos);
        lupaIncidencias = findViewById(R.id.activity_cuenta_lupaIncidencias);
        lupaActivos = findViewById(R.id.activity_cuenta_lupaActivos);
        lupaDirecciones = findViewById(R.id.activity_cuenta_lupaDirecciones);
        lupaContactos = findViewById(R.id.activity_cuenta_lupaContactos);
        lupaCuotas = findViewById(R.id.activity_cuenta_lupaCuotas);
        lupaDatosInteres = findViewById(R.id.activity_cuenta_lupaDatosInteres);
        lupaDescuentos = findViewById(R.id.activity_cuenta_lupaDescuentos);

        // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle mail addresses.
        // If none is installed, the ActivityNotFoundException is caught and the tap does nothing.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" +email.getText().toString()));
                try {
                    startActivity(Intent.createChooser(emailIntent, ""));
                } catch (ActivityNotFoundException ex) {
                }
            }
        });

        // Each phone field dials its own displayed text through CallToNumber. tlfF gets no
        // handler.
        tlf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallToNumber(tlf1.getText().toString());
            }
        });
        tlf2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallToNumber(tlf2.getText().toString());
            }
        });
        tlfM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallToNumber(tlfM.getText().toString());
            }
        });

        // Builds a geo query from the account's address. Commas and the "Nº" marker are removed
        // from DIR_1 only: DIR_1 "Calle Mayor, Nº 5" with postcode 28001 becomes "Calle Mayor  5
        // 28001, " followed by town, province and country. The intent is pinned to the maps
        // package set below.
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + cuenta.DIR_1.replace(",","").replace("Nº","") + " " + cuenta.COD_POSTAL + ", " + cuenta.POBLACION + ", " + cuenta.PROVINCIA + ", " + cuenta.PAIS);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

        // Copies PUB.TYPEDATA before opening the chart, so onResume can restore it when the user
        // comes back.
        estadisticas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeDataAux = PUB.TYPEDATA;
                Intent intent = new Intent(context, Activity_BarChart.class);
                intent.putExtra("TIPO_CTA",cuenta.TIPO);
                intent.putExtra("COD_CTA",cuenta.COD_CLI);
                startActivity(intent);
            }
        });

        // Passes the type, code and name of the loaded account, so cuenta must already have been
        // set by LoadData.
        informe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Activity_Informe.class);
                intent.putExtra("TIPO_CTA",cuenta.TIPO);
                intent.putExtra("COD_CTA",cuenta.COD_CLI);
                intent.putExtra("NOMB_CTA",cuenta.NOMBRE);
                startActivity(intent);
            }
        });

        // Position i indexes seriesAlbaranes, the same list the adapter was built from, so
        // LoadSeriesAlbaranes replaces both together. A new series restarts at page zero. With
        // PUB.BUSCARPORLUPA on, the list waits for a magnifier tap.
        spinnerFilterDocs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                serie = seriesAlbaranes.get(i);
                pagDocs = 0;
                scrollDocs = 0;
                if (!PUB.BUSCARPORLUPA) LoadDocs();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerEstadoDocs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0, 1 and 2 give "", "P" and "L". Any other position leaves the
                // previous code in place.
                switch(i) {
                    case 0: estadoDocs = ""; break;
                    case 1: estadoDocs = "P"; break;
                    case 2: estadoDocs = "L"; break;
                }
                pagDocs = 0;
                scrollDocs = 0;
                if (!PUB.BUSCARPORLUPA) LoadDocs();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Works like the documents series spinner. Choosing an invoice series also changes the
        // series number that LoadRecibos uses, but the receipts list is not reloaded here.
        spinnerFilterFacturas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                serieFactura = seriesFacturas.get(i);
                pagFacturas = 0;
                scrollFacturas = 0;
                if (!PUB.BUSCARPORLUPA) LoadFacturas();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerEstadoFacturas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch(i) {
                    case 0: estadoFactura = ""; break;
                    case 1: estadoFactura = "P"; break;
                    case 2: estadoFactura = "L"; break;
                }
                pagFacturas = 0;
                scrollFacturas = 0;
                if (!PUB.BUSCARPORLUPA) LoadFacturas();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Receipts state filter. Only the receipts list reloads; the invoice series is left as it
        // is.
        spinnerEstadoRecibos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch(i) {
                    case 0: estadoRecibo = ""; break;
                    case 1: estadoRecibo = "P"; break;
                    case 2: estadoRecibo = "L"; break;
                }
                pagRecibos = 0;
                scrollRecibos = 0;
                if (!PUB.BUSCARPORLUPA) LoadRecibos();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // afterTextChanged fires once per edit, so with live search every keystroke restarts the
        // list at page zero and runs a full query.
        toSearchDocs.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagDocs = 0;
                    scrollDocs = 0;
                    LoadDocs();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        toSearchFacturas.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagFacturas = 0;
                    scrollFacturas = 0;
                    LoadFacturas();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        toSearchRecibos.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagRecibos = 0;
                    scrollRecibos = 0;
                    LoadRecibos();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        toSearchInteres.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagInteres = 0;
                    scrollInteres = 0;
                    LoadInteres();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        toSearchIncidencias.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagIncidencias = 0;
                    scrollIncidencias = 0;
                    LoadIncidencias();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        toSearchCuotas.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagCuotas = 0;
                    scrollCuotas = 0;
                    LoadCuotas();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        toSearchContactos.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagContactos = 0;
                    scrollContactos = 0;
                    LoadContactos();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        toSearchActivos.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagActivos = 0;
                    scrollActivos = 0;
                    LoadActivos();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        toSearchDirEnvio.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagDirEnvio = 0;
                    scrollDirEnvio = 0;
                    LoadDirEnvio();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        toSearchArchivos.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagArchivos = 0;
                    scrollArchivos = 0;
                    LoadArchivos();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        toSearchDesEspeciales.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!PUB.BUSCARPORLUPA) {
                    pagDesEspeciales = 0;
                    scrollDesEspeciales = 0;
                    LoadDesEspeciales();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        // The magnifier reloads whatever PUB.BUSCARPORLUPA says, so it also works as a manual
        // refresh when live search is on.
        lupaDocumentos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pagDocs = 0;
                scrollDocs = 0;
                LoadDocs();
            }
        });
        lupaFacturas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pagFacturas = 0;
                scrollFacturas = 0;
                LoadFacturas();
            }
        });
        lupaRecibos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pagRecibos = 0;
                scrollRecibos = 0;
                LoadRecibos();
            }
        });
        lupaArchivos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pagArchivos = 0;
                scrollArchivos = 0;
                LoadArchivos();
            }
        });
        lupaIncidencias.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pagIncidencias = 0;
                scrollIncidencias = 0;
                LoadIncidencias();
            }
        });
        lupaActivos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pagActivos = 0;
                scrollActivos = 0;
                LoadActivos();
            }
        });
        lupaDirecciones.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pagDirEnvio = 0;
                scrollDirEnvio = 0;
                LoadDirEnvio();
            }
        });
        lupaContactos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pagContactos = 0;
                scrollContactos = 0;
                LoadContactos();
            }
        });
        lupaCuotas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pagCuotas = 0;
                scrollCuotas = 0;
                LoadCuotas();
            }
        });
        lupaDatosInteres.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pagInteres = 0;
                scrollInteres = 0;
                LoadInteres();
            }
        });
        lupaDescuentos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pagDesEspeciales = 0;
                scrollDesEspeciales = 0;
                LoadDesEspeciales();
            }
        });

        // Header row and arrow call the same toggle, so either one opens or closes the panel.
        linearCABDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDocs();
            }
        });
        arrowDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDocs();
            }
        });
        linearCABFacturas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFacturas();
            }
        });
        arrowFacturas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFacturas();
            }
        });
        linearCABRecibos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowRecibos();
            }
        });
        arrowRecibos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowRecibos();
            }
        });
        linearCABInteres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDatosInt();
            }
        });
        arrowInteres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDatosInt();
            }
        });
        linearCABIncidencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowIncidenc();
            }
        });
        arrowIncidencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowIncidenc();
            }
        });
        linearCABCuotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCuotas();
            }
        });
        arrowCuotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCuotas();
            }
        });
        linearCABContactos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowContactos();
            }
        });
        arrowContactos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowContactos();
            }
        });
        linearCABActivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowActivos();
            }
        });
        arrowActivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowActivos();
            }
        });
        linearCABDirEnvio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDirEnvio();
            }
        });
        arrowDirEnvio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDirEnvio();
            }
        });
        linearCABArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArchivos();
            }
        });
        arrowArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArchivos();
            }
        });
        linearCABDesEspeciales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowEspeciales();
            }
        });
        arrowDesEspeciales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowEspeciales();
            }
        });

        //                      ______________________________________________
        //_____________________/   Documentos                                \_____________________________________________________________________________
        //////////////////////
        recyclerViewDocs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int mLastRVPosition = layoutManager.findLastVisibleItemPosition();
                int lastPosition = recyclerView.getAdapter().getItemCount();
                // Fetches the next page only when the second-to-last row or a later one is the last
                // visible row and lies past the rows already requested. For example, with
                // PUB.LIMITPAGE at 20: the first page gives 20 rows, row 18 becomes the last
                // visible, and 18 > 20*0, so pagDocs becomes 1. After 40 rows the trigger is row
                // 38 > 20, which asks for page 2. If page 1 had returned only 5 rows (25 in all),
                // row 23 > 20 asks for page 2 once. If that page comes back empty, row 23 is never
                // above 40, so no further request is made.
                if (layoutManager != null && mLastRVPosition >= lastPosition-2 && mLastRVPosition > PUB.LIMITPAGE*pagDocs) {
                    // Reached only once the paging rule above holds. If the list holds fewer rows
                    // than one page, page zero came back short and nothing more is requested: with
                    // LIMITPAGE 20 and 12 rows, the listener stops here and pagDocs stays 0.
                    if (lastPosition < PUB.LIMITPAGE) return;
                    pagDocs ++;
                    // Remembers the row in view because LoadDocs builds a new adapter and then
                    // scrolls to scrollDocs. Without this the list would jump back to the top each
                    // time a page arrives.
                    scrollDocs = mLastRVPosition;
                    LoadDocs();
                }
            }
        });

        //                     _____________________________________________
        //____________________/   Facturas                                 \________________________________________________________
        //////////////////////
        recyclerViewFacturas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int mLastRVPosition = layoutManager.findLastVisibleItemPosition();
                int lastPosition = recyclerView.getAdapter().getItemCount();
                // Same paging rule as documents: the second-to-last row or a later one is the last visible and
                // lies past LIMITPAGE*pagFacturas.
                if (layoutManager != null && mLastRVPosition >= lastPosition-2 && mLastRVPosition > PUB.LIMITPAGE*pagFacturas) {
                    // As with documents, a first page shorter than PUB.LIMITPAGE ends paging for
                    // invoices.
                    if (lastPosition < PUB.LIMITPAGE) return;
                    pagFacturas ++;
                    scrollFacturas = mLastRVPosition;
                    LoadFacturas();
                }
            }
        });

        //                   _______________________________________________
        //__________________/   Recibos                                     \_______________________________________________________
        //////////////////////
        recyclerViewRecibos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int mLastRVPosition = layoutManager.findLastVisibleItemPosition();
                int lastPosition = recyclerView.getAdapter().getItemCount();
                // Receipts page on pagRecibos, which the state spinner and the search box also
                // reset to 0. After a filter change the first trigger is therefore again any row
                // past 0 near the end.
                if (layoutManager != null && mLastRVPosition >= lastPosition-2 && mLastRVPosition > PUB.LIMITPAGE*pagRecibos) {
                    if (lastPosition < PUB.LIMITPAGE) return;
                    pagRecibos ++;
                    scrollRecibos = mLastRVPosition;
                    LoadRecibos();
                }
            }
        });

        //                  _______________________________________________
        //_________________/   Datos interés                                \_______________________________________________________
        //////////////////////
        recyclerViewInteres.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int mLastRVPosition = layoutManager.findLastVisibleItemPosition();
                int lastPosition = recyclerView.getAdapter().getItemCount();
                // Interest data pages the same way. A reload from onResume also resets pagInteres,
                // so a returning user starts again from page zero.
                if (layoutManager != null && mLastRVPosition >= lastPosition-2 && mLastRVPosition > PUB.LIMITPAGE*pagInteres) {
                    if (lastPosition < PUB.LIMITPAGE) return;
                    pagInteres ++;
                    scrollInteres = mLastRVPosition;
                    LoadInteres();
                }
            }
        });

        //                  __________________________________________________
        //_________________/   Incidencias                                    \____________________________________________________
        //////////////////////
        recyclerViewIncidencias.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int mLastRVPosition = layoutManager.findLastVisibleItemPosition();
                int lastPosition = recyclerView.getAdapter().getItemCount();
                // Incidents page on pagIncidencias. A reload forced by loadInincidenciasAgain
                // restarts this counter too.
                if (layoutManager != null && mLastRVPosition >= lastPosition-2 && mLastRVPosition > PUB.LIMITPAGE*pagIncidencias) {
                    if (lastPosition < PUB.LIMITPAGE) return;
                    pagIncidencias ++;
                    scrollIncidencias = mLastRVPosition;
                    LoadIncidencias();
                }
            }
        });

    //                          __________________________________________
    //_________________________/   Cuotas                                  \__________________________________________________________
    //////////////////////
        recyclerViewCuotas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int mLastRVPosition = layoutManager.findLastVisibleItemPosition();
                int lastPosition = recyclerView.getAdapter().getItemCount();
                // Fees page on pagCuotas under the same rule; a list shorter than one page never
                // advances it.
                if (layoutManager != null && mLastRVPosition >= lastPosition-2 && mLastRVPosition > PUB.LIMITPAGE*pagCuotas) {
                    if (lastPosition < PUB.LIMITPAGE) return;
                    pagCuotas ++;
                    scrollCuotas = mLastRVPosition;
                    LoadCuotas();
                }
            }
        });

        //                         ___________________________________________
        //________________________/   Contactos                               \__________________________________________________________
        //////////////////////
        recyclerViewContactos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int mLastRVPosition = layoutManager.findLastVisibleItemPosition();
                int lastPosition = recyclerView.getAdapter().getItemCount();
                // Contacts follow the same rule with pagContactos and keep their scroll row in
                // scrollContactos.
                if (layoutManager != null && mLastRVPosition >= lastPosition-2 && mLastRVPosition > PUB.LIMITPAGE*pagContactos) {
                    if (lastPosition < PUB.LIMITPAGE) return;
                    pagContactos ++;
                    scrollContactos = mLastRVPosition;
                    LoadContactos();
                }
            }
        });


    //                       _____________________________________________
    //_______________________/   Activos                                  \___________________________________________________________
    //////////////////////
        recyclerViewActivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int mLastRVPosition = layoutManager.findLastVisibleItemPosition();
                int lastPosition = recyclerView.getAdapter().getItemCount();
                if (layoutManager != null && mLastRVPosition >= lastPosition-2 && mLastRVPosition > PUB.LIMITPAGE*pagActivos) {
                    if (lastPosition < PUB.LIMITPAGE) return;
                    pagActivos ++;
                    scrollActivos = mLastRVPosition;
                    LoadActivos();
                }
            }
        });

    //                         ___________________________________________
    //________________________/   Direcciones envío                        \_________________________________________________________
    //////////////////////
        recyclerViewDirEnvio.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int mLastRVPosition = layoutManager.findLastVisibleItemPosition();
                int lastPosition = recyclerView.getAdapter().getItemCount();
                // DirEnvio rows page on pagDirEnvio, under the same rule as the other lists.
                if (layoutManager != null && mLastRVPosition >= lastPosition-2 && mLastRVPosition > PUB.LIMITPAGE*pagDirEnvio) {
                    if (lastPosition < PUB.LIMITPAGE) return;
                    pagDirEnvio ++;
                    scrollDirEnvio = mLastRVPosition;
                    LoadDirEnvio();
                }
            }
        });

    //                      _______________________________________________
    //_______________________/   Archivos                                  \_________________________________________________________
    //////////////////////
        recyclerViewArchivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int mLastRVPosition = layoutManager.findLastVisibleItemPosition();
                int lastPosition = recyclerView.getAdapter().getItemCount();
                // Each files page reuses the same type-and-code key; only pagArchivos changes
                // between requests.
                if (layoutManager != null && mLastRVPosition >= lastPosition-2 && mLastRVPosition > PUB.LIMITPAGE*pagArchivos) {
                    if (lastPosition < PUB.LIMITPAGE) return;
                    pagArchivos ++;
                    scrollArchivos = mLastRVPosition;
                    LoadArchivos();
                }
            }
        });

    //                     ___________________________________________
    //______________________/   Descuentos especiales                    \___________________________________________________
    //////////////////////
        recyclerViewDesEspeciales.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int mLastRVPosition = layoutManager.findLastVisibleItemPosition();
                int lastPosition = recyclerView.getAdapter().getItemCount();
                // Special discounts page on pagDesEspeciales and stop the same way when the first
                // page is short.
                if (layoutManager != null && mLastRVPosition >= lastPosition-2 && mLastRVPosition > PUB.LIMITPAGE*pagDesEspeciales) {
                    if (lastPosition < PUB.LIMITPAGE) return;
                    pagDesEspeciales ++;
                    scrollDesEspeciales = mLastRVPosition;
                    LoadDesEspeciales();
                }
            }
        });

        // Opens the interest editor for this account. The panel here is refreshed only when
        // onResume finds loadInteresAgain true.
        addInteres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddInteres();
            }
        });

        // Opens the incident editor for this account. This list reloads on return only when
        // loadInincidenciasAgain is true in onResume.
        addIncidencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddIncidencia();
            }
        });

        // Hands the logo bitmap to Activity_Img through its static field before starting it, so
        // the image is in place when that screen opens. Returning true consumes the long press.
        // The cast expects the bitmap drawable that LoadData sets with setImageBitmap.
        logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(Activity_Cuenta.this,Activity_Img.class);
                Activity_Img.bitmap = ((BitmapDrawable)logo.getDrawable()).getBitmap();
                startActivity(intent);
                return true;
            }
        });

        // Without extras, neither the account nor the series lists are loaded, and cuenta stays
        // null. Called on the main thread, runOnUiThread runs each body at once, so the account is
        // filled before the series lists are fetched.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tipo_CTA = extras.getString("TIPO");
            cod_cli = extras.getString("COD_CLI");
            LoadData(tipo_CTA,cod_cli);
            LoadSeriesAlbaranes();
            LoadSeriesFacturas();
        }

        // Unless the company licence equals "P", eight panels are hidden. The document, invoice
        // and receipt panels and the statistics card are not touched.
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
        // Login details show only for ADMINISTRADOR "S". For "C" both add buttons are hidden, so
        // such users can view interest data and incidents but not add them from here.
        if (!PUB.USER.ADMINISTRADOR.equals("S")) cardLogin.setVisibility(View.GONE);
        if (PUB.USER.ADMINISTRADOR.equals("C")) {
            addIncidencia.setVisibility(View.GONE);
            addInteres.setVisibility(View.GONE);
        }

        // The magnifier icons appear only in this mode, matching the listeners above that skip
        // live reloads when PUB.BUSCARPORLUPA is true.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, and the flags are static, so a true value left
        // from earlier triggers a reload on first display too. Each flag is cleared after its
        // reload, so it fires only once.
        if (loadInteresAgain) {
            pagInteres = 0;
            scrollInteres = 0;
            LoadInteres();
            loadInteresAgain = false;
        }
        if (loadInincidenciasAgain) {
            pagIncidencias = 0;
            scrollIncidencias = 0;
            LoadIncidencias();
            loadInincidenciasAgain = false;
        }
        if (typeDataAux!=null) PUB.TYPEDATA = typeDataAux;
    }

    @Override
    public void onBackPressed() {
        // One back press closes every open panel at once; each Show call only hides its panel
        // because its flag is true. A press with all panels closed leaves the screen and clears
        // isInCuenta.
        if (isShowDesEspeciales || isShowArchivos || isShowContactos || isShowCuotas || isShowIncidencias || isShowDatosInteres ||
                                    isShowActivos || isShowDirEnvio || isShowDocs || isShowFacturas || isShowRecibos) {
            if (isShowDesEspeciales) ShowEspeciales();
            if (isShowArchivos) ShowArchivos();
            if (isShowContactos) ShowContactos();
            if (isShowCuotas) ShowCuotas();
            if (isShowIncidencias) ShowIncidenc();
            if (isShowDatosInteres) ShowDatosInt();
            if (isShowActivos) ShowActivos();
            if (isShowDirEnvio) ShowDirEnvio();
            if (isShowDocs) ShowDocs();
            if (isShowFacturas) ShowFacturas();
            if (isShowRecibos) ShowRecibos();
        } else {
            isInCuenta = false;
            super.onBackPressed();
        }
    }

    void CallToNumber(String numero){
        // An empty number does nothing. ACTION_DIAL opens the dialer with the number filled in,
        // cleaned by PUB.ClearNumber, without placing the call. A missing dialer is ignored.
        if (!numero.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+ PUB.ClearNumber(numero)));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {

            }
        }
    }

    /**
     * Toggles the documents panel. Opening it reloads from the first page at the top,
     * while closing it only hides the panel. The flag flips last, after the views change.
     */
    void ShowDocs() {
        if (isShowDocs) {
            linearDocs.setVisibility(View.GONE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagDocs = 0;
            scrollDocs = 0;
            LoadDocs();
            linearDocs.setVisibility(View.VISIBLE);
            arrowDocs.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDocs = !isShowDocs;
    }

    /**
     * Same toggle as ShowDocs, for invoices: it reloads page zero before revealing the body, and
     * closing only hides it.
     */
    void ShowFacturas() {
        if (isShowFacturas) {
            linFacturas.setVisibility(View.GONE);
            arrowFacturas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagFacturas = 0;
            scrollFacturas = 0;
            LoadFacturas();
            linFacturas.setVisibility(View.VISIBLE);
            arrowFacturas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowFacturas = !isShowFacturas;
    }

    /**
     * Here the body is shown before the reload. Because runOnUiThread runs LoadRecibos at once on
     * the main thread, the end state matches the documents order.
     */
    void ShowRecibos() {
        if (isShowRecibos) {
            linRecibos.setVisibility(View.GONE);
            arrowRecibos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linRecibos.setVisibility(View.VISIBLE);
            arrowRecibos.setImageResource(R.drawable.ic_arrow_up);
            pagRecibos = 0;
            scrollRecibos = 0;
            LoadRecibos();
        }
        isShowRecibos = !isShowRecibos;
    }

    /**
     * Special-discounts toggle. Closing leaves the list and its page counter as they were; the
     * next opening resets them.
     */
    void ShowEspeciales() {
        if (isShowDesEspeciales) {
            linDesEspeciales.setVisibility(View.GONE);
            arrowDesEspeciales.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linDesEspeciales.setVisibility(View.VISIBLE);
            arrowDesEspeciales.setImageResource(R.drawable.ic_arrow_up);
            pagDesEspeciales = 0;
            scrollDesEspeciales = 0;
            LoadDesEspeciales();
        }
        isShowDesEspeciales = !isShowDesEspeciales;
    }

    /**
     * Interest-data toggle. onResume can reload this list even while the panel is closed, so its
     * contents may change before it opens.
     */
    void ShowDatosInt() {
        if (isShowDatosInteres) {
            linInteres.setVisibility(View.GONE);
            arrowInteres.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linInteres.setVisibility(View.VISIBLE);
            arrowInteres.setImageResource(R.drawable.ic_arrow_up);
            pagInteres = 0;
            scrollInteres = 0;
            LoadInteres();
        }
        isShowDatosInteres = !isShowDatosInteres;
    }

    /**
     * Incidents toggle. Opening refetches page zero with the current text of toSearchIncidencias.
     */
    void ShowIncidenc() {
        if (isShowIncidencias) {
            linIncidencias.setVisibility(View.GONE);
            arrowIncidencias.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linIncidencias.setVisibility(View.VISIBLE);
            arrowIncidencias.setImageResource(R.drawable.ic_arrow_up);
            pagIncidencias = 0;
            scrollIncidencias = 0;
            LoadIncidencias();
        }
        isShowIncidencias = !isShowIncidencias;
    }

    /**
     * Fees toggle. Opening always refetches page zero, so the list reflects the current text of
     * toSearchCuotas.
     */
    void ShowCuotas() {
        if (isShowCuotas) {
            linCuotas.setVisibility(View.GONE);
            arrowCuotas.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linCuotas.setVisibility(View.VISIBLE);
            arrowCuotas.setImageResource(R.drawable.ic_arrow_up);
            pagCuotas = 0;
            scrollCuotas = 0;
            LoadCuotas();
        }
        isShowCuotas = !isShowCuotas;
    }

    /**
     * Contacts toggle. onBackPressed also calls it while the panel is open, which only hides it.
     */
    void ShowContactos() {
        if (isShowContactos) {
            linContactos.setVisibility(View.GONE);
            arrowContactos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linContactos.setVisibility(View.VISIBLE);
            arrowContactos.setImageResource(R.drawable.ic_arrow_up);
            pagContactos = 0;
            scrollContactos = 0;
            LoadContactos();
        }
        isShowContactos = !isShowContactos;
    }

    /**
     * Assets toggle. The flag flips after the views change and the load runs, so isShowActivos is
     * still false during the load when opening.
     */
    void ShowActivos() {
        if (isShowActivos) {
            linActivos.setVisibility(View.GONE);
            arrowActivos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linActivos.setVisibility(View.VISIBLE);
            arrowActivos.setImageResource(R.drawable.ic_arrow_up);
            pagActivos = 0;
            scrollActivos = 0;
            LoadActivos();
        }
        isShowActivos = !isShowActivos;
    }

    /**
     * DirEnvio toggle. Opening resets pagDirEnvio and scrollDirEnvio before the fresh load.
     */
    void ShowDirEnvio() {
        if (isShowDirEnvio) {
            linDirEnvio.setVisibility(View.GONE);
            arrowDirEnvio.setImageResource(R.drawable.ic_arrow_down);
        } else {
            linDirEnvio.setVisibility(View.VISIBLE);
            arrowDirEnvio.setImageResource(R.drawable.ic_arrow_up);
            pagDirEnvio = 0;
            scrollDirEnvio = 0;
            LoadDirEnvio();
        }
        isShowDirEnvio = !isShowDirEnvio;
    }

    /**
     * Files toggle. Each opening rebuilds the file key from tipo_CTA inside LoadArchivos.
     */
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

    //                        _______________________________________
    //_______________________/   LOAD DATA                           \________________________________________
    ///////////////////////

    void LoadSeriesAlbaranes() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seriesAlbaranes = GET.GetSeriesAlbaranes(tipo_CTA,(PUB.USER.ADMINISTRADOR.equals("C")?(PUB.USER.CODIGO):("")));
                arrayAdapterSeriesAlb = new ArrayAdapterSeriesAlb(context,seriesAlbaranes);
                spinnerFilterDocs.setAdapter(arrayAdapterSeriesAlb);
                if (seriesAlbaranes.size() > 0) serie = seriesAlbaranes.get(0);
                else linFilterDocs.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps the account type to the invoice type used for series: C gives V, while P and A both
     * give C, and any other type sends an empty string. With no series, serieFactura stays null
     * and the invoice and receipt panels only show their empty state.
     */
    void LoadSeriesFacturas() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tipoFactura = "";
                switch (tipo_CTA){
                    case "C":  tipoFactura = "V"; break;
                    case "P":  tipoFactura = "C"; break;
                    case "A":  tipoFactura = "C"; break;
                }
                seriesFacturas = GET.GetSeriesFacturas(tipoFactura,(PUB.USER.ADMINISTRADOR.equals("C")?(PUB.USER.CODIGO):("")));
                arrayAdapterSeriesFac = new ArrayAdapterSeriesFac(context,seriesFacturas);
                spinnerFilterFacturas.setAdapter(arrayAdapterSeriesFac);
                if (seriesFacturas.size() > 0) serieFactura = seriesFacturas.get(0);
                 else linFilterFacturas.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Expects GetCuentas to return at least one record and uses only the first one.
     */
    void LoadData(String tipo,String cod_cta) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean mostrarImagenes = PUB.MOSTRARIMAGENES;
                PUB.MOSTRARIMAGENES = true;
                PUB.MOSTRARIMAGENES = mostrarImagenes;
                cuenta = GET.GetCuentas(tipo,cod_cta,"","","",0).get(0);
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
                fechaUltOperacion.setText(PUB.DateEnglishToSpanish(cuenta.FECHA_ULT_O));

                // Web user and password are written for every account, but cardLogin is visible
                // only to ADMINISTRADOR "S" users.
                usuario.setText(cuenta.USUARIO_WEB);
                clave.setText(cuenta.CLAVE_WEB);

                String tituloExtra1 = cuenta.TITLEEXTRA1;
                String tituloExtra2 = cuenta.TITLEEXTRA2;
                String extra1 = cuenta.EXTRA1;
                String extra2 = cuenta.EXTRA2;
                String permiso = cuenta.PERMISO;

                // The extras card is considered only when at least one title and the permission
                // code are non-empty. "T" shows it to everyone and "SN" to ADMINISTRADOR "S" or
                // "N". Any other code shows it only to a user whose ADMINISTRADOR equals it
                // exactly, so permission "C" shows it to a "C" user and hides it from an "S" user.
                if (((tituloExtra1!=null && !tituloExtra1.isEmpty()) || (tituloExtra2 !=null && !tituloExtra2.isEmpty()))
                        && permiso != null && !permiso.isEmpty()) {
                    if (permiso.equals("T")) cardExtras.setVisibility(View.VISIBLE);
                    else if (permiso.equals("SN")) {
                        if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) cardExtras.setVisibility(View.VISIBLE);
                    }
                    else cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso)?(View.VISIBLE):(View.GONE));
                    if (tituloExtra1!=null && !tituloExtra1.isEmpty()){
                        titleExtra1.setVisibility(View.VISIBLE);
                        // Activity_Cuenta.this is needed because the local strings extra1 and
                        // extra2 shadow the view fields of the same names.
                        Activity_Cuenta.this.extra1.setVisibility(View.VISIBLE);
                        titleExtra1.setText(tituloExtra1);
                        Activity_Cuenta.this.extra1.setText(extra1);
                    }
                    if (tituloExtra2!=null && !tituloExtra2.isEmpty()){
                        titleExtra2.setVisibility(View.VISIBLE);
                        Activity_Cuenta.this.extra2.setVisibility(View.VISIBLE);
                        titleExtra2.setText(tituloExtra2);
                        Activity_Cuenta.this.extra2.setText(extra2);
                    }
                }

                // Only an image longer than three bytes is decoded, sampled toward
                // PUB.SIZE_IMAGE_600 on both sides. Otherwise the whole logo card is hidden, which
                // also removes the long-press target.
                if (cuenta.IMAGEN != null && cuenta.IMAGEN.length > 3) {
                    logo.setImageBitmap(PUB.decodeSampledBitmapFromBuffer(cuenta.IMAGEN, 0, cuenta.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600));
                }
                else cardLogo.setVisibility(View.GONE);

                // Records the consultation, with the account code and name, through PUB.setLOG.
                PUB.setLOG(PUB.LOG_CONSULTADO,"CUENTA: " + cuenta.COD_CLI + " - " + cuenta.NOMBRE);
            }
        });
    }

    /**
     * Queries one page of documents for the chosen series, account, state and search text. A new
     * adapter is built every time, which is why the view is scrolled back to scrollDocs at the
     * end.
     */
    void LoadDocs() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (serie!=null) {
                    ArrayList<CDocs> documentosAux = GET.GetDocumentosCTA(serie.NUM_SERIE, cod_cli, estadoDocs, toSearchDocs.getText().toString(), pagDocs);
                    // An empty page zero clears the existing list, and a non-empty page zero swaps
                    // in the returned list. A later page is appended: with LIMITPAGE 20, a second
                    // page of 20 gives 40 rows, and an empty later page leaves the rows as they
                    // were.
                    if (documentosAux.size() == 0 && pagDocs == 0) documentos.clear();
                    else if (pagDocs == 0) documentos = documentosAux;
                    else documentos.addAll(documentosAux);
                    recyclerDocs = new RecyclerDocs(context, documentos, true);
                    recyclerViewDocs.setAdapter(recyclerDocs);
                }

                // LAYOUTPARAMS para cambiar el tamaño del linear
                if (documentos.size() == 0) {
                    noRegistrosDocs.setVisibility(View.VISIBLE);
                    recyclerViewDocs.setVisibility(View.GONE);
                } else {
                    noRegistrosDocs.setVisibility(View.GONE);
                    recyclerViewDocs.setVisibility(View.VISIBLE);
                }
                // More than two rows fix the body at PUB.SIZE_500 so the list scrolls inside it;
                // two or fewer wrap their content. So 3 rows get the fixed height and 2 do not.
                ViewGroup.LayoutParams params = linearDocs.getLayoutParams();
                if (documentos.size()>2) params.height = PUB.SIZE_500;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linearDocs.setLayoutParams(params);

                // After a fresh load scrollDocs is 0, so the list starts at the top.
                recyclerViewDocs.scrollToPosition(scrollDocs);
            }
        });
    }

    /**
     * Invoices for the selected series: the series supplies both its invoice type and its number,
     * cod_cli gives the account, and estadoFactura filters by state. Merging follows LoadDocs, and
     * the body is fixed at PUB.SIZE_500 past two rows.
     */
    void LoadFacturas() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (serieFactura!=null) {
                    ArrayList<CFacturas> facturasAux = GET.GetFacturas(serieFactura.TIPO_FACTURA, serieFactura.NUM_SERIE,"",cod_cli, estadoFactura,"","","", toSearchFacturas.getText().toString(), pagFacturas);
                    if (facturasAux.size() == 0 && pagFacturas == 0) facturas.clear();
                    else if (pagFacturas == 0) facturas = facturasAux;
                    else facturas.addAll(facturasAux);
                    recyclerFacturas = new RecyclerFacturas(context, facturas, true);
                    recyclerViewFacturas.setAdapter(recyclerFacturas);
                }

                // LAYOUTPARAMS para cambiar el tamaño del linear
                if (facturas.size() == 0) {
                    noRegistrosFacturas.setVisibility(View.VISIBLE);
                    recyclerViewFacturas.setVisibility(View.GONE);
                } else {
                    noRegistrosFacturas.setVisibility(View.GONE);
                    recyclerViewFacturas.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linFacturas.getLayoutParams();
                if (facturas.size()>2) params.height = PUB.SIZE_500;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linFacturas.setLayoutParams(params);

                recyclerViewFacturas.scrollToPosition(scrollFacturas);
            }
        });
    }

    /**
     * Needs serieFactura too, because receipts are filtered by the invoice series number chosen in
     * the invoices spinner.
     */
    void LoadRecibos() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (serieFactura!=null) {
                    String tipoFactura = "";
                    // Each account type takes its side's receipts: C "FV", P "FC", A "FG". Any
                    // other tipo_CTA leaves the type as an empty string.
                    switch (tipo_CTA){
                        case "C":  tipoFactura = "FV"; break;
                        case "P":  tipoFactura = "FC"; break;
                        case "A":  tipoFactura = "FG"; break;
                    }
                    ArrayList<CRecibos> recibosAux = GET.GetRecibos(tipoFactura, serieFactura.NUM_SERIE,"","","","",cod_cli,estadoRecibo,"","","","", toSearchRecibos.getText().toString(), pagRecibos);
                    if (recibosAux.size() == 0 && pagRecibos == 0) recibos.clear();
                    else if (pagRecibos == 0) recibos = recibosAux;
                    else recibos.addAll(recibosAux);
                    recyclerRecibos = new RecyclerRecibos(context, recibos, true);
                    recyclerViewRecibos.setAdapter(recyclerRecibos);
                }

                // LAYOUTPARAMS para cambiar el tamaño del linear
                if (recibos.size() == 0) {
                    noRegistrosRecibos.setVisibility(View.VISIBLE);
                    recyclerViewRecibos.setVisibility(View.GONE);
                } else {
                    noRegistrosRecibos.setVisibility(View.GONE);
                    recyclerViewRecibos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linRecibos.getLayoutParams();
                // Receipts use PUB.SIZE_400 past two rows, not the PUB.SIZE_500 of the invoice and
                // document panels.
                if (recibos.size()>2) params.height = PUB.SIZE_400;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linRecibos.setLayoutParams(params);

                recyclerViewRecibos.scrollToPosition(scrollRecibos);
            }
        });
    }

    /**
     * Interest data needs no series, so it always queries. The first argument is sent empty, and
     * the account is given by type and code.
     */
    void LoadInteres() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CDatosInteres> datosInteresAux = GET.GetDatosInteres("",tipo_CTA, cod_cli, toSearchInteres.getText().toString(), pagInteres);
                if (datosInteresAux.size() == 0 && pagInteres == 0) datosInteres.clear();
                else if (pagInteres == 0) datosInteres = datosInteresAux;
                else datosInteres.addAll(datosInteresAux);
                // Static flag on the adapter class, set before the adapter is built. Being static,
                // it stays true for any later instance until something resets it.
                RecyclerDatosInteres.isFromCTA = true;
                recyclerDatosInteres = new RecyclerDatosInteres(context, datosInteres, true);
                recyclerViewInteres.setAdapter(recyclerDatosInteres);

                // LAYOUTPARAMS para cambiar el tamaño del linear
                if (datosInteres.size() == 0) {
                    noregistrosInteres.setVisibility(View.VISIBLE);
                    recyclerViewInteres.setVisibility(View.GONE);
                } else {
                    noregistrosInteres.setVisibility(View.GONE);
                    recyclerViewInteres.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linInteres.getLayoutParams();
                // This panel fixes its height only past three rows.
                if (datosInteres.size()>3) params.height = PUB.SIZE_400;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linInteres.setLayoutParams(params);

                recyclerViewInteres.scrollToPosition(scrollInteres);
            }
        });
    }

    void LoadIncidencias() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Incidents for this account, with two filters sent empty, merged with the same
                // replace-or-append rule as the other panels.
                ArrayList<CIncidencias> incidenciasAux = GET.GetIncidencias("",tipo_CTA, cod_cli,"", toSearchIncidencias.getText().toString(), pagIncidencias);
                if (incidenciasAux.size() == 0 && pagIncidencias == 0) incidencias.clear();
                else if (pagIncidencias == 0) incidencias = incidenciasAux;
                else incidencias.addAll(incidenciasAux);
                recyclerIncidencias = new RecyclerIncidencias(context, incidencias, true);
                recyclerViewIncidencias.setAdapter(recyclerIncidencias);

                // LAYOUTPARAMS para cambiar el tamaño del linear
                if (incidencias.size() == 0) {
                    noregistrosIncidencias.setVisibility(View.VISIBLE);
                    recyclerViewIncidencias.setVisibility(View.GONE);
                } else {
                    noregistrosIncidencias.setVisibility(View.GONE);
                    recyclerViewIncidencias.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linIncidencias.getLayoutParams();
                if (incidencias.size()>2) params.height = PUB.SIZE_400;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linIncidencias.setLayoutParams(params);

                recyclerViewIncidencias.scrollToPosition(scrollIncidencias);
            }
        });
    }

    void LoadCuotas() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fees are queried by account type, code and search text only.
                ArrayList<CCuotas> cuotasAux = GET.GetCuotas(tipo_CTA, cod_cli, toSearchCuotas.getText().toString(), pagCuotas);
                if (cuotasAux.size() == 0 && pagCuotas == 0) cuotas.clear();
                else if (pagCuotas == 0) cuotas = cuotasAux;
                else cuotas.addAll(cuotasAux);
                recyclerCuotas = new RecyclerCuotas(context, cuotas, true);
                recyclerViewCuotas.setAdapter(recyclerCuotas);

                // LAYOUTPARAMS para cambiar el tamaño del linear
                if (cuotas.size() == 0) {
                    noregistrosCuotas.setVisibility(View.VISIBLE);
                    recyclerViewCuotas.setVisibility(View.GONE);
                } else {
                    noregistrosCuotas.setVisibility(View.GONE);
                    recyclerViewCuotas.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linCuotas.getLayoutParams();
                if (cuotas.size()>3) params.height = PUB.SIZE_400;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linCuotas.setLayoutParams(params);

                recyclerViewCuotas.scrollToPosition(scrollCuotas);
            }
        });
    }

    void LoadContactos() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Contacts query with an empty third argument and false. The body wraps its
                // content for up to four rows.
                ArrayList<CContactos> contactosAux = GET.GetContactos(tipo_CTA, cod_cli,"", false, toSearchContactos.getText().toString(), pagContactos);
                if (contactosAux.size() == 0 && pagContactos == 0) contactos.clear();
                else if (pagContactos == 0) contactos = contactosAux;
                else contactos.addAll(contactosAux);
                recyclerContactos = new RecyclerContacto(context, contactos, true);
                recyclerViewContactos.setAdapter(recyclerContactos);

                // LAYOUTPARAMS para cambiar el tamaño del linear
                if (contactos.size() == 0) {
                    noregistrosContactos.setVisibility(View.VISIBLE);
                    recyclerViewContactos.setVisibility(View.GONE);
                } else {
                    noregistrosContactos.setVisibility(View.GONE);
                    recyclerViewContactos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linContactos.getLayoutParams();
                if (contactos.size()>4) params.height = PUB.SIZE_400;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linContactos.setLayoutParams(params);

                recyclerViewContactos.scrollToPosition(scrollContactos);
            }
        });
    }

    void LoadActivos() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assets by account and search text. The body is fixed at PUB.SIZE_400 past three
                // rows.
                ArrayList<CActivos> activosAux = GET.GetActivos(tipo_CTA, cod_cli,toSearchActivos.getText().toString(), pagActivos);
                if (activosAux.size() == 0 && pagActivos == 0) activos.clear();
                else if (pagActivos == 0) activos = activosAux;
                else activos.addAll(activosAux);
                recyclerActivos = new RecyclerActivo(context, activos, true);
                recyclerViewActivos.setAdapter(recyclerActivos);

                // LAYOUTPARAMS para cambiar el tamaño del linear
                if (activos.size() == 0) {
                    noregistrosActivos.setVisibility(View.VISIBLE);
                    recyclerViewActivos.setVisibility(View.GONE);
                } else {
                    noregistrosActivos.setVisibility(View.GONE);
                    recyclerViewActivos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linActivos.getLayoutParams();
                if (activos.size()>3) params.height = PUB.SIZE_400;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linActivos.setLayoutParams(params);

                recyclerViewActivos.scrollToPosition(scrollActivos);
            }
        });
    }

    void LoadDirEnvio() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // DirEnvio rows by account and search text, merged like the other panels before
                // resizing.
                ArrayList<CDirEnvio> dirEnvioAux = GET.GetDirEnvios(tipo_CTA, cod_cli,toSearchDirEnvio.getText().toString(), pagDirEnvio);
                if (dirEnvioAux.size() == 0 && pagDirEnvio == 0) dirEnvios.clear();
                else if (pagDirEnvio == 0) dirEnvios = dirEnvioAux;
                else dirEnvios.addAll(dirEnvioAux);
                recyclerDirEnvio = new RecyclerDirEnvio(context, dirEnvios, true);
                recyclerViewDirEnvio.setAdapter(recyclerDirEnvio);

                // LAYOUTPARAMS para cambiar el tamaño del linear
                if (dirEnvios.size() == 0) {
                    noregistrosDirEnvio.setVisibility(View.VISIBLE);
                    recyclerViewDirEnvio.setVisibility(View.GONE);
                } else {
                    noregistrosDirEnvio.setVisibility(View.GONE);
                    recyclerViewDirEnvio.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linDirEnvio.getLayoutParams();
                if (dirEnvios.size()>5) params.height = PUB.SIZE_400;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linDirEnvio.setLayoutParams(params);

                recyclerViewDirEnvio.scrollToPosition(scrollDirEnvio);
            }
        });
    }

    void LoadArchivos() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The file key defaults to "CLIEN" and is replaced by account type; a type other
                // than C, P or A keeps the default. The owner is sent as type and code joined by a
                // bar, so type "P" with code "4300" gives key "PROVE" and owner "P|4300".
                String claveArchivo = "CLIEN";
                switch (tipo_CTA){
                    case "C": claveArchivo = "CLIEN"; break;
                    case "P": claveArchivo = "PROVE"; break;
                    case "A": claveArchivo = "ACRED"; break;
                }
                ArrayList<CArchivos> archivosAux = GET.GetArchivos(claveArchivo,tipo_CTA+"|"+cod_cli,"",toSearchArchivos.getText().toString(), pagArchivos);
                if (archivosAux.size() == 0 && pagArchivos == 0) archivos.clear();
                else if (pagArchivos == 0) archivos = archivosAux;
                else archivos.addAll(archivosAux);
                recyclerArchivos = new RecyclerArchivos(context, archivos, true);
                recyclerViewArchivos.setAdapter(recyclerArchivos);

                // LAYOUTPARAMS para cambiar el tamaño del linear
                if (archivos.size() == 0) {
                    noregistrosArchivos.setVisibility(View.VISIBLE);
                    recyclerViewArchivos.setVisibility(View.GONE);
                } else {
                    noregistrosArchivos.setVisibility(View.GONE);
                    recyclerViewArchivos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linArchivos.getLayoutParams();
                if (archivos.size()>3) params.height = PUB.SIZE_400;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linArchivos.setLayoutParams(params);

                recyclerViewArchivos.scrollToPosition(scrollArchivos);
            }
        });
    }

    void LoadDesEspeciales() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Special discounts for the account, with an empty third filter. The height is
                // fixed past three rows, as for files and assets.
                ArrayList<CDesEspeciales> desespecialesAux = GET.GetDesEspeciales(tipo_CTA, cod_cli,"",toSearchDesEspeciales.getText().toString(), pagDesEspeciales);
                if (desespecialesAux.size() == 0 && pagDesEspeciales == 0) desespeciales.clear();
                else if (pagDesEspeciales == 0) desespeciales = desespecialesAux;
                else desespeciales.addAll(desespecialesAux);
                recyclerDesEspeciales = new RecyclerDesEspeciales(context, desespeciales, true);
                recyclerViewDesEspeciales.setAdapter(recyclerDesEspeciales);

                // LAYOUTPARAMS para cambiar el tamaño del linear
                if (desespeciales.size() == 0) {
                    noregistrosDesEspeciales.setVisibility(View.VISIBLE);
                    recyclerViewDesEspeciales.setVisibility(View.GONE);
                } else {
                    noregistrosDesEspeciales.setVisibility(View.GONE);
                    recyclerViewDesEspeciales.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = linDesEspeciales.getLayoutParams();
                if (desespeciales.size()>3) params.height = PUB.SIZE_400;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linDesEspeciales.setLayoutParams(params);

                recyclerViewDesEspeciales.scrollToPosition(scrollDesEspeciales);
            }
        });
    }

    void AddInteres() {
        // Starts the interest editor with the interest type description and code held in PUB, plus
        // this account's type and code. Nothing is reloaded here; the refresh depends on
        // loadInteresAgain in onResume.
        Intent intent = new Intent(Activity_Cuenta.this, Activity_DatoInteres.class);
        intent.putExtra("DESCRIPCION", PUB.TIPOINTERES);
        intent.putExtra("TIPO_INTERES", PUB.CODTIPOINTERES);
        intent.putExtra("TIPO_CTA", tipo_CTA);
        intent.putExtra("COD_CTA", cod_cli);
        startActivity(intent);
    }

    void AddIncidencia() {
        // Starts the incident editor with only this account's type and code. A refresh on return
        // depends on loadInincidenciasAgain.
        Intent intent = new Intent(Activity_Cuenta.this, Activity_Incidencia.class);
        intent.putExtra("TIPO_CTA", tipo_CTA);
        intent.putExtra("COD_CTA", cod_cli);
        startActivity(intent);
    }
}
