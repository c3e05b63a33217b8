/*
 * Shows one FIFO movement of an article: its lot, series, expiry and the entry and exit documents
 * with their account, units and price. It also shows an extras card that depends on the record's
 * permission and the user's ADMINISTRADOR value. The record comes in through the constructor and
 * onCreateView copies it into the views. Tapping the article code or description opens the
 * article, tapping an entry or exit number opens that document, and tapping an account opens it
 * with the stored account type.
 */
package com.ixrarix.mais.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Activities.Activity_Articulo;
import com.ixrarix.mais.Activities.Activity_Cuenta;
import com.ixrarix.mais.Activities.Activity_Documento;
import com.ixrarix.mais.Classes.CFIFO;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_FIFO extends Fragment
{
    Context context;

    TextView articulo, descripcion, lote, fechaCad, serie, color, numSerie,
             numEntrada, fechaEntrada, ctaEntrada, udEntrada, precioEntrada, numSalida, fechaSalida, ctaSalida,
             udSalida, precioSalida;
    /**
     * Account types of the entry and exit, copied from the record in onCreateView. An empty type
     * makes tapping that account do nothing.
     */
    String tipoEntrada = "", tipoSalida = "";
    CFIFO fifo;

    CardView cardExtras;
    TextView titleExtra1, titleExtra2;
    TextView extra1, extra2;

    @SuppressLint("ValidFragment")
    public Fragment_FIFO(CFIFO fifo) { this.fifo = fifo; }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        if (PUB.THEMEDARK)
        {
            getActivity().setTheme(R.style.DarkTheme);
        }

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_fifo, container, false);
        context = getContext();

        articulo = view.findViewById(R.id.activity_fifo_articulo);
        descripcion = view.findViewById(R.id.activity_fifo_descripcion);
        lote = view.findViewById(R.id.activity_fifo_lote);
        fechaCad = view.findViewById(R.id.activity_fifo_fechaCad);
        serie = view.findViewById(R.id.activity_fifo_serie);
        color = view.findViewById(R.id.activity_fifo_color);
        numSerie = view.findViewById(R.id.activity_fifo_numSerie);
        numEntrada = view.findViewById(R.id.activity_fifo_numEntrada);
        fechaEntrada = view.findViewById(R.id.activity_fifo_fechaEntrada);
        ctaEntrada = view.findViewById(R.id.activity_fifo_cuentaEntrada);
        udEntrada = view.findViewById(R.id.activity_fifo_udEntrada);
        precioEntrada = view.findViewById(R.id.activity_fifo_precioEntrada);
        numSalida = view.findViewById(R.id.activity_fifo_numSalida);
        fechaSalida = view.findViewById(R.id.activity_fifo_fechaSalida);
        ctaSalida = view.findViewById(R.id.activity_fifo_cuentaSalida);
        udSalida = view.findViewById(R.id.activity_fifo_udSalida);
        precioSalida = view.findViewById(R.id.activity_fifo_precioSalida);
        cardExtras = view.findViewById(R.id.activity_fifo_cardExtras);
        titleExtra1 = view.findViewById(R.id.activity_fifo_titleExtra1);
        titleExtra2 = view.findViewById(R.id.activity_fifo_titleExtra2);
        extra1 = view.findViewById(R.id.activity_fifo_extra1);
        extra2 = view.findViewById(R.id.activity_fifo_extra2);

        articulo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowArticulo();
            }
        });

        descripcion.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowArticulo();
            }
        });

        numEntrada.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the displayed text, so the document opened is always the number shown on
                // screen.
                ShowDoc(numEntrada.getText().toString());
            }
        });

        numSalida.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDoc(numSalida.getText().toString());
            }
        });

        ctaEntrada.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The account is opened only when its type is known, because Activity_Cuenta
                // receives the type together with the code.
                if (!tipoEntrada.isEmpty()) OpenCuenta(tipoEntrada, ctaEntrada.getText().toString());
            }
        });

        ctaSalida.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!tipoSalida.isEmpty()) OpenCuenta(tipoSalida, ctaSalida.getText().toString());
            }
        });

        articulo.setText(fifo.COD_ART);
        descripcion.setText(fifo.DESC_ARTICULO);
        lote.setText(fifo.LOTE);
        // Dates pass through PUB.DateEnglishToSpanish before display. Units and prices below are
        // shown with String.valueOf and no formatting.
        fechaCad.setText(PUB.DateEnglishToSpanish(fifo.FECHA_CAD));
        serie.setText(fifo.SERIE);
        color.setText(fifo.COLOR);
        numSerie.setText(fifo.NUM_SERIE);
        numEntrada.setText(fifo.NUM_ENT);
        fechaEntrada.setText(PUB.DateEnglishToSpanish(fifo.FECHA_ENTRADA));
        ctaEntrada.setText(fifo.CTA_ENTRADA);
        udEntrada.setText(String.valueOf(fifo.UD_ENTRADA));
        precioEntrada.setText(String.valueOf(fifo.PR_ENTRADA));
        numSalida.setText(fifo.NUM_SAL);
        fechaSalida.setText(PUB.DateEnglishToSpanish(fifo.FECHA_SALIDA));
        ctaSalida.setText(fifo.CTA_SALIDA);
        udSalida.setText(String.valueOf(fifo.UD_SALIDA));
        precioSalida.setText(String.valueOf(fifo.PR_SALIDA));
        tipoSalida = fifo.TIPOCTA_SALIDA;
        tipoEntrada = fifo.TIPOCTA_ENTRADA;

        PUB.setLOG(PUB.LOG_CONSULTADO, "FIFO DEL ARTICULO: " + fifo.COD_ART  + " - " + fifo.DESC_ARTICULO);

        String tit1, tit2, valorextra1, valorextra2, permiso;
        tit1 = this.fifo.TITLEEXTRA1;
        tit2 = this.fifo.TITLEEXTRA2;
        valorextra1 = this.fifo.EXTRA1;
        valorextra2 = this.fifo.EXTRA2;
        permiso = this.fifo.PERMISO;

        // The extras card follows the same rule as the state screen. "T" shows it to everyone, and
        // "SN" shows it to users whose ADMINISTRADOR is "S" or "N". Any other non-empty permission
        // shows it only when it equals ADMINISTRADOR, and an empty or null permission leaves the
        // layout's default.
        if ((tit1 != null && !tit1.isEmpty()) || (tit2 != null && !tit2.isEmpty()))
        {
            if (permiso != null && !permiso.isEmpty())
            {
                if (permiso.equals("T")) cardExtras.setVisibility(View.VISIBLE);
                else
                {
                    if (permiso.equals("SN"))
                    {
                        if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) cardExtras.setVisibility(View.VISIBLE);
                    }
                    else cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                }

                // Each extra row appears only when its own title is non-empty, independently of
                // the other row.
                if (tit1 != null && !tit1.isEmpty())
                {
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(tit1);
                    extra1.setText(valorextra1);
                }

                if (tit2 != null && !tit2.isEmpty())
                {
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(tit2);
                    extra2.setText(valorextra2);
                }
            }
        }

        return view;
    }

    /**
     * Sends the account type as "TIPO" and the code as "COD_CLI", starting the activity in a new
     * task.
     */
    void OpenCuenta(String tipo, String codCli)
    {
        Intent i = new Intent(context, Activity_Cuenta.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("TIPO", tipo);
        i.putExtra("COD_CLI", codCli);
        startActivity(i);
    }

    void ShowArticulo()
    {
        // Reads the code from the view rather than from the record, so an empty code shows the
        // snackbar instead of opening an empty article.
        String articulo = this.articulo.getText().toString();

        if (!articulo.isEmpty())
        {
            Intent i = new Intent(context, Activity_Articulo.class);
            i.putExtra("COD_ARTICULO", articulo);
            startActivity(i);
        }
        else
        {
            Snackbar.make(this.articulo, R.string.noArticuloRel, Snackbar.LENGTH_SHORT).show();
        }
    }

    void ShowDoc(String numero)
    {
        // Entry or exit rows with no document number open nothing.
        if (numero.isEmpty()) return;

        // El número lleva la serie en los 5 primeros caracteres y el documento en los 6 siguientes
        String serie = numero.substring(0, 5);
        // Needs at least 11 characters, because a shorter number makes substring throw. For
        // example "ABCDE123456" gives series "ABCDE" and document "123456", and characters after
        // the eleventh are ignored.
        String doc = numero.substring(5, 11);

        Intent i = new Intent(context, Activity_Documento.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("SERIE", serie);
        i.putExtra("DOCUMENTO", doc);
        startActivity(i);
    }
}
