/*
 * Binds a list of CPlanContable accounting entries to card rows and opens VPPlanContable when a
 * card is tapped. Each row shows the account code, title and LOCAL, plus DEBE, HABER and SALDO
 * rounded to two decimals with a euro sign. The list sits in a public static field, so the list
 * from the most recent constructor call is the one every instance and any other class reads. When
 * PUB.MOSTRARDESPLAZAMIENTO is set, rows slide in through setAnimation, which remembers the
 * highest position already animated.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CPlanContable;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPPlanContable;

import java.util.ArrayList;

public class RecyclerPlanContable extends RecyclerView.Adapter<RecyclerPlanContable.ViewHolder>{
    /**
     * Static, so all instances share one list. Each constructor call replaces it, and binding,
     * counting and the click handler all read whichever list was set last.
     */
    public static ArrayList<CPlanContable> planContable;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    private Context context;

    public RecyclerPlanContable(Context context, ArrayList<CPlanContable> planContable) {
        this.context = context;
        this.planContable = planContable;

    }

    @Override
    public RecyclerPlanContable.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_plancontable,parent,false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CPlanContable plan = planContable.get(position);
        holder.codigo.setText(plan.COD_CUENTA);
        holder.nombre.setText(plan.TITULO);
        holder.local.setText(plan.LOCAL);
        holder.debe.setText(PUB.Round(plan.DEBE, 2) + " €");
        holder.haber.setText(PUB.Round(plan.HABER, 2) + " €");
        holder.saldo.setText(PUB.Round(plan.SALDO, 2) + " €");
        if (PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView, position);
        }

        //Action on click to go to another activity
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), VPPlanContable.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // indexOf returns the first element equal to plan, so the index comes from the
                // list's current contents rather than the bound position. If several entries are
                // equal, the first match is sent.
                intent.putExtra("INDEX", planContable.indexOf(plan));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return planContable.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView codigo, nombre, local ,debe, haber, saldo;
        CardView cardView;

        ViewHolder(View itemView){
            super(itemView);

            codigo = itemView.findViewById(R.id.adapter_plancontable_codigo);
            nombre = itemView.findViewById(R.id.adapter_plancontable_nombre);
            local = itemView.findViewById(R.id.adapter_plancontable_local);
            debe = itemView.findViewById(R.id.adapter_plancontable_debe);
            haber = itemView.findViewById(R.id.adapter_plancontable_haber);
            saldo = itemView.findViewById(R.id.adapter_plancontable_saldo);

            cardView = itemView.findViewById(R.id.adapter_plancontable_cardview);




        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates only a position beyond any already animated, so scrolling back up or rebinding a
     * visible row does not replay the slide. For example, after rows 0 to 5 have animated, binding
     * row 3 again does nothing and binding row 6 animates.
     */
    private void setAnimation(View view, int position) {
        if(position > lastPosition){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

}
