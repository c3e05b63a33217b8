/*
 * Lists incidents as cards showing the type, the description, and an open or closed label. Tapping
 * a card sets VPIncidencias.ISINCARD from this adapter's isInCard flag and opens VPIncidencias
 * with the incident's index as the "INDEX" extra. The row list is a static field, so every
 * instance and any other class reading RecyclerIncidencias.incidencias see the list given to the
 * most recent constructor. Cards slide in once per new furthest position when
 * PUB.MOSTRARDESPLAZAMIENTO is on.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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

import com.ixrarix.mais.Classes.CIncidencias;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPIncidencias;

import java.util.ArrayList;

public class RecyclerIncidencias extends RecyclerView.Adapter<RecyclerIncidencias.ViewHolder> {

    /**
     * Highest position animated so far; -1 means nothing has animated yet.
     */
    private int lastPosition = -1;
    private Context context;
    /**
     * Static, so it is shared by every instance, and each constructor call replaces it for all of
     * them.
     */
    public static ArrayList<CIncidencias> incidencias;
    /**
     * Passed on to VPIncidencias.ISINCARD on tap, and together with PUB.THEMEDARK it chooses the
     * dark card background.
     */
    boolean isInCard = false;

    public RecyclerIncidencias(Context context, ArrayList<CIncidencias> Incidencias, boolean isInCard){
        this.context = context;
        this.incidencias = Incidencias;
        this.isInCard = isInCard;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_incidencia,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CIncidencias incidencia = incidencias.get(position);

        holder.descTipo.setText(incidencia.DESC_INCIDENCIA);
        holder.descripcion.setText(incidencia.DESCRIPCION);
        // Only the exact value "S" counts as closed; any other value shows the open label in
        // rojoPendiente.
        if(incidencia.CERRADA.equals("S")){
            holder.abierta.setText(R.string.cerrada);
            // Closed rows go back to the colour the label had when its holder was created, so a
            // recycled holder that showed an open incident in red does not stay red.
            holder.abierta.setTextColor(holder.abiertaColor);
        }else{
            holder.abierta.setText(R.string.abierta);
            holder.abierta.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
        }
        if(PUB.MOSTRARDESPLAZAMIENTO){
            setAnimation(holder.cardView,position);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A static field is set before the activity starts so the new screen can read it;
                // an Intent extra is not used for this.
                VPIncidencias.ISINCARD = isInCard;
                Intent intent = new Intent(v.getContext(), VPIncidencias.class);
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // indexOf returns the first element equal to this incident, which is the bound
                // position unless an earlier element compares equal.
                intent.putExtra("INDEX",incidencias.indexOf(incidencia));
                context.startActivity(intent);
            }
        });

        // Dark background is applied only in card mode with the dark theme; other cases keep the
        // layout's own card colour.
        if(isInCard){
            if(PUB.THEMEDARK){
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
            }
        }
    }


    @Override
    public int getItemCount() {

        return incidencias.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView descripcion;
        TextView descTipo;
        ImageView arrow;
        CardView cardView;
        TextView abierta;
        /**
         * Captured once from the freshly inflated layout, before any bind changes the label's
         * colour.
         */
        ColorStateList abiertaColor;

        ViewHolder(View itemView){
            super(itemView);

            descripcion = itemView.findViewById(R.id.adapter_incidencia_descripcion);
            descTipo = itemView.findViewById(R.id.adapter_incidencia_descTipo);
            arrow = itemView.findViewById(R.id.adapter_incidencia_arrow);
            cardView = itemView.findViewById(R.id.adapter_incidencia_cardView);
            abierta = itemView.findViewById(R.id.adapter_incidencia_abierta);
            abiertaColor = abierta.getTextColors();
        }
    }
}
