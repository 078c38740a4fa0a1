/*
 * addNewOrder creates each order at statusId 0 through fill, and the later handlers check the
 * order first through unpaid, order or find. From there the handlers set statusId only to 2
 * (cancel), 8 (confirm receipt) or 3 (refund asked).
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the older Java app: orders of courses (type
 * 1), goods (2) and memberships (3), their payment requests, refunds, deliveries and the member
 * centre. Orders live in "genb.orders" (statusId 0 unpaid, 1 paid, 2 cancelled, 3 refund asked, 4
 * refund refused, 5 refunding, 6 refunded, 7 shipped, 8 received); seed-genb-shop.json holds a past
 * goods order or two of its account. Nothing here marks an order paid: a charge is only the
 * request the pay apps would take, an offline payment is a claim kept for a person to check, no
 * member card is known here, and the test webhook is refused.
 */
final class GenBPay extends GenB {

    static final String ORDER = "orderId,orderNumber,type,classId,className,classPicture,price,oldPrice,deliveryFee,deliveryDescr,"
            + "statusId,consigneeId,createTime,distributFlag,logisticCode,shipperCode,buyerDesc,payType,receivTime,commodityCount";
    static final String VIP_PICTURE = "@/img/genb/vip.png";
    private final SecureRandom rnd = new SecureRandom();

    @Override
    void routes() {
        seed("seed-genb.json");
        seed("seed-genb-shop.json");
        on("course/tblUserOrder!addNewOrder.do", r -> {
            Map<String, Object> u = user(r);
            String type = r.get("type"), id = need(r, "classId", "商品");
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("orderId", st.newId());
            o.put("orderNumber", "GB" + Store.now().replaceAll("\\D", "") + o.get("orderId"));
            o.put("userId", u.get("userId"));
            o.put("type", type);
            o.put("classId", Long.parseLong(id));
            if (type.equals("1")) {
                Map<String, Object> c = find("genb.courses", "classId", id, "课程");
                double price = Double.parseDouble(s(c.get("price")));
                if (price == 0) throw fail("免费课程无需购买");
                if (paid(st, u, "1", id)) throw fail("您已购买该课程");
                fill(o, c.get("className"), c.get("classPicture"), price, c.get("oldPrice"), 0, 1);
            } else if (type.equals("2")) {
                Map<String, Object> c = find("genb.commodities", "commodityId", id, "商品");
                Map<String, Object> a = st.find("genb.consignees", "id", r.get("consigneeId"));
                if (a == null || a.get("_deleted") != null || !s(a.get("userId")).equals(s(u.get("userId")))) throw fail("请选择收货地址");
                int count = r.getInt("commodityCount", 0);
                if (count < 1) throw fail("商品个数不能小于1");
                double fee = "0".equals(c.get("deliveryType")) ? 0 : ((Number) c.get("deliveryFee")).doubleValue();
                fill(o, c.get("commodityName"), c.get("image"), Math.round((GenBMall.price(c, u) * count + fee) * 100) / 100.0,
                        c.get("oldPrice"), fee, count);
                o.put("consigneeId", a.get("id"));
                o.put("distributFlag", c.get("distributFlag"));
            } else if (type.equals("3")) {
                Map<String, Object> p = find("genb.vipPacks", "id", id, "会员套餐");
                fill(o, p.get("name"), VIP_PICTURE, ((Number) p.get("orderPrice")).doubleValue(), p.get("price"), 0, 1);
            } else {
                throw fail("订单类型错误");
            }
            st.list("genb.orders").add(o);
            return ok("下单成功", "order", pick(o, ORDER));
        });
        on("course/tblUserOrder!obtainCharge.do", r -> {
            Map<String, Object> o = unpaid(r.get("orderNumber"));
            String no = s(o.get("orderNumber")), price = String.format("%.2f", ((Number) o.get("price")).doubleValue());
            if ("1".equals(r.get("payType"))) {
                o.put("payType", "支付宝支付");
                String content = "app_id=stand-in&biz_content={\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + price
                        + "\",\"subject\":\"" + o.get("className") + "\"}&charset=utf-8&method=alipay.trade.app.pay&version=1.0";
                return ok("success", "payType", 1, "data", content + "&sign=" + digest(content));
            }
            if (!"2".equals(r.get("payType"))) throw fail("支付方式错误");
            o.put("payType", "微信支付");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("appid", "wx_stand_in");
            p.put("partnerid", "stand-in");
            p.put("prepayid", "wx" + no);
            p.put("package", "Sign=WXPay");
            p.put("noncestr", Long.toHexString(rnd.nextLong() & Long.MAX_VALUE));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // This stub signs with a SHA-256 digest of the map's toString and no merchant key,
            // unlike WeChat Pay, which signs the parameters sorted as key=value pairs joined with
            // the merchant API key.
            p.put("sign", digest(p.toString()).toUpperCase());
            return ok("success", "payType", 2, "data", p);
        });
        on("course/tblUserOrder!testCallWebhooks.do", r -> {
            // the app calls it off the production host to have an order marked paid: refused, and kept
            st.list("genb.refusedWebhooks").add(new LinkedHashMap<>(Map.of("orderNumber", r.get("orderNumber"), "time", Store.now())));
            return reply(1, "测试回调不可用");
        });
        on("course/tblUserOrder!payByOutLine.do", r -> {
            Map<String, Object> o = unpaid(r.get("orderNumber"));
            double amount;
            try {
                amount = Double.parseDouble(need(r, "amount", "金额"));
            } catch (NumberFormatException e) {
                throw fail("金额格式错误");
            }
            if (Math.abs(amount - ((Number) o.get("price")).doubleValue()) > 0.005) throw fail("金额与订单金额不符");
            o.put("_lineAmount", amount);
            o.put("_lineComment", need(r, "lineComment", "备注"));
            o.put("payType", "线下支付");
            return reply(0, "线下支付信息已提交，请等待客服确认");
        });
        on("course/tblUserOrder!payByMemberCard.do", r -> {
            unpaid(r.get("orderNumber"));
            need(r, "number", "卡号");
            need(r, "password", "密码");
            throw fail("会员卡号或密码错误");
        });
        on("course/tblUserOrder!getUserOrderList.do", r -> {
            String uid = s(user(r).get("userId"));
            List<Map<String, Object>> all = st.where("genb.orders", "userId", uid, "statusId", r.get("status"), "type", r.get("type"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).get("_deleted") == null) l.add(pick(all.get(i), ORDER));
            return page(l, r);
        });
        on("course/tblUserOrder!cancelUserOrder.do", r -> {
            Map<String, Object> o = order(r.get("orderId"));
            if (!"0".equals(s(o.get("statusId")))) throw fail("只有未付款的订单可以取消");
            o.put("statusId", 2);
            return reply(0, "取消成功");
        });
        on("course/tblUserOrder!deleteUserOrder.do", r -> {
            Map<String, Object> o = order(r.get("orderId"));
            if (List.of("0", "7").contains(s(o.get("statusId")))) throw fail("该订单不能删除");
            o.put("_deleted", true);
            return reply(0, "删除成功");
        });
        on("course/tblUserOrder!confirmUserOrder.do", r -> {
            Map<String, Object> o = order(r.get("orderId"));
            if (!"7".equals(s(o.get("statusId")))) throw fail("订单尚未发货");
            o.put("statusId", 8);
            o.put("receivTime", Store.now());
            return reply(0, "确认收货成功");
        });
        on("course/tblUserOrder!getRefundReasonList.do", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> x : st.list("genb.refundReasons")) l.add(pick(x, "key,value"));
            return l;
        });
        on("course/tblUserOrder!refundUserOrder.do", r -> {
            Map<String, Object> o = order(r.get("orderId"));
            if (!List.of("1", "7").contains(s(o.get("statusId")))) throw fail("该订单不能退款");
            if (st.find("genb.refundReasons", "key", r.get("backType")) == null) throw fail("请选择退款原因");
            if (!r.get("backPhone").matches("1\\d{10}")) throw fail("手机号码格式错误");
            o.put("statusId", 3);
            o.put("_refund", pick(new LinkedHashMap<String, Object>(r.params), "backType,backReason,backMoney,backPhone"));
            return reply(0, "退款申请成功");
        });
        on("course/tblUserOrder!viewDelivery.do", r -> {
            Map<String, Object> d = st.where("genb.deliveries", "shipperCode", r.get("shipperCode"), "logisticCode",
                    need(r, "logisticCode", "运单号")).stream().findFirst().orElseThrow(() -> fail("暂无物流信息"));
            return ok("success", "companyName", d.get("companyName"), "returnJson", pick(d, "state,traces"));
        });
        on("course/tblUserOrder!addPayPhone.do", r -> {
            Map<String, Object> u = user(r);
            String phone = need(r, "phone", "手机号码");
            if (!phone.matches("1\\d{10}")) throw fail("手机号码格式错误");
            u.put("phoneOderNumber", phone);
            return reply(0, "保存成功");
        });
        on("user/tblMember!getMemberCenterInfo.do", r -> {
            Map<String, Object> u = userOrNull(r);
            Map<String, Object> own = vip(u) ? st.find("genb.vipPacks", "id", s(u.get("memberPack"))) : null;
            List<Map<String, Object>> packs = new ArrayList<>();
            for (Map<String, Object> p : st.list("genb.vipPacks")) {
                Map<String, Object> m = pick(p, "id,name,description,price,orderPrice");
                double price = ((Number) p.get("price")).doubleValue();
                // 1 buy, 2 renew, 3 upgrade, 4 not for sale to this member
                m.put("buyFlag", own == null ? "1" : own == p ? "2" : price > ((Number) own.get("price")).doubleValue() ? "3" : "4");
                packs.add(m);
            }
            Map<String, Object> info = pick(u, "userImage,userName");
            info.put("packName", own == null ? "" : own.get("name"));
            info.put("activeTime", own == null ? "" : u.get("memberEndTime"));
            return ok("success", "userInfo", info, "vipPackArray", packs, "vipPicture", VIP_PICTURE.replace("@/", srv.baseUrl() + "files/"));
        });
    }

    /** Whether the account holds a paid order (paid, in refund or delivered) of the item. */
    static boolean paid(Store st, Map<String, Object> u, String type, String classId) {
        if (u == null) return false;
        for (Map<String, Object> o : st.where("genb.orders", "userId", s(u.get("userId")), "type", type, "classId", classId))
            if (List.of("1", "3", "4", "5", "7", "8").contains(s(o.get("statusId")))) return true;
        return false;
    }

    private static void fill(Map<String, Object> o, Object name, Object picture, double price, Object oldPrice, double fee, int count) {
        o.put("className", name);
        o.put("classPicture", picture);
        o.put("price", price);
        o.put("oldPrice", oldPrice == null ? price : oldPrice);
        o.put("deliveryFee", fee);
        o.put("deliveryDescr", "");
        o.put("statusId", 0);
        o.put("consigneeId", "");
        o.put("createTime", Store.now());
        o.put("distributFlag", "0");
        o.put("logisticCode", "");
        o.put("shipperCode", "");
        o.put("buyerDesc", "");
        o.put("payType", "");
        o.put("receivTime", "");
        o.put("commodityCount", count);
    }

    private Map<String, Object> find(String kind, String field, String value, String what) {
        Map<String, Object> m = st.find(kind, field, value);
        if (m == null) throw fail(what + "不存在");
        return m;
    }

    private Map<String, Object> order(String orderId) {
        Map<String, Object> o = st.find("genb.orders", "orderId", orderId);
        if (o == null || o.get("_deleted") != null) throw fail("订单不存在");
        return o;
    }

    private Map<String, Object> unpaid(String orderNumber) {
        Map<String, Object> o = st.find("genb.orders", "orderNumber", orderNumber);
        if (o == null || o.get("_deleted") != null) throw fail("订单不存在");
        if (!"0".equals(s(o.get("statusId")))) throw fail("订单不是待付款状态");
        return o;
    }

    private static String digest(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
