/*
 * Pages through RecyclerArticulos.articulos, one Fragment_Articulos per CArticulos, starting at
 * the INDEX extra clamped into 0 to size minus one.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerArticulos;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Fragments.Fragment_Articulos;

import java.util.ArrayList;

public class VPArticulos extends VPBase<CArticulos>
{
    public static boolean ISINCARD;

    /**
     * A null or empty list closes the pager at once.
     */
    @Override
    protected ArrayList<CArticulos> getLista(){return RecyclerArticulos.articulos;}

    @Override
    protected Fragment getPage(CArticulos item){return new Fragment_Articulos(item);}
}
