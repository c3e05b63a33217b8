/*
 * Binds CFIFO entries to cards showing article description, code, LOTE, FECHA_CAD, SERIE, COLOR
 * and NUM_SERIE, with tap handling chosen by constructor. Given an OnFIFOClickListener, taps go to
 * it. The isInCard constructor leaves the listener null, so a tap sets VPFIFO.ISINCARD, points the
 * static fifos at this adapter's lista and opens VPFIFO with the entry's INDEX. The static
 * isFromMain and PUB.IS_SELECTABLE_RECYCLER decide which fields show.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CFIFO;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnFIFOClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPFIFO;

import java.util.ArrayList;

public class RecyclerFIFO extends RecyclerView.Adapter<RecyclerFIFO.ViewHolder> {

    //region <<<   ATTRIBUTES   >>>
    public static ArrayList<CFIFO> fifos;
    private ArrayList<CFIFO> lista;
    private Context context;

    /**
     * Static, so one value applies to every RecyclerFIFO; while it is false, binding hides the
     * description and code.
     */
    public static boolean isFromMain = false;
    /**
     * Stays false with the listener constructor; only the second constructor sets it.
     */
    private boolean isInCard = false;

    private OnFIFOClickListener onFIFOClickListener;

    //Posicion final de la animacion
    private int lastPosition = -1;

    //endregion

    //region <<<   METHODS   >>>

    //CONSTRUCTOR
    public RecyclerFIFO(Context context, ArrayList<CFIFO> fifos, OnFIFOClickListener onFIFOClickListener) {
        this.context = context;
        RecyclerFIFO.fifos = fifos;
        this.lista = fifos;
        this.onFIFOClickListener = onFIFOClickListener;
    }

    /**
     * Leaves onFIFOClickListener null, which makes every bound card open VPFIFO itself instead of
     * calling a listener.
     */
    public RecyclerFIFO(Context context, ArrayList<CFIFO> fifos, boolean isInCard) {
        this.context = context;
        RecyclerFIFO.fifos = fifos;
        this.lista = fifos;
        this.isInCard = isInCard;
    }

    //COLOCAR DATOS A LA VISTA
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final CFIFO fifo = lista.get(position);

        holder.descripcion.setText(fifo.DESC_ARTICULO);
        holder.codigo.setText(fifo.COD_ART);
        holder.lote.setText(fifo.LOTE);
        holder.fechaCad.setText(fifo.FECHA_CAD);
        holder.serie.setText(fifo.SERIE);
        holder.color.setText(fifo.COLOR);
        holder.numSerie.setText(fifo.NUM_SERIE);

        if (PUB.MOSTRARDESPLAZAMIENTO)setAnimation(holder.cardView, position);
        // When rows are not selectable, the arrow gives way to a quantity row showing UD_ENTRADA
        // minus UD_SALIDA: 10 in and 3 out shows "7".
        if (!PUB.IS_SELECTABLE_RECYCLER) {
            holder.arrow.setVisibility(View.GONE);
            holder.linearCantidad.setVisibility(View.VISIBLE);
            holder.cantidad.setText(String.valueOf(fifo.UD_ENTRADA - fifo.UD_SALIDA));
        }
        if (!isFromMain){
            holder.descripcion.setVisibility(View.GONE);
            holder.codigo.setVisibility(View.GONE);
        }
        // A null listener means a tap points the static list at this adapter's list and opens
        // VPFIFO at this entry's position in it.
        if (onFIFOClickListener == null)
        {
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VPFIFO.ISINCARD = isInCard;

                    Intent intent = new Intent(v.getContext(), VPFIFO.class);
                    // Needed because context is any Context, and starting an activity from a
                    // non-Activity context requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RecyclerFIFO.fifos = lista;
                    // indexOf runs at tap time and returns the first equal entry, or -1 if the
                    // entry has left lista since binding.
                    intent.putExtra("INDEX", lista.indexOf(fifo));

                    context.startActivity(intent);
                }
            });
        }
        else holder.setOnFIFOClickListener(fifo, onFIFOClickListener);
        // Only cards in card mode get R.color.negro under a dark theme; other cards keep the
        // layout's background.
        if (isInCard){
            if ((PUB.THEMEDARK)) holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
        }
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    //CREA EL VIEW HOLDER CUANDO SE NECESITA E INFLA EL LAYOUT
    @Override
    public RecyclerFIFO.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fifo, parent, false);
        RecyclerFIFO.ViewHolder viewHolder = new RecyclerFIFO.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * A row animates only when its position exceeds lastPosition, which then rises to it; after 0
     * to 7 have animated, rebinding 3 shows nothing.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
    //endregion

    //region <<<   CLASS VIEWHOLDER   >>>
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView descripcion, codigo, lote, fechaCad, serie, color, numSerie, cantidad;
        LinearLayout linearCantidad;
        ImageView arrow;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);

            descripcion = (TextView) itemView.findViewById(R.id.adapter_fifo_descArticulo);
            codigo = (TextView) itemView.findViewById(R.id.adapter_fifo_codigo);
            lote = (TextView) itemView.findViewById(R.id.adapter_fifo_lote);
            fechaCad = (TextView) itemView.findViewById(R.id.adapter_fifo_fechaCad);
            serie = (TextView) itemView.findViewById(R.id.adapter_fifo_serie);
            color = (TextView) itemView.findViewById(R.id.adapter_fifo_color);
            numSerie = (TextView) itemView.findViewById(R.id.adapter_fifo_numSerie);
            arrow = (ImageView) itemView.findViewById(R.id.adapter_fifo_arrow);
            cardView = (CardView) itemView.findViewById(R.id.adapter_fifo_cardView);
            linearCantidad = (LinearLayout) itemView.findViewById(R.id.adapter_fifo_linearCantidad);
            cantidad = (TextView) itemView.findViewById(R.id.adapter_fifo_cantidad);
        }

        /**
         * Replaces the card's earlier handler with one that reports this bind's entry to the
         * listener.
         */
        void setOnFIFOClickListener(final CFIFO fifo, final OnFIFOClickListener onFIFOClickListener)
        {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onFIFOClickListener.onFIFOClickListener(fifo);
                }
            });
        }
    }
    //endregion
}
