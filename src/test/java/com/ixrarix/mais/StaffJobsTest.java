/*
 * Robolectric tests for clocking in and out, the clocking lists, employees and planning, each
 * starting behind a login. A clocking spans two screens: clock taps entrada or salida on
 * Activity_Fichar and returns the Activity_Firma it started, and sign draws a stroke on the pad.
 * send then taps send, accepts the dialog and passes Firma's result back to Fichar with
 * receiveResult, which the test runner does not do by itself. Lists and details are read from
 * AppRun.text dumps, and the role test checks which panel entries each login can see.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrarix.mais.Activities.Activity_Fichar;
import com.ixrarix.mais.Activities.Activity_Firma;
import com.ixrarix.mais.Activities.Activity_Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J51–J55: clocking in and out, my clockings, staff time records, employees, planning. */
@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    /** Taps entrada or salida on fichar and returns the signature screen it opens. */
    private static Activity_Firma clock(Activity_Fichar fichar, boolean entrada) {
        // The button tapped decides the kind of clocking. The next started screen is cast straight
        // to Activity_Firma, so any other screen throws ClassCastException.
        AppRun.tap(fichar, entrada ? "activity_fichar_entrar" : "activity_fichar_salir");
        return (Activity_Firma) AppRun.next(fichar);
    }

    /** A finger stroke on the signature pad, drawn as the screen draws it. */
    private static void sign(Activity_Firma firma) {
        // The pad is the first child of the signature container.
        View pad = ((ViewGroup) firma.findViewById(AppRun.id("activity_firma_linFirma"))).getChildAt(0);
        // The bitmap is at least 1 by 1 pixel, because createBitmap throws on a zero size and the
        // pad may not have a laid-out size here.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, pad.getWidth()), Math.max(1, pad.getHeight()), Bitmap.Config.ARGB_8888));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE}) {
            // ACTION_DOWN is 0 and ACTION_MOVE is 2, so x goes from 10 to 50: a short horizontal
            // stroke at y 10, drawn after each event.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 10, 0));
            pad.draw(canvas);
        }
    }

    /** Sends the signature, confirms, and hands the result back to fichar as Android does. */
    private static void send(Activity_Fichar fichar, Activity_Firma firma) {
        AppRun.tap(firma, "activity_firma_send");
        // The positive answer confirms sending, which must happen before firma's result code and
        // intent are read.
        AppRun.answer(null, DialogInterface.BUTTON_POSITIVE);
        // receiveResult matches firma's start intent to the request fichar made, so fichar's
        // result handling gets this screen's outcome. Idling then lets the snackbar show.
        shadowOf(fichar).receiveResult(firma.getIntent(), shadowOf(firma).getResultCode(), shadowOf(firma).getResultIntent());
        AppRun.idle();
    }

    private static void select(Activity a, String spinner, int position) {
        ((Spinner) a.findViewById(AppRun.id(spinner))).setSelection(position);
        // Idling lets the posted selection callback reload the list.
        AppRun.idle();
    }

    @Test
    public void clockInIsSignedWrittenWithTheServerTimeAndListed() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity_Fichar fichar = (Activity_Fichar) AppRun.menu(main, R.string.fichar);
        Activity_Firma firma = clock(fichar, true);
        // Today's date is built from the device clock in dd/MM/yyyy, and it must open the
        // signature title, followed by a line break and the time.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        String hora = ((TextView) firma.findViewById(AppRun.id("activity_firma_TITULO"))).getText().toString();
        assertTrue(hora, hora.startsWith(today + "\n"));
        sign(firma);
        send(fichar, firma);
        assertTrue(AppRun.text(fichar), AppRun.text(fichar).contains("snackbar_text: FICHADA  ENTRADA EL " + today + " A LAS"));

        AppRun.tap(fichar, "activity_fichar_listado");
        String list = AppRun.text(AppRun.next(fichar));
        // This captures the HH:MM of today's morning entry from the list.
        Matcher entrada = Pattern.compile("adapter_fichar_fecha: " + today + "\nadapter_fichar_entradaManana: (\\d\\d:\\d\\d)").matcher(list);
        // The title's last word, minus its last three characters, gives HH:MM, so 09:15:42 becomes
        // 09:15. String order on zero-padded times matches time order, so the listed time must be
        // that minute or later.
        assertTrue(list, entrada.find() && entrada.group(1).compareTo(hora.substring(hora.lastIndexOf(' ') + 1, hora.length() - 3)) >= 0);
    }

    @Test
    public void myClockingsShowOnlyMineWithoutThePersonFilter() {
        // This login lacks the staff records entry (see the role test), so its list comes from
        // fichar's listing button. It shows only this login's rows and no person filter.
        Activity_Main main = AppRun.behindLogin("A01", "luis", "luis1", 0).get();
        Activity_Fichar fichar = (Activity_Fichar) AppRun.menu(main, R.string.fichar);
        AppRun.tap(fichar, "activity_fichar_listado");
        Activity list = AppRun.next(fichar);
        String screen = AppRun.text(list);
        assertTrue(screen, screen.contains("adapter_fichar_personal: Luis Pérez\nadapter_fichar_fecha: 14/12/2026\nadapter_fichar_entradaManana: 09:00"));
        assertFalse(screen, screen.contains("Ana Ruiz"));
        assertEquals(View.GONE, list.findViewById(AppRun.id("activity_recycler_linPersonal")).getVisibility());
    }

    @Test
    public void staffTimeRecordsShowEveryoneAndFilterByPerson() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        // The staff records list shows every employee with worked time per row, for example a day
        // ending at 17:00 with 08:00 h worked.
        Activity list = AppRun.menu(main, R.string.fichajes);
        String screen = AppRun.text(list);
        assertTrue(screen, screen.contains("adapter_fichar_personal: Ana Ruiz") && screen.contains("adapter_fichar_personal: Luis Pérez"));
        assertTrue(screen, screen.contains("adapter_fichar_salidaTarde: 17:00\nadapter_fichar_trabajado: 08:00 h"));

        // Person filter position 2 keeps only one employee's rows.
        select(list, "activity_recycler_spinnerPersonal", 2);
        screen = AppRun.text(list);
        assertTrue(screen, screen.contains("Luis Pérez") && screen.contains("adapter_fichar_trabajado: 04:00 h"));
        assertFalse(screen, screen.contains("Ana Ruiz"));
    }

    @Test
    public void employeeShowsReportIncidencesAndFiles() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity list = AppRun.menu(main, R.string.personal);
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_personal_nombre: Marta Gil"));
        // The card in row 1 opens the employee record. The name checked just before is on the
        // list, not on the opened record.
        AppRun.tapRow(list, "activity_recycler", 1, "adapter_personal_cardview");
        Activity ficha = AppRun.next(list);
        // The report, incidences and files sections are opened before the dump, so their contents
        // are in the text.
        AppRun.tap(ficha, "activity_personal_linCABInforme");
        AppRun.tap(ficha, "activity_personal_linCABIncidencias");
        AppRun.tap(ficha, "activity_personal_linCABArchivos");
        String screen = AppRun.text(ficha);
        assertTrue(screen, screen.contains("activity_personal_codigo: 002") && screen.contains("activity_personal_nombre: Luis Pérez"));
        assertTrue(screen, screen.contains("Comercial de la zona norte: hostelería y obra."));
        assertTrue(screen, screen.contains("Vacaciones de verano"));
        assertTrue(screen, screen.contains("Contrato laboral"));
    }

    @Test
    public void planningListsMyTasksFiltersPendingAndShowsTheDetail() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        // One task is absent from this login's list even before any filter is chosen.
        Activity list = AppRun.menu(main, R.string.planning);
        String screen = AppRun.text(list);
        assertTrue(screen, screen.contains("Visitar Bar Pepe") && screen.contains("Inventario de la tienda"));
        assertFalse(screen, screen.contains("Llamar a Hotel Mar"));

        // Task filter position 2 drops a task that was listed before. The first remaining row
        // opens its detail with the date, the time span, the done flag and the notes.
        select(list, "activity_recycler_spinnerTarea", 2);
        assertFalse(AppRun.text(list), AppRun.text(list).contains("Inventario de la tienda"));
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_planning_cardView");
        screen = AppRun.text(AppRun.next(list));
        assertTrue(screen, screen.contains("activity_planning_descripcion: Visitar Bar Pepe"));
        assertTrue(screen, screen.contains("activity_planning_fecha: 18/12/2026") && screen.contains("10:00") && screen.contains("11:30"));
        assertTrue(screen, screen.contains("activity_planning_realizada: NO") && screen.contains("Presentar taladros"));
    }

    @Test
    public void staffEntriesFollowTheRole() {
        String[] entries = {"Fichar", "Fichajes", "Personal", "Planning"};
        // Row u of shown holds, in the order of entries, whether users[u] should see each entry.
        // AppRun.panel returns null for an entry that is not shown.
        boolean[][] shown = {{true, true, true, true}, {true, false, false, true}, {false, false, false, false}};
        String[][] users = {{"admin", "admin1"}, {"luis", "luis1"}, {"pepe", "pepe1"}};
        for (int u = 0; u < users.length; u++) {
            Activity_Main main = AppRun.behindLogin("A01", users[u][0], users[u][1], 0).get();
            for (int e = 0; e < entries.length; e++) assertEquals(users[u][0] + " " + entries[e], shown[u][e], AppRun.panel(main, entries[e]) != null);
        }
    }

    @Test
    public void clockingRefusesWithin15MinutesAndWithoutSignature() {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity_Fichar fichar = (Activity_Fichar) AppRun.menu(main, R.string.fichar);
        // Sending salida without a signature shows a snackbar and stays on the signature screen.
        // After signing, the same screen can be sent.
        Activity_Firma firma = clock(fichar, false);
        AppRun.tap(firma, "activity_firma_send");
        assertTrue(AppRun.text(firma), AppRun.text(firma).contains("snackbar_text: No ha firmado!"));
        sign(firma);
        send(fichar, firma);
        assertTrue(AppRun.text(fichar), AppRun.text(fichar).contains("FICHADA  SALIDA EL"));

        // A second salida right after the first is stopped by a dialog. Once it is accepted, an
        // entrada still opens the signature screen.
        AppRun.tap(fichar, "activity_fichar_salir");
        assertEquals("Ha fichado hace menos de 15 minutos", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppRun.answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity_Firma.class, clock(fichar, true).getClass());
    }

    @Test
    public void clockingNeedsAClerkAndSkipsTheSignatureWhenTheServerSaysSo() {
        // A user without a clerk gets a dialog on entrada, and accepting it finishes fichar.
        Activity_Main main = AppRun.behindLogin("A01", "ALMACEN", "erp3", 1).get();
        Activity_Fichar fichar = (Activity_Fichar) AppRun.menu(main, R.string.fichar);
        AppRun.tap(fichar, "activity_fichar_entrar");
        assertEquals("No puede fichar debido a que su usuario no tiene asignado un dependiente!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppRun.answer(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(fichar.isFinishing());

        // In company B02 the signature screen shows its subtitle and is sent without any stroke,
        // and the clocking still goes through.
        main = AppRun.behindLogin("B02", "admin", "sur1", 0).get();
        fichar = (Activity_Fichar) AppRun.menu(main, R.string.fichar);
        Activity_Firma firma = clock(fichar, true);
        assertEquals(View.VISIBLE, firma.findViewById(AppRun.id("activity_firma_SubTitulo")).getVisibility());
        send(fichar, firma);
        assertTrue(AppRun.text(fichar), AppRun.text(fichar).contains("FICHADA  ENTRADA EL"));
    }
}
