/*
 * Pages through RecyclerAlternativos.articulos with the same Fragment_Articulos page VPArticulos
 * uses, opening at the INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerAlternativos;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Fragments.Fragment_Articulos;

import java.util.ArrayList;

public class VPArticulosAlternativos extends VPBase<CArticulos>
{
    /**
     * Copied in VPBase.onCreate; the copy fixes the page count while the pager is open.
     */
    @Override
    protected ArrayList<CArticulos> getLista(){return RecyclerAlternativos.articulos;}

    @Override
    protected Fragment getPage(CArticulos item){return new Fragment_Articulos(item);}
}
