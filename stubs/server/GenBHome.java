/*
 * Each handler in routes() reads records from the seeded store st and shapes them into reply maps
 * with pick, section, home, methods and searchEntry. Members-only videos come back blank unless
 * vip(u) holds. The favourite flags are looked up in genb.favs through collected.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the older Java app: its home page and
 * content. The content items of seed-genb.json ("genb.items") carry a type: 1 adult disease, 2
 * children's disease, 3 adult acupoint, 4 children's acupoint, 5 keep-fit (group "0" adults, "1"
 * children), 6 hand, foot and ear reflex region; each has its methods (cures) with their points
 * and steps. This module answers the home page, banners, push messages, menus, details, skills,
 * search and the share page of a video.
 */
final class GenBHome extends GenB {

    static final String VIP_DESC = "开通会员，全部调理视频免费学", MALL_DESC = "会员购物享九五折";

    @Override
    void routes() {
        seed("seed-genb.json");
        on("more/tblrecommend!getHomePageData.do", r -> {
            List<Object> sections = new ArrayList<>();
            if (r.getInt("pageNum", 1) == 1) {
                List<Map<String, Object>> banners = new ArrayList<>();
                for (Map<String, Object> b : st.where("genb.banners", "code", "headBanner"))
                    banners.add(pick(b, "id,imageName,title,url,seq,backGroundColor"));
                sections.add(section("Banner", "", "", banners));
                List<Map<String, Object>> courses = new ArrayList<>();
                for (Map<String, Object> c : st.where("genb.courses", "recommendFlag", "1"))
                    courses.add(pick(c, "classId,className,description,studyCount,chapterNum=totalCount,price,classPicture"));
                sections.add(section("Course", "精品课程", "名师视频课程", courses));
                List<Map<String, Object>> skills = new ArrayList<>();
                for (Map<String, Object> k : st.list("genb.skills")) {
                    Map<String, Object> m = pick(k, "skillId=id,skillName=name,imageUrl=image,isVipVideo=vip");
                    m.put("videoUrl", video(k, userOrNull(r)));
                    skills.add(m);
                }
                sections.add(section("Skill", "入门手法", "零基础学手法", skills));
                sections.add(section("Disease", "疾病调理", "常见病调理方法", home("diseaseId,diseaseName", "1", "2")));
                sections.add(section("PositionBody", "人体穴位", "找准穴位", home("pointId,pointName", "3", "4")));
                sections.add(section("KeepFit", "日常保健", "养生保健", home("keepFitId,keepFitName", "5")));
                sections.add(section("Reflecting", "手耳足反射区", "反射区疗法", home("reflectId,reflectName", "6")));
            }
            return ok("success", "data", sections, "xueyizhaoDesc", VIP_DESC, "shangchengDesc", MALL_DESC);
        });
        on("more/tblBanner!getBannerList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> b : st.where("genb.banners", "code", r.get("code")))
                l.add(pick(b, "imageName,title,url"));
            return ok("success", "data", l, "xueyizhaoDesc", VIP_DESC, "shangchengDesc", MALL_DESC);
        });
        on("more/tblPushMessage!getPushMessageList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>(st.list("genb.pushMessages"));
            java.util.Collections.reverse(l);
            return page(l, r);
        });
        menus();
        details();
        skills();
        on("more/tblrecommend!getHealthInfo.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> it : found(r.get("name"))) l.add(searchEntry(it, userOrNull(r)));
            return ok("success", "data", l);
        });
        on("more/tblrecommend!searchData.do", r -> {
            Map<String, Object> u = userOrNull(r);
            List<Map<String, Object>> data = new ArrayList<>(), shoufa = new ArrayList<>(), kecheng = new ArrayList<>();
            String name = r.get("name");
            for (Map<String, Object> it : found(name)) data.add(searchEntry(it, u));
            for (Map<String, Object> k : st.list("genb.skills"))
                if (!name.isEmpty() && s(k.get("name")).contains(name)) shoufa.add(study(k, u));
            for (Map<String, Object> c : st.list("genb.courses"))
                if (!name.isEmpty() && (s(c.get("className")) + s(c.get("description"))).contains(name)) kecheng.add(course(c));
            return ok("success", "data", data, "shoufa", shoufa, "kecheng", kecheng);
        });
        on("course/tblCourse!getStudyCoursesInfo.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : st.where("genb.courses", "recommendFlag", r.get("recommendFlag"))) l.add(course(c));
            return ok("success", "title", "精品课程", "data", l);
        });
        on("course/tblStudyHistory!getStudyHistory.do", r -> {
            Map<String, Map<String, Object>> days = new LinkedHashMap<>();
            List<Map<String, Object>> mine = new ArrayList<>(st.where("genb.studyHistory", "userId", s(user(r).get("userId"))));
            java.util.Collections.reverse(mine);
            for (Map<String, Object> h : mine) {
                Map<String, Object> day = days.computeIfAbsent(s(h.get("time")).substring(0, 10), k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("time", k);
                    m.put("info", new ArrayList<>());
                    return m;
                });
                sub(day, "info").add(pick(h, "objectId,type,typeName,name,chapterNme,videoName"));
            }
            return ok("success", "data", new ArrayList<>(days.values()));
        });
        on("more/tblShare!getShareVideoHtml.do", r -> {
            if (r.get("videoUrl").isEmpty()) throw fail("视频地址不能为空");
            Map<String, Object> sh = new LinkedHashMap<>();
            sh.put("id", st.newId());
            sh.put("videoUrl", r.get("videoUrl"));
            sh.put("picUrl", r.get("picUrl"));
            st.list("genb.shares").add(sh);
            return ok("success", "staticHtmlUrl", srv.baseUrl() + API + "more/tblShare!page.do?id=" + sh.get("id"));
        });
        on("more/tblShare!page.do", r -> {
            Map<String, Object> sh = st.find("genb.shares", "id", r.get("id"));
            if (sh == null) return StandInServer.Resp.text(404, "text/plain; charset=utf-8", "no such share");
            return StandInServer.Resp.text(200, "text/html; charset=utf-8", "<html><body><video controls src=\""
                    + s(sh.get("videoUrl")) + "\" poster=\"" + s(sh.get("picUrl")) + "\"></video></body></html>");
        });
    }

    /** The type's names: item kind, its name key in lists and details, and the group key of menus. */
    static final Map<String, String[]> NAMES = Map.of(
            "1", new String[]{"adultDiseaseName", "officeName", "adult"},
            "2", new String[]{"childrenDiseaseName", "", ""},
            "3", new String[]{"adultPointName", "positionName", "adultPoint"},
            "4", new String[]{"childrenPointName", "positionName", "childrenPoint"},
            "5", new String[]{"keepFitLifeName", "", ""},
            "6", new String[]{"reflectingRegionName", "positionName", "reflectingRegion"});

    /** The menus: grouped lists (adult diseases, acupoints, reflex regions) or flat ones. */
    private void menus() {
        menu("disease/tblAdultDisease!getAdultDiseaseList2.do", "1");
        menu("disease/tblChildrenDisease!getChildrenDiseaseList2.do", "2");
        menu("point/tblAdultPoint!getAdultPointList2.do", "3");
        menu("point/tblChildrenPoint!getChildrenPointList2.do", "4");
        menu("care/tblkeepLife!getkeepFitLifeList2.do", "5");
        menu("point/reflectingRegion!getReflectingRegionList.do", "6");
    }

    private void menu(String path, String type) {
        String[] n = NAMES.get(type);
        on(path, r -> {
            // keep-fit lists are for adults (type=0) or children (type=1)
            List<Map<String, Object>> items = type.equals("5")
                    ? st.where("genb.items", "type", type, "group", r.get("type").isEmpty() ? "0" : r.get("type"))
                    : st.where("genb.items", "type", type);
            if (n[1].isEmpty()) {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> it : items) l.add(pick(it, "id," + n[0] + "=name"));
                return ok("success", "data", l);
            }
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> it : items) {
                Map<String, Object> g = groups.computeIfAbsent(s(it.get("group")), k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put(n[1], k);
                    m.put(n[2], new ArrayList<>());
                    return m;
                });
                sub(g, n[2]).add(pick(it, "id," + n[0] + "=name"));
            }
            return ok("success", "data", new ArrayList<>(groups.values()));
        });
    }

    /** The details of each type, and the points and steps of a cure. */
    private void details() {
        detail("disease/tblAdultDisease!getAdultDisease.do", "1");
        detail("disease/tblChildrenDisease!getChildrenDisease.do", "2");
        detail("point/tblAdultPoint!getAdultPoint.do", "3");
        detail("point/tblChildrenPoint!getChildrenPoint.do", "4");
        detail("care/tblkeepLife!getkeepFitLife.do", "5");
        detail("point/reflectingRegion!getReflectingRegion.do", "6");
        for (String p : List.of("disease/tblAdultDisease", "disease/tblChildrenDisease", "care/tblkeepLife")) {
            on(p + "!getPointLocation.do", r -> ok("success", "data", rows(cure(r.get("id")), "points", "pointName", "pointImage")));
            on(p + "!getOperateStep.do", r -> ok("success", "data", rows(cure(r.get("id")), "steps", "operateStep", "operateStepImage")));
        }
    }

    private void detail(String path, String type) {
        on(path, r -> {
            Map<String, Object> it = st.find("genb.items", "id", r.get("id"));
            if (it == null || !type.equals(it.get("type"))) throw fail("内容不存在");
            Map<String, Object> u = userOrNull(r);
            boolean view = "0".equals(it.get("vipFlag")) || vip(u);
            Map<String, Object> m = reply(0, "success");
            m.put("id", it.get("id"));
            m.put(NAMES.get(type)[0], it.get("name"));
            m.put("viewFlag", view ? "Y" : "N");
            m.put("vipFlag", it.get("vipFlag"));
            m.put("collectionFlag", collected(u, type, s(it.get("id"))) ? "Y" : "N");
            m.put("commonsenseFilename", it.get("image"));
            m.put("iphone5Filename", it.get("image"));
            switch (type) {
                case "1", "2" -> {
                    m.put("diseaseDescribe", it.get("describe"));
                    m.put("foodTherapy", it.get("foodTherapy"));
                }
                case "5" -> {
                    m.put("keepLifeDescribe", it.get("describe"));
                    m.put("foodTherapy", it.get("foodTherapy"));
                }
                case "3", "4" -> {
                    m.put("pointDescribe", it.get("describe"));
                    m.put("effectCure", it.get("effectCure"));
                    m.put("pointLocation", it.get("location"));
                    m.put("acupointImage", it.get("image"));
                    m.put("cureVideo", view ? it.get("video") : "");
                    m.put("cureDescribe", it.get("describe"));
                    m.put("cureFilename", it.get("image"));
                }
                default -> {
                    m.put("reflectingRegionIntroduction", it.get("describe"));
                    m.put("functionsCure", it.get("effectCure"));
                    m.put("reflectingRegionPosition", it.get("location"));
                    m.put("positionImageFilename", it.get("image"));
                    m.put("cureVideoFilename", view ? it.get("video") : "");
                    m.put("reflectingRegionDigest", it.get("describe"));
                    m.put("cureFilename", it.get("image"));
                }
            }
            m.put("info", methods(it, view));
            return m;
        });
    }

    /** The cures of an item; their videos only for a viewer allowed to watch them. */
    static List<Map<String, Object>> methods(Map<String, Object> it, boolean view) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : sub(it, "methods")) {
            Map<String, Object> m = pick(c, "cureId,cureType,cureName,cureDescribe,cureVideo,cureFilename,thumbnailFilename=cureFilename,"
                    + "iphone5Filename=cureFilename,needAttention");
            if (!view) m.put("cureVideo", "");
            l.add(m);
        }
        return l;
    }

    private Map<String, Object> cure(String cureId) {
        for (Map<String, Object> it : st.list("genb.items"))
            for (Map<String, Object> c : sub(it, "methods"))
                if (s(c.get("cureId")).equals(cureId)) return c;
        throw fail("疗法不存在");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Map<String, Object> cure, String field, String text, String image) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : (List<Object>) cure.get(field)) {
            List<Object> row = (List<Object>) o;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put(text, row.get(0));
            m.put(image, row.get(1));
            l.add(m);
        }
        return l;
    }

    /** The study-method pages (ids 1 massage, 2 moxibustion, 3 scraping, 4 cupping, 5 hand, foot and ear). */
    static final List<String> STUDY_PAGES = List.of("1", "4", "2", "3", "5");

    /** Skills by page, and the skill classification page of a cure type. */
    private void skills() {
        on("more/tblskill!get.do", r -> {
            Map<String, Object> u = userOrNull(r);
            List<Map<String, Object>> pages = new ArrayList<>();
            for (int i = 0; i < STUDY_PAGES.size(); i++) {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> k : st.where("genb.skills", "cureType", STUDY_PAGES.get(i))) l.add(study(k, u));
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("id", i + 1);
                p.put("data", l);
                pages.add(p);
            }
            return ok("success", "data", pages);
        });
        on("more/tblskill!getSkillClassifyPage.do", r -> {
            String cureType = r.get("cureType"), methodType = "5".equals(cureType) ? "6" : cureType;
            List<Map<String, Object>> sections = new ArrayList<>();
            List<Map<String, Object>> skills = new ArrayList<>();
            for (Map<String, Object> k : st.where("genb.skills", "cureType", cureType)) {
                Map<String, Object> m = pick(k, "id,name,imageUrl=image,isVipVideo=vip");
                m.put("videoUrl", video(k, userOrNull(r)));
                skills.add(m);
            }
            sections.add(section("Skill", "", "", skills));
            sections.add(section("AdultDisease", "", "", treated(methodType, "1", "")));
            sections.add(section("ChildDisease", "", "", treated(methodType, "2", "")));
            sections.add(section("AdultKeepFit", "", "", treated(methodType, "5", "0")));
            sections.add(section("ChildKeepFit", "", "", treated(methodType, "5", "1")));
            return ok("success", "data", sections);
        });
    }

    /** Items of the type (and group) with a cure of the cure type, as {id, name, imageUrl, videoUrl, isVipVideo}. */
    private List<Map<String, Object>> treated(String cureType, String type, String group) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> it : st.where("genb.items", "type", type, "group", group))
            for (Map<String, Object> c : sub(it, "methods"))
                if (cureType.equals(s(c.get("cureType")))) {
                    l.add(pick(it, "id,name,imageUrl=image,videoUrl=video,isVipVideo=vipFlag"));
                    break;
                }
        return l;
    }

    /** A skill's video address: members-only videos only for a member. */
    static String video(Map<String, Object> k, Map<String, Object> u) {
        return "1".equals(k.get("vip")) && !vip(u) ? "" : s(k.get("video"));
    }

    /** A skill video as Study, with whether the user keeps it among the favourites (type 7). */
    Map<String, Object> study(Map<String, Object> k, Map<String, Object> u) {
        Map<String, Object> m = pick(k, "id,name,imageName=image");
        m.put("videoName", video(k, u));
        m.put("collectionFlag", collected(u, "7", s(k.get("id"))) ? "Y" : "N");
        return m;
    }

    static Map<String, Object> course(Map<String, Object> c) {
        return pick(c, "classId,className,classPicture,createTime,studyCount,totalCount,deliveryType");
    }

    /** Items whose name holds the text (none for an empty text). */
    private List<Map<String, Object>> found(String name) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (name.isEmpty()) return l;
        for (Map<String, Object> it : st.list("genb.items")) if (s(it.get("name")).contains(name)) l.add(it);
        return l;
    }

    /** An item as a search or favourite entry (FavoritesFunctions, Search.SearchData). */
    Map<String, Object> searchEntry(Map<String, Object> it, Map<String, Object> u) {
        Map<String, Object> m = pick(it, "id,name,describe,foodTherapy,effectCure,type,commonsenseFilename=image,"
                + "pointLocation=location,acupointImage=image,cureDescribe=describe,cureFilename=image,thumbnailFilename=image");
        boolean view = "0".equals(it.get("vipFlag")) || vip(u);
        m.put("cureVideo", view ? it.get("video") : "");
        m.put("info", methods(it, view));
        return m;
    }

    /** Whether the user keeps the object of the type among the favourites. */
    boolean collected(Map<String, Object> u, String type, String id) {
        return u != null && !st.where("genb.favs", "userId", s(u.get("userId")), "type", type, "objectId", id).isEmpty();
    }

    static Map<String, Object> section(String key, String title, String desc, List<Map<String, Object>> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("title", title);
        m.put("desc", desc);
        m.put("data", data);
        return m;
    }

    /** The home entries of the item types, as {idKey, nameKey, imageUrl, isVipVideo, type}. */
    List<Map<String, Object>> home(String keys, String... types) {
        String[] k = keys.split(",");
        List<Map<String, Object>> out = new ArrayList<>();
        for (String t : types)
            for (Map<String, Object> it : st.where("genb.items", "type", t, "home", "1"))
                out.add(pick(it, k[0] + "=id," + k[1] + "=name,imageUrl=image,isVipVideo=vipFlag,type"));
        return out;
    }
}
