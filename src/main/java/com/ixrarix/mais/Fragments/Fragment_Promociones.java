/*
 * Displays one promotion: its article, validity dates and type, with only the detail block that
 * matches the type made visible. Optional extra fields appear in a card only when a title is
 * present, and the PERMISO code, checked against the current user's ADMINISTRADOR value, decides
 * whether the card shows. Tapping the article code or description runs ShowArticulo, which opens
 * the article screen. The views and context are fields bound in onCreateView, and ShowArticulo
 * reads context and codigo, so it works only after onCreateView has run.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Activities.Activity_Articulo;
import com.ixrarix.mais.Classes.CPromociones;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_Promociones extends Fragment {

    /**
     * Set only through the constructor, and read by onCreateView and ShowArticulo.
     */
    CPromociones promocion;

    public Fragment_Promociones(CPromociones promocion){this.promocion= promocion;}

    /**
     * Captured in onCreateView and used by ShowArticulo to build the Intent, so the click handlers
     * depend on the view having been created first.
     */
    Context context;
    TextView codigo, descripcion, inicio, fin, tipo;
    TextView precioTipo0, dtoTipo1, precioTipo2, dtoTipo2, cantidad1Tipo3, cantidad2Tipo3, cantidadTipo4, precioTipo4;
    /**
     * There is one block per promotion type. onCreateView sets only the block that matches
     * TIPO_PROMO to VISIBLE and leaves the others as the layout defines them.
     */
    LinearLayout linTipo0, linTipo1, linTipo2, linTipo3, linTipo4;
    CardView cardExtras;
    TextView titleExtra1, titleExtra2, extra1, extra2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //LOAD THEME
        if(PUB.THEMEDARK){getActivity().setTheme(R.style.DarkTheme);}

        //INFLAR VISTA
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_promociones, container, false);

        //CONTROLS ACTIVITY
        context = getContext();
        codigo      = root.findViewById(R.id.activity_promociones_articulo);
        descripcion = root.findViewById(R.id.activity_promociones_descripcion);
        inicio    = root.findViewById(R.id.activity_promociones_inicio);
        fin         = root.findViewById(R.id.activity_promociones_fin);
        tipo        = root.findViewById(R.id.activity_promociones_tipo);
        //TIPO 0
        precioTipo0   = root.findViewById(R.id.activity_promociones_precioTipo0);
        //TIPO 1
        dtoTipo1 = root.findViewById(R.id.activity_promociones_dtoTipo1);
        //TIPO 2
        precioTipo2 = root.findViewById(R.id.activity_promociones_precioTipo2);
        dtoTipo2    = root.findViewById(R.id.activity_promociones_dtoTipo2);
        //TIPO 3
        cantidad1Tipo3 = root.findViewById(R.id.activity_promociones_cantidad1Tipo3);
        cantidad2Tipo3 = root.findViewById(R.id.activity_promociones_cantidad2Tipo3);
        //TIPO 4
        cantidadTipo4 = root.findViewById(R.id.activity_promociones_cantidadTipo4);
        precioTipo4   = root.findViewById(R.id.activity_promociones_precioTipo4);
        //LINEARLAYOUTS
        linTipo0 = root.findViewById(R.id.activity_promociones_linTipo0);
        linTipo1 = root.findViewById(R.id.activity_promociones_linTipo1);
        linTipo2 = root.findViewById(R.id.activity_promociones_linTipo2);
        linTipo3 = root.findViewById(R.id.activity_promociones_linTipo3);
        linTipo4 = root.findViewById(R.id.activity_promociones_linTipo4);
        //EXTRAS
        cardExtras  = root.findViewById(R.id.activity_promociones_cardExtras);
        titleExtra1 = root.findViewById(R.id.activity_promociones_titleExtra1);
        titleExtra2 = root.findViewById(R.id.activity_promociones_titleExtra2);
        extra1      = root.findViewById(R.id.activity_promociones_extra1);
        extra2      = root.findViewById(R.id.activity_promociones_extra2);

        //LISTENERS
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

        //ASIGNAR VALORES
        codigo.setText(promocion.COD_ARTICULO);
        descripcion.setText(promocion.DESC_ARTICULO);
        inicio.setText(PUB.DateEnglishToSpanish(promocion.VEN_FINI));
        fin.setText(PUB.DateEnglishToSpanish(promocion.VEN_FFIN));
        // Maps the text code to a number: "0" to "4" become 0 to 4, and any other string leaves
        // -1. A null TIPO_PROMO throws NullPointerException from the string switch.
        int tipoPromo = -1; switch (promocion.TIPO_PROMO){case "0": tipoPromo = 0; break; case "1": tipoPromo = 1; break; case "2": tipoPromo = 2; break; case "3": tipoPromo = 3; break; case "4": tipoPromo = 4; break; default: break; }
        // A value of -1 falls to default, so an unknown type shows no type label and no detail
        // block.
        switch (tipoPromo){
            default: break;
            // Type 0 shows only the promotional price PR_PROMO; type 1 shows only the discount
            // POR_DTO.
            case 0: { tipo.setText(R.string.tipo0); precioTipo0.setText(String.valueOf(promocion.PR_PROMO)); linTipo0.setVisibility(View.VISIBLE); } break;
            case 1: { tipo.setText(R.string.tipo1); dtoTipo1.setText(String.valueOf(promocion.POR_DTO)); linTipo1.setVisibility(View.VISIBLE); } break;
            // Type 2 shows both PR_PROMO and POR_DTO, type 3 shows the two quantities CANT_1 and
            // CANT_2, and type 4 pairs PR_PROMO with CANT_1.
            case 2: { tipo.setText(R.string.tipo2); precioTipo2.setText(String.valueOf(promocion.PR_PROMO)); dtoTipo2.setText(String.valueOf(promocion.POR_DTO)); linTipo2.setVisibility(View.VISIBLE); } break;
            case 3: { tipo.setText(R.string.tipo3); cantidad1Tipo3.setText(String.valueOf(promocion.CANT_1)); cantidad2Tipo3.setText(String.valueOf(promocion.CANT_2)); linTipo3.setVisibility(View.VISIBLE); } break;
            case 4: { tipo.setText(R.string.tipo4); precioTipo4.setText(String.valueOf(promocion.PR_PROMO)); cantidadTipo4.setText(String.valueOf(promocion.CANT_1)); linTipo4.setVisibility(View.VISIBLE); } break;
        }

        //SET LOG
        PUB.setLOG(PUB.LOG_CONSULTADO, "PROMOCIONES: " + promocion.COD_PROMOCION + " - " + promocion.DESC_PROMO);

        //EXTRAS
        String titulo1          = promocion.TITLEEXTRA1;
        String titulo2          = promocion.TITLEEXTRA2;
        String textoExtra1      = promocion.EXTRA1;
        String textoExtra2      = promocion.EXTRA2;
        // Extras are considered only when at least one title is non-empty, and only then is
        // PERMISO checked. A null or empty PERMISO leaves the card and all extra fields untouched.
        String permiso          = promocion.PERMISO;
        //COMPROBAR QUE EXISTEN VALORES
        if((titulo1 != null && ! titulo1.isEmpty()) || (titulo2 != null && ! titulo2.isEmpty())) {
            //COMPROBAR PERMISO
            if(permiso != null && ! permiso.isEmpty()) {
                // "T" shows the card to everyone, and "SN" shows it when ADMINISTRADOR is "S" or
                // "N". Any other code must equal ADMINISTRADOR exactly: PERMISO "C" with user "C"
                // shows the card, while with user "S" it sets GONE. The "T" and "SN" branches
                // never hide the card.
                if(permiso.equals("T")) { cardExtras.setVisibility(View.VISIBLE); }
                else { if(permiso.equals("SN")){ if(PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")){ cardExtras.setVisibility(View.VISIBLE); } } else { cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE); } }
                //ASIGNAR VALORES
                if (titulo1 != null && !titulo1.isEmpty()) {
                    // Each title and text pair is shown and filled only when its own title is
                    // non-empty, whatever its text holds. The pair is filled even when the card
                    // itself stays hidden.
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(titulo1);
                    extra1.setText(textoExtra1);
                }
                if (titulo2 != null && !titulo2.isEmpty()) {
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(titulo2);
                    extra2.setText(textoExtra2);
                }
            }
        }

        return root;
    }

    /**
     * An empty COD_ARTICULO shows the no-related-article snackbar anchored to the code view.
     * Otherwise it starts Activity_Articulo with the code as an extra; a null code would throw at
     * isEmpty.
     */
    void ShowArticulo(){
        //COMPROBAR ARTICULO RELACIONADO
        if(!promocion.COD_ARTICULO.isEmpty()){
            //MOSTRAR ARTICULO RELACIONADO
            Intent intent = new Intent(context, Activity_Articulo.class);
            intent.putExtra("COD_ARTICULO", promocion.COD_ARTICULO);
            startActivity(intent);
        }
        else
        {
            Snackbar.make(codigo, R.string.noArticuloRel, Snackbar.LENGTH_SHORT).show();
        }
    }

}
