/*
 * Presents CUbicaciones entries as cards listing warehouse code, location code and description,
 * and forwards a tapped entry to an OnUbicacionClickListener supplied by the caller.
 * onCreateViewHolder inflates adapter_ubicaciones and looks up the three text views and the card
 * once per holder. onBindViewHolder fills them for a position, runs the slide-in animation when
 * PUB.MOSTRARDESPLAZAMIENTO is set, and rebinds the click. setAnimation keeps lastPosition across
 * calls so only positions beyond the furthest one animated so far play the effect.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CUbicaciones;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnUbicacionClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerUbicaciones extends RecyclerView.Adapter<RecyclerUbicaciones.ViewHolder> {

    private Context context;
    /**
     * The adapter reads this list directly, so getItemCount and binding follow its current size
     * and order; callers that change it must notify the adapter.
     */
    ArrayList<CUbicaciones> ubicaciones;
    OnUbicacionClickListener onUbicacionClickListener;
    private int lastPosition = -1;

    public RecyclerUbicaciones(Context context, ArrayList<CUbicaciones> ubicaciones, OnUbicacionClickListener onUbicacionClickListener) {
        this.context = context;
        this.ubicaciones = ubicaciones;
        this.onUbicacionClickListener = onUbicacionClickListener;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ubicaciones, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(RecyclerUbicaciones.ViewHolder holder, int position) {

        CUbicaciones ubicacion = ubicaciones.get(position);

        holder.almacen.setText(ubicacion.COD_ALMACEN);
        holder.codigo.setText(ubicacion.COD_UBICACION);
        holder.descripcion.setText(ubicacion.DESC_UBICACION);

        if(PUB.MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView,position);}
        // Called on each bind because holders are recycled: the new anonymous listener captures
        // this position's CUbicaciones and replaces the previous one on the card.
        holder.setOnUbicacionClickListener(ubicacion,onUbicacionClickListener);

    }

    public int getItemCount() { return ubicaciones.size(); }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView codigo;
        TextView almacen;
        TextView descripcion;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            codigo = (TextView)itemView.findViewById(R.id.adapter_ubicaciones_codigo);
            almacen = (TextView)itemView.findViewById(R.id.adapter_ubicaciones_almacen);
            descripcion = (TextView)itemView.findViewById(R.id.adapter_ubicaciones_descripcion);
            cardView = (CardView)itemView.findViewById(R.id.adapter_ubicaciones_cardView);
        }

        void setOnUbicacionClickListener(final CUbicaciones ubicacion, final OnUbicacionClickListener onUbicacionClickListener)
        {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the entry itself, not its position.
                    onUbicacionClickListener.onUbicacionClickListener(ubicacion);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View viewToAnimate, int position)
    {
        // With lastPosition at -1, position 0 passes the check; after that lastPosition becomes 0
        // and only 1 or above animates.
        if (position > lastPosition)
        {
            // If the bound view wasn't previously displayed on screen, it's animated
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
