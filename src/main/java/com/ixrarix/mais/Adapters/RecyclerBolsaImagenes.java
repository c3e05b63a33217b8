/*
 * Shows image entries as cards with a name and a downscaled picture decoded from the file at
 * IMG_PATH. Each bind decodes that file, sets the thumbnail and attaches two handlers. A long
 * press reports the entry to the OnBolsaImagenesClickListener. A tap hands the decoded bitmap to
 * Activity_Img through its static bitmap field and then starts that activity. The bitmap handed
 * over is the same reduced one used for the thumbnail.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.ixrarix.mais.Classes.CBolsaImagenes;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnBolsaImagenesClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerBolsaImagenes extends RecyclerView.Adapter<RecyclerBolsaImagenes.ViewHolder> {

    //Datos
    private Context context;
    ArrayList<CBolsaImagenes> imagenes;
    /**
     * Highest position animated so far, starting at -1 so the first card animates.
     */
    private int lastPosition = -1;
    OnBolsaImagenesClickListener onBolsaImagenesClickListener;

    //Constructor
    public RecyclerBolsaImagenes(Context context, ArrayList<CBolsaImagenes> imagenes, OnBolsaImagenesClickListener onBolsaImagenesClickListener) {
        this.context = context;
        this.imagenes = imagenes;
        this.onBolsaImagenesClickListener = onBolsaImagenesClickListener;
    }

    @NonNull
    @Override
    public RecyclerBolsaImagenes.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bolsaimagenes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerBolsaImagenes.ViewHolder holder, int position) {

        // This local shadows the list field, so the list itself is read through this.imagenes.
        CBolsaImagenes imagenes = this.imagenes.get(position);

        holder.descripcion.setText(imagenes.NOMBRE);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 8 makes the decoder return an image one eighth as wide and as high. A
        // 4000x3000 file decodes to 500x375, which is one sixty-fourth of the pixels.
        options.inSampleSize = 8;
        // decodeFile returns null when the file cannot be decoded, and setImageBitmap(null) then
        // leaves the picture empty.
        final Bitmap bitmap = BitmapFactory.decodeFile(imagenes.IMG_PATH, options);

        holder.picture.setImageBitmap(bitmap);

        if (PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView,position);
        }

        // The long-press handler is attached through the holder, while the tap handler is set just
        // below.
        holder.setOnBolsaImagenesClickListener(imagenes, onBolsaImagenesClickListener);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(), Activity_Img.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The bitmap travels through a static field, not the Intent, so it must be
                // assigned before startActivity. The field holds whichever bitmap was assigned
                // last.
                Activity_Img.bitmap = bitmap;
                view.getContext().startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return imagenes.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView descripcion;
        ImageView picture;
        CardView cardView;

        ViewHolder(View v) {
            super(v);


            descripcion = v.findViewById(R.id.adapter_bolsaimagenes_nombre);
            picture = v.findViewById(R.id.adapter_bolsaimagenes_image);

            cardView = v.findViewById(R.id.adapter_bolsaimagenes_cardView);

        }

        void setOnBolsaImagenesClickListener(CBolsaImagenes imagen, OnBolsaImagenesClickListener onBolsaImagenesClickListener) {

            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onBolsaImagenesClickListener.onBolsaImagenesClickListener(imagen);
                    // Returning true consumes the long press, so the tap handler does not also run
                    // for that same press.
                    return true;
                }
            });

        }

    }

    /**
     * Animates a card only when its position exceeds the highest one animated, then records it.
     * After position 7, binding 7 again or any lower position is skipped.
     */
    private void setAnimation(View view, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }

    }


}
