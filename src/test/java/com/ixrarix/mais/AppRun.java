package com.ixrarix.mais;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Classes.CEmpresaPanel;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** Runs the app in its host for the tests and the start: the stand-ins in-process, the screen as text, taps by id. */
public final class AppRun {
    public static StandIn server;

    private AppRun() {
    }

    /** Starts the stand-ins on a free port, with fresh data, and points the vendor address at them. */
    public static StandIn start() throws Exception {
        if (server != null) server.stop();
        server = StandIn.start(0, null);
        PUB.URL_MAIS = server.url + "mais/";
        PUB.URL_STORE = server.url + "store/";
        return server;
    }

    /** What a granted licence check leaves (test code only): the company, its user, URL_CNX and EMPRESAACTUAL. */
    public static ActivityController<Activity_Main> behindLogin(String company, String user, String password, int tipoLogin) {
        PUB.LoadPreferences(RuntimeEnvironment.getApplication());
        PUB.URL_CNX = PUB.URL_MAIS;
        for (CEmpresaPanel e : GET.GetEmpresasAPP())
            if (e.CODIGO.equals(company)) Activity_Login.empresa = e;
        PUB.URL_CNX = Activity_Login.empresa.ENLACE;
        PUB.EMPRESAACTUAL = Activity_Login.empresa.EMP_ELEGIDA;
        PUB.USER = (tipoLogin == 0 ? GET.GetUsuario(user, password) : GET.GetUsuarioMAIS(user, password)).get(0);
        PUB.ISLOGINOK = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class);
        return Robolectric.buildActivity(Activity_Main.class, intent).setup();
    }

    /** The texts of the visible views, each as "id: text". */
    public static List<String> screen(Activity activity) {
        idle();
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static String text(Activity activity) {
        return String.join("\n", screen(activity));
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add((v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + ": " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the view with that id name, as a finger would. */
    public static void tap(Activity activity, String idName) {
        View v = activity.findViewById(id(idName));
        if (v == null) throw new IllegalArgumentException("no view " + idName);
        v.performClick();
        idle();
    }

    /** Taps the view with that id name inside row number row of a list, laying the list out first. */
    public static void tapRow(Activity activity, String list, int row, String idName) {
        RecyclerView rv = activity.findViewById(id(list));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View item = rv.getLayoutManager().findViewByPosition(row);
        if (item == null) throw new IllegalArgumentException("no row " + row + " in " + list);
        (idName == null ? item : item.findViewById(id(idName))).performClick();
        idle();
    }

    public static int id(String idName) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.ixrarix.maisAPP");
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Taps the main menu's tile with that label (the panel grid, as Main shows it) and starts the screen it opens. */
    public static <T extends Activity> T menu(Activity main, String label) {
        android.widget.GridView g = main.findViewById(id("activity_main_gridView"));
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            View tile = g.getAdapter().getView(i, null, g);
            if (((TextView) tile.findViewById(id("item_panel_label"))).getText().toString().equals(label)) {
                tile.findViewById(id("item_panel_card")).performClick();
                return started(main);
            }
        }
        throw new IllegalArgumentException("no menu entry " + label);
    }

    /** Starts the activity that from started last (for a result or not), with its intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(Activity from) {
        idle();
        Intent i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        while (i != null && i.getComponent() == null) i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity(); // permission requests
        if (i == null) throw new IllegalStateException("nothing started from " + from.getClass().getSimpleName());
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result that started set back to caller, as Android does when started finishes. */
    public static void result(Activity caller, Activity started) {
        org.robolectric.shadows.ShadowActivity s = org.robolectric.Shadows.shadowOf(started);
        org.robolectric.Shadows.shadowOf(caller).receiveResult(started.getIntent(), s.getResultCode(), s.getResultIntent());
        idle();
    }

    /** The dialog on top, and its visible texts. */
    public static android.app.AlertDialog dialog() {
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
    }

    public static String dialogText() {
        return text(dialog().getWindow().getDecorView());
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog on top. */
    public static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** The page a ViewPager screen shows now, and its visible texts. */
    public static View page(androidx.fragment.app.FragmentActivity vp) {
        idle();
        for (androidx.fragment.app.Fragment f : vp.getSupportFragmentManager().getFragments())
            if (f.isResumed() && f.getView() != null) return f.getView();
        throw new IllegalStateException("no page shown");
    }

    public static String text(View root) {
        idle();
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join("\n", out);
    }

    /** Taps the view with that id name inside root. */
    public static void tap(View root, String idName) {
        View v = root.findViewById(id(idName));
        if (v == null) throw new IllegalArgumentException("no view " + idName);
        v.performClick();
        idle();
    }
}
