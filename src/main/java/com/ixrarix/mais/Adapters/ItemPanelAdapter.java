/*
 * Builds the tiles of a panel grid from CItemPanel entries and turns a tap on a tile into
 * navigation. getView binds each tile's icon, label and optional count, and attaches a click
 * listener that switches on the tile's ID against constants from Activity_Main and Activity_TPV.
 * Most tiles set the global PUB.TYPEDATA and open Activity_Recycler through one of the two
 * StartRecycler overloads; others open a dedicated activity, change static flags first, or close
 * the hosting activity. The plain overload starts from the context only when connectivity is
 * available, while the one taking a request code starts for a result through the activity.
 */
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
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Activities.Activity_Settings;
import com.ixrarix.mais.Activities.Activity_TPV;
import com.ixrarix.mais.Classes.CItemPanel;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class ItemPanelAdapter extends BaseAdapter
{
    /**
     * Held by reference; the grid reads its size and entries on every layout pass.
     */
    private ArrayList<CItemPanel> panels;
    /**
     * Used for inflation, resources, the connectivity check and ordinary activity starts.
     */
    private Context context;
    /**
     * Needed where a plain context is not enough: startActivityForResult, setResult and finish.
     */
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
        // Every tile reports id 0; taps are dispatched by panel.ID inside the click listener, not
        // by this id.
        return 0;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        // Declared final so the click listener created below captures the panel of this position.
        final CItemPanel panel = panels.get (position);
        // A recycled tile is only re-bound, so the same view may show different panels over time.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from (context);
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied here.
            convertView = inflater.inflate (R.layout.item_panel, null);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById (R.id.item_panel_icon);
        TextView tvLabel = (TextView) convertView.findViewById (R.id.item_panel_label);
        CardView cardView = (CardView) convertView.findViewById (R.id.item_panel_card);
        TextView tvCantidad = (TextView) convertView.findViewById (R.id.item_panel_cantidad);
        LinearLayout linearLayout = convertView.findViewById (R.id.item_panel_linear);

        ivIcon.setImageResource (panel.ICON);
        tvLabel.setText (panel.LABEL);

        // There is no light-theme branch, so the layout's own colours stand when PUB.THEMEDARK is
        // false.
        if (PUB.THEMEDARK)
        {
            tvLabel.setTextColor (context.getResources ().getColor (R.color.blanco));
            linearLayout.setBackgroundColor (context.getResources ().getColor (R.color.cardBackgroundDark));
        }

        // A new listener is set on every bind and replaces the one left from the previous row of a
        // recycled view, so a tap always acts on the panel currently shown.
        cardView.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                // Labels from Activity_Main and Activity_TPV share one switch, so the compiler
                // requires them to be constants with distinct values; an ID that matches no label
                // makes the tap do nothing.
                switch (panel.ID)
                {
                    case Activity_Main.idCliente:
                        StartRecycler (PUB.ETypeData.CLIENTES);
                        break;

                    case Activity_Main.idProveedores:
                        StartRecycler (PUB.ETypeData.PROVEEDORES);
                        break;

                    case Activity_Main.idAcreedores:
                        StartRecycler (PUB.ETypeData.ACREEDORES);
                        break;

                    case Activity_Main.idDocumentos:
                        StartRecycler (PUB.ETypeData.DOCUMENTOS);
                        break;

                    case Activity_Main.idFacturas:
                        StartRecycler (PUB.ETypeData.FACTURAS);
                        break;

                    case Activity_Main.idRecibos:
                        StartRecycler (PUB.ETypeData.RECIBOS);
                        break;

                    case Activity_Main.idArticulos:
                        StartRecycler (PUB.ETypeData.ARTICULOS);
                        break;

                    case Activity_Main.idTraspasos:
                        StartRecycler (PUB.ETypeData.TRASPASOS);
                        break;

                    case Activity_Main.idNoticias:
                        StartRecycler (PUB.ETypeData.NOTICIAS);
                        break;

                    case Activity_Main.idFichajes:
                        // COD_PERSONAL is emptied before the listing opens; static fields written
                        // here already hold the new value when the started activity runs, since
                        // startActivity returns before it starts.
                        PUB.COD_PERSONAL = "";
                        StartRecycler (PUB.ETypeData.HORARIO);
                        break;

                    case Activity_Main.idPersonal:
                        StartRecycler (PUB.ETypeData.PERSONAL);
                        break;

                    case Activity_Main.idContabilidad:
                        StartRecycler (PUB.ETypeData.CONTABILIDAD);
                        break;

                    case Activity_Main.idInventarios:
                        // The inventory listing is opened with its article filter reset to an
                        // empty string.
                        Activity_Recycler.filtroArticulo = "";
                        StartRecycler (PUB.ETypeData.INVENTARIOS);
                        break;

                    case Activity_Main.idLogs:
                        StartRecycler (PUB.ETypeData.LOGS);
                        break;

                    case Activity_Main.idAltas:
                        StartRecycler (PUB.ETypeData.ALTAS);
                        break;

                    case Activity_Main.idAgrupaciones:
                        StartRecycler (PUB.ETypeData.AGRUPACIONES);
                        break;

                    case Activity_Main.idAlmacenArticulo:
                        StartRecycler (PUB.ETypeData.ALMACENARTICULO);
                        break;

                    case Activity_Main.idPromociones:
                        StartRecycler (PUB.ETypeData.PROMOCIONES);
                        break;

                    case Activity_Main.idLiquidaciones:
                        StartRecycler (PUB.ETypeData.LIQUIDACIONES);
                        break;

                    case Activity_Main.idLineas:
                        StartRecycler (PUB.ETypeData.LINEAS);
                        break;

                    case Activity_Main.idFamilias:
                        StartRecycler (PUB.ETypeData.FAMILIAS);
                        break;

                    case Activity_Main.idMarcas:
                        StartRecycler (PUB.ETypeData.MARCAS);
                        break;

                    case Activity_Main.idGamas:
                        StartRecycler (PUB.ETypeData.GAMAS);
                        break;

                    case Activity_Main.idEstados:
                        StartRecycler (PUB.ETypeData.ESTADOS);
                        break;

                    case Activity_Main.idIncidencias:
                        StartRecycler (PUB.ETypeData.INCIDENCIAS);
                        break;

                    case Activity_TPV.tpvFormato:
                        // Opened for a result: Activity_TPV.FORMATO becomes the request code that
                        // comes back with the result to the hosting activity.
                        StartRecycler (PUB.ETypeData.FORMATOARTICULO, Activity_TPV.FORMATO);
                        break;

                    case Activity_Main.idSeriesArticulos:
                        StartRecycler (PUB.ETypeData.SERIES_ARTICULOS);
                        break;

                    case Activity_Main.idFIFO:
                        StartRecycler (PUB.ETypeData.FIFO);
                        break;

                    case Activity_Main.idUsuarios:
                        StartRecycler (PUB.ETypeData.USUARIOS);
                        break;

                    case Activity_Main.idBancos:
                        StartRecycler (PUB.ETypeData.BANCOSPROPIOS);
                        break;

                    case Activity_Main.idPlanning:
                        StartRecycler (PUB.ETypeData.PLANNING);
                        break;

                    case Activity_Main.idInteres:
                        StartRecycler (PUB.ETypeData.INTERES);
                        break;

                    case Activity_TPV.tpvUbicaciones:
                        StartRecycler (PUB.ETypeData.UBICACIONES, Activity_TPV.UBICACIONES);
                        break;

                    case Activity_TPV.tpvFamilias:
                        // These TPV tiles switch PUB.IS_SELECTABLE_RECYCLER off before opening;
                        // the format, locations and panels tiles leave it at whatever value it
                        // already holds.
                        PUB.IS_SELECTABLE_RECYCLER = false;
                        StartRecycler (PUB.ETypeData.FAMILIAS, Activity_TPV.FAMILIAS);
                        break;

                    case Activity_TPV.tpvMarcas:
                        PUB.IS_SELECTABLE_RECYCLER = false;
                        StartRecycler (PUB.ETypeData.MARCAS, Activity_TPV.MARCAS);
                        break;

                    case Activity_TPV.tpvGamas:
                        PUB.IS_SELECTABLE_RECYCLER = false;
                        StartRecycler (PUB.ETypeData.GAMAS, Activity_TPV.GAMAS);
                        break;

                    case Activity_TPV.tpvHistorico:
                        PUB.IS_SELECTABLE_RECYCLER = false;
                        StartRecycler (PUB.ETypeData.HISTORICO, Activity_TPV.HISTORICO);
                        break;

                    case Activity_TPV.tpvSeries:
                        PUB.IS_SELECTABLE_RECYCLER = false;
                        StartRecycler (PUB.ETypeData.SERIES_ARTICULOS, Activity_TPV.SERIES);
                        break;

                    case Activity_TPV.tpvPaneles:
                        // The panels listing is opened with filterPanel reset to an empty string.
                        Activity_Recycler.filterPanel = "";
                        StartRecycler (PUB.ETypeData.PANELES, Activity_TPV.PANELES);
                        break;

                    case Activity_Main.idFichar:
                        Intent fichar = new Intent (context, Activity_Fichar.class);
                        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a
                        // non-Activity context, so the start works whichever kind of context was
                        // supplied.
                        fichar.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (fichar);
                        break;

                    case Activity_Main.idInforme:
                        Intent intent = new Intent (context, Activity_Informe.class);
                        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (intent);
                        break;

                    case Activity_Main.idBolsaImagenes:
                        Intent bolsaImagenes = new Intent (context, Activity_BolsaImagenes.class);
                        bolsaImagenes.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (bolsaImagenes);
                        break;

                    case Activity_Main.idCaja:
                        Intent caja = new Intent (context, Activity_Caja.class);
                        caja.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (caja);
                        break;

                    case Activity_Main.idEstadisticas:
                        Intent barChart = new Intent (context, Activity_BarChart.class);
                        barChart.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (barChart);
                        break;

                    case Activity_Main.idConfiguracion:
                        Intent settings = new Intent (context, Activity_Settings.class);
                        settings.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (settings);
                        break;

                    case Activity_Main.idAyuda:
                        Intent ayuda = new Intent (context, Activity_Ayuda.class);
                        ayuda.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (ayuda);
                        break;

                    case Activity_Main.idInventariar:
                        // idInventariar and idTPV open the same Activity_TPV and differ only in
                        // the static ISINTPV flag, false here and true in the next case, set
                        // before the start.
                        Activity_TPV.ISINTPV = false;
                        Intent tpv = new Intent (context, Activity_TPV.class);
                        tpv.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (tpv);
                        break;

                    case Activity_Main.idTPV:
                        Activity_TPV.ISINTPV = true;
                        Intent in = new Intent (context, Activity_TPV.class);
                        in.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity (in);
                        break;

                    case Activity_Main.idCerrar:
                        // The result is set before finish so it is delivered to whoever started
                        // the hosting activity.
                        activity.setResult (Activity.RESULT_OK);
                        activity.finish ();
                        break;
                    case Activity_Main.idBarcode:
                        Intent codigo = new Intent (context, Activity_Barcode.class);
                        codigo.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The barcode screen receives the logged-in user's CODIGO as "EAN", "HIDE"
                        // set to true and the tarjeta string resource as "TITLE".
                        codigo.putExtra ("EAN",PUB.USER.CODIGO);
                        codigo.putExtra ("HIDE",true);//ocultamos botones
                        codigo.putExtra ("TITLE",context.getResources ().getString (R.string.tarjeta));
                        context.startActivity (codigo);
                        break;
                }
            }
        });

        // Both branches set visibility and alignment, so a recycled tile never keeps the previous
        // row's badge. Example: CANTIDAD 3 shows "3" with the label aligned to the start; 0 or
        // less hides the badge with GONE, so it takes no space, and centres the label.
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

    /**
     * PUB.TYPEDATA is assigned before the connectivity check, so it changes even when the check
     * fails and no screen opens.
     */
    private void StartRecycler (PUB.ETypeData eTypeData)
    {
        PUB.TYPEDATA = eTypeData;
        if (PUB.CheckConnectivity (context))
        {
            Intent intent = new Intent (context, Activity_Recycler.class);
            intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity (intent);
        }
    }

    /**
     * No connectivity check and no NEW_TASK flag here; starting through the activity sends the
     * result to that activity's onActivityResult together with requestCode, which tells it which
     * TPV tile was used.
     */
    private void StartRecycler (PUB.ETypeData eTypeData, int requestCode)
    {
        PUB.TYPEDATA = eTypeData;
        Intent intent = new Intent (context, Activity_Recycler.class);
        activity.startActivityForResult (intent, requestCode);
    }
}
