package com.ixrarix.mais;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Classes.CEmpresaPanel;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/** Runs the app in its host for the tests and the start: the stand-ins in-process, the screen as text, taps by id. */
public final class AppRun {
    public static StandIn server;

    private AppRun() {
    }

    /** Starts the stand-ins on a free port, with fresh data, and points the vendor address at them. */
    public static StandIn start() throws Exception {
        // Material's SnackbarManager outlives each test: a snackbar left by the last one would hold up the next's.
        java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        if (server != null) server.stop();
        server = StandIn.start(0, null);
        PUB.URL_MAIS = server.url + "mais/";
        PUB.URL_STORE = server.url + "store/";
        return server;
    }

    /** What a granted licence check leaves (test code only): the company, its user, URL_CNX, EMPRESAACTUAL, the company-years and the saved prefs. */
    public static ActivityController<Activity_Main> behindLogin(String company, String user, String password, int tipoLogin) {
        PUB.LoadPreferences(RuntimeEnvironment.getApplication());
        PUB.URL_CNX = PUB.URL_MAIS;
        for (CEmpresaPanel e : GET.GetEmpresasAPP())
            if (e.CODIGO.equals(company)) Activity_Login.empresa = e;
        PUB.URL_CNX = Activity_Login.empresa.ENLACE;
        PUB.EMPRESAACTUAL = Activity_Login.empresa.EMP_ELEGIDA;
        PUB.USER = (tipoLogin == 0 ? GET.GetUsuario(user, password) : GET.GetUsuarioMAIS(user, password)).get(0);
        PUB.ISLOGINOK = true;
        GET.GetEmpresas();
        for (int i = 0; i < PUB.EMPRESAS.size(); i++)
            if ((PUB.EMPRESAS.get(i).COD_EMPRESA + "_" + PUB.EMPRESAS.get(i).ANIO_EMPRESA).equals(PUB.EMPRESAACTUAL)) PUB.INDEXEMPRESAACTUAL = i;
        PUB.SavePreferences(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class);
        return Robolectric.buildActivity(Activity_Main.class, intent).setup();
    }

    /** The texts of the visible views, each as "id: text". */
    public static List<String> screen(Activity activity) {
        relayout(activity.getWindow().getDecorView());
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
        View item = row(activity, list, row);
        (idName == null ? item : item.findViewById(id(idName))).performClick();
        idle();
    }

    /** Row number row of a list, the list laid out first, and again while a layout loads the next page. */
    public static View row(Activity activity, String list, int row) {
        RecyclerView rv = activity.findViewById(id(list));
        RecyclerView.Adapter<?> laidOut;
        do {
            laidOut = rv.getAdapter();
            rv.requestLayout();
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
        } while (rv.getAdapter() != laidOut);
        View item = rv.getLayoutManager().findViewByPosition(row);
        if (item == null) throw new IllegalArgumentException("no row " + row + " in " + list);
        return item;
    }

    public static int id(String idName) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.ixrarix.maisAPP");
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Taps the main menu's panel labelled label and returns the screen it starts. */
    public static Activity menu(Activity main, int label) {
        tapPanel(main, main.getString(label));
        return next(main);
    }

    /** Builds the activity that from (or the application) started last, or null. */
    public static Activity next(Activity from) {
        Intent i = screenStarted(from);
        return i == null ? null : build(i).get();
    }

    /** The next intent started since the last look, permission requests skipped; null when none. */
    public static Intent started(Activity from) {
        idle();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) intent = Shadows.shadowOf(from).getNextStartedActivity();
        return intent;
    }

    /** Starts the activity that the last step started, with its intent, as Android would. */
    public static ActivityController<Activity> nextController(Activity from) {
        Intent i = screenStarted(from);
        if (i == null) throw new IllegalStateException("no screen started from " + from.getClass().getSimpleName());
        return build(i);
    }

    /** The next started intent that names one of the app's screens (from, or the application), or null. */
    private static Intent screenStarted(Activity from) {
        idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i == null || i.getComponent() == null) {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i == null) return null;
        }
        return i;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> build(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page a pager shows (its resumed fragment's view). */
    public static View page(FragmentActivity pager) {
        idle();
        for (Fragment f : pager.getSupportFragmentManager().getFragments())
            if (f.isResumed()) return f.getView();
        throw new IllegalStateException("no page");
    }

    public static String text(View v) {
        relayout(v);
        idle();
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join("\n", out);
    }

    /** A list given its rows during a layout pass waits for a layout that the host never runs: ask for it again. */
    private static void relayout(View v) {
        if (v instanceof RecyclerView) v.requestLayout();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) relayout(((ViewGroup) v).getChildAt(i));
    }

    /** Idles the main looper until done holds (work on other threads), for at most 10 s. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The main menu's panel-grid tile with that label, the grid laid out first; null when the menu has none. */
    public static View panel(Activity main, String label) {
        GridView g = main.findViewById(id("activity_main_gridView"));
        g.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        g.layout(0, 0, 1080, 20000);
        for (int i = 0; i < g.getChildCount(); i++)
            if (((TextView) g.getChildAt(i).findViewById(id("item_panel_label"))).getText().toString().equals(label)) return g.getChildAt(i);
        return null;
    }

    /** Taps the main menu's panel-grid tile with that label. */
    public static void tapPanel(Activity main, String label) {
        View tile = panel(main, label);
        if (tile == null) throw new IllegalArgumentException("no panel " + label);
        tile.findViewById(id("item_panel_card")).performClick();
        idle();
    }

    /** The PUB settings (static booleans, ints and strings) as they are now; run the answer to put them back. */
    public static Runnable keepSettings() throws IllegalAccessException {
        Map<Field, Object> kept = new HashMap<>();
        for (Field f : PUB.class.getFields())
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                    && (f.getType() == boolean.class || f.getType() == int.class || f.getType() == String.class)) kept.put(f, f.get(null));
        return () -> kept.forEach((f, v) -> {
            try {
                f.set(null, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Types text (unless null) into the open dialog's field and presses its button (DialogInterface.BUTTON_...). */
    public static void answer(String text, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) field(d.getWindow().getDecorView()).setText(text);
        d.getButton(button).performClick();
        idle();
    }

    private static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (field(((ViewGroup) v).getChildAt(i)) != null) return field(((ViewGroup) v).getChildAt(i));
        return null;
    }

    /** Presses the positive button of the dialog shown last. */
    public static void accept() {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Hands the result that started set back to caller, as Android does when started finishes. */
    public static void result(Activity caller, Activity started) {
        org.robolectric.shadows.ShadowActivity s = shadowOf(started);
        shadowOf(caller).receiveResult(started.getIntent(), s.getResultCode(), s.getResultIntent());
        idle();
    }

    /** The dialog shown last, and its visible texts. */
    public static android.app.AlertDialog dialog() {
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    public static String dialogText() {
        return text(dialog().getWindow().getDecorView());
    }

    /** Taps the view with that id name inside root (a page, a dialog). */
    public static void tap(View root, String idName) {
        View v = root.findViewById(id(idName));
        if (v == null) throw new IllegalArgumentException("no view " + idName);
        v.performClick();
        idle();
    }
}
