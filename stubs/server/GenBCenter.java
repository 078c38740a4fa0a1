package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the older Java app: its user centre.
 * Favourites (types 1 to 6 the content items, 7 skill videos, 8 courses, 9 goods of the mall's
 * "genb.commodities"), my courses (those the user has studied, from the play records), the
 * ranking among learners, suggestions, common problems, QQ groups and the about text.
 */
final class GenBCenter extends GenB {

    static final String ABOUT = "中医堂是一款中医理疗教学软件，以视频结合图文的方式讲解推拿、刮痧、拔罐、艾灸与手耳足反射区疗法，内容仅供学习参考，不能代替医生诊疗。";

    @Override
    void routes() {
        seed("seed-genb.json");
        on("more/tblcollection!addFav.do", r -> {
            Map<String, Object> u = favUser(r);
            String type = r.get("type"), id = r.get("health_id");
            if (object(type, id) == null) throw fail("收藏的内容不存在");
            if (!st.where("genb.favs", "userId", s(u.get("userId")), "type", type, "objectId", id).isEmpty())
                throw fail("您已经收藏过了");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userId", s(u.get("userId")));
            f.put("type", type);
            f.put("objectId", id);
            f.put("time", Store.now());
            st.list("genb.favs").add(f);
            return reply(0, "收藏成功");
        });
        on("more/tblcollection!deleteFav.do", r -> {
            Map<String, Object> u = favUser(r);
            boolean gone = st.list("genb.favs").removeIf(f -> s(u.get("userId")).equals(f.get("userId"))
                    && r.get("type").equals(f.get("type")) && r.get("health_id").equals(f.get("objectId")));
            if (!gone) throw fail("收藏不存在");
            return reply(0, "删除成功");
        });
        on("more/tblcollection!getPhysioList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> f : favs(favUser(r))) {
                String type = s(f.get("type"));
                if (type.compareTo("1") < 0 || type.compareTo("7") > 0) continue;
                Map<String, Object> o = object(type, s(f.get("objectId")));
                if (o == null) continue;
                Map<String, Object> m = pick(o, "collectionId=id,type,name,imageName=image,commonsenseFilename=image");
                m.put("type", type);
                m.put("videoName", "7".equals(type) ? GenBHome.video(o, favUser(r)) : "");
                l.add(m);
            }
            return page(l, r);
        });
        on("more/tblcollection!getCourseList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> f : favs(user(r))) {
                Map<String, Object> c = "8".equals(f.get("type")) ? object("8", s(f.get("objectId"))) : null;
                if (c == null) continue;
                Map<String, Object> m = pick(c, "classId,className,classPicture,studyCount,totalCount");
                m.put("createTime", f.get("time"));
                l.add(m);
            }
            return page(l, r);
        });
        on("more/tblcollection!getCommodityList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> f : favs(user(r))) {
                Map<String, Object> c = "9".equals(f.get("type")) ? object("9", s(f.get("objectId"))) : null;
                if (c != null) l.add(pick(c, "commodityId,commodityName,image,newPrice,oldPrice,buyCount,deliveryType"));
            }
            return page(l, r);
        });
        on("course/tblCourse!getMyCourse.do", r -> ok("success", "data", myCourses(user(r))));
        on("course/tblCourse!getMyRanking.do", r -> {
            Map<String, Object> u = user(r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : myCourses(u)) {
                String classId = s(c.get("classId"));
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (Map<String, Object> h : st.where("genb.studyHistory", "type", "8", "objectId", classId))
                    counts.merge(s(h.get("userId")), 1, Integer::sum);
                int mine = counts.getOrDefault(s(u.get("userId")), 0), rank = 1;
                for (int n : counts.values()) if (n > mine) rank++;
                Map<String, Object> m = pick(c, "className");
                m.put("sequence", rank);
                m.put("sequenceFlag", rank == 1 ? "1" : "0");
                m.put("description", "已学习" + mine + "次，共" + counts.size() + "人在学");
                l.add(m);
            }
            return ok("success", "data", l);
        });
        on("more/tblopinion!addSuggestion.do", r -> {
            String content = need(r, "content", "反馈内容");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("content", content);
            m.put("email", r.get("email"));
            m.put("phoneNumber", r.get("phoneNumber"));
            m.put("time", Store.now());
            st.list("genb.suggestions").add(m);
            return reply(0, "提交成功");
        });
        on("more/tblQuestion!getQuestionList.do", r -> ok("success", "data", st.list("genb.questions")));
        on("more/tblCustomerService!getQQGroupList.do", r -> ok("success", "data", st.list("genb.qqGroups")));
        on("more/tblresume!getAbout.do", r -> {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("aboutId", "1");
            a.put("content", ABOUT);
            return page(List.of(a), r);
        });
    }

    /** The favourites' owner, named user_id or userId. */
    private Map<String, Object> favUser(Req r) {
        Map<String, Object> u = st.find("genb.users", "userId", r.get("user_id"));
        if (u == null) u = userOrNull(r);
        if (u == null) throw fail("请先登录");
        return u;
    }

    private List<Map<String, Object>> favs(Map<String, Object> u) {
        List<Map<String, Object>> l = new ArrayList<>(st.where("genb.favs", "userId", s(u.get("userId"))));
        java.util.Collections.reverse(l);
        return l;
    }

    /** The favourite's object: a content item, skill, course or commodity. */
    private Map<String, Object> object(String type, String id) {
        switch (type) {
            case "1", "2", "3", "4", "5", "6": {
                Map<String, Object> it = st.find("genb.items", "id", id);
                return it != null && type.equals(it.get("type")) ? it : null;
            }
            case "7":
                return st.find("genb.skills", "id", id);
            case "8":
                return st.find("genb.courses", "classId", id);
            case "9":
                return st.find("genb.commodities", "commodityId", id);
            default:
                return null;
        }
    }

    /** The courses the user has studied, latest first, with the last chapter studied. */
    private List<Map<String, Object>> myCourses(Map<String, Object> u) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        List<Map<String, Object>> h = new ArrayList<>(st.where("genb.studyHistory", "userId", s(u.get("userId")), "type", "8"));
        java.util.Collections.reverse(h);
        for (Map<String, Object> rec : h) {
            String id = s(rec.get("objectId"));
            Map<String, Object> c = st.find("genb.courses", "classId", id);
            if (c == null || out.containsKey(id)) continue;
            Map<String, Object> m = GenBHome.course(c);
            m.put("chapterNme", rec.get("chapterNme"));
            m.put("studyStatus", "0");
            out.put(id, m);
        }
        return new ArrayList<>(out.values());
    }
}
