/*
 * Shows one CDirEnvio shipping address, passed to the constructor, as a read-only detail screen.
 * onCreateView inflates the layout, binds local views, copies the record's fields into them, logs
 * the viewing by name, and shows an extras card decided by PERMISO and PUB.USER.ADMINISTRADOR. The
 * tlf1, tlf2 and tlfM views call CallToNumber on tap, which opens the dialer with the shown
 * number. tlfF gets no listener, so it only displays.
 */
package com.ixrarix.mais.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Classes.CDirEnvio;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_DirEnvios extends Fragment {

    CDirEnvio dirEnvio;
    /**
     * Only stores the record; all view work waits until onCreateView.
     */
    public Fragment_DirEnvios(CDirEnvio _dirEnvio) { dirEnvio = _dirEnvio; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dark theme is applied to the host activity before the layout is inflated on the next
        // line.
        if(PUB.THEMEDARK) getActivity().setTheme(R.style.DarkTheme);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_dir_envio, container, false);

        TextView nombre = root.findViewById(R.id.activity_dir_envio_nombre);
        TextView contacto = root.findViewById(R.id.activity_dir_envio_contacto);
        TextView direccion1 = root.findViewById(R.id.activity_dir_envio_direccion1);
        TextView direccion2 = root.findViewById(R.id.activity_dir_envio_direccion2);
        TextView polInd = root.findViewById(R.id.activity_dir_envio_polInd);
        TextView codPostal = root.findViewById(R.id.activity_dir_envio_codPostal);
        TextView poblacion = root.findViewById(R.id.activity_dir_envio_poblacion);
        TextView provincia = root.findViewById(R.id.activity_dir_envio_provincia);
        // The three tappable phone views are final so the anonymous listeners below can read them.
        final TextView tlf1 = root.findViewById(R.id.activity_dir_envio_tlf1);
        final TextView tlf2 = root.findViewById(R.id.activity_dir_envio_tlf2);
        final TextView tlfM = root.findViewById(R.id.activity_dir_envio_tlfM);
        TextView tlfF = root.findViewById(R.id.activity_dir_envio_tlfF);
        TextView observaciones = root.findViewById(R.id.activity_dir_envio_observaciones);
        CardView cardExtras = root.findViewById(R.id.activity_dir_envio_cardExtras);
        TextView titleExtra1 = root.findViewById(R.id.activity_dir_envio_titleExtra1);
        TextView titleExtra2 = root.findViewById(R.id.activity_dir_envio_titleExtra2);
        TextView extra1 = root.findViewById(R.id.activity_dir_envio_extra1);
        TextView extra2 = root.findViewById(R.id.activity_dir_envio_extra2);

        // Each listener reads the view's text at tap time, so it dials whatever the text is after
        // the setText calls further down.
        tlf1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CallToNumber(tlf1.getText().toString());
            }
        });

        tlf2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CallToNumber(tlf2.getText().toString());
            }
        });

        tlfM.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CallToNumber(tlfM.getText().toString());
            }
        });

        nombre.setText(dirEnvio.NOMBRE);
        contacto.setText(dirEnvio.CONTACTO);
        direccion1.setText(dirEnvio.DIR_1);
        direccion2.setText(dirEnvio.DIR_2);
        polInd.setText(dirEnvio.POLIG_IND);
        codPostal.setText(dirEnvio.COD_POSTAL);
        poblacion.setText(dirEnvio.POBLACION);
        provincia.setText(dirEnvio.PROVINCIA);
        tlf1.setText(dirEnvio.TLF_1);
        tlf2.setText(dirEnvio.TLF_2);
        tlfM.setText(dirEnvio.TLF_M);
        tlfF.setText(dirEnvio.TLF_F);
        observaciones.setText(dirEnvio.OBSERV);

        // Logs the screen as consulted using the name text already set above.
        PUB.setLOG(PUB.LOG_CONSULTADO,"DIRECCIÓN DE ENVÍO: "+nombre.getText().toString());

        String COD_DES = dirEnvio.TITLEEXTRA1, DES_CAM = dirEnvio.TITLEEXTRA2;
        String VALOR_C1 = dirEnvio.EXTRA1, VALOR_C2 = dirEnvio.EXTRA2;
        String PERMISO = dirEnvio.PERMISO;

        // The extras card is handled only when at least one title and PERMISO are non-empty. "T"
        // shows it to anyone, and "SN" shows it only to users "S" or "N", leaving it unchanged
        // otherwise. Any other PERMISO must equal ADMINISTRADOR exactly, or the card is set to
        // GONE.
        if(((COD_DES!=null && !COD_DES.isEmpty()) || (DES_CAM!=null && !DES_CAM.isEmpty())) && (PERMISO!=null && !PERMISO.isEmpty())){
            if(PERMISO.equals("T")) //SI ES T CUALQUIERA
                cardExtras.setVisibility(View.VISIBLE);
            else if(PERMISO.equals("SN")){ //SI ES S O N
                if(PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) //SI EL USER ES S O N
                    cardExtras.setVisibility(View.VISIBLE);
            }
            else cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(PERMISO)?View.VISIBLE:View.GONE);
            // Each title and value pair appears only when its own title is non-empty.
            if(COD_DES!=null && !COD_DES.isEmpty()){
                titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(COD_DES);
                extra1.setText(VALOR_C1);
            }
            if(DES_CAM!=null && !DES_CAM.isEmpty()){
                titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(DES_CAM);
                extra2.setText(VALOR_C2);
            }
        }

        return root;
    }

    /**
     * Empty text does nothing. Otherwise the text is passed through PUB.ClearNumber and opened
     * with ACTION_DIAL, which shows the number in the dialer without placing a call. If no dialer
     * is present, the exception is caught and the tap does nothing.
     */
    void CallToNumber(String strNumber){
        if(!strNumber.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + PUB.ClearNumber(strNumber)));
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {

            }
        }
    }
}
