/*
 * Runs a document-list widget. onUpdate picks a colour layout from the saved preference, binds the
 * list to ListDocsWidgetService and installs one broadcast template for row taps. onReceive turns
 * that broadcast back into an activity launch. Each row supplies its series and document number as
 * fill-in extras. PUB.ISLOGINOK at the moment of the tap decides whether the document screen or
 * the login screen opens, and both receive the same extras.
 */
package com.ixrarix.maisAPP;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import com.ixrarix.mais.Activities.Activity_Documento;
import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Classes.PUB;

public class ListDocsWidgetProvider extends AppWidgetProvider {

    /**
     * Row-tap broadcasts carry this action, which is how onReceive tells them apart from the
     * standard widget broadcasts.
     */
    public static final String ITEM_ACTION = "ITEM_ACTION";
    /**
     * These extra keys are shared with the service's fill-in intents, so both sides must use the
     * same names.
     */
    public static final String ITEM_SERIE = "SERIE";
    public static final String ITEM_DOCUMENTO = "DOCUMENTO";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(ITEM_ACTION)) {

            String SERIE = intent.getExtras().getString(ITEM_SERIE, "");
            String DOCUMENTO = intent.getExtras().getString(ITEM_DOCUMENTO, "");

            if (PUB.ISLOGINOK) {
                Intent activity = new Intent(context, Activity_Documento.class);
                // The context here belongs to a broadcast receiver, not an activity, so starting
                // an activity needs a new task.
                activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.putExtra("SERIE", SERIE);
                activity.putExtra("DOCUMENTO", DOCUMENTO);
                context.startActivity(activity);
            } else {
                Intent activity = new Intent(context, Activity_Login.class);
                activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.putExtra("SERIE", SERIE);
                activity.putExtra("DOCUMENTO", DOCUMENTO);
                context.startActivity(activity);
            }

        }

        // The base class still handles every intent, so standard update broadcasts continue to
        // reach onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        SharedPreferences prefs = context.getSharedPreferences("cfg", 0);
        PUB.COLOR_WIDGET = prefs.getInt("COLOR_WIDGET", PUB.COLOR_WIDGET_AZUL);

        for (int appWidgetId : appWidgetIds) {

            Intent intent = new Intent(context, ListDocsWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // A data URI built from the extras makes each widget's service intent distinct. Intent
            // matching ignores extras, so without it all instances could share one list factory.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            Intent onItemClick = new Intent(context, ListDocsWidgetProvider.class);
            onItemClick.setAction(ITEM_ACTION);

            // Every row and every widget id shares this one template, and row-specific values
            // arrive only through the fill-in extras.
            PendingIntent onItemClickPendingIntent = PendingIntent.getBroadcast(context, 0, onItemClick, 0);

            // The default is azul. Any stored colour other than azul or gris falls through to
            // verde.
            int LAYOUT = R.layout.widget_layout_docs_azul;
            if (PUB.COLOR_WIDGET != PUB.COLOR_WIDGET_AZUL) {
                if (PUB.COLOR_WIDGET == PUB.COLOR_WIDGET_GRIS) {
                    LAYOUT = R.layout.widget_layout_docs_gris;
                } else {
                    LAYOUT = R.layout.widget_layout_docs_verde;
                }
            }

            RemoteViews rv = new RemoteViews(context.getPackageName(), LAYOUT);

            rv.setRemoteAdapter(R.id.widget_layout_docs_list_view, intent);
            rv.setEmptyView(R.id.widget_layout_docs_list_view, R.id.widget_layout_docs_empty_view);
            rv.setPendingIntentTemplate(R.id.widget_layout_docs_list_view, onItemClickPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, rv);
            // This triggers the factory's onDataSetChanged, so the list reloads on each update and
            // not only when it is first bound.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_layout_docs_list_view);

        }
    }

}
