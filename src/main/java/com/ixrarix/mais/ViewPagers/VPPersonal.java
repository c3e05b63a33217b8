/*
 * Pager over CPersonal items. It hands VPBase the static Activity_Recycler.personal list, read on
 * each call, and builds one Fragment_Personal page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.CPersonal;
import com.ixrarix.mais.Fragments.Fragment_Personal;

import java.util.ArrayList;

public class VPPersonal extends VPBase<CPersonal>
{
    @Override
    protected ArrayList<CPersonal> getLista(){return Activity_Recycler.personal;}

    @Override
    protected Fragment getPage(CPersonal item){return new Fragment_Personal(item);}
}
