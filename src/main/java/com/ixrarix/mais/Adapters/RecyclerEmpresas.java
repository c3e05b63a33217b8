/*
 * Binds company entries to cards showing name, locality, an optional switch and an icon, and
 * reports card taps to the OnEmpresaClickListener given at construction. The constructor sets
 * empresas and filtro to the same list, and binding and counting read filtro. Each bind sets the
 * switch state, the icon and a new click handler for that row's entry, so recycled cards show and
 * report the current company. Rows slide in through setAnimation only while
 * PUB.MOSTRARDESPLAZAMIENTO is set.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CEmpresaPanel;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnEmpresaClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerEmpresas extends RecyclerView.Adapter<RecyclerEmpresas.ViewHolder> {

    //region <<<   ATTRIBUTES   >>>
    ArrayList<CEmpresaPanel> empresas;
    /**
     * Starts as the same reference as empresas, so changes made to that list appear here until
     * this field is given another list.
     */
    ArrayList<CEmpresaPanel> filtro;
    OnEmpresaClickListener onEmpresaClickListener;

    private Context context;

    //Posicion final de la animacion
    private int lastPosition = -1;

    //endregion

    //region <<<   METHODS   >>>

    //CONSTRUCTOR
    public RecyclerEmpresas(
            Context context,
            ArrayList<CEmpresaPanel> empresas,
            OnEmpresaClickListener onEmpresaClickListener) {
        this.context = context;
        this.empresas = empresas;
        this.filtro = empresas;
        this.onEmpresaClickListener = onEmpresaClickListener;
    }

    //COLOCAR DATOS A LA VISTA
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        CEmpresaPanel empresa = filtro.get(position);

        holder.nombre.setText(empresa.NOMBRE);
        holder.localidad.setText(empresa.LOCALIDAD);

        if (PUB.MOSTRARDESPLAZAMIENTO)setAnimation(holder.cardView, position);

        holder.setOnEmpresaClickListener(empresa, onEmpresaClickListener);

        // Visibility follows SHOW and the checked state follows MARCADA. Both are set on every
        // bind, so a recycled card drops the previous company's switch state.
        holder.aSwitch.setVisibility(empresa.SHOW ? View.VISIBLE : View.GONE);
        holder.aSwitch.setChecked(empresa.MARCADA);

        // Only arrays longer than 3 bytes go to PUB.decodeSampledBitmapFromBuffer, with
        // SIZE_IMAGE_600 as both target sizes; a null or 3-byte array falls back to
        // PUB.getBitmapFromAux keyed by CODIGO.
        if (empresa.IMAGEN != null && empresa.IMAGEN.length > 3)
            holder.icon.setImageBitmap(PUB.decodeSampledBitmapFromBuffer(empresa.IMAGEN, 0, empresa.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600));
        else
            holder.icon.setImageBitmap(PUB.getBitmapFromAux(empresa.CODIGO, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600));
    }

    @Override
    public int getItemCount() {
        return filtro.size();
    }

    //CREA EL VIEW HOLDER CUANDO SE NECESITA E INFLA EL LAYOUT
    @Override
    public RecyclerEmpresas.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empresa, parent, false);
        RecyclerEmpresas.ViewHolder viewHolder = new RecyclerEmpresas.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * A row animates only when its position exceeds lastPosition, which then rises to it; with
     * lastPosition at 4, binding position 3 shows no animation.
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
        TextView localidad, nombre;
        Switch aSwitch;
        ImageView icon;

        ViewHolder(View itemView)
        {
            super(itemView);

            nombre = (TextView) itemView.findViewById(R.id.item_empresa_nombre);
            localidad = (TextView) itemView.findViewById(R.id.item_empresa_localidad);
            cardView = (CardView) itemView.findViewById(R.id.item_empresa_card);
            aSwitch = (Switch) itemView.findViewById(R.id.item_empresa_check);
            icon = (ImageView) itemView.findViewById(R.id.item_empresa_icon);
        }

        /**
         * Replaces the card's earlier handler, and the captured entry stays the one reported until
         * the next bind replaces the handler again.
         */
        void setOnEmpresaClickListener(final CEmpresaPanel empresa, final OnEmpresaClickListener onEmpresaClickListener)
        {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onEmpresaClickListener.onEmpresaClickListener(empresa);
                }
            });
        }
    }

    //endregion
}
