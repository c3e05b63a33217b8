/*
 * Shows CCuentas records as cards in a RecyclerView, each with code, name and location, a colour
 * and background chosen by the TIPO letter, and either a decoded picture or a type icon. Global
 * switches in PUB decide whether rows slide in, whether the arrow and picture show, and whether a
 * dark card background is used. A tap on a card copies this adapter's list into the static cuentas
 * field, then passes the account to the OnCuentaClickListener given at construction. Binding also
 * writes isInCard into VPCuentas.ISINCARD, so that field holds the flag of the adapter that bound
 * a row last.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Classes.CCuentas;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnCuentaClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPCuentas;

import java.util.ArrayList;

public class RecyclerCuentas extends RecyclerView.Adapter<RecyclerCuentas.ViewHolder> {

    private Context context;
    /**
     * Static, so every new adapter and every tap on a card replaces the list, and code elsewhere
     * can read the list set last.
     */
    public static ArrayList<CCuentas> cuentas;
    /**
     * The list this instance binds from and counts. Unlike the static field, later adapters do not
     * replace it.
     */
    private ArrayList<CCuentas> lista;
    private OnCuentaClickListener onCuentaClickListener;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Set only by the four-argument constructor. When true and the dark theme is on, cards get the
     * negro background, and binding copies it into VPCuentas.ISINCARD.
     */
    private boolean isInCard = false;

    /**
     * Same as the four-argument form with isInCard left false.
     */
    public RecyclerCuentas(Context context, ArrayList<CCuentas> cuentas, OnCuentaClickListener onCuentaClickListener) {
        this.context = context;
        RecyclerCuentas.cuentas = cuentas;
        this.lista = cuentas;
        this.onCuentaClickListener = onCuentaClickListener;
    }

    public RecyclerCuentas(Context context, ArrayList<CCuentas> cuentas, OnCuentaClickListener onCuentaClickListener, boolean isInCard) {
        this.context = context;
        RecyclerCuentas.cuentas = cuentas;
        this.lista = cuentas;
        this.onCuentaClickListener = onCuentaClickListener;
        this.isInCard = isInCard;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_cuentas, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads from lista, not the static field, so rebinding is unaffected when another adapter
        // replaces cuentas.
        final CCuentas cuenta = lista.get(position);
        holder.codigo.setText(cuenta.COD_CLI);
        holder.nombre.setText(cuenta.NOMBRE);
        holder.local.setText(cuenta.LOCAL);

        if (PUB.MOSTRARDESPLAZAMIENTO)
            setAnimation(holder.cardView, position);

        // This method only hides the arrow. When IS_SELECTABLE_RECYCLER is true, the arrow keeps
        // whatever visibility the view already has.
        if (!PUB.IS_SELECTABLE_RECYCLER)
            holder.arrow.setVisibility(View.GONE);

        holder.setOnCuentaClickListener(cuenta, onCuentaClickListener);

        // TIPO picks the header colour and the selector, and C, P and A each have their own. Any
        // other value leaves both as the view already had them.
        switch (cuenta.TIPO) {
            case "C":
                holder.linearColorTop.setBackgroundColor(context.getResources().getColor(R.color.colorClientes));
                holder.linear.setBackgroundResource(R.drawable.selector_clientes);
                break;
            case "P":
                holder.linearColorTop.setBackgroundColor(context.getResources().getColor(R.color.colorProveedors));
                holder.linear.setBackgroundResource(R.drawable.selector_proveedores);
                break;
            case "A":
                holder.linearColorTop.setBackgroundColor(context.getResources().getColor(R.color.colorAcreedores));
                holder.linear.setBackgroundResource(R.drawable.selector_acreedores);
                break;
        }

        if (PUB.MOSTRARIMAGENES) {
            // No IMAGEN, or arrays of 3 bytes or fewer, count as having no picture and
            // get the icon for the account type.
            if (cuenta.IMAGEN != null && cuenta.IMAGEN.length > 3) {
                // The whole array is decoded with PUB.SIZE_IMAGE_600 as both the requested width
                // and height.
                final Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(cuenta.IMAGEN, 0, cuenta.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
                holder.logo.setImageBitmap(bitmap);
                holder.logo.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Intent intent = new Intent(view.getContext(), Activity_Img.class);
                        // NEW_TASK lets the activity start from a context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The bitmap is handed over through the static Activity_Img.bitmap, set
                        // before startActivity, rather than inside the Intent.
                        Activity_Img.bitmap = bitmap;
                        view.getContext().startActivity(intent);
                        return true;
                    }
                });
            } else {
                // Clears a long-press handler that a recycled view may still carry from a row that
                // had a picture.
                holder.logo.setOnLongClickListener(null);
                switch (cuenta.TIPO) {
                    case "C":
                        holder.logo.setImageResource(R.mipmap.clientes);
                        break;
                    case "P":
                        holder.logo.setImageResource(R.mipmap.proveedores);
                        break;
                    case "A":
                        holder.logo.setImageResource(R.mipmap.acreedores);
                        break;
                }
            }
        } else holder.logo.setVisibility(View.GONE);

        // Runs on every bind, so VPCuentas.ISINCARD ends up holding the flag of whichever adapter
        // bound a row last.
        VPCuentas.ISINCARD = isInCard;
        if (isInCard && PUB.THEMEDARK)
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates a row only when its position is past every one animated before. Binding 0, 1 and 2
     * animates all three, but scrolling back to 1 does not, since 1 is not greater than
     * lastPosition 2.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left));
            lastPosition = position;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView logo, arrow;
        TextView codigo, nombre, local;
        CardView cardView;
        LinearLayout linearColorTop, linear;

        ViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.adapter_cuentas_logo);
            codigo = itemView.findViewById(R.id.adapter_cuentas_codigo);
            nombre = itemView.findViewById(R.id.adapter_cuentas_nombre);
            local = itemView.findViewById(R.id.adapter_cuentas_local);
            arrow = itemView.findViewById(R.id.adapter_cuentas_arrow);
            cardView = itemView.findViewById(R.id.adapter_cuentas_cardview);
            linearColorTop = itemView.findViewById(R.id.adapter_cuentas_colorTOP);
            linear = itemView.findViewById(R.id.adapter_cuentas_linear);
        }

        /**
         * Called on each bind, so the click handler captures the current account rather than one
         * from an earlier use of this holder.
         */
        void setOnCuentaClickListener(final CCuentas cuenta, final OnCuentaClickListener onCuentaClickListener) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Points the shared list back at this adapter's list before reporting the
                    // click, since another adapter may have replaced it after construction.
                    RecyclerCuentas.cuentas = lista;
                    onCuentaClickListener.onCuentaClickListener(cuenta);
                }
            });
        }

    }

}
