/*
 * Shows a yearly summary of invoice amounts (base, IVA, recargo, IRPF and total) for one invoice
 * series. The figures are split into a year total, four quarters and twelve months, each in a
 * collapsible panel. onCreate binds every view and wires header clicks to the toggle methods and
 * magnifier clicks to ShowDocs. It then reads the optional account from the launching Intent and
 * calls LoadSeriesFacturas before LoadInforme, because the report query reads serieFac, which the
 * series load sets. ShowDocs passes a date range and account to Activity_Recycler through that
 * class's static fields and switches PUB.TYPEDATA, and onResume puts back the value saved at the
 * end of onCreate.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixrarix.mais.Adapters.ArrayAdapterSeriesFac;
import com.ixrarix.mais.Classes.CInforme;
import com.ixrarix.mais.Classes.CSerieFacturas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

/**
 * Muestra el informe 347 (totales anuales, trimestrales y mensuales) de una serie de facturas.
 */
public class Activity_Informe extends Activity
{
    /**
     * Application context captured in onCreate. LoadSeriesFacturas builds the spinner adapter with
     * it.
     */
    Context context;

    /**
     * Series offered in the spinner. Each LoadSeriesFacturas call replaces the list, and the
     * spinner listener indexes it by the selected position, so the list and the adapter on the
     * spinner must always be built together.
     */
    ArrayList<CSerieFacturas> seriesFacturas = new ArrayList<>();
    /**
     * Adapter over seriesFacturas. It is rebuilt, not updated, on every series load, so it always
     * wraps the list object currently held in seriesFacturas.
     */
    ArrayAdapterSeriesFac arrayAdapterSeriesFac;
    /**
     * Series the report is queried for. LoadInforme passes its TIPO_FACTURA and NUM_SERIE to
     * GET.GetInforme. This default stays in place when a series load returns an empty list,
     * because only a non-empty list overwrites it.
     */
    CSerieFacturas serieFac = new CSerieFacturas("V", "", "");

    /**
     * Expanded state of the filter panel. False means collapsed, so the first header click shows
     * the panel. ShowFiltro changes the view and then flips this flag, so the two only stay in
     * step if the panel is toggled through that method.
     */
    boolean isShowFiltro = false;
    /**
     * Expanded state of the year-total panel. onBackPressed checks it together with the quarter
     * and filter flags.
     */
    boolean isShowTotal = false;

    /**
     * Expanded state of the first-quarter detail. The quarter flags are consulted by
     * onBackPressed; the month flags that follow each quarter are not, so the back key leaves open
     * month details untouched.
     */
    boolean isShowTrimestre1 = false;
    /**
     * Month detail flags, one per month. Each is flipped only by its own Show method and starts
     * false, so the first tap on a month header expands it.
     */
    boolean isShowEnero = false;
    boolean isShowFebrero = false;
    boolean isShowMarzo = false;

    /**
     * Second-quarter flag, with its three month flags below following the same toggle rule.
     */
    boolean isShowTrimestre2 = false;
    boolean isShowAbril = false;
    boolean isShowMayo = false;
    boolean isShowJunio = false;

    /**
     * Third-quarter flag and its month flags.
     */
    boolean isShowTrimestre3 = false;
    boolean isShowJulio = false;
    boolean isShowAgosto = false;
    boolean isShowSeptiembre = false;

    /**
     * Fourth-quarter flag and its month flags.
     */
    boolean isShowTrimestre4 = false;
    boolean isShowOctubre = false;
    boolean isShowNoviembre = false;
    boolean isShowDiciembre = false;

    /**
     * Account code from the COD_CTA extra. Empty means no account was passed. In that case the
     * report is filtered by the logged-in user's code, except when ADMINISTRADOR is "S", which
     * queries with an empty account.
     */
    String CUENTA = "";
    /**
     * Account type from the TIPO_CTA extra. onCreate maps it to a series type: "C" becomes "V",
     * "P" or "A" becomes "C", and any other value, including empty, becomes "".
     */
    String TIPOCTA = "";
    /**
     * Account name from the NOMB_CTA extra. It is not shown here; ShowDocs copies it to
     * Activity_Recycler.nombCuenta.
     */
    String NOMBRE_CUENTA = "";

    /**
     * Copy of PUB.TYPEDATA taken at the end of onCreate. ShowDocs overwrites the shared
     * PUB.TYPEDATA with FACTURAS before opening the documents list, and onResume writes this copy
     * back when the user returns here.
     */
    PUB.ETypeData auxTypeData;

    /**
     * Root layout, used only to swap in the dark background when PUB.THEMEDARK is set.
     */
    LinearLayout linearPrincipal;

    /**
     * Filter section: tapping the header row or the body row toggles linearFiltro, which holds the
     * series spinner, and the arrow icon mirrors isShowFiltro.
     */
    LinearLayout linearFiltro;
    LinearLayout linearCABFiltro;
    ImageView arrowFiltro;
    Spinner spinnerFiltro;

    /**
     * Year-total section: a clickable header, a collapsible body, an arrow reflecting isShowTotal,
     * and five amount views that LoadInforme fills from the *_TOTAL fields and TOTAL.
     */
    LinearLayout linearCABTotal;
    LinearLayout linearTotal;
    ImageView arrowTotal;
    TextView baseTotal;
    TextView ivaTotal;
    TextView recargoTotal;
    TextView irpfTotal;
    TextView totalTotal;

    /**
     * Each quarter and month group below has the same shape. It has a clickable header (CAB), a
     * detail layout toggled by its Show method, an arrow whose icon mirrors the group's flag, and
     * five amount TextViews that LoadInforme fills from the matching CInforme fields.
     */
    LinearLayout linearCABTrimestre1;
    LinearLayout linearDetalleTrimestre1;
    ImageView arrowTrimestre1;
    TextView baseTrimestre1;
    TextView ivaTrimestre1;
    TextView recargoTrimestre1;
    TextView irpfTrimestre1;
    TextView totalTrimestre1;

    /**
     * January group; its amounts come from the *_ENE fields and its header calls ShowEnero.
     */
    LinearLayout linearCABEnero;
    LinearLayout linearDetalleEnero;
    ImageView arrowEnero;
    TextView baseEnero;
    TextView ivaEnero;
    TextView recargoEnero;
    TextView irpfEnero;
    TextView totalEnero;

    LinearLayout linearCABFebrero;
    LinearLayout linearDetalleFebrero;
    ImageView arrowFebrero;
    TextView baseFebrero;
    TextView ivaFebrero;
    TextView recargoFebrero;
    TextView irpfFebrero;
    TextView totalFebrero;

    LinearLayout linearCABMarzo;
    LinearLayout linearDetalleMarzo;
    ImageView arrowMarzo;
    TextView baseMarzo;
    TextView ivaMarzo;
    TextView recargoMarzo;
    TextView irpfMarzo;
    TextView totalMarzo;

    /**
     * Second-quarter group, filled from the *_2T fields and toggled by ShowTrimestre2.
     */
    LinearLayout linearCABTrimestre2;
    LinearLayout linearDetalleTrimestre2;
    ImageView arrowTrimestre2;
    TextView baseTrimestre2;
    TextView ivaTrimestre2;
    TextView recargoTrimestre2;
    TextView irpfTrimestre2;
    TextView totalTrimestre2;

    LinearLayout linearCABAbril;
    LinearLayout linearDetalleAbril;
    ImageView arrowAbril;
    TextView baseAbril;
    TextView ivaAbril;
    TextView recargoAbril;
    TextView irpfAbril;
    TextView totalAbril;

    LinearLayout linearCABMayo;
    LinearLayout linearDetalleMayo;
    ImageView arrowMayo;
    TextView baseMayo;
    TextView ivaMayo;
    TextView recargoMayo;
    TextView irpfMayo;
    TextView totalMayo;

    LinearLayout linearCABJunio;
    LinearLayout linearDetalleJunio;
    ImageView arrowJunio;
    TextView baseJunio;
    TextView ivaJunio;
    TextView recargoJunio;
    TextView irpfJunio;
    TextView totalJunio;

    /**
     * Third-quarter group, filled from the *_3T fields and toggled by ShowTrimestre3.
     */
    LinearLayout linearCABTrimestre3;
    LinearLayout linearDetalleTrimestre3;
    ImageView arrowTrimestre3;
    TextView baseTrimestre3;
    TextView ivaTrimestre3;
    TextView recargoTrimestre3;
    TextView irpfTrimestre3;
    TextView totalTrimestre3;

    LinearLayout linearCABJulio;
    LinearLayout linearDetalleJulio;
    ImageView arrowJulio;
    TextView baseJulio;
    TextView ivaJulio;
    TextView recargoJulio;
    TextView irpfJulio;
    TextView totalJulio;

    LinearLayout linearCABAgosto;
    LinearLayout linearDetalleAgosto;
    ImageView arrowAgosto;
    TextView baseAgosto;
    TextView ivaAgosto;
    TextView recargoAgosto;
    TextView irpfAgosto;
    TextView totalAgosto;

    LinearLayout linearCABSeptiembre;
    LinearLayout linearDetalleSeptiembre;
    ImageView arrowSeptiembre;
    TextView baseSeptiembre;
    TextView ivaSeptiembre;
    TextView recargoSeptiembre;
    TextView irpfSeptiembre;
    TextView totalSeptiembre;

    /**
     * Fourth-quarter group, filled from the *_4T fields and toggled by ShowTrimestre4.
     */
    LinearLayout linearCABTrimestre4;
    LinearLayout linearDetalleTrimestre4;
    ImageView arrowTrimestre4;
    TextView baseTrimestre4;
    TextView ivaTrimestre4;
    TextView recargoTrimestre4;
    TextView irpfTrimestre4;
    TextView totalTrimestre4;

    LinearLayout linearCABOctubre;
    LinearLayout linearDetalleOctubre;
    ImageView arrowOctubre;
    TextView baseOctubre;
    TextView ivaOctubre;
    TextView recargoOctubre;
    TextView irpfOctubre;
    TextView totalOctubre;

    LinearLayout linearCABNoviembre;
    LinearLayout linearDetalleNoviembre;
    ImageView arrowNoviembre;
    TextView baseNoviembre;
    TextView ivaNoviembre;
    TextView recargoNoviembre;
    TextView irpfNoviembre;
    TextView totalNoviembre;

    LinearLayout linearCABDiciembre;
    LinearLayout linearDetalleDiciembre;
    ImageView arrowDiciembre;
    TextView baseDiciembre;
    TextView ivaDiciembre;
    TextView recargoDiciembre;
    TextView irpfDiciembre;
    TextView totalDiciembre;

    /**
     * Card with up to two title/value pairs taken from CInforme. LoadInforme decides its
     * visibility from the report's PERMISO value and the user's ADMINISTRADOR code.
     */
    CardView cardExtras;
    TextView titleExtra1;
    TextView titleExtra2;
    TextView extra1;
    TextView extra2;

    /**
     * Magnifier icons, one per period. Each one calls ShowDocs with the matching ETDocs value to
     * open the invoice list for that period.
     */
    ImageView lupaTotal;
    ImageView lupaTrimestre1;
    ImageView lupaTrimestre2;
    ImageView lupaTrimestre3;
    ImageView lupaTrimestre4;
    ImageView lupaEnero;
    ImageView lupaFebrero;
    ImageView lupaMarzo;
    ImageView lupaAbril;
    ImageView lupaMayo;
    ImageView lupaJunio;
    ImageView lupaJulio;
    ImageView lupaAgosto;
    ImageView lupaSeptiembre;
    ImageView lupaOctubre;
    ImageView lupaNoviembre;
    ImageView lupaDiciembre;

    /**
     * Period passed to ShowDocs: the year total, four quarters and twelve months, seventeen values
     * in all. ShowDocs turns each value into a fixed month/day range.
     */
    enum ETDocs
    {
        TOTAL,
        TRIMESTRE1,
        TRIMESTRE2,
        TRIMESTRE3,
        TRIMESTRE4,
        ENERO,
        FEBRERO,
        MARZO,
        ABRIL,
        MAYO,
        JUNIO,
        JULIO,
        AGOSTO,
        SEPTIEMBRE,
        OCTUBRE,
        NOVIEMBRE,
        DICIEMBRE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be applied before super.onCreate and setContentView so that the
        // inflated views pick up the dark style.
        if(PUB.THEMEDARK == true)
            setTheme(R.style.DarkTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informe);

        linearPrincipal = findViewById(R.id.activity_informe_linearPrincipal);
        // The background swap needs linearPrincipal, so it can only run after setContentView has
        // inflated the layout.
        if(PUB.THEMEDARK == true)
            linearPrincipal.setBackgroundResource(R.mipmap.bg_dark);

        // Uses the application context rather than the activity, so the adapter built from it does
        // not hold this activity.
        context = this.getApplicationContext();

        // Turns off every StrictMode thread check for the main thread. The GET calls in
        // LoadSeriesFacturas and LoadInforme run on the main thread here, so thread-policy
        // penalties would otherwise apply to whatever work they do.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Binds the filter and total views. Every id must exist in activity_informe; findViewById
        // returns null for a missing id, and the listener and setText calls below would then
        // throw.
        linearCABFiltro = findViewById(R.id.activity_informe_linearCABFiltro);
        linearFiltro = findViewById(R.id.activity_informe_linearFiltro);
        arrowFiltro = findViewById(R.id.activity_informe_arrowFiltro);
        spinnerFiltro = findViewById(R.id.activity_informe_spinnerFiltro);
        linearCABTotal = findViewById(R.id.activity_informe_linearCABTotal);
        linearTotal = findViewById(R.id.activity_informe_linearTotal);
        arrowTotal = findViewById(R.id.activity_informe_arrowTotal);
        baseTotal = findViewById(R.id.activity_informe_baseTotal);
        ivaTotal = findViewById(R.id.activity_informe_IVATotal);
        recargoTotal = findViewById(R.id.activity_informe_RECTotal);
        irpfTotal = findViewById(R.id.activity_informe_IRPFTotal);
        totalTotal = findViewById(R.id.activity_informe_TotalTotal);

        // Binds the first quarter and its three months. The same id pattern (linearCAB,
        // linearDetalle, arrow, base, IVA, REC, IRPF, Total) repeats for every period.
        linearCABTrimestre1 = findViewById(R.id.activity_informe_linearCABTrimestre1);
        linearDetalleTrimestre1 = findViewById(R.id.activity_informe_linearDetalleTrimestre1);
        arrowTrimestre1 = findViewById(R.id.activity_informe_arrowTrimestre1);
        baseTrimestre1 = findViewById(R.id.activity_informe_baseTrimestre1);
        ivaTrimestre1 = findViewById(R.id.activity_informe_IVATrimestre1);
        recargoTrimestre1 = findViewById(R.id.activity_informe_RECTrimestre1);
        irpfTrimestre1 = findViewById(R.id.activity_informe_IRPFTrimestre1);
        totalTrimestre1 = findViewById(R.id.activity_informe_TotalTrimestre1);

        linearCABEnero = findViewById(R.id.activity_informe_linearCABEnero);
        linearDetalleEnero = findViewById(R.id.activity_informe_linearDetalleEnero);
        arrowEnero = findViewById(R.id.activity_informe_arrowEnero);
        baseEnero = findViewById(R.id.activity_informe_baseEnero);
        ivaEnero = findViewById(R.id.activity_informe_IVAEnero);
        recargoEnero = findViewById(R.id.activity_informe_RECEnero);
        irpfEnero = findViewById(R.id.activity_informe_IRPFEnero);
        totalEnero = findViewById(R.id.activity_informe_TotalEnero);

        linearCABFebrero = findViewById(R.id.activity_informe_linearCABFebrero);
        linearDetalleFebrero = findViewById(R.id.activity_informe_linearDetalleFebrero);
        arrowFebrero = findViewById(R.id.activity_informe_arrowFebrero);
        baseFebrero = findViewById(R.id.activity_informe_baseFebrero);
        ivaFebrero = findViewById(R.id.activity_informe_IVAFebrero);
        recargoFebrero = findViewById(R.id.activity_informe_RECFebrero);
        irpfFebrero = findViewById(R.id.activity_informe_IRPFFebrero);
        totalFebrero = findViewById(R.id.activity_informe_TotalFebrero);

        linearCABMarzo = findViewById(R.id.activity_informe_linearCABMarzo);
        linearDetalleMarzo = findViewById(R.id.activity_informe_linearDetalleMarzo);
        arrowMarzo = findViewById(R.id.activity_informe_arrowMarzo);
        baseMarzo = findViewById(R.id.activity_informe_baseMarzo);
        ivaMarzo = findViewById(R.id.activity_informe_IVAMarzo);
        recargoMarzo = findViewById(R.id.activity_informe_RECMarzo);
        irpfMarzo = findViewById(R.id.activity_informe_IRPFMarzo);
        totalMarzo = findViewById(R.id.activity_informe_TotalMarzo);

        linearCABTrimestre2 = findViewById(R.id.activity_informe_linearCABTrimestre2);
        linearDetalleTrimestre2 = findViewById(R.id.activity_informe_linearDetalleTrimestre2);
        arrowTrimestre2 = findViewById(R.id.activity_informe_arrowTrimestre2);
        baseTrimestre2 = findViewById(R.id.activity_informe_baseTrimestre2);
        ivaTrimestre2 = findViewById(R.id.activity_informe_IVATrimestre2);
        recargoTrimestre2 = findViewById(R.id.activity_informe_RECTrimestre2);
        irpfTrimestre2 = findViewById(R.id.activity_informe_IRPFTrimestre2);
        totalTrimestre2 = findViewById(R.id.activity_informe_TotalTrimestre2);

        linearCABAbril = findViewById(R.id.activity_informe_linearCABAbril);
        linearDetalleAbril = findViewById(R.id.activity_informe_linearDetalleAbril);
        arrowAbril = findViewById(R.id.activity_informe_arrowAbril);
        baseAbril = findViewById(R.id.activity_informe_baseAbril);
        ivaAbril = findViewById(R.id.activity_informe_IVAAbril);
        recargoAbril = findViewById(R.id.activity_informe_RECAbril);
        irpfAbril = findViewById(R.id.activity_informe_IRPFAbril);
        totalAbril = findViewById(R.id.activity_informe_TotalAbril);

        linearCABMayo = findViewById(R.id.activity_informe_linearCABMayo);
        linearDetalleMayo = findViewById(R.id.activity_informe_linearDetalleMayo);
        arrowMayo = findViewById(R.id.activity_informe_arrowMayo);
        baseMayo = findViewById(R.id.activity_informe_baseMayo);
        ivaMayo = findViewById(R.id.activity_informe_IVAMayo);
        recargoMayo = findViewById(R.id.activity_informe_RECMayo);
        irpfMayo = findViewById(R.id.activity_informe_IRPFMayo);
        totalMayo = findViewById(R.id.activity_informe_TotalMayo);

        linearCABJunio = findViewById(R.id.activity_informe_linearCABJunio);
        linearDetalleJunio = findViewById(R.id.activity_informe_linearDetalleJunio);
        arrowJunio = findViewById(R.id.activity_informe_arrowJunio);
        baseJunio = findViewById(R.id.activity_informe_baseJunio);
        ivaJunio = findViewById(R.id.activity_informe_IVAJunio);
        recargoJunio = findViewById(R.id.activity_informe_RECJunio);
        irpfJunio = findViewById(R.id.activity_informe_IRPFJunio);
        totalJunio = findViewById(R.id.activity_informe_TotalJunio);

        linearCABTrimestre3 = findViewById(R.id.activity_informe_linearCABTrimestre3);
        linearDetalleTrimestre3 = findViewById(R.id.activity_informe_linearDetalleTrimestre3);
        arrowTrimestre3 = findViewById(R.id.activity_informe_arrowTrimestre3);
        baseTrimestre3 = findViewById(R.id.activity_informe_baseTrimestre3);
        ivaTrimestre3 = findViewById(R.id.activity_informe_IVATrimestre3);
        recargoTrimestre3 = findViewById(R.id.activity_informe_RECTrimestre3);
        irpfTrimestre3 = findViewById(R.id.activity_informe_IRPFTrimestre3);
        totalTrimestre3 = findViewById(R.id.activity_informe_TotalTrimestre3);

        linearCABJulio = findViewById(R.id.activity_informe_linearCABJulio);
        linearDetalleJulio = findViewById(R.id.activity_informe_linearDetalleJulio);
        arrowJulio = findViewById(R.id.activity_informe_arrowJulio);
        baseJulio = findViewById(R.id.activity_informe_baseJulio);
        ivaJulio = findViewById(R.id.activity_informe_IVAJulio);
        recargoJulio = findViewById(R.id.activity_informe_RECJulio);
        irpfJulio = findViewById(R.id.activity_informe_IRPFJulio);
        totalJulio = findViewById(R.id.activity_informe_TotalJulio);

        linearCABAgosto = findViewById(R.id.activity_informe_linearCABAgosto);
        linearDetalleAgosto = findViewById(R.id.activity_informe_linearDetalleAgosto);
        arrowAgosto = findViewById(R.id.activity_informe_arrowAgosto);
        baseAgosto = findViewById(R.id.activity_informe_baseAgosto);
        ivaAgosto = findViewById(R.id.activity_informe_IVAAgosto);
        recargoAgosto = findViewById(R.id.activity_informe_RECAgosto);
        irpfAgosto = findViewById(R.id.activity_informe_IRPFAgosto);
        totalAgosto = findViewById(R.id.activity_informe_TotalAgosto);

        linearCABSeptiembre = findViewById(R.id.activity_informe_linearCABSeptiembre);
        linearDetalleSeptiembre = findViewById(R.id.activity_informe_linearDetalleSeptiembre);
        arrowSeptiembre = findViewById(R.id.activity_informe_arrowSeptiembre);
        baseSeptiembre = findViewById(R.id.activity_informe_baseSeptiembre);
        ivaSeptiembre = findViewById(R.id.activity_informe_IVASeptiembre);
        recargoSeptiembre = findViewById(R.id.activity_informe_RECSeptiembre);
        irpfSeptiembre = findViewById(R.id.activity_informe_IRPFSeptiembre);
        totalSeptiembre = findViewById(R.id.activity_informe_TotalSeptiembre);

        linearCABTrimestre4 = findViewById(R.id.activity_informe_linearCABTrimestre4);
        linearDetalleTrimestre4 = findViewById(R.id.activity_informe_linearDetalleTrimestre4);
        arrowTrimestre4 = findViewById(R.id.activity_informe_arrowTrimestre4);
        baseTrimestre4 = findViewById(R.id.activity_informe_baseTrimestre4);
        ivaTrimestre4 = findViewById(R.id.activity_informe_IVATrimestre4);
        recargoTrimestre4 = findViewById(R.id.activity_informe_RECTrimestre4);
        irpfTrimestre4 = findViewById(R.id.activity_informe_IRPFTrimestre4);
        totalTrimestre4 = findViewById(R.id.activity_informe_TotalTrimestre4);

        linearCABOctubre = findViewById(R.id.activity_informe_linearCABOctubre);
        linearDetalleOctubre = findViewById(R.id.activity_informe_linearDetalleOctubre);
        arrowOctubre = findViewById(R.id.activity_informe_arrowOctubre);
        baseOctubre = findViewById(R.id.activity_informe_baseOctubre);
        ivaOctubre = findViewById(R.id.activity_informe_IVAOctubre);
        recargoOctubre = findViewById(R.id.activity_informe_RECOctubre);
        irpfOctubre = findViewById(R.id.activity_informe_IRPFOctubre);
        totalOctubre = findViewById(R.id.activity_informe_TotalOctubre);

        linearCABNoviembre = findViewById(R.id.activity_informe_linearCABNoviembre);
        linearDetalleNoviembre = findViewById(R.id.activity_informe_linearDetalleNoviembre);
        arrowNoviembre = findViewById(R.id.activity_informe_arrowNoviembre);
        baseNoviembre = findViewById(R.id.activity_informe_baseNoviembre);
        ivaNoviembre = findViewById(R.id.activity_informe_IVANoviembre);
        recargoNoviembre = findViewById(R.id.activity_informe_RECNoviembre);
        irpfNoviembre = findViewById(R.id.activity_informe_IRPFNoviembre);
        totalNoviembre = findViewById(R.id.activity_informe_TotalNoviembre);

        linearCABDiciembre = findViewById(R.id.activity_informe_linearCABDiciembre);
        linearDetalleDiciembre = findViewById(R.id.activity_informe_linearDetalleDiciembre);
        arrowDiciembre = findViewById(R.id.activity_informe_arrowDiciembre);
        baseDiciembre = findViewById(R.id.activity_informe_baseDiciembre);
        ivaDiciembre = findViewById(R.id.activity_informe_IVADiciembre);
        recargoDiciembre = findViewById(R.id.activity_informe_RECDiciembre);
        irpfDiciembre = findViewById(R.id.activity_informe_IRPFDiciembre);
        totalDiciembre = findViewById(R.id.activity_informe_TotalDiciembre);

        // Binds the extras card and its two title/value pairs. LoadInforme sets their text and
        // visibility.
        cardExtras = findViewById(R.id.activity_informe_cardExtras);
        titleExtra1 = findViewById(R.id.activity_informe_titleExtra1);
        titleExtra2 = findViewById(R.id.activity_informe_titleExtra2);
        extra1 = findViewById(R.id.activity_informe_extra1);
        extra2 = findViewById(R.id.activity_informe_extra2);

        // Binds the seventeen magnifier icons, one per ETDocs value.
        lupaTotal = findViewById(R.id.activity_informe_lupaTotal);
        lupaTrimestre1 = findViewById(R.id.activity_informe_lupaTrimestre1);
        lupaTrimestre2 = findViewById(R.id.activity_informe_lupaTrimestre2);
        lupaTrimestre3 = findViewById(R.id.activity_informe_lupaTrimestre3);
        lupaTrimestre4 = findViewById(R.id.activity_informe_lupaTrimestre4);
        lupaEnero = findViewById(R.id.activity_informe_lupaEnero);
        lupaFebrero = findViewById(R.id.activity_informe_lupaFebrero);
        lupaMarzo = findViewById(R.id.activity_informe_lupaMarzo);
        lupaAbril = findViewById(R.id.activity_informe_lupaAbril);
        lupaMayo = findViewById(R.id.activity_informe_lupaMayo);
        lupaJunio = findViewById(R.id.activity_informe_lupaJunio);
        lupaJulio = findViewById(R.id.activity_informe_lupaJulio);
        lupaAgosto = findViewById(R.id.activity_informe_lupaAgosto);
        lupaSeptiembre = findViewById(R.id.activity_informe_lupaSeptiembre);
        lupaOctubre = findViewById(R.id.activity_informe_lupaOctubre);
        lupaNoviembre = findViewById(R.id.activity_informe_lupaNoviembre);
        lupaDiciembre = findViewById(R.id.activity_informe_lupaDiciembre);

        // Each header listener only calls its period's toggle method. Expanding one period never
        // collapses another, so several panels can be open at once.
        linearCABTotal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowTotal();
            }
        });

        linearCABTrimestre1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowTrimestre1();
            }
        });

        linearCABTrimestre2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowTrimestre2();
            }
        });

        linearCABTrimestre3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowTrimestre3();
            }
        });

        linearCABTrimestre4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowTrimestre4();
            }
        });

        linearCABEnero.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowEnero();
            }
        });

        linearCABFebrero.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowFebrero();
            }
        });

        linearCABMarzo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowMarzo();
            }
        });

        linearCABAbril.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowAbril();
            }
        });

        linearCABMayo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowMayo();
            }
        });

        linearCABJunio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowJunio();
            }
        });

        linearCABJulio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowJulio();
            }
        });

        linearCABAgosto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowAgosto();
            }
        });

        linearCABSeptiembre.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowSeptiembre();
            }
        });

        linearCABOctubre.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowOctubre();
            }
        });

        linearCABNoviembre.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowNoviembre();
            }
        });

        linearCABDiciembre.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDiciembre();
            }
        });

        // The header and the body of the filter both call ShowFiltro, so once the filter is open,
        // a tap anywhere on it closes it again.
        linearCABFiltro.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowFiltro();
            }
        });

        linearFiltro.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowFiltro();
            }
        });

        // Changing the selected series reloads the whole report. The amounts are refreshed, but
        // the expanded or collapsed state of the panels is kept.
        spinnerFiltro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position indexes seriesFacturas directly. This is valid because the spinner's
                // adapter is always built over the current list in LoadSeriesFacturas.
                serieFac = seriesFacturas.get(position);

                // Same account rule as in onCreate. With no COD_CTA extra, an ADMINISTRADOR "S"
                // user queries with "" and any other user with their own CODIGO; with an extra,
                // the passed account is used.
                if(CUENTA.isEmpty() == true)
                {
                    if(PUB.USER.ADMINISTRADOR.equals("S") == true)
                        LoadInforme("");
                    else
                        LoadInforme(PUB.USER.CODIGO);
                }
                else
                    LoadInforme(CUENTA);
            }

            // Nothing to do: serieFac keeps the last chosen series.
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Magnifier listeners: each one only picks the ETDocs value; ShowDocs does all the range
        // and navigation work.
        lupaTotal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.TOTAL);
            }
        });

        lupaTrimestre1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.TRIMESTRE1);
            }
        });

        lupaTrimestre2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.TRIMESTRE2);
            }
        });

        lupaTrimestre3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.TRIMESTRE3);
            }
        });

        lupaTrimestre4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.TRIMESTRE4);
            }
        });

        lupaEnero.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.ENERO);
            }
        });

        lupaFebrero.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.FEBRERO);
            }
        });

        lupaMarzo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.MARZO);
            }
        });

        lupaAbril.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.ABRIL);
            }
        });

        lupaMayo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.MAYO);
            }
        });

        lupaJunio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.JUNIO);
            }
        });

        lupaJulio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.JULIO);
            }
        });

        lupaAgosto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.AGOSTO);
            }
        });

        lupaSeptiembre.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.SEPTIEMBRE);
            }
        });

        lupaOctubre.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.OCTUBRE);
            }
        });

        lupaNoviembre.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.NOVIEMBRE);
            }
        });

        lupaDiciembre.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDocs(ETDocs.DICIEMBRE);
            }
        });

        // Extras may be absent when the screen is opened without an account. getString with a
        // default returns "" for a missing key, so CUENTA, TIPOCTA and NOMBRE_CUENTA are never
        // null after this step.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            TIPOCTA = extras.getString("TIPO_CTA", "");
            CUENTA = extras.getString("COD_CTA", "");
            NOMBRE_CUENTA = extras.getString("NOMB_CTA", "");
        }

        // Records in the application log that this report was consulted, once per creation of the
        // activity.
        PUB.setLOG(PUB.LOG_CONSULTADO, "INFORME 347");

        // Maps the account type to the series type requested from GET.GetSeriesFacturas. For
        // example, TIPO_CTA "A" gives "C", and "C" gives "V". The result is only used when an
        // account was passed.
        String TIPOSERIE = "";
        switch (TIPOCTA)
        {
            case "C":
                TIPOSERIE = "V";
                break;
            case "P":
            case "A":
                TIPOSERIE = "C";
                break;
        }

        // With no account, an ADMINISTRADOR "C" user asks for series of type "V", which
        // LoadSeriesFacturas further restricts by the user's CODIGO. Every other user asks with ""
        // for the type.
        if(CUENTA.isEmpty() == true)
        {
            if(PUB.USER.ADMINISTRADOR.equals("C") == true)
                LoadSeriesFacturas("V");
            else
                LoadSeriesFacturas("");
        }
        else
            LoadSeriesFacturas(TIPOSERIE);

        // Has to run after LoadSeriesFacturas: LoadInforme reads serieFac, which the series load
        // sets to the first returned series.
        if(CUENTA.isEmpty() == true)
        {
            if(PUB.USER.ADMINISTRADOR.equals("S") == true)
                LoadInforme("");
            else
                LoadInforme(PUB.USER.CODIGO);
        }
        else
            LoadInforme(CUENTA);

        // Saved last, so the value restored by onResume is the PUB.TYPEDATA in effect when this
        // screen was built, before any ShowDocs call changed it.
        auxTypeData = PUB.TYPEDATA;
    }

    /**
     * Evento al pulsar el botón fisico "volver atrás".
     */
    @Override
    public void onBackPressed()
    {
        // Back first collapses panels. Only the four quarters, the total and the filter count
        // here; month details are ignored. For example, with quarter 2 and the filter open, one
        // press closes both and stays on the screen, and the next press leaves.
        if(isShowTrimestre1 == true || isShowTrimestre2 == true || isShowTrimestre3 == true || isShowTrimestre4 == true || isShowTotal == true || isShowFiltro == true)
        {
            // Each open panel is closed by calling its toggle, which both hides the view and
            // clears its flag, so the next back press sees every flag false.
            if(isShowTrimestre1 == true)
                ShowTrimestre1();

            if(isShowTrimestre2 == true)
                ShowTrimestre2();

            if(isShowTrimestre3 == true)
                ShowTrimestre3();

            if(isShowTrimestre4 == true)
                ShowTrimestre4();

            if(isShowTotal == true)
                ShowTotal();

            if(isShowFiltro == true)
                ShowFiltro();
        }
        else
            super.onBackPressed();
    }

    /**
     * Este evento se ejecuta cada vez que se vuelve a esta activity, sea por "back" o por "forward".
     */
    @Override
    protected void onResume()
    {
        // Runs after onCreate on first start and again whenever the screen comes back to the
        // front, for example after returning from Activity_Recycler.
        super.onResume();

        // Restores the shared PUB.TYPEDATA that ShowDocs set to FACTURAS. The rest of the app then
        // sees this screen's data type again.
        PUB.TYPEDATA = auxTypeData;
    }

    /**
     * Fetches the series list for the given type and puts it in the spinner. An empty type is
     * passed straight to GET.GetSeriesFacturas.
     */
    void LoadSeriesFacturas(final String tipo)
    {
        // Called from the main thread, runOnUiThread runs the block at once rather than queueing
        // it. That is why the series load finishes before onCreate goes on to LoadInforme.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Only ADMINISTRADOR "C" users get their own CODIGO as the series filter; everyone
                // else passes "".
                String codserie = PUB.USER.ADMINISTRADOR.equals("C") == true ? PUB.USER.CODIGO : "";

                // Replaces the field with a new list rather than refilling it, which is why the
                // adapter has to be recreated on the next line.
                seriesFacturas = GET.GetSeriesFacturas(tipo, codserie);

                arrayAdapterSeriesFac = new ArrayAdapterSeriesFac(context, seriesFacturas);
                spinnerFiltro.setAdapter(arrayAdapterSeriesFac);

                // Selects the first series as the report source. With an empty list, serieFac
                // keeps its previous value, which is the ("V", "", "") default on first load.
                if(seriesFacturas.size() > 0)
                    serieFac = seriesFacturas.get(0);
            }
        });
    }

    /**
     * Queries the report for serieFac and the given account and writes every figure into its
     * TextView, then decides the extras card. An empty cuenta is passed through unchanged.
     */
    void LoadInforme(final String cuenta)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Only the first row of the result is used. The call needs at least one row, since
                // get(0) on an empty list throws IndexOutOfBoundsException.
                CInforme informe = GET.GetInforme(serieFac.TIPO_FACTURA, serieFac.NUM_SERIE, cuenta).get(0);

                // Values are shown with String.valueOf, so the text is whatever that gives for
                // each field's type, with no locale or currency formatting applied.
                baseTotal.setText(String.valueOf(informe.BASE_TOTAL));
                ivaTotal.setText(String.valueOf(informe.IVA_TOTAL));
                recargoTotal.setText(String.valueOf(informe.REC_TOTAL));
                irpfTotal.setText(String.valueOf(informe.IRPFB_TOTAL));
                totalTotal.setText(String.valueOf(informe.TOTAL));

                // First quarter, followed by its three months. The CInforme suffixes are 1T–4T for
                // quarters and ENE–DIC for months.
                baseTrimestre1.setText(String.valueOf(informe.BASE_1T));
                ivaTrimestre1.setText(String.valueOf(informe.IVA_1T));
                recargoTrimestre1.setText(String.valueOf(informe.REC_1T));
                irpfTrimestre1.setText(String.valueOf(informe.IRPFB_1T));
                totalTrimestre1.setText(String.valueOf(informe.TOTAL_1T));

                baseEnero.setText(String.valueOf(informe.BASE_ENE));
                ivaEnero.setText(String.valueOf(informe.IVA_ENE));
                recargoEnero.setText(String.valueOf(informe.REC_ENE));
                irpfEnero.setText(String.valueOf(informe.IRPFB_ENE));
                totalEnero.setText(String.valueOf(informe.TOTAL_ENE));

                baseFebrero.setText(String.valueOf(informe.BASE_FEB));
                ivaFebrero.setText(String.valueOf(informe.IVA_FEB));
                recargoFebrero.setText(String.valueOf(informe.REC_FEB));
                irpfFebrero.setText(String.valueOf(informe.IRPFB_FEB));
                totalFebrero.setText(String.valueOf(informe.TOTAL_FEB));

                baseMarzo.setText(String.valueOf(informe.BASE_MAR));
                ivaMarzo.setText(String.valueOf(informe.IVA_MAR));
                recargoMarzo.setText(String.valueOf(informe.REC_MAR));
                irpfMarzo.setText(String.valueOf(informe.IRPFB_MAR));
                totalMarzo.setText(String.valueOf(informe.TOTAL_MAR));

                baseTrimestre2.setText(String.valueOf(informe.BASE_2T));
                ivaTrimestre2.setText(String.valueOf(informe.IVA_2T));
                recargoTrimestre2.setText(String.valueOf(informe.REC_2T));
                irpfTrimestre2.setText(String.valueOf(informe.IRPFB_2T));
                totalTrimestre2.setText(String.valueOf(informe.TOTAL_2T));

                baseAbril.setText(String.valueOf(informe.BASE_ABR));
                ivaAbril.setText(String.valueOf(informe.IVA_ABR));
                recargoAbril.setText(String.valueOf(informe.REC_ABR));
                irpfAbril.setText(String.valueOf(informe.IRPFB_ABR));
                totalAbril.setText(String.valueOf(informe.TOTAL_ABR));

                baseMayo.setText(String.valueOf(informe.BASE_MAY));
                ivaMayo.setText(String.valueOf(informe.IVA_MAY));
                recargoMayo.setText(String.valueOf(informe.REC_MAY));
                irpfMayo.setText(String.valueOf(informe.IRPFB_MAY));
                totalMayo.setText(String.valueOf(informe.TOTAL_MAY));

                baseJunio.setText(String.valueOf(informe.BASE_JUN));
                ivaJunio.setText(String.valueOf(informe.IVA_JUN));
                recargoJunio.setText(String.valueOf(informe.REC_JUN));
                irpfJunio.setText(String.valueOf(informe.IRPFB_JUN));
                totalJunio.setText(String.valueOf(informe.TOTAL_JUN));

                baseTrimestre3.setText(String.valueOf(informe.BASE_3T));
                ivaTrimestre3.setText(String.valueOf(informe.IVA_3T));
                recargoTrimestre3.setText(String.valueOf(informe.REC_3T));
                irpfTrimestre3.setText(String.valueOf(informe.IRPFB_3T));
                totalTrimestre3.setText(String.valueOf(informe.TOTAL_3T));

                baseJulio.setText(String.valueOf(informe.BASE_JUL));
                ivaJulio.setText(String.valueOf(informe.IVA_JUL));
                recargoJulio.setText(String.valueOf(informe.REC_JUL));
                irpfJulio.setText(String.valueOf(informe.IRPFB_JUL));
                totalJulio.setText(String.valueOf(informe.TOTAL_JUL));

                baseAgosto.setText(String.valueOf(informe.BASE_AGO));
                ivaAgosto.setText(String.valueOf(informe.IVA_AGO));
                recargoAgosto.setText(String.valueOf(informe.REC_AGO));
                irpfAgosto.setText(String.valueOf(informe.IRPFB_AGO));
                totalAgosto.setText(String.valueOf(informe.TOTAL_AGO));

                baseSeptiembre.setText(String.valueOf(informe.BASE_SEP));
                ivaSeptiembre.setText(String.valueOf(informe.IVA_SEP));
                recargoSeptiembre.setText(String.valueOf(informe.REC_SEP));
                irpfSeptiembre.setText(String.valueOf(informe.IRPFB_SEP));
                totalSeptiembre.setText(String.valueOf(informe.TOTAL_SEP));

                baseTrimestre4.setText(String.valueOf(informe.BASE_4T));
                ivaTrimestre4.setText(String.valueOf(informe.IVA_4T));
                recargoTrimestre4.setText(String.valueOf(informe.REC_4T));
                irpfTrimestre4.setText(String.valueOf(informe.IRPFB_4T));
                totalTrimestre4.setText(String.valueOf(informe.TOTAL_4T));

                baseOctubre.setText(String.valueOf(informe.BASE_OCT));
                ivaOctubre.setText(String.valueOf(informe.IVA_OCT));
                recargoOctubre.setText(String.valueOf(informe.REC_OCT));
                irpfOctubre.setText(String.valueOf(informe.IRPFB_OCT));
                totalOctubre.setText(String.valueOf(informe.TOTAL_OCT));

                baseNoviembre.setText(String.valueOf(informe.BASE_NOV));
                ivaNoviembre.setText(String.valueOf(informe.IVA_NOV));
                recargoNoviembre.setText(String.valueOf(informe.REC_NOV));
                irpfNoviembre.setText(String.valueOf(informe.IRPFB_NOV));
                totalNoviembre.setText(String.valueOf(informe.TOTAL_NOV));

                baseDiciembre.setText(String.valueOf(informe.BASE_DIC));
                ivaDiciembre.setText(String.valueOf(informe.IVA_DIC));
                recargoDiciembre.setText(String.valueOf(informe.REC_DIC));
                irpfDiciembre.setText(String.valueOf(informe.IRPFB_DIC));
                totalDiciembre.setText(String.valueOf(informe.TOTAL_DIC));

                // The extra titles and values are copied into locals so the checks below can test
                // them for null and empty once each.
                final String titleExtra1Text = informe.TITLEEXTRA1;
                final String titleExtra2Text = informe.TITLEEXTRA2;

                final String extra1Text = informe.EXTRA1;
                final String extra2Text = informe.EXTRA2;

                // PERMISO decides who may see the extras card. An empty or null value hides the
                // card, per the condition below.
                final String permiso = informe.PERMISO;

                // The extras card is only touched when at least one extra title is non-empty and
                // PERMISO is non-empty. In every other case the card is hidden.
                if(((titleExtra1Text != null && titleExtra1Text.isEmpty() == false) || (titleExtra2Text != null && titleExtra2Text.isEmpty() == false))
                && permiso != null && permiso.isEmpty() == false)
                {
                    // "T" shows the card to everyone. "SN" shows it to ADMINISTRADOR "S" or "N"
                    // and otherwise leaves its visibility as it was. Any other value shows it only
                    // on an exact match, so PERMISO "C" shows it to "C" users and hides it from
                    // "S".
                    if(permiso.equals("T") == true)
                        cardExtras.setVisibility(View.VISIBLE);
                    else if(permiso.equals("SN"))
                    {
                        if(PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                            cardExtras.setVisibility(View.VISIBLE);

                    }
                    else
                        cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);

                    // Each pair is shown only when its title has text. The value text is set as
                    // given, even if it is empty or null.
                    if(titleExtra1Text != null && titleExtra1Text.isEmpty() == false)
                    {
                        titleExtra1.setVisibility(View.VISIBLE);
                        extra1.setVisibility(View.VISIBLE);

                        titleExtra1.setText(titleExtra1Text);
                        extra1.setText(extra1Text);
                    }

                    if(titleExtra2Text != null && titleExtra2Text.isEmpty() == false)
                    {
                        titleExtra2.setVisibility(View.VISIBLE);
                        extra2.setVisibility(View.VISIBLE);

                        titleExtra2.setText(titleExtra2Text);
                        extra2.setText(extra2Text);
                    }
                }
                else
                    cardExtras.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Flips the filter panel. When open, it hides the body and shows the down arrow; when closed,
     * it shows the body and the up arrow. The flag is flipped last, so it always records the state
     * just applied.
     */
    void ShowFiltro()
    {
        if (isShowFiltro == true)
        {
            linearFiltro.setVisibility(View.GONE);
            arrowFiltro.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearFiltro.setVisibility(View.VISIBLE);
            arrowFiltro.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowFiltro = !isShowFiltro;
    }

    /**
     * Flips the year-total body and its arrow, then flips isShowTotal. onBackPressed calls it to
     * close the panel.
     */
    void ShowTotal()
    {
        if (isShowTotal == true)
        {
            linearTotal.setVisibility(View.GONE);
            arrowTotal.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearTotal.setVisibility(View.VISIBLE);
            arrowTotal.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowTotal = !isShowTotal;
    }

    /**
     * Flips the first-quarter detail and arrow. The month flags inside it are left unchanged, so a
     * month opened before stays open when the quarter reopens.
     */
    void ShowTrimestre1()
    {
        if (isShowTrimestre1 == true)
        {
            linearDetalleTrimestre1.setVisibility(View.GONE);
            arrowTrimestre1.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleTrimestre1.setVisibility(View.VISIBLE);
            arrowTrimestre1.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowTrimestre1 = !isShowTrimestre1;
    }

    /**
     * Second-quarter toggle, same pattern as the first quarter; onBackPressed uses it to collapse
     * the panel.
     */
    void ShowTrimestre2()
    {
        if (isShowTrimestre2 == true)
        {
            linearDetalleTrimestre2.setVisibility(View.GONE);
            arrowTrimestre2.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleTrimestre2.setVisibility(View.VISIBLE);
            arrowTrimestre2.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowTrimestre2 = !isShowTrimestre2;
    }

    /**
     * Third-quarter toggle, same pattern; onBackPressed uses it to collapse the panel.
     */
    void ShowTrimestre3()
    {
        if (isShowTrimestre3 == true)
        {
            linearDetalleTrimestre3.setVisibility(View.GONE);
            arrowTrimestre3.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleTrimestre3.setVisibility(View.VISIBLE);
            arrowTrimestre3.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowTrimestre3 = !isShowTrimestre3;
    }

    /**
     * Fourth-quarter toggle, same pattern; onBackPressed uses it to collapse the panel.
     */
    void ShowTrimestre4()
    {
        if (isShowTrimestre4 == true)
        {
            linearDetalleTrimestre4.setVisibility(View.GONE);
            arrowTrimestre4.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleTrimestre4.setVisibility(View.VISIBLE);
            arrowTrimestre4.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowTrimestre4 = !isShowTrimestre4;
    }

    /**
     * Month toggle for January. The month toggles are reached only from their header clicks; the
     * back key never calls them.
     */
    void ShowEnero()
    {
        if (isShowEnero == true)
        {
            linearDetalleEnero.setVisibility(View.GONE);
            arrowEnero.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleEnero.setVisibility(View.VISIBLE);
            arrowEnero.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowEnero = !isShowEnero;
    }

    /**
     * February toggle, same show/hide and arrow pattern as January.
     */
    void ShowFebrero()
    {
        if (isShowFebrero == true)
        {
            linearDetalleFebrero.setVisibility(View.GONE);
            arrowFebrero.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleFebrero.setVisibility(View.VISIBLE);
            arrowFebrero.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowFebrero = !isShowFebrero;
    }

    /**
     * March toggle, same pattern.
     */
    void ShowMarzo()
    {
        if (isShowMarzo == true)
        {
            linearDetalleMarzo.setVisibility(View.GONE);
            arrowMarzo.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleMarzo.setVisibility(View.VISIBLE);
            arrowMarzo.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowMarzo = !isShowMarzo;
    }

    /**
     * April toggle, same pattern.
     */
    void ShowAbril()
    {
        if (isShowAbril == true)
        {
            linearDetalleAbril.setVisibility(View.GONE);
            arrowAbril.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleAbril.setVisibility(View.VISIBLE);
            arrowAbril.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowAbril = !isShowAbril;
    }

    /**
     * May toggle, same pattern.
     */
    void ShowMayo()
    {
        if (isShowMayo == true)
        {
            linearDetalleMayo.setVisibility(View.GONE);
            arrowMayo.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleMayo.setVisibility(View.VISIBLE);
            arrowMayo.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowMayo = !isShowMayo;
    }

    /**
     * June toggle, same pattern.
     */
    void ShowJunio()
    {
        if (isShowJunio == true)
        {
            linearDetalleJunio.setVisibility(View.GONE);
            arrowJunio.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleJunio.setVisibility(View.VISIBLE);
            arrowJunio.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowJunio = !isShowJunio;
    }

    /**
     * July toggle, same pattern.
     */
    void ShowJulio()
    {
        if (isShowJulio == true)
        {
            linearDetalleJulio.setVisibility(View.GONE);
            arrowJulio.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleJulio.setVisibility(View.VISIBLE);
            arrowJulio.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowJulio = !isShowJulio;
    }

    /**
     * August toggle, same pattern.
     */
    void ShowAgosto()
    {
        if (isShowAgosto == true)
        {
            linearDetalleAgosto.setVisibility(View.GONE);
            arrowAgosto.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleAgosto.setVisibility(View.VISIBLE);
            arrowAgosto.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowAgosto = !isShowAgosto;
    }

    /**
     * September toggle, same pattern.
     */
    void ShowSeptiembre()
    {
        if (isShowSeptiembre == true)
        {
            linearDetalleSeptiembre.setVisibility(View.GONE);
            arrowSeptiembre.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleSeptiembre.setVisibility(View.VISIBLE);
            arrowSeptiembre.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowSeptiembre = !isShowSeptiembre;
    }

    /**
     * October toggle, same pattern.
     */
    void ShowOctubre()
    {
        if (isShowOctubre == true)
        {
            linearDetalleOctubre.setVisibility(View.GONE);
            arrowOctubre.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleOctubre.setVisibility(View.VISIBLE);
            arrowOctubre.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowOctubre = !isShowOctubre;
    }

    /**
     * November toggle, same pattern.
     */
    void ShowNoviembre()
    {
        if (isShowNoviembre == true)
        {
            linearDetalleNoviembre.setVisibility(View.GONE);
            arrowNoviembre.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleNoviembre.setVisibility(View.VISIBLE);
            arrowNoviembre.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowNoviembre = !isShowNoviembre;
    }

    /**
     * December toggle, same pattern.
     */
    void ShowDiciembre()
    {
        if (isShowDiciembre == true)
        {
            linearDetalleDiciembre.setVisibility(View.GONE);
            arrowDiciembre.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linearDetalleDiciembre.setVisibility(View.VISIBLE);
            arrowDiciembre.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowDiciembre = !isShowDiciembre;
    }

    /**
     * Opens the invoice list for one period. It does this by writing static fields on
     * Activity_Recycler and then starting it, so every field it reads must be set before
     * startActivity.
     */
    void ShowDocs(ETDocs docs)
    {
        // The year is the four characters at indexes 4 to 7 of PUB.EMPRESAACTUAL. The string must
        // be at least eight characters long, or substring throws.
        String anno = PUB.EMPRESAACTUAL.substring(4, 8);

        // First stores only "MM/DD" for the start and end of the period. The year is prefixed
        // after the switch.
        switch (docs)
        {
            case TOTAL:
                Activity_Recycler.fechaInicio = "01/01";
                Activity_Recycler.fechaFin = "12/31";
                break;
            case TRIMESTRE1:
                Activity_Recycler.fechaInicio = "01/01";
                Activity_Recycler.fechaFin = "03/31";
                break;
            case ENERO:
                Activity_Recycler.fechaInicio = "01/01";
                Activity_Recycler.fechaFin = "01/31";
                break;
            case FEBRERO:
                Activity_Recycler.fechaInicio = "02/01";
                // The month ranges are fixed text, so February always ends at "02/29" whatever the
                // year.
                Activity_Recycler.fechaFin = "02/29";
                break;
            case MARZO:
                Activity_Recycler.fechaInicio = "03/01";
                Activity_Recycler.fechaFin = "03/31";
                break;
            case TRIMESTRE2:
                Activity_Recycler.fechaInicio = "04/01";
                Activity_Recycler.fechaFin = "06/30";
                break;
            case ABRIL:
                Activity_Recycler.fechaInicio = "04/01";
                Activity_Recycler.fechaFin = "04/30";
                break;
            case MAYO:
                Activity_Recycler.fechaInicio = "05/01";
                Activity_Recycler.fechaFin = "05/31";
                break;
            case JUNIO:
                Activity_Recycler.fechaInicio = "06/01";
                Activity_Recycler.fechaFin = "06/30";
                break;
            case TRIMESTRE3:
                Activity_Recycler.fechaInicio = "07/01";
                Activity_Recycler.fechaFin = "09/30";
                break;
            case JULIO:
                Activity_Recycler.fechaInicio = "07/01";
                Activity_Recycler.fechaFin = "07/31";
                break;
            case AGOSTO:
                Activity_Recycler.fechaInicio = "08/01";
                Activity_Recycler.fechaFin = "08/31";
                break;
            case SEPTIEMBRE:
                Activity_Recycler.fechaInicio = "09/01";
                Activity_Recycler.fechaFin = "09/30";
                break;
            case TRIMESTRE4:
                Activity_Recycler.fechaInicio = "10/01";
                Activity_Recycler.fechaFin = "12/31";
                break;
            case OCTUBRE:
                Activity_Recycler.fechaInicio = "10/01";
                Activity_Recycler.fechaFin = "10/31";
                break;
            case NOVIEMBRE:
                Activity_Recycler.fechaInicio = "11/01";
                Activity_Recycler.fechaFin = "11/30";
                break;
            case DICIEMBRE:
                Activity_Recycler.fechaInicio = "12/01";
                Activity_Recycler.fechaFin = "12/31";
                break;
        }

        // Switches the shared data type so Activity_Recycler lists invoices. onResume restores
        // this screen's saved value on return.
        PUB.TYPEDATA = PUB.ETypeData.FACTURAS;
        // Builds full "year/MM/DD" bounds. For example, TRIMESTRE2 with year YYYY gives
        // "YYYY/04/01" to "YYYY/06/30".
        Activity_Recycler.fechaInicio = anno + "/" + Activity_Recycler.fechaInicio;
        Activity_Recycler.fechaFin = anno + "/" + Activity_Recycler.fechaFin;
        Activity_Recycler.nombCuenta = NOMBRE_CUENTA;

        // The account fields and isFromStatiscs are written only when an account was passed.
        // Without one, Activity_Recycler keeps whatever those static fields held before.
        if(CUENTA.isEmpty() == false)
        {
            Activity_Recycler.isFromStatiscs = true;
            Activity_Recycler.tipoCTA = TIPOCTA;
            Activity_Recycler.cuenta = CUENTA;
        }

        // Uses an explicit Intent with no extras. All the period and account data travels through
        // the static fields set above.
        startActivity(new Intent(this, Activity_Recycler.class));
    }
}
