/*
 * Binds a list of CPersonal to cards that show each person's code and name, with an optional
 * slide-in animation and an optional image, both governed by global PUB flags. A tap opens
 * VPPersonal at that person's index in the same list. A long press on a real image shows it
 * through Activity_Img's static bitmap. lastPosition keeps rows from animating again when the user
 * scrolls back to them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Classes.CPersonal;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPPersonal;

import java.util.ArrayList;

public class RecyclerPersonal extends RecyclerView.Adapter<RecyclerPersonal.ViewHolder> {
    private Context context;
    ArrayList<CPersonal> personales;
    /**
     * Highest position animated so far; starting at -1 makes position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public RecyclerPersonal(Context context, ArrayList<CPersonal> personales) {
        this.context = context;
        this.personales = personales;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_personal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CPersonal personal=personales.get(position);
        holder.codigo.setText(personal.COD_PERSONAL);
        holder.nombre.setText(personal.DESC_PERSONAL);
        if(PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView, position);
        }
        // The arrow is hidden when PUB says rows are not selectable.
        if (!PUB.IS_SELECTABLE_RECYCLER){
            holder.arrow.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent5 = new Intent(v.getContext(), VPPersonal.class);
                intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // INDEX is looked up with indexOf at tap time rather than taken from the bound
                // position; indexOf compares with equals and returns the first match.
                intent5.putExtra("INDEX",personales.indexOf(personal));
                context.startActivity(intent5);
            }
        });

        if(PUB.MOSTRARIMAGENES){
            // Arrays of three bytes or fewer count as no image and get the default icon.
            if(personal.IMAGEN!=null && personal.IMAGEN.length>3){
                final Bitmap bitmap= PUB.decodeSampledBitmapFromBuffer(personal.IMAGEN,0,personal.IMAGEN.length,PUB.SIZE_IMAGE_600,PUB.SIZE_IMAGE_600);
                holder.logo.setImageBitmap(bitmap);
                holder.logo.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent7=new Intent(v.getContext(), Activity_Img.class);
                        intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The bitmap is handed over through a static field, so it has to be set
                        // before startActivity.
                        Activity_Img.bitmap=bitmap;
                        v.getContext().startActivity(intent7);
                        return false;
                    }
                });
            }else{
                holder.logo.setImageResource(R.mipmap.personal);
                // Clearing the listener keeps a recycled row from opening the previous person's
                // image.
                holder.logo.setOnLongClickListener(null);
            }
        }else{
            holder.logo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return personales.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView codigo;
        TextView nombre;
        ImageView arrow;
        CardView cardView;
        LinearLayout linear;

        ViewHolder(View itemView) {
            super(itemView);
            logo=(ImageView)itemView.findViewById(R.id.adapter_personal_logo);
            codigo=(TextView)itemView.findViewById(R.id.adapter_personal_codigo);
            nombre=(TextView)itemView.findViewById(R.id.adapter_personal_nombre);
            arrow=(ImageView)itemView.findViewById(R.id.adapter_personal_arrow);
            cardView=(CardView)itemView.findViewById(R.id.adapter_personal_cardview);
            linear=(LinearLayout)itemView.findViewById(R.id.adapter_personal_linear);
        }
    }

    /**
     * Example: after rows 0 to 4 were bound, scrolling back to row 2 does not animate, while row 5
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
