/*
 * Displays one planning entry read-only. It inflates the planning layout and fills its text views
 * from the CPlanning given to the constructor. Entries not marked done are shown in red, and the
 * view is logged through PUB.setLOG.
 */
package com.ixrarix.mais.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Classes.CPlanning;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_Planning extends Fragment {

    CPlanning planning;

    public Fragment_Planning(CPlanning planning) { this.planning = planning; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //LOAD THEME
        if(PUB.THEMEDARK){getActivity().setTheme(R.style.DarkTheme);}

        //INFLAR VISTA
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_planning, container, false);

        //CONTROLS ACTIVITY
        TextView tvDescripcion  = root.findViewById(R.id.activity_planning_descripcion);
        TextView tvFecha        = root.findViewById(R.id.activity_planning_fecha);
        TextView tvHoraInicio   = root.findViewById(R.id.activity_planning_horaInicio);
        TextView tvHoraFin      = root.findViewById(R.id.activity_planning_horaFin);
        TextView tvRealizada    = root.findViewById(R.id.activity_planning_realizada);
        TextView tvDetalle      = root.findViewById(R.id.activity_planning_detalle);

        //ASIGNAR VALORES
        String horaInicio   = planning.FECHA_S.substring(10); //PARTE HORARIA DE LA FECHA
        String horaFin      = planning.FECHA_E.substring(10); //PARTE HORARIA DE LA FECHA

        tvDescripcion.setText(planning.TEXTO);
        // Only the start value is shown as the date, converted by PUB.DateEnglishToSpanish, so the
        // date part of FECHA_E is never displayed.
        tvFecha.setText(PUB.DateEnglishToSpanish(planning.FECHA_S));
        tvHoraInicio.setText(horaInicio);
        tvHoraFin.setText(horaFin);

        // Only the exact string "S" counts as done; any other value, lower-case "s" included,
        // shows NO in the red pending colour.
        if(planning.REALIZADO.equals("S")){
            tvRealizada.setText("SI");
        }
        else {
            tvRealizada.setText("NO");
            tvRealizada.setTextColor(getResources().getColor(R.color.rojoPendiente));
        }

        tvDetalle.setText(planning.DETALLE);

        //SET LOG
        PUB.setLOG(PUB.LOG_CONSULTADO, "PLANNING: " + planning.TEXTO);

        return root;
    }
}
