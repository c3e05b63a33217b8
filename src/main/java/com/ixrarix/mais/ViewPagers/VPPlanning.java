/*
 * Pager over CPlanning items. It hands VPBase the static Activity_Recycler.plannings list, read on
 * each call, and builds one Fragment_Planning page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.CPlanning;
import com.ixrarix.mais.Fragments.Fragment_Planning;

import java.util.ArrayList;

public class VPPlanning extends VPBase<CPlanning>
{
    @Override
    protected ArrayList<CPlanning> getLista(){return Activity_Recycler.plannings;}

    @Override
    protected Fragment getPage(CPlanning item){return new Fragment_Planning(item);}
}
