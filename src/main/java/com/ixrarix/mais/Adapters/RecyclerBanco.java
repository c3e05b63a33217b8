/*
 * Shows own-bank entries as cards with their code and name, and opens VPBancosPropios when a card
 * is tapped. The RecyclerView gets a card inflated from adapter_banco through onCreateViewHolder.
 * onBindViewHolder then fills that card from the list entry at its position and sets its tap
 * handler. The constructor keeps a reference to the list it receives, so changes to that list
 * appear once the adapter is notified.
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

import com.ixrarix.mais.Classes.CBancosPropios;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPBancosPropios;

import java.util.ArrayList;

public class RecyclerBanco extends RecyclerView.Adapter<RecyclerBanco.ViewHolder> {

    //Datos
    private Context context;
    ArrayList<CBancosPropios> bancosPropios;
    /**
     * Highest position animated so far. It starts at -1, so the card at position 0 is the first
     * one animated.
     */
    private int lastPosition = -1;

    public RecyclerBanco(Context context, ArrayList<CBancosPropios> bancosPropios) {
        this.context = context;
        this.bancosPropios = bancosPropios;
    }

    @NonNull
    @Override
    public RecyclerBanco.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_banco, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerBanco.ViewHolder holder, int position) {

        CBancosPropios banco = bancosPropios.get(position);

        holder.codigo.setText(banco.COD_BANCOPROPIO);
        holder.nombre.setText(banco.NOMBRE);

        // When PUB.MOSTRARDESPLAZAMIENTO is on, a card slides in only the first time its position
        // is reached.
        if (PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView, position);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(), VPBancosPropios.class);
                // NEW_TASK lets the adapter's stored context start the activity even when that
                // context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // INDEX comes from indexOf on the list at tap time, not from the bind position, so
                // it is the first entry equal to this bank.
                intent.putExtra("INDEX", bancosPropios.indexOf(banco));
                context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return bancosPropios.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView codigo, nombre;
        CardView cardView;
        ImageView arrow;

        ViewHolder(View v) {
            super(v);

            codigo = v.findViewById(R.id.adapter_banco_codigo);
            nombre = v.findViewById(R.id.adapter_banco_nombre);

            cardView = v.findViewById(R.id.adapter_banco_cardview);

            arrow = v.findViewById(R.id.adapter_banco_arrow);


        }

    }

    /**
     * Animates only positions above lastPosition, so scrolling back does not replay it. With
     * lastPosition at 5, binding 3 does nothing, while binding 6 animates the card and sets
     * lastPosition to 6.
     */
    private void setAnimation(View view, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }

    }
}
