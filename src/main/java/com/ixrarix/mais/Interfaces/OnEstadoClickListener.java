/*
 * Callback interface whose one method receives a CEstados object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CEstados;

public interface OnEstadoClickListener {
    void onEstadoClickListener(CEstados estados);
}
