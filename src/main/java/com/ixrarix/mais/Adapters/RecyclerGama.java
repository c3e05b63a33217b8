/*
 * Binds product ranges (CGamas) to cards with a description, an optional thumbnail and an arrow,
 * and reports card taps to the OnGamaClickListener given to the constructor. The list sits in the
 * static gamas field, which the constructor overwrites and which binding and counting read, so
 * every instance shows the list given to the newest adapter. A long press on a decoded thumbnail
 * stores the bitmap in Activity_Img's static field and opens that screen. PUB flags switch
 * animation, images and the arrow.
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
import com.ixrarix.mais.Classes.CGamas;
import com.ixrarix.mais.Interfaces.OnGamaClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

import static com.ixrarix.mais.Classes.PUB.IS_SELECTABLE_RECYCLER;
import static com.ixrarix.mais.Classes.PUB.MOSTRARDESPLAZAMIENTO;
import static com.ixrarix.mais.Classes.PUB.MOSTRARIMAGENES;
import static com.ixrarix.mais.Classes.PUB.SIZE_IMAGE_600;
import static com.ixrarix.mais.Classes.PUB.decodeSampledBitmapFromBuffer;

public class RecyclerGama extends RecyclerView.Adapter<RecyclerGama.ViewHolder> {

    private Context context;
    /**
     * Shared by all instances. Each constructor call replaces it, and getItemCount and
     * onBindViewHolder both read it.
     */
    public static ArrayList<CGamas> gamas;
    /**
     * Highest position animated so far. Starting at -1 lets the first row animate.
     */
    private int lastPosition = -1;
    OnGamaClickListener onGamaClickListener;

    //region CONSTRUCTOR
    public RecyclerGama(Context context, ArrayList<CGamas> gamas, OnGamaClickListener onGamaClickListener) {
        this.context = context;
        this.gamas= gamas;
        this.onGamaClickListener=onGamaClickListener;
    }
    //endregion

    //region STANDARD OVERRIDE METHODS
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gama, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The local variable shadows the static list, so the list must be named through the class.
        // From here on, gamas means this single range.
        CGamas gamas=RecyclerGama.gamas.get(position);

        holder.descripcion.setText(gamas.DESC_GAMA);

        if(MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView,position);}

        if(MOSTRARIMAGENES) {
            // Decoding happens only for a non-null image longer than 3 bytes; anything else gets
            // the placeholder.
            if (gamas.IMAGEN != null && gamas.IMAGEN.length > 3) {
                // Decodes the whole buffer, asking for SIZE_IMAGE_600 as both the width and the
                // height.
                Bitmap bitmap = decodeSampledBitmapFromBuffer(gamas.IMAGEN, 0, gamas.IMAGEN.length, SIZE_IMAGE_600, SIZE_IMAGE_600);
                holder.img.setImageBitmap(bitmap);
                holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Intent intent = new Intent(view.getContext(), Activity_Img.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Set before starting the activity, so the image screen finds the bitmap
                        // already in place.
                        Activity_Img.bitmap = bitmap;
                        view.getContext().startActivity(intent);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            } else {
                holder.img.setImageResource(R.mipmap.gamas);
                // Clears a long-press handler inherited from a recycled row that had an image.
                holder.img.setOnLongClickListener(null);
            }
        } else holder.img.setVisibility(View.GONE);

        // The arrow is hidden when PUB marks rows as not selectable.
        if(!IS_SELECTABLE_RECYCLER) holder.arrow.setVisibility(View.GONE);
        // Rebound each bind with the range now shown, so taps on reused holders report the correct
        // item.
        holder.setOnGamaClickListener(gamas,onGamaClickListener);

    }

    @Override
    public int getItemCount() { return gamas.size();}

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    //endregion

    //region ANIMATE METHOD
    private void setAnimation(View view, int position) {
        // Animates a row only the first time its position exceeds every earlier animated one.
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
        ImageView arrow,img;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion =itemView.findViewById(R.id.adapter_gama_descripcion);
            arrow=itemView.findViewById(R.id.adapter_gama_arrow);
            cardView=itemView.findViewById(R.id.adapter_gama_cardView);
            img=itemView.findViewById(R.id.adapter_gama_imagen);
        }
        /**
         * Replaces the card's click listener with one that hands this range to the given listener.
         */
        void setOnGamaClickListener(CGamas gama, OnGamaClickListener onGamaClickListener) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGamaClickListener.onGamaClickListener(gama);
                }
            });
        }
    }
    //endregion

}
