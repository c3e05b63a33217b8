/*
 * Shows one incident record read-only: its type description, its text, its start and end dates
 * converted through PUB.DateEnglishToSpanish, and its raw start and end times. It logs the view
 * and then shows up to two extra fields under the same permission rules the range screen uses.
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

import com.ixrarix.mais.Classes.CIncidencias;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_Incidencias extends Fragment {
    Context context;
    CardView cardExtras;
    TextView titleExtra1;
    TextView titleExtra2;
    TextView extra1;
    TextView extra2;

    CIncidencias incidencia;

    /**
     * This is the only constructor, so the fragment always needs an incident to be passed in.
     */
    public Fragment_Incidencias(CIncidencias incidencia) {
        this.incidencia = incidencia;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Applies the dark style to the host activity before the layout is inflated.
        if(PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);

        final View convertView = inflater.inflate(R.layout.activity_incidencia, container, false);

        context = getContext();

        TextView descripcionTipo = (TextView) convertView.findViewById(R.id.activity_incidencia_descripcionTipo);
        TextView descripcion = (TextView) convertView.findViewById(R.id.activity_incidencia_descripcion);
        TextView fechaInicio = (TextView) convertView.findViewById(R.id.activity_incidencia_fechaInicio);
        TextView horaInicio = (TextView) convertView.findViewById(R.id.activity_incidencia_horaInicio);
        TextView fechaFin = (TextView) convertView.findViewById(R.id.activity_incidencia_fechaFin);
        TextView horaFin = (TextView) convertView.findViewById(R.id.activity_incidencia_horaFin);
        cardExtras = (CardView) convertView.findViewById(R.id.activity_incidencia_cardExtras);
        titleExtra1 = (TextView) convertView.findViewById(R.id.activity_incidencia_titleExtra1);
        titleExtra2 = (TextView) convertView.findViewById(R.id.activity_incidencia_titleExtra2);
        extra1 = (TextView) convertView.findViewById(R.id.activity_incidencia_extra1);
        extra2 = (TextView) convertView.findViewById(R.id.activity_incidencia_extra2);

        descripcionTipo.setText(incidencia.DESC_INCIDENCIA);
        descripcion.setText(incidencia.DESCRIPCION);
        // Only the dates are converted; the times are shown exactly as stored.
        fechaInicio.setText(PUB.DateEnglishToSpanish(incidencia.FECHA_INI));
        horaInicio.setText(incidencia.HORA_INI);
        fechaFin.setText(PUB.DateEnglishToSpanish(incidencia.FECHA_FIN));
        horaFin.setText(incidencia.HORA_FIN);

        PUB.setLOG(PUB.LOG_CONSULTADO, "INCIDENCIA: "+incidencia.DESCRIPCION);

        String titleExtr1 = incidencia.TITLEEXTRA1;
        String titleExtr2 = incidencia.TITLEEXTRA2;
        String valueExtra1 = incidencia.EXTRA1;
        String valueExtra2 = incidencia.EXTRA2;
        String permiso = incidencia.PERMISO;

        // The card is only touched when some extra title and a permission value exist. "T" shows
        // it to all users, and "SN" shows it to users whose ADMINISTRADOR is "S" or "N". Any other
        // permission must equal the user's ADMINISTRADOR value, otherwise the card is GONE.
        if(((titleExtr1 != null && !titleExtr1.isEmpty()) || (titleExtr2 != null && !titleExtr2.isEmpty())) && permiso != null && !permiso.isEmpty()){
            if(permiso.equals("T")){
                cardExtras.setVisibility(View.VISIBLE);
            }else if(permiso.equals("SN")){
                // For "SN" with any other ADMINISTRADOR value, visibility stays whatever the
                // layout declares.
                if(PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")){
                    cardExtras.setVisibility(View.VISIBLE);
                }
            }
            else{
                cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
            }

            // A pair is revealed only when its title is non-empty, and its value text is set as
            // is, even when null or empty.
            if(titleExtr1 != null && !titleExtr1.isEmpty()){
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(titleExtr1);
                extra1.setText(valueExtra1);
            }

            if(titleExtr2 != null && !titleExtr2.isEmpty()){
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(titleExtr2);
                extra2.setText(valueExtra2);
            }
        }

        return convertView;
    }
}
