/*
 * Callback interface whose one method receives a CSeries object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CSeries;

public interface OnSerieClickListener {
    void onSerieClickListener(CSeries series);
}
