/*
 * Binds CPlanning tasks to cards and opens VPPlanning with the task's index when a card is tapped.
 * Each card shows the task text, a date passed through PUB.DateEnglishToSpanish and a SI or NO
 * done flag. Each ViewHolder keeps the layout's original text color for the flag, so recycled rows
 * can switch between that color and the red pending color. Rows slide in through setAnimation when
 * PUB.MOSTRARDESPLAZAMIENTO is set.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CPlanning;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPPlanning;

import java.util.ArrayList;

public class RecyclerPlanning extends RecyclerView.Adapter<RecyclerPlanning.ViewHolder>{
    /**
     * Holds the caller's list by reference, so changes the caller makes show up on the next bind
     * or count.
     */
    ArrayList<CPlanning> plannings;
    private int lastPosition = -1;
    private Context context;



    public RecyclerPlanning(Context context, ArrayList<CPlanning> plannings) {
        this.context = context;
        this.plannings = plannings;
    }

    @Override
    public RecyclerPlanning.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_planning,parent,false);
        return new RecyclerPlanning.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerPlanning.ViewHolder holder, int position) {
        final CPlanning tarea = plannings.get(position);
        holder.texto.setText(tarea.TEXTO);
        holder.fecha.setText(PUB.DateEnglishToSpanish(tarea.FECHA_S));
        // Only an exact "S" counts as done; any other value shows NO in red. REALIZADO must be
        // non-null, because equals is called on it.
        if (tarea.REALIZADO.equals("S")){
            holder.realizada.setText("SI");
            // Restores the color captured when the holder was created, because a recycled view may
            // still carry the red from a pending task.
            holder.realizada.setTextColor(holder.colorRealizada);
        } else {
            holder.realizada.setText("NO");
            holder.realizada.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
        }
        if (PUB.MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView, position);}

        //Action on click to go to another activity
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), VPPlanning.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // indexOf returns the first task equal to this one, so with equal duplicates the
                // first match's index is sent.
                intent.putExtra("INDEX",plannings.indexOf(tarea));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return plannings.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView texto, fecha, realizada;
        int colorRealizada;
        CardView cardView;
        ImageView arrow;
        ViewHolder(View itemView){
            super(itemView);
            texto=itemView.findViewById(R.id.adapter_planning_texto);
            fecha=itemView.findViewById(R.id.adapter_planning_fecha);
            realizada=itemView.findViewById(R.id.adapter_planning_realizada);
            // Read before any bind changes the color, so it holds the layout's default.
            colorRealizada=realizada.getCurrentTextColor();
            arrow=itemView.findViewById(R.id.adapter_planning_arrow);
            cardView=itemView.findViewById(R.id.adapter_planning_cardView);

        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates only positions beyond the highest one already animated, so scrolling back does not
     * replay the slide. For example, after rows 0 to 4, binding row 2 does nothing.
     */
    private void setAnimation(View view, int position) {
        if(position > lastPosition){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

}
