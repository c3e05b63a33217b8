// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.data;

/** One value of a chart, with the object it stands for. */
public class Entry
{
    float y;
    Object data;

    public Entry(float y, Object data)
    {
        this.y = y;
        this.data = data;
    }

    public float getY() { return y; }

    public Object getData() { return data; }
}
