package com.ixrarix.mais.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixrarix.mais.Activities.Activity_Ayuda;
import com.ixrarix.mais.Activities.Activity_BarChart;
import com.ixrarix.mais.Activities.Activity_Barcode;
import com.ixrarix.mais.Activities.Activity_BolsaImagenes;
import com.ixrarix.mais.Activities.Activity_Caja;
import com.ixrarix.mais.Activities.Activity_Fichar;
import com.ixrarix.mais.Activities.Activity_Informe;
import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Activities.Activity_Settings;
import com.ixrarix.mais.Activities.Activity_TPV;
import com.ixrarix.mais.Classes.CItemPanel;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

/**
 * Adapter for the panel tiles. Tapping a tile's card opens the screen linked to that panel's ID.
 */
public class ItemPanelAdapter extends BaseAdapter
{
    private ArrayList<CItemPanel> panels;
    private Context context;
    private Activity activity;

    public ItemPanelAdapter (Activity activity, Context context, ArrayList<CItemPanel> panels)
    {
        this.panels = panels;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount ()
    {
        return this.panels.size ();
    }

    @Override
    public Object getItem (int position)
    {
        return this.panels.get (position);
    }

    @Override
    public long getItemId (int position)
    {
        return 0;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        final CItemPanel panel = panels.get (position);
        // A view is inflated only when none is passed in. Otherwise the recycled view is rebound
        // with the data for this position.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from (context);
            convertView = inflater.inflate (R.layout.item_panel, null);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById (R.id.item_panel_icon);
        TextView tvLabel = (TextView) convertView.findViewById (R.id.item_panel_label);
        CardView cardView = (CardView) convertView.findViewById (R.id.item_panel_card);
        TextView tvCantidad = (TextView) convertView.findViewById (R.id.item_panel_cantidad);
        LinearLayout linearLayout = convertView.findViewById (R.id.item_panel_linear);

        ivIcon.setImageResource (panel.ICON);
        tvLabel.setText (panel.LABEL);

        // Only the dark theme restyles the tile. In the light theme the layout's colours stay as
        // they are.
        if (PUB.THEMEDARK)
        {
            tvLabel.setTextColor (context.getResources ().getColor (R.color.blanco));
            linearLayout.setBackgroundColor (context.getResources ().getColor (R.color.cardBackgroundDark));
        }

        // The listener is set again on every bind, so a reused view opens the panel it shows now
        // and not the one it showed first.
        cardView.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                // Matching is on panel.ID, not on position, so the order of tiles does not matter.
                // An ID with no case does nothing when tapped.
                switch (panel.ID)
                {
                    case 0:
                        StartRecycler (PUB.ETypeData.CLIENTES);
                        break;

                    case 1:
                        StartRecycler (PUB.ETypeData.PROVEEDORES);
                        break;

                    case 2:
                        StartRecycler (PUB.ETypeData.ACREEDORES);
                        break;

                    case 3:
                        StartRecycler (PUB.ETypeData.DOCUMENTOS);
                        break;

                    case 4:
                        StartRecycler (PUB.ETypeData.FACTURAS);
                        break;

                    case 5:
                        StartRecycler (PUB.ETypeData.RECIBOS);
                        break;

                    case 6:
                        StartRecycler (PUB.ETypeData.ARTICULOS);
                        break;

                    case 33:
                        StartRecycler (PUB.ETypeData.TRASPASOS);
                        break;

                    case 12:
                        StartRecycler (PUB.ETypeData.NOTICIAS);
                        break;

                    case 9:
                        // COD_PERSONAL is cleared before HORARIO opens, so no earlier code carries
                        // over into that list.
                        PUB.COD_PERSONAL = "";
                        StartRecycler (PUB.ETypeData.HORARIO);
                        break;

                    case 15:
                        StartRecycler (PUB.ETypeData.PERSONAL);
                        break;

                    case 21:
                        StartRecycler (PUB.ETypeData.CONTABILIDAD);
                        break;

                    case 35:
                        // The article filter is reset before INVENTARIOS opens.
                        Activity_Recycler.filtroArticulo = "";
                        StartRecycler (PUB.ETypeData.INVENTARIOS);
                        break;

                    case 32:
                        StartRecycler (PUB.ETypeData.LOGS);
                        break;

                    case 17:
                        StartRecycler (PUB.ETypeData.ALTAS);
                        break;

                    case 42:
                        StartRecycler (PUB.ETypeData.AGRUPACIONES);
                        break;

                    case 22:
                        StartRecycler (PUB.ETypeData.ALMACENARTICULO);
                        break;

                    case 25:
                        StartRecycler (PUB.ETypeData.PROMOCIONES);
                        break;

                    case 23:
                        StartRecycler (PUB.ETypeData.LIQUIDACIONES);
                        break;

                    case 28:
                        StartRecycler (PUB.ETypeData.LINEAS);
                        break;

                    case 18:
                        StartRecycler (PUB.ETypeData.FAMILIAS);
                        break;

                    case 19:
                        StartRecycler (PUB.ETypeData.MARCAS);
                        break;

                    case 20:
                        StartRecycler (PUB.ETypeData.GAMAS);
                        break;

                    case 41:
                        StartRecycler (PUB.ETypeData.ESTADOS);
                        break;

                    case 27:
                        StartRecycler (PUB.ETypeData.INCIDENCIAS);
                        break;

                    case 204:
                        // The two-argument form starts the list for a result under this request
                        // code and skips the connectivity check.
                        StartRecycler (PUB.ETypeData.FORMATOARTICULO, 1163);
                        break;

                    case 40:
                        StartRecycler (PUB.ETypeData.SERIES_ARTICULOS);
                        break;

                    case 16:
                        StartRecycler (PUB.ETypeData.FIFO);
                        break;

                    case 36:
                        StartRecycler (PUB.ETypeData.USUARIOS);
                        break;

                    case 37:
                        StartRecycler (PUB.ETypeData.BANCOSPROPIOS);
                        break;

                    case 31:
                        StartRecycler (PUB.ETypeData.PLANNING);
                        break;

                    case 38:
                        StartRecycler (PUB.ETypeData.INTERES);
                        break;

                    case 203:
                        StartRecycler (PUB.ETypeData.UBICACIONES, 1153);
                        break;

                    case 100:
                        // IS_SELECTABLE_RECYCLER is a shared static. It is set to false before
                        // each of these lists opens.
                        PUB.IS_SELECTABLE_RECYCLER = false;
                        StartRecycler (PUB.ETypeData.FAMILIAS, 1111);
                        break;

                    case 101:
                        PUB.IS_SELECTABLE_RECYCLER = false;
                        StartRecycler (PUB.ETypeData.MARCAS, 1123);
                        break;

                    case 102:
                        PUB.IS_SELECTABLE_RECYCLER = false;
                        StartRecycler (PUB.ETypeData.GAMAS, 1133);
                        break;

                    case 103:
                        PUB.IS_SELECTABLE_RECYCLER = false;
                        StartRecycler (PUB.ETypeData.HISTORICO, 1143);
                        break;

                    case 104:
                        PUB.IS_SELECTABLE_RECYCLER = false;
                        StartRecycler (PUB.ETypeData.SERIES_ARTICULOS, 1145);
                        break;

                    case 105:
                        // The panel filter is reset before PANELES opens.
                        Activity_Recycler.filterPanel = "";
                        StartRecycler (PUB.ETypeData.PANELES, 1144);
                        break;

                    case 10:
                        Intent fichar = new Intent (context, Activity_Fichar.class);
                        // FLAG_ACTIVITY_NEW_TASK allows startActivity on a context that may not be
                        // an Activity.
                        fichar.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (fichar);
                        break;

                    case 8:
                        Intent intent = new Intent (context, Activity_Informe.class);
                        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (intent);
                        break;

                    case 30:
                        Intent bolsaImagenes = new Intent (context, Activity_BolsaImagenes.class);
                        bolsaImagenes.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (bolsaImagenes);
                        break;

                    case 34:
                        Intent caja = new Intent (context, Activity_Caja.class);
                        caja.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (caja);
                        break;

                    case 39:
                        Intent barChart = new Intent (context, Activity_BarChart.class);
                        barChart.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (barChart);
                        break;

                    case 11:
                        Intent settings = new Intent (context, Activity_Settings.class);
                        settings.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (settings);
                        break;

                    case 13:
                        Intent ayuda = new Intent (context, Activity_Ayuda.class);
                        ayuda.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (ayuda);
                        break;

                    case 29:
                        // Both 29 and 26 open Activity_TPV. Only the static ISINTPV tells them
                        // apart, so it has to be set before the start.
                        Activity_TPV.ISINTPV = false;
                        Intent tpv = new Intent (context, Activity_TPV.class);
                        tpv.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (tpv);
                        break;

                    case 26:
                        Activity_TPV.ISINTPV = true;
                        Intent in = new Intent (context, Activity_TPV.class);
                        in.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (in);
                        break;

                    case 14:
                        // Returns RESULT_OK to whoever started this activity, then closes it.
                        activity.setResult (Activity.RESULT_OK);
                        activity.finish ();
                        break;
                    case 24:
                        Intent codigo = new Intent (context, Activity_Barcode.class);
                        codigo.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The user's CODIGO is passed as the EAN to display, and HIDE true hides
                        // the buttons.
                        codigo.putExtra ("EAN",PUB.USER.CODIGO);
                        codigo.putExtra ("HIDE",true);//ocultamos botones
                        codigo.putExtra ("TITLE",context.getResources ().getString (R.string.tarjeta));
                        context.startActivity (codigo);
                        break;
                }
            }
        });

        // A CANTIDAD above 0 shows the count and aligns the label to the start. Zero or a negative
        // value hides the count, GONE frees its space, and the label is centred. Both branches set
        // both views because views are reused.
        if (panel.CANTIDAD > 0)
        {
            tvCantidad.setText (String.valueOf (panel.CANTIDAD));
            tvCantidad.setVisibility (View.VISIBLE);
            tvLabel.setTextAlignment (View.TEXT_ALIGNMENT_VIEW_START);
        }
        else
        {
            tvCantidad.setVisibility (View.GONE);
            tvLabel.setTextAlignment (View.TEXT_ALIGNMENT_CENTER);
        }

        return convertView;
    }

    private void StartRecycler (PUB.ETypeData eTypeData)
    {
        // TYPEDATA is set before the connectivity check, so it changes even when no screen opens.
        PUB.TYPEDATA = eTypeData;
        if (PUB.CheckConnectivity (context))
        {
            Intent intent = new Intent (context, Activity_Recycler.class);
            intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity (intent);
        }
    }

    private void StartRecycler (PUB.ETypeData eTypeData, int requestCode)
    {
        PUB.TYPEDATA = eTypeData;
        // Called on activity rather than context because startActivityForResult needs an Activity.
        // No NEW_TASK flag is set, since a new task would return the result at once as cancelled.
        Intent intent = new Intent (context, Activity_Recycler.class);
        activity.startActivityForResult (intent, requestCode);
    }
}
