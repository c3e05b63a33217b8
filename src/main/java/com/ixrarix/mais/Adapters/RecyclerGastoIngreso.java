/*
 * Lists expense and income entries (CGastosIngresos) as display-only cards. Each card shows the
 * concept, the date converted by DateEnglishToSpanish, a movement-type label, a payment-method
 * label and the total with a euro sign. Two switches turn the one-letter codes in GASTO_ING and
 * PAGO into Spanish labels. No click handling is attached. PUB flags decide only row animation
 * and, together with isInCard, the dark card background.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CGastosIngresos;
import com.ixrarix.mais.R;

import java.util.ArrayList;

import static com.ixrarix.mais.Classes.PUB.DateEnglishToSpanish;
import static com.ixrarix.mais.Classes.PUB.MOSTRARDESPLAZAMIENTO;
import static com.ixrarix.mais.Classes.PUB.THEMEDARK;

public class RecyclerGastoIngreso extends RecyclerView.Adapter<RecyclerGastoIngreso.ViewHolder> {

    private Context context;
    ArrayList<CGastosIngresos> gastosIngresos;
    /**
     * Highest position animated so far. Starting at -1 lets the first row animate.
     */
    private int lastPosition = -1;
    /**
     * When set and the dark theme is on, cards get the dark background.
     */
    boolean isInCard=false;

    //region CONSTRUCTOR
    public RecyclerGastoIngreso(Context context, ArrayList<CGastosIngresos> gastosIngresos, boolean isInCard) {
        this.context = context;
        this.gastosIngresos= gastosIngresos;
        this.isInCard=isInCard;
    }
    //endregion

    //region STANDARD OVERRIDE METHODS
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gasto_ingreso, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CGastosIngresos gastosIngreso=gastosIngresos.get(position);

        holder.concepto.setText(gastosIngreso.CONCEPTO);
        holder.fecha.setText(DateEnglishToSpanish(gastosIngreso.FECHA));

        // Movement codes are I, E, G and S. Switching on a null String throws
        // NullPointerException, so GASTO_ING must be set. Any other code leaves the label
        // unchanged, which on a reused holder is the previous row's text.
        switch (gastosIngreso.GASTO_ING) {
            case "I":
                holder.tipoGasto.setText("INGRESO");
                break;
            case "E":
                holder.tipoGasto.setText("ENTRADA");
                break;
            case "G":
                holder.tipoGasto.setText("GASTO");
                break;
            case "S":
                holder.tipoGasto.setText("SALIDA");
                break;
        }

        // The same letter can mean something else here: E is cash (EFECTIVO) for PAGO but ENTRADA
        // for GASTO_ING. The null and unmatched-code rules above hold for PAGO as well.
        switch (gastosIngreso.PAGO) {
            case "E":
                holder.tipoPago.setText("EFECTIVO");
                break;
            case "T":
                holder.tipoPago.setText("TARJETA");
                break;
            case "V":
                holder.tipoPago.setText("VALE");
                break;
            case "C":
                holder.tipoPago.setText("CREDITO");
                break;
            case "F":
                holder.tipoPago.setText("TRANSFERENCIA");
                break;
        }

        // The euro sign is appended after a space to the amount's string form.
        holder.importe.setText(gastosIngreso.IMP_TOTALES+" \u20ac");

        if(MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView,position);}

        // The dark background applies only with both isInCard and THEMEDARK true.
        if (isInCard && THEMEDARK) holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));

    }

    @Override
    public int getItemCount() { return gastosIngresos.size();}

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    //endregion

    //region ANIMATE METHOD
    private void setAnimation(View view, int position) {
        // Only positions beyond the furthest animated one slide in, so scrolling back does not
        // replay the animation.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }
    //endregion

    //region CUSTOM VIEWHOLDER
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder and reused on every bind.
         */
        TextView concepto,fecha,tipoGasto,tipoPago,importe;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            concepto =itemView.findViewById(R.id.adapter_gasto_ingreso_concepto);
            fecha=itemView.findViewById(R.id.adapter_gasto_ingreso_fecha);
            tipoGasto=itemView.findViewById(R.id.adapter_gasto_ingreso_tipoGasto);
            tipoPago=itemView.findViewById(R.id.adapter_gasto_ingreso_tipoPago);
            importe=itemView.findViewById(R.id.adapter_gasto_ingreso_importe);
            cardView=itemView.findViewById(R.id.adapter_gasto_ingreso_cardView);
        }
    }
    //endregion
}
