/*
 * Callback interface whose one method receives a CBloqueos object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CBloqueos;

public interface OnBloqueoClickListener {
    void onBloqueoClickListener(CBloqueos bloqueos);
}
