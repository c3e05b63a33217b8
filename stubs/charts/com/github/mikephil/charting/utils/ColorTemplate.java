// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Three palettes of clearly different colours. */
public class ColorTemplate
{
    public static final int[] LIBERTY_COLORS = {Color.rgb(38, 110, 180), Color.rgb(230, 120, 30), Color.rgb(60, 160, 80), Color.rgb(200, 50, 60), Color.rgb(140, 90, 180)};
    public static final int[] MATERIAL_COLORS = {Color.rgb(0, 150, 136), Color.rgb(255, 193, 7), Color.rgb(233, 30, 99), Color.rgb(63, 81, 181)};
    public static final int[] VORDIPLOM_COLORS = {Color.rgb(150, 200, 120), Color.rgb(250, 210, 120), Color.rgb(250, 150, 120), Color.rgb(130, 180, 230), Color.rgb(200, 140, 200)};
}
