// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Locale;

/**
 * A view that draws the first data set of its data plainly. A tap selects the entry under it,
 * dims the others and tells the listener.
 */
public abstract class Chart<T extends ChartData> extends View
{
    T data;
    int selected = -1;
    float phase = 1f;
    boolean highlightPerTap = true;
    OnChartValueSelectedListener listener;
    final Description description = new Description();
    final Legend legend = new Legend();
    final XAxis xAxis = new XAxis();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public void animateXY(int durationX, int durationY) { animateY(Math.max(durationX, durationY), null); }

    /** The values grow from nothing to their size over the duration. */
    public void animateY(int duration, Easing.EasingFunction easing)
    {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        if (easing != null) animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setDragDecelerationFrictionCoef(float coef) {}

    public void setExtraOffsets(float left, float top, float right, float bottom) {}

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public void clear() { setData(null); }

    public void setData(T data)
    {
        this.data = data;
        selected = -1;
        invalidate();
    }

    public T getData() { return data; }

    /** The stand-in's highlights carry no entry, so any call clears the selection. */
    public void highlightValues(Highlight[] highlights)
    {
        selected = -1;
        invalidate();
    }

    /** The data set drawn, or null. */
    IDataSet dataSet() { return data == null || data.getDataSets().isEmpty() ? null : data.getDataSets().get(0); }

    /** The index of the entry drawn at a point of the view, or -1. */
    abstract int indexAt(IDataSet set, float x, float y);

    /** Writes a value, through the data's formatter if it has one, centred on x above y. */
    void drawValue(Canvas canvas, float value, float x, float y)
    {
        textPaint.setColor(data.valueTextColor);
        textPaint.setTextSize(data.valueTextSize * getResources().getDisplayMetrics().scaledDensity);
        canvas.drawText(data.valueFormatter != null ? data.valueFormatter.getFormattedValue(value) : String.format(Locale.getDefault(), "%.2f", value), x, y, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        IDataSet set = dataSet();
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTap && set != null) {
            selected = indexAt(set, event.getX(), event.getY());
            invalidate();
            if (listener != null && selected >= 0) listener.onValueSelected(set.getEntryForIndex(selected), new Highlight());
            else if (listener != null) listener.onNothingSelected();
        }
        return true;
    }
}
