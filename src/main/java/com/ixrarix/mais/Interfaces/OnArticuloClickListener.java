/*
 * Callback interface whose one method receives a CArticulos object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CArticulos;

public interface OnArticuloClickListener {
    void onArticuloClickListener(CArticulos articulos);
}
