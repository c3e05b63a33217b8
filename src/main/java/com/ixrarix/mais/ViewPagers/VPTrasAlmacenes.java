/*
 * Pager over CTrasAlmacenes items. It hands VPBase the static Activity_Recycler.trasAlmacenes
 * list, read on each call, and builds one Fragment_Traspasos page per item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.CTrasAlmacenes;
import com.ixrarix.mais.Fragments.Fragment_Traspasos;

import java.util.ArrayList;

public class VPTrasAlmacenes extends VPBase<CTrasAlmacenes>
{
    @Override
    protected ArrayList<CTrasAlmacenes> getLista(){return Activity_Recycler.trasAlmacenes;}

    @Override
    protected Fragment getPage(CTrasAlmacenes item){return new Fragment_Traspasos(item);}
}
