// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * One slice per entry, sized by its share of the total, starting at the rotation angle and going
 * clockwise, with an optional hole. It neither rotates by touch nor draws the translucent ring,
 * the centre text or entry labels.
 */
public class PieChart extends Chart<PieData>
{
    boolean usePercentValues, drawHole = true;
    int holeColor = Color.WHITE;
    float holeRadius = 50f, rotationAngle = 270f;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }

    public void setHoleColor(int color) { holeColor = color; }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) { holeRadius = percent; }

    public void setTransparentCircleColor(int color) {}

    public void setTransparentCircleAlpha(int alpha) {}

    public void setTransparentCircleRadius(float percent) {}

    public void setDrawCenterText(boolean enabled) {}

    public void setEntryLabelColor(int color) {}

    public void setRotationAngle(float angle) { rotationAngle = angle; }

    public void setRotationEnabled(boolean enabled) {}

    float total(IDataSet set)
    {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        return total;
    }

    /**
     * In this stub the pie always spans 80% of the view's shorter side, whatever offsets are set,
     * whereas MPAndroidChart fits the pie to the chart's content area inside its offsets.
     */
    float radius() { return Math.min(getWidth(), getHeight()) * 0.4f; }

    @Override
    int indexAt(IDataSet set, float x, float y)
    {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f, start = 0;
        if (dx * dx + dy * dy > radius() * radius() || total(set) == 0) return -1;
        float angle = (((float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle) % 360 + 360) % 360;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += 360f * Math.abs(set.getEntryForIndex(i).getY()) / total(set);
            if (angle < start) return i;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        IDataSet set = dataSet();
        if (set == null || total(set) == 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius(), total = total(set), angle = rotationAngle;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * Math.abs(set.getEntryForIndex(i).getY()) / total * phase;
            paint.setColor(set.getColor(i));
            paint.setAlpha(selected < 0 || selected == i ? 255 : 90);
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100, paint);
        }
        angle = rotationAngle;
        for (int i = 0; set.isDrawValuesEnabled() && i < set.getEntryCount(); i++) {
            float value = set.getEntryForIndex(i).getY(), sweep = 360f * Math.abs(value) / total * phase;
            double middle = Math.toRadians(angle + sweep / 2);
            drawValue(canvas, usePercentValues ? 100 * Math.abs(value) / total : value, cx + 0.7f * r * (float) Math.cos(middle), cy + 0.7f * r * (float) Math.sin(middle));
            angle += sweep;
        }
    }
}
