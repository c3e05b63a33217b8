// Stand-in for the servers the app talks to, on localhost only: the company's PHP scripts under
// /empresa/<company>/, the vendor's directory and licences under /mais/ (licences always refused),
// the store page /store/details?id=<package>, generated PDFs under /pdf/, and a GreenMail SMTP server
// whose received mails are listed at /mails.
// Run: mvn -B -q test-compile exec:java [-Dexec.args="--port 8088 --data other.json --smtp 0"]
// In-process: StandIn s = StandIn.start(0, null); ... s.url ... s.stop();
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandIn {
    static final String SECRET = "YOUR_PASS_MAIS";
    /** get_docs.php signs only these values (ListDocsWidgetService); every other script signs all of them. */
    static final List<String> DOCS_KEY = Arrays.asList("serie", "documento", "cta", "estado", "agente", "poblacion", "provincia", "dependiente", "zona", "repartidor", "fechaInicio", "fechaFin");

    public final int port, smtpPort;
    /** http://localhost:PORT/ ; URL_MAIS is url + "mais/", a company's URL_CNX url + "empresa/<CODIGO>/". */
    public final String url;
    private final Mail mail;
    final Db db;
    private final HttpServer http;
    private final Scripts scripts;

    private StandIn(int port, String data, int smtp) throws Exception {
        db = new Db(data);
        InetAddress local = InetAddress.getByName("localhost");
        mail = new Mail(local.getHostAddress(), smtp);
        smtpPort = mail.port;
        for (Map<String, List<JsonObject>> t : db.companies.values())
            for (JsonObject c : t.get("CFG"))
                if (!Db.s(c, "EMAIL_HOST_PEDIDOS").isEmpty()) {
                    c.addProperty("EMAIL_PORT_PEDIDOS", "" + smtpPort);
                    mail.user(Db.s(c, "EMAIL_USER_PEDIDOS"), Db.s(c, "EMAIL_PASS_PEDIDOS"));
                }
        http = HttpServer.create(new InetSocketAddress(local, port), 0);
        this.port = http.getAddress().getPort();
        url = "http://localhost:" + this.port + "/";
        scripts = new Scripts(this);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on port (0 = a free one) with data.json from the classpath when data is null. */
    public static StandIn start(int port, String data) throws Exception {
        return new StandIn(port, data, 0);
    }

    public void stop() {
        http.stop(0);
        mail.stop();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new LinkedHashMap<>(Map.of("--port", "8088", "--smtp", "0"));
        for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i], args[i + 1]);
        StandIn s = new StandIn(Integer.parseInt(o.get("--port")), o.get("--data"), Integer.parseInt(o.get("--smtp")));
        System.out.println("Stand-ins on " + s.url + " (vendor " + s.url + "mais/, companies " + String.join(", ", s.db.companies.keySet())
                + " under " + s.url + "empresa/<code>/, mails " + s.url + "mails), SMTP on localhost:" + s.smtpPort);
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String[] path = x.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> p = params(x.getRequestURI().getRawQuery());
            if (x.getRequestMethod().equals("POST"))
                p.putAll(params(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            // The store details page answers only for package ids listed in the data, and gives
            // nothing but a softwareVersion element, whereas the public store's details page is a
            // full listing. Any other id falls through to the 404 at the end.
            if (path[0].equals("store") && path.length == 2 && path[1].equals("details") && db.store.has(p.getOrDefault("id", "")))
                send(x, 200, "text/html; charset=utf-8", ("<html><body><div itemprop=\"softwareVersion\">" + db.store.get(p.get("id")).getAsString()
                        + "</div></body></html>").getBytes(StandardCharsets.UTF_8));
            else if (path[0].equals("mails") && path.length == 1)
                json(x, mails());
            else if (path[0].equals("extras") && path.length == 3 && db.companies.containsKey(path[1]))
                json(x, scripts.extra(path[1], path[2] + (x.getRequestURI().getRawQuery() == null ? "" : "?" + decode(x.getRequestURI().getRawQuery()))));
            else if (path[0].equals("pdf") && path.length == 3 && db.companies.containsKey(path[1]))
                send(x, 200, "application/pdf", scripts.pdf(path[1], path[2]));
            else if (path[0].equals("mais") && path.length == 2 || path[0].equals("empresa") && path.length == 3 && db.companies.containsKey(path[1])) {
                String script = path[path.length - 1];
                if (signed(script, p)) json(x, scripts.run(path.length == 3 ? path[1] : null, script, p));
                else send(x, 403, "text/plain", "key".getBytes(StandardCharsets.UTF_8));
            } else
                send(x, 404, "text/plain", new byte[0]);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> params(String q) {
        Map<String, String> p = new LinkedHashMap<>();
        if (q != null && !q.isEmpty())
            for (String nv : q.split("&")) {
                int i = nv.indexOf('=');
                p.put(i < 0 ? nv : nv.substring(0, i), i < 0 ? "" : decode(nv.substring(i + 1)));
            }
        return p;
    }

    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    /** key = sha1(empresa + the signed values in order + secret), hex in lower case, as the app computes it. */
    private static boolean signed(String script, Map<String, String> p) {
        StringBuilder v = new StringBuilder(p.getOrDefault("empresa", ""));
        if (script.equals("get_docs.php")) DOCS_KEY.forEach(k -> v.append(p.getOrDefault(k, "")));
        else p.forEach((k, val) -> v.append(k.equals("empresa") || k.equals("key") ? "" : val));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest((v + SECRET).getBytes(StandardCharsets.UTF_8)))
                hex.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            return hex.toString().equals(p.get("key"));
        } catch (Exception e) {
            return false;
        }
    }

    /** The mails the SMTP stand-in received: FROM, TO, SUBJECT, BODY. */
    public JsonArray mails() {
        return mail.received();
    }

    private static void json(HttpExchange x, JsonElement data) throws IOException {
        if (data == null) {
            send(x, 404, "text/plain", new byte[0]);
            return;
        }
        JsonObject o = new JsonObject();
        o.add("Data", data);
        send(x, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
