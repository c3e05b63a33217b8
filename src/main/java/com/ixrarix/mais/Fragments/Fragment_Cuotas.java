/*
 * Shows one fee record. onCreateView inflates the fee layout, copies the CCuotas fields given to
 * the constructor into TextViews, and logs the view with the description through PUB.setLOG. It
 * also shows up to two extra fields in a card gated by the record's PERMISO and the user's
 * ADMINISTRADOR flag.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Classes.CCuotas;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_Cuotas extends Fragment {

    /**
     * Record set by the constructor and read once in onCreateView.
     */
    CCuotas cuota;

    CardView cardExtras;
    TextView titleExtra1,titleExtra2,extra1,extra2;

    Context context;

    public Fragment_Cuotas(CCuotas cuota) {
        this.cuota = cuota;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);

        ViewGroup root =(ViewGroup) inflater.inflate(R.layout.activity_cuota, container, false);
        context = getContext();

        TextView descripcion = root.findViewById(R.id.activity_cuota_descripcion);
        TextView cantidad = root.findViewById(R.id.activity_cuota_cantidad);
        TextView precio = root.findViewById(R.id.activity_cuota_precio);
        TextView porDTO = root.findViewById(R.id.activity_cuota_porDTO);
        TextView porInc = root.findViewById(R.id.activity_cuota_porInc);
        TextView descTecnica = root.findViewById(R.id.activity_cuota_descTecnica);
        TextView ultDoc = root.findViewById(R.id.activity_cuota_ultDOC);
        TextView ultFecha = root.findViewById(R.id.activity_cuota_ultFECHA);

        cardExtras = root.findViewById(R.id.activity_cuota_cardExtras);
        titleExtra1 = root.findViewById(R.id.activity_cuota_titleExtra1);
        titleExtra2 = root.findViewById(R.id.activity_cuota_titleExtra2);
        extra1 = root.findViewById(R.id.activity_cuota_extra1);
        extra2 = root.findViewById(R.id.activity_cuota_extra2);

        descripcion.setText(cuota.DESCRIPCION);
        precio.setText(cuota.PRECIO);
        cantidad.setText(cuota.CANTIDAD);
        porDTO.setText(cuota.POR_DTO);
        porInc.setText(cuota.POR_INC);
        descTecnica.setText(cuota.DESCTECNICA);
        // The last document is series and number joined by a slash: ULT_SERIE "A" and ULT_ALB
        // "125" give "A/125". The date is converted through PUB.DateEnglishToSpanish before
        // display.
        ultDoc.setText(cuota.ULT_SERIE+"/"+cuota.ULT_ALB);
        ultFecha.setText(PUB.DateEnglishToSpanish(cuota.ULT_FECHA));

        // The log text is read back from the view after it was filled, so it matches the
        // description on screen.
        PUB.setLOG(PUB.LOG_CONSULTADO, "CUOTA: "+descripcion.getText().toString());

        String TITLEEXTRA1 = cuota.TITLEEXTRA1, TITLEEXTRA2 = cuota.TITLEEXTRA2, EXTRA1 = cuota.EXTRA1,
                EXTRA2 = cuota.EXTRA2, PERMISO = cuota.PERMISO;
        // The extras card needs a non-empty title and a non-empty PERMISO. "T" shows it for all
        // users. "SN" shows it for ADMINISTRADOR "S" or "N", and otherwise leaves it as inflated.
        // Any other value shows it only when equal to the user's flag, else GONE.
        if (((TITLEEXTRA1!=null && !TITLEEXTRA1.isEmpty()) ||
                (TITLEEXTRA2!=null && !TITLEEXTRA2.isEmpty())) && (PERMISO!=null && !PERMISO.isEmpty())){

            if (PERMISO.equals("T"))
                cardExtras.setVisibility(View.VISIBLE);
            else if (PERMISO.equals("SN")){
                if (PUB.USER.ADMINISTRADOR.equals("S") ||
                        PUB.USER.ADMINISTRADOR.equals("N"))
                    cardExtras.setVisibility(View.VISIBLE);
            }
            else
                cardExtras.setVisibility((PUB.USER.ADMINISTRADOR.equals(PERMISO))?View.VISIBLE:View.GONE);

            // Each title/value pair appears only when its own title is non-empty.
            if (TITLEEXTRA1!=null && !TITLEEXTRA1.isEmpty()){
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(TITLEEXTRA1);
                extra1.setText(EXTRA1);
            }

            if (TITLEEXTRA2!=null && !TITLEEXTRA2.isEmpty()){
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(TITLEEXTRA2);
                extra2.setText(EXTRA2);
            }
        }
        
        return root;
    }
}
