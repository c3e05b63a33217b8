/*
 * Holds one panel entry of id, icon, label and count, all set once in the constructor; toString
 * returns only the label.
 */
package com.ixrarix.mais.Classes;

public class CItemPanel {

    public int ID;
    public int ICON;
    public String LABEL;
    public int CANTIDAD;

    @Override
    public String toString() {
        return this.LABEL;
    }

    public CItemPanel(int id, int icon, String label, int cantidad) {
        this.ID = id;
        this.ICON = icon;
        this.LABEL = label;
        this.CANTIDAD = cantidad;
    }
}
