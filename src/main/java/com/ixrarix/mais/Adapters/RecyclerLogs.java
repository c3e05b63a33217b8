/*
 * Shows a list of CLogs entries in a RecyclerView, one card per entry, built from the adapter_log
 * layout. onCreateViewHolder inflates a card, and its ViewHolder looks up the card's seven views
 * once. onBindViewHolder then fills those views from the entry at that position, turning the
 * entry's CODIGO_LOG into a fixed Spanish message with GetLog and appending OTRO_1. When the
 * PUB.MOSTRARDESPLAZAMIENTO flag is set, setAnimation plays the left animation the first time a
 * position is reached, which it tracks in the shared lastPosition field. The adapter holds the
 * caller's list by reference, so changes to that list must be followed by the matching
 * RecyclerView notify call.
 */
package com.ixrarix.mais.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CLogs;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

/**
 * Typed on its own inner ViewHolder, so onCreateViewHolder and onBindViewHolder get the holder's
 * fields directly without casts.
 */
public class RecyclerLogs extends RecyclerView.Adapter<RecyclerLogs.ViewHolder>{

    /**
     * Backing list supplied by the caller and read on every bind and count. It is the same object
     * the caller holds, so edits made there appear here once the RecyclerView is notified. A null
     * list would make getItemCount throw.
     */
    ArrayList<CLogs> logs;
    /**
     * Used only to load the animation resource in setAnimation.
     */
    private Context context;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     * The value only grows and is never reset, even if the list contents are replaced.
     */
    private int lastPosition = -1;

    /**
     * Stores both arguments as given; no views or resources are loaded until the RecyclerView asks
     * for them.
     */
    public RecyclerLogs(Context _context, ArrayList<CLogs> _logs){
        context = _context;
        logs = _logs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating against the parent with attachToRoot false gives the card the parent's layout
        // params but leaves adding the view to RecyclerView. Attaching here would add it a second
        // time.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_log, viewGroup, false);
        return new RecyclerLogs.ViewHolder(view);

    }

    /**
     * Looks up the card's views once when the holder is created, so each later bind only sets text
     * instead of searching the layout again. As a non-static inner class, each holder also keeps a
     * reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView descripcion;
        TextView anio;
        TextView usuario;
        TextView pc;
        TextView fecha;
        TextView hora;
        CardView cardView;

        ViewHolder(View itemView){
            super(itemView);

            // Every id must exist in adapter_log. A missing id leaves its field null, and the
            // matching setText in onBindViewHolder would then throw.
            descripcion = (TextView)itemView.findViewById(R.id.adapter_log_descripcion);
            anio = (TextView)itemView.findViewById(R.id.adapter_log_anio);
            usuario = (TextView)itemView.findViewById(R.id.adapter_log_usuario);
            pc = (TextView)itemView.findViewById(R.id.adapter_log_pc);
            fecha = (TextView)itemView.findViewById(R.id.adapter_log_fecha);
            hora = (TextView)itemView.findViewById(R.id.adapter_log_hora);
            // The card is the target of the entry animation; its text children are filled
            // separately in onBindViewHolder.
            cardView = (CardView) itemView.findViewById(R.id.adapter_log_cardView);

        }
    }

    /**
     * Called for each position that comes into view, including holders recycled from earlier
     * positions. Every text field is overwritten on each bind, so no text from a previous entry
     * survives.
     */
    @Override
    public void onBindViewHolder(RecyclerLogs.ViewHolder holder, int i) {

        // i runs from 0 to getItemCount() - 1 and indexes the caller's list directly.
        CLogs log = logs.get(i);

        // Joins company code and year with a dash; for example, COD_EMPRESA 3 and ANIO_EMPRESA 15
        // show as 3-15.
        holder.anio.setText(log.COD_EMPRESA + "-" + log.ANIO_EMPRESA);

        // Each message from GetLog ends in a space or ": ", so OTRO_1 reads as the rest of the
        // sentence. For example, code "4" with OTRO_1 "X" shows "SE CONECTA X". An unknown code
        // gives an empty prefix, leaving only OTRO_1. A null OTRO_1 would be appended as the text
        // null.
        holder.descripcion.setText(GetLog(log.CODIGO_LOG) + log.OTRO_1);
        holder.usuario.setText(log.USUARIO);
        holder.pc.setText(log.NOMBRE_PC);
        // Date and time are both derived from the same TFECHA value, through two separate PUB
        // helpers.
        holder.fecha.setText(PUB.DateEnglishToSpanish(log.TFECHA));
        holder.hora.setText(PUB.HourEnglishToSpanish(log.TFECHA));

        // The static flag is read on every bind, so changing it affects only cards bound
        // afterwards.
        if(PUB.MOSTRARDESPLAZAMIENTO){
            setAnimation(holder.cardView, i);
        }

    }

    @Override
    public int getItemCount() {
        // Reports the list's current size on each call. The size must agree with what the
        // RecyclerView was last notified of, or binding can index past the end.
        return logs.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates a card only when its position is beyond every position animated before. For
     * example, binding 0, 1 and 2 animates each one and leaves lastPosition at 2. Scrolling back
     * so that 1 is bound again does nothing, and reaching 3 animates it and sets lastPosition to
     * 3.
     */
    private void setAnimation(View viewToAnimate, int position) {

        if (position > lastPosition) {

            // The animation is loaded again on each call, so every card gets its own Animation
            // instance.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
            viewToAnimate.startAnimation(animation);
            // The position is recorded here rather than in onBindViewHolder. As a result,
            // positions bound while the flag was off can still animate later if the flag is
            // switched on.
            lastPosition = position;
        }

    }

    /**
     * Maps a log code given as text to its message prefix by exact string match, so "04" or " 4"
     * fall to the default and return an empty string. It reads no adapter state. A null code makes
     * the switch on a String throw NullPointerException.
     */
    String GetLog(String lg){

        String MENSAJE = "";

        // Code "94" has no message; codes from "95" on use the next text in the list
        switch (lg) {
            case "0":
                MENSAJE = "BORRADO EL REGISTRO ";
                break;
            case "1":
                MENSAJE = "GRABADO EL REGISTRO ";
                break;
            case "2":
                MENSAJE = "CONSULTADO EL REGISTRO ";
                break;
            case "3":
                MENSAJE = "** BORRADO DE EVENTOS ** ";
                break;
            case "4":
                MENSAJE = "SE CONECTA ";
                break;
            case "5":
                MENSAJE = "SE DESCONECTA ";
                break;
            // Codes "6", "16" and "49" return the same text, so the displayed message alone can't
            // tell these codes apart.
            case "6":
                MENSAJE = "CONTRASEÑA INCORRECTA EN EL ";
                break;
            case "7":
                MENSAJE = "INTENTO DE CONEXION CON UN USUARIO ";
                break;
            case "8":
                MENSAJE = "INTENTO DE CONEXION CON, SIN ";
                break;
            case "9":
                MENSAJE = "INTENTO DE CONEXION CON UN USUARIO O A UNA EMPRESA LIMITADA ";
                break;
            case "10":
                MENSAJE = "EL USUARIO, INTENTO CREAR UNA EMPRESA ";
                break;
            case "11":
                MENSAJE = "BORRADO DE ";
                break;
            case "12":
                MENSAJE = "ENTRA EN ";
                break;
            case "13":
                MENSAJE = "ACTUALIZA TARIFAS ";
                break;
            case "14":
                MENSAJE = "BORRADO NO CONTROLADO DE DATOS ";
                break;
            case "15":
                MENSAJE = "INTENTO DE USAR LA OPCION Nº ";
                break;
            case "16":
                MENSAJE = "CONTRASEÑA INCORRECTA EN EL ";
                break;
            case "17":
                MENSAJE = "INTENTO DE CONEXION CON CLAVE ERRONEA ";
                break;
            case "18":
                MENSAJE = "CREA LA COPIA INTERNA: ";
                break;
            case "19":
                MENSAJE = "RESTAURA COPIA INTERNA: ";
                break;
            case "20":
                MENSAJE = "ELIMINADO BLOQUEO EN LA TABLA: ";
                break;
            case "21":
                MENSAJE = "CLAVE DE SEGURIDAD ACTIVADA: ";
                break;
            case "22":
                MENSAJE = "CLAVE DE SEGURIDAD DESACTIVADA ";
                break;
            case "23":
                MENSAJE = "CLAVE DE SEGURIDAD INCORRECTA: ";
                break;
            case "24":
                MENSAJE = "SE EXPORTA UN INFORME ";
                break;
            case "25":
                MENSAJE = "SE IMPRIME UN INFORME ";
                break;
            case "26":
                MENSAJE = "SE REALIZA UN INFORME ";
                break;
            case "27":
                MENSAJE = "SE ENVIA UN INFORME POR EL FAX ";
                break;
            case "28":
                MENSAJE = "SE ENVIA UN EMAIL ";
                break;
            case "29":
                MENSAJE = "SE GENERAN CUOTAS ";
                break;
            case "30":
                MENSAJE = "EJECUTADO PROCESO PERSONALIZADO ";
                break;
            case "31":
                MENSAJE = "SE RECALCULA STOCK ";
                break;
            case "32":
                MENSAJE = "SE EXPORTA LA EMPRESA A CNT ";
                break;
            case "33":
                MENSAJE = "SE IMPORTA LA EMPRESA DE CNT ";
                break;
            case "34":
                MENSAJE = "SE TRASPASAN DATOS A DISPOSIVOS PORTATILES ";
                break;
            case "35":
                MENSAJE = "FACTURACION DIFERIDA ";
                break;
            case "36":
                MENSAJE = "FILTRO DE FACTURACION DIFERIDA ";
                break;
            case "37":
                MENSAJE = "SE FACTURA ";
                break;
            case "38":
                MENSAJE = "BORRADO DE ARTICULOS ";
                break;
            case "39":
                MENSAJE = "MODIFICACION DE ARTICULOS ";
                break;
            case "40":
                MENSAJE = "BORRADO DE CUENTAS ";
                break;
            case "41":
                MENSAJE = "TRASPASO DE DOCUMENTOS ";
                break;
            case "42":
                MENSAJE = "TRASPASO DE LINEAS ";
                break;
            case "43":
                MENSAJE = "SE RECALCULAN COMISIONES ";
                break;
            case "44":
                MENSAJE = "SE CONTABILIZAN FACTURAS ";
                break;
            case "45":
                MENSAJE = "SE CONTABILIZAN RECIBOS ";
                break;
            case "46":
                MENSAJE = "SE CONTABILIZAN LIQUIDACIONES ";
                break;
            case "47":
                MENSAJE = "BORRADO DE FACTURA ";
                break;
            case "48":
                MENSAJE = "EVIADO SMS ";
                break;
            case "49":
                MENSAJE = "CONTRASEÑA INCORRECTA EN EL ";
                break;
            case "50":
                MENSAJE = "CONTRASEÑA CORRECTA EN EL ";
                break;
            case "51":
                MENSAJE = "SE CONECTA A LA WEB EL ";
                break;
            case "52":
                MENSAJE = "NAVEGA A LA PAGINA ";
                break;
            case "53":
                MENSAJE = "CONSULTA ";
                break;
            case "54":
                MENSAJE = "INTENTO DE CONEXION FALLIDO ";
                break;
            case "55":
                MENSAJE = "INTENTO DE HACKEO A LA WEB ";
                break;
            case "56":
                MENSAJE = "ELIMINADO SMS ";
                break;
            case "57":
                MENSAJE = "CONTRASEÑA INCORRECTA PARA EL ESTADISTICAS DE COMPRA EN ARTICULOS ";
                break;
            case "58":
                MENSAJE = "INTENTO DE CONEXION DESDE PUESTO INCORRECTO ";
                break;
            case "59":
                MENSAJE = "MODIFICADA LA CUENTA DEL DOCUMENTO ";
                break;
            case "60":
                MENSAJE = "CRM : CLIENTE POSPUESTO ";
                break;
            case "61":
                MENSAJE = "JUEGA AL ";
                break;
            case "62":
                MENSAJE = "SE EXPORTA LA EMPRESA POR FTP, CODIGO: ";
                break;
            case "63":
                MENSAJE = "SE IMPORTA LA EMPRESA DE FTP, CODIGO: ";
                break;
            case "64":
                MENSAJE = "MODIFICA DATOS: ";
                break;
            case "65":
                MENSAJE = "VALE INCORRECTO: ";
                break;
            case "66":
                MENSAJE = "ERROR AL EXPORTAR A FTP, CODIGO: ";
                break;
            case "67":
                MENSAJE = "SE COPIA UN REGISTRO: ";
                break;
            case "68":
                MENSAJE = "SE MUEVE UN REGISTRO: ";
                break;
            case "69":
                MENSAJE = "SE GENERA UN VALE: ";
                break;
            case "70":
                MENSAJE = "SE RECALCULAN LOS VALES DEL DOCUMENTO ";
                break;
            case "71":
                MENSAJE = "SE GENERA UN DTO ESPECIAL: ";
                break;
            case "72":
                MENSAJE = "SE RECALCULAN LOS DTO ESPECIALES DEL DOCUMENTO ";
                break;
            case "73":
                MENSAJE = "SE ACUMULAN PUNTOS ";
                break;
            case "74":
                MENSAJE = "SE GENERAN UN PEDIDO A PROVEEDOR ";
                break;
            case "75":
                MENSAJE = "CONSULTA UN DOCUMENTO EXTERNO ";
                break;
            case "76":
                MENSAJE = "TRASPASA LINEAS DE UN DOCUMENTO EXTERNO ";
                break;
            case "77":
                MENSAJE = "DETECTADO CORTE DEL PROGRAMA APERTURA PROG.: ";
                break;
            case "78":
                MENSAJE = "USUARIO INCORRECTO EN CONSULTA UN DOCUMENTO EXTERNO ";
                break;
            case "79":
                MENSAJE = "USUARIO SIN PRIVILEGIOS EN CONSULTA DE DOCUMENTO EXTERNO ";
                break;
            case "80":
                MENSAJE = "EXPORTACION A A3CON ";
                break;
            case "81":
                MENSAJE = "REALIZA LA REGULARIZACION CONTABLE ";
                break;
            case "82":
                MENSAJE = "REALIZA LA APERTURA CONTABLE ";
                break;
            case "83":
                MENSAJE = "REALIZA EL CIERRE CONTABLE ";
                break;
            case "84":
                MENSAJE = "REALIZA EL CIERRE DE GESTION ";
                break;
            case "85":
                MENSAJE = "RESUMEN DE ";
                break;
            case "86":
                MENSAJE = "FALLO AL HACER UNA COPIA INTERNA, TABLA : ";
                break;
            case "87":
                MENSAJE = "SOLICITA UNA LICENCIA : ";
                break;
            case "88":
                MENSAJE = "GRABA UNA LICENCIA : ";
                break;
            case "89":
                MENSAJE = "CONSULTA UN EXTRACTO : ";
                break;
            case "90":
                MENSAJE = "SE MODIFICA EL REGISTRO ";
                break;
            case "91":
                MENSAJE = "SE DA DE ALTA EL REGISTRO ";
                break;
            case "92":
                MENSAJE = "SE REALIZA UNA RENUMERACION CONTABLE ";
                break;
            case "93":
                MENSAJE = "SE RECALCULA EL COSTO SEGUN MATERIAS PRIMAS ";
                break;
            case "95":
                MENSAJE = "ENVIA UN ESCRITO ";
                break;
            case "96":
                MENSAJE = "MODIFICA FORMATO ";
                break;
            case "97":
                MENSAJE = "ERROR EN VARIABLE DE INFORME ";
                break;
            case "98":
                MENSAJE = "ERROR EN INFORME ";
                break;
            case "99":
                MENSAJE = "ERROR ";
                break;
            case "100":
                MENSAJE = "SE RETROCEDE UN ESTADO EN EL TRASPASO ENTRE ";
                break;
            case "101":
                MENSAJE = "SE CAMBIA EL ESTADO EN EL TRASPASO ENTRE ";
                break;
            case "102":
                MENSAJE = "OBTIENE EL ";
                break;
            case "103":
                MENSAJE = "SE COPIA EL ";
                break;
            case "104":
                MENSAJE = "SE PREPARA PARA ENVIAR POR EMAIL EL ";
                break;
            case "105":
                MENSAJE = "PARTE UN ";
                break;
            case "106":
                MENSAJE = "SE MODIFICA EL PRECIO DE VALORACION EN ";
                break;
            case "107":
                MENSAJE = "SE MIRA LA CLAVE DEL SERVIDOR DE BBDD ";
                break;
            case "108":
                MENSAJE = "SE COMPRUEBAN MANUALMENTE LAS TABLAS ";
                break;
            case "109":
                MENSAJE = "SE EJECUTA UNA CONSULTA SQL ";
                break;
            case "110":
                MENSAJE = "SE EXPORTAN A CNT LAS TABLAS ";
                break;
            case "111":
                MENSAJE = "MODIFICA EN EL EXTRACTO ";
                break;
            case "112":
                MENSAJE = "SE EXPORTA UNA FIRMA DIGITAL ";
                break;
            case "113":
                MENSAJE = "FIRMA DIGITALMENTE UN ARCHIVO ";
                break;
            case "114":
                MENSAJE = "SE GENERAN UN PEDIDO A DESDE DESGL.IMPORTACION ";
                break;
            case "115":
                MENSAJE = "SE BORRA UNA LINEA ";
                break;
            case "116":
                MENSAJE = "SE MODIFICA UNA LINEA ";
                break;
            case "117":
                MENSAJE = "SE MODIFICA LA UBICACION EN ";
                break;
            case "118":
                MENSAJE = "SE MODIFICA DESDE EL CONTROL DE ";
                break;
            case "119":
                MENSAJE = "SE ENVIA UNA SUGERENCIA ";
                break;
            case "120":
                MENSAJE = "ENTRA EN OPCION ";
                break;
            case "121":
                MENSAJE = "EXPORTA UN GRID ";
                break;
            case "122":
                MENSAJE = "SE IMPORTA UN DOCUMENTO DESDE UN ARCHIVO DE TEXTO ";
                break;
            case "123":
                MENSAJE = "MODIFICACION DE INCIDENCIAS ";
                break;
            case "124":
                MENSAJE = "MODIFICACION DE CUENTAS ";
                break;
            case "125":
                MENSAJE = "SE GRABA UNA LINEA ";
                break;
            case "126":
                MENSAJE = "SE REALIZA UNA AUTO-COPIA INTERA ";
                break;
            case "127":
                MENSAJE = "SE LIQUIDAN RECIBOS ";
                break;
            case "128":
                MENSAJE = "TRASPASA FACTURA ";
                break;
            case "129":
                MENSAJE = "ERROR EN CRYSTAL REPORT: ";
                break;
            case "130":
                MENSAJE = "CONTRASEÑA INCORRECTA EN FORMA DE ";
                break;
            case "131":
                MENSAJE = "INTENTA SALTARSE EL NIVEL DE SEGURIDAD LOCAL ";
                break;
            case "132":
                MENSAJE = "SE IMPORTA UN DOCUMENTO DESDE UN ";
                break;
            case "133":
                MENSAJE = "MODIFICACION DE APUNTES ";
                break;
            case "134":
                MENSAJE = "MARCA COMO SERVIDAS ";
                break;
            case "135":
                MENSAJE = "ELIMINADO DESDE CONTENEDORES ";
                break;
            case "136":
                MENSAJE = "CAMBIA DE USUARIO TAREA EN EL PLANNING ";
                break;
            case "137":
                MENSAJE = "MODIFICA LA COMISION ";
                break;
            case "138":
                MENSAJE = "SE GUARDA EL REGISTRO DESDE LA PDA ";
                break;
            case "139":
                MENSAJE = "ELIMINA EL REGISTRO DESDE LA PDA ";
                break;
            case "140":
                MENSAJE = "SE EMPAQUETAN DATOS ";
                break;
            case "141":
                MENSAJE = "SE TRASPASAN VTOS.DE OTRA EMPRESA ";
                break;
            case "142":
                MENSAJE = "SE DA ACCESO A VENDER SIN RESTRICCION DE PRECIO EN ";
                break;
            case "143":
                MENSAJE = "SE ASIGNAN DOCUMENTOS A RUTA ";
                break;
            case "144":
                MENSAJE = "SE CIERRA LA ";
                break;
            case "145":
                MENSAJE = "ENVIA EN MASA ";
                break;
            case "146":
                MENSAJE = "SE MODIFICA EL PMC EN ";
                break;
            case "147":
                MENSAJE = "SE CANCELA LA GRABACION DEL SEGUIMIENTO ";
                break;
            case "148":
                MENSAJE = "MODIFICADA LA FECHA DEL DOCUMENTO ";
                break;
            case "149":
                MENSAJE = "IMPORTADO DOCUMENTO ";
                break;
            case "150":
                MENSAJE = "SE MUESTRA EL MENSAJE: ";
                break;
            case "151":
                MENSAJE = "INSERTADO APUNTES DESDE TIPO ASIENTO: ";
                break;
            // Any code without a case, such as anything above "151" or non-numeric text, gives an
            // empty prefix instead of an error.
            default:
                MENSAJE = "";
                break;
        }


        return MENSAJE;
    }

}
