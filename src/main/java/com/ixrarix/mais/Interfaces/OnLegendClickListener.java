/*
 * Callback interface whose one method receives a CLegend object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CLegend;

public interface OnLegendClickListener {
    void onLegendClickListener(CLegend legend);
}
