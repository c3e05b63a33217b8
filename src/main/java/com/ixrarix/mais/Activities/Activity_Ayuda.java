/*
 * Shows a help screen built from collapsible sections. Each section has a CardView header, an
 * arrow ImageView and a TextView body, and tapping the card calls a Show method. That method flips
 * the section's boolean flag, switches the body between VISIBLE and GONE and points the arrow up
 * or down. onCreate applies the dark or light theme and background, binds the views and wires the
 * card listeners. It then hides whole cards according to PUB.USER.ADMINISTRADOR,
 * Activity_Login.empresa.LICENCIA and whether PUB.DEVICE_ID appears in Activity_Main.IDs. The
 * title opens an email chooser and the info icon opens Activity_Info, while onBackPressed reuses
 * the toggles to collapse open sections before the screen is allowed to close.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixrarix.mais.Classes.CIDs;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

/**
 * Plain framework Activity, so setTheme, findViewById and onBackPressed below are the android.app
 * versions. All section state lives in the fields below and starts fresh on every onCreate,
 * because the flags are initialised to false.
 */
public class Activity_Ayuda extends Activity
{
    /**
     * Set once in onCreate to the application context rather than the activity itself, so holding
     * it in a field does not keep this activity reachable.
     */
    Context context;

    /**
     * Root layout of the screen; onCreate gives it the dark or light mipmap background to match
     * the chosen theme.
     */
    LinearLayout linearPrincipal;

    /**
     * Body text of each help section, which its Show method makes VISIBLE or GONE. title is the
     * exception: it is a tap target that opens the email chooser.
     */
    TextView title, tvArticulos, tvFacturas, tvRecibos, tvDocumentos, tvInforme, tvEstadisticas, tvConfiguracion,
            tvNoticias, tvPersonal, tvFIFO, tvFamilias, tvMarcas, tvGamas, tvEstados, tvSeries, tvTarjeta, tvPromociones,
            tvHome, tvContabilidad, tvAlmacen, tvLiquidacion, tvLineas, tvPlanning, tvInventariar, tvBolsaImagenes,
            tvCaja, tvFichajes, tvInteres, tvFichar, tvTraspasos, tvLogs, tvTPV, tvCuentas, tvAgrupaciones,
            tvIncidencias, tvAccesos, tvUsuarios, tvInventarios, tvWidgets, tvBancos;

    /**
     * Arrow icons that mirror each section's state, ic_arrow_up while the body is open and
     * ic_arrow_down while it is closed. info is the exception and opens Activity_Info instead.
     */
    ImageView info, arrowArticulos, arrowFacturas, arrowRecibos, arrowDocumentos, arrowInforme, arrowEstadisticas, arrowConfiguracion,
            arrowNoticias, arrowPersonal, arrowFIFO, arrowFamilias, arrowMarcas, arrowGamas, arrowEstados, arrowSeries, arrowTarjeta, arrowPromociones,
            arrowHome, arrowContabilidad, arrowAlmacen, arrowLiquidacion, arrowLineas, arrowPlanning, arrowInventariar, arrowBolsaImagenes,
            arrowCaja, arrowFichajes, arrowInteres, arrowFichar, arrowTraspasos, arrowLogs, arrowTPV, arrowCuentas, arrowAgrupaciones,
            arrowIncidencias, arrowAccesos, arrowUsuarios, arrowInventarios, arrowWidget, arrowBancos;

    /**
     * Tappable section headers. Besides forwarding taps to the toggles, onCreate sets some of them
     * to GONE by role, by LICENCIA value and by device, and nothing in this class makes them
     * visible again.
     */
    CardView articulos, facturas, recibos, documentos, informe, estadisticas, configuracion, noticias, personal, FIFO, familias, marcas, gamas,
            estados, series, tarjeta, promociones, home, contabilidad, almacen, liquidacion, lineas, planning, inventariar, bolsaImagenes, caja,
            fichajes, interes, fichar, traspasos, logs, tpv, cuentas, agrupaciones, incidencias, accesos, usuarios, inventarios, widgets, bancos;


    /**
     * One flag per section, true while its body is VISIBLE. The toggles decide which branch to
     * take by reading the flag, not the view, so code that shows or hides a body directly must
     * also flip the matching flag; otherwise the next tap inverts the wrong way. All flags start
     * false, so the first tap on any section expands it.
     */
    boolean isShowCuentas = false, isShowArticulos = false, isShowDocumentos = false,
            isShowFacturas = false, isShowRecibos = false, isShowPersonal = false,
            isShowInforme = false, isShowFichar = false, isShowConfiguracion = false,
            isShowNoticias = false, isShowFIFO = false, isShowFamilias = false,
            isShowMarcas = false, isShowGamas = false, isShowSeries = false,
            isShowEstados = false, isShowContabilidad = false, isShowAlmacen = false,
            isShowLiquidacion = false, isShowHome = false, isShowTarjeta = false,
            isShowPromociones = false, isShowTPV = false, isShowLineas = false,
            isShowInventariar = false, isShowBolsaImagenes = false, isShowPlanning = false,
            isShowFichajes = false, isShowLogs = false, isShowTraspasos = false,
            isShowAccesos = false, isShowCaja=false, isShowUsuarios = false,
            isShowBancos = false, isShowInteres = false, isShowEstadisticas = false,
            isShowWidgets = false, isShowAgrupaciones = false, isShowInventarios = false,
            isShowIncidencias = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setTheme has to run before super.onCreate and setContentView; views inflated before the
        // call would keep the default style.
        if (PUB.THEMEDARK)
            setTheme(R.style.DarkTheme);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ayuda);

        context = getApplicationContext();

        linearPrincipal = (LinearLayout)findViewById(R.id.activity_ayuda_linearPrincipal);

        // The background follows the same PUB.THEMEDARK flag as the theme, so the two always
        // agree.
        if (PUB.THEMEDARK)
            linearPrincipal.setBackgroundResource(R.mipmap.bg_dark);
        else
            linearPrincipal.setBackgroundResource(R.mipmap.bg);

        // All the findViewById lookups must finish before the listeners and visibility changes
        // further down, because those code paths dereference these fields.
        title = (TextView)findViewById(R.id.activity_ayuda_title);

        info = (ImageView)findViewById(R.id.activity_ayuda_info);

        // Each group of three binds one section's card, arrow and body. The three IDs must belong
        // to the same section, because the toggles pair the views by field, not by their place in
        // the layout.
        home = (CardView) findViewById(R.id.activity_ayuda_home);
        arrowHome = (ImageView) findViewById(R.id.activity_ayuda_arrowhome);
        tvHome = (TextView) findViewById(R.id.activity_ayuda_tvhome);

        cuentas = (CardView) findViewById(R.id.activity_ayuda_cuentas);
        arrowCuentas = (ImageView) findViewById(R.id.activity_ayuda_arrowCuentas);
        tvCuentas = (TextView) findViewById(R.id.activity_ayuda_tvCuentas);

        personal = (CardView) findViewById(R.id.activity_ayuda_personal);
        arrowPersonal = (ImageView) findViewById(R.id.activity_ayuda_arrowPersonal);
        tvPersonal = (TextView) findViewById(R.id.activity_ayuda_tvPersonal);


        documentos = (CardView) findViewById(R.id.activity_ayuda_documentos);
        arrowDocumentos = (ImageView) findViewById(R.id.activity_ayuda_arrowDocumentos);
        tvDocumentos = (TextView) findViewById(R.id.activity_ayuda_tvDocumentos);

        facturas = (CardView) findViewById(R.id.activity_ayuda_facturas);
        arrowFacturas = (ImageView) findViewById(R.id.activity_ayuda_arrowFacturas);
        tvFacturas = (TextView) findViewById(R.id.activity_ayuda_tvFacturas);

        lineas=(CardView)findViewById(R.id.activity_ayuda_lineas);
        arrowLineas=(ImageView) findViewById(R.id.activity_ayuda_arrowLineas);
        tvLineas=(TextView)findViewById(R.id.activity_ayuda_tvLineas);

        caja=(CardView)findViewById(R.id.activity_ayuda_caja);
        arrowCaja=(ImageView) findViewById(R.id.activity_ayuda_arrowCaja);
        tvCaja=(TextView)findViewById(R.id.activity_ayuda_tvCaja);

        recibos = (CardView) findViewById(R.id.activity_ayuda_recibos);
        arrowRecibos = (ImageView) findViewById(R.id.activity_ayuda_arrowRecibos);
        tvRecibos = (TextView) findViewById(R.id.activity_ayuda_tvRecibos);

        articulos = (CardView) findViewById(R.id.activity_ayuda_articulos);
        arrowArticulos = (ImageView) findViewById(R.id.activity_ayuda_arrowArticulos);
        tvArticulos = (TextView) findViewById(R.id.activity_ayuda_tvArticulos);

        tpv=(CardView) findViewById(R.id.activity_ayuda_tpv);
        arrowTPV=(ImageView) findViewById(R.id.activity_ayuda_arrowtpv);
        tvTPV=(TextView)findViewById(R.id.activity_ayuda_tvtpv);

        informe = (CardView) findViewById(R.id.activity_ayuda_informe);
        arrowInforme = (ImageView) findViewById(R.id.activity_ayuda_arrowInforme);
        tvInforme = (TextView) findViewById(R.id.activity_ayuda_tvInforme);

        estadisticas = (CardView) findViewById(R.id.activity_ayuda_estadisticas);
        arrowEstadisticas = (ImageView) findViewById(R.id.activity_ayuda_arrowEstadisticas);
        tvEstadisticas = (TextView) findViewById(R.id.activity_ayuda_tvEstadisticas);

        agrupaciones =(CardView)findViewById(R.id.activity_ayuda_agrupaciones);
        arrowAgrupaciones = (ImageView)findViewById(R.id.activity_ayuda_arrowagrupaciones);
        tvAgrupaciones = (TextView)findViewById(R.id.activity_ayuda_tvagrupaciones);

        fichajes = (CardView) findViewById(R.id.activity_ayuda_fichajes);
        arrowFichajes = (ImageView) findViewById(R.id.activity_ayuda_arrowFichajes);
        tvFichajes = (TextView) findViewById(R.id.activity_ayuda_tvFichajes);

        fichar = (CardView) findViewById(R.id.activity_ayuda_fichar);
        arrowFichar = (ImageView) findViewById(R.id.activity_ayuda_arrowFichar);
        tvFichar = (TextView) findViewById(R.id.activity_ayuda_tvFichar);

        configuracion = (CardView) findViewById(R.id.activity_ayuda_configuracion);
        arrowConfiguracion = (ImageView) findViewById(R.id.activity_ayuda_arrowConfiguracion);
        tvConfiguracion = (TextView) findViewById(R.id.activity_ayuda_tvConfiguracion);

        noticias = (CardView) findViewById(R.id.activity_ayuda_noticias);
        arrowNoticias = (ImageView) findViewById(R.id.activity_ayuda_arrowNoticias);
        tvNoticias = (TextView) findViewById(R.id.activity_ayuda_tvNoticas);

        FIFO = (CardView) findViewById(R.id.activity_ayuda_FIFO);
        arrowFIFO = (ImageView) findViewById(R.id.activity_ayuda_arrowFIFO);
        tvFIFO = (TextView) findViewById(R.id.activity_ayuda_tvFIFO);

        contabilidad = (CardView) findViewById(R.id.activity_ayuda_Contabilidad);
        arrowContabilidad = (ImageView) findViewById(R.id.activity_ayuda_arrowContabilidad);
        tvContabilidad = (TextView) findViewById(R.id.activity_ayuda_tvContabilidad);

        liquidacion = (CardView) findViewById(R.id.activity_ayuda_Liquidacion);
        arrowLiquidacion = (ImageView) findViewById(R.id.activity_ayuda_arrowLiquidacion);
        tvLiquidacion = (TextView) findViewById(R.id.activity_ayuda_tvLiquidacion);

        almacen = (CardView) findViewById(R.id.activity_ayuda_Almacen);
        arrowAlmacen = (ImageView) findViewById(R.id.activity_ayuda_arrowAlmacen);
        tvAlmacen = (TextView) findViewById(R.id.activity_ayuda_tvAlmacen);

        inventariar=(CardView)findViewById(R.id.activity_ayuda_Inventariar);
        arrowInventariar=(ImageView)findViewById(R.id.activity_ayuda_arrowInventariar);
        tvInventariar=(TextView)findViewById(R.id.activity_ayuda_tvInventariar);

        inventarios=(CardView)findViewById(R.id.activity_ayuda_Inventarios);
        arrowInventarios=(ImageView)findViewById(R.id.activity_ayuda_arrowInventarios);
        tvInventarios=(TextView)findViewById(R.id.activity_ayuda_tvInventarios);

        familias = (CardView) findViewById(R.id.activity_ayuda_Familias);
        arrowFamilias = (ImageView) findViewById(R.id.activity_ayuda_arrowFamilias);
        tvFamilias = (TextView) findViewById(R.id.activity_ayuda_tvFamilias);

        marcas = (CardView) findViewById(R.id.activity_ayuda_Marcas);
        arrowMarcas = (ImageView) findViewById(R.id.activity_ayuda_arrowMarcas);
        tvMarcas = (TextView) findViewById(R.id.activity_ayuda_tvMarcas);

        gamas = (CardView) findViewById(R.id.activity_ayuda_Gamas);
        arrowGamas= (ImageView) findViewById(R.id.activity_ayuda_arrowGamas);
        tvGamas = (TextView) findViewById(R.id.activity_ayuda_tvGamas);

        series = (CardView) findViewById(R.id.activity_ayuda_Series);
        arrowSeries = (ImageView) findViewById(R.id.activity_ayuda_arrowSeries);
        tvSeries = (TextView) findViewById(R.id.activity_ayuda_tvSeries);

        estados = (CardView) findViewById(R.id.activity_ayuda_Estados);
        arrowEstados = (ImageView) findViewById(R.id.activity_ayuda_arrowEstados);
        tvEstados = (TextView) findViewById(R.id.activity_ayuda_tvEstados);

        tarjeta=(CardView)findViewById(R.id.activity_ayuda_tarjeta);
        arrowTarjeta=(ImageView)findViewById(R.id.activity_ayuda_arrowTarjeta);
        tvTarjeta=(TextView)findViewById(R.id.activity_ayuda_tvTarjeta);

        promociones=(CardView)findViewById(R.id.activity_ayuda_promociones);
        arrowPromociones=(ImageView)findViewById(R.id.activity_ayuda_arrowPromociones);
        tvPromociones=(TextView)findViewById(R.id.activity_ayuda_tvPromociones);

        incidencias=(CardView)findViewById(R.id.activity_ayuda_incidencias);
        arrowIncidencias=(ImageView)findViewById(R.id.activity_ayuda_arrowIncidencias);
        tvIncidencias=(TextView)findViewById(R.id.activity_ayuda_tvIncidencias);

        interes=(CardView)findViewById(R.id.activity_ayuda_interes);
        arrowInteres=(ImageView)findViewById(R.id.activity_ayuda_arrowInteres);
        tvInteres=(TextView)findViewById(R.id.activity_ayuda_tvInteres);

        planning=(CardView)findViewById(R.id.activity_ayuda_planning);
        arrowPlanning=(ImageView)findViewById(R.id.activity_ayuda_arrowPlanning);
        tvPlanning=(TextView)findViewById(R.id.activity_ayuda_tvPlanning);

        bolsaImagenes=(CardView)findViewById(R.id.activity_ayuda_bolsaImagenes);
        arrowBolsaImagenes=(ImageView)findViewById(R.id.activity_ayuda_arrowBolsaImagenes);
        tvBolsaImagenes=(TextView)findViewById(R.id.activity_ayuda_tvBolsaImagenes);

        logs=(CardView)findViewById(R.id.activity_ayuda_logs);
        arrowLogs=(ImageView)findViewById(R.id.activity_ayuda_arrowLogs);
        tvLogs=(TextView)findViewById(R.id.activity_ayuda_tvLogs);

        traspasos=(CardView)findViewById(R.id.activity_ayuda_Traspasos);
        arrowTraspasos=(ImageView)findViewById(R.id.activity_ayuda_arrowTraspasos);
        tvTraspasos=(TextView)findViewById(R.id.activity_ayuda_tvTraspasos);

        accesos=(CardView)findViewById(R.id.activity_ayuda_accesos);
        arrowAccesos=(ImageView)findViewById(R.id.activity_ayuda_arrowAccesos);
        tvAccesos=(TextView)findViewById(R.id.activity_ayuda_tvAccesos);

        usuarios=(CardView)findViewById(R.id.activity_ayuda_usuarios);
        arrowUsuarios=(ImageView)findViewById(R.id.activity_ayuda_arrowUsuarios);
        tvUsuarios=(TextView)findViewById(R.id.activity_ayuda_tvUsuarios);

        bancos=(CardView)findViewById(R.id.activity_ayuda_Bancos);
        arrowBancos=(ImageView)findViewById(R.id.activity_ayuda_arrowBancos);
        tvBancos=(TextView)findViewById(R.id.activity_ayuda_tvBancos);

        // The widgets section pairs tvWidgets with the singular arrowWidget field, the same pair
        // that ShowWidgets changes.
        widgets=(CardView)findViewById(R.id.activity_ayuda_widget);
        arrowWidget=(ImageView)findViewById(R.id.activity_ayuda_arrowwidget);
        tvWidgets=(TextView)findViewById(R.id.activity_ayuda_tvwidget);

        // Tapping the title builds an ACTION_SENDTO mailto intent addressed to PUB.CORREO. The
        // body is prefilled with three blank lines, a heading line and the text from
        // PUB.DeviceInfo(), so the user can type above the device details.
        title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + PUB.CORREO));
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\nInformación del dispositivo:\n" + PUB.DeviceInfo());

                // createChooser lets the user pick a mail app on every tap. When no activity can
                // handle the intent, the ActivityNotFoundException is caught and the tap has no
                // visible effect.
                try {
                    startActivity(Intent.createChooser(intent, ""));
                } catch (ActivityNotFoundException ex) {

                }
            }
        });

        // Opens Activity_Info with the extra TIPO set to "E"; how that value is used is decided
        // inside Activity_Info.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Ayuda.this, Activity_Info.class);
                intent.putExtra("TIPO", "E");
                startActivity(intent);
            }
        });

        // From here on, each card listener only forwards the tap to its section's toggle, and the
        // toggle owns both the view change and the flag. The registration order has no effect
        // because each listener touches one section only.
        home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowHome();
            }
        });

        cuentas.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowCuentas();
            }
        });

        personal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowPersonal();
            }
        });

        documentos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocumentos();
            }
        });

        facturas.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowFacturas();
            }
        });

        lineas.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowLineas();
            }
        });

        caja.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowCaja();
            }
        });

        recibos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowRecibos();
            }
        });

        articulos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowArticulos();
            }
        });

        tpv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowTPV();
            }
        });

        informe.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowInforme();
            }
        });

        estadisticas.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowEstadisticas();
            }
        });

        fichajes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowFichajes();
            }
        });

        fichar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowFichar();
            }
        });

        configuracion.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowConfiguracion();
            }
        });

        noticias.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowNoticias();
            }
        });

        FIFO.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowFIFO();
            }
        });

        contabilidad.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowContabilidad();
            }
        });

        liquidacion.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowLiquidacion();
            }
        });

        almacen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowAlmacen();
            }
        });

        inventariar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowInventariar();
            }
        });

        inventarios.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowInventarios();
            }
        });

        familias.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowFamilias();
            }
        });

        marcas.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowMarcas();
            }
        });

        gamas.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowGamas();
            }
        });

        series.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowSeries();
            }
        });

        estados.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowEstados();
            }
        });

        tarjeta.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowTarjeta();
            }
        });

        // The promociones card is wired to ShowOferta, which toggles isShowPromociones,
        // tvPromociones and arrowPromociones.
        promociones.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowOferta();
            }
        });

        incidencias.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowIncidencias();
            }
        });

        interes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowInteres();
            }
        });

        bolsaImagenes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowBolsaImagenes();
            }
        });

        planning.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowPlanning();
            }
        });

        logs.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowLogs();
            }
        });

        traspasos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowTraspasos();
            }
        });

        accesos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowAccesos();
            }
        });

        usuarios.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowUsuarios();
            }
        });

        bancos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowBancos();
            }
        });

        widgets.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowWidgets();
            }
        });

        agrupaciones.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Showagrupaciones();
            }
        });

        // Hide help sections depending on the user's access level
        switch (PUB.USER.ADMINISTRADOR)
        {
            // For the value "N" these cards are set to GONE, so they take no space and cannot be
            // tapped. Their flags therefore stay false, and onBackPressed never calls their
            // toggles.
            case "N":
            {
                informe.setVisibility(View.GONE);
                estadisticas.setVisibility(View.GONE);
                recibos.setVisibility(View.GONE);
                personal.setVisibility(View.GONE);
                FIFO.setVisibility(View.GONE);
                contabilidad.setVisibility(View.GONE);
                liquidacion.setVisibility(View.GONE);
                tarjeta.setVisibility(View.GONE);
                fichajes.setVisibility(View.GONE);
                logs.setVisibility(View.GONE);
                traspasos.setVisibility(View.GONE);
                usuarios.setVisibility(View.GONE);
                bancos.setVisibility(View.GONE);
            }
            break;

            // The value "C" hides a different set. For example, cuentas and fichar stay visible
            // under "N" but are hidden here, while recibos and tarjeta are hidden under "N" but
            // stay visible here. The switch has no default, so any other value, including "S",
            // leaves every card in place at this step.
            case "C":
            {

                estadisticas.setVisibility(View.GONE);
                cuentas.setVisibility(View.GONE);
                fichar.setVisibility(View.GONE);
                personal.setVisibility(View.GONE);
                FIFO.setVisibility(View.GONE);
                contabilidad.setVisibility(View.GONE);
                liquidacion.setVisibility(View.GONE);
                almacen.setVisibility(View.GONE);
                inventariar.setVisibility(View.GONE);
                inventarios.setVisibility(View.GONE);
                bolsaImagenes.setVisibility(View.GONE);
                planning.setVisibility(View.GONE);
                fichajes.setVisibility(View.GONE);
                logs.setVisibility(View.GONE);
                traspasos.setVisibility(View.GONE);
                caja.setVisibility(View.GONE);
                usuarios.setVisibility(View.GONE);
                bancos.setVisibility(View.GONE);
                interes.setVisibility(View.GONE);
                agrupaciones.setVisibility(View.GONE);
                estados.setVisibility(View.GONE);
            }
            break;
        }

        // Runs for every user after the switch. Unless LICENCIA equals "P", these five cards are
        // hidden as well. Hiding a card the switch already hid changes nothing: under "C" with
        // another LICENCIA value, FIFO is simply set to GONE twice.
        if (!Activity_Login.empresa.LICENCIA.equals("P"))
        {
            FIFO.setVisibility(View.GONE);
            contabilidad.setVisibility(View.GONE);
            logs.setVisibility(View.GONE);
            traspasos.setVisibility(View.GONE);
            bolsaImagenes.setVisibility(View.GONE);
        }

        // Linear search of Activity_Main.IDs for an entry whose ID equals PUB.DEVICE_ID. The break
        // stops at the first match, and an empty list leaves isValidDevice false.
        boolean isValidDevice = false;
        for (CIDs CID : Activity_Main.IDs)
        {
            if (CID.ID.equals(PUB.DEVICE_ID))
            {
                isValidDevice = true;
                break;
            }
        }
        // accesos stays visible only when both checks pass: the device is listed and ADMINISTRADOR
        // equals "S". An "S" user on an unlisted device loses the card, and so does an "N" user on
        // a listed device. This is the only place that hides accesos.
        if(isValidDevice==false|| !PUB.USER.ADMINISTRADOR.equals("S")){accesos.setVisibility(View.GONE);}
    }

    /**
     * Back leaves the screen only when no section is expanded; otherwise it collapses sections
     * first.
     */
    @Override
    public void onBackPressed()
    {
        // This condition ORs every section flag. If any flag is true, each open section's toggle
        // is called, so all open sections close in the same press. Example: with Facturas and
        // Bancos open, one Back hides both bodies and clears both flags, and the next Back reaches
        // super.onBackPressed, which finishes the activity.
        if (isShowPersonal || isShowNoticias || isShowArticulos || isShowConfiguracion ||
            isShowCuentas || isShowDocumentos || isShowFacturas   || isShowFichar ||
            isShowFIFO    || isShowInforme    || isShowRecibos    || isShowFamilias ||
            isShowMarcas  || isShowGamas      || isShowSeries     || isShowEstados  ||
            isShowContabilidad || isShowAlmacen || isShowLiquidacion || isShowHome ||
            isShowTarjeta || isShowPromociones || isShowTPV       || isShowLineas ||
            isShowInventariar || isShowBolsaImagenes || isShowPlanning || isShowFichajes ||
            isShowLogs || isShowTraspasos || isShowAccesos        || isShowCaja   ||
            isShowIncidencias || isShowInventarios || isShowUsuarios || isShowBancos ||
            isShowInteres || isShowEstadisticas || isShowWidgets   || isShowAgrupaciones)
        {
            // These are independent ifs rather than else-ifs, so no open section is skipped and
            // their order does not matter. Each toggle finds its flag true and therefore takes its
            // collapsing branch.
            if (isShowPersonal)
                ShowPersonal();

            if (isShowNoticias)
                ShowNoticias();

            if (isShowArticulos)
                ShowArticulos();

            if (isShowConfiguracion)
                ShowConfiguracion();

            if (isShowCuentas)
                ShowCuentas();

            if (isShowDocumentos)
                ShowDocumentos();

            if (isShowFacturas)
                ShowFacturas();

            if (isShowFichar)
                ShowFichar();

            if (isShowFIFO)
                ShowFIFO();

            if (isShowInforme)
                ShowInforme();

            if (isShowRecibos)
                ShowRecibos();

            if (isShowFamilias)
                ShowFamilias();

            if (isShowMarcas)
                ShowMarcas();

            if (isShowGamas)
                ShowGamas();

            if (isShowSeries)
                ShowSeries();

            if (isShowEstados)
                ShowEstados();

            if (isShowContabilidad)
                ShowContabilidad();

            if (isShowAlmacen)
                ShowAlmacen();

            if (isShowLiquidacion)
                ShowLiquidacion();

            if (isShowHome)
                ShowHome();

            if (isShowTarjeta)
                ShowTarjeta();

            // Promotions goes through ShowOferta, the same toggle that its card listener uses.
            if (isShowPromociones)
                ShowOferta();

            if (isShowTPV)
                ShowTPV();

            if (isShowLineas)
                ShowLineas();

            if (isShowInventariar)
                ShowInventariar();

            if (isShowInventarios)
                ShowInventarios();

            if (isShowBolsaImagenes)
                ShowBolsaImagenes();

            if (isShowPlanning)
                ShowPlanning();

            if (isShowFichajes)
                ShowFichajes();

            if (isShowLogs)
                ShowLogs();

            if (isShowTraspasos)
                ShowTraspasos();

            if (isShowAccesos)
                ShowAccesos();

            if (isShowCaja)
                ShowCaja();

            if (isShowIncidencias)
                ShowIncidencias();

            if (isShowUsuarios)
                ShowUsuarios();

            if (isShowBancos)
                ShowBancos();

            if (isShowInteres)
                ShowInteres();

            if (isShowEstadisticas)
                ShowEstadisticas();

            if (isShowWidgets)
                ShowWidgets();

            // The agrupaciones section uses Showagrupaciones, whose name starts lowercase; it is
            // the same toggle its card calls.
            if (isShowAgrupaciones)
                Showagrupaciones();
        }
        else
            super.onBackPressed();
    }

    /**
     * Toggles the noticias section; onCreate never hides this card. Trace: with the flag false,
     * the else branch shows the body, points the arrow up and sets the flag true; a second call
     * hides the body, points the arrow down and sets it false. The flag flips only after the views
     * match the new state.
     */
    void ShowNoticias()
    {
        if (isShowNoticias)
        {
            tvNoticias.setVisibility(View.GONE);
            arrowNoticias.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvNoticias.setVisibility(View.VISIBLE);
            arrowNoticias.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowNoticias = !isShowNoticias;
    }

    /**
     * Toggles the cuentas section. Under ADMINISTRADOR "C" the card is GONE, so for those users
     * only a true flag could reach this toggle, and that never happens.
     */
    void ShowCuentas()
    {
        if (isShowCuentas)
        {
            tvCuentas.setVisibility(View.GONE);

            arrowCuentas.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvCuentas.setVisibility(View.VISIBLE);
            arrowCuentas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowCuentas = !isShowCuentas;
    }

    /**
     * Toggles the home section, whose card onCreate never hides. It follows the same flag-first
     * pattern: the current flag picks the branch, and the negation at the end records the new
     * state.
     */
    void ShowHome()
    {
        if (isShowHome)
        {
            tvHome.setVisibility(View.GONE);

            arrowHome.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvHome.setVisibility(View.VISIBLE);
            arrowHome.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowHome = !isShowHome;
    }

    /**
     * Toggles the tarjeta section. The card is hidden for ADMINISTRADOR "N", so for those users
     * this is reached neither by tap nor by Back.
     */
    void ShowTarjeta()
    {
        if (isShowTarjeta)
        {
            tvTarjeta.setVisibility(View.GONE);

            arrowTarjeta.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvTarjeta.setVisibility(View.VISIBLE);
            arrowTarjeta.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowTarjeta = !isShowTarjeta;
    }

    /**
     * Handles the promociones views and flag despite the different method name. Both the
     * promociones card listener and onBackPressed call it when isShowPromociones is true.
     */
    void ShowOferta()
    {
        if (isShowPromociones)
        {
            tvPromociones.setVisibility(View.GONE);

            arrowPromociones.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvPromociones.setVisibility(View.VISIBLE);
            arrowPromociones.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowPromociones = !isShowPromociones;
    }

    /**
     * Toggles the personal section. Both "N" and "C" hide the card, so for those roles
     * isShowPersonal stays false for the whole lifetime of the screen.
     */
    void ShowPersonal()
    {
        if (isShowPersonal)
        {
            tvPersonal.setVisibility(View.GONE);
            arrowPersonal.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvPersonal.setVisibility(View.VISIBLE);
            arrowPersonal.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowPersonal = !isShowPersonal;
    }

    /**
     * Toggles the FIFO section. The card is hidden for "N" and "C" and whenever LICENCIA differs
     * from "P", so only other roles with LICENCIA "P" can open it.
     */
    void ShowFIFO()
    {
        if (isShowFIFO)
        {
            tvFIFO.setVisibility(View.GONE);
            arrowFIFO.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvFIFO.setVisibility(View.VISIBLE);
            arrowFIFO.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowFIFO = !isShowFIFO;
    }

    /**
     * Toggles the contabilidad section. The card is visible under the same conditions as FIFO: a
     * role other than "N" or "C" and LICENCIA equal to "P".
     */
    void ShowContabilidad()
    {
        if (isShowContabilidad)
        {
            tvContabilidad.setVisibility(View.GONE);
            arrowContabilidad.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvContabilidad.setVisibility(View.VISIBLE);
            arrowContabilidad.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowContabilidad = !isShowContabilidad;
    }

    /**
     * Toggles the liquidacion section. The card is hidden for both "N" and "C", and the LICENCIA
     * check does not affect it.
     */
    void ShowLiquidacion()
    {
        if (isShowLiquidacion)
        {
            tvLiquidacion.setVisibility(View.GONE);
            arrowLiquidacion.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvLiquidacion.setVisibility(View.VISIBLE);
            arrowLiquidacion.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowLiquidacion = !isShowLiquidacion;
    }

    /**
     * Toggles the almacen section. Only ADMINISTRADOR "C" hides this card; "N" users can open it.
     */
    void ShowAlmacen()
    {
        if (isShowAlmacen)
        {
            tvAlmacen.setVisibility(View.GONE);
            arrowAlmacen.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvAlmacen.setVisibility(View.VISIBLE);
            arrowAlmacen.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowAlmacen = !isShowAlmacen;
    }

    /**
     * Toggles the inventariar section, hidden only for "C". Calling it twice returns the body, the
     * arrow and isShowInventariar to where they started.
     */
    void ShowInventariar()
    {
        if(isShowInventariar)
        {
            tvInventariar.setVisibility(View.GONE);
            arrowInventariar.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvInventariar.setVisibility(View.VISIBLE);
            arrowInventariar.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowInventariar=!isShowInventariar;
    }

    /**
     * Toggles the inventarios section. Its views and flag are separate from inventariar's, so
     * opening one never opens the other.
     */
    void ShowInventarios()
    {
        if(isShowInventarios)
        {
            tvInventarios.setVisibility(View.GONE);
            arrowInventarios.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvInventarios.setVisibility(View.VISIBLE);
            arrowInventarios.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowInventarios=!isShowInventarios;
    }

    /**
     * Toggles the familias section, which onCreate never hides, so every user can reach this
     * toggle by tap and by Back.
     */
    void ShowFamilias()
    {
        if (isShowFamilias)
        {
            tvFamilias.setVisibility(View.GONE);
            arrowFamilias.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvFamilias.setVisibility(View.VISIBLE);
            arrowFamilias.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowFamilias = !isShowFamilias;
    }

    /**
     * Toggles the marcas section, which is always visible. The flag is negated after the views
     * change, so the arrow and body already match the new flag value.
     */
    void ShowMarcas()
    {
        if (isShowMarcas)
        {
            tvMarcas.setVisibility(View.GONE);
            arrowMarcas.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvMarcas.setVisibility(View.VISIBLE);
            arrowMarcas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowMarcas = !isShowMarcas;
    }

    /**
     * Toggles the gamas section, which onCreate never hides. The branch is chosen from
     * isShowGamas, not from the current visibility of tvGamas.
     */
    void ShowGamas()
    {
        if (isShowGamas)
        {
            tvGamas.setVisibility(View.GONE);
            arrowGamas.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvGamas.setVisibility(View.VISIBLE);
            arrowGamas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowGamas = !isShowGamas;
    }

    /**
     * Toggles the series section. The card is never hidden, and the section keeps its open or
     * closed state until it is tapped again or Back collapses it.
     */
    void ShowSeries()
    {
        if (isShowSeries)
        {
            tvSeries.setVisibility(View.GONE);
            arrowSeries.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvSeries.setVisibility(View.VISIBLE);
            arrowSeries.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowSeries = !isShowSeries;
    }

    /**
     * Toggles the estados section. Only "C" hides this card, and "N" leaves it visible.
     */
    void ShowEstados()
    {
        if (isShowEstados)
        {
            tvEstados.setVisibility(View.GONE);
            arrowEstados.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvEstados.setVisibility(View.VISIBLE);
            arrowEstados.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowEstados = !isShowEstados;
    }

    /**
     * Toggles the documentos section, which is available to every user. Other sections being open
     * does not affect it; each toggle changes only its own three members.
     */
    void ShowDocumentos()
    {
        if (isShowDocumentos)
        {
            tvDocumentos.setVisibility(View.GONE);
            arrowDocumentos.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvDocumentos.setVisibility(View.VISIBLE);
            arrowDocumentos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowDocumentos = !isShowDocumentos;
    }

    /**
     * Toggles the facturas section, which is never hidden by onCreate. Trace: closed with the flag
     * false, a tap shows tvFacturas and the up arrow; Back then calls this toggle again to close
     * it.
     */
    void ShowFacturas()
    {
        if (isShowFacturas)
        {
            tvFacturas.setVisibility(View.GONE);
            arrowFacturas.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvFacturas.setVisibility(View.VISIBLE);
            arrowFacturas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowFacturas = !isShowFacturas;
    }

    /**
     * Toggles the lineas section, which every role and LICENCIA value leaves visible.
     */
    void ShowLineas()
    {
        if (isShowLineas)
        {
            tvLineas.setVisibility(View.GONE);
            arrowLineas.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvLineas.setVisibility(View.VISIBLE);
            arrowLineas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowLineas = !isShowLineas;
    }

    /**
     * Toggles the caja section. The card is hidden only for ADMINISTRADOR "C".
     */
    void ShowCaja()
    {
        if (isShowCaja)
        {
            tvCaja.setVisibility(View.GONE);
            arrowCaja.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvCaja.setVisibility(View.VISIBLE);
            arrowCaja.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowCaja = !isShowCaja;
    }

    /**
     * Toggles the recibos section. Only "N" hides the card, so "C" users keep it even though they
     * lose many other sections.
     */
    void ShowRecibos()
    {
        if (isShowRecibos)
        {
            tvRecibos.setVisibility(View.GONE);
            arrowRecibos.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvRecibos.setVisibility(View.VISIBLE);
            arrowRecibos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowRecibos = !isShowRecibos;
    }

    /**
     * Toggles the articulos section, which is always visible. Like the other toggles, it reads
     * isShowArticulos to pick a branch and then inverts it.
     */
    void ShowArticulos()
    {
        if (isShowArticulos)
        {
            tvArticulos.setVisibility(View.GONE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvArticulos.setVisibility(View.VISIBLE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowArticulos = !isShowArticulos;
    }

    /**
     * Toggles the tpv section, whose card is never hidden. Its IDs use the lowercase tpv form, but
     * the pattern is identical.
     */
    void ShowTPV()
    {
        if(isShowTPV)
        {
            tvTPV.setVisibility(View.GONE);
            arrowTPV.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvTPV.setVisibility(View.VISIBLE);
            arrowTPV.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowTPV=!isShowTPV;
    }

    /**
     * Toggles the informe section, hidden only for "N".
     */
    void ShowInforme()
    {
        if (isShowInforme)
        {
            tvInforme.setVisibility(View.GONE);
            arrowInforme.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvInforme.setVisibility(View.VISIBLE);
            arrowInforme.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowInforme = !isShowInforme;
    }

    /**
     * Toggles the estadisticas section. Both "N" and "C" hide the card, so it is available only to
     * other roles.
     */
    void ShowEstadisticas()
    {
        if (isShowEstadisticas)
        {
            tvEstadisticas.setVisibility(View.GONE);
            arrowEstadisticas.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvEstadisticas.setVisibility(View.VISIBLE);
            arrowEstadisticas.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowEstadisticas = !isShowEstadisticas;
    }

    /**
     * Toggles the fichajes section, hidden for both "N" and "C".
     */
    void ShowFichajes()
    {
        if (isShowFichajes)
        {
            tvFichajes.setVisibility(View.GONE);
            arrowFichajes.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvFichajes.setVisibility(View.VISIBLE);
            arrowFichajes.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowFichajes = !isShowFichajes;
    }

    /**
     * Toggles the fichar section. Only "C" hides the card, so "N" users keep it even though they
     * lose fichajes.
     */
    void ShowFichar()
    {
        if (isShowFichar)
        {
            tvFichar.setVisibility(View.GONE);
            arrowFichar.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvFichar.setVisibility(View.VISIBLE);
            arrowFichar.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowFichar = !isShowFichar;
    }

    /**
     * Toggles the configuracion section, which onCreate never hides.
     */
    void ShowConfiguracion()
    {
        if (isShowConfiguracion)
        {
            tvConfiguracion.setVisibility(View.GONE);
            arrowConfiguracion.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvConfiguracion.setVisibility(View.VISIBLE);
            arrowConfiguracion.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowConfiguracion = !isShowConfiguracion;
    }

    /**
     * Toggles the incidencias section. No role, LICENCIA value or device check hides this card.
     */
    void ShowIncidencias()
    {
        if (isShowIncidencias)
        {
            tvIncidencias.setVisibility(View.GONE);
            arrowIncidencias.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvIncidencias.setVisibility(View.VISIBLE);
            arrowIncidencias.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowIncidencias = !isShowIncidencias;
    }

    /**
     * Toggles the interes section, hidden only for "C".
     */
    void ShowInteres()
    {
        if (isShowInteres)
        {
            tvInteres.setVisibility(View.GONE);
            arrowInteres.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvInteres.setVisibility(View.VISIBLE);
            arrowInteres.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowInteres = !isShowInteres;
    }

    /**
     * Toggles the planning section, hidden only for "C"; its flag otherwise behaves like every
     * other section's.
     */
    void ShowPlanning()
    {
        if (isShowPlanning)
        {
            tvPlanning.setVisibility(View.GONE);
            arrowPlanning.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvPlanning.setVisibility(View.VISIBLE);
            arrowPlanning.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowPlanning = !isShowPlanning;
    }

    /**
     * Toggles the logs section. It is hidden for "N", for "C" and whenever LICENCIA is not "P",
     * the same three conditions that apply to traspasos.
     */
    void ShowLogs()
    {
        if (isShowLogs)
        {
            tvLogs.setVisibility(View.GONE);
            arrowLogs.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvLogs.setVisibility(View.VISIBLE);
            arrowLogs.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowLogs = !isShowLogs;
    }

    /**
     * Toggles the traspasos section. The flag is negated after the if/else, so both branches end
     * with the flag matching the visibility just set.
     */
    void ShowTraspasos()
    {
        if (isShowTraspasos)
        {
            tvTraspasos.setVisibility(View.GONE);
            arrowTraspasos.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvTraspasos.setVisibility(View.VISIBLE);
            arrowTraspasos.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowTraspasos = !isShowTraspasos;
    }

    /**
     * Toggles the accesos section. The card is visible only on a device listed in
     * Activity_Main.IDs for an ADMINISTRADOR "S" user, so only they can reach this toggle.
     */
    void ShowAccesos()
    {
        if (isShowAccesos)
        {
            tvAccesos.setVisibility(View.GONE);
            arrowAccesos.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvAccesos.setVisibility(View.VISIBLE);
            arrowAccesos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowAccesos = !isShowAccesos;
    }

    /**
     * Toggles the usuarios section, hidden for both "N" and "C".
     */
    void ShowUsuarios()
    {
        if (isShowUsuarios)
        {
            tvUsuarios.setVisibility(View.GONE);
            arrowUsuarios.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvUsuarios.setVisibility(View.VISIBLE);
            arrowUsuarios.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowUsuarios = !isShowUsuarios;
    }

    /**
     * Toggles the bancos section, hidden for both "N" and "C".
     */
    void ShowBancos()
    {
        if (isShowBancos)
        {
            tvBancos.setVisibility(View.GONE);
            arrowBancos.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvBancos.setVisibility(View.VISIBLE);
            arrowBancos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowBancos = !isShowBancos;
    }

    /**
     * Toggles the widgets section using tvWidgets and arrowWidget. The card is never hidden by
     * onCreate.
     */
    void ShowWidgets()
    {
        if(isShowWidgets)
        {
            tvWidgets.setVisibility(View.GONE);
            arrowWidget.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvWidgets.setVisibility(View.VISIBLE);
            arrowWidget.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowWidgets=!isShowWidgets;
    }

    /**
     * Toggles the agrupaciones section, hidden only for "C". The widgets card and onBackPressed
     * reach their toggle the same way this card reaches this one.
     */
    void Showagrupaciones()
    {
        if(isShowAgrupaciones)
        {
            tvAgrupaciones.setVisibility(View.GONE);
            arrowAgrupaciones.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvAgrupaciones.setVisibility(View.VISIBLE);
            arrowAgrupaciones.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowAgrupaciones=!isShowAgrupaciones;
    }

    /**
     * Toggles the bolsaImagenes section. The card is hidden for "C" and whenever LICENCIA is not
     * "P", so "N" users with LICENCIA "P" can still open it.
     */
    void ShowBolsaImagenes()
    {
        if (isShowBolsaImagenes)
        {
            tvBolsaImagenes.setVisibility(View.GONE);
            arrowBolsaImagenes.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            tvBolsaImagenes.setVisibility(View.VISIBLE);
            arrowBolsaImagenes.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowBolsaImagenes = !isShowBolsaImagenes;
    }
}
