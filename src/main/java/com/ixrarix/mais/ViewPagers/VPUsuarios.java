/*
 * Pager over CUsuarios items. It hands VPBase the static Activity_Recycler.usuarios list, read on
 * each call, and builds one Fragment_Usuarios page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.CUsuarios;
import com.ixrarix.mais.Fragments.Fragment_Usuarios;

import java.util.ArrayList;

public class VPUsuarios extends VPBase<CUsuarios>
{
    @Override
    protected ArrayList<CUsuarios> getLista(){return Activity_Recycler.usuarios;}

    @Override
    protected Fragment getPage(CUsuarios item){return new Fragment_Usuarios(item);}
}
