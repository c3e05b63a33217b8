/*
 * Feeds a grid of article tiles for a sale or inventory screen, one tile per CArticulos in the
 * list passed in. getView fills each recycled tile with the description, an optional decoded image
 * and a quantity badge. The badge total is summed from the static carrito or inventario list on
 * Activity_TPV, chosen by Activity_TPV.ISINTPV. Tile size follows the screen width and
 * PUB.ITEMS_TPV. Taps on the tile or its image pass the article to the OnArticuloClickListener,
 * and a long press on the image opens Activity_Img through its static bitmap field.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Activities.Activity_TPV;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.CCarrito;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class ItemTPVAdapter extends BaseAdapter {

    ArrayList<CArticulos> articulos;
    Context context;


    /**
     * Receives the tapped article; it is called from both the card and the icon click handlers
     * built in getView.
     */
    OnArticuloClickListener onArticuloClickListener;


    public ItemTPVAdapter(Context context, ArrayList<CArticulos> articulos,
                          OnArticuloClickListener onArticuloClickListener) {
        this.articulos = articulos;
        this.context = context;
        this.onArticuloClickListener = onArticuloClickListener;
    }


    @Override
    public int getCount() {
        return articulos.size();
    }

    @Override
    public Object getItem(int position) {
        return articulos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CArticulos articulo = articulos.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tpv,null);
        }

        final TextView descripcion = convertView.findViewById(R.id.item_tpv_descripcion);
        final ImageView icon = convertView.findViewById(R.id.item_tpv_icon);
        final CardView card = convertView.findViewById(R.id.item_tpv_card);
        final LinearLayout linear = convertView.findViewById(R.id.item_tpv_linear);
        final TextView cantidad = convertView.findViewById(R.id.item_tpv_cantidad);

        // The badge is hidden first because convertView may be a reused tile that showed another
        // article's count; it reappears only when a matching line is found.
        cantidad.setVisibility(View.GONE);
        // Sums CANTIDAD over every line whose COD_ARTICULO matches, so two lines of 2 and 3 units
        // show "5". The list read depends on ISINTPV: carrito when true, inventario otherwise.
        if(Activity_TPV.ISINTPV){
            int TOTAL = 0;
            for(CCarrito carrito: Activity_TPV.carrito){
                if(carrito.COD_ARTICULO.equals(articulo.COD_ARTICULO)){
                    TOTAL += carrito.CANTIDAD;
                    cantidad.setText(String.valueOf(TOTAL));
                    cantidad.setVisibility(View.VISIBLE);
                }
            }
        }else{
            int TOTAL = 0;
            for(CCarrito carrito: Activity_TPV.inventario){
                if(carrito.COD_ARTICULO.equals(articulo.COD_ARTICULO)){
                    TOTAL += carrito.CANTIDAD;
                    cantidad.setText(String.valueOf(TOTAL));
                    cantidad.setVisibility(View.VISIBLE);
                }
            }
        }

        if (PUB.THEMEDARK) {
            linear.setBackgroundColor(context.getResources().getColor(R.color.cardBackgroundDark));
            descripcion.setTextColor(context.getResources().getColor(R.color.blanco));
        }

        descripcion.setText(articulo.DESC_ARTICULO);

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        final float density = metrics.density;
        final int heightPixels = metrics.heightPixels;
        final int widthPixels = metrics.widthPixels;
        // Square side in pixels: on a 1080 px wide screen with ITEMS_TPV of 3, 1080/4 - 60 = 210.
        // An ITEMS_TPV of 0 gives one tile nearly as wide as the screen (1020), which is why the
        // text is enlarged below.
        card.getLayoutParams().width = (widthPixels/(PUB.ITEMS_TPV+1))-60;
        card.getLayoutParams().height = (widthPixels/(PUB.ITEMS_TPV+1))-60;
        if(PUB.ITEMS_TPV == 0){
            descripcion.setTextSize(20);
        }

        if (PUB.MOSTRARIMAGENES) {
            // Arrays of three bytes or fewer count as no image. Other images are decoded with the
            // screen width as both the requested width and height.
            if (articulo.IMAGEN != null && articulo.IMAGEN.length > 3) {
                final Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(articulo.IMAGEN, 0, articulo.IMAGEN.length,widthPixels,widthPixels);
                icon.setImageBitmap(bitmap);
                //PARA VER LA IMAGEN EN GRANDE
                icon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Intent intent = new Intent(view.getContext(), Activity_Img.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The bitmap is handed over through a static field before startActivity
                        // runs, and FLAG_ACTIVITY_NEW_TASK lets the start succeed when the view's
                        // context is not an Activity.
                        Activity_Img.bitmap = bitmap;
                        view.getContext().startActivity(intent);
                        return true;
                    }
                });
            } else {
                // Reset for recycled tiles: this restores the placeholder and removes a long-click
                // listener left over from an article that had an image.
                icon.setImageResource(R.mipmap.articulos);
                icon.setOnLongClickListener(null);
            }
        } else {
            icon.setVisibility(View.GONE);
            // With images off, the fixed square height set above is replaced so the tile shrinks
            // to fit its text.
            card.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onArticuloClickListener.onArticuloClickListener(articulo);
            }
        });

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onArticuloClickListener.onArticuloClickListener(articulo);
            }
        });

        return convertView;
    }
}
