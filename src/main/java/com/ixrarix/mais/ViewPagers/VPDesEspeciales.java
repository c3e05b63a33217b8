/*
 * Shows RecyclerDesEspeciales.desespeciales one element per page as a Fragment_DesEspeciales,
 * opening at the INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerDesEspeciales;
import com.ixrarix.mais.Classes.CDesEspeciales;
import com.ixrarix.mais.Fragments.Fragment_DesEspeciales;

import java.util.ArrayList;

public class VPDesEspeciales extends VPBase<CDesEspeciales>
{
    @Override
    protected ArrayList<CDesEspeciales> getLista(){return RecyclerDesEspeciales.desespeciales;}

    /**
     * Called by the pager adapter for each position, with the element from VPBase's copy of the
     * list.
     */
    @Override
    protected Fragment getPage(CDesEspeciales item){return new Fragment_DesEspeciales(item);}
}
