package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the Kotlin app: what is learnt and sold.
 * Video courses and skill training, audio courses, health articles, columns, activities,
 * e-books and mall goods. Paid parts (chapter videos, column articles, e-book pages past the
 * free ones) are given only to a user who bought them, which never happens here.
 */
final class GenCLearn extends GenC {

    static final String COURSE = "chapterNum,classId,className,classPicture,courseId,description,price,studyCount,isVipUser,"
            + "chargeFlag,hasPay,markDesc,newPrice,oldPrice,freeLimit";
    static final String AUDIO_CHAPTER = "chapterId,chapterImg,chapterName,isFee,videoId";
    static final String COLUMN = "columnTitle,studentCount,originalPrice,authorDesc,authorName,columnDesc,currentPrice,columnId,"
            + "episodes,banner,bannerauthorHeadImage,authorHeadImage";
    static final String EBOOK = "ebookDesc,ebookName,ebookPic,hasPay,id,newPrice,oldPrice,studyCount";
    static final String MALL = "buyCount,commodityName,deliveryType,id=commodityId,commomdityId=commodityId,imageUrl,newPrice,oldPrice";
    static final String SHARE = "shareTitle,shareDesc,sharePic,shareUrl";

    @Override
    void routes() {
        // video courses
        on("v3/course!getMoreExcellentCourse.do", r -> {
            Map<String, Object> u = userOrNull(r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : sorted("courses", r.get("orderBy"))) {
                Map<String, Object> m = courseView(c, u);
                if (!"1".equals(r.get("hideBuy")) || !"1".equals(m.get("hasPay"))) l.add(m);
            }
            return ok(page(l, r));
        });
        on("v3/course!getCourseDetail.do", r -> {
            Map<String, Object> u = userOrNull(r);
            Map<String, Object> c = must("courses", "classId", r.get("classId"), "课程");
            String id = s(c.get("classId"));
            Map<String, Object> m = pick(c, "chapterNum,chapterTotalDuration,chargeFlag,classId,className,courseDesc,courseId,"
                    + "newPrice,oldPrice,studyCount,vipDesc");
            boolean bought = paid(u, id, "1");
            m.put("hasPay", flag(bought));
            m.put("isCollection", flag(collected(u, "8", id)));
            m.put("isVipUser", flag(vip(u)));
            m.put("chapterList", chapters(sub(c, "chapterList"), u, c, bought));
            List<Map<String, Object>> rec = new ArrayList<>();
            for (Map<String, Object> o : st.list("courses"))
                if (o != c && rec.size() < 4) {
                    Map<String, Object> p = pick(o, "chapterNum,classId,className,classPicture,courseId,description,price=newPrice,studyCount");
                    p.put("vipUser", flag(vip(u)));
                    rec.add(p);
                }
            m.put("recommendList", rec);
            m.put("shareStaticHtml", srv.baseUrl() + "files/share/8/" + id + ".html");
            m.put("studentImageList", students("8", id));
            m.put("teacherList", teachers(c, "description,headImage,teacherId,teacherName"));
            return ok(m);
        });
        on("v2/course!getSkillTraining.do", r -> {
            Map<String, Object> u = userOrNull(r);
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            for (Map<String, Object> c : st.list("courses"))
                groups.computeIfAbsent(s(c.get("category")), k -> new ArrayList<>()).add(courseView(c, u));
            List<Map<String, Object>> classes = new ArrayList<>();
            groups.forEach((name, l) -> {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("categoryName", name);
                g.put("classList", l);
                classes.add(g);
            });
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bannerList", pickAll(st.list("trainBanners"), "id,title,imageName,url"));
            m.put("classDataList", classes);
            return ok(m);
        });
        // audio courses
        on("v3/audio!audioCategoryList.do", r -> ok(pickAll(st.list("audioCategories"), "categoryName,categoryId")));
        on("v3/audio!audioList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> a : st.where("audios", "categoryId", r.get("categoryId"))) {
                Map<String, Object> m = pick(withTeacher(a), "audioId,audioImg,audioName,teacherExpertise,teacherName,teacherTitle");
                m.put("audioChapterList", pickAll(sub(a, "audioChapterList"), AUDIO_CHAPTER));
                l.add(m);
            }
            return ok(page(l, r));
        });
        on("v3/audio!getAudioDetail.do", r -> {
            Map<String, Object> a = must("audios", "audioId", r.get("audioId"), "音频");
            Map<String, Object> m = pick(withTeacher(a), "audioId,audioName,audioImg,audioDesc,audioBrief,isFee,price,currentPrice,"
                    + "studyCount,teacherId,teacherName,teacherHeadImg,teacherDesc");
            m.put("hasPay", flag(paid(userOrNull(r), s(a.get("audioId")), "16")));
            m.put("audioChapterList", pickAll(sub(a, "audioChapterList"), AUDIO_CHAPTER));
            return ok(m);
        });
        on("v3/audio!getAudioChapterDetail.do", r -> {
            String cid = r.get("chapterId");
            for (Map<String, Object> a : st.list("audios")) {
                Map<String, Object> ch = findIn(sub(a, "audioChapterList"), "chapterId", cid);
                if (ch == null) continue;
                Map<String, Object> m = pick(withTeacher(a), "audioId,audioName,audioImg,isFee,price,currentPrice,teacherId,"
                        + "teacherName,teacherHeadImg");
                m.put("hasPay", flag(paid(userOrNull(r), s(a.get("audioId")), "16")));
                m.putAll(pick(ch, "chapterId,chapterName,chapterIsFee=isFee,videoId,videoLength,chapterImg,chapterDesc"));
                return ok(m);
            }
            throw fail("章节不存在");
        });
        on("v3/audio!getMoreExcellentAudio.do", r -> {
            Map<String, Object> u = userOrNull(r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> a : sorted("audios", r.get("orderBy"))) {
                Map<String, Object> m = pick(a, "audioId,audioName,audioImg,studyCount,audioDesc,price,currentPrice,isFee");
                m.put("chapterNum", String.valueOf(sub(a, "audioChapterList").size()));
                m.put("hasPay", flag(paid(u, s(a.get("audioId")), "16")));
                if (!"1".equals(r.get("hideBuy")) || !"1".equals(m.get("hasPay"))) l.add(m);
            }
            return ok(page(l, r));
        });
        // health articles and columns
        on("v3/health!healthCatList.do", r -> ok(pickAll(st.list("healthCategories"), "catId,catName")));
        on("v3/health!healthList.do", r -> {
            List<Map<String, Object>> l = st.where("articles", "catId", r.get("catId"));
            l.removeIf(a -> !s(a.get("columnId")).isEmpty());
            return ok(page(science(l), r));
        });
        on("v3/health!healthDetail.do", r -> {
            Map<String, Object> a = must("articles", "questionId", r.get("questionId"), "文章");
            Map<String, Object> u = userOrNull(r);
            a.put("read", String.valueOf(Long.parseLong("0" + s(a.get("read"))) + 1));
            Map<String, Object> m = pick(a, "answer,catId,fitPeople,question,questionId,titlePic,reVideo[]");
            m.put("isCollection", flag(collected(u, "10", s(a.get("questionId")))));
            m.put("isReadVipUser", flag(vip(u)));
            List<Map<String, Object>> re = new ArrayList<>();
            for (Map<String, Object> o : st.where("articles", "catId", s(a.get("catId"))))
                if (o != a && s(o.get("columnId")).isEmpty()) re.add(pick(o, "questionId,questionName=question"));
            m.put("reArticle", re);
            m.putAll(share("10", s(a.get("questionId")), s(a.get("question")), s(a.get("description")), s(a.get("titlePic"))));
            return ok(m);
        });
        on("v3/columnist!columnistList.do", r -> ok(page(pickAll(st.list("columns"), COLUMN), r)));
        on("v3/columnist!columnistDetailPage.do", r -> {
            Map<String, Object> c = must("columns", "columnId", r.get("columnId"), "专栏");
            Map<String, Object> m = pick(c, "authorDesc,authorHeadImage,authorName,banner,columnId,columnTitle,currentPrice,episodes,"
                    + "originalPrice,salePoint,studentCount");
            m.put("hasPay", flag(paid(userOrNull(r), s(c.get("columnId")), "13")));
            m.putAll(columnOutline(c));
            m.putAll(share("11", s(c.get("columnId")), s(c.get("columnTitle")), s(c.get("columnDesc")), s(c.get("banner"))));
            return ok(m);
        });
        on("v3/columnist!healthDetailV2.do", r -> {
            Map<String, Object> c = must("columns", "columnId", r.get("columnId"), "专栏");
            Map<String, Object> a = st.find("articles", "questionId", r.get("questionId"));
            if (a == null || !s(a.get("columnId")).equals(s(c.get("columnId")))) throw fail("文章不存在");
            Map<String, Object> u = userOrNull(r);
            boolean bought = paid(u, s(c.get("columnId")), "13");
            Map<String, Object> m = pick(a, "catId,fitPeople,question,questionId,reVideo[]");
            m.putAll(pick(c, "columnBanner=banner,columnId,columnTitle,currentPrice,originalPrice"));
            m.put("answer", bought || "1".equals(a.get("isFree")) ? a.get("answer") : "");
            m.put("hasPay", flag(bought));
            m.put("isCollection", flag(collected(u, "11", s(c.get("columnId")))));
            Map<String, Object> outline = columnOutline(c);
            m.put("reArticle", outline.get("outlines"));
            m.put("isHaveChapter", outline.get("isHaveChapter"));
            m.put("chapters", outline.get("chapters"));
            m.putAll(share("11", s(c.get("columnId")), s(a.get("question")), s(a.get("description")), s(c.get("banner"))));
            return ok(m);
        });
        // activities
        // the list asks for onGoing "1" (under way) or "2" (ended); an activity's own onGoing is "1" or "0"
        on("activity/activity!activityList.do", r -> ok(page(pickAll(st.where("activities", "onGoing", "2".equals(r.get("onGoing")) ? "0" : r.get("onGoing")),
                "activityId,img,timeToFree,isHot,title,description,oldPrice,newPrice,joinNum,onGoing"), r)));
        on("activity/activity!activityDetail.do", r -> {
            Map<String, Object> a = must("activities", "activityId", r.get("activityId"), "活动");
            Map<String, Object> m = pick(a, "classId,activityId,title,desc=description,img,oldPrice,newPrice,open_click,text,onGoing,"
                    + "clickFullNum,clickUserList[]");
            m.put("clickNum", String.valueOf(sub(a, "clickUserList").size()));
            m.put("userInfo", pick(userOrNull(r), "userName,userImage"));
            m.putAll(share("act", s(a.get("activityId")), s(a.get("title")), s(a.get("description")), s(a.get("img"))));
            return ok(m);
        });
        on("activity/activityClickLike!hasPay.do", r -> {
            Map<String, Object> u = user(r);
            boolean bought = false;
            for (Map<String, Object> o : st.where("orders", "userId", uid(u), "type", "1", "activityId", need(r, "activityId", "活动")))
                bought |= PAID.contains(s(o.get("status")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("hasPay", flag(bought));
            return ok(m);
        });
        // e-books
        on("v3/ebook!getEbookList.do", r -> ok(page(ebooks(st.list("ebooks"), userOrNull(r)), r)));
        on("v3/ebook!getUserEbookList.do", r -> {
            Map<String, Object> u = user(r);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> b : st.list("ebooks")) if (paid(u, s(b.get("id")), "14")) mine.add(b);
            return ok(page(ebooks(mine, u), r));
        });
        on("v3/ebook!getEbookDetail.do", r -> {
            Map<String, Object> b = must("ebooks", "id", r.get("id"), "电子书");
            Map<String, Object> u = userOrNull(r);
            Map<String, Object> m = pick(b, "authorDesc,authorName,ebookDesc,ebookName,ebookPic,id,newPrice,oldPrice,publisher,"
                    + "recommendDesc,associationList[]");
            m.put("hasPay", flag(paid(u, s(b.get("id")), "14")));
            List<Map<String, Object>> others = new ArrayList<>(st.list("ebooks"));
            others.remove(b);
            m.put("recommendList", ebooks(others, u));
            m.putAll(share("14", s(b.get("id")), s(b.get("ebookName")), s(b.get("ebookDesc")), s(b.get("ebookPic"))));
            return ok(m);
        });
        on("v3/ebook!getEbookBanner.do", r -> ok(pickAll(st.list("ebookBanners"), "imageUrl,skipUrl,title")));
        on("v3/ebook!getEbookPage.do", r -> {
            Map<String, Object> b = must("ebooks", "id", r.get("ebookId"), "电子书");
            List<Map<String, Object>> pages = pickAll(sub(b, "pages"), "pageNum,imageUrl,thumbUrl");
            if (!paid(userOrNull(r), s(b.get("id")), "14")) {
                int free = Integer.parseInt("0" + s(b.get("freePages")));
                pages = new ArrayList<>(pages.subList(0, Math.min(free, pages.size())));
            }
            return ok(page(pages, r));
        });
        // mall
        on("v2/commodity!getCommodityMarketBanner.do", r -> ok(pickAll(st.list("mallBanners"), "imageUrl,skipUrl,title")));
        on("v2/commodity!getHotCommodity.do", r -> ok(page(pickAll(st.list("commodities"), MALL), r)));
        on("v2/commodity!getCommodityDetail.do", r -> {
            Map<String, Object> c = must("commodities", "commodityId", r.get("commodityId"), "商品");
            Map<String, Object> u = userOrNull(r);
            String id = s(c.get("commodityId"));
            Map<String, Object> m = pick(c, "commodityId,commodityName,deliveryType,deliveryFee,oldPrice,newPrice,buyCount,description,"
                    + "imageUrl,distributFlag,introduction,commodityPictureList[]");
            m.put("shareStaticHtml", srv.baseUrl() + "files/share/9/" + id + ".html");
            m.put("isVipUser", flag(vip(u)));
            m.put("isCollection", flag(collected(u, "9", id)));
            List<Map<String, Object>> buyers = new ArrayList<>();
            for (Map<String, Object> o : st.where("orders", "type", "2", "objectid", id))
                if (PAID.contains(s(o.get("status")))) buyers.add(pick(st.find("users", "userId", s(o.get("userId"))), "userImage,imageUrl=userImage"));
            m.put("buyerList", buyers);
            return ok(m);
        });
        on("v2/commodity!getRelatedCommodity.do", r -> {
            Map<String, Object> c = must("commodities", "commodityId", r.get("commodityId"), "商品");
            Map<String, Object> u = userOrNull(r);
            List<Map<String, Object>> goods = new ArrayList<>(), classes = new ArrayList<>();
            for (Map<String, Object> o : st.list("commodities")) if (o != c) goods.add(pick(o, MALL));
            for (Object id : c.get("relatedClassIds") instanceof List ? (List<?>) c.get("relatedClassIds") : List.of()) {
                Map<String, Object> k = st.find("courses", "classId", s(id));
                if (k != null) classes.add(courseView(k, u));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("commodityList", goods);
            m.put("classList", classes);
            return ok(m);
        });
    }

    /** Chapters with the user's progress; a chapter's video address only when it is free or bought. */
    private List<Map<String, Object>> chapters(List<Map<String, Object>> l, Map<String, Object> u, Map<String, Object> c, boolean bought) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ch : l) {
            Map<String, Object> m = pick(ch, "chapterId,chapterName,fatherChapterId,freeFlag,singlePayFlag,singlePayPrice,videoImage,videoTime,videoUrl");
            String cid = s(ch.get("chapterId"));
            // freeFlag "0" is a free chapter; singlePayFlag "1" is one the user bought on its own
            boolean single = paidVideo(u, "11", s(c.get("classId")), cid);
            boolean open = bought || "0".equals(ch.get("freeFlag")) || "0".equals(c.get("chargeFlag")) || single;
            m.put("singlePayFlag", flag(single));
            if (!open) m.put("videoUrl", "");
            m.put("childrenList", chapters(sub(ch, "childrenList"), u, c, bought));
            out.add(m);
        }
        return out;
    }

    private List<Map<String, Object>> sorted(String kind, String orderBy) {
        List<Map<String, Object>> l = new ArrayList<>(st.list(kind));
        Comparator<Map<String, Object>> byTime = Comparator.comparing(x -> s(x.get("releaseTime")));
        if ("studyCnt".equals(orderBy)) l.sort(Comparator.comparingLong(x -> -Long.parseLong("0" + s(x.get("studyCount")))));
        else l.sort(byTime.reversed());
        return l;
    }

    private List<Map<String, Object>> teachers(Map<String, Object> c, String fields) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : c.get("teacherIds") instanceof List ? (List<?>) c.get("teacherIds") : List.of()) {
            Map<String, Object> t = st.find("teachers", "teacherId", s(id));
            if (t != null) out.add(pick(t, fields));
        }
        return out;
    }

    /** A column's chapters (ZytColumnChapter) and their articles as one outline list. */
    private Map<String, Object> columnOutline(Map<String, Object> c) {
        List<Map<String, Object>> chapters = new ArrayList<>(), all = new ArrayList<>();
        for (Map<String, Object> ch : sub(c, "chapters")) {
            List<Map<String, Object>> outlines = new ArrayList<>();
            for (Map<String, Object> o : sub(ch, "outlines")) {
                Map<String, Object> a = st.find("articles", "questionId", s(o.get("questionId")));
                Map<String, Object> m = pick(a, "questionId,questionName=question,questionDesc=description");
                m.put("episodeId", o.get("episodeId"));
                outlines.add(m);
            }
            all.addAll(outlines);
            Map<String, Object> m = pick(ch, "title,sort");
            m.put("outlines", outlines);
            chapters.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("outlines", all);
        m.put("isHaveChapter", flag(chapters.size() > 1));
        m.put("chapters", chapters);
        return m;
    }

    private List<Map<String, Object>> ebooks(List<Map<String, Object>> l, Map<String, Object> u) {
        List<Map<String, Object>> out = pickAll(l, EBOOK);
        out.forEach(b -> b.put("hasPay", flag(paid(u, s(b.get("id")), "14"))));
        return out;
    }

    /** Share fields of a page this server renders for the content. */
    private Map<String, Object> share(String type, String id, String title, String desc, String pic) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("shareTitle", title);
        m.put("shareDesc", desc);
        m.put("sharePic", pic);
        m.put("shareUrl", srv.baseUrl() + "files/share/" + type + "/" + id + ".html");
        return m;
    }
}
