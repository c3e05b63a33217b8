/*
 * Binds a list of CLineas rows to cards in a RecyclerView, showing description, quantity, price,
 * discount, amount, series and number, plus an optional decoded image. onCreateViewHolder inflates
 * adapter_lineas and caches its views in ViewHolder, and onBindViewHolder fills those views for
 * each position and attaches the handlers. A card tap copies isInCard into VPLineas.ISINCARD and
 * starts VPLineas with the row's index. A long press on the image sets Activity_Img.bitmap and
 * opens Activity_Img. The PUB flags and the static ISINDOCUMENTO are read on every bind, so
 * changing them affects only rows bound afterwards.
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
import com.ixrarix.mais.Classes.CLineas;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPLineas;

import java.util.ArrayList;

public class RecyclerLineas extends RecyclerView.Adapter<RecyclerLineas.ViewHolder> {
    private Context context;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Passed to VPLineas on each tap, and together with PUB.THEMEDARK it switches the card
     * background to R.color.negro.
     */
    boolean isInCard=false;
    /**
     * Static flag shared by all instances; when true, the series and number row is hidden on each
     * bind.
     */
    public static boolean ISINDOCUMENTO;
    /**
     * Public static, so each constructor call replaces the one list held by the class, which
     * getItemCount, onBindViewHolder and the click handlers all read.
     */
    public static ArrayList<CLineas> lineas;

    public RecyclerLineas(Context context,ArrayList<CLineas> lineas,boolean isInCard) {
        this.context = context;
        this.lineas = lineas;
        this.isInCard=isInCard;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView nombre;
        TextView cantidad;
        TextView precio;
        TextView dto;
        TextView importe;
        CardView cardView;
        TextView documento;
        LinearLayout linearDocumento;

        ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.adapter_lineas_logo);
            nombre = (TextView) itemView.findViewById(R.id.adapter_lineas_nombre);
            cantidad = (TextView) itemView.findViewById(R.id.adapter_lineas_cantidad);
            precio = (TextView) itemView.findViewById(R.id.adapter_lineas_precio);
            dto = (TextView) itemView.findViewById(R.id.adapter_lineas_dto);
            importe = (TextView) itemView.findViewById(R.id.adapter_lineas_importe);
            cardView = (CardView) itemView.findViewById(R.id.adapter_lineas_cardview);
            documento = (TextView) itemView.findViewById(R.id.adapter_lineas_documento);
            linearDocumento=(LinearLayout) itemView.findViewById(R.id.adapter_lineas_linearDocumento);
        }
    }

    @Override
    public RecyclerLineas.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lineas, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final CLineas linea = lineas.get(position);
        holder.nombre.setText(linea.DESCRIPCION);
        holder.cantidad.setText(String.valueOf(linea.CANTIDAD));
        holder.precio.setText(String.valueOf(PUB.Round(linea.PR_VENTA,2)));
        holder.dto.setText(String.valueOf(linea.POR_DTO_1));
        holder.importe.setText(String.valueOf(PUB.Round(linea.IMPORTE,2)));
        if(PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView, position);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field is set before the activity starts. The index comes from indexOf
                // on the shared list rather than from the bound position, so it is the first
                // element equal to linea under equals, or -1 if the list no longer holds it.
                VPLineas.ISINCARD=isInCard;
                Intent intent=new Intent(view.getContext(),VPLineas.class);
                // The stored context may not be an Activity, and starting an activity from a
                // non-Activity context requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("INDEX",lineas.indexOf(linea));
                context.startActivity(intent);
            }
        });


        if(PUB.MOSTRARIMAGENES) {
            // No IMAGEN, or buffers of three bytes or fewer, are treated as having no image.
            if(linea.IMAGEN!=null&&linea.IMAGEN.length>3)
            {
                // Decoded on every bind, with PUB.SIZE_IMAGE_600 as both requested width and
                // height. The long press below does not reuse this bitmap; it loads one through
                // PUB.getBitmap by COD_ART.
                Bitmap bitmapLogo= PUB.decodeSampledBitmapFromBuffer(linea.IMAGEN,0,linea.IMAGEN.length,PUB.SIZE_IMAGE_600,PUB.SIZE_IMAGE_600);
                holder.logo.setImageBitmap(bitmapLogo);
                holder.logo.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Intent intent=new Intent(view.getContext(),Activity_Img.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Activity_Img.bitmap=PUB.getBitmap("ARTICULOS", linea.COD_ART);
                        view.getContext().startActivity(intent);
                        // Returning true marks the long press as consumed.
                        return true;
                    }
                });
            }
            else
            {
                // Holders are recycled, so the image and long-press listener left from a
                // previously bound row are cleared here.
                holder.logo.setImageDrawable(null);
                holder.logo.setOnLongClickListener(null);
            }
        }
        else{
            holder.logo.setVisibility(View.GONE);
        }
        holder.documento.setText(linea.NUM_SERIE+" / "+linea.NUM_ALBARAN);
        if(ISINDOCUMENTO){
            holder.linearDocumento.setVisibility(View.GONE);
        }
        if(isInCard && PUB.THEMEDARK){
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
        }
    }

    @Override
    public int getItemCount() {
        return lineas.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * lastPosition only grows, so scrolling back never re-animates. For example, after positions 0
     * to 5 are bound, lastPosition is 5; rebinding 3 skips the animation, while binding 6 animates
     * and raises lastPosition to 6.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
