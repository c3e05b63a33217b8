/*
 * Fetches the results of the server script named by the LINK extra through GET.GetPHPResult and
 * shows them in an expandable list under the TITULO extra. AddGrupos parses each RESULTADO as JSON
 * when it can and appends groups to the shared grupos list. When nothing produces a group, a
 * single "Sin resultados" group keeps the list from being empty.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrarix.mais.Adapters.AdapterExpandable;
import com.ixrarix.mais.Classes.CExpandableJSON;
import com.ixrarix.mais.Classes.CPHPResultado;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows the reply of a server extra (the "LINK" address) as an expandable list: one group per row,
 * one child per field.
 */
public class Activity_JSON extends Activity
{
    ArrayList<CExpandableJSON> grupos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if(PUB.THEMEDARK){setTheme(R.style.DarkTheme);}else{setTheme(R.style.AppTheme);}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_json);

        TextView titulo = (TextView) findViewById(R.id.activity_json_titulo);
        ExpandableListView lista = (ExpandableListView) findViewById(R.id.activity_json_lista);
        titulo.setText(getIntent().getStringExtra("TITULO"));

        for (CPHPResultado resultado : GET.GetPHPResult(getIntent().getStringExtra("LINK"))) {
            AddGrupos(resultado.RESULTADO);
        }
        if (grupos.isEmpty()) grupos.add(new CExpandableJSON("Sin resultados"));

        lista.setAdapter(new AdapterExpandable(this, grupos));
    }

    /**
     * RESULTADO may hold a JSON array of rows, one JSON row, or plain text.
     */
    void AddGrupos(String resultado)
    {
        try {
            JSONTokener tokener = new JSONTokener(resultado);
            Object json = tokener.nextValue();
            // nextClean returns 0 only at the end of the text, so anything after the first JSON
            // value sends the whole text to the plain-text branch.
            if (tokener.nextClean() != 0) throw new JSONException("Texto no JSON");
            // A single object or scalar is wrapped in an array so that one loop handles every
            // shape.
            JSONArray filas = json instanceof JSONArray ? (JSONArray) json : new JSONArray().put(json);
            for (int i = 0; i < filas.length(); i++) {
                // Headers are numbered from grupos.size(), so numbering runs on across results.
                // Two rows from the first result become 1 and 2, and a plain-text second result
                // becomes 3.
                CExpandableJSON grupo = new CExpandableJSON(String.valueOf(grupos.size() + 1));
                Object fila = filas.get(i);
                if (fila instanceof JSONObject) {
                    JSONObject obj = (JSONObject) fila;
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        grupo.AddItem(key + ": " + obj.get(key));
                    }
                    // The row is headed by its first field.
                    if (!grupo.ITEMS.isEmpty()) grupo.CABECERA = grupo.CABECERA + " - " + grupo.ITEMS.get(0);
                } else {
                    // Scalars and nested arrays become one child holding their text form.
                    grupo.AddItem(String.valueOf(fila));
                }
                grupos.add(grupo);
            }
        } catch (JSONException e) {
            // Text that is not one JSON value, an empty reply included, becomes one group whose
            // only child is the raw text.
            CExpandableJSON grupo = new CExpandableJSON(String.valueOf(grupos.size() + 1));
            grupo.AddItem(resultado);
            grupos.add(grupo);
        }
    }
}
