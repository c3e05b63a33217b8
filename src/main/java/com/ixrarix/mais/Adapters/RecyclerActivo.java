/*
 * Binds a RecyclerView list of CActivos, showing each description on a card. Tapping a card starts
 * VPActivos with the item's position in the static activos list as the "INDEX" extra. When
 * PUB.MOSTRARDESPLAZAMIENTO is set, cards slide in once as the list scrolls forward. When isInCard
 * is true and the dark theme is on, the cards get a black background.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CActivos;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPActivos;

import java.util.ArrayList;

public class RecyclerActivo extends RecyclerView.Adapter<RecyclerActivo.ViewHolder> {

    /**
     * Static, so it is shared by every instance; each constructor call replaces it, and the index
     * sent to VPActivos comes from whatever list it holds at tap time.
     */
    public static ArrayList<CActivos> activos;

    private Context context;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on the first bind.
     */
    private int lastPosition = -1;
    boolean isInCard = false;

    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView descripcion;
        ImageView arrow;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion = itemView.findViewById(R.id.adapter_activo_descripcion);
            arrow = itemView.findViewById(R.id.adapter_activo_arrow);
            cardView = itemView.findViewById(R.id.adapter_activo_cardView);
        }
    }

    public RecyclerActivo(Context context, ArrayList<CActivos> activos, boolean isInCard) {
        this.context = context;
        this.activos = activos;
        this.isInCard = isInCard;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_activo,parent,false);
        RecyclerActivo.ViewHolder viewHolder = new RecyclerActivo.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerActivo.ViewHolder holder, int position) {

        final CActivos activo = activos.get(position);

        holder.descripcion.setText(activo.DESCRIPCION);

        if(PUB.MOSTRARDESPLAZAMIENTO) setAnimation(holder.cardView,position);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Activity_Activos = new Intent(view.getContext(), VPActivos.class);
                Activity_Activos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // indexOf looks up the captured item at tap time rather than using the bind
                // position; when items are equal it returns the first match.
                Activity_Activos.putExtra("INDEX",activos.indexOf(activo));
                context.startActivity(Activity_Activos);
            }
        });

        // The black background applies only when the list is shown inside a card and the dark
        // theme flag is set.
        if (isInCard && PUB.THEMEDARK) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
        }
    }

    @Override
    public int getItemCount() {
        return activos.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond lastPosition animate: binding 0, 1 and 2 animates each, but
        // scrolling back to 1 does not, because lastPosition is already 2.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
