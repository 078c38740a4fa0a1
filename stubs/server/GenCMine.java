package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the Kotlin app: what a user keeps.
 * Favourites, play records, play vouchers (free videos, bought ones, or one of the user's free
 * watches, which are then listed), delivery addresses, comments, feedback, studied courses and
 * bought resources.
 */
@SuppressWarnings("unchecked")
final class GenCMine extends GenC {

    private static final String COLLECT_COURSE = GenCLearn.COURSE + ",collectionId";
    private final SecureRandom rnd = new SecureRandom();

    @Override
    void routes() {
        on("v2/collection!doCollectionOrNot.do", r -> {
            Map<String, Object> u = user(r);
            String type = r.get("type"), id = need(r, "healthId", "收藏内容");
            List<Map<String, Object>> mine = st.where("favs", "userId", uid(u), "type", type, "objectId", id);
            if (!mine.isEmpty()) {
                st.list("favs").removeAll(mine);
                return done("取消收藏成功");
            }
            if (content(type(type), id) == null) throw fail("收藏内容不存在");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("collectionId", st.newId());
            f.put("userId", uid(u));
            f.put("type", type);
            f.put("objectId", id);
            f.put("time", Store.now());
            st.list("favs").add(f);
            return done("收藏成功");
        });
        on("v2/collection!getCollectionXueyizhao.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> f : favs(r, "1", "2", "3", "4", "5", "6", "7")) {
                String[] t = type(s(f.get("type")));
                Map<String, Object> c = content(t, s(f.get("objectId")));
                Map<String, Object> m = pick(f, "collectionId,type,objectId");
                m.putAll(pick(c, "title=" + t[3] + ",description=" + t[5] + ",imageUrl=" + t[4] + ",markDesc"));
                l.add(m);
            }
            return ok(page(l, r));
        });
        on("v2/collection!getCollectionClass.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> f : favs(r, "8")) {
                Map<String, Object> m = pick(content(type("8"), s(f.get("objectId"))), COLLECT_COURSE);
                m.put("collectionId", f.get("collectionId"));
                m.put("price", m.get("newPrice"));
                l.add(m);
            }
            return ok(page(l, r));
        });
        on("v3/collection!getCollectionQuestion.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> f : favs(r, "10", "11")) {
                Map<String, Object> c = content(type(s(f.get("type"))), s(f.get("objectId")));
                Map<String, Object> m = "10".equals(f.get("type"))
                        ? pick(c, "dataId=questionId,title=question,description,img=titlePic,count=read,qCatName,cAuthorName,"
                        + "cAuthorDesc,cOriginalPrice,cCurrentPrice")
                        : pick(c, "dataId=columnId,title=columnTitle,description=columnDesc,img=banner,count=studentCount,qCatName,"
                        + "cAuthorName=authorName,cAuthorDesc=authorDesc,cOriginalPrice=originalPrice,cCurrentPrice=currentPrice");
                if ("10".equals(f.get("type")))
                    m.put("qCatName", pick(st.find("healthCategories", "catId", s(c.get("catId"))), "catName").get("catName"));
                m.put("type", f.get("type"));
                m.put("collectionId", f.get("collectionId"));
                l.add(m);
            }
            return ok(page(l, r));
        });
        on("v2/collection!getCollectionCommodity.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> f : favs(r, "9")) {
                Map<String, Object> m = pick(content(type("9"), s(f.get("objectId"))), GenCLearn.MALL);
                m.put("collectionId", f.get("collectionId"));
                l.add(m);
            }
            return ok(page(l, r));
        });
        on("v2/collection!deleteCollection.do", r -> {
            List<String> ids = Arrays.asList(need(r, "collectionIds", "收藏").split(","));
            if (!st.list("favs").removeIf(f -> ids.contains(s(f.get("collectionId"))))) throw fail("收藏不存在");
            return done("删除成功");
        });
        on("v2/playrecord!addPlayrecord.do", r -> {
            Map<String, Object> u = user(r);
            String type = r.get("type"), obj = r.get("objectId"), vid = r.get("videoObjectId");
            video(type, obj, vid);
            Map<String, Object> p = lastPlay(u, type, obj, vid);
            if (p == null) {
                p = new LinkedHashMap<>();
                p.put("playrecordId", st.newId());
                p.put("userId", uid(u));
                p.put("type", type);
                p.put("objectId", obj);
                p.put("videoObjectId", vid);
            }
            st.list("plays").remove(p);
            st.list("plays").add(p);
            p.put("viewProgress", r.get("viewProgress"));
            p.put("viewPercent", r.get("viewPercent"));
            p.put("time", Store.now());
            for (Map<String, Object> f : st.where("freeWatches", "userId", uid(u), "type", type, "objectId", obj, "videoObjectId", vid)) {
                f.put("viewProgress", r.get("viewProgress"));
                f.put("viewPercent", r.get("viewPercent"));
            }
            return done("记录成功");
        });
        on("v2/playrecord!getPlayrecord.do", r -> {
            Map<String, Object> u = user(r);
            List<Map<String, Object>> today = new ArrayList<>(), month = new ArrayList<>();
            String day = Store.now().substring(0, 10), monthAgo = new java.text.SimpleDateFormat("yyyy-MM-dd")
                    .format(new java.util.Date(System.currentTimeMillis() - 30L * 24 * 3600_000));
            List<Map<String, Object>> plays = st.where("plays", "userId", uid(u));
            for (int i = plays.size() - 1; i >= 0; i--) {
                Map<String, Object> p = plays.get(i);
                String time = s(p.get("time"));
                Map<String, Object> m = described(p);
                if (m == null) continue;
                m.putAll(pick(p, "playrecordId,viewProgress,viewPercent"));
                if (time.startsWith(day)) today.add(m);
                else if (time.compareTo(monthAgo) >= 0) month.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("today", today);
            m.put("month", month);
            return ok(m);
        });
        on("v2/playrecord!deletePlayrecord.do", r -> {
            List<String> ids = Arrays.asList(need(r, "playrecordIds", "播放记录").split(","));
            if (!st.list("plays").removeIf(p -> ids.contains(s(p.get("playrecordId"))))) throw fail("播放记录不存在");
            return done("删除成功");
        });
        on("v2/video!getPlayVocherUrlAuth.do", r -> {
            String type = r.get("type"), obj = r.get("objId"), vid = r.get("videoObjId");
            Object[] v = video(type, obj, vid);
            Map<String, Object> c = (Map<String, Object>) v[1];
            if (!mayWatch(userOrNull(r), type, c, (Map<String, Object>) v[2], obj, vid))
                throw fail("该视频需购买或开通会员后观看");
            c.put("studyCount", String.valueOf(Long.parseLong("0" + s(c.get("studyCount"))) + 1));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("videoId", vid);
            m.put("playAuth", Long.toHexString(rnd.nextLong() & Long.MAX_VALUE));
            return ok(m);
        });
        on("v3/freeWatchUser!getUserFreeWatchList.do", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : st.where("freeWatches", "userId", uid(user(r)))) {
                Map<String, Object> m = described(f);
                if (m != null) out.add(pick(m, "objectId,videoObjectId,type,title,name,viewProgress,viewPercent,imgUrl"));
            }
            return ok(out);
        });
        on("v2/deliveryAddress!getConsigneeList.do", r -> {
            List<Map<String, Object>> l = pickAll(st.where("addresses", "userId", uid(user(r))), "id,name,phone,area,address,defaultFlag");
            l.sort((a, b) -> s(b.get("defaultFlag")).compareTo(s(a.get("defaultFlag"))));
            return ok(l);
        });
        on("v2/deliveryAddress!saveOrUpdateConsignee.do", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> a;
            if (r.get("id").isEmpty()) {
                a = new LinkedHashMap<>();
                a.put("id", st.newId());
                a.put("userId", uid(u));
                st.list("addresses").add(a);
            } else {
                a = st.find("addresses", "id", r.get("id"));
                if (a == null || !uid(u).equals(a.get("userId"))) throw fail("地址不存在");
            }
            for (String k : List.of("name", "phone", "area", "address")) a.put(k, need(r, k, "收货信息"));
            a.put("defaultFlag", "1".equals(r.get("defaultFlag")) ? "1" : "0");
            if ("1".equals(a.get("defaultFlag")))
                for (Map<String, Object> o : st.where("addresses", "userId", uid(u))) if (o != a) o.put("defaultFlag", "0");
            return done("保存成功");
        });
        on("v2/deliveryAddress!deleteConsignee.do", r -> {
            Map<String, Object> u = user(r);
            if (!st.list("addresses").removeIf(a -> r.get("id").equals(s(a.get("id"))) && uid(u).equals(a.get("userId"))))
                throw fail("地址不存在");
            return done("删除成功");
        });
        on("v2/comment!getCommentList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            List<Map<String, Object>> all = st.where("comments", "type", r.get("type"), "courseId", need(r, "courseId", "评论对象"));
            for (int i = all.size() - 1; i >= 0; i--) l.add(pick(all.get(i), "content,createTime,userImageUrl,userName"));
            return ok(page(l, r));
        });
        on("v2/comment!addComment.do", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("type", need(r, "type", "评论类型"));
            c.put("courseId", need(r, "courseId", "评论对象"));
            c.put("content", need(r, "content", "评论内容"));
            c.put("createTime", Store.now());
            c.put("userId", uid(u));
            c.put("userName", u.get("userName"));
            c.put("userImageUrl", u.get("userImage"));
            st.list("comments").add(c);
            return done("评论成功");
        });
        on("v2/center!addTblFeedback.do", r -> {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("phoneOrEmail", r.get("phoneOrEmail"));
            f.put("title", r.get("title"));
            f.put("content", need(r, "content", "反馈内容"));
            f.put("time", Store.now());
            Req.Upload img = r.files.get("userHeadImage");
            if (img != null) {
                String name = "upload/" + st.newId() + "-feedback";
                st.files.put(name, new StandInServer.Resp(200, img.type, img.data));
                f.put("image", srv.baseUrl() + "files/" + name);
            }
            st.list("feedbacks").add(f);
            return done("反馈成功");
        });
        on("v2/course!getCourseManage.do", r -> {
            Map<String, Object> u = user(r);
            Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
            for (Map<String, Object> p : st.where("plays", "userId", uid(u), "type", "8")) latest.put(s(p.get("objectId")), p);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : latest.values()) {
                Map<String, Object> c = content(type("8"), s(p.get("objectId")));
                Map<String, Object> ch = c == null ? null : findIn(sub(c, "chapterList"), "chapterId", s(p.get("videoObjectId")));
                if (ch == null) continue;
                boolean done = true;
                for (Map<String, Object> x : leaves(sub(c, "chapterList"))) {
                    Map<String, Object> lp = lastPlay(u, "8", s(c.get("classId")), s(x.get("chapterId")));
                    done &= lp != null && Long.parseLong("0" + s(lp.get("viewPercent"))) >= 90;
                }
                String status = done ? "2" : "1";
                if (!r.get("status").equals("0") && !r.get("status").equals(status)) continue;
                Map<String, Object> m = pick(c, "classId,className,imgUrl=classPicture,markDesc");
                m.putAll(pick(ch, "chapterId,chapterName"));
                m.put("viewProgress", p.get("viewProgress"));
                m.put("studyStatus", status);
                out.add(m);
            }
            return ok(out);
        });
        on("v3/center!getUserBuyList.do", r -> {
            Map<String, Object> u = user(r);
            String[] t = switch (r.get("type")) {
                case "1" -> new String[]{"1", "courses", "classId"};
                case "2" -> new String[]{"13", "columns", "columnId"};
                case "3" -> new String[]{"16", "audios", "audioId"};
                default -> throw fail("类型错误");
            };
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : st.list(t[1])) {
                if (!paid(u, s(x.get(t[2])), t[0])) continue;
                Map<String, Object> m = pick(withTeacher(x), "audioId,audioName,audioImg,teacherId,teacherName,classId,className,"
                        + "imgUrl=classPicture,columnId,columnTitle,banner,column_desc=columnDesc,authorDesc,authorName");
                out.add(m);
            }
            return ok(page(out, r));
        });
    }

    /** The user's favourites of the types, newest first. */
    private List<Map<String, Object>> favs(Req r, String... types) {
        Map<String, Object> u = user(r);
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> ts = List.of(types);
        for (Map<String, Object> f : st.where("favs", "userId", uid(u)))
            if (ts.contains(s(f.get("type"))) && content(type(s(f.get("type"))), s(f.get("objectId"))) != null) out.add(0, f);
        return out;
    }

    /** The content record and video a play type and ids name: {type row, content, video, video name}. */
    private Object[] video(String type, String obj, String vid) {
        String[] t = "9".equals(type) ? AUDIO_TYPE : type(type);
        Map<String, Object> c = t == null || Integer.parseInt(t[0]) > 9 ? null : content(t, obj);
        if (c == null) throw fail("视频不存在");
        Map<String, Object> v = switch (type) {
            case "1", "2", "5" -> findIn(sub(c, "cureList"), "cureId", vid);
            case "8" -> findIn(sub(c, "chapterList"), "chapterId", vid);
            case "9" -> findIn(sub(c, "audioChapterList"), "chapterId", vid);
            default -> obj.equals(vid) ? c : null;
        };
        if (v == null) throw fail("视频不存在");
        String name = s(v.get(List.of("1", "2", "5").contains(type) ? "cureName" : List.of("8", "9").contains(type) ? "chapterName" : t[3]));
        return new Object[]{t, c, v, name};
    }

    /** A play or free-watch record with the titles and picture of what was watched (ZytPlayRecord). */
    private Map<String, Object> described(Map<String, Object> p) {
        Object[] v;
        try {
            v = video(s(p.get("type")), s(p.get("objectId")), s(p.get("videoObjectId")));
        } catch (Fail gone) {
            return null;
        }
        String[] t = (String[]) v[0];
        Map<String, Object> c = (Map<String, Object>) v[1];
        Map<String, Object> m = pick(p, "objectId,videoObjectId,type,viewProgress,viewPercent");
        m.put("title", c.get(t[3]));
        m.put("name", v[3]);
        m.put("imgUrl", c.get(t[4]));
        m.put("markDesc", s(c.get("markDesc")));
        return m;
    }

    /**
     * Whether the user may play the video: free videos, bought ones, member content for members,
     * else one of the user's free watches (types 1-7 only), used up once per video.
     */
    private boolean mayWatch(Map<String, Object> u, String type, Map<String, Object> c, Map<String, Object> v, String obj, String vid) {
        boolean free = switch (type) {
            case "1", "2", "5" -> "0".equals(c.get("vipFlag")) && !"1".equals(v.get("singlePayFlag"));
            case "3", "4", "6" -> "0".equals(c.get("vipFlag")) && !"1".equals(c.get("singlePayFlag"));
            case "7" -> "0".equals(c.get("isVipVideo")) && !"1".equals(c.get("singlePayFlag"));
            case "8" -> "0".equals(v.get("freeFlag")) || "0".equals(c.get("chargeFlag"));
            default -> "0".equals(v.get("isFee")) || "0".equals(c.get("isFee"));
        };
        if (free) return true;
        if (u == null) return false;
        String orderType = switch (type) {
            case "1" -> "4";
            case "2" -> "5";
            case "3" -> "6";
            case "4" -> "7";
            case "5" -> "8";
            case "6" -> "9";
            case "7" -> "10";
            case "8" -> "1";
            default -> "16";
        };
        if (List.of("1", "2", "5").contains(type) ? paidVideo(u, orderType, obj, vid) : paid(u, obj, orderType)) return true;
        if ("8".equals(type)) return paidVideo(u, "11", obj, vid);
        if ("9".equals(type)) return false;
        if (vip(u)) return true;
        if (!st.where("freeWatches", "userId", uid(u), "type", type, "objectId", obj, "videoObjectId", vid).isEmpty()) return true;
        int left = Integer.parseInt("0" + freeLeft(u));
        if (left <= 0) return false;
        u.put("freeWatchNum", String.valueOf(left - 1));
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", uid(u));
        f.put("type", type);
        f.put("objectId", obj);
        f.put("videoObjectId", vid);
        f.put("viewProgress", "0");
        f.put("viewPercent", "0");
        st.list("freeWatches").add(f);
        return true;
    }

    private static List<Map<String, Object>> leaves(List<Map<String, Object>> l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : l) {
            if (sub(x, "childrenList").isEmpty()) out.add(x);
            else out.addAll(leaves(sub(x, "childrenList")));
        }
        return out;
    }
}
