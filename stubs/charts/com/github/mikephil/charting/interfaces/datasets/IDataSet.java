// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet
{
    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor(int index);
}
