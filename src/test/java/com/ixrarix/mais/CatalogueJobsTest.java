/*
 * Robolectric tests that walk the catalogue screens end to end. Each test logs in through
 * AppRun.behindLogin for company A01, opens a menu entry from Activity_Main, taps list rows, pager
 * pages and section headers, and asserts on the "id: value" text that AppRun.text returns. The
 * small static helpers chain these steps so a test reads as a path: main, then list, then pager
 * page, then a related screen. Several values the tests change are static and outlive one test:
 * the PUB filter flags are zeroed after each test, while Activity_Login.empresa.LICENCIA and
 * Activity_Img.bitmap are set inside the tests that need them.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixrarix.mais.Activities.Activity_Articulo;
import com.ixrarix.mais.Activities.Activity_Barcode;
import com.ixrarix.mais.Activities.Activity_Cuenta;
import com.ixrarix.mais.Activities.Activity_Familia;
import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.ViewPagers.VPArticulos;
import com.ixrarix.mais.ViewPagers.VPArticulosAlternativos;
import com.ixrarix.mais.ViewPagers.VPArticulosRelacionados;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** J07–J13: the catalogue, from Activity_Main behind the login gate (a phone-sized screen, so the capped lists lay out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CatalogueJobsTest {
    @Before
    public void setUp() throws Exception {
        // AppRun.start runs before each test; the seeded rows the assertions look for, such as
        // codes A001 to A005, must be there after this call.
        AppRun.start();
    }

    @After
    public void tearDown() {
        // PUB holds these flags in static fields, which live on across tests in the same JVM.
        // Zeroing all three after each test keeps a list filter left on by one test from narrowing
        // the lists that another test reads.
        PUB.INOFFER = PUB.INSTOCK = PUB.INNOVELTY = 0;
    }

    /**
     * Logs in to company A01 with the given credentials and returns the resumed Activity_Main. The
     * final argument is passed to behindLogin unchanged.
     */
    static Activity_Main main(String user, String password) {
        return AppRun.behindLogin("A01", user, password, 0).get();
    }

    /** Main › Artículos, then the article of that row. */
    static FragmentActivity article(Activity_Main main, int row) throws Exception {
        Activity list = AppRun.menu(main, R.string.articulos);
        AppRun.tapRow(list, "activity_recycler", row, "adapter_articulos_cardview");
        // Rows count from zero in displayed order. The cast holds because an article row opens a
        // pager activity, which j09 and j12 check to be VPArticulos.
        return (FragmentActivity) AppRun.next(list);
    }

    /**
     * Clicks the view with that id inside root, lets AppRun.idle run the work the click posted,
     * then returns the text of the whole root. The caller can then assert on a section the click
     * has just expanded.
     */
    static String tap(View root, String id) {
        root.findViewById(AppRun.id(id)).performClick();
        AppRun.idle();
        return AppRun.text(root);
    }

    /**
     * Reads from the window's decor view, so every view of the activity is included and not only
     * one pager page.
     */
    static String screen(Activity a) {
        return AppRun.text(a.getWindow().getDecorView());
    }

    /** The search box reloads 777 ms after the last key, from another thread: waits until the list shows it. */
    static String search(Activity a, String box, String text, String shown, String gone) throws InterruptedException {
        ((EditText) a.findViewById(AppRun.id(box))).setText(text);
        // Polls at most 30 times at 100 ms, about 3 s, which covers the 777 ms delay plus the
        // load, until the expected text appears and the stale text is gone. The screen is returned
        // either way, so a timeout surfaces in the caller's assertion with the screen as its
        // message.
        for (int i = 0; i < 30 && (!screen(a).contains(shown) || screen(a).contains(gone)); i++) Thread.sleep(100);
        return screen(a);
    }

    @Test
    public void j07SearchArticlesAndOpenOne() throws Exception {
        Activity_Main main = main("admin", "admin1");
        Activity list = AppRun.menu(main, R.string.articulos);
        // Before any search, the unfiltered list already shows the first article.
        String rows = screen(list);
        assertTrue(rows, rows.contains("adapter_articulos_codigo: A001") && rows.contains("adapter_articulos_nombre: Taladro percutor"));

        // Waits for A004 to appear and for A001 to drop out. This shows the filtered load replaced
        // the rows instead of adding to them.
        rows = search(list, "activity_recycler_toSearch", "tornillos", "A004", "A001");
        assertTrue(rows, rows.contains("adapter_articulos_nombre: Tornillos 4x40 (caja 100)") && !rows.contains("A001"));
        // After the search, row 0 is the searched article, so the pager that opens must show A004
        // with its family.
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_articulos_cardview");
        String page = AppRun.text(AppRun.page((FragmentActivity) AppRun.next(list)));
        assertTrue(page, page.contains("activity_articulo_codigo: A004") && page.contains("activity_articulo_familia: Tornillería"));
    }

    @Test
    public void j08PageThroughArticleDetails() throws Exception {
        // Row 0 of the unfiltered list is A001, the article whose page is checked below.
        FragmentActivity vp = article(main("admin", "admin1"), 0);
        View a001 = AppRun.page(vp);
        String page = AppRun.text(a001);
        // Tariff, cost, usual supplier and the stock of the warehouse selected by default all
        // appear on the first page.
        assertTrue(page, page.contains("activity_articulo_tarifa2: 9.5") && page.contains("activity_articulo_costo: 6.0")
                && page.contains("activity_articulo_provHab: P0001") && page.contains("activity_articulo_stockActual: 13.0"));

        ((Spinner) a001.findViewById(AppRun.id("activity_articulo_spinnerAlmacen"))).setSelection(2);
        // Choosing the third warehouse in the spinner changes the stock shown on the same page
        // view, from 13.0 to 3.0, without opening the article again.
        assertTrue(AppRun.text(a001).contains("activity_articulo_stockActual: 3.0"));
        // Each tap expands one collapsible section header (linCAB...), and the returned text must
        // then contain a row of that section.
        assertTrue(tap(a001, "activity_articulo_linCABEspecificaciones").contains("activity_articulo_especif1: Mango de fibra"));
        assertTrue(tap(a001, "activity_articulo_linCABArchivos").contains("adapter_archivos_descripcion: Foto del martillo"));
        assertTrue(tap(a001, "activity_articulo_linCABAlternativos").contains("adapter_articulos_nombre: Destornillador plano"));
        assertTrue(tap(a001, "activity_articulo_linCABRelacionados").contains("adapter_articulos_nombre: Tornillos 4x40 (caja 100)"));
        assertTrue(tap(a001, "activity_articulo_linCABDesEspeciales").contains("adapter_desespecial_descripcion: Descuento martillo Bar Pepe"));
        // The documents section shows each document's number and its total with a euro sign.
        page = tap(a001, "activity_articulo_linCABDocs");
        assertTrue(page, page.contains("adapter_docs_numero: 00001-000001") && page.contains("adapter_docs_total: 36.3 €"));

        ((ViewPager) vp.findViewById(AppRun.id("activity_viewpager_pager"))).setCurrentItem(1);
        // Item 1 of the pager is the next article in list order, A002, shown with its offer price.
        page = AppRun.text(AppRun.page(vp));
        assertTrue(page, page.contains("activity_articulo_codigo: A002") && page.contains("activity_articulo_precioOferta: 4.0 €"));

        // A003 has no stock record in Tienda: zero stock, in the pager and in Activity_Articulo.
        ((ViewPager) vp.findViewById(AppRun.id("activity_viewpager_pager"))).setCurrentItem(2);
        View a003 = AppRun.page(vp);
        ((Spinner) a003.findViewById(AppRun.id("activity_articulo_spinnerAlmacen"))).setSelection(2);
        page = AppRun.text(a003);
        assertTrue(page, page.contains("activity_articulo_codigo: A003") && page.contains("activity_articulo_stockActual: 0.0"));
        // Built straight from an intent carrying COD_ARTICULO instead of being reached by a tap.
        // setup() takes the activity through create, start and resume, so its views are filled
        // before the spinner is set.
        Activity articulo = org.robolectric.Robolectric.buildActivity(Activity_Articulo.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Articulo.class).putExtra("COD_ARTICULO", "A003")).setup().get();
        ((Spinner) articulo.findViewById(AppRun.id("activity_articulo_spinnerAlmacen"))).setSelection(2);
        page = screen(articulo);
        assertTrue(page, page.contains("activity_articulo_codigo: A003") && page.contains("activity_articulo_stockActual: 0.0"));
    }

    @Test
    public void j09JumpFromAnArticleToRelatedRecords() throws Exception {
        FragmentActivity vp = article(main("admin", "admin1"), 0);
        // Each pair holds the suffix of a tappable field on the article page and a line that the
        // opened screen must show. Adding a jump needs only a new pair.
        String[][] jumps = {{"familia", "activity_familia_descripcion: Herramientas"}, {"marca", "activity_marca_web: bellota.test"},
                {"gama", "activity_gama_descripcion: Manual"}, {"serie", "activity_serie_descripcion: Básica"}, {"estado", "activity_estado_descripcion: Activo"},
                {"provHab", "activity_cuenta_nombre: Suministros Industriales SA"}};
        for (String[] j : jumps) {
            tap(AppRun.page(vp), "activity_articulo_" + j[0]);
            // The started activity is taken from vp, because the tapped field lives in the pager's
            // page.
            Activity to = AppRun.next(vp);
            assertTrue(j[0] + "\n" + screen(to), screen(to).contains(j[1]));
            // Only the family screen is followed one level deeper. Its articles section is
            // expanded and row 2 is opened, which must land in a VPArticulos showing that row's
            // article.
            if (to instanceof Activity_Familia) {
                AppRun.tap(to, "activity_familia_linCABArticulos");
                AppRun.tapRow(to, "activity_familia_recycler", 2, "adapter_articulos_cardview");
                FragmentActivity family = (FragmentActivity) AppRun.next(to);
                assertTrue(family instanceof VPArticulos && AppRun.text(AppRun.page(family)).contains("activity_articulo_descripcion: Taladro percutor"));
            }
            // The usual-supplier jump opens an account screen whose intent carries TIPO "P". This
            // is the same extra that j41 in CrmJobsTest passes when it builds a supplier's
            // Activity_Cuenta.
            if (to instanceof Activity_Cuenta) assertEquals("P", to.getIntent().getStringExtra("TIPO"));
        }

        // Rows in the alternative and related sections open separate pager classes, checked with
        // instanceof. A002 is the first alternative of A001 and A004 its first related article.
        tap(AppRun.page(vp), "activity_articulo_linCABAlternativos");
        AppRun.tapRow(vp, "activity_articulo_recyclerAlternativos", 0, "adapter_articulos_cardview");
        FragmentActivity alt = (FragmentActivity) AppRun.next(vp);
        assertTrue(alt instanceof VPArticulosAlternativos && AppRun.text(AppRun.page(alt)).contains("activity_articulo_codigo: A002"));
        tap(AppRun.page(vp), "activity_articulo_linCABRelacionados");
        AppRun.tapRow(vp, "activity_articulo_recyclerRelacionados", 0, "adapter_articulos_cardview");
        FragmentActivity rel = (FragmentActivity) AppRun.next(vp);
        assertTrue(rel instanceof VPArticulosRelacionados && AppRun.text(AppRun.page(rel)).contains("activity_articulo_codigo: A004"));
    }

    @Test
    public void j10ShowAnArticleEanAsABarcode() throws Exception {
        FragmentActivity vp = article(main("admin", "admin1"), 0);
        // Tapping the EAN field opens the barcode screen, which shows the same digits in its text
        // view.
        tap(AppRun.page(vp), "activity_articulo_codBarras");
        Activity_Barcode barcode = (Activity_Barcode) AppRun.next(vp);
        assertTrue(screen(barcode), screen(barcode).contains("activity_barcode_tv: 8400000000011"));
        // Activity_Img.bitmap is static, so it is cleared first; the width check below can then
        // only pass on a bitmap set by this tap.
        Activity_Img.bitmap = null;
        AppRun.tap(barcode, "activity_barcode_img");
        assertTrue(AppRun.next(barcode) instanceof Activity_Img);
        // Wider than tall only shows that a linear barcode image was handed over; it does not
        // check the image content.
        assertTrue(Activity_Img.bitmap.getWidth() > Activity_Img.bitmap.getHeight());
    }

    @Test
    public void j11PhotographAnArticleAndUploadIt() throws Exception {
        // Registers one activity for ACTION_IMAGE_CAPTURE in the shadow package manager, so a
        // resolve query for a camera intent finds a match under Robolectric.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity_Main main = main("admin", "admin1");
        // Row 2 is used here and opened again at the end to read back the saved logo.
        FragmentActivity vp = article(main, 2);
        tap(AppRun.page(vp), "activity_articulo_addPicture");

        // No camera runs, so the test plays its part. It reads the EXTRA_OUTPUT uri the app put on
        // the capture intent and writes a 40×30 red JPEG to the file with that last path segment
        // in the app's external Pictures directory.
        ShadowActivity.IntentForResult shot = shadowOf(vp).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(new File(vp.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK for the same intent so the activity's result handler runs. After that
        // the save button must be visible.
        shadowOf(vp).receiveResult(shot.intent, Activity.RESULT_OK, null);
        View save = AppRun.page(vp).findViewById(AppRun.id("activity_articulo_savePicture"));
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // The click is followed by AppRun.accept before the test waits for the save to end.
        AppRun.accept();
        // Waits at most 50 × 100 ms for the save button to leave VISIBLE, idling each round so
        // that work posted back to the main thread gets run.
        for (int i = 0; i < 50 && save.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            AppRun.idle();
        }

        // A new list and pager are opened, so the logo comes from what was stored and not from the
        // view that took the photo. A width of 40 matches the bitmap written above.
        ImageView logo = AppRun.page(article(main, 2)).findViewById(AppRun.id("activity_articulo_logo"));
        assertEquals(40, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void j12BrowseTheCatalogueByClassification() throws Exception {
        Activity_Main main = main("admin", "admin1");
        // Each row holds the menu label, the id infix of that screen's views, the list card id,
        // the group's description and one article name inside that group. Row 0 of each list is
        // the group checked.
        Object[][] groups = {{R.string.familias, "familia", "adapter_familia_cardView", "Herramientas", "Taladro percutor"},
                {R.string.marcas, "marca", "adapter_marca_cardView", "Bellota", "Tornillos 4x40 (caja 100)"},
                {R.string.gamas, "gama", "adapter_gama_cardView", "Manual", "Destornillador plano"},
                {R.string.series, "serie", "adapter_serie_cardView", "Básica", "Martillo de carpintero"},
                {R.string.estados, "estado", "adapter_estados_cardView", "Activo", "Martillo de carpintero"}};
        for (Object[] g : groups) {
            Activity list = AppRun.menu(main, (Integer) g[0]);
            AppRun.tapRow(list, "activity_recycler", 0, (String) g[2]);
            FragmentActivity vp = (FragmentActivity) AppRun.next(list);
            View page = AppRun.page(vp);
            // Expanding the articles header returns text that holds both the group's description
            // and the articles it contains.
            String shown = tap(page, "activity_" + g[1] + "_linCABArticulos");
            assertTrue(shown, shown.contains("activity_" + g[1] + "_descripcion: " + g[3]) && shown.contains("adapter_articulos_nombre: " + g[4]));
            // Opening an article from any classification reaches the same VPArticulos class as the
            // main article list.
            AppRun.tapRow(vp, "activity_" + g[1] + "_recycler", 0, "adapter_articulos_cardview");
            assertTrue(AppRun.next(vp) instanceof VPArticulos);
        }
    }

    @Test
    public void j13CheckPromotions() throws Exception {
        // Promotions are checked with the customer login.
        Activity_Main main = main("pepe", "pepe1");
        Activity list = AppRun.menu(main, R.string.promociones);
        assertTrue(screen(list), screen(list).contains("adapter_promociones_nombre: Oferta de Navidad"));
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_promociones_cardview");
        FragmentActivity vp = (FragmentActivity) AppRun.next(list);
        String page = AppRun.text(AppRun.page(vp));
        // The promotion page shows its end date and the type-2 price and discount.
        assertTrue(page, page.contains("activity_promociones_fin: 31/12/2026") && page.contains("activity_promociones_precioTipo2: 4.0") && page.contains("activity_promociones_dtoTipo2: 20.0"));
        // A promotion's article field opens Activity_Articulo directly, not a pager.
        tap(AppRun.page(vp), "activity_promociones_articulo");
        Activity_Articulo art = (Activity_Articulo) AppRun.next(vp);
        assertTrue(screen(art), screen(art).contains("activity_articulo_descripcion: Destornillador plano"));
    }

    /**
     * Adds the activity_articulo_ prefix so callers pass only the short id. A view missing from
     * the layout throws a NullPointerException here instead of counting as hidden.
     */
    static boolean shown(View page, String id) {
        return page.findViewById(AppRun.id("activity_articulo_" + id)).getVisibility() == View.VISIBLE;
    }

    @Test
    public void articleDetailFollowsRoleAndLicence() throws Exception {
        // The customer (message prefix C) sees a single price and none of the internal cards, nor
        // the add-picture button.
        View c = AppRun.page(article(main("pepe", "pepe1"), 0));
        assertTrue(AppRun.text(c), AppRun.text(c).contains("activity_articulo_precioUnico: 9.0€"));
        for (String id : new String[]{"cardTarifas", "cardIVA", "cardProveedor", "cardDescuentos", "cardFIFO", "cardDocs", "addPicture"})
            assertFalse("C sees " + id, shown(c, id));

        // The employee login (N) sees tariffs and documents but not the single-price row, and
        // still sees none of the VAT, supplier, discount or FIFO cards.
        View n = AppRun.page(article(main("luis", "luis1"), 0));
        assertTrue(shown(n, "cardTarifas") && shown(n, "cardDocs") && !shown(n, "linearPrecioUnico"));
        for (String id : new String[]{"cardIVA", "cardProveedor", "cardDescuentos", "cardFIFO"})
            assertFalse("N sees " + id, shown(n, id));

        // The admin login (S) with the default licence sees discounts and VAT, while FIFO stays
        // hidden.
        View s = AppRun.page(article(main("admin", "admin1"), 2));
        assertTrue(shown(s, "cardDescuentos") && shown(s, "cardIVA") && !shown(s, "cardFIFO"));
        // A second login is made first, and only then is LICENCIA set to "P" on the static company
        // record. The pager opened after that shows the FIFO card, whose expanded rows include a
        // serial number.
        Activity_Main p = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity_Login.empresa.LICENCIA = "P";
        s = AppRun.page(article(p, 2));
        assertTrue(shown(s, "cardFIFO") && tap(s, "activity_articulo_linCABFIFO").contains("adapter_fifo_numSerie: SN-002"));
    }

    @Test
    public void menuEntriesFollowRoleAndLicence() {
        // Three groups of menu entries: those every user gets, those every user but the customer
        // gets, and those only the admin gets once the licence is P.
        int[] all = {R.string.articulos, R.string.familias, R.string.marcas, R.string.gamas, R.string.series, R.string.promociones};
        int[] notC = {R.string.estados, R.string.almacen, R.string.inventariar, R.string.inventarios};
        int[] onlySWithP = {R.string.traspasos, R.string.seguimiento};
        // Index 0 is the customer, 1 the employee, and 2 and 3 the admin. Every index except 2 is
        // switched to licence P, so the onlySWithP entries are expected only at u == 3.
        String[] users = {"pepe", "luis", "admin", "admin"};
        for (int u = 0; u < users.length; u++) {
            org.robolectric.android.controller.ActivityController<Activity_Main> c = AppRun.behindLogin("A01", users[u], users[u] + "1", 0);
            if (u != 2) Activity_Login.empresa.LICENCIA = "P";
            // The pause and resume come after LICENCIA is set, so the tiles read below reflect the
            // new licence.
            Activity_Main main = c.pause().resume().get();
            android.widget.ListAdapter tiles = ((android.widget.GridView) main.findViewById(AppRun.id("activity_main_gridView"))).getAdapter();
            java.util.List<String> menu = new java.util.ArrayList<>();
            // Tiles are compared through toString(), which must equal the menu label string.
            for (int t = 0; t < tiles.getCount(); t++) menu.add(tiles.getItem(t).toString());
            for (int e : all) assertTrue(users[u] + " lacks " + main.getString(e), menu.contains(main.getString(e)));
            // u > 0 means the entry must be present for everyone except the customer.
            for (int e : notC) assertEquals(users[u] + " " + main.getString(e), u > 0, menu.contains(main.getString(e)));
            for (int e : onlySWithP) assertEquals(users[u] + " " + main.getString(e), u == 3, menu.contains(main.getString(e)));
        }
    }

    /**
     * A smaller mdpi screen than the class default, so only part of the list fits and the list has
     * to page.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void articleListFiltersPagesAndShowsEmptyResults() throws Exception {
        Activity_Main main = main("admin", "admin1");
        Activity list = AppRun.menu(main, R.string.articulos);
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(AppRun.id("activity_recycler"));
        // The result is not used; the item count below is taken after this read of the list.
        screen(list);
        // Five items: the message states that the second page is appended exactly once.
        assertEquals("the second page follows the first once", 5, rv.getAdapter().getItemCount());
        // Scrolling to position 4 brings the fifth article into view.
        rv.scrollToPosition(4);
        assertTrue(screen(list), screen(list).contains("adapter_articulos_nombre: Tacos de nailon 6 mm (caja)"));

        // Opens the filter panel, which is tapped again after the loop to close it.
        AppRun.tap(list, "activity_recycler_hideFilter");
        // Each row holds the spinner id, the option index to select and the single code expected.
        // Selection 0 is restored after each row so the filters never combine.
        String[][] filters = {{"activity_recycler_spinnerArticulos", "1", "A002"}, {"activity_recycler_spinnerArticulosStock", "2", "A005"},
                {"activity_recycler_spinnerArticulosNovedades", "1", "A003"}};
        for (String[] f : filters) {
            Spinner sp = list.findViewById(AppRun.id(f[0]));
            sp.setSelection(Integer.parseInt(f[1]));
            String rows = screen(list);
            // Counts rows by splitting on the id: n occurrences give n + 1 pieces, so exactly one
            // row gives a length of 2 and a count of 1.
            assertEquals(f[0] + "\n" + rows, 1, rows.split("adapter_articulos_codigo").length - 1);
            assertTrue(rows, rows.contains("adapter_articulos_codigo: " + f[2]));
            sp.setSelection(0);
        }
        AppRun.tap(list, "activity_recycler_hideFilter");
        // Waits for the empty-state view to appear and for every article row to disappear.
        String none = search(list, "activity_recycler_toSearch", "sierra", "activity_recycler_noRegistros", "adapter_articulos_codigo");

        assertTrue(none, none.contains("activity_recycler_noRegistros: No se han encontrado registros"));
    }
}
