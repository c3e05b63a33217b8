/*
 * Shows the stored details of one asset line as read-only text. The record arrives through the
 * constructor. onCreateView inflates activity_activo, looks up each text view and copies the
 * record's fields into them. It then decides the extras card from the record's PERMISO and
 * PUB.USER.ADMINISTRADOR, and finally writes a log entry through PUB.setLOG. Four date fields pass
 * through PUB.DateEnglishToSpanish, and the rest are shown as received. The fragment reads the
 * record but never changes it.
 */
package com.ixrarix.mais.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Classes.CActivos;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_Activos extends Fragment {

    /**
     * Set only by the constructor and read throughout onCreateView, which expects it to be
     * non-null.
     */
    CActivos activo;

    public Fragment_Activos(CActivos activo) {
        this.activo = activo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Applies the dark style to the host activity when PUB.THEMEDARK is set, before this
        // layout is inflated; otherwise the activity's theme is left as it is.
        if (PUB.THEMEDARK) { getActivity().setTheme(R.style.DarkTheme); }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.activity_activo, container, false);

        // Each id is expected in activity_activo; a missing one gives null and then a
        // NullPointerException at its setText below.
        TextView numSerieAlbaran = (TextView)root.findViewById(R.id.activity_activo_numSerie);
        TextView fecha = (TextView)root.findViewById(R.id.activity_activo_fecha);
        TextView numDoc = (TextView)root.findViewById(R.id.activity_activo_numDoc);
        TextView articulo = (TextView)root.findViewById(R.id.activity_activo_articulo);
        TextView descripcion = (TextView)root.findViewById(R.id.activity_activo_descripcion);
        TextView familia = (TextView)root.findViewById(R.id.activity_activo_familia);
        TextView marca = (TextView)root.findViewById(R.id.activity_activo_marca);
        TextView gama = (TextView)root.findViewById(R.id.activity_activo_gama);
        TextView serie = (TextView)root.findViewById(R.id.activity_activo_serie);
        TextView modelo = (TextView)root.findViewById(R.id.activity_activo_modelo);
        TextView color = (TextView)root.findViewById(R.id.activity_activo_color);
        TextView numSerieArticulo = (TextView)root.findViewById(R.id.activity_activo_numSerieArt);
        TextView refInterna = (TextView)root.findViewById(R.id.activity_activo_refInterna);
        TextView cantidad = (TextView)root.findViewById(R.id.activity_activo_cantidad);
        TextView porDTO = (TextView)root.findViewById(R.id.activity_activo_porDTO);
        TextView precio = (TextView)root.findViewById(R.id.activity_activo_precio);
        TextView importe = (TextView)root.findViewById(R.id.activity_activo_importe);
        TextView observaciones = (TextView)root.findViewById(R.id.activity_activo_observaciones);
        TextView garantia = (TextView)root.findViewById(R.id.activity_activo_garantia);
        TextView finGarantia = (TextView)root.findViewById(R.id.activity_activo_finGarantia);
        TextView formato = (TextView)root.findViewById(R.id.activity_activo_formato);
        TextView velocidad = (TextView)root.findViewById(R.id.activity_activo_velocidad);
        TextView volumen = (TextView)root.findViewById(R.id.activity_activo_volumen);
        TextView mantenimiento = (TextView)root.findViewById(R.id.activity_activo_mantenimiento);
        TextView inicioContrato = (TextView)root.findViewById(R.id.activity_activo_inicioContrato);
        TextView finContrato = (TextView)root.findViewById(R.id.activity_activo_finContrato);
        TextView precioA = (TextView)root.findViewById(R.id.activity_activo_precioA);
        TextView precioB = (TextView)root.findViewById(R.id.activity_activo_precioB);
        TextView precioC = (TextView)root.findViewById(R.id.activity_activo_precioC);

        // The card's visibility changes only inside the permission block below, so when that block
        // is skipped the card keeps what the layout sets.
        CardView cardExtras = (CardView) root.findViewById(R.id.activity_activo_cardExtras);
        TextView titleExtra1 = (TextView)root.findViewById(R.id.activity_activo_titleExtra1);
        TextView titleExtra2 = (TextView)root.findViewById(R.id.activity_activo_titleExtra2);
        TextView extra1 = (TextView)root.findViewById(R.id.activity_activo_extra1);
        TextView extra2 = (TextView)root.findViewById(R.id.activity_activo_extra2);

        // FECHA_ALBARAN, FIN_GARANTIA, FEC_COI and FEC_COF go through PUB.DateEnglishToSpanish;
        // every other field is passed to setText unchanged.
        fecha.setText(PUB.DateEnglishToSpanish(activo.FECHA_ALBARAN));
        // Joins the series code and its description with a hyphen, e.g. code A and description
        // Ventas give A-Ventas; a null part prints as the text null.
        numSerieAlbaran.setText(activo.SERIE_ALBARAN + "-" + activo.DESCP_SERIE);
        numDoc.setText(activo.NUM_ALBARAN);
        descripcion.setText(activo.DESCRIPCION);
        numSerieArticulo.setText(activo.NUM_SERIE);
        modelo.setText(activo.MODELO);
        cantidad.setText(activo.CANTIDAD);
        precio.setText(activo.PRECIO);
        porDTO.setText(activo.POR_DTO);
        importe.setText(activo.IMPORTE);
        garantia.setText(activo.GARANTIA);
        finGarantia.setText(PUB.DateEnglishToSpanish(activo.FIN_GARANTIA));
        observaciones.setText(activo.OBSERV);
        formato.setText(activo.FORMATO);
        velocidad.setText(activo.VELOCIDAD);
        volumen.setText(activo.VOLUMEN);
        mantenimiento.setText(activo.MANTEN);
        inicioContrato.setText(PUB.DateEnglishToSpanish(activo.FEC_COI));
        finContrato.setText(PUB.DateEnglishToSpanish(activo.FEC_COF));
        precioA.setText(activo.PRECIOA);
        precioB.setText(activo.PRECIOB);
        precioC.setText(activo.PRECIOC);
        refInterna.setText(activo.REF_INTERN);
        articulo.setText(activo.DESC_ARTICULO);
        familia.setText(activo.DESC_FAMILIA);
        marca.setText(activo.DESC_MARCA);
        gama.setText(activo.DESC_GAMA);
        serie.setText(activo.DESC_SERIE);
        color.setText(activo.DESC_COLOR);

        String tit1 = activo.TITLEEXTRA1;
        String tit2 = activo.TITLEEXTRA2;
        String permiso = activo.PERMISO;

        // Extras card: "T" shows to everyone, "SN" to users with ADMINISTRADOR S or N, otherwise only to a matching ADMINISTRADOR value
        if (((tit1 !=null && !tit1.isEmpty()) || (tit2 !=null && !tit2.isEmpty())) && (permiso !=null && !permiso.isEmpty())) {
            // This block runs only when at least one title and PERMISO are non-empty. Under SN, a
            // user whose ADMINISTRADOR is neither S nor N leaves the card at its layout
            // visibility. The final branch instead sets GONE explicitly on a mismatch.
            if (permiso.equals("T")) { cardExtras.setVisibility(View.VISIBLE); }
            else if (permiso.equals("SN")) {
                if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")) {
                    cardExtras.setVisibility(View.VISIBLE);
                }
            }
            else { cardExtras.setVisibility((PUB.USER.ADMINISTRADOR.equals(permiso)) ? View.VISIBLE : View.GONE); }

            // Each title and value pair is shown only for a non-empty title, whatever the card
            // decision above was; e.g. a set first title with a null second title shows just the
            // first pair.
            if (tit1 !=null && !tit1.isEmpty()) {
                titleExtra1.setVisibility(View.VISIBLE); extra1.setVisibility(View.VISIBLE);
                titleExtra1.setText(tit1); extra1.setText(activo.EXTRA1);
            }
            if (tit2 !=null && !tit2.isEmpty()) {
                titleExtra2.setVisibility(View.VISIBLE); extra2.setVisibility(View.VISIBLE);
                titleExtra2.setText(tit2); extra2.setText(activo.EXTRA2);
            }
        }


        // Runs after every view is filled, so an exception above means no log entry; the entry
        // uses the LOG_CONSULTADO kind with the asset description.
        PUB.setLOG(PUB.LOG_CONSULTADO, "ACTIVO: " + activo.DESCRIPCION);

        return root;
    }
}
