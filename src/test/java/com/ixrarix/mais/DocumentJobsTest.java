package com.ixrarix.mais;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.CSerieAlbaranes;
import com.ixrarix.mais.Classes.GET;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J23–J33: documents, their details, state, payments, signature, files and PDF; lines, the cash day and the image bag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DocumentJobsTest {
    Activity_Main main;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        Activity_Recycler.serieAlb = new CSerieAlbaranes("", "");
        Activity_Recycler.cuenta = "";
    }

    Activity documents(String user, String password) {
        main = AppRun.behindLogin("A01", user, password, 0).get();
        return AppRun.menu(main, main.getString(R.string.documentos));
    }

    static void select(Activity a, String spinner, int position) {
        ((Spinner) a.findViewById(AppRun.id(spinner))).setSelection(position);
        AppRun.idle();
    }

    /** Opens row `row` of the list and gives the page it shows. */
    static View open(Activity list, int row) {
        AppRun.tapRow(list, "activity_recycler", row, "adapter_docs_cardview");
        return AppRun.page(AppRun.started(list));
    }

    /** The document 00001-000002 (Hotel Mar, not invoiced, not signed), as the admin opens it. */
    View hotelMar() {
        return open(documents("admin", "admin1"), 1);
    }

    static void pickDate(Activity list, String picker, int year, int month, int day) {
        AppRun.tap(list, picker);
        ((DatePickerDialog) AppRun.dialog()).updateDate(year, month - 1, day);
        AppRun.press(BUTTON_POSITIVE);
    }

    @Test
    public void j23SearchesDocumentsBySeriesStateDateAccountAndSeriesSuffix() {
        Activity list = documents("admin", "admin1");
        String all = AppRun.text(list);
        assertTrue(all, all.contains("adapter_docs_numero: 00001-000001") && all.contains("adapter_docs_numero: 00001-000002"));
        AppRun.tap(list, "activity_recycler_hideFilter");
        select(list, "activity_recycler_spinnerEstado", 2);
        assertFalse(AppRun.text(list), AppRun.text(list).contains("00001-000002"));
        select(list, "activity_recycler_spinnerEstado", 1);
        assertFalse(AppRun.text(list), AppRun.text(list).contains("00001-000001"));
        select(list, "activity_recycler_spinnerEstado", 0);
        pickDate(list, "activity_recycler_pick1", 2026, 6, 1);
        assertTrue(AppRun.text(list), AppRun.text(list).contains("00001-000002") && !AppRun.text(list).contains("00001-000001"));
        pickDate(list, "activity_recycler_pick1", 2026, 1, 1);
        pickDate(list, "activity_recycler_pick2", 2026, 6, 30);
        assertTrue(AppRun.text(list), AppRun.text(list).contains("00001-000001") && !AppRun.text(list).contains("00001-000002"));
        pickDate(list, "activity_recycler_pick2", 2026, 12, 31);

        AppRun.tap(list, "activity_recycler_lineasSearchCTA");
        Activity accounts = AppRun.started(list);
        AppRun.tapRow(accounts, "activity_recycler", 1, "adapter_cuentas_cardview");
        AppRun.result(list, accounts);
        String hotel = AppRun.text(list);
        assertTrue(hotel, hotel.contains("activity_recycler_tvLineasCTA: C0002 - Hotel Mar SA"));
        assertTrue(hotel, hotel.contains("00001-000002") && !hotel.contains("00001-000001"));
        AppRun.tap(list, "activity_recycler_lineasTrashCTA");

        select(list, "activity_recycler_spinnerFilter", 1);
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_docs_numero: 00002-000001\nadapter_docs_fecha: 01/12/2026\nadapter_docs_nombre: Bar Pepe SL"));
        EditText from = list.findViewById(AppRun.id("activity_recycler_serieDesde"));
        from.setText("@3");
        from.requestFocus();
        list.findViewById(AppRun.id("activity_recycler_serieHasta")).requestFocus();
        AppRun.idle();
        String suffix = AppRun.text(list);
        assertTrue(suffix, suffix.contains("adapter_docs_numero: 00003-000001\nadapter_docs_fecha: 01/02/2026\nadapter_docs_nombre: Suministros Industriales SA"));
        assertFalse(suffix, suffix.contains("00002-000001"));

        View page = open(list, 0);
        assertTrue(AppRun.text(page), AppRun.text(page).contains("activity_documento_total: 302.5 €"));
    }

    @Test
    public void j24PagesThroughADocumentsHeaderLinesPaymentsAndInvoice() {
        Activity list = documents("admin", "admin1");
        AppRun.tapRow(list, "activity_recycler", 1, "adapter_docs_cardview");
        FragmentActivity vp = AppRun.started(list);
        View page = AppRun.page(vp);
        AppRun.tap(page, "activity_documento_linCABLineas");
        AppRun.tap(page, "activity_documento_linCABEntregas");
        String doc = AppRun.text(page);
        assertTrue(doc, doc.contains("activity_documento_serie: 00001\nactivity_documento_albaran: 000002\nactivity_documento_fecha: 20/11/2026\nactivity_documento_total: 181.5 €"));
        assertTrue(doc, doc.contains("activity_documento_agente: Luis Pérez") && doc.contains("activity_documento_repartidor: Marta Gil"));
        assertTrue(doc, doc.contains("activity_documento_estado: Preparado") && doc.contains("activity_documento_observaciones: Entregar por la mañana"));
        assertTrue(doc, doc.contains("adapter_lineas_nombre: Taladro percutor\nadapter_lineas_cantidad: 1.0\nadapter_lineas_precio: 150.0"));
        assertTrue(doc, doc.contains("adapter_gasto_ingreso_concepto: Entrega a cuenta\nadapter_gasto_ingreso_importe: 50.0 €"));
        AppRun.tap(page, "activity_documento_cuenta");
        Intent account = shadowOf(vp).getNextStartedActivity();
        assertEquals("C0002", account.getStringExtra("COD_CLI"));

        ((ViewPager) vp.findViewById(AppRun.id("activity_viewpager_pager"))).setCurrentItem(0);
        page = AppRun.page(vp);
        String billed = AppRun.text(page);
        assertTrue(billed, billed.contains("activity_documento_tvEstado: Facturado\nactivity_documento_estado: Nº FACTURA: FV-00001-000001"));
        assertFalse(page.findViewById(AppRun.id("activity_documento_linearFirmar")).isShown());
        AppRun.tap(page, "activity_documento_estado");
        Activity invoice = AppRun.started(vp);
        assertTrue(AppRun.text(invoice), AppRun.text(invoice).contains("36.3"));
    }

    @Test
    public void j25SetsTheStateAndThenTheObservationsOfAnOpenDocument() {
        Activity list = documents("admin", "admin1");
        select(list, "activity_recycler_spinnerFilter", 1);
        View page = open(list, 0);
        assertTrue(page.findViewById(AppRun.id("activity_documento_addEstado")).isShown());
        AppRun.tap(page, "activity_documento_addEstado");
        ((Spinner) shadowOf(AppRun.dialog()).getView()).setSelection(1);
        AppRun.idle();
        AppRun.press(BUTTON_POSITIVE);
        assertTrue(AppRun.text(page), AppRun.text(page).contains("activity_documento_estado: Entregado"));
        assertFalse(page.findViewById(AppRun.id("activity_documento_addEstado")).isShown());

        AppRun.tap(page, "activity_documento_addObservaciones");
        ((EditText) shadowOf(AppRun.dialog()).getView()).setText("Cliente ausente, dejado en el bar de al lado");
        AppRun.press(BUTTON_POSITIVE);
        String doc = AppRun.text(page);
        assertTrue(doc, doc.contains("activity_documento_estado: Entregado"));
        assertTrue(doc, doc.contains("activity_documento_observaciones: Cliente ausente, dejado en el bar de al lado"));
        assertFalse(page.findViewById(AppRun.id("activity_documento_addObservaciones")).isShown());
    }

    @Test
    public void j26RecordsAPaymentOnADocument() {
        View page = hotelMar();
        AppRun.tap(page, "activity_documento_linCABEntregas");
        AppRun.tap(page, "activity_documento_addEntregas");
        assertTrue(AppRun.dialogText(), AppRun.dialogText().contains(main.getString(R.string.entregas)));
        ((EditText) AppRun.dialog().findViewById(AppRun.id("dialog_entrega_concepto"))).setText("Pago al repartidor");
        ((EditText) AppRun.dialog().findViewById(AppRun.id("dialog_entrega_importe"))).setText("25.5");
        AppRun.press(BUTTON_POSITIVE);
        String doc = AppRun.text(page);
        assertTrue(AppRun.text(page.getRootView()), AppRun.text(page.getRootView()).contains("snackbar_text: Entrega realizada"));
        assertTrue(doc, doc.contains("activity_documento_entregas: 75.5 €"));
        assertTrue(doc, doc.contains("adapter_gasto_ingreso_concepto: Pago al repartidor\nadapter_gasto_ingreso_importe: 25.5 €"));
    }

    @Test
    public void j27SignsADeliveryNoteAndShowsTheStoredSignature() {
        Activity list = documents("admin", "admin1");
        AppRun.tapRow(list, "activity_recycler", 1, "adapter_docs_cardview");
        FragmentActivity vp = AppRun.started(list);
        View page = AppRun.page(vp);
        AppRun.tap(page, "activity_documento_linCABPDF");
        AppRun.tap(page, "activity_documento_firmar");
        Activity firma = AppRun.started(vp);
        TpvJobsTest.sign(firma);
        AppRun.result(vp, firma);
        assertTrue(firma.isFinishing());

        AppRun.tap(page, "activity_documento_linCABPDF");
        AppRun.tap(page, "activity_documento_linCABPDF");
        AppRun.tap(page, "activity_documento_firmar");
        Activity shown = AppRun.started(vp);
        assertTrue(shown instanceof Activity_Img);
        assertEquals(384, Activity_Img.bitmap.getWidth());
        assertEquals(288, Activity_Img.bitmap.getHeight());
        assertEquals("C0002 - Hotel Mar SA B22222222 181.5 €", GET.GetFirma("00001|000002").get(0).INFO_DOC);
    }
}
