/*
 * Binds CRecibos receipts to cards and opens VPRecibos when a card is tapped. Each card shows the
 * customer name, concept, due date, the receipt's toString key and the amount. The adapter reads
 * its own list, lista, and also writes that list to the static recibos field, both when it is
 * constructed and on each tap. Pending receipts show the amount in red. A 31-character NOTAS can
 * add a delivered-amount label. The isInCard flag is copied to VPRecibos.ISINCARD on tap and also
 * darkens cards under the dark theme.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CRecibos;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Fragments.Fragment_Cuentas;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPRecibos;

import java.util.ArrayList;

public class RecyclerRecibos extends RecyclerView.Adapter<RecyclerRecibos.ViewHolder>{
    /**
     * This field is static. The last constructor call or tap on a card decides the list VPRecibos
     * reads.
     */
    public static ArrayList<CRecibos> recibos;
    /**
     * Per-instance reference that binding and counting use. Another adapter that replaces the
     * shared static recibos does not change what this one shows.
     */
    private ArrayList<CRecibos> lista;
    private int lastPosition = -1;
    /**
     * Set by the caller. It is handed to VPRecibos on tap and decides whether the dark-theme card
     * color applies.
     */
    boolean isInCard = false;
    private Context context;

    public RecyclerRecibos(Context context, ArrayList<CRecibos> recibos, boolean isInCard) {
        this.context = context;
        this.recibos = recibos;
        this.lista = recibos;
        this.isInCard = isInCard;
    }

    @Override
    public RecyclerRecibos.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recibos,parent,false);
        return new RecyclerRecibos.ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(RecyclerRecibos.ViewHolder holder, int position) {
        final CRecibos recibo = lista.get(position);
        holder.nombre.setText(recibo.NOMB_CLI);
        holder.concepto.setText(recibo.CONCEPTO);
        holder.fecha.setText(PUB.DateEnglishToSpanish(recibo.FECHA_VTO));
        holder.clave.setText(recibo.toString());
        holder.importe.setText(recibo.IMP_RECIBO+" €");
        if (PUB.MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView, position);}
        // Only ESTADO "P" turns the amount red; any other state restores the color saved in the
        // holder. ESTADO must be non-null.
        if (recibo.ESTADO.equals("P")){
            holder.importe.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
        } else {
            holder.importe.setTextColor(holder.importeColor);
        }

        //Action on click to go to another activity
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both static values are assigned before startActivity, so this adapter's mode and
                // list are in place when VPRecibos starts, even if another adapter wrote them
                // since.
                VPRecibos.ISINCARD = isInCard;
                Intent intent = new Intent(v.getContext(), VPRecibos.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RecyclerRecibos.recibos = lista;
                // indexOf returns the first receipt equal to this one, so with equal duplicates
                // the first match's index is sent.
                intent.putExtra("INDEX",lista.indexOf(recibo));
                context.startActivity(intent);
            }
        });

        // Hides the customer name for users whose ADMINISTRADOR is "C", and whenever
        // Fragment_Cuentas.isInCuenta is set.
        if (PUB.USER.ADMINISTRADOR.equals("C") || Fragment_Cuentas.isInCuenta){
            holder.nombre.setVisibility(View.GONE);
        }

        // The black card background applies only when both card mode and the dark theme are on.
        if (isInCard && PUB.THEMEDARK){
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
        }

        // Only a NOTAS of exactly 31 characters is read. Characters 21 to 30 hold an amount with
        // spaces removed; for example, "     12.50" becomes "ENTREGADO: 12.50 €". Text that is not
        // numeric, or an amount of zero or less, leaves the label
        // alone.
        holder.entregado.setVisibility(holder.entregadoVisibility);
        if(recibo.NOTAS.length() == 31){
            String entregado = recibo.NOTAS.substring(21).replace(" ","");
            if (PUB.StringToDouble(entregado) > 0){
                holder.entregado.setVisibility(View.VISIBLE);
                holder.entregado.setText("ENTREGADO: " + entregado + " €");
            }
        }
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView nombre, concepto, fecha, clave, importe;
        CardView cardView;
        TextView entregado;
        ColorStateList importeColor;
        int entregadoVisibility;

        ViewHolder(View itemView){
            super(itemView);

            nombre = itemView.findViewById(R.id.adapter_recibos_nombre);
            concepto = itemView.findViewById(R.id.adapter_recibos_concepto);
            fecha = itemView.findViewById(R.id.adapter_recibos_fecha);
            clave = itemView.findViewById(R.id.adapter_recibos_clave);
            importe = itemView.findViewById(R.id.adapter_recibos_importe);

            cardView = itemView.findViewById(R.id.adapter_recibos_cardview);
            entregado = itemView.findViewById(R.id.adapter_recibos_entregado);
            // Both values are captured once, before any bind, so each bind can reset the amount
            // color and the entregado visibility to the layout's state.
            importeColor = importe.getTextColors();
            entregadoVisibility = entregado.getVisibility();



        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates only positions beyond the highest one already animated. For example, after rows 0
     * to 3, rebinding row 1 does not slide it in again.
     */
    private void setAnimation(View view, int position) {
        if(position > lastPosition){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

}
