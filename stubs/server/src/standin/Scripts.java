// Stand-in scripts: what each PHP script of the company server (/empresa/<code>/) and of the vendor
// (/mais/) answers, for the requests Classes/PUB and ListDocsWidgetService make. Most reads are one
// table filtered by "param=COLUMN" (equal), "param<=COLUMN" (from) and "param>=COLUMN" (to), searched
// by query, sorted by order1/order2 and paged by the company's LIMITPAGE; writes change the tables.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Answers the company and vendor scripts from the in-memory tables of Db. The constructor fills
 * two maps from script name to handler: get builds the generic reads (filter specs, an optional
 * extra predicate, text query, order1/order2 sort, and paging by the first CFG row's LIMITPAGE),
 * and set registers writes that change the shared rows in place. run uses the vendor map when no
 * company code is given and answers null for an unknown script. For a company, any known script
 * other than get_empresas.php and get_empresasapp.php answers an empty array unless empresa equals
 * some Empresas row's COD_EMPRESA and ANIO_EMPRESA joined by "_". Req.t creates a missing table as
 * an empty list kept in the company's map, so later writes to it persist.
 */
final class Scripts {
    private static final String[] MESES = {"ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP", "OCT", "NOV", "DIC"};
    private static final String[] NOMBRES = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
    /** get_bitmap/set_imagen tables: app name -> table and the columns its key joins with "|". */
    private static final Map<String, String[]> IMAGES = Map.of("ARTICULOS", new String[]{"Articulos", "COD_ARTICULO"}, "FAMILIAS", new String[]{"Familias", "COD_FAMILIA"},
            "GAMAS", new String[]{"Gamas", "TIPO_GAMA", "COD_GAMA"}, "MARCAS", new String[]{"Marcas", "TIPO_MARCA", "COD_MARCA"},
            "MANTINTERES", new String[]{"DatosInteres", "TIPO_INTERES", "COD_INTERES", "TIPO_CTA", "COD_CTA"});

    private final StandIn s;
    private final Db db;
    private final Map<String, Function<Req, JsonElement>> company = new HashMap<>(), vendor = new HashMap<>();

    final class Req {
        final String co;
        final Map<String, List<JsonObject>> t;
        final Map<String, String> p;

        Req(String co, Map<String, String> p) {
            this.co = co;
            this.t = co == null ? new HashMap<>() : db.companies.get(co);
            this.p = p;
        }

        String p(String k) { return p.getOrDefault(k, ""); }

        List<JsonObject> t(String table) { return t.computeIfAbsent(table, k -> new ArrayList<>()); }

        boolean any(String table, Predicate<JsonObject> w) { return t(table).stream().anyMatch(w); }

        JsonObject first(String table, Predicate<JsonObject> w) { return t(table).stream().filter(w).findFirst().orElse(null); }

        /** Rows as their model reads them; IMAGEN only when imagenes is not false, an article's own when the row has none. */
        JsonArray out(String table, List<JsonObject> rows) {
            JsonArray a = new JsonArray();
            boolean img = !"false".equals(p("imagenes"));
            for (JsonObject r : rows) {
                JsonObject o = db.out(table, r, img);
                String art = Db.s(r, r.has("COD_ART") ? "COD_ART" : "COD_ARTICULO");
                JsonObject ar = img && o.has("IMAGEN") && !r.has("IMAGEN") && !art.isEmpty() ? first("Articulos", x -> eq(x, "COD_ARTICULO", art)) : null;
                if (ar != null && ar.has("IMAGEN")) o.add("IMAGEN", ar.get("IMAGEN"));
                a.add(o);
            }
            return a;
        }
    }

    Scripts(StandIn s) {
        this.s = s;
        this.db = s.db;
        String art = "COD_ARTICULO,DESC_ARTICULO,USTOCK_ACTUAL", doc = "FECHA,NUM_ALBARAN,COD_CTA,IMP_TOTAL";
        get("articulo", "Articulos", "articulo=COD_ARTICULO", null, null);
        get("articulos", "Articulos", "", art, (r, a) -> tri(r.p("oferta"), Db.n(a, "PRECIO_OFERTA") > 0)
                && tri(r.p("stock"), Db.n(a, "USTOCK_ACTUAL") > 0) && tri(r.p("novedad"), eq(a, "NOVEDAD", "S")));
        get("alternativos", "Articulos", "", art, (r, a) -> r.any("Articulos", x -> eq(x, "COD_ARTICULO", r.p("articulo"))
                && Arrays.asList(Db.s(x, "ALTERNATIVOS").split(" ")).contains(Db.s(a, "COD_ARTICULO"))));
        get("relacionados", "Articulos", "", art, (r, a) -> r.any("Articulos", x -> eq(x, "COD_ARTICULO", r.p("articulo"))
                && Arrays.asList(Db.s(x, "RELACIONADOS").split(" ")).contains(Db.s(a, "COD_ARTICULO"))));
        get("articulosmarca", "Articulos", "marca=MARCA", art, null);
        get("articulosgama", "Articulos", "gama=GAMA", art, null);
        get("articulosserie", "Articulos", "serie=SERIE", art, null);
        get("articulosestado", "Articulos", "estado=ESTADO", art, null);
        get("articulosfamilia", "Articulos", "familia=FAMILIA", art, null);
        get("articulosformato", "Articulos", "formato=FORMATO", art, null);
        get("articulospanel", "Articulos", "", art, (r, a) -> r.any("Paneles", x -> eq(x, "COD_PANEL", r.p("panel"))
                && Arrays.stream(new String[]{"FAMILIA", "MARCA", "GAMA"}).allMatch(c -> Db.s(x, c).isEmpty() || eq(a, c, Db.s(x, c)))));
        get("prepedido", "Articulos", "", art, (r, a) -> r.any("Lineas", l -> eq(l, "COD_CTA", r.p("cta")) && eq(l, "COD_ART", Db.s(a, "COD_ARTICULO"))));
        get("articulosubicacion", "Articulos", "", art, (r, a) -> r.any("AlmacenArticulo", x -> eq(x, "COD_ARTICULO", Db.s(a, "COD_ARTICULO"))
                && opt(r, "almacen", x, "COD_ALMACEN") && opt(r, "ubicacion", x, "UBICACION")));
        get("ean", "Articulos", "ean=COD_BARRAS", null, null);

        get("artdocs", "Docs", "serie=NUM_SERIE", doc, (r, d) -> line(r, d, r.p("articulo")));
        get("docs", "Docs", "documento=NUM_ALBARAN cta=COD_CTA agente=AGENTE fechaInicio<=FECHA fechaFin>=FECHA poblacion=POBLACION_1"
                + " provincia=PROVINCIA_1 dependiente=DEPENDIENTE zona=ZONA repartidor=REPARTIDOR", doc, (r, d) -> series(r, d) && billed(r, d)
                && line(r, d, r.p("articulo")) && (!"true".equals(r.p("firmados")) || r.any("Firma", f -> eq(f, "CLAVE", Db.s(d, "NUM_SERIE") + "|" + Db.s(d, "NUM_ALBARAN"))))
                && r.any("SerieAlbaranes", x -> eq(x, "NUM_SERIE", Db.s(d, "NUM_SERIE")) && (r.p("tipoSerie").isEmpty() || Arrays.asList(r.p("tipoSerie").replaceAll("[() ]", "").split(",")).contains(Db.s(x, "TIPO_SERIE"))) && opt(r, "tipoDocumento", x, "TIPO_DOC")));
        get("docscta", "Docs", "serie=NUM_SERIE cta=COD_CTA", doc, this::billed);
        get("docsfactura", "Docs", "serie=SERIE_FACTURA factura=NUM_FACTURA tipo=TIPO_FACTURA", doc, null);
        get("docscaja", "Docs", "serie=NUM_SERIE caja=NUM_CAJA fecha<=FECHA fecha>=FECHA", doc, null);
        get("facturas", "Facturas", "tipo=TIPO_FACTURA serie=SERIE_FACTURA factura=NUM_FACTURA cta=COD_CTA estado=ESTADO agente=AGENTE desde<=FECHA hasta>=FECHA",
                "FECHA,NUM_FACTURA,COD_CTA,IMP_TOTAL", null);
        get("recibos", "Recibos", "tipo=TIPO_RECIBO serie=SERIE_FACTURA cta=COD_CTA estado=ESTADO remesa=NUM_LIQ agente=AGENTE desde<=FECHA_VTO hasta>=FECHA_VTO",
                "FECHA_VTO,NUM_FACTURA,COD_CTA,IMP_RECIBO", null);
        get("lineas", "Lineas", "serie=NUM_SERIE documento=NUM_ALBARAN cta=COD_CTA agente=AGENTE articulo=COD_ART desde<=FECHA hasta>=FECHA", "FECHA,NUM_ALBARAN,COD_ART", null);
        get("fifo", "FIFO", "entrada=NUM_ENT salida=NUM_SAL articulo=COD_ART", "FECHA_ENTRADA,COD_ART,LOTE", (r, f) -> !"true".equals(r.p("popup")) || Db.s(f, "NUM_SAL").isEmpty());
        get("seriesalbaranes", "SerieAlbaranes", "tipo=TIPO_CUENTA", null, (r, x) -> r.p("cta").isEmpty()
                || r.any("Docs", d -> eq(d, "NUM_SERIE", Db.s(x, "NUM_SERIE")) && eq(d, "COD_CTA", r.p("cta"))));
        get("seriesfacturas", "SerieFacturas", "", null, (r, x) -> (r.p("tipo").isEmpty() || r.p("tipo").equals(eq(x, "TIPO_FACTURA", "FV") ? "V" : "C")) && r.p("cta").isEmpty()
                || r.any("Facturas", d -> eq(d, "SERIE_FACTURA", Db.s(x, "NUM_SERIE")) && eq(d, "COD_CTA", r.p("cta"))));

        get("cuentas", "Cuentas", "tipo=TIPO cta=COD_CLI agente=AGENTE agrupacion=AGRUPACION", "COD_CLI,NOMBRE,POBLACION", null);
        get("contactos", "Contactos", "tipo=TIPO cta=COD_CTA", null, null);
        get("datosinteres", "DatosInteres", "interes=TIPO_INTERES tipo=TIPO_CTA cta=COD_CTA", null, null);
        get("incidencias", "Incidencias", "tipo=TIPO_CTA incidencia=COD_TIPOINCIDENCIA", null, (r, x) -> r.p("rol").equals("S") || opt(r, "cta", x, "COD_CTA"));
        get("cuotas", "Cuotas", "tipo=TIPO_CTA cta=COD_CLI", null, null);
        get("activos", "Activos", "tipo=TIPO_CTA cta=COD_CTA", null, null);
        get("direnvios", "DirEnvio", "tipo=TIPO cta=COD_CTA", null, null);
        get("desespeciales", "DesEspeciales", "tipo=TIPO_CUENTA cta=COD_CTAS articulo=COD_ARTICULOS", null, null);
        get("archivos", "Archivos", "grupo=TIPO clave=COD_CTA", null, null);
        company.put("get_file.php", r -> image(r.first("Archivos", x -> eq(x, "TIPO", r.p("tipo")) && eq(x, "COD_CTA", r.p("cta")) && eq(x, "CODIGO", r.p("codigo")))));
        get("tiposinteres", "TiposInteres", "", null, null);
        get("tiposincidencias", "TiposIncidencias", "tipo=TIPO_CTA", null, null);
        get("agrupaciones", "Agrupaciones", "tipo=TIPO_CTA agrupacion=COD_AGRUPACION", "COD_AGRUPACION,DESC_AGRUPACION", null);

        get("familias", "Familias", "familia=COD_FAMILIA", "COD_FAMILIA,DESC_FAMILIA", null);
        get("marcas", "Marcas", "marca=COD_MARCA", "COD_MARCA,DESC_MARCA", null);
        get("gamas", "Gamas", "gama=COD_GAMA", "COD_GAMA,DESC_GAMA", null);
        get("series", "Series", "serie=COD_SERIE", "COD_SERIE,DESC_SERIE", null);
        get("estados", "Estados", "estado=COD_ESTADO", "COD_ESTADO,DESC_ESTADO", null);
        get("almacenes", "Almacenes", "", null, null);
        get("almacenarticulo", "AlmacenArticulo", "almacen=COD_ALMACEN articulo=COD_ARTICULO", "COD_ALMACEN,COD_ARTICULO,USTOCK_ACTUAL", null);
        // An existing article in an existing warehouse has a stock row even without a stored record: zero stock.
        Function<Req, JsonElement> stock = company.get("get_almacenarticulo.php");
        company.put("get_almacenarticulo.php", r -> {
            JsonObject a = r.first("Articulos", x -> eq(x, "COD_ARTICULO", r.p("articulo")));
            if (a == null || !r.any("Almacenes", x -> eq(x, "COD_ALMACEN", r.p("almacen")))
                    || r.any("AlmacenArticulo", x -> eq(x, "COD_ALMACEN", r.p("almacen")) && eq(x, "COD_ARTICULO", r.p("articulo"))))
                return stock.apply(r);
            return r.out("AlmacenArticulo", List.of(row("COD_ALMACEN", r.p("almacen"), "COD_ARTICULO", r.p("articulo"), "DESC_ARTICULO", Db.s(a, "DESC_ARTICULO"), "USTOCK_ACTUAL", 0)));
        });
        get("ubicaciones", "Ubicaciones", "", null, null);
        get("formatos", "FormatoArticulo", "", null, null);
        get("promociones", "Promociones", "", "COD_PROMOCION,DESC_PROMO,VEN_FINI", null);
        get("paneles", "Paneles", "", null, (r, x) -> eq(x, "PADRE", r.p("panel")));
        get("traspasos", "TrasAlmacenes", "origen=ALM_ORIGEN destino=ALM_DESTINO", null, (r, x) -> r.p("articulo").isEmpty()
                || r.any("ArtTrasAlmacenes", l -> eq(l, "NUM_TRASPASO", Db.s(x, "NUM_TRASPASO")) && eq(l, "COD_ART", r.p("articulo"))));
        get("arttraspasos", "ArtTrasAlmacenes", "traspaso=NUM_TRASPASO", null, null);
        get("inventarios", "Inventarios", "almacen=COD_ALMACEN", null, (r, x) -> r.p("articulo").isEmpty() || r.any("LineasInventario", l ->
                eq(l, "COD_ALMACEN", Db.s(x, "COD_ALMACEN")) && eq(l, "COD_INVENTARIO", Db.s(x, "COD_INVENTARIO")) && eq(l, "COD_ARTICULO", r.p("articulo"))));
        get("lineasinventario", "LineasInventario", "almacen=COD_ALMACEN inventario=COD_INVENTARIO", null, null);

        get("plancontable", "PlanContable", "cuenta=COD_CUENTA", "COD_CUENTA,TITULO,SALDO", (r, c) -> r.p("niveles").isEmpty()
                || Arrays.asList(r.p("niveles").split(",")).contains("" + Math.min(5, Db.s(c, "COD_CUENTA").length())));
        get("acumulado", "Acumulado", "cuenta=CUENTA", null, null);
        get("apuntes", "Apuntes", "cuenta=COD_CUENTA desde<=FECHA hasta>=FECHA", "COD_CUENTA,CONCEPTO,IMPORTE", null);
        get("liquidaciones", "Liquidaciones", "tipo=TIPO_LIQ desde<=FECHA_LIQ hasta>=FECHA_LIQ", "FECHA_LIQ,NUM_LIQ,IMPORTE", null);
        get("cajas", "Cajas", "serie=NUM_SERIE", null, null);
        company.put("get_cajadia.php", this::cajaDia);
        get("gastosingresos", "GastosIngresos", "caja=NUM_CAJA fecha<=FECHA fecha>=FECHA documento=COD_INTERNO", null, null);
        company.put("get_informe.php", this::informe);
        company.put("get_barchart.php", this::barChart);

        get("agente", "Personal", "codigo=COD_PERSONAL", null, null);
        get("personal", "Personal", "codigo=COD_PERSONAL", null, null);
        get("horario", "Horario", "personal=PERSONAL", null, null);
        company.put("get_horariotemp.php", r -> {
            JsonArray a = new JsonArray();
            List<JsonObject> f = Db.where(r.t("Fichajes"), x -> eq(x, "PERSONAL", r.p("personal")) && eq(x, "TIPO", r.p("tipo")));
            if (!f.isEmpty()) a.add(row("CLAVE1", r.p("personal"), "CLAVE2", Db.s(f.get(f.size() - 1), "FECHA"), "CLAVE3", r.p("tipo")));
            return a;
        });
        company.put("get_serverdate.php", r -> r.out("Horario", List.of(row("FECHA", now(), "MINUTOS", (int) Db.n(r.t("CFG").get(0), "MINUTOS")))));
        get("noticias", "Noticia", "categoria=CATEGORIA blog=COD_BLOG", "FECHA,DESCRIPCION", null);
        get("planning", "Planning", "usuario=USUARIO realizado=REALIZADO", null, null);
        get("logs", "Logs", "desde<=TFECHA hasta>=TFECHA", null, (r, l) -> r.p("codigos").isEmpty() || (r.p("codigos").equals("APP") ? eq(l, "NOMBRE_PC", "APP")
                : Arrays.asList(r.p("codigos").replaceAll("[() ]", "").split(",")).contains(Db.s(l, "CODIGO_LOG"))));
        get("categfiles", "CategFiles", "", null, null);
        get("usuarios", "Usuarios", "", null, null);
        get("bancos", "BancosPropios", "", null, null);
        get("estadosdocumentos", "EstadosDocumentos", "", null, null);
        get("firmas", "Firma", "clave=CLAVE", null, null);
        get("bloqueos", "Bloqueos", "", null, null);
        company.put("get_phpextras.php", r -> {
            JsonArray a = r.out("PHPExtra", r.t("PHPExtra"));
            for (JsonElement e : a)
                if (e.getAsJsonObject().get("EJECUTAR").getAsBoolean()) e.getAsJsonObject().addProperty("LINK", s.url + "extras/" + r.co + "/" + Db.s(e.getAsJsonObject(), "LINK"));
            return a;
        });
        company.put("get_resultado.php", this::extra);
        get("empresas", "Empresas", "", null, null);
        get("user", "UserAPP", "", null, (r, u) -> eq(u, "USUARIO", r.p("usuario")) && eq(u, "CLAVE", r.p("clave")));
        company.put("get_usermais.php", r -> {
            JsonObject u = r.first("Usuarios", x -> eq(x, "COD_USUARIO", r.p("usuario")) && eq(x, "CLAVE_USUARIO", r.p("clave")));
            return r.out("UserAPP", u == null ? List.of() : List.of(row("USUARIO", Db.s(u, "COD_USUARIO"), "CLAVE", Db.s(u, "CLAVE_USUARIO"),
                    "CODIGO", Db.s(u, "DEPENDIENTE"), "ADMINISTRADOR", Db.s(u, "ADMINISTRADOR"), "EMAIL", Db.s(u, "EMAIL"), "TARIFA", (int) Db.n(u, "TARIFA"))));
        });
        get("cfg", "CFG", "", null, null);
        get("empresamais", "EmpresaMAIS", "", null, (r, e) -> (Db.s(e, "COD_EMPRESA") + "_" + Db.s(e, "ANIO_EMPRESA")).equals(r.p("empresa")));
        company.put("get_bitmap.php", r -> {
            String[] t = IMAGES.get(r.p("tabla"));
            return image(t == null ? null : r.first(t[0], x -> key(x, t).equals(r.p("clave"))));
        });
        company.put("get_pdf.php", this::pdfUrl);
        writes();
        vendor();
        company.put("get_empresasapp.php", vendor.get("get_empresasapp.php"));
    }

    private void writes() {
        set("log", r -> {
            String e = r.p("empresa") + "_";
            r.t("Logs").add(row("CODIGO_LOG", r.p("tipo"), "COD_EMPRESA", e.split("_")[0], "ANIO_EMPRESA", e.split("_").length > 1 ? e.split("_")[1] : "",
                    "USUARIO", r.p("usuario"), "NOMBRE_PC", "APP", "IP", "127.0.0.1", "TFECHA", now().replace('/', '-'), "OTRO_1", r.p("texto")));
            return ok(true);
        });
        set("login", r -> r.p("tipo").equals("E") ? ok(true) : company.get("set_log.php").apply(new Req(r.co, Map.of("empresa", r.p("empresa"), "tipo", "5",
                "usuario", r.p("codigo"), "texto", "Desconexión"))));
        set("fichar", r -> {
            String[] hm = now().split(" ");
            r.t("Fichajes").add(row("PERSONAL", r.p("personal"), "FECHA", now(), "TIPO", r.p("tipo"), "FIRMA", r.p("firma")));
            JsonObject h = r.first("Horario", x -> eq(x, "PERSONAL", r.p("personal")) && eq(x, "FECHA", hm[0]));
            if (h == null) {
                JsonObject pe = r.first("Personal", x -> eq(x, "COD_PERSONAL", r.p("personal")));
                r.t("Horario").add(h = row("PERSONAL", r.p("personal"), "FECHA", hm[0], "DESC_PERSONAL", pe == null ? "" : Db.s(pe, "DESC_PERSONAL")));
            }
            String c = r.p("tipo").equals("ENTRADA") ? "HORA_E_" : "HORA_S_";
            h.addProperty(Db.s(h, c + "AM").isEmpty() ? c + "AM" : c + "PM", hm[1].substring(0, 5));
            h.addProperty("MINUTOS", minutes(h, "AM") + minutes(h, "PM"));
            return ok(true);
        });
        set("carrito", r -> {
            r.t("Carrito").add(row("COD_CTA", r.p("cta"), "PEDIDO", r.p("pedido"), "NUM_LINEA", r.p("linea"), "COD_ART", r.p("articulo"), "CANTIDAD", r.p("cantidad"),
                    "PRECIO", r.p("precio"), "IMPORTE", r.p("importe"), "FIFO", r.p("fifo")));
            return ok(true);
        });
        set("borrarcarrito", r -> {
            List<JsonObject> d = Db.where(r.t("Docs"), x -> eq(x, "COD_CTA", r.p("cta")) && eq(x, "SU_REF", r.p("pedido")));
            for (JsonObject x : d) {
                r.t("Lineas").removeIf(l -> eq(l, "NUM_SERIE", Db.s(x, "NUM_SERIE")) && eq(l, "NUM_ALBARAN", Db.s(x, "NUM_ALBARAN")));
                r.t("Firma").removeIf(f -> eq(f, "CLAVE", Db.s(x, "NUM_SERIE") + "|" + Db.s(x, "NUM_ALBARAN")));
            }
            return ok(r.t("Docs").removeAll(d) | r.t("Carrito").removeIf(c -> eq(c, "COD_CTA", r.p("cta")) && eq(c, "PEDIDO", r.p("pedido"))));
        });
        set("extraspedido", this::order);
        set("pass", r -> {
            boolean c = r.p("rol").equals("C");
            boolean done = false;
            for (JsonObject u : r.t("UserAPP"))
                if (eq(u, c ? "CODIGO" : "USUARIO", r.p("usuario"))) { u.addProperty("CLAVE", r.p("clave")); done = true; }
            for (JsonObject u : r.t("Usuarios"))
                if (!c && eq(u, "COD_USUARIO", r.p("usuario"))) { u.addProperty("CLAVE_USUARIO", r.p("clave")); done = true; }
            return ok(done);
        });
        set("datosinteres", r -> {
            JsonObject cta = r.first("Cuentas", x -> eq(x, "TIPO", r.p("tipo")) && eq(x, "COD_CLI", r.p("cta")));
            JsonObject ti = r.first("TiposInteres", x -> eq(x, "TIPO_INTERES", r.p("interes")));
            r.t("DatosInteres").add(row("TIPO_INTERES", r.p("interes"), "COD_INTERES", next(Db.where(r.t("DatosInteres"), x -> eq(x, "TIPO_INTERES", r.p("interes"))), "COD_INTERES", 1),
                    "TIPO_CTA", r.p("tipo"), "COD_CTA", r.p("cta"), "DESC_CTA", cta == null ? "" : Db.s(cta, "NOMBRE"), "DESCRIPCION_1", r.p("descripcion1"),
                    "DESCRIPCION_2", r.p("descripcion2"), "DESCRIPCION_3", r.p("descripcion3"), "OBSERVACIONES", r.p("observaciones"), "FECHA_ALTA", today(),
                    "DESCRIPCION", ti == null ? "" : Db.s(ti, "DESCRIPCION"), "IMAGEN", r.p("imagen")));
            return ok(true);
        });
        set("incidencia", r -> {
            JsonObject ti = r.first("TiposIncidencias", x -> eq(x, "COD_TIPOINCIDENCIA", r.p("incidencia")));
            r.t("Incidencias").add(row("COD_TIPOINCIDENCIA", r.p("incidencia"), "FECHA_INI", r.p("fechaInicio"), "HORA_INI", r.p("horaInicio"), "COD_CTA", r.p("cta"),
                    "FECHA_FIN", r.p("fechaFin"), "HORA_FIN", r.p("horaFin"), "DESCRIPCION", r.p("descripcion"), "CERRADA", "N",
                    "DESC_INCIDENCIA", ti == null ? "" : Db.s(ti, "DESC_INCIDENCIA"), "TIPO_CTA", r.p("tipo")));
            return ok(true);
        });
        set("archivo", r -> file(r, "ALBAR", r.p("clave"), r.p("nombre"), r.p("descripcion"), r.p("observaciones"), r.p("archivo")));
        set("bolsaimagenes", r -> file(r, "BOLSA", "", r.p("nombre"), r.p("nombre"), "", r.p("imagen")));
        set("imagen", r -> {
            String[] t = IMAGES.get(r.p("tabla"));
            JsonObject x = t == null ? null : r.first(t[0], o -> key(o, t).equals(r.p("clave")));
            if (x != null) x.addProperty("IMAGEN", r.p("imagen"));
            return ok(x != null);
        });
        set("inventario", this::inventory);
        set("liquidar", r -> {
            String[] k = r.p("recibo").split("/");
            String[] c = {"ANIO", "TIPO_RECIBO", "SERIE_FACTURA", "NUM_FACTURA", "NUM_VTO", "NUM_EMI"};
            JsonObject rec = r.first("Recibos", x -> k.length == 6 && Arrays.stream(new int[]{0, 1, 2, 3, 4, 5}).allMatch(i -> eq(x, c[i], k[i])));
            if (rec == null) return ok(false);
            double paid = Double.parseDouble(r.p("importe"));
            rec.addProperty("IMP_ENTREG", paid);
            rec.addProperty("NOTAS", String.format(Locale.ROOT, "%-21s%10.2f", "Entregado a cuenta:", paid));
            rec.addProperty("ESTADO", paid >= Db.n(rec, "IMP_RECIBO") ? "L" : "P");
            rec.addProperty("FECHA_LIQ", paid >= Db.n(rec, "IMP_RECIBO") ? today() : "");
            JsonObject f = r.first("Facturas", x -> eq(x, "TIPO_FACTURA", k[1]) && eq(x, "SERIE_FACTURA", k[2]) && eq(x, "NUM_FACTURA", k[3]));
            if (f != null) {
                double liq = Db.where(r.t("Recibos"), x -> eq(x, "TIPO_RECIBO", k[1]) && eq(x, "SERIE_FACTURA", k[2]) && eq(x, "NUM_FACTURA", k[3]))
                        .stream().mapToDouble(x -> Db.n(x, "IMP_ENTREG")).sum();
                f.addProperty("IMP_LIQ", round(liq));
                f.addProperty("ALIQUIDAR", round(Db.n(f, "IMP_TOTAL") - liq));
                f.addProperty("ESTADO", Db.n(f, "IMP_TOTAL") - liq <= 0.005 ? "L" : "P");
            }
            return ok(true);
        });
        set("firma", r -> {
            r.t("Firma").removeIf(f -> eq(f, "CLAVE", r.p("clave")));
            r.t("Firma").add(row("CLAVE", r.p("clave"), "INFO_DOC", r.p("info"), "FECHA", today(), "IMAGEN", r.p("firma")));
            return ok(true);
        });
        set("estadodocumento", r -> {
            JsonObject d = r.first("Docs", x -> eq(x, "NUM_SERIE", r.p("serie")) && eq(x, "NUM_ALBARAN", r.p("documento")));
            if (d == null) return ok(false);
            d.addProperty("CONC_CIERRE", r.p("estado"));
            d.addProperty("OBSERV", r.p("observaciones"));
            d.addProperty("FECHA_CIERRE", today());
            return ok(true);
        });
        set("entregas", r -> {
            String[] k = r.p("documento").split("-");
            JsonObject d = r.first("Docs", x -> k.length == 2 && eq(x, "NUM_SERIE", k[0]) && eq(x, "NUM_ALBARAN", k[1]));
            if (d == null) return ok(false);
            double imp = Double.parseDouble(r.p("importe").replace(',', '.'));
            d.addProperty("IMP_ENTREGAS", round(Db.n(d, "IMP_ENTREGAS") + imp));
            r.t("GastosIngresos").add(row("GASTO_ING", "E", "FECHA", today(), "NUM_ORDEN", next(r.t("GastosIngresos"), "NUM_ORDEN", 1), "TIPO", Db.s(d, "TIPO_CTA"),
                    "COD_CTA", Db.s(d, "COD_CTA"), "NUM_CAJA", Db.s(d, "NUM_CAJA"), "FECHA_CAJA", today(), "CONCEPTO", r.p("concepto"), "COD_INTERNO", r.p("documento"),
                    "BASES", imp, "IMP_TOTALES", imp));
            return ok(true);
        });
        set("borrarbloqueo", r -> ok(r.t("Bloqueos").removeIf(b -> eq(b, "TABLA", r.p("tabla")) && eq(b, "CLAVE", r.p("clave")) && eq(b, "ID_EQUIPO", r.p("equipo")))));
    }

    /** The vendor: its company directory, and licences that are always refused. */
    private void vendor() {
        vendor.put("get_empresasapp.php", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject e : db.mais.get("EmpresaPanel")) {
                JsonObject o = db.out("EmpresaPanel", e, true);
                o.addProperty("ENLACE", s.url + "empresa/" + Db.s(e, "CODIGO") + "/");
                if (Db.s(e, "LICENCIA").equals("P")) o.addProperty("LICENCIA", "N");
                a.add(o);
            }
            return a;
        });
        vendor.put("get_logo.php", r -> image(db.mais.get("EmpresaPanel").stream().filter(e -> eq(e, "CODIGO", r.p("codigo"))).findFirst().orElse(null)));
        vendor.put("get_licencias.php", r -> one("PERMISO", "false"));
        vendor.put("get_userapp.php", r -> {
            JsonArray a = one("PERMISO", "N");
            a.get(0).getAsJsonObject().addProperty("MSG", "Sin licencia: el servidor de pruebas no concede licencias.");
            return a;
        });
        vendor.put("get_ids.php", r -> new JsonArray());
        vendor.put("get_altas.php", r -> {
            List<JsonObject> a = Db.where(db.mais.get("Altas"), x -> opt(r, "codigo", x, "COD_EMPRESA") && db.matches("Altas", x, r.p("query")));
            return r.out("Altas", Db.page(a, r.p("page"), 20));
        });
        vendor.put("set_limpiarlicencias.php", r -> {
            int n = db.mais.get("Altas").size();
            db.mais.get("Altas").clear();
            return one("JSONRETURN", "" + n);
        });
        vendor.put("set_bloquearusuario.php", r -> {
            List<JsonObject> a = Db.where(db.mais.get("Altas"), x -> alta(r, x));
            a.forEach(x -> x.addProperty("ACCESO", r.p("estado").equals("1") ? "N" : "S"));
            return ok(!a.isEmpty());
        });
        vendor.put("set_borrarusuario.php", r -> ok(db.mais.get("Altas").removeIf(x -> alta(r, x))));
        vendor.put("set_userapp.php", r -> {
            JsonObject a = db.mais.get("Altas").stream().filter(x -> alta(r, x)).findFirst().orElse(null);
            JsonObject e = db.mais.get("EmpresaPanel").stream().filter(x -> eq(x, "CODIGO", r.p("codigo"))).findFirst().orElse(new JsonObject());
            if (a == null) db.mais.get("Altas").add(a = row("USUARIO", r.p("usuario"), "COD_EMPRESA", r.p("codigo"), "ID", r.p("id"), "CONEXIONES", "0", "ALTA", today(), "ACCESO", "N"));
            String[] d = now().split(" ");
            a.addProperty("NOMBRE", r.p("codusuario"));
            a.addProperty("EMPRESA", Db.s(e, "NOMBRE"));
            a.addProperty("CONEXIONES", "" + ((int) Db.n(a, "CONEXIONES") + 1));
            a.addProperty("FECHA", d[0]);
            a.addProperty("HORA", d[1].substring(0, 5));
            a.addProperty("TIPO", r.p("tipo"));
            a.addProperty("INFO", r.p("info"));
            return ok(true);
        });
    }

    /** The company's reply to script, or null when it has no such script. */
    JsonElement run(String co, String script, Map<String, String> p) {
        Req r = new Req(co, p);
        Function<Req, JsonElement> h = (co == null ? vendor : company).get(script);
        if (h == null) return null;
        if (co != null && !script.equals("get_empresas.php") && !script.equals("get_empresasapp.php")
                && !r.any("Empresas", e -> (Db.s(e, "COD_EMPRESA") + "_" + Db.s(e, "ANIO_EMPRESA")).equals(r.p("empresa"))))
            return new JsonArray();
        return h.apply(r);
    }

    private void get(String name, String table, String filters, String order, BiPredicate<Req, JsonObject> extra) {
        String[] f = filters.isEmpty() ? new String[0] : filters.split(" ");
        String[] o = order == null ? null : order.split(",");
        company.put("get_" + name + ".php", r -> {
            List<JsonObject> rows = Db.where(r.t(table), x -> Arrays.stream(f).allMatch(spec -> test(r, spec, x))
                    && (extra == null || extra.test(r, x)) && db.matches(table, x, r.p("query")));
            db.order(table, rows, o, r.p("order1"), r.p("order2"));
            return r.out(table, Db.page(rows, r.p("page"), (int) Db.n(r.t("CFG").get(0), "LIMITPAGE")));
        });
    }

    private void set(String name, Function<Req, JsonElement> h) {
        company.put("set_" + name + ".php", h);
    }

    /** One filter spec: an empty or absent parameter does not filter. */
    private static boolean test(Req r, String spec, JsonObject row) {
        String[] pc = spec.split("<=|>=|=");
        String v = r.p(pc[0]);
        if (v.isEmpty()) return true;
        int cmp = Db.day(Db.s(row, pc[1])).compareTo(Db.day(v));
        return spec.contains("<=") ? cmp >= 0 : spec.contains(">=") ? cmp <= 0 : eq(row, pc[1], v);
    }

    private static boolean eq(JsonObject row, String col, String v) {
        return Db.s(row, col).equals(v);
    }

    private static boolean opt(Req r, String param, JsonObject row, String col) {
        return r.p(param).isEmpty() || eq(row, col, r.p(param));
    }

    /** Spinner filters: 0 all, 1 only when cond, 2 only when not. */
    private static boolean tri(String v, boolean cond) {
        return v.equals("1") ? cond : !v.equals("2") || !cond;
    }

    /** The series, or instead the range serieInicio..serieFin when one is given; serieInicio "@14" takes the series ending in 14. */
    private static boolean series(Req r, JsonObject d) {
        String from = r.p("serieInicio"), to = r.p("serieFin"), s = Db.s(d, "NUM_SERIE");
        if (from.startsWith("@")) return s.endsWith(from.substring(1));
        if (from.isEmpty() && to.isEmpty()) return opt(r, "serie", d, "NUM_SERIE");
        return (from.isEmpty() || s.compareTo(from) >= 0) && (to.isEmpty() || s.compareTo(to) <= 0);
    }

    /** Document state P (not invoiced) or L (invoiced). */
    private boolean billed(Req r, JsonObject d) {
        return r.p("estado").isEmpty() || r.p("estado").equals(Db.s(d, "NUM_FACTURA").isEmpty() ? "P" : "L");
    }

    private static boolean line(Req r, JsonObject d, String article) {
        return article.isEmpty() || r.any("Lineas", l -> eq(l, "NUM_SERIE", Db.s(d, "NUM_SERIE")) && eq(l, "NUM_ALBARAN", Db.s(d, "NUM_ALBARAN")) && eq(l, "COD_ART", article));
    }

    private static boolean alta(Req r, JsonObject x) {
        return eq(x, "COD_EMPRESA", r.p("codigo")) && eq(x, "USUARIO", r.p("usuario")) && eq(x, "ID", r.p("id"));
    }

    private static String key(JsonObject row, String[] t) {
        return String.join("|", Arrays.stream(t, 1, t.length).map(c -> Db.s(row, c)).toArray(String[]::new));
    }

    static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o;
    }

    private static JsonArray one(String k, String v) {
        JsonArray a = new JsonArray();
        a.add(row(k, v));
        return a;
    }

    private static JsonArray ok(boolean done) {
        return one("JSONRETURN", "" + done);
    }

    /** Data[0].IMAGEN of a stored image, no rows when there is none. */
    private static JsonArray image(JsonObject x) {
        return x == null || Db.s(x, "IMAGEN").isEmpty() ? new JsonArray() : one("IMAGEN", Db.s(x, "IMAGEN"));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Next number of col among rows, left-padded with zeros to width. */
    private static String next(List<JsonObject> rows, String col, int width) {
        int n = (int) rows.stream().mapToDouble(x -> Db.n(x, col)).max().orElse(0) + 1;
        return String.format("%0" + width + "d", n);
    }

    private static int minutes(JsonObject h, String part) {
        String e = Db.s(h, "HORA_E_" + part), o = Db.s(h, "HORA_S_" + part);
        if (e.length() < 5 || o.length() < 5) return 0;
        return Integer.parseInt(o.substring(0, 2)) * 60 + Integer.parseInt(o.substring(3, 5)) - Integer.parseInt(e.substring(0, 2)) * 60 - Integer.parseInt(e.substring(3, 5));
    }

    private JsonElement file(Req r, String group, String key, String name, String desc, String obs, String data) {
        r.t("Archivos").add(row("TIPO", group, "COD_CTA", key, "CODIGO", next(Db.where(r.t("Archivos"), x -> eq(x, "TIPO", group) && eq(x, "COD_CTA", key)), "CODIGO", 1),
                "CATEGORIA", "FOT", "DESCRIPCION", desc, "OBSERVACIONES", obs, "NOMBRE", name, "RUTA", group + "/" + key, "DESC_CATEGORIA", "Fotos", "IMAGEN", data));
        return ok(true);
    }

    /** set_extraspedido: the cart lines sent for (cta, pedido) become a delivery note in the CFG's SERIE_PEDIDOS, signed. */
    private JsonElement order(Req r) {
        List<JsonObject> cart = Db.where(r.t("Carrito"), c -> eq(c, "COD_CTA", r.p("cta")) && eq(c, "PEDIDO", r.p("pedido")));
        JsonObject cta = r.first("Cuentas", x -> eq(x, "COD_CLI", r.p("cta")));
        if (cart.isEmpty() || cta == null) return ok(false);
        String serie = Db.s(r.t("CFG").get(0), "SERIE_PEDIDOS"), num = next(Db.where(r.t("Docs"), d -> eq(d, "NUM_SERIE", serie)), "NUM_ALBARAN", 6);
        double total = 0;
        for (JsonObject c : cart) {
            JsonObject a = r.first("Articulos", x -> eq(x, "COD_ARTICULO", Db.s(c, "COD_ART")));
            double q = Db.n(c, "CANTIDAD"), base = Db.n(c, "IMPORTE"), iva = round(base * 0.21);
            total += base + iva;
            JsonObject l = row("NUM_SERIE", serie, "NUM_ALBARAN", num, "NUM_LINEA", Db.s(c, "NUM_LINEA"), "COD_CTA", r.p("cta"), "COD_ART", Db.s(c, "COD_ART"),
                    "ALMACEN", "01", "TIPO_IVA", "1", "TIPO_SERIE", "1", "TIPO_DOC", "3", "CANTIDAD", q, "PR_VENTA", Db.n(c, "PRECIO"), "PR_SINIVA", Db.n(c, "PRECIO"),
                    "IMPORTE", base, "BASE_IMP", base, "POR_IVA", 21, "IMP_IVA", iva, "FECHA", today());
            for (String k : new String[]{"FAMILIA", "MARCA", "GAMA", "SERIE"}) l.addProperty(k, a == null ? "" : Db.s(a, k));
            l.addProperty("DESCRIPCION", a == null ? "" : Db.s(a, "DESC_ARTICULO"));
            r.t("Lineas").add(l);
        }
        r.t("Docs").add(row("NUM_SERIE", serie, "NUM_ALBARAN", num, "FECHA", today(), "COD_CTA", r.p("cta"), "TIPO_CTA", Db.s(cta, "TIPO"), "SU_REF", r.p("pedido"),
                "NOMB_CLI", Db.s(cta, "NOMBRE"), "NIF_CLI", Db.s(cta, "NIF_CLI"), "DIR_1", Db.s(cta, "DIR_1"), "COD_POSTAL_1", Db.s(cta, "COD_POSTAL"),
                "POBLACION_1", Db.s(cta, "POBLACION"), "PROVINCIA_1", Db.s(cta, "PROVINCIA"), "EMAIL", Db.s(cta, "EMAIL"), "AGENTE", Db.s(cta, "AGENTE"),
                "ZONA", Db.s(cta, "ZONA"), "OBSERV", r.p("observaciones"), "IMP_TOTAL", round(total), "CONC_CIERRE", "Pedido"));
        r.t("Firma").add(row("CLAVE", serie + "|" + num, "INFO_DOC", r.p("cta") + " - " + Db.s(cta, "NOMBRE"), "FECHA", today(), "IMAGEN", r.p("firma")));
        r.t("Carrito").removeAll(cart);
        return ok(true);
    }

    /** set_inventario: a new count of the first warehouse, one line per article counted. */
    private JsonElement inventory(Req r) {
        String alm = Db.s(r.t("Almacenes").get(0), "COD_ALMACEN"), inv = "INV" + String.format("%03d", r.t("Inventarios").size() + 1);
        r.t("Inventarios").add(row("COD_ALMACEN", alm, "COD_INVENTARIO", inv, "TIPO_INVENTARIO", "P", "FECHA_INI", today(), "FECHA_FIN", today(), "DESC_INVENTARIO", "Recuento desde la APP"));
        for (JsonElement e : JsonParser.parseString(r.p("lineas").isEmpty() ? "[]" : r.p("lineas")).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject(), a = r.first("Articulos", x -> eq(x, "COD_ARTICULO", Db.s(c, "COD_ARTICULO")));
            JsonObject st = r.first("AlmacenArticulo", x -> eq(x, "COD_ALMACEN", alm) && eq(x, "COD_ARTICULO", Db.s(c, "COD_ARTICULO")));
            double before = st == null ? 0 : Db.n(st, "USTOCK_ACTUAL"), now = Db.n(c, "CANTIDAD");
            r.t("LineasInventario").add(row("COD_ALMACEN", alm, "COD_INVENTARIO", inv, "COD_ARTICULO", Db.s(c, "COD_ARTICULO"), "DESC_ARTICULO", a == null ? "" : Db.s(a, "DESC_ARTICULO"),
                    "U_ACTUAL", "" + before, "U_NUEVO", "" + now, "U_DIFERENCIA", "" + (now - before), "PRECIO", a == null ? "0" : Db.s(a, "PCOSTO"), "FECHA_RECUENTO", today()));
        }
        return ok(true);
    }

    /** get_cajadia: the day's totals of a cash desk from its documents and its income and expense entries. */
    private JsonElement cajaDia(Req r) {
        List<JsonObject> docs = Db.where(r.t("Docs"), d -> eq(d, "NUM_SERIE", r.p("serie")) && eq(d, "NUM_CAJA", r.p("caja")) && Db.day(Db.s(d, "FECHA")).equals(Db.day(r.p("fecha"))));
        List<JsonObject> gi = Db.where(r.t("GastosIngresos"), g -> eq(g, "NUM_CAJA", r.p("caja")) && Db.day(Db.s(g, "FECHA")).equals(Db.day(r.p("fecha"))));
        double total = sum(docs, "IMP_TOTAL"), cash = sum(docs, "IMP_ENTREGADO") - sum(docs, "IMP_DEVOLVER"), card = sum(docs, "IMP_TARJETA"), vales = sum(docs, "IMP_VALES");
        double ent = sum(Db.where(gi, g -> eq(g, "GASTO_ING", "E")), "IMP_TOTALES");
        JsonArray a = new JsonArray();
        a.add(row("DOCUMENTOS", round(total), "EFECTIVO", round(cash), "TARJETA", round(card), "VALES", round(vales), "ENTREGAS", round(ent),
                "PENDIENTE", round(Math.max(0, total - cash - card - vales)), "INGRESOS", round(sum(Db.where(gi, g -> eq(g, "GASTO_ING", "I")), "IMP_TOTALES")),
                "GASTOS", round(sum(Db.where(gi, g -> eq(g, "GASTO_ING", "G")), "IMP_TOTALES"))));
        return a;
    }

    private static double sum(List<JsonObject> rows, String col) {
        return rows.stream().mapToDouble(x -> Db.n(x, col)).sum();
    }

    /** get_informe: invoice base, VAT, surcharge, withholding and total per month and quarter. */
    private JsonElement informe(Req r) {
        List<JsonObject> f = Db.where(r.t("Facturas"), x -> opt(r, "tipo", x, "TIPO_FACTURA") && opt(r, "serie", x, "SERIE_FACTURA") && opt(r, "cta", x, "COD_CTA"));
        JsonObject o = new JsonObject();
        String[][] cols = {{"BASE", "IMP_BASEIMP"}, {"IVA", "IMP_IVA"}, {"REC", "IMP_REC"}, {"IRPFB", "IMP_IRPFB"}, {"TOTAL", "IMP_TOTAL"}};
        for (String[] c : cols) {
            double[] m = new double[12];
            for (JsonObject x : f) m[Integer.parseInt(Db.day(Db.s(x, "FECHA")).substring(4, 6)) - 1] += Db.n(x, c[1]);
            for (int i = 0; i < 12; i++) o.addProperty(c[0] + "_" + MESES[i], round(m[i]));
            for (int q = 0; q < 4; q++) o.addProperty(c[0] + "_" + (q + 1) + "T", round(m[3 * q] + m[3 * q + 1] + m[3 * q + 2]));
            o.addProperty(c[0].equals("TOTAL") ? "TOTAL" : c[0] + "_TOTAL", round(Arrays.stream(m).sum()));
        }
        for (String k : new String[]{"TITLEEXTRA1", "TITLEEXTRA2", "EXTRA1", "EXTRA2", "PERMISO"}) o.addProperty(k, "");
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /**
     * get_barchart: estadistica = 3 * dimension + level. Level 0 totals the documents per series; level 1
     * breaks series nivel1 down by the dimension (months for dimension 0); level 2 details item nivel2 by
     * days, months or articles, as Activity_BarChart reads them.
     */
    private JsonElement barChart(Req r) {
        int st = Integer.parseInt(r.p("estadistica")), dim = st / 3, level = st % 3;
        String[][] dims = {{"MES", ""}, {"FAMILIA", "Familias"}, {"MARCA", "Marcas"}, {"GAMA", "Gamas"}, {"SERIE", "Series"}, {"AGENTE", "DESC_AGENTE"},
                {"ZONA", "ZONA"}, {"COD_CTA", "NOMB_CLI"}, {"POBLACION_1", "POBLACION_1"}, {"PROVINCIA_1", "PROVINCIA_1"}, {"DEPENDIENTE", "DESC_DEPENDIENTE"}, {"REPARTIDOR", "DESC_REPARTIDOR"}};
        List<JsonObject> docs = Db.where(r.t("Docs"), d -> opt(r, "tipo", d, "TIPO_CTA") && opt(r, "cta", d, "COD_CTA") && (level == 0 || eq(d, "NUM_SERIE", r.p("nivel1"))));
        Map<String, String[]> g = new TreeMap<>(Comparator.comparing((String k) -> k.matches("\\d{1,2}") ? String.format("%02d", Integer.parseInt(k)) : k));
        boolean lines = dim >= 1 && dim <= 4;
        String[] d = dims[dim];
        for (JsonObject x : docs) {
            List<JsonObject> items = lines && level > 0 ? Db.where(r.t("Lineas"), l -> eq(l, "NUM_SERIE", Db.s(x, "NUM_SERIE")) && eq(l, "NUM_ALBARAN", Db.s(x, "NUM_ALBARAN"))) : List.of(x);
            for (JsonObject i : items) {
                String month = "" + Integer.parseInt(Db.day(Db.s(x, "FECHA")).substring(4, 6)), k, desc;
                if (level == 0) {
                    k = Db.s(x, "NUM_SERIE");
                    JsonObject se = r.first("SerieAlbaranes", y -> eq(y, "NUM_SERIE", k));
                    desc = se == null ? k : Db.s(se, "DESCP_SERIE");
                } else if (level == 1 && dim == 0 || level == 2 && (dim == 5 || dim == 6 || dim == 11)) {
                    if (level == 2 && !eq(x, d[0], r.p("nivel2"))) continue;
                    k = month;
                    desc = NOMBRES[Integer.parseInt(month) - 1];
                } else if (level == 1) {
                    k = Db.s(i, d[0]);
                    JsonObject t = lines ? r.first(d[1], y -> eq(y, "COD_" + d[0], k)) : null;
                    desc = lines ? (t == null ? k : Db.s(t, "DESC_" + d[0])) : Db.s(x, d[1]);
                } else if (lines) {
                    if (!eq(i, d[0], r.p("nivel2"))) continue;
                    k = Db.s(i, "COD_ART");
                    desc = Db.s(i, "DESCRIPCION");
                } else {
                    if (dim == 0 ? !month.equals(r.p("nivel2")) : !eq(x, d[0], r.p("nivel2"))) continue;
                    k = Db.s(x, "FECHA");
                    desc = spanish(k);
                }
                String[] v = g.computeIfAbsent(k, z -> new String[]{desc, "0"});
                v[1] = "" + (Double.parseDouble(v[1]) + Db.n(i, lines && level > 0 ? "IMPORTE" : "IMP_TOTAL"));
            }
        }
        JsonArray a = new JsonArray();
        g.forEach((k, v) -> a.add(row("NOMBRE", k, "DESCRIPCION", v[0], "TOTAL", round(Double.parseDouble(v[1])))));
        return a;
    }

    private static String spanish(String ymd) {
        String d = Db.day(ymd);
        return d.length() == 8 ? d.substring(6) + "/" + d.substring(4, 6) + "/" + d.substring(0, 4) : ymd;
    }

    /** What a browser gets from an extra's LINK (/extras/<company>/LINK?...): the same as get_resultado. */
    JsonElement extra(String co, String accion) {
        return extra(new Req(co, Map.of("accion", accion)));
    }

    /**
     * get_resultado: accion is an extra's LINK [?name=value&...]. The rows come from the extra (recalcular: each article's
     * stock becomes the sum over its warehouses; existencias: articles in stock and units per warehouse), from the table
     * of tabla, or from query (SELECT cols FROM table [WHERE col = 'v' AND ...] [LIMIT n]); the other names filter them
     * by column, columnas picks the columns and limite cuts them. One RESULTADO (the row as JSON, or a message) each.
     */
    private JsonElement extra(Req r) {
        String[] la = r.p("accion").split("\\?", 2);
        Map<String, String> q = new LinkedHashMap<>();
        for (String nv : la.length > 1 ? la[1].split("&") : new String[0])
            if (nv.contains("=")) q.put(nv.substring(0, nv.indexOf('=')).trim().toUpperCase(), nv.substring(nv.indexOf('=') + 1).trim());
        if (q.containsKey("QUERY")) {
            Matcher m = Pattern.compile("(?is)\\s*select\\s+(.+?)\\s+from\\s+(\\w+)(?:\\s+where\\s+(.+?))?(?:\\s+limit\\s+(\\d+))?\\s*;?\\s*").matcher(q.remove("QUERY"));
            if (!m.matches()) return one("RESULTADO", "Solo se admiten consultas SELECT columnas FROM tabla [WHERE columna = 'valor' AND ...] [LIMIT n]");
            q.put("COLUMNAS", m.group(1));
            q.put("TABLA", m.group(2));
            if (m.group(4) != null) q.put("LIMITE", m.group(4));
            for (String c : m.group(3) == null ? new String[0] : m.group(3).split("(?i)\\s+and\\s+"))
                q.put(c.split("=")[0].trim().toUpperCase(), c.contains("=") ? c.substring(c.indexOf('=') + 1).trim().replaceAll("^'|'$", "") : "");
        }
        List<JsonObject> rows = new ArrayList<>();
        String tabla = q.remove("TABLA"), cols = q.remove("COLUMNAS"), limite = q.remove("LIMITE");
        if (tabla != null) {
            String t = r.t.keySet().stream().filter(k -> k.equalsIgnoreCase(tabla)).findFirst().orElse(null);
            if (t == null) return one("RESULTADO", "No existe la tabla " + tabla);
            for (JsonObject x : r.t(t)) rows.add(db.schema.containsKey(t) ? db.out(t, x, false) : x.deepCopy());
        } else if (la[0].equals("recalcular"))
            for (JsonObject a : r.t("Articulos")) {
                double antes = Db.n(a, "USTOCK_ACTUAL"), ahora = sum(Db.where(r.t("AlmacenArticulo"), x -> eq(x, "COD_ARTICULO", Db.s(a, "COD_ARTICULO"))), "USTOCK_ACTUAL");
                a.addProperty("USTOCK_ACTUAL", ahora);
                rows.add(row("COD_ARTICULO", Db.s(a, "COD_ARTICULO"), "DESC_ARTICULO", Db.s(a, "DESC_ARTICULO"), "ANTES", antes, "AHORA", ahora));
            }
        else if (la[0].equals("existencias"))
            for (JsonObject al : r.t("Almacenes")) {
                List<JsonObject> st = Db.where(r.t("AlmacenArticulo"), x -> eq(x, "COD_ALMACEN", Db.s(al, "COD_ALMACEN")) && Db.n(x, "USTOCK_ACTUAL") > 0);
                rows.add(row("COD_ALMACEN", Db.s(al, "COD_ALMACEN"), "DESC_ALMACEN", Db.s(al, "DESC_ALMACEN"), "ARTICULOS", st.size(), "UNIDADES", sum(st, "USTOCK_ACTUAL")));
            }
        else
            return one("RESULTADO", "No existe el extra " + la[0]);
        rows = Db.where(rows, x -> q.entrySet().stream().allMatch(f -> x.keySet().stream().anyMatch(k -> k.equalsIgnoreCase(f.getKey()) && Db.s(x, k).equals(f.getValue()))));
        List<String> c = cols == null || cols.trim().equals("*") ? null : Arrays.stream(cols.split(",")).map(String::trim).collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (JsonObject x : rows.subList(0, limite == null ? rows.size() : Math.min(rows.size(), Integer.parseInt(limite)))) {
            JsonObject o = new JsonObject();
            x.entrySet().stream().filter(e -> c == null || c.stream().anyMatch(e.getKey()::equalsIgnoreCase)).forEach(e -> o.add(e.getKey(), e.getValue()));
            a.add(row("RESULTADO", o.toString()));
        }
        return a;
    }

    /** get_pdf: the address of the document's (D) or invoice's (F) PDF, "" when it does not exist or is not the client's own. */
    private JsonElement pdfUrl(Req r) {
        boolean inv = r.p("tipo").equals("F");
        JsonObject x = inv ? r.first("Facturas", f -> eq(f, "TIPO_FACTURA", r.p("factura")) && eq(f, "SERIE_FACTURA", r.p("serie")) && eq(f, "NUM_FACTURA", r.p("numero")))
                : r.first("Docs", d -> eq(d, "NUM_SERIE", r.p("serie")) && eq(d, "NUM_ALBARAN", r.p("numero")));
        JsonObject u = r.first("UserAPP", y -> eq(y, "USUARIO", r.p("usuario")));
        if (x == null || r.p("rol").equals("C") && (u == null || !eq(x, "COD_CTA", Db.s(u, "CODIGO")))) return new JsonPrimitive("");
        return new JsonPrimitive(s.url + "pdf/" + r.co + "/" + (inv ? "F_" + r.p("factura") + "_" : "D_") + r.p("serie") + "_" + r.p("numero") + ".pdf");
    }

    /** The PDF of /pdf/<company>/D_<serie>_<num>.pdf or F_<tipo>_<serie>_<num>.pdf, made from the rows. */
    byte[] pdf(String co, String name) {
        Req r = new Req(co, Map.of());
        String[] k = name.replace(".pdf", "").split("_");
        boolean inv = k[0].equals("F") && k.length == 4;
        JsonObject x = inv ? r.first("Facturas", f -> eq(f, "TIPO_FACTURA", k[1]) && eq(f, "SERIE_FACTURA", k[2]) && eq(f, "NUM_FACTURA", k[3]))
                : k.length == 3 ? r.first("Docs", d -> eq(d, "NUM_SERIE", k[1]) && eq(d, "NUM_ALBARAN", k[2])) : null;
        if (x == null) return new byte[0];
        JsonObject e = r.t("EmpresaMAIS").get(0);
        List<String> t = new ArrayList<>(List.of(Db.s(e, "NOM_FISCAL") + "  " + Db.s(e, "CIF"), "",
                (inv ? "Factura " + k[1] + " " + k[2] + "/" + k[3] : "Albarán " + k[1] + "/" + k[2]) + "   Fecha " + spanish(Db.s(x, "FECHA")),
                Db.s(x, "COD_CTA") + " " + Db.s(x, "NOMB_CLI") + "  NIF " + Db.s(x, "NIF_CLI"), Db.s(x, "DIR_1") + "  " + Db.s(x, "POBLACION_1"), ""));
        List<JsonObject> docs = inv ? Db.where(r.t("Docs"), d -> eq(d, "TIPO_FACTURA", k[1]) && eq(d, "SERIE_FACTURA", k[2]) && eq(d, "NUM_FACTURA", k[3])) : List.of(x);
        for (JsonObject d : docs) {
            if (inv) t.add("Albarán " + Db.s(d, "NUM_SERIE") + "/" + Db.s(d, "NUM_ALBARAN") + " de " + spanish(Db.s(d, "FECHA")));
            for (JsonObject l : Db.where(r.t("Lineas"), l -> eq(l, "NUM_SERIE", Db.s(d, "NUM_SERIE")) && eq(l, "NUM_ALBARAN", Db.s(d, "NUM_ALBARAN"))))
                t.add("  " + Db.s(l, "COD_ART") + "  " + Db.s(l, "DESCRIPCION") + "  " + Db.s(l, "CANTIDAD") + " x " + Db.s(l, "PR_VENTA") + " = " + Db.s(l, "IMPORTE")
                        + "  IVA " + Db.s(l, "POR_IVA") + "%");
        }
        t.add("");
        t.add("Total " + Db.s(x, "IMP_TOTAL") + " EUR");
        return Pdf.of(t);
    }
}
