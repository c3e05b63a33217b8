/*
 * Shows article formats (CFormatoArticulo) as cards with their FORMATO text and passes a tapped
 * format to the OnFormatoArticuloClickListener given to the constructor. Unlike the family and
 * range adapters, this one keeps its list per instance, so each adapter binds and counts its own
 * list. When PUB's MOSTRARDESPLAZAMIENTO flag is on, rows slide in with R.anim.left the first time
 * each position is bound.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CFormatoArticulo;
import com.ixrarix.mais.Interfaces.OnFormatoArticuloClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

import static com.ixrarix.mais.Classes.PUB.MOSTRARDESPLAZAMIENTO;

public class RecyclerFormatosArticulos extends RecyclerView.Adapter<RecyclerFormatosArticulos.ViewHolder> {

    private Context context;
    /**
     * Per-instance list read by both binding and counting. The caller's list reference is kept, so
     * the caller's later edits to it are what this adapter shows.
     */
    ArrayList<CFormatoArticulo> formatos;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    OnFormatoArticuloClickListener onFormatoArticuloClickListener;

    //region CONSTRUCTOR
    public RecyclerFormatosArticulos(Context context, ArrayList<CFormatoArticulo> formatos, OnFormatoArticuloClickListener onFormatoArticuloClickListener) {
        this.context = context;
        this.formatos=formatos;
        this.onFormatoArticuloClickListener=onFormatoArticuloClickListener;
    }
    //endregion

    //region STANDARD OVERRIDE METHODS
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_formatos, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // position must lie inside the list, whose size getItemCount reports.
        CFormatoArticulo formatoArticulo=formatos.get(position);

        holder.descripcion.setText(formatoArticulo.FORMATO);

        if(MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView,position);}

        // The listener is rebound on every bind, so it delivers the format this reused holder
        // shows now.
        holder.setOnFormatoArticuloClickListener(formatoArticulo,onFormatoArticuloClickListener);

    }

    @Override
    public int getItemCount() { return formatos.size();}

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    //endregion

    //region ANIMATE METHOD
    private void setAnimation(View view, int position) {
        // Plays only for positions past the furthest one animated. After 0 to 4 have animated,
        // rebinding 3 on scroll-back does not.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }
    //endregion

    //region CUSTOM VIEWHOLDER
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView descripcion;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion =itemView.findViewById(R.id.adapter_formatos_descripcion);
            cardView=itemView.findViewById(R.id.adapter_formatos_cardView);

        }

        /**
         * Replaces the card's click listener with one that forwards this format to the given
         * listener.
         */
        void setOnFormatoArticuloClickListener(CFormatoArticulo formatoArticulo, OnFormatoArticuloClickListener onFormatoArticuloClickListener){
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFormatoArticuloClickListener.onFormatoArticuloClickListener(formatoArticulo);
                }
            });
        }
    }
    //endregion
}
