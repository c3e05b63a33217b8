package com.ixrarix.mais.Classes;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the store page (PUB.URL_STORE, the url_store setting) for the version name it publishes for the app, a
 * dd/MM/yyyy date: the first such date in the page. When the store can't be reached it answers
 * the installed version name, so no update is offered.
 */
public class VersionChecker extends AsyncTask<String, Void, String>
{
    @Override
    protected String doInBackground(String... params)
    {
        String version = "01/01/2000";
        try {
            // The caller passes no Context, so the application's is taken from the running process.
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            HttpURLConnection conexion = (HttpURLConnection) new URL(PUB.URL_STORE + "details?id=com.ixrarix.maisAPP").openConnection();
            conexion.setConnectTimeout(5000);
            conexion.setReadTimeout(5000);
            try {
            if (conexion.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder pagina = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream(), "UTF-8"));
                try {
                String line;
                while ((line = reader.readLine()) != null) pagina.append(line).append('\n');
                } finally {
                reader.close();
                }
                Matcher fecha = Pattern.compile("\\d{2}/\\d{2}/\\d{4}").matcher(pagina);
                if (fecha.find()) version = fecha.group();
            }
            } finally {
            conexion.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
