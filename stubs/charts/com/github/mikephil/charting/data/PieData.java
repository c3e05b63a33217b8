// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.Collections;

public class PieData extends ChartData
{
    public PieData(IPieDataSet dataSet)
    {
        super(Collections.singletonList(dataSet));
    }
}
