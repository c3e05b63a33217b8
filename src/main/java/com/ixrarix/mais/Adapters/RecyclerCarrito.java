/*
 * Shows cart lines with a description, an editable quantity, an amount and action buttons, and
 * supports filtering by text. carrito holds all lines and filtro holds the ones shown. Both start
 * as the same list, and getFilter replaces filtro with the matches, or with carrito again on empty
 * text. Each bind fills the card from filtro, detaches the previous quantity watcher, sets the
 * text and attaches a new watcher that writes edits into the article's CANTIDAD. Button presses go
 * to OnCarritoClickListener with the pressed view, and tapping the name opens Activity_Articulo.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Articulo;
import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_TPV;
import com.ixrarix.mais.Classes.CCarrito;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnCarritoClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerCarrito extends RecyclerView.Adapter<RecyclerCarrito.ViewHolder> implements Filterable {

    //Datos
    private Context context;
    /**
     * Every bind position and the item count use filtro. carrito is read only by the filter.
     */
    ArrayList<CCarrito> carrito, filtro;
    private OnCarritoClickListener onCarritoClickListener;
    private int lastPosition = -1;

    public RecyclerCarrito(Context context, ArrayList<CCarrito> carrito, OnCarritoClickListener onCarritoClickListener) {

        this.context = context;

        this.carrito = carrito;
        // Same list object, so until a filter is published, changes to carrito also show through
        // filtro.
        this.filtro = carrito;

        this.onCarritoClickListener = onCarritoClickListener;

    }

    @NonNull
    @Override
    public RecyclerCarrito.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_carrito, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerCarrito.ViewHolder holder, int position) {

        // The position indexes filtro, so after filtering, position 0 is the first match, not the
        // first cart line.
        CCarrito articulo = filtro.get(position);

        if (PUB.MOSTRARDESPLAZAMIENTO) {
            setAnimation(holder.cardView, position);
        }

        holder.nombre.setText(articulo.DESC_ARTICULO);

        // Quitar el listener del articulo anterior al reciclar la vista
        if (holder.cantidadWatcher != null) {
            holder.cantidad.removeTextChangedListener(holder.cantidadWatcher);
        }

        // Set while no watcher is attached, so filling the field does not write into any article's
        // CANTIDAD.
        holder.cantidad.setText(String.valueOf(articulo.CANTIDAD));

        // The amount is quantity times unit price, for example 3 x 1.25 = 3.75. It goes through
        // PUB.Round with 2 decimals and is shown with a euro sign.
        double importe = articulo.CANTIDAD * articulo.PRECIO;

        holder.importe.setText(PUB.Round(importe, 2) + " €");

        holder.nombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArticulo(articulo.COD_ARTICULO);
            }
        });

        holder.setOnCarritoClickListener(articulo, onCarritoClickListener);

        // With images enabled, the bitmap comes from PUB.getBitmap keyed by "ARTICULOS" and the
        // article code. Otherwise the logo is hidden.
        if (PUB.MOSTRARIMAGENES) {

            Bitmap bitmap = PUB.getBitmap("ARTICULOS", articulo.COD_ARTICULO);

            holder.logo.setImageBitmap(bitmap);

        } else {
            holder.logo.setVisibility(View.GONE);
        }

        // The box row appears only when UD_CAJA is above 1: a value of 12 shows "x12", while 0 or
        // 1 hides it.
        if (articulo.UD_CAJA > 1) {

            holder.linCajas.setVisibility(View.VISIBLE);

            holder.tvCajas.setVisibility(View.VISIBLE);

            holder.tvCajas.setText("x" + articulo.UD_CAJA);

        } else {

            holder.linCajas.setVisibility(View.GONE);

            holder.tvCajas.setVisibility(View.GONE);

        }

        // Outside the TPV screen (Activity_TPV.ISINTPV false), the divider row and the amount are
        // hidden.
        if (!Activity_TPV.ISINTPV) {

            holder.linearRaya.setVisibility(View.GONE);
            holder.importe.setVisibility(View.GONE);

        }

        // The dark theme swaps the add, minus and trash icons for their _w variants.
        if (PUB.THEMEDARK) {

            holder.add.setImageResource(R.mipmap.add_w);
            holder.addC.setImageResource(R.mipmap.add_w);

            holder.minus.setImageResource(R.mipmap.minus_w);
            holder.minusC.setImageResource(R.mipmap.minus_w);

            holder.trash.setImageResource(R.mipmap.trash_w);

        }

        // The watcher is kept on the holder so the next bind of this holder can detach it before
        // reuse.
        holder.cantidadWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs after every edit and writes straight into the bound article object.
                // There is no adapter notification, so the shown amount is recalculated only on
                // the next bind. For example, "2.5" sets 2.5 and empty text sets 0.
                String cantidad = editable.toString();

                if (!cantidad.isEmpty()) {

                    try {
                        articulo.CANTIDAD = Double.valueOf(cantidad);
                    } catch (NumberFormatException e) {
                        // Texto parcial como "-" o ".": se mantiene la cantidad anterior
                    }

                } else {

                    articulo.CANTIDAD = 0;

                }

            }
        };

        holder.cantidad.addTextChangedListener(holder.cantidadWatcher);

        // Hidden first so a recycled card does not keep the button from an earlier article. It
        // becomes visible only when HASFIFO is set, the user's ADMINISTRADOR is not "C", the TPV
        // screen is active and the company LICENCIA is "P".
        holder.seguimiento.setVisibility(View.GONE);

        if (articulo.HASFIFO) {

            if (!PUB.USER.ADMINISTRADOR.equals("C") && Activity_TPV.ISINTPV) {

                if (Activity_Login.empresa.LICENCIA.equals("P")) {
                    holder.seguimiento.setVisibility(View.VISIBLE);
                }

            }

        }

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
     * A card animates only when its position is above lastPosition, which then moves up. Binding 2
     * after 3 is skipped, and binding 4 animates.
     */
    private void setAnimation(View view, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nombre, importe;
        EditText cantidad;
        ImageView add, minus, trash, logo, seguimiento, addC, minusC;
        CardView cardView;
        TextView tvCajas;
        LinearLayout linCajas, linearRaya;
        /**
         * The watcher currently attached to cantidad, or null before the first bind.
         */
        TextWatcher cantidadWatcher;

        ViewHolder(View v) {
            super(v);

            nombre = v.findViewById(R.id.adapter_carrito_nombre);
            importe = v.findViewById(R.id.adapter_carrito_importe);

            cantidad = v.findViewById(R.id.adapter_carrito_cantidad);

            add = v.findViewById(R.id.adapter_carrito_add);
            minus = v.findViewById(R.id.adapter_carrito_minus);

            trash = v.findViewById(R.id.adapter_carrito_trash);

            logo = v.findViewById(R.id.adapter_carrito_logo);

            seguimiento = v.findViewById(R.id.adapter_carrito_seguimiento);

            cardView = v.findViewById(R.id.adapter_carrito_cardview);

            addC = v.findViewById(R.id.adapter_carrito_addC);
            minusC = v.findViewById(R.id.adapter_carrito_minusC);

            tvCajas = v.findViewById(R.id.adapter_carrito_tvNumCajas);
            linCajas = v.findViewById(R.id.adapter_carrito_linearCajas);

            linearRaya = v.findViewById(R.id.adapter_carrito_linearRaya);


        }

        /**
         * All six buttons call the same callback with the pressed view, so the listener tells the
         * actions apart by that view.
         */
        void setOnCarritoClickListener(CCarrito articulo, OnCarritoClickListener onCarritoClickListener) {
            //Borrar
            trash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCarritoClickListener.onCarritoClickListener(view, articulo);
                }
            });

            //Restar
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCarritoClickListener.onCarritoClickListener(view, articulo);
                }
            });

            //Anadir
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCarritoClickListener.onCarritoClickListener(view, articulo);
                }
            });

            //Restar
            minusC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCarritoClickListener.onCarritoClickListener(view, articulo);
                }
            });

            //Anadir
            addC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCarritoClickListener.onCarritoClickListener(view, articulo);
                }
            });

            seguimiento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCarritoClickListener.onCarritoClickListener(view, articulo);
                }
            });

        }

    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Both the query and the fields are upper-cased, so matching is a case-insensitive
                // substring search. For example, "ab" matches the code "XAB1".
                String filtrarPor = charSequence.toString().toUpperCase();
                ArrayList<CCarrito> resultado;

                if (filtrarPor.isEmpty()) {

                    // Empty text restores the full list object itself, not a copy.
                    resultado = carrito;

                } else {
                    ArrayList<CCarrito> temp = new ArrayList<>();

                    for (CCarrito articulo : carrito) {
                        // An article is kept if the text occurs in either its description or its
                        // code.
                        if (articulo.DESC_ARTICULO.toUpperCase().contains(filtrarPor) ||
                                articulo.COD_ARTICULO.toUpperCase().contains(filtrarPor)) {

                            temp.add(articulo);
                        }
                    }

                    resultado = temp;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs performFiltering off the UI thread and publishResults on it, so
                // filtro is swapped and the list refreshed on the UI thread.
                filtro = (ArrayList<CCarrito>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Opens the article screen for the given code. NEW_TASK lets the adapter's context start it
     * even when that context is not an Activity.
     */
    void ShowArticulo(String pCODARTICULO) {
        Intent intent = new Intent(context, Activity_Articulo.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COD_ARTICULO", pCODARTICULO);
        context.startActivity(intent);
    }
}
