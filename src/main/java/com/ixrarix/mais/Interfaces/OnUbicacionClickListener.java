/*
 * Callback interface whose one method receives a CUbicaciones object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CUbicaciones;

public interface OnUbicacionClickListener {
    void onUbicacionClickListener(CUbicaciones ubicaciones);
}
