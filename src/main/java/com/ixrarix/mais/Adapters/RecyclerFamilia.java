/*
 * Binds product families (CFamilias) to cards with a description, an optional thumbnail decoded
 * from the family's image bytes and an arrow. Card taps are reported to the OnFamiliaClickListener
 * passed in. The list lives in the static familias field, which the constructor overwrites and
 * which binding and counting both read, so every instance shows the list given to the newest
 * adapter. A long press on a decoded thumbnail passes the bitmap to Activity_Img through its
 * static field and opens that screen. PUB flags control animation, image display and arrow
 * visibility.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Classes.CFamilias;
import com.ixrarix.mais.Interfaces.OnFamiliaClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

import static com.ixrarix.mais.Classes.PUB.IS_SELECTABLE_RECYCLER;
import static com.ixrarix.mais.Classes.PUB.MOSTRARDESPLAZAMIENTO;
import static com.ixrarix.mais.Classes.PUB.MOSTRARIMAGENES;
import static com.ixrarix.mais.Classes.PUB.SIZE_IMAGE_600;
import static com.ixrarix.mais.Classes.PUB.decodeSampledBitmapFromBuffer;

public class RecyclerFamilia extends RecyclerView.Adapter<RecyclerFamilia.ViewHolder> {

    private Context context;
    public static ArrayList<CFamilias> familias;
    /**
     * Highest position animated so far. Starting at -1 lets the first row animate.
     */
    private int lastPosition = -1;
    /**
     * Receives the CFamilias of a tapped card.
     */
    OnFamiliaClickListener onFamiliaClickListener;

    //region CONSTRUCTOR
    public RecyclerFamilia(Context context, ArrayList<CFamilias> familias, OnFamiliaClickListener onFamiliaClickListener) {
        this.context = context;
        this.familias= familias;
        this.onFamiliaClickListener=onFamiliaClickListener;
    }
    //endregion

    //region STANDARD OVERRIDE METHODS
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_familia, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CFamilias familia=familias.get(position);

        holder.descripcion.setText(familia.DESC_FAMILIA);

        if(MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView,position);}

        if(MOSTRARIMAGENES) {
            // Image bytes are decoded only when present and longer than 3 bytes. A null array or
            // one of 0 to 3 bytes falls through to the placeholder.
            if (familia.IMAGEN != null && familia.IMAGEN.length > 3) {
                // Decodes the whole buffer, from offset 0 to its length, asking for SIZE_IMAGE_600
                // as both the width and the height.
                Bitmap bitmap = decodeSampledBitmapFromBuffer(familia.IMAGEN, 0, familia.IMAGEN.length, SIZE_IMAGE_600, SIZE_IMAGE_600);
                holder.img.setImageBitmap(bitmap);
                holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Intent intent = new Intent(view.getContext(), Activity_Img.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The bitmap is placed in the static field before the start, so it is
                        // already set when the image screen opens.
                        Activity_Img.bitmap = bitmap;
                        view.getContext().startActivity(intent);
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            } else {
                holder.img.setImageResource(R.mipmap.familias);
                // Clears any long-press handler left by a recycled row, so the placeholder does
                // not open an earlier family's image.
                holder.img.setOnLongClickListener(null);
            }
        } else holder.img.setVisibility(View.GONE);

        // The arrow is hidden when PUB marks recycler rows as not selectable.
        if(!IS_SELECTABLE_RECYCLER) holder.arrow.setVisibility(View.GONE);
        // Rebound on each bind, so a tap reports the family this holder shows now.
        holder.setOnFamiliaClickListener(familia,onFamiliaClickListener);

    }

    @Override
    public int getItemCount() { return familias.size();}

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    //endregion

    //region ANIMATE METHOD
    private void setAnimation(View view, int position) {
        // Same rule as the other adapters: only positions beyond the furthest animated one slide
        // in.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }
    //endregion

    //region CUSTOM VIEWHOLDER
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView descripcion;
        CardView cardView;
        ImageView img,arrow;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion =itemView.findViewById(R.id.adapter_familia_descripcion);
            cardView=itemView.findViewById(R.id.adapter_familia_cardView);
            img=itemView.findViewById(R.id.adapter_familia_imagen);
            arrow=itemView.findViewById(R.id.adapter_familia_arrow);

        }

        /**
         * Replaces the card's click listener with one that passes this family to the given
         * listener.
         */
        void setOnFamiliaClickListener(CFamilias familia, OnFamiliaClickListener onFamiliaClickListener) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFamiliaClickListener.onFamiliaClickListener(familia);
                }
            });
        }
    }
    //endregion

}
