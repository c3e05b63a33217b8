/*
 * Shows CAgrupaciones as a RecyclerView of cards, each carrying its DESC_AGRUPACION. A tap opens
 * VPAgrupaciones with the item's index in the static agrupaciones list under the "INDEX" extra.
 * When PUB.MOSTRARDESPLAZAMIENTO is on, each card slides in the first time a new, higher position
 * is bound. When isInCard and PUB.THEMEDARK are both true, the cards turn black.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CAgrupaciones;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPAgrupaciones;

import java.util.ArrayList;

public class RecyclerAgrupacion extends RecyclerView.Adapter<RecyclerAgrupacion.ViewHolder> {

    /**
     * A static list: all instances see the list given to the latest constructor, and the "INDEX"
     * extra refers to positions in it.
     */
    public static ArrayList<CAgrupaciones> agrupaciones;

    private Context context;
    /**
     * Tracks the furthest position already animated, starting at -1 so the first row animates.
     */
    private int lastPosition = -1;
    boolean isInCard = false;

    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView descripcion;
        ImageView arrow;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion = itemView.findViewById(R.id.adapter_agrupacion_descripcion);
            arrow = itemView.findViewById(R.id.adapter_agrupacion_arrow);
            cardView = itemView.findViewById(R.id.adapter_agrupacion_cardView);
        }
    }

    public RecyclerAgrupacion(Context context, ArrayList<CAgrupaciones> agrupaciones, boolean isInCard) {
        this.context = context;
        this.agrupaciones = agrupaciones;
        this.isInCard = isInCard;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_agrupacion,parent,false);
        RecyclerAgrupacion.ViewHolder viewHolder = new RecyclerAgrupacion.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerAgrupacion.ViewHolder holder, int position) {

        final CAgrupaciones agrupacion = agrupaciones.get(position);

        holder.descripcion.setText(agrupacion.DESC_AGRUPACION);

        if(PUB.MOSTRARDESPLAZAMIENTO) setAnimation(holder.cardView,position);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Activity_Agrupaciones = new Intent(view.getContext(), VPAgrupaciones.class);
                Activity_Agrupaciones.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The position is recomputed with indexOf when the card is tapped, from the item
                // captured at bind time; duplicates resolve to the first equal entry.
                Activity_Agrupaciones.putExtra("INDEX",agrupaciones.indexOf(agrupacion));
                context.startActivity(Activity_Agrupaciones);
            }
        });

        // The card colour changes only when the list sits inside a card and the dark theme is on.
        if (isInCard && PUB.THEMEDARK) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
        }
    }

    @Override
    public int getItemCount() {
        return agrupaciones.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // A row animates only when its position is past lastPosition: after rows 0 to 4 have
        // animated, rebinding row 3 shows no animation while row 5 does.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
