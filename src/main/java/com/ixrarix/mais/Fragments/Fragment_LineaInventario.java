/*
 * Displays one inventory count line: article code and description, count date, the U_ and P_
 * actual, new and difference values, prices, location and module. Each value is copied straight
 * from the CLineasInventario given to the constructor. Tapping the code or the description opens
 * Activity_Articulo for that article, and every creation of the view is recorded through
 * PUB.setLOG.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Activities.Activity_Articulo;
import com.ixrarix.mais.Classes.CLineasInventario;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_LineaInventario extends Fragment {

    Context context;
    CLineasInventario lineaInventario;

    TextView codigo, descripcion, fecha, uActual, uNuevo, uDiferencia, pActual, pNuevo, pDiferencia, precio, precioMedio, costo, ultEntrada, ubicacion, modulo;

    /**
     * The line is only stored here, and all views are filled from it when onCreateView runs.
     */
    public Fragment_LineaInventario(CLineasInventario linea){
        this.lineaInventario = linea;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Applies the dark theme to the host activity before inflating, the same way the other
        // fragments in this package do.
        if(PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_lineainventario, container, false);

        context = getContext();

        codigo = root.findViewById(R.id.activity_lineainventario_codigo);
        descripcion = root.findViewById(R.id.activity_lineainventario_descripcion);
        fecha = root.findViewById(R.id.activity_lineainventario_fecha);
        uActual = root.findViewById(R.id.activity_lineainventario_uActual);
        uNuevo = root.findViewById(R.id.activity_lineainventario_uNuevo);
        uDiferencia = root.findViewById(R.id.activity_lineainventario_uDiferencia);
        pActual = root.findViewById(R.id.activity_lineainventario_pActual);
        pNuevo = root.findViewById(R.id.activity_lineainventario_pNuevo);
        pDiferencia = root.findViewById(R.id.activity_lineainventario_pDiferencia);
        precio = root.findViewById(R.id.activity_lineainventario_precio);
        precioMedio = root.findViewById(R.id.activity_lineainventario_precioMedio);
        costo = root.findViewById(R.id.activity_lineainventario_costo);
        ultEntrada = root.findViewById(R.id.activity_lineainventario_ultEntrada);
        ubicacion = root.findViewById(R.id.activity_lineainventario_ubicacion);
        modulo = root.findViewById(R.id.activity_lineainventario_modulo);

        // Code and description share the same handler, so either one leads to the article.
        descripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArticulo();
            }
        });
        
        codigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArticulo();
            }
        });

        // Values are shown as given, with no formatting, unlike the inventory dates that pass
        // through PUB.DateEnglishToSpanish.
        codigo.setText(lineaInventario.COD_ARTICULO);
        descripcion.setText(lineaInventario.DESC_ARTICULO);
        fecha.setText(lineaInventario.FECHA_RECUENTO);
        uActual.setText(lineaInventario.U_ACTUAL);
        uNuevo.setText(lineaInventario.U_NUEVO);
        uDiferencia.setText(lineaInventario.U_DIFERENCIA);
        pActual.setText(lineaInventario.P_ACTUAL);
        pNuevo.setText(lineaInventario.P_NUEVO);
        pDiferencia.setText(lineaInventario.P_DIFERENCIA);
        precio.setText(lineaInventario.PRECIO);
        precioMedio.setText(lineaInventario.ART_PMC);
        costo.setText(lineaInventario.ART_PCO);
        ultEntrada.setText(lineaInventario.ART_PUE);
        ubicacion.setText(lineaInventario.UBICACION);
        modulo.setText(lineaInventario.MODULO);
        
        // The log entry names the warehouse and inventory from the line, plus the article code
        // read back from the codigo view, in the form "warehouse/inventory --> ARTICULO: code".
        PUB.setLOG(PUB.LOG_CONSULTADO, "LINEA INVENTARIO: " + lineaInventario.COD_ALMACEN + "/" + lineaInventario.COD_INVENTARIO + " --> ARTICULO: " + codigo.getText().toString());

        return root;
    }

    void ShowArticulo() {
        // An empty article code means the line has no linked article, so a short Snackbar anchored
        // to the code view shows R.string.noArticuloRel instead of opening an article screen.
        // Otherwise the code travels as the "COD_ARTICULO" extra.
        if (!lineaInventario.COD_ARTICULO.isEmpty()) {
            Intent intent = new Intent(context, Activity_Articulo.class);
            intent.putExtra("COD_ARTICULO", lineaInventario.COD_ARTICULO);
            startActivity(intent);
        } else Snackbar.make(codigo, R.string.noArticuloRel, Snackbar.LENGTH_SHORT).show();
    }
}
