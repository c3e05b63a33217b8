/*
 * Pager over CLiquidaciones items. It hands VPBase the static RecyclerLiquidaciones.liquidaciones
 * list, read on each call, and builds one Fragment_Liquidaciones page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerLiquidaciones;
import com.ixrarix.mais.Classes.CLiquidaciones;
import com.ixrarix.mais.Fragments.Fragment_Liquidaciones;

import java.util.ArrayList;

public class VPLiquidaciones extends VPBase<CLiquidaciones>
{
    @Override
    protected ArrayList<CLiquidaciones> getLista(){return RecyclerLiquidaciones.liquidaciones;}

    @Override
    protected Fragment getPage(CLiquidaciones item){return new Fragment_Liquidaciones(item);}
}
