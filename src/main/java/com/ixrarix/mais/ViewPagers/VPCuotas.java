/*
 * Pages through RecyclerCuotas.cuotas, one Fragment_Cuotas per CCuotas, opening at the INDEX
 * extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerCuotas;
import com.ixrarix.mais.Classes.CCuotas;
import com.ixrarix.mais.Fragments.Fragment_Cuotas;

import java.util.ArrayList;

public class VPCuotas extends VPBase<CCuotas>
{
    /**
     * Copied when the pager opens; INDEX 7 on a 5-element list opens page 4.
     */
    @Override
    protected ArrayList<CCuotas> getLista(){return RecyclerCuotas.cuotas;}

    @Override
    protected Fragment getPage(CCuotas item){return new Fragment_Cuotas(item);}
}
