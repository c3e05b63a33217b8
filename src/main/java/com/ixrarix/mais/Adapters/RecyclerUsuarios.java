/*
 * Lists CUsuarios as cards with the user code and, when PUB.MOSTRARIMAGENES is on, a decoded
 * image. Tapping a card opens VPUsuarios at that user's index, and long-pressing a decoded image
 * opens Activity_Img. onCreateViewHolder inflates adapter_usuarios and records the layout's own
 * logo drawable as a fallback. onBindViewHolder fills the text, animates the card under
 * PUB.MOSTRARDESPLAZAMIENTO, and sets or clears the image and its listeners. Because holders are
 * reused, both image branches set the logo and its long-click so a reused row does not keep
 * another user's picture.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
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
import com.ixrarix.mais.Classes.CUsuarios;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnAccesoClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPUsuarios;

import java.util.ArrayList;

public class RecyclerUsuarios extends RecyclerView.Adapter<RecyclerUsuarios.ViewHolder> {

    private Context context;
    ArrayList<CUsuarios> usuarios;
    OnAccesoClickListener onAccesoClickListener;
    private int lastPosition = -1;

    public RecyclerUsuarios(Context context, ArrayList<CUsuarios> usuarios) {
        this.context = context;
        this.usuarios = usuarios;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_usuarios, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(RecyclerUsuarios.ViewHolder holder, int position) {

        final CUsuarios usuario = usuarios.get(position);

        holder.usuario.setText(usuario.COD_USUARIO);

        if(PUB.MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView,position);}

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), VPUsuarios.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // INDEX is found with indexOf at tap time, so it is the first equal entry's
                // position, or -1 if the user has left the list.
                intent.putExtra("INDEX", usuarios.indexOf(usuario));
                context.startActivity(intent);
            }
        });

        if(PUB.MOSTRARIMAGENES)
        {
            // No IMAGEN, or a buffer of 3 bytes or fewer, counts as no image and is not decoded.
            if(usuario.IMAGEN!=null && usuario.IMAGEN.length > 3)
            {
                // Decodes the whole buffer, from offset 0 to IMAGEN.length, with
                // PUB.SIZE_IMAGE_600 as both target dimensions.
                final Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(usuario.IMAGEN,0,usuario.IMAGEN.length,PUB.SIZE_IMAGE_600,PUB.SIZE_IMAGE_600);
                holder.logo.setImageBitmap(bitmap);
                holder.logo.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent(v.getContext(), Activity_Img.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The bitmap reaches Activity_Img through a static field rather than the
                        // intent, so it must be set before startActivity.
                        Activity_Img.bitmap = bitmap;
                        v.getContext().startActivity(intent);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
            else
            {
                holder.logo.setImageDrawable(holder.logoDefault);
                // Clears any long-click left by a previous user bound to this recycled holder.
                holder.logo.setOnLongClickListener(null);
            }
        } else { holder.logo.setVisibility(View.GONE); }
    }

    public int getItemCount() { return usuarios.size(); }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView usuario;
        ImageView logo;
        Drawable logoDefault;
        ImageView arrow;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            usuario = (TextView)itemView.findViewById(R.id.adapter_usuarios_usuario);
            logo = (ImageView)itemView.findViewById(R.id.adapter_usuarios_logo);
            // Captured before any bind changes the image, so it holds the drawable the layout
            // defines and serves as the no-image fallback.
            logoDefault = logo.getDrawable();
            arrow = (ImageView)itemView.findViewById(R.id.adapter_usuarios_arrow);
            cardView = (CardView)itemView.findViewById(R.id.adapter_usuarios_cardView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View viewToAnimate, int position)
    {
        // Scrolling down animates each new row, while rows revisited on the way back up stay
        // still.
        if (position > lastPosition)
        {
            // If the bound view wasn't previously displayed on screen, it's animated
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
