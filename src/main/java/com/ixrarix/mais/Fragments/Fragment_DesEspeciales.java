/*
 * Shows one CDesEspeciales record, passed to the constructor, as a read-only detail screen.
 * onCreateView inflates the layout, binds each text view, copies the record's paired _I and _F
 * fields, percentages, amounts and notes into them, and logs the viewing. Only the two dates are
 * transformed, through PUB.DateEnglishToSpanish. An extras card with up to two titled values is
 * shown or hidden from the record's PERMISO and the static PUB.USER.ADMINISTRADOR.
 */
package com.ixrarix.mais.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Classes.CDesEspeciales;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_DesEspeciales extends Fragment {

    /**
     * Set only by the constructor and read once in onCreateView; a null record would fail at the
     * first setText below.
     */
    CDesEspeciales descuento;

    /**
     * Each field is bound to one layout view in onCreateView and written once; none has a
     * listener, so the screen only displays.
     */
    TextView descripcion, cuenta_i, cuenta_f, agrupacion_i, agrupacion_f, articulo_i, articulo_f, familia_i,
            familia_f, marca_i, marca_f, gama_i, gama_f, serie_i, serie_f, dir_i, dir_f, fecha_i,
            fecha_f, cantidad_i, cantidad_f, pordto1, pordto2, pordto3, pordto4, eurosdto, precioesp, notas;
    TextView titleExtra1,titleExtra2,extra1,extra2;
    CardView cardExtras;

    public Fragment_DesEspeciales(CDesEspeciales _descuento) {
        descuento = _descuento;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dark theme is applied to the host activity before the layout is inflated on the next
        // line.
        if(PUB.THEMEDARK) getActivity().setTheme(R.style.DarkTheme);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_desespecial, container, false);

        descripcion = (TextView)root.findViewById(R.id.activity_desespecial_descripcion);
        cuenta_i = (TextView)root.findViewById(R.id.activity_desespecial_cod_cli_i);
        cuenta_f = (TextView)root.findViewById(R.id.activity_desespecial_cod_cli_f);
        agrupacion_i = (TextView)root.findViewById(R.id.activity_desespecial_agrupacion_i);
        agrupacion_f = (TextView)root.findViewById(R.id.activity_desespecial_agrupacion_f);
        articulo_i = (TextView)root.findViewById(R.id.activity_desespecial_articulo_i);
        articulo_f = (TextView)root.findViewById(R.id.activity_desespecial_articulo_f);
        familia_i = (TextView)root.findViewById(R.id.activity_desespecial_familia_i);
        familia_f = (TextView)root.findViewById(R.id.activity_desespecial_familia_f);
        marca_i = (TextView)root.findViewById(R.id.activity_desespecial_marca_i);
        marca_f = (TextView)root.findViewById(R.id.activity_desespecial_marca_f);
        gama_i = (TextView)root.findViewById(R.id.activity_desespecial_gama_i);
        gama_f = (TextView)root.findViewById(R.id.activity_desespecial_gama_f);
        serie_i = (TextView)root.findViewById(R.id.activity_desespecial_serie_i);
        serie_f = (TextView)root.findViewById(R.id.activity_desespecial_serie_f);
        dir_i = (TextView)root.findViewById(R.id.activity_desespecial_direnvio_i);
        dir_f = (TextView)root.findViewById(R.id.activity_desespecial_direnvio_f);
        fecha_i = (TextView)root.findViewById(R.id.activity_desespecial_fecha_i);
        fecha_f = (TextView)root.findViewById(R.id.activity_desespecial_fecha_f);
        cantidad_i = (TextView)root.findViewById(R.id.activity_desespecial_cantidad_i);
        cantidad_f = (TextView)root.findViewById(R.id.activity_desespecial_cantidad_f);
        pordto1 = (TextView)root.findViewById(R.id.activity_desespecial_pordto1);
        pordto2 = (TextView)root.findViewById(R.id.activity_desespecial_pordto2);
        pordto3 = (TextView)root.findViewById(R.id.activity_desespecial_pordto3);
        pordto4 = (TextView)root.findViewById(R.id.activity_desespecial_pordto4);
        eurosdto = (TextView)root.findViewById(R.id.activity_desespecial_eurosdto);
        precioesp = (TextView)root.findViewById(R.id.activity_desespecial_precioEsp);
        notas = (TextView)root.findViewById(R.id.activity_desespecial_notas);
        cardExtras = (CardView)root.findViewById(R.id.activity_desespecial_cardExtras);
        titleExtra1 = (TextView)root.findViewById(R.id.activity_desespecial_titleExtra1);
        titleExtra2 = (TextView)root.findViewById(R.id.activity_desespecial_titleExtra2);
        extra1 = (TextView)root.findViewById(R.id.activity_desespecial_extra1);
        extra2 = (TextView)root.findViewById(R.id.activity_desespecial_extra2);

        // Fields are copied in as they come, with no formatting, so quantities, percentages and
        // amounts appear exactly as stored in the record.
        descripcion.setText(descuento.DESC_DESESPECIAL);
        cuenta_i.setText(descuento.COD_CLI_I);
        cuenta_f.setText(descuento.COD_CLI_F);
        agrupacion_i.setText(descuento.AGRUPACION_I);
        agrupacion_f.setText(descuento.AGRUPACION_F);
        articulo_i.setText(descuento.COD_ARTICULO_I);
        articulo_f.setText(descuento.COD_ARTICULO_F);
        familia_i.setText(descuento.FAMILIA_I);
        familia_f.setText(descuento.FAMILIA_F);
        marca_i.setText(descuento.MARCA_I);
        marca_f.setText(descuento.MARCA_F);
        gama_i.setText(descuento.GAMA_I);
        gama_f.setText(descuento.GAMA_F);
        serie_i.setText(descuento.SERIE_I);
        serie_f.setText(descuento.SERIE_F);
        dir_i.setText(descuento.DIRENV_I);
        dir_f.setText(descuento.DIRENV_F);
        // Both dates go through PUB.DateEnglishToSpanish before display, unlike every other field
        // here.
        fecha_i.setText(PUB.DateEnglishToSpanish(descuento.FECHA_I));
        fecha_f.setText(PUB.DateEnglishToSpanish(descuento.FECHA_F));
        cantidad_i.setText(descuento.CANTIDAD_I);
        cantidad_f.setText(descuento.CANTIDAD_F);
        pordto1.setText(descuento.POR_DTO_1);
        pordto2.setText(descuento.POR_DTO_2);
        pordto3.setText(descuento.POR_DTO_3);
        pordto4.setText(descuento.POR_DTO_4);
        eurosdto.setText(descuento.IMP_DTO);
        precioesp.setText(descuento.IMP_ESPECIAL);
        notas.setText(descuento.NOTAS);

        // Logs the screen as consulted, identified only by the discount description.
        PUB.setLOG(PUB.LOG_CONSULTADO,"DESCUENTO ESPECIAL:"+descuento.DESC_DESESPECIAL);

        // Local copies of the extra titles, values and permission, tested below to decide the
        // extras card.
        String COD_DES = descuento.TITLEEXTRA1, DES_CAM = descuento.TITLEEXTRA2;
        String VALOR_C1 = descuento.EXTRA1, VALOR_C2 = descuento.EXTRA2;
        String PERMISO = descuento.PERMISO;

        // The extras card is handled only when at least one title is non-empty and PERMISO is
        // non-empty; otherwise it keeps its inflated visibility. "T" shows it to any user. Any
        // other value except "SN" must equal ADMINISTRADOR exactly, so PERMISO "C" with user "S"
        // sets GONE.
        if(((COD_DES!=null && !COD_DES.isEmpty()) || (DES_CAM!=null && !DES_CAM.isEmpty())) && (PERMISO!=null && !PERMISO.isEmpty())){
            if(PERMISO.equals("T")) //SI ES T CUALQUIERA
                cardExtras.setVisibility(View.VISIBLE);
            else if(PERMISO.equals("SN")){ //SI ES S O N
                // With "SN", a user who is neither "S" nor "N" gets no visibility change, unlike
                // the last branch, which sets GONE.
                if(PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) //SI EL USER ES S O N
                    cardExtras.setVisibility(View.VISIBLE);
            }
            else cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(PERMISO)?View.VISIBLE:View.GONE);
            // Each title and value pair is shown only when its title is non-empty. A value paired
            // with an empty title is never displayed, even if it holds data.
            if(COD_DES!=null && !COD_DES.isEmpty()){
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(COD_DES);
                extra1.setText(VALOR_C1);
            }
            // The second pair follows the same rule independently, so either row can appear alone
            // inside a visible card.
            if(DES_CAM!=null && !DES_CAM.isEmpty()){
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(DES_CAM);
                extra2.setText(VALOR_C2);
            }
        }

        return root;
    }
}
