package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): what the modules for the Kotlin app share.
 * Replies are {status, message, data} as http/ZytApi.resultAnalysis reads them: status "0" is
 * success, "201" only matters to bindPhoneNumber, any other status fails with the message.
 * Every value is a string, pages are ZytPageData {currentPage, pageSize, pageCount, totalCount,
 * list}, and the user is the one named by the userId parameter.
 */
abstract class GenC implements StandInServer.Module {

    static final String API = "HealthTreatment/api/";
    /** Order statuses that count as bought ("1" paid, "7" shipped, "8" complete). */
    static final List<String> PAID = List.of("1", "7", "8");

    /**
     * The content kinds behind the type codes the app sends with favourites, play records,
     * search results and share pages: code, kind, id, title, picture, description, and a field
     * and value the record must have.
     */
    static final String[][] TYPES = {
            {"1", "diseases", "diseaseId", "diseaseName", "imageUrl", "desc", "adultFlag", "1"},
            {"2", "diseases", "diseaseId", "diseaseName", "imageUrl", "desc", "adultFlag", "0"},
            {"3", "points", "pointId", "pointName", "imageUrl", "desc", "adultFlag", "1"},
            {"4", "points", "pointId", "pointName", "imageUrl", "desc", "adultFlag", "0"},
            {"5", "keepfits", "keepFitLifeId", "keepFitLifeName", "imageUrl", "keepFitLifeDesc", "", ""},
            {"6", "reflectings", "reflectingId", "reflectingName", "imageUrl", "desc", "", ""},
            {"7", "skills", "skillId", "skillName", "imageUrl", "skillDesc", "", ""},
            {"8", "courses", "classId", "className", "classPicture", "description", "", ""},
            {"9", "commodities", "commodityId", "commodityName", "imageUrl", "description", "", ""},
            {"10", "articles", "questionId", "question", "titlePic", "description", "columnId", ""},
            {"11", "columns", "columnId", "columnTitle", "banner", "columnDesc", "", ""},
            {"12", "teachers", "teacherId", "teacherName", "headImage", "description", "", ""},
    };
    /** Play type "9" is an audio chapter (favourite type "9" is a commodity). */
    static final String[] AUDIO_TYPE = {"9", "audios", "audioId", "audioName", "audioImg", "audioDesc", "", ""};

    /** A failed request: its message reaches the app's fail(). */
    static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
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
                return envelope(f.status, f.getMessage(), null);
            }
        });
    }

    static Map<String, Object> envelope(String status, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return envelope("0", "success", data);
    }

    /** Success whose data is the message itself (for replies the app reads as a String). */
    static Map<String, Object> done(String message) {
        return envelope("0", message, message);
    }

    static Fail fail(String message) {
        return new Fail("1", message);
    }

    /** One page of the list, as ZytPageData; reads page (or pageNum) and pageSize. */
    static Map<String, Object> page(List<?> all, Req r) {
        // lists the app asks for without paging come whole
        int size = Math.max(1, r.params.containsKey("pageSize") ? r.getInt("pageSize", 10) : all.size());
        int page = Math.max(1, r.getInt("page", r.getInt("pageNum", 1)));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("currentPage", String.valueOf(page));
        m.put("pageSize", String.valueOf(size));
        m.put("pageCount", String.valueOf((all.size() + size - 1) / size));
        m.put("totalCount", String.valueOf(all.size()));
        m.put("list", new ArrayList<>(all.subList(from, to)));
        return m;
    }

    /**
     * A copy of the record with just the named fields ("a,b,out=in"); a missing field becomes
     * "" (a missing list field, written "name[]", becomes an empty list).
     */
    static Map<String, Object> pick(Map<String, Object> rec, String fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields.split(",")) {
            f = f.trim();
            boolean list = f.endsWith("[]");
            if (list) f = f.substring(0, f.length() - 2);
            int eq = f.indexOf('=');
            String out = eq < 0 ? f : f.substring(0, eq), in = eq < 0 ? f : f.substring(eq + 1);
            Object v = rec == null ? null : rec.get(in);
            m.put(out, v != null ? v : list ? new ArrayList<>() : "");
        }
        return m;
    }

    static List<Map<String, Object>> pickAll(List<Map<String, Object>> recs, String fields) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : recs) out.add(pick(r, fields));
        return out;
    }

    static String s(Object o) {
        return Store.str(o);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> sub(Map<String, Object> rec, String field) {
        Object v = rec == null ? null : rec.get(field);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    /** The record in a list (or in any item's childrenList) whose field equals the id. */
    static Map<String, Object> findIn(List<Map<String, Object>> list, String field, String id) {
        for (Map<String, Object> r : list) {
            if (id.equals(s(r.get(field)))) return r;
            Map<String, Object> c = findIn(sub(r, "childrenList"), field, id);
            if (c != null) return c;
        }
        return null;
    }

    String need(Req r, String name, String what) {
        String v = r.get(name);
        if (v.isEmpty()) throw fail(what + "不能为空");
        return v;
    }

    Map<String, Object> must(String kind, String field, String id, String what) {
        Map<String, Object> m = st.find(kind, field, id);
        if (m == null) throw fail(what + "不存在");
        return m;
    }

    /** The user of the request's userId, or null. */
    Map<String, Object> userOrNull(Req r) {
        return st.find("users", "userId", r.get("userId"));
    }

    /** The user of the request's userId; fails when nobody is logged in. */
    Map<String, Object> user(Req r) {
        Map<String, Object> u = userOrNull(r);
        if (u == null) throw fail("请先登录");
        return u;
    }

    static String uid(Map<String, Object> u) {
        return u == null ? "" : s(u.get("userId"));
    }

    static String[] type(String code) {
        for (String[] t : TYPES) if (t[0].equals(code)) return t;
        return null;
    }

    /** The content record of a type code and id, or null. */
    Map<String, Object> content(String[] t, String id) {
        if (t == null) return null;
        Map<String, Object> r = st.find(t[1], t[2], id);
        return r != null && (t[6].isEmpty() || t[7].equals(s(r.get(t[6])))) ? r : null;
    }

    boolean collected(Map<String, Object> u, String type, String id) {
        return u != null && !st.where("favs", "userId", uid(u), "type", type, "objectId", id).isEmpty();
    }

    /** Whether the user bought the object under one of the order types. */
    boolean paid(Map<String, Object> u, String id, String... orderTypes) {
        if (u == null) return false;
        for (String t : orderTypes)
            for (Map<String, Object> o : st.where("orders", "userId", uid(u), "type", t, "objectid", id))
                if (PAID.contains(s(o.get("status")))) return true;
        return false;
    }

    /** Whether the user bought one video (chapter, cure) of the object under the order type. */
    boolean paidVideo(Map<String, Object> u, String orderType, String id, String videoId) {
        if (u == null) return false;
        for (Map<String, Object> o : st.where("orders", "userId", uid(u), "type", orderType, "objectid", id, "videoObjId", videoId))
            if (PAID.contains(s(o.get("status")))) return true;
        return false;
    }

    /** A member is a user whose membership (only ever set by a paid member order) has not ended. */
    static boolean vip(Map<String, Object> u) {
        if (u == null) return false;
        for (Map<String, Object> m : sub(u, "memberList"))
            if (s(m.get("memberEndTime")).compareTo(Store.now()) > 0) return true;
        return false;
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** Free watches left to the user ("0" without a user). */
    static String freeLeft(Map<String, Object> u) {
        return u == null ? "0" : s(u.get("freeWatchNum"));
    }

    static final String CURE = "cureId,cureName,cureVideo,cureDescribe,needAttention,cureFilename,viewPercent,viewProgress,"
            + "videoDuration,singlePayPrice,singlePayFlag,operateStepList[],pointLocationList[]";

    /** The user's latest play record of a video, or null. */
    Map<String, Object> lastPlay(Map<String, Object> u, String type, String objectId, String videoId) {
        if (u == null) return null;
        List<Map<String, Object>> l = st.where("plays", "userId", uid(u), "type", type, "objectId", objectId, "videoObjectId", videoId);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The cures of a disease or keep-fit record (ZytCure), with how far the user watched each. */
    List<Map<String, Object>> cures(Map<String, Object> rec, Map<String, Object> u, String type, String objectId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : sub(rec, "cureList")) {
            Map<String, Object> p = pick(c, CURE);
            Map<String, Object> play = lastPlay(u, type, objectId, s(c.get("cureId")));
            p.put("viewPercent", play == null ? "0" : play.get("viewPercent"));
            p.put("viewProgress", play == null ? "0" : play.get("viewProgress"));
            out.add(p);
        }
        return out;
    }

    /** Pictures of the latest users who watched the content (ZytStudentImage). */
    List<Map<String, Object>> students(String type, String objectId) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<Map<String, Object>> plays = st.where("plays", "type", type, "objectId", objectId);
        for (int i = plays.size() - 1; i >= 0 && out.size() < 8; i--) {
            Map<String, Object> u = st.find("users", "userId", s(plays.get(i).get("userId")));
            if (u == null || seen.contains(uid(u))) continue;
            seen.add(uid(u));
            out.add(pick(u, "userImage"));
        }
        return out;
    }

    /** The flags every video detail carries for the user. */
    void viewerFlags(Map<String, Object> m, Map<String, Object> u, String collectType, String id) {
        m.put("isCollection", flag(collected(u, collectType, id)));
        m.put("isVipUser", flag(vip(u)));
        m.put("freeWatchNum", freeLeft(u));
    }

    /** The record with its teacher's name, title, expertise, picture and description. */
    Map<String, Object> withTeacher(Map<String, Object> a) {
        Map<String, Object> t = st.find("teachers", "teacherId", s(a.get("teacherId")));
        Map<String, Object> m = new LinkedHashMap<>(a);
        m.putAll(pick(t, "teacherName,teacherTitle,teacherExpertise,teacherHeadImg=headImage,teacherDesc=description"));
        return m;
    }

    /** Health articles as ZytHealthScience. */
    List<Map<String, Object>> science(List<Map<String, Object>> articles) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            Map<String, Object> m = pick(a, "answer=description,catId,columnPic,description,id=questionId,question,read,titlePic");
            m.put("catName", s(pick(st.find("healthCategories", "catId", s(a.get("catId"))), "catName").get("catName")));
            out.add(m);
        }
        return out;
    }

    /** The price of a consultation type with the teacher: 1 text, 2 phone, 3 video, 4 report. */
    static String qaPrice(Map<String, Object> teacher, String qaType) {
        String f = switch (qaType) {
            case "2" -> "qaPhonePrice";
            case "3" -> "qaVideoPrice";
            case "4" -> "qaReportPrice";
            default -> "qaTextPrice";
        };
        return s(teacher == null ? null : teacher.get(f));
    }

    /** A consultation as ZytConsultOrder: the question, its expert, its asker and its order. */
    Map<String, Object> consultView(Map<String, Object> qa) {
        Map<String, Object> m = pick(qa, "qaId,qaType,createTime,qaStatus,qaTitle,qaContent,price,teacherId,orderId,orderNumber,userId,"
                + "qaPhoneTime=appointmentTime,qaVideoTime=appointmentTime");
        Map<String, Object> t = st.find("teachers", "teacherId", s(qa.get("teacherId")));
        m.putAll(pick(t, "teacherName,headImage,teacherTitle,teacherExpertise,teacherUserId=userId"));
        m.put("categoryName", s(pick(st.find("teacherCategories", "categoryId", s(t == null ? null : t.get("categoryId"))), "categoryName")
                .get("categoryName")));
        m.put("replyTimeDesc", "专家将在24小时内回复");
        Map<String, Object> asker = st.find("users", "userId", s(qa.get("userId")));
        Map<String, Object> a = pick(asker, "userName,userImage,qaUserId=userId,qaUserName=userName,qaUserImage=userImage");
        if (asker == null) a.putAll(pick(qa, "userName=askerName,qaUserName=askerName"));
        m.putAll(a);
        Map<String, Object> o = st.find("orders", "orderNumber", s(qa.get("orderNumber")));
        m.put("orderStatus", o == null ? "" : o.get("status"));
        return m;
    }

    /** A course as ZytExcellentCourse (also what skill training lists). */
    Map<String, Object> courseView(Map<String, Object> c, Map<String, Object> u) {
        Map<String, Object> m = pick(c, GenCLearn.COURSE);
        m.put("price", c.get("newPrice"));
        m.put("hasPay", flag(paid(u, s(c.get("classId")), "1")));
        m.put("isVipUser", flag(vip(u)));
        return m;
    }
}
