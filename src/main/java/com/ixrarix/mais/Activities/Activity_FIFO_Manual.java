/*
 * Collects lot details (lot, expiry date, series, color, serial number) and a quantity, and
 * returns them to the activity that started it for a result. The caller passes UD_CAJA, the step
 * for the box buttons, and CANTIDAD_ESPERADA, the upper limit for the quantity. A positive UD_CAJA
 * reveals the box-sized step buttons. The plus and minus buttons rewrite the quantity field, the
 * calendar icon fills the date field through a picker, and the tick runs Aceptar, which validates
 * the input and finishes with RESULT_OK.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.Calendar;

public class Activity_FIFO_Manual extends Activity {

    EditText lote, fechaCad, serie, color, numSerie, cantidad;
    ImageView calendar, ok, add, addC, minus, minusC;
    Context context;
    TextView tvCajas;
    LinearLayout linearCajas;

    /**
     * Captured once when the activity is constructed. Its day, month and year seed the fields
     * below and are reused whenever the date field is empty. Calendar months are zero-based, so
     * mes holds 0 for January.
     */
    public final Calendar c = Calendar.getInstance();
    int mes = c.get(Calendar.MONTH);
    int dia = c.get(Calendar.DAY_OF_MONTH);
    int anio = c.get(Calendar.YEAR);
    /**
     * Holds the picked date in year/month/day order next to the day/month/year text shown in the
     * field. It is cleared when the picker is cancelled.
     */
    String fechaInicio = "";

    /**
     * UD_CAJA and CANTIDAD_ESPERADA come from the intent and stay 0 when it has no extras.
     * CANTIDAD is re-read from the text field by every button and by Aceptar.
     */
    double UD_CAJA, CANTIDAD, CANTIDAD_ESPERADA;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PUB.THEMEDARK) {
            setTheme(R.style.DarkTheme);
        }else {
            setTheme(R.style.AppTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fifo_manual);

        lote = (EditText) findViewById(R.id.activity_fifo_manual_lote);
        fechaCad = (EditText) findViewById(R.id.activity_fifo_manual_fechaCad);
        calendar = (ImageView) findViewById(R.id.activity_fifo_manual_calendar);
        serie = (EditText) findViewById(R.id.activity_fifo_manual_serie);
        color = (EditText) findViewById(R.id.activity_fifo_manual_color);
        numSerie = (EditText) findViewById(R.id.activity_fifo_manual_numSerie);
        ok = (ImageView) findViewById(R.id.activity_fifo_manual_ok);
        add = (ImageView) findViewById(R.id.activity_fifo_manual_add);
        addC = (ImageView) findViewById(R.id.activity_fifo_manual_addC);
        minus = (ImageView) findViewById(R.id.activity_fifo_manual_minus);
        minusC = (ImageView) findViewById(R.id.activity_fifo_manual_minusC);
        cantidad = (EditText) findViewById(R.id.activity_fifo_manual_cantidad);
        tvCajas = (TextView) findViewById(R.id.activity_fifo_manual_tvNumCajas);
        linearCajas = (LinearLayout) findViewById(R.id.activity_fifo_manual_linearCajas);

        if (PUB.THEMEDARK) {
            ok.setImageResource(R.mipmap.tick_w);
            add.setImageResource(R.mipmap.add_w);
            addC.setImageResource(R.mipmap.add_w);
            minus.setImageResource(R.mipmap.minus_w);
            minusC.setImageResource(R.mipmap.minus_w);
        }

        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Aceptar();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Text that is not a number counts as 0.
                CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());

                // String.valueOf on a double always writes a decimal part, so the text 2 becomes
                // 3.0 after one tap.
                CANTIDAD += 1.0;

                cantidad.setText(String.valueOf(CANTIDAD));
            }
        });

        addC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());

                // Steps by one box. For example, UD_CAJA 12 turns 3 into 15.0.
                CANTIDAD += UD_CAJA;

                cantidad.setText(String.valueOf(CANTIDAD));
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());

                CANTIDAD -= 1.0;

                cantidad.setText(String.valueOf(CANTIDAD));
            }
        });

        minusC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CANTIDAD = PUB.StringToDouble(cantidad.getText().toString());

                CANTIDAD -= UD_CAJA;

                cantidad.setText(String.valueOf(CANTIDAD));
            }
        });

        Bundle bundle = getIntent().getExtras();

        if (bundle  != null) {

            UD_CAJA = bundle.getDouble("UD_CAJA");
            CANTIDAD_ESPERADA = bundle.getDouble("CANTIDAD_ESPERADA");

            // A zero or missing UD_CAJA does not change the visibility of the box controls or the
            // xN label, which keep their layout visibility.
            if (UD_CAJA > 0) {
                linearCajas.setVisibility(View.VISIBLE);
                tvCajas.setVisibility(View.VISIBLE);
                tvCajas.setText("x"+UD_CAJA);
            }
        }
    }

    void Calendar() {
        // Start from the date already entered, or today if none
        String fechaS = fechaCad.getText().toString();

        if (!fechaS.isEmpty()) {
            // A midnight time is appended to the entered text before parsing. The parsed day then
            // preselects the picker.
            Calendar c1 = PUB.StringToCalendar(fechaS + " 00:00:00", false, true);

            anio = c1.get(Calendar.YEAR);
            mes = c1.get(Calendar.MONTH);
            dia = c1.get(Calendar.DAY_OF_MONTH);
        } else {
            mes = c.get(Calendar.MONTH);
            dia = c.get(Calendar.DAY_OF_MONTH);
            anio = c.get(Calendar.YEAR);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // The picker reports zero-based months, so one is added before formatting.
                        // Day 5 with month index 2 becomes 05/03 followed by the year.
                        monthOfYear += 1;

                        String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                        String month = monthOfYear < 10 ? "0" + monthOfYear : String.valueOf(monthOfYear);

                        fechaCad.setText(day + "/" + month + "/" + year);
                        fechaInicio = year + "/" + month + "/" + day;
                    }
                }, anio, mes, dia);
        // Cancelling also clears a date that was entered earlier, not just the pending choice.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fechaCad.setText("");
                fechaInicio = "";
            }
        });
        datePickerDialog.show();
    }

    void Aceptar() {

        String lote_ = lote.getText().toString();
        String fechaCad_ = fechaCad.getText().toString();
        String serie_ = serie.getText().toString();
        String color_ = color.getText().toString();
        String numSerie_ = numSerie.getText().toString();
        String cant_ = cantidad.getText().toString();
        CANTIDAD = PUB.StringToDouble(cant_);

        // Checks run in this order and stop at the first failure with a snackbar: quantity 0
        // (including text that is not a number), quantity above CANTIDAD_ESPERADA, then all five
        // detail fields empty. With an expected quantity of 10, entering 12 is refused. With no
        // extras the expected quantity is 0, so any positive quantity is refused.
        if(CANTIDAD == 0) {
            Snackbar.make(ok, "Rellena la cantidad", Snackbar.LENGTH_SHORT).show();
            return;
        }

        if(CANTIDAD > CANTIDAD_ESPERADA) {
            Snackbar.make(ok, "Cantidad superior a la esperada", Snackbar.LENGTH_SHORT).show();
            return;
        }

        if ((lote_.isEmpty() && fechaCad_.isEmpty() && serie_.isEmpty() && color_.isEmpty() && numSerie_.isEmpty())) {
            Snackbar.make(ok, "Rellena algún dato", Snackbar.LENGTH_SHORT).show();
            return;
        }

        // The date goes back as the dd/MM/yyyy text shown and the quantity as a double. setResult
        // comes before finish so the caller receives these extras.
        Intent intent = new Intent();
        intent.putExtra("LOTE", lote_);
        intent.putExtra("FECHA_CAD", fechaCad_);
        intent.putExtra("SERIE", serie_);
        intent.putExtra("COLOR", color_);
        intent.putExtra("NUM_SERIE", numSerie_);
        intent.putExtra("CANTIDAD", CANTIDAD);
        setResult(RESULT_OK, intent);

        finish();
    }
}
