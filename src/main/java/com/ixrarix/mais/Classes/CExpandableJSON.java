/*
 * Groups one header string with a list of item strings. Items are added one at a time with AddItem
 * or supplied as a whole list.
 */
package com.ixrarix.mais.Classes;

import java.util.ArrayList;
import java.util.List;

public class CExpandableJSON {
    public String CABECERA;
    public List<String> ITEMS;

    public CExpandableJSON() {
        CABECERA = "";
        ITEMS = new ArrayList<>();
    }

    public CExpandableJSON(String cabecera) {
        CABECERA = cabecera;
        ITEMS = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy, so AddItem and any outside change act on the
     * same list.
     */
    public CExpandableJSON(String cabecera, List<String> items) {
        CABECERA = cabecera;
        ITEMS = items;
    }

    public String getCABECERA() {
        return CABECERA;
    }

    public List<String> getITEMS() {
        return ITEMS;
    }

    public void setCABECERA(String cabecera) {
        CABECERA = cabecera;
    }

    public void setITEMS(List<String> items) {
        ITEMS = items;
    }

    @Override
    public String toString() {
        // Shows the header and the item count: header "Ventas" with three items gives "Ventas -
        // 3".
        return CABECERA + " - " + ITEMS.size();
    }

    public void AddItem(String Item) {
        ITEMS.add(Item);
    }
}
