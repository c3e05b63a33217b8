// Stand-in for the chart library (MPAndroidChart), written from the app's call sites; see README.
package com.github.mikephil.charting.highlight;

public class Highlight {}
