/*
 * Displays one line of a transfer between warehouses: the transfer number, the article, the U and
 * P pairs for cantidad, servidas and recibidas, the AUD_ values, the origin and destination
 * locations and three note fields. All of these are copied unchanged from the CArtTrasAlmacenes
 * given to the constructor. Tapping the code or the description opens Activity_Articulo for the
 * article. Unlike the inventory line screen, nothing is logged when it opens.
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

import com.ixrarix.mais.Activities.Activity_Articulo;
import com.ixrarix.mais.Classes.CArtTrasAlmacenes;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_LineaTraspaso extends Fragment {

    Context context;
    CArtTrasAlmacenes linea;

    /**
     * The line is the only state kept, and views are found and filled in onCreateView.
     */
    public Fragment_LineaTraspaso(CArtTrasAlmacenes linea){
        this.linea = linea;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Switches the host activity to the dark theme before the layout is inflated.
        if (PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_lineatraspaso, container, false);

        context = getContext();

        // Views are local here because, once they are filled, only ShowArticulo needs anything,
        // and it reads the line object rather than the views.
        TextView numTraspaso = root.findViewById(R.id.activity_lineatraspaso_numTraspaso);
        TextView codigo = root.findViewById(R.id.activity_lineatraspaso_codigo);
        TextView descripcion = root.findViewById(R.id.activity_lineatraspaso_descripcion);
        TextView uCantidad = root.findViewById(R.id.activity_lineatraspaso_uCantidad);
        TextView pCantidad = root.findViewById(R.id.activity_lineatraspaso_pCantidad);
        TextView uServidas = root.findViewById(R.id.activity_lineatraspaso_uServidas);
        TextView pServidas = root.findViewById(R.id.activity_lineatraspaso_pServidas);
        TextView uRecibidas = root.findViewById(R.id.activity_lineatraspaso_uRecibidas);
        TextView pRecibidas = root.findViewById(R.id.activity_lineatraspaso_pRecibidas);
        TextView aUdCaja = root.findViewById(R.id.activity_lineatraspaso_aUdCaja);
        TextView aUdRet = root.findViewById(R.id.activity_lineatraspaso_aUdRet);
        TextView aUdPalet = root.findViewById(R.id.activity_lineatraspaso_aUdPalet);
        TextView ubOrigen = root.findViewById(R.id.activity_lineatraspaso_ubOrigen);
        TextView ubDestino = root.findViewById(R.id.activity_lineatraspaso_ubDestino);
        TextView notas = root.findViewById(R.id.activity_lineatraspaso_notas);
        TextView notaPro = root.findViewById(R.id.activity_lineatraspaso_notaPro);
        TextView notaTra = root.findViewById(R.id.activity_lineatraspaso_notaTra);

        // Both code and description open the same article screen.
        codigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArticulo();
            }
        });
        descripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArticulo();
            }
        });

        // Each field is set as given, with no formatting, so what the CArtTrasAlmacenes holds is
        // exactly what the user sees.
        numTraspaso.setText(linea.NUM_TRASPASO);
        codigo.setText(linea.COD_ART);
        descripcion.setText(linea.DESC_ARTICULO);
        uCantidad.setText(linea.UCANTIDAD);
        pCantidad.setText(linea.PCANTIDAD);
        uServidas.setText(linea.USERVIDAS);
        pServidas.setText(linea.PSERVIDAS);
        uRecibidas.setText(linea.URECIBIDAS);
        pRecibidas.setText(linea.PRECIBIDAS);
        aUdCaja.setText(linea.AUD_CAJA);
        aUdRet.setText(linea.AUD_RET);
        aUdPalet.setText(linea.AUD_PALET);
        ubOrigen.setText(linea.UBICACION_ORG);
        ubDestino.setText(linea.UBICACION_DES);
        notas.setText(linea.LNOTAS);
        notaPro.setText(linea.LNOTAS_PRO);
        notaTra.setText(linea.LNOTAS_TRA);
        
        return root;
    }

    /**
     * Starts the article screen through the stored context with FLAG_ACTIVITY_NEW_TASK, which lets
     * startActivity run from a context that is not an Activity. COD_ART is passed as the
     * "COD_ARTICULO" extra without the emptiness check that Fragment_LineaInventario makes, so an
     * empty code still opens Activity_Articulo.
     */
    void ShowArticulo() {
        Intent intent = new Intent(context, Activity_Articulo.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COD_ARTICULO", linea.COD_ART);
        context.startActivity(intent);
    }
}
