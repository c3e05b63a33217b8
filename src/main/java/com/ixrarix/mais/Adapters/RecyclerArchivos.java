/*
 * Lists CArchivos as cards with description and code; tapping one opens VPArchivos with the item's
 * index in the extra "INDEX". The list lives in a static field that every method reads, so the
 * constructor called last decides what all instances show. isInCard only decides whether the dark
 * theme paints the card background.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CArchivos;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArchivos;

import java.util.ArrayList;

public class RecyclerArchivos extends RecyclerView.Adapter<RecyclerArchivos.ViewHolder> {
    /**
     * Static and read by binding, counting and taps; each constructor replaces it for all
     * instances.
     */
    public static ArrayList<CArchivos> archivos;
    private Context context;
    private int lastPosition = -1;
    boolean isInCard = false;

    public RecyclerArchivos(Context context,ArrayList<CArchivos> archivos,boolean isInCard) {
        this.context = context;
        this.archivos = archivos;
        this.isInCard = isInCard;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_archivos, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CArchivos archivo = archivos.get(position);
        holder.descripcion.setText(archivo.DESCRIPCION);
        holder.codigo.setText(archivo.CODIGO);
        if(PUB.MOSTRARDESPLAZAMIENTO)
        setAnimation(holder.cardView,position);

        // A new listener is set on each bind so it refers to the item now shown.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), VPArchivos.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // indexOf gives the first element equal to archivo, so with duplicate entries the
                // first one's index is sent.
                intent.putExtra("INDEX",archivos.indexOf(archivo));
                // Started from the adapter's context; FLAG_ACTIVITY_NEW_TASK allows that context
                // to be something other than an Activity.
                context.startActivity(intent);
            }
        });

        // Outside a card the dark theme leaves the background as it is.
        if(isInCard){
            if(PUB.THEMEDARK){
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
            }
        }
    }

    @Override
    public int getItemCount() {
        return archivos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView descripcion;
        TextView codigo;
        ImageView arrow;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion=(TextView)itemView.findViewById(R.id.adapter_archivos_descripcion);
            codigo=(TextView)itemView.findViewById(R.id.adapter_archivos_codigo);
            arrow=(ImageView)itemView.findViewById(R.id.adapter_archivos_arrow);
            cardView=(CardView)itemView.findViewById(R.id.adapter_archivos_cardview);
        }
    }

    /**
     * A card animates only when its position passes the highest one animated, so scrolling back
     * shows cards without animation.
     */
    private void setAnimation(View view, int position) {
        if(position>lastPosition){
            Animation animation= AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition=position;
        }
    }
}
