/*
 * Displays a bank's details taken only from intent extras, without querying the bank itself. The
 * magnifier click looks up the displayed accounting account with GET.GetPlanContable and opens
 * Activity_PlanContable with the first match's fields. That listener is attached only when
 * Activity_Login.empresa.LICENCIA is "P", so under any other licence tapping the magnifier does
 * nothing. The extras card follows the same permission rule as the grouping screen.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixrarix.mais.Classes.CPlanContable;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class Activity_Banco extends Activity
{
    Context context;
    CardView cardExtras;
    TextView titleExtra1,titleExtra2,extra1,extra2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Here the light theme is set explicitly when dark mode is off. Either theme is applied
        // before super.onCreate so the inflated layout uses it.
        if(PUB.THEMEDARK){setTheme(R.style.DarkTheme);}else{setTheme(R.style.AppTheme);}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banco);
        context=getApplicationContext();

        TextView codigo=(TextView)findViewById(R.id.activity_banco_codigo);
        TextView nombre=(TextView)findViewById(R.id.activity_banco_nombre);
        TextView numCuenta=(TextView)findViewById(R.id.activity_banco_numCuenta);
        TextView swift=(TextView)findViewById(R.id.activity_banco_swift);
        TextView iban=(TextView)findViewById(R.id.activity_banco_iban);
        TextView direccion=(TextView)findViewById(R.id.activity_banco_direccion);
        TextView codPostal=(TextView)findViewById(R.id.activity_banco_codPostal);
        TextView poblacion=(TextView)findViewById(R.id.activity_banco_poblacion);
        TextView provincia=(TextView)findViewById(R.id.activity_banco_provincia);
        TextView pais=(TextView)findViewById(R.id.activity_banco_pais);
        TextView tlf1=(TextView)findViewById(R.id.activity_banco_tlf1);
        TextView tlf2=(TextView)findViewById(R.id.activity_banco_tlf2);
        TextView tlfM=(TextView)findViewById(R.id.activity_banco_tlfM);
        TextView tlfF=(TextView)findViewById(R.id.activity_banco_tlfF);
        TextView email=(TextView)findViewById(R.id.activity_banco_email);

        TextView cuentaContable=(TextView)findViewById(R.id.activity_banco_cuentaContable);

        ImageView lupaContabilidad=(ImageView)findViewById(R.id.activity_banco_lupaContabilidad);
               cardExtras=(CardView)findViewById(R.id.activity_banco_cardExtras);
               titleExtra1=(TextView)findViewById(R.id.activity_banco_titleExtra1);
               titleExtra2=(TextView)findViewById(R.id.activity_banco_titleExtra2);
               extra1=(TextView)findViewById(R.id.activity_banco_extra1);
               extra2=(TextView)findViewById(R.id.activity_banco_extra2);

        if(Activity_Login.empresa.LICENCIA.equals("P")){lupaContabilidad.setOnClickListener(new View.OnClickListener()
                                                                   {
                                                                       @Override
                                                                       public void onClick(View view)
                                                                       {
                                                                           // Reads the code currently shown in cuentaContable,
                                                                           // which comes from the CONTRAPARTIDA extra. It is
                                                                           // passed as the second filter, with the other
                                                                           // filters empty, for page 0.
                                                                           ArrayList<CPlanContable> aux =GET.GetPlanContable("",cuentaContable.getText().toString(),"",0);
                                                                           // When no account matches, the click has no effect.
                                                                           if(aux.size()>0)
                                                                           {
                                                                               CPlanContable planContable = aux.get(0);
                                                                               // This starts from the activity itself, so, unlike
                                                                               // starts from the application context, no NEW_TASK
                                                                               // flag is needed.
                                                                               Intent intent = new Intent(Activity_Banco.this, Activity_PlanContable.class);
                                                                               intent.putExtra("CUENTA", planContable.COD_CUENTA);
                                                                               intent.putExtra("DESCRIPCION", planContable.TITULO);
                                                                               intent.putExtra("DEBE", planContable.DEBE);
                                                                               intent.putExtra("HABER", planContable.HABER);
                                                                               intent.putExtra("SALDO", planContable.SALDO);
                                                                               intent.putExtra("TITLEEXTRA1", planContable.TITLEEXTRA1);
                                                                               intent.putExtra("TITLEEXTRA2", planContable.TITLEEXTRA2);
                                                                               intent.putExtra("EXTRA1", planContable.EXTRA1);
                                                                               intent.putExtra("EXTRA2", planContable.EXTRA2);
                                                                               intent.putExtra("PERMISO", planContable.PERMISO);
                                                                               startActivity(intent);
                                                                           }
                                                                       }
                                                                   }
        );}

        Bundle extras=getIntent().getExtras();
        // Without extras every field keeps its layout text and nothing is logged.
        if(extras!=null)
        {
            codigo.setText(extras.getString("COD_BANCOPROPIO"));
            nombre.setText(extras.getString("NOMBRE"));
            iban.setText(extras.getString("COD_IBAN"));
            numCuenta.setText(extras.getString("NUM_CTA"));
            cuentaContable.setText(extras.getString("CONTRAPARTIDA"));
            email.setText(extras.getString("EMAIL"));
            direccion.setText(extras.getString("DIR_1"));
            poblacion.setText(extras.getString("POBLACION"));
            pais.setText(extras.getString("PAIS"));
            provincia.setText(extras.getString("PROVINCIA"));
            codPostal.setText(extras.getString("COD_POSTAL"));
            tlf1.setText(extras.getString("TLF_1"));
            tlf2.setText(extras.getString("TLF_2"));
            tlfM.setText(extras.getString("TLF_M"));
            tlfF.setText(extras.getString("TLF_F"));
            swift.setText(extras.getString("SWIFT"));
            // The log entry is built from the code and name just displayed, so it matches what the
            // user sees.
            PUB.setLOG(PUB.LOG_CONSULTADO, "BANCO: "+codigo.getText().toString()+" - "+nombre.getText().toString());

            String title1=extras.getString("TITLEEXTRA1");
            String title2=extras.getString("TITLEEXTRA2");
            String extra_1=extras.getString("EXTRA1");
            String extra_2=extras.getString("EXTRA2");
            String permiso=extras.getString("PERMISO");

            // The card is shown only with a non-empty title and a permission. "T" shows it to all
            // users, and "SN" shows it to users whose ADMINISTRADOR is "S" or "N". Any other code
            // must equal the user's ADMINISTRADOR, or the card is hidden. Under "SN" any other
            // user value leaves the card as it was.
            if(((title1!=null&&!title1.isEmpty())||(title2!=null&&!title2.isEmpty()))&&(permiso!=null&&!permiso.isEmpty()))
            {
                // CAMPOS EXTRA VISIBLES SEGÚN PERMISO
                if(permiso.equals("T")){cardExtras.setVisibility(View.VISIBLE);}
                else if(permiso.equals("SN")){if(PUB.USER.ADMINISTRADOR.equals("S")||PUB.USER.ADMINISTRADOR.equals("N")) {cardExtras.setVisibility(View.VISIBLE);}}
                else{if(PUB.USER.ADMINISTRADOR.equals(permiso)){cardExtras.setVisibility(View.VISIBLE);}else{cardExtras.setVisibility(View.GONE);}}

                // Each title is shown with its value only when the title is non-empty; an empty
                // title keeps its row as in the layout.
                if(title1!=null&&!title1.isEmpty())
                {
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(title1);
                    extra1.setText(extra_1);
                }
                if(title2!=null&&!title2.isEmpty())
                {
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(title2);
                    extra2.setText(extra_2);
                }
            }

        }
    }
}
