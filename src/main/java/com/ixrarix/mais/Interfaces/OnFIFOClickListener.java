/*
 * Callback interface whose one method receives a CFIFO object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CFIFO;

/************ FIFO ************/
public interface OnFIFOClickListener {
    void onFIFOClickListener(CFIFO fifo);
}
