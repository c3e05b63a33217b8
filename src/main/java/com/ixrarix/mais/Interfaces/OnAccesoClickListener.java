/*
 * Callback interface whose one method receives a CAltas object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CAltas;

public interface OnAccesoClickListener {
    void onAccesoClickListener(CAltas acceso);
}
