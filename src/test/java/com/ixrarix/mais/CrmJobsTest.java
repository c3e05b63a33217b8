/*
 * Robolectric tests for the account and CRM screens. Each test logs in through AppRun.behindLogin,
 * in some cases switches the static company licence to P, opens a list from Activity_Main, and
 * walks into account pagers, forms and related screens, asserting on the "id: value" text that
 * AppRun.text produces. The account and openRow helpers return ActivityControllers. This lets a
 * test destroy a form and pause and resume the pager behind it, and the saved record then shows in
 * the pager's list. The static PUB interest-type fields set by j44 are cleared after each test.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Barcode;
import com.ixrarix.mais.Activities.Activity_Cuenta;
import com.ixrarix.mais.Activities.Activity_DatoInteres;
import com.ixrarix.mais.Activities.Activity_Incidencia;
import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.ViewPagers.VPContactos;
import com.ixrarix.mais.ViewPagers.VPCuentas;
import com.ixrarix.mais.ViewPagers.VPDatosInteres;
import com.ixrarix.mais.ViewPagers.VPFacturas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J40–J50: accounts, their CRM data, data of interest, incidences, groupings, news and the customer card. */
@RunWith(RobolectricTestRunner.class)
public class CrmJobsTest {
    /**
     * Suffixes of the extended CRM cards on the account screen (activity_cuenta_card + name). The
     * admin without licence P must see none of them, and the agent with licence P must see every
     * one.
     */
    static final String[] SECTIONS = {"Archivos", "Incidencias", "Activos", "Direcciones", "Contactos", "Cuotas", "Interes", "Descuentos"};

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        // j44 writes these three static fields to choose an interest type in advance. Clearing
        // them keeps later tests from opening data-of-interest forms with that type.
        PUB.INDEXTIPOINTERES = 0;
        PUB.CODTIPOINTERES = "";
        PUB.TIPOINTERES = "";
    }

    /**
     * licenceP is written to the static company record after the login returns. Screens opened
     * afterwards read it, while the menu already built by Activity_Main is not rebuilt here.
     */
    static Activity_Main main(String user, String pass, boolean licenceP) {
        Activity_Main main = AppRun.behindLogin("A01", user, pass, 0).get();
        if (licenceP) Activity_Login.empresa.LICENCIA = "P";
        return main;
    }

    /** Main › clientes, then the account in that row of the list. */
    static ActivityController<Activity> account(Activity_Main main, int row) {
        // Returns the controller, not the activity, so j44 and j46 can pause and resume the pager
        // after a form closes and see the new row.
        Activity list = AppRun.menu(main, R.string.clientes);
        AppRun.tapRow(list, "activity_recycler", row, "adapter_cuentas_cardview");
        return AppRun.nextController(list);
    }

    /**
     * Always opens row 0 of the named list and hands back the controller of what that tap started.
     */
    static ActivityController<Activity> openRow(Activity a, String list, String card) {
        AppRun.tapRow(a, list, 0, card);
        return AppRun.nextController(a);
    }

    /**
     * Idles after typing so the work posted by text watchers runs. Searches that load
     * asynchronously still need AppRun.await afterwards.
     */
    static void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(AppRun.id(id))).setText(text);
        AppRun.idle();
    }

    static boolean shown(Activity a, String id) {
        return a.findViewById(AppRun.id(id)).getVisibility() == View.VISIBLE;
    }

    /**
     * Asserts that each text is present, with the whole screen in the failure message, then
     * returns the screen so the caller can make further negative checks.
     */
    static String has(Activity a, String... texts) {
        String screen = AppRun.text(a);
        for (String t : texts) assertTrue(t + " in\n" + screen, screen.contains(t));
        return screen;
    }

    /**
     * Returns null when Activity_Main has no panel with that label, which
     * accountListsFollowRoleAgentAndLicence uses to show the customer has no customers panel.
     */
    static TextView panelBadge(Activity_Main main, String label) {
        View panel = AppRun.panel(main, label);
        return panel == null ? null : panel.findViewById(AppRun.id("item_panel_cantidad"));
    }

    @Test
    public void j40SearchAccountsAndOpenOne() throws Exception {
        Activity_Main main = main("admin", "admin1", false);
        // The suppliers list is checked first, then the same main opens the customers list.
        Activity list = AppRun.menu(main, R.string.proveedores);
        has(list, "P0001", "Suministros Industriales SA");
        list = AppRun.menu(main, R.string.clientes);
        type(list, "activity_recycler_toSearch", "hotel");
        RecyclerView rows = list.findViewById(AppRun.id("activity_recycler"));
        // The search loads asynchronously, so the test waits for exactly one row instead of idling
        // once.
        AppRun.await(() -> rows.getAdapter().getItemCount() == 1);
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_cuentas_cardview");
        Activity page = AppRun.next(list);
        assertTrue(page instanceof VPCuentas);
        String screen = has(page, "activity_cuenta_nombre: Hotel Mar SA", "activity_cuenta_poblacion: Getxo", "activity_cuenta_contacto: Rosa Vidal");
        // The other customer's name must not appear on the opened page.
        assertFalse(screen, screen.contains("Bar Pepe"));
    }

    @Test
    public void j41AccountWithDocumentsInvoicesAndReceipts() {
        Activity page = account(main("admin", "admin1", false), 0).get();
        // Expands the three sections in turn. The single has() call then checks rows from all
        // three at once, so expanding one section must not collapse another.
        for (String s : new String[]{"Docs", "Facturas", "Recibos"}) AppRun.tap(page, "activity_cuenta_linCAB" + s);
        has(page, "adapter_docs_numero: 00001-000001", "adapter_docs_total: 36.3 €", "00001 - Facturas de venta", "adapter_facturas_fecha: 31/03/2026",
                "adapter_recibos_clave: 2026/FV/00001/000001/1-1", "adapter_recibos_fecha: 30/04/2026");
        // The first invoice row opens the invoice pager, showing the same total as the document
        // above.
        Activity factura = openRow(page, "activity_cuenta_recyclerFacturas", "adapter_facturas_cardview").get();
        assertTrue(factura instanceof VPFacturas);
        has(factura, "activity_factura_nombre: Bar Pepe SL", "activity_factura_total: 36.3 €");

        // A supplier's account lists its own side's receipts (FC), in the pager and in Activity_Cuenta.
        Activity list = AppRun.menu(main("admin", "admin1", false), R.string.proveedores);
        // Row 0 of the suppliers list is the supplier account whose receipts are checked.
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_cuentas_cardview");
        Activity supplier = AppRun.next(list);
        for (String s : new String[]{"Facturas", "Recibos"}) AppRun.tap(supplier, "activity_cuenta_linCAB" + s);
        has(supplier, "adapter_recibos_clave: 2026/FC/00003/000001/1-1");
        // Built directly with TIPO "P" and the supplier code to check Activity_Cuenta on its own;
        // setup() takes it to the resumed state.
        supplier = Robolectric.buildActivity(Activity_Cuenta.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Cuenta.class)
                .putExtra("TIPO", "P").putExtra("COD_CLI", "P0001")).setup().get();
        AppRun.tap(supplier, "activity_cuenta_linCABRecibos");
        has(supplier, "adapter_recibos_clave: 2026/FC/00003/000001/1-1");
    }

    @Test
    public void j42ExtendedCrmDataBehindLicenceP() {
        // These sections need licence P, because the admin with the default licence sees none of
        // them.
        Activity page = account(main("admin", "admin1", true), 0).get();
        for (String s : new String[]{"Archivos", "Incidencias", "Activos", "DirEnvio", "Contactos", "Cuotas", "Interes", "DesEspeciales"})
            AppRun.tap(page, "activity_cuenta_linCAB" + s);
        // activity_cuenta_noRegistrosActivos appearing means the assets section is expanded but
        // has no rows.
        has(page, "adapter_archivos_descripcion: Contrato", "adapter_incidencia_descripcion: Martillo con el mango roto", "activity_cuenta_noRegistrosActivos",
                "adapter_contacto_nombre: Almacén Bar Pepe", "adapter_contacto_nombre: Pepe García", "adapter_cuota_descripcion: Mantenimiento de maquinaria",
                "adapter_dato_int_descripcion1: Visita comercial", "adapter_desespecial_descripcion: Descuento martillo Bar Pepe");
        // A contact row opens VPContactos, whose page shows the job title and mobile number.
        Activity contacto = openRow(page, "activity_cuenta_recyclerContactos", "adapter_contacto_cardView").get();
        assertTrue(contacto instanceof VPContactos);
        has(contacto, "activity_contacto_cargo: Gerente", "activity_contacto_tlfM: 611111111");
    }

    @Test
    public void j43CallMailAndMapAnAccountOrContact() {
        Activity page = account(main("admin", "admin1", true), 0).get();
        AppRun.tap(page, "activity_cuenta_tlf1");
        // AppRun.started returns the intent the tap started, so its action and data can be checked
        // without any outside app.
        Intent dial = AppRun.started(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:944111111", dial.getDataString());
        AppRun.tap(page, "activity_cuenta_email");
        // The started intent carries the mailto intent in EXTRA_INTENT, as a chooser intent does.
        Intent mail = AppRun.started(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:pepe@bar.test", mail.getDataString());
        AppRun.tap(page, "activity_cuenta_map");
        Intent map = AppRun.started(page);
        // The geo query joins the account's address fields into q, and the intent is limited to
        // the Maps app's package.
        assertEquals("geo:0,0?q=Plaza Nueva 2 48005, Bilbao, Bizkaia, España", map.getData().toString());
        assertEquals("com.google.android.apps.maps", map.getPackage());

        AppRun.tap(page, "activity_cuenta_linCABContactos");
        Activity contacto = openRow(page, "activity_cuenta_recyclerContactos", "adapter_contacto_cardView").get();
        AppRun.tap(contacto, "activity_contacto_tlfM");
        assertEquals("tel:611111111", AppRun.started(contacto).getDataString());

        // No mail app or Maps installed: the mail tap is caught, the map tap is not.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppRun.tap(page, "activity_cuenta_email");
        // The mail tap catches that failure, so no started intent is recorded.
        assertNull(AppRun.started(page));
        assertThrows(ActivityNotFoundException.class, () -> page.findViewById(AppRun.id("activity_cuenta_map")).performClick());
    }

    @Test
    public void j44RecordADataOfInterestNote() throws Exception {
        // Employee login with licence P. The PUB interest type is set before the account opens so
        // the new form starts on that type.
        Activity_Main main = main("luis", "luis1", true);
        PUB.INDEXTIPOINTERES = 1;
        PUB.CODTIPOINTERES = "REC";
        PUB.TIPOINTERES = "Reclamaciones";
        ActivityController<Activity> pager = account(main, 0);
        Activity page = pager.get();
        AppRun.tap(page, "activity_cuenta_linCABInteres");
        AppRun.tap(page, "activity_cuenta_addInteres");
        // The form's controller is kept so the form can be destroyed later, returning to the pager
        // behind it.
        ActivityController<Activity> form = AppRun.nextController(page);
        Activity dato = form.get();
        assertTrue(dato instanceof Activity_DatoInteres);
        has(dato, "REC - Reclamaciones");
        AppRun.tap(dato, "activity_dato_int_save");
        // Saving an empty form is refused with a snackbar, and no blank note is stored.
        has(dato, "snackbar_text: Rellena algun campo");
        AppRun.tap(dato, "activity_dato_int_gallery");
        // The gallery pick is answered by hand: a 40×30 PNG is written to the cache directory and
        // its file uri is returned as the result data.
        Intent pick = AppRun.started(dato);
        File picture = new File(dato.getCacheDir(), "cafetera.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(dato).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        type(dato, "activity_dato_int_editDescripcion1", "Café frío");
        type(dato, "activity_dato_int_editObservaciones", "Revisar la cafetera");
        AppRun.tap(dato, "activity_dato_int_save");
        // The save card is hidden when saving ends, so the test waits on its visibility instead of
        // idling once.
        AppRun.await(() -> !shown(dato, "activity_dato_int_cardSave"));
        has(dato, "snackbar_text: Dato de Interes guardado!", "activity_dato_int_descripcion: Reclamaciones", "activity_dato_int_descripcion1: Café frío");
        assertTrue("the gallery picture stays", shown(dato, "activity_dato_int_cardImagen"));

        // Destroying the form and resuming the pager stands in for going back. The pager's list
        // must then show the new note next to the one already stored.
        form.pause().stop().destroy();
        pager.pause().resume();
        has(page, "adapter_dato_int_descripcion: Reclamaciones", "adapter_dato_int_descripcion1: Café frío", "adapter_dato_int_descripcion1: Visita comercial");
    }

    @Test
    public void j45BrowseDataOfInterest() {
        Activity_Main main = main("admin", "admin1", false);
        Activity list = AppRun.menu(main, R.string.interes);
        has(list, "adapter_dato_int_descripcion: Visitas", "adapter_dato_int_cuenta: Bar Pepe SL");
        // A row of the data-of-interest list opens VPDatosInteres.
        Activity dato = openRow(list, "activity_recycler", "adapter_dato_int_cardView").get();
        assertTrue(dato instanceof VPDatosInteres);
        has(dato, "activity_dato_int_descripcion2: Interesado en taladros", "activity_dato_int_observaciones: Volver en enero");
        // The account field on the note opens Activity_Cuenta for the account named on the row.
        AppRun.tap(dato, "activity_dato_int_cuenta");
        Activity cuenta = AppRun.next(dato);
        assertTrue(cuenta instanceof Activity_Cuenta);
        AppRun.tap(cuenta, "activity_cuenta_linCABDocs");
        has(cuenta, "activity_cuenta_nombre: Bar Pepe SL", "adapter_docs_numero: 00001-000001");
    }

    @Test
    public void j46RecordAnIncidence() {
        // Row 1 is an account whose incidences section shows the empty marker before the new one
        // is added.
        ActivityController<Activity> pager = account(main("admin", "admin1", true), 1);
        Activity page = pager.get();
        AppRun.tap(page, "activity_cuenta_linCABIncidencias");
        has(page, "activity_cuenta_noRegistrosIncidencias");
        AppRun.tap(page, "activity_cuenta_addIncidencia");
        ActivityController<Activity> form = AppRun.nextController(page);
        Activity incidencia = form.get();
        assertTrue(incidencia instanceof Activity_Incidencia);
        has(incidencia, "activity_incidencia_descripcionTipo: Avería");
        AppRun.tap(incidencia, "activity_incidencia_descripcion");
        // The description is typed into a dialog whose view is the EditText itself, and the
        // positive button puts the text into the form.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Cafetera sin presión");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // Going back asks for confirmation. The positive answer must finish the form, and after
        // the pager resumes its list shows the incidence as open.
        incidencia.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(incidencia.isFinishing());

        form.pause().stop().destroy();
        pager.pause().resume();
        has(page, "adapter_incidencia_descTipo: Avería", "adapter_incidencia_descripcion: Cafetera sin presión", "adapter_incidencia_abierta: Abierta");
    }

    @Test
    public void j47BrowseIncidences() {
        Activity_Main main = main("admin", "admin1", false);
        Activity list = AppRun.menu(main, R.string.incidencias);
        // The company-wide list also shows a closed incidence.
        has(list, "adapter_incidencia_descripcion: Vacaciones de verano", "adapter_incidencia_abierta: Cerrada");
        Activity detalle = openRow(list, "activity_recycler", "adapter_incidencia_cardView").get();
        has(detalle, "activity_incidencia_descripcionTipo: Vacaciones", "activity_incidencia_fechaInicio: 01/08/2026", "activity_incidencia_fechaFin: 15/08/2026");
    }

    @Test
    public void j48AccountGroupings() {
        Activity_Main main = main("admin", "admin1", false);
        Activity list = AppRun.menu(main, R.string.agrupacion);
        has(list, "adapter_agrupacion_descripcion: Hostelería", "adapter_agrupacion_descripcion: Talleres");
        // Row 0 of the groupings list opens the grouping whose accounts are checked.
        Activity grupo = openRow(list, "activity_recycler", "adapter_agrupacion_cardView").get();
        AppRun.tap(grupo, "activity_agrupacion_linCABCuentas");
        String screen = has(grupo, "activity_agrupacion_codigo: AG1", "adapter_cuentas_nombre: Bar Pepe SL", "adapter_cuentas_nombre: Hotel Mar SA");
        // An account outside this grouping must not be listed.
        assertFalse(screen, screen.contains("Taller Sur"));
        // Row 1 of the grouping's accounts is the second member, which opens in VPCuentas.
        AppRun.tapRow(grupo, "activity_agrupacion_recycler", 1, "adapter_cuentas_cardview");
        Activity cuenta = AppRun.next(grupo);
        assertTrue(cuenta instanceof VPCuentas);
        has(cuenta, "activity_cuenta_nombre: Hotel Mar SA");
    }

    @Test
    public void j49ReadCompanyNewsAndRememberThem() {
        ActivityController<Activity_Main> controller = AppRun.behindLogin("A01", "admin", "admin1", 0);
        Activity_Main main = controller.get();
        // Before any news is opened, the news panel's badge shows 2.
        assertEquals("2", panelBadge(main, main.getString(R.string.noticias)).getText().toString());
        Activity list = AppRun.menu(main, R.string.noticias);
        has(list, "adapter_noticias_descripcion: Horario de Navidad", "adapter_noticias_noLeido: *");
        android.widget.Spinner categorias = list.findViewById(AppRun.id("activity_recycler_spinnerNoticias"));
        // For spinner option i + 1, the first text must show and the second must not. Option 0 is
        // restored before a row is opened so the full list is back.
        String[][] byCategory = {{"Horario de Navidad", "Nuevo taladro"}, {"Nuevo taladro percutor", "Horario de Navidad"}};
        for (int i = 0; i < byCategory.length; i++) {
            categorias.setSelection(i + 1);
            AppRun.idle();
            String screen = has(list, "adapter_noticias_descripcion: " + byCategory[i][0]);
            assertFalse(screen, screen.contains(byCategory[i][1]));
        }
        categorias.setSelection(0);
        AppRun.idle();
        // Opens row 0 of the full list in a pager and checks its title and text.
        ActivityController<Activity> pager = openRow(list, "activity_recycler", "adapter_noticias_cardview");
        has(pager.get(), "activity_noticia_descripcion: Nuevo taladro percutor", "activity_noticia_texto: El taladro percutor A003 ya está disponible.");
        pager.pause().stop().destroy();
        controller.pause().resume();
        // After the pager is destroyed and main resumes, the badge is GONE.
        assertEquals(View.GONE, panelBadge(main, main.getString(R.string.noticias)).getVisibility());
        // Clearing the static set and reloading the preferences shows the read marks were stored
        // and not only held in memory, because two entries come back.
        Activity_Main.noticias_leidas.clear();
        PUB.LoadPreferences(main);
        assertEquals(2, Activity_Main.noticias_leidas.size());
    }

    @Test
    public void j50ShowMyCustomerCard() {
        Activity_Main main = main("pepe", "pepe1", false);
        // For the customer, the card menu entry opens the barcode screen directly.
        Activity card = AppRun.menu(main, R.string.tarjeta);
        assertTrue(card instanceof Activity_Barcode);
        has(card, "activity_barcode_title: Tarjeta");
        TextView number = card.findViewById(AppRun.id("activity_barcode_tv"));
        assertEquals("C0001", number.getText().toString());
        // The account code sits in a hidden text view, while the image is what shows.
        assertEquals(View.GONE, number.getVisibility());
        assertNotNull(((ImageView) card.findViewById(AppRun.id("activity_barcode_img"))).getDrawable());
    }

    @Test
    public void accountListsFollowRoleAgentAndLicence() {
        Activity_Main admin = main("admin", "admin1", false);
        // The admin's dashboard lists both suppliers and creditors.
        has(admin, admin.getString(R.string.proveedores), admin.getString(R.string.acreedores));
        ActivityController<Activity> pager = account(admin, 0);
        for (String s : SECTIONS) assertFalse(s, shown(pager.get(), "activity_cuenta_card" + s));
        // Without licence P the admin sees none of the CRM cards but does see the login card.
        assertTrue(shown(pager.get(), "activity_cuenta_cardLogin"));

        Activity_Main agent = main("luis", "luis1", true);
        // The agent has no suppliers entry, and its customer list shows two customers but not the
        // third.
        assertFalse(AppRun.text(agent).contains(agent.getString(R.string.proveedores)));
        Activity list = AppRun.menu(agent, R.string.clientes);
        String screen = has(list, "Bar Pepe SL", "Hotel Mar SA");
        assertFalse(screen, screen.contains("Taller Sur SC"));
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_cuentas_cardview");
        Activity page = AppRun.next(list);
        for (String s : SECTIONS) assertTrue(s, shown(page, "activity_cuenta_card" + s));
        assertTrue(shown(page, "activity_cuenta_addIncidencia"));
        assertFalse(shown(page, "activity_cuenta_cardLogin"));

        Activity_Main customer = main("pepe", "pepe1", true);
        // null means the customer's dashboard has no customers panel at all.
        assertNull(panelBadge(customer, customer.getString(R.string.clientes)));
        // The customer's own account is opened directly: incidences are visible, but both add
        // buttons are hidden.
        Intent own = new Intent(customer, Activity_Cuenta.class).putExtra("TIPO", "C").putExtra("COD_CLI", "C0001");
        Activity cuenta = Robolectric.buildActivity(Activity_Cuenta.class, own).setup().get();
        assertTrue(shown(cuenta, "activity_cuenta_cardIncidencias"));
        assertFalse(shown(cuenta, "activity_cuenta_addIncidencia"));
        assertFalse(shown(cuenta, "activity_cuenta_addInteres"));
    }

    @Test
    public void accountListPagesSearchesAndShowsEmpty() throws Exception {
        Activity_Main main = main("admin", "admin1", false);
        Activity list = AppRun.menu(main, R.string.clientes);
        // The screen shows three rows of the first page (4, LIMITPAGE): its second-to-last visible row fetched page 1.
        RecyclerView rv = list.findViewById(AppRun.id("activity_recycler"));
        // Five items: four from page 0 and one from page 1, which the existing comment says was
        // fetched while page 0 was on screen.
        assertEquals(5, rv.getAdapter().getItemCount());
        rv.scrollToPosition(4);
        AppRun.idle();
        // The count stays 5 after scrolling to the end, so no further page is appended.
        assertEquals(5, rv.getAdapter().getItemCount());
        // Row 4 is the account that came from page 1.
        AppRun.tapRow(list, "activity_recycler", 4, "adapter_cuentas_cardview");
        has(AppRun.next(list), "activity_cuenta_nombre: Frutas Sol SC");

        type(list, "activity_recycler_toSearch", "zzz");
        // A search with no match shows the empty-state view and leaves the adapter with zero
        // items.
        AppRun.await(() -> shown(list, "activity_recycler_noRegistros"));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void incidencesFollowTheRole() {
        Activity_Main admin = main("admin", "admin1", false);
        has(AppRun.menu(admin, R.string.incidencias), "Vacaciones de verano");
        Activity_Main employee = main("luis", "luis1", false);
        // The employee sees the company incidences but not the one the customer reported.
        String screen = has(AppRun.menu(employee, R.string.incidencias), "Vacaciones de verano");
        assertFalse(screen, screen.contains("Martillo"));
        Activity_Main customer = main("pepe", "pepe1", false);
        Activity list = AppRun.menu(customer, R.string.incidencias);
        // The customer sees its own incidence and none of the company ones.
        screen = has(list, "Martillo con el mango roto");
        assertFalse(screen, screen.contains("Vacaciones"));
        // The type filter offers the customer's own types on the first open.
        android.widget.Spinner tipos = list.findViewById(AppRun.id("activity_recycler_spinnerIncidencias"));
        // Two entries, with the customer's one type at index 1.
        assertEquals(2, tipos.getAdapter().getCount());
        assertEquals("AV - Avería", tipos.getAdapter().getItem(1));
    }
}
