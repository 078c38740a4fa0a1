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
                for (Map<String, Object> k : st.list("genb.skills"))
                    skills.add(pick(k, "skillId=id,skillName=name,imageUrl=image,videoUrl=video,isVipVideo=vip"));
                sections.add(section("Skill", "入门手法", "零基础学手法", skills));
                sections.add(section("Disease", "疾病调理", "常见病调理方法", home("diseaseId,diseaseName", "1", "2")));
                sections.add(section("PositionBody", "人体穴位", "找准穴位", home("pointId,pointName", "3", "4")));
                sections.add(section("KeepFit", "日常保健", "养生保健", home("keepFitId,keepFitName", "5")));
                sections.add(section("Reflecting", "手耳足反射区", "反射区疗法", home("reflectId,reflectName", "6")));
            }
            return ok("success", "data", sections, "xueyizhaoDesc", VIP_DESC, "shangchengDesc", MALL_DESC);
        });
        on("more/tblPushMessage!getPushMessageList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>(st.list("genb.pushMessages"));
            java.util.Collections.reverse(l);
            return page(l, r);
        });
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
