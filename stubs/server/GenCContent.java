package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the Kotlin app: the start and home
 * pages (and the web pages its banners open), version, about, FAQ, QQ service, system
 * messages, share pages, and search (hot words follow what is searched here).
 */
final class GenCContent extends GenC {

    @Override
    void routes() {
        // no start picture: data null, which the app reads as empty and moves on from
        on("v2/homePage!getStartPageImage.do", r -> ok(st.list("startPages").isEmpty() ? null
                : pickAll(st.list("startPages"), "id,imageName,title,url")));
        on("v3/homePage!getHomePageData.do", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            if (r.getInt("pageNum", 1) > 1) return ok(out);
            for (Map<String, Object> spec : st.list("home")) {
                Map<String, Object> mod = pick(spec, "key,title,desc");
                mod.put("data", spec.get("data") != null ? spec.get("data") : homeData(spec));
                out.add(mod);
            }
            return ok(out);
        });
        on("v3/version!getLatestVersionInfo.do", r -> ok(st.value("version")));
        on("v2/center!getAboutInfo.do", r -> ok(st.value("about")));
        on("v2/center!getQuestionList.do", r -> {
            List<Map<String, Object>> l = pickAll(st.list("faqs"), "questionId,questionDesc");
            for (Map<String, Object> q : l) {
                q.put("questionId", Long.parseLong(s(q.get("questionId"))));
                q.put("questionAnswerUrl", srv.baseUrl() + "files/page/faq-" + s(q.get("questionId")) + ".html");
            }
            return ok(l);
        });
        on("v2/center!getQQCustomerServiceList.do", r -> ok(st.list("qqCustomers")));
        on("v2/center!getPushMessageList.do", r -> {
            List<Map<String, Object>> l = pickAll(st.list("pushMessages"), "pushTime,title,url,pushHead");
            l.sort((a, b) -> s(b.get("pushTime")).compareTo(s(a.get("pushTime"))));
            return ok(page(l, r));
        });
        on("v2/center!getSharePage.do", r -> {
            String type = need(r, "type", "分享类型"), id = need(r, "id", "分享内容");
            if (type(type) != null && content(type(type), id) == null) throw fail("分享内容不存在");
            return ok(srv.baseUrl() + "files/share/" + type + "/" + id + ".html");
        });
        srv.onPrefix("files/share/", r -> {
            String[] p = r.path.substring("files/share/".length()).replace(".html", "").split("/");
            Map<String, Object> c = p.length < 2 ? null
                    : p[0].equals("act") ? st.find("activities", "activityId", p[1])
                    : p[0].equals("audio") ? st.find("audios", "audioId", p[1]) : content(type(p[0]), p[1]);
            if (c == null) return StandInServer.Resp.text(404, "text/html; charset=utf-8", "<p>内容不存在</p>");
            String[] t = type(p[0]);
            String title = s(c.get(t != null ? t[3] : p[0].equals("act") ? "title" : "audioName"));
            String desc = s(c.get(t != null ? t[5] : p[0].equals("act") ? "description" : "audioDesc"));
            String img = s(c.get(t != null ? t[4] : p[0].equals("act") ? "img" : "audioImg"));
            return html(title, "<img src=\"" + img + "\"/><p>" + esc(desc) + "</p>");
        });
        srv.onPrefix("files/page/faq-", r -> {
            Map<String, Object> q = st.find("faqs", "questionId", r.path.replaceAll(".*faq-|\\.html", ""));
            return q == null ? StandInServer.Resp.text(404, "text/html; charset=utf-8", "<p>页面不存在</p>")
                    : html(s(q.get("questionDesc")), "<p>" + esc(s(q.get("answer"))) + "</p>");
        });
        srv.onPrefix("files/page/banner-", r -> {
            Map<String, Object> b = findIn(sub(st.find("home", "key", "Banner"), "data"), "id", r.path.replaceAll(".*banner-|\\.html", ""));
            return b == null ? StandInServer.Resp.text(404, "text/html; charset=utf-8", "<p>页面不存在</p>")
                    : html(s(b.get("title")), "<img src=\"" + s(b.get("imageName")) + "\"/><p>" + esc(s(b.get("text"))) + "</p>");
        });
        on("v2/search!getHotSearchData.do", r -> {
            List<String> words = new ArrayList<>();
            for (Object w : (List<?>) st.value("hotWords")) words.add(s(w));
            List<Map<String, Object>> counts = new ArrayList<>(st.list("searchCounts"));
            counts.sort((a, b) -> Long.compare((Long) b.get("_n"), (Long) a.get("_n")));
            for (Map<String, Object> c : counts) if (!words.contains(s(c.get("word")))) words.add(s(c.get("word")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String w : words.subList(0, Math.min(10, words.size()))) out.add(hit("", "", w, w));
            return ok(out);
        });
        on("v2/search!getAllSearchData.do", r -> {
            String text = need(r, "text", "搜索内容");
            Map<String, Object> c = st.find("searchCounts", "word", text);
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("word", text);
                c.put("_n", 0L);
                st.list("searchCounts").add(c);
            }
            c.put("_n", (Long) c.get("_n") + 1);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("diseaseList", search(text, "1", "2", "3", "4", "5", "6"));
            m.put("courseList", search(text, "8"));
            m.put("skillList", search(text, "7"));
            m.put("questionList", search(text, "10"));
            return ok(m);
        });
    }

    private Object homeData(Map<String, Object> spec) {
        List<Map<String, Object>> src = new ArrayList<>();
        Map<?, ?> where = spec.get("where") instanceof Map ? (Map<?, ?>) spec.get("where") : Map.of();
        for (Map<String, Object> x : st.list(s(spec.get("from")))) {
            boolean okay = true;
            for (Map.Entry<?, ?> e : where.entrySet()) okay &= s(e.getValue()).equals(s(x.get(s(e.getKey()))));
            if (okay && src.size() < Integer.parseInt(s(spec.get("limit")))) src.add(withTeacher(x));
        }
        return "articles".equals(spec.get("from")) ? science(src) : pickAll(src, s(spec.get("fields")));
    }

    private List<Map<String, Object>> search(String text, String... codes) {
        List<Map<String, Object>> out = new ArrayList<>();
        String q = text.toLowerCase();
        for (String code : codes) {
            String[] t = type(code);
            for (Map<String, Object> x : st.list(t[1])) {
                if (content(t, s(x.get(t[2]))) != x) continue;
                String name = s(x.get(t[3])), desc = s(x.get(t[5]));
                if (name.toLowerCase().contains(q) || desc.toLowerCase().contains(q)) out.add(hit(code, s(x.get(t[2])), name, desc));
            }
        }
        return out;
    }

    private static Map<String, Object> hit(String type, String id, String name, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("id", id);
        m.put("name", name);
        m.put("text", text);
        return m;
    }

    private static StandInServer.Resp html(String title, String body) {
        return StandInServer.Resp.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
