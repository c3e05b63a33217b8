/*
 * Lists CCuotas entries as cards showing their description, and opens VPCuotas on a tap with the
 * entry's index as the INDEX extra. Unlike the sibling adapters it keeps no list of its own.
 * Binding, counting and the index lookup all read the static cuotas field, so building another
 * RecyclerCuotas changes what every existing one shows.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CCuotas;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPCuotas;

import java.util.ArrayList;

public class RecyclerCuotas extends RecyclerView.Adapter<RecyclerCuotas.ViewHolder> {
    private Context context;
    /**
     * Replaced by each constructor call, and read for every bind, count and click lookup.
     */
    public static ArrayList<CCuotas> cuotas;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate first.
     */
    private int lastPosition = -1;
    boolean isInCard = false;

    public RecyclerCuotas(Context context, ArrayList<CCuotas> cuotas, boolean isInCard) {
        this.context = context;
        RecyclerCuotas.cuotas = cuotas;
        this.isInCard = isInCard;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_cuota, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CCuotas cuota = cuotas.get(position);
        holder.descripcion.setText(cuota.DESCRIPCION);
        if (PUB.MOSTRARDESPLAZAMIENTO)
            setAnimation(holder.cardView, position);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), VPCuotas.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // INDEX is the first element equal to cuota in the static list at click time, or
                // -1 if that list no longer holds it.
                intent.putExtra("INDEX", cuotas.indexOf(cuota));
                context.startActivity(intent);
            }
        });

        // Only sets the dark colour. Other cards keep the colour they already have.
        if (isInCard && PUB.THEMEDARK)
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
    }

    @Override
    public int getItemCount() {
        return cuotas.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates only positions past the highest animated yet. For example, after 0 to 4 have slid
     * in, position 3 stays still and 5 slides in.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left));
            lastPosition = position;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView descripcion;
        CardView cardView;
        ImageView arrow;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion = itemView.findViewById(R.id.adapter_cuota_descripcion);
            arrow = itemView.findViewById(R.id.adapter_cuota_arrow);
            cardView = itemView.findViewById(R.id.adapter_cuota_cardView);
        }
    }
}
