/*
 * Lists CMarcas entries as cards with a description, an optional image and an arrow. Taps go back
 * to the caller through OnMarcaClickListener rather than starting an activity. onCreateViewHolder
 * inflates adapter_marca into a ViewHolder. onBindViewHolder fills it, decodes the image when
 * PUB.MOSTRARIMAGENES is set, and re-registers the click for the bound item. A long press on a
 * decoded image hands that same bitmap to Activity_Img through its static field.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Classes.CMarcas;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnMarcaClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerMarca extends RecyclerView.Adapter<RecyclerMarca.ViewHolder> {
    private Context context;
    /**
     * Supplied by the caller; every card tap calls it with the CMarcas bound to that card.
     */
    OnMarcaClickListener onMarcaClickListener;
    /**
     * Public static, so each constructor call replaces the one list held by the class, which
     * getItemCount and onBindViewHolder read.
     */
    public static ArrayList<CMarcas> marcas;
    /**
     * Highest animated position; -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public RecyclerMarca(Context context, ArrayList<CMarcas> marcas,OnMarcaClickListener onMarcaClickListener) {
        this.context = context;
        this.marcas = marcas;
        this.onMarcaClickListener=onMarcaClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView descripcion;
        ImageView arrow;
        CardView cardView;
        ImageView img;
        ViewHolder(View itemView) {
            super(itemView);
            descripcion = (TextView) itemView.findViewById(R.id.adapter_marca_descripcion);
            arrow=(ImageView)itemView.findViewById(R.id.adapter_marca_arrow);
            cardView=(CardView)itemView.findViewById(R.id.adapter_marca_cardView);
            img=(ImageView)itemView.findViewById(R.id.adapter_marca_imagen);
        }
        /**
         * Called on every bind, so a recycled card reports the item it now shows and not the one
         * it first held. Inside this method the parameter marcas is a single item and shadows the
         * static list.
         */
        void setOnMarcaClickListener(final CMarcas marcas,final OnMarcaClickListener onMarcaClickListener){
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMarcaClickListener.onMarcaClickListener(marcas);
                }
            });
        }
    }

    @Override
    public RecyclerMarca.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_marca, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final CMarcas marca= marcas.get(position);
        holder.descripcion.setText(marca.DESC_MARCA);
        if(PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView, position);
        }
        if(PUB.MOSTRARIMAGENES) {
            if(marca.IMAGEN!=null && marca.IMAGEN.length>3)
            {
                // Decoded once per bind with PUB.SIZE_IMAGE_600 for width and height. It is kept
                // final so the long-press handler can pass this exact bitmap to Activity_Img.
                final Bitmap bitmap=PUB.decodeSampledBitmapFromBuffer(marca.IMAGEN,0,marca.IMAGEN.length,PUB.SIZE_IMAGE_600,PUB.SIZE_IMAGE_600);
                holder.img.setImageBitmap(bitmap);
                holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Intent intent=new Intent(view.getContext(),Activity_Img.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Activity_Img.bitmap=bitmap;
                        view.getContext().startActivity(intent);
                        // Returns false, so the long press is not reported as consumed.
                        return false;
                    }
                });

            }
            else
            {
                // Images that are null or three bytes or fewer get the R.mipmap.marcas
                // placeholder. The listener is removed so a recycled holder does not open an
                // earlier row's image.
                holder.img.setImageResource(R.mipmap.marcas);
                holder.img.setOnLongClickListener(null);
            }
        }
        else{
            holder.img.setVisibility(View.GONE);
        }
        if(!PUB.IS_SELECTABLE_RECYCLER){
            holder.arrow.setVisibility(View.GONE);
        }
        // Rebinding here keeps the click tied to the current position's item.
        holder.setOnMarcaClickListener(marca,onMarcaClickListener);

    }

    @Override
    public int getItemCount() {
        return marcas.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * lastPosition only grows, so a row animates only when its position exceeds every earlier one.
     * For example, after positions 0 to 3, rebinding 1 is skipped, while binding 4 animates and
     * sets lastPosition to 4.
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
