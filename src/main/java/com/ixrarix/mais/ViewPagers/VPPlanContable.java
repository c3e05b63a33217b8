/*
 * Pager over CPlanContable items. It hands VPBase the static RecyclerPlanContable.planContable
 * list, read on each call, and builds one Fragment_PlanContable page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerPlanContable;
import com.ixrarix.mais.Classes.CPlanContable;
import com.ixrarix.mais.Fragments.Fragment_PlanContable;

import java.util.ArrayList;

public class VPPlanContable extends VPBase<CPlanContable>
{
    @Override
    protected ArrayList<CPlanContable> getLista(){return RecyclerPlanContable.planContable;}

    @Override
    protected Fragment getPage(CPlanContable item){return new Fragment_PlanContable(item);}
}
