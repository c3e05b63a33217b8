/*
 * Drives the app under Robolectric from the main menu into the invoice, receipt and remittance
 * lists and the pagers they open, and checks the text that AppRun.text gathers from each screen.
 * Each test logs in with AppRun.behindLogin using a company, user and password. It then opens a
 * list with AppRun.menu, taps a row with AppRun.tapRow and reads the page that AppRun.next and
 * AppRun.page return. The settle tests share two helpers: receipt opens the first receipt, and
 * settle types an amount into the settle dialog and confirms it. tearDown resets the static type
 * filters of Activity_Recycler so that each test starts from the same filter values.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.ixrarix.mais.Activities.Activity_Cuenta;
import com.ixrarix.mais.Activities.Activity_Factura;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Activities.Activity_Recycler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J34–J37: invoices, receipts, settling a receipt and remittances, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesJobsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    /** The list's type filters are statics that outlive the screen. */
    @After
    public void tearDown() {
        // Set after every test whether or not it changed them, so a type chosen during one test
        // cannot filter the lists of the next.
        Activity_Recycler.tipoRecibo = "FV";
        Activity_Recycler.tipoReciboFactura = "V";
        Activity_Recycler.tipoRemesa = "FV";
    }

    /**
     * Clicks the view with that resource name inside page, then calls AppRun.idle so the click's
     * work runs before the caller reads the screen.
     */
    private static void tapIn(View page, String id) {
        page.findViewById(AppRun.id(id)).performClick();
        AppRun.idle();
    }

    @Test
    public void searchInvoicesAndOpenOne() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity list = AppRun.menu(main, R.string.facturas);
        // Each line of the gathered text is "resource name: shown text", and lines are joined by
        // newlines, so the number, date and name must be adjacent and in this order for the first
        // invoice row.
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_facturas_numero: 00001-000001\nadapter_facturas_fecha: 31/03/2026\nadapter_facturas_nombre: Bar Pepe SL"));

        AppRun.tapRow(list, "activity_recycler", 0, "adapter_facturas_cardview");
        FragmentActivity pager = (FragmentActivity) AppRun.next(list);
        View page = AppRun.page(pager);
        // Taps each section header so that the totals and documents asserted below are on the page
        // when its text is read.
        for (String section : new String[]{"Importes", "Docs", "Archivos", "PDF"}) tapIn(page, "activity_factura_linCAB" + section);
        String shown = AppRun.text(page);
        // The figures agree with each other: a base of 30.0 plus 6.3 of IVA gives the 36.3 total.
        assertTrue(shown, shown.contains("activity_factura_total: 36.3 €") && shown.contains("activity_factura_baseImp: 30.0") && shown.contains("activity_factura_impIVA: 6.3"));
        assertTrue(shown, shown.contains("adapter_docs_numero: 00001-000001") && shown.contains("Justificante de entrega"));

        tapIn(page, "activity_factura_pdf");
        // The PDF button starts an activity whose data path ends with the company A01, the type FV
        // and the invoice number written as 00001_000001.
        assertTrue(shadowOf(pager).getNextStartedActivity().getDataString().endsWith("/pdf/A01/F_FV_00001_000001.pdf"));
        tapIn(page, "activity_factura_cuenta");
        // This start is read from the application's shadow, not from the pager's as the PDF start
        // was.
        Intent account = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Cuenta.class.getName(), account.getComponent().getClassName());
        // C0001 is the same customer code that the receipt page shows for Bar Pepe SL.
        assertEquals("C0001", account.getStringExtra("COD_CLI"));

        // A document's invoice number opens Activity_Factura with the invoice's key.
        Intent fromDocument = new Intent(RuntimeEnvironment.getApplication(), Activity_Factura.class)
                .putExtra("SERIE", "00003").putExtra("FACTURA", "000001").putExtra("TIPO_FACTURA", "FC");
        // Builds Activity_Factura straight from the three extras, without the list or the pager,
        // so those extras alone must be enough to load invoice 00003-000001 of type FC.
        Activity factura = Robolectric.buildActivity(Activity_Factura.class, fromDocument).setup().get();
        // 302.5 is also the total of the remittance that lists this invoice's receipt.
        assertTrue(AppRun.text(factura), AppRun.text(factura).contains("activity_factura_nombre: Suministros Industriales SA\nactivity_factura_total: 302.5 €"));
    }

    @Test
    public void searchReceiptsAndOpenOne() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity list = AppRun.menu(main, R.string.recibos);
        // The receipt key carries the same type, series and number as invoice 00001-000001.
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_recibos_clave: 2026/FV/00001/000001/1-1"));

        AppRun.tapRow(list, "activity_recycler", 0, "adapter_recibos_cardview");
        String shown = AppRun.text(AppRun.page((FragmentActivity) AppRun.next(list)));
        assertTrue(shown, shown.contains("activity_recibo_codigo: C0001\nactivity_recibo_nombre: Bar Pepe SL"));
        // Nothing has been delivered yet, so the pending amount equals the invoice total of 36.3.
        assertTrue(shown, shown.contains("activity_recibo_estado: PENDIENTE") && shown.contains("activity_recibo_impPendiente: 36.3 €"));
    }

    /** Opens the first receipt of the list; returns its pager. */
    private static FragmentActivity receipt(Activity_Main main) {
        // Goes through the menu each time, so the list is rebuilt and shows amounts delivered by
        // earlier settles.
        Activity list = AppRun.menu(main, R.string.recibos);
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_recibos_cardview");
        return (FragmentActivity) AppRun.next(list);
    }

    /** Taps the settle icon of the pager's page and sends amount; returns what the page shows after. */
    private static String settle(FragmentActivity pager, String amount) {
        tapIn(AppRun.page(pager), "activity_recibo_liquidar");
        // The latest dialog is the one the settle tap opened, and its view is the EditText that
        // takes the amount.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(amount);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Reads the whole pager rather than only the page, so the snackbar shown after confirming
        // is part of the returned text.
        return AppRun.text(pager);
    }

    @Test
    public void settleRefusesAnAmountWithADecimalComma() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        // A comma is not taken as a decimal separator, whereas 16.3 with a dot is accepted in the
        // two-part test.
        String shown = settle(receipt(main), "16,3");
        assertTrue(shown, shown.contains("snackbar_text: IMPORTE NO VALIDO") && shown.contains("activity_recibo_estado: PENDIENTE"));
    }

    @Test
    public void settleReceiptInTwoPartsThenItIsClosed() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        FragmentActivity first = receipt(main);
        // Delivering 20 of 36.3 leaves 16.3 outstanding, so the state stays PENDIENTE.
        String shown = settle(first, "20");
        assertTrue(shown, shown.contains("snackbar_text: IMPORTE ENVIADO") && shown.contains("activity_recibo_impEntregado: 20.0 €"));
        assertTrue(shown, shown.contains("activity_recibo_estado: PENDIENTE"));

        Activity list = AppRun.menu(main, R.string.recibos);
        // The list shows the delivered amount with two decimals, 20.00, while the page shows 20.0.
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_recibos_entregado: ENTREGADO: 20.00 €"));
        // The delivered 20 counts: 20 more would exceed the receipt's 36.3.
        assertTrue(settle(receipt(main), "20").contains("snackbar_text: IMPORTE NO VALIDO"));
        // The first page settles the rest on top of its own 20.
        shown = settle(first, "16.3");
        // 20 + 16.3 = 36.3 reaches the total, so the state turns to LIQUIDADO and the delivered
        // amount equals the total.
        assertTrue(shown, shown.contains("activity_recibo_estado: LIQUIDADO") && shown.contains("activity_recibo_impEntregado: 36.3 €"));

        // Reopening from a fresh list shows that the settled state was stored and not only shown
        // on the first page, and the settle card is hidden once the receipt is settled.
        list = AppRun.menu(main, R.string.recibos);
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_recibos_cardview");
        View page = AppRun.page((FragmentActivity) AppRun.next(list));
        assertTrue(AppRun.text(page), AppRun.text(page).contains("activity_recibo_estado: LIQUIDADO"));
        assertEquals(View.GONE, page.findViewById(AppRun.id("activity_recibo_cardLiquidar")).getVisibility());
    }

    @Test
    public void reviewRemittanceWithItsReceipts() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity list = AppRun.menu(main, R.string.remesas);
        // Under the default remittance type the list shows its no-records view.
        assertTrue(AppRun.text(list), AppRun.text(list).contains("activity_recycler_noRegistros"));
        ((Spinner) list.findViewById(AppRun.id("activity_recycler_spinnerTipoRemesa"))).setSelection(1);
        AppRun.idle();
        // Choosing position 1 of the type spinner lists a remittance of 302.5, the total of
        // invoice 00003-000001.
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_liquidacion_descripcion: Pago a proveedores de marzo\nadapter_liquidacion_importe: 302.5 €"));

        AppRun.tapRow(list, "activity_recycler", 0, "adapter_liquidacion_cardView");
        View page = AppRun.page((FragmentActivity) AppRun.next(list));
        // Opening the receipts section shows the receipt whose key carries FC/00003/000001.
        tapIn(page, "activity_liquidacion_linCABRecibos");
        String shown = AppRun.text(page);
        assertTrue(shown, shown.contains("activity_liquidacion_banco: Banco Norte"));
        assertTrue(shown, shown.contains("adapter_recibos_clave: 2026/FC/00003/000001/1-1"));
    }

    @Test
    public void agentAndCustomerSeeOnlyTheirOwnReceiptsAndCannotSettleAsCustomer() {
        Activity_Main main = AppRun.behindLogin("A01", "pepe", "pepe1", 0).get();
        // For pepe, the series filter offers a single series.
        Spinner series = AppRun.menu(main, R.string.facturas).findViewById(AppRun.id("activity_recycler_spinnerFilter"));
        assertEquals(1, series.getAdapter().getCount());
        assertEquals("00001 - Facturas de venta", series.getAdapter().getItem(0).toString());
        Activity list = AppRun.menu(main, R.string.recibos);
        // pepe's receipt rows show no name field, yet the first row opens customer C0001 with the
        // settle card hidden.
        assertFalse(AppRun.text(list), AppRun.text(list).contains("adapter_recibos_nombre"));
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_recibos_cardview");
        View page = AppRun.page((FragmentActivity) AppRun.next(list));
        assertTrue(AppRun.text(page), AppRun.text(page).contains("activity_recibo_codigo: C0001"));
        assertEquals(View.GONE, page.findViewById(AppRun.id("activity_recibo_cardLiquidar")).getVisibility());

        // Each entry holds a user, a password and "1" when the FC receipt must be listed after
        // choosing the second receipt type; admin sees it and luis does not, and the user name is
        // the failure message.
        for (String[] user : new String[][]{{"admin", "admin1", "1"}, {"luis", "luis1", "0"}}) {
            list = AppRun.menu(AppRun.behindLogin("A01", user[0], user[1], 0).get(), R.string.recibos);
            ((Spinner) list.findViewById(AppRun.id("activity_recycler_spinnerTipoRecibo"))).setSelection(1);
            AppRun.idle();
            assertEquals(user[0], user[2].equals("1"), AppRun.text(list).contains("adapter_recibos_clave: 2026/FC/00003/000001/1-1"));
        }
    }
}
