/*
 * Shows one warehouse-article record and links to lists filtered by it. The constructor stores a
 * CAlmacenArticulo; onCreateView inflates and binds the views, wires the click handlers, logs the
 * consultation and calls LoadAlmacenArticulo, which copies the record into the views. Each
 * magnifier handler saves PUB.TYPEDATA in aux, sets a new type and static filters on
 * Activity_Recycler, then starts it. onResume puts aux back and clears those filters, so a lookup
 * always follows the order save, overwrite, launch, restore on return. Tapping the code or the
 * description opens the article screen.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Articulo;
import com.ixrarix.mais.Activities.Activity_Recycler;
import com.ixrarix.mais.Classes.CAlmacenArticulo;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_AlmacenArt extends Fragment {
    TextView stock, compras, ventas, pteRecibir, pteServir, trasPteRecibir, trasPteServir, presVentas, presCompras, codigo, descripcion, maximo, minimo, modulo, malasInv, robInv, inventario, entTras,
            salTras, malasAct, robAct;
    ImageView lupaInventario, lupaCompras, lupaVentas, lupaEntradas, lupaSalidas;
    /**
     * Record given to the constructor. onCreateView dereferences it for the log line before
     * LoadAlmacenArticulo runs, so it must be non-null by the time the view is created.
     */
    CAlmacenArticulo almacenArticulo;
    /**
     * Value that onResume writes back into the shared PUB.TYPEDATA. It starts as ALMACENARTICULO
     * and is replaced by the current global type just before a lookup activity is launched.
     */
    PUB.ETypeData aux;
    /**
     * almacen stays empty until LoadAlmacenArticulo sets it from COD_ALMACEN. The transfer lookups
     * use it as their origin or destination filter.
     */
    String almacen = "", articulo = "";
    CardView cardExtras;
    TextView titleExtra1, titleExtra2, extra1, extra2;

    Context context;

    public Fragment_AlmacenArt(CAlmacenArticulo almacenArticulo) {
        this.almacenArticulo = almacenArticulo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        if (PUB.THEMEDARK) {
            getActivity().setTheme(R.style.DarkTheme);
        }
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.activity_almacenart, container, false);
        context = getContext();
        // Default for the first onResume, which runs before any lookup and so sets PUB.TYPEDATA to
        // ALMACENARTICULO.
        aux = PUB.ETypeData.ALMACENARTICULO;
        codigo = (TextView) v.findViewById(R.id.activity_almacenart_articulo);
        descripcion = (TextView) v.findViewById(R.id.activity_almacenart_descripcion);
        maximo = (TextView) v.findViewById(R.id.activity_almacenart_maximo);
        minimo = (TextView) v.findViewById(R.id.activity_almacenart_minimo);
        modulo = (TextView) v.findViewById(R.id.activity_almacenart_modulo);
        malasInv = (TextView) v.findViewById(R.id.activity_almacenart_malasInv);
        robInv = (TextView) v.findViewById(R.id.activity_almacenart_robInv);
        inventario = (TextView) v.findViewById(R.id.activity_almacenart_inventario);
        entTras = (TextView) v.findViewById(R.id.activity_almacenart_entTras);
        salTras = (TextView) v.findViewById(R.id.activity_almacenart_salTras);
        compras = (TextView) v.findViewById(R.id.activity_almacenart_compras);
        ventas = (TextView) v.findViewById(R.id.activity_almacenart_ventas);
        malasAct = (TextView) v.findViewById(R.id.activity_almacenart_malasAct);
        robAct = (TextView) v.findViewById(R.id.activity_almacenart_robAct);
        lupaInventario = (ImageView) v.findViewById(R.id.activity_almacenart_lupaInventario);
        lupaCompras = (ImageView) v.findViewById(R.id.activity_almacenart_lupaCompras);
        lupaVentas = (ImageView) v.findViewById(R.id.activity_almacenart_lupaVentas);
        lupaEntradas = (ImageView) v.findViewById(R.id.activity_almacenart_lupaEntradas);
        lupaSalidas = (ImageView) v.findViewById(R.id.activity_almacenart_lupaSalidas);
        pteRecibir = (TextView) v.findViewById(R.id.activity_almacenart_pteRecibir);
        pteServir = (TextView) v.findViewById(R.id.activity_almacenart_pteServir);
        trasPteRecibir = (TextView) v.findViewById(R.id.activity_almacenart_tpteRecibir);
        trasPteServir = (TextView) v.findViewById(R.id.activity_almacenart_tpteServir);
        presVentas = (TextView) v.findViewById(R.id.activity_almacenart_presVentas);
        presCompras = (TextView) v.findViewById(R.id.activity_almacenart_presCompras);
        stock = (TextView) v.findViewById(R.id.activity_almacenart_stockActual);
        cardExtras = (CardView) v.findViewById(R.id.activity_almacenart_cardExtras);
        titleExtra1 = (TextView) v.findViewById(R.id.activity_almacenart_titleExtra1);
        titleExtra2 = (TextView) v.findViewById(R.id.activity_almacenart_titleExtra2);
        extra1 = (TextView) v.findViewById(R.id.activity_almacenart_extra1);
        extra2 = (TextView) v.findViewById(R.id.activity_almacenart_extra2);

        descripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArticulo();
            }
        });

        codigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArticulo();
            }
        });

        lupaInventario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the type that was active before it is overwritten, so onResume can restore
                // it when the user comes back from the list.
                aux = PUB.TYPEDATA;
                PUB.TYPEDATA = PUB.ETypeData.INVENTARIOS;
                // The article filter is read from the code view, which LoadAlmacenArticulo filled
                // with COD_ARTICULO.
                Activity_Recycler.filtroArticulo = codigo.getText().toString();
                startActivity(new Intent(context, Activity_Recycler.class));
            }
        });

        lupaCompras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aux = PUB.TYPEDATA;
                PUB.TYPEDATA = PUB.ETypeData.DOCUMENTOS;
                Activity_Recycler.filtroArticulo = codigo.getText().toString();
                // Purchases and sales both list DOCUMENTOS with document type "1". They differ
                // only in this parenthesised series list, "(2,4)" here and "(1,3)" for sales,
                // which Activity_Recycler receives as text.
                Activity_Recycler.filtroTipoSerie = "(2,4)";
                Activity_Recycler.filtroTipoDocumento = "1";
                startActivity(new Intent(context, Activity_Recycler.class));
            }
        });

        lupaVentas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aux = PUB.TYPEDATA;
                PUB.TYPEDATA = PUB.ETypeData.DOCUMENTOS;
                Activity_Recycler.filtroArticulo = codigo.getText().toString();
                Activity_Recycler.filtroTipoSerie = "(1,3)";
                Activity_Recycler.filtroTipoDocumento = "1";
                startActivity(new Intent(context, Activity_Recycler.class));
            }
        });

        lupaEntradas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aux = PUB.TYPEDATA;
                PUB.TYPEDATA = PUB.ETypeData.TRASPASOS;
                // Entradas lists the transfers into this warehouse (its destination); salidas
                // those out of it (its origin).
                Activity_Recycler.traspasoOrigen = "";
                Activity_Recycler.traspasoDestino = almacen;
                Activity_Recycler.filtroArticulo = codigo.getText().toString();
                startActivity(new Intent(context, Activity_Recycler.class));
            }
        });

        lupaSalidas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aux = PUB.TYPEDATA;
                PUB.TYPEDATA = PUB.ETypeData.TRASPASOS;
                Activity_Recycler.traspasoOrigen = almacen;
                Activity_Recycler.traspasoDestino = "";
                Activity_Recycler.filtroArticulo = codigo.getText().toString();
                startActivity(new Intent(context, Activity_Recycler.class));
            }
        });


        // Records the consultation with both the warehouse and the article code before the views
        // are filled.
        PUB.setLOG(PUB.LOG_CONSULTADO, "ALMACEN/ARTICULO: " + almacenArticulo.COD_ALMACEN + " --> ARTICULO: " + almacenArticulo.COD_ARTICULO);
        // Runs after every view is bound and every listener is set, because it writes into those
        // views and sets almacen for the transfer handlers.
        LoadAlmacenArticulo();
        return v;
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first. All five static filters are cleared so that
        // an Activity_Recycler opened later from another screen does not inherit this fragment's
        // article, series or transfer filters.
        PUB.TYPEDATA = aux;
        Activity_Recycler.filtroArticulo = "";
        Activity_Recycler.filtroTipoSerie = "";
        Activity_Recycler.filtroTipoDocumento = "";
        Activity_Recycler.traspasoOrigen = "";
        Activity_Recycler.traspasoDestino = "";
        super.onResume();
    }

    /**
     * Opens the article screen for the record's own COD_ARTICULO, passed as the "COD_ARTICULO"
     * extra rather than read from the view.
     */
    void ShowArticulo() {
        Intent intent = new Intent(context, Activity_Articulo.class);
        intent.putExtra("COD_ARTICULO", almacenArticulo.COD_ARTICULO);
        startActivity(intent);
    }

    void LoadAlmacenArticulo() {
        // Must be set here because the entrance and exit lookups read almacen when tapped.
        almacen = almacenArticulo.COD_ALMACEN;
        codigo.setText(almacenArticulo.COD_ARTICULO);
        descripcion.setText(almacenArticulo.DESC_ARTICULO);
        // Each quantity is turned into text with String.valueOf before it is shown. The values are
        // shown exactly as stored, with no formatting or rounding.
        maximo.setText(String.valueOf(almacenArticulo.UMAXIMO));
        minimo.setText(String.valueOf(almacenArticulo.UMINIMO));
        modulo.setText(String.valueOf(almacenArticulo.MODULO));
        malasInv.setText(String.valueOf(almacenArticulo.UMALAS_INICIAL));
        robInv.setText(String.valueOf(almacenArticulo.UROBA_INICIAL));
        inventario.setText(String.valueOf(almacenArticulo.USTOCK_INICIAL));
        entTras.setText(String.valueOf(almacenArticulo.UENTRADAS));
        salTras.setText(String.valueOf(almacenArticulo.USALIDAS));
        compras.setText(String.valueOf(almacenArticulo.UCOMPRAS));
        ventas.setText(String.valueOf(almacenArticulo.UVENTAS));
        malasAct.setText(String.valueOf(almacenArticulo.UMALAS));
        robAct.setText(String.valueOf(almacenArticulo.UROBA));
        pteRecibir.setText(String.valueOf(almacenArticulo.UPTE_RECIBIR));
        pteServir.setText(String.valueOf(almacenArticulo.UPTE_SERVIR));
        trasPteRecibir.setText(String.valueOf(almacenArticulo.UPTET_RECIBIR));
        trasPteServir.setText(String.valueOf(almacenArticulo.UPTET_SERVIR));
        presVentas.setText(String.valueOf(almacenArticulo.UPRESUP_VENTAS));
        presCompras.setText(String.valueOf(almacenArticulo.UPRESUP_COMPRAS));
        stock.setText(String.valueOf(almacenArticulo.USTOCK_ACTUAL));

        String auxTitleExtra1 = almacenArticulo.TITLEEXTRA1;
        String auxTitleExtra2 = almacenArticulo.TITLEEXTRA2;
        String auxExtra1 = almacenArticulo.EXTRA1;
        String auxExtra2 = almacenArticulo.EXTRA2;
        String permiso = almacenArticulo.PERMISO;

        // The extras card is considered only when at least one title is non-empty and PERMISO is
        // non-empty. "T" shows it to everyone, "SN" shows it when the user's ADMINISTRADOR is "S"
        // or "N", and any other value must equal ADMINISTRADOR exactly. For example, PERMISO "C"
        // shows it to a "C" user and sets GONE for an "S" user. The "T" and "SN" branches never
        // set GONE, so a failed "SN" check leaves the layout's own visibility.
        if (((auxTitleExtra1 != null && !auxTitleExtra1.isEmpty()) || (auxTitleExtra2 != null && !auxTitleExtra2.isEmpty()))) {
            if (permiso != null && !permiso.isEmpty()) {
                if (permiso.equals("T")) {
                    cardExtras.setVisibility(View.VISIBLE);
                } else if (permiso.equals("SN")) {
                    if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                        cardExtras.setVisibility(View.VISIBLE);
                } else {
                    cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                }

                // Each title and value pair is revealed only when its own title is non-empty. A
                // card with only a second title shows just that row. The rows are filled whenever
                // PERMISO is non-empty, even if the card itself was hidden.
                if (auxTitleExtra1 != null && !auxTitleExtra1.isEmpty()) {
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(auxTitleExtra1);
                    extra1.setText(auxExtra1);
                }

                if (auxTitleExtra2 != null && !auxTitleExtra2.isEmpty()) {
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(auxTitleExtra2);
                    extra2.setText(auxExtra2);
                }
            }
        }
    }
}
