// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.utils;

public class MPPointF
{
    public float x, y;

    public MPPointF(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /** The stand-in keeps no pool of points. */
    public static void recycleInstance(MPPointF point) {}
}
