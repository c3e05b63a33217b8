package com.ixrarix.mais;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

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

    /** Taps the main menu's tile with that label (the panels, ORDENVISTA 0). */
    public static void panel(Activity_Main main, int label) {
        GridView grid = main.findViewById(id("activity_main_gridView"));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (((TextView) v.findViewById(id("item_panel_label"))).getText().toString().equals(main.getString(label))) {
                v.findViewById(id("item_panel_card")).performClick();
                idle();
                return;
            }
        }
        throw new IllegalArgumentException("no panel " + main.getString(label));
    }

    /** The next activity the app started (from any context), built and shown. */
    public static Activity next() throws ClassNotFoundException {
        Intent i;
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        if (i == null) throw new IllegalStateException("no activity started");
        @SuppressWarnings("unchecked") Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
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
}
