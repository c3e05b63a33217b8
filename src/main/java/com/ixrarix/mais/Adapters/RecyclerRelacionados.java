/*
 * Binds related CArticulos to cards showing code, description, current stock and the price from
 * the user's tariff. A tapped article goes to an OnArticuloRelacionadoClickListener; this adapter
 * does not start an activity for the tap. Optional images are decoded from the article's byte
 * buffer. A long press on an image puts the bitmap in Activity_Img's static field and starts that
 * activity. Each ViewHolder saves the layout's default stock color and drawable, so recycled rows
 * can be reset. The article list is a public static field that each constructor call replaces.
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
import com.ixrarix.mais.Interfaces.OnArticuloRelacionadoClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerRelacionados extends RecyclerView.Adapter<RecyclerRelacionados.ViewHolder>{
    /**
     * Static, so all instances share it. The list from the most recent constructor call is the one
     * every instance binds and counts.
     */
    public static ArrayList<CArticulos> articulos;
    private int lastPosition = -1;
    private Context context;
    /**
     * Set once in the constructor and handed to each holder on every bind; it receives the article
     * when a card is tapped.
     */
    OnArticuloRelacionadoClickListener onArticuloRelacionadoClickListener;

    public RecyclerRelacionados(Context context, ArrayList<CArticulos> articulos, OnArticuloRelacionadoClickListener onArticuloRelacionadoClickListener) {
        this.context = context;
        this.articulos = articulos;
        this.onArticuloRelacionadoClickListener = onArticuloRelacionadoClickListener;
    }

    @Override
    public RecyclerRelacionados.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_articulos,parent,false);
        return new RecyclerRelacionados.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerRelacionados.ViewHolder holder, int position) {
        final CArticulos articulo= articulos.get(position);
        holder.codigo.setText(articulo.COD_ARTICULO);
        holder.nombre.setText(articulo.DESC_ARTICULO);
        holder.stock.setText(String.valueOf(articulo.USTOCK_ACTUAL));
        // PUB.USER.TARIFA picks which of TARIFA_1 to TARIFA_9 is shown; for example, 3 shows
        // TARIFA_3 followed by " €". Any value outside 1 to 9 sets no text, so the view keeps its
        // layout text or the price from the row it last showed.
        switch (PUB.USER.TARIFA) {
            case 1:
                holder.tarifa.setText(articulo.TARIFA_1 + " €");
                break;
            case 2:
                holder.tarifa.setText(articulo.TARIFA_2 + " €");
                break;
            case 3:
                holder.tarifa.setText(articulo.TARIFA_3 + " €");
                break;
            case 4:
                holder.tarifa.setText(articulo.TARIFA_4 + " €");
                break;
            case 5:
                holder.tarifa.setText(articulo.TARIFA_5 + " €");
                break;
            case 6:
                holder.tarifa.setText(articulo.TARIFA_6 + " €");
                break;
            case 7:
                holder.tarifa.setText(articulo.TARIFA_7 + " €");
                break;
            case 8:
                holder.tarifa.setText(articulo.TARIFA_8 + " €");
                break;
            case 9:
                holder.tarifa.setText(articulo.TARIFA_9 + " €");
                break;
        }

        if (PUB.MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView, position);}

        // Negative stock is shown in red; zero or more restores the default color saved in the
        // holder.
        if (articulo.USTOCK_ACTUAL < 0){
            holder.stock.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
        } else {
            holder.stock.setTextColor(holder.stockColorDefecto);
        }

        if (!PUB.IS_SELECTABLE_RECYCLER){
            holder.arrow.setVisibility(View.GONE);
        }

        if (PUB.MOSTRARIMAGENES){
            // A null buffer, or one of three bytes or fewer, counts as no image. The row then gets
            // the layout's default drawable and its long-press handler is removed.
            if (articulo.IMAGEN != null &&  articulo.IMAGEN.length>3) {
                // Decodes the full buffer with PUB.SIZE_IMAGE_600 as both the requested width and
                // height. This is repeated on every bind of the row.
                Bitmap imagen = PUB.decodeSampledBitmapFromBuffer(articulo.IMAGEN, 0, articulo.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
                holder.img.setImageBitmap(imagen);

                // The listener captures the bitmap from this bind, so a long press shows the image
                // of the article now in the row.
                holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent(v.getContext(), Activity_Img.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Activity_Img.bitmap = imagen;
                        v.getContext().startActivity(intent);

                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            } else {
                holder.img.setImageDrawable(holder.imgDefecto);
                holder.img.setOnLongClickListener(null);
            }
        } else {
            holder.img.setVisibility(View.GONE);
        }

        // Rebinding the click listener on every bind makes a recycled card report the article now
        // at this position rather than the one it held before.
        holder.setOnArticuloClickListener(articulo, onArticuloRelacionadoClickListener);

        if (PUB.THEMEDARK){
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
        }
    }

    @Override
    public int getItemCount() {
        return articulos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView codigo, nombre, stock;
        CardView cardView;
        ImageView arrow;
        TextView tarifa;
        ColorStateList stockColorDefecto;
        Drawable imgDefecto;

        ViewHolder(View itemView){
            super(itemView);
            img = itemView.findViewById(R.id.adapter_articulos_logo);
            codigo=itemView.findViewById(R.id.adapter_articulos_codigo);
            nombre=itemView.findViewById(R.id.adapter_articulos_nombre);
            stock=itemView.findViewById(R.id.adapter_articulos_stock);
            cardView=itemView.findViewById(R.id.adapter_articulos_cardview);
            arrow=itemView.findViewById(R.id.adapter_articulos_arrow);
            tarifa=itemView.findViewById(R.id.adapter_articulos_tarifa);
            stockColorDefecto = stock.getTextColors();
            // Read before any bind changes the image, so it is the layout's drawable, reused as
            // the no-image fallback.
            imgDefecto = img.getDrawable();
        }

        /**
         * Replaces the card's click listener with one that passes this article to the callback.
         * Because the article is captured, the listener reports the article from the latest bind.
         */
        void setOnArticuloClickListener(final CArticulos articulo, final OnArticuloRelacionadoClickListener onArticuloRelacionadoClickListener){
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onArticuloRelacionadoClickListener.onArticuloRelacionadoClickListener(articulo);
                }
            });
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates only positions beyond the highest one already animated. For example, after rows 0
     * to 5, binding row 2 again does nothing and binding row 6 slides in.
     */
    private void setAnimation(View view, int position) {
        if(position > lastPosition){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

}
