/*
 * Shows one CUsuarios record read-only: onCreateView inflates the layout, finds every view, copies
 * the record's fields into them, decodes its image and logs the lookup. The record comes in
 * through the constructor and is only read in onCreateView. Three listeners add behaviour: tapping
 * the email opens a mail app, tapping the logo animates the card between a small and a full-screen
 * size, and long-pressing it opens Activity_Img. The expanded flag and the bitmap field are state
 * shared between onCreateView and these listeners.
 */
package com.ixrarix.mais.Fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Classes.CUsuarios;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

/******** Usuarios ********/
public class Fragment_Usuarios extends Fragment {
    Context context;

    TextView codigo, nombre, apellidos, clave, grupo, dependiente, email, plantilla, serie, caja, gestion1, gestion2, contabilidad1, contagilidad2;
    TextView servidorSMTP, usuarioSMTP, claveSMTP, puertoSMTP;
    TextView servidorPOP3, usuarioPOP3, clavePOP3, puertoPOP3;
    ImageView logo;
    CardView cardLogo;
    Bitmap bitmap;
    /**
     * False while the logo card is at its small size; the tap listener reads it to pick the new
     * size and then flips it.
     */
    boolean expanded = false;
    /**
     * Must be non-null before onCreateView runs, since every field is read from it there with no
     * null check.
     */
    CUsuarios usuario;

    public Fragment_Usuarios(CUsuarios usuario){
        this.usuario = usuario;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(PUB.THEMEDARK) this.getActivity().setTheme(R.style.DarkTheme);

        // attachToRoot is false because the returned view is attached to the container by the
        // fragment machinery, not by the inflater.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_usuario, container, false);

        context = getContext();

        codigo = view.findViewById(R.id.activity_usuario_codigo);
        nombre = view.findViewById(R.id.activity_usuario_nombre);
        apellidos = view.findViewById(R.id.activity_usuario_apellidos);
        clave = view.findViewById(R.id.activity_usuario_clave);
        grupo = view.findViewById(R.id.activity_usuario_grupo);
        dependiente = view.findViewById(R.id.activity_usuario_dependiente);
        email = view.findViewById(R.id.activity_usuario_email);
        plantilla = view.findViewById(R.id.activity_usuario_plantilla);
        serie = view.findViewById(R.id.activity_usuario_serie);
        caja = view.findViewById(R.id.activity_usuario_caja);
        gestion1 = view.findViewById(R.id.activity_usuario_claveGestion1);
        gestion2 = view.findViewById(R.id.activity_usuario_claveGestion2);
        contabilidad1 = view.findViewById(R.id.activity_usuario_claveContabilidad1);
        contagilidad2 = view.findViewById(R.id.activity_usuario_claveContabilidad2);

        servidorSMTP = view.findViewById(R.id.activity_usuario_servidorSMTP);
        usuarioSMTP = view.findViewById(R.id.activity_usuario_usuarioSMTP);
        claveSMTP = view.findViewById(R.id.activity_usuario_claveSMTP);
        puertoSMTP = view.findViewById(R.id.activity_usuario_puertoSMTP);

        servidorPOP3 = view.findViewById(R.id.activity_usuario_servidorPOP3);
        usuarioPOP3 = view.findViewById(R.id.activity_usuario_usuarioPOP3);
        clavePOP3 = view.findViewById(R.id.activity_usuario_clavePOP3);
        puertoPOP3 = view.findViewById(R.id.activity_usuario_puertoPOP3);

        cardLogo = view.findViewById(R.id.activity_usuario_cardLogo);
        logo = view.findViewById(R.id.activity_usuario_logo);

        email.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" + email.getText().toString()));
                try {
                    startActivity(Intent.createChooser(emailIntent, ""));
                } catch (ActivityNotFoundException exception) { }
            }
        });

        logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(context, Activity_Img.class);
                // The bitmap goes through a static field on Activity_Img, not intent extras, and
                // must be set before startActivity so the new activity can read it.
                Activity_Img.bitmap = bitmap;
                startActivity(intent);
                return true;
            }
        });

        logo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Must run before the layout params change below, so the new card bounds and image
                // scaling animate instead of jumping.
                TransitionManager.beginDelayedTransition(cardLogo, new TransitionSet().addTransition(new ChangeBounds()).addTransition(new ChangeImageTransform()));

                LinearLayout.LayoutParams params;
                // Expanding makes the card as tall as the whole display in pixels; collapsing sets
                // it back to 141 dp through PUB.dpToPx.
                if(!expanded)  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Resources.getSystem().getDisplayMetrics().heightPixels);
                else params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PUB.dpToPx(141));

                // setMargins takes raw pixels, so these 16s are not scaled by density like the
                // heights are.
                params.setMargins(16, 16, 16, 16);
                cardLogo.setLayoutParams(params);

                ViewGroup.LayoutParams imageParams = logo.getLayoutParams();
                // Expanding makes the image fill the card with CENTER_CROP; collapsing returns it
                // to a 125 dp square with FIT_CENTER, which fits inside the 141 dp card.
                imageParams.height = !expanded ? LinearLayout.LayoutParams.MATCH_PARENT : PUB.dpToPx(125);
                imageParams.width = expanded ? PUB.dpToPx(125) : LinearLayout.LayoutParams.MATCH_PARENT;
                logo.setScaleType(!expanded ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                logo.setLayoutParams(imageParams);

                // The flip must stay last, because every condition above reads the old value to
                // decide which way to resize.
                expanded = !expanded;
            }
        });

        codigo.setText(usuario.COD_USUARIO);
        nombre.setText(usuario.NOMBRE_REAL);
        apellidos.setText(usuario.APELLIDOS);
        clave.setText(usuario.CLAVE_USUARIO);
        grupo.setText(usuario.COD_GRUPO);
        dependiente.setText(usuario.DEPENDIENTE);

        servidorSMTP.setText(usuario.SERVIDOR_SMTP);
        servidorPOP3.setText(usuario.SERVIDOR_POP3);

        puertoSMTP.setText(usuario.PUERTO_SMTP);
        puertoPOP3.setText(usuario.PUERTO_POP3);

        usuarioPOP3.setText(usuario.USUARIO_POP3);
        clavePOP3.setText(usuario.CLAVE_POP3);
        usuarioSMTP.setText(usuario.USUARIO_SMTP);
        claveSMTP.setText(usuario.CLAVE_SMTP);

        email.setText(usuario.EMAIL);
        plantilla.setText(usuario.COD_PLANTILLA);
        serie.setText(usuario.NUM_SERIE);

        gestion1.setText(usuario.GCLAVE_T);
        gestion2.setText(usuario.GCLAVE_B);

        contabilidad1.setText(usuario.CCLAVE_T);
        contagilidad2.setText(usuario.CCLAVE_B);

        caja.setText(usuario.NUM_CAJA);

        // The card is shown only for an array of more than 3 bytes; a null, empty or 3-byte image
        // sets it GONE so it takes no space. The image is decoded down to the PUB.SIZE_IMAGE_600
        // bounds rather than at full size.
        if(usuario.IMAGEN!=null && usuario.IMAGEN.length>3){
            bitmap = PUB.decodeSampledBitmapFromBuffer(usuario.IMAGEN, 0, usuario.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
            logo.setImageBitmap(bitmap);
        }
        else cardLogo.setVisibility(View.GONE);

        // Runs on every view creation, so each display of a user adds one entry with its code.
        PUB.setLOG(PUB.LOG_CONSULTADO, "USUARIO: " + usuario.COD_USUARIO);

        return view;
    }
}
