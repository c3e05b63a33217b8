/*
 * Shows RecyclerContacto.contactos one contact per page as a Fragment_Contactos, starting at the
 * INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerContacto;
import com.ixrarix.mais.Classes.CContactos;
import com.ixrarix.mais.Fragments.Fragment_Contactos;

import java.util.ArrayList;

public class VPContactos extends VPBase<CContactos>
{
    /**
     * If this is null or empty, VPBase finishes before setting up the pager.
     */
    @Override
    protected ArrayList<CContactos> getLista(){return RecyclerContacto.contactos;}

    @Override
    protected Fragment getPage(CContactos item){return new Fragment_Contactos(item);}
}
