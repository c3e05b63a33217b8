/*
 * Shows RecyclerInventario.inventarios one per page as a Fragment_Inventarios, opening at the
 * INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerInventario;
import com.ixrarix.mais.Classes.CInventarios;
import com.ixrarix.mais.Fragments.Fragment_Inventarios;

import java.util.ArrayList;

public class VPInventarios extends VPBase<CInventarios>
{
    /**
     * VPBase copies this list when it opens and finishes at once if it is null or empty.
     */
    @Override
    protected ArrayList<CInventarios> getLista(){return RecyclerInventario.inventarios;}

    @Override
    protected Fragment getPage(CInventarios item){return new Fragment_Inventarios(item);}
}
