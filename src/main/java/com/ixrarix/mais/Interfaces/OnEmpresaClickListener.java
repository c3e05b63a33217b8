/*
 * Callback interface whose one method receives a CEmpresaPanel object.
 */
package com.ixrarix.mais.Interfaces;

import com.ixrarix.mais.Classes.CEmpresaPanel;

public interface OnEmpresaClickListener {
    void onEmpresaClickListener(CEmpresaPanel empresaPanel);
}
