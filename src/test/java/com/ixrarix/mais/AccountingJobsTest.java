/*
 * Drives the accounting and own-bank screens end to end under Robolectric through AppRun. Each
 * test logs in as the admin of company A01, sets the licence letter, opens a main-menu panel and
 * asserts on the screen flattened into "id: text" lines. Sections are tapped open first, because
 * only visible views reach that text. Licence "P" exposes the accounting panel and the bank's
 * ledger link; "N" removes both.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDatePickerDialog;

/** J38–J39: the chart of accounts with its totals and entries, and the company's own banks. */
@RunWith(RobolectricTestRunner.class)
public class AccountingJobsTest {
    /**
     * AppRun.start restarts the server with fresh data, so one test's edits do not carry into the
     * next.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    /** Main behind the login gate, with the licence that a granted check gives (or the stand-in's refusal). */
    private static Activity_Main main(String licence) {
        // behindLogin has already run setup with the licence its login loaded. LICENCIA is
        // overwritten afterwards, and the pause/resume cycle runs the resume step again with the
        // new value.
        ActivityController<Activity_Main> main = AppRun.behindLogin("A01", "admin", "admin1", 0);
        Activity_Login.empresa.LICENCIA = licence;
        return main.pause().resume().get();
    }

    /**
     * Pager pages are fragment views, not activities, so the click is made on the page and the
     * main looper is then idled.
     */
    private static void tapIn(View page, String id) {
        page.findViewById(AppRun.id(id)).performClick();
        AppRun.idle();
    }

    @Test
    public void browseChartOfAccountsWithTotalsAndEntries() {
        Activity list = AppRun.menu(main("P"), R.string.contabilidad);
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_plancontable_codigo: 430000001"));
        ((Switch) list.findViewById(AppRun.id("activity_recycler_cC2"))).setChecked(true);
        AppRun.idle();
        // With the switch checked, the chart collapses to two-digit groups. The trailing newline
        // keeps "43" from matching inside 430000001, which must no longer appear.
        assertTrue(AppRun.text(list), AppRun.text(list).contains("adapter_plancontable_codigo: 43\n") && !AppRun.text(list).contains("430000001"));
        ((Switch) list.findViewById(AppRun.id("activity_recycler_cC2"))).setChecked(false);

        // The switch is unchecked again first, so row 3 counts over the full accounts; the
        // assertions below pin it as account 430000001.
        AppRun.tapRow(list, "activity_recycler", 3, "adapter_plancontable_cardview");
        View page = AppRun.page((FragmentActivity) AppRun.next(list));
        // The totals and entries headers are tapped because AppRun.text gathers their texts only
        // while they are visible.
        tapIn(page, "activity_acumulado_linCABAcumulado");
        tapIn(page, "activity_acumulado_linCABExtractos");
        String shown = AppRun.text(page);
        assertTrue(shown, shown.contains("activity_acumulado_cuenta: 430000001\nactivity_acumulado_descripcion: Bar Pepe SL\nactivity_acumulado_debe: 36.3 €"));
        assertTrue(shown, shown.contains("activity_acumulado_dMarzo: 36.3 €"));
        assertTrue(shown, shown.contains("adapter_apunte_concepto: Factura FV 00001/000001"));
    }

    @Test
    public void reviewOwnBankAndOpenItsLedgerAccount() {
        Activity list = AppRun.menu(main("P"), R.string.bancos);
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_banco_cardview");
        FragmentActivity pager = (FragmentActivity) AppRun.next(list);
        View page = AppRun.page(pager);
        assertTrue(AppRun.text(page), AppRun.text(page).contains("activity_banco_swift: BNORESXX"));

        tapIn(page, "activity_banco_lupaContabilidad");
        Activity ledger = AppRun.next(pager);
        AppRun.tap(ledger, "activity_acumulado_linCABAcumulado");
        AppRun.tap(ledger, "activity_acumulado_linCABExtractos");
        String shown = AppRun.text(ledger);
        // The balance is the debit less the credit: 1000.0 in January minus 302.5 in March gives
        // 697.5.
        assertTrue(shown, shown.contains("activity_acumulado_cuenta: 572000001") && shown.contains("activity_acumulado_saldo: 697.5 €"));
        assertTrue(shown, shown.contains("activity_acumulado_dEnero: 1000.0 €") && shown.contains("activity_acumulado_hMarzo: 302.5 €"));
        assertTrue(shown, shown.contains("adapter_apunte_concepto: Pago FC 00003/000001"));
    }

    @Test
    public void entriesFollowTheDateAndTextFilters() {
        Activity list = AppRun.menu(main("P"), R.string.contabilidad);
        AppRun.tapRow(list, "activity_recycler", 3, "adapter_plancontable_cardview");
        View page = AppRun.page((FragmentActivity) AppRun.next(list));
        tapIn(page, "activity_acumulado_linCABExtractos");

        tapIn(page, "activity_acumulado_pick1");
        DatePickerDialog from = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 3 is April and the field shows 01/04/2026; no
        // entry is listed from that date.
        from.updateDate(2026, 3, 1);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(AppRun.text(page), AppRun.text(page).contains("activity_acumulado_desde: 01/04/2026\n") && AppRun.text(page).contains("noRegistrosExtractos"));
        tapIn(page, "activity_acumulado_pick1");
        // Cancelling the picker brings the entries back, so a cancelled pick does not keep the
        // April bound.
        ShadowDatePickerDialog.getLatestDialog().cancel();
        AppRun.idle();
        assertTrue(AppRun.text(page), AppRun.text(page).contains("adapter_apunte_concepto: Factura FV 00001/000001"));

        ((EditText) page.findViewById(AppRun.id("activity_acumulado_toSearchExtractos"))).setText("Pago");
        // Idling lets the search text apply; no entry of this account matches "Pago", so the
        // empty-state view shows.
        AppRun.idle();
        assertTrue(AppRun.text(page), AppRun.text(page).contains("noRegistrosExtractos"));
    }

    @Test
    public void withoutLicencePNoAccountingAndTheBankMagnifierDoesNothing() {
        Activity_Main main = main("N");
        // Without licence P the menu has no accounting panel, so tapPanel throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> AppRun.menu(main, R.string.contabilidad));
        Activity list = AppRun.menu(main, R.string.bancos);
        AppRun.tapRow(list, "activity_recycler", 0, "adapter_banco_cardview");
        FragmentActivity pager = (FragmentActivity) AppRun.next(list);
        tapIn(AppRun.page(pager), "activity_banco_lupaContabilidad");
        // The magnifier starts no screen, so next finds no intent and returns null.
        assertNull(AppRun.next(pager));
    }
}
