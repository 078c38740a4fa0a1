package server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the older Java app (center/ home/ course/
 * mall/ pay/ distribute/): the base of its modules. Its replies are flat objects, {status (0 is
 * success), message, ...} with the payload under the key each entity reads (data, user, bean ...);
 * paged lists carry a bean {curPage, maxPageNumber, totalRecord ...}. Records live in the store
 * under kinds named "genb.*", seeded from a module's data file (seed-genb.json for users and
 * content).
 */
@SuppressWarnings("unchecked")
abstract class GenB implements StandInServer.Module {

    static final String API = "HealthTreatment/api/";

    /** A failed request, answered as {status, message}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    StandInServer srv;
    Store st;

    @Override
    public final void register(StandInServer server) {
        srv = server;
        st = server.store;
        routes();
    }

    abstract void routes();

    /** Registers an endpoint under HealthTreatment/api/. */
    void on(String path, StandInServer.Handler h) {
        srv.on(API + path, req -> {
            try {
                return h.handle(req);
            } catch (Fail f) {
                return reply(f.status, f.getMessage());
            }
        });
    }

    /**
     * Adds the lists of a seed file to the store as kinds "genb.<name>", once per store ("@/" in
     * its strings becomes the server's own files/ address).
     */
    void seed(String resource) {
        if (!st.where("genb._seeded", "name", resource).isEmpty()) return;
        try (InputStream in = GenB.class.getResourceAsStream("/server/" + resource)) {
            if (in == null) throw new IOException("resource server/" + resource + " is missing");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@/", srv.baseUrl() + "files/");
            for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(text)).entrySet())
                st.list("genb." + e.getKey()).addAll((List<Map<String, Object>>) e.getValue());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        st.list("genb._seeded").add(new LinkedHashMap<>(Map.of("name", resource)));
    }

    static Map<String, Object> reply(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    /** Success with the message and extra keys given as pairs. */
    static Map<String, Object> ok(String message, Object... pairs) {
        Map<String, Object> m = reply(0, message);
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    static Fail fail(String message) {
        return new Fail(1, message);
    }

    /**
     * One page of a list as {status, message, data, bean}: the page number from "page", "pageNum"
     * or "curPage" (default 1), its size from "pageRecord" or "pageSize" (default the whole list).
     */
    static Map<String, Object> page(List<?> all, Req r) {
        int size = Math.max(1, r.getInt("pageRecord", r.getInt("pageSize", all.size())));
        int page = Math.max(1, r.getInt("page", r.getInt("pageNum", r.getInt("curPage", 1))));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        int pages = (all.size() + size - 1) / size;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("curPage", page);
        bean.put("maxPageNumber", pages);
        bean.put("nextPageNumber", Math.min(page + 1, Math.max(pages, 1)));
        bean.put("previousPageNumber", Math.max(page - 1, 1));
        bean.put("pageRecord", size);
        bean.put("paginate", true);
        bean.put("startRecordIndex", from);
        bean.put("totalRecord", all.size());
        bean.put("parameters", new LinkedHashMap<>());
        bean.put("url", "");
        return ok("success", "data", new ArrayList<>(all.subList(from, to)), "bean", bean);
    }

    /** A copy of the record with the named fields ("a,b,out=in"); a missing one becomes "". */
    static Map<String, Object> pick(Map<String, Object> rec, String fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields.split(",")) {
            int eq = f.indexOf('=');
            String out = eq < 0 ? f.trim() : f.substring(0, eq).trim(), in = eq < 0 ? out : f.substring(eq + 1).trim();
            Object v = rec == null ? null : rec.get(in);
            m.put(out, v == null ? "" : v);
        }
        return m;
    }

    static String s(Object o) {
        return Store.str(o);
    }

    static List<Map<String, Object>> sub(Map<String, Object> rec, String field) {
        Object v = rec == null ? null : rec.get(field);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    String need(Req r, String name, String what) {
        String v = r.get(name);
        if (v.isEmpty()) throw fail(what + "不能为空");
        return v;
    }

    /** The account of the request's userId, or null. */
    Map<String, Object> userOrNull(Req r) {
        return st.find("genb.users", "userId", r.get("userId"));
    }

    /** The account of the request's userId; fails when there is none. */
    Map<String, Object> user(Req r) {
        Map<String, Object> u = userOrNull(r);
        if (u == null) throw fail("请先登录");
        return u;
    }

    /** A member is an account whose membership (only a paid member order sets it) has not ended. */
    static boolean vip(Map<String, Object> u) {
        return u != null && s(u.get("memberEndTime")).compareTo(Store.now()) > 0;
    }
}
