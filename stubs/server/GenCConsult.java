package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the Kotlin app: asking experts. Expert
 * categories, lists and pages, classic answers by label (the answer shows only to its asker, its
 * expert or a viewer who bought it), consultations (create or edit, detail, message thread, the
 * user's list, call records), Q&A search and the user's consultation notifications.
 */
final class GenCConsult extends GenC {

    static final String TEACHER = "description,headImage,teacherId,teacherName,codeImage,desc,teacherTitle,teacherExpertise,"
            + "isRecommend,score,answerNum,evaluate,qaText,qaTextPrice,qaPhone,qaPhonePrice,qaPhoneTime,qaVideo,qaVideoPrice,"
            + "qaVideoTime,qaReport,qaReportPrice,categoryName,isOnline,teacherMsg,fansNum,isCollection,qaTextDesc,qaPhoneDesc,"
            + "qaVideoDesc,qaReportDesc";
    static final String QA = "qaId,qaType,createTime,qaStatus,qaTitle,qaContent,qaScore,price,userId,userPhone,hasPay,teacherId";
    private static final String[] QA_FLAGS = {"qaText", "qaPhone", "qaVideo", "qaReport"};

    @Override
    void routes() {
        on("v3/qATeacher!teacherCategoryList.do", r -> ok(pickAll(st.list("teacherCategories"), "categoryId,categoryName")));
        on("v3/qATeacher!teacherList.do", r -> {
            Map<String, Object> u = userOrNull(r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : st.where("teachers", "categoryId", r.get("categoryId"))) {
                boolean any = false, okay = false;
                for (String q : r.get("qaTypes").split(","))
                    if (q.matches("[1-4]")) {
                        any = true;
                        okay |= "1".equals(t.get(QA_FLAGS[Integer.parseInt(q) - 1]));
                    }
                okay |= !any;
                String text = r.get("text");
                if (okay && (text.isEmpty() || (t.get("teacherName") + " " + t.get("teacherExpertise")).contains(text))) l.add(teacher(t, u));
            }
            switch (r.get("orderBy")) {
                case "2" -> l.sort((a, b) -> Double.compare(num(b.get("score")), num(a.get("score"))));
                case "3" -> l.sort((a, b) -> Double.compare(num(b.get("answerNum")), num(a.get("answerNum"))));
                default -> l.sort((a, b) -> s(b.get("isRecommend")).compareTo(s(a.get("isRecommend"))));
            }
            return ok(page(l, r));
        });
        on("v3/qATeacher!getTeacherDetail.do", r -> {
            Map<String, Object> u = userOrNull(r);
            Map<String, Object> t = must("teachers", "teacherId", r.get("teacherId"), "专家");
            Map<String, Object> m = teacher(t, u);
            String id = s(t.get("teacherId"));
            m.put("columnistList", pickAll(st.where("columns", "teacherId", id), GenCLearn.COLUMN));
            m.put("classList", classes(id, u));
            m.put("qaLabelList", labels(t));
            List<Map<String, Object>> qas = answers(id, "", u);
            m.put("qaRecommendList", qas.subList(0, Math.min(3, qas.size())));
            return ok(m);
        });
        on("v3/qATeacher!getTeacherRecommendQAMore.do", r -> {
            Map<String, Object> u = userOrNull(r);
            Map<String, Object> t = must("teachers", "teacherId", r.get("teacherId"), "专家");
            Map<String, Object> m = teacher(t, u);
            m.put("qaLabelList", labels(t));
            m.put("qaRecommendList", answers(s(t.get("teacherId")), "", u));
            return ok(m);
        });
        on("v3/qATeacher!getTeacherRecommendQAByLabel.do", r ->
                ok(page(answers(must("teachers", "teacherId", r.get("teacherId"), "专家").get("teacherId").toString(), r.get("labelId"), userOrNull(r)), r)));
        on("v3/qATeacher!getTeacherCourseList.do", r -> {
            String id = s(must("teachers", "teacherId", r.get("teacherId"), "专家").get("teacherId"));
            return ok(page("1".equals(r.get("type")) ? pickAll(st.where("columns", "teacherId", id), GenCLearn.COLUMN)
                    : classes(id, userOrNull(r)), r));
        });
        on("v2/teacher!getTeacherDetail.do", r -> {
            Map<String, Object> u = userOrNull(r);
            Map<String, Object> t = must("teachers", "teacherId", r.get("teacherId"), "专家");
            Map<String, Object> m = teacher(t, u);
            m.put("relatedClassList", classes(s(t.get("teacherId")), u));
            return ok(m);
        });
        on("v3/qAOnline!addOrAlterQA.do", r -> {
            Map<String, Object> u = user(r);
            String type = r.get("qaType");
            if (!type.matches("[1-4]")) throw fail("咨询类型错误");
            Map<String, Object> t = must("teachers", "teacherId", r.get("teacherId"), "专家");
            if (!"1".equals(t.get(QA_FLAGS[Integer.parseInt(type) - 1]))) throw fail("该专家暂未开通此咨询服务");
            String title = need(r, "qaTitle", "问题标题"), content = need(r, "qaContent", "问题描述");
            if ((type.equals("2") || type.equals("3")) && r.get("appointmentTime").isEmpty()) throw fail("请选择预约时间");
            Map<String, Object> qa;
            if (!r.get("qaId").isEmpty()) {
                qa = must("qas", "qaId", r.get("qaId"), "问诊");
                if (!uid(u).equals(qa.get("userId")) || !"1".equals(qa.get("qaStatus"))) throw fail("该问诊不能修改");
                st.list("qaMsgs").removeIf(x -> qa.get("qaId").equals(x.get("qaId")));
            } else {
                qa = new LinkedHashMap<>();
                qa.put("qaId", st.newId());
                qa.put("userId", uid(u));
                qa.put("createTime", Store.now());
                qa.put("qaStatus", "1");
                qa.put("qaScore", "");
                st.list("qas").add(qa);
            }
            boolean created = !qa.containsKey("qaType");
            qa.put("qaType", type);
            qa.put("teacherId", t.get("teacherId"));
            qa.put("qaTitle", title);
            qa.put("qaContent", content);
            qa.put("appointmentTime", r.get("appointmentTime"));
            qa.put("price", qaPrice(t, type));
            if (created) notice(u, qa, t, "您的问诊已提交，请尽快完成支付");
            message(qa, u, "1", content, "");
            for (String img : r.get("imgBase64s").split(",")) {
                if (img.isBlank()) continue;
                String name = "upload/" + st.newId() + "-qa.jpg";
                try {
                    // the app sends each picture's Base64 URL-encoded once more (ZytHelper.bitmapToBase64)
                    st.files.put(name, new StandInServer.Resp(200, "image/jpeg", Base64.getDecoder().decode(URLDecoder.decode(img, StandardCharsets.UTF_8))));
                } catch (IllegalArgumentException bad) {
                    throw fail("图片格式错误");
                }
                message(qa, u, "2", "", srv.baseUrl() + "files/" + name);
            }
            Map<String, Object> view = recommend(qa, u);
            Map<String, Object> data = new LinkedHashMap<>(view);
            data.put("data", view);
            data.put("message", "提交成功");
            return ok(data);
        });
        on("v3/search!getQASearchData.do", r -> {
            String text = need(r, "text", "搜索内容");
            Map<String, Object> u = userOrNull(r);
            List<Map<String, Object>> l = new ArrayList<>();
            if ("1".equals(r.get("type"))) {
                for (Map<String, Object> t : st.list("teachers"))
                    if ((t.get("teacherName") + " " + t.get("teacherExpertise") + " " + t.get("teacherTitle")).contains(text)) l.add(teacher(t, u));
            } else {
                for (Map<String, Object> q : classics())
                    if ((q.get("qaTitle") + " " + q.get("qaContent")).contains(text)) l.add(recommend(q, u));
            }
            return ok(page(l, r));
        });
        on("v3/qAOnline!getRecommendQAByTitle.do", r -> {
            String title = need(r, "qaTitle", "问题标题");
            Map<String, Object> u = userOrNull(r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> q : classics()) {
                String text = q.get("qaTitle") + " " + q.get("qaContent");
                for (int i = 0; i + 2 <= title.length(); i++)
                    if (text.contains(title.substring(i, i + 2))) {
                        l.add(recommend(q, u));
                        break;
                    }
            }
            return ok(page(l, r));
        });
        on("v3/qAOnline!getQAOnlineDetail.do", r -> ok(consultView(visible(r))));
        on("v3/qAOnline!getQAMsgList.do", r -> {
            Map<String, Object> qa = visible(r);
            Map<String, Object> u = userOrNull(r);
            boolean all = party(u, qa) || bought(u, qa);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> x : st.where("qaMsgs", "qaId", s(qa.get("qaId")))) {
                if (!all && "1".equals(x.get("fromTeacher"))) continue;
                Map<String, Object> m = pick(x, "id,qaId,fromUserId,toUserId,msgType,msgText,msgUrl,msgSecond,msgTime,fromUserImage");
                boolean mine = u != null && ("1".equals(x.get("fromTeacher")) ? s(u.get("teacherId")).equals(s(qa.get("teacherId")))
                        : uid(u).equals(x.get("fromUserId")));
                m.put("leftRight", mine ? "R" : "L");
                l.add(m);
            }
            return ok(page(l, r));
        });
        on("v3/qAOnline!getQAOrderManage.do", r -> {
            Map<String, Object> u = user(r);
            String teacherId = s(u.get("teacherId"));
            List<Map<String, Object>> l = new ArrayList<>();
            List<Map<String, Object>> qas = teacherId.isEmpty() ? st.where("qas", "userId", uid(u), "qaType", r.get("type"))
                    : st.where("qas", "teacherId", teacherId, "qaType", r.get("type"));
            for (int i = qas.size() - 1; i >= 0; i--) l.add(consultView(qas.get(i)));
            return ok(page(l, r));
        });
        on("v3/qAIM!tencentIMVideoCallBack.do", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> qa = must("qas", "qaId", r.get("qaId"), "问诊");
            if (!party(u, qa)) throw fail("无权操作该问诊");
            Map<String, Object> m = message(qa, u, r.get("msgType"), "", "");
            m.put("msgSecond", r.get("callSecond"));
            if (!r.get("msgTime").isEmpty()) m.put("msgTime", r.get("msgTime"));
            return done("记录成功");
        });
        on("v3/center!getUserPersonalMessageList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            List<Map<String, Object>> all = st.where("notices", "userId", uid(user(r)));
            for (int i = all.size() - 1; i >= 0; i--)
                l.add(pick(all.get(i), "messageId,title,type,isRead,pushTime,teacherId,teacherName,headImage,teacherTitle,categoryName,"
                        + "qaId,qaType,qaContent"));
            return ok(page(l, r));
        });
        on("v3/center!reportPersonalMessage.do", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> n = must("notices", "messageId", r.get("messageId"), "消息");
            if (!uid(u).equals(n.get("userId"))) throw fail("消息不存在");
            n.put("isRead", "1");
            return done("已读");
        });
    }

    private Map<String, Object> teacher(Map<String, Object> t, Map<String, Object> u) {
        Map<String, Object> m = pick(t, TEACHER);
        String id = s(t.get("teacherId"));
        m.put("categoryName", pick(st.find("teacherCategories", "categoryId", s(t.get("categoryId"))), "categoryName").get("categoryName"));
        m.put("isCollection", flag(collected(u, "12", id)));
        m.put("fansNum", String.valueOf(num(t.get("fansNum")).longValue() + st.where("favs", "type", "12", "objectId", id).size()));
        return m;
    }

    private List<Map<String, Object>> classes(String teacherId, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.list("courses"))
            if (c.get("teacherIds") instanceof List && ((List<?>) c.get("teacherIds")).contains(teacherId)) out.add(courseView(c, u));
        return out;
    }

    /** The teacher's labels with how many classic answers each has (ZytQaLabel). */
    private List<Map<String, Object>> labels(Map<String, Object> t) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : sub(t, "labels")) {
            Map<String, Object> m = pick(l, "labelId,labelName");
            m.put("count", String.valueOf(st.where("qas", "teacherId", s(t.get("teacherId")), "labelId", s(l.get("labelId")), "classic", "1").size()));
            out.add(m);
        }
        return out;
    }

    private List<Map<String, Object>> classics() {
        return st.where("qas", "classic", "1");
    }

    private List<Map<String, Object>> answers(String teacherId, String labelId, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : st.where("qas", "teacherId", teacherId, "labelId", labelId, "classic", "1")) out.add(recommend(q, u));
        return out;
    }

    /** A question as ZytQaRecommend, with whether the viewer may read its answer. */
    private Map<String, Object> recommend(Map<String, Object> q, Map<String, Object> u) {
        Map<String, Object> m = pick(q, QA);
        m.put("hasPay", flag(party(u, q) || bought(u, q)));
        m.putAll(pick(st.find("teachers", "teacherId", s(q.get("teacherId"))), "teacherName,headImage,teacherTitle"));
        return m;
    }

    /** The asker or the question's expert. */
    private static boolean party(Map<String, Object> u, Map<String, Object> qa) {
        return u != null && (uid(u).equals(s(qa.get("userId"))) || (!s(u.get("teacherId")).isEmpty() && s(u.get("teacherId")).equals(s(qa.get("teacherId")))));
    }

    private boolean bought(Map<String, Object> u, Map<String, Object> qa) {
        return paid(u, s(qa.get("qaId")), "17");
    }

    /** The question of the request's qaId: classic answers are public, the rest only to their parties. */
    private Map<String, Object> visible(Req r) {
        Map<String, Object> qa = must("qas", "qaId", r.get("qaId"), "问诊");
        if (!"1".equals(qa.get("classic")) && !party(userOrNull(r), qa)) throw fail("问诊不存在");
        return qa;
    }

    private Map<String, Object> message(Map<String, Object> qa, Map<String, Object> from, String type, String text, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", st.newId());
        m.put("qaId", qa.get("qaId"));
        m.put("fromUserId", uid(from));
        m.put("toUserId", s(pick(st.find("teachers", "teacherId", s(qa.get("teacherId"))), "userId").get("userId")));
        m.put("fromTeacher", flag(!s(from.get("teacherId")).isEmpty() && s(from.get("teacherId")).equals(s(qa.get("teacherId")))));
        m.put("msgType", type);
        m.put("msgText", text);
        m.put("msgUrl", url);
        m.put("msgSecond", "");
        m.put("msgTime", Store.now());
        m.put("fromUserImage", from.get("userImage"));
        st.list("qaMsgs").add(m);
        return m;
    }

    private void notice(Map<String, Object> u, Map<String, Object> qa, Map<String, Object> t, String title) {
        Map<String, Object> n = pick(t, "teacherId,teacherName,headImage,teacherTitle");
        n.put("categoryName", pick(st.find("teacherCategories", "categoryId", s(t.get("categoryId"))), "categoryName").get("categoryName"));
        n.put("messageId", st.newId());
        n.put("userId", uid(u));
        n.put("title", title);
        n.put("type", "1");
        n.put("isRead", "0");
        n.put("pushTime", Store.now());
        n.put("qaId", qa.get("qaId"));
        n.put("qaType", qa.get("qaType"));
        n.put("qaContent", qa.get("qaContent"));
        st.list("notices").add(n);
    }

    private static Double num(Object o) {
        try {
            return Double.parseDouble(s(o));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
