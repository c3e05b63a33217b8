/*
 * Shows one staff record (a CPersonal passed to the constructor) in detail and lets the user
 * browse two paged, searchable lists tied to it, incidents and files, plus a collapsible report
 * text and an optional extras card. onCreateView binds every view, wires the section headers,
 * search boxes, scroll listeners and image gestures, then fills the static fields through
 * LoadData. LoadIncidencias and LoadArchivos each fetch one page through GET, using the current
 * search text and that list's page counter. Each then rebuilds the adapter and restores the saved
 * scroll position. The page and scroll counters are shared by the toggles, search handlers, scroll
 * listeners and onResume, and each of these resets them to 0 before asking for a fresh first page.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Activities.Activity_Incidencia;
import com.ixrarix.mais.Adapters.RecyclerArchivos;
import com.ixrarix.mais.Adapters.RecyclerIncidencias;
import com.ixrarix.mais.Classes.CArchivos;
import com.ixrarix.mais.Classes.CIncidencias;
import com.ixrarix.mais.Classes.CPersonal;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class Fragment_Personal extends Fragment {

    /**
     * Accumulated incident rows across loaded pages: replaced on a fresh first page and appended
     * to for later pages.
     */
    ArrayList<CIncidencias> incidencias = new ArrayList<>();
    RecyclerIncidencias recyclerIncidencias;
    RecyclerView recyclerViewIncidencias;


    /**
     * Open/closed state of the incidents section, flipped on every header or arrow tap.
     */
    boolean isShowIncidencias = false;
    /**
     * pagIncidencias is the zero-based page asked of GET; scrollIncidencias is the adapter
     * position restored after each reload, so appending a page does not jump back to the top.
     */
    int pagIncidencias = 0, scrollIncidencias = 0;
    ArrayList<CArchivos> archivos = new ArrayList<>();
    RecyclerArchivos recyclerArchivos;
    RecyclerView recyclerViewArchivos;

    /**
     * The record on display, set once in the constructor and read by LoadData, both loaders, the
     * extras card logic and AddIncidencia.
     */
    CPersonal  personal;
    boolean isShowArchivos = false;
    int pagArchivos = 0, scrollArchivos = 0;
    boolean isShowInforme = false;

    TextView codigo, nif, nombre, fechaNacimiento,  dir1, dir2, poblacion, cod_postal, provincia, email, tlf1, tlf2, tlfM ,tlfF;
    ImageView logo;
    CardView cardLogo, cardExtras;
    /**
     * Static request flag checked in onResume: when true, the incident list is reloaded from page
     * 0 on the next resume and the flag is cleared.
     */
    public static boolean loadIncidenciasAgain = false;

    LinearLayout linearCABIncidencias, linearCABArchivos, linearCABInforme;
    ImageView arrowIncidencias,arrowArchivos,addIncidencia,arrowInforme;
    LinearLayout linIncidencias,linArchivos,linInforme;
    TextView informe,titleExtra1,titleExtra2,extra1,extra2,noregistrosIncidencias,noregistrosArchivos;
    EditText toSearchIncidencias, toSearchArchivos;
    ImageView lupaIncidencias, lupaArchivos;
    Context context;

    public Fragment_Personal(CPersonal cPersonal) {
        personal = cPersonal;
    }

    /**
     * Logo size state: false means the small 125dp thumbnail, true means the card stretched to the
     * full screen height.
     */
    boolean expanded = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The theme is applied to the host activity before inflation so the inflated views pick up
        // the dark styles.
        if(PUB.THEMEDARK)
            this.getActivity().setTheme(R.style.DarkTheme);
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.activity_personal,container,false);
        context = getContext();
        codigo = root.findViewById(R.id.activity_personal_codigo);
        nif = root.findViewById(R.id.activity_personal_nif);
        nombre = root.findViewById(R.id.activity_personal_nombre);
        fechaNacimiento = root.findViewById(R.id.activity_personal_fechaNac);
        dir1 = root.findViewById(R.id.activity_personal_dir1);
        dir2 = root.findViewById(R.id.activity_personal_dir2);
        poblacion = root.findViewById(R.id.activity_personal_poblacion);
        cod_postal = root.findViewById(R.id.activity_personal_codPostal);
        provincia = root.findViewById(R.id.activity_personal_provincia);
        email = root.findViewById(R.id.activity_personal_email);
        tlf1 = root.findViewById(R.id.activity_personal_tlf1);
        tlf2 = root.findViewById(R.id.activity_personal_tlf2);
        tlfM = root.findViewById(R.id.activity_personal_tlfM);
        tlfF = root.findViewById(R.id.activity_personal_tlfF);

        logo = root.findViewById(R.id.activity_personal_logo);
        cardLogo = root.findViewById(R.id.activity_personal_cardLogo);

        linearCABInforme = root.findViewById(R.id.activity_personal_linCABInforme);
        linInforme=root.findViewById(R.id.activity_personal_linInforme);
        arrowInforme = root.findViewById(R.id.activity_personal_arrowInforme);
        informe = root.findViewById(R.id.activity_personal_informe);

        linearCABIncidencias = root.findViewById(R.id.activity_personal_linCABIncidencias);
        linIncidencias = root.findViewById(R.id.activity_personal_linIncidencias);
        arrowIncidencias = root.findViewById(R.id.activity_personal_arrowIncidencias);
        toSearchIncidencias = root.findViewById(R.id.activity_personal_toSearchIncidencias);
        recyclerViewIncidencias = root.findViewById(R.id.activity_personal_recyclerIncidencias);
        recyclerViewIncidencias.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));
        noregistrosIncidencias = root.findViewById(R.id.activity_personal_noRegistrosIncidencias);
        addIncidencia = root.findViewById(R.id.activity_personal_addIncidencia);

        linearCABArchivos = root.findViewById(R.id.activity_personal_linCABArchivos);
        linArchivos = root.findViewById(R.id.activity_personal_linArchivos);
        arrowArchivos = root.findViewById(R.id.activity_personal_arrowArchivos);
        toSearchArchivos = root.findViewById(R.id.activity_personal_toSearchArchivos);
        recyclerViewArchivos = root.findViewById(R.id.activity_personal_recyclerArchivos);
        recyclerViewArchivos.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));
        noregistrosArchivos = root.findViewById(R.id.activity_personal_noRegistrosArchivos);

        cardExtras = root.findViewById(R.id.activity_personal_cardExtras);
        titleExtra1 = root.findViewById(R.id.activity_personal_titleExtra1);
        titleExtra2 = root.findViewById(R.id.activity_personal_titleExtra2);
        extra1 = root.findViewById(R.id.activity_personal_extra1);
        extra2 = root.findViewById(R.id.activity_personal_extra2);
        lupaIncidencias = root.findViewById(R.id.activity_personal_lupaIncidencias);
        lupaArchivos = root.findViewById(R.id.activity_personal_lupaArchivos);

        linearCABIncidencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowIncidencias();
            }
        });
        arrowIncidencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowIncidencias();
            }
        });
        linearCABArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArchivos();
            }
        });
        arrowArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArchivos();
            }
        });
        linearCABInforme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowInforme();
            }
        });
        arrowInforme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowInforme();
            }
        });
        addIncidencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddIncidencia();
            }
        });
        // With PUB.BUSCARPORLUPA false, every edit of the search box restarts the incident list at
        // page 0 and reloads it. With it true, the text is only read when the magnifier icon is
        // tapped.
        toSearchIncidencias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!PUB.BUSCARPORLUPA) {
                    pagIncidencias = 0;
                    scrollIncidencias = 0;
                    LoadIncidencias();
                }
            }
        });
        toSearchArchivos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!PUB.BUSCARPORLUPA) {
                    pagArchivos = 0;
                    scrollArchivos = 0;
                    LoadArchivos();
                }
            }
        });
        recyclerViewArchivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                // Loading starts when the second-to-last row or a later one becomes visible. The page check keeps
                // one scroll position from asking for the same page twice. With LIMITPAGE = 20 and
                // 20 rows on page 0, position 18 > 0 loads page 1. With 40 rows, position 38 > 20
                // loads page 2.
                if (layoutManager != null && lastVisiblePosition >= itemCount - 2) {
                    if(lastVisiblePosition > PUB.LIMITPAGE * pagArchivos){
                        // A first page shorter than a full page means the server has nothing more,
                        // so no further page is requested. For example, 12 rows with LIMITPAGE =
                        // 20 returns here and the page counter stays unchanged.
                        if(itemCount < PUB.LIMITPAGE)
                            return;
                        pagArchivos++;
                        // The position that triggered the load is saved so that LoadArchivos can
                        // scroll back to it after swapping in a new adapter.
                        scrollArchivos = lastVisiblePosition;
                        LoadArchivos();
                    }
                }
            }
        });
        recyclerViewIncidencias.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                // Same paging rule as the files list: near the end and past the current page
                // boundary, the page counter is increased and the next page is appended. Position
                // 38 of 40 rows on page 1 with LIMITPAGE = 20 passes 38 > 20 and requests page 2.
                if (layoutManager != null && lastVisiblePosition >= itemCount - 2) {
                    if(lastVisiblePosition > PUB.LIMITPAGE * pagIncidencias){
                        if(itemCount < PUB.LIMITPAGE)
                            return;
                        pagIncidencias++;
                        scrollIncidencias = lastVisiblePosition;
                        LoadIncidencias();
                    }
                }

            }
        });
        // The bitmap is handed over through a static field on Activity_Img. It is set before
        // startActivity so the new activity can find it. Returning true consumes the long press so
        // the short click toggle does not also fire.
        logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent img = new Intent(context, Activity_Img.class);
                Activity_Img.bitmap = ((BitmapDrawable)logo.getDrawable()).getBitmap();
                startActivity(img);
                return true;
            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // beginDelayedTransition must run before the layout params change so the bound and
                // image-scale changes animate. Tracing a click: while expanded is false, the card
                // becomes screen height, the image fills it with CENTER_CROP, and expanded becomes
                // true. The next click restores a 141dp card, a 125x125dp image and FIT_CENTER.
                TransitionSet transitionSet = new TransitionSet()
                        .addTransition(new ChangeBounds())
                        .addTransition(new ChangeImageTransform());

                TransitionManager.beginDelayedTransition(cardLogo, transitionSet);
                LinearLayout.LayoutParams params = expanded ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PUB.dpToPx(141)) :
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Resources.getSystem().getDisplayMetrics().heightPixels);
                // setMargins takes raw pixels, not dp, so these margins are 16 pixels on every
                // density.
                params.setMargins(16, 16, 16, 16);
                cardLogo.setLayoutParams(params);
                ViewGroup.LayoutParams layoutParams = logo.getLayoutParams();
                layoutParams.height = expanded ? PUB.dpToPx(125) : ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = expanded ? PUB.dpToPx(125) : ViewGroup.LayoutParams.MATCH_PARENT;
                logo.setScaleType(expanded ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
                logo.setLayoutParams(layoutParams);
                expanded = !expanded;
            }
        });
        // Magnifier search, used when PUB.BUSCARPORLUPA is true: it resets to the first page and
        // reloads with the current text.
        lupaIncidencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagIncidencias = 0;
                scrollIncidencias = 0;
                LoadIncidencias();
            }
        });
        lupaArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagArchivos = 0;
                scrollArchivos = 0;
                LoadArchivos();
            }
        });

        // The local titleExtra1 and titleExtra2 shadow the TextView fields of the same names,
        // which is why the views are reached through this. below.
        String titleExtra1 = personal.TITLEEXTRA1, titleExtra2 = personal.TITLEEXTRA2, extraText1 = personal.EXTRA1, extraText2 = personal.EXTRA2, permiso = personal.PERMISO;
        // The extras card is considered only when at least one title is non-empty and a permission
        // code is present. Permission "T" shows the card for everyone. "SN" shows it when the
        // user's ADMINISTRADOR is "S" or "N". Any other code shows it only on an exact match with
        // ADMINISTRADOR, for example permiso "S" with ADMINISTRADOR "N" gives GONE. For "T" and
        // "SN" with no match, visibility is not touched and stays as inflated.
        if ((titleExtra1 != null && !titleExtra1.isEmpty() || titleExtra2 != null && !titleExtra2.isEmpty()) && permiso != null && !permiso.isEmpty()) {
            if(permiso.equals("T"))
                cardExtras.setVisibility(View.VISIBLE);
            else if(permiso.equals("SN")){
                if(PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                    cardExtras.setVisibility(View.VISIBLE);
            }
            else
                cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE: View.GONE);
            // Each extra row pair is revealed only when its own title is non-empty, so one card
            // can show one or both rows.
            if (titleExtra1 != null && !titleExtra1.isEmpty()) {
                this.titleExtra1.setVisibility(View.VISIBLE);
                extra1.setVisibility(View.VISIBLE);
                this.titleExtra1.setText(titleExtra1);
                extra1.setText(extraText1);
            }
            if (titleExtra2 != null && !titleExtra2.isEmpty()) {
                this.titleExtra2.setVisibility(View.VISIBLE);
                extra2.setVisibility(View.VISIBLE);
                this.titleExtra2.setText(titleExtra2);
                extra2.setText(extraText2);
            }
        }

        // The magnifier icons are shown only in button-search mode. Otherwise they keep their
        // inflated visibility and the text watchers drive the search.
        LoadData();
        if(PUB.BUSCARPORLUPA){
            lupaIncidencias.setVisibility(View.VISIBLE);
            lupaArchivos.setVisibility(View.VISIBLE);
        }
        return root;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page with the current search text, then clears the flag so it
        // happens only once per request.
        if(loadIncidenciasAgain){
            pagIncidencias = 0;
            scrollIncidencias = 0;
            LoadIncidencias();
            loadIncidenciasAgain = false;
        }
    }
    /**
     * Toggles the section. Opening always reloads from the first page with the current search text. Closing
     * only hides it.
     */
    void ShowIncidencias(){
        // The informe section toggles the same way but loads nothing, since its text is already
        // set by LoadData.
        if(isShowIncidencias){
            linIncidencias.setVisibility(View.GONE);
            arrowIncidencias.setImageResource(R.drawable.ic_arrow_down);
        }
        else{
            pagIncidencias = 0;
            scrollIncidencias = 0;
            LoadIncidencias();
            linIncidencias.setVisibility(View.VISIBLE);
            arrowIncidencias.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowIncidencias = !isShowIncidencias;
    }
    void ShowArchivos(){
        if(isShowArchivos){
            linArchivos.setVisibility(View.GONE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_down);
        }
        else{
            pagArchivos = 0;
            scrollArchivos = 0;
            LoadArchivos();
            linArchivos.setVisibility(View.VISIBLE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowArchivos = !isShowArchivos;
    }
    void ShowInforme(){
        if(isShowInforme){
            linInforme.setVisibility(View.GONE);
            arrowInforme.setImageResource(R.drawable.ic_arrow_down);
        }
        else{
            linInforme.setVisibility(View.VISIBLE);
            arrowInforme.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowInforme = !isShowInforme;
    }
    /**
     * Records a consultation entry in the log with the staff code and description, then copies the
     * record's fields into the views. The birth date passes through PUB.DateEnglishToSpanish
     * before display.
     */
    void LoadData(){
        PUB.setLOG(PUB.LOG_CONSULTADO,"PERSONAL: " +personal.COD_PERSONAL + " - " + personal.DESC_PERSONAL);
        codigo.setText(personal.COD_PERSONAL);
        nombre.setText(personal.DESC_PERSONAL);
        nif.setText(personal.NIF_CLI);
        dir1.setText(personal.DIR_1);
        dir2.setText(personal.DIR_2);
        email.setText(personal.EMAIL);
        poblacion.setText(personal.POBLACION);
        provincia.setText(personal.PROVINCIA);
        cod_postal.setText(personal.COD_POSTAL);
        tlf1.setText(personal.TLF_1);
        tlf2.setText(personal.TLF_2);
        tlfM.setText(personal.TLF_M);
        tlfF.setText(personal.TLF_F);
        fechaNacimiento.setText(PUB.DateEnglishToSpanish(personal.FECHA_NAC));
        informe.setText(personal.INFORME);
        // The image is decoded only when the byte array holds more than 3 bytes, sampled down
        // toward PUB.SIZE_IMAGE_600 on each side. A null or shorter array hides the whole logo
        // card instead.
        if(personal.IMAGEN!=null && personal.IMAGEN.length > 3){
            Bitmap bitmap = PUB.decodeSampledBitmapFromBuffer(personal.IMAGEN, 0, personal.IMAGEN.length, PUB.SIZE_IMAGE_600, PUB.SIZE_IMAGE_600);
            logo.setImageBitmap(bitmap);
        }
        else
            cardLogo.setVisibility(View.GONE);
    }
    void LoadIncidencias(){
        // The fetch and all view updates run inside the runnable posted to the UI thread, in this
        // order: fetch, merge, new adapter, visibility, height, scroll.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The query uses this record's code, the current search text and the current page
                // number, with "S" as the account type, the same type AddIncidencia passes as
                // TIPO_CTA.
                ArrayList<CIncidencias> temp = GET.GetIncidencias("","S", personal.COD_PERSONAL, "",toSearchIncidencias.getText().toString(),pagIncidencias);
                // Merge rule: an empty page 0 clears the list, a non-empty page 0 replaces it with
                // the fetched list, and any later page is appended. An empty later page therefore
                // leaves the list unchanged.
                if(temp.size() == 0 && pagIncidencias == 0)
                    incidencias.clear();
                else if(pagIncidencias == 0)
                    incidencias = temp;
                else
                    incidencias.addAll(temp);
                // A new adapter is built over the whole list on every load. This resets the
                // RecyclerView position, which is why scrollToPosition runs at the end.
                recyclerIncidencias = new RecyclerIncidencias(context,incidencias,true);
                recyclerViewIncidencias.setAdapter(recyclerIncidencias);
                // With no rows the "no records" label replaces the list, so an empty search result
                // shows the label instead of a blank area.
                if(incidencias.size() == 0){
                    noregistrosIncidencias.setVisibility(View.VISIBLE);
                    recyclerViewIncidencias.setVisibility(View.GONE);
                }
                else{
                    noregistrosIncidencias.setVisibility(View.GONE);
                    recyclerViewIncidencias.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams layoutParams = linIncidencias.getLayoutParams();
                // More than 3 rows caps the section at PUB.SIZE_400 so the list scrolls inside it
                // and the scroll listener can page. With 3 or fewer rows the section wraps its
                // content.
                if(incidencias.size() > 3)
                    layoutParams.height = PUB.SIZE_400;
                else
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linIncidencias.setLayoutParams(layoutParams);
                recyclerViewIncidencias.scrollToPosition(scrollIncidencias);
            }
        });
    }
    void LoadArchivos(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Files are queried with the fixed owner type "PERSO" and this record's code, plus
                // the search text and page. The merge, adapter, empty-label, height and scroll
                // steps below follow the same rules as LoadIncidencias.
                ArrayList<CArchivos> temp = GET.GetArchivos("PERSO",personal.COD_PERSONAL, "", toSearchArchivos.getText().toString(),pagArchivos);
                if(temp.size() == 0 && pagArchivos == 0)
                    archivos.clear();
                else if(pagArchivos == 0)
                    archivos = temp;
                else
                    archivos.addAll(temp);
                recyclerArchivos = new RecyclerArchivos(context,archivos,true);
                recyclerViewArchivos.setAdapter(recyclerArchivos);
                if(archivos.size() == 0){
                    noregistrosArchivos.setVisibility(View.VISIBLE);
                    recyclerViewArchivos.setVisibility(View.GONE);
                }
                else{
                    noregistrosArchivos.setVisibility(View.GONE);
                    recyclerViewArchivos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams layoutParams = linArchivos.getLayoutParams();
                if(archivos.size() > 3)
                    layoutParams.height = PUB.SIZE_400;
                else
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linArchivos.setLayoutParams(layoutParams);
                recyclerViewArchivos.scrollToPosition(scrollArchivos);
            }
        });
    }
    /**
     * Opens the incident editor for this record, passing the account type and code as extras. The
     * list is not reloaded here; that happens only through loadIncidenciasAgain in onResume or by
     * reopening or searching the section.
     */
    void AddIncidencia() {
        //Añadir Incidencia
        Intent incidencia = new Intent(context, Activity_Incidencia.class);
        incidencia.putExtra("TIPO_CTA","S");
        incidencia.putExtra("COD_CTA",personal.COD_PERSONAL);
        startActivity(incidencia);
    }

}
