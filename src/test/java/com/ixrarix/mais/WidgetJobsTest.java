/*
 * Drives the app's home-screen widgets the way a launcher would, using Robolectric's widget
 * manager shadow to create each widget and inflate its layout. For the documents widget,
 * ListDocsWidgetService is bound to get the list factory, the factory's rows are rendered into the
 * widget's ListView, and rows are tapped so the test can see which activity the provider starts.
 * The image-bag widget's tap is checked with the user logged out and then logged in. Each test
 * starts the app through AppRun, and the Runnable that AppRun.keepSettings returns before the test
 * is run after it.
 */
package com.ixrarix.mais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.Spinner;

import com.ixrarix.mais.Activities.Activity_BolsaImagenes;
import com.ixrarix.mais.Activities.Activity_Documento;
import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Activities.Activity_Settings;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.maisAPP.BolsaImagenesWidgetProvider;
import com.ixrarix.maisAPP.ListDocsWidgetProvider;
import com.ixrarix.maisAPP.ListDocsWidgetService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** J65, J66 and J67: the home-screen widgets, run through their providers and service as the launcher runs them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow creates widgets and hands back the view inflated for each one, which is where the
     * tests find the list and the image.
     */
    private ShadowAppWidgetManager launcher;
    private Runnable settings;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        // The Runnable is run in tearDown, after every test, including failing ones.
        settings = AppRun.keepSettings();
        launcher = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        settings.run();
    }

    /** The documents widget's list factory, as the launcher binds ListDocsWidgetService for the widget. */
    private RemoteViewsService.RemoteViewsFactory factory(int widget) {
        Intent bind = new Intent(app, ListDocsWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        // Intent.filterEquals ignores extras, so the intent's own URI is set as its data to keep
        // each widget id's binding distinct.
        bind.setData(Uri.parse(bind.toUri(Intent.URI_INTENT_SCHEME)));
        RemoteViewsService.RemoteViewsFactory f = Robolectric.buildService(ListDocsWidgetService.class, bind).create().get().onGetViewFactory(bind);
        // onCreate is called before the factory is returned because the tests read getCount and
        // getViewAt straight after, as a launcher does once it has bound the factory.
        f.onCreate();
        return f;
    }

    /** The widget's list as the launcher shows it: its rows are the factory's, as collection items (they keep their fill-in intents). */
    private ListView shown(int widget, RemoteViewsService.RemoteViewsFactory f) {
        ListView list = launcher.getViewFor(widget).findViewById(AppRun.id("widget_layout_docs_list_view"));
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return f.getCount(); }
            // Only the views and ids are used, so no item object is needed.
            public Object getItem(int i) { return null; }
            public long getItemId(int i) { return f.getItemId(i); }
            public View getView(int i, View old, ViewGroup parent) {
                RemoteViews rv = f.getViewAt(i);
                // Without this flag the row's fill-in intents are not kept, and a tap would
                // broadcast the provider's template unfilled.
                rv.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return rv.apply(app, parent);
            }
        });
        // The ListView creates no child views until it is measured and laid out, so without these
        // two calls getChildCount would be 0 and getChildAt would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps row n of the widget's list: the provider's template, filled in by the row, is broadcast; answers the activity started. */
    private Intent tap(ListView list, int n) {
        // This clears earlier starts, so the value returned is only what this tap started, or null
        // if it started nothing.
        shadowOf(app).clearNextStartedActivities();
        list.performItemClick(list.getChildAt(n), n, n);
        // The tap sends a broadcast, and the provider starts the activity only once the main
        // looper has run.
        AppRun.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void j65DocumentsWidgetListsTheSeriesAndOpensTheTappedDocument() {
        AppRun.behindLogin("A01", "admin", "admin1", 0);
        int widget = launcher.createWidget(ListDocsWidgetProvider.class, R.layout.widget_layout_docs_azul);
        ListView list = shown(widget, factory(widget));
        assertEquals(2, list.getChildCount());
        // AppRun.text renders each labelled view as its id name, a colon and its text, one per
        // line, which is the form the expected string takes.
        String second = AppRun.text(list.getChildAt(1));
        assertTrue(second, second.contains("adapter_widget_list_docs_nombre: Hotel Mar SA\nadapter_widget_list_docs_numero: 00001-000002"
                + "\nadapter_widget_list_docs_fecha: 20/11/2026\nadapter_widget_list_docs_total: 181.5 €"));

        Intent open = tap(list, 1);
        assertEquals(Activity_Documento.class.getName(), open.getComponent().getClassName());
        Activity_Documento doc = Robolectric.buildActivity(Activity_Documento.class, open).setup().get();
        assertTrue(AppRun.text(doc), AppRun.text(doc).contains("Hotel Mar SA"));

        // With the login flag cleared, the tapped row goes to the login screen instead, carrying
        // the document number so it can be opened after logging in.
        PUB.ISLOGINOK = false;
        Intent login = tap(list, 0);
        assertEquals(Activity_Login.class.getName(), login.getComponent().getClassName());
        assertEquals("000001", login.getStringExtra("DOCUMENTO"));
        // The login intent's extras are handed to the main activity as the login screen would hand
        // them on.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, new Intent(app, Activity_Main.class).putExtras(login)).setup().get();
        Intent after = shadowOf(main).getNextStartedActivity();
        while (after != null && after.getComponent() == null) after = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Documento.class.getName(), after.getComponent().getClassName());
        assertEquals("00001", after.getStringExtra("SERIE"));
    }

    @Test
    public void aCustomersWidgetListsOnlyItsOwnDocumentsAndFollowsTheDocumentOrder() {
        // The two order settings are set before logging in, and with them the first row is Hotel
        // Mar SA and the second is Bar Pepe SL.
        PUB.ORDENDOCUMENTOS1 = 3;
        PUB.ORDENDOCUMENTOS2 = 1;
        AppRun.behindLogin("A01", "admin", "admin1", 0);
        int widget = launcher.createWidget(ListDocsWidgetProvider.class, R.layout.widget_layout_docs_azul);
        RemoteViewsService.RemoteViewsFactory f = factory(widget);
        ListView list = shown(widget, f);
        assertTrue(AppRun.text(list.getChildAt(0)).contains("Hotel Mar SA"));
        assertTrue(AppRun.text(list.getChildAt(1)).contains("Bar Pepe SL"));

        AppRun.behindLogin("A01", "pepe", "pepe1", 0);
        // The same factory is reloaded for the new user rather than bound again, as a launcher
        // does when it refreshes the list.
        f.onDataSetChanged();
        list = shown(widget, f);
        assertEquals(1, list.getChildCount());
        assertTrue(AppRun.text(list.getChildAt(0)).contains("Bar Pepe SL"));

        // Without a stored user the widget cannot tell a customer, so it lists nothing.
        app.getSharedPreferences("cfg", 0).edit().remove("USER").commit();
        f.onDataSetChanged();
        assertEquals(0, f.getCount());
    }

    @Test
    public void anOfflineRefreshFromTheLauncherKeepsTheListAndWarns() throws InterruptedException {
        AppRun.behindLogin("A01", "admin", "admin1", 0);
        RemoteViewsService.RemoteViewsFactory f = factory(launcher.createWidget(ListDocsWidgetProvider.class, R.layout.widget_layout_docs_azul));
        // With no active network the device reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Throwable[] thrown = new Throwable[1];
        // Launchers call onDataSetChanged on a binder thread and not on the main thread, so it
        // runs on its own thread here, and anything it throws is kept so the test can assert that
        // nothing was thrown.
        Thread binder = new Thread(() -> { try { f.onDataSetChanged(); } catch (Throwable t) { thrown[0] = t; } });
        binder.start();
        binder.join();
        // The warning toast is posted to the main looper, so the looper has to run before the
        // toast can be read.
        AppRun.idle();
        assertEquals(null, thrown[0]);
        // The rows loaded before going offline are still there: two documents.
        assertEquals(2, f.getCount());
        assertEquals("NO DISPONE DE CONEXIÓN", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j66ConfigureTheWidgetSeriesAndColourInSettings() throws InterruptedException {
        Activity_Main main = AppRun.behindLogin("A01", "admin", "admin1", 0).get();
        int widget = launcher.createWidget(ListDocsWidgetProvider.class, R.layout.widget_layout_docs_azul);
        shadowOf(app).clearNextStartedActivities();
        AppRun.tapPanel(main, main.getString(R.string.configurar));
        // The settings screen is built from the intent that tapping the panel started.
        Activity_Settings cfg = Robolectric.buildActivity(Activity_Settings.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppRun.tap(cfg, "activity_config_linCABWidget");
        ((Spinner) cfg.findViewById(AppRun.id("activity_config_spSeriesWidget"))).setSelection(1);
        // Idling lets the spinner's selection listener run before the colour is chosen.
        AppRun.idle();
        ((RadioButton) cfg.findViewById(AppRun.id("activity_config_colorVerde"))).setChecked(true);
        AppRun.tap(cfg, "activity_config_save");
        // Saving ends by finishing the screen, so the test waits for that before it reads the
        // widget.
        AppRun.await(cfg::isFinishing);

        View shown = launcher.getViewFor(widget);
        // The green option paints the widget's background 0xFF2E7D32.
        assertEquals(0xFF2E7D32, ((ColorDrawable) shown.getBackground()).getColor());
        ListView list = shown(widget, factory(widget));
        // Series index 1 is chosen above, so only the one document of series 00002 is listed.
        assertEquals(1, list.getChildCount());
        assertTrue(AppRun.text(list.getChildAt(0)).contains("00002-000001"));
    }

    @Test
    public void j67ImageBagShortcutOpensTheBagOnlyAfterALogin() {
        int widget = launcher.createWidget(BolsaImagenesWidgetProvider.class, R.layout.widget_bolsaimagenes);
        // The user and the login flag are both cleared, so the bag opens with no one logged in.
        PUB.USER = null;
        PUB.ISLOGINOK = false;
        shadowOf(app).clearNextStartedActivities();
        launcher.getViewFor(widget).findViewById(AppRun.id("widget_bolsaimagenes_image")).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_BolsaImagenes.class.getName(), open.getComponent().getClassName());
        Activity bag = Robolectric.buildActivity(Activity_BolsaImagenes.class, open).setup().get();
        assertEquals("NO SE HA LOGEADO", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        AppRun.idle();
        // Dismissing the warning closes the bag.
        assertTrue(bag.isFinishing());

        AppRun.behindLogin("A01", "luis", "luis1", 0);
        PUB.USER = null;
        // The dialog record is cleared, so null below means that this opening showed no dialog.
        ShadowAlertDialog.reset();
        shadowOf(app).clearNextStartedActivities();
        launcher.getViewFor(widget).findViewById(AppRun.id("widget_bolsaimagenes_image")).performClick();
        bag = Robolectric.buildActivity(Activity_BolsaImagenes.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // The user was cleared again after logging in, but opening the bag sets it back to luis.
        assertEquals("luis", PUB.USER.USUARIO);
        assertFalse(bag.isFinishing());
    }
}
