/*
 * Callback interface whose one method receives a CBolsaImagenes object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CBolsaImagenes;

public interface OnBolsaImagenesClickListener {
    void onBolsaImagenesClickListener(CBolsaImagenes bolsaImagenes);
}
