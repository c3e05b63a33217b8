/*
 * Lists inventory count lines as cards showing article description and code, current and new
 * units, and the count date converted by PUB.DateEnglishToSpanish. Tapping a card opens
 * VPLineasInventario with the line's index as the "INDEX" extra. The lines are held in a static
 * field that every constructor call replaces, so all instances share the latest list. With
 * PUB.MOSTRARDESPLAZAMIENTO on, a card slides in only the first time a position past the furthest
 * one animated is bound.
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

import com.ixrarix.mais.Classes.CLineasInventario;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPLineasInventario;

import java.util.ArrayList;

public class RecyclerLineaInventario extends RecyclerView.Adapter<RecyclerLineaInventario.ViewHolder> {

    /**
     * Furthest position animated; -1 means none yet.
     */
    private int lastPosition = -1;
    private Context context;
    /**
     * Static field shared by all instances; each new adapter replaces the list every instance
     * reads.
     */
    public static ArrayList<CLineasInventario> lineasInventarios;

    public RecyclerLineaInventario(Context context, ArrayList<CLineasInventario> LineasInventarios){
        this.context = context;
        this.lineasInventarios = LineasInventarios;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lineainventario,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CLineasInventario linea = lineasInventarios.get(position);

        holder.descripcion.setText(linea.DESC_ARTICULO);
        holder.codigo.setText(linea.COD_ARTICULO);
        holder.actual.setText(linea.U_ACTUAL);
        holder.nuevo.setText(linea.U_NUEVO);
        holder.fecha.setText(PUB.DateEnglishToSpanish(linea.FECHA_RECUENTO));

        if(PUB.MOSTRARDESPLAZAMIENTO){
            setAnimation(holder.cardView,position);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), VPLineasInventario.class);
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // indexOf gives the first element equal to this line, which is the bound position
                // unless an earlier element compares equal.
                intent.putExtra("INDEX",lineasInventarios.indexOf(linea));
                context.startActivity(intent);
            }
        });

        // When the theme is not dark, no background colour is set here and the card keeps the
        // layout's colour.
        if(PUB.THEMEDARK){
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
        }
    }


    @Override
    public int getItemCount() {
        return lineasInventarios.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates only positions past lastPosition and then raises it. After rows 0 to 7 have
     * animated, scrolling back to row 3 shows it without the slide.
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
        TextView actual;
        TextView nuevo;
        TextView fecha;
        TextView codigo;
        CardView cardView;

        ViewHolder(View itemView){
            super(itemView);

            descripcion = itemView.findViewById(R.id.adapter_lineainventario_descripcion);
            actual = itemView.findViewById(R.id.adapter_lineainventario_stockActual);
            nuevo = itemView.findViewById(R.id.adapter_lineainventario_stockNuevo);
            fecha = itemView.findViewById(R.id.adapter_lineainventario_fecha);
            codigo = itemView.findViewById(R.id.adapter_lineainventario_codigo);
            cardView = itemView.findViewById(R.id.adapter_lineainventario_cardView);
        }
    }
}
