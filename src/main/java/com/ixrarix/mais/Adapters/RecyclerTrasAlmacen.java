/*
 * Lists CTrasAlmacenes records as cards showing description, transfer number, origin and
 * destination names and a date, and opens VPTrasAlmacenes on a tap. onCreateViewHolder inflates
 * adapter_trasalmacen and caches its views. onBindViewHolder copies one record's fields into them,
 * optionally animates the card, and sets a click handler that passes the record's list index as
 * the INDEX extra. lastPosition persists across binds so each position animates only on its first
 * appearance.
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

import com.ixrarix.mais.Classes.CTrasAlmacenes;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPTrasAlmacenes;

import java.util.ArrayList;

public class RecyclerTrasAlmacen extends RecyclerView.Adapter<RecyclerTrasAlmacen.ViewHolder> {

    private Context context;
    private ArrayList<CTrasAlmacenes> trasAlmacenes;
    private int lastPosition = -1;

    public RecyclerTrasAlmacen(Context context, ArrayList<CTrasAlmacenes> trasAlmacenes) {
        this.context = context;
        this.trasAlmacenes = trasAlmacenes;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trasalmacen, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(RecyclerTrasAlmacen.ViewHolder holder, int position) {

        final CTrasAlmacenes trasAlmacen = trasAlmacenes.get(position);

        holder.descripcion.setText(trasAlmacen.DESCRIPCION);
        holder.codigo.setText(trasAlmacen.NUM_TRASPASO);
        holder.origen.setText(trasAlmacen.NOMBRE_ALMACEN_O);
        holder.destino.setText(trasAlmacen.NOMBRE_ALMACEN_D);
        // The stored FEC_TRASPASO value is passed through PUB.DateEnglishToSpanish before display
        // rather than shown as stored.
        holder.fecha.setText(PUB.DateEnglishToSpanish(trasAlmacen.FEC_TRASPASO));

        if(PUB.MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView,position);}

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), VPTrasAlmacenes.class);
                // The adapter's stored context need not be an Activity, and starting an activity
                // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // indexOf finds the record's position at tap time using equals, so it gives the
                // first matching entry if two are equal, and -1 if the record is no longer in the
                // list.
                intent.putExtra("INDEX",trasAlmacenes.indexOf(trasAlmacen));
                context.startActivity(intent);
            }
        });
    }

    public int getItemCount() { return trasAlmacenes.size(); }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView descripcion;
        TextView origen;
        TextView destino;
        TextView fecha;
        TextView codigo;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion = (TextView)itemView.findViewById(R.id.adapter_trasalmacen_descripcion);
            origen = (TextView)itemView.findViewById(R.id.adapter_trasalmacen_origen);
            destino = (TextView)itemView.findViewById(R.id.adapter_trasalmacen_destino);
            fecha = (TextView)itemView.findViewById(R.id.adapter_trasalmacen_fecha);
            codigo = (TextView)itemView.findViewById(R.id.adapter_trasalmacen_codigo);
            cardView = (CardView)itemView.findViewById(R.id.adapter_trasalmacen_cardView);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View viewToAnimate, int position)
    {
        // A position animates only when it is greater than every position animated before; for
        // example, after 0 to 4 have shown, rebinding 2 on a scroll back does not animate.
        if (position > lastPosition)
        {
            // If the bound view wasn't previously displayed on screen, it's animated
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
