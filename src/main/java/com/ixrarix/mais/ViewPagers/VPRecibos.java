/*
 * Pager over CRecibos items. It hands VPBase the static RecyclerRecibos.recibos list, read on each
 * call, and builds one Fragment_Recibos page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerRecibos;
import com.ixrarix.mais.Classes.CRecibos;
import com.ixrarix.mais.Fragments.Fragment_Recibos;

import java.util.ArrayList;

public class VPRecibos extends VPBase<CRecibos>
{
    public static boolean ISINCARD;

    @Override
    protected ArrayList<CRecibos> getLista(){return RecyclerRecibos.recibos;}

    @Override
    protected Fragment getPage(CRecibos item){return new Fragment_Recibos(item);}
}
