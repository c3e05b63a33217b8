/*
 * Shows plain strings as spinner rows using the shared spinner layout. getView builds each row and
 * getDropDownView reuses it, with colours picked from the global PUB.THEMEDARK flag at build time.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.List;

public class ArrayAdapterString extends ArrayAdapter<String>
{
    Context context;
    /**
     * Same list reference passed to the ArrayAdapter constructor; rows are read from it by
     * position.
     */
    List<String> txt;

    public ArrayAdapterString (Context context, List<String> txt)
    {
        super (context, R.layout.adapter_spinner, txt);
        this.txt = txt;
        this.context = context;
    }

    @Override
    public int getCount ()
    {
        // Size of the stored list at call time; an empty list gives an empty spinner.
        return this.txt.size ();
    }

    @Override
    public View getDropDownView (int position, View convertView, ViewGroup parent)
    {
        // Dropdown rows are built by getView, so they share its layout and colours.
        return getView (position, convertView, parent);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        final String cTxt = this.txt.get (position);

        LayoutInflater layoutInflater = LayoutInflater.from (context);
        // A new row is inflated per call and convertView is not reused; attachToRoot false lets
        // the spinner attach the view itself.
        View view = layoutInflater.inflate (R.layout.adapter_spinner, parent, false);

        TextView tvTitle = view.findViewById (R.id.adapter_spinner_tv);
        tvTitle.setText (cTxt);
        LinearLayout linearLayout = view.findViewById (R.id.adapter_spinner_linear);

        // In the light theme the text uses the darker grey on a white background; the dark theme
        // uses white text on the dark card colour.
        if (PUB.THEMEDARK)
        {
            linearLayout.setBackgroundColor (context.getResources ().getColor (R.color.cardBackgroundDark));
            tvTitle.setTextColor (context.getResources ().getColor (R.color.blanco));
        }
        else
        {
            linearLayout.setBackgroundColor (context.getResources ().getColor (R.color.blanco));
            tvTitle.setTextColor (context.getResources ().getColor (R.color.grisOscuro));
        }

        return view;
    }
}
