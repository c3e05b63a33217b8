// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** Bars are drawn in the order of their data set; x and the icon are not used. */
public class BarEntry extends Entry
{
    public BarEntry(float x, float y, Drawable icon, Object data)
    {
        super(y, data);
    }
}
