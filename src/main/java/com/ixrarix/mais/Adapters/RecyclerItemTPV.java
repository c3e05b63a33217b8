/*
 * Builds the square article tiles of a point-of-sale grid, sized from the screen width and
 * PUB.ITEMS_TPV. Each tile shows the article name and, when PUB.MOSTRARIMAGENES is on, its image.
 * A count badge sums the matching lines in Activity_TPV.carrito or Activity_TPV.inventario,
 * depending on Activity_TPV.ISINTPV. Taps on the tile or its icon go to the
 * OnArticuloClickListener given to the constructor. A long press on a real image puts the bitmap
 * in Activity_Img.bitmap and opens Activity_Img.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Activities.Activity_TPV;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.CCarrito;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerItemTPV extends RecyclerView.Adapter<RecyclerItemTPV.ViewHolder> {

    private Context context;
    ArrayList<CArticulos> articulos;
    OnArticuloClickListener onArticuloClickListener;

    public RecyclerItemTPV(Context context, ArrayList<CArticulos> Articulos, OnArticuloClickListener onArticuloClickListener){
        this.context = context;
        this.articulos = Articulos;
        this.onArticuloClickListener = onArticuloClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tpv,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CArticulos articulo = articulos.get(position);

        // ISINTPV chooses which list is summed. All lines with the same COD_ARTICULO add up, so
        // lines of 2 and 3 show "5". The count is hidden first and shown only when at least one
        // line matches.
        holder.cantidad.setText("");
        holder.cantidad.setVisibility(View.GONE);
        // The badge reads these static lists on each bind, so a change to the cart shows only
        // after the affected rows are rebound.
        if(Activity_TPV.ISINTPV){
            int suma = 0;
            for(CCarrito a : Activity_TPV.carrito){
                if(a.COD_ARTICULO.equals(articulo.COD_ARTICULO)){
                    suma += a.CANTIDAD;
                    holder.cantidad.setText(String.valueOf(suma));
                    holder.cantidad.setVisibility(View.VISIBLE);
                }
            }
        }else{
            int suma = 0;
            for(CCarrito a : Activity_TPV.inventario){
                if(a.COD_ARTICULO.equals(articulo.COD_ARTICULO)){
                    suma += a.CANTIDAD;
                    holder.cantidad.setText(String.valueOf(suma));
                    holder.cantidad.setVisibility(View.VISIBLE);
                }
            }
        }

        // The dark colours are set only when the theme is dark; nothing here sets them back for a
        // light theme.
        if(PUB.THEMEDARK){
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            holder.descripcion.setTextColor(context.getResources().getColor(R.color.blanco));
        }

        holder.descripcion.setText(articulo.DESC_ARTICULO);

        //MEDIDAS PANTALLA
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float density  = dm.density;
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;

        // Each tile is a square whose side is the screen width divided by ITEMS_TPV + 1, minus 60
        // px. On a 1080 px wide screen with ITEMS_TPV = 2, that is 1080 / 3 - 60 = 300 px.
        holder.cardView.getLayoutParams().width = (widthPixels/(PUB.ITEMS_TPV+1)) - 60;
        holder.cardView.getLayoutParams().height = (widthPixels/(PUB.ITEMS_TPV+1)) - 60;

        // ITEMS_TPV = 0 gives a single tile almost as wide as the screen, so the name is enlarged
        // to size 20 to match.
        if(PUB.ITEMS_TPV == 0){
            holder.descripcion.setTextSize(20);
        }

        if(PUB.MOSTRARIMAGENES) {
            // A null image, or one of 3 bytes or fewer, gets the default article icon.
            if (articulo.IMAGEN != null && articulo.IMAGEN.length > 3) {
                // Decoding requests the screen width for both dimensions;
                // PUB.decodeSampledBitmapFromBuffer gets the buffer, offset 0 and the full length.
                final Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(articulo.IMAGEN, 0, articulo.IMAGEN.length, widthPixels, widthPixels);

                holder.icon.setImageBitmap(bitmap);

                holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent(v.getContext(), Activity_Img.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The bitmap is handed to Activity_Img through a static field set before
                        // the start, not through the Intent.
                        Activity_Img.bitmap = bitmap;

                        v.getContext().startActivity(intent);

                        return true;
                    }
                });
            } else {
                holder.icon.setImageResource(R.mipmap.articulos);
                // Clearing the long-press listener stops a recycled holder from opening the image
                // of the article it showed before.
                holder.icon.setOnLongClickListener(null);
            }
        }else{
            holder.icon.setVisibility(View.GONE);

            // Runs after the square size was set above, so without images the tile keeps the
            // computed width but its height shrinks to fit the text.
            holder.cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Listeners are set on each bind so that taps report the article now shown rather than the
        // one the holder was first bound to.
        holder.setOnArticuloClickListener(articulo, onArticuloClickListener);
    }


    @Override
    public int getItemCount() {

        return articulos.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView descripcion;
        ImageView icon;
        CardView cardView;
        LinearLayout linearLayout;
        TextView cantidad;

        ViewHolder(View itemView){
            super(itemView);

            descripcion = itemView.findViewById(R.id.item_tpv_descripcion);
            icon = itemView.findViewById(R.id.item_tpv_icon);
            cardView = itemView.findViewById(R.id.item_tpv_card);
            linearLayout = itemView.findViewById(R.id.item_tpv_linear);
            cantidad = itemView.findViewById(R.id.item_tpv_cantidad);

        }

        /**
         * Gives the icon and the card the same action, so tapping the image or the tile around it
         * reports the same article to the callback.
         */
        void setOnArticuloClickListener(final CArticulos articulo, final OnArticuloClickListener onArticuloClickListener){

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onArticuloClickListener.onArticuloClickListener(articulo);
                }
            });

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onArticuloClickListener.onArticuloClickListener(articulo);
                }
            });
        }
    }
}
