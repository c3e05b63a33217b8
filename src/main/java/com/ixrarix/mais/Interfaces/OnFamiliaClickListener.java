/*
 * Callback interface whose one method receives a CFamilias object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CFamilias;

public interface OnFamiliaClickListener {
    void onFamiliaClickListener(CFamilias familias);
}
