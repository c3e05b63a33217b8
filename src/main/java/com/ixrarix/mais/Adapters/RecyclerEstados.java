/*
 * Binds status entries to cards that show each description and forward taps to the
 * OnEstadoClickListener supplied at construction. The constructor stores the list both in items,
 * which binding and counting read, and in the public static estados. Binding hides the arrow when
 * PUB.IS_SELECTABLE_RECYCLER is false. Rows slide in through setAnimation while
 * PUB.MOSTRARDESPLAZAMIENTO is set.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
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

import com.ixrarix.mais.Classes.CEstados;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnEstadoClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerEstados extends RecyclerView.Adapter<RecyclerEstados.ViewHolder> {

    //region <<<   ATTRIBUTES   >>>
    public static ArrayList<CEstados> estados;
    private ArrayList<CEstados> items;
    private Context context;

    OnEstadoClickListener onEstadoClickListener;

    //Posicion final de la animacion
    private int lastPosition = -1;
    //endregion

    //region <<<   METHODS   >>>

    //CONSTRUCTOR
    public RecyclerEstados(Context context, ArrayList<CEstados> estados, OnEstadoClickListener onEstadoClickListener) {
        this.context = context;
        // The static list is replaced by each new adapter; this instance and getItemCount
        // read their own list.
        this.items = estados;
        RecyclerEstados.estados = estados;
        this.onEstadoClickListener = onEstadoClickListener;
    }

    //COLOCAR DATOS A LA VISTA
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        CEstados estado = items.get(position);

        holder.descripcion.setText(estado.DESC_ESTADO);

        if (PUB.MOSTRARDESPLAZAMIENTO)setAnimation(holder.cardView, position);
        // The flag is read at bind time, so changing PUB.IS_SELECTABLE_RECYCLER affects only rows
        // bound afterwards.
        if (!PUB.IS_SELECTABLE_RECYCLER) holder.arrow.setVisibility(View.GONE);

        // Attached on every bind, replacing the handler left from the holder's previous row, so a
        // recycled card reports the status it now shows.
        holder.setOnEstadoClickListener(estado, onEstadoClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //CREA EL VIEW HOLDER CUANDO SE NECESITA E INFLA EL LAYOUT
    @Override
    public RecyclerEstados.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_estados, parent, false);
        RecyclerEstados.ViewHolder viewHolder = new RecyclerEstados.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates only positions above the highest already animated; after 0 to 5 have slid in,
     * rebinding 2 while scrolling up leaves it still.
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

        CardView cardView;
        TextView descripcion;
        ImageView arrow;

        ViewHolder(View itemView) {
            super(itemView);

            descripcion = (TextView) itemView.findViewById(R.id.adapter_estados_descripcion);
            arrow = (ImageView) itemView.findViewById(R.id.adapter_estados_arrow);
            cardView = (CardView) itemView.findViewById(R.id.adapter_estados_cardView);
        }

        /**
         * The handler passes the estado captured by the most recent call, which is the entry last
         * bound to this holder.
         */
        void setOnEstadoClickListener(final CEstados estado, final OnEstadoClickListener onEstadoClickListener)
        {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onEstadoClickListener.onEstadoClickListener(estado);
                }
            });
        }
    }
    //endregion
}
