package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the Kotlin app: orders. addUserOrder for
 * every order type the app sends, lists by status, cancel, delete, confirm receipt, Q&A order
 * detail and refund. Orders stay unpaid: payByAliWeChat answers with the parameters the pay
 * SDKs take, but no payment ever reaches this server, so nothing marks an order paid.
 */
final class GenCOrder extends GenC {

    static final String ORDER = "backMoney,backPhone,backReason,backType,buyerDesc,commodityCount,commodityPrice,consigneeAddr,"
            + "consigneeId,createTime,deliveryDescr,deliveryFee,distributFlag,imageUrl,lineComment,logisticCode,markDesc,objectid,"
            + "oldPrice,orderId,orderNumber,payTime,payType,phoneNumber,phoneOrderNumber,price,realDeliveryFee,receivTime,"
            + "refusedReason,serialNumber,shipperCode,status,title,type,userId,userName,videoObjId";
    /** Order type: content kind, id, title, picture, price, original price (see ZytSubmitOrderAct). */
    private static final String[][] ITEMS = {
            {"1", "courses", "classId", "className", "classPicture", "newPrice", "oldPrice"},
            {"2", "commodities", "commodityId", "commodityName", "imageUrl", "newPrice", "oldPrice"},
            {"4", "diseases", "diseaseId", "diseaseName", "imageUrl", "", ""},
            {"5", "diseases", "diseaseId", "diseaseName", "imageUrl", "", ""},
            {"6", "points", "pointId", "pointName", "imageUrl", "singlePayPrice", ""},
            {"7", "points", "pointId", "pointName", "imageUrl", "singlePayPrice", ""},
            {"8", "keepfits", "keepFitLifeId", "keepFitLifeName", "imageUrl", "", ""},
            {"9", "reflectings", "reflectingId", "reflectingName", "imageUrl", "singlePayPrice", ""},
            {"10", "skills", "skillId", "skillName", "imageUrl", "singlePayPrice", "singlePayOldPrice"},
            {"11", "courses", "classId", "className", "classPicture", "", ""},
            {"12", "memberActivities", "memberActivityId", "packName", "adImg", "activityPrice", "oldPrice"},
            {"13", "columns", "columnId", "columnTitle", "banner", "currentPrice", "originalPrice"},
            {"14", "ebooks", "id", "ebookName", "ebookPic", "newPrice", "oldPrice"},
            {"16", "audios", "audioId", "audioName", "audioImg", "currentPrice", "price"},
            {"17", "qas", "qaId", "qaTitle", "", "price", ""},
    };
    private final SecureRandom rnd = new SecureRandom();

    @Override
    void routes() {
        on("v2/userOrder!addUserOrder.do", r -> {
            Map<String, Object> u = user(r);
            String type = r.get("type"), id = need(r, "classId", "购买内容");
            String[] it = null;
            for (String[] x : ITEMS) if (x[0].equals(type)) it = x;
            if (it == null) throw fail("订单类型错误");
            Map<String, Object> c = must(it[1], it[2], id, "购买内容");
            Map<String, Object> o = pick(null, ORDER);
            o.put("title", c.get(it[3]));
            o.put("imageUrl", it[4].isEmpty() ? "" : c.get(it[4]));
            o.put("price", it[5].isEmpty() ? "" : s(c.get(it[5])));
            o.put("oldPrice", it[6].isEmpty() ? o.get("price") : s(c.get(it[6])));
            String vid = r.get("videoObjId");
            if (List.of("4", "5", "8", "11").contains(type)) {
                // one video of the item: a cure of a disease or keep-fit item, a chapter of a course
                Map<String, Object> v = findIn(sub(c, type.equals("11") ? "chapterList" : "cureList"), type.equals("11") ? "chapterId" : "cureId", vid);
                if (v == null || !"1".equals(v.get("singlePayFlag"))) throw fail("该视频不支持单独购买");
                o.put("title", c.get(it[3]) + "·" + v.get(type.equals("11") ? "chapterName" : "cureName"));
                o.put("price", s(v.get("singlePayPrice")));
                o.put("oldPrice", o.get("price"));
                o.put("videoObjId", vid);
                if (paidVideo(u, type, id, vid)) throw fail("您已购买过该内容");
            } else if (paid(u, id, type) && !type.equals("2")) {
                throw fail("您已购买过该内容");
            }
            if (type.equals("1") && !r.get("activityId").isEmpty()) {
                Map<String, Object> a = must("activities", "activityId", r.get("activityId"), "活动");
                if (!"1".equals(a.get("onGoing"))) throw fail("活动已结束");
                o.put("activityId", a.get("activityId"));
                o.put("title", a.get("title"));
                o.put("imageUrl", a.get("img"));
                o.put("price", s(a.get("newPrice")));
                o.put("oldPrice", s(a.get("oldPrice")));
            }
            if (type.equals("2")) {
                Map<String, Object> addr = st.find("addresses", "id", r.get("consigneeId"));
                if (addr == null || !uid(u).equals(addr.get("userId"))) throw fail("请选择收货地址");
                int n = r.getInt("commodityCount", 0);
                if (n < 1) throw fail("购买数量错误");
                double fee = Double.parseDouble("0" + s(c.get("deliveryFee")));
                o.put("commodityCount", String.valueOf(n));
                o.put("commodityPrice", s(c.get("newPrice")));
                o.put("deliveryFee", s(c.get("deliveryFee")));
                o.put("price", money(Double.parseDouble(s(c.get("newPrice"))) * n + fee));
                o.put("consigneeId", addr.get("id"));
                o.put("consigneeAddr", addr.get("area") + " " + addr.get("address"));
                o.put("phoneNumber", addr.get("phone"));
                o.put("buyerDesc", r.get("buyerDesc"));
            }
            if (type.equals("17")) {
                o.put("price", s(c.get("price")));
                o.put("imageUrl", s(pick(st.find("teachers", "teacherId", s(c.get("teacherId"))), "headImage").get("headImage")));
            }
            if (s(o.get("price")).isEmpty()) throw fail("该内容不支持购买");
            o.put("price", money(Double.parseDouble(s(o.get("price")))));
            o.put("orderId", st.newId());
            o.put("orderNumber", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + (1000 + rnd.nextInt(9000)));
            o.put("objectid", id);
            o.put("type", type);
            o.put("status", "0");
            o.put("createTime", Store.now());
            o.put("userId", uid(u));
            o.put("userName", u.get("userName"));
            o.put("markDesc", s(c.get("markDesc")));
            o.put("distributFlag", r.get("distributFlag"));
            st.list("orders").add(o);
            if (type.equals("17") && uid(u).equals(c.get("userId"))) {
                c.put("orderId", o.get("orderId"));
                c.put("orderNumber", o.get("orderNumber"));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderNumber", o.get("orderNumber"));
            return ok(m);
        });
        on("v2/userOrder!getUserOrderList.do", r -> {
            // tabs: 0 all, 1 awaiting payment, 2 paid, 3 complete
            List<String> want = switch (r.get("orderStatus")) {
                case "1" -> List.of("0");
                case "2" -> List.of("1", "7");
                case "3" -> List.of("8");
                default -> null;
            };
            List<Map<String, Object>> l = new ArrayList<>();
            List<Map<String, Object>> all = st.where("orders", "userId", uid(user(r)));
            for (int i = all.size() - 1; i >= 0; i--)
                if (want == null || want.contains(s(all.get(i).get("status")))) l.add(pick(all.get(i), ORDER));
            return ok(page(l, r));
        });
        on("v2/userOrder!cancelUserOrder.do", r -> {
            Map<String, Object> o = must("orders", "orderId", r.get("orderId"), "订单");
            if (!"0".equals(o.get("status"))) throw fail("只有待付款的订单可以取消");
            o.put("status", "2");
            Map<String, Object> qa = st.find("qas", "orderNumber", s(o.get("orderNumber")));
            if (qa != null) qa.put("qaStatus", "4");
            return done("订单已取消");
        });
        on("v2/userOrder!deleteUserOrder.do", r -> {
            Map<String, Object> o = must("orders", "orderId", r.get("orderId"), "订单");
            if (!List.of("2", "4", "6", "8").contains(s(o.get("status")))) throw fail("该订单不能删除");
            st.list("orders").remove(o);
            return done("订单已删除");
        });
        on("v2/userOrder!confirmUserOrder.do", r -> {
            Map<String, Object> o = must("orders", "orderId", r.get("orderId"), "订单");
            if (!"7".equals(o.get("status"))) throw fail("订单尚未发货");
            o.put("status", "8");
            o.put("receivTime", Store.now());
            return done("已确认收货");
        });
        on("v2/payment!payByAliWeChat.do", r -> {
            Map<String, Object> o = must("orders", "orderNumber", r.get("orderNumber"), "订单");
            if (!"0".equals(o.get("status"))) throw fail("订单不是待付款状态");
            String no = s(o.get("orderNumber")), price = s(o.get("price"));
            Map<String, Object> m = new LinkedHashMap<>();
            if ("1".equals(r.get("payType"))) {
                String biz = "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + price + "\",\"subject\":\"" + o.get("title")
                        + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                String content = "app_id=stand-in&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                        + URLEncoder.encode(Store.now(), StandardCharsets.UTF_8) + "&version=1.0";
                Map<String, Object> p = new LinkedHashMap<>();
                // The sign here is a hex SHA-256 digest of the unsigned string. Alipay instead
                // expects what sign_type=RSA2 names: a Base64 SHA256withRSA signature made with a
                // merchant private key, which it checks with the registered public key. It also
                // expects a real app_id. So Alipay would reject this order string, unlike one from
                // a real merchant server.
                p.put("aliPayStrKey", content + "&sign=" + digest(content));
                m.put("payType", 1);
                m.put("aliResponseData", p);
            } else if ("2".equals(r.get("payType"))) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("appid", "wx_stand_in");
                p.put("noncestr", Long.toHexString(rnd.nextLong() & Long.MAX_VALUE));
                p.put("package", "Sign=WXPay");
                p.put("partnerid", "stand-in");
                p.put("prepayid", "wx" + no);
                p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // This sign is an upper-cased SHA-256 hex digest of the map's toString form, for
                // example "{appid=wx_stand_in, noncestr=...}". WeChat Pay instead signs the
                // parameters sorted as key=value pairs joined by "&", with "&key=" and the
                // merchant API key appended, hashed with MD5 or HMAC-SHA256. So the WeChat SDK
                // would refuse this request, and appid and partnerid are not registered values.
                p.put("sign", digest(p.toString()).toUpperCase());
                m.put("payType", 2);
                m.put("wechatResponseData", p);
            } else {
                throw fail("支付方式错误");
            }
            return ok(m);
        });
        on("v3/userOrder!getQAPayDetail.do", r -> {
            Map<String, Object> qa = must("qas", "qaId", r.get("qaId"), "问诊");
            return ok(consultView(qa));
        });
        on("v3/userOrder!getQAOrderDetail.do", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> o = must("orders", "orderNumber", r.get("orderNumber"), "订单");
            if (!uid(u).equals(o.get("userId"))) throw fail("订单不存在");
            Map<String, Object> m = consultView(must("qas", "qaId", s(o.get("objectid")), "问诊"));
            m.putAll(pick(o, "orderId,orderNumber,orderStatus=status,price"));
            return ok(m);
        });
        on("v3/userOrder!refundQAOrder.do", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> o = must("orders", "orderNumber", r.get("orderNumber"), "订单");
            if (!uid(u).equals(o.get("userId")) || !"17".equals(o.get("type"))) throw fail("订单不存在");
            if (!List.of("1", "7").contains(s(o.get("status")))) throw fail("订单未支付，无法退款");
            Map<String, Object> qa = st.find("qas", "qaId", s(o.get("objectid")));
            if (qa != null && !"2".equals(qa.get("qaStatus"))) throw fail("当前咨询状态不能退款");
            o.put("status", "3");
            if (qa != null) qa.put("qaStatus", "4");
            return done("退款申请已提交，请等待审核");
        });
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String digest(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (byte x : d) b.append(String.format("%02x", x));
        return b.toString();
    }
}
