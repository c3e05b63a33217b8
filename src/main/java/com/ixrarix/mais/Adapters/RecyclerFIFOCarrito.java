/*
 * Binds CFIFOCarrito entries to cards showing LOTE, FECHA_CAD, SERIE, COLOR, NUM_SERIE and
 * CANTIDAD, each text field but CANTIDAD paired with its own label view. Taps go to the
 * OnFIFOCarritoClickListener passed to the constructor. Binding first makes every label and value
 * visible, then hides each pair whose field is empty, so a recycled card never carries hidden
 * fields over from an earlier entry. The list lives only in the instance field fifos, which
 * binding and counting read.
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

import com.ixrarix.mais.Classes.CFIFOCarrito;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnFIFOCarritoClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerFIFOCarrito extends RecyclerView.Adapter<RecyclerFIFOCarrito.ViewHolder> {

    //region <<<   ATTRIBUTES   >>>
    ArrayList<CFIFOCarrito> fifos;
    private Context context;

    /**
     * Set once in the constructor; each bind hands it to the holder so the card's handler can call
     * it.
     */
    OnFIFOCarritoClickListener onFIFOCarritoClickListener;


    //Posicion final de la animacion
    private int lastPosition = -1;
    //endregion

    //region <<<   METHODS   >>>

    //CONSTRUCTOR
    public RecyclerFIFOCarrito(Context context, ArrayList<CFIFOCarrito> fifos, OnFIFOCarritoClickListener onFIFOCarritoClickListener) {
        this.context = context;
        this.fifos = fifos;
        this.onFIFOCarritoClickListener = onFIFOCarritoClickListener;
    }

    //COLOCAR DATOS A LA VISTA
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        CFIFOCarrito fifo = fifos.get(position);

        holder.lote.setText(fifo.LOTE);
        holder.fechaCad.setText(fifo.FECHA_CAD);
        holder.serie.setText(fifo.SERIE);
        holder.color.setText(fifo.COLOR);
        holder.numSerie.setText(fifo.NUM_SERIE);
        // CANTIDAD is turned into text with String.valueOf, so a quantity of 5 displays as "5".
        holder.cantidad.setText(String.valueOf(fifo.CANTIDAD));

        if (PUB.MOSTRARDESPLAZAMIENTO)setAnimation(holder.cardView, position);

        // Resetting all ten views to VISIBLE first is what makes the checks below work on recycled
        // holders. Without it, a card that once showed an entry with no SERIE would keep SERIE
        // hidden for later entries that have one.
        holder.tvLote.setVisibility(View.VISIBLE);
        holder.lote.setVisibility(View.VISIBLE);
        holder.tvFechaCad.setVisibility(View.VISIBLE);
        holder.fechaCad.setVisibility(View.VISIBLE);
        holder.tvSerie.setVisibility(View.VISIBLE);
        holder.serie.setVisibility(View.VISIBLE);
        holder.tvColor.setVisibility(View.VISIBLE);
        holder.color.setVisibility(View.VISIBLE);
        holder.tvNumSerie.setVisibility(View.VISIBLE);
        holder.numSerie.setVisibility(View.VISIBLE);

        // Each field is tested with isEmpty, so all five must be non-null. A value of only spaces
        // still counts as present, except in FECHA_CAD.
        if (fifo.LOTE.isEmpty()) {
            holder.tvLote.setVisibility(View.GONE);
            holder.lote.setVisibility(View.GONE);
        }
        // The date counts as empty once slashes and spaces are removed, so a blank mask like " / /
        // " hides the pair, while any other character keeps it shown.
        if (fifo.FECHA_CAD.replace("/", "").replace(" ", "").isEmpty()) {
            holder.tvFechaCad.setVisibility(View.GONE);
            holder.fechaCad.setVisibility(View.GONE);
        }
        if (fifo.SERIE.isEmpty()) {
            holder.tvSerie.setVisibility(View.GONE);
            holder.serie.setVisibility(View.GONE);
        }
        if (fifo.COLOR.isEmpty()) {
            holder.tvColor.setVisibility(View.GONE);
            holder.color.setVisibility(View.GONE);
        }
        if (fifo.NUM_SERIE.isEmpty()) {
            holder.tvNumSerie.setVisibility(View.GONE);
            holder.numSerie.setVisibility(View.GONE);
        }

        // Rebinding replaces the card's handler, so a tap reports the entry the card currently
        // shows.
        holder.setOnFIFOClickListener(fifo, onFIFOCarritoClickListener);
    }

    @Override
    public int getItemCount() {
        return fifos.size();
    }

    //CREA EL VIEW HOLDER CUANDO SE NECESITA E INFLA EL LAYOUT
    @Override
    public RecyclerFIFOCarrito.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fifocarrito, parent, false);
        RecyclerFIFOCarrito.ViewHolder viewHolder = new RecyclerFIFOCarrito.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * A row animates only when its position exceeds lastPosition, which then rises to it; rows
     * scrolled back into view stay still.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
    //endregion

    //region <<<   CLASS VIEWHOLDER   >>>
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each value view has a tv-prefixed label partner, and onBindViewHolder shows or hides the
         * two together.
         */
        TextView lote, tvLote, fechaCad, tvFechaCad, serie, tvSerie,
                color, tvColor, numSerie, tvNumSerie, cantidad;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);

            lote = (TextView) itemView.findViewById(R.id.adapter_fifocarrito_lote);
            tvLote = (TextView) itemView.findViewById(R.id.adapter_fifocarrito_tvlote);
            fechaCad = (TextView) itemView.findViewById(R.id.adapter_fifocarrito_fechaCad);
            tvFechaCad = (TextView) itemView.findViewById(R.id.adapter_fifocarrito_tvfechaCad);
            serie = (TextView) itemView.findViewById(R.id.adapter_fifocarrito_serie);
            tvSerie = (TextView) itemView.findViewById(R.id.adapter_fifocarrito_tvserie);
            color = (TextView) itemView.findViewById(R.id.adapter_fifocarrito_color);
            tvColor = (TextView) itemView.findViewById(R.id.adapter_fifocarrito_tvcolor);
            numSerie = (TextView) itemView.findViewById(R.id.adapter_fifocarrito_numSerie);
            tvNumSerie = (TextView) itemView.findViewById(R.id.adapter_fifocarrito_tvnumSerie);
            cardView = (CardView) itemView.findViewById(R.id.adapter_fifocarrito_cardView);
            cantidad = (TextView) itemView.findViewById(R.id.adapter_fifocarrito_cantidad);
        }

        /**
         * Wraps the listener in a click handler that passes the entry from this bind.
         */
        void setOnFIFOClickListener(final CFIFOCarrito fifo, final OnFIFOCarritoClickListener onFIFOCarritoClickListener)
        {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onFIFOCarritoClickListener.onFIFOCarritoClickListener(fifo);

                }
            });
        }
    }
    //endregion
}
