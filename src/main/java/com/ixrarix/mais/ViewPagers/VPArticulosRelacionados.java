/*
 * Pages through RecyclerRelacionados.articulos, showing each CArticulos in a Fragment_Articulos as
 * VPArticulos does, starting at the INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerRelacionados;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Fragments.Fragment_Articulos;

import java.util.ArrayList;

public class VPArticulosRelacionados extends VPBase<CArticulos>
{
    /**
     * An INDEX past the end lands on the last page; a negative one lands on the first.
     */
    @Override
    protected ArrayList<CArticulos> getLista(){return RecyclerRelacionados.articulos;}

    @Override
    protected Fragment getPage(CArticulos item){return new Fragment_Articulos(item);}
}
