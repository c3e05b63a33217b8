/*
 * Callback interface whose one method receives a CFormatoArticulo object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CFormatoArticulo;

public interface OnFormatoArticuloClickListener {
  void onFormatoArticuloClickListener(CFormatoArticulo formatoArticulo);
}
