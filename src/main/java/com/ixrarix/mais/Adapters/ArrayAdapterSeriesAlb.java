/*
 * Shows CSerieAlbaranes entries as spinner rows, each row's text taken from the entry's
 * toString(). The dropdown delegates to getView, so the closed spinner and its open list render
 * identically. Colours are chosen from the global PUB.THEMEDARK flag each time a row is built.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrarix.mais.Classes.CSerieAlbaranes;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class ArrayAdapterSeriesAlb extends ArrayAdapter<CSerieAlbaranes>
{
    Context context;
    /**
     * Same list reference given to the ArrayAdapter constructor; rows and counts are read from it
     * directly.
     */
    ArrayList<CSerieAlbaranes> seriesAlbaranes;

    public ArrayAdapterSeriesAlb (Context context, ArrayList<CSerieAlbaranes> seriesAlbaranes)
    {
        super (context, R.layout.adapter_spinner, seriesAlbaranes);
        this.seriesAlbaranes = seriesAlbaranes;
        this.context = context;
    }

    @Override
    public int getCount ()
    {
        // Counts the stored list, so items added to it by its owner are included on the next call.
        return this.seriesAlbaranes.size ();
    }

    @Override
    public View getDropDownView (int position, View convertView, ViewGroup parent)
    {
        // Reusing getView gives dropdown rows the same layout and theme colours as the selected
        // item.
        return getView (position, convertView, parent);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        final CSerieAlbaranes cSerieAlbaranes = this.seriesAlbaranes.get (position);

        LayoutInflater layoutInflater = LayoutInflater.from (context);
        // A fresh row is inflated on every call and convertView is ignored; passing parent with
        // attachToRoot false resolves the layout parameters against the spinner without adding the
        // view to it.
        View view = layoutInflater.inflate (R.layout.adapter_spinner, parent, false);

        TextView tvTitle = view.findViewById (R.id.adapter_spinner_tv);
        // Whatever CSerieAlbaranes.toString() returns is exactly what the user sees.
        tvTitle.setText (cSerieAlbaranes.toString ());
        LinearLayout linearLayout = view.findViewById (R.id.adapter_spinner_linear);

        if (PUB.THEMEDARK)
        {
            linearLayout.setBackgroundColor (context.getResources ().getColor (R.color.cardBackgroundDark));
            tvTitle.setTextColor (context.getResources ().getColor (R.color.blanco));
        }
        else
        {
            linearLayout.setBackgroundColor (context.getResources ().getColor (R.color.blanco));
            tvTitle.setTextColor (context.getResources ().getColor (R.color.grisClaro));
        }

        return view;
    }
}
