// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.components;

/**
 * The stand-in draws no description, axis or legend, so switching them on or off changes nothing.
 */
public abstract class ComponentBase
{
    public void setEnabled(boolean enabled) {}
}
