/*
 * Pages through RecyclerDocs.documentos, one Fragment_Documentos per CDocs, opening at the INDEX
 * extra clamped to the list.
 */
package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerDocs;
import com.ixrarix.mais.Classes.CDocs;
import com.ixrarix.mais.Fragments.Fragment_Documentos;

import java.util.ArrayList;

public class VPDocumentos extends VPBase<CDocs>
{
    public static boolean ISINCARD;

    /**
     * Copied on open, so the pager keeps its page count if this list is replaced.
     */
    @Override
    protected ArrayList<CDocs> getLista(){return RecyclerDocs.documentos;}

    @Override
    protected Fragment getPage(CDocs item){return new Fragment_Documentos(item);}
}
