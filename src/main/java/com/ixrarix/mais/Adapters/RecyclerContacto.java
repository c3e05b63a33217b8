/*
 * Lists contacts as cards showing COD_CONTACTO, and a tap opens VPContactos at that contact. Each
 * adapter binds and counts from its own lista. The static contactos field is the list shared with
 * VPContactos. In card mode, cards get a black background when the dark theme is on.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CContactos;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPContactos;

import java.util.ArrayList;

public class RecyclerContacto extends RecyclerView.Adapter<RecyclerContacto.ViewHolder> {

    //Datos
    private Context context;
    /**
     * Static, so each new adapter and each tap on a card replaces the list, and VPContactos reads
     * whichever list was set last.
     */
    public static ArrayList<CContactos> contactos;
    /**
     * This adapter's own reference, used for binding and counting. Rows stay tied to this list
     * even after another adapter replaces the static field.
     */
    private ArrayList<CContactos> lista;
    boolean isInCard;
    /**
     * Highest position animated so far, starting at -1 so position 0 animates.
     */
    private int lastPosition = -1;

    public RecyclerContacto(Context context, ArrayList<CContactos> contactos, boolean isInCard) {
        this.context = context;
        // Construction alone already repoints the shared static list at this adapter's list.
        RecyclerContacto.contactos = contactos;
        this.lista = contactos;
        this.isInCard = isInCard;
    }

    @NonNull
    @Override
    public RecyclerContacto.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_contacto, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerContacto.ViewHolder holder, int position) {

        CContactos contacto = lista.get(position);

        holder.descripcion.setText(contacto.COD_CONTACTO);

        if (PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView, position);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(), VPContactos.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The static list is pointed at this adapter's list, and INDEX is the first
                // position of an equal contact in it.
                RecyclerContacto.contactos = lista;
                intent.putExtra("INDEX", lista.indexOf(contacto));
                context.startActivity(intent);

            }
        });

        // The card background changes to R.color.negro only when isInCard and PUB.THEMEDARK are
        // both set.
        if (isInCard) {

            if (PUB.THEMEDARK) {

                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));

            }

        }


    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView descripcion;
        ImageView arrow;
        CardView cardView;

        ViewHolder(View v) {
            super(v);


            descripcion = v.findViewById(R.id.adapter_contacto_nombre);
            arrow = v.findViewById(R.id.adapter_contacto_arrow);

            cardView = v.findViewById(R.id.adapter_contacto_cardView);

        }

    }

    /**
     * A position animates once, the first time it exceeds every earlier animated position. After
     * 8, binding 5 is skipped, and binding 9 animates and records 9.
     */
    private void setAnimation(View view, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }

    }
}
