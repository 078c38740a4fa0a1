package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer), for the older Java app: the distribution
 * (affiliate) programme of distribute/. Seeded from seed-genb-distribute.json. An agent is a
 * record of "genb.distributors" with a five-digit code; any user may name one recommender code
 * (fatherCode) once, which makes them the code owner's first-level distributor. The agent's orders
 * ("genb.distOrders") carry a commission in one of three states: wait (order not finished), done
 * (withdrawable) or refund (order refunded, commission returned). Withdrawals ("genb.withdrawals")
 * spend done commission to the agent's one bank card ("genb.bankCards"); they start as status 0
 * (applied), 1 is in progress and 2 paid out.
 */
final class GenBDistribute extends GenB {

    private static final String D = "distribut/";

    @Override
    void routes() {
        seed("seed-genb-distribute.json");
        on(D + "tblDistribut!getMyDistributCode.do", r -> {
            Map<String, Object> me = st.find("genb.distributors", "userId", s(user(r).get("userId")));
            return ok("success", "code", me == null ? "" : s(me.get("code")),
                    "fatherCodeFlag", me == null || s(me.get("fatherCode")).isEmpty() ? "Y" : "N");
        });
        on(D + "tblDistribut!addFatherCode.do", r -> {
            String userId = s(user(r).get("userId")), code = need(r, "code", "推荐码");
            Map<String, Object> father = st.find("genb.distributors", "code", code);
            if (father == null) throw fail("推荐码不存在，请核对后重新输入");
            if (userId.equals(s(father.get("userId")))) throw fail("不能填写自己的推荐码");
            Map<String, Object> me = st.find("genb.distributors", "userId", userId);
            if (me != null && !s(me.get("fatherCode")).isEmpty()) throw fail("您已填写过推荐人");
            if (me == null) {
                me = new LinkedHashMap<>();
                me.put("userId", userId);
                me.put("code", "");
                st.list("genb.distributors").add(me);
            }
            me.put("fatherCode", code);
            return reply(0, "推荐人填写成功");
        });
        on(D + "tblDistribut!getMyDistribut.do", r -> ok("success", "data", figures(agent(r))));
        on(D + "tblDistribut!getMyDistributOrder.do", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : orders(agent(r))) {
                Map<String, Object> m = pick(o, "orderNumber,createTime,price,commission");
                m.put("subUserName", s(pick(st.find("genb.users", "userId", s(o.get("buyerUserId"))), "userName").get("userName")));
                out.add(m);
            }
            return page(out, r);
        });
        on(D + "tblDistribut!getMyDistributors.do", r -> {
            List<Map<String, Object>> level = List.of(agent(r));
            Map<String, Object> res = ok("success");
            for (int i = 1; i <= 3; i++) {
                List<Map<String, Object>> next = new ArrayList<>(), users = new ArrayList<>();
                for (Map<String, Object> f : level)
                    if (!s(f.get("code")).isEmpty()) next.addAll(st.where("genb.distributors", "fatherCode", s(f.get("code"))));
                for (Map<String, Object> n : next)
                    users.add(pick(st.find("genb.users", "userId", s(n.get("userId"))), "userImage,userName"));
                res.put("jsonArray" + i, users);
                level = next;
            }
            return res;
        });
        on(D + "tblDistribut!getDistributMall.do", r -> {
            user(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : st.list("genb.distGoods"))
                out.add(pick(g, "commodityId,commodityName,image,newPrice,commission,shareTitle,shareStaticHtml"));
            return ok("success", "data", out);
        });
        on(D + "tblDistribut!getDistributDesc.do", r ->
                ok("success", "description", s(st.list("genb.distDesc").get(0).get("description"))));
        on(D + "tblBankCard!getMyBankCard.do", r -> {
            Map<String, Object> card = st.find("genb.bankCards", "userId", s(user(r).get("userId")));
            return ok("success", "data", card == null ? new LinkedHashMap<>() : shown(card));
        });
        on(D + "tblBankCard!addBankCard.do", r -> {
            String userId = s(user(r).get("userId"));
            String holder = need(r, "cardHolder", "持卡人"), bank = need(r, "bankName", "开户银行"),
                    number = need(r, "cardNumber", "银行卡号"), area = need(r, "bankArea", "开户地区"),
                    branch = need(r, "subBranch", "开户支行");
            if (!number.matches("\\d{12,19}")) throw fail("银行卡号格式错误");
            st.list("genb.bankCards").removeIf(c -> userId.equals(s(c.get("userId"))));
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("id", Long.parseLong(st.newId()));
            card.put("userId", Long.parseLong(userId));
            card.put("cardHolder", holder);
            card.put("bankName", bank);
            card.put("cardNumber", number);
            card.put("bankArea", area);
            card.put("subBranch", branch);
            st.list("genb.bankCards").add(card);
            return ok("添加成功", "data", shown(card));
        });
        on(D + "tblBankCard!removeBankCard.do", r -> {
            String userId = s(user(r).get("userId")), id = need(r, "id", "银行卡");
            if (!st.list("genb.bankCards").removeIf(c -> id.equals(s(c.get("id"))) && userId.equals(s(c.get("userId")))))
                throw fail("银行卡不存在");
            return reply(0, "删除成功");
        });
        on(D + "tblWithdrawCash!createWithdrawCash.do", r -> {
            Map<String, Object> agent = agent(r);
            double amount;
            try {
                amount = Double.parseDouble(need(r, "amount", "提现金额"));
            } catch (NumberFormatException e) {
                throw fail("提现金额格式错误");
            }
            Map<String, Object> card = st.find("genb.bankCards", "id", r.get("cardId"));
            if (card == null || !s(card.get("userId")).equals(s(agent.get("userId")))) throw fail("请先添加提现银行卡");
            if (amount <= 0) throw fail("提现金额格式错误");
            if (amount > ((Number) figures(agent).get("usingCommission")).doubleValue()) throw fail("可提现佣金不足");
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("id", Long.parseLong(st.newId()));
            w.put("userId", agent.get("userId"));
            w.put("price", amount);
            w.put("status", "0");
            w.put("bank", card.get("bankName"));
            w.put("bankCardNum", last4(card));
            w.put("updateTime", Store.now());
            st.list("genb.withdrawals").add(w);
            return reply(0, "提现申请已提交");
        });
        on(D + "tblWithdrawCash!getMyWithdrawCashOrder.do", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : st.where("genb.withdrawals", "userId", s(agent(r).get("userId"))))
                out.add(0, pick(w, "updateTime,price,status,bank,bankCardNum"));
            return page(out, r);
        });
    }

    /** The agent record of the request's user; fails for a user who is no agent. */
    private Map<String, Object> agent(Req r) {
        Map<String, Object> a = st.find("genb.distributors", "userId", s(user(r).get("userId")));
        if (a == null || s(a.get("code")).isEmpty()) throw fail("您还不是代理商");
        return a;
    }

    private List<Map<String, Object>> orders(Map<String, Object> agent) {
        List<Map<String, Object>> out = new ArrayList<>(st.where("genb.distOrders", "agentUserId", s(agent.get("userId"))));
        out.sort((a, b) -> s(b.get("createTime")).compareTo(s(a.get("createTime"))));
        return out;
    }

    /**
     * The agent's figures: amount (all orders), useAmount (orders not refunded), totalCommission
     * (commission of orders not refunded), returnCommission (of refunded ones), waitCommission (of
     * unfinished ones), usedCommission (withdrawn), usingCommission (finished less withdrawn).
     */
    private Map<String, Object> figures(Map<String, Object> agent) {
        double amount = 0, useAmount = 0, total = 0, returned = 0, wait = 0, done = 0, used = 0;
        String last = "";
        for (Map<String, Object> o : orders(agent)) {
            double price = num(o.get("price")), commission = num(o.get("commission"));
            String state = s(o.get("state"));
            amount += price;
            if (state.equals("refund")) {
                returned += commission;
                continue;
            }
            useAmount += price;
            total += commission;
            if (state.equals("wait")) wait += commission;
            else done += commission;
        }
        for (Map<String, Object> w : st.where("genb.withdrawals", "userId", s(agent.get("userId")))) {
            used += num(w.get("price"));
            last = s(w.get("updateTime"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", agent.get("userId"));
        m.put("userId", agent.get("userId"));
        m.put("amount", cents(amount));
        m.put("totalCommission", cents(total));
        m.put("returnCommission", cents(returned));
        m.put("useAmount", cents(useAmount));
        m.put("waitCommission", cents(wait));
        m.put("usedCommission", cents(used));
        m.put("usingCommission", cents(done - used));
        m.put("presentTime", last);
        return m;
    }

    /** The card as the app reads it: the number shortened to its last four digits. */
    private static Map<String, Object> shown(Map<String, Object> card) {
        Map<String, Object> m = pick(card, "id,userId,bankName");
        m.put("cardNumber", last4(card));
        return m;
    }

    private static String last4(Map<String, Object> card) {
        String n = s(card.get("cardNumber"));
        return n.substring(Math.max(0, n.length() - 4));
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(s(o));
    }

    private static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
