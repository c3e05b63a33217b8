/*
 * Pager over CLineasInventario items. It gives VPBase the static
 * RecyclerLineaInventario.lineasInventarios list, read on each call, and builds a
 * Fragment_LineaInventario page for each item.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerLineaInventario;
import com.ixrarix.mais.Classes.CLineasInventario;
import com.ixrarix.mais.Fragments.Fragment_LineaInventario;

import java.util.ArrayList;

public class VPLineasInventario extends VPBase<CLineasInventario>
{
    @Override
    protected ArrayList<CLineasInventario> getLista(){return RecyclerLineaInventario.lineasInventarios;}

    @Override
    protected Fragment getPage(CLineasInventario item){return new Fragment_LineaInventario(item);}
}
