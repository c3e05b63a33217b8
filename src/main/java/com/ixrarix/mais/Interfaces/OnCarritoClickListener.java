/*
 * Callback interface whose one method receives a View and a CCarrito object.
 */
package com.ixrarix.mais.Interfaces;

import android.view.View;

import com.ixrarix.mais.Classes.CCarrito;

/******* CARRITO *******/
public interface OnCarritoClickListener {
    void onCarritoClickListener(View view, CCarrito carrito);
}
