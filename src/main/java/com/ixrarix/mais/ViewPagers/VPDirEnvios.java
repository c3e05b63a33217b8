/*
 * Pages through RecyclerDirEnvio.direcciones, one Fragment_DirEnvios per CDirEnvio, starting at
 * the INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerDirEnvio;
import com.ixrarix.mais.Classes.CDirEnvio;
import com.ixrarix.mais.Fragments.Fragment_DirEnvios;

import java.util.ArrayList;

public class VPDirEnvios extends VPBase<CDirEnvio>
{
    /**
     * An INDEX of -1 opens the first page, since VPBase clamps it to zero.
     */
    @Override
    protected ArrayList<CDirEnvio> getLista(){return RecyclerDirEnvio.direcciones;}

    @Override
    protected Fragment getPage(CDirEnvio item){return new Fragment_DirEnvios(item);}
}
