/*
 * Lists CAlmacenArticulo entries in a RecyclerView, each card showing description, code, current
 * stock and an optional image. The ViewHolder keeps the layout's original stock colours and image,
 * so a recycled card can be restored after showing a negative-stock or image-bearing row. Tapping
 * a card opens VPAlmacenArticulo with the entry's index in this adapter's list as "INDEX". A long
 * press on the image shows it in Activity_Img. Rows slide in as in the other lists when
 * PUB.MOSTRARDESPLAZAMIENTO is set.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Classes.CAlmacenArticulo;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPAlmacenArticulo;

import java.util.ArrayList;

public class RecyclerAlmacenArticulo extends RecyclerView.Adapter<RecyclerAlmacenArticulo.ViewHolder> {

    ArrayList<CAlmacenArticulo> almacenArticulos;

    private Context context;
    private int lastPosition = -1;

    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView descripcion;
        TextView codigo;
        ImageView img;
        TextView stock;
        ColorStateList defaultStockColors;
        Drawable defaultImg;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion = itemView.findViewById(R.id.adapter_almacenart_descripcion);
            codigo = itemView.findViewById(R.id.adapter_almacenart_codigo);
            cardView = itemView.findViewById(R.id.adapter_almacenart_cardView);
            img = itemView.findViewById(R.id.adapter_almacenart_logo);
            stock = itemView.findViewById(R.id.adapter_almacenart_stock);
            // These are captured from the freshly inflated layout, before any bind changes them,
            // so onBindViewHolder can return the stock text and the image to their defaults.
            defaultStockColors = stock.getTextColors();
            defaultImg = img.getDrawable();
        }
    }

    public RecyclerAlmacenArticulo(Context context, ArrayList<CAlmacenArticulo> almacenArticulos) {
        this.context = context;
        this.almacenArticulos = almacenArticulos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_almacenart, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final CAlmacenArticulo almacenArticulo = almacenArticulos.get(position);

        holder.descripcion.setText(almacenArticulo.DESC_ARTICULO);
        holder.codigo.setText(almacenArticulo.COD_ARTICULO);
        holder.stock.setText(String.valueOf(almacenArticulo.USTOCK_ACTUAL));

        // Negative stock such as -2 is shown in red. Zero and positive values go back to the saved
        // default colours, which a reused card needs after showing a negative row.
        if(almacenArticulo.USTOCK_ACTUAL < 0){
            holder.stock.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
        } else {
            holder.stock.setTextColor(holder.defaultStockColors);
        }

        if(PUB.MOSTRARDESPLAZAMIENTO) setAnimation(holder.cardView,position);

        if (PUB.MOSTRARIMAGENES) {
            // Images of three bytes or fewer count as missing; others are decoded with
            // PUB.SIZE_IMAGE_600 as the requested width and height.
            if (almacenArticulo.IMAGEN != null && almacenArticulo.IMAGEN.length > 3) {
                final Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(almacenArticulo.IMAGEN, 0, almacenArticulo.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
                holder.img.setImageBitmap(bitmap);
                holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Intent intent = new Intent(view.getContext(), Activity_Img.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Activity_Img.bitmap = bitmap;
                        view.getContext().startActivity(intent);
                        // Returning false leaves the long press unconsumed after starting
                        // Activity_Img, which receives the bitmap through the static field set
                        // just before.
                        return false;
                    }
                });
            } else {
                // Restores the layout's original drawable and drops any long-click handler
                // inherited from a previously bound row.
                holder.img.setImageDrawable(holder.defaultImg);
                holder.img.setOnLongClickListener(null);
            }
        } else {
            holder.img.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Detalle_Pedido = new Intent(view.getContext(), VPAlmacenArticulo.class);
                Detalle_Pedido.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra is the entry's index in this adapter's list, found with indexOf at tap
                // time.
                Detalle_Pedido.putExtra("INDEX",almacenArticulos.indexOf(almacenArticulo));
                context.startActivity(Detalle_Pedido);
            }
        });
    }

    @Override
    public int getItemCount() {
        return almacenArticulos.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Animates each position once on the way down; lastPosition only grows, so scrolling back
        // up binds rows without animation.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
