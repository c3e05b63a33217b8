/*
 * Pager over CMarcas items. It hands VPBase the static RecyclerMarca.marcas list, read on each
 * call, and builds one Fragment_Marcas page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerMarca;
import com.ixrarix.mais.Classes.CMarcas;
import com.ixrarix.mais.Fragments.Fragment_Marcas;

import java.util.ArrayList;

public class VPMarcas extends VPBase<CMarcas>
{
    @Override
    protected ArrayList<CMarcas> getLista(){return RecyclerMarca.marcas;}

    @Override
    protected Fragment getPage(CMarcas item){return new Fragment_Marcas(item);}
}
