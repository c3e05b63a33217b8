/*
 * Callback interface whose one method receives a CPaneles object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CPaneles;

public interface OnPanelClickListener {
    void onPanelClickListener(CPaneles panel);
}
