/*
 * Pages through RecyclerAgrupacion.agrupaciones, one Fragment_Agrupaciones per CAgrupaciones,
 * opening at the INDEX extra clamped to the list.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerAgrupacion;
import com.ixrarix.mais.Classes.CAgrupaciones;
import com.ixrarix.mais.Fragments.Fragment_Agrupaciones;

import java.util.ArrayList;

public class VPAgrupaciones extends VPBase<CAgrupaciones>
{
    /**
     * Copied once when the pager opens; a null or empty list closes it.
     */
    @Override
    protected ArrayList<CAgrupaciones> getLista(){return RecyclerAgrupacion.agrupaciones;}

    @Override
    protected Fragment getPage(CAgrupaciones item){return new Fragment_Agrupaciones(item);}
}
