// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet<E extends Entry> implements IDataSet
{
    List<E> values;
    int[] colors = {Color.GRAY};
    boolean drawValues = true;

    /** The label names the set in the legend, which the stand-in does not draw. */
    BaseDataSet(List<E> values, String label)
    {
        this.values = new ArrayList<>(values);
    }

    public void setColors(int... colors) { this.colors = colors; }

    /** The colours repeat when there are more entries than colours. */
    @Override
    public int getColor(int index) { return colors[index % colors.length]; }

    @Override
    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    @Override
    public boolean isDrawValuesEnabled() { return drawValues; }

    @Override
    public int getEntryCount() { return values.size(); }

    @Override
    public Entry getEntryForIndex(int index) { return values.get(index); }
}
