/*
 * Pager over CPromociones items. It hands VPBase the static Activity_Recycler.promociones list,
 * read on each call, and builds one Fragment_Promociones page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.CPromociones;
import com.ixrarix.mais.Fragments.Fragment_Promociones;

import java.util.ArrayList;

public class VPPromociones extends VPBase<CPromociones>
{
    @Override
    protected ArrayList<CPromociones> getLista(){return Activity_Recycler.promociones;}

    @Override
    protected Fragment getPage(CPromociones item){return new Fragment_Promociones(item);}
}
