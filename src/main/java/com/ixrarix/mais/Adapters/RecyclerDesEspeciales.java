/*
 * Shows CDesEspeciales entries as cards with a description and code, and on a tap opens
 * VPDesEspeciales. The shared static desespeciales list and the INDEX extra are both set in the
 * click handler just before startActivity, so they match the tapped adapter.
 * PUB.MOSTRARDESPLAZAMIENTO turns on the slide-in animation, and isInCard together with
 * PUB.THEMEDARK turns on the dark card background.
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

import com.ixrarix.mais.Classes.CDesEspeciales;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPDesEspeciales;

import java.util.ArrayList;

public class RecyclerDesEspeciales extends RecyclerView.Adapter<RecyclerDesEspeciales.ViewHolder> {
    private Context context;
    /**
     * Package-private and set only by the constructor. It is used only to decide the dark
     * background.
     */
    boolean isInCard;
    /**
     * Starts at -1 so that position 0 animates on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Static: the list of the last constructed adapter, or of the last tapped card, is the one
     * VPDesEspeciales reads.
     */
    public static ArrayList<CDesEspeciales> desespeciales;
    /**
     * This instance's own list, read for binding and counting even after another adapter replaces
     * the static one.
     */
    private ArrayList<CDesEspeciales> lista;

    public RecyclerDesEspeciales(Context context, ArrayList<CDesEspeciales> desespeciales, boolean isInCard) {
        this.context = context;
        RecyclerDesEspeciales.desespeciales = desespeciales;
        this.lista = desespeciales;
        this.isInCard = isInCard;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_desespecial, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses lista so that each bound row matches getItemCount, which also counts lista.
        final CDesEspeciales desespecial = lista.get(position);
        holder.descripcion.setText(desespecial.DESC_DESESPECIAL);
        holder.codigo.setText(desespecial.CODIGO);
        if (PUB.MOSTRARDESPLAZAMIENTO)
            setAnimation(holder.cardView, position);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), VPDesEspeciales.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The static list is pointed at this adapter's list, and the item is looked up in it
                // by equals when clicked. Duplicates resolve to the first match.
                RecyclerDesEspeciales.desespeciales = lista;
                intent.putExtra("INDEX", lista.indexOf(desespecial));
                context.startActivity(intent);
            }
        });

        // The dark colour applies only when both flags hold, and nothing here resets it on other
        // cards.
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
     * For example, after rows 0 to 6 have slid in, binding row 4 again skips the animation and row
     * 7 triggers it.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if(position > lastPosition){
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left));
            lastPosition = position;
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView descripcion, codigo;
        ImageView arrow;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion = itemView.findViewById(R.id.adapter_desespecial_descripcion);
            codigo = itemView.findViewById(R.id.adapter_desespecial_codigo);
            arrow = itemView.findViewById(R.id.adapter_desespecial_arrow);
            cardView = itemView.findViewById(R.id.adapter_desespecial_cardView);
        }
    }
}
