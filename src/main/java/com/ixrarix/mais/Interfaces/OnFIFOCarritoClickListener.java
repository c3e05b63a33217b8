/*
 * Callback interface whose one method receives a CFIFOCarrito object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CFIFOCarrito;

public interface OnFIFOCarritoClickListener {
    void onFIFOCarritoClickListener(CFIFOCarrito articulosFifo);
}
