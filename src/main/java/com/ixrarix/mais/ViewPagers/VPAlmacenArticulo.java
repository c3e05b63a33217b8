/*
 * Pages through the CAlmacenArticulo list held by Activity_Recycler, one Fragment_AlmacenArt per
 * element, starting at the INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.CAlmacenArticulo;
import com.ixrarix.mais.Fragments.Fragment_AlmacenArt;

import java.util.ArrayList;

public class VPAlmacenArticulo extends VPBase<CAlmacenArticulo>
{
    /**
     * VPBase copies this list in onCreate, so later changes to it don't alter the page count or
     * order of an open pager.
     */
    @Override
    protected ArrayList<CAlmacenArticulo> getLista(){return Activity_Recycler.almacenArticulos;}

    @Override
    protected Fragment getPage(CAlmacenArticulo item){return new Fragment_AlmacenArt(item);}
}
