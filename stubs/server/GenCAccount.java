package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the Kotlin app: accounts. Picture
 * captcha (kept per captchaId, served as a PNG at its captchaUrl), SMS codes (kept per phone
 * and printed to stdout, as no phone exists here), register, password and code login, QQ and
 * WeChat login with phone binding and account merge, password reset and change, phone and
 * profile changes, logout, account deletion, push alias, the "Me" counters and the member page.
 */
final class GenCAccount extends GenC {

    static final String USER = "address,cashDate,channel,code,email,fatherCode,fatherCodeFlag,hasBuyNum,memberEndTime,"
            + "memberName,memberPackId,pendingPayNum,phoneNumber,phoneOderNumber,refundNum,sex,sinaToken,tencentToken,"
            + "userId,userImage,userName,wechatToken,wechatUnionid,freeWatchNum,memberList[],alias,teacherId,IMUserSig";
    /** SMS code purposes the app sends: register, login, reset password, change phone, bind phone. */
    private static final String SMS_REGISTER = "0", SMS_LOGIN = "1", SMS_RESET = "2", SMS_PHONE = "3", SMS_BIND = "4";
    private static final long CODE_LIFE = 10 * 60_000L, CAPTCHA_LIFE = 5 * 60_000L;
    private static final String FREE_WATCHES = "3";
    private final SecureRandom rnd = new SecureRandom();

    @Override
    void routes() {
        on("v3/userLogin!getCaptcha.do", r -> {
            String id = Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
            String code = digits(4);
            Map<String, Object> c = new java.util.LinkedHashMap<>();
            c.put("captchaId", id);
            c.put("_code", code);
            c.put("_t", System.currentTimeMillis());
            st.list("captchas").add(c);
            st.files.put("captcha/" + id + ".png", new StandInServer.Resp(200, "image/png", Png.captcha(code, rnd.nextLong())));
            c.put("captchaUrl", srv.baseUrl() + "files/captcha/" + id + ".png");
            System.out.println("[stand-in] captcha " + id + ": " + code);
            return ok(pick(c, "captchaId,captchaUrl"));
        });
        on("users/newUser!sendCode0321.do", r -> {
            String phone = phone(r), type = r.get("type");
            boolean known = st.find("users", "phoneNumber", phone) != null;
            if ((type.equals(SMS_REGISTER) || type.equals(SMS_PHONE)) && known) throw fail("该手机号已注册");
            if (type.equals(SMS_RESET) && !known) throw fail("该手机号未注册");
            if (!List.of(SMS_REGISTER, SMS_LOGIN, SMS_RESET, SMS_PHONE, SMS_BIND).contains(type)) throw fail("验证码类型错误");
            st.list("smsCodes").removeIf(c -> phone.equals(c.get("phone")) && type.equals(c.get("type")));
            String code = digits(6);
            Map<String, Object> c = new java.util.LinkedHashMap<>();
            c.put("phone", phone);
            c.put("type", type);
            c.put("_code", code);
            c.put("_t", System.currentTimeMillis());
            st.list("smsCodes").add(c);
            System.out.println("[stand-in] SMS to " + phone + " (type " + type + "): verification code " + code);
            return done("验证码已发送");
        });
        on("v2/userLogin!phoneRegister.do", r -> {
            String phone = phone(r), pwd = need(r, "password", "密码");
            if (st.find("users", "phoneNumber", phone) != null) throw fail("该手机号已注册");
            sms(phone, r.get("code"), SMS_REGISTER);
            Map<String, Object> u = newUser(phone);
            u.put("_pwd", hash(pwd));
            return ok(view(u));
        });
        on("v2/userLogin!loginByPassword.do", r -> {
            String phone = phone(r), pwd = need(r, "password", "密码");
            captcha(r);
            Map<String, Object> u = st.find("users", "phoneNumber", phone);
            if (u == null) throw fail("该手机号未注册");
            if (!hash(pwd).equals(u.get("_pwd"))) throw fail("密码错误");
            return ok(view(u));
        });
        on("v2/userLogin!loginByCode.do", r -> {
            String phone = phone(r);
            captcha(r);
            sms(phone, r.get("code"), SMS_LOGIN);
            Map<String, Object> u = st.find("users", "phoneNumber", phone);
            return ok(view(u != null ? u : newUser(phone)));
        });
        on("v3/userLogin!LoginRegisterByTencentWechat.do", r -> {
            String openid = need(r, "openid", "openid"), type = r.get("type");
            if (!type.equals("0") && !type.equals("1")) throw fail("登录类型错误");
            String key = type.equals("0") ? "_qqOpenid" : "_wxOpenid";
            Map<String, Object> u = st.find("users", key, openid);
            if (u == null && type.equals("1") && !r.get("unionId").isEmpty()) u = st.find("users", "wechatUnionid", r.get("unionId"));
            if (u == null) {
                u = newUser("");
                u.put(key, openid);
                if (!r.get("userName").isEmpty()) u.put("userName", r.get("userName"));
                if (!r.get("headImage").isEmpty()) u.put("userImage", r.get("headImage"));
                u.put("sex", r.get("sex"));
                if (type.equals("1")) u.put("wechatUnionid", r.get("unionId"));
            }
            return ok(view(u));
        });
        on("v3/userLogin!bindPhoneNumber.do", r -> {
            Map<String, Object> u = user(r);
            String phone = phone(r);
            sms(phone, r.get("code"), SMS_BIND);
            Map<String, Object> owner = st.find("users", "phoneNumber", phone);
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            if (owner == null || owner == u) {
                u.put("phoneNumber", phone);
                data.put("mergeCode", "");
                data.put("userInfo", view(u));
                return ok(data);
            }
            // the number belongs to another account: the app asks the user, then sends accountMerge
            String mergeCode = Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("_code", mergeCode);
            m.put("from", uid(u));
            m.put("to", uid(owner));
            m.put("phone", phone);
            st.list("merges").add(m);
            data.put("mergeCode", mergeCode);
            data.put("userInfo", view(owner));
            return envelope("201", "该手机号已绑定其他账号", data);
        });
        on("v3/userLogin!accountMerge.do", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> m = null;
            for (Map<String, Object> x : st.list("merges"))
                if (x.get("_code").equals(r.get("mergeCode")) && x.get("from").equals(uid(u)) && x.get("phone").equals(r.get("phone"))) m = x;
            if (m == null) throw fail("合并码无效");
            st.list("merges").remove(m);
            Map<String, Object> into = must("users", "userId", s(m.get("to")), "账号");
            for (String k : List.of("_qqOpenid", "_wxOpenid", "wechatUnionid"))
                if (u.get(k) != null && !s(u.get(k)).isEmpty()) into.put(k, u.get(k));
            moveData(uid(u), uid(into));
            st.list("users").remove(u);
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("userInfo", view(into));
            return ok(data);
        });
        on("v3/userLogin!logout.do", r -> {
            user(r).put("alias", "");
            return done("退出成功");
        });
        on("v3/userLogin!userDelete.do", r -> {
            Map<String, Object> u = user(r);
            for (String kind : List.of("favs", "plays", "freeWatches", "addresses", "orders", "qas", "notices"))
                st.list(kind).removeIf(x -> uid(u).equals(s(x.get("userId"))));
            st.list("users").remove(u);
            return done("账号已注销");
        });
        on("v2/userLogin!checkModifyPwdByCode.do", r -> {
            String phone = phone(r);
            captcha(r);
            if (st.find("users", "phoneNumber", phone) == null) throw fail("该手机号未注册");
            sms(phone, r.get("code"), SMS_RESET);
            ticket(phone);
            return done("验证成功");
        });
        on("v2/userLogin!checkModifyPwdByOldPwd.do", r -> {
            Map<String, Object> u = st.find("users", "phoneNumber", phone(r));
            if (u == null) throw fail("该手机号未注册");
            if (!hash(r.get("oldPwd")).equals(u.get("_pwd"))) throw fail("原密码错误");
            ticket(phone(r));
            return done("验证成功");
        });
        on("v2/userLogin!modifyPassword.do", r -> {
            String phone = phone(r), pwd = need(r, "password", "密码");
            Map<String, Object> u = st.find("users", "phoneNumber", phone);
            if (u == null) throw fail("该手机号未注册");
            // a reset is allowed only after checkModifyPwdByCode or checkModifyPwdByOldPwd passed
            boolean allowed = st.list("pwdTickets").removeIf(t -> phone.equals(t.get("phone"))
                    && System.currentTimeMillis() - (Long) t.get("_t") < CODE_LIFE);
            if (!allowed) throw fail("请先完成身份验证");
            u.put("_pwd", hash(pwd));
            return done("密码修改成功");
        });
        on("v2/user!getUserInfo.do", r -> ok(view(user(r))));
        on("v2/user!modifyUserInfo.do", r -> {
            Map<String, Object> u = user(r);
            Req.Upload img = r.files.get("userHeadImage");
            if (img != null) {
                String name = "upload/" + st.newId() + "-" + img.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                st.files.put(name, new StandInServer.Resp(200, img.type, img.data));
                u.put("userImage", srv.baseUrl() + "files/" + name);
            }
            for (String k : List.of("userName", "sex", "address"))
                if (r.params.containsKey(k)) u.put(k, r.get(k));
            return ok(view(u));
        });
        on("v2/user!modifyPhoneNumber.do", r -> {
            Map<String, Object> u = user(r);
            String phone = phone(r);
            if (st.find("users", "phoneNumber", phone) != null) throw fail("该手机号已注册");
            sms(phone, r.get("code"), SMS_PHONE);
            u.put("phoneNumber", phone);
            return done("手机号修改成功");
        });
        on("v3/jPush!setUserAlias.do", r -> {
            Map<String, Object> u = user(r);
            u.put("alias", "zyt_" + uid(u));
            return ok(view(u));
        });
        on("v3/user!getMyCenterInfo.do", r -> {
            Map<String, Object> u = user(r);
            String id = uid(u);
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("orderPendingPayNum", count("orders", id, "0"));
            m.put("orderHasBuyNum", count("orders", id, "1") + count("orders", id, "7") + count("orders", id, "8"));
            m.put("orderRefundNum", count("orders", id, "3") + count("orders", id, "5"));
            m.put("orderTotalNum", st.where("orders", "userId", id).size());
            m.put("classNum", boughtCount(id, "1"));
            m.put("playRecordNum", st.where("plays", "userId", id).size());
            m.put("ebookNum", boughtCount(id, "14"));
            m.put("collectionNum", st.where("favs", "userId", id).size());
            m.put("freeWatchNum", st.where("freeWatches", "userId", id).size());
            m.put("messageNum", st.where("notices", "userId", id, "isRead", "0").size());
            m.put("userName", u.get("userName"));
            m.put("userImage", u.get("userImage"));
            m.put("memberList", sub(u, "memberList"));
            m.replaceAll((k, v) -> v instanceof Integer ? String.valueOf(v) : v);
            return ok(m);
        });
        on("v3/member!getMemberCenterInfo.do", r -> {
            Map<String, Object> u = userOrNull(r);
            Map<String, Object> info = pick(u, "userId,userImage,userName");
            Map<String, Object> mine = null;
            for (Map<String, Object> m : sub(u, "memberList"))
                if (r.get("packType").equals(s(m.get("_packType")))) mine = m;
            info.putAll(pick(mine, "memberEndTime,memberName,memberPackId"));
            List<Map<String, Object>> acts = new ArrayList<>();
            for (Map<String, Object> a : st.where("memberActivities", "packType", r.get("packType"))) {
                Map<String, Object> p = pick(a, "memberActivityId,packName,oldPrice,activityPrice,savingMoney,adDesc,makeDesc,"
                        + "adImg,adImgWidth,adImgHeight,iconList[]");
                // "1": the package can still be bought (ZytMemberAct shows 立即购买)
                p.put("buyFlag", flag(!paid(u, s(a.get("memberActivityId")), "12")));
                acts.add(p);
            }
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("memberInfo", info);
            data.put("memberActivityList", acts);
            return ok(data);
        });
    }

    private int count(String kind, String userId, String status) {
        return st.where(kind, "userId", userId, "status", status).size();
    }

    private int boughtCount(String userId, String orderType) {
        int n = 0;
        for (Map<String, Object> o : st.where("orders", "userId", userId, "type", orderType))
            if (PAID.contains(s(o.get("status")))) n++;
        return n;
    }

    /** The reply form of a user: ZytUser, with the order counters worked out. */
    Map<String, Object> view(Map<String, Object> u) {
        String id = uid(u);
        u.put("pendingPayNum", String.valueOf(count("orders", id, "0")));
        u.put("hasBuyNum", String.valueOf(count("orders", id, "1") + count("orders", id, "7") + count("orders", id, "8")));
        u.put("refundNum", String.valueOf(count("orders", id, "3") + count("orders", id, "5")));
        return pick(u, USER);
    }

    private Map<String, Object> newUser(String phone) {
        Map<String, Object> u = pick(null, USER);
        String id = st.newId();
        u.put("userId", id);
        u.put("phoneNumber", phone);
        u.put("userName", phone.length() >= 4 ? "用户" + phone.substring(phone.length() - 4) : "用户" + id);
        u.put("userImage", srv.baseUrl() + "files/img/head_default.png");
        u.put("sex", "0");
        u.put("freeWatchNum", FREE_WATCHES);
        u.put("IMUserSig", Long.toHexString(rnd.nextLong() & Long.MAX_VALUE));
        u.put("channel", "app");
        st.list("users").add(u);
        return u;
    }

    /** Moves everything the first account owns to the second one. */
    private void moveData(String from, String to) {
        for (String kind : List.of("favs", "plays", "freeWatches", "addresses", "orders", "qas", "notices", "comments"))
            for (Map<String, Object> x : st.list(kind))
                if (from.equals(s(x.get("userId")))) x.put("userId", to);
    }

    private String phone(Req r) {
        String p = r.get("phone");
        if (!p.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        return p;
    }

    /** Checks the picture captcha of the request; each captcha is good for one try. */
    private void captcha(Req r) {
        Map<String, Object> c = st.find("captchas", "captchaId", r.get("captchaId"));
        if (c == null || System.currentTimeMillis() - (Long) c.get("_t") > CAPTCHA_LIFE) throw fail("图形验证码已失效，请刷新");
        st.list("captchas").remove(c);
        st.files.remove("captcha/" + c.get("captchaId") + ".png");
        if (!c.get("_code").equals(r.get("captcha"))) throw fail("图形验证码错误");
    }

    /** Checks an SMS code issued to the phone for the purpose; a good code is used up. */
    private void sms(String phone, String code, String type) {
        for (Map<String, Object> c : st.where("smsCodes", "phone", phone, "type", type)) {
            if (System.currentTimeMillis() - (Long) c.get("_t") > CODE_LIFE) break;
            if (c.get("_code").equals(code)) {
                st.list("smsCodes").remove(c);
                return;
            }
        }
        throw fail("短信验证码错误或已过期");
    }

    private void ticket(String phone) {
        Map<String, Object> t = new java.util.LinkedHashMap<>();
        t.put("phone", phone);
        t.put("_t", System.currentTimeMillis());
        st.list("pwdTickets").add(t);
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    static String hash(String pwd) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (byte x : d) b.append(String.format("%02x", x));
        return b.toString();
    }
}
