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

import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Classes.CNoticia;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPNoticias;

import java.util.ArrayList;

/**
 * Adapter for CNoticia rows. A tap opens VPNoticias at the tapped item, and items not yet read
 * show an asterisk.
 */
public class RecyclerNoticias extends RecyclerView.Adapter<RecyclerNoticias.ViewHolder> {
    ArrayList<CNoticia> noticias;
    private Context context;
    private int lastPosition = -1;

    public RecyclerNoticias(Context context, ArrayList<CNoticia> noticias) {
        this.context = context;
        this.noticias=noticias;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView descripcion;
        TextView fecha;
        ImageView arrow;
        CardView cardView;
        TextView asterisco;
        ViewHolder(View itemView) {
            super(itemView);
            descripcion = (TextView) itemView.findViewById(R.id.adapter_noticias_descripcion);
            fecha = (TextView) itemView.findViewById(R.id.adapter_noticias_fecha);
            arrow=(ImageView)itemView.findViewById(R.id.adapter_noticias_arrow);
            cardView=(CardView)itemView.findViewById(R.id.adapter_noticias_cardview);
            asterisco=(TextView)itemView.findViewById(R.id.adapter_noticias_noLeido);
        }
    }

    @Override
    public RecyclerNoticias.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_noticias, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final CNoticia noticia = noticias.get(position);
        holder.descripcion.setText(noticia.DESCRIPCION);
        holder.fecha.setText(PUB.DateEnglishToSpanish(noticia.FECHA));
        // The date is hidden when it holds nothing but slashes and spaces, e.g. " / / " or "".
        if(noticia.FECHA.replace("/","").replace(" ","").length()==0){
            holder.fecha.setVisibility(View.GONE);
        }
        if(PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView, position);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(view.getContext(),VPNoticias.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The index is looked up at click time with indexOf, so with duplicate items the
                // first equal one is opened.
                intent.putExtra("INDEX",noticias.indexOf(noticia));
                context.startActivity(intent);
            }
        });
        // An item counts as unread unless Activity_Main.noticias_leidas has an entry with the same
        // CATEGORIA and COD_BLOG. The list is scanned linearly on every bind.
        boolean noLeido=true;
        for(CNoticia leidas:Activity_Main.noticias_leidas){
            // equals is called on the read entry's fields, so those must not be null.
            if(leidas.CATEGORIA.equals(noticia.CATEGORIA)&&leidas.COD_BLOG.equals(noticia.COD_BLOG)){
                noLeido=false;
                break;
            }
        }
        if(noLeido){
            holder.asterisco.setVisibility(View.VISIBLE);
        } else {
            holder.asterisco.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return noticias.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * A card animates only when its position exceeds the highest one animated so far. lastPosition
     * starts at -1, so position 0 animates.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
