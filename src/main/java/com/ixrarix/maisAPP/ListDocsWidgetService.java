/*
 * Supplies the rows of the document-list widget. The system asks the service for a factory, which
 * fetches documents from a remote server and turns each one into a row view. LoadDocs runs on
 * creation and on every data-change notification. It reads connection settings, sort order, the
 * signed-only flag and the stored user from the cfg preferences, then calls GetDocumentos.
 * GetDocumentos parses what getDocumentos fetches through getJsonFromUrl after building the signed
 * request URL. The documentos list is the shared state that getCount and getViewAt read.
 */
package com.ixrarix.maisAPP;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.Toast;

import com.ixrarix.mais.Classes.CDocs;
import com.ixrarix.mais.Classes.CUserAPP;
import com.ixrarix.mais.Classes.PUB;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDocsWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The factory keeps the application context, which outlives this service instance.
        return new ListDocsRemoteViewsFactory(this.getApplicationContext(), intent);
    }

    class ListDocsRemoteViewsFactory implements RemoteViewsFactory {

        Context context;
        /**
         * The id comes from the service intent and is INVALID_APPWIDGET_ID when absent. It is
         * copied into every row's fill-in intent.
         */
        int appWidgetId;
        String URL_CNX, EMPRESAACTUAL, SERIE_WIDGET;
        int ORDENDOCUMENTOS1 = 0, ORDENDOCUMENTOS2 = 0;
        CUserAPP USERAPP;
        boolean SOLODOCUMENTOSFIRMADOS = false;
        /**
         * This value is appended last to the hashed string in getDocumentos and is never itself
         * placed in the URL.
         */
        String PASS_MAIS = "YOUR_PASS_MAIS";
        /**
         * LoadDocs replaces this list as a whole. It starts empty, so getCount returns 0 until a
         * load succeeds.
         */
        List<CDocs> documentos = new ArrayList<>();

        ListDocsRemoteViewsFactory(Context context, Intent intent) {
            this.context = context;
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {

            if(PUB.CheckConnectivity(context))
                LoadDocs();
            else
                Toast.makeText(context, "NO DISPONE DE CONEXIÓN", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onDestroy() {

        }

        /**
         * When the device is offline LoadDocs is skipped, so the rows from the last successful
         * load stay on screen.
         */
        @Override
        public void onDataSetChanged() {

            // This runs on a binder thread, which has no Looper for a Toast: it is shown from the main thread.
            if(PUB.CheckConnectivity(context))
                LoadDocs();
            else
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() { Toast.makeText(context, "NO DISPONE DE CONEXIÓN", Toast.LENGTH_LONG).show(); }
                });

        }

        @Override
        public int getCount() {
            return documentos.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {

            CDocs item = documentos.get(position);

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.adapter_widget_list_docs);
            rv.setTextViewText(R.id.adapter_widget_list_docs_nombre, item.NOMB_CLI);
            // The series and document number are joined by a dash: series 00001 and document 42
            // show as 00001-42.
            rv.setTextViewText(R.id.adapter_widget_list_docs_numero, item.NUM_SERIE + "-" + item.NUM_ALBARAN);
            rv.setTextViewText(R.id.adapter_widget_list_docs_fecha, PUB.DateEnglishToSpanish(item.FECHA));
            // IMP_TOTAL is shown as the model holds it, with only a euro sign appended.
            rv.setTextViewText(R.id.adapter_widget_list_docs_total, item.IMP_TOTAL + " €");

            // Only extras are set here. The host merges them into the provider's ITEM_ACTION
            // template, so the tap broadcast carries this row's series and document.
            Intent fillInIntent = new Intent();
            fillInIntent.putExtra(ListDocsWidgetProvider.ITEM_SERIE, item.NUM_SERIE);
            fillInIntent.putExtra(ListDocsWidgetProvider.ITEM_DOCUMENTO, item.NUM_ALBARAN);
            fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            rv.setOnClickFillInIntent(R.id.adapter_widget_list_docs_linear, fillInIntent);

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every row inflates the same adapter_widget_list_docs layout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so a row's id follows its index in documentos and not the
            // document it shows.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        private void LoadDocs() {

            SharedPreferences prefs = context.getSharedPreferences("cfg", 0);
            // The series defaults to 00001 when none was saved. A missing company or URL becomes
            // an empty string and is used unchanged.
            SERIE_WIDGET = prefs.getString("SERIE_WIDGET", "00001");
            EMPRESAACTUAL = prefs.getString("EMPRESAACTUAL", "");
            URL_CNX = prefs.getString("URL_CNX", "");
            ORDENDOCUMENTOS1 = prefs.getInt("ORDENDOCUMENTOS1", 0);
            ORDENDOCUMENTOS2 = prefs.getInt("ORDENDOCUMENTOS2", 0);
            SOLODOCUMENTOSFIRMADOS = prefs.getBoolean("SOLODOCUMENTOSFIRMADOS", false);

            // Client users only see their own documents; without a stored user, no documents are shown
            String CTACLI = "";
            try {
                JSONArray arr = new JSONArray(prefs.getString("USER", ""));
                // getJSONObject(0) also throws JSONException on an empty array, which takes the
                // same early return with an empty list.
                USERAPP = new CUserAPP(arr.getJSONObject(0));
                // Any other ADMINISTRADOR value leaves CTACLI empty, so getDocumentos adds no cta
                // parameter at all.
                if (USERAPP.ADMINISTRADOR.equals("C"))
                    CTACLI = USERAPP.CODIGO;
            } catch (JSONException err) {
                documentos = new ArrayList<>();
                return;
            }

            try {
                // Only the series and account filters are set. Every other filter is empty and
                // page 0 is requested, so the widget always shows the first page for its series.
                documentos = GetDocumentos(SERIE_WIDGET, "", CTACLI, "", "", "", "", "", "", "", "", "", "", "", "", "", 0);
            } catch (Exception err) {
                Toast.makeText(context, err.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Returns an empty list, never null, when parsing fails. A network failure reaches this
         * method as an empty string, which also throws JSONException here. Because doc is replaced
         * only after every entry has been parsed, one bad entry discards the whole page.
         */
        ArrayList<CDocs> GetDocumentos(String SERIE, String DOCUMENTO, String CTA, String FAC, String TIPOS, String TIPOD, String ARTICULO, String AGENTE, String POBLACION, String PROVINCIA, String DEPENDIENTE, String ZONA, String CTAREPARTO, String FECHADESDE, String FECHAHASTA, String BUSCAR, int PAGINA) {

            ArrayList<CDocs> doc = new ArrayList<>();

            try {
                JSONObject json = new JSONObject(getDocumentos(SERIE, DOCUMENTO, CTA, FAC, TIPOS, TIPOD, ARTICULO, AGENTE, POBLACION, PROVINCIA, DEPENDIENTE, ZONA, CTAREPARTO, FECHADESDE, FECHAHASTA, BUSCAR, PAGINA));
                JSONArray docs = json.getJSONArray("Data");
                CDocs[] items = new CDocs[docs.length()];
                for (int i = 0, count = items.length; i < count; i++) {
                    items[i] = new CDocs(docs.getJSONObject(i));
                }
                doc = new ArrayList<CDocs>(Arrays.asList(items));
            } catch (JSONException err) {
                err.printStackTrace();
            }

            return doc;

        }

        /**
         * The key covers the company and a subset of the filters, in a fixed order. TIPOS, TIPOD,
         * ARTICULO, BUSCAR, PAGINA, both sort orders and the signed-only flag are sent but not
         * hashed. Changing which fields are concatenated, or their order, changes every key.
         */
        String getDocumentos(String SERIE, String DOCUMENTO, String CTA, String FAC, String TIPOS, String TIPOD, String ARTICULO, String AGENTE, String POBLACION, String PROVINCIA, String DEPENDIENTE, String ZONA, String CTAREPARTO, String FECHADESDE, String FECHAHASTA, String BUSCAR, int PAGINA) {

            // Request signature: SHA-1 over the filter values followed by the shared secret
            String KEY = getSha1(EMPRESAACTUAL + SERIE + DOCUMENTO + CTA + FAC + AGENTE + POBLACION + PROVINCIA + DEPENDIENTE + ZONA + CTAREPARTO + FECHADESDE + FECHAHASTA + PASS_MAIS);
            // Filters are added only when they are non-empty. order1, order2, firmados, query,
            // page and key are always present, and values are inserted as they are. For company E
            // and series 00001 alone, the URL is
            // get_docs.php?empresa=E&serie=00001&order1=0&order2=0&firmados=false&query=&page=0&key=.
            String request = URL_CNX + "get_docs.php?empresa=" + EMPRESAACTUAL + (!SERIE.isEmpty() ? ("&serie=" + SERIE) : "") + (!DOCUMENTO.isEmpty() ? ("&documento=" + DOCUMENTO) : "") + (!CTA.isEmpty() ? ("&cta=" + CTA) : "") + (!FAC.isEmpty() ? ("&estado=" + FAC) : "") + (!AGENTE.isEmpty() ? ("&agente=" + AGENTE) : "") + (!FECHADESDE.isEmpty() ? ("&fechaInicio=" + FECHADESDE) : "") + (!FECHAHASTA.isEmpty() ? ("&fechaFin=" + FECHAHASTA) : "") + (!TIPOS.isEmpty() ? ("&tipoSerie=" + TIPOS) : "") + (!TIPOD.isEmpty() ? ("&tipoDocumento=" + TIPOD) : "") + (!ARTICULO.isEmpty() ? ("&articulo=" + ARTICULO) : "") + (!POBLACION.isEmpty() ? ("&poblacion=" + POBLACION) : "") + (!PROVINCIA.isEmpty() ? ("&provincia=" + PROVINCIA) : "") + (!DEPENDIENTE.isEmpty() ? ("&dependiente=" + DEPENDIENTE) : "") + (!ZONA.isEmpty() ? ("&zona=" + ZONA) : "") + (!CTAREPARTO.isEmpty() ? ("&repartidor=" + CTAREPARTO) : "") + "&order1=" + ORDENDOCUMENTOS1 + "&order2=" + ORDENDOCUMENTOS2 + "&firmados=" + SOLODOCUMENTOSFIRMADOS + "&query=" + BUSCAR + "&page=" + PAGINA + "&key=" + KEY;
            return getJsonFromUrl(request);

        }

        /**
         * Reads the body line by line and joins the lines with no separators. Any failure is only
         * printed, so callers get an empty or partial string, never an exception.
         */
        String getJsonFromUrl(String url) {

            HttpURLConnection urlConnection = null;

            StringBuilder result = new StringBuilder();
            try {
                URL u = new URL(url);
                urlConnection = (HttpURLConnection) u.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } catch (Exception err) {
                err.printStackTrace();
            } finally {
                // Disconnecting in finally releases the connection whether the read finished or
                // threw.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

            return result.toString();

        }

        /**
         * Returns 40 lowercase hex characters, or null if SHA-1 or UTF-8 is unavailable.
         */
        String getSha1(String data) {

            try {

                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(data.getBytes("UTF-8"));

                byte messageDigest[] = digest.digest();
                StringBuilder hexString = new StringBuilder();
                for (byte aMessageDigest : messageDigest) {
                    // Adding 0x100 forces three hex digits, and substring(1) keeps the last two so
                    // leading zeros survive. Byte 0x0A becomes 0x10A, "10a", then "0a". Byte -1
                    // masks to 255, giving "1ff" and then "ff".
                    hexString.append(Integer.toString((aMessageDigest & 0xff) + 0x100, 16).substring(1));
                }

                return hexString.toString();

            } catch (Exception err) {
                err.printStackTrace();
            }

            return null;

        }

    }

}
