package server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in server (see StandInServer), for the oldest app (activity/): its
 * HealthTreatment/app/... endpoints, seeded from server/seed-gena.json. Replies are {status,
 * message, data} (status "0" is success), paged lists add pageInfo {currentPage, totalPages}.
 * Accounts, favourites and feedback are kept in the store; the six outside disease sources are
 * the seeded diseases by their source number.
 */
@SuppressWarnings("unchecked")
final class GenA implements StandInServer.Module {

    static final String APP = "HealthTreatment/app/";
    /** The cure method names by code. */
    static final String[] CURES = {"", "推拿按摩", "刮痧", "拔罐", "艾灸", "针灸", "手足耳反射区"};
    /** The outside sources by number. */
    static final String[] SOURCES = {"", "xby", "dxy", "39", "jkcn", "yst", "mezyd"};

    private StandInServer srv;
    private Store st;
    private Map<String, Object> seed;

    @Override
    public void register(StandInServer server) {
        srv = server;
        st = server.store;
        try (InputStream in = GenA.class.getResourceAsStream("/server/seed-gena.json")) {
            if (in == null) throw new IOException("resource server/seed-gena.json is missing");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@/", srv.baseUrl() + "files/");
            seed = (Map<String, Object>) Json.parse(text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String kind : new String[]{"diseases", "users"})
            st.list("gena." + kind).addAll((List<Map<String, Object>>) seed.get(kind));
        routes();
    }

    private void on(String path, StandInServer.Handler h) {
        srv.on(APP + path, h);
    }

    private void routes() {
        on("login.do", r -> {
            Map<String, Object> u = st.find("gena.users", "username", r.get("username"));
            if (u == null || !s(u.get("password")).equals(r.get("password"))) return reply("1", "用户名或密码错误", null);
            u.put("token", UUID.randomUUID().toString());
            u.put("deviceId", r.get("deviceId"));
            return reply("0", "登录成功", List.of(pick(u, "userId", "userName=username", "token")));
        });
        on("register.do", r -> {
            String name = r.get("username"), password = r.get("password"), email = r.get("email");
            if (name.isEmpty()) return reply("1", "请输入用户名", null);
            if (st.find("gena.users", "username", name) != null) return reply("1", "用户名已存在", null);
            if (password.length() < 6 || password.length() > 16) return reply("1", "密码为6到16位", null);
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply("1", "邮箱格式不正确", null);
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("userId", "ga" + st.newId());
            u.put("username", name);
            u.put("password", password);
            u.put("email", email);
            u.put("channel", r.get("channel"));
            st.list("gena.users").add(u);
            return reply("0", "注册成功", null);
        });
        on("about.do", r -> reply("0", "success", List.of(Map.of("content", seed.get("about")))));
        on("contents.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> d : st.where("gena.diseases", "featured", "1")) l.add(mainItem(d));
            return paged(l, r);
        });
        on("favorites.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> f : st.where("gena.favs", "userId", need(r.get("userId")))) {
                Map<String, Object> m = mainItem(st.find("gena.diseases", "id", s(f.get("diseaseId"))));
                m.put("favId", f.get("favId"));
                l.add(m);
            }
            return paged(l, r);
        });
        on("addFavorite.do", r -> {
            if (r.get("userId").isEmpty()) return reply("1", "请先登录", null);
            Map<String, Object> d = st.find("gena.diseases", "name", r.get("diseaseName"));
            if (d == null) return reply("1", "没有这个疾病", null);
            if (!st.where("gena.favs", "userId", r.get("userId"), "diseaseId", s(d.get("id"))).isEmpty())
                return reply("1", "已经收藏过了", null);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("favId", st.newId());
            f.put("userId", r.get("userId"));
            f.put("diseaseId", d.get("id"));
            f.put("category", r.get("category"));
            f.put("time", Store.now());
            st.list("gena.favs").add(f);
            return reply("0", "收藏成功", null);
        });
        on("deleteFavorite.do", r -> st.list("gena.favs").removeIf(f -> s(f.get("favId")).equals(r.get("favId"))
                && s(f.get("userId")).equals(r.get("userId"))) ? reply("0", "删除成功", null) : reply("1", "收藏不存在", null));
        on("diseaseGroups.do", r -> {
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> d : st.where("gena.diseases", "menu", need(r.get("menu")))) {
                Map<String, Object> g = groups.computeIfAbsent(s(d.get("group")), k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("name", k);
                    m.put("diseases", new ArrayList<>());
                    return m;
                });
                ((List<Object>) g.get("diseases")).add(row(d));
            }
            return reply("0", "success", new ArrayList<>(groups.values()));
        });
        on("diseases.do", r -> rows(st.where("gena.diseases", "menu", "point"), r));
        on("diseasesByType.do", r -> rows(st.where("gena.diseases", "menu", "0".equals(r.get("type")) ? "childPoint" : "childHealth"), r));
        on("search.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> d : st.list("gena.diseases"))
                if (!r.get("keyword").isEmpty() && s(d.get("name")).contains(r.get("keyword"))) l.add(d);
            return rows(l, r);
        });
        for (int i = 1; i < SOURCES.length; i++) {
            final String source = String.valueOf(i);
            on("source/" + SOURCES[i] + ".do", r -> {
                List<Map<String, Object>> l = st.where("gena.diseases", "id", need(r.get("id")), "source", source);
                return reply("0", "success", l.isEmpty() ? null : diseaseItem(l.get(0)));
            });
        }
        on("locations.do", r -> reply("0", "success", field(r.get("diseaseId"), "locations")));
        on("operations.do", r -> reply("0", "success", field(r.get("diseaseId"), "operations")));
        on("skillTypes.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : (List<Map<String, Object>>) seed.get("skillTypes")) {
                Map<String, Object> m = pick(t, "id", "skillType");
                List<Map<String, Object>> methods = new ArrayList<>();
                for (Map<String, Object> v : (List<Map<String, Object>>) t.get("methods")) {
                    Map<String, Object> mm = pick(v, "name");
                    mm.put("videoUrl", srv.baseUrl() + "files/video/" + s(v.get("video")) + ".mp4");
                    mm.put("imageUrl", srv.baseUrl() + "files/img/" + s(v.get("video")) + ".png");
                    methods.add(mm);
                }
                m.put("methods", methods);
                l.add(m);
            }
            return reply("0", "success", l);
        });
        on("teachers.do", r -> reply("0", "success", seed.get("teachers")));
        on("feedbacks.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> f : st.where("gena.feedbacks", "contact", need(r.get("contact"))))
                l.add(pick(f, "message", "date"));
            return reply("0", "success", l);
        });
        on("submitFeedback.do", r -> {
            if (r.get("message").isEmpty()) return reply("1", "反馈内容不能为空", null);
            Map<String, Object> f = new LinkedHashMap<>();
            for (String k : new String[]{"type", "message", "userId", "contact"}) f.put(k, r.get(k));
            f.put("date", Store.now());
            st.list("gena.feedbacks").add(f);
            return reply("0", "反馈成功", null);
        });
        on("appPush.do", r -> reply("0", "success", Map.of("list", seed.get("apps"))));
        srv.on("HealthTreatment/hfepreparationtools/tools_armature.html", r -> StandInServer.Resp.text(200,
                "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>手足耳反射区工具</title></head>"
                        + "<body><h3>手足耳反射区工具</h3><p>按摩棒、按摩油、毛巾。</p></body></html>"));
    }

    private static Map<String, Object> reply(String status, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    /** One page (page, pageSize) of the list, with pageInfo. */
    private static Map<String, Object> paged(List<Map<String, Object>> all, Req r) {
        int size = Math.max(1, r.getInt("pageSize", 10)), page = Math.max(1, r.getInt("page", 1));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> m = reply("0", "success", new ArrayList<>(all.subList(from, to)));
        m.put("pageInfo", Map.of("currentPage", page, "totalPages", (all.size() + size - 1) / size));
        return m;
    }

    /** The first pageSize diseases as list rows. */
    private static Map<String, Object> rows(List<Map<String, Object>> diseases, Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> d : diseases.subList(0, Math.min(diseases.size(), Math.max(1, r.getInt("pageSize", 20)))))
            l.add(row(d));
        return reply("0", "success", l);
    }

    private static Map<String, Object> row(Map<String, Object> d) {
        Map<String, Object> m = pick(d, "id", "name");
        m.put("source", Integer.parseInt(s(d.get("source"))));
        return m;
    }

    private String img(Map<String, Object> d, String suffix) {
        return srv.baseUrl() + "files/img/" + s(d.get("id")) + suffix + ".png";
    }

    /** A disease as the main page and the favourites show it. */
    private Map<String, Object> mainItem(Map<String, Object> d) {
        Map<String, Object> m = row(d);
        m.put("introduce", d.get("introduce"));
        List<Map<String, Object>> images = new ArrayList<>();
        for (Map<String, Object> method : (List<Map<String, Object>>) d.get("methods")) {
            String t = s(method.get("cureType"));
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("key", t);
            i.put("url", img(d, "_" + t));
            i.put("cureName", CURES[Integer.parseInt(t)]);
            i.put("introduce", method.get("introduce"));
            i.put("videoUrl", srv.baseUrl() + "files/video/" + s(d.get("id")) + "_" + t + ".mp4");
            images.add(i);
        }
        m.put("images", images);
        return m;
    }

    /** A disease with its pictures by step and its cure methods, as an outside source gives it. */
    private Map<String, Object> diseaseItem(Map<String, Object> d) {
        Map<String, Object> m = pick(d, "id", "name", "introduce", "foodTherapy");
        m.put("imageUrl", img(d, ""));
        m.put("largeImageUrl", img(d, "_large"));
        m.put("coverUrl", img(d, "_cover"));
        m.put("largeCoverUrl", img(d, "_cover_large"));
        List<Map<String, Object>> images = new ArrayList<>(), methods = new ArrayList<>();
        for (Map<String, Object> method : (List<Map<String, Object>>) d.get("methods")) {
            String t = s(method.get("cureType"));
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("step", t);
            i.put("imageUrl", img(d, "_" + t));
            i.put("largeImageUrl", img(d, "_" + t + "_large"));
            images.add(i);
            Map<String, Object> c = pick(method, "cureType", "introduce", "needAttention");
            c.put("cureName", CURES[Integer.parseInt(t)]);
            c.put("imageUrl", i.get("imageUrl"));
            c.put("largeImageUrl", i.get("largeImageUrl"));
            c.put("videoUrl", srv.baseUrl() + "files/video/" + s(d.get("id")) + "_" + t + ".mp4");
            methods.add(c);
        }
        m.put("images", images);
        m.put("methods", methods);
        return m;
    }

    /** A list field of the disease (rows of strings), or null when there is no such disease. */
    private Object field(String diseaseId, String name) {
        Map<String, Object> d = st.find("gena.diseases", "id", diseaseId);
        return d == null ? null : d.get(name);
    }

    /** A copy with the named fields ("out=in" renames). */
    private static Map<String, Object> pick(Map<String, Object> rec, String... fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields) {
            int eq = f.indexOf('=');
            m.put(eq < 0 ? f : f.substring(0, eq), rec.get(eq < 0 ? f : f.substring(eq + 1)));
        }
        return m;
    }

    /** A value a lookup needs: "" matches nothing rather than everything. */
    private static String need(String v) {
        return v.isEmpty() ? "\u0000" : v;
    }

    private static String s(Object o) {
        return Store.str(o);
    }
}
