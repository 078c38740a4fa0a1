package server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the in-memory store. Every kind of record is
 * a list of maps, seeded from the resource server/seed.json ("@/" in its strings becomes the
 * server's own files/ address) and grown by requests. Keys starting with "_" stay internal.
 */
public final class Store {

    private final Map<String, Object> seed;
    private final Map<String, List<Map<String, Object>>> kinds = new LinkedHashMap<>();
    /** Binary files served under files/ (captcha pictures, uploads). */
    public final Map<String, StandInServer.Resp> files = new LinkedHashMap<>();
    private long nextId = 1000;

    @SuppressWarnings("unchecked")
    Store(String baseUrl) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IOException("resource server/seed.json is missing");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@/", baseUrl + "files/");
            seed = (Map<String, Object>) Json.parse(text);
        }
        for (Map.Entry<String, Object> e : seed.entrySet())
            if (e.getValue() instanceof List) kinds.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
    }

    /** The records of a kind (created empty when new). */
    public List<Map<String, Object>> list(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** A seeded value that is no list, such as "about" or "version". */
    public Object value(String key) {
        return seed.get(key);
    }

    /** The first record of the kind whose field equals the value, or null. */
    public Map<String, Object> find(String kind, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> r : list(kind)) if (value.equals(str(r.get(field)))) return r;
        return null;
    }

    /** Every record of the kind whose fields equal the given pairs (an empty value matches all). */
    public List<Map<String, Object>> where(String kind, String... pairs) {
        List<Map<String, Object>> out = new ArrayList<>();
        next:
        for (Map<String, Object> r : list(kind)) {
            for (int i = 0; i < pairs.length; i += 2)
                if (!pairs[i + 1].isEmpty() && !pairs[i + 1].equals(str(r.get(pairs[i])))) continue next;
            out.add(r);
        }
        return out;
    }

    public String newId() {
        return String.valueOf(++nextId);
    }

    public static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
