/*
 * Walks the stock screens reached from Activity_Main: per-warehouse stock, taking an inventory
 * through Activity_TPV and reading it back, reviewing inventories and transfers, FIFO lot
 * tracking, the magnifier buttons that open filtered lists, and how the inventory count treats
 * zero quantities and typed EANs. Each test logs in through AppRun.behindLogin, moves with
 * AppRun.menu, tapRow and next, and asserts on screen text in the form "viewId: text". Transfers
 * and FIFO need licence P, which licenceP sets. Static filters on Activity_Recycler and PUB keep
 * their values between tests, so tearDown puts them back after each one.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.ixrarix.mais.Activities.Activity_Articulo;
import com.ixrarix.mais.Activities.Activity_Cuenta;
import com.ixrarix.mais.Activities.Activity_Documento;
import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Activities.Activity_TPV;
import com.ixrarix.mais.Classes.CSerieAlbaranes;
import com.ixrarix.mais.Classes.PUB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J14–J18: stock, inventory, transfers and FIFO, from Activity_Main behind the login gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StockJobsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        // serieAlb, the transfer origin and destination and the article filter are static, so a
        // value left by one test would still be in place when the next test opens a list.
        Activity_Recycler.serieAlb = new CSerieAlbaranes("", "");
        Activity_Recycler.traspasoOrigen = Activity_Recycler.traspasoDestino = Activity_Recycler.filtroArticulo = "";
        // Lists go back to selectable, the value this teardown treats as the default.
        PUB.IS_SELECTABLE_RECYCLER = true;
    }

    /** Activity_Main as a login with a P licence leaves it (test code only): the licence is set, then Main resumes. */
    static Activity_Main licenceP(String user, String password) {
        // The controller is kept rather than the activity so Main can be paused and resumed after
        // the licence changes.
        ActivityController<Activity_Main> main = AppRun.behindLogin("A01", user, password, 0);
        // Activity_Login.empresa is static, so this licence also holds for every screen the test
        // opens afterwards.
        Activity_Login.empresa.LICENCIA = "P";
        return main.pause().resume().get();
    }

    static String screen(Activity a) {
        // Reads the decor view, so the whole window is searched, including snackbars, not only the
        // content view.
        return AppRun.text(a.getWindow().getDecorView());
    }

    static String tap(View root, String id) {
        root.findViewById(AppRun.id(id)).performClick();
        // Idling lets the work the click posted to the main looper finish, so the returned text
        // already shows the click's effect.
        AppRun.idle();
        return AppRun.text(root);
    }

    /** Main › entry, then the pager of that row. */
    static FragmentActivity open(Activity_Main main, int entry, String card) throws Exception {
        Activity list = AppRun.menu(main, entry);
        // Each list names its row card differently, so the caller passes the card id for row 0.
        AppRun.tapRow(list, "activity_recycler", 0, card);
        // Detail screens open in a pager, hence the cast to FragmentActivity.
        return (FragmentActivity) AppRun.next(list);
    }

    @Test
    public void j14CheckAnArticlesStockPerWarehouse() throws Exception {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity list = AppRun.menu(main, R.string.almacen);
        ((Spinner) list.findViewById(AppRun.id("activity_recycler_spinnerAlmacenes"))).setSelection(1);
        // Spinner item 1 narrows the list to one warehouse: A004 with 100.0 in stock appears and
        // A002 does not.
        String rows = screen(list);
        assertTrue(rows, rows.contains("adapter_almacenart_codigo: A004") && rows.contains("adapter_almacenart_stock: 100.0") && !rows.contains("A002"));
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_almacenart_cardView");
        FragmentActivity vp = (FragmentActivity) AppRun.next(list);
        // AppRun.page gives the pager's current page; row 0 opens A001, which has 3.0 in this
        // warehouse.
        String page = AppRun.text(AppRun.page(vp));
        assertTrue(page, page.contains("activity_almacenart_articulo: A001") && page.contains("activity_almacenart_stockActual: 3.0"));
        // The article code on the stock page acts as a link that opens Activity_Articulo for that
        // article.
        tap(AppRun.page(vp), "activity_almacenart_articulo");
        Activity_Articulo art = (Activity_Articulo) AppRun.next(vp);
        assertTrue(screen(art), screen(art).contains("activity_articulo_descripcion: Martillo de carpintero"));
    }

    @Test
    public void j15TakeInventorySentToTheErp() throws Exception {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        // The inventariar entry opens the same Activity_TPV used for orders, here to count stock.
        Activity_TPV tpv = (Activity_TPV) AppRun.menu(main, R.string.inventariar);
        GridView groups = tpv.findViewById(AppRun.id("activity_tpv_gridView"));
        // The grid is an adapter view, so the tile is built with getView and its card is clicked
        // directly instead of being found in the laid-out grid.
        groups.getAdapter().getView(0, null, groups).findViewById(AppRun.id("item_panel_card")).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tpv).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(Activity_Recycler.class, pick.intent).setup().get();
        AppRun.tapRow(picker, "activity_recycler", 0, "adapter_familia_cardView");
        // The picker's real result code and intent are passed back, so the TPV gets the family
        // chosen on row 0 and lists its articles.
        shadowOf(tpv).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(screen(tpv), screen(tpv).contains("item_tpv_descripcion: Taladro percutor"));

        AppRun.tapRow(tpv, "activity_tpv_recylerArticulos", 0, "item_tpv_card");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(AppRun.id("item_tpv_dialog_cantidad"))).setText("12");
        // Accepting the quantity dialog with 12 adds one line: the header counts lines (1) and the
        // line shows 12 units.
        AppRun.accept();
        assertTrue(screen(tpv), screen(tpv).contains("activity_tpv_cantidad: 1") && screen(tpv).contains("item_tpv_cantidad: 12"));
        AppRun.tap(tpv, "activity_tpv_enviar");
        // Sending takes enviar, then ok, then a confirmation dialog; the success message appears
        // only after that accept.
        AppRun.tap(tpv, "activity_tpv_ok");
        AppRun.accept();
        assertTrue(screen(tpv), screen(tpv).contains("Inventario enviado al MAIS"));

        FragmentActivity vp = open(main, R.string.inventarios, "adapter_inventario_cardView");
        ((androidx.viewpager.widget.ViewPager) vp.findViewById(AppRun.id("activity_viewpager_pager"))).setCurrentItem(1);
        // Per the description asserted below, the pager's second page holds the inventory just
        // sent; its lines appear only after tapping the linCABArticulos header.
        String lines = tap(AppRun.page(vp), "activity_inventario_linCABArticulos");
        // The sent line keeps the stock from before the count (10.0) beside the counted 12.0.
        assertTrue(lines, lines.contains("activity_inventario_descripcion: Recuento desde la APP") && lines.contains("adapter_lineainventario_codigo: A001")
                && lines.contains("adapter_lineainventario_stockActual: 10.0") && lines.contains("adapter_lineainventario_stockNuevo: 12.0"));
    }

    @Test
    public void j16ReviewInventoriesAndTheirLines() throws Exception {
        // Page 0 of the inventory pager is the yearly inventory; its lines open from the header as
        // in j15.
        FragmentActivity vp = open(AppRun.behindLogin("A01", "admin", "admin1", 0).get(), R.string.inventarios, "adapter_inventario_cardView");
        String lines = tap(AppRun.page(vp), "activity_inventario_linCABArticulos");
        assertTrue(lines, lines.contains("activity_inventario_descripcion: Inventario anual") && lines.contains("adapter_lineainventario_stockNuevo: 25"));
        // Row 1 opens the detail of line A002, whose difference field shows -1.
        AppRun.tapRow(vp, "activity_inventario_recycler", 1, "adapter_lineainventario_cardView");
        FragmentActivity line = (FragmentActivity) AppRun.next(vp);
        String shown = AppRun.text(AppRun.page(line));
        assertTrue(shown, shown.contains("activity_lineainventario_codigo: A002") && shown.contains("activity_lineainventario_uDiferencia: -1"));
        // Line details link back to their article, the same way as the stock page.
        tap(AppRun.page(line), "activity_lineainventario_codigo");
        assertTrue(screen(AppRun.next(line)).contains("activity_articulo_descripcion: Destornillador plano"));
    }

    @Test
    public void j17ReviewTransfersAndTheirLines() throws Exception {
        // Transfers need licence P, so Main is opened through licenceP.
        FragmentActivity vp = open(licenceP("admin", "admin1"), R.string.traspasos, "adapter_trasalmacen_cardView");
        String lines = tap(AppRun.page(vp), "activity_trasalmacen_linCABArticulos");
        assertTrue(lines, lines.contains("activity_trasalmacen_estado: CERRADO"));
        // The closed transfer's header names the origin and destination warehouses, and its line
        // shows the units received.
        assertTrue(lines, lines.contains("activity_trasalmacen_origen: Central") && lines.contains("activity_trasalmacen_destino: Tienda")
                && lines.contains("adapter_arttrasalmacen_codigo: A001") && lines.contains("adapter_arttrasalmacen_recibidas: 3"));
        AppRun.tapRow(vp, "activity_trasalmacen_recycler", 0, "adapter_arttrasalmacen_cardView");
        FragmentActivity line = (FragmentActivity) AppRun.next(vp);
        // The line detail shows the destination location.
        assertTrue(AppRun.text(AppRun.page(line)).contains("activity_lineatraspaso_ubDestino: U1"));
        tap(AppRun.page(line), "activity_lineatraspaso_codigo");
        assertTrue(screen(AppRun.next(line)).contains("activity_articulo_descripcion: Martillo de carpintero"));
    }

    @Test
    public void j18TrackFifoLotsAndSerials() throws Exception {
        // FIFO tracking is another entry that needs licence P.
        FragmentActivity vp = open(licenceP("admin", "admin1"), R.string.seguimiento, "adapter_fifo_cardView");
        View page = AppRun.page(vp);
        String lot = AppRun.text(page);
        assertTrue(lot, lot.contains("activity_fifo_lote: L2026A") && lot.contains("activity_fifo_numSerie: SN-001") && lot.contains("activity_fifo_fechaSalida: 20/11/2026"));
        // The entry number opens Activity_Documento for the entry's document, addressed by the
        // SERIE and DOCUMENTO extras checked below.
        tap(page, "activity_fifo_numEntrada");
        Activity_Documento doc = (Activity_Documento) AppRun.next(vp);
        assertEquals("00003", doc.getIntent().getStringExtra("SERIE"));
        assertEquals("000001", doc.getIntent().getStringExtra("DOCUMENTO"));
        assertTrue(screen(doc), screen(doc).contains("Suministros Industriales SA"));
        // The page view object is still the same after the document opened, so it can be tapped
        // again; the output account opens Activity_Cuenta.
        tap(page, "activity_fifo_cuentaSalida");
        Activity_Cuenta cuenta = (Activity_Cuenta) AppRun.next(vp);
        assertTrue(screen(cuenta), screen(cuenta).contains("activity_cuenta_nombre: Hotel Mar SA"));
    }

    @Test
    public void stockMagnifiersFilterToTheArticleAndWarehouse() throws Exception {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity list = AppRun.menu(main, R.string.almacen);
        // Row 2 of the warehouse stock list is article A003.
        AppRun.tapRow(list, "activity_recycler", 2, "adapter_almacenart_cardView");
        FragmentActivity vp = (FragmentActivity) AppRun.next(list);
        View a003 = AppRun.page(vp);
        assertTrue(AppRun.text(a003).contains("activity_almacenart_articulo: A003"));

        // The purchases magnifier opens a document list; its filter panel is unhidden so that
        // spinner item 2 can be chosen, which lists one document for A003.
        tap(a003, "activity_almacenart_lupaCompras");
        Activity docs = AppRun.next(vp);
        AppRun.tap(docs, "activity_recycler_hideFilter");
        ((Spinner) docs.findViewById(AppRun.id("activity_recycler_spinnerFilter"))).setSelection(2);
        assertTrue(screen(docs), screen(docs).contains("adapter_docs_numero: 00003-000001"));
        // For sales, filter item 0 shows one sale and not the other, and item 2 shows no rows for
        // this article.
        tap(a003, "activity_almacenart_lupaVentas");
        docs = AppRun.next(vp);
        ((Spinner) docs.findViewById(AppRun.id("activity_recycler_spinnerFilter"))).setSelection(0);
        assertTrue(screen(docs), screen(docs).contains("adapter_docs_numero: 00001-000002") && !screen(docs).contains("00001-000001"));
        ((Spinner) docs.findViewById(AppRun.id("activity_recycler_spinnerFilter"))).setSelection(2);
        assertTrue(screen(docs), screen(docs).contains("activity_recycler_noRegistros"));

        // A003 has no inventories; moving the pager back to page 0 shows A001, which lists INV001.
        tap(a003, "activity_almacenart_lupaInventario");
        assertTrue(screen(AppRun.next(vp)).contains("activity_recycler_noRegistros"));
        ((androidx.viewpager.widget.ViewPager) vp.findViewById(AppRun.id("activity_viewpager_pager"))).setCurrentItem(0);
        View a001 = AppRun.page(vp);
        tap(a001, "activity_almacenart_lupaInventario");
        assertTrue(screen(AppRun.next(vp)).contains("adapter_inventario_codigo: INV001"));
        // T00001 goes out of Central (this page's warehouse) into Tienda.
        tap(a001, "activity_almacenart_lupaEntradas");
        Activity in = AppRun.next(vp);
        // A001's warehouse has no incoming transfers, so the entries list is empty.
        assertTrue(screen(in), screen(in).contains("activity_recycler_noRegistros"));
        tap(a001, "activity_almacenart_lupaSalidas");
        assertTrue(screen(AppRun.next(vp)).contains("adapter_trasalmacen_codigo: T00001"));
    }

    @Test
    public void inventoryCountSkipsZeroAndReadsTypedEans() throws Exception {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity_TPV tpv = (Activity_TPV) AppRun.menu(main, R.string.inventariar);
        // Sending with no counted lines is refused with a snackbar.
        AppRun.tap(tpv, "activity_tpv_enviar");
        AppRun.tap(tpv, "activity_tpv_ok");
        assertTrue(screen(tpv).contains("snackbar_text: No hay líneas que enviar"));

        // The search dialog's text field is the first child of the AlertDialog's custom view.
        AppRun.tap(tpv, "activity_tpv_buscar");
        ((EditText) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0)).setText("taladro");
        AppRun.accept();
        AppRun.tapRow(tpv, "activity_tpv_recylerArticulos", 0, "item_tpv_card");
        // The quantity dialog is accepted unchanged, so the count stays 0; a zero count adds no
        // line, so the header's line count never appears.
        AppRun.accept();
        assertFalse("a count of 0 is not added", screen(tpv).contains("activity_tpv_cantidad"));

        // Each pair is an EAN and the snackbar it should give: an unknown code shows noRegistros,
        // and a known one names the added article.
        String[][] eans = {{"8400000000099", tpv.getString(R.string.noRegistros)}, {"8400000000042", "Artículo: Tornillos 4x40 (caja 100) agregado."}};
        for (String[] ean : eans) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS); // the last snackbar goes first
            AppRun.tap(tpv, "activity_tpv_ean");
            ((EditText) ShadowDialog.getLatestDialog().findViewById(AppRun.id("dialog_ean_EAN"))).setText(ean[0]);
            AppRun.accept();
            assertTrue(screen(tpv), screen(tpv).contains("snackbar_text: " + ean[1]));
        }
        // Only the known EAN added a line, so the count is 1.
        assertTrue(screen(tpv), screen(tpv).contains("activity_tpv_cantidad: 1"));
    }
}
