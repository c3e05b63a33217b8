/*
 * Shows CArticulos as cards with code, description, stock, a price chosen by the user's tariff and
 * an optional thumbnail. onBindViewHolder fills each card from this adapter's own list under
 * global PUB flags for animation, images, arrow and dark theme, and copies isInCard into the
 * static VPArticulos.ISINCARD on every bind. A tap points the static articulos at this adapter's
 * list and passes the item to the OnArticuloClickListener. A long press on a thumbnail fetches the
 * image again through PUB.getBitmap and hands it to Activity_Img in a static field.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;

import java.util.ArrayList;

public class RecyclerArticulos extends RecyclerView.Adapter<RecyclerArticulos.ViewHolder> {
    /**
     * Static, so each constructor call and each tap on a card replaces it, and VPArticulos reads the
     * list set last.
     */
    public static ArrayList<CArticulos> articulos;
    /**
     * This adapter's own list; another instance may replace the static articulos, so binding,
     * counting and taps read this one.
     */
    private ArrayList<CArticulos> lista;
    private Context context;
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    OnArticuloClickListener onArticuloClickListener;
    /**
     * Decides whether dark theme paints the card, and is copied into VPArticulos.ISINCARD.
     */
    boolean isInCard = false;

    public RecyclerArticulos(Context context, ArrayList<CArticulos> articulosL, OnArticuloClickListener onArticuloClickListener,boolean isInCard) {
        this.context = context;
        this.articulos = articulosL;
        this.lista = articulosL;
        this.onArticuloClickListener = onArticuloClickListener;
        this.isInCard = isInCard;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_articulos, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // This local shadows the static articulos field for the rest of the method.
        final CArticulos articulos = lista.get(position);
        holder.codigo.setText(articulos.COD_ARTICULO);
        holder.nombre.setText(articulos.DESC_ARTICULO);
        holder.stock.setText(String.valueOf(articulos.USTOCK_ACTUAL));
        // Only tariffs 1 to 9 write a price; tariff 2, for example, shows TARIFA_2 followed by "
        // €", and any other value leaves the tarifa text as it was.
        switch (PUB.USER.TARIFA){
            case 1: holder.tarifa.setText(articulos.TARIFA_1 + " €"); break;
            case 2: holder.tarifa.setText(articulos.TARIFA_2 + " €"); break;
            case 3: holder.tarifa.setText(articulos.TARIFA_3 + " €"); break;
            case 4: holder.tarifa.setText(articulos.TARIFA_4 + " €"); break;
            case 5: holder.tarifa.setText(articulos.TARIFA_5 + " €"); break;
            case 6: holder.tarifa.setText(articulos.TARIFA_6 + " €"); break;
            case 7: holder.tarifa.setText(articulos.TARIFA_7 + " €"); break;
            case 8: holder.tarifa.setText(articulos.TARIFA_8 + " €"); break;
            case 9: holder.tarifa.setText(articulos.TARIFA_9 + " €"); break;
        }
        if(PUB.MOSTRARDESPLAZAMIENTO)
             setAnimation(holder.cardView,position);

        // Reused holders get the saved colors back for non-negative stock; a row with stock 0
        // after one with stock -1 would otherwise stay red.
        if(articulos.USTOCK_ACTUAL<0){
            holder.stock.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
        }else{
            holder.stock.setTextColor(holder.stockColors);
        }
        // The arrow is only hidden here; this adapter never shows it again.
        if(!PUB.IS_SELECTABLE_RECYCLER){
            holder.arrow.setVisibility(View.GONE);
        }

        if(PUB.MOSTRARIMAGENES){
            // A null image or one of 3 bytes or fewer gets the default drawable; larger arrays are
            // decoded at SIZE_IMAGE_300 in each dimension on every bind.
            if(articulos.IMAGEN!=null && articulos.IMAGEN.length>3) {
                {
                    final Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(articulos.IMAGEN, 0, articulos.IMAGEN.length, PUB.SIZE_IMAGE_300, PUB.SIZE_IMAGE_300);
                    holder.img.setImageBitmap(bitmap);

                    holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Intent intent = new Intent(v.getContext(), Activity_Img.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Unlike the thumbnail, the image shown is fetched at press time from
                            // PUB.getBitmap with "ARTICULOS" and the item's code, and passed in
                            // the static field before the start.
                            Activity_Img.bitmap = PUB.getBitmap("ARTICULOS",articulos.COD_ARTICULO);
                            v.getContext().startActivity(intent);
                            return false;
                        }
                    });
                }
            }else{
                // Reset for recycled holders: the saved default drawable returns and the long
                // press is cleared, so it cannot open an earlier row's image.
                holder.img.setImageDrawable(holder.defaultImg);
                holder.img.setOnLongClickListener(null);
            }
        }else{
            // Hidden when images are off; nothing in this adapter makes it visible again.
            holder.img.setVisibility(View.GONE);
        }

        holder.setOnArticuloClickListener(articulos,onArticuloClickListener);
        // Set on each bind, so the static flag holds the isInCard of whichever adapter bound a
        // card last.
        VPArticulos.ISINCARD = isInCard;
        if(isInCard){
            if(PUB.THEMEDARK){
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
            }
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

    /**
     * Inner rather than static, so its click handler can read the adapter's lista.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView codigo;
        TextView nombre;
        TextView stock;
        CardView cardView;
        ImageView arrow;
        TextView tarifa;
        ColorStateList stockColors;
        Drawable defaultImg;

        ViewHolder(View itemView) {
            super(itemView);
            img=(ImageView)itemView.findViewById(R.id.adapter_articulos_logo);
            codigo=(TextView)itemView.findViewById(R.id.adapter_articulos_codigo);
            nombre=(TextView)itemView.findViewById(R.id.adapter_articulos_nombre);
            stock=(TextView)itemView.findViewById(R.id.adapter_articulos_stock);
            cardView=(CardView)itemView.findViewById(R.id.adapter_articulos_cardview);
            arrow=(ImageView)itemView.findViewById(R.id.adapter_articulos_arrow);
            tarifa=(TextView)itemView.findViewById(R.id.adapter_articulos_tarifa);
            // Saved right after inflation, before any bind changes them, as the values restored on
            // reuse.
            stockColors=stock.getTextColors();
            defaultImg=img.getDrawable();
        }

        void setOnArticuloClickListener(final CArticulos articulo, final OnArticuloClickListener onArticuloClickListener){
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Points the shared static list at this adapter's list before the listener
                    // runs, so readers of RecyclerArticulos.articulos see the list the tapped item
                    // came from.
                    RecyclerArticulos.articulos = lista;
                    onArticuloClickListener.onArticuloClickListener(articulo);
                }
            });
        }
    }


    /**
     * Animates a card only when its position is past the highest one animated, so cards animate
     * while scrolling forward and not when scrolling back.
     */
    private void setAnimation(View view, int position) {
        if(position>lastPosition){
            Animation animation= AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition=position;
        }
    }
}
