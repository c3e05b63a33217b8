/*
 * Shows one card per attendance record, reading every row and the item count from filtro, which
 * the constructor points at the same list passed in as horarios. Each bind fills in the worker,
 * the date converted by PUB.DateEnglishToSpanish, the four morning and afternoon clock times, and
 * a worked-time label built from MINUTOS. When PUB.MOSTRARDESPLAZAMIENTO is on, a card slides in
 * with R.anim.left only the first time a position further down than any earlier one is bound.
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

import com.ixrarix.mais.Classes.CHorario;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.Calendar;

public class RecyclerHorarios extends RecyclerView.Adapter<RecyclerHorarios.ViewHolder> {

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    private Context context;
    ArrayList<CHorario> horarios;
    ArrayList<CHorario> filtro;

    public RecyclerHorarios(Context context, ArrayList<CHorario> Horarios){
        this.context = context;
        this.horarios = Horarios;

        // filtro and horarios refer to the same list object, so rows and count follow whatever the
        // caller's list holds when the adapter is notified.
        filtro = Horarios;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fichar,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CHorario horario = filtro.get(position);

        holder.personal.setText(horario.DESC_PERSONAL);
        holder.fecha.setText(PUB.DateEnglishToSpanish(horario.FECHA));
        holder.entradaManana.setText(horario.HORA_E_AM);
        holder.salidaManana.setText(horario.HORA_S_AM);
        holder.entradaTarde.setText(horario.HORA_E_PM);
        holder.salidaTarde.setText(horario.HORA_S_PM);

        if(PUB.MOSTRARDESPLAZAMIENTO){
            setAnimation(holder.cardView,position);
        }

        // MINUTOS is read as a time of day to print it as hours and minutes. setTimeInMillis
        // replaces the parsed date, and subtracting ZONE_OFFSET cancels the local-zone shift that
        // getHours and getMinutes apply. With no daylight-saving shift, 495 minutes gives
        // 29,700,000 ms, which reads back as hour 8 and minute 15. Each part goes through PUB.Fill
        // with "0" and width 2 before " h" is added. getHours is an hour of the day, so only
        // values below 24 hours appear as they are.
        Calendar c = PUB.StringToCalendar(horario.FECHA + " 00:00:00",false,true);
        c.setTimeInMillis(horario.MINUTOS * 60000);
        c.add(Calendar.MILLISECOND, -c.get(Calendar.ZONE_OFFSET));

        holder.trabajado.setText(PUB.Fill(String.valueOf(c.getTime().getHours()),"0",2,true) + ":" + PUB.Fill(String.valueOf(c.getTime().getMinutes()),"0",2,true) + " h");
    }

    @Override
    public int getItemCount() {
        return filtro.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates only when position is beyond lastPosition, then raises lastPosition. Scrolling back
     * from row 10 to row 4 shows row 4 without the slide.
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

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView personal;
        TextView trabajado;
        TextView fecha;
        TextView entradaManana;
        TextView salidaManana;
        TextView entradaTarde;
        TextView salidaTarde;
        CardView cardView;

        ViewHolder(View itemView){
            super(itemView);

            personal = itemView.findViewById(R.id.adapter_fichar_personal);
            trabajado = itemView.findViewById(R.id.adapter_fichar_trabajado);
            fecha = itemView.findViewById(R.id.adapter_fichar_fecha);
            entradaManana = itemView.findViewById(R.id.adapter_fichar_entradaManana);
            salidaManana = itemView.findViewById(R.id.adapter_fichar_salidaManana);
            entradaTarde = itemView.findViewById(R.id.adapter_fichar_entradaTarde);
            salidaTarde = itemView.findViewById(R.id.adapter_fichar_salidaTarde);

            cardView = itemView.findViewById(R.id.adapter_fichar_cardview);
        }
    }
}
