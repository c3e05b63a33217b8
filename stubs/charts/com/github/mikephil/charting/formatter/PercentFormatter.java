// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class PercentFormatter extends ValueFormatter
{
    @Override
    public String getFormattedValue(float value)
    {
        return String.format(Locale.getDefault(), "%.1f %%", value);
    }
}
