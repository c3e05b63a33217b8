/*
 * Robolectric tests for the settings screen and the help screens. Each test starts behind a login
 * through AppRun.behindLogin and opens screens from the main panel. The helpers type into fields,
 * flip switches and pick spinner positions by view id, and next checks that the started screen has
 * the expected class. Preferences live in static fields of PUB and are written with
 * PUB.SavePreferences, so a later login in the same test sees what an earlier step saved. The
 * Runnable from AppRun.keepSettings runs after each test, and the restart test also runs it before
 * logging in again.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.ixrarix.mais.Activities.Activity_Ayuda;
import com.ixrarix.mais.Activities.Activity_Info;
import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Activities.Activity_Settings;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J04, J05, J63 and J64: Settings (company-year, password, preferences) and Help with the app's information. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * This is the Runnable handed back by AppRun.keepSettings in setUp and run in tearDown; the
     * restart test also runs it halfway through.
     */
    private Runnable settings;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        settings = AppRun.keepSettings();
    }

    @After
    public void tearDown() {
        // JUnit calls @After methods after a failing test too, so this Runnable runs whatever the
        // outcome.
        settings.run();
    }

    /** Opens the next screen the app started from from, which must be a cls. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The class is asserted before the cast, so landing on the wrong screen fails with both
        // class names instead of a ClassCastException.
        Activity opened = AppRun.next(from);
        assertEquals(cls, opened.getClass());
        return cls.cast(opened);
    }

    private static Activity_Settings openSettings(Activity_Main main) {
        // The settings entry is found by its label, resolved from R.string.configurar in the
        // screen's own language.
        AppRun.tapPanel(main, main.getString(R.string.configurar));
        return next(main, Activity_Settings.class);
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(AppRun.id(id))).setText(text);
    }

    private static void check(Activity a, String id, boolean on) {
        ((Switch) a.findViewById(AppRun.id(id))).setChecked(on);
    }

    private static void select(Activity a, String id, int position) {
        ((Spinner) a.findViewById(AppRun.id(id))).setSelection(position);
        // A Spinner reports its selection through a posted callback, so idling the main looper
        // lets the screen react before the test goes on.
        AppRun.idle();
    }

    @Test
    public void j04SwitchTheFiscalYearInSettings() throws InterruptedException {
        // This company offers two years, and the second one is selected when settings opens.
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        Activity_Settings cfg = openSettings(main);
        Spinner years = cfg.findViewById(AppRun.id("activity_config_spEmpresas"));
        assertEquals(2, years.getCount());
        assertEquals(1, years.getSelectedItemPosition());
        // Choosing the first year and saving makes it the current company-year in
        // PUB.EMPRESAACTUAL. await blocks until the settings screen reports isFinishing.
        select(cfg, "activity_config_spEmpresas", 0);
        AppRun.tap(cfg, "activity_config_save");
        AppRun.await(cfg::isFinishing);
        assertEquals("001_2025", PUB.EMPRESAACTUAL);

        // A freshly built main screen sees that the chosen year differs from the current one. Its
        // snackbar action reopens settings with the first year still selected.
        Activity_Main again = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertTrue(AppRun.text(again), AppRun.text(again).contains("Año elegido distinto al actual"));
        AppRun.tap(again, "snackbar_action");
        Activity_Settings fromSnackbar = next(again, Activity_Settings.class);
        assertEquals(0, ((Spinner) fromSnackbar.findViewById(AppRun.id("activity_config_spEmpresas"))).getSelectedItemPosition());
    }

    @Test
    public void j05ChangeMyPasswordInTheErp() {
        Activity_Main main = AppRun.behindLogin("A01", "luis", "luis1", 0).get();
        Activity_Settings cfg = openSettings(main);
        // Three cases follow in order: a wrong current password, new passwords that differ, and a
        // valid change.
        AppRun.tap(cfg, "activity_config_linCABPass");
        // A wrong current password is refused before the new ones are looked at, so the new fields
        // can still be empty here.
        type(cfg, "activity_config_contraseñaAnterior", "mala");
        AppRun.tap(cfg, "activity_config_changePass");
        assertTrue(AppRun.text(cfg).contains("La contraseña actual no coincide con la guardada"));
        type(cfg, "activity_config_contraseñaAnterior", "luis1");
        type(cfg, "activity_config_contraseñaNueva", "nueva1");
        // The current password is now right but the repeated one differs, and that case has its
        // own message.
        type(cfg, "activity_config_repetirContraseña", "nueva2");
        AppRun.tap(cfg, "activity_config_changePass");
        assertTrue(AppRun.text(cfg).contains("Las contraseñas indicadas son diferentes"));
        type(cfg, "activity_config_repetirContraseña", "nueva1");
        AppRun.tap(cfg, "activity_config_changePass");
        // A valid change first asks for confirmation, warning that the password changes directly
        // in the ERP. Only the positive button writes it.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warning).getMessage().toString().contains("cambiará directamente la contraseña en el MAIS"));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(AppRun.text(cfg).contains("Contraseña cambiada!"));
        // GetUsuario looks up a user by name and password. One match for the new password and none
        // for the old one show that the stored password changed.
        assertEquals(1, GET.GetUsuario("luis", "nueva1").size());
        assertEquals(0, GET.GetUsuario("luis", "luis1").size());

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the first snackbar goes before the next one shows
        // The second change starts from the password just stored. It succeeds only if the current
        // password is checked against the stored value rather than the one used at login.
        changePassword(cfg, "nueva1", "nueva3");
        assertTrue(AppRun.text(cfg), AppRun.text(cfg).contains("Contraseña cambiada!"));
        assertEquals(1, GET.GetUsuario("luis", "nueva3").size());
    }

    /** Types the current and the new password (twice), taps change and accepts the warning. */
    private static void changePassword(Activity_Settings cfg, String old, String nueva) {
        // All three fields are overwritten, so values left from an earlier attempt do not matter.
        type(cfg, "activity_config_contraseñaAnterior", old);
        type(cfg, "activity_config_contraseñaNueva", nueva);
        type(cfg, "activity_config_repetirContraseña", nueva);
        AppRun.tap(cfg, "activity_config_changePass");
        // This step assumes the change raised a confirmation dialog. Without one,
        // getLatestAlertDialog gives null and this line throws a NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    @Test
    public void aCustomerPasswordIsWrittenUnderItsCode() {
        // A customer login changes its own password through the same steps as the other roles.
        Activity_Main main = AppRun.behindLogin("A01", "pepe", "pepe1", 0).get();
        Activity_Settings cfg = openSettings(main);
        AppRun.tap(cfg, "activity_config_linCABPass");
        changePassword(cfg, "pepe1", "bar2");
        // The stored user is found under the new password with role "C", and the accounts card
        // stays hidden for this role.
        assertEquals("C", GET.GetUsuario("pepe", "bar2").get(0).ADMINISTRADOR);
        assertEquals(View.GONE, cfg.findViewById(AppRun.id("activity_config_cardCuentas")).getVisibility());
    }

    @Test
    public void j63SettingsAreKeptAcrossARestartAndTheMenuFollowsThem() throws InterruptedException {
        // The controller is kept so the main screen can be paused and resumed after saving, as
        // when coming back from settings.
        ActivityController<Activity_Main> mainController = AppRun.behindLogin("A01", "admin", "admin1", 0);
        Activity_Main main = mainController.get();
        Activity_Settings cfg = openSettings(main);
        // The test picks view position 1 and document order 3, hides articles, images and groups,
        // and chooses the grey colour.
        select(cfg, "activity_config_spVista", 1);
        select(cfg, "activity_config_spDocumentos1", 3);
        check(cfg, "activity_config_mostrarArticulos", false);
        check(cfg, "activity_config_mostrarImagenes", false);
        check(cfg, "activity_config_mostrarAgrupaciones", false);
        ((RadioButton) cfg.findViewById(AppRun.id("activity_config_colorGris"))).setChecked(true);
        AppRun.tap(cfg, "activity_config_save");
        // Save finishes the settings screen, and await waits for that before the confirmation
        // snackbar is checked.
        AppRun.await(cfg::isFinishing);
        assertTrue(AppRun.text(cfg).contains("Datos guardados!"));
        // Pausing and resuming makes the main screen run its resume steps and apply the saved
        // settings. The scroll view and the documents then show, while articles and groups stay
        // hidden.
        mainController.pause().resume();
        AppRun.idle();
        assertEquals(View.VISIBLE, main.findViewById(AppRun.id("activity_main_scrollView")).getVisibility());
        assertEquals(View.GONE, main.findViewById(AppRun.id("activity_main_articulosV")).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(AppRun.id("activity_main_documentosV")).getVisibility());
        assertEquals(View.GONE, main.findViewById(AppRun.id("activity_main_agrupacionesV")).getVisibility());

        // The Runnable runs before a fresh login, and the saved choices must still come back
        // afterwards, both in PUB's fields and in the reopened settings screen.
        settings.run();
        Activity_Main restarted = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        assertEquals(View.GONE, restarted.findViewById(AppRun.id("activity_main_articulosV")).getVisibility());
        // The stored order equals the spinner position chosen earlier, 3.
        assertEquals(3, PUB.ORDENDOCUMENTOS1);
        assertFalse(PUB.MOSTRARIMAGENES);
        Activity_Settings reopened = openSettings(restarted);
        assertTrue(((RadioButton) reopened.findViewById(AppRun.id("activity_config_colorGris"))).isChecked());
        assertFalse(((Switch) reopened.findViewById(AppRun.id("activity_config_mostrarArticulos"))).isChecked());

        // Turning on night mode and saving sets PUB.THEMEDARK and restarts at the login screen
        // with FLAG_ACTIVITY_CLEAR_TOP. Building that login from the intent checks that it starts
        // without failing.
        check(reopened, "activity_config_noche", true);
        AppRun.tap(reopened, "activity_config_save");
        Intent restart = shadowOf(reopened).getNextStartedActivity();
        assertEquals(Activity_Login.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(PUB.THEMEDARK);
        Robolectric.buildActivity(Activity_Login.class, restart).setup();
    }

    @Test
    public void unreadNewsBadgeForEveryRoleAndNoneWhenNewsIsHidden() {
        // Each of the three roles sees the news entry in the panel with a count of 2.
        for (String[] user : new String[][]{{"admin", "admin1"}, {"luis", "luis1"}, {"pepe", "pepe1"}}) {
            Activity_Main main = AppRun.behindLogin("A01", user[0], user[1], 0).get();
            AppRun.panel(main, "");
            assertTrue(user[0] + "\n" + AppRun.text(main), AppRun.text(main).contains("item_panel_label: Noticias\nitem_panel_cantidad: 2"));
        }
        // Hiding families and saving leaves the news count in place.
        PUB.MOSTRARFAMILIAS = false;
        PUB.SavePreferences(RuntimeEnvironment.getApplication());
        Activity_Main main = AppRun.behindLogin("A01", "luis", "luis1", 0).get();
        AppRun.panel(main, "");
        assertTrue(AppRun.text(main), AppRun.text(main).contains("item_panel_label: Noticias\nitem_panel_cantidad: 2"));
        // Hiding news and saving removes every count from the panel.
        PUB.MOSTRARNOTICIAS = false;
        PUB.SavePreferences(RuntimeEnvironment.getApplication());
        main = AppRun.behindLogin("A01", "luis", "luis1", 0).get();
        AppRun.panel(main, "");
        assertFalse(AppRun.text(main), AppRun.text(main).contains("item_panel_cantidad"));
    }

    @Test
    public void j64HelpSupportMailAndAppInformation() {
        // For this login the help screen shows the documents help and hides the receipts and logs
        // help.
        Activity_Main main = AppRun.behindLogin("A01", "luis", "luis1", 0).get();
        AppRun.tapPanel(main, main.getString(R.string.ayuda));
        Activity_Ayuda help = next(main, Activity_Ayuda.class);
        assertEquals(View.VISIBLE, help.findViewById(AppRun.id("activity_ayuda_documentos")).getVisibility());
        assertEquals(View.GONE, help.findViewById(AppRun.id("activity_ayuda_recibos")).getVisibility());
        assertEquals(View.GONE, help.findViewById(AppRun.id("activity_ayuda_logs")).getVisibility());

        // Tapping the title starts an intent that wraps the mail intent in EXTRA_INTENT, as a
        // chooser does. The wrapped intent is ACTION_SENDTO to a mailto address, with the device
        // information in its text.
        AppRun.tap(help, "activity_ayuda_title");
        Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:soporte@localhost", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Información del dispositivo"));

        // The info entry opens the app information screen with its version, company and support
        // lines.
        AppRun.tap(help, "activity_ayuda_info");
        Activity_Info info = next(help, Activity_Info.class);
        String screen = AppRun.text(info);
        assertTrue(screen, screen.contains("activity_info_version: Versión: 17/12/2026"));
        assertTrue(screen, screen.contains("Ferretería Norte SL - B48000001"));
        assertTrue(screen, screen.contains("Soporte: soporte@localhost"));
    }
}
