/*
 * Exercises the login screen and what follows it: choosing companies through the search icon, the
 * two login types, the menu panels each user gets, the store update prompt and closing the
 * session. launch starts Activity_Login from the package's launch intent. search builds the
 * company list from the intent the login recorded and hands a result back. AppRun.behindLogin
 * gives a Main reached through a login. tearDown runs whatever AppRun.keepSettings captured in
 * setUp and clears Activity_Login.USER_MSG, so a test's changes to these do not reach the next
 * test.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.CLogs;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.StandIn;

/** J01, J02, J03 and J06: the company list, the two login types, Main behind the gate, the update prompt, closing the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Restore action returned by AppRun.keepSettings in setUp and run in tearDown.
     */
    private Runnable settings;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        settings = AppRun.keepSettings();
    }

    @After
    public void tearDown() {
        settings.run();
        // j02 sets this static message, so it is cleared to keep later logins from expecting it.
        Activity_Login.USER_MSG = "";
    }

    private static Activity_Login launch() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(Activity_Login.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** Login search icon, tap the given rows of the vendor's list, back. */
    private static Activity_Recycler search(Activity_Login login, int... rows) {
        AppRun.tap(login, "activity_login_Search");
        // Robolectric records started activities instead of running them, so the list is built
        // here from the intent the login recorded.
        Intent search = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity_Recycler list = Robolectric.buildActivity(Activity_Recycler.class, search).setup().get();
        // Rows are tapped in the given order, and tapping a row twice switches it back off, as j01
        // does with 0, 1, 0.
        for (int row : rows) AppRun.tapRow(list, "activity_recycler", row, "item_empresa_card");
        // The result carries no data, so login must pick up the ticked companies by other means
        // than the result intent.
        shadowOf(login).receiveResult(search, Activity.RESULT_OK, null);
        return list;
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(AppRun.id(id))).setText(text);
    }

    @Test
    public void j01TickedCompaniesBecomeTheSavedList() {
        Activity_Login login = launch();
        // Row 0 is ticked and then unticked and row 1 is ticked, so only Distribuciones Sur is
        // left on.
        Activity_Recycler list = search(login, 0, 1, 0);
        String rows = AppRun.text(list);
        assertTrue(rows, rows.contains("Ferretería Norte") && rows.contains("Distribuciones Sur") && rows.contains("Sevilla"));
        RecyclerView rv = list.findViewById(AppRun.id("activity_recycler"));
        assertFalse(((Switch) rv.getLayoutManager().findViewByPosition(0).findViewById(AppRun.id("item_empresa_check"))).isChecked());
        assertTrue(((Switch) rv.getLayoutManager().findViewByPosition(1).findViewById(AppRun.id("item_empresa_check"))).isChecked());

        // Expanding the companies header shows the saved list, which holds Sur but not Norte.
        AppRun.tap(login, "activity_login_linCABEmpresas");
        String saved = AppRun.text(login);
        assertTrue(saved, saved.contains("item_empresa_nombre: Distribuciones Sur"));
        assertFalse(saved, saved.contains("item_empresa_nombre: Ferretería Norte"));

        // A second launch shows the same list, so the choice outlives the first activity.
        Activity_Login again = launch();
        AppRun.tap(again, "activity_login_linCABEmpresas");
        assertTrue(AppRun.text(again).contains("item_empresa_nombre: Distribuciones Sur"));
    }

    @Test
    public void j02LoginTypesAndMainBehindTheGate() {
        Activity_Login login = launch();
        search(login, 1);
        AppRun.tap(login, "activity_login_linCABEmpresas");
        // Picks the only saved company, then login type 1, which reveals the company password
        // field.
        AppRun.tapRow(login, "activity_login_recycler", 0, "item_empresa_card");
        ((Spinner) login.findViewById(AppRun.id("activity_login_spinnerTipoLogin"))).setSelection(1);
        AppRun.idle();
        assertEquals(View.VISIBLE, login.findViewById(AppRun.id("activity_login_linPasswordEmpresa")).getVisibility());
        type(login, "activity_login_usuario", "ADMIN");
        type(login, "activity_login_password", "erp1");
        // Without a company password the login asks for one; "mala" is refused, and "sur1" gets
        // past that check to the licence check, where none is free.
        AppRun.tap(login, "activity_login_entrar");
        assertTrue(AppRun.text(login).contains(login.getString(R.string.escribePassEmpresa)));
        type(login, "activity_login_passwordEmpresa", "mala");
        AppRun.tap(login, "activity_login_entrar");
        assertTrue(AppRun.text(login).contains(login.getString(R.string.passEmpresaError)));
        type(login, "activity_login_passwordEmpresa", "sur1");
        AppRun.tap(login, "activity_login_entrar");
        assertTrue(AppRun.text(login), AppRun.text(login).contains("No hay licencias disponibles"));
        ((Spinner) login.findViewById(AppRun.id("activity_login_spinnerTipoLogin"))).setSelection(0);
        // With login type 0 the same user and password count as a bad login.
        AppRun.tap(login, "activity_login_entrar");
        assertTrue(AppRun.text(login).contains(login.getString(R.string.badLogin)));

        // Set before logging in, so Main shows this message in a dialog.
        Activity_Login.USER_MSG = "Revise los pedidos pendientes";
        Activity_Main main = AppRun.behindLogin("A01", "ADMIN", "erp1", 1).get();
        String screen = AppRun.text(main);
        assertTrue(screen, screen.contains("activity_main_title: Ferretería Norte"));
        assertEquals("Revise los pedidos pendientes", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppRun.panel(main, main.getString(R.string.noticias));
        // The news panel reports a count of 2.
        assertTrue(AppRun.text(main), AppRun.text(main).contains("item_panel_label: Noticias\nitem_panel_cantidad: 2"));
    }

    @Test
    public void mainMenuFollowsTheRoleTheLicenceAndTheDevice() {
        // Each case is a user, a password, the string keys whose panels must be present and the
        // keys whose panels must be absent.
        String[][] cases = {{"admin", "admin1", "informe personal remesas clientes fichar", "accesos bolsa contabilidad logs"},
                {"luis", "luis1", "clientes fichar documentos", "informe personal remesas bancos usuarios accesos"},
                {"pepe", "pepe1", "documentos recibos tarjeta informe", "clientes fichar almacen caja interes agrupacion"}};
        for (String[] c : cases) {
            Activity_Main main = AppRun.behindLogin("A01", c[0], c[1], 0).get();
            for (String shown : c[2].split(" "))
                assertTrue(c[0] + " " + shown, AppRun.panel(main, label(main, shown)) != null);
            for (String hidden : c[3].split(" "))
                assertNull(c[0] + " " + hidden, AppRun.panel(main, label(main, hidden)));
        }
    }

    private static String label(Activity a, String key) {
        // getIdentifier returns 0 for an unknown name and getString(0) throws, so a mistyped key
        // fails the test instead of passing as hidden.
        return a.getString(a.getResources().getIdentifier(key, "string", a.getPackageName()));
    }

    @Test
    public void j03NewerStoreVersionOffersTheUpdateAndAnUnreachableStoreLetsLoginGoOn() throws Exception {
        Path data = Files.createTempFile("store", ".json");
        try (InputStream in = StandIn.class.getResourceAsStream("/data.json")) {
            // Copies the bundled data into a temp file with a later date for com.ixrarix.maisAPP,
            // so the store reports a newer version.
            Files.writeString(data, new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"com.ixrarix.maisAPP\": \"17/12/2026\"", "\"com.ixrarix.maisAPP\": \"15/01/2027\""));
        }
        StandIn store = StandIn.start(0, data.toString());
        // Set before launch because the update prompt appears while Login starts.
        PUB.URL_STORE = store.url + "store/";
        Activity_Login login = launch();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hay una actualización", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // Accepting the prompt opens the market details page for the app's package.
        assertEquals("market://details?id=com.ixrarix.maisAPP", shadowOf(login).getNextStartedActivity().getDataString());
        store.stop();
        // Stopping the store and clearing dialogs means that the later null check sees only
        // dialogs shown after this point.
        ShadowAlertDialog.reset();

        search(login, 0);
        AppRun.tap(login, "activity_login_linCABEmpresas");
        AppRun.tapRow(login, "activity_login_recycler", 0, "item_empresa_card");
        ((Switch) login.findViewById(AppRun.id("activity_login_recordar"))).setChecked(true);
        type(login, "activity_login_usuario", "admin");
        type(login, "activity_login_password", "admin1");
        AppRun.tap(login, "activity_login_entrar");
        assertTrue(AppRun.text(login).contains("No hay licencias disponibles"));

        Activity_Login restart = launch();
        // With the store stopped, the restart shows no dialog and keeps the remembered company and
        // user.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        String screen = AppRun.text(restart);
        assertTrue(screen, screen.contains("activity_login_nombreEmpresa: Ferretería Norte") && screen.contains("activity_login_usuario: admin"));
        AppRun.tap(restart, "activity_login_entrar");
        assertTrue(AppRun.text(restart), AppRun.text(restart).contains("No hay licencias disponibles"));
    }

    @Test
    public void j06CloseTheSessionFromMainOrGoBack() {
        Activity_Login login = launch();
        Activity_Main main = AppRun.behindLogin("A01", "luis", "luis1", 0).get();
        main.onBackPressed();
        // Main's result after going back is fed to login as CODE_EXIT, and login stays open.
        shadowOf(login).callOnActivityResult(Activity_Login.CODE_EXIT, shadowOf(main).getResultCode(), null);
        assertFalse(login.isFinishing());

        main = AppRun.behindLogin("A01", "luis", "luis1", 0).get();
        // The close panel finishes Main, and passing its result on makes login finish too.
        AppRun.tapPanel(main, main.getString(R.string.cerrar));
        assertTrue(main.isFinishing());
        shadowOf(login).callOnActivityResult(Activity_Login.CODE_EXIT, shadowOf(main).getResultCode(), null);
        assertTrue(login.isFinishing());
        int closed = 0;
        // Counts disconnection entries for user code 002; the back exit and the close exit give 2
        // in total.
        for (CLogs log : GET.GetLogs("", "", "", "", -1))
            if (log.OTRO_1.equals("Desconexión") && log.USUARIO.equals("002")) closed++;
        assertEquals(2, closed);
    }
}
