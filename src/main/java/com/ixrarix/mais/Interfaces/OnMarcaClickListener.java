/*
 * Callback interface whose one method receives a CMarcas object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CMarcas;

public interface OnMarcaClickListener {
    void onMarcaClickListener(CMarcas marcas);
}
