/*
 * Shows RecyclerEstados.estados one per page as a Fragment_Estados, opening at the INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerEstados;
import com.ixrarix.mais.Classes.CEstados;
import com.ixrarix.mais.Fragments.Fragment_Estados;

import java.util.ArrayList;

public class VPEstados extends VPBase<CEstados>
{
    /**
     * A null or empty list ends the activity before any page is built.
     */
    @Override
    protected ArrayList<CEstados> getLista(){return RecyclerEstados.estados;}

    @Override
    protected Fragment getPage(CEstados item){return new Fragment_Estados(item);}
}
