// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of a chart and how their values are written on it. */
public abstract class ChartData
{
    List<IDataSet> dataSets;
    public ValueFormatter valueFormatter;
    public float valueTextSize = 10f;
    public int valueTextColor = Color.BLACK;

    ChartData(List<? extends IDataSet> dataSets)
    {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<IDataSet> getDataSets() { return dataSets; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setValueTextColor(int color) { valueTextColor = color; }
}
