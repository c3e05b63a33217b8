// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry
{
    public PieEntry(float value, Object data)
    {
        super(value, data);
    }
}
