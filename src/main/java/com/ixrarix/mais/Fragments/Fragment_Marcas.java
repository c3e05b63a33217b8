/*
 * Shows the detail of one brand (CMarcas) and a collapsible, searchable, paged list of its
 * articles. onCreateView wires every listener and paints the brand fields, image and extra fields
 * once. Opening the list, typing in the search box, tapping the magnifier and scrolling near the
 * end all change pagArticulos and scrollArticulos and then call LoadArticulos. LoadArticulos
 * fetches one page, replaces or extends the shared articulos list, rebuilds the adapter and
 * scrolls back. Tapping an article opens VPArticulos with that article's position in the same
 * list.
 */
package com.ixrarix.mais.Fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.ixrarix.mais.Adapters.RecyclerArticulos;
import com.ixrarix.mais.Classes.CArticulos;
import com.ixrarix.mais.Classes.CMarcas;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnArticuloClickListener;
import com.ixrarix.mais.R;
import com.ixrarix.mais.ViewPagers.VPArticulos;

import java.util.ArrayList;

/**
 * The fragment is its own OnArticuloClickListener, so the adapter built in LoadArticulos reports
 * taps back to onArticuloClickListener.
 */
@SuppressWarnings("ALL")
public class Fragment_Marcas extends Fragment implements OnArticuloClickListener {

// ********************************************************************************************************************


    // *** VARIABLES *** //
    boolean isShowArticulos = false;
    /**
     * Holds every page loaded so far; on page 0 the reference is replaced by the fetched list, and
     * later pages are appended to it.
     */
    ArrayList<CArticulos> articulos = new ArrayList<>();
    /**
     * Position to scroll to after a reload: 0 for a fresh search, otherwise the last visible row
     * when the next page was requested.
     */
    int scrollArticulos = 0;
    /**
     * Zero-based page index passed to GET.GetArticulosMarca; resetting it to 0 marks a fresh
     * search.
     */
    int pagArticulos = 0;
    /**
     * Search text frozen when page 0 loads, so later pages reuse it even if the box has changed
     * since.
     */
    String searchArticulos = "";
    /**
     * True while the image card fills the screen height; flipped at the end of each image click.
     */
    boolean expanded = false;
    CMarcas marca;
    /**
     * Kept so the long-click viewer gets the same image shown here.
     */
    Bitmap bitmap;
    ProgressDialog progressDialog;


// *** COMPONENTES *** //
    Context context;
    TextView codigo;
    TextView descripion;
    TextView web;
    TextView email;
    TextView tlf1;
    TextView tlf2;
    TextView tlfM;
    TextView tlfF;
    TextView observaciones;
    ImageView imagen;
    LinearLayout linCABArticulos;
    LinearLayout linArticulos;
    ImageView arrowArticulos;
    RecyclerView recyclerViewArticulos;
    TextView noRegistros;
    EditText toSearch;
    CardView cardImagen;
    CardView cardExtras;
    TextView titleExtra1;
    TextView titleExtra2;
    TextView extra1;
    TextView extra2;
    ImageView lupaArticulos;
    RecyclerArticulos recyclerArticulos;


    public Fragment_Marcas(){

    }

    /**
     * onCreateView reads marca without a null check, so the fragment must be created with this
     * constructor before its view is built.
     */
    public Fragment_Marcas(CMarcas marca) {
        this.marca = marca;
    }

    // *** LISTENER MARCA *** //
    // LISTENER -> CREAR OBJETO VISTA MARCA
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // APLICAR TEMA
        if (PUB.THEMEDARK) getActivity().setTheme(R.style.DarkTheme);
        // ASIGNAR RUTA .XML DE VISTA MARCA
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_marca, container, false);
        // OBTENER CONTEXTO
        context =  getContext();
        // DEFINIR COMPONENTES POR ID
        codigo = root.findViewById(R.id.activity_marca_codigo);
        descripion = root.findViewById(R.id.activity_marca_descripcion);
        web = root.findViewById(R.id.activity_marca_web);
        email = root.findViewById(R.id.activity_marca_email);
        tlf1 = root.findViewById(R.id.activity_marca_tlf1);
        tlf2 = root.findViewById(R.id.activity_marca_tlf2);
        tlfM = root.findViewById(R.id.activity_marca_tlfM);
        tlfF = root.findViewById(R.id.activity_marca_tlfF);
        observaciones = root.findViewById(R.id.activity_marca_observaciones);
        imagen = root.findViewById(R.id.activity_marca_imagen);
        cardImagen = root.findViewById(R.id.activity_marca_cardImagen);
        linCABArticulos = root.findViewById(R.id.activity_marca_linCABArticulos);
        linArticulos = root.findViewById(R.id.activity_marca_linArticulos);
        arrowArticulos = root.findViewById(R.id.activity_marca_arrowArticulos);
        recyclerViewArticulos = root.findViewById(R.id.activity_marca_recycler);
        // The scroll listener casts the layout manager to LinearLayoutManager, so it has to be set
        // here.
        recyclerViewArticulos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noRegistros = root.findViewById(R.id.activity_marca_noRegistros);
        toSearch = root.findViewById(R.id.activity_marca_toSearch);
        cardExtras = root.findViewById(R.id.activity_marca_cardExtras);
        titleExtra1 = root.findViewById(R.id.activity_marca_titleExtra1);
        titleExtra2 = root.findViewById(R.id.activity_marca_titleExtra2);
        extra1 = root.findViewById(R.id.activity_marca_extra1);
        extra2 = root.findViewById(R.id.activity_marca_extra2);
        lupaArticulos = root.findViewById(R.id.activity_marca_lupaArticulos);


        // CLICK LARGO SOBRE IMAGEN
        imagen.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // The image is handed over through a static field set before the activity starts,
                // not through the intent.
                Intent intent = new Intent(context, Activity_Img.class);
                Activity_Img.bitmap = bitmap;
                startActivity(intent);
                return true;
            }
        });



        // CLICK SOBRE LA IMAGEN
        imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transition has to begin before the layout params change so that the bounds
                // and image-scale changes below are animated.
                TransitionManager.beginDelayedTransition(cardImagen,
                        new TransitionSet()
                                .addTransition(new ChangeBounds())
                                .addTransition(new ChangeImageTransform())
                );
                LinearLayout.LayoutParams params;
                if (!expanded) {
                    // EXPANDIR IMAGEN
                    // OBTENER ALTO DE PANTALLA
                    int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    // Expanded height is the full display height in pixels, from the system
                    // resources rather than the fragment's own view.
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
                } else {
                    // MINIMIZAR IMAGEN
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PUB.dpToPx(141));
                }
                // setMargins takes pixels, so this is 16 px, not 16 dp.
                int margin = 16;
                params.setMargins(margin, margin, margin, margin);
                cardImagen.setLayoutParams(params);
                ViewGroup.LayoutParams lp = imagen.getLayoutParams();
                // Uses the value of expanded before it is flipped: expanding makes the image fill
                // the card and crop, collapsing returns it to 125 dp and fits it inside.
                lp.height = !expanded ? LinearLayout.LayoutParams.MATCH_PARENT : PUB.dpToPx(125);
                lp.width = expanded ? PUB.dpToPx(125) : LinearLayout.LayoutParams.MATCH_PARENT;
                imagen.setScaleType(!expanded ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                imagen.setLayoutParams(lp);
                expanded = !expanded;
            }
        });

        // CLICK SOBRE EMAIL
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // The address shown on screen becomes the mailto target; if no app can handle it
                // the exception is swallowed and nothing happens.
                emailIntent.setData(Uri.parse("mailto:" + email.getText().toString()));
                try {
                    startActivity(Intent.createChooser(emailIntent, ""));
                } catch (ActivityNotFoundException ex){

                }
            }
        });

        // CLICK SOBRE TELEFONO 1
        tlf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three phone fields share CallToNumber; tlfF gets no click listener.
                CallToNumber(tlf1.getText().toString());
            }
        });

        // CLICK SOBRE TELEFONO 2
        tlf2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallToNumber(tlf2.getText().toString());
            }
        });

        // CLICK SOBRE TELEFONO MOVIL
        tlfM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallToNumber(tlfM.getText().toString());
            }
        });

        // CLIC SOBRE ARTICULOS
        linCABArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowArticulos();
            }
        });

        // ESCUCHAR EL BUSCADOR
        toSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With search by magnifier off, every edit reloads from page 0 at the top; with it
                // on, only the magnifier tap reloads.
                if (!PUB.BUSCARPORLUPA){
                    pagArticulos = 0;
                    scrollArticulos = 0;
                    LoadArticulos();
                }
            }
        });

        // LISTENER PARA DETECTAR SCROLL DEL LIST
        recyclerViewArticulos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Last visible row and the adapter size drive paging. Example with LIMITPAGE at
                // 20: after page 0 there are 20 items, and reaching row 18 gives 18 >= 18 and 18 >
                // 0, so page 1 loads and 18 is kept for the scroll.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();

                // VERIFICAR QUE SE ESTÁ EN EL PENÚLTIMO ÍTEM O EN UNO POSTERIOR
                if (layoutManager != null && lastVisiblePosition >= itemCount - 2) {
                    // VERIFICAR QUE LA CANTIDAD DE REGISTROS POSICIONADOS SEA MAYOR AL NÚMERO DE PAGINAS CARGADAS
                    if (lastVisiblePosition > PUB.LIMITPAGE * pagArticulos){
                        // VERIFICAR QUE LA CANTIDAD DE REGISTROS CARGADOS SEA MAYOR O IGUAL AL LIMITE DE CADA PAGINA
                        if ( itemCount < PUB.LIMITPAGE){
                            // Stops paging when fewer than one page of items is loaded in total,
                            // as when the first page came back short.
                            return;
                        }

                        // After page 1 is appended there are 40 items, so the next load waits for
                        // row 38, which also passes 38 > 20 * 1.
                        pagArticulos++;
                        scrollArticulos = lastVisiblePosition;
                        LoadArticulos();
                    }
                }
            }
        });

        // LISTENER DE LUPA EN CONSULTAS
        lupaArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The magnifier always starts a fresh search from page 0 using the current text.
                pagArticulos = 0;
                scrollArticulos = 0;
                LoadArticulos();
            }
        });





        // PINTAR INFO EN VISTAS
        codigo.setText(marca.COD_MARCA);
        descripion.setText(marca.DESC_MARCA);
        web.setText(marca.PAG_WEB);
        email.setText(marca.EMAIL);
        tlf1.setText(marca.TLF_1);
        tlf2.setText(marca.TLF_2);
        tlfM.setText(marca.TLF_M);
        tlfF.setText(marca.TLF_F);
        observaciones.setText(marca.OBSERV);

        // ESCRIBIR LOG
        PUB.setLOG(PUB.LOG_CONSULTADO, "MARCA: " + marca.COD_MARCA + " - "+ marca.DESC_MARCA);

        // PINTAR IMAGEN
        bitmap = PUB.getBitmap("MARCAS", marca.TIPO_MARCA  + "|" + marca.COD_MARCA);
        // The image key joins the brand type and code with a pipe; with no bitmap the whole image
        // card is hidden, so neither the click nor the long-click can be reached.
        if (bitmap != null) imagen.setImageBitmap(bitmap); else cardImagen.setVisibility(View.GONE);

        // PINTAR EXTRA CAMPOS
        String titleE1 = marca.TITLEEXTRA1;
        String titleE2 = marca.TITLEEXTRA2;
        String E1 = marca.EXTRA1;
        String E2 = marca.EXTRA2;
        String permiso = marca.PERMISO;
        // The extras card is only considered when at least one extra title is non-empty and
        // PERMISO is set.
        if ((titleE1 != null && !titleE1.isEmpty()) || (titleE2  != null && !titleE2.isEmpty())){
            if (permiso != null && !permiso.isEmpty()){
                // "T" shows the card to everyone; "SN" shows it when ADMINISTRADOR is "S" or "N";
                // any other value shows it only when ADMINISTRADOR equals that value.
                if (permiso.equals("T")) cardExtras.setVisibility(View.VISIBLE);
                else if (permiso.equals("SN")){
                    if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                        cardExtras.setVisibility(View.VISIBLE);
                }
                else cardExtras.setVisibility((PUB.USER.ADMINISTRADOR.equals(permiso)) ? View.VISIBLE : View.GONE);
                // Each title and value pair is made visible only when its own title is non-empty,
                // whatever the card's visibility.
                if (titleE1 != null && !titleE1.isEmpty()){
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(titleE1);
                    extra1.setText(E1);
                }
                if (titleE2 != null && !titleE2.isEmpty()){
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(titleE2);
                    extra2.setText(E2);
                }
            }
        }

        // VERIFICAR BUSQUEDA POR LUPA EN CONSULTAS
        if (PUB.BUSCARPORLUPA) lupaArticulos.setVisibility(View.VISIBLE);

        // PROGRESSDIALOG DE ESPERA
        progressDialog = new ProgressDialog(getActivity());
        // The dialog cannot be dismissed by the user once shown.
        progressDialog.setMessage("Espere por favor . . .");
        progressDialog.setCancelable(false);

        // RETORNAR VISTA
        return root;
    }

    // ******************************************************************************************************************

    void ShowArticulos(){
        // Toggles the list: the arrow points up while the list is open and down while it is
        // closed.
        if (isShowArticulos){
            linArticulos.setVisibility(View.GONE);
            // Each time the list opens it reloads from the current search state. Closing only
            // hides it, and reopening starts again from page 0 at the top.
            arrowArticulos.setImageResource(R.drawable.ic_arrow_down);
        } else {
            pagArticulos = 0;
            scrollArticulos = 0;
            LoadArticulos();
            linArticulos.setVisibility(View.VISIBLE);
            arrowArticulos.setImageResource(R.drawable.ic_arrow_up);
        }
        isShowArticulos = !isShowArticulos;
    }

    /**
     * An empty number does nothing; otherwise the text goes through PUB.ClearNumber before
     * becoming a tel: URI.
     */
    void CallToNumber(String tel){
        if (!tel.isEmpty()){
            // ACTION_DIAL only opens the dialer with the number filled in and places no call; a
            // missing dialer is ignored.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            String numero = PUB.ClearNumber(tel);
            callIntent.setData(Uri.parse("tel:" + numero));
            try {
                startActivity(callIntent);
            } catch (ActivityNotFoundException ex){

            }
        }
    }


    /**
     * Runs its body through runOnUiThread because it touches views, and reads pagArticulos and
     * scrollArticulos as the caller set them.
     */
    void LoadArticulos(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the search text only for a fresh search, so pages 1 and up keep the text
                // page 0 used.
                if (pagArticulos == 0){
                    searchArticulos = toSearch.getText().toString();
                }
                ArrayList<CArticulos> articulosAux =  GET.GetArticulosMarca(marca.COD_MARCA, searchArticulos, pagArticulos);
                // Page 0 with no results empties the list; page 0 with results takes the fetched
                // list in its place; later pages add to the end, so an empty later page leaves the
                // list as it was.
                if (articulosAux.size() == 0 && pagArticulos == 0){
                    articulos.clear();
                } else if (pagArticulos == 0) {
                    articulos = articulosAux;
                } else {
                    articulos.addAll(articulosAux);
                }

                // A new adapter over the whole list replaces the old one on every load, which
                // resets the scroll, so the position is restored at the end.
                recyclerArticulos = new RecyclerArticulos(context, articulos, Fragment_Marcas.this, true);
                recyclerViewArticulos.setAdapter(recyclerArticulos);

                // MOSTRAR MENSAJE SI NO HAY REGISTROS
                if (articulos.size() == 0){
                    noRegistros.setVisibility(View.VISIBLE);
                    recyclerViewArticulos.setVisibility(View.GONE);
                } else {
                    noRegistros.setVisibility(View.GONE);
                    recyclerViewArticulos.setVisibility(View.VISIBLE);
                }


                ViewGroup.LayoutParams paramsA = linArticulos.getLayoutParams();
                // With more than three articles the panel gets the fixed height PUB.SIZE_500 and
                // scrolls inside it; otherwise it wraps its rows.
                if (articulos.size() > 3) paramsA.height = PUB.SIZE_500;
                else paramsA.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                linArticulos.setLayoutParams(paramsA);

                // VOLVER AL PUNTO DE SCROLL
                recyclerViewArticulos.scrollToPosition(scrollArticulos);
            }
        });
    }

    @Override
    public void onArticuloClickListener(CArticulos proveedor) {
        // NEW_TASK is set because the activity is started from the stored context rather than from
        // the fragment.
        Intent intent = new Intent(context, VPArticulos.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The position comes from indexOf on the current list, which matches by equals and gives
        // -1 when the article is not in it.
        intent.putExtra("INDEX", articulos.indexOf(proveedor));
        context.startActivity(intent);
    }
}
