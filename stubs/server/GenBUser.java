package server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the older Java app: accounts. Password
 * login, SMS codes, phone login, register, password reset, profile and phone changes, WeChat/QQ
 * sign-in. The app asks for its login, register and reset codes with one RSA-encrypted signParam,
 * and no private key exists here: such a code is issued for no phone (kept with the blob it came
 * for and printed) and is good once, within its lifetime, for the next request that shows it.
 * Codes for a new phone number arrive in plain text and are kept per phone.
 */
final class GenBUser extends GenB {

    static final String USER = "userId,userName,userImage,sex,address,phoneNumber,phoneOderNumber";
    private static final long CODE_LIFE = 10 * 60_000L;
    private final SecureRandom rnd = new SecureRandom();

    @Override
    void routes() {
        seed("seed-genb.json");
        on("user/tblUser!login.do", r -> {
            String name = need(r, "loginName", "用户名"), password = need(r, "password", "密码");
            Map<String, Object> u = st.find("genb.users", "phoneNumber", name);
            if (u == null) u = st.find("genb.users", "userName", name);
            if (u == null || !password.equals(s(u.get("_password")))) throw fail("用户名或密码错误");
            return signedIn(u, "登录成功");
        });
        on("user/tblUser!sendPhoneCode.do", r -> {
            String blob = need(r, "signParam", "参数");
            String code = issue("genb.smsCodes", "signParam", blob);
            System.out.println("[stand-in] Gen B SMS code " + code + " (its phone is in the encrypted signParam)");
            return reply(0, "验证码已发送，请注意查收");
        });
        on("user/tblUser!phoneQuickLogin.do", r -> {
            String phone = phone(r);
            Map<String, Object> u = st.find("genb.users", "phoneNumber", phone);
            use("genb.smsCodes", null, r.get("code"));
            if (u == null) throw fail("该手机号尚未注册");
            return signedIn(u, "登录成功");
        });
        on("user/tblUser!phoneRegister.do", r -> {
            String phone = phone(r), password = need(r, "password", "密码");
            if (password.length() < 6 || password.length() > 32) throw fail("密码长度为6到32位");
            if (st.find("genb.users", "phoneNumber", phone) != null) throw fail("该手机号已注册");
            use("genb.smsCodes", null, r.get("code"));
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("userId", Long.parseLong(st.newId()));
            u.put("userName", phone.substring(0, 3) + "****" + phone.substring(7));
            u.put("userImage", "");
            u.put("sex", "");
            u.put("address", "");
            u.put("phoneNumber", phone);
            u.put("_password", password);
            st.list("genb.users").add(u);
            return signedIn(u, "注册成功");
        });
        on("user/tblUser!checkModifyPwdCode.do", r -> {
            String phone = phone(r);
            if (st.find("genb.users", "phoneNumber", phone) == null) throw fail("该手机号尚未注册");
            use("genb.smsCodes", null, r.get("code"));
            return reply(0, "验证成功，请设置新密码");
        });
        on("user/tblUser!modifyPassword.do", r -> {
            Map<String, Object> u = st.find("genb.users", "phoneNumber", phone(r));
            String password = need(r, "password", "密码");
            if (u == null) throw fail("该手机号尚未注册");
            if (password.length() < 6 || password.length() > 32) throw fail("密码长度为6到32位");
            u.put("_password", password);
            return reply(0, "密码修改成功");
        });
        on("user/tblUser!getUserInfo.do", r -> signedIn(user(r), "success"));
        on("user/tblUser!updateUserInfo.do", r -> {
            Map<String, Object> u = user(r);
            Req.Upload head = r.files.get("userHeadImage");
            if (head != null) {
                if (head.data.length == 0) throw fail("头像图片为空");
                String name = "upload/genb/" + s(u.get("userId")) + "_" + st.newId() + ".png";
                st.files.put(name, new StandInServer.Resp(200, "image/png", head.data));
                u.put("userImage", srv.baseUrl() + "files/" + name);
            }
            for (String f : List.of("userName", "sex", "address"))
                if (r.params.containsKey(f)) u.put(f, need(r, f, f.equals("userName") ? "昵称" : f.equals("sex") ? "性别" : "地址"));
            return reply(0, "修改成功");
        });
        on("user/tblUser!sendRevisePhoneCode.do", r -> {
            String phone = phone(r);
            if (st.find("genb.users", "phoneNumber", phone) != null) throw fail("该手机号已被使用");
            String code = issue("genb.smsCodes", "phone", phone);
            System.out.println("[stand-in] Gen B SMS to " + phone + ": verification code " + code);
            return reply(0, "验证码已发送，请注意查收");
        });
        on("user/tblUser!revisePhone.do", r -> {
            Map<String, Object> u = user(r);
            String phone = phone(r);
            if (st.find("genb.users", "phoneNumber", phone) != null) throw fail("该手机号已被使用");
            use("genb.smsCodes", phone, r.get("code"));
            u.put("phoneNumber", phone);
            return reply(0, "手机号修改成功");
        });
        on("user/tblUser!loginRegisterByWechat.do", r -> {
            String type = r.get("type"), openid = need(r, "openid", "openid");
            String key = "1".equals(type) ? "_wechatOpenid" : "_qqOpenid";
            Map<String, Object> u = st.find("genb.users", key, openid);
            if (u != null) return signedIn(u, "登录成功");
            u = new LinkedHashMap<>();
            u.put("userId", Long.parseLong(st.newId()));
            u.put("userName", r.get("userName"));
            u.put("userImage", r.get("headImage"));
            u.put("sex", "1".equals(r.get("sex")) ? "0" : "1");
            u.put("address", "");
            u.put("phoneNumber", "");
            u.put(key, openid);
            st.list("genb.users").add(u);
            return signedIn(u, "注册用户");
        });
    }

    /** The login reply UserInfo reads: the account and whether it is a member. */
    static Map<String, Object> signedIn(Map<String, Object> u, String message) {
        Map<String, Object> user = pick(u, USER);
        // the phone for orders is the account's phone until another one is given
        if (s(user.get("phoneOderNumber")).isEmpty()) user.put("phoneOderNumber", user.get("phoneNumber"));
        return ok(message, "user", user, "vipUser", vip(u) ? "Y" : "N");
    }

    static String phone(Req r) {
        String p = r.get("phone");
        if (p.isEmpty()) throw fail("手机号码不能为空");
        if (!p.matches("1\\d{10}")) throw fail("手机号码格式错误");
        return p;
    }

    /** Keeps a new six-digit code under the field and value it was asked for, and returns it. */
    private String issue(String kind, String field, String value) {
        st.list(kind).removeIf(c -> value.equals(c.get(field)));
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put(field, value);
        c.put("_code", code);
        c.put("_t", System.currentTimeMillis());
        st.list(kind).add(c);
        return code;
    }

    /**
     * Spends a live code: the one issued for the phone, or (phone null) any code issued for an
     * encrypted request.
     */
    private void use(String kind, String phone, String code) {
        if (code.isEmpty()) throw fail("验证码不能为空");
        long now = System.currentTimeMillis();
        st.list(kind).removeIf(c -> now - ((Number) c.get("_t")).longValue() > CODE_LIFE);
        for (Map<String, Object> c : st.list(kind))
            if (code.equals(c.get("_code")) && (phone == null ? c.containsKey("signParam") : phone.equals(c.get("phone")))) {
                st.list(kind).remove(c);
                return;
            }
        throw fail("验证码错误或已失效");
    }
}
