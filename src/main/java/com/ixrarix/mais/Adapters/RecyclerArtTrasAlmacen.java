/*
 * Shows CArtTrasAlmacenes lines as cards with description, code, quantity, received and served
 * values, and up to three notes. onBindViewHolder shows a notes heading when any note has text and
 * then each notes view for its own text. A tap points the static trasAlmacenes at this adapter's
 * list and opens VPLineasTraspaso with the line's index in the extra "INDEX". Global PUB flags
 * turn on the scroll animation and the dark card background.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CArtTrasAlmacenes;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPLineasTraspaso;

import java.util.ArrayList;

public class RecyclerArtTrasAlmacen extends RecyclerView.Adapter<RecyclerArtTrasAlmacen.ViewHolder> {
    /**
     * Static and replaced by each constructor and each tap, so VPLineasTraspaso reads the list set
     * last.
     */
    public static ArrayList<CArtTrasAlmacenes> trasAlmacenes;
    /**
     * This adapter's own list, used for binding, counting and taps even after another instance
     * replaces the static one.
     */
    private ArrayList<CArtTrasAlmacenes> lista;
    private Context context;
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public RecyclerArtTrasAlmacen(Context context,ArrayList<CArtTrasAlmacenes> trasAlmacenes) {
        this.context = context;
        // Written through this, but it sets the shared static field for every instance.
        this.trasAlmacenes = trasAlmacenes;
        this.lista = trasAlmacenes;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_arttrasalmacen, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CArtTrasAlmacenes traspaso = lista.get(position);
        holder.descripcion.setText(traspaso.DESC_ARTICULO);
        holder.codigo.setText(traspaso.COD_ART);
        holder.cantidad.setText(traspaso.UCANTIDAD);
        holder.recibidas.setText(traspaso.URECIBIDAS);
        holder.servidas.setText(traspaso.USERVIDAS);

        if(PUB.MOSTRARDESPLAZAMIENTO)
        setAnimation(holder.cardView,position);

        // All three notes must be non-null, as isEmpty is called on each. The heading shows if any
        // one has text, so a line with only LNOTAS_TRA filled still shows it, and it is hidden
        // when all are empty so a reused card loses an earlier heading.
        if(!traspaso.LNOTAS.isEmpty() || !traspaso.LNOTAS_PRO.isEmpty() || !traspaso.LNOTAS_TRA.isEmpty()){
            holder.tvNotas.setVisibility(View.VISIBLE);
        } else {
            holder.tvNotas.setVisibility(View.GONE);
        }
        // Each notes view is made visible only for its own non-empty text. An empty note hides
        // that view.
        if(!traspaso.LNOTAS.isEmpty()){
            holder.notas.setVisibility(View.VISIBLE);
            holder.notas.setText(traspaso.LNOTAS);
        } else {
            holder.notas.setVisibility(View.GONE);
        }
        if(!traspaso.LNOTAS_PRO.isEmpty()){
            holder.notasPro.setVisibility(View.VISIBLE);
            holder.notasPro.setText(traspaso.LNOTAS_PRO);
        } else {
            holder.notasPro.setVisibility(View.GONE);
        }
        if(!traspaso.LNOTAS_TRA.isEmpty()){
            holder.notasTra.setVisibility(View.VISIBLE);
            holder.notasTra.setText(traspaso.LNOTAS_TRA);
        } else {
            holder.notasTra.setVisibility(View.GONE);
        }

        // Replaced on each bind so the handler refers to the line now shown.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), VPLineasTraspaso.class);
                // FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the activity even when
                // it is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The static list is pointed at this adapter's list, and the index is found with
                // indexOf, which gives the first equal element.
                RecyclerArtTrasAlmacen.trasAlmacenes = lista;
                intent.putExtra("INDEX",lista.indexOf(traspaso));
                context.startActivity(intent);
            }
        });

        // Only the dark theme sets a background here; with it off the card keeps its current
        // color.
        if(PUB.THEMEDARK){
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
        }
    }


    @Override
    public int getItemCount() {
        return lista.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView descripcion;
        TextView codigo;
        TextView cantidad;
        TextView recibidas;
        TextView servidas;
        TextView tvNotas;
        TextView notas;
        TextView notasPro;
        TextView notasTra;
        CardView cardView;
        ViewHolder(View itemView) {
            super(itemView);
            descripcion=(TextView)itemView.findViewById(R.id.adapter_arttrasalmacen_descripcion);
            codigo=(TextView)itemView.findViewById(R.id.adapter_arttrasalmacen_codigo);
            cantidad=(TextView)itemView.findViewById(R.id.adapter_arttrasalmacen_cantidad);
            recibidas=(TextView)itemView.findViewById(R.id.adapter_arttrasalmacen_recibidas);
            servidas=(TextView)itemView.findViewById(R.id.adapter_arttrasalmacen_servidas);
            tvNotas=(TextView)itemView.findViewById(R.id.adapter_arttrasalmacen_tvNotas);
            notas=(TextView)itemView.findViewById(R.id.adapter_arttrasalmacen_notas);
            notasPro=(TextView)itemView.findViewById(R.id.adapter_arttrasalmacen_notaPro);
            notasTra=(TextView)itemView.findViewById(R.id.adapter_arttrasalmacen_notaTra);
            cardView=(CardView)itemView.findViewById(R.id.adapter_arttrasalmacen_cardView);
        }
    }


    /**
     * A card animates only when its position passes the highest one animated; binding 0, 1, 2 and
     * then 1 again animates the first three binds only.
     */
    private void setAnimation(View view, int position) {
        if(position>lastPosition){
            Animation animation= AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition=position;
        }
    }
}
