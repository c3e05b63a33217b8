/*
 * Pages through RecyclerDatosInteres.datosInteres, one Fragment_DatosInteres per CDatosInteres,
 * starting at the INDEX extra clamped into the list.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerDatosInteres;
import com.ixrarix.mais.Classes.CDatosInteres;
import com.ixrarix.mais.Fragments.Fragment_DatosInteres;

import java.util.ArrayList;

public class VPDatosInteres extends VPBase<CDatosInteres>
{
    public static boolean ISINCARD;

    /**
     * VPBase reads this once, copies it and closes the pager when it is null or empty.
     */
    @Override
    protected ArrayList<CDatosInteres> getLista(){return RecyclerDatosInteres.datosInteres;}

    @Override
    protected Fragment getPage(CDatosInteres item){return new Fragment_DatosInteres(item);}
}
