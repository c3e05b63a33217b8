/*
 * Lists CPHPExtra entries, each a titled action tied to a LINK, and lets the user launch one after
 * re-entering the company password. A confirmed launch does one of three things: it opens the link
 * directly, sends it unchanged to Activity_JSON, or walks a chain of dialogs. The chain covers
 * table name, columns, parameters and limit, or a manual query, and fills the adapter fields
 * tabla, columnas, consulta, limite and parametros. Each chain ends in getPHP, which turns those
 * fields into a query string appended to the link. The fields are shared by all rows, so they are
 * reset after each matching password, before the chain begins.
 */
package com.ixrarix.mais.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Activities.Activity_JSON;
import com.ixrarix.mais.Activities.Activity_Login;
import com.ixrarix.mais.Classes.CPHPExtra;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the answers of one dialog chain at a time in its fields; the activity supplies the dialog
 * builders and the context starts the target activities.
 */
public class RecyclerPHPExtra extends RecyclerView.Adapter<RecyclerPHPExtra.ViewHolder> {
    private Context context;
    /**
     * Backing list; positions from onBindViewHolder index straight into it and getItemCount
     * reports its size.
     */
    ArrayList<CPHPExtra> extras;
    /**
     * Every dialog is built on this activity, wrapped in the DialogAPP style when the dark theme
     * is on.
     */
    Activity activity;

    /**
     * Table name typed in showNombreTablaDialog; while it is empty, getPHP adds no tabla, columnas
     * or limite keys.
     */
    String tabla="";
    /**
     * Column list from showColumnasDialog; set to "*" when that dialog is accepted empty, left
     * empty when it is cancelled.
     */
    String columnas="";
    /**
     * Free-text query from showSQLDialog; when non-empty, getPHP sends it as the query key in
     * place of any table keys.
     */
    String consulta="";
    /**
     * -1 means no limit; it stays -1 when the limit dialog is cancelled, left blank or given text
     * that Integer.parseInt rejects.
     */
    int limite=-1;

    /**
     * Raw name=value strings in the order typed, empty ones included; getPHP appends each one
     * trimmed.
     */
    List<String> parametros=new ArrayList<>();

    public RecyclerPHPExtra(Activity activity, Context context, ArrayList<CPHPExtra> extras) {
        this.context = context;
        this.extras = extras;
        this.activity=activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_phpextra, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final CPHPExtra extra=extras.get(i);
        viewHolder.titulo.setText(extra.TITULO);
        viewHolder.descripcion.setText(extra.DESCRIPCION);
        // Only the dark theme swaps the icon; otherwise the layout's own image stays.
        if(PUB.THEMEDARK) {
            viewHolder.img.setImageResource(R.mipmap.settings_w);
        }

        // Rows are recycled, so both branches set visibility and the listener, and a row without
        // INFO does not keep an earlier row's button or handler.
        if (!extra.INFO.equals("")){
            viewHolder.info.setVisibility(View.VISIBLE);
            viewHolder.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder;
                    if(PUB.THEMEDARK){
                        builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogAPP));
                    }else{
                        builder = new AlertDialog.Builder(activity);
                    }
                    builder.setTitle("Información");
                    // A scrollable TextView lets long INFO text fit inside the dialog.
                    TextView t=new TextView(context);
                    t.setMovementMethod(new ScrollingMovementMethod());
                    t.setText(extra.INFO);
                    builder.setView(t);
                    builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        }else{
            viewHolder.info.setVisibility(View.GONE);
            viewHolder.info.setOnClickListener(null);
        }

        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with an empty LINK ignore taps on the icon.
                if (!extra.LINK.isEmpty()){
                    AlertDialog.Builder builder;
                    if(PUB.THEMEDARK){
                        builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogAPP));
                    }else{
                        builder = new AlertDialog.Builder(activity);
                    }
                    builder.setTitle("Confirmación");
                    builder.setMessage("Introduce de nuevo la contraseña de la empresa");
                    // The masked entry is compared with the logged-in company's PASS_EMP.
                    final EditText pass=new EditText(context);
                    pass.setTextColor(activity.getResources().getColor(R.color.negro));
                    pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    builder.setView(pass);
                    builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String clave=pass.getText().toString();
                            // Empty input closes the dialog silently; only a non-empty mismatch
                            // shows the snackbar.
                            if(!clave.isEmpty()){
                                if(clave.equals(Activity_Login.empresa.PASS_EMP)){
                                    // Each run starts from its own answers.
                                    tabla=""; columnas=""; consulta=""; limite=-1; parametros.clear();
                                    // The click callback already runs on the UI thread, so
                                    // runOnUiThread runs this at once and the next dialog opens as
                                    // the password dialog closes.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog.Builder builder;
                                            if(PUB.THEMEDARK){
                                                builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogAPP));
                                            }else{
                                                builder = new AlertDialog.Builder(activity);
                                            }
                                            // SI starts the parameter chain; NO launches straight
                                            // away with no query string.
                                            builder.setTitle("¿Necesita parámetros?").setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    showNombreTablaDialog(extra.TITULO,extra.LINK);
                                                }
                                            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // With EJECUTAR false the link goes to
                                                    // Activity_JSON, and getPHP adds nothing because the
                                                    // fields were just reset; with EJECUTAR true the
                                                    // link goes to whatever app handles ACTION_VIEW for
                                                    // that URI.
                                                    if(!extra.EJECUTAR){
                                                        getPHP(extra.TITULO,extra.LINK);
                                                    }else{
                                                        Uri uri = Uri.parse(extra.LINK);
                                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                                        // NEW_TASK lets the start succeed when context is
                                                        // not an Activity.
                                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        context.startActivity(i);
                                                    }
                                                }
                                            }).show();
                                        }
                                    });
                                }else{
                                    Snackbar.make(viewHolder.img,"La contraseña es incorrecta",Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return extras.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Caches the four row views so binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titulo;
        TextView descripcion;
        ImageView img;
        ImageView info;

        ViewHolder(View itemView) {
            super(itemView);
            titulo=(TextView)itemView.findViewById(R.id.adapter_phpextra_titulo);
            descripcion=(TextView)itemView.findViewById(R.id.adapter_phpextra_descripcion);
            img=(ImageView)itemView.findViewById(R.id.adapter_phpextra_img);
            info=(ImageView)itemView.findViewById(R.id.adapter_phpextra_info);
        }
    }

    /**
     * Builds a query string from the shared fields and opens Activity_JSON with link plus that
     * string and the title. Example: tabla "clientes", columnas "id,nombre", limite 10 and
     * parametros ["a=1","b=2"] give "?tabla=clientes&columnas=id,nombre&limite=10&a=1&b=2".
     */
    void getPHP(String titulo, String link){
        String params="";
        if(!tabla.isEmpty()){
            //TABLA
            params="?tabla="+tabla.trim();

            //COLUMNAS
            if (!columnas.isEmpty()){
                // Columns and limit reach the URL only when a table name was given.
                params=params+"&columnas="+columnas.trim();
            }

            //LIMITE
            if(limite!=-1){
                // This sits inside the table branch, so a limit entered on the Parámetros path,
                // where tabla stays empty, is not sent.
                params=params+"&limite="+limite;
            }
        }
        //CONSULTA
        if(!consulta.isEmpty()){
            // A manual query replaces everything built above instead of adding to it, e.g.
            // consulta "SELECT 1" gives "?query=SELECT 1"; only the parameters below are still
            // appended, and the query itself is not trimmed.
            params="?query="+consulta;
        }

        //PARAMETROS
        boolean primero=true;
        // The first parameter opens the string with ? when nothing above did and continues it with
        // & otherwise; later ones always use &. Example with tabla and consulta empty and
        // parametros ["a=1","b=2"]: "?a=1&b=2".
        for(String p:parametros){
            if(primero){
                if(!params.contains("?")){
                    params=params+"?"+p.trim();
                }else{
                    params=params+"&"+p.trim();
                }
                primero=false;
            }else{
                params=params+"&"+p.trim();
            }
        }

        // The whole URL travels in the LINK extra, with NEW_TASK for the same non-Activity context
        // case.
        Intent intent=new Intent(context, Activity_JSON.class);
        intent.putExtra("LINK",link+params);
        intent.putExtra("TITULO",titulo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * First step of the chain, non-cancelable so it can only be left through one of its three
     * buttons. Only Columnas stores the typed table name; Parámetros goes to the parameters with
     * tabla still empty, and Manual switches to a raw query.
     */
    void showNombreTablaDialog(final String titulo, final String link){
        AlertDialog.Builder builder;
        if(PUB.THEMEDARK){
            builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogAPP));
        }else{
            builder = new AlertDialog.Builder(activity);
        }
        builder.setCancelable(false);
        builder.setTitle("Nombre de la tabla");

        final EditText edParam=new EditText(context);
        edParam.setTextColor(activity.getResources().getColor(R.color.negro));

        builder.setView(edParam).setPositiveButton("Columnas", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tabla=edParam.getText().toString();
                showColumnasDialog(titulo,link);
            }
        }).setNegativeButton("Parámetros", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showParamsDialog(titulo,link);
            }
        }).setNeutralButton("Manual", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSQLDialog(titulo,link);
            }
        }).show();
    }

    /**
     * Accepting stores the text as consulta and launches at once; Cancelar ends the chain with no
     * request made.
     */
    void showSQLDialog(final String titulo, final String link){
        AlertDialog.Builder builder;
        if(PUB.THEMEDARK){
            builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogAPP));
        }else{
            builder = new AlertDialog.Builder(activity);
        }
        builder.setCancelable(false);
        builder.setTitle("Opere con atención!");
        builder.setMessage("La consulta que se escriba a continuación se ejecutará directamente en el servidor.\r\n" +
                "Sin ningún tipo de respaldo.");


        final EditText edParam=new EditText(context);
        edParam.setTextColor(activity.getResources().getColor(R.color.negro));

        builder.setView(edParam).setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                consulta=edParam.getText().toString();
                getPHP(titulo,link);
            }
        }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Last step of the parameter path: both buttons call getPHP, so cancelling skips only the
     * limit, not the request.
     */
    void showLimitDialog(final String titulo, final String link){
        AlertDialog.Builder builder;
        if(PUB.THEMEDARK){
            builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogAPP));
        }else{
            builder = new AlertDialog.Builder(activity);
        }
        builder.setCancelable(false);
        builder.setTitle("Limite de la consulta");

        final EditText edParam=new EditText(context);
        // The numeric keyboard limits entry to digits, but a value beyond int range still fails to
        // parse.
        edParam.setInputType(InputType.TYPE_CLASS_NUMBER);
        edParam.setTextColor(activity.getResources().getColor(R.color.negro));

        builder.setView(edParam).setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String limite2=edParam.getText().toString();
                // Blank input keeps limite at the -1 set by the reset.
                if(!limite2.isEmpty()){
                    try {
                        limite=Integer.parseInt(limite2);
                    } catch (NumberFormatException e) {
                        // Fuera de rango: se consulta sin límite.
                    }
                }
                getPHP(titulo,link);
            }
        }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPHP(titulo,link);
            }
        }).show();
    }

    /**
     * Both buttons go on to the parameters dialog; only the positive one stores columns.
     */
    void showColumnasDialog(final String titulo, final String link){
        AlertDialog.Builder builder;
        if(PUB.THEMEDARK){
            builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogAPP));
        }else{
            builder = new AlertDialog.Builder(activity);
        }
        builder.setCancelable(false);
        builder.setTitle("Columnas");
        // This second setTitle replaces the first, so the instruction text is the title shown.
        builder.setTitle("Introduce el nombre de las columnas por comas");
        final EditText edParam=new EditText(context);
        edParam.setTextColor(activity.getResources().getColor(R.color.negro));

        builder.setView(edParam).setPositiveButton("Parámetros", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                columnas=edParam.getText().toString();
                // Accepting an empty field asks for all columns with "*"; cancelling instead
                // leaves columnas empty, so no columnas key is sent.
                if(columnas.isEmpty()){
                    columnas="*";
                }
                showParamsDialog(titulo,link);
            }
        }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showParamsDialog(titulo,link);
            }
        }).show();
    }

    /**
     * Collects one name=value entry each time it is shown, storing the text as typed, even empty,
     * without checking the format. Siguiente stores it and reopens this dialog; Aceptar stores it
     * and moves to the limit dialog. Cancelar ends the chain without a request, and the stored
     * entries stay until the next password match clears them.
     */
    void showParamsDialog(final String titulo, final String link){
        AlertDialog.Builder builder;
        if(PUB.THEMEDARK){
            builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogAPP));
        }else{
            builder = new AlertDialog.Builder(activity);
        }
        builder.setCancelable(false);
        builder.setTitle("Inserta parámetro");
        builder.setMessage("Con el formato: nombre=valor");
        final EditText edParam=new EditText(context);
        edParam.setTextColor(activity.getResources().getColor(R.color.negro));

        builder.setView(edParam).setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String param=edParam.getText().toString();
                parametros.add(param);
                showLimitDialog(titulo,link);
            }
        }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNeutralButton("Siguiente", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String param=edParam.getText().toString();
                parametros.add(param);
                showParamsDialog(titulo,link);
            }
        }).show();
    }
}
