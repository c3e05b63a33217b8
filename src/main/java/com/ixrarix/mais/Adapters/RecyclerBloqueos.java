/*
 * Lists lock records as cards showing their TABLA, USUARIO, NOMBRE_PC, COD_EMPRESA, ANIO_EMPRESA,
 * CLAVE and FECHA fields. A long press on a card reports its record to the listener given at
 * construction. onBindViewHolder reads the record at the position and fills the text views. It
 * applies the slide-in animation and the dark card colour when the PUB flags are set. It then has
 * the ViewHolder attach the long-press handler for that record. The handler is replaced on every
 * bind, so a recycled card reports the record it currently shows.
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

import com.ixrarix.mais.Classes.CBloqueos;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnBloqueoClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerBloqueos extends RecyclerView.Adapter<RecyclerBloqueos.ViewHolder> {

    private Context context;
    ArrayList<CBloqueos> bloqueos;
    /**
     * Highest position already animated. It starts at -1 so position 0 animates; see setAnimation.
     */
    private int lastPosition = -1;
    /**
     * Receives the record of any card that is long-pressed.
     */
    OnBloqueoClickListener onBloqueoClickListener;

    public RecyclerBloqueos(Context context, ArrayList<CBloqueos> bloqueos, OnBloqueoClickListener onBloqueoClickListener) {

        this.context = context;
        this.bloqueos = bloqueos;
        this.onBloqueoClickListener = onBloqueoClickListener;

    }

    @Override
    public RecyclerBloqueos.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bloqueos, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerBloqueos.ViewHolder holder, int position) {

        // This local shadows the list field of the same name, so the field is reached through
        // this.bloqueos.
        CBloqueos bloqueos = this.bloqueos.get(position);

        holder.tabla.setText(bloqueos.TABLA);
        holder.usuario.setText(bloqueos.USUARIO);
        holder.nombre.setText(bloqueos.NOMBRE_PC);
        holder.codigo.setText(bloqueos.COD_EMPRESA);
        holder.anio.setText(bloqueos.ANIO_EMPRESA);
        // Newlines are stripped from CLAVE before display, so "AB\nC" is shown as "ABC".
        holder.clave.setText(bloqueos.CLAVE.replace("\n",""));
        // FECHA is shown only after conversion by PUB.DateEnglishToSpanish.
        holder.fecha.setText(PUB.DateEnglishToSpanish(bloqueos.FECHA));

        if (PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView, position);
        }

        // With the dark theme on, the card background is set to R.color.negro.
        if (PUB.THEMEDARK) {

            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));

        }

        // The record and listener are bound on each call, so a recycled holder's previous
        // long-press handler is replaced.
        holder.setOnBloqueoClickListener(bloqueos, onBloqueoClickListener);

    }

    @Override
    public int getItemCount() {
        return bloqueos.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView
                tabla,
                usuario,
                nombre,
                codigo,
                anio,
                fecha,
                clave;


        ViewHolder(View v) {
            super(v);

            cardView = v.findViewById(R.id.adapter_bloqueos_cardview);

            tabla = v.findViewById(R.id.adapter_bloqueos_tabla);
            usuario = v.findViewById(R.id.adapter_bloqueos_usuario);
            nombre = v.findViewById(R.id.adapter_bloqueos_nombre);
            codigo = v.findViewById(R.id.adapter_bloqueos_codEmpresa);
            anio = v.findViewById(R.id.adapter_bloqueos_anioEmpresa);
            fecha = v.findViewById(R.id.adapter_bloqueos_fecha);
            clave = v.findViewById(R.id.adapter_bloqueos_clave);

        }

        /**
         * Installs a long-press handler that hands this holder's current record to the listener.
         * Returning false reports the long press as not consumed.
         */
        void setOnBloqueoClickListener(CBloqueos bloqueos, OnBloqueoClickListener onBloqueoClickListener) {

            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onBloqueoClickListener.onBloqueoClickListener(bloqueos);
                    return false;
                }
            });


        }

    }

    /**
     * Same rule as elsewhere: a position animates only if it is above the highest one animated.
     * With lastPosition 4, binding 2 is skipped, and binding 5 animates and records 5.
     */
    private void setAnimation(View view, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }

    }


}
