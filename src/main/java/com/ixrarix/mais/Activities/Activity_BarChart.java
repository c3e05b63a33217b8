/*
 * Shows euro totals from GET.GetBarChart as a bar chart or a pie chart and lets the user drill
 * down through three levels per statistic: a top-level breakdown picked in the spinner, a
 * second-level breakdown of one picked entry, and a third level whose entries open
 * Activity_Recycler. The current level lives in _tipo. SetData maps it to a numeric code, fetches
 * rows with the keys held in nivel1 and nivel2, and feeds the same rows to both charts and the
 * legend list. Tapping a bar, a slice or a legend row calls Show, which records the pick and
 * offers a snackbar action that advances _tipo and reloads; onBackPressed steps _tipo back one
 * level. When the launching intent carries extras, TIPO_CTA and COD_CTA go into every query and
 * the spinner is hidden.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Adapters.ArrayAdapterString;
import com.ixrarix.mais.Adapters.RecyclerLegend;
import com.ixrarix.mais.Classes.CBarChart;
import com.ixrarix.mais.Classes.CLegend;
import com.ixrarix.mais.Classes.CSerieAlbaranes;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnLegendClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnLegendClickListener so that RecyclerLegend rows, built in SetData with this
 * activity as their listener, feed the same Show path as chart taps.
 */
public class Activity_BarChart extends Activity implements OnLegendClickListener {

    /**
     * Holds the application context, not the activity; it is used for the spinner adapter and for
     * PUB.SavePreferences.
     */
    Context context;
    Spinner spinnerTipo;
    Switch switchLeyenda, switchBarras;
    LinearLayout linearSwitch;
    RecyclerView recyclerView;

    BarChart barChart;
    PieChart pieChart;
    /**
     * Tracks which chart switchBarras last chose, so the legend switch knows which chart to hide
     * or bring back.
     */
    boolean barChartSelected = true;

    /**
     * One rectangle is reused for every bar selection, so getBarBounds writes into it instead of
     * allocating a new one per tap.
     */
    private final RectF onValueSelectedRectF = new RectF();
    /**
     * Keys passed to GET.GetBarChart. Show sets nivel1 from the picked top-level entry's NUM_SERIE
     * and nivel2 from the picked second-level entry's NOMBRE. onBackPressed clears both only when
     * it returns to a top level.
     */
    String nivel1 = "", nivel2 = "";

    /**
     * Last top-level entry picked in Show. Its DESCP_SERIE titles the snackbar messages of the
     * deeper levels, and it is handed to Activity_Recycler as serieAlb.
     */
    CSerieAlbaranes cSerieAlbaranes = new CSerieAlbaranes();
    /**
     * cNivel1 is the entry picked at the second level and cNivel2 the one picked at the third.
     * Until Show replaces them, these no-argument instances hold null strings and a zero total.
     */
    CNivel cNivel1 = new CNivel();
    CNivel cNivel2 = new CNivel();

    /**
     * Current drill-down level. Every switch in SetData, Show and onBackPressed branches on it,
     * and it starts at the top level that matches spinner position 0.
     */
    ETypeChart _tipo = ETypeChart.SERIES;

    /**
     * Account type and code read from the intent extras. Both stay empty strings when no extras
     * are given, and both are passed unchanged to every GET.GetBarChart call.
     */
    String tipoCTA = "", cta = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_barchart);

        context = getApplicationContext();

        spinnerTipo = (Spinner) findViewById(R.id.activity_barchart_spinner);
        switchLeyenda = (Switch) findViewById(R.id.activity_barchart_switchLeyenda);
        switchBarras = (Switch) findViewById(R.id.activity_barchart_switchBarras);
        linearSwitch = (LinearLayout) findViewById(R.id.activity_barchart_linearSwitch);

        // Spinner rows come from R.array.tipoEstadisticas. Their order must match the position
        // switch in the spinner listener, which maps positions 0 to 11 onto the twelve top-level
        // chart types.
        ArrayAdapterString adapter = new ArrayAdapterString(context, Arrays.asList(getResources().getStringArray(R.array.tipoEstadisticas)));
        spinnerTipo.setAdapter(adapter);

        //region BARCHAT
        barChart = (BarChart) findViewById(R.id.activity_barchart_barchart);
        barChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);

        // Both axes animate over 1500 ms. The X axis is then hidden, so bars are told apart only
        // by color, by the legend list and by the selection snackbar.
        barChart.animateXY(1500, 1500);
        barChart.getXAxis().setEnabled(false);
        //endregion

        recyclerView = (RecyclerView) findViewById(R.id.activity_barchart_recycler);
        // The legend list is vertical, and SetData fills it with one row per bar.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //region PIECHAT
        pieChart = (PieChart) findViewById(R.id.activity_barchart_piechart);

        // With percent values on, each slice shows its share of the total rather than the raw
        // amount; SetData pairs this with a PercentFormatter.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        // Adds 20 units of padding on the left and right, which leaves room for the values that
        // SetData places outside the slices.
        pieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the pie radius, so the white hole takes 7 percent and a
        // translucent ring reaches out to 27 percent.
        pieChart.setHoleRadius(7f);
        pieChart.setTransparentCircleRadius(27f);

        pieChart.setDrawCenterText(true);

        // The first slice starts rotated 15 degrees, and the touch rotation enabled next lets the
        // user turn the pie further.
        pieChart.setRotationAngle(15);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        // Tap highlighting must stay on, because the value-selected listener below is the only way
        // a slice tap reaches Show.
        pieChart.setHighlightPerTapEnabled(true);

        // The pie animates only along Y, over 1400 ms with ease-in-out. Both chart animations are
        // configured once here, and SetData does not restart them.
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        // The chart's own legend is off because the RecyclerView shows the legend instead, with
        // each row's total.
        l.setEnabled(false);

        // entry label styling
        pieChart.setEntryLabelColor(Color.BLACK);
        //endregion

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Bar taps land here. The entry's data object was attached in SetData, and its type
            // depends on the level; Show resolves it by casting according to _tipo.
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A null entry is ignored before the BarEntry cast below.
                if (e == null) {
                    return;
                }

                final RectF bounds = onValueSelectedRectF;
                barChart.getBarBounds((BarEntry) e, bounds);
                // getPosition hands out a pooled MPPointF, which has to be returned through
                // recycleInstance when done.
                MPPointF position = barChart.getPosition(e, YAxis.AxisDependency.LEFT);

                // Only the top-level branches of Show print this rounded value; deeper levels
                // print the TOTAL stored on the entry's CNivel instead.
                Show(e.getData(), PUB.Round(e.getY(), 2));

                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Slice i carries the same kind of data object as bar i, so a slice tap reaches
                // Show exactly as a bar tap does; unlike the bar listener, this one has no null
                // check.
                Show(e.getData(), PUB.Round(e.getY(), 2));
            }

            @Override
            public void onNothingSelected() {
            }
        });

        spinnerTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long l) {

                // Positions map in order to the twelve top-level types. A position outside 0 to 11
                // leaves _tipo unchanged, but SetData still reloads.
                switch (position) {
                    case 0:
                        _tipo = ETypeChart.SERIES;
                        break;
                    case 1:
                        _tipo = ETypeChart.SERIES_FAMILIAS;
                        break;
                    case 2:
                        _tipo = ETypeChart.SERIES_MARCAS;
                        break;
                    case 3:
                        _tipo = ETypeChart.SERIES_GAMAS;
                        break;
                    case 4:
                        _tipo = ETypeChart.SERIESARTICULOS;
                        break;
                    case 5:
                        _tipo = ETypeChart.SERIES_AGENTE;
                        break;
                    case 6:
                        _tipo = ETypeChart.SERIES_ZONAS;
                        break;
                    case 7:
                        _tipo = ETypeChart.SERIES_CLIENTES;
                        break;
                    case 8:
                        _tipo = ETypeChart.SERIES_POBLACION;
                        break;
                    case 9:
                        _tipo = ETypeChart.SERIES_PROVINCIA;
                        break;
                    case 10:
                        _tipo = ETypeChart.SERIES_DEPENDIENTE;
                        break;
                    case 11:
                        _tipo = ETypeChart.SERIES_REPARTIDOR;
                        break;
                }

                // nivel1 and nivel2 are not cleared here, so the reload uses whatever keys Show or
                // onBackPressed last left in them.
                SetData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // With the legend on, the list replaces whichever chart is selected; with it off, that
        // chart comes back and the list is hidden.
        switchLeyenda.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                recyclerView.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                if (barChartSelected)
                    barChart.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                else
                    pieChart.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        // Checked selects the bar chart and unchecked the pie chart. The choice is written to
        // PUB.ISBARCHAR and saved through PUB.SavePreferences so it carries over to later
        // launches.
        switchBarras.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                barChart.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                pieChart.setVisibility(isChecked ? View.GONE : View.VISIBLE);

                // barChartSelected is updated before the legend switch is unchecked. When the
                // legend switch was on, that call fires the legend listener, which reads this flag
                // to decide which chart to show again.
                barChartSelected = isChecked;
                switchLeyenda.setChecked(false);

                PUB.ISBARCHAR = isChecked;
                PUB.SavePreferences(context);
            }
        });

        // CompoundButton fires its listener only when the checked state actually changes, so
        // restoring the saved choice reapplies visibility and saves preferences only if it differs
        // from the switch's state in the layout.
        switchBarras.setChecked(PUB.ISBARCHAR);

        // A launch with extras shows one account's statistics. The account keys are kept for every
        // later query, the type spinner is hidden, and the switch row is laid out horizontally
        // across the full width.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Both keys are stored exactly as given; Bundle.getString returns null for a key that
            // is absent.
            tipoCTA = extras.getString("TIPO_CTA");
            cta = extras.getString("COD_CTA");
            spinnerTipo.setVisibility(View.GONE);

            linearSwitch.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            linearSwitch.setOrientation(LinearLayout.HORIZONTAL);

            // This call loads the data for the SERIES level that _tipo starts with.
            SetData();
        }
    }

    /**
     * Back moves the drill-down one level up. From a top level it closes the activity; from a
     * second level it returns to the matching top level and clears both keys; from a third level
     * it returns to the matching second level.
     */
    @Override
    public void onBackPressed() {
        switch (_tipo) {
            case SERIES:
            case SERIES_FAMILIAS:
            case SERIES_GAMAS:
            case SERIES_MARCAS:
            case SERIESARTICULOS:
            case SERIES_AGENTE:
            case SERIES_ZONAS:
            case SERIES_CLIENTES:
            case SERIES_PROVINCIA:
            case SERIES_POBLACION:
            case SERIES_DEPENDIENTE:
            case SERIES_REPARTIDOR:
                super.onBackPressed();

                break;
            // Both keys are cleared, so the top-level query is called with empty nivel1 and
            // nivel2, as on first load.
            case DESGLOSE_SERIES:
                _tipo = ETypeChart.SERIES;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            case DESGLOSE_FAMILIAS:
                _tipo = ETypeChart.SERIES_FAMILIAS;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            case DESGLOSE_MARCAS:
                _tipo = ETypeChart.SERIES_MARCAS;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            case DESGLOSE_GAMAS:
                _tipo = ETypeChart.SERIES_GAMAS;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            case DESGLOSE_AGENTES:
                _tipo = ETypeChart.SERIES_AGENTE;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            case DESGLOSE_ZONAS:
                _tipo = ETypeChart.SERIES_ZONAS;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            case DESGLOSE_SERIESARTICULOS:
                _tipo = ETypeChart.SERIESARTICULOS;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            case DESGLOSE_CLIENTES:
                _tipo = ETypeChart.SERIES_CLIENTES;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            case DESGLOSE_POBLACION:
                _tipo = ETypeChart.SERIES_POBLACION;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            case DESGLOSE_PROVINCIA:
                _tipo = ETypeChart.SERIES_PROVINCIA;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            case DESGLOSE_DEPENDIENTE:
                _tipo = ETypeChart.SERIES_DEPENDIENTE;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            case DESGLOSE_REPARTIDOR:
                _tipo = ETypeChart.SERIES_REPARTIDOR;
                nivel1 = "";
                nivel2 = "";
                SetData();
                break;
            // From a third level the keys are left as they were, so the second-level query reruns
            // with the same nivel1 and with the nivel2 of the entry last picked there.
            case DOCUMENTOS_SERIES:
                _tipo = ETypeChart.DESGLOSE_SERIES;
                SetData();
                break;
            case ARTICULOS_FAMILIAS:
                _tipo = ETypeChart.DESGLOSE_FAMILIAS;
                SetData();
                break;
            case ARTICULOS_MARCAS:
                _tipo = ETypeChart.DESGLOSE_MARCAS;
                SetData();
                break;
            case ARTICULOS_GAMAS:
                _tipo = ETypeChart.DESGLOSE_GAMAS;
                SetData();
                break;
            case ARTICULOS_SERIES:
                _tipo = ETypeChart.DESGLOSE_SERIESARTICULOS;
                SetData();
                break;
            case DOCUMENTOS_AGENTE:
                _tipo = ETypeChart.DESGLOSE_AGENTES;
                SetData();
                break;
            case DOCUMENTOS_ZONA:
                _tipo = ETypeChart.DESGLOSE_ZONAS;
                SetData();
                break;
            case DOCUMENTOS_CLIENTES:
                _tipo = ETypeChart.DESGLOSE_CLIENTES;
                SetData();
                break;
            case DOCUMENTOS_POBLACION:
                _tipo = ETypeChart.DESGLOSE_POBLACION;
                SetData();
                break;
            case DOCUMENTOS_PROVINCIA:
                _tipo = ETypeChart.DESGLOSE_PROVINCIA;
                SetData();
                break;
            case DOCUMENTOS_DEPENDIENTE:
                _tipo = ETypeChart.DESGLOSE_DEPENDIENTE;
                SetData();
                break;
            case DOCUMENTOS_REPARTIDOR:
                _tipo = ETypeChart.DESGLOSE_REPARTIDOR;
                SetData();
                break;
        }
    }

    /**
     * Rebuilds both charts and the legend list for the current _tipo. It maps the level to a
     * statistic code, fetches the rows, and turns each row into a bar entry and a pie slice at the
     * same index. It then colors them by level and shows a snackbar saying what loaded, or that
     * nothing did. Every call also logs a consultation through PUB.setLOG.
     */
    void SetData() {
        ArrayList<BarEntry> values_bar = new ArrayList<>();
        ArrayList<PieEntry> values_pie = new ArrayList<>();

        // Each statistic's three levels take consecutive codes: n for the top level, n+1 for the
        // second and n+2 for the third, with n a multiple of 3 from 0 to 33. For example,
        // SERIES_MARCAS, DESGLOSE_MARCAS and ARTICULOS_MARCAS map to 6, 7 and 8. If _tipo matched
        // no case, the empty string would be sent.
        String numEstadistica = "";
        switch (_tipo) {
            case SERIES:
                numEstadistica = "0";
                break;
            case SERIES_FAMILIAS:
                numEstadistica = "3";
                break;
            case SERIES_GAMAS:
                numEstadistica = "9";
                break;
            case SERIES_MARCAS:
                numEstadistica = "6";
                break;
            case SERIESARTICULOS:
                numEstadistica = "12";
                break;
            case SERIES_AGENTE:
                numEstadistica = "15";
                break;
            case SERIES_ZONAS:
                numEstadistica = "18";
                break;
            case SERIES_CLIENTES:
                numEstadistica = "21";
                break;
            case SERIES_PROVINCIA:
                numEstadistica = "27";
                break;
            case SERIES_POBLACION:
                numEstadistica = "24";
                break;
            case SERIES_DEPENDIENTE:
                numEstadistica = "30";
                break;
            case SERIES_REPARTIDOR:
                numEstadistica = "33";
                break;

            case DESGLOSE_SERIES:
                numEstadistica = "1";
                break;
            case DESGLOSE_FAMILIAS:
                numEstadistica = "4";
                break;
            case DESGLOSE_MARCAS:
                numEstadistica = "7";
                break;
            case DESGLOSE_GAMAS:
                numEstadistica = "10";
                break;
            case DESGLOSE_AGENTES:
                numEstadistica = "16";
                break;
            case DESGLOSE_ZONAS:
                numEstadistica = "19";
                break;
            case DESGLOSE_SERIESARTICULOS:
                numEstadistica = "13";
                break;
            case DESGLOSE_CLIENTES:
                numEstadistica = "22";
                break;
            case DESGLOSE_POBLACION:
                numEstadistica = "25";
                break;
            case DESGLOSE_PROVINCIA:
                numEstadistica = "28";
                break;
            case DESGLOSE_DEPENDIENTE:
                numEstadistica = "31";
                break;
            case DESGLOSE_REPARTIDOR:
                numEstadistica = "34";
                break;

            case DOCUMENTOS_SERIES:
                numEstadistica = "2";
                break;
            case ARTICULOS_FAMILIAS:
                numEstadistica = "5";
                break;
            case ARTICULOS_MARCAS:
                numEstadistica = "8";
                break;
            case ARTICULOS_GAMAS:
                numEstadistica = "11";
                break;
            case ARTICULOS_SERIES:
                numEstadistica = "14";
                break;
            case DOCUMENTOS_AGENTE:
                numEstadistica = "17";
                break;
            case DOCUMENTOS_ZONA:
                numEstadistica = "20";
                break;
            case DOCUMENTOS_CLIENTES:
                numEstadistica = "23";
                break;
            case DOCUMENTOS_POBLACION:
                numEstadistica = "26";
                break;
            case DOCUMENTOS_PROVINCIA:
                numEstadistica = "29";
                break;
            case DOCUMENTOS_DEPENDIENTE:
                numEstadistica = "32";
                break;
            case DOCUMENTOS_REPARTIDOR:
                numEstadistica = "35";
                break;
        }

        // The same five arguments drive the query at every level; the keys and the account fields
        // come from the activity's state.
        ArrayList<CBarChart> datosGrafico = GET.GetBarChart(numEstadistica, nivel1, nivel2, tipoCTA, cta);

        // Row i becomes bar x = i and pie slice i, so index i names the same row in datosGrafico,
        // values_bar, values_pie and the legend list.
        for (int i = 0; i < datosGrafico.size(); i++) {

            switch (_tipo) {
                case SERIES:
                case SERIES_FAMILIAS:
                case SERIES_GAMAS:
                case SERIES_MARCAS:
                case SERIESARTICULOS:
                case SERIES_AGENTE:
                case SERIES_ZONAS:
                case SERIES_CLIENTES:
                case SERIES_PROVINCIA:
                case SERIES_POBLACION:
                case SERIES_DEPENDIENTE:
                case SERIES_REPARTIDOR:

                    // At top levels each entry carries a CSerieAlbaranes. Show and the legend code
                    // cast it back to that type for these levels, so the types attached here must
                    // stay in step with those casts.
                    values_bar.add(new BarEntry(i, (float) datosGrafico.get(i).TOTAL, null,
                            new CSerieAlbaranes(datosGrafico.get(i).NOMBRE, datosGrafico.get(i).DESCRIPCION)));
                    values_pie.add(new PieEntry((float) datosGrafico.get(i).TOTAL,
                            new CSerieAlbaranes(datosGrafico.get(i).NOMBRE, datosGrafico.get(i).DESCRIPCION)));
                    break;

                case DESGLOSE_SERIES:
                case DESGLOSE_FAMILIAS:
                case DESGLOSE_MARCAS:
                case DESGLOSE_GAMAS:
                case DESGLOSE_AGENTES:
                case DESGLOSE_ZONAS:
                case DESGLOSE_SERIESARTICULOS:
                case DESGLOSE_CLIENTES:
                case DESGLOSE_POBLACION:
                case DESGLOSE_PROVINCIA:
                case DESGLOSE_DEPENDIENTE:
                case DESGLOSE_REPARTIDOR:

                case DOCUMENTOS_SERIES:
                case ARTICULOS_FAMILIAS:
                case ARTICULOS_MARCAS:
                case ARTICULOS_GAMAS:
                case ARTICULOS_SERIES:
                case DOCUMENTOS_AGENTE:
                case DOCUMENTOS_ZONA:
                case DOCUMENTOS_CLIENTES:
                case DOCUMENTOS_POBLACION:
                case DOCUMENTOS_PROVINCIA:
                case DOCUMENTOS_DEPENDIENTE:
                case DOCUMENTOS_REPARTIDOR:

                    // At deeper levels each entry carries an inner CNivel with the row's key,
                    // label and total, which Show and the legend code cast back. The bar and the
                    // slice each get their own instance.
                    values_bar.add(new BarEntry(i, (float) datosGrafico.get(i).TOTAL, null,
                            new CNivel(datosGrafico.get(i).NOMBRE, datosGrafico.get(i).DESCRIPCION, datosGrafico.get(i).TOTAL)));

                    values_pie.add(new PieEntry((float) datosGrafico.get(i).TOTAL,
                            new CNivel(datosGrafico.get(i).NOMBRE, datosGrafico.get(i).DESCRIPCION, datosGrafico.get(i).TOTAL)));
                    break;
            }
        }

        // Both data sets get an empty label because the built-in legends are disabled.
        BarDataSet set_bar = new BarDataSet(values_bar, "");
        PieDataSet set_pie = new PieDataSet(values_pie, "");
        ArrayList<IBarDataSet> dataSetsBAR = new ArrayList<>();

        // The palette marks the level: LIBERTY_COLORS for top levels, MATERIAL_COLORS for second
        // levels and VORDIPLOM_COLORS for third levels.
        switch (_tipo) {
            case SERIES:
            case SERIES_FAMILIAS:
            case SERIES_GAMAS:
            case SERIES_MARCAS:
            case SERIESARTICULOS:
            case SERIES_AGENTE:
            case SERIES_ZONAS:
            case SERIES_CLIENTES:
            case SERIES_PROVINCIA:
            case SERIES_POBLACION:
            case SERIES_DEPENDIENTE:
            case SERIES_REPARTIDOR:
                set_bar.setColors(ColorTemplate.LIBERTY_COLORS);
                set_pie.setColors(ColorTemplate.LIBERTY_COLORS);

                break;
            case DESGLOSE_SERIES:
            case DESGLOSE_FAMILIAS:
            case DESGLOSE_MARCAS:
            case DESGLOSE_GAMAS:
            case DESGLOSE_AGENTES:
            case DESGLOSE_ZONAS:
            case DESGLOSE_SERIESARTICULOS:
            case DESGLOSE_CLIENTES:
            case DESGLOSE_POBLACION:
            case DESGLOSE_PROVINCIA:
            case DESGLOSE_DEPENDIENTE:
            case DESGLOSE_REPARTIDOR:
                set_bar.setColors(ColorTemplate.MATERIAL_COLORS);
                set_pie.setColors(ColorTemplate.MATERIAL_COLORS);
                break;

            case DOCUMENTOS_SERIES:
            case ARTICULOS_FAMILIAS:
            case ARTICULOS_MARCAS:
            case ARTICULOS_GAMAS:
            case ARTICULOS_SERIES:
            case DOCUMENTOS_AGENTE:
            case DOCUMENTOS_ZONA:
            case DOCUMENTOS_CLIENTES:
            case DOCUMENTOS_POBLACION:
            case DOCUMENTOS_PROVINCIA:
            case DOCUMENTOS_DEPENDIENTE:
            case DOCUMENTOS_REPARTIDOR:
                set_bar.setColors(ColorTemplate.VORDIPLOM_COLORS);
                set_pie.setColors(ColorTemplate.VORDIPLOM_COLORS);
                break;
        }

        // Values start off, and the loop below flips each set's flag. With the single bar set, the
        // net result is that values are drawn.
        set_bar.setDrawValues(false);

        dataSetsBAR.add(set_bar);

        BarData data_bar = new BarData(dataSetsBAR);

        // clear drops the previous data and highlights before the new data set is attached.
        barChart.clear();
        barChart.setData(data_bar);
        barChart.setFitBars(true); // make the x-axis fit exactly all bars

        Legend l = barChart.getLegend();
        l.setEnabled(false);

        // The data is read back from the chart, so the toggle applies to every set the chart now
        // holds; here that is only set_bar.
        List<IDataSet> dataSets = ((BarData) barChart.getData()).getDataSets();
        for (IDataSet iSet : dataSets) {
            iSet.setDrawValues(!iSet.isDrawValuesEnabled());
        }

        // Leaves 3 units of space between slices and shifts a selected slice 5 units outward.
        set_pie.setSliceSpace(3f);
        set_pie.setSelectionShift(5f);

        // Y values sit outside their slices, in the side padding set in onCreate.
        set_pie.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data_pie = new PieData(set_pie);
        // PercentFormatter appends a percent sign to the shares that the pie computes because
        // percent values are on.
        data_pie.setValueFormatter(new PercentFormatter());
        data_pie.setValueTextSize(11f);
        data_pie.setValueTextColor(Color.BLACK);

        pieChart.setData(data_pie);
        // Clears any highlight left over from the previous data, whose indices may not exist in
        // the new set.
        pieChart.highlightValues(null);
        pieChart.invalidate();

        // Legend rows use set_bar.getColor(i), which wraps around the palette by index. Both sets
        // use the same palette, so row i matches the color of bar i and of slice i.
        ArrayList<CLegend> legends = new ArrayList<>();
        for (int i = 0; i < values_bar.size(); i++) {

            CLegend cLegend = new CLegend();

            // The local names nivel1 and nivel2 in this switch shadow the fields, so nothing here
            // changes the query keys.
            switch (_tipo) {
                case SERIES:
                case SERIES_FAMILIAS:
                case SERIES_GAMAS:
                case SERIES_MARCAS:
                case SERIESARTICULOS:
                case SERIES_AGENTE:
                case SERIES_ZONAS:
                case SERIES_CLIENTES:
                case SERIES_PROVINCIA:
                case SERIES_POBLACION:
                case SERIES_DEPENDIENTE:
                case SERIES_REPARTIDOR:
                    // The cast must match what the entry loop attached for this level; the row
                    // label is the series description.
                    CSerieAlbaranes serie = (CSerieAlbaranes) values_bar.get(i).getData();
                    cLegend = new CLegend(set_bar.getColor(i), datosGrafico.get(i).TOTAL, serie.DESCP_SERIE, serie);

                    break;

                case DESGLOSE_SERIES:
                case DESGLOSE_FAMILIAS:
                case DESGLOSE_MARCAS:
                case DESGLOSE_GAMAS:
                case DESGLOSE_AGENTES:
                case DESGLOSE_ZONAS:
                case DESGLOSE_SERIESARTICULOS:
                case DESGLOSE_CLIENTES:
                case DESGLOSE_POBLACION:
                case DESGLOSE_PROVINCIA:
                case DESGLOSE_DEPENDIENTE:
                case DESGLOSE_REPARTIDOR:

                case ARTICULOS_FAMILIAS:
                case ARTICULOS_MARCAS:
                case ARTICULOS_GAMAS:
                case ARTICULOS_SERIES:
                case DOCUMENTOS_AGENTE:
                case DOCUMENTOS_ZONA:
                case DOCUMENTOS_REPARTIDOR:
                    // The second levels and the listed third levels label their rows with
                    // DESCRIPCION.
                    CNivel nivel1 = (CNivel) values_bar.get(i).getData();
                    cLegend = new CLegend(set_bar.getColor(i), datosGrafico.get(i).TOTAL, nivel1.DESCRIPCION, nivel1);
                    break;

                case DOCUMENTOS_SERIES:
                case DOCUMENTOS_CLIENTES:
                case DOCUMENTOS_POBLACION:
                case DOCUMENTOS_PROVINCIA:
                case DOCUMENTOS_DEPENDIENTE:
                    // These third levels treat NOMBRE as a date, since the drill-through passes it
                    // as fechaInicio and fechaFin. The label shows it after
                    // PUB.DateEnglishToSpanish.
                    CNivel nivel2 = (CNivel) values_bar.get(i).getData();
                    cLegend = new CLegend(set_bar.getColor(i), datosGrafico.get(i).TOTAL, PUB.DateEnglishToSpanish(nivel2.NOMBRE), nivel2);
                    break;
            }

            legends.add(cLegend);
        }

        // Passing this activity as the listener sends legend row taps to onLegendClickListener.
        RecyclerLegend adapterLegend = new RecyclerLegend(legends, this);
        recyclerView.setAdapter(adapterLegend);

        // fitScreen resets any zoom left from the earlier data so that all the new bars are
        // visible.
        barChart.invalidate();
        barChart.fitScreen();

        // With no rows, both charts and the list are still replaced with empty data, and only this
        // message shows.
        if (datosGrafico.size() == 0) {
            Snackbar.make(barChart, "No ha datos", Snackbar.LENGTH_SHORT).show();
        } else {

            // The message names the loaded level. Deeper levels take their titles from
            // cSerieAlbaranes and cNivel1, which Show set before the reload.
            String cadena = "";
            switch (_tipo) {
                case SERIES:
                case SERIES_FAMILIAS:
                case SERIES_GAMAS:
                case SERIES_MARCAS:
                case SERIESARTICULOS:
                case SERIES_AGENTE:
                case SERIES_ZONAS:
                case SERIES_CLIENTES:
                case SERIES_PROVINCIA:
                case SERIES_POBLACION:
                case SERIES_DEPENDIENTE:
                case SERIES_REPARTIDOR:
                    cadena = "SERIES cargadas";
                    break;
                case DESGLOSE_SERIES:
                    cadena = "Meses de " + cSerieAlbaranes.DESCP_SERIE + " cargados";
                    break;
                case DESGLOSE_FAMILIAS:
                    cadena = "FAMILIAS de " + cSerieAlbaranes.DESCP_SERIE + " cargadas";
                    break;
                case DESGLOSE_MARCAS:
                    cadena = "MARCAS de " + cSerieAlbaranes.DESCP_SERIE + " cargadas";
                    break;
                case DESGLOSE_GAMAS:
                    cadena = "GAMAS de " + cSerieAlbaranes.DESCP_SERIE + " cargadas";
                    break;
                case DESGLOSE_AGENTES:
                    cadena = "AGENTES de " + cSerieAlbaranes.DESCP_SERIE + " cargados";
                    break;
                case DESGLOSE_ZONAS:
                    cadena = "ZONAS de " + cSerieAlbaranes.DESCP_SERIE + " cargadas";
                    break;
                case DESGLOSE_SERIESARTICULOS:
                    cadena = "SERIES.ART de " + cSerieAlbaranes.DESCP_SERIE + " cargadas";
                    break;
                case DESGLOSE_CLIENTES:
                    cadena = "CLIENTES de " + cSerieAlbaranes.DESCP_SERIE + " cargados";
                    break;
                case DESGLOSE_POBLACION:
                    cadena = "POBLACIONES de " + cSerieAlbaranes.DESCP_SERIE + " cargadas";
                    break;
                case DESGLOSE_PROVINCIA:
                    cadena = "PROVINCIAS de " + cSerieAlbaranes.DESCP_SERIE + " cargadas";
                    break;
                case DESGLOSE_DEPENDIENTE:
                    cadena = "DEPENDIENTES de " + cSerieAlbaranes.DESCP_SERIE + " cargados";
                    break;
                case DESGLOSE_REPARTIDOR:
                    cadena = "REPARTIDORES de " + cSerieAlbaranes.DESCP_SERIE + " cargados";
                    break;

                case DOCUMENTOS_SERIES:
                case DOCUMENTOS_CLIENTES:
                case DOCUMENTOS_POBLACION:
                case DOCUMENTOS_PROVINCIA:
                case DOCUMENTOS_DEPENDIENTE:
                    cadena = "Días cargados de " + cNivel1.DESCRIPCION + " de " + cSerieAlbaranes.DESCP_SERIE;
                    break;
                case ARTICULOS_FAMILIAS:
                case ARTICULOS_MARCAS:
                case ARTICULOS_GAMAS:
                case ARTICULOS_SERIES:
                    cadena = "Articulos de " + cNivel1.DESCRIPCION + " de " + cSerieAlbaranes.DESCP_SERIE;
                    break;
                case DOCUMENTOS_AGENTE:
                case DOCUMENTOS_ZONA:
                case DOCUMENTOS_REPARTIDOR:
                    cadena = "Meses de " + cNivel1.DESCRIPCION + " de " + cSerieAlbaranes.DESCP_SERIE;
                    break;
            }
            Snackbar.make(barChart, cadena, Snackbar.LENGTH_SHORT).show();
        }

        // Logged on every reload, including back navigation and empty results.
        PUB.setLOG(PUB.LOG_CONSULTADO, "ESTADISTICAS");
    }

    /**
     * A legend tap passes the row's stored object and its VALUE, which SetData filled from the
     * row's TOTAL, into the same path as chart taps.
     */
    @Override
    public void onLegendClickListener(CLegend legend) {
        Show(legend.OBJECT, legend.VALUE);
    }

    /**
     * Records the picked entry for the current level and shows a long snackbar with its label and
     * total. The snackbar's action drills one level deeper, or at a third level opens
     * Activity_Recycler. The picked keys are stored right away, even if the action is never
     * tapped.
     */
    void Show(Object data, double value) {
        // This is the action label whenever a branch sets none. Top-level SERIES and the
        // DESGLOSE_AGENTES, DESGLOSE_ZONAS and DESGLOSE_REPARTIDOR levels keep it, and the levels
        // they lead to are month-based.
        String accion = "MESES";
        String cadena = "";
        switch (_tipo) {
            case SERIES:
                // Top levels keep the whole series object and store its NUM_SERIE as nivel1, the
                // key sent with the second-level query.
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                break;
            case SERIES_FAMILIAS:
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                accion = "FAMILIAS";
                break;
            case SERIES_GAMAS:
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                accion = "GAMAS";
                break;
            case SERIES_MARCAS:
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                accion = "MARCAS";
                break;
            case SERIESARTICULOS:
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                accion = "SERIES.ART";
                break;
            case SERIES_AGENTE:
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                accion = "AGENTES";
                break;
            case SERIES_ZONAS:
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                accion = "ZONAS";
                break;
            case SERIES_CLIENTES:
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                accion = "CLIENTES";
                break;
            case SERIES_PROVINCIA:
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                accion = "PROVINCIAS";
                break;
            case SERIES_POBLACION:
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                accion = "POBLACIONES";
                break;
            case SERIES_DEPENDIENTE:
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                accion = "DEPENDIENTES";
                break;
            case SERIES_REPARTIDOR:
                cSerieAlbaranes = (CSerieAlbaranes) data;
                cadena = cSerieAlbaranes.DESCP_SERIE + ": " + value + " €";
                nivel1 = cSerieAlbaranes.NUM_SERIE;
                accion = "REPARTIDORES";
                break;

            // Second levels print the stored TOTAL rather than the passed value, and store NOMBRE
            // as nivel2 for the third-level query.
            case DESGLOSE_SERIES:
                cNivel1 = (CNivel) data;
                cadena = cNivel1.DESCRIPCION + ": " + cNivel1.TOTAL + " €";
                nivel2 = cNivel1.NOMBRE;
                accion = "DOCUMENTOS";
                break;
            case DESGLOSE_FAMILIAS:
            case DESGLOSE_MARCAS:
            case DESGLOSE_GAMAS:
            case DESGLOSE_SERIESARTICULOS:
                cNivel1 = (CNivel) data;
                cadena = cNivel1.DESCRIPCION + ": " + cNivel1.TOTAL + " €";
                nivel2 = cNivel1.NOMBRE;
                accion = "ARTICULOS";
                break;
            case DESGLOSE_AGENTES:
            case DESGLOSE_ZONAS:
            case DESGLOSE_REPARTIDOR:
                cNivel1 = (CNivel) data;
                cadena = cNivel1.DESCRIPCION + ": " + cNivel1.TOTAL + " €";
                nivel2 = cNivel1.NOMBRE;
                break;
            case DESGLOSE_CLIENTES:
            case DESGLOSE_POBLACION:
            case DESGLOSE_PROVINCIA:
            case DESGLOSE_DEPENDIENTE:
                cNivel1 = (CNivel) data;
                cadena = cNivel1.DESCRIPCION + ": " + cNivel1.TOTAL + " €";
                nivel2 = cNivel1.NOMBRE;
                accion = "DIAS";
                break;

            // Third levels store only cNivel2 and leave nivel1 and nivel2 unchanged, because the
            // next step opens a list instead of querying again.
            case DOCUMENTOS_SERIES:
            case DOCUMENTOS_CLIENTES:
            case DOCUMENTOS_POBLACION:
            case DOCUMENTOS_PROVINCIA:
            case DOCUMENTOS_DEPENDIENTE:
                cNivel2 = (CNivel) data;
                cadena = PUB.DateEnglishToSpanish(cNivel2.NOMBRE) + ": " + cNivel2.TOTAL + " €";
                accion = "DOCUMENTOS";
                break;

            case ARTICULOS_FAMILIAS:
            case ARTICULOS_MARCAS:
            case ARTICULOS_GAMAS:
            case ARTICULOS_SERIES:
                cNivel2 = (CNivel) data;
                cadena = cNivel2.DESCRIPCION + ": " + cNivel2.TOTAL + " €";
                accion = "LINEAS";
                break;
            case DOCUMENTOS_AGENTE:
            case DOCUMENTOS_ZONA:
            case DOCUMENTOS_REPARTIDOR:

                cNivel2 = (CNivel) data;
                cadena = cNivel2.DESCRIPCION + ": " + cNivel2.TOTAL + " €";
                accion = "DOCUMENTOS";
                break;
        }

        // The snackbar is anchored to barChart and stays up for Snackbar.LENGTH_LONG.
        Snackbar.make(barChart, cadena, Snackbar.LENGTH_LONG)
                .setAction(accion, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // _tipo is read when the action is tapped, not when the snackbar was
                        // built. Advancing the level here and calling SetData is the only way to
                        // move to a deeper level.
                        switch (_tipo) {
                            case SERIES:
                                _tipo = ETypeChart.DESGLOSE_SERIES;
                                SetData();
                                break;
                            case SERIES_FAMILIAS:
                                _tipo = ETypeChart.DESGLOSE_FAMILIAS;
                                SetData();
                                break;
                            case SERIES_GAMAS:
                                _tipo = ETypeChart.DESGLOSE_GAMAS;
                                SetData();
                                break;
                            case SERIES_MARCAS:
                                _tipo = ETypeChart.DESGLOSE_MARCAS;
                                SetData();
                                break;
                            case SERIESARTICULOS:
                                _tipo = ETypeChart.DESGLOSE_SERIESARTICULOS;
                                SetData();
                                break;
                            case SERIES_AGENTE:
                                _tipo = ETypeChart.DESGLOSE_AGENTES;
                                SetData();
                                break;
                            case SERIES_ZONAS:
                                _tipo = ETypeChart.DESGLOSE_ZONAS;
                                SetData();
                                break;
                            case SERIES_CLIENTES:
                                _tipo = ETypeChart.DESGLOSE_CLIENTES;
                                SetData();
                                break;
                            case SERIES_PROVINCIA:
                                _tipo = ETypeChart.DESGLOSE_PROVINCIA;
                                SetData();
                                break;
                            case SERIES_POBLACION:
                                _tipo = ETypeChart.DESGLOSE_POBLACION;
                                SetData();
                                break;
                            case SERIES_DEPENDIENTE:
                                _tipo = ETypeChart.DESGLOSE_DEPENDIENTE;
                                SetData();
                                break;
                            case SERIES_REPARTIDOR:
                                _tipo = ETypeChart.DESGLOSE_REPARTIDOR;
                                SetData();
                                break;

                            case DESGLOSE_SERIES:
                                _tipo = ETypeChart.DOCUMENTOS_SERIES;
                                SetData();
                                break;
                            case DESGLOSE_FAMILIAS:
                                _tipo = ETypeChart.ARTICULOS_FAMILIAS;
                                SetData();
                                break;
                            case DESGLOSE_MARCAS:
                                _tipo = ETypeChart.ARTICULOS_MARCAS;
                                SetData();
                                break;
                            case DESGLOSE_GAMAS:
                                _tipo = ETypeChart.ARTICULOS_GAMAS;
                                SetData();
                                break;
                            case DESGLOSE_AGENTES:
                                _tipo = ETypeChart.DOCUMENTOS_AGENTE;
                                SetData();
                                break;
                            case DESGLOSE_ZONAS:
                                _tipo = ETypeChart.DOCUMENTOS_ZONA;
                                SetData();
                                break;
                            case DESGLOSE_SERIESARTICULOS:
                                _tipo = ETypeChart.ARTICULOS_SERIES;
                                SetData();
                                break;
                            case DESGLOSE_CLIENTES:
                                _tipo = ETypeChart.DOCUMENTOS_CLIENTES;
                                SetData();
                                break;
                            case DESGLOSE_POBLACION:
                                _tipo = ETypeChart.DOCUMENTOS_POBLACION;
                                SetData();
                                break;
                            case DESGLOSE_PROVINCIA:
                                _tipo = ETypeChart.DOCUMENTOS_PROVINCIA;
                                SetData();
                                break;
                            case DESGLOSE_DEPENDIENTE:
                                _tipo = ETypeChart.DOCUMENTOS_DEPENDIENTE;
                                SetData();
                                break;
                            case DESGLOSE_REPARTIDOR:
                                _tipo = ETypeChart.DOCUMENTOS_REPARTIDOR;
                                SetData();
                                break;
                            // The list is opened through static fields of Activity_Recycler and
                            // PUB.TYPEDATA, all set before startActivity. The picked day's NOMBRE
                            // serves as both the start date and the end date.
                            case DOCUMENTOS_SERIES:
                                PUB.TYPEDATA = PUB.ETypeData.DOCUMENTOS;
                                Activity_Recycler.serieAlb = cSerieAlbaranes;

                                Activity_Recycler.fechaInicio = cNivel2.NOMBRE;
                                Activity_Recycler.fechaFin = cNivel2.NOMBRE;

                                // Account fields are passed on only when the activity was opened
                                // for an account; otherwise this code leaves them untouched.
                                if (!cta.equals("")) {
                                    Activity_Recycler.isFromStatiscs = true;

                                    Activity_Recycler.tipoCTA = tipoCTA;
                                    Activity_Recycler.cuenta = cta;
                                }
                                startActivity(new Intent(Activity_BarChart.this, Activity_Recycler.class));
                                break;

                            // Article levels pass the picked NOMBRE as the article code, along
                            // with empty dates.
                            case ARTICULOS_FAMILIAS:
                            case ARTICULOS_MARCAS:
                            case ARTICULOS_GAMAS:
                            case ARTICULOS_SERIES:
                                PUB.TYPEDATA = PUB.ETypeData.LINEAS;
                                Activity_Recycler.serieAlb = cSerieAlbaranes;
                                Activity_Recycler.codArticulo = cNivel2.NOMBRE;
                                Activity_Recycler.fechaInicio = "";
                                Activity_Recycler.fechaFin = "";
                                startActivity(new Intent(Activity_BarChart.this, Activity_Recycler.class));
                                break;

                            case DOCUMENTOS_AGENTE:
                                PUB.TYPEDATA = PUB.ETypeData.DOCUMENTOS_AGENTE;
                                Activity_Recycler.agente = cNivel1.NOMBRE;
                                Activity_Recycler.serieAlb = cSerieAlbaranes;
                                // Month levels build a range from PUB.EMPRESAACTUAL minus its
                                // first four characters, the month number in NOMBRE and a day. For
                                // NOMBRE "4", the start is that prefix followed by "/4/01" (the
                                // month is not zero-padded) and the end is the prefix followed by
                                // "/4/30".
                                Activity_Recycler.fechaInicio = PUB.EMPRESAACTUAL.substring(4) + "/" + cNivel2.NOMBRE + "/01";

                                Calendar cal = Calendar.getInstance();
                                // Calendar months are zero-based, so a NOMBRE of "4" sets MONTH to
                                // 3, April. Integer.valueOf throws NumberFormatException unless
                                // NOMBRE is a plain number. The day is set to 1 first so the month
                                // does not roll over; the year stays as today's on the device
                                // clock, so the day count below belongs to the device's current
                                // year, not to anything in PUB.EMPRESAACTUAL.
                                cal.set(Calendar.DAY_OF_MONTH, 1);
                                cal.set(Calendar.MONTH, (Integer.valueOf(cNivel2.NOMBRE) - 1));
                                // getActualMaximum gives the length of the chosen month: 31 for
                                // NOMBRE "1", and 28 or 29 for "2", depending on the year.
                                int dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                                Activity_Recycler.fechaFin = PUB.EMPRESAACTUAL.substring(4) + "/" + cNivel2.NOMBRE + "/" + dia;
                                startActivity(new Intent(Activity_BarChart.this, Activity_Recycler.class));
                                break;
                            // Same month range as DOCUMENTOS_AGENTE, with the picked NOMBRE passed
                            // as zona.
                            case DOCUMENTOS_ZONA:
                                PUB.TYPEDATA = PUB.ETypeData.DOCUMENTOS_ZONA;
                                Activity_Recycler.serieAlb = cSerieAlbaranes;
                                Activity_Recycler.zona = cNivel1.NOMBRE;
                                Activity_Recycler.fechaInicio = PUB.EMPRESAACTUAL.substring(4) + "/" + cNivel2.NOMBRE + "/01";
                                cal = Calendar.getInstance();
                                cal.set(Calendar.DAY_OF_MONTH, 1);
                                cal.set(Calendar.MONTH, (Integer.valueOf(cNivel2.NOMBRE) - 1));
                                dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                Activity_Recycler.fechaFin = PUB.EMPRESAACTUAL.substring(4) + "/" + cNivel2.NOMBRE + "/" + dia;
                                startActivity(new Intent(Activity_BarChart.this, Activity_Recycler.class));
                                break;
                            // Client days pass the picked client's NOMBRE as cuenta and set
                            // isFromStatiscs, whatever account the activity was opened for.
                            case DOCUMENTOS_CLIENTES:
                                PUB.TYPEDATA = PUB.ETypeData.DOCUMENTOS;
                                Activity_Recycler.isFromStatiscs = true;

                                Activity_Recycler.serieAlb = cSerieAlbaranes;
                                Activity_Recycler.fechaInicio = cNivel2.NOMBRE;
                                Activity_Recycler.fechaFin = cNivel2.NOMBRE;
                                Activity_Recycler.cuenta = cNivel1.NOMBRE;

                                startActivity(new Intent(Activity_BarChart.this, Activity_Recycler.class));
                                break;
                            // The poblacion, provincia and dependiente levels pass
                            // cNivel1.DESCRIPCION, not NOMBRE, as the filter value, with the
                            // picked day as both dates.
                            case DOCUMENTOS_POBLACION:
                                PUB.TYPEDATA = PUB.ETypeData.DOCUMENTOS_POBLACION;
                                Activity_Recycler.poblacion = cNivel1.DESCRIPCION;

                                Activity_Recycler.serieAlb = cSerieAlbaranes;
                                Activity_Recycler.fechaInicio = cNivel2.NOMBRE;
                                Activity_Recycler.fechaFin = cNivel2.NOMBRE;

                                startActivity(new Intent(Activity_BarChart.this, Activity_Recycler.class));
                                break;
                            case DOCUMENTOS_PROVINCIA:
                                PUB.TYPEDATA = PUB.ETypeData.DOCUMENTOS_PROVINCIA;
                                Activity_Recycler.provincia = cNivel1.DESCRIPCION;

                                Activity_Recycler.serieAlb = cSerieAlbaranes;
                                Activity_Recycler.fechaInicio = cNivel2.NOMBRE;
                                Activity_Recycler.fechaFin = cNivel2.NOMBRE;

                                startActivity(new Intent(Activity_BarChart.this, Activity_Recycler.class));
                                break;
                            case DOCUMENTOS_DEPENDIENTE:
                                PUB.TYPEDATA = PUB.ETypeData.DOCUMENTOS_DEPENDIENTE;
                                Activity_Recycler.dependiente = cNivel1.DESCRIPCION;

                                Activity_Recycler.serieAlb = cSerieAlbaranes;
                                Activity_Recycler.fechaInicio = cNivel2.NOMBRE;
                                Activity_Recycler.fechaFin = cNivel2.NOMBRE;

                                startActivity(new Intent(Activity_BarChart.this, Activity_Recycler.class));
                                break;

                            // Same month range as DOCUMENTOS_AGENTE, with the picked NOMBRE passed
                            // as repartidor.
                            case DOCUMENTOS_REPARTIDOR:
                                PUB.TYPEDATA = PUB.ETypeData.DOCUMENTOS_REPARTIDOR;
                                Activity_Recycler.repartidor = cNivel1.NOMBRE;
                                Activity_Recycler.serieAlb = cSerieAlbaranes;
                                Activity_Recycler.fechaInicio = PUB.EMPRESAACTUAL.substring(4) + "/" + cNivel2.NOMBRE + "/01";

                                cal = Calendar.getInstance();
                                cal.set(Calendar.DAY_OF_MONTH, 1);
                                cal.set(Calendar.MONTH, (Integer.valueOf(cNivel2.NOMBRE) - 1));
                                dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                                Activity_Recycler.fechaFin = PUB.EMPRESAACTUAL.substring(4) + "/" + cNivel2.NOMBRE + "/" + dia;
                                startActivity(new Intent(Activity_BarChart.this, Activity_Recycler.class));
                                break;
                        }
                    }
                })
                .show();

    }

    /**
     * Twelve groups of three levels, each written as top level, second level, third level. Every
     * switch names its constants explicitly, and no code relies on ordinal order.
     */
    enum ETypeChart {
        SERIES, DESGLOSE_SERIES, DOCUMENTOS_SERIES,
        SERIES_FAMILIAS, DESGLOSE_FAMILIAS, ARTICULOS_FAMILIAS,
        SERIES_MARCAS, DESGLOSE_MARCAS, ARTICULOS_MARCAS,
        SERIES_GAMAS, DESGLOSE_GAMAS, ARTICULOS_GAMAS,
        SERIESARTICULOS, DESGLOSE_SERIESARTICULOS, ARTICULOS_SERIES,
        SERIES_AGENTE, DESGLOSE_AGENTES, DOCUMENTOS_AGENTE,
        SERIES_ZONAS, DESGLOSE_ZONAS, DOCUMENTOS_ZONA,
        SERIES_CLIENTES, DESGLOSE_CLIENTES, DOCUMENTOS_CLIENTES,
        SERIES_POBLACION, DESGLOSE_POBLACION, DOCUMENTOS_POBLACION,
        SERIES_PROVINCIA, DESGLOSE_PROVINCIA, DOCUMENTOS_PROVINCIA,
        SERIES_DEPENDIENTE, DESGLOSE_DEPENDIENTE, DOCUMENTOS_DEPENDIENTE,
        SERIES_REPARTIDOR, DESGLOSE_REPARTIDOR, DOCUMENTOS_REPARTIDOR
    }

    /**
     * Holds one row of a second or third level: NOMBRE is the key sent on as nivel2 or to
     * Activity_Recycler, DESCRIPCION is the label and TOTAL is the amount. Because it is an inner
     * class, each instance keeps a reference to the activity.
     */
    class CNivel {
        String NOMBRE;
        String DESCRIPCION;
        double TOTAL;

        /**
         * Used for the initial cNivel1 and cNivel2, leaving both strings null and TOTAL at 0.
         */
        CNivel() {

        }

        CNivel(String nombre, String descripcion, double total) {
            NOMBRE = nombre;
            DESCRIPCION = descripcion;
            TOTAL = total;
        }

        /**
         * Joins the three fields with dashes, so key "A", label "B" and total 12.5 give "A - B -
         * 12.5 €".
         */
        @Override
        public String toString() {
            return NOMBRE + " - " + DESCRIPCION + " - " + TOTAL + " €";
        }
    }

}
