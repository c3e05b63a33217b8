/*
 * Shows CDirEnvio entries as cards labelled with their NOMBRE, reusing the adapter_contacto row
 * layout. A tap opens VPDirEnvios after setting the shared direcciones list to this adapter's list
 * and INDEX to the item's position in it. An optional slide-in animation follows
 * PUB.MOSTRARDESPLAZAMIENTO, and the dark card background follows isInCard and PUB.THEMEDARK.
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

import com.ixrarix.mais.Classes.CDirEnvio;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPDirEnvios;

import java.util.ArrayList;

public class RecyclerDirEnvio extends RecyclerView.Adapter<RecyclerDirEnvio.ViewHolder> {

    private Context context;
    /**
     * Static: each new adapter and each tap on a card replaces this list, and VPDirEnvios reads the
     * list set last.
     */
    public static ArrayList<CDirEnvio> direcciones;
    /**
     * This instance's copy of the list, used for binding, counting and the click lookup.
     */
    private ArrayList<CDirEnvio> lista;
    private int lastPosition = -1;
    /**
     * Defaults to false, and the constructor always sets it.
     */
    boolean isInCard;

    public RecyclerDirEnvio(Context context, ArrayList<CDirEnvio> direcciones, boolean isInCard) {
        this.context = context;
        RecyclerDirEnvio.direcciones = direcciones;
        this.lista = direcciones;
        this.isInCard = isInCard;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_contacto, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only NOMBRE is shown. The holder's arrow is looked up but not changed here.
        final CDirEnvio direccion = lista.get(position);
        holder.descripcion.setText(direccion.NOMBRE);
        if (PUB.MOSTRARDESPLAZAMIENTO)
            setAnimation(holder.cardView, position);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), VPDirEnvios.class);
                // NEW_TASK lets startActivity run from a context that is not an Activity. The
                // activity is started with the adapter's stored context, not the view's.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The static list is pointed at this adapter's list, and the index is resolved at
                // click time with equals. It gives the first equal address.
                RecyclerDirEnvio.direcciones = lista;
                intent.putExtra("INDEX", lista.indexOf(direccion));
                context.startActivity(intent);
            }
        });

        if (isInCard && PUB.THEMEDARK)
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * lastPosition only grows, so each position animates at most once per adapter. For example,
     * positions 0, 1 and 2 animate, then 1 again does not.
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
            descripcion = itemView.findViewById(R.id.adapter_contacto_nombre);
            arrow = itemView.findViewById(R.id.adapter_contacto_arrow);
            cardView = itemView.findViewById(R.id.adapter_contacto_cardView);
        }
    }
}
