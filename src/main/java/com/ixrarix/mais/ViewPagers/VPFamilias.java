/*
 * Shows RecyclerFamilia.familias one per page as a Fragment_Familias, starting at the INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerFamilia;
import com.ixrarix.mais.Classes.CFamilias;
import com.ixrarix.mais.Fragments.Fragment_Familias;

import java.util.ArrayList;

public class VPFamilias extends VPBase<CFamilias>
{
    /**
     * INDEX 3 on a 2-element list opens page 1, the last.
     */
    @Override
    protected ArrayList<CFamilias> getLista(){return RecyclerFamilia.familias;}

    @Override
    protected Fragment getPage(CFamilias item){return new Fragment_Familias(item);}
}
