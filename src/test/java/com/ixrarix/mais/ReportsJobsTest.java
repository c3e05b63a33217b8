/*
 * Robolectric tests that drive the statistics chart screen and the 347 report screen through taps,
 * spinners and switches, then check what they show. Each test either logs in through
 * AppRun.behindLogin and opens a screen from the menu, or builds the screen from an Intent
 * carrying TIPO_CTA and COD_CTA. Results are read back either from the chart's first data set via
 * held or from the text dump that AppRun.text returns. tapEntry turns an entry index into screen
 * coordinates and sends a real touch, so drill-down runs through the chart's own touch handling.
 * The pie test leaves PUB.ISBARCHAR off, and tearDown turns it back on.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.ixrarix.mais.Activities.Activity_BarChart;
import com.ixrarix.mais.Activities.Activity_Informe;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Classes.PUB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J61–J62: the sales charts with their drill-down, drawn by the chart stand-in, and the 347 report. */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest {
    /**
     * AppRun.start runs before each test, ahead of any login or screen the test builds.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        // PUB.ISBARCHAR is a static flag that outlives a single test, and the pie test sets it to
        // false, so it is put back to true here for the tests that follow in the same run.
        PUB.ISBARCHAR = true;
    }

    /** The chart's values, each as "total=label" from the object the entry carries. */
    private static String held(Activity screen, String id) {
        // Only the first data set is read. The view is found by name through AppRun.id and cast to
        // Chart, so the same helper serves both the bar chart and the pie chart.
        IDataSet set = ((Chart<?>) screen.findViewById(AppRun.id(id))).getData().getDataSets().get(0);
        StringBuilder out = new StringBuilder();
        // Pairs are joined by one space with none before the first, giving "a=x b=y". getY is a
        // float and prints as 217.8, and getData is appended through String.valueOf, so a null
        // carried object prints as "null".
        for (int i = 0; i < set.getEntryCount(); i++)
            out.append(out.length() > 0 ? " " : "").append(set.getEntryForIndex(i).getY()).append('=').append(set.getEntryForIndex(i).getData());
        return out.toString();
    }

    /** A finger's tap on the bar or slice number index of the chart; returns the snackbar it brings. */
    private static String tapEntry(Activity screen, String id, int index) {
        Chart<?> chart = screen.findViewById(AppRun.id(id));
        IDataSet set = chart.getData().getDataSets().get(0);
        // For both kinds of chart the touch starts at the chart's vertical middle. Bars only need
        // the right x, while the pie also moves y away from the centre.
        float x, y = chart.getHeight() / 2f;
        if (id.endsWith("barchart")) {
            // Bars are taken to fill equal slots across the whole width, and the tap lands in the
            // middle of slot index. With 3 entries on a 300 px chart, index 2 gives x = 2.5 * 300
            // / 3 = 250.
            x = (index + 0.5f) * chart.getWidth() / set.getEntryCount();
        } else {
            // For a pie, the point aims at the middle of slice index: the values of all earlier
            // slices plus half its own, as a share of the total, scaled to 360 degrees.
            float total = 0, before = 0;
            for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getY();
            for (int i = 0; i < index; i++) before += set.getEntryForIndex(i).getY();
            // Worked example: a single entry of 181.5 gives before = 0 and a share of 0.5, so the
            // angle is 15 + 180 = 195 degrees, converted to radians for cos and sin.
            double angle = Math.toRadians(15 + 360 * (before + set.getEntryForIndex(index).getY() / 2) / total);
            // The point sits a fifth of the chart's smaller side away from the centre, so a 300 by
            // 200 chart puts it 40 px out.
            float r = Math.min(chart.getWidth(), chart.getHeight()) * 0.2f;
            x = chart.getWidth() / 2f + r * (float) Math.cos(angle);
            y += r * (float) Math.sin(angle);
        }
        // DOWN and UP use the same point and are 80 ms apart, which the chart's gesture handling
        // receives as one tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        // The result starts at the last "snackbar_text: " in the dump, so the text of an earlier
        // snackbar is skipped. If no snackbar is shown, lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        String shown = AppRun.text(screen);
        return shown.substring(shown.lastIndexOf("snackbar_text: "));
    }

    @Test
    public void salesChartDrillsDownFromSeriesToMonthsToDaysToDocuments() {
        // At the top level there is one bar per document series, each carrying its code and name,
        // and the values are checked before any drill-down.
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity chart = AppRun.menu(main, R.string.estadisticas);
        assertEquals("217.8=00001 - Albaranes de venta 12.1=00002 - Tickets TPV 302.5=00003 - Albaranes de compra", held(chart, "activity_barchart_barchart"));

        // Tapping a bar only shows its snackbar and keeps the level, which is why the next tap
        // still addresses the series bars.
        assertTrue(tapEntry(chart, "activity_barchart_barchart", 2).contains("Albaranes de compra: 302.5 €"));
        String bar = tapEntry(chart, "activity_barchart_barchart", 0);
        assertTrue(bar, bar.startsWith("snackbar_text: Albaranes de venta: 217.8 €\nsnackbar_action: MESES"));
        // The MESES action replaces the series level with one bar per month of that series. The
        // month totals 36.3 and 181.5 add up to the series total of 217.8.
        AppRun.tap(chart, "snackbar_action");
        assertEquals("36.3=3 - Marzo - 36.3 € 181.5=11 - Noviembre - 181.5 €", held(chart, "activity_barchart_barchart"));

        // At month level the action is DOCUMENTOS, which drills into the days of the month. At day
        // level the action opens the document list as a new screen.
        assertTrue(tapEntry(chart, "activity_barchart_barchart", 0).contains("Marzo: 36.3 €\nsnackbar_action: DOCUMENTOS"));
        AppRun.tap(chart, "snackbar_action");
        assertEquals("36.3=2026/03/10 - 10/03/2026 - 36.3 €", held(chart, "activity_barchart_barchart"));
        assertTrue(tapEntry(chart, "activity_barchart_barchart", 0).contains("10/03/2026: 36.3 €"));
        AppRun.tap(chart, "snackbar_action");
        // AppRun.next returns the screen the chart started, here the documents of the chosen day.
        Activity list = AppRun.next(chart);
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_docs_numero: 00001-000001\nadapter_docs_fecha: 10/03/2026"));
        list.onBackPressed();

        // Back on the chart climbs one level, from days to months, so the data set holds the two
        // month bars again.
        chart.onBackPressed();
        assertEquals(2, ((Chart<?>) chart.findViewById(AppRun.id("activity_barchart_barchart"))).getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void deliveryChartLegendNamesTheMonths() {
        // This is the same tap-and-action flow as the sales test. The spinner first moves the
        // chart to position 11, then the chart is drilled two levels down before the legend is
        // turned on.
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity chart = AppRun.menu(main, R.string.estadisticas);
        ((Spinner) chart.findViewById(AppRun.id("activity_barchart_spinner"))).setSelection(11);
        // Idling lets the spinner's posted selection callback run, so the chart reloads before the
        // first tap.
        AppRun.idle();
        tapEntry(chart, "activity_barchart_barchart", 0);
        AppRun.tap(chart, "snackbar_action");
        tapEntry(chart, "activity_barchart_barchart", 0);
        AppRun.tap(chart, "snackbar_action");
        ((Switch) chart.findViewById(AppRun.id("activity_barchart_switchLeyenda"))).setChecked(true);
        AppRun.idle();
        String legend = AppRun.text(chart);
        // With the legend switched on, both month names must appear as legend rows.
        assertTrue(legend, legend.contains("adapter_legend_text: Marzo") && legend.contains("adapter_legend_text: Noviembre"));
    }

    @Test
    public void accountChartAsPieWithLegendAndEmptyAccount() {
        // The login is needed here only for the state it leaves behind; the chart itself is built
        // directly from an Intent for one account rather than through the menu.
        AppRun.behindLogin("A01", "pepe", "pepe1", 0);
        Intent forAccount = new Intent(RuntimeEnvironment.getApplication(), Activity_BarChart.class).putExtra("TIPO_CTA", "C").putExtra("COD_CTA", "C0002");
        Activity chart = Robolectric.buildActivity(Activity_BarChart.class, forAccount).setup().get();
        // A chart for an account hides the series spinner.
        assertEquals(View.GONE, chart.findViewById(AppRun.id("activity_barchart_spinner")).getVisibility());
        ((Switch) chart.findViewById(AppRun.id("activity_barchart_switchBarras"))).setChecked(false);
        // Turning the bars switch off clears the shared flag and swaps the bar chart for the pie
        // chart.
        AppRun.idle();
        assertEquals(false, PUB.ISBARCHAR);
        assertEquals(View.VISIBLE, chart.findViewById(AppRun.id("activity_barchart_piechart")).getVisibility());
        // The account has one entry, a single series with its total, read from the pie's first
        // data set.
        assertEquals("181.5=00001 - Albaranes de venta", held(chart, "activity_barchart_piechart"));
        assertTrue(tapEntry(chart, "activity_barchart_piechart", 0).contains("Albaranes de venta: 181.5 €"));
        ((Switch) chart.findViewById(AppRun.id("activity_barchart_switchLeyenda"))).setChecked(true);
        assertTrue(AppRun.text(chart), AppRun.text(chart).contains("adapter_legend_text: Albaranes de venta"));

        // putExtra on the same Intent replaces COD_CTA and keeps TIPO_CTA, so the second screen is
        // for another account of the same type. That account has no data, so a snackbar says so
        // and the pie holds zero entries.
        forAccount.putExtra("COD_CTA", "C0003");
        chart = Robolectric.buildActivity(Activity_BarChart.class, forAccount).setup().get();
        assertTrue(AppRun.text(chart), AppRun.text(chart).contains("snackbar_text: No ha datos"));
        assertEquals(0, ((Chart<?>) chart.findViewById(AppRun.id("activity_barchart_piechart"))).getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void report347ShowsYearQuarterAndMonthAndOpensThePeriodsInvoices() {
        // The report screen opens from the menu entry for R.string.informe.
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity report = AppRun.menu(main, R.string.informe);
        // Each header is tapped to open its section before the dump is read, so the year, first
        // quarter and March figures are in the text.
        for (String section : new String[]{"Total", "Trimestre1", "Marzo"}) AppRun.tap(report, "activity_informe_linearCAB" + section);
        String shown = AppRun.text(report);
        // The year, the quarter and March all show 36.3 on a 30.0 base plus 6.3 IVA, so the whole
        // year's amount lies in March.
        assertTrue(shown, shown.contains("activity_informe_TotalTotal: 36.3\nactivity_informe_baseTotal: 30.0\nactivity_informe_IVATotal: 6.3"));
        assertTrue(shown, shown.contains("activity_informe_TotalTrimestre1: 36.3") && shown.contains("activity_informe_baseMarzo: 30.0"));

        ((Spinner) report.findViewById(AppRun.id("activity_informe_spinnerFiltro"))).setSelection(1);
        // Choosing position 1 of the filter spinner and idling reloads the figures for another
        // series, whose year total is 302.5.
        AppRun.idle();
        assertTrue(AppRun.text(report), AppRun.text(report).contains("activity_informe_TotalTotal: 302.5"));

        // The magnifier on the March row opens that period's invoice list as a new screen.
        AppRun.tap(report, "activity_informe_lupaMarzo");
        Activity list = AppRun.next(report);
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_facturas_numero: 00001-000001\nadapter_facturas_fecha: 31/03/2026"));
        list.onBackPressed();
    }

    @Test
    public void reportFollowsTheAccountAndTheCustomersOwnSeries() {
        AppRun.behindLogin("A01", "admin", "admin1", 0);
        // A report for a type P account shows that account's year total. A type C account without
        // invoices shows 0.0.
        Intent forAccount = new Intent(RuntimeEnvironment.getApplication(), Activity_Informe.class).putExtra("TIPO_CTA", "P").putExtra("COD_CTA", "P0001");
        Activity report = Robolectric.buildActivity(Activity_Informe.class, forAccount).setup().get();
        assertTrue(AppRun.text(report), AppRun.text(report).contains("activity_informe_TotalTotal: 302.5"));
        forAccount.putExtra("TIPO_CTA", "C").putExtra("COD_CTA", "C0002");
        report = Robolectric.buildActivity(Activity_Informe.class, forAccount).setup().get();
        assertTrue(AppRun.text(report), AppRun.text(report).contains("activity_informe_TotalTotal: 0.0"));

        // Logged in as a customer, the filter spinner offers exactly one series, and the report
        // shows that series' total.
        report = AppRun.menu(AppRun.behindLogin("A01", "pepe", "pepe1", 0).get(), R.string.informe);
        Spinner series = report.findViewById(AppRun.id("activity_informe_spinnerFiltro"));
        assertEquals(1, series.getAdapter().getCount());
        assertEquals("00001 - Facturas de venta", series.getAdapter().getItem(0).toString());
        assertTrue(AppRun.text(report), AppRun.text(report).contains("activity_informe_TotalTotal: 36.3"));
    }
}
