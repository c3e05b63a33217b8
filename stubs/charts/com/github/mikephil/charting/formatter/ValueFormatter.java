// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter
{
    public abstract String getFormattedValue(float value);
}
