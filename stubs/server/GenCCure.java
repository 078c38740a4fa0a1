package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the Kotlin app: the therapy catalogue.
 * Offices and diseases, body parts and acupoints, reflex zones, keep-fit items, primary skills
 * and the list by cure type, each detail with the user's favourite flag, free watches left,
 * progress, and singlePayFlag "1" only where the user bought the video on its own.
 */
final class GenCCure extends GenC {

    static final String DISEASE_CARE = "diseaseId,diseaseName,imageUrl,isVipVideo,type,markDesc,pinyin,desc,cureNames,charge";
    static final String KEEPFIT = "pinyin,keepFitLifeId,keepFitLifeName,imageUrl,cureNames,keepFitLifeDesc,charge";
    static final String SKILL = "skillId,skillName,imageUrl,videoUrl,isVipVideo,isCollection,collectionNum,singlePayFlag,markDesc,"
            + "studyCount,skillDesc";

    @Override
    void routes() {
        on("v2/disease!getOfficeData.do", r -> {
            List<Map<String, Object>> l = pickAll(st.where("offices", "adultFlag", r.get("adultFlag")), "officeId,officeName,selectFlag");
            l.forEach(o -> o.put("selectFlag", "0"));
            return ok(l);
        });
        on("v3/disease!getMoreDisease.do", r -> ok(pickAll(
                st.where("diseases", "adultFlag", r.get("adultFlag"), "officeId", r.get("officeId")), DISEASE_CARE)));
        on("v2/disease!getDiseaseDetail.do", r -> {
            String type = "1".equals(r.get("adultFlag")) ? "1" : "2";
            String id = r.get("diseaseId");
            Map<String, Object> d = must("diseases", "diseaseId", id, "疾病");
            Map<String, Object> u = userOrNull(r);
            Map<String, Object> m = pick(d, "diseaseId,diseaseName,isCollection,vipFlag,isVipUser,diseaseDescribe,foodTherapy,"
                    + "commonsenseFilename,vipDesc,freeWatchNum");
            viewerFlags(m, u, type, id);
            m.put("cureList", bought(cures(d, u, type, id), u, "1".equals(type) ? "4" : "5", id));
            return ok(m);
        });
        on("v2/point!getPositionBodyData.do", r -> {
            List<Map<String, Object>> l = pickAll(st.where("positions", "type", r.get("type")), "positionId,positionName,type,selectFlag");
            l.forEach(o -> o.put("selectFlag", "0"));
            return ok(l);
        });
        on("v3/point!getMorePoint.do", r -> ok(pickAll(
                st.where("points", "adultFlag", r.get("adultFlag"), "positionId", r.get("positionId")),
                "pointName,desc,imageUrl,pointId,studyCount,charge")));
        on("v2/point!getPointDetail.do", r -> {
            String type = "0".equals(r.get("adultFlag")) ? "4" : "3";
            String id = r.get("pointId");
            Map<String, Object> p = must("points", "pointId", id, "穴位");
            Map<String, Object> m = pick(p, "pointId,pointName,isCollection,vipFlag,isVipUser,pointDescribe,effectCure,"
                    + "commonsenseFilename,vipDesc,pointLocation,acupointImage,cureVideo,cureFilename,cureDescribe,singlePayPrice,"
                    + "singlePayFlag,freeWatchNum,operateStepList[]");
            viewerFlags(m, userOrNull(r), type, id);
            m.put("singlePayFlag", flag(paid(userOrNull(r), id, "3".equals(type) ? "6" : "7")));
            m.put("studentImageList", students(type, id));
            return ok(m);
        });
        on("v3/hfeReflectingRegion!getMoreHfeReflectingRegion.do", r -> ok(pickAll(
                st.where("reflectings", "positionId", r.get("positionId")),
                "pinyin,reflectingId,reflectingName,positionName,desc,imageUrl,studyCount,charge")));
        on("v2/hfeReflectingRegion!getHfeReflectingRegionDetail.do", r -> {
            String id = r.get("reflectingId");
            Map<String, Object> m = pick(must("reflectings", "reflectingId", id, "反射区"),
                    "reflectingId,reflectingName,isCollection,vipFlag,isVipUser,functionCure,commonsenseFilename,vipDesc,"
                            + "reflectingRegionPosition,positionImageFilename,cureVideoFilename,cureImageFilename,"
                            + "reflectingRegionDigest,positionName,singlePayPrice,singlePayFlag,freeWatchNum,operateStepList[]");
            viewerFlags(m, userOrNull(r), "6", id);
            m.put("singlePayFlag", flag(paid(userOrNull(r), id, "9")));
            m.put("studentImageList", students("6", id));
            return ok(m);
        });
        on("v3/keepFitLife!getMoreKeepFitLife.do", r -> ok(pickAll(st.where("keepfits", "adultFlag", r.get("adultFlag")), KEEPFIT)));
        on("v2/keepFitLife!getKeepFitLifeDetail.do", r -> {
            String id = r.get("keepFitLifeId");
            Map<String, Object> k = must("keepfits", "keepFitLifeId", id, "养生");
            Map<String, Object> u = userOrNull(r);
            Map<String, Object> m = pick(k, "keepFitLifeId,keepFitLifeName,isCollection,vipFlag,isVipUser,keepFitLifeDescribe,"
                    + "foodTherapy,commonsenseFilename,vipDesc,freeWatchNum");
            viewerFlags(m, u, "5", id);
            m.put("cureList", bought(cures(k, u, "5", id), u, "8", id));
            return ok(m);
        });
        on("v3/skill!getSkillType.do", r -> ok(pickAll(st.list("skillTypes"), "id,skillType")));
        on("v3/skill!getMoreSkill.do", r -> ok(page(pickAll(st.where("skills", "skillTypeId", r.get("skillTypeId")),
                "skillId,skillName,imageUrl,studyCount,skillDesc,charge"), r)));
        on("v2/skill!getSkillDetail.do", r -> {
            String id = r.get("skillId");
            Map<String, Object> k = must("skills", "skillId", id, "手法");
            Map<String, Object> m = pick(k, SKILL + ",singlePayPrice,singlePayOldPrice");
            viewerFlags(m, userOrNull(r), "7", id);
            m.put("singlePayFlag", flag(paid(userOrNull(r), id, "10")));
            m.put("collectionNum", String.valueOf(st.where("favs", "type", "7", "objectId", id).size()));
            List<Map<String, Object>> rec = new ArrayList<>();
            for (Map<String, Object> o : st.where("skills", "skillTypeId", s(k.get("skillTypeId"))))
                if (o != k) {
                    Map<String, Object> p = pick(o, SKILL);
                    p.put("isCollection", flag(collected(userOrNull(r), "7", s(o.get("skillId")))));
                    p.put("singlePayFlag", flag(paid(userOrNull(r), s(o.get("skillId")), "10")));
                    p.put("collectionNum", String.valueOf(st.where("favs", "type", "7", "objectId", s(o.get("skillId"))).size()));
                    rec.add(p);
                }
            m.put("recommendList", rec);
            m.put("studentImageList", students("7", id));
            return ok(m);
        });
        on("v3/secondLevelPage!getDataByCureType.do", r -> {
            // dataType: 1 primary skills, 2/3 adult/child diseases, 4/5 adult/child keep-fit
            String dt = r.get("dataType"), cure = r.get("cureType");
            String[] src = switch (dt) {
                case "1" -> new String[]{"skills", "", "skillId", "skillName", "skillDesc"};
                case "2", "3" -> new String[]{"diseases", dt.equals("2") ? "1" : "0", "diseaseId", "diseaseName", "desc"};
                case "4", "5" -> new String[]{"keepfits", dt.equals("4") ? "1" : "0", "keepFitLifeId", "keepFitLifeName", "keepFitLifeDesc"};
                default -> throw fail("数据类型错误");
            };
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : st.where(src[0], "adultFlag", src[1])) {
                if (!List.of(s(x.get("cureTypes")).split(",")).contains(cure)) continue;
                Map<String, Object> m = pick(x, "id=" + src[2] + ",name=" + src[3] + ",imageUrl,desc=" + src[4] + ",studyCount,charge");
                m.put("dataType", dt);
                out.add(m);
            }
            return ok(out);
        });
    }

    /** The cures with singlePayFlag "1" where the user bought that video on its own (the order type's single episode). */
    private List<Map<String, Object>> bought(List<Map<String, Object>> cures, Map<String, Object> u, String orderType, String id) {
        for (Map<String, Object> c : cures) c.put("singlePayFlag", flag(paidVideo(u, orderType, id, s(c.get("cureId")))));
        return cures;
    }
}
