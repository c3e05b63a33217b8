/*
 * Shows CApuntes items as cards with concept, date, channel, entry numbers and amount, marking
 * each as Debe or Haber. onBindViewHolder formats the date and rounds the amount through PUB
 * helpers, and global PUB flags turn on the scroll animation and dark card background.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CApuntes;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerApuntes extends RecyclerView.Adapter<RecyclerApuntes.ViewHolder> {
    ArrayList<CApuntes> apuntes;
    private Context context;
    /**
     * Highest position animated so far; -1 lets position 0 animate first.
     */
    private int lastPosition = -1;


    public RecyclerApuntes(Context context,ArrayList<CApuntes> apuntesL) {
        this.context = context;
        this.apuntes = apuntesL;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_apunte, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The local apuntes shadows the list field, which is reached here as this.apuntes.
        CApuntes apuntes=this.apuntes.get(position);
        holder.concepto.setText(apuntes.CONCEPTO);
        holder.fecha.setText(PUB.DateEnglishToSpanish(apuntes.FECHA));
        holder.canal.setText(apuntes.CANAL);
        holder.asiento.setText(apuntes.ASIENTO);
        holder.apunte.setText(apuntes.APUNTE);
        // PUB.Round takes the amount to 2 places before the " €" suffix is added.
        holder.importe.setText(PUB.Round(apuntes.IMPORTE,2)+" €");
        // TIPO_DH must not be null, as equals is called on it. Only "D" gives Debe in red; any
        // other value, "H" or not, gives Haber in the saved color.
        if(apuntes.TIPO_DH.equals("D")){
            holder.tipo.setText("Debe");
            holder.importe.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
        }else{
            holder.tipo.setText("Haber");
            // Restores the color saved at holder creation, so a reused card that showed a Debe
            // amount does not stay red.
            holder.importe.setTextColor(holder.importeColors);
        }
        if(PUB.MOSTRARDESPLAZAMIENTO)
            setAnimation(holder.cardView,position);
        if(PUB.THEMEDARK){
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
        }
    }

    @Override
    public int getItemCount() {
        return apuntes.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView concepto;
        TextView fecha;
        TextView canal;
        TextView asiento;
        TextView apunte;
        TextView importe;
        TextView tipo;
        CardView cardView;
        ColorStateList importeColors;
        ViewHolder(View itemView) {
            super(itemView);
            concepto=(TextView)itemView.findViewById(R.id.adapter_apunte_concepto);
            fecha=(TextView)itemView.findViewById(R.id.adapter_apunte_fecha);
            canal=(TextView)itemView.findViewById(R.id.adapter_apunte_canal);
            asiento=(TextView)itemView.findViewById(R.id.adapter_apunte_asiento);
            apunte=(TextView)itemView.findViewById(R.id.adapter_apunte_apunte);
            importe=(TextView)itemView.findViewById(R.id.adapter_apunte_importe);
            // Captured before any bind changes it, as the color to restore for Haber rows.
            importeColors=importe.getTextColors();
            tipo=(TextView)itemView.findViewById(R.id.adapter_apunte_tipo);
            cardView=(CardView)itemView.findViewById(R.id.adapter_apunte_cardview);
        }
    }

    /**
     * Only a position above the highest one animated so far animates, so cards animate while
     * scrolling forward and not when scrolling back over them.
     */
    private void setAnimation(View view, int position) {
        if(position>lastPosition){
            Animation animation= AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition=position;
        }
    }
}
