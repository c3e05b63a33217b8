/*
 * Clock-in screen: the entry and exit buttons set the static isEntrada flag and call Fichar, and
 * the list button opens the user's recorded times. Fichar first rejects a repeat of the same kind
 * within 15 minutes, using the records CheckFichar loads through CargarHorarioTemp. It then
 * requires the user to have a personal code and finally launches Activity_Firma for result
 * FICHADO. onActivityResult shows a confirmation built from the ENTRADA and HORA extras returned
 * by that screen.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Classes.CHorarioTemp;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.Calendar;

public class Activity_Fichar extends Activity {
    Context context;
    CardView entrar, salir, listado;

    public static final int FICHADO = 121;
    /**
     * Static, so other code can see whether the current clock-in is an entry or an exit. It is set
     * by the button just before Fichar.
     */
    public static boolean isEntrada;

    ArrayList<CHorarioTemp> horarioTemps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PUB.THEMEDARK) setTheme(R.style.DarkTheme);
        else setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fichar);

        LinearLayout linearLayout = findViewById(R.id.activity_fichar_linearPrincipal);
        if (PUB.THEMEDARK) linearLayout.setBackgroundResource(R.mipmap.bg_dark);
        else linearLayout.setBackgroundResource(R.mipmap.bg);

        context = getApplicationContext();

        // permitAll lifts the StrictMode thread checks for the main thread, where the GET lookups
        // here run.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        entrar = findViewById(R.id.activity_fichar_entrar);
        listado = findViewById(R.id.activity_fichar_listado);
        salir = findViewById(R.id.activity_fichar_salir);

        entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEntrada = true;
                Fichar();
            }
        });
        listado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listado();
            }
        });
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEntrada = false;
                Fichar();
            }
        });

        PUB.setLOG(PUB.LOG_CONSULTADO, "ENTRA EN FICHAR");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FICHADO && resultCode == RESULT_OK) {
            boolean tipo = data.getExtras().getBoolean("ENTRADA");
            String fecha = data.getExtras().getString("HORA");
            // Turns the returned time text into a sentence. For example, "D\nH" becomes "D A LAS
            // H", and any double spaces are then removed.
            fecha = fecha.replace("\n", " A LAS ");
            fecha = fecha.replace("  ", "");
            Snackbar.make(entrar, "FICHADA " + (tipo ? " ENTRADA " : " SALIDA ") + "EL " + fecha, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * When called from the main thread, runOnUiThread runs the lookup immediately, so horarioTemps
     * is already replaced when CheckFichar reads it.
     */
    void CargarHorarioTemp(final String codpersonal, final String tipo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                horarioTemps = GET.GetHorarioTemp(codpersonal, tipo);
            }
        });
    }

    void Listado() {
        // Without a personal code there is nothing to list. Accepting the dialog also closes this
        // screen.
        if (PUB.USER.CODIGO.isEmpty()) {
            AlertDialog.Builder dialog = (PUB.THEMEDARK ? new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP)) : new AlertDialog.Builder(this));
            dialog.setTitle("Atención")
                    .setMessage("Al no tener dependiente, no puede visualizar lo que ha fichado.")
                    .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    })
                    .show();
        } else {
            // Activity_Recycler is driven by these shared PUB settings, which must be set before
            // it starts.
            PUB.TYPEDATA = PUB.ETypeData.HORARIO;
            PUB.COD_PERSONAL = PUB.USER.CODIGO;
            startActivity(new Intent(this, Activity_Recycler.class));
        }
    }

    boolean CheckFichar(boolean isEntrada) {
        CargarHorarioTemp(PUB.USER.CODIGO, isEntrada ? "ENTRADA" : "SALIDA");
        boolean to_fichar = true;
        Calendar fecha = Calendar.getInstance();

        // Only the first record of the requested type is checked, because of the break. A record
        // at 10:00 blocks until 10:15: at 10:10, 10:10 < 10:15 gives false.
        for (CHorarioTemp horario : horarioTemps) {
            Calendar f = PUB.DateShortStringToCalendar(horario.FECHA);
            if (horario.TIPO.equals(isEntrada ? "ENTRADA" : "SALIDA")) {
                f.setTimeInMillis(f.getTimeInMillis() + (15 * 60 * 1000));
                if (fecha.getTimeInMillis() < f.getTimeInMillis())
                    to_fichar = false;
                break;
            }
        }
        return to_fichar;
    }

    void Fichar() {
        // The 15-minute check runs before the personal-code check, so it queries with whatever
        // code the user has, even an empty one.
        if (!CheckFichar(isEntrada)) {
            AlertDialog.Builder builder = PUB.THEMEDARK ? new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP)) : new AlertDialog.Builder(this);
            builder
                    .setTitle("Atención")
                    .setMessage("Ha fichado hace menos de 15 minutos")
                    .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
        } else {
            if (PUB.USER.CODIGO.isEmpty()) {
                AlertDialog.Builder dialog = (PUB.THEMEDARK ? new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP)) : new AlertDialog.Builder(this));
                dialog.setTitle("Atención")
                        .setMessage("No puede fichar debido a que su usuario no tiene asignado un dependiente!")
                        .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        })
                        .show();
            } else {
                // Tells Activity_Firma it is signing a clock-in. Its result comes back to
                // onActivityResult under FICHADO.
                PUB.TYPESIGN = PUB.ETypeSign.FICHAR;
                startActivityForResult(new Intent(this, Activity_Firma.class), FICHADO);
            }
        }
    }


}
