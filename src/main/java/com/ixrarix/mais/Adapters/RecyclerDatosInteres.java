/*
 * Shows CDatosInteres entries as cards with two descriptions and an interest code, plus the
 * account code and description unless the static isFromCTA is true. A tap writes isInCard into
 * VPDatosInteres.ISINCARD, points the static datosInteres list at this adapter's list, and starts
 * VPDatosInteres with the item's INDEX. PUB switches control the slide-in animation and the dark
 * card background.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CDatosInteres;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPDatosInteres;

import java.util.ArrayList;

public class RecyclerDatosInteres extends RecyclerView.Adapter<RecyclerDatosInteres.ViewHolder> {

    private Context context;
    /**
     * Static: constructing another adapter or tapping a card replaces the list that VPDatosInteres
     * reads.
     */
    public static ArrayList<CDatosInteres> datosInteres;
    /**
     * The list this instance binds and counts. Other adapters cannot replace it.
     */
    private ArrayList<CDatosInteres> lista;
    private int lastPosition = -1;
    /**
     * Read only at tap time and for the dark background. It reaches VPDatosInteres through that
     * class's static ISINCARD.
     */
    boolean isInCard = false;
    /**
     * Shared by all instances. When false, the account row is made visible and filled. When true,
     * it is left as the view already has it. Set it before binding, since rows already bound keep
     * what they got.
     */
    public static boolean isFromCTA = false;

    public RecyclerDatosInteres(Context context, ArrayList<CDatosInteres> datosInteres, boolean isInCard) {
        this.context = context;
        RecyclerDatosInteres.datosInteres = datosInteres;
        this.lista = datosInteres;
        this.isInCard = isInCard;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_dato_int, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CDatosInteres dato = lista.get(position);
        holder.descripcion.setText(dato.DESCRIPCION);
        holder.descripcion1.setText(dato.DESCRIPCION_1);
        holder.codigo.setText(dato.COD_INTERES);
        if (PUB.MOSTRARDESPLAZAMIENTO)
            setAnimation(holder.cardView, position);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set just before starting the activity, so VPDatosInteres sees this adapter's
                // flag rather than one left by another adapter.
                VPDatosInteres.ISINCARD = isInCard;
                Intent intent = new Intent(view.getContext(), VPDatosInteres.class);
                // NEW_TASK allows starting from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The static list is pointed at this adapter's list, and INDEX is the first element
                // equal to dato in it.
                RecyclerDatosInteres.datosInteres = lista;
                intent.putExtra("INDEX", lista.indexOf(dato));
                context.startActivity(intent);
            }
        });
        // The row is only ever made visible here. With isFromCTA true, a recycled view keeps its
        // current visibility and text.
        if (!isFromCTA) {
            holder.linearCta.setVisibility(View.VISIBLE);
            holder.codCta.setText(dato.COD_CTA);
            holder.cuenta.setText(dato.DESC_CTA);
        }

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
     * lastPosition only grows, so positions at or below it bind without animation. Each row
     * animates once, on its first pass downward.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left));
            lastPosition = position;
        }
    }

    /**
     * Looks up the row views once per inflated layout, so each bind reuses them instead of
     * searching the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView descripcion, descripcion1, codigo, codCta, cuenta;
        CardView cardView;
        ImageView arrow;
        LinearLayout linearCta;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion = itemView.findViewById(R.id.adapter_dato_int_descripcion);
            descripcion1 = itemView.findViewById(R.id.adapter_dato_int_descripcion1);
            arrow = itemView.findViewById(R.id.adapter_dato_int_arrow);
            cardView = itemView.findViewById(R.id.adapter_dato_int_cardView);
            codigo = itemView.findViewById(R.id.adapter_dato_int_codigoInt);
            linearCta = itemView.findViewById(R.id.adapter_dato_int_linearCta);
            codCta = itemView.findViewById(R.id.adapter_dato_int_codigoCta);
            cuenta = itemView.findViewById(R.id.adapter_dato_int_cuenta);
        }
    }
}
