/*
 * Lists inventories as cards showing description, start date converted by
 * PUB.DateEnglishToSpanish, and code. Tapping a card opens VPInventarios with the inventory's
 * index as the "INDEX" extra. The list is held in a static field that each constructor call
 * overwrites. When PUB.MOSTRARDESPLAZAMIENTO is on, a card slides in the first time a position
 * beyond any earlier animated one is bound.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CInventarios;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPInventarios;

import java.util.ArrayList;

public class RecyclerInventario extends RecyclerView.Adapter<RecyclerInventario.ViewHolder> {

    /**
     * Highest position animated so far; -1 lets position 0 animate first.
     */
    private int lastPosition = -1;
    private Context context;
    /**
     * Static and shared by every instance; the last constructed adapter's list is the one all
     * instances read.
     */
    public static ArrayList<CInventarios> inventarios;

    public RecyclerInventario(Context context, ArrayList<CInventarios> Inventarios){
        this.context = context;
        this.inventarios = Inventarios;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_inventario,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CInventarios inventario = inventarios.get(position);

        holder.descripcion.setText(inventario.DESC_INVENTARIO);
        holder.fecha.setText(PUB.DateEnglishToSpanish(inventario.FECHA_INI));
        holder.codigo.setText(inventario.COD_INVENTARIO);

        if(PUB.MOSTRARDESPLAZAMIENTO){
            setAnimation(holder.cardView,position);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), VPInventarios.class);
                // NEW_TASK lets the start succeed when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // indexOf finds the first equal element, so the extra matches the bound position
                // unless an earlier element compares equal.
                intent.putExtra("INDEX",inventarios.indexOf(inventario));
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return inventarios.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Plays R.anim.left only for positions past lastPosition, then moves lastPosition up. Rows
     * revisited while scrolling back up appear without animation.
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

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView descripcion;
        TextView codigo;
        TextView fecha;
        CardView cardView;

        ViewHolder(View itemView){
            super(itemView);

            descripcion = itemView.findViewById(R.id.adapter_inventario_descripcion);
            codigo = itemView.findViewById(R.id.adapter_inventario_codigo);
            fecha = itemView.findViewById(R.id.adapter_inventario_fecha);
            cardView = itemView.findViewById(R.id.adapter_inventario_cardView);
        }
    }
}
