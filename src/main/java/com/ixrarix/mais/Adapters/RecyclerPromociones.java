/*
 * Binds CPromociones offers to cards and opens VPPromociones at the offer's index when a card is
 * tapped. Each card shows the description, the article code, and start and end dates converted by
 * PUB.DateEnglishToSpanish. When PUB.MOSTRARIMAGENES is set, the offer's byte buffer is decoded
 * into a downsampled bitmap. A long press on that image stores the bitmap in Activity_Img's static
 * field and then starts Activity_Img. When PUB.MOSTRARIMAGENES is not set, the image view is
 * hidden. Rows slide in via setAnimation when PUB.MOSTRARDESPLAZAMIENTO is set.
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
import com.ixrarix.mais.Classes.CPromociones;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPPromociones;

import java.util.ArrayList;

public class RecyclerPromociones extends RecyclerView.Adapter<RecyclerPromociones.ViewHolder>{
    /**
     * Holds the caller's list by reference; binding, counting and the tap index all read it.
     */
    ArrayList<CPromociones> promociones;
    /**
     * Highest position animated so far. Starting at -1 lets the first row animate.
     */
    private int lastPosition = -1;
    private Context context;



    public RecyclerPromociones(Context context, ArrayList<CPromociones> promociones) {
        this.context = context;
        this.promociones = promociones;
    }

    @Override
    public RecyclerPromociones.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_promociones,parent,false);
        return new RecyclerPromociones.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerPromociones.ViewHolder holder, int position) {
        final CPromociones promocion = promociones.get(position);
        holder.descripcion.setText(promocion.DESC_PROMO);
        holder.codigo.setText(promocion.COD_ARTICULO);
        holder.inicio.setText(PUB.DateEnglishToSpanish(promocion.VEN_FINI));
        holder.fin.setText(PUB.DateEnglishToSpanish(promocion.VEN_FFIN));
        if (PUB.MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView, position);}
        if (PUB.MOSTRARIMAGENES){
            // A null buffer, or one of three bytes or fewer, counts as no image. Nothing is
            // decoded and any previous image and long-press handler are cleared.
            if (promocion.IMAGEN != null &&  promocion.IMAGEN.length>3) {
                // Decodes the whole buffer, from offset 0 for its full length, with
                // PUB.SIZE_IMAGE_600 as both the requested width and height. The decoding happens
                // during each bind, so it repeats whenever a row is rebound.
                Bitmap imagen = PUB.decodeSampledBitmapFromBuffer(promocion.IMAGEN, 0, promocion.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
                holder.img.setImageBitmap(imagen);

                // The listener captures the bitmap decoded in this bind, so a long press opens the
                // image of the offer now in the row.
                holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent(v.getContext(), Activity_Img.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The bitmap is passed through a static field rather than the Intent, and
                        // is assigned before startActivity so it is already in place when the
                        // activity starts.
                        Activity_Img.bitmap = imagen;
                        v.getContext().startActivity(intent);

                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            } else {
                // The mipmap fallback also replaces any bitmap left over from the offer this
                // recycled row showed before.
                holder.img.setImageResource(R.mipmap.ofertas);
                holder.img.setOnLongClickListener(null);
            }
        } else {
            holder.img.setVisibility(View.GONE);
        }

        //Action on click to go to another activity
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), VPPromociones.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // indexOf returns the first offer equal to this one, so with equal duplicates the
                // first match's index is sent.
                intent.putExtra("INDEX",promociones.indexOf(promocion));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return promociones.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView descripcion, codigo, inicio, fin;
        CardView cardView;
        ImageView arrow;
        ImageView img;
        ViewHolder(View itemView){
            super(itemView);
            descripcion=itemView.findViewById(R.id.adapter_promociones_nombre);
            codigo=itemView.findViewById(R.id.adapter_promociones_codigo);
            inicio=itemView.findViewById(R.id.adapter_promociones_inicio);
            fin=itemView.findViewById(R.id.adapter_promociones_fin);
            arrow=itemView.findViewById(R.id.adapter_promociones_arrow);
            cardView=itemView.findViewById(R.id.adapter_promociones_cardview);
            img=itemView.findViewById(R.id.adapter_promociones_logo);

        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates only positions beyond the highest one already animated, so rows seen before do not
     * slide in again.
     */
    private void setAnimation(View view, int position) {
        if(position > lastPosition){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

}
