/*
 * Shows one grouping record (code, description and optional extra fields) and an expandable,
 * paged, searchable list of its accounts. onCreate reads the TIPO_AGRUPACION and COD_AGRUPACION
 * extras and LoadData fetches the grouping into the agrupacion field. LoadCuentas later reads that
 * field's code to query accounts, so it needs LoadData to have run first. Typing, the magnifier,
 * expanding the list and scrolling near its end all call LoadCuentas and share pagCuentas (the
 * page to fetch) and scrollCuentas (the row to return to). Page 0 replaces the list and later
 * pages append to it. Tapping an account opens VPCuentas with that account's index in the list.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Adapters.RecyclerCuentas;
import com.ixrarix.mais.Classes.CAgrupaciones;
import com.ixrarix.mais.Classes.CCuentas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnCuentaClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPCuentas;

import java.util.ArrayList;

public class Activity_Agrupacion extends Activity implements OnCuentaClickListener
{
    Context context;
    String codAgrupacion,tipoAgrupacion;
    TextView codigo,descripion,noRegistros,titleExtra1,titleExtra2,extra1,extra2;
    LinearLayout linCABCuentas,linCuentas;
    RecyclerCuentas recyclerCuentas;
    RecyclerView recyclerViewCuentas;
    ImageView arrowCuentas,lupaAgrupaciones;
    /**
     * Whether the account panel is expanded; onBackPressed collapses it before leaving the screen.
     */
    boolean isShowCuentas = false;
    /**
     * The rows the adapter shows; onCuentaClickListener also takes the index passed to VPCuentas
     * from this list.
     */
    ArrayList<CCuentas>cuentas = new ArrayList<>();
    EditText toSearch;
    CAgrupaciones agrupacion;
    CardView cardExtras;

    /**
     * pagCuentas is the page number sent to GET.GetCuentas. scrollCuentas is the row LoadCuentas
     * scrolls to after it rebuilds the adapter, which would otherwise jump back to the top.
     */
    int scrollCuentas=0,pagCuentas=0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The dark theme is set before super.onCreate and setContentView so the views inflated
        // from the layout use it.
        if(PUB.THEMEDARK){setTheme(R.style.DarkTheme);}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agrupacion);
        context=getApplicationContext();

        codigo=(TextView)findViewById(R.id.activity_agrupacion_codigo);
        descripion=(TextView)findViewById(R.id.activity_agrupacion_descripcion);
        linCABCuentas=(LinearLayout)findViewById(R.id.activity_agrupacion_linCABCuentas);
        linCuentas=(LinearLayout)findViewById(R.id.activity_agrupacion_linCuentas);
        arrowCuentas=(ImageView)findViewById(R.id.activity_agrupacion_arrowCuentas);
        recyclerViewCuentas=(RecyclerView)findViewById(R.id.activity_agrupacion_recycler);
        // The scroll listener casts the layout manager to LinearLayoutManager, so this manager
        // type has to stay.
        recyclerViewCuentas.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL, false));
        noRegistros=(TextView)findViewById(R.id.activity_agrupacion_noRegistros);
        toSearch=(EditText)findViewById(R.id.activity_agrupacion_toSearch);

        cardExtras=(CardView)findViewById(R.id.activity_gama_cardExtras);
        titleExtra1=(TextView)findViewById(R.id.activity_gama_titleExtra1);
        titleExtra2=(TextView)findViewById(R.id.activity_gama_titleExtra2);
        extra1=(TextView)findViewById(R.id.activity_gama_extra1);
        extra2=(TextView)findViewById(R.id.activity_gama_extra2);
        lupaAgrupaciones=(ImageView)findViewById(R.id.activity_gama_lupaArticulos);

        linCABCuentas.setOnClickListener(new View.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(View view)
                                             {
                                                 ShowCuentas();
                                             }
                                         }
        );
        toSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s)
            {
                // In live-search mode every edit reloads from page 0, so the results replace the
                // list instead of being appended. In magnifier mode, typing does nothing and the
                // magnifier click runs the search.
                if(!PUB.BUSCARPORLUPA)//Si se busca en tiempo real
                {
                    pagCuentas = 0;
                    scrollCuentas = 0;
                    LoadCuentas();
                }
            }
        });

        recyclerViewCuentas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Paging starts when the second-to-last loaded row or a later one becomes the last visible one.
                // For example, with 20 rows loaded it fires when row 18 is reached.
                int lastVisibleRow = llm.findLastVisibleItemPosition();
                int loadedRows = recyclerView.getAdapter().getItemCount();
                if (llm != null && lastVisibleRow >= (loadedRows - 2)) {
                    // Fires at most once per page: the last visible row must pass LIMITPAGE times
                    // the current page. For example, with a limit of 20 on page 0, row 18 loads
                    // page 1. With 40 rows loaded, the next load needs a row of at least 38 that
                    // is also above 20.
                    if (lastVisibleRow > (PUB.LIMITPAGE * pagCuentas)) {
                        // controlo el límite de paginación
                        if (loadedRows < PUB.LIMITPAGE) {
                            return;
                        } else {
                            pagCuentas++;
                            // Saves the current row so the adapter that LoadCuentas rebuilds
                            // scrolls back here instead of to the top.
                            scrollCuentas = lastVisibleRow;
                            // cargo la siguiente página
                            LoadCuentas();
                        }
                    }
                }
            }
        });

        lupaAgrupaciones.setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View view)
                                                {
                                                    //SI SE BUSCA POR LUPA
                                                    pagCuentas = 0;
                                                    scrollCuentas = 0;
                                                    LoadCuentas();
                                                }
                                            }
        );

        // Without extras LoadData is not called and agrupacion stays null.
        Bundle extras=getIntent().getExtras();
        if(extras!=null)
        {
            tipoAgrupacion=extras.getString("TIPO_AGRUPACION");
            codAgrupacion=extras.getString("COD_AGRUPACION");
            LoadData();
        }
        // The magnifier is shown only when searches run on demand. Otherwise it keeps the
        // visibility set in the layout.
        if(PUB.BUSCARPORLUPA) { lupaAgrupaciones.setVisibility(View.VISIBLE); }
    }
    @Override
    public void onBackPressed()
    {
        // Back first collapses an open account list; only a second press leaves the screen.
        if(isShowCuentas){ShowCuentas();}else {super.onBackPressed();}
    }

    /**
     * Toggles the account list. Each expand reloads so the list matches the current search text,
     * starting again from page 0.
     */
    void ShowCuentas()
    {
        if(isShowCuentas) {linCuentas.setVisibility(View.GONE); arrowCuentas.setImageResource(R.drawable.ic_arrow_down);}
        else {linCuentas.setVisibility(View.VISIBLE); arrowCuentas.setImageResource(R.drawable.ic_arrow_up); pagCuentas = 0; scrollCuentas = 0; LoadCuentas();}
        // The flag flips after the views change, so the branch above reads the state from before
        // the tap.
        isShowCuentas=!isShowCuentas;
    }

    void LoadData()
    {
        // LoadData is called from onCreate on the main thread, so runOnUiThread runs this body at
        // once and agrupacion is set before onCreate returns.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Takes the first grouping that matches type and code on page 0. An empty result
                // makes get(0) throw IndexOutOfBoundsException.
                agrupacion=GET.GetAgrupaciones(tipoAgrupacion,codAgrupacion,"",0).get(0);
                codigo.setText(agrupacion.COD_AGRUPACION);
                descripion.setText(agrupacion.DESC_AGRUPACION);
                PUB.setLOG(PUB.LOG_CONSULTADO, "AGRUPACION: "+agrupacion.TIPO_CTA+" - "+agrupacion.COD_AGRUPACION+" - "+agrupacion.DESC_AGRUPACION);

                String title1=agrupacion.TITLEEXTRA1;
                String title2=agrupacion.TITLEEXTRA2;
                String extra_1=agrupacion.EXTRA1;
                String extra_2=agrupacion.EXTRA2;
                String permiso=agrupacion.PERMISO;

                // The extras card is considered only when at least one title is non-empty and a
                // permission is set. "T" shows it to everyone and "SN" shows it when ADMINISTRADOR
                // is "S" or "N". Any other value must equal the user's ADMINISTRADOR. With "SN"
                // and any other user value, the card keeps its current visibility.
                if(((title1!=null&&!title1.isEmpty())||(title2!=null&&!title2.isEmpty()))&&(permiso!=null&&!permiso.isEmpty()))
                {
                    // CAMPOS EXTRA VISIBLES SEGÚN PERMISO
                    if(permiso.equals("T")){cardExtras.setVisibility(View.VISIBLE);}
                    else if(permiso.equals("SN")){if(PUB.USER.ADMINISTRADOR.equals("S")||PUB.USER.ADMINISTRADOR.equals("N")) {cardExtras.setVisibility(View.VISIBLE);}}
                    else{if(PUB.USER.ADMINISTRADOR.equals(permiso)){cardExtras.setVisibility(View.VISIBLE);}else{cardExtras.setVisibility(View.GONE);}}

                    // Each title/value pair is shown separately. If only title1 is set, the second
                    // row keeps the visibility set in the layout.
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
        });
    }

    void LoadCuentas()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Queries by grouping type, grouping code, current search text and page. An empty
                // string stands for each filter that is not used.
                ArrayList<CCuentas>cuentaAux = GET.GetCuentas(tipoAgrupacion,"","",agrupacion.COD_AGRUPACION,toSearch.getText().toString(),pagCuentas);
                // An empty first page clears the list. An empty later page leaves the rows already
                // loaded, because addAll of nothing changes nothing.
                if(cuentaAux.size()==0&&pagCuentas==0){cuentas.clear();}
                else
                {
                    if(pagCuentas==0)
                    {
                        // Page 0 swaps in the returned list itself, so later pages are appended to
                        // that same list object.
                        cuentas = cuentaAux;
                    }else{
                        cuentas.addAll(cuentaAux);
                    }
                }

                // A new adapter is built over the whole list on every load. This resets the scroll
                // position, which scrollToPosition below restores.
                recyclerCuentas=new RecyclerCuentas(context,cuentas,Activity_Agrupacion.this,true);
                recyclerViewCuentas.setAdapter(recyclerCuentas);

                // An empty list swaps the recycler for the "no records" text.
                if(cuentas.size()==0)
                {
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewCuentas.setVisibility(View.GONE);
                }else
                {
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewCuentas.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams lpLinCuentas = linCuentas.getLayoutParams();
                // More than three rows fix the panel at PUB.SIZE_500 so it scrolls inside. For
                // example, two rows wrap to their own height.
                if (cuentas.size() > 3) {
                    lpLinCuentas.height = PUB.SIZE_500;
                } else {
                    lpLinCuentas.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linCuentas.setLayoutParams(lpLinCuentas);

                recyclerViewCuentas.scrollToPosition(scrollCuentas);
            }
        });
    }

    @Override
    public void onCuentaClickListener(CCuentas cuenta)
    {
        // The application context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        Intent intent = new Intent(context, VPCuentas.class); intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the position is passed. indexOf matches with equals and gives -1 when the account
        // is not in the list.
        intent.putExtra("INDEX", cuentas.indexOf(cuenta));
        context.startActivity(intent);
    }
}
