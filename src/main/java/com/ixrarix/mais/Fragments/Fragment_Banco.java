/*
 * Shows one own-bank record on a read-only detail screen. onCreateView inflates the bank layout,
 * copies each CBancosPropios field into its TextView and logs the view through PUB.setLOG. With
 * licence "P", the magnifier icon opens the bank's contra account in Activity_PlanContable, found
 * through GET.GetPlanContable. Two optional extra fields appear in a card whose visibility depends
 * on the record's PERMISO and on the ADMINISTRADOR flag of PUB.USER.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Activities.Activity_PlanContable;
import com.ixrarix.mais.Classes.CBancosPropios;
import com.ixrarix.mais.Classes.CPlanContable;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class Fragment_Banco extends Fragment{

    /**
     * Record given to the constructor. onCreateView reads it, and the magnifier listener reads its
     * CONTRAPARTIDA again at tap time.
     */
    CBancosPropios banco;

    CardView cardExtras;
    TextView titleExtra1,titleExtra2,extra1,extra2;

    /**
     * Kept from onCreateView so the click listener can build its Intent later.
     */
    Context context;

    public Fragment_Banco(CBancosPropios banco) {
        this.banco = banco;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PUB.THEMEDARK)
            getActivity().setTheme(R.style.DarkTheme);

        ViewGroup root =(ViewGroup) inflater.inflate(R.layout.activity_banco, container, false);
        context = getContext();

        TextView codigo = root.findViewById(R.id.activity_banco_codigo);
        TextView nombre = root.findViewById(R.id.activity_banco_nombre);
        TextView numCuenta = root.findViewById(R.id.activity_banco_numCuenta);
        TextView swift = root.findViewById(R.id.activity_banco_swift);
        TextView iban = root.findViewById(R.id.activity_banco_iban);
        TextView direccion = root.findViewById(R.id.activity_banco_direccion);
        TextView codPostal = root.findViewById(R.id.activity_banco_codPostal);
        TextView poblacion = root.findViewById(R.id.activity_banco_poblacion);
        TextView provincia = root.findViewById(R.id.activity_banco_provincia);
        TextView pais = root.findViewById(R.id.activity_banco_pais);
        TextView tlf1 = root.findViewById(R.id.activity_banco_tlf1);
        TextView tlf2 = root.findViewById(R.id.activity_banco_tlf2);
        TextView tlfM = root.findViewById(R.id.activity_banco_tlfM);
        TextView tlfF = root.findViewById(R.id.activity_banco_tlfF);
        TextView email = root.findViewById(R.id.activity_banco_email);
        TextView cuentaContable = root.findViewById(R.id.activity_banco_cuentaContable);

        cardExtras = root.findViewById(R.id.activity_banco_cardExtras);
        titleExtra1 = root.findViewById(R.id.activity_banco_titleExtra1);
        titleExtra2 = root.findViewById(R.id.activity_banco_titleExtra2);
        extra1 = root.findViewById(R.id.activity_banco_extra1);
        extra2 = root.findViewById(R.id.activity_banco_extra2);

        // Only licence "P" attaches a listener. For any other value the icon has none, and tapping
        // it does nothing. Activity_Login.empresa must already be set, because equals is called on
        // its LICENCIA.
        if (Activity_Login.empresa.LICENCIA.equals("P")) {
            ImageView lupaContabilidad = root.findViewById(R.id.activity_banco_lupaContabilidad);
            lupaContabilidad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lookup filters only by the contra account; the other arguments are empty
                    // or zero. If no rows come back, nothing opens. If several come back, only the
                    // first is used.
                    ArrayList<CPlanContable> contables = GET.GetPlanContable("",banco.CONTRAPARTIDA, "", 0);
                    if (contables.size()>0) {
                        CPlanContable contable = contables.get(0);
                        // The account's code, title, debit, credit, balance, extras and permission
                        // go as Intent extras under these keys, so the receiving activity must
                        // read the same names.
                        Intent intent = new Intent(context, Activity_PlanContable.class);
                        intent.putExtra("CUENTA", contable.COD_CUENTA);
                        intent.putExtra("DESCRIPCION", contable.TITULO);
                        intent.putExtra("DEBE", contable.DEBE);
                        intent.putExtra("HABER", contable.HABER);
                        intent.putExtra("SALDO", contable.SALDO);
                        intent.putExtra("TITLEEXTRA1", contable.TITLEEXTRA1);
                        intent.putExtra("TITLEEXTRA2", contable.TITLEEXTRA2);
                        intent.putExtra("EXTRA1", contable.EXTRA1);
                        intent.putExtra("EXTRA2", contable.EXTRA2);
                        intent.putExtra("PERMISO", contable.PERMISO);
                        startActivity(intent);
                    }
                }
            });
        }

        codigo.setText(banco.COD_BANCOPROPIO);
        nombre.setText(banco.NOMBRE);
        iban.setText(banco.COD_IBAN);
        numCuenta.setText(banco.NUM_CTA);
        cuentaContable.setText(banco.CONTRAPARTIDA);
        email.setText(banco.EMAIL);
        direccion.setText(banco.DIR_1);
        poblacion.setText(banco.POBLACION);
        pais.setText(banco.PAIS);
        provincia.setText(banco.PROVINCIA);
        codPostal.setText(banco.COD_POSTAL);
        tlf1.setText(banco.TLF_1);
        tlf2.setText(banco.TLF_2);
        tlfM.setText(banco.TLF_M);
        tlfF.setText(banco.TLF_F);
        swift.setText(banco.SWIFT);

        PUB.setLOG(PUB.LOG_CONSULTADO, "BANCO: "+banco.COD_BANCOPROPIO+" - "+banco.NOMBRE);

        String TITLEEXTRA1 = banco.TITLEEXTRA1, TITLEEXTRA2 = banco.TITLEEXTRA2, EXTRA1 = banco.EXTRA1,
                EXTRA2 = banco.EXTRA2, PERMISO = banco.PERMISO;
        // The card is considered only when at least one extra title and PERMISO are non-empty.
        // Otherwise the card and extra views keep their inflated visibility.
        if (((TITLEEXTRA1!=null && !TITLEEXTRA1.isEmpty()) ||
                (TITLEEXTRA2!=null && !TITLEEXTRA2.isEmpty())) && (PERMISO!=null && !PERMISO.isEmpty())){

            // "T" shows the card for every user. "SN" shows it when ADMINISTRADOR is "S" or "N",
            // and for any other flag leaves it untouched. Any other PERMISO must equal the flag
            // exactly: PERMISO "S" is VISIBLE for a user flagged "S" and GONE for one flagged "N".
            // PUB.USER must be non-null on those two paths.
            if (PERMISO.equals("T"))
                cardExtras.setVisibility(View.VISIBLE);
            else if (PERMISO.equals("SN")){
                if (PUB.USER.ADMINISTRADOR.equals("S") ||
                        PUB.USER.ADMINISTRADOR.equals("N"))
                    cardExtras.setVisibility(View.VISIBLE);
            }
            else
                cardExtras.setVisibility((PUB.USER.ADMINISTRADOR.equals(PERMISO))?View.VISIBLE:View.GONE);

            // Each title/value pair is shown independently. A record with only TITLEEXTRA2 shows
            // just the second row. A null or empty value is still set beside a non-empty title.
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
