/*
 * Goods and addresses are looked up through commodity and consignee, which fail on an unknown id.
 * price gives a member the rounded 95% price, and GenBPay also uses it for goods orders.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the older Java app: its mall. Goods
 * ("genb.commodities" of seed-genb-shop.json) with their banners, detail, related goods and
 * courses, and the shipping addresses of each account ("genb.consignees"; a deleted address stays
 * for the orders that name it). A member pays 95% of a goods price. Goods 301 and 302 are the agent
 * goods of seed-genb-distribute.json, which open their detail here.
 */
final class GenBMall extends GenB {

    static final String ITEM = "commodityId,commodityName,image,newPrice,oldPrice,buyCount,deliveryType";
    static final String ADDRESS = "id,name,phone,area,address,defaultFlag";

    @Override
    void routes() {
        seed("seed-genb.json");
        seed("seed-genb-shop.json");
        on("mall/tblCommodity!getMarketBanner.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> b : st.list("genb.marketBanners")) l.add(pick(b, "imageName,title,url"));
            return ok("success", "data", l, "xueyizhaoDesc", GenBHome.VIP_DESC, "shangchengDesc", GenBHome.MALL_DESC);
        });
        on("mall/tblCommodity!getHotCommodity.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : st.list("genb.commodities")) l.add(pick(c, ITEM));
            Map<String, Object> m = page(l, r);
            m.put("title", "热销商品");
            return m;
        });
        on("mall/tblCommodity!getCommodityDetail.do", r -> {
            Map<String, Object> c = commodity(r.get("commodityId"));
            Map<String, Object> u = userOrNull(r);
            Map<String, Object> info = pick(c, ITEM + ",deliveryFee,description,distributFlag");
            info.put("newPrice", price(c, u));
            info.put("collectionFlag", u != null && !st.where("genb.favs", "userId", s(u.get("userId")), "type", "9",
                    "objectId", s(c.get("commodityId"))).isEmpty() ? "Y" : "N");
            info.put("vipUser", vip(u) ? "Y" : "N");
            info.put("shareStaticHtml", "");
            return ok("success", "commodityPictureArray", c.get("pictures"), "commodityInfo", info);
        });
        on("mall/tblCommodity!getRelatedCommodity.do", r -> {
            Map<String, Object> c = commodity(r.get("commodityId"));
            List<Map<String, Object>> goods = new ArrayList<>(), courses = new ArrayList<>();
            for (Object id : (List<?>) c.get("related")) goods.add(pick(commodity(s(id)), ITEM));
            for (Object id : (List<?>) c.get("relatedCourses")) courses.add(GenBCourse.msg(st.find("genb.courses", "classId", s(id))));
            return ok("success", "title", "相关推荐", "relatedCommodityArray", goods, "relatedCourseArray", courses);
        });
        on("mall/tblConsignee!getConsigneeList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> a : st.where("genb.consignees", "userId", s(user(r).get("userId"))))
                if (a.get("_deleted") == null) l.add(pick(a, ADDRESS));
            return ok("success", "data", l);
        });
        on("mall/tblConsignee!getConsignee.do", r -> ok("success", "data", pick(consignee(r.get("id")), ADDRESS)));
        on("mall/tblConsignee!addConsignee.do", r -> {
            String uid = s(user(r).get("userId"));
            String name = need(r, "name", "收货人姓名"), phone = need(r, "phone", "手机号码");
            String area = need(r, "area", "所在地区"), address = need(r, "address", "详细地址");
            if (!phone.matches("1\\d{10}")) throw fail("手机号码格式错误");
            Map<String, Object> a = r.get("id").isEmpty() ? new LinkedHashMap<>() : consignee(r.get("id"));
            if (a.isEmpty()) {
                a.put("id", st.newId());
                a.put("userId", Long.parseLong(uid));
                st.list("genb.consignees").add(a);
            } else if (!uid.equals(s(a.get("userId")))) {
                throw fail("收货地址不存在");
            }
            // the first address of an account is its default one
            boolean def = "1".equals(r.get("defaultFlag"))
                    || st.where("genb.consignees", "userId", uid).stream().noneMatch(x -> x != a && x.get("_deleted") == null);
            if (def)
                for (Map<String, Object> x : st.where("genb.consignees", "userId", uid)) x.put("defaultFlag", "0");
            a.put("name", name);
            a.put("phone", phone);
            a.put("area", area);
            a.put("address", address);
            a.put("defaultFlag", def ? "1" : "0");
            return reply(0, "保存成功");
        });
        on("mall/tblConsignee!deleteConsignee.do", r -> {
            Map<String, Object> a = consignee(r.get("id"));
            a.put("_deleted", true);
            if ("1".equals(a.get("defaultFlag"))) {
                a.put("defaultFlag", "0");
                for (Map<String, Object> x : st.where("genb.consignees", "userId", s(a.get("userId"))))
                    if (x.get("_deleted") == null) {
                        x.put("defaultFlag", "1");
                        break;
                    }
            }
            return reply(0, "删除成功");
        });
    }

    Map<String, Object> commodity(String id) {
        Map<String, Object> c = st.find("genb.commodities", "commodityId", id);
        if (c == null) throw fail("商品不存在");
        return c;
    }

    Map<String, Object> consignee(String id) {
        Map<String, Object> a = st.find("genb.consignees", "id", id);
        if (a == null) throw fail("收货地址不存在");
        return a;
    }

    /** The goods price the account pays: 95% for a member, in cents rounded. */
    static double price(Map<String, Object> c, Map<String, Object> u) {
        double p = ((Number) c.get("newPrice")).doubleValue();
        return vip(u) ? Math.round(p * 95) / 100.0 : p;
    }
}
