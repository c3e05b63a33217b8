/*
 * Pages through RecyclerGama.gamas, one Fragment_Gamas per CGamas, opening at the INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerGama;
import com.ixrarix.mais.Classes.CGamas;
import com.ixrarix.mais.Fragments.Fragment_Gamas;

import java.util.ArrayList;

public class VPGamas extends VPBase<CGamas>
{
    /**
     * An empty or null list closes the pager at once.
     */
    @Override
    protected ArrayList<CGamas> getLista(){return RecyclerGama.gamas;}

    @Override
    protected Fragment getPage(CGamas item){return new Fragment_Gamas(item);}
}
