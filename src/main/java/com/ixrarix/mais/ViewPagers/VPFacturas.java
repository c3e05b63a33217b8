/*
 * Pages through RecyclerFacturas.facturas, one Fragment_Facturas per CFacturas, opening at the
 * INDEX extra clamped into the list's range.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerFacturas;
import com.ixrarix.mais.Classes.CFacturas;
import com.ixrarix.mais.Fragments.Fragment_Facturas;

import java.util.ArrayList;

public class VPFacturas extends VPBase<CFacturas>
{
    public static boolean ISINCARD;

    /**
     * VPBase copies this list once; null or empty closes the pager.
     */
    @Override
    protected ArrayList<CFacturas> getLista(){return RecyclerFacturas.facturas;}

    @Override
    protected Fragment getPage(CFacturas item){return new Fragment_Facturas(item);}
}
