/*
 * Pages through RecyclerFIFO.fifos, one Fragment_FIFO per CFIFO, starting at the INDEX extra.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerFIFO;
import com.ixrarix.mais.Classes.CFIFO;
import com.ixrarix.mais.Fragments.Fragment_FIFO;

import java.util.ArrayList;

public class VPFIFO extends VPBase<CFIFO>
{
    public static boolean ISINCARD;

    @Override
    protected ArrayList<CFIFO> getLista(){return RecyclerFIFO.fifos;}

    /**
     * Each page gets its element through the fragment's constructor, taken from VPBase's copy of
     * the list.
     */
    @Override
    protected Fragment getPage(CFIFO item){return new Fragment_FIFO(item);}
}
