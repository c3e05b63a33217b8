/*
 * Holds one legend entry of color, value, description and an attached object; toString returns the
 * description.
 */
package com.ixrarix.mais.Classes;

public class CLegend {
    public int COLOR;
    public double VALUE;
    public String DESCRIPCION;
    public Object OBJECT;

    @Override
    public String toString() {
        return DESCRIPCION;
    }

    public CLegend() {

    }

    public CLegend(int color, double value, String descripcion, Object object) {
        this.COLOR = color;
        // VALUE keeps the result of PUB.Round(value, 2), not the raw argument.
        this.VALUE = PUB.Round(value, 2);
        this.DESCRIPCION = descripcion;
        this.OBJECT = object;
    }
}
