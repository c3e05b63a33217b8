/*
 * Binds a list of CFacturas to invoice cards and opens VPFacturas when a card is tapped. Each card
 * shows the series and number, the client name, the date converted by DateEnglishToSpanish and the
 * total. The constructor stores the given list in the static facturas field and in the
 * per-instance lista, and binding and counting read only lista. On a tap the click handler points
 * the static field back to lista and sends the tapped item's index in that list as the INDEX
 * extra. Flags from PUB decide row animation, the dark card background and whether the client name
 * is hidden.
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

import com.ixrarix.mais.Classes.CFacturas;
import com.ixrarix.mais.Fragments.Fragment_Cuentas;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPFacturas;

import java.util.ArrayList;

import static com.ixrarix.mais.Classes.PUB.DateEnglishToSpanish;
import static com.ixrarix.mais.Classes.PUB.MOSTRARDESPLAZAMIENTO;
import static com.ixrarix.mais.Classes.PUB.THEMEDARK;
import static com.ixrarix.mais.Classes.PUB.USER;

public class RecyclerFacturas extends RecyclerView.Adapter<RecyclerFacturas.ViewHolder> {

    private Context context;
    /**
     * Copied into VPFacturas.ISINCARD on each tap. Together with THEMEDARK it selects the dark
     * card background.
     */
    boolean  isInCard;
    /**
     * This field is static, so each new adapter replaces it for all of its readers.
     */
    public static ArrayList<CFacturas> facturas;
    /**
     * The list this adapter binds and counts. It keeps the constructor's list even after a later
     * adapter replaces the static facturas.
     */
    private ArrayList<CFacturas> lista;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;


    //region CONSTRUCTOR
    public RecyclerFacturas(Context context, ArrayList<CFacturas> facturas, boolean isInCard) {
        this.context = context;
        this.facturas= facturas;
        this.lista= facturas;
        this.isInCard=isInCard;
    }
    //endregion

    //region STANDARD OVERRIDE METHODS
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_facturas, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;        }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CFacturas factura=lista.get(position);

        // Shown as the series, a hyphen, then the number, so series A and number 15 give A-15.
        holder.numero.setText(factura.SERIE_FACTURA+"-"+factura.NUM_FACTURA);
        holder.nombre.setText(factura.NOMB_CLI);
        holder.fecha.setText(DateEnglishToSpanish(factura.FECHA));
        // A space and the euro sign are appended to the amount's string form.
        holder.total.setText(factura.IMP_TOTAL+" \u20ac");

        // Pending invoices (ESTADO "P") get the red total, and every other state restores the
        // colors captured in the holder. The restore is needed because holders are reused and
        // would otherwise keep the red of an earlier pending row. ESTADO must be non-null.
        if(factura.ESTADO.equals("P")) holder.total.setTextColor(context.getResources().getColor(R.color.rojoPendiente));
        else holder.total.setTextColor(holder.totalColores);

        if(MOSTRARDESPLAZAMIENTO){setAnimation(holder.cardView,position);}

        // A new listener is set on every bind, so the click captures the invoice this recycled
        // card shows now.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VPFacturas.ISINCARD =isInCard;
                Intent intent=new Intent(v.getContext(), VPFacturas.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the Context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The static list is pointed back to this adapter's list, so it is the same list
                // the INDEX extra is computed in, even if another adapter has replaced it since.
                RecyclerFacturas.facturas=lista;
                // indexOf searches by equals and returns the first match, so for equal entries the
                // first one's index is sent rather than the bound position.
                intent.putExtra("INDEX",lista.indexOf(factura));
                context.startActivity(intent);

            }
        });

        // The client name is hidden when the user's ADMINISTRADOR value is "C" or when
        // Fragment_Cuentas.isInCuenta is set.
        if(USER.ADMINISTRADOR.equals("C") || Fragment_Cuentas.isInCuenta) holder.nombre.setVisibility(View.GONE);

        // The dark background applies only when the list is shown inside a card and the dark theme
        // flag is on.
        if (isInCard && THEMEDARK) holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.negro));

    }


    @Override
    public int getItemCount() { return lista.size();}

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    //endregion

    //region ANIMATE METHOD
    private void setAnimation(View view, int position) {
        // Animates only rows past the furthest one reached. Binding 0, 1 and 2 animates each, but
        // scrolling back to 1 does not replay it.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }
    //endregion

    //region CUSTOM VIEWHOLDER
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView numero,nombre,fecha,total;
        ColorStateList totalColores;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            numero =itemView.findViewById(R.id.adapter_facturas_numero);
            nombre=itemView.findViewById(R.id.adapter_facturas_nombre);
            fecha=itemView.findViewById(R.id.adapter_facturas_fecha);
            total=itemView.findViewById(R.id.adapter_facturas_total);
            // Captured before any bind changes the color, so it holds the layout's own total
            // colors for restoring non-pending rows.
            totalColores=total.getTextColors();
            cardView=itemView.findViewById(R.id.adapter_facturas_cardview);

        }
    }
    //endregion

}
