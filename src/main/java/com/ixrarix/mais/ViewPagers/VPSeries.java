/*
 * Pager over CSeries items. It hands VPBase the static RecyclerSerie.series list, read on each
 * call, and builds one Fragment_Series page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerSerie;
import com.ixrarix.mais.Classes.CSeries;
import com.ixrarix.mais.Fragments.Fragment_Series;

import java.util.ArrayList;

public class VPSeries extends VPBase<CSeries>
{
    @Override
    protected ArrayList<CSeries> getLista(){return RecyclerSerie.series;}

    @Override
    protected Fragment getPage(CSeries item){return new Fragment_Series(item);}
}
