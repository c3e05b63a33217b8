/*
 * Shows each CArchivos of RecyclerArchivos.archivos on its own page as a Fragment_Archivos,
 * opening at the INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerArchivos;
import com.ixrarix.mais.Classes.CArchivos;
import com.ixrarix.mais.Fragments.Fragment_Archivos;

import java.util.ArrayList;

public class VPArchivos extends VPBase<CArchivos>
{
    @Override
    protected ArrayList<CArchivos> getLista(){return RecyclerArchivos.archivos;}

    /**
     * Called per page by the pager adapter with the copied element at that position.
     */
    @Override
    protected Fragment getPage(CArchivos item){return new Fragment_Archivos(item);}
}
