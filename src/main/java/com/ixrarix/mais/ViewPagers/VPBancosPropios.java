/*
 * Pages through Activity_Recycler.bancos, one Fragment_Banco per CBancosPropios, opening at the
 * INDEX extra clamped to the list's range.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.CBancosPropios;
import com.ixrarix.mais.Fragments.Fragment_Banco;

import java.util.ArrayList;

public class VPBancosPropios extends VPBase<CBancosPropios>
{
    @Override
    protected ArrayList<CBancosPropios> getLista(){return Activity_Recycler.bancos;}

    /**
     * Each call builds a new fragment that gets its bank through the constructor.
     */
    @Override
    protected Fragment getPage(CBancosPropios item){return new Fragment_Banco(item);}
}
