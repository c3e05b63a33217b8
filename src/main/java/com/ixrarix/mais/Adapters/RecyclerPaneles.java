/*
 * Binds a list of CPaneles to cards that show each panel's description and, when enabled, its
 * image. Global PUB flags decide whether cards slide in and whether images are decoded or hidden.
 * A long press on a real image passes the decoded bitmap to Activity_Img through that class's
 * static field. A tap on the card hands the panel to the OnPanelClickListener given to the
 * constructor.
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
import com.ixrarix.mais.Classes.CPaneles;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnPanelClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerPaneles extends RecyclerView.Adapter<RecyclerPaneles.ViewHolder> {
    private Context context;
    ArrayList<CPaneles> paneles;
    OnPanelClickListener onPanelClickListener;
    /**
     * Highest position animated so far; starting at -1 makes position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public RecyclerPaneles(Context context, ArrayList<CPaneles> paneles, OnPanelClickListener onPanelClickListener) {
        this.context = context;
        this.paneles = paneles;
        this.onPanelClickListener=onPanelClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_paneles, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CPaneles paneles=this.paneles.get(position);
        holder.descripcion.setText(paneles.DESCRIPCION);
        if(PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView, position);
        }

        if(PUB.MOSTRARIMAGENES){
            // Arrays of three bytes or fewer count as no image and get the default icon.
            if ((paneles.IMAGEN!=null)&&(paneles.IMAGEN.length>3)){
                // Decoded on every bind, sampled to fit the SIZE_IMAGE_600 bounds.
                final Bitmap bitmap=PUB.decodeSampledBitmapFromBuffer(paneles.IMAGEN,0,paneles.IMAGEN.length,PUB.SIZE_IMAGE_600,PUB.SIZE_IMAGE_600);
                holder.img.setImageBitmap(bitmap);
                holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent7=new Intent(v.getContext(), Activity_Img.class);
                        intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The bitmap is handed over through a static field, so it has to be set
                        // before startActivity.
                        Activity_Img.bitmap=bitmap;
                        v.getContext().startActivity(intent7);
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }else{
                holder.img.setImageResource(R.mipmap.panels);
                // Clearing the listener keeps a recycled row from opening the previous panel's
                // image.
                holder.img.setOnLongClickListener(null);
            }
        }else{
            holder.img.setVisibility(View.GONE);
        }

        // Set again on every bind so a recycled card reports the panel it now shows.
        holder.setOnPanelClickListener(paneles,onPanelClickListener);
    }

    @Override
    public int getItemCount() {
        return paneles.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView descripcion;
        CardView cardView;
        ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            descripcion=(TextView)itemView.findViewById(R.id.adapter_paneles_descripcion);
            cardView=(CardView)itemView.findViewById(R.id.adapter_paneles_cardView);
            img=(ImageView)itemView.findViewById(R.id.adapter_paneles_imagen);
        }

        /**
         * Each call replaces the card's click listener, and the listener captures this panel.
         */
        void setOnPanelClickListener(final CPaneles panel, final OnPanelClickListener onPanelClickListener){
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPanelClickListener.onPanelClickListener(panel);
                }
            });
        }
    }


    /**
     * Example: after rows 0 to 6 were bound, scrolling back to row 3 does not animate, while row 7
     * does and becomes the new lastPosition.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
