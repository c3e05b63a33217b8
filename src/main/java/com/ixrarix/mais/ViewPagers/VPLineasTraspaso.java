/*
 * Pager over CArtTrasAlmacenes items. It gives VPBase the static
 * RecyclerArtTrasAlmacen.trasAlmacenes list, read on each call, and builds a
 * Fragment_LineaTraspaso page for each item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerArtTrasAlmacen;
import com.ixrarix.mais.Classes.CArtTrasAlmacenes;
import com.ixrarix.mais.Fragments.Fragment_LineaTraspaso;

import java.util.ArrayList;

public class VPLineasTraspaso extends VPBase<CArtTrasAlmacenes>
{
    @Override
    protected ArrayList<CArtTrasAlmacenes> getLista(){return RecyclerArtTrasAlmacen.trasAlmacenes;}

    @Override
    protected Fragment getPage(CArtTrasAlmacenes item){return new Fragment_LineaTraspaso(item);}
}
