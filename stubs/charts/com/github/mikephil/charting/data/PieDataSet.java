// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/** Slices are drawn plainly: their spacing, shift on selection and label position are not used. */
public class PieDataSet extends BaseDataSet<PieEntry> implements IPieDataSet
{
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    public PieDataSet(List<PieEntry> values, String label)
    {
        super(values, label);
    }

    public void setSliceSpace(float space) {}

    public void setSelectionShift(float shift) {}

    public void setYValuePosition(ValuePosition position) {}
}
