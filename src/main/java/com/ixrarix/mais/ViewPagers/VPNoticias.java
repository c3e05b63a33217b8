/*
 * Pager over CNoticia items. It hands VPBase the static Activity_Recycler.noticias list, read on
 * each call, and builds one Fragment_Noticias page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.CNoticia;
import com.ixrarix.mais.Fragments.Fragment_Noticias;

import java.util.ArrayList;

public class VPNoticias extends VPBase<CNoticia>
{
    @Override
    protected ArrayList<CNoticia> getLista(){return Activity_Recycler.noticias;}

    @Override
    protected Fragment getPage(CNoticia item){return new Fragment_Noticias(item);}
}
