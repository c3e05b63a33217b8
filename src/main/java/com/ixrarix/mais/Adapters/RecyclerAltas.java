/*
 * Displays CAltas records as cards showing company, user, name, connections, time, id, and two
 * dates passed through PUB.DateEnglishToSpanish. A "bloqueado" label is visible whenever ACCESO is
 * anything other than "S". The ViewHolder wires a long press on the card to the
 * OnAccesoClickListener given to the constructor, passing the record bound to that card. Rows
 * slide in once when PUB.MOSTRARDESPLAZAMIENTO is set.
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

import com.ixrarix.mais.Classes.CAltas;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnAccesoClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerAltas extends RecyclerView.Adapter<RecyclerAltas.ViewHolder> {

    ArrayList<CAltas> altas;

    private Context context;
    private int lastPosition = -1;

    /**
     * Handler for long presses; it is handed to the ViewHolder on each bind rather than stored in
     * the holder.
     */
    OnAccesoClickListener onAccesoClickListener;

    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView empresa;
        TextView usuario;
        TextView nombre;
        TextView conexiones;
        TextView fecha;
        TextView hora;
        TextView alta;
        TextView id;
        TextView bloqueado;

        ViewHolder(View itemView) {
            super(itemView);
            empresa = itemView.findViewById(R.id.adapter_alta_empresa);
            usuario = itemView.findViewById(R.id.adapter_alta_usuario);
            nombre = itemView.findViewById(R.id.adapter_alta_nombre);
            conexiones = itemView.findViewById(R.id.adapter_alta_conexiones);
            fecha = itemView.findViewById(R.id.adapter_alta_fecha);
            hora = itemView.findViewById(R.id.adapter_alta_hora);
            alta = itemView.findViewById(R.id.adapter_alta_alta);
            id = itemView.findViewById(R.id.adapter_alta_id);
            bloqueado = itemView.findViewById(R.id.adapter_alta_bloqueado);
            cardView = itemView.findViewById(R.id.adapter_alta_cardView);
        }

        /**
         * Called from every onBindViewHolder, so the new listener replaces the one from the
         * previous bind and a recycled card reports the record it now shows. Returning false
         * leaves the long press unconsumed.
         */
        void setOnAccesoClickListener(final CAltas acceso, final OnAccesoClickListener onAccesoClickListener){
            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onAccesoClickListener.onAccesoClickListener(acceso);
                    return false;
                }
            });
        }
    }

    public RecyclerAltas(Context context, ArrayList<CAltas> altas,
                         OnAccesoClickListener onAccesoClickListener) {
        this.context = context;
        this.altas = altas;
        this.onAccesoClickListener = onAccesoClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_alta, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // This local shadows the field of the same name, which is why the list is reached through
        // this.altas; below this line, altas is the single record.
        final CAltas altas = this.altas.get(position);

        holder.empresa.setText(altas.EMPRESA);
        holder.usuario.setText(altas.USUARIO);
        holder.nombre.setText(altas.NOMBRE);
        holder.conexiones.setText(altas.CONEXIONES);
        holder.fecha.setText(PUB.DateEnglishToSpanish(altas.FECHA));
        holder.hora.setText(altas.HORA);
        holder.alta.setText(PUB.DateEnglishToSpanish(altas.ALTA));
        holder.id.setText(altas.ID);

        // ACCESO must not be null here. Only the exact string "S" hides the blocked label, while
        // "s", "N" or an empty string all show it. GONE is set explicitly so a reused card does
        // not keep the label visible.
        if(!altas.ACCESO.equals("S")){
            holder.bloqueado.setVisibility(View.VISIBLE);
        } else {
            holder.bloqueado.setVisibility(View.GONE);
        }

        if(PUB.MOSTRARDESPLAZAMIENTO) setAnimation(holder.cardView,position);

        holder.setOnAccesoClickListener(altas,onAccesoClickListener);
    }

    @Override
    public int getItemCount() {
        return altas.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Same forward-only rule as the other lists: with lastPosition at 7, binding position 8
        // animates and position 6 does not.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
