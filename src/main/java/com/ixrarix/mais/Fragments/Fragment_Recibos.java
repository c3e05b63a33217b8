/*
 * Displays one receipt and lets users other than "C" record a payment against it. onCreateView
 * binds the views, sets the account and settle listeners, logs the view, then calls CargarRecibo,
 * which fills the fields and decides whether the settle card appears. Tapping the settle icon
 * opens Liquidar's dialog while entregado is below IMP_RECIBO. Liquidar adds the typed amount to
 * entregado, sends the total through GET.SetLiquidar, updates the receipt in memory and reloads
 * it. The field entregado is the state shared by CargarRecibo, the click guard and Liquidar.
 */
package com.ixrarix.mais.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Activities.Activity_Cuenta;
import com.ixrarix.mais.Classes.CRecibos;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Fragment_Recibos extends Fragment {

    CRecibos recibo;

    /**
     * Leaves recibo null. Because onCreateView reads recibo at once, a receipt must be supplied
     * through the other constructor before the view is created.
     */
    public Fragment_Recibos() {}

    public Fragment_Recibos(CRecibos recibo) { this.recibo = recibo; }

    /**
     * Captured in onCreateView; Liquidar uses it to build the dialog and its EditText.
     */
    Context context;
    TextView anio, tipo, serie, factura, vto, emi, concepto;
    TextView codigo, nombre, nif, direccion;
    TextView estado, fechaEmi, fechaVto, fechaLiq, fechaCad;
    TextView banco, iban, notas;
    TextView impFactura, impEntregado, impPendiente;
    TextView impRecibo, gastosDev, gastosEmp;
    CardView cardLiquidar;
    ImageView imgLiquidar;
    CardView cardExtras;
    TextView titleExtra1, titleExtra2, extra1, extra2;

    /**
     * Amount already delivered, read from NOTAS in CargarRecibo when NOTAS has exactly 31
     * characters, and set to the amount sent after a settle. Otherwise it stays 0.
     */
    double entregado = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //LOAD THEME
        if(PUB.THEMEDARK){getActivity().setTheme(R.style.DarkTheme);}

        //INFLAR VISTA
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_recibo, container, false);

        //CONTROLS ACTIVITY
        context = getContext();
        anio  = root.findViewById(R.id.activity_recibo_anio);
        tipo  = root.findViewById(R.id.activity_recibo_tipo);
        serie = root.findViewById(R.id.activity_recibo_serie);
        factura = root.findViewById(R.id.activity_recibo_factura);
        vto   = root.findViewById(R.id.activity_recibo_vto);
        emi   = root.findViewById(R.id.activity_recibo_emi);
        concepto = root.findViewById(R.id.activity_recibo_concepto);
        codigo = root.findViewById(R.id.activity_recibo_codigo);
        nombre = root.findViewById(R.id.activity_recibo_nombre);
        nif = root.findViewById(R.id.activity_recibo_nif);
        direccion = root.findViewById(R.id.activity_recibo_direccion);
        estado = root.findViewById(R.id.activity_recibo_estado);
        fechaEmi = root.findViewById(R.id.activity_recibo_fechaEmi);
        fechaVto = root.findViewById(R.id.activity_recibo_fechaVTO);
        fechaLiq = root.findViewById(R.id.activity_recibo_fechaLiq);
        fechaCad = root.findViewById(R.id.activity_recibo_fechaCad);
        banco = root.findViewById(R.id.activity_recibo_banco);
        iban = root.findViewById(R.id.activity_recibo_IBAN);
        notas = root.findViewById(R.id.activity_recibo_notas);
        impFactura = root.findViewById(R.id.activity_recibo_impFactura);
        impRecibo = root.findViewById(R.id.activity_recibo_impRecibo);
        gastosDev = root.findViewById(R.id.activity_recibo_gastosDev);
        gastosEmp = root.findViewById(R.id.activity_recibo_gastosEmp);
        impEntregado = root.findViewById(R.id.activity_recibo_impEntregado);
        impPendiente = root.findViewById(R.id.activity_recibo_impPendiente);
        cardLiquidar = root.findViewById(R.id.activity_recibo_cardLiquidar);
        imgLiquidar  = root.findViewById(R.id.activity_recibo_liquidar);
        cardExtras  = root.findViewById(R.id.activity_recibo_cardExtras);
        titleExtra1 = root.findViewById(R.id.activity_recibo_titleExtra1);
        titleExtra2 = root.findViewById(R.id.activity_recibo_titleExtra2);
        extra1      = root.findViewById(R.id.activity_recibo_extra1);
        extra2      = root.findViewById(R.id.activity_recibo_extra2);

        //LISTENERS
        codigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(),  Activity_Cuenta.class);
                // Opens the account screen for the receipt's account, passing its type and code as
                // TIPO and COD_CLI.
                intent.putExtra("TIPO", recibo.TIPO_CTA);
                intent.putExtra("COD_CLI", recibo.COD_CTA);
                startActivity(intent);
            }
        });
        imgLiquidar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the running total entregado with the receipt amount, not IMP_ENTREG.
                // Once entregado reaches IMP_RECIBO, taps only show the already-settled message,
                // even while the card is still on screen.
                if(entregado < recibo.IMP_RECIBO){
                    Liquidar();
                }
                else
                {
                    Snackbar.make(cardLiquidar, "Recibo ya liquidado", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        //SET LOG
        PUB.setLOG(PUB.LOG_CONSULTADO, "RECIBO: " + recibo.ANIO + "/" + recibo.TIPO_RECIBO + "/" + recibo.SERIE_FACTURA + "/" + recibo.NUM_FACTURA + "/" + recibo.NUM_VTO + "/" + recibo.NUM_EMI);

        //ASIGNAR VALORES
        CargarRecibo();

        // Runs after CargarRecibo, so users whose ADMINISTRADOR is "C" never see the settle card,
        // even when the receipt is pending.
        if(PUB.USER.ADMINISTRADOR.equals("C")){ cardLiquidar.setVisibility(View.GONE); }

        return root;
    }

    /**
     * Copies every receipt field into its view, reads any delivered amount from NOTAS, and reveals
     * the settle card for a pending receipt that is not yet covered. Liquidar calls it again after
     * a settle to redraw the page.
     */
    void CargarRecibo(){
        anio.setText(recibo.ANIO);
        tipo.setText(recibo.TIPO_RECIBO);
        serie.setText(recibo.SERIE_FACTURA);
        factura.setText(recibo.NUM_FACTURA);
        vto.setText(recibo.NUM_VTO);
        emi.setText(recibo.NUM_EMI);
        concepto.setText(recibo.CONCEPTO);
        codigo.setText(recibo.COD_CTA);
        nombre.setText(recibo.NOMB_CLI);
        nif.setText(recibo.NIF_CLI);
        direccion.setText(recibo.DIR_1);
        // Only "P" reads as PENDIENTE; every other ESTADO, including the "L" set by Liquidar,
        // shows LIQUIDADO.
        estado.setText(recibo.ESTADO.equals("P") ? "PENDIENTE" : "LIQUIDADO");
        fechaEmi.setText(PUB.DateEnglishToSpanish(recibo.FECHA_EMI));
        fechaVto.setText(PUB.DateEnglishToSpanish(recibo.FECHA_VTO));
        fechaLiq.setText(PUB.DateEnglishToSpanish(recibo.FECHA_LIQ));
        fechaCad.setText(PUB.DateEnglishToSpanish(recibo.FECHA_CAD));
        banco.setText(recibo.B_NOMBRE);
        iban.setText(recibo.B_IBAN);
        notas.setText(recibo.NOTAS);
        impFactura.setText(recibo.IMP_TOTAL + "€");
        impRecibo.setText(recibo.IMP_RECIBO + " €");
        gastosDev.setText(recibo.IMP_GASTOS + "€");
        gastosEmp.setText(recibo.IMP_GASTOSEMP + " €");
        impEntregado.setText(recibo.IMP_ENTREG + " €");
        // Pending is worked out from the invoice total, not the receipt amount: IMP_TOTAL 100 and
        // IMP_ENTREG 30 show "70.0 €".
        impPendiente.setText((recibo.IMP_TOTAL-recibo.IMP_ENTREG) + " €");

        //OBTENER EL IMPORTE ENTREGADO DESDE LAS NOTAS
        if(recibo.NOTAS.length() == 31){
            // When NOTAS is exactly 31 characters long, the last 10 (from index 21) have their
            // spaces removed and are parsed by PUB.StringToDouble. Any other length leaves
            // entregado as it was, which is 0 on the first load.
            String temp = recibo.NOTAS.substring(21);
            temp = temp.replace(" ", "");
            entregado = PUB.StringToDouble(temp);
        }

        //MOSTRAR LIQUIDACION SI PROCEDE
        if(recibo.ESTADO.equals("P")){
            // This only ever makes the card visible and never hides it. After a final settle in
            // Liquidar the card stays on screen, and the click guard handles any further taps.
            if(entregado < recibo.IMP_RECIBO)
            {
                cardLiquidar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The input is prefilled with what remains, IMP_RECIBO minus entregado. With IMP_RECIBO 50 and
     * entregado 20 it shows "30.0". Entering 30 gives a total of 50, which is accepted and marks
     * the receipt "L"; entering 35 gives 55, which is rejected.
     */
    void Liquidar() {

        //PREPARAR DIALOGO
        AlertDialog.Builder dialog;
        // In the dark theme the builder gets a context wrapped in the DialogAPP style.
        if(PUB.THEMEDARK){ dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogAPP)); } else { dialog = new AlertDialog.Builder(context); }

        //PREPARAR EDITTEXT
        final EditText editText = new EditText(context);
        // Decimal numeric keyboard. Text such as a lone "." still fails Double.valueOf and is
        // caught below.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dialog.setView(editText);
        if(PUB.THEMEDARK){ editText.setTextColor(getResources().getColor(R.color.blanco)); } else { editText.setTextColor(getResources().getColor(R.color.negro)); }

        //PREPARAR VALOR DEL INPUT
        editText.setText(String.valueOf(recibo.IMP_RECIBO - entregado));

        //CONFIGURAR ACCIONES DEL DIALOGO
        dialog.setTitle(R.string.informacion)
            .setMessage("¿Desea liquidar este recibo?")
            .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {

                //COMPROBAR QUE EL IMPORTE ESTA INFORMADO
                String texto = editText.getText().toString();
                // An empty field closes the dialog without sending anything or showing a message.
                if(!texto.isEmpty()){
                    double importe;
                    // importe is the new cumulative delivered total, not just the amount typed.
                    try { importe = Double.valueOf(texto) + entregado; }
                    catch (NumberFormatException e) { Snackbar.make(cardLiquidar, "IMPORTE NO VALIDO", Snackbar.LENGTH_SHORT).show(); return; }
                    //COMPROBAR QUE EL IMPORTE ES CORRECTO
                    if(importe <= recibo.IMP_RECIBO) {
                        //ENVIAR OPERACION
                        String recibo = Fragment_Recibos.this.recibo.ANIO + "/" + Fragment_Recibos.this.recibo.TIPO_RECIBO + "/" + Fragment_Recibos.this.recibo.SERIE_FACTURA + "/" + Fragment_Recibos.this.recibo.NUM_FACTURA + "/" + Fragment_Recibos.this.recibo.NUM_VTO + "/" + Fragment_Recibos.this.recibo.NUM_EMI;
                        // Sends the receipt key, built in the same slash-joined form as the log
                        // entry, with the cumulative total. The confirmation snackbar follows
                        // without checking any result.
                        GET.SetLiquidar(recibo, importe);
                        Snackbar.make(cardLiquidar, "IMPORTE ENVIADO", Snackbar.LENGTH_SHORT).show();
                        // The page shows what was sent: the new delivered total, LIQUIDADO once it
                        // covers the receipt, and the base of the next settle.
                        Fragment_Recibos.this.recibo.IMP_ENTREG = importe;
                        if(importe >= Fragment_Recibos.this.recibo.IMP_RECIBO){ Fragment_Recibos.this.recibo.ESTADO = "L"; }
                        CargarRecibo(); //RECARGAR RECIBO
                        // Assigned after CargarRecibo because the reload may set entregado again
                        // from unchanged NOTAS. This keeps the sent total as the base of the next
                        // check.
                        entregado = importe;
                    }
                    else
                    {
                        // A total above IMP_RECIBO is rejected and nothing is sent.
                        Snackbar.make(cardLiquidar, "IMPORTE NO VALIDO", Snackbar.LENGTH_SHORT).show();
                    }
                }

            }})
            .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener(){ @Override public void onClick(DialogInterface dialog, int which){ dialog.dismiss(); }})
            .show();
    }

}
