/*
 * Binds document records to card rows showing series and number, customer name, date and total,
 * and opens VPDocumentos when a card is tapped. Binding and counting read the instance list docs.
 * The public static documentos is set by the constructor and again on every tap, so it holds the
 * list of whichever adapter did either last. Before starting the screen, a tap writes isInCard
 * into VPDocumentos.ISINCARD and passes the record's position as the INDEX extra.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Cuenta;
import com.ixrarix.mais.Classes.CDocs;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Fragments.Fragment_Cuentas;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPDocumentos;

import java.util.ArrayList;

public class RecyclerDocs extends RecyclerView.Adapter<RecyclerDocs.ViewHolder> {

    //region <<<   ATTRIBUTES   >>>
    public static ArrayList<CDocs> documentos;
    private ArrayList<CDocs> docs;
    private Context context;
    /**
     * When true, taps mark VPDocumentos.ISINCARD, and under a dark theme the card is painted with
     * R.color.negro.
     */
    private boolean isInCard;

    //Posicion final de la animacion
    private int lastPosition = -1;
    //endregion

    //region <<<   METHODS   >>>

    //CONSTRUCTOR
    public RecyclerDocs(Context context, ArrayList<CDocs> documentos, boolean isInCard) {
        this.context = context;
        RecyclerDocs.documentos = documentos;
        this.docs = documentos;
        this.isInCard = isInCard;
    }

    //COLOCAR DATOS A LA VISTA
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final CDocs documento = docs.get(position);

        // Series, a dash, then delivery number: a series "A" with number 15 shows "A-15".
        holder.numero.setText(documento.NUM_SERIE + "-" + documento.NUM_ALBARAN);
        holder.nombre.setText(documento.NOMB_CLI);
        holder.fecha.setText(PUB.DateEnglishToSpanish(documento.FECHA));
        holder.total.setText(documento.IMP_TOTAL + " €");

        if (PUB.MOSTRARDESPLAZAMIENTO) setAnimation(holder.cardView, position);
        // An empty NUM_FACTURA paints the total in R.color.rojoPendiente; otherwise the colours
        // saved when the holder was built are restored, so a recycled row never keeps the previous
        // record's colour.
        if (documento.NUM_FACTURA.isEmpty())
            holder.total.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
        else
            holder.total.setTextColor(holder.defaultTotalColors);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VPDocumentos.ISINCARD = isInCard;

                Intent intent = new Intent(v.getContext(), VPDocumentos.class);
                // Needed because context is any Context, and starting an activity from a
                // non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The static list is pointed at this adapter's list, and indexOf returns the first
                // equal element in it.
                RecyclerDocs.documentos = docs;
                // The search runs at tap time, so a record removed from docs after binding gives
                // an INDEX of -1.
                intent.putExtra("INDEX", docs.indexOf(documento));

                context.startActivity(intent);
            }
        });

        // The name is hidden when PUB.USER.ADMINISTRADOR equals "C" or either isInCuenta flag is
        // true.
        if (PUB.USER.ADMINISTRADOR.equals("C") || Fragment_Cuentas.isInCuenta || Activity_Cuenta.isInCuenta)
            holder.nombre.setVisibility(View.GONE);

        if (isInCard){
            if ((PUB.THEMEDARK)) holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
        }
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    //CREA EL VIEW HOLDER CUANDO SE NECESITA E INFLA EL LAYOUT
    @Override
    public RecyclerDocs.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_docs, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * A row animates only when its position passes the highest one animated so far: binding 0, 1,
     * 2 animates all three, and scrolling back to 1 does not, since 1 is not greater than 2.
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

        CardView cardView;
        TextView numero, nombre, fecha, total;
        ColorStateList defaultTotalColors;

        ViewHolder(View itemView) {
            super(itemView);

            numero = (TextView) itemView.findViewById(R.id.adapter_docs_numero);
            nombre = (TextView) itemView.findViewById(R.id.adapter_docs_nombre);
            fecha = (TextView) itemView.findViewById(R.id.adapter_docs_fecha);
            total = (TextView) itemView.findViewById(R.id.adapter_docs_total);
            // Read right after inflation, before any bind recolours the total, so it keeps the
            // layout's own colours for restoring.
            defaultTotalColors = total.getTextColors();
            cardView = (CardView) itemView.findViewById(R.id.adapter_docs_cardview);
        }

    }
    //endregion
}
