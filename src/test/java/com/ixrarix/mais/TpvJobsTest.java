/*
 * Covers ordering in Activity_TPV. The cases are: a cart built from an account's history and from
 * search at that account's tariff, adding from the article screen, FIFO lots under licence P, and
 * signing and sending an order, then checking what the server stored and mailed. The rest cover a
 * customer role, undoing a sent order, refusals on empty input, cart edits with undo, and paged
 * search. The cart, the inventory list and the chosen account and tariff are static on
 * Activity_TPV, so every screen a test opens shares them; tearDown empties them so each test
 * starts with no cart and no account. Helpers wrap the common steps: opening the TPV, picking an
 * account, tapping a group tile, typing an EAN, signing, and tapping a view by its text.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Activities.Activity_TPV;
import com.ixrarix.mais.Classes.CDocs;
import com.ixrarix.mais.Classes.CLineas;
import com.ixrarix.mais.Classes.GET;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J19–J22: an order in the TPV, from the article screen, its FIFO lots, and signing and sending it. */
@RunWith(RobolectricTestRunner.class)
public class TpvJobsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        // carrito and inventario are static lists, so lines from one test would otherwise show up
        // in the next test's cart; the account code, name and tariff are cleared for the same
        // reason.
        Activity_TPV.carrito.clear();
        Activity_TPV.inventario.clear();
        Activity_TPV.COD_CTA = Activity_TPV.NOMBRE_CTA = Activity_TPV.TARIFA = "";
    }

    static Activity_TPV openTpv(String user, String password) {
        Activity_Main main = AppRun.behindLogin("A01", user, password, 0).get();
        return (Activity_TPV) AppRun.menu(main, R.string.tpv);
    }

    /** Picks the account in row `row` of the TPV's account picker. */
    static void pickAccount(Activity_TPV tpv, int row) {
        AppRun.tap(tpv, "activity_tpv_searchCTA");
        // The account list opens as the next started activity; AppRun.result passes its chosen row
        // back to the TPV, which shows the account only after that.
        Activity list = AppRun.next(tpv);
        AppRun.tapRow(list, "activity_recycler", row, "adapter_cuentas_cardview");
        AppRun.result(tpv, list);
    }

    /** Taps the TPV's group tile with that label; a picker opens and, for the history, answers at once. */
    static void tapGroup(Activity_TPV tpv, String label) {
        // Every tile is built with getView and compared by label, so if several tiles share a
        // label, each of them is clicked.
        GridView g = tpv.findViewById(AppRun.id("activity_tpv_gridView"));
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            View tile = g.getAdapter().getView(i, null, g);
            if (((android.widget.TextView) tile.findViewById(AppRun.id("item_panel_label"))).getText().toString().equals(label))
                tile.findViewById(AppRun.id("item_panel_card")).performClick();
        }
        // Whatever the clicked tile started is answered back to the TPV at once.
        AppRun.result(tpv, AppRun.next(tpv));
    }

    /** Types an EAN in the barcode dialog. */
    static void ean(Activity_TPV tpv, String code) {
        AppRun.tap(tpv, "activity_tpv_ean");
        ((EditText) AppRun.dialog().findViewById(AppRun.id("dialog_ean_EAN"))).setText(code);
        AppRun.accept();
    }

    /** Draws a stroke on the signature pad (a touch, then a frame) and sends it. */
    static void sign(Activity firma) {
        View pad = ((ViewGroup) firma.findViewById(AppRun.id("activity_firma_linFirma"))).getChildAt(0);
        // The frame is a bitmap of the pad's size, so the pad must be laid out with a non-zero
        // width and height, which createBitmap requires.
        Canvas frame = new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE}) {
            // ACTION_DOWN is 0 and ACTION_MOVE is 2, so the stroke goes from (10, 10) to (90, 70);
            // drawing a frame after each event lets the pad render it.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 40, 10 + action * 30, 0));
            pad.draw(frame);
        }
        AppRun.tap(firma, "activity_firma_send");
    }

    /** Taps the visible view that shows that text (a snackbar's action, say). */
    static void tapText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches views containing the text, ignoring case; matches that are not
        // shown are skipped and the first shown one is clicked.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found)
            if (v.isShown()) {
                v.performClick();
                AppRun.idle();
                return;
            }
        // If no match is shown, the test fails with the text in the message.
        throw new IllegalArgumentException("no view shows " + text);
    }

    @Test
    public void j19BuildsAnOrderFromHistoryAndSearchAtTheAccountsTariff() throws InterruptedException {
        Activity_TPV tpv = openTpv("admin", "admin1");
        // Until an account is chosen, the TPV asks for one.
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("Tienes que indicar la cuenta"));
        // Row 1 of the account list is the account whose tariff gives the prices below.
        pickAccount(tpv, 1);
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("activity_tpv_descCuenta: Hotel Mar SA"));

        tapGroup(tpv, tpv.getString(R.string.historico));
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("item_tpv_descripcion: Taladro percutor"));
        AppRun.tapRow(tpv, "activity_tpv_recylerArticulos", 0, "item_tpv_card");
        // At this account's tariff the drill costs 142.5; typing 2 recomputes the open dialog's
        // amount to 2 × 142.5 = 285.0.
        assertTrue(AppRun.dialogText(), AppRun.dialogText().contains("item_tpv_dialog_precio: 142.5 €"));
        ((EditText) AppRun.dialog().findViewById(AppRun.id("item_tpv_dialog_cantidad"))).setText("2");
        assertTrue(AppRun.dialogText(), AppRun.dialogText().contains("item_tpv_dialog_importe: 285.0 €"));
        AppRun.accept();
        // The stored line uses the typed quantity, not the one the dialog opened with.
        assertEquals("a typed quantity counts in the line's amount", 285.0, Activity_TPV.carrito.get(0).IMPORTE, 0);

        // Here the search dialog's view is the EditText itself, reached through the dialog's
        // shadow.
        AppRun.tap(tpv, "activity_tpv_buscar");
        ((EditText) shadowOf(AppRun.dialog()).getView()).setText("tornillos");
        AppRun.accept();
        AppRun.tapRow(tpv, "activity_tpv_recylerArticulos", 0, "item_tpv_card");
        // addC adds a whole box, so the screws line ends with 100 units and a box size of x100.0.
        AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "item_tpv_dialog_addC");
        AppRun.accept();

        AppRun.tap(tpv, "activity_tpv_carrito");
        // One more add on row 0 brings the drill to 3 units, 3 × 142.5 = 427.5; without licence P
        // no lot screen opens.
        AppRun.tapRow(tpv, "activity_tpv_recycler", 0, "adapter_carrito_add");
        assertEquals("no lot screen without licence P", null, AppRun.next(tpv));
        String cart = AppRun.text(tpv);
        // The header counts 2 lines, and the total is 427.5 + 475.0 = 902.5.
        assertTrue(cart, cart.contains("activity_tpv_cantidad: 2"));
        assertTrue(cart, cart.contains("adapter_carrito_nombre: Taladro percutor\nadapter_carrito_cantidad: 3.0\nadapter_carrito_importe: 427.5 €"));
        assertTrue(cart, cart.contains("adapter_carrito_nombre: Tornillos 4x40 (caja 100)\nadapter_carrito_cantidad: 100.0\nadapter_carrito_tvNumCajas: x100.0\nadapter_carrito_importe: 475.0 €"));
        assertTrue(cart, cart.contains("activity_tpv_importe: 902.5 €"));

        // Filtering the cart rebinds its rows: the drill, which has no box, shows no box size.
        EditText filter = tpv.findViewById(AppRun.id("activity_tpv_toSearchLines"));
        // The filter rebinds later, so AppRun.await polls until only the filtered article shows:
        // for tornillos, Taladro must be gone, and for taladro, Tornillos must be gone.
        for (String[] f : new String[][]{{"tornillos", "Tornillos 4x40"}, {"taladro", "Taladro percutor"}}) {
            filter.setText(f[0]);
            AppRun.await(() -> AppRun.text(tpv).contains("adapter_carrito_nombre: " + f[1]) && !AppRun.text(tpv).contains(f[0].equals("taladro") ? "Tornillos" : "Taladro"));
        }
        // After the last filter only the drill row is bound, and it shows no box size.
        assertFalse(AppRun.text(tpv), AppRun.text(tpv).contains("adapter_carrito_tvNumCajas"));
    }

    @Test
    public void j20AddsToTheCartFromTheArticleScreen() {
        org.robolectric.android.controller.ActivityController<Activity_Main> start = AppRun.behindLogin("A01", "admin", "admin1", 0);
        Activity_Main main = start.get();
        Activity list = AppRun.menu(main, R.string.articulos);
        // Row 3 of the article list is the box of screws.
        AppRun.tapRow(list, "activity_recycler", 3, "adapter_articulos_cardview");
        FragmentActivity vp = (FragmentActivity) AppRun.next(list);
        View page = AppRun.page(vp);
        assertTrue(AppRun.text(page), AppRun.text(page).contains("Tornillos 4x40 (caja 100)"));
        // addC adds a box of 100 and add one more unit, so the article shows 100 + 1 = 101.0.
        AppRun.tap(page, "activity_articulo_addC");
        AppRun.tap(page, "activity_articulo_add");
        assertTrue(AppRun.text(page), AppRun.text(page).contains("activity_articulo_cantidad: 101.0"));
        // Finishing the pager, then pausing and resuming Main, gets Main's TPV panel to count the
        // new line.
        vp.finish();
        start.pause().resume();
        assertTrue(AppRun.text(AppRun.panel(main, main.getString(R.string.tpv))).contains("item_panel_cantidad: 1"));

        // The TPV shows that line too, since the cart is shared.
        Activity_TPV tpv = (Activity_TPV) AppRun.menu(main, R.string.tpv);
        String cart = AppRun.text(tpv);
        assertTrue(cart, cart.contains("adapter_carrito_nombre: Tornillos 4x40 (caja 100)\nadapter_carrito_cantidad: 101.0"));
    }

    @Test
    public void j21AssignsAStockLotAndAManualLotToAFifoLine() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        // Licence P is set before the TPV opens; with it, adding the drill opens the lot screen.
        Activity_Login.empresa.LICENCIA = "P";
        Activity_TPV tpv = (Activity_TPV) AppRun.menu(main, R.string.tpv);
        pickAccount(tpv, 0);
        AppRun.tap(tpv, "activity_tpv_buscar");
        ((EditText) shadowOf(AppRun.dialog()).getView()).setText("taladro");
        AppRun.accept();
        AppRun.tapRow(tpv, "activity_tpv_recylerArticulos", 0, "item_tpv_card");
        // Two taps on add set the quantity the lots must cover; one stock lot later leaves 1.0 of
        // it.
        AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "item_tpv_dialog_add");
        AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "item_tpv_dialog_add");
        AppRun.accept();

        // Accepting opens the lot screen straight away, offering SN-002 and not SN-001.
        Activity fifo = AppRun.next(tpv);
        assertTrue(AppRun.text(fifo), AppRun.text(fifo).contains("adapter_fifo_numSerie: SN-002"));
        assertFalse(AppRun.text(fifo), AppRun.text(fifo).contains("SN-001"));
        AppRun.tapRow(fifo, "activity_setfifo_recyclerFIFO", 0, "adapter_fifo_cardView");
        AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "dialog_fifo_add");
        AppRun.accept();
        assertTrue(AppRun.text(fifo), AppRun.text(fifo).contains("RESTANTE: 1.0"));

        AppRun.tap(fifo, "activity_setfifo_fifoManual");
        Activity manual = AppRun.next(fifo);
        ((EditText) manual.findViewById(AppRun.id("activity_fifo_manual_lote"))).setText("L-MANUAL");
        // A manual lot with no quantity is refused.
        AppRun.tap(manual, "activity_fifo_manual_ok");
        assertTrue(AppRun.text(manual), AppRun.text(manual).contains("Rellena la cantidad"));
        ((EditText) manual.findViewById(AppRun.id("activity_fifo_manual_cantidad"))).setText("1");
        AppRun.tap(manual, "activity_fifo_manual_ok");
        // The manual screen's result goes to the lot screen, which reports FIFO completado; the
        // lot screen's result then goes back to the TPV.
        AppRun.result(fifo, manual);
        assertTrue(AppRun.dialogText(), AppRun.dialogText().contains("FIFO completado"));
        AppRun.accept();
        AppRun.result(tpv, fifo);

        // The cart row's tracking button reopens the lots: nothing remains, and both the stock
        // serial and the manual lot are listed.
        AppRun.tapRow(tpv, "activity_tpv_recycler", 0, "adapter_carrito_seguimiento");
        Activity again = AppRun.next(tpv);
        String lots = AppRun.text(again);
        assertTrue(lots, lots.contains("RESTANTE: 0.0"));
        assertTrue(lots, lots.contains("adapter_fifocarrito_numSerie: SN-002") && lots.contains("adapter_fifocarrito_lote: L-MANUAL"));

        // A scanned drill is numbered and tracked as one added from the dialog.
        ean(tpv, "8400000000035");
        // The scanned drill lands at cart index 1 with line number 2, and adding to it opens
        // Activity_SetFIFO just like a dialog-added line.
        assertEquals(2, Activity_TPV.carrito.get(1).NUM_LINEA);
        AppRun.tapRow(tpv, "activity_tpv_recycler", 1, "adapter_carrito_add");
        assertTrue(AppRun.next(tpv) instanceof com.ixrarix.mais.Activities.Activity_SetFIFO);
    }

    @Test
    public void j22SignsAndSendsTheOrderWhichReachesTheErpAndTheMail() {
        Activity_TPV tpv = openTpv("admin", "admin1");
        // Row 1 is the account whose orders are stored under code C0002, queried below.
        pickAccount(tpv, 1);
        ean(tpv, "8400000000011");
        AppRun.tap(tpv, "activity_tpv_carrito");
        AppRun.tapRow(tpv, "activity_tpv_recycler", 0, "adapter_carrito_add");
        // Sending takes enviar, the remarks field and ok, which opens the signature screen.
        AppRun.tap(tpv, "activity_tpv_enviar");
        ((EditText) tpv.findViewById(AppRun.id("activity_tpv_Observaciones"))).setText("Entregar antes de las 10");
        AppRun.tap(tpv, "activity_tpv_ok");

        Activity firma = AppRun.next(tpv);
        assertTrue(AppRun.text(firma), AppRun.text(firma).contains("activity_firma_TITULO: PEDIDO"));
        // Sending without a stroke is refused with a message.
        AppRun.tap(firma, "activity_firma_send");
        assertTrue(AppRun.text(firma), AppRun.text(firma).contains("No ha firmado!"));
        sign(firma);
        AppRun.accept();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS); // earlier snackbars go first
        // Once the signature screen's result reaches the TPV, it shows the sent message and a
        // total of 0.0, as the cart is emptied.
        AppRun.result(tpv, firma);
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("snackbar_text: PEDIDO ENVIADO"));
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("activity_tpv_importe: 0.0 €"));

        // The stored order is read back through GET for series 00004 and account C0002; it must be
        // exactly one document, carrying the typed remark.
        List<CDocs> docs = GET.GetDocumentos("00004", "", "C0002", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0);
        assertEquals(1, docs.size());
        assertEquals("Entregar antes de las 10", docs.get(0).OBSERV);
        List<CLineas> lines = GET.GetLineas("00004", docs.get(0).NUM_ALBARAN, "", "", "", "", "", "", "", 0);
        assertEquals("A001", lines.get(0).COD_ART);
        assertEquals(1.0, lines.get(0).CANTIDAD, 0);
        // The signature is looked up by series and document number joined with a bar.
        assertEquals(1, GET.GetFirma("00004|" + docs.get(0).NUM_ALBARAN).size());
        // AppRun.server records the mails sent; both recipients appear, and so does a row with the
        // order line and the account.
        String mails = AppRun.server.mails().toString();
        assertTrue(mails, mails.contains("\"TO\":\"[pedidos@norte.test]\"") && mails.contains("\"TO\":\"[admin@norte.test]\""));
        assertTrue(mails, mails.contains("<td>A001</td> <td>Martillo de carpintero</td> <td>1.0</td>") && mails.contains("C0002 Hotel Mar SA"));
    }

    @Test
    public void roleCIsFixedToItsOwnAccountTariffAndNoLots() {
        // This user has role C; licence P is set, yet the role still gets no lot screen.
        Activity_Main main = AppRun.behindLogin("A01", "pepe", "pepe1", 0).get();
        Activity_Login.empresa.LICENCIA = "P";
        Activity_TPV tpv = (Activity_TPV) AppRun.menu(main, R.string.tpv);
        String history = AppRun.text(tpv);
        // Role C is fixed to its own account, so the TPV does not ask for one, and the history
        // shows only that account's articles.
        assertFalse(history, history.contains("Tienes que indicar la cuenta"));
        assertTrue(history, history.contains("item_tpv_descripcion: Martillo de carpintero") && history.contains("item_tpv_descripcion: Destornillador plano"));
        assertFalse(history, history.contains("Taladro percutor"));
        AppRun.tapRow(tpv, "activity_tpv_recylerArticulos", 0, "item_tpv_card");
        // The price comes from that account's own tariff.
        assertTrue(AppRun.dialogText(), AppRun.dialogText().contains("item_tpv_dialog_precio: 9.0 €"));
        AppRun.accept();

        AppRun.tap(tpv, "activity_tpv_buscar");
        ((EditText) shadowOf(AppRun.dialog()).getView()).setText("taladro");
        AppRun.accept();
        AppRun.tapRow(tpv, "activity_tpv_recylerArticulos", 0, "item_tpv_card");
        AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "item_tpv_dialog_add");
        AppRun.accept();
        // Every started intent is drained, and each must have no component, so no explicit screen
        // such as the lot screen was opened.
        for (android.content.Intent i; (i = shadowOf(tpv).getNextStartedActivity()) != null; )
            assertTrue(i.toString(), i.getComponent() == null);
        AppRun.tap(tpv, "activity_tpv_carrito");
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("adapter_carrito_importe: 135.0 €"));
        // For this role the cart row's tracking button is hidden.
        assertFalse(tpv.findViewById(AppRun.id("adapter_carrito_seguimiento")).isShown());
        AppRun.tapRow(tpv, "activity_tpv_recycler", 0, "adapter_carrito_add");
        assertEquals("no lot screen for a customer", null, AppRun.next(tpv));
    }

    @Test
    public void withoutOrderMailTheSentOrderCanBeUndone() {
        // With company B02, a sent order can be undone and no mail is recorded.
        Activity_Main main = AppRun.behindLogin("B02", "admin", "sur1", 0).get();
        Activity_TPV tpv = (Activity_TPV) AppRun.menu(main, R.string.tpv);
        pickAccount(tpv, 0);
        ean(tpv, "8400000000042");
        AppRun.tap(tpv, "activity_tpv_carrito");
        AppRun.tapRow(tpv, "activity_tpv_recycler", 0, "adapter_carrito_addC");
        AppRun.tap(tpv, "activity_tpv_enviar");
        AppRun.tap(tpv, "activity_tpv_ok");
        Activity firma = AppRun.next(tpv);
        sign(firma);
        AppRun.accept();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS); // the EAN's snackbar goes first
        AppRun.result(tpv, firma);
        // Before the undo, one order exists for account C0001.
        assertEquals(1, GET.GetDocumentos("00004", "", "C0001", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0).size());

        // DESHACER is the action of the sent message's snackbar; its confirmation is then
        // accepted.
        tapText(tpv.getWindow().getDecorView(), "DESHACER");
        AppRun.accept();
        AppRun.tap(tpv, "activity_tpv_carrito");
        String cart = AppRun.text(tpv);
        assertTrue(cart, cart.contains("snackbar_text: Pedido deshecho!"));
        assertTrue(cart, cart.contains("adapter_carrito_nombre: Tornillos 4x40 (caja 100)\nadapter_carrito_cantidad: 100.0"));
        // enviar shows the account again, so undo restored it along with the 100 screws; the
        // stored order is gone and no mail was recorded.
        AppRun.tap(tpv, "activity_tpv_enviar");
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("activity_tpv_descCuenta: Bar Pepe SL"));
        assertEquals(0, GET.GetDocumentos("00004", "", "C0001", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0).size());
        assertEquals("[]", AppRun.server.mails().toString());
    }

    @Test
    public void inventoryLinesDoNotLetAnEmptyOrderBeSent() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        // A scan in the inventory screen fills only the inventory list, which does not count as
        // order lines.
        ean((Activity_TPV) AppRun.menu(main, R.string.inventariar), "8400000000011");
        Activity_TPV tpv = (Activity_TPV) AppRun.menu(main, R.string.tpv);
        pickAccount(tpv, 1);
        AppRun.tap(tpv, "activity_tpv_enviar");
        AppRun.tap(tpv, "activity_tpv_ok");
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("snackbar_text: No hay líneas que enviar"));
        // No signature screen is started.
        assertEquals(null, AppRun.next(tpv));
    }

    @Test
    public void emptyInputsAndCartEditsShowTheCodesMessagesAndUndo() {
        Activity_TPV tpv = openTpv("admin", "admin1");
        AppRun.tap(tpv, "activity_tpv_enviar");
        AppRun.tap(tpv, "activity_tpv_ok");
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("snackbar_text: No hay líneas que enviar"));
        // An EAN that matches no article shows noRegistros.
        ean(tpv, "0000000000000");
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("snackbar_text: " + tpv.getString(R.string.noRegistros)));
        // Account row 2 has no history, so the history group shows a message and the group grid
        // stays visible.
        pickAccount(tpv, 2);
        tapGroup(tpv, tpv.getString(R.string.historico));
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("snackbar_text: Ningun registro encontrado"));
        assertTrue(tpv.findViewById(AppRun.id("activity_tpv_gridView")).isShown());

        ean(tpv, "8400000000011");
        ean(tpv, "8400000000028");
        AppRun.tap(tpv, "activity_tpv_carrito");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS); // earlier snackbars go first
        // Trashing row 0 asks for confirmation, then removes the hammer line.
        AppRun.tapRow(tpv, "activity_tpv_recycler", 0, "adapter_carrito_trash");
        AppRun.accept();
        assertFalse(AppRun.text(tpv), AppRun.text(tpv).contains("adapter_carrito_nombre: Martillo de carpintero"));
        // The Restaurar snackbar action brings the line back: two lines again, with index 1
        // numbered 2.
        tapText(tpv.getWindow().getDecorView(), "Restaurar");
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("activity_tpv_cantidad: 2"));
        assertEquals(2, Activity_TPV.carrito.get(1).NUM_LINEA);

        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS); // earlier snackbars go first
        // Clearing everything also drops the account; DESHACER brings back both lines and the
        // account, as enviar then shows.
        AppRun.tap(tpv, "activity_tpv_borrarTodo");
        AppRun.accept();
        assertFalse(AppRun.text(tpv), AppRun.text(tpv).contains("adapter_carrito_nombre"));
        assertFalse(AppRun.text(tpv), AppRun.text(tpv).contains("Taller Sur SC"));
        tapText(tpv.getWindow().getDecorView(), "DESHACER");
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("activity_tpv_cantidad: 2"));
        AppRun.tap(tpv, "activity_tpv_enviar");
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("activity_tpv_descCuenta: Taller Sur SC"));
    }

    @Test
    public void articleSearchLoadsTheNextPageOnScrollAndTellsWhenNothingMatches() {
        Activity_TPV tpv = openTpv("admin", "admin1");
        AppRun.tap(tpv, "activity_tpv_buscar");
        ((EditText) shadowOf(AppRun.dialog()).getView()).setText("zzz");
        AppRun.accept();
        // A search that matches nothing shows noRegistros as the grid's empty text.
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("activity_tpv_noRegistrosGrid: " + tpv.getString(R.string.noRegistros)));

        AppRun.tap(tpv, "activity_tpv_buscar");
        ((EditText) shadowOf(AppRun.dialog()).getView()).setText("a");
        AppRun.accept();
        androidx.recyclerview.widget.RecyclerView grid = tpv.findViewById(AppRun.id("activity_tpv_recylerArticulos"));
        // Searching for a gives a first page of 4 articles.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Scrolls 30 px at a time, at most 60 times, until the adapter grows; the bound stops a
        // page that never loads from looping forever, and the assertion below then fails.
        for (int i = 0; i < 60 && grid.getAdapter().getItemCount() == 4; i++) {
            grid.scrollBy(0, 30);
            AppRun.idle();
        }
        assertEquals(5, grid.getAdapter().getItemCount());
        // The fifth article, loaded by the scroll, is brought into view so its text can be read.
        grid.scrollToPosition(4);
        assertTrue(AppRun.text(tpv), AppRun.text(tpv).contains("item_tpv_descripcion: Tacos de nailon 6 mm (caja)"));
    }
}
