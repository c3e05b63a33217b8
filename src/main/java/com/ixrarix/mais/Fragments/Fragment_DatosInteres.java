/*
 * Shows one CDatosInteres record, passed to the constructor, as a read-only detail screen.
 * onCreateView binds the views, attaches tap handlers, fills the text fields and then decides
 * which cards to show. Tapping the account code or description calls OpenCuenta, tapping a
 * description line that contains "@" opens a mail chooser, and a long press on the decoded image
 * opens Activity_Img. State is shared through statics (PUB.THEMEDARK, PUB.USER.ADMINISTRADOR,
 * RecyclerDatosInteres.isFromCTA and Activity_Img.bitmap), and each viewing is logged through
 * PUB.setLOG.
 */
package com.ixrarix.mais.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Cuenta;
import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Adapters.RecyclerDatosInteres;
import com.ixrarix.mais.Classes.CDatosInteres;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_DatosInteres extends Fragment {

    /**
     * Set in onCreateView and read later by OpenCuenta and the image long-press, so both depend on
     * onCreateView having run first.
     */
    Context context;
    CDatosInteres datoInteres;

    CardView cardCuenta, cardDescripcion, cardImagen, cardExtras;
    TextView tvCodCuenta, tvDescCuenta, descripcion, descripcion1, descripcion2, descripcion3, observaciones, tvDescripcion1,
            tvDescripcion2, tvDescripcion3;
    EditText edDescripcion1, edDescripcion2, edDescripcion3, edObservaciones;
    ImageView image, imgGallery, imgTake;
    /**
     * Decoded image of the record, or null when it has no usable image; the long-press handler
     * checks it before opening the full-screen view.
     */
    Bitmap bitmap;
    TextView titleExtra1,titleExtra2,extra1,extra2;

    public Fragment_DatosInteres(CDatosInteres _datoInteres) {
        datoInteres = _datoInteres;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dark theme is applied to the host activity before the layout is inflated on the next
        // line.
        if(PUB.THEMEDARK) getActivity().setTheme(R.style.DarkTheme);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_dato_int, container, false);

        context = getContext();

        cardCuenta = (CardView)root.findViewById(R.id.activity_dato_int_cardCuenta);
        tvCodCuenta = (TextView) root.findViewById(R.id.activity_dato_int_cuenta);
        tvDescCuenta = (TextView) root.findViewById(R.id.activity_dato_int_descCuenta);

        cardDescripcion = (CardView)root.findViewById(R.id.activity_dato_int_cardDescripcion);
        descripcion = (TextView)root.findViewById(R.id.activity_dato_int_descripcion);
        descripcion1 = (TextView)root.findViewById(R.id.activity_dato_int_descripcion1);
        descripcion2 = (TextView)root.findViewById(R.id.activity_dato_int_descripcion2);
        descripcion3 = (TextView)root.findViewById(R.id.activity_dato_int_descripcion3);
        observaciones = (TextView)root.findViewById(R.id.activity_dato_int_observaciones);
        tvDescripcion1 = (TextView)root.findViewById(R.id.activity_dato_int_tvDescripcion1);
        tvDescripcion2 = (TextView)root.findViewById(R.id.activity_dato_int_tvDescripcion2);
        tvDescripcion3 = (TextView)root.findViewById(R.id.activity_dato_int_tvDescripcion3);

        image = (ImageView)root.findViewById(R.id.activity_dato_int_imagen);
        cardImagen = (CardView)root.findViewById(R.id.activity_dato_int_cardImagen);
        imgGallery = (ImageView)root.findViewById(R.id.activity_dato_int_gallery);
        imgTake = (ImageView)root.findViewById(R.id.activity_dato_int_photo);

        edDescripcion1 = (EditText)root.findViewById(R.id.activity_dato_int_editDescripcion1);
        edDescripcion2 = (EditText)root.findViewById(R.id.activity_dato_int_editDescripcion2);
        edDescripcion3 = (EditText)root.findViewById(R.id.activity_dato_int_editDescripcion3);
        edObservaciones = (EditText)root.findViewById(R.id.activity_dato_int_editObservaciones);

        cardExtras = (CardView)root.findViewById(R.id.activity_dato_int_cardExtras);
        titleExtra1 = (TextView)root.findViewById(R.id.activity_dato_int_titleExtra1);
        titleExtra2 = (TextView)root.findViewById(R.id.activity_dato_int_titleExtra2);
        extra1 = (TextView)root.findViewById(R.id.activity_dato_int_extra1);
        extra2 = (TextView)root.findViewById(R.id.activity_dato_int_extra2);

        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Full screen opens only when an image was decoded further down. The bitmap is
                // handed over through the static Activity_Img.bitmap field, set before
                // startActivity. The handler returns true either way, so the long press is always
                // consumed.
                if(bitmap!=null) {
                    //SHOW IMAGE FULL SCREEN
                    Intent activity_img = new Intent(context, Activity_Img.class);
                    activity_img.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Activity_Img.bitmap = bitmap;
                    startActivity(activity_img);
                }
                return true;
            }
        });

        // Both account views call OpenCuenta, so tapping either one opens the same account screen.
        tvCodCuenta.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                OpenCuenta();
            }
        });

        tvDescCuenta.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                OpenCuenta();
            }
        });

        // A description line acts as a mail link only when its text contains "@". The text is read
        // at click time, so it reflects the values set further down. If no app can take the
        // chooser, the ActivityNotFoundException is caught and the tap does nothing.
        descripcion1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(descripcion1.getText().toString().contains("@")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + descripcion1.getText().toString()));
                    try {
                        startActivity(Intent.createChooser(intent, ""));
                    } catch (ActivityNotFoundException ex) { }
                }
            }
        });

        descripcion2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(descripcion2.getText().toString().contains("@")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + descripcion2.getText().toString()));
                    try {
                        startActivity(Intent.createChooser(intent, ""));
                    } catch (ActivityNotFoundException ex) { }
                }
            }
        });

        descripcion3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(descripcion3.getText().toString().contains("@")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + descripcion3.getText().toString()));
                    try {
                        startActivity(Intent.createChooser(intent, ""));
                    } catch (ActivityNotFoundException ex) { }
                }
            }
        });

        // The account card is made visible and filled only when the static
        // RecyclerDatosInteres.isFromCTA is false; otherwise it keeps its inflated visibility and
        // the account texts stay unset.
        if(!RecyclerDatosInteres.isFromCTA) {
            cardCuenta.setVisibility(View.VISIBLE);
            tvCodCuenta.setText(datoInteres.COD_CTA);
            tvDescCuenta.setText(datoInteres.DESC_CTA);
        }

        descripcion.setText(datoInteres.DESCRIPCION);
        descripcion1.setText(datoInteres.DESCRIPCION_1);
        descripcion2.setText(datoInteres.DESCRIPCION_2);
        descripcion3.setText(datoInteres.DESCRIPCION_3);
        observaciones.setText(datoInteres.OBSERVACIONES);

        // Logs the screen as consulted, keyed by account code, interest code and the description
        // just set, as "DATO DE INTERES:" followed by the three values joined with "/".
        PUB.setLOG(PUB.LOG_CONSULTADO,"DATO DE INTERES:"+datoInteres.COD_CTA+"/"+datoInteres.COD_INTERES+"/"+descripcion.getText().toString());

        // An image counts as present only with more than 3 bytes. It is decoded through
        // PUB.decodeSampledBitmapFromBuffer with PUB.SIZE_IMAGE_600 for both sizes, and imgGallery
        // and imgTake are hidden while it is shown.
        if(datoInteres.IMAGEN!=null && datoInteres.IMAGEN.length>3){
            bitmap = PUB.decodeSampledBitmapFromBuffer(datoInteres.IMAGEN,0,datoInteres.IMAGEN.length,PUB.SIZE_IMAGE_600,PUB.SIZE_IMAGE_600);
            image.setImageBitmap(bitmap);
            image.setVisibility(View.VISIBLE);
            imgGallery.setVisibility(View.GONE);
            imgTake.setVisibility(View.GONE);
        }
        else if(PUB.USER.ADMINISTRADOR.equals("C") || datoInteres.IMAGEN==null || datoInteres.IMAGEN.length<=3){
            // Reached only when the image is null or at most 3 bytes, so the whole condition is
            // true and the image card is hidden for any ADMINISTRADOR value.
            cardImagen.setVisibility(View.GONE);
        }

        String COD_DES = datoInteres.TITLEEXTRA1, DES_CAM = datoInteres.TITLEEXTRA2;
        String VALOR_C1 = datoInteres.EXTRA1, VALOR_C2 = datoInteres.EXTRA2;
        String PERMISO = datoInteres.PERMISO;

        // The extras card is handled only when at least one extra title is non-empty and PERMISO
        // is non-empty; otherwise it keeps its inflated visibility. Any PERMISO other than "T" or
        // "SN" must equal the user's ADMINISTRADOR exactly. For example, PERMISO "S" with user "N"
        // sets the card to GONE.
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
            // Each title and value pair is shown only when its title is non-empty. With only
            // TITLEEXTRA2 set, the first row keeps its inflated visibility.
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

        // Lines containing "@" are colored R.color.azulTop. This is the same test the click
        // handlers use, so the colored lines are exactly those that respond to taps.
        if(descripcion1.getText().toString().contains("@"))
            descripcion1.setTextColor(getResources().getColor(R.color.azulTop));
        if(descripcion2.getText().toString().contains("@"))
            descripcion2.setTextColor(getResources().getColor(R.color.azulTop));
        if(descripcion3.getText().toString().contains("@"))
            descripcion3.setTextColor(getResources().getColor(R.color.azulTop));
        return root;
    }

    /**
     * Starts Activity_Cuenta for this record's account, passing TIPO_CTA as "TIPO" and COD_CTA as
     * "COD_CLI". It starts from the context stored in onCreateView, with FLAG_ACTIVITY_NEW_TASK.
     */
    void OpenCuenta(){
        Intent mIntent = new Intent(context, Activity_Cuenta.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("TIPO",datoInteres.TIPO_CTA);
        mIntent.putExtra("COD_CLI",datoInteres.COD_CTA);
        context.startActivity(mIntent);
    }
}
