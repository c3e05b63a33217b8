/*
 * Callback interface whose one method receives a CGamas object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CGamas;

public interface OnGamaClickListener {
    void onGamaClickListener(CGamas gamas);
}
