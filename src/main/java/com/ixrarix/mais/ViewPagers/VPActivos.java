/*
 * Shows the rows of RecyclerActivo.activos one per page, each as a Fragment_Activos, opening at
 * the INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerActivo;
import com.ixrarix.mais.Classes.CActivos;
import com.ixrarix.mais.Fragments.Fragment_Activos;

import java.util.ArrayList;

public class VPActivos extends VPBase<CActivos>
{
    /**
     * A null or empty list makes VPBase finish at once.
     */
    @Override
    protected ArrayList<CActivos> getLista(){return RecyclerActivo.activos;}

    @Override
    protected Fragment getPage(CActivos item){return new Fragment_Activos(item);}
}
