/*
 * Shows one news item in a fragment, with its dates, short and long text, optional image, optional
 * extra fields and a searchable, paged list of attached files. onCreateView wires the listeners
 * and decides whether the extras card is shown. It then calls LoadData, which fetches the item
 * again, fills the views and ends by calling LoadArchivos. The search box, the magnifier, the
 * files header and the scroll listener all share pagArchivos, scrollArchivos and finArchivos, and
 * each sets the page before it calls LoadArchivos. After loading, the item is added to
 * Activity_Main.noticias_leidas and saved through PUB.SaveNoticiasLeidas.
 */
package com.ixrarix.mais.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Activities.Activity_Img;
import com.ixrarix.mais.Activities.Activity_Main;
import com.ixrarix.mais.Adapters.RecyclerArchivos;
import com.ixrarix.mais.Classes.CArchivos;
import com.ixrarix.mais.Classes.CNoticia;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Noticias extends Fragment {

    Context context;
    /**
     * Item being shown. The constructor sets it, and LoadData may replace it with the first
     * fetched result. Its CATEGORIA and COD_BLOG are the key for both the re-fetch and the file
     * query.
     */
    CNoticia noticia;
    TextView descripcion, fechaIni, fechaFin;
    TextView textoCorto,texto;
    //ImageView
    ImageView imgNoticia;
    CardView cardImagen;

    //CardView Introduccion
    CardView cardIntroduccion,cardContenido;

    //Cardview Archivos
    CardView cardArchivos;
    LinearLayout linearCABArchivos,linArchivos; //cabecera de archivos (LinArchivos se oculta para mostrarlos)
    ImageView arrowArchivos;
    TextView noregistrosArchivos;
    EditText toSearchArchivos;
    RecyclerView recyclerViewArchivos;
    /**
     * Files shown so far. A page-0 load replaces the list with the fetched one, and any later page
     * is appended to it.
     */
    ArrayList<CArchivos> archivos = new ArrayList<>();
    RecyclerArchivos recyclerArchivos;
    /**
     * Whether linArchivos is open; ShowArchivos flips it after every toggle.
     */
    boolean isShowArchivos = false;
    /**
     * Zero-based page index passed to GET.GetArchivos. It is reset to 0 by a search, the magnifier
     * or opening the header, and the scroll listener increments it.
     */
    int pagArchivos = 0;
    /**
     * Position scrolled to after each load, needed because LoadArchivos builds a new adapter every
     * time: 0 for a fresh query, or the last visible position when paging.
     */
    int scrollArchivos =0;
    /**
     * True when a later page came back empty, so no further page is requested.
     */
    boolean finArchivos = false;

    //Extras
    CardView cardExtras;
    TextView titleExtra1,titleExtra2,extra1,extra2;

    ImageView lupaArchivos;

    /**
     * Whether the image card currently fills the screen height; each click flips it after
     * resizing.
     */
    boolean expanded =false;

    /**
     * onCreateView reads this item's fields directly, so it must not be null.
     */
    public Fragment_Noticias(CNoticia noti){
        this.noticia  = noti;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The theme is set on the activity before the layout is inflated.
        if (PUB.THEMEDARK){
            getActivity().setTheme(R.style.DarkTheme);
        }
        ViewGroup vista = (ViewGroup) inflater.inflate(R.layout.activity_noticia,
                container, false);
        context = getContext();
        descripcion = vista.findViewById(R.id.activity_noticia_descripcion);
        fechaIni = vista.findViewById(R.id.activity_noticia_FechaInicio);
        fechaFin = vista.findViewById(R.id.activity_noticia_FechaFin);

        //TEXTOS
        textoCorto = vista.findViewById(R.id.activity_noticia_textoCorto);
        texto = vista.findViewById(R.id.activity_noticia_texto);

        //IMAGEN
        cardImagen = vista.findViewById(R.id.activity_noticia_cardImage);
        imgNoticia = vista.findViewById(R.id.activity_noticia_imagen);

        //INTRODUCCION
        cardIntroduccion = vista.findViewById(R.id.activity_noticia_cardIntroduccion);
        cardContenido = vista.findViewById(R.id.activity_noticia_cardContenido);

        //ARCHIVOS
        cardArchivos = vista.findViewById(R.id.activity_noticia_cardArchivos);
        linearCABArchivos = vista.findViewById(R.id.activity_noticia_linCABArchivos);
        linArchivos = vista.findViewById(R.id.activity_noticia_linArchivos);
        arrowArchivos = vista.findViewById(R.id.activity_noticia_arrowArchivos);
        toSearchArchivos = vista.findViewById(R.id.activity_noticia_toSearchArchivos);
        recyclerViewArchivos = vista.findViewById(R.id.activity_noticia_recyclerArchivos);
        recyclerViewArchivos.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
        noregistrosArchivos = vista.findViewById(R.id.activity_noticia_noRegistrosArchivos);
        //EXTRA
        cardExtras = vista.findViewById(R.id.activity_noticia_cardExtras);
        titleExtra1 = vista.findViewById(R.id.activity_noticia_titleExtra1);
        titleExtra2 = vista.findViewById(R.id.activity_noticia_titleExtra2);
        extra1 = vista.findViewById(R.id.activity_noticia_extra1);
        extra2 = vista.findViewById(R.id.activity_noticia_extra2);

        //LUPA
        lupaArchivos = vista.findViewById(R.id.activity_noticia_lupaArchivos);



        // A long press passes the current bitmap to Activity_Img through its static bitmap field
        // before starting it. The cast needs a BitmapDrawable, which is what LoadData's
        // setImageBitmap provides when the item has an image.
        imgNoticia.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent i = new Intent(context, Activity_Img.class);
                Activity_Img.bitmap = ((BitmapDrawable)imgNoticia.getDrawable()).getBitmap();
                startActivity(i);
                return true;
            }
        });
        //EVENTO CLIC
        imgNoticia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Animates bounds and image-matrix changes inside cardImagen so the resize below
                // is smooth. The ternaries read expanded before it flips. When not expanded, the
                // card takes the full display height and the image fills it with CENTER_CROP. When
                // expanded, the card goes back to 141 dp and the image to 125x125 dp with
                // FIT_CENTER.
                TransitionManager.beginDelayedTransition(cardImagen,
                        new TransitionSet().addTransition(new ChangeBounds()).addTransition(
                                new ChangeImageTransform()
                        ));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        expanded ? PUB.dpToPx(141) : Resources.getSystem().getDisplayMetrics().heightPixels);

                // These margins are passed as raw pixels, not converted through dpToPx.
                params.setMargins(16,16,16,16);
                cardImagen.setLayoutParams(params);

                ViewGroup.LayoutParams pImg = imgNoticia.getLayoutParams();
                pImg.height = expanded  ? PUB.dpToPx(125) : ViewGroup.LayoutParams.MATCH_PARENT;
                pImg.width= expanded ? PUB.dpToPx(125) : ViewGroup.LayoutParams.MATCH_PARENT;
                imgNoticia.setScaleType(expanded ? ImageView.ScaleType.FIT_CENTER:
                        ImageView.ScaleType.CENTER_CROP);
                imgNoticia.setLayoutParams(pImg);
                expanded = !expanded;


            }
        });



        toSearchArchivos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When PUB.BUSCARPORLUPA is set, typing runs no query; only the magnifier does,
                // and it is made visible at the end of onCreateView. Otherwise every edit restarts
                // the file list at page 0.
                if(!PUB.BUSCARPORLUPA) {
                    pagArchivos = 0;
                    scrollArchivos = 0;
                    LoadArchivos();
                }
            }
        });

        //EVENTOS ARCHIVOS
        linearCABArchivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArchivos();
            }
        });

        recyclerViewArchivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                // The next page is requested when the second-to-last item becomes the last visible
                // one. For example, with 20 items this happens when position 18 is the last
                // visible.
                if(linearLayoutManager != null && lastVisibleItemPos == itemCount-2){

                    // Fewer items than PUB.LIMITPAGE means the first page was not full, so nothing
                    // more is requested. finArchivos stops requests after a later page came back
                    // empty.
                    if (itemCount < PUB.LIMITPAGE || finArchivos)
                        return;

                    pagArchivos = pagArchivos+1;
                    // Keeps the current position so the rebuilt adapter scrolls back to it instead
                    // of jumping to the top.
                    scrollArchivos = lastVisibleItemPos;
                    LoadArchivos();

                }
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

        String TITLEEXTRA1, TITLEEXTRA2,EXTRA1,EXTRA2, PERMISO;
        TITLEEXTRA1 = noticia.TITLEEXTRA1;
        TITLEEXTRA2 = noticia.TITLEEXTRA2;
        EXTRA1 = noticia.EXTRA1;
        EXTRA2 = noticia.EXTRA2;
        PERMISO = noticia.PERMISO;
        //EXTRAS
         if ((TITLEEXTRA1!=null && !TITLEEXTRA1.isEmpty()) ||
                (TITLEEXTRA2 != null && !TITLEEXTRA2.isEmpty())){
            if (PERMISO != null && !PERMISO.isEmpty()){
                if (PERMISO.equals("T")){
                    cardExtras.setVisibility(View.VISIBLE);
                }else if(PERMISO.equals("SN")){
                    if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N")){
                        cardExtras.setVisibility(View.VISIBLE);
                    }
                }else {
                    cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(PERMISO) ? View.VISIBLE : View.GONE);
                }

                // Each title and value pair is shown only when its title is non-empty. Its value
                // text is set even if it is empty.
                if (TITLEEXTRA1 != null && !TITLEEXTRA1.isEmpty()){
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(TITLEEXTRA1);
                    extra1.setText(EXTRA1);
                }

                if (TITLEEXTRA2 != null && !TITLEEXTRA2.isEmpty()){
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(TITLEEXTRA2);
                    extra2.setText(EXTRA2);
                }
            }
        }

        // LoadData runs before the item is recorded as read, and that record is then saved through
        // PUB.SaveNoticiasLeidas.
        LoadData();
        Activity_Main.noticias_leidas.add(noticia);
        PUB.SaveNoticiasLeidas(context);
        //LUPA ARCHIVOS
        if (PUB.BUSCARPORLUPA)
            lupaArchivos.setVisibility(View.VISIBLE);
        return vista;
    }

    void LoadData(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // PUB.MOSTRARIMAGENES is set to true before the item is fetched.
                PUB.MOSTRARIMAGENES = true;
                // The item is fetched again by category and code, and the first result, when there
                // is one, replaces the one given to the constructor.
                List<?> auxNoticias = GET.GetNoticias(noticia.CATEGORIA,noticia.COD_BLOG,"",0);
                if (!auxNoticias.isEmpty())
                    noticia = (CNoticia) auxNoticias.get(0);
                descripcion.setText(noticia.DESCRIPCION);
                fechaIni.setText(PUB.DateEnglishToSpanish(noticia.FECHA_INI));
                fechaFin.setText(PUB.DateEnglishToSpanish(noticia.FECHA_FIN));

                //TEXTOS
                if (noticia.TEXTO_CORTOTXT.isEmpty()){
                    cardIntroduccion.setVisibility(View.GONE);
                }
                if (noticia.TEXTOTXT.isEmpty()){
                    cardContenido.setVisibility(View.GONE);
                }
                textoCorto.setText(noticia.TEXTO_CORTOTXT);
                texto.setText(noticia.TEXTOTXT);

                PUB.setLOG(PUB.LOG_CONSULTADO, "NOTICIA: "+ noticia.CATEGORIA+"/"+noticia.COD_BLOG+" - "+
                        noticia.DESCRIPCION);

                //IMAGE
                if (noticia.IMAGEN!=null && noticia.IMAGEN.length>3){
                    imgNoticia.setImageBitmap(PUB.decodeSampledBitmapFromBuffer(noticia.IMAGEN,
                            0,noticia.IMAGEN.length,PUB.SIZE_IMAGE_600,PUB.SIZE_IMAGE_600));
                }else {
                    cardImagen.setVisibility(View.GONE);
                }

                // The files are loaded after the item may have been replaced, so the file query
                // uses the fetched item's key.
                LoadArchivos();
            }
        });
    }

    /**
     * Opening the files section always reloads from page 0 before it is shown. Closing it only
     * hides it and keeps the loaded list.
     */
    void ShowArchivos(){
        if (isShowArchivos){
            linArchivos.setVisibility(View.GONE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_down);
        }else {
            pagArchivos = 0;
            scrollArchivos = 0;
            LoadArchivos();
            linArchivos.setVisibility(View.VISIBLE);
            arrowArchivos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowArchivos = !isShowArchivos;
    }

    /**
     * Queries files of type "BLOGW" keyed as category|code, filtered by the search text and paged
     * by pagArchivos, then rebuilds the adapter and sizes the list container.
     */
    void LoadArchivos(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CArchivos> auxArchivos = GET.GetArchivos("BLOGW", noticia.CATEGORIA +"|"+
                        noticia.COD_BLOG,"", toSearchArchivos.getText().toString(),pagArchivos);
                // finArchivos becomes true only when a page after the first is empty. If page 2
                // returns nothing, it is true; an empty page 0 leaves it false.
                finArchivos = pagArchivos > 0 && auxArchivos.size()==0;

                // An empty page 0 clears the list, a non-empty page 0 replaces it, and any later
                // page appends, including an empty one.
                if (auxArchivos.size()==0 && pagArchivos==0){
                    archivos.clear();
                }
                else if (pagArchivos==0)
                    archivos = auxArchivos;
                else
                    archivos.addAll(auxArchivos);

                // A new adapter is set on every load, which resets scrolling; that is why
                // scrollToPosition runs at the end.
                recyclerArchivos = new RecyclerArchivos(context,archivos,true);
                recyclerViewArchivos.setAdapter(recyclerArchivos);

                if (archivos.size()==0){
                    noregistrosArchivos.setVisibility(View.VISIBLE);
                    recyclerViewArchivos.setVisibility(View.GONE);
                }else {
                    noregistrosArchivos.setVisibility(View.GONE);
                    recyclerViewArchivos.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams lparams = linArchivos.getLayoutParams();
                // With more than two files the container takes the fixed height PUB.SIZE_500 so
                // the list scrolls inside it; with up to two it wraps its content.
                if (archivos.size()>2){
                    lparams.height = PUB.SIZE_500;
                }else {
                    lparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                linArchivos.setLayoutParams(lparams);

                recyclerViewArchivos.scrollToPosition(scrollArchivos);
            }
        });

    }

}
