/*
 * Shows a list of CArticulos as cards with code, description, stock, a price picked by the user's
 * tariff and an optional image. onCreateViewHolder inflates one card layout, and onBindViewHolder
 * fills it from this adapter's own list, guided by global PUB flags for scroll animation, images,
 * the arrow and dark theme. A tap on a card points the static articulos list at this adapter's
 * list and then hands the item to the OnArticuloAlternativoClickListener. A long press on a
 * decoded image passes that bitmap to Activity_Img through its static field and starts that
 * activity.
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
import com.ixrarix.mais.Interfaces.OnArticuloAlternativoClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerAlternativos extends RecyclerView.Adapter<RecyclerAlternativos.ViewHolder> {
    /**
     * Static, so each constructor call and each tap on a card replaces it, and
     * VPArticulosAlternativos reads whichever list was set last.
     */
    public static ArrayList<CArticulos> articulos;
    /**
     * This adapter's own list; another instance may replace the static articulos, so binding,
     * counting and taps read this one instead.
     */
    private ArrayList<CArticulos> lista;
    private Context context;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    OnArticuloAlternativoClickListener onArticuloAlternativoClickListener;

    public RecyclerAlternativos(Context context, ArrayList<CArticulos> articulosL, OnArticuloAlternativoClickListener onArticuloAlternativoClickListener) {
        this.context = context;
        // Written through this, but it sets the shared static field for every instance.
        this.articulos = articulosL;
        this.lista = articulosL;
        this.onArticuloAlternativoClickListener = onArticuloAlternativoClickListener;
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
        // Only tariffs 1 to 9 write a price; tariff 3, for example, shows TARIFA_3 followed by "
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

        // Holders are reused, so the non-negative branch restores the colors saved at holder
        // creation; without it a row with stock 5 could stay red from an earlier row with stock
        // -2.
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
            // decoded at SIZE_IMAGE_600 in each dimension on every bind.
            if(articulos.IMAGEN!=null && articulos.IMAGEN.length>3) {
                {
                    final Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(articulos.IMAGEN, 0, articulos.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
                    holder.img.setImageBitmap(bitmap);

                    holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Intent intent = new Intent(v.getContext(), Activity_Img.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The intent carries no image, so the bitmap decoded for this row is
                            // handed over in the static field before the activity starts.
                            Activity_Img.bitmap = bitmap;
                            v.getContext().startActivity(intent);
                            return false;
                        }
                    });
                }
            }else{
                // Reset for recycled holders: the saved default drawable goes back and the long
                // press listener is removed, so it cannot open an earlier row's image.
                holder.img.setImageDrawable(holder.defaultImg);
                holder.img.setOnLongClickListener(null);
            }
        }else{
            // Hidden when images are off; nothing in this adapter makes it visible again.
            holder.img.setVisibility(View.GONE);
        }

        // The click listener is replaced on each bind so it carries the item now shown.
        holder.setOnArticuloAlternativoClickListener(articulos,onArticuloAlternativoClickListener);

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

        void setOnArticuloAlternativoClickListener(final CArticulos articulo, final OnArticuloAlternativoClickListener onArticuloAlternativoClickListener){
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Points the shared static list at this adapter's list before the listener
                    // runs, so readers of RecyclerAlternativos.articulos see the list the tapped
                    // item came from.
                    RecyclerAlternativos.articulos = lista;
                    onArticuloAlternativoClickListener.onArticuloAlternativoClickListener(articulo);
                }
            });
        }
    }


    /**
     * Animates a card only when its position is past the highest one animated; scrolling through
     * 0, 1, 2 animates each, then going back to 1 does not, since 1 is not above 2.
     */
    private void setAnimation(View view, int position) {
        if(position>lastPosition){
            Animation animation= AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition=position;
        }
    }
}
