/*
 * Feeds an ExpandableListView from a list of CExpandableJSON groups: each group's CABECERA becomes
 * a header row and each string in its ITEMS list becomes a child row. Group and child positions
 * index straight into that list, so counts, items and views are read from it again on every call.
 * Every id is reported as 0 and ids are declared unstable. The data-set observer hooks keep
 * nothing, so the adapter itself never tells the list that its data changed.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrarix.mais.Classes.CExpandableJSON;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.List;

public class AdapterExpandable implements ExpandableListAdapter
{
    /**
     * Used to reach the inflater service and colour resources when rows are built.
     */
    Context context;
    /**
     * Held by reference, so changes made to this list by its owner show up the next time the list
     * view asks for counts or rows.
     */
    List<CExpandableJSON> cExpandableJSONList;

    public AdapterExpandable (Context context, List<CExpandableJSON> cExpandableJSONList)
    {
        this.context = context;
        this.cExpandableJSONList = cExpandableJSONList;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public String getChild(int i, int i1)
    {
        // Returns the raw string at index i1 of group i's ITEMS; an index out of range throws from
        // List.get.
        return cExpandableJSONList.get (i).ITEMS.get (i1);
    }

    @Override
    public long getChildId(int i, int i1)
    {
        return 0;
    }

    @Override
    public View getChildView(int i, final int i1, boolean b, View view, ViewGroup viewGroup)
    {
        final String itemJsonString = cExpandableJSONList.get (i).ITEMS.get (i1);
        // A recycled view is only re-bound, so inflation happens just for the first rows the list
        // view requests.
        if (view == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate (R.layout.adapter_exp_item, null);
        }

        LinearLayout linearLayout = view.findViewById (R.id.adapter_exp_item_linear);
        TextView tvTitle = view.findViewById (R.id.adapter_exp_item_title);

        tvTitle.setText (itemJsonString);

        if (PUB.THEMEDARK)
        {
            linearLayout.setBackgroundColor (context.getResources ().getColor (R.color.cardBackgroundDark));
            // -1 as an ARGB colour int is 0xFFFFFFFF, opaque white; in the light theme the colours
            // from the layout are left as they are.
            tvTitle.setTextColor (-1);
        }

        return view;
    }

    @Override
    public int getChildrenCount (int i)
    {
        return cExpandableJSONList.get (i).ITEMS.size ();
    }

    @Override
    public long getCombinedChildId (long l, long l1)
    {
        return 0;
    }

    @Override
    public long getCombinedGroupId (long l)
    {
        return 0;
    }

    @Override
    public CExpandableJSON getGroup (int i)
    {
        return cExpandableJSONList.get (i);
    }

    @Override
    public int getGroupCount ()
    {
        // An empty list yields 0 groups, yet isEmpty below still answers false.
        return cExpandableJSONList.size ();
    }

    @Override
    public long getGroupId (int i)
    {
        return 0;
    }

    @Override
    public View getGroupView (int i, boolean b, View view, ViewGroup viewGroup)
    {
        CExpandableJSON cExpandableJSON = cExpandableJSONList.get (i);
        if (view == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate (R.layout.adapter_exp_group, null);
        }

        LinearLayout linearLayout = view.findViewById (R.id.adapter_exp_group_linear);
        TextView tvTitle = view.findViewById (R.id.adapter_exp_group_title);

        // The header shows only CABECERA; the group's child count comes from ITEMS through
        // getChildrenCount.
        tvTitle.setText (cExpandableJSON.CABECERA);

        if (PUB.THEMEDARK)
        {
            linearLayout.setBackgroundColor (context.getResources ().getColor (R.color.cardBackgroundDark));
            tvTitle.setTextColor (-1);
        }

        return view;
    }

    @Override
    public boolean hasStableIds ()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable (int i, int i1)
    {
        return true;
    }

    @Override
    public boolean isEmpty ()
    {
        // Hard-coded, independent of getGroupCount.
        return false;
    }

    @Override
    public void onGroupCollapsed (int i)
    {

    }

    @Override
    public void onGroupExpanded (int i)
    {

    }

    /**
     * The observer is not stored, so notifications from the list's owner have nothing to reach.
     */
    @Override
    public void registerDataSetObserver (DataSetObserver dataSetObserver)
    {

    }

    @Override
    public void unregisterDataSetObserver (DataSetObserver dataSetObserver)
    {

    }
}
