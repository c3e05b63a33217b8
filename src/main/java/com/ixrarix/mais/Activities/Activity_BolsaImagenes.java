/*
 * Collects a list of named images, taken with the camera or picked from the gallery, shows them in
 * a RecyclerView and sends them on a background thread through GET.SetBolsaImagenes. The list
 * lives in the static field imagenes, so every instance of the activity, its adapter and its
 * dialogs work on the same list. A camera shot goes from dispatchTakePictureIntent, where
 * createImageFile sets currentPhotoPath, to onActivityResult, which asks for a name and adds the
 * entry. CheckBolsa rebuilds the adapter after each change and, when the list is empty, refills it
 * from the files in PUB.RUTA_IMAGENES. After a send, BorrarTodo deletes those files and clears the
 * list.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Adapters.RecyclerBolsaImagenes;
import com.ixrarix.mais.Classes.CBolsaImagenes;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnBolsaImagenesClickListener;
import com.ixrarix.mais.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Activity_BolsaImagenes extends Activity implements OnBolsaImagenesClickListener {
    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera shot.
     */
    final int REQUEST_IMAGE_GALLERY = 200;
    final int REQUEST_TAKE_PHOTO = 1;
    Context context;
    RecyclerView recyclerView;
    TextView noRegistros;
    ImageView camara, galeria, enviar, borrarTodo;
    Bitmap imageBitmap;
    String currentPhotoPath;
    RecyclerBolsaImagenes recyclerBolsaImagenes;
    /**
     * Static, so the list outlives the activity instance. Entries added here stay until they are
     * removed or BorrarTodo clears them.
     */
    public static ArrayList<CBolsaImagenes> imagenes = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences are reloaded only when no user is in memory. If login is not valid, the
        // dialog closes the activity on dismiss, but onCreate still runs to the end in the
        // meantime.
        if(PUB.USER == null){
            PUB.LoadPreferences(this);
            if(!PUB.ISLOGINOK){
                new AlertDialog.Builder(this)
                        .setMessage("NO SE HA LOGEADO")
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        })
                        .show();
            }
        }

        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        if (PUB.THEMEDARK) setTheme(R.style.DarkTheme);

        super.onCreate(savedInstanceState);
        // The path set by createImageFile is restored here because the activity can be recreated
        // while the camera app is in front. Without it, onActivityResult would not know where the
        // photo was written.
        if (savedInstanceState != null) currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        setContentView(R.layout.activity_bolsaimagenes);

        context = getApplicationContext();

        recyclerView = (RecyclerView) findViewById(R.id.activity_bolsaimagenes_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noRegistros = (TextView) findViewById(R.id.activity_bolsaimagenes_noRegistros);
        camara = (ImageView) findViewById(R.id.activity_bolsaimagenes_camera);
        galeria = (ImageView) findViewById(R.id.activity_bolsaimagenes_galeria);
        enviar = (ImageView) findViewById(R.id.activity_bolsaimagenes_enviar);
        borrarTodo = (ImageView) findViewById(R.id.activity_bolsaimagenes_borrarTodo);

        LinearLayout linearPrincipal = (LinearLayout) findViewById(R.id.activity_bolsaimagenes_linearPrincipal);

        if(PUB.THEMEDARK){
            linearPrincipal.setBackgroundResource(R.mipmap.bg_dark);

            enviar.setImageResource(R.mipmap.send_w);
            borrarTodo.setImageResource(R.mipmap.trash_w);
            camara.setImageResource(R.mipmap.camera_w);
            galeria.setImageResource(R.mipmap.imagen_w);
        }
        else{
            linearPrincipal.setBackgroundResource(R.mipmap.bg);
        }

        camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent();
            }
        });

        galeria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, REQUEST_IMAGE_GALLERY);
            }
        });

        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Enviar();
            }
        });

        borrarTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDelete();
            }
        });

        CheckBolsa();

        // Not cancelable, so the user cannot leave the wait screen while the send thread is
        // running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Espere por favor . . .");
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and no entry is added.
        if (resultCode == RESULT_OK) {
            File f = null;
            boolean isGaleria = false;

            /**Si viene de la camara*/
            if (requestCode == REQUEST_TAKE_PHOTO) {
                // The camera has already written the photo to currentPhotoPath through
                // EXTRA_OUTPUT, so only the media scanner is told. f stays null and isGaleria
                // stays false, so the default name is built from the date.
                galleryAddPic();
            }
            /**Si viene de la galeria*/
            else if (requestCode == REQUEST_IMAGE_GALLERY) {
                isGaleria = true;

                // For a gallery pick, currentPhotoPath is replaced by the picked file's real path.
                // If loading or path resolution throws, the method returns before the naming
                // dialog is shown.
                Uri selectedImage = data.getData();
                try {
                    imageBitmap = MediaStore.Images.Media.getBitmap( getContentResolver(), selectedImage);
                    String imgpath = getRealPathFromURI(selectedImage);
                    f = new File(imgpath);
                    currentPhotoPath = f.getAbsolutePath();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            /**Se introduce el nombre de la imagen*/
            final AlertDialog.Builder builder;
            if (PUB.THEMEDARK)  builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP));
            else builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Indica el nombre de la imagen");

            final EditText titulo = new EditText(this);
            // Camera images get "img_" plus PUB.GetDate(true) with slashes, spaces and colons
            // removed, giving a name with only digits and letters. Gallery images get the file
            // name, extension included.
            if(!isGaleria) titulo.setText("img_" + PUB.GetDate(true).replace("/", "").replace(" ", "").replace(":", ""));
            else titulo.setText(f.getName());

            if (PUB.THEMEDARK)  titulo.setTextColor(getResources().getColor(R.color.blanco));
            builder.setView(titulo);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard state so the name field can be typed into.
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

            final DialogInterface.OnClickListener aceptar = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // An empty name shows a snackbar and keeps the dialog open. This works only
                    // because of the button override set up after show().
                    if(!titulo.getText().toString().isEmpty()){
                        // Reads currentPhotoPath when the button is clicked, not when the dialog
                        // was built.
                        CBolsaImagenes bi = new CBolsaImagenes(titulo.getText().toString(), currentPhotoPath);
                        imagenes.add(bi);
                        CheckBolsa();
                        dialog.dismiss();
                    }
                    else{
                        Snackbar snackbar = Snackbar.make(recyclerView, "Escribe un nombre", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                }
            };
            builder.setPositiveButton(R.string.aceptar, aceptar);
            builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            final AlertDialog dialogo = builder.create();
            dialogo.show();
            // The listener is replaced after show(), because getButton returns the button only
            // once the dialog exists. The replacement skips the automatic dismiss, so the dialog
            // closes only through aceptar's own dismiss on a non-empty name.
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    aceptar.onClick(dialogo, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
    }

    void CheckBolsa(){
        // A new adapter is built on every call instead of notifying the old one, so the view
        // always reflects the current static list.
        recyclerBolsaImagenes = new RecyclerBolsaImagenes(context, imagenes, this);
        recyclerView.setAdapter(recyclerBolsaImagenes);

        /**Comprobar las imagenes que hay en el dir*/
        if(imagenes.size() == 0){
            File dir = new File(PUB.RUTA_IMAGENES);
            File[] f_imagenes = dir.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, so both
            // checks are needed before iterating.
            if(dir.exists() && f_imagenes != null){
                for(File f : f_imagenes){
                    CBolsaImagenes bi = new CBolsaImagenes(f.getName(), f.getAbsolutePath());
                    imagenes.add(bi);
                }
            }
        }

        // The list and the delete-all button are shown only when there is something in the bag;
        // otherwise the empty-list text is shown.
        if (imagenes.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            borrarTodo.setVisibility(View.VISIBLE);
            noRegistros.setVisibility(View.GONE);
        }
        else{
            recyclerView.setVisibility(View.GONE);
            borrarTodo.setVisibility(View.GONE);
            noRegistros.setVisibility(View.VISIBLE);
        }
    }

    void Enviar() {
        // With an empty list, nothing is sent and only a snackbar is shown.
        if (imagenes.size() > 0) {
            AlertDialog.Builder dialog;
            if (PUB.THEMEDARK) dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP));
            else dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.informacion)
                    .setMessage("¿Enviar la bolsa de imagenes al MAIS?")
                    .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.show();

                            // The send runs off the UI thread. The result is posted back with
                            // runOnUiThread, because dismissing the dialog and BorrarTodo touch
                            // views.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    GET.SetBolsaImagenes(imagenes);
                                    // The count is logged before BorrarTodo clears the list, so it
                                    // is the number just sent.
                                    PUB.setLOG(PUB.LOG_GRABA, "BOLSA DE IMAGENES: " + imagenes.size() + " imagenes enviadas");

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            // Runs once SetBolsaImagenes returns, clearing both
                                            // the list and the files in RUTA_IMAGENES.
                                            BorrarTodo();
                                        }
                                    });
                                }
                            });

                            thread.start();
                        }
                    })
                    .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        else {
            Snackbar snackbar = Snackbar.make(recyclerView, "No hay imágenes que enviar", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    void AlertDelete() {
        AlertDialog.Builder alertBuilder;
        if (PUB.THEMEDARK) alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP));
        else alertBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must answer with one of the two buttons.
        alertBuilder.setTitle(R.string.informacion)
                .setMessage("Si pulsa aceptar, se borrarán todas la imágenes")
                .setCancelable(false)
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        BorrarTodo();
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Deletes every file directly inside RUTA_IMAGENES. Gallery images listed from other folders
     * are removed from the list, but their files are left in place.
     */
    void BorrarTodo(){
        File dir = new File(PUB.RUTA_IMAGENES);
        File[] files = dir.listFiles();
        if(dir.exists() && files != null){

            for(File f : files){
                f.delete();
            }
        }
        // The list is cleared only after the deletes. Otherwise CheckBolsa's rescan of the folder
        // would reload the files that were about to be deleted.
        imagenes.clear();
        CheckBolsa();
    }

    @Override
    public void onBolsaImagenesClickListener(final CBolsaImagenes bolsaImagenes) {
        AlertDialog.Builder builder;
        if (PUB.THEMEDARK) builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP));
        else builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.informacion);

        final EditText titulo = new EditText(this);
        titulo.setText(bolsaImagenes.NOMBRE);

        if (PUB.THEMEDARK) titulo.setTextColor(getResources().getColor(R.color.blanco));
        builder.setView(titulo);

        builder.setNegativeButton(R.string.borrar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        File f = new File(bolsaImagenes.IMG_PATH);
                        // Only files inside the app's own picture folders are deleted. For
                        // example, a gallery image under the public camera folder is only taken
                        // off the list.
                        if(f.exists() && esPropia(f)) f.delete();

                        // ArrayList.remove(Object) drops the first element that equals this one,
                        // then the view is rebuilt.
                        imagenes.remove(bolsaImagenes);
                        CheckBolsa();
                    }
                })
                .setPositiveButton(R.string.renombrar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String nombre = titulo.getText().toString();

                        // An empty name is ignored, but the dialog still closes.
                        if(!nombre.isEmpty()){
                            bolsaImagenes.NOMBRE = nombre;
                            // The entry is changed in place, so the adapter is only told to
                            // redraw.
                            recyclerBolsaImagenes.notifyDataSetChanged();
                        }
                    }
                }).show();
    }

    /**Indica si el fichero esta en las carpetas propias de la bolsa*/
    private boolean esPropia(File f) {
        // The separator is added so that a sibling folder sharing the prefix does not match. For
        // example, ".../Pictures2/a.jpg" does not start with ".../Pictures/".
        String ruta = f.getAbsolutePath();
        // getExternalFilesDir can return null when storage is not available, hence the null check
        // below.
        File fotos = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return (fotos != null && ruta.startsWith(fotos.getAbsolutePath() + File.separator))
                || ruta.startsWith(new File(PUB.RUTA_IMAGENES).getAbsolutePath() + File.separator);
    }

    /**Crea el fichero temporal de la foto tomada*/
    private File createImageFile() throws IOException {
        // createTempFile adds random digits between prefix and suffix. With a prefix of "X.jpg",
        // the file comes out as "X.jpg" plus digits plus ".jpg".
        String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File image = File.createTempFile(imageFileName, ".jpg",
                getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // Stored so that onActivityResult and the naming dialog use the same path the camera
        // writes to.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**Lanza la camara de fotos*/
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // If no app can handle image capture, the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;

            try {
                // If the file cannot be created, the error is printed and the camera is not
                // launched.
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (photoFile != null) {
                // FileProvider turns the private file into a content URI, using the authority in
                // PUB.FILEPROVIDER, so the camera app can write to it.
                Uri photoURI = FileProvider.getUriForFile(this, PUB.FILEPROVIDER, photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**Avisa al escaner de medios de la foto*/
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**Obtener el path de la imagen de la galeria*/
    private String getRealPathFromURI(Uri contentUri) {
        // The whole row for the picked URI is queried so that the MediaStore DATA column can be
        // read. If there is no cursor, the URI's own path part is returned.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) return contentUri.getPath();
        else {
            String path;
            try {
                // A picked image URI points to a single row, so the first row is read.
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(index);
            } finally {
                // Closed in finally, so the cursor is released even if reading the column throws.
                cursor.close();
            }
            return path;
        }
    }
}
