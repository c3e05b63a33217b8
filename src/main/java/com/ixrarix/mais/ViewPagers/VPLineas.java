/*
 * Pager over CLineas items. It hands VPBase the static RecyclerLineas.lineas list, read again on
 * each call, and builds one Fragment_Lineas page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerLineas;
import com.ixrarix.mais.Classes.CLineas;
import com.ixrarix.mais.Fragments.Fragment_Lineas;

import java.util.ArrayList;

public class VPLineas extends VPBase<CLineas>
{
    public static boolean ISINCARD;

    @Override
    protected ArrayList<CLineas> getLista(){return RecyclerLineas.lineas;}

    @Override
    protected Fragment getPage(CLineas item){return new Fragment_Lineas(item);}
}
