/*
 * Shows one dato de interés of an account, offers a form to create one, or offers a form to attach
 * a picture to a document; onCreate picks the mode from the launching Intent's extras. A stored
 * item (COD_INTERES present) is read-only, and its picture comes from PUB.getBitmap. In the other
 * modes the camera or gallery is launched, and onActivityResult keeps the chosen bitmap, its file
 * and the isFromGallery and imageEmpty flags. The save button calls SaveInteres, or SaveAdjunto
 * when NUM_SERIE and NUM_ALBARAN both came in. Each save encodes the picture as Base64, calls GET
 * on a worker thread, then returns to the UI thread to update or close the screen and set reload
 * flags on other screens.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Adapters.ArrayAdapterString;
import com.ixrarix.mais.Classes.CTiposInteres;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Fragments.Fragment_Cuentas;
import com.ixrarix.mais.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Its state lives in fields shared by onCreate, the click listeners, onActivityResult and the
 * worker threads started by the two save methods.
 */
public class Activity_DatoInteres extends Activity {

    Spinner spTiposInteres;
    CardView cardDescripcion;
    CardView cardImagen;
    CardView cardSave;
    CardView cardExtras;
    TextView descripcion;
    TextView descripcion1;
    TextView descripcion2;
    TextView descripcion3;
    TextView observaciones;
    TextView tvDescripcion1;
    TextView tvDescripcion2;
    TextView tvDescripcion3;
    TextView titleExtra1;
    TextView titleExtra2;
    TextView extra1;
    TextView extra2;
    ImageView image;
    ImageView photo;
    ImageView imgSave;
    ImageView imgGallery;
    Context context;
    EditText edDescripcion1;
    EditText edDescripcion2;
    EditText edDescripcion3;
    EditText edObservaciones;
    ArrayAdapterString adapterString;
    CTiposInteres tipo;

    /**
     * REQUEST_TAKE_PHOTO and REQUEST_IMAGE_CAPTURE both equal 1, so the camera launch made with
     * REQUEST_IMAGE_CAPTURE is answered by the REQUEST_TAKE_PHOTO branch of onActivityResult.
     */
    final int REQUEST_TAKE_PHOTO= 1;
    final int REQUEST_IMAGE_CAPTURE = 1;
    final int REQUEST_IMAGE_GALLERY = 2;
    /**
     * Picks the picture source at save time: true encodes imageBitmap as read from the gallery,
     * false rescales the camera file at currentPhotoPath through PUB.getScaledBitmap.
     */
    boolean isFromGallery = false;
    /**
     * Becomes false once a stored picture loads or a new one is taken or picked; after a
     * successful SaveInteres the picture card is hidden while it is still true.
     */
    boolean imageEmpty = true;
    /**
     * Set by createImageFile just before the camera starts, then read back in onActivityResult,
     * galleryAddPic and both save methods.
     */
    String currentPhotoPath;
    /**
     * Only the gallery branch of onActivityResult sets it, and only its name is used, as the
     * attachment's file name.
     */
    File filePicture;

    ProgressDialog progressDialog;
    Bitmap imageBitmap;

    ArrayList<CTiposInteres> tiposInteres = new ArrayList<>();

    /**
     * Copied from the extras; the four joined with '|' form the key of the stored picture, and
     * TIPO_CTA and COD_CTA also go to SetDatoInteres and the log.
     */
    String TIPO_INTERES;
    String COD_INTERES;
    String TIPO_CTA;
    String COD_CTA;
    /**
     * Both must arrive in the extras, with no COD_INTERES, to turn on document mode, where they
     * are joined as serie|albaran for SetArchivoAdjunto.
     */
    String serie = null;
    String albaran = null;
    boolean isDocument = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        if(PUB.THEMEDARK){
            setTheme(R.style.DarkTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dato_int);

        context = getApplicationContext();
        spTiposInteres = findViewById(R.id.activity_dato_int_spTipoInteres);
        cardDescripcion = findViewById(R.id.activity_dato_int_cardDescripcion);
        descripcion = findViewById(R.id.activity_dato_int_descripcion);
        descripcion1 = findViewById(R.id.activity_dato_int_descripcion1);
        descripcion2 = findViewById(R.id.activity_dato_int_descripcion2);
        descripcion3 = findViewById(R.id.activity_dato_int_descripcion3);
        observaciones = findViewById(R.id.activity_dato_int_observaciones);
        tvDescripcion1 = findViewById(R.id.activity_dato_int_tvDescripcion1);
        tvDescripcion2 = findViewById(R.id.activity_dato_int_tvDescripcion2);
        tvDescripcion3 = findViewById(R.id.activity_dato_int_tvDescripcion3);
        image = findViewById(R.id.activity_dato_int_imagen);
        photo = findViewById(R.id.activity_dato_int_photo);
        imgSave = findViewById(R.id.activity_dato_int_save);
        cardImagen = findViewById(R.id.activity_dato_int_cardImagen);
        cardSave = findViewById(R.id.activity_dato_int_cardSave);
        imgGallery = findViewById(R.id.activity_dato_int_gallery);
        edDescripcion1 = findViewById(R.id.activity_dato_int_editDescripcion1);
        edDescripcion2 = findViewById(R.id.activity_dato_int_editDescripcion2);
        edDescripcion3 = findViewById(R.id.activity_dato_int_editDescripcion3);
        edObservaciones = findViewById(R.id.activity_dato_int_editObservaciones);
        cardExtras = findViewById(R.id.activity_dato_int_cardExtras);
        titleExtra1 = findViewById(R.id.activity_dato_int_titleExtra1);
        titleExtra2 = findViewById(R.id.activity_dato_int_titleExtra2);
        extra1 = findViewById(R.id.activity_dato_int_extra1);
        extra2 = findViewById(R.id.activity_dato_int_extra2);

        if(PUB.THEMEDARK){
            // The dark theme swaps the three action icons for their light variants.
            imgSave.setImageResource(R.mipmap.save_w);
            photo.setImageResource(R.mipmap.camera_w);
            imgGallery.setImageResource(R.mipmap.imagen_w);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored item's picture can't be replaced; for a new item, tapping the shown
                // picture hides it and brings back the camera and gallery buttons to choose again.
                if(COD_INTERES != null)return;
                image.setVisibility(View.GONE);
                photo.setVisibility(View.VISIBLE);
                imgGallery.setVisibility(View.VISIBLE);
            }
        });

        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

            Intent intent = new Intent(Activity_DatoInteres.this, Activity_Img.class);
            // Activity_Img receives the bitmap through its static field, not through the Intent.
            Activity_Img.bitmap = ((BitmapDrawable)image.getDrawable()).getBitmap();
            startActivity(intent);

                return true;
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
            }
        });

        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode fixed in onCreate decides which save runs; isDocument is only set
                // there.
                if (!isDocument)
                    SaveInteres();
                else SaveAdjunto();
            }
        });

        spTiposInteres.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes tiposInteres directly, because LoadTiposInteres builds the
                // spinner rows in the same order; SaveInteres later reads tipo's TIPO_INTERES and
                // DESCRIPCION.
                tipo = tiposInteres.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        descripcion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Text holding an '@' is treated as an e-mail address and opened through a mailto
                // chooser; if no app can take it the exception is dropped and nothing happens. The
                // same test colours the text further down, and the other two descriptions repeat
                // this listener.
                if(descripcion1.getText().toString().contains("@")){
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"+descripcion1.getText().toString()));

                    try{
                        startActivity(Intent.createChooser(intent, ""));
                    }
                    catch (ActivityNotFoundException e){

                    }
                }
            }
        });

        descripcion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(descripcion2.getText().toString().contains("@")){
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"+descripcion2.getText().toString()));

                    try{
                        startActivity(Intent.createChooser(intent, ""));
                    }
                    catch (ActivityNotFoundException e){

                    }
                }
            }
        });

        descripcion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(descripcion3.getText().toString().contains("@")){
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"+descripcion3.getText().toString()));

                    try{
                        startActivity(Intent.createChooser(intent, ""));
                    }
                    catch (ActivityNotFoundException e){

                    }
                }
            }
        });

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // A missing key leaves its view with null text. With no extras at all, every mode
            // field stays null, the layout defaults stay as they are and the save button goes to
            // SaveInteres.
            descripcion.setText(extras.getString("DESCRIPCION"));
            descripcion1.setText(extras.getString("DESCRIPCION1"));
            descripcion2.setText(extras.getString("DESCRIPCION2"));
            descripcion3.setText(extras.getString("DESCRIPCION3"));
            observaciones.setText(extras.getString("OBSERVACIONES"));

            TIPO_INTERES = extras.getString("TIPO_INTERES");
            COD_INTERES = extras.getString("COD_INTERES");
            TIPO_CTA = extras.getString("TIPO_CTA");
            COD_CTA = extras.getString("COD_CTA");

            PUB.setLOG(PUB.LOG_CONSULTADO, "DATO DE INTERES:"+COD_CTA +"/"+COD_INTERES+"/"+descripcion.getText().toString());



            String tit1 = extras.getString("TITLEEXTRA1");
            String tit2 = extras.getString("TITLEEXTRA2");
            String permiso = extras.getString("PERMISO");

            // The extras card needs at least one non-empty title and a non-empty PERMISO; each
            // title with text then shows its own title and value.
            if (((tit1!= null && !tit1.isEmpty()) || (tit2!= null && !tit2.isEmpty())) && permiso!= null && !permiso.isEmpty()){

                // 'T' shows the card to everyone, 'SN' to users whose ADMINISTRADOR is 'S' or 'N',
                // and any other code only to an exact match; e.g. PERMISO 'S' with ADMINISTRADOR
                // 'N' hides it.
                if (permiso.equals("T")){
                    cardExtras.setVisibility(View.VISIBLE);
                }
                else if (permiso.equals("SN")){
                    if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                        cardExtras.setVisibility(View.VISIBLE);
                }
                else
                    cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);



                if (tit1!= null && !tit1.isEmpty() ) {
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(tit1);
                    extra1.setText(extras.getString("EXTRA1"));

                }

                if (tit2!= null  && !tit2.isEmpty() ){
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(tit2);
                    extra2.setText(extras.getString("EXTRA2"));
                }
            }


            // Blue marks the descriptions that the click listeners above open as e-mail addresses.
            if (descripcion1.getText().toString().contains("@")){
                descripcion1.setTextColor(getResources().getColor(R.color.azulTop));
            }

            if (descripcion2.getText().toString().contains("@")){
                descripcion2.setTextColor(getResources().getColor(R.color.azulTop));
            }

            if (descripcion3.getText().toString().contains("@")){
                descripcion3.setTextColor(getResources().getColor(R.color.azulTop));
            }

            // A COD_INTERES means an existing record: the camera and gallery stay hidden and the
            // stored picture is shown, or, with none stored, the picture and save cards are
            // hidden.
            if (COD_INTERES != null) {


                imgGallery.setVisibility(View.GONE);
                photo.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);

                // The key is TIPO_INTERES|COD_INTERES|TIPO_CTA|COD_CTA; a null result means this
                // item has no picture.
                Bitmap bitmap = PUB.getBitmap("MANTINTERES", TIPO_INTERES + "|"
                        + COD_INTERES + "|"
                        + TIPO_CTA + "|"
                        + COD_CTA);

                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                    imageEmpty = false;
                }
                else{
                    cardImagen.setVisibility(View.GONE);
                    cardSave.setVisibility(View.GONE);
                }
            } else {

                // Without COD_INTERES the screen creates something: an attachment when both
                // document numbers came in, otherwise a new dato de interés.
                serie = extras.getString("NUM_SERIE");
                albaran = extras.getString("NUM_ALBARAN");

                if (serie != null && albaran != null){

                    isDocument = true;

                    // Document mode asks only for a description and observations, so the header
                    // card and the second and third labels are hidden.
                    cardDescripcion.setVisibility(View.GONE);

                    tvDescripcion1.setText(R.string.descripcion);
                    edDescripcion1.setVisibility(View.VISIBLE);
                    edObservaciones.setVisibility(View.VISIBLE);
                    tvDescripcion2.setVisibility(View.GONE);
                    tvDescripcion3.setVisibility(View.GONE);

                }else {

                    // New dato de interés: the spinner is filled and the read-only texts give way
                    // to the edit fields.
                    LoadTiposInteres();

                    descripcion.setVisibility(View.GONE);
                    descripcion1.setVisibility(View.GONE);
                    observaciones.setVisibility(View.GONE);
                    edDescripcion1.setVisibility(View.VISIBLE);
                    edDescripcion2.setVisibility(View.VISIBLE);
                    edDescripcion3.setVisibility(View.VISIBLE);
                    edObservaciones.setVisibility(View.VISIBLE);
                    spTiposInteres.setVisibility(View.VISIBLE);
                }
                // Both creation modes hide the second and third read-only texts and show the save
                // card.
                descripcion2.setVisibility(View.GONE);
                descripcion3.setVisibility(View.GONE);
                cardSave.setVisibility(View.VISIBLE);
            }

        }


        // Both save methods show this dialog before starting their worker thread and dismiss it on
        // the UI thread.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Espere por favor . . .");
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK){
            // The camera wrote the full image into the file passed as EXTRA_OUTPUT, so the bitmap
            // is decoded from currentPhotoPath rather than taken from data.
            imageBitmap = BitmapFactory.decodeFile(currentPhotoPath);
            galleryAddPic();
            image.setImageBitmap(imageBitmap);
            image.setVisibility(View.VISIBLE);
            photo.setVisibility(View.GONE);
            imgGallery.setVisibility(View.GONE);
            isFromGallery = false;
            imageEmpty = false;

        }else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == RESULT_OK){

            // If the bitmap can't be read, the method returns with the buttons and flags as they
            // were.
            Uri uri = data.getData();

            try {
                imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                image.setImageBitmap(imageBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                // getRealPathFromURI can return null or throw when the DATA column is absent; a
                // null path makes the File constructor throw, and both end in this catch.
                filePicture = new File(getRealPathFromURI(uri));
            } catch (Exception e) {
                e.printStackTrace();
                // Only an attachment needs the file's name.
                if (isDocument) return;
            }

            // A picked picture replaces the camera and gallery buttons, as a taken photo does
            // above.
            image.setVisibility(View.VISIBLE);
            photo.setVisibility(View.GONE);
            imgGallery.setVisibility(View.GONE);
            isFromGallery = true;
            imageEmpty = false;
        }
    }



    /** CARGA DE TIPOS DE INTERES */
    void LoadTiposInteres(){

        // LoadTiposInteres is called from onCreate, already on the UI thread, so runOnUiThread
        // runs this at once and GET.GetTiposInteres runs on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                tiposInteres = GET.GetTiposInteres();

                List<String> stiposInteres = new ArrayList<>();
                for (CTiposInteres c : tiposInteres) {
                    // Each row reads TIPO_INTERES, ' - ', DESCRIPCION; e.g. type A with
                    // description X shows as 'A - X'.
                    stiposInteres.add(c.TIPO_INTERES + " - " + c.DESCRIPCION);
                }

                adapterString = new ArrayAdapterString(context, stiposInteres);
                spTiposInteres.setAdapter(adapterString);

                // PUB.INDEXTIPOINTERES is the default selection, applied only when the list has
                // rows.
                if(stiposInteres.size()>0)
                spTiposInteres.setSelection(PUB.INDEXTIPOINTERES);
            }
        });
    }

    void SaveInteres(){

        // The texts are read on the UI thread before the worker starts; the worker and the success
        // Runnable use these copies.
        String desc1 = edDescripcion1.getText().toString();
        String desc2 = edDescripcion2.getText().toString();
        String desc3 = edDescripcion3.getText().toString();
        String observ = edObservaciones.getText().toString();

        // At least one of the four texts must be filled; a picture alone isn't enough to save.
        if (desc1.isEmpty() && desc2.isEmpty() && desc3.isEmpty() && observ.isEmpty()){
            Snackbar.make(imgSave, "Rellena algun campo", Snackbar.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String imageBase64;
                    // A gallery picture is encoded as decoded, while a camera photo is first
                    // rescaled from its file.
                    if (isFromGallery){
                        imageBase64 = PUB.ByteToBase64(PUB.ImageToByteArray(imageBitmap));
                    }else{
                        imageBase64 = PUB.ByteToBase64(PUB.ImageToByteArray(PUB.getScaledBitmap(currentPhotoPath)));
                    }

                    // The type comes from the spinner selection, the account from the extras.
                    GET.SetDatoInteres(tipo.TIPO_INTERES,
                            TIPO_CTA, COD_CTA,
                            desc1, desc2, desc3,
                            observ, imageBase64);

                    Snackbar.make(imgSave, "Dato de Interes guardado!", Snackbar.LENGTH_SHORT).show();

                }catch (Exception e){
                    // On failure the message is shown, the dialog dismissed and the form left
                    // editable so the save can be tried again.
                    Snackbar.make(imgSave, e.getMessage(), Snackbar.LENGTH_SHORT).show();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                    return;
                }
                // This runs only after a successful save, turning the form into the
                // read-only view of what was typed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        cardSave.setVisibility(View.GONE);
                        descripcion.setVisibility(View.VISIBLE);
                        descripcion1.setVisibility(View.VISIBLE);
                        descripcion2.setVisibility(View.VISIBLE);
                        descripcion3.setVisibility(View.VISIBLE);
                        observaciones.setVisibility(View.VISIBLE);
                        edDescripcion1.setVisibility(View.GONE);
                        edDescripcion2.setVisibility(View.GONE);
                        edDescripcion3.setVisibility(View.GONE);
                        edObservaciones.setVisibility(View.GONE);
                        spTiposInteres.setVisibility(View.GONE);
                        // With COD_INTERES still null, tapping the picture keeps bringing back the
                        // camera and gallery buttons.
                        COD_INTERES = null;
                        descripcion1.setText(desc1);
                        descripcion2.setText(desc2);
                        descripcion3.setText(desc3);
                        observaciones.setText(observ);
                        // The header shows the chosen type's description, as the read-only view of
                        // a stored item does.
                        descripcion.setText(tipo.DESCRIPCION);
                        if (imageEmpty) cardImagen.setVisibility(View.GONE);

                        // The flags tell Activity_Cuenta and Fragment_Cuentas to reload their lists of datos de interés.
                        Activity_Cuenta.loadInteresAgain = true;
                        Fragment_Cuentas.loadInteresAgain = true;

                        PUB.setLOG(PUB.LOG_GRABA, "DATO DE INTERES: " + COD_CTA + "/" +tipo.TIPO_INTERES + " - " + desc1);
                    }
                });
            }
        }).start();

    }

    void SaveAdjunto(){

        // Document mode uses only the first description and the observations; at least one of them
        // must be filled.
        String desc1 = edDescripcion1.getText().toString();
        String observ = edObservaciones.getText().toString();

        if (desc1.isEmpty() && observ.isEmpty()){
            Snackbar.make(imgSave, "Rellena algun campo", Snackbar.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String imageBase64;
                    String nameFile;
                    if (isFromGallery){
                        imageBase64 = PUB.ByteToBase64(PUB.ImageToByteArray(imageBitmap));
                        // A gallery attachment keeps the name of the file the picture came from.
                        nameFile = filePicture.getName();
                    }else{
                        imageBase64 = PUB.ByteToBase64(PUB.ImageToByteArray(PUB.getScaledBitmap(currentPhotoPath)));
                        // The path ends in 'Pictures/' plus the createTempFile name; split takes a
                        // regex, and since the timestamp holds no 'jpg', the first '.jpg' match is
                        // its suffix. E.g. 'Pictures/T.jpg123.jpg' gives 'T.jpg', dropping the
                        // random digits.
                        nameFile = currentPhotoPath.split("Pictures/")[1].split(".jpg")[0]+".jpg";
                    }

                    // The document is identified by serie|albaran, the same pair that turned
                    // document mode on.
                    GET.SetArchivoAdjunto(serie+ "|" + albaran, desc1,
                            observ, nameFile, imageBase64);

                    // Set only after the upload call returns without an exception, telling
                    // Activity_Documento to load again.
                    Activity_Documento.loadAgain = true;
                    PUB.setLOG(PUB.LOG_GRABA, "ARCHIVO ADJUNTO: " + serie + "/" +albaran + " - " + desc1);

                    Snackbar.make(imgSave, "Archivo adjunto guardado!", Snackbar.LENGTH_SHORT).show();

                }catch (Exception e){
                    Snackbar.make(imgSave, e.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
                // This runs after success and failure alike, so, unlike SaveInteres, the screen
                // closes once the attempt ends.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        finish();
                    }
                });
            }
        }).start();

    }

    private File createImageFile() throws IOException {
        // createTempFile puts random digits between the prefix and the '.jpg' suffix, so the name
        // reads timestamp, '.jpg', digits, '.jpg'; SaveAdjunto cuts it back to the timestamp and
        // one '.jpg'.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg" ;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        // This side effect is how the rest of the activity finds the photo after the camera
        // returns.
        currentPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    private void dispatchTakePictureIntent() {

        Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Without an app that handles the capture Intent, tapping the camera button does nothing.
        if (camIntent.resolveActivity(getPackageManager()) != null) {

            File file = null;
            try{
                // An IOException leaves file null, so the camera isn't started and
                // currentPhotoPath keeps any earlier value.
                file = createImageFile();
            }catch (IOException ex){

            }

            if (file != null){
                // The file is handed out through FileProvider with authority PUB.FILEPROVIDER so
                // the camera app can write into this app's storage.
                Uri photoURI = FileProvider.getUriForFile(this, PUB.FILEPROVIDER, file);
                camIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(camIntent, REQUEST_IMAGE_CAPTURE);
            }
        }

    }

    private void galleryAddPic() {
        // Asks the media scanner to index the new photo file at currentPhotoPath.
        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    private String getRealPathFromURI(Uri contentUri) {
        // A null cursor falls back to the URI's own path.
        Cursor cursor = this.getContentResolver().query(contentUri, null, null, null, null);
        String path = null;
        if (cursor==null){
            path = contentUri.getPath();
        }else {
            try {
                cursor.moveToFirst();
                // Only the first row is read; a missing DATA column gives -1 and getString throws,
                // which the caller in onActivityResult catches. The finally block closes the
                // cursor in every case.
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
