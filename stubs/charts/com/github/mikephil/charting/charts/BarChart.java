// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * One bar per entry, side by side across the whole width, growing from the zero line and scaled
 * to the largest value. It neither zooms nor draws a grid, shadows or axes.
 */
public class BarChart extends Chart<BarData>
{
    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPinchZoom(boolean enabled) {}

    public void setDrawGridBackground(boolean enabled) {}

    public void setDrawBarShadow(boolean enabled) {}

    public void setFitBars(boolean fit) {}

    public void fitScreen() {}

    public void getBarBounds(BarEntry e, RectF bounds)
    {
        IDataSet set = dataSet();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i) == e) bounds(set, i, 1f, bounds);
        }
    }

    /** The middle of the bar's top. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis)
    {
        RectF bounds = new RectF();
        getBarBounds((BarEntry) e, bounds);
        return new MPPointF(bounds.centerX(), bounds.top);
    }

    void bounds(IDataSet set, int index, float phase, RectF bounds)
    {
        float max = 0, min = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            max = Math.max(max, set.getEntryForIndex(i).getY());
            min = Math.min(min, set.getEntryForIndex(i).getY());
        }
        // Room above and below for the values written on the bars.
        float top = 24 * getResources().getDisplayMetrics().density, height = getHeight() - 2 * top;
        float zero = top + height * max / (max - min == 0 ? 1 : max - min);
        float y = zero - height * set.getEntryForIndex(index).getY() / (max - min == 0 ? 1 : max - min) * phase;
        float width = (float) getWidth() / set.getEntryCount();
        bounds.set(index * width + width / 10, Math.min(y, zero), (index + 1) * width - width / 10, Math.max(y, zero));
    }

    @Override
    int indexAt(IDataSet set, float x, float y)
    {
        int index = (int) (x * set.getEntryCount() / getWidth());
        return index >= 0 && index < set.getEntryCount() ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        IDataSet set = dataSet();
        RectF bounds = new RectF();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            bounds(set, i, phase, bounds);
            paint.setColor(set.getColor(i));
            paint.setAlpha(selected < 0 || selected == i ? 255 : 90);
            canvas.drawRect(bounds, paint);
            float value = set.getEntryForIndex(i).getY();
            if (set.isDrawValuesEnabled()) drawValue(canvas, value, bounds.centerX(), value < 0 ? bounds.bottom + textPaint.getTextSize() : bounds.top - 4);
        }
    }
}
