/*
 * Callback interface whose one method receives a CCuentas object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CCuentas;

public interface OnCuentaClickListener {
    void onCuentaClickListener(CCuentas cuentas);
}
