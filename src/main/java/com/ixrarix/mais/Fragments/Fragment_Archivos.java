/*
 * Displays one CArchivos record and lets the user download and open the file. onCreateView binds
 * the views and fills the text, logs the consultation, applies the PERMISO rule to the extras
 * card, picks an icon from the extension of NOMBRE and hides the path from users whose
 * ADMINISTRADOR is "C". Tapping the icon or the download button calls Download. Download fetches
 * the file through GET.GetFile on a worker thread and reports back on the UI thread with a
 * Snackbar. The Snackbar's "Abrir" action hands the file to OpenFile, which picks a MIME type from
 * the extension and starts an ACTION_VIEW activity.
 */
package com.ixrarix.mais.Fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Classes.CArchivos;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.io.File;

public class Fragment_Archivos extends Fragment {
    ImageView imgArchivo, download;
    TextView descripcion;
    TextView categoria;
    TextView ruta;
    TextView tvRuta;
    TextView nombre;
    TextView observaciones;
    CardView cardExtras;
    TextView titleExtra1, titleExtra2, extra1, extra2;

    /**
     * Record given to the constructor. It is read in onCreateView and again on the download thread
     * for TIPO, COD_CTA and CODIGO.
     */
    CArchivos archivo;

    public Fragment_Archivos(CArchivos archivo) {
        this.archivo = archivo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        if (PUB.THEMEDARK) {
            getActivity().setTheme(R.style.DarkTheme);
        }
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.activity_archivo, container, false);
        descripcion = (TextView) v.findViewById(R.id.activity_archivo_descripcion);
        categoria = (TextView) v.findViewById(R.id.activity_archivo_categoria);
        ruta = (TextView) v.findViewById(R.id.activity_archivo_ruta);
        tvRuta = (TextView) v.findViewById(R.id.activity_archivo_tvRuta);
        nombre = (TextView) v.findViewById(R.id.activity_archivo_nombre);
        observaciones = (TextView) v.findViewById(R.id.activity_archivo_observaciones);
        imgArchivo = (ImageView) v.findViewById(R.id.activity_archivo_archivo);
        download = (ImageView) v.findViewById(R.id.activity_archivo_download);
        cardExtras = (CardView) v.findViewById(R.id.activity_archivo_cardExtras);
        titleExtra1 = (TextView) v.findViewById(R.id.activity_archivo_titleExtra1);
        titleExtra2 = (TextView) v.findViewById(R.id.activity_archivo_titleExtra2);
        extra1 = (TextView) v.findViewById(R.id.activity_archivo_extra1);
        extra2 = (TextView) v.findViewById(R.id.activity_archivo_extra2);

        // The file icon and the download button trigger the same download.
        imgArchivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Download();
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Download();
            }
        });


        descripcion.setText(archivo.DESCRIPCION);
        categoria.setText(archivo.DESC_CATEGORIA);
        ruta.setText(archivo.RUTA);
        nombre.setText(archivo.NOMBRE);
        observaciones.setText(archivo.OBSERVACIONES);
        // Logs the consultation with the record's CODIGO and description.
        PUB.setLOG(PUB.LOG_CONSULTADO, "ARCHIVO: " + archivo.CODIGO + " --> " + archivo.DESCRIPCION);

        String auxTitleExtra1 = archivo.TITLEEXTRA1;
        String auxTitleExtra2 = archivo.TITLEEXTRA2;
        String auxExtra1 = archivo.EXTRA1;
        String auxExtra2 = archivo.EXTRA2;
        String permiso = archivo.PERMISO;
        // This is the same extras rule as for warehouse articles. "T" shows the card to all users,
        // "SN" to users whose ADMINISTRADOR is "S" or "N", and any other PERMISO only to an exact
        // ADMINISTRADOR match. An empty PERMISO leaves the card and its rows untouched.
        if (((auxTitleExtra1 != null && !auxTitleExtra1.isEmpty()) || (auxTitleExtra2 != null && !auxTitleExtra2.isEmpty()))) {
            if (permiso != null && !permiso.isEmpty()) {
                if (permiso.equals("T")) {
                    cardExtras.setVisibility(View.VISIBLE);
                } else if (permiso.equals("SN")) {
                    if (PUB.USER.ADMINISTRADOR.equals("S") || PUB.USER.ADMINISTRADOR.equals("N"))
                        cardExtras.setVisibility(View.VISIBLE);
                } else {
                    cardExtras.setVisibility(PUB.USER.ADMINISTRADOR.equals(permiso) ? View.VISIBLE : View.GONE);
                }

                if (auxTitleExtra1 != null && !auxTitleExtra1.isEmpty()) {
                    titleExtra1.setVisibility(View.VISIBLE);
                    extra1.setVisibility(View.VISIBLE);
                    titleExtra1.setText(auxTitleExtra1);
                    extra1.setText(auxExtra1);
                }

                if (auxTitleExtra2 != null && !auxTitleExtra2.isEmpty()) {
                    titleExtra2.setVisibility(View.VISIBLE);
                    extra2.setVisibility(View.VISIBLE);
                    titleExtra2.setText(auxTitleExtra2);
                    extra2.setText(auxExtra2);
                }
            }
        }

        String ficheroUrl =archivo.NOMBRE;
        Uri uri = Uri.fromFile(new File(ficheroUrl));
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

        // Upper-casing makes the match case-insensitive, so "Foto.JPG" and "foto.jpg" both get the
        // image icon. GIF, PPT and RTF are not listed here, so they show the generic icon even
        // though OpenFile maps them to specific types.
        switch (extension.toUpperCase()) {
            case "PDF":
                imgArchivo.setImageResource(R.mipmap.pdf);
                break;
            case "JPG":
            case "BMP":
            case "PNG":
            case "TIF":
                imgArchivo.setImageResource(R.mipmap.imagen);
                break;
            case "RAR":
            case "ZIP":
            case "7Z":
                imgArchivo.setImageResource(R.mipmap.rar);
                break;
            case "XLS":
            case "XLSX":
                imgArchivo.setImageResource(R.mipmap.excel);
                break;
            case "DOC":
            case "DOCX":
                imgArchivo.setImageResource(R.mipmap.word);
                break;
            case "WAV":
            case "MP3":
                imgArchivo.setImageResource(R.mipmap.sound);
                break;
            case "3GP":
            case "MPG":
            case "MPEG":
            case "MPE":
            case "MP4":
            case "AVI":
            case "MKV":
                imgArchivo.setImageResource(R.mipmap.video);
                break;
            default:
                imgArchivo.setImageResource(R.mipmap.archivo);
                break;
        }

        // Users whose ADMINISTRADOR is "C" see neither the path label nor its value.
        if (PUB.USER.ADMINISTRADOR.equals("C")) {
            tvRuta.setVisibility(View.GONE);
            ruta.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * The file is fetched by the name currently shown in nombre plus the record's TIPO, COD_CTA
     * and CODIGO. GetFile gives null when nothing could be stored. The download runs on a worker
     * thread; its result is shown on the UI thread.
     */
    void Download() {
        // The name and the activity are captured on the UI thread before the worker starts, so the
        // worker never reads views. The fetch uses the name currently shown in nombre, not a fresh
        // read of the record.
        final String fichero = nombre.getText().toString();
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = GET.GetFile(fichero, archivo.TIPO, archivo.COD_CTA, archivo.CODIGO);
                // Snackbars and views must be used on the UI thread, so the result is posted back
                // through the captured activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (file == null) {
                            Snackbar.make(imgArchivo, "Fallo al descargar", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        Snackbar.make(imgArchivo, "Archivo descargado:\n" + file.getName(), Snackbar.LENGTH_LONG).setAction("Abrir", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OpenFile(file);
                            }
                        }).show();
                    }
                });
            }
        }).start();

    }


    private void OpenFile(File nombre) {
        try {
            Uri ruta = Uri.fromFile(nombre);
            String extension = MimeTypeMap.getFileExtensionFromUrl(ruta.toString());
            Intent inent = new Intent(android.content.Intent.ACTION_VIEW);

            switch (extension.toUpperCase()) {
                case "PDF":
                    inent.setDataAndType(ruta, "application/pdf");
                    break;
                case "JPG":
                case "BMP":
                case "PNG":
                case "TIF":
                    inent.setDataAndType(ruta, "image/jpeg");
                    break;
                case "GIF":
                    inent.setDataAndType(ruta, "image/gif");
                    break;
                case "RAR":
                    inent.setDataAndType(ruta, "application/x-rar-compressed");
                    break;
                case "ZIP":
                    inent.setDataAndType(ruta, "application/zip");
                    break;
                case "7Z":
                    inent.setDataAndType(ruta, "application/x-7z-compressed");
                    break;
                case "XLS":
                case "XLSX":
                    inent.setDataAndType(ruta, "application/vnd.ms-excel");
                    break;
                case "DOC":
                case "DOCX":
                    inent.setDataAndType(ruta, "application/msword");
                    break;
                case "PPT":
                case "PPTX":
                    inent.setDataAndType(ruta, "application/vnd.ms-powerpoint");
                    break;
                case "RTF":
                    inent.setDataAndType(ruta, "application/rtf");
                    break;
                case "WAV":
                case "MP3":
                    inent.setDataAndType(ruta, "audio/x-wav");
                    break;
                case "3GP":
                case "MPG":
                case "MPEG":
                case "MPE":
                case "MP4":
                case "AVI":
                case "MKV":
                    inent.setDataAndType(ruta, "video/*");
                    break;
                default:
                    inent.setDataAndType(ruta, "*/*");
                    break;
            }
            // The view is started as a new task.
            inent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(inent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(imgArchivo, "No hay ninguna aplicación registrada para abrir el tipo de archivo seleccionado.", Snackbar.LENGTH_SHORT).show();
        }
    }
}
