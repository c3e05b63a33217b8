/*
 * Shows CLiquidaciones entries as cards in a RecyclerView, with description, number, amount and
 * date, and opens VPLiquidaciones when one is tapped. onCreateViewHolder inflates
 * adapter_liquidacion into a ViewHolder that caches its views. onBindViewHolder fills those views
 * for a position and sets the click handler, which sends the entry's index in the shared static
 * list as the INDEX extra.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CLiquidaciones;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPLiquidaciones;

import java.util.ArrayList;

public class RecyclerLiquidaciones extends RecyclerView.Adapter<RecyclerLiquidaciones.ViewHolder> {
    /**
     * Public static, so each constructor call replaces the single list held by the class, which
     * getItemCount, onBindViewHolder and the click handler all read.
     */
    public static ArrayList<CLiquidaciones> liquidaciones;

    private Context context;
    /**
     * Highest animated position; -1 lets position 0 animate the first time it is bound.
     */
    private int lastPosition = -1;

    public RecyclerLiquidaciones(Context context,ArrayList<CLiquidaciones> liquidaciones) {
        this.context = context;
        this.liquidaciones = liquidaciones;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView descripcion;
        TextView importe;
        TextView codigo;
        TextView fecha;
        ImageView arrow;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion = (TextView) itemView.findViewById(R.id.adapter_liquidacion_descripcion);
            importe = (TextView) itemView.findViewById(R.id.adapter_liquidacion_importe);
            codigo = (TextView) itemView.findViewById(R.id.adapter_liquidacion_codigo);
            fecha = (TextView) itemView.findViewById(R.id.adapter_liquidacion_fecha);
            arrow = (ImageView) itemView.findViewById(R.id.adapter_liquidacion_arrow);
            cardView = (CardView) itemView.findViewById(R.id.adapter_liquidacion_cardView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_liquidacion, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final CLiquidaciones liq = liquidaciones.get(position);
        holder.descripcion.setText(liq.DESC_LIQ);
        holder.codigo.setText(liq.NUM_LIQ);
        // The amount goes through Double.valueOf and then PUB.Round with 2, and gets " €"
        // appended. The date is shown as returned by PUB.DateEnglishToSpanish.
        holder.importe.setText(PUB.Round(Double.valueOf(liq.IMPORTE), 2) + " €");
        holder.fecha.setText(PUB.DateEnglishToSpanish(liq.FECHA_LIQ));
        if(PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView, position);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(view.getContext(),VPLiquidaciones.class);
                // This flag lets the stored context start the activity even when that context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // indexOf looks for liq by equals, giving its first matching index in the current
                // static list, or -1 if that list no longer holds it.
                intent.putExtra("INDEX",liquidaciones.indexOf(liq));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return liquidaciones.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Adds nothing beyond what RecyclerView.Adapter does.
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * lastPosition never decreases, so only rows bound at a higher position than any before them
     * animate. For example, after positions 0 to 4, binding 2 again does nothing, while binding 5
     * animates.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
