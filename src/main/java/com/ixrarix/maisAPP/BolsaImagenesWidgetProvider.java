/*
 * Puts a home-screen widget on screen whose only action is a tap that opens
 * Activity_BolsaImagenes. onUpdate gives every widget id the system passes in the same layout and
 * click target, through updateAppWidget.
 */
package com.ixrarix.maisAPP;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ixrarix.mais.Activities.Activity_BolsaImagenes;

public class BolsaImagenesWidgetProvider extends AppWidgetProvider {
    /**
     * Each call builds a new RemoteViews and replaces the whole widget content for this id, so the
     * image's click binding has to be set again every time.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,int appWidgetId) {
        Intent intent = new Intent(context,Activity_BolsaImagenes.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_bolsaimagenes);
        views.setOnClickPendingIntent(R.id.widget_bolsaimagenes_image, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId,views);
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds)
            updateAppWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {}
    @Override
    public void onDisabled(Context context) {}
}
