/*
 * Shows a list of CSeries as cards, one description per row, and reports the tapped item through
 * an OnSerieClickListener. RecyclerView calls onCreateViewHolder to inflate adapter_serie and
 * cache its views in a ViewHolder. It then calls onBindViewHolder to fill that holder for a
 * position, optionally run a slide-in animation gated by PUB flags, and attach a click handler
 * bound to that row's CSeries. lastPosition is kept across binds so each position animates only
 * the first time it scrolls in.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CSeries;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnSerieClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerSerie extends RecyclerView.Adapter<RecyclerSerie.ViewHolder> {

    private Context context;
    /**
     * Static, so the constructor's assignment replaces the list seen by every RecyclerSerie
     * instance and by any code reading RecyclerSerie.series.
     */
    public static ArrayList<CSeries> series;
    OnSerieClickListener onSerieClickListener;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on the first bind.
     */
    private int lastPosition = -1;

    public RecyclerSerie(Context context, ArrayList<CSeries> series , OnSerieClickListener onSerieClickListener) {
        this.context = context;
        this.series = series;
        this.onSerieClickListener = onSerieClickListener;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_serie, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(RecyclerSerie.ViewHolder holder, int position) {

        CSeries serie = series.get(position);

        holder.descripcion.setText(serie.DESC_SERIE);

        if(PUB.MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView,position);}
        if(! PUB.IS_SELECTABLE_RECYCLER){ holder.arrow.setVisibility(View.GONE); }

        // Re-attached on every bind, since a recycled holder must report the CSeries it now shows,
        // not the one it held before.
        holder.setOnSerieClickListener(serie,onSerieClickListener);
    }

    public int getItemCount() { return series.size(); }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView descripcion;
        ImageView arrow;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion = (TextView)itemView.findViewById(R.id.adapter_serie_descripcion);
            arrow = (ImageView)itemView.findViewById(R.id.adapter_serie_arrow);
            cardView = (CardView)itemView.findViewById(R.id.adapter_serie_cardView);
        }

        void setOnSerieClickListener(final CSeries serie, final OnSerieClickListener onSerieClickListener)
        {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSerieClickListener.onSerieClickListener(serie);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View viewToAnimate, int position)
    {
        // Example: binding 0, 1, 2 animates each and leaves lastPosition at 2; scrolling back to 1
        // skips the animation, and 3 animates next.
        if (position > lastPosition)
        {
            // If the bound view wasn't previously displayed on screen, it's animated
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
