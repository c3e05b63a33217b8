/*
 * Drives the administration screens under Robolectric through AppRun: device accesses, the
 * activity log, ERP users, record locks in settings and the server extras. Each test logs in, acts
 * through taps, long presses, spinner picks and dialog answers, and reads the result back as "id:
 * text" lines, snackbars included. Dialog chains are answered in the order the app opens them,
 * because AppRun.answer acts on the latest AlertDialog. Five-second idles on the main looper let
 * one snackbar go before the next is read.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.PUB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J56–J60: device accesses, the activity log, ERP users, record locks and server extras. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    /**
     * AppRun.start gives each test fresh server data, so locks, deletions and log rows made by one
     * test are absent in the next.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    /** The accesses list as its menu entry opens it; the entry itself waits for the vendor's device list. */
    private static Activity accesos() {
        // Activity_Recycler is built straight from an intent, with TYPEDATA set to ALTAS to pick
        // the accesses list. The menu panel is not used because it appears only once the device
        // list has arrived.
        AppRun.behindLogin("A01", "admin", "admin1", 0);
        PUB.TYPEDATA = PUB.ETypeData.ALTAS;
        return Robolectric.buildActivity(Activity_Recycler.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Recycler.class)).setup().get();
    }

    private static void longPress(Activity a, String list, int row, String card) {
        // Measuring and laying out the list at 1080x1920 creates the row's view for
        // findViewByPosition. A long press, not a tap, opens the row's action dialog.
        RecyclerView rv = a.findViewById(AppRun.id(list));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.getLayoutManager().findViewByPosition(row).findViewById(AppRun.id(card)).performLongClick();
        AppRun.idle();
    }

    private static String message() {
        // Message of the AlertDialog shown last, read through its shadow.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void select(Activity a, String spinner, int position) {
        ((Spinner) a.findViewById(AppRun.id(spinner))).setSelection(position);
        // Idling lets the selection's work finish before the screen is read.
        AppRun.idle();
    }

    /** Settings opened from the menu of that company's user, with the section of that header open. */
    private static Activity settings(String company, String user, String password, String header) {
        // Logs in, opens settings from the menu and taps the header so that section's list is
        // visible.
        Activity settings = AppRun.menu(AppRun.behindLogin(company, user, password, 0).get(), R.string.configurar);
        AppRun.tap(settings, header);
        return settings;
    }

    /** Taps the extra in row, types the company password and answers "¿Necesita parámetros?". */
    private static void runExtra(Activity settings, int row, String password, int parametros) {
        // The first answer confirms the company password. The second presses the given button on
        // the parameters question: positive goes on to prompts, negative runs the extra as it is.
        AppRun.tapRow(settings, "activity_config_recyclerPHPExtras", row, "adapter_phpextra_img");
        AppRun.answer(password, DialogInterface.BUTTON_POSITIVE);
        AppRun.answer(null, parametros);
    }

    /** The result with only its row group open. */
    private static String group(Activity json, int group) {
        ExpandableListView lista = json.findViewById(AppRun.id("activity_json_lista"));
        // Every group but the chosen one is collapsed, so only that group's items appear among the
        // group titles.
        for (int i = 0; i < lista.getExpandableListAdapter().getGroupCount(); i++)
            if (i == group) lista.expandGroup(i); else lista.collapseGroup(i);
        return AppRun.text(json);
    }

    @Test
    public void accessesAreLockedUnlockedDeletedAndEmptied() {
        Activity list = accesos();
        String screen = AppRun.text(list);
        assertTrue(screen, screen.contains("adapter_alta_usuario: admin") && screen.contains("adapter_alta_id: dev-0001") && screen.contains("adapter_alta_alta: 10/01/2026"));
        assertTrue(screen, screen.contains("adapter_alta_id: dev-0002\nadapter_alta_usuario: rosa"));

        // A long press on row 0 asks to lock the id. Accepting shows the snackbar and marks the
        // row locked, after its 3 connections.
        longPress(list, "activity_recycler", 0, "adapter_alta_cardView");
        assertEquals("¿Desea bloquear este id?", message());
        AppRun.answer(null, DialogInterface.BUTTON_POSITIVE);
        screen = AppRun.text(list);
        assertTrue(screen, screen.contains("snackbar_text: Usuario modificado") && screen.contains("adapter_alta_conexiones: 3\nadapter_alta_bloqueado: Bloqueado"));
        longPress(list, "activity_recycler", 0, "adapter_alta_cardView");
        // The same long press now asks to unlock, so the question follows the row's current state.
        assertEquals("¿Desea desbloquear este id?", message());
        AppRun.answer(null, DialogInterface.BUTTON_POSITIVE);
        screen = AppRun.text(list);
        // Once unlocked, the locked label is empty and AppRun.text skips it, so the connections
        // line is followed directly by the company.
        assertTrue(screen, screen.contains("adapter_alta_conexiones: 3\nadapter_alta_empresa: Distribuciones Sur"));

        // Five seconds on the main looper let the shown snackbar expire, so the next snackbar text
        // read is the new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        longPress(list, "activity_recycler", 1, "adapter_alta_cardView");
        // The neutral button of that dialog deletes the row; row 1 is the second user's device.
        AppRun.answer(null, DialogInterface.BUTTON_NEUTRAL);
        screen = AppRun.text(list);
        assertTrue(screen, screen.contains("snackbar_text: Usuario borrado") && !screen.contains("rosa"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppRun.tap(list, "activity_recycler_vaciarLicencias");
        AppRun.answer(null, DialogInterface.BUTTON_POSITIVE);
        screen = AppRun.text(list);
        // The server answers with the affected row count, here 1, and the list falls back to its
        // empty-state view.
        assertTrue(screen, screen.contains("snackbar_text: Filas afectadas: 1") && screen.contains("activity_recycler_noRegistros"));
    }

    @Test
    public void accessesWaitForTheDeviceListAndFilterByCompany() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        // Right after login the menu lists settings but not accesses, whose panel waits for the
        // device list.
        assertTrue(AppRun.panel(main, main.getString(R.string.configurar)) != null && AppRun.panel(main, main.getString(R.string.accesos)) == null);

        Activity list = accesos();
        // Spinner position 2 picks one company, and rows of the other companies leave the list.
        select(list, "activity_recycler_spinnerEmpresas", 2);
        String screen = AppRun.text(list);
        assertTrue(screen, screen.contains("adapter_alta_empresa: Distribuciones Sur") && !screen.contains("Ferretería Norte"));
    }

    /** The log list from the menu once the licence is P (set here as a granted licence leaves it), after viewing a task. */
    private static Activity logs(boolean fichar) {
        // LICENCIA is set before a fresh Activity_Main is built, so the activity's creation
        // already sees licence P.
        AppRun.behindLogin("A01", "admin", "admin1", 0);
        Activity_Login.empresa.LICENCIA = "P";
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        if (fichar) AppRun.menu(main, R.string.fichar);
        Activity planning = AppRun.menu(main, R.string.planning);
        // Viewing the first planning task produces the "CONSULTADO EL REGISTRO PLANNING" entry
        // that the category test looks for.
        AppRun.tapRow(planning, "activity_recycler", 0, "adapter_planning_cardView");
        AppRun.next(planning);
        return AppRun.menu(main, R.string.logs);
    }

    @Test
    public void activityLogShowsCodesAsTextFilteredByCategory() {
        Activity list = logs(false);
        String screen = AppRun.text(list);
        assertTrue(screen, screen.contains("adapter_log_descripcion: MODIFICADA LA CUENTA DEL DOCUMENTO 00001/000002\nadapter_log_usuario: ADMIN\nadapter_log_pc: OFICINA"));

        // Category 5 keeps only the connection entry, a single row.
        select(list, "activity_recycler_spinnerLogs", 5);
        screen = AppRun.text(list);
        assertTrue(screen, screen.contains("adapter_log_descripcion: SE CONECTA desde la APP") && screen.contains("adapter_log_fecha: 15/12/2026\nadapter_log_hora: 09:00:00"));
        assertEquals(screen, 1, rows(list));
        // Category 2 keeps the record-consulted entry and drops the connection entry.
        select(list, "activity_recycler_spinnerLogs", 2);
        screen = AppRun.text(list);
        assertTrue(screen, screen.contains("adapter_log_descripcion: CONSULTADO EL REGISTRO PLANNING: Visitar Bar Pepe") && !screen.contains("SE CONECTA"));
        select(list, "activity_recycler_spinnerLogs", 0);
    }

    @Test
    public void logPagesAsItScrollsAndANewDateRangeStartsAgainFromPageOne() {
        Activity list = logs(true);
        AppRun.tap(list, "activity_recycler_hideFilter");
        RecyclerView rv = list.findViewById(AppRun.id("activity_recycler"));
        // The 300-pixel-high list is scrolled 20 pixels at a time, for at most 200 steps, while
        // the adapter still holds the 4 rows of its first load. Nearing the end loads the next
        // page, which brings the count to 5.
        for (int i = 0; i < 200 && rv.getAdapter().getItemCount() == 4; i++) {
            // A layout runs only when one is pending or no rows are attached, since scrollBy has
            // nothing to move without attached rows.
            if (rv.isLayoutRequested() || rv.getChildCount() == 0) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 300);
            }
            rv.scrollBy(0, 20);
            AppRun.idle();
        }
        assertEquals(5, rows(list));

        // Both dates are set to month 11, which is December because DatePicker months start at 0,
        // so the range is the single day 16/12/2026.
        for (String pick : new String[]{"activity_recycler_pick1", "activity_recycler_pick2"}) {
            AppRun.tap(list, pick);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 11, 16);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.idle();
        }
        String screen = AppRun.text(list);
        assertTrue(screen, screen.contains("activity_recycler_desde: 16/12/2026") && screen.contains("MODIFICADA LA CUENTA DEL DOCUMENTO 00001/000002"));
        // The new range reloads from the first page, giving one row instead of the 5 gathered by
        // scrolling.
        assertEquals(screen, 1, rows(list));
        list.onBackPressed();
        list.onBackPressed();
    }

    private static int rows(Activity list) {
        // The count comes from the adapter, so it includes loaded rows whether or not they are
        // laid out.
        return ((RecyclerView) list.findViewById(AppRun.id("activity_recycler"))).getAdapter().getItemCount();
    }

    @Test
    public void erpUserShowsServersKeysAndMailLink() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity list = AppRun.menu(main, R.string.usuarios);
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_usuarios_usuario: ALMACEN"));
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_usuarios_cardView");
        Activity user = AppRun.next(list);
        String screen = AppRun.text(user);
        for (String s : new String[]{"activity_usuario_grupo: ADMIN", "activity_usuario_servidorSMTP: smtp.norte.test", "activity_usuario_claveSMTP: smtp1",
                "activity_usuario_servidorPOP3: pop.norte.test", "activity_usuario_clavePOP3: pop1", "activity_usuario_claveGestion1: G-T1", "activity_usuario_claveContabilidad1: C-T1"})
            assertTrue(s + "\n" + screen, screen.contains(s));
        // Tapping the email starts an intent that carries the mail intent in EXTRA_INTENT, and the
        // mailto address is read from there.
        AppRun.tap(user, "activity_usuario_email");
        Intent mail = shadowOf(user).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:admin@norte.test", mail.getDataString());
    }

    @Test
    public void recordLockIsListedAndRemoved() {
        Activity settings = settings("A01", "admin", "admin1", "activity_config_linCABBloqueos");
        String screen = AppRun.text(settings);
        assertTrue(screen, screen.contains("adapter_bloqueos_tabla: ALBARANES") && screen.contains("adapter_bloqueos_clave: 00001-000002") && screen.contains("OFICINA"));
        // Long pressing the lock row asks before removal. Accepting removes the lock, so its table
        // name vanishes and the empty-state view shows.
        longPress(settings, "activity_config_recyclerBloqueos", 0, "adapter_bloqueos_cardview");
        assertEquals("¿Desea eliminar el bloqueo seleccionado?", message());
        AppRun.answer(null, DialogInterface.BUTTON_POSITIVE);
        screen = AppRun.text(settings);
        assertTrue(screen, screen.contains("snackbar_text: Bloqueo eliminado") && screen.contains("activity_config_noRegistrosBloqueos"));
        assertFalse(screen, screen.contains("adapter_bloqueos_tabla"));
    }

    @Test
    public void serverExtraRunsAndShowsItsRows() {
        Activity settings = settings("B02", "admin", "sur1", "activity_config_linCABExtras");
        assertTrue(AppRun.text(settings), AppRun.text(settings).contains("adapter_phpextra_titulo: Existencias por almacén"));
        // Negative on the parameters question runs the extra's own query.
        runExtra(settings, 1, "sur1", DialogInterface.BUTTON_NEGATIVE);
        Activity json = AppRun.next(settings);
        String screen = group(json, 0);
        assertTrue(screen, screen.contains("activity_json_titulo: Existencias por almacén"));
        // Each group title is "n - " followed by the first column of row n, counting from 1. Its
        // items list every column, e.g. ARTICULOS 3 then UNIDADES 40.0.
        assertTrue(screen, screen.contains("adapter_exp_group_title: 1 - COD_ALMACEN: 01") && screen.contains("ARTICULOS: 3\nadapter_exp_item_title: UNIDADES: 40.0"));
        screen = group(json, 1);
        assertTrue(screen, screen.contains("adapter_exp_item_title: DESC_ALMACEN: Tienda\nadapter_exp_item_title: ARTICULOS: 2\nadapter_exp_item_title: UNIDADES: 103.0"));
    }

    @Test
    public void serverExtraTakesParametersOrSqlOpensInTheBrowserAndAsksThePassword() {
        Activity settings = settings("B02", "admin", "sur1", "activity_config_linCABExtras");
        // Positive opens a series of prompts, which are answered in the order they appear; the
        // filter FAMILIA=F02 leaves only article A004.
        runExtra(settings, 1, "sur1", DialogInterface.BUTTON_POSITIVE);
        AppRun.answer("articulos", DialogInterface.BUTTON_POSITIVE);
        AppRun.answer("cod_articulo, desc_articulo", DialogInterface.BUTTON_POSITIVE);
        AppRun.answer("FAMILIA=F02", DialogInterface.BUTTON_POSITIVE);
        AppRun.answer("1", DialogInterface.BUTTON_POSITIVE);
        String screen = group(AppRun.next(settings), 0);
        assertTrue(screen, screen.contains("adapter_exp_group_title: 1 - COD_ARTICULO: A004\nadapter_exp_item_title: COD_ARTICULO: A004\nadapter_exp_item_title: DESC_ARTICULO: Tornillos"));
        // Only the requested columns come back, so neither the filtered-out article nor the
        // FAMILIA column appears.
        assertFalse(screen, screen.contains("A005") || screen.contains("FAMILIA"));
        // Run again on the same screen without parameters: its own plain query, not the last one's.
        runExtra(settings, 1, "sur1", DialogInterface.BUTTON_NEGATIVE);
        // Group 0's title starts with COD_ALMACEN again, the first column of the plain query.
        screen = group(AppRun.next(settings), 0);
        assertTrue(screen, screen.contains("adapter_exp_group_title: 1 - COD_ALMACEN: 01"));

        settings = settings("B02", "admin", "sur1", "activity_config_linCABExtras");
        runExtra(settings, 1, "sur1", DialogInterface.BUTTON_POSITIVE);
        // Neutral on the first prompt switches to a free SQL prompt, which is answered with the
        // query typed next.
        AppRun.answer(null, DialogInterface.BUTTON_NEUTRAL);
        AppRun.answer("SELECT COD_PERSONAL, DESC_PERSONAL FROM Personal WHERE REPARTIDOR = 'S'", DialogInterface.BUTTON_POSITIVE);
        screen = group(AppRun.next(settings), 0);
        // Only one person matches, so there is a group "1 - " and no "2 - ".
        assertTrue(screen, screen.contains("1 - COD_PERSONAL: 003") && screen.contains("DESC_PERSONAL: Marta Gil") && !screen.contains("2 - "));
        // The server's refusal is shown whole, not only its first word.
        runExtra(settings, 1, "sur1", DialogInterface.BUTTON_POSITIVE);
        AppRun.answer(null, DialogInterface.BUTTON_NEUTRAL);
        AppRun.answer("BORRAR Personal", DialogInterface.BUTTON_POSITIVE);
        screen = group(AppRun.next(settings), 0);
        assertTrue(screen, screen.contains("adapter_exp_item_title: Solo se admiten consultas SELECT"));

        // Row 0 starts an ACTION_VIEW intent on the application instead. Its address is the server
        // base followed by the company's extras path.
        runExtra(settings, 0, "sur1", DialogInterface.BUTTON_NEGATIVE);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppRun.server.url + "extras/B02/recalcular", browser.getDataString());

        // A wrong company password is answered with a snackbar.
        AppRun.tapRow(settings, "activity_config_recyclerPHPExtras", 1, "adapter_phpextra_img");
        AppRun.answer("mala", DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.text(settings), AppRun.text(settings).contains("snackbar_text: La contraseña es incorrecta"));
    }
}
