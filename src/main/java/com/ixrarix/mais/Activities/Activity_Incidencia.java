/*
 * Collects a new incidencia for the account named by the TIPO_CTA and COD_CTA extras and sends it
 * once the user confirms on leaving the screen. onCreate loads the incidencia types for the
 * account kind and preselects one. It stamps the start date and hour with the current moment and
 * wires each field to its own dialog: a type list, a text box, or a date or time picker. SetTipo
 * is the only writer of tipo, and SaveIncidencia will not send without it. On a send, the dates
 * are turned year first, the screens that list incidencias are flagged to reload, a log entry is
 * written and the screen closes.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Classes.CTiposIncidencias;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Fragments.Fragment_Cuentas;
import com.ixrarix.mais.Fragments.Fragment_Personal;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Form for a new incidencia on the account TIPO_CTA/COD_CTA, on the layout of its read-only page:
 * each field is tapped to fill it, and leaving the screen asks whether to save.
 */
public class Activity_Incidencia extends Activity
{
    /**
     * Account kind and code from the intent. "C" selects the Settings default type and "S" routes
     * the reload flag to Fragment_Personal; both values go unchanged to the save.
     */
    String TIPO_CTA, COD_CTA;
    ArrayList<CTiposIncidencias> tipos;
    /**
     * Chosen type. It stays null when the account kind has no types, and SaveIncidencia checks for
     * that before sending.
     */
    CTiposIncidencias tipo;
    /**
     * A field that was never set keeps empty text and shows only its hint, so an untouched end
     * date or end hour reads as "".
     */
    TextView descripcionTipo, descripcion, fechaInicio, horaInicio, fechaFin, horaFin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be applied before super.onCreate and setContentView, or the layout is
        // inflated with the theme from the manifest.
        if(PUB.THEMEDARK){setTheme(R.style.DarkTheme);}else{setTheme(R.style.AppTheme);}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidencia);

        TIPO_CTA = getIntent().getStringExtra("TIPO_CTA");
        COD_CTA = getIntent().getStringExtra("COD_CTA");

        descripcionTipo = (TextView) findViewById(R.id.activity_incidencia_descripcionTipo);
        descripcion = (TextView) findViewById(R.id.activity_incidencia_descripcion);
        fechaInicio = (TextView) findViewById(R.id.activity_incidencia_fechaInicio);
        horaInicio = (TextView) findViewById(R.id.activity_incidencia_horaInicio);
        fechaFin = (TextView) findViewById(R.id.activity_incidencia_fechaFin);
        horaFin = (TextView) findViewById(R.id.activity_incidencia_horaFin);
        findViewById(R.id.activity_incidencia_cardExtras).setVisibility(View.GONE);

        descripcionTipo.setHint("Tipo");
        descripcion.setHint(R.string.descripcion);
        fechaFin.setHint("Fecha fin");
        horaFin.setHint("Hora fin");

        // The default type set in Settings is a position in the client types ("C").
        tipos = GET.GetTiposIncidencias(TIPO_CTA, PUB.USER.CODIGO);
        // Only client accounts use the stored position; other kinds start at the first type.
        // Example: with 3 types and a stored position of 5, the range check below falls back to 0,
        // while a position of 2 picks the third type.
        int index = TIPO_CTA.equals("C") ? PUB.INDEXTIPOINCIDENCIA : 0;
        if(!tipos.isEmpty()){SetTipo(tipos.get(index >= 0 && index < tipos.size() ? index : 0));}

        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence the +1. The fifth day of the third month shows as
        // 05/03/ followed by the four-digit year, the same dd/MM/yyyy form that PickFecha writes.
        fechaInicio.setText(String.format(Locale.getDefault(), "%02d/%02d/%04d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR)));
        horaInicio.setText(String.format(Locale.getDefault(), "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));

        descripcionTipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = new String[tipos.size()];
                // Items follow the order of tipos, so the tapped index maps straight back to the
                // same type.
                for (int i = 0; i < items.length; i++) items[i] = tipos.get(i).toString();
                Builder().setTitle("Tipo").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SetTipo(tipos.get(which));
                    }
                }).show();
            }
        });
        descripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box opens with the current text. On accept the text is trimmed, so a
                // description of only spaces becomes empty, and leaving the screen then skips the
                // save question.
                final EditText edDescripcion = new EditText(Activity_Incidencia.this);
                edDescripcion.setText(descripcion.getText());
                Builder().setTitle(R.string.descripcion).setView(edDescripcion).setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        descripcion.setText(edDescripcion.getText().toString().trim());
                    }
                }).setNegativeButton(R.string.cancelar, null).show();
            }
        });
        fechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { PickFecha(fechaInicio); }
        });
        horaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { PickHora(horaInicio); }
        });
        fechaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { PickFecha(fechaFin); }
        });
        horaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { PickHora(horaFin); }
        });
    }

    AlertDialog.Builder Builder()
    {
        // In dark mode dialogs get the DialogAPP style through a themed context; otherwise they
        // take the activity's own theme.
        return PUB.THEMEDARK ? new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP)) : new AlertDialog.Builder(this);
    }

    void SetTipo(CTiposIncidencias t)
    {
        tipo = t;
        descripcionTipo.setText(t.DESC_INCIDENCIA);
    }

    void PickFecha(final TextView fecha)
    {
        // The picker opens on today's date, not on the date already shown in the field.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                fecha.setText(String.format(Locale.getDefault(), "%02d/%02d/%04d", day, month + 1, year));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    void PickHora(final TextView hora)
    {
        Calendar c = Calendar.getInstance();
        // The last argument turns on the 24-hour view, which matches the two-digit hour written
        // below.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                hora.setText(String.format(Locale.getDefault(), "%02d:%02d", hour, minute));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    @Override
    public void onBackPressed()
    {
        // Without a description the screen closes at once and nothing is sent, whatever else was
        // filled in.
        if(descripcion.getText().toString().isEmpty()){finish();return;}
        // Accept saves, Descartar closes without saving, and the neutral cancel only dismisses the
        // dialog so editing can go on.
        Builder().setTitle(R.string.informacion).setMessage("¿Grabar la incidencia?").setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SaveIncidencia();
            }
        }).setNegativeButton("Descartar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNeutralButton(R.string.cancelar, null).show();
    }

    void SaveIncidencia()
    {
        // Without a type nothing is sent and finish is not called, so the form stays open with its
        // values.
        if(tipo == null){
            Snackbar.make(descripcion, "No hay tipos de incidencia", Snackbar.LENGTH_SHORT).show();
            return;
        }
        String fin = fechaFin.getText().toString();
        // The server keeps dates year first, as the page shows them back through DateEnglishToSpanish.
        GET.SetIncidencia(TIPO_CTA, COD_CTA, tipo.COD_TIPOINCIDENCIA,
                PUB.DateSpanishToEnglish(fechaInicio.getText().toString()), horaInicio.getText().toString(),
                fin.isEmpty() ? "" : PUB.DateSpanishToEnglish(fin), horaFin.getText().toString(),
                descripcion.getText().toString());

        // The screen that opened this one reloads its incidencias when it comes back.
        if(TIPO_CTA.equals("S")){
            // Staff incidencias ("S") reload in Fragment_Personal. Any other kind sets the flag on
            // both account screens.
            Fragment_Personal.loadIncidenciasAgain = true;
        }else{
            Activity_Cuenta.loadInincidenciasAgain = true;
            Fragment_Cuentas.loadInincidenciasAgain = true;
        }
        // The log entry is written after the send and records the account and the description
        // under the LOG_GRABA code.
        PUB.setLOG(PUB.LOG_GRABA, "INCIDENCIA: " + TIPO_CTA + "/" + COD_CTA + " - " + descripcion.getText().toString());
        finish();
    }
}
