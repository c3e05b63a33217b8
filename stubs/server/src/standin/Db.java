// Stand-in data: the tables of data.json (one per model class) kept in memory, with the generic
// select / page / order / text search that the company scripts share, and the model keys per table.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Db {
    /** table -> key -> default value; the keys are those the model class reads, in its order. */
    final Map<String, Map<String, JsonElement>> schema = new LinkedHashMap<>();
    /** company code -> table -> rows; rows may hold extra columns that are never sent. */
    final Map<String, Map<String, List<JsonObject>>> companies = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> mais;
    final JsonObject store;

    Db(String file) throws IOException {
        JsonObject root;
        try (InputStream in = file == null ? Db.class.getResourceAsStream("/data.json") : Files.newInputStream(Path.of(file))) {
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        root.getAsJsonObject("schema").entrySet().forEach(e -> {
            Map<String, JsonElement> cols = new LinkedHashMap<>();
            for (String c : e.getValue().getAsString().split(" ")) {
                String[] d = c.split("[:=]");
                cols.put(d[0], c.contains("=") ? new JsonPrimitive(d[1]) : c.endsWith(":b") ? new JsonPrimitive(false)
                        : c.contains(":") ? new JsonPrimitive(0) : new JsonPrimitive(""));
            }
            schema.put(e.getKey(), cols);
        });
        mais = tables(root.getAsJsonObject("mais"));
        store = root.getAsJsonObject("store");
        JsonObject emp = root.getAsJsonObject("empresas");
        for (String code : emp.keySet()) {
            JsonObject o = emp.getAsJsonObject(code);
            Map<String, List<JsonObject>> t = o.has("base") ? tables(emp.getAsJsonObject(o.get("base").getAsString())) : new LinkedHashMap<>();
            t.putAll(tables(o));
            companies.put(code, t);
        }
    }

    static Map<String, List<JsonObject>> tables(JsonObject o) {
        Map<String, List<JsonObject>> t = new LinkedHashMap<>();
        o.entrySet().stream().filter(e -> e.getValue().isJsonArray()).forEach(e -> {
            List<JsonObject> rows = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(r -> rows.add(r.getAsJsonObject().deepCopy()));
            t.put(e.getKey(), rows);
        });
        return t;
    }

    /** The row as its model reads it: every schema key, missing ones at their default. */
    JsonObject out(String table, JsonObject row, boolean images) {
        JsonObject o = new JsonObject();
        schema.get(table).forEach((k, d) -> o.add(k, k.startsWith("IMAGEN") && !images ? d : row.has(k) ? row.get(k) : d));
        return o;
    }

    static String s(JsonObject row, String col) {
        JsonElement e = row.get(col);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double n(JsonObject row, String col) {
        try { return Double.parseDouble(s(row, col)); } catch (NumberFormatException e) { return 0; }
    }

    /** yyyy/M/d, yyyy-M-d (time ignored) -> yyyyMMdd, so dates compare as text. */
    static String day(String d) {
        String[] p = d.trim().split("[ T]")[0].split("[/-]");
        if (p.length != 3) return d;
        if (p[0].length() != 4) { String y = p[2]; p[2] = p[0]; p[0] = y; }
        return p[0] + (p[1].length() < 2 ? "0" : "") + p[1] + (p[2].length() < 2 ? "0" : "") + p[2];
    }

    /** query: the text appears in one of the row's text keys (case ignored). */
    boolean matches(String table, JsonObject row, String query) {
        if (query.isEmpty()) return true;
        String q = query.toLowerCase();
        for (Map.Entry<String, JsonElement> c : schema.get(table).entrySet())
            if (c.getValue().getAsJsonPrimitive().isString() && !c.getKey().startsWith("IMAGEN") && s(row, c.getKey()).toLowerCase().contains(q))
                return true;
        return false;
    }

    static List<JsonObject> where(List<JsonObject> rows, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : rows) if (p.test(o)) r.add(o);
        return r;
    }

    /** Sorts by the column at position order1 of cols, descending when order2 is 1. */
    void order(String table, List<JsonObject> rows, String[] cols, String order1, String order2) {
        if (cols == null || order1.isEmpty()) return;
        int i = Integer.parseInt(order1);
        if (i < 0 || i >= cols.length) return;
        String c = cols[i];
        boolean num = !schema.get(table).getOrDefault(c, new JsonPrimitive("")).getAsJsonPrimitive().isString();
        Comparator<JsonObject> cmp = num ? Comparator.comparingDouble(r -> n(r, c)) : Comparator.comparing(r -> s(r, c));
        rows.sort("1".equals(order2) ? cmp.reversed() : cmp);
    }

    /** Page index of limit rows; -1 (or no page) answers every row. */
    static List<JsonObject> page(List<JsonObject> rows, String page, int limit) {
        int p = page.isEmpty() ? -1 : Integer.parseInt(page);
        if (p < 0 || limit <= 0) return rows;
        return rows.subList(Math.min(rows.size(), p * limit), Math.min(rows.size(), (p + 1) * limit));
    }
}
