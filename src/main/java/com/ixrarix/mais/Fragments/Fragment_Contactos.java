/*
 * Shows one contact record. onCreateView inflates the contact layout, wires the email and phone
 * views to actions, applies the optional extras card, fills the TextViews from the CContactos
 * given to the constructor, and shows the picture or hides its card. Tapping the email opens a
 * chooser for a mailto link. Tapping the first, second or mobile phone opens the dialer through
 * CallToNumber. A long press on the picture opens Activity_Img, handing over the bitmap in a
 * static field. Each view is logged through PUB.setLOG with the contact code.
 */
package com.ixrarix.mais.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Classes.CContactos;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_Contactos extends Fragment {

    /**
     * Record given to the constructor and read once in onCreateView.
     */
    CContactos cContacto;

    CardView cardImagen, cardExtras;
    ImageView imagen;
    TextView contacto, cargo, email, tlf1, tlf2, tlfM, tlfF, observaciones;
    TextView titleExtra1,titleExtra2,extra1,extra2;

    Context context;
    public Fragment_Contactos(CContactos cContacto) {
        this.cContacto = cContacto;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);

        ViewGroup root =(ViewGroup) inflater.inflate(R.layout.activity_contacto, container, false);
        context = getContext();

        contacto = root.findViewById(R.id.activity_contacto_contacto);
        cargo = root.findViewById(R.id.activity_contacto_cargo);
        email = root.findViewById(R.id.activity_contacto_email);
        tlf1 = root.findViewById(R.id.activity_contacto_tlf1);
        tlf2 = root.findViewById(R.id.activity_contacto_tlf2);
        tlfM = root.findViewById(R.id.activity_contacto_tlfM);
        tlfF = root.findViewById(R.id.activity_contacto_tlfF);
        observaciones = root.findViewById(R.id.activity_contacto_observaciones);
        cardImagen = root.findViewById(R.id.activity_contacto_cardImagen);
        imagen = root.findViewById(R.id.activity_contacto_imagen);
        cardExtras = root.findViewById(R.id.activity_contacto_cardExtras);
        titleExtra1 = root.findViewById(R.id.activity_contacto_titleExtra1);
        titleExtra2 = root.findViewById(R.id.activity_contacto_titleExtra2);
        extra1 = root.findViewById(R.id.activity_contacto_extra1);
        extra2 = root.findViewById(R.id.activity_contacto_extra2);

        // The listeners read the text shown at tap time. They are attached before the texts are
        // filled in further down, yet still act on the final values.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + email.getText().toString()));
                // If no app can handle the mailto Intent, the exception is caught and the tap has
                // no effect.
                try {
                    startActivity(Intent.createChooser(intent, ""));
                } catch (ActivityNotFoundException ex) {

                }
            }
        });

        tlf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallToNumber(tlf1.getText().toString());
            }
        });tlf2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallToNumber(tlf2.getText().toString());
            }
        });
        tlfM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallToNumber(tlfM.getText().toString());
            }
        });

        // The bitmap is placed in Activity_Img's static field before the activity starts, because
        // it is not carried in the Intent. The cast expects the drawable set below to be a
        // BitmapDrawable.
        imagen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(context, Activity_Img.class);
                Activity_Img.bitmap = ((BitmapDrawable)imagen.getDrawable()).getBitmap();
                startActivity(intent);
                return true;
            }
        });

        PUB.setLOG(PUB.LOG_CONSULTADO, "CONTACTO: " + cContacto.COD_CONTACTO);
        String TITLEEXTRA1 = cContacto.TITLEEXTRA1, TITLEEXTRA2 = cContacto.TITLEEXTRA2, EXTRA1 = cContacto.EXTRA1,
                EXTRA2 = cContacto.EXTRA2, PERMISO = cContacto.PERMISO;
        // The card is considered only with a non-empty extra title and a non-empty PERMISO. "T"
        // shows it. "SN" shows it for ADMINISTRADOR "S" or "N" and otherwise leaves it as
        // inflated. Any other PERMISO must equal the user's flag exactly to be VISIBLE; otherwise
        // it is GONE. PUB.USER must be non-null except on "T".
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

            // Each pair is shown only when its own title is non-empty, independent of the other
            // pair.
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

        contacto.setText(cContacto.COD_CONTACTO);
        cargo.setText(cContacto.CARGO);
        email.setText(cContacto.EMAIL);
        tlf1.setText(cContacto.TLF_1);
        tlf2.setText(cContacto.TLF_2);
        tlfM.setText(cContacto.TLF_M);
        tlfF.setText(cContacto.TLF_F);
        observaciones.setText(cContacto.OBSERV);

        // Only a buffer longer than three bytes is decoded, through
        // PUB.decodeSampledBitmapFromBuffer with PUB.SIZE_IMAGE_600 for both requested sizes. A
        // null array or one of three bytes or fewer hides the whole image card.
        if (cContacto.IMAGEN!=null && cContacto.IMAGEN.length>3)
            imagen.setImageBitmap(PUB.decodeSampledBitmapFromBuffer(cContacto.IMAGEN, 0, cContacto.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600));
        else
            cardImagen.setVisibility(View.GONE);

        return root;
    }
    /**
     * Opens the dialer with the number passed through PUB.ClearNumber, rather than calling
     * directly. An empty string does nothing, and a missing dialer is caught and ignored. The
     * argument must be non-null, since isEmpty is called on it.
     */
    void CallToNumber(String number){
        if (!number.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + PUB.ClearNumber(number)));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {

            }
        }
    }
}
