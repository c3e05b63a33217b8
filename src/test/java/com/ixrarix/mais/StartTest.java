/*
 * Drives the app's first screens under Robolectric. One test walks the login from its launch
 * intent through the company search, a refused password and a refusal for lack of licences. The
 * other checks that Activity_Main, reached through AppRun.behindLogin, shows its menu entries.
 * setUp runs AppRun.start() before each test.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Activities.Activity_Recycler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @Test
    public void loginPicksCompanyRefusesBadPasswordAndStopsAtLicence() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The login is built with the package's launch intent, so it gets the intent the launcher
        // would send; AppRun.text lists each view as "viewId: text".
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class, launch).setup().get();
        assertTrue(AppRun.text(login), AppRun.text(login).contains("activity_login_nombreEmpresa: Empresa"));

        AppRun.tap(login, "activity_login_Search");
        // Robolectric does not open the next activity itself, so the pending search intent is
        // taken from the shadow and the list is built from it by hand.
        Intent search = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity_Recycler list = Robolectric.buildActivity(Activity_Recycler.class, search).setup().get();
        assertTrue(AppRun.text(list), AppRun.text(list).contains("Ferretería Norte"));
        AppRun.tapRow(list, "activity_recycler", 0, "item_empresa_card");
        // The list's result is not forwarded on its own; RESULT_OK with null data is handed back,
        // so the login must cope with a result that carries no extras.
        shadowOf(login).receiveResult(search, Activity.RESULT_OK, null);

        AppRun.tap(login, "activity_login_linCABEmpresas");
        AppRun.tapRow(login, "activity_login_recycler", 0, "item_empresa_card");
        ((EditText) login.findViewById(AppRun.id("activity_login_usuario"))).setText("admin");
        ((EditText) login.findViewById(AppRun.id("activity_login_password"))).setText("mala");
        AppRun.tap(login, "activity_login_entrar");
        assertTrue(AppRun.text(login), AppRun.text(login).contains(login.getString(R.string.badLogin)));

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the first snackbar goes before the next one shows
        ((EditText) login.findViewById(AppRun.id("activity_login_password"))).setText("admin1");
        AppRun.tap(login, "activity_login_entrar");
        // The right password passes the check, but the company has no free licence, so the flow
        // ends on this message instead of opening Main.
        assertTrue(AppRun.text(login), AppRun.text(login).contains("No hay licencias disponibles"));
    }

    @Test
    public void mainOpensBehindTheGateWithItsMenu() {
        // The controller from behindLogin already holds Main after logging in with these codes;
        // get() takes the activity.
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        String screen = AppRun.text(main);
        assertTrue(screen, screen.contains(main.getString(R.string.articulos)));
        assertTrue(screen, screen.contains(main.getString(R.string.documentos)));
    }
}
