package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the older Java app: its courses. The courses
 * of seed-genb.json ("genb.courses") get their category, chapters, teachers, institution and
 * related items from "genb.courseInfo" of seed-genb-shop.json. A paid chapter is open to an account
 * with a paid order for its course (GenBPay), which no stand-in payment makes. Comments of courses
 * (type 1, from buyers only) and of goods (type 2) live in "genb.comments"; study records go to
 * "genb.studyHistory", which GenBHome's history reads.
 */
final class GenBCourse extends GenB {

    static final String TEACHER = "teacherId,teacherName,institutionId,headImage,codeImage,description,descriptionNew";
    static final String INSTITUTION = "institutionId,institutionName,headImage,codeImage,description,descriptionNew";

    @Override
    void routes() {
        seed("seed-genb.json");
        seed("seed-genb-shop.json");
        for (Map<String, Object> info : st.list("genb.courseInfo")) {
            Map<String, Object> c = st.find("genb.courses", "classId", s(info.get("classId")));
            if (c != null) for (Map.Entry<String, Object> e : info.entrySet()) c.putIfAbsent(e.getKey(), e.getValue());
        }
        on("course/tblCourse!getCourseHeadInfo.do", r -> {
            List<Map<String, Object>> banners = new ArrayList<>(), tops = new ArrayList<>(), recommended = new ArrayList<>();
            for (Map<String, Object> b : st.list("genb.courseBanners")) banners.add(pick(b, "imageName,title,url"));
            for (Map<String, Object> top : st.where("genb.courseCategories", "fatherCategoryId", "0")) {
                List<Map<String, Object>> subs = new ArrayList<>();
                for (Map<String, Object> c : st.where("genb.courseCategories", "fatherCategoryId", s(top.get("categoryId"))))
                    subs.add(classify(c, new ArrayList<>()));
                tops.add(classify(top, subs));
            }
            for (Map<String, Object> c : st.where("genb.courses", "recommendFlag", "1")) recommended.add(msg(c));
            return ok("success", "data", List.of(section("banner", banners), section("classifying", tops),
                    section("recommended", recommended)));
        });
        on("course/tblCourse!findCourseByType.do", r -> {
            Map<String, Object> cat = st.find("genb.courseCategories", "categoryId", r.get("categoryId"));
            if (cat == null) throw fail("分类不存在");
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Map<String, Object> c : st.where("genb.courses", "categoryId", s(cat.get("categoryId")))) courses.add(msg(c));
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("category", category(cat));
            group.put("classInfo", courses);
            return ok("success", "data", List.of(group));
        });
        on("course/tblCourse!getCourseDetail.do", r -> {
            Map<String, Object> c = course(r.get("classId"));
            Map<String, Object> u = userOrNull(r);
            boolean paid = GenBPay.paid(st, u, "1", s(c.get("classId")));
            Map<String, Object> info = pick(c, "classId,className,classPicture,description,descriptionNew,studyCount,totalCount,oldPrice");
            info.put("courseId", c.get("classId"));
            info.put("newPrice", Double.parseDouble(s(c.get("price"))));
            info.put("freeFlag", Double.parseDouble(s(c.get("price"))) == 0 ? "0" : "1");
            info.put("payFlag", paid ? "Y" : "N");
            info.put("vipUser", vip(u) ? "Y" : "N");
            info.put("collectionFlag", u != null && !st.where("genb.favs", "userId", s(u.get("userId")), "type", "8",
                    "objectId", s(c.get("classId"))).isEmpty() ? "Y" : "N");
            info.put("activeFlag", "1");
            info.put("shareStaticHtml", "");
            List<Map<String, Object>> mulu = new ArrayList<>(), laoshi = new ArrayList<>(), tuijian = new ArrayList<>(), goods = new ArrayList<>();
            String studied = u == null ? "" : lastChapter(s(u.get("userId")), s(c.get("classId")));
            for (Map<String, Object> ch : sub(c, "chapters")) {
                Map<String, Object> m = pick(ch, "chapterId,chapterName");
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> it : sub(ch, "items")) {
                    Map<String, Object> item = pick(it, "chapterId,chapterName,freeFlag,videoName,videoImage,videoTime");
                    // a paid chapter's video only for a buyer
                    if (!paid && !"0".equals(it.get("freeFlag"))) item.put("videoName", "");
                    String id = s(it.get("chapterId"));
                    item.put("studyStatus", id.equals(studied) ? "1" : u != null && !st.where("genb.studyHistory",
                            "userId", s(u.get("userId")), "_chapterId", id).isEmpty() ? "2" : "0");
                    items.add(item);
                }
                m.put("sunCourseChapter", items);
                mulu.add(m);
            }
            for (Object id : list(c.get("teacherIds"))) laoshi.add(pick(st.find("genb.teachers", "teacherId", s(id)), TEACHER));
            for (Object id : list(c.get("relatedCourses"))) tuijian.add(msg(course(s(id))));
            for (Object id : list(c.get("commodityIds")))
                goods.add(pick(st.find("genb.commodities", "commodityId", s(id)), GenBMall.ITEM));
            return ok("success", "kecheng", info, "jigou", pick(institution(s(c.get("institutionId"))), INSTITUTION),
                    "mulu", mulu, "laoshi", laoshi, "tuijian", tuijian, "commoditys", goods);
        });
        on("course/tblInstitution!getInstitutionDetail.do", r -> {
            Map<String, Object> in = institution(r.get("institutionId"));
            List<Map<String, Object>> teachers = new ArrayList<>();
            for (Map<String, Object> t : st.where("genb.teachers", "institutionId", s(in.get("institutionId")))) teachers.add(pick(t, TEACHER));
            return ok("success", "jigou", pick(in, INSTITUTION), "jigoulaoshi", teachers);
        });
        on("course/tblTeacher!getTeacherDetail.do", r -> {
            Map<String, Object> t = st.find("genb.teachers", "teacherId", r.get("teacherId"));
            if (t == null) throw fail("讲师不存在");
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Map<String, Object> c : st.list("genb.courses"))
                if (list(c.get("teacherIds")).stream().anyMatch(id -> s(id).equals(s(t.get("teacherId"))))) courses.add(msg(c));
            return ok("success", "jiangshi", pick(t, TEACHER), "jiangshikecheng", courses);
        });
        on("course/tblCourseComment!getCommentList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            List<Map<String, Object>> all = st.where("genb.comments", "courseId", r.get("courseId"), "type", type(r));
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user", pick(st.find("genb.users", "userId", s(all.get(i).get("userId"))), "userId,userName,userImage"));
                row.put("comment", pick(all.get(i), "content,createTime"));
                l.add(row);
            }
            return page(l, r);
        });
        on("course/tblCourseComment!addComment.do", r -> {
            Map<String, Object> u = user(r);
            String type = type(r), id = need(r, "courseId", "评论对象"), content = need(r, "content", "评论内容");
            if (type.equals("1") && !GenBPay.paid(st, u, "1", s(course(id).get("classId")))) throw fail("未购买用户无法评价，请购买!");
            if (type.equals("2") && st.find("genb.commodities", "commodityId", id) == null) throw fail("商品不存在");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("type", type);
            c.put("courseId", id);
            c.put("userId", u.get("userId"));
            c.put("content", content);
            c.put("createTime", Store.now());
            st.list("genb.comments").add(c);
            return reply(0, "评论成功");
        });
        on("course/tblStudyHistory!addStudyRecord.do", r -> {
            Map<String, Object> u = user(r), c = course(r.get("classId"));
            for (Map<String, Object> ch : sub(c, "chapters"))
                for (Map<String, Object> it : sub(ch, "items"))
                    if (s(it.get("chapterId")).equals(r.get("chapterId"))) {
                        Map<String, Object> h = new LinkedHashMap<>();
                        h.put("userId", u.get("userId"));
                        h.put("type", "8");
                        h.put("typeName", "精品课程");
                        h.put("objectId", c.get("classId"));
                        h.put("name", c.get("className"));
                        h.put("chapterNme", it.get("chapterName"));
                        h.put("videoName", it.get("videoName"));
                        h.put("time", Store.now());
                        h.put("_chapterId", s(it.get("chapterId")));
                        st.list("genb.studyHistory").add(h);
                        return reply(0, "success");
                    }
            throw fail("章节不存在");
        });
    }

    /** A course as the lists show it (RecommendedMsg). */
    static Map<String, Object> msg(Map<String, Object> c) {
        return pick(c, "classId,className,classPicture,createTime,studyCount,totalCount");
    }

    Map<String, Object> course(String classId) {
        Map<String, Object> c = st.find("genb.courses", "classId", classId);
        if (c == null) throw fail("课程不存在");
        return c;
    }

    Map<String, Object> institution(String id) {
        Map<String, Object> in = st.find("genb.institutions", "institutionId", id);
        if (in == null) throw fail("机构不存在");
        return in;
    }

    /** The chapter the account studied last in the course, or "". */
    String lastChapter(String userId, String classId) {
        List<Map<String, Object>> l = st.where("genb.studyHistory", "userId", userId, "type", "8", "objectId", classId);
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).get("_chapterId") != null) return s(l.get(i).get("_chapterId"));
        return "";
    }

    /** Comments without a type are course comments. */
    static String type(Req r) {
        return r.get("type").isEmpty() ? "1" : r.get("type");
    }

    static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : List.of();
    }

    static Map<String, Object> category(Map<String, Object> c) {
        return pick(c, "categoryId,categoryName,fatherCategoryId,imageName,deleteFlag");
    }

    static Map<String, Object> classify(Map<String, Object> c, List<Map<String, Object>> subs) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("category", category(c));
        m.put("sunCategory", subs);
        return m;
    }

    static Map<String, Object> section(String name, List<Map<String, Object>> info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("info", info);
        return m;
    }
}
