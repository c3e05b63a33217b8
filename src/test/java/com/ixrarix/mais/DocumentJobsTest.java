/*
 * Robolectric tests that drive the app's documents, lines, cash-register and image-bag screens
 * through taps, spinner choices, dialogs and activity results, then read the text each screen
 * shows and assert on the values. Each test starts from setUp, logs in through AppRun.behindLogin,
 * opens a menu entry and follows the screens it starts with AppRun.next and AppRun.page. Static
 * fields of the app (the series and account of Activity_Recycler and the signed-only flag in PUB)
 * outlive a test, so tearDown puts them back after each one. Class-level helpers open rows, pick
 * dates and stand in for a camera app; installCamera and takePhoto are shared by the attachment
 * and image-bag tests.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** J23–J33: documents, their details, state, payments, signature, files and PDF; lines, the cash day and the image bag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DocumentJobsTest {
    /**
     * The main activity of the current test, set by documents() and by the tests that log in
     * directly; later steps read string resources and the menu grid from it after other screens
     * have opened.
     */
    Activity_Main main;

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the later steps rely on what AppRun.start prepares, such as the
        // server whose URL j29 checks.
        AppRun.start();
    }

    @After
    public void tearDown() {
        // These fields are static, so a filter or setting made in one test would still be in force
        // in the next; the series and account go back to empty values and the signed-only flag to
        // false, which the other tests expect.
        Activity_Recycler.serieAlb = new CSerieAlbaranes("", "");
        Activity_Recycler.cuenta = "";
        com.ixrarix.mais.Classes.PUB.SOLODOCUMENTOSFIRMADOS = false;
    }

    /**
     * Logs in to company A01 with the given credentials, keeps the main activity in main, then
     * opens the documents menu entry and returns the activity it starts.
     */
    Activity documents(String user, String password) {
        main = AppRun.behindLogin("A01", user, password, 0).get();
        return AppRun.menu(main, R.string.documentos);
    }

    /**
     * Moves the named spinner to a position, then lets pending work run so the list has refiltered
     * before the caller reads its text.
     */
    static void select(Activity a, String spinner, int position) {
        ((Spinner) a.findViewById(AppRun.id(spinner))).setSelection(position);
        AppRun.idle();
    }

    /** Opens row `row` of the list and gives the page it shows. */
    static View open(Activity list, int row) {
        // The tapped card starts a new activity; its current pager page is returned, so callers
        // read the document that row opened.
        AppRun.tapRow(list, "activity_recycler", row, "adapter_docs_cardview");
        return AppRun.page((FragmentActivity) AppRun.next(list));
    }

    /** The document 00001-000002 (Hotel Mar, not invoiced, not signed), as the admin opens it. */
    View hotelMar() {
        // Row 1 of the admin's unfiltered list is this document; j23 shows that list holds both
        // 00001-000001 and 00001-000002.
        return open(documents("admin", "admin1"), 1);
    }

    /**
     * The month is given one-based, as on screen, while DatePickerDialog.updateDate counts months
     * from zero, so month 6 is passed as 5. Accepting the dialog applies the date to the list's
     * filter.
     */
    static void pickDate(Activity list, String picker, int year, int month, int day) {
        AppRun.tap(list, picker);
        ((DatePickerDialog) AppRun.dialog()).updateDate(year, month - 1, day);
        AppRun.accept();
    }

    @Test
    public void j23SearchesDocumentsBySeriesStateDateAccountAndSeriesSuffix() {
        Activity list = documents("admin", "admin1");
        String all = AppRun.text(list);
        assertTrue(all, all.contains("adapter_docs_numero: 00001-000001") && all.contains("adapter_docs_numero: 00001-000002"));
        AppRun.tap(list, "activity_recycler_hideFilter");
        // State position 2 drops 00001-000002 and position 1 drops 00001-000001, so the two
        // documents are in different states; position 0 shows both again before the date filters
        // are tried.
        select(list, "activity_recycler_spinnerEstado", 2);
        assertFalse(AppRun.text(list), AppRun.text(list).contains("00001-000002"));
        select(list, "activity_recycler_spinnerEstado", 1);
        assertFalse(AppRun.text(list), AppRun.text(list).contains("00001-000001"));
        select(list, "activity_recycler_spinnerEstado", 0);
        // With the start date on the first of the sixth month only 00001-000002 remains; with the
        // start back at the first of the year and the end at the last of the sixth month only
        // 00001-000001 remains.
        pickDate(list, "activity_recycler_pick1", 2026, 6, 1);
        assertTrue(AppRun.text(list), AppRun.text(list).contains("00001-000002") && !AppRun.text(list).contains("00001-000001"));
        pickDate(list, "activity_recycler_pick1", 2026, 1, 1);
        pickDate(list, "activity_recycler_pick2", 2026, 6, 30);
        assertTrue(AppRun.text(list), AppRun.text(list).contains("00001-000001") && !AppRun.text(list).contains("00001-000002"));
        // The end date moves to the last day of the year so the later steps see both documents
        // again.
        pickDate(list, "activity_recycler_pick2", 2026, 12, 31);

        // The account is picked in a separate accounts screen whose result is handed back to the
        // list; row 1 there is account C0002, after which the list header shows that account and
        // only its document is listed.
        AppRun.tap(list, "activity_recycler_lineasSearchCTA");
        Activity accounts = AppRun.next(list);
        AppRun.tapRow(accounts, "activity_recycler", 1, "adapter_cuentas_cardview");
        AppRun.result(list, accounts);
        String hotel = AppRun.text(list);
        assertTrue(hotel, hotel.contains("activity_recycler_tvLineasCTA: C0002 - Hotel Mar SA"));
        assertTrue(hotel, hotel.contains("00001-000002") && !hotel.contains("00001-000001"));
        // Clears the account filter before the series filter is tried, so its effect is seen
        // alone.
        AppRun.tap(list, "activity_recycler_lineasTrashCTA");

        // Filter position 1 lists series 00002's document first. The value typed into serieDesde
        // takes effect once focus moves to serieHasta, after which the series 00003 document is
        // listed and the 00002 one is gone.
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

        // Row 0 of the filtered list opens with a total of 302.5; two back presses on the list are
        // needed before it is finishing.
        View page = open(list, 0);
        assertTrue(AppRun.text(page), AppRun.text(page).contains("activity_documento_total: 302.5 €"));
        list.onBackPressed();
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void j24PagesThroughADocumentsHeaderLinesPaymentsAndInvoice() {
        Activity list = documents("admin", "admin1");
        AppRun.tapRow(list, "activity_recycler", 1, "adapter_docs_cardview");
        // The document opens in a pager, so the later setCurrentItem(0) reaches the neighbouring
        // document without going back to the list.
        FragmentActivity vp = (FragmentActivity) AppRun.next(list);
        View page = AppRun.page(vp);
        // The lines and payments headers are tapped so their rows, asserted below, are shown.
        AppRun.tap(page, "activity_documento_linCABLineas");
        AppRun.tap(page, "activity_documento_linCABEntregas");
        String doc = AppRun.text(page);
        assertTrue(doc, doc.contains("activity_documento_serie: 00001\nactivity_documento_albaran: 000002\nactivity_documento_fecha: 20/11/2026\nactivity_documento_total: 181.5 €"));
        assertTrue(doc, doc.contains("activity_documento_agente: Luis Pérez") && doc.contains("activity_documento_repartidor: Marta Gil"));
        assertTrue(doc, doc.contains("activity_documento_estado: Preparado") && doc.contains("activity_documento_observaciones: Entregar por la mañana"));
        assertTrue(doc, doc.contains("adapter_lineas_nombre: Taladro percutor\nadapter_lineas_cantidad: 1.0\nadapter_lineas_precio: 150.0"));
        assertTrue(doc, doc.contains("adapter_gasto_ingreso_concepto: Entrega a cuenta\nadapter_gasto_ingreso_importe: 50.0 €"));
        AppRun.tap(page, "activity_documento_cuenta");
        // Tapping the account starts another activity whose intent carries the account code in
        // COD_CLI; the test reads the intent and does not run that activity.
        Intent account = shadowOf(vp).getNextStartedActivity();
        assertEquals("C0002", account.getStringExtra("COD_CLI"));

        ((ViewPager) vp.findViewById(AppRun.id("activity_viewpager_pager"))).setCurrentItem(0);
        // After the pager moves to page 0 the page has to be fetched again, as the earlier view
        // belongs to the other document. Page 0 is invoiced: its state shows the invoice number
        // and the signing row is hidden.
        page = AppRun.page(vp);
        String billed = AppRun.text(page);
        assertTrue(billed, billed.contains("activity_documento_tvEstado: Facturado\nactivity_documento_estado: Nº FACTURA: FV-00001-000001"));
        assertFalse(page.findViewById(AppRun.id("activity_documento_linearFirmar")).isShown());
        // Tapping the state of an invoiced document opens the invoice screen, whose text includes
        // 36.3.
        AppRun.tap(page, "activity_documento_estado");
        Activity invoice = AppRun.next(vp);
        assertTrue(AppRun.text(invoice), AppRun.text(invoice).contains("36.3"));
        // Back in the list, a row still opens its own document after the invoice showed its documents.
        String again = AppRun.text(open(list, 1));
        assertTrue(again, again.contains("activity_documento_serie: 00001\nactivity_documento_albaran: 000002"));
    }

    @Test
    public void j25SetsTheStateAndThenTheObservationsOfAnOpenDocument() {
        Activity list = documents("admin", "admin1");
        // Filter position 1 puts a document whose state and observations can still be added at row
        // 0.
        select(list, "activity_recycler_spinnerFilter", 1);
        View page = open(list, 0);
        assertTrue(page.findViewById(AppRun.id("activity_documento_addEstado")).isShown());
        // The state dialog's view is a spinner and position 1 is Entregado; once the state is set,
        // the add-state button is hidden.
        AppRun.tap(page, "activity_documento_addEstado");
        ((Spinner) shadowOf(AppRun.dialog()).getView()).setSelection(1);
        AppRun.idle();
        AppRun.accept();
        assertTrue(AppRun.text(page), AppRun.text(page).contains("activity_documento_estado: Entregado"));
        assertFalse(page.findViewById(AppRun.id("activity_documento_addEstado")).isShown());

        // Observations come from a text dialog; the state set above must still show afterwards,
        // and the add-observations button is hidden in turn.
        AppRun.tap(page, "activity_documento_addObservaciones");
        ((EditText) shadowOf(AppRun.dialog()).getView()).setText("Cliente ausente, dejado en el bar de al lado");
        AppRun.accept();
        String doc = AppRun.text(page);
        assertTrue(doc, doc.contains("activity_documento_estado: Entregado"));
        assertTrue(doc, doc.contains("activity_documento_observaciones: Cliente ausente, dejado en el bar de al lado"));
        assertFalse(page.findViewById(AppRun.id("activity_documento_addObservaciones")).isShown());
    }

    @Test
    public void j26RecordsAPaymentOnADocument() {
        View page = hotelMar();
        // The payments section is opened first so its add button can be tapped.
        AppRun.tap(page, "activity_documento_linCABEntregas");
        AppRun.tap(page, "activity_documento_addEntregas");
        // The dialog text includes the payments title string, which confirms the right dialog is
        // open before its fields are filled.
        assertTrue(AppRun.dialogText(), AppRun.dialogText().contains(main.getString(R.string.entregas)));
        ((EditText) AppRun.dialog().findViewById(AppRun.id("dialog_entrega_concepto"))).setText("Pago al repartidor");
        ((EditText) AppRun.dialog().findViewById(AppRun.id("dialog_entrega_importe"))).setText("25.5");
        AppRun.accept();
        String doc = AppRun.text(page);
        // The snackbar is read from the root view, as it is not part of the page.
        assertTrue(AppRun.text(page.getRootView()), AppRun.text(page.getRootView()).contains("snackbar_text: Entrega realizada"));
        // The document already held a 50.0 payment (see j24), so adding 25.5 gives a payments
        // total of 50.0 + 25.5 = 75.5, and the new row lists its concept and amount.
        assertTrue(doc, doc.contains("activity_documento_entregas: 75.5 €"));
        assertTrue(doc, doc.contains("adapter_gasto_ingreso_concepto: Pago al repartidor\nadapter_gasto_ingreso_importe: 25.5 €"));
    }

    @Test
    public void j27SignsADeliveryNoteAndShowsTheStoredSignature() {
        Activity list = documents("admin", "admin1");
        AppRun.tapRow(list, "activity_recycler", 1, "adapter_docs_cardview");
        FragmentActivity vp = (FragmentActivity) AppRun.next(list);
        View page = AppRun.page(vp);
        // The PDF section holds the sign button. Signing happens in a separate activity that
        // TpvJobsTest.sign draws on, and handing its result back to the pager finishes it.
        AppRun.tap(page, "activity_documento_linCABPDF");
        AppRun.tap(page, "activity_documento_firmar");
        Activity firma = AppRun.next(vp);
        TpvJobsTest.sign(firma);
        AppRun.result(vp, firma);
        assertTrue(firma.isFinishing());

        // The section is closed and reopened before the button is tapped again; with a signature
        // stored, the same button now opens Activity_Img instead of the signing screen.
        AppRun.tap(page, "activity_documento_linCABPDF");
        AppRun.tap(page, "activity_documento_linCABPDF");
        AppRun.tap(page, "activity_documento_firmar");
        Activity shown = AppRun.next(vp);
        assertTrue(shown instanceof Activity_Img);
        // The stored signature bitmap is 384 by 288, and GET.GetFirma with the key series|number
        // returns a record whose INFO_DOC text is compared whole.
        assertEquals(384, Activity_Img.bitmap.getWidth());
        assertEquals(288, Activity_Img.bitmap.getHeight());
        assertEquals("C0002 - Hotel Mar SA B22222222 181.5 €", GET.GetFirma("00001|000002").get(0).INFO_DOC);
    }

    /** A camera app on the device: it answers ACTION_IMAGE_CAPTURE. FileProvider forgets the pictures folder of an earlier test. */
    static void installCamera() throws ReflectiveOperationException {
        // sCache is FileProvider's static map of path strategies per authority; one built in an
        // earlier test would keep that test's pictures folder, so the map is emptied.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Registers an activity with an ACTION_IMAGE_CAPTURE filter in the DEFAULT category, which
        // implicit intent resolution needs, so the app finds a camera to start.
        android.content.ComponentName camera = new android.content.ComponentName("com.example.camera", "com.example.camera.Capture");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(camera);
        android.content.IntentFilter filter = new android.content.IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);
    }

    /** Does what the camera app does: writes a photo to the newest file of the app's pictures folder, then answers OK. */
    static void takePhoto(Activity caller) throws Exception {
        // Drains every activity started for result and keeps the last image-capture intent, as
        // other intents may have been started before it.
        Intent capture = null;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(caller).getNextStartedActivityForResult()) != null; )
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.intent.getAction())) capture = i.intent;
        assertTrue(capture != null);
        // The file to fill is taken to be the most recently modified one in the app's pictures
        // folder; with >= a tie goes to the file listed later.
        File newest = null;
        for (File f : caller.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles())
            if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        // A solid blue 640 by 480 JPEG at quality 90; j28 decodes it back and checks the width of
        // 640.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(newest)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with an empty intent answers the capture request, as the picture itself is
        // already in the file.
        shadowOf(caller).receiveResult(capture, Activity.RESULT_OK, new Intent());
        AppRun.idle();
    }

    @Test
    public void theSignedOnlySettingListsOnlySignedDocuments() {
        // The flag is written to the cfg preferences before login; commit writes synchronously, so
        // the value is in place when the login runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("cfg", 0).edit().putBoolean("SOLODOCUMENTOSFIRMADOS", true).commit();
        Activity list = documents("admin", "admin1");
        assertTrue(AppRun.text(list), AppRun.text(list).contains("00001-000001") && !AppRun.text(list).contains("00001-000002"));
        // Filter position 1 holds no signed document, so the list shows the noRegistros text.
        select(list, "activity_recycler_spinnerFilter", 1);
        assertTrue(AppRun.text(list), AppRun.text(list).contains(main.getString(R.string.noRegistros)));
    }

    @Test
    public void j28AttachesAPhotoFromTheCameraToADocument() throws Exception {
        // The camera must be installed before the attachment screen asks for one.
        installCamera();
        View page = hotelMar();
        AppRun.tap(page, "activity_documento_linCABArchivos");
        AppRun.tap(page, "activity_documento_addArchivo");
        Activity attach = AppRun.next((Activity) page.getContext());
        // Saving with every field empty is refused with a snackbar and the screen stays open.
        AppRun.tap(attach, "activity_dato_int_save");
        assertTrue(AppRun.text(attach), AppRun.text(attach).contains("snackbar_text: Rellena algun campo"));
        AppRun.tap(attach, "activity_dato_int_photo");
        // takePhoto fills the file and answers the capture request started by the photo button.
        takePhoto(attach);
        ((EditText) attach.findViewById(AppRun.id("activity_dato_int_editDescripcion1"))).setText("Mercancía entregada");
        ((EditText) attach.findViewById(AppRun.id("activity_dato_int_editObservaciones"))).setText("Dos cajas");
        AppRun.tap(attach, "activity_dato_int_save");
        // A successful save ends with the attachment screen finishing, which AppRun.await waits
        // for.
        AppRun.await(attach::isFinishing);

        // The files section is closed and reopened so its list shows the new attachment next to
        // the existing note.
        AppRun.tap(page, "activity_documento_linCABArchivos");
        AppRun.tap(page, "activity_documento_linCABArchivos");
        String files = AppRun.text(page);
        assertTrue(files, files.contains("Nota del repartidor") && files.contains("Mercancía entregada"));
        // Fetches file 2 of the document keyed 00001|000002 as JSON, decodes the first Data row's
        // IMAGEN with PUB.Base64 and checks the picture kept the photo's 640-pixel width.
        org.json.JSONObject file = new org.json.JSONObject(com.ixrarix.mais.Classes.PUB.getFile("ALBAR", "00001|000002", "2"));
        byte[] jpeg = com.ixrarix.mais.Classes.PUB.Base64(file.getJSONArray("Data").getJSONObject(0).getString("IMAGEN"));
        assertEquals(640, android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    @Test
    public void j29OpensTheDocumentAndInvoicePdfsFromTheServer() throws Exception {
        Activity list = documents("admin", "admin1");
        AppRun.tapRow(list, "activity_recycler", 1, "adapter_docs_cardview");
        FragmentActivity vp = (FragmentActivity) AppRun.next(list);
        View page = AppRun.page(vp);
        AppRun.tap(page, "activity_documento_linCABPDF");
        // The PDF button starts ACTION_VIEW on the server's pdf path for company A01, named with a
        // D_ prefix and series and number joined by underscores.
        AppRun.tap(page, "activity_documento_pdf");
        Intent view = shadowOf(vp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AppRun.server.url + "pdf/A01/D_00001_000002.pdf", view.getDataString());
        // ISO-8859-1 maps each byte to one char, so the binary PDF reads without decoding errors
        // and its text can be searched.
        String pdf = new String(new java.net.URL(view.getDataString()).openStream().readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("00001/000002") && pdf.contains("Taladro percutor"));

        ((ViewPager) vp.findViewById(AppRun.id("activity_viewpager_pager"))).setCurrentItem(0);
        // Page 0 is the invoiced document; its state opens the invoice, whose PDF link uses the F_
        // prefix with the invoice series and numbers.
        AppRun.tap(AppRun.page(vp), "activity_documento_estado");
        Activity invoice = AppRun.next(vp);
        AppRun.tap(invoice, "activity_factura_pdf");
        view = shadowOf(invoice).getNextStartedActivity();
        assertEquals(AppRun.server.url + "pdf/A01/F_FV_00001_000001.pdf", view.getDataString());
    }

    @Test
    public void j30DownloadsAnAttachedFileAndOpensIt() throws Exception {
        android.os.StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null); // as Android 7+ starts an app that targets 24+
        View page = hotelMar();
        AppRun.tap(page, "activity_documento_linCABArchivos");
        // Row 0 of the files list is the existing note, and it opens in its own pager activity.
        AppRun.tapRow((Activity) page.getContext(), "activity_documento_recyclerArchivos", 0, "adapter_archivos_cardview");
        FragmentActivity vp = (FragmentActivity) AppRun.next((Activity) page.getContext());
        View file = AppRun.page(vp);
        assertTrue(AppRun.text(file), AppRun.text(file).contains("activity_archivo_descripcion: Nota del repartidor"));
        AppRun.tap(file, "activity_archivo_download");
        // The download does not block the tap, so the test waits for the snackbar naming the saved
        // file before checking it.
        AppRun.await(() -> AppRun.text(vp).contains("snackbar_text: Archivo descargado:\nnota.txt"));
        // The file lands in MAIS under external storage with its server name, and its contents are
        // read back as UTF-8.
        File saved = new File(Environment.getExternalStorageDirectory(), "MAIS/nota.txt");
        assertEquals("Nota de entrega: dejar en el almacén", new String(java.nio.file.Files.readAllBytes(saved.toPath()), java.nio.charset.StandardCharsets.UTF_8));
        // The snackbar's Abrir action opens the saved file with ACTION_VIEW on its file URI.
        TpvJobsTest.tapText(vp.getWindow().getDecorView(), "Abrir");
        Intent open = shadowOf(vp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(android.net.Uri.fromFile(saved), open.getData());
        // An archive goes to an archive app, under its own type.
        java.lang.reflect.Method openFile = com.ixrarix.mais.Fragments.Fragment_Archivos.class.getDeclaredMethod("OpenFile", File.class);
        openFile.setAccessible(true);
        // OpenFile is private, so it is reached by reflection and called on the first fragment of
        // the file pager with a zip path; the intent it starts has type application/zip.
        openFile.invoke(vp.getSupportFragmentManager().getFragments().get(0), new File(saved.getParentFile(), "fotos.zip"));
        assertEquals("application/zip", shadowOf(vp).getNextStartedActivity().getType());

        // A second download does not overwrite the first: the copy is saved as nota (1).txt next
        // to it.
        AppRun.tap(file, "activity_archivo_download");
        AppRun.await(() -> new File(Environment.getExternalStorageDirectory(), "MAIS/nota (1).txt").exists());

        // A slow server leaves the screen free: the tap comes back before the connection ends.
        java.net.ServerSocket slow = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("localhost"));
        com.ixrarix.mais.Classes.PUB.URL_CNX = "http://localhost:" + slow.getLocalPort() + "/";
        java.util.concurrent.atomic.AtomicBoolean closed = new java.util.concurrent.atomic.AtomicBoolean();
        // The thread accepts one connection, holds it for 3000 ms without answering, sets closed,
        // then closes both sockets through try-with-resources.
        new Thread(() -> {
            try (java.net.ServerSocket server = slow; java.net.Socket s = server.accept()) {
                Thread.sleep(3000);
                closed.set(true);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        AppRun.tap(file, "activity_archivo_download");
        // closed is still false right after the tap, so the tap returned while the connection was
        // held; once the socket closes with no reply the download reports failure.
        assertFalse(closed.get());
        AppRun.await(() -> AppRun.text(vp).contains("snackbar_text: Fallo al descargar"));
    }

    @Test
    public void j31SearchesLinesByAccountAndOpensTheLineItsLotsAndItsDocument() {
        main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        // LICENCIA is set after login returns and before the lines menu is opened.
        com.ixrarix.mais.Activities.Activity_Login.empresa.LICENCIA = "P";
        Activity list = AppRun.menu(main, R.string.lineas);
        String lines = AppRun.text(list);
        // Unfiltered, the list holds lines of more than one document; picking account row 1 keeps
        // only the line of that account's document.
        assertTrue(lines, lines.contains("adapter_lineas_nombre: Martillo de carpintero") && lines.contains("adapter_lineas_nombre: Taladro percutor"));
        AppRun.tap(list, "activity_recycler_hideFilter");
        AppRun.tap(list, "activity_recycler_lineasSearchCTA");
        Activity accounts = AppRun.next(list);
        AppRun.tapRow(accounts, "activity_recycler", 1, "adapter_cuentas_cardview");
        AppRun.result(list, accounts);
        lines = AppRun.text(list);
        assertTrue(lines, lines.contains("adapter_lineas_nombre: Taladro percutor\nadapter_lineas_cantidad: 1.0\nadapter_lineas_precio: 150.0"));
        assertFalse(lines, lines.contains("Martillo de carpintero"));

        AppRun.tapRow(list, "activity_recycler", 0, "adapter_lineas_cardview");
        FragmentActivity vp = (FragmentActivity) AppRun.next(list);
        View line = AppRun.page(vp);
        // Opens the lots section of the line: only lot L2026A with serial SN-001 belongs to it, so
        // SN-002 must not appear.
        AppRun.tap(line, "activity_linea_linCABFIFO");
        String shown = AppRun.text(line);
        assertTrue(shown, shown.contains("activity_linea_codigo: A003") && shown.contains("activity_linea_importe: 150.0 €"));
        assertTrue(shown, shown.contains("adapter_fifo_lote: L2026A") && shown.contains("adapter_fifo_numSerie: SN-001"));
        assertFalse(shown, shown.contains("SN-002"));
        // The document link opens the line's document; tapping the item code instead starts an
        // activity with COD_ARTICULO set to that code.
        AppRun.tap(line, "activity_linea_documento");
        Activity doc = AppRun.next(vp);
        String header = AppRun.text(doc);
        assertTrue(header, header.contains("activity_documento_albaran: 000002") && header.contains("activity_documento_nombre: Hotel Mar SA"));
        AppRun.tap(line, "activity_linea_codigo");
        assertEquals("A003", shadowOf(vp).getNextStartedActivity().getStringExtra("COD_ARTICULO"));
    }

    @Test
    public void anAgentSeesOnlyItsOwnLinesAndNoLots() {
        main = AppRun.behindLogin("A01", "luis", "luis1", 0).get();
        // The agent logs in with its own user and gets the same LICENCIA value as in j31.
        com.ixrarix.mais.Activities.Activity_Login.empresa.LICENCIA = "P";
        Activity list = AppRun.menu(main, R.string.lineas);
        // Filter position 1 has no lines for this user while position 0 still lists one, and the
        // line opened from it hides the lots card.
        select(list, "activity_recycler_spinnerFilter", 1);
        assertTrue(AppRun.text(list), AppRun.text(list).contains(main.getString(R.string.noRegistros)));
        select(list, "activity_recycler_spinnerFilter", 0);
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_lineas_nombre: Taladro percutor"));
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_lineas_cardview");
        View line = AppRun.page((FragmentActivity) AppRun.next(list));
        assertFalse(line.findViewById(AppRun.id("activity_linea_cardFIFO")).isShown());
    }

    @Test
    public void j32ReviewsACashRegistersDay() {
        main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity caja = AppRun.menu(main, R.string.caja);
        // The cash screen opens on today's date, formatted d/MM/yyyy, with no leading zero on the
        // day.
        String today = new SimpleDateFormat("d/MM/yyyy").format(new Date());
        assertTrue(AppRun.text(caja), AppRun.text(caja).contains("activity_caja_fecha: " + today));
        // Series position 1 selects the register whose day is checked. updateDate takes a
        // zero-based month, so 11 is the twelfth month and the screen shows 01/12.
        select(caja, "activity_caja_spinnerSerie", 1);
        AppRun.tap(caja, "activity_caja_pickFecha");
        ((DatePickerDialog) AppRun.dialog()).updateDate(2026, 11, 1);
        AppRun.accept();
        // Each header is tapped to open the amounts, documents and expenses sections asserted
        // below.
        AppRun.tap(caja, "activity_caja_linCABImportes");
        AppRun.tap(caja, "activity_caja_linCABDocumentos");
        AppRun.tap(caja, "activity_caja_linCABGastos");
        String day = AppRun.text(caja);
        assertTrue(day, day.contains("adapter_spinner_tv: 1 - Caja tienda") && day.contains("activity_caja_fecha: 01/12/2026"));
        // Documents and cash both total 12.1 from the one document 00002-000001, while income of
        // 100.0 and expenses of 15.5 come from the two entries listed by concept.
        assertTrue(day, day.contains("activity_caja_documentos: 12.1 €") && day.contains("activity_caja_efectivo: 12.1 €"));
        assertTrue(day, day.contains("activity_caja_ingresos: 100.0 €") && day.contains("activity_caja_gastos: 15.5 €"));
        assertTrue(day, day.contains("adapter_docs_numero: 00002-000001"));
        assertTrue(day, day.contains("adapter_gasto_ingreso_concepto: Fondo de caja") && day.contains("adapter_gasto_ingreso_concepto: Material de oficina"));
        // A series without a register shows no register's day.
        select(caja, "activity_caja_spinnerSerie", 2);
        assertTrue(AppRun.text(caja), AppRun.text(caja).contains("activity_caja_ingresos: 0.0 €") && AppRun.text(caja).contains("activity_caja_gastos: 0.0 €"));
        // Series 1 is chosen again so the next date change is read against the same register.
        select(caja, "activity_caja_spinnerSerie", 1);

        // The next day has no documents or entries, so totals read 0.0 and the list shows
        // noRegistros.
        AppRun.tap(caja, "activity_caja_pickFecha");
        ((DatePickerDialog) AppRun.dialog()).updateDate(2026, 11, 2);
        AppRun.accept();
        String empty = AppRun.text(caja);
        assertTrue(empty, empty.contains("activity_caja_documentos: 0.0 €") && empty.contains(main.getString(R.string.noRegistros)));
        assertFalse(empty, empty.contains("00002-000001") || empty.contains("Fondo de caja"));
    }

    @Test
    public void j33SendsABagOfPhotosToTheErp() throws Exception {
        installCamera();
        // The controller is kept so the main activity can be paused and resumed after LICENCIA
        // changes, before the bag menu is opened.
        org.robolectric.android.controller.ActivityController<Activity_Main> start = AppRun.behindLogin("A01", "admin", "admin1", 0);
        com.ixrarix.mais.Activities.Activity_Login.empresa.LICENCIA = "P";
        main = start.pause().resume().get();
        Activity bag = AppRun.menu(main, R.string.bolsa);
        // Sending an empty bag only shows a message.
        AppRun.tap(bag, "activity_bolsaimagenes_enviar");
        assertTrue(AppRun.text(bag), AppRun.text(bag).contains("No hay imágenes que enviar"));
        // For each photo the camera button starts a capture, takePhoto answers it and the name
        // dialog takes the name; the bag keeps them in this order.
        for (String name : new String[]{"estanteria", "escaparate"}) {
            AppRun.tap(bag, "activity_bolsaimagenes_camera");
            takePhoto(bag);
            ((EditText) shadowOf(AppRun.dialog()).getView()).setText(name);
            AppRun.accept();
        }
        // A long press on row 1 renames its photo.
        android.app.AlertDialog named = AppRun.dialog();
        // named holds the dialog that was current before the long press, so a different dialog
        // afterwards shows the long press opened one; row 1 is the second photo, and its rename
        // box starts with its name.
        AppRun.row(bag, "activity_bolsaimagenes_recycler", 1).findViewById(AppRun.id("adapter_bolsaimagenes_cardView")).performLongClick();
        AppRun.idle();
        assertFalse("the rename dialog opened", named == AppRun.dialog());
        EditText rename = (EditText) shadowOf(AppRun.dialog()).getView();
        assertEquals("escaparate", rename.getText().toString());
        rename.setText("escaparate navidad");
        AppRun.accept();
        String photos = AppRun.text(bag);
        assertTrue(photos, photos.contains("adapter_bolsaimagenes_nombre: estanteria") && photos.contains("adapter_bolsaimagenes_nombre: escaparate navidad"));
        // The static imagenes list must carry the new name too, in insertion order.
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.ixrarix.mais.Classes.CBolsaImagenes photo : com.ixrarix.mais.Activities.Activity_BolsaImagenes.imagenes) names.add(photo.NOMBRE);
        assertEquals(java.util.Arrays.asList("estanteria", "escaparate navidad"), names);

        // Accepting the send dialog uploads the bag; once imagenes is empty, the list shows
        // noRegistros, the RUTA_IMAGENES folder holds no files and the server's BOLSA files list
        // both names.
        AppRun.tap(bag, "activity_bolsaimagenes_enviar");
        AppRun.accept();
        AppRun.await(() -> com.ixrarix.mais.Activities.Activity_BolsaImagenes.imagenes.isEmpty());
        assertTrue(AppRun.text(bag), AppRun.text(bag).contains(main.getString(R.string.noRegistros)));
        assertEquals(0, new File(com.ixrarix.mais.Classes.PUB.RUTA_IMAGENES).listFiles().length);
        String sent = GET.GetArchivos("BOLSA", "", "", "", 0).toString();
        assertTrue(sent, sent.contains("estanteria") && sent.contains("escaparate navidad"));
    }

    @Test
    public void roleCSeesOnlyItsOwnDocumentsReadOnlyAndNoCashOrBag() {
        // This user's list holds only 00001-000001; the filter panel hides the lines row and its
        // filter spinner offers two entries.
        Activity list = documents("pepe", "pepe1");
        String own = AppRun.text(list);
        assertTrue(own, own.contains("00001-000001") && !own.contains("00001-000002"));
        AppRun.tap(list, "activity_recycler_hideFilter");
        assertFalse(list.findViewById(AppRun.id("activity_recycler_linLineas")).isShown());
        assertEquals(2, ((Spinner) list.findViewById(AppRun.id("activity_recycler_spinnerFilter"))).getCount());
        select(list, "activity_recycler_spinnerFilter", 1);
        // The document opened from filter 1 hides all four add buttons, so this role cannot change
        // it.
        View page = open(list, 0);
        for (String add : new String[]{"activity_documento_addEstado", "activity_documento_addObservaciones", "activity_documento_addEntregas", "activity_documento_addArchivo"})
            assertFalse(add, page.findViewById(AppRun.id(add)).isShown());
        assertTrue(main.findViewById(AppRun.id("activity_main_gridView")).isShown());
        String menu = "";
        android.widget.GridView grid = main.findViewById(AppRun.id("activity_main_gridView"));
        // The role's menu is read from the grid adapter's CItemPanel labels joined with
        // semicolons: it includes the tpv entry but neither cash nor bag.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) menu += ((com.ixrarix.mais.Classes.CItemPanel) grid.getAdapter().getItem(i)).LABEL + ";";
        assertTrue(menu, menu.contains(main.getString(R.string.tpv)) && !menu.contains(main.getString(R.string.caja)) && !menu.contains(main.getString(R.string.bolsa)));
    }
}
