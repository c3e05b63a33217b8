/*
 * Pages through RecyclerIncidencias.incidencias, one Fragment_Incidencias per CIncidencias,
 * starting at the INDEX extra clamped to the list's range.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerIncidencias;
import com.ixrarix.mais.Classes.CIncidencias;
import com.ixrarix.mais.Fragments.Fragment_Incidencias;

import java.util.ArrayList;

public class VPIncidencias extends VPBase<CIncidencias>
{
    public static boolean ISINCARD;

    /**
     * Copied in VPBase.onCreate, so later changes to this list leave the open pager's pages as
     * they were.
     */
    @Override
    protected ArrayList<CIncidencias> getLista(){return RecyclerIncidencias.incidencias;}

    @Override
    protected Fragment getPage(CIncidencias item){return new Fragment_Incidencias(item);}
}
