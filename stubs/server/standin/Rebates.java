// Stand-in for the backend (sign-in and billing service): the rebate (返利) calls of both stacks.
package standin;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandIn.ApiError;
import standin.StandIn.Req;
import standin.StandIn.Resp;
import standin.Store.Account;
import standin.Store.RebateConf;
import standin.Store.RebateState;

import static standin.StandIn.map;

/** Rebates per role: a condition met (role level, yuan paid by the role) can be claimed once into a balance. */
final class Rebates {
    private Rebates() {
    }

    static final String[] TYPE_NAMES = {"", "等级返利", "累充返利", "战力返利"};

    /** The account, role and rebate state a call is about. */
    static final class Ctx {
        Account a;
        Store.Role role;
        RebateState st;
        int level;
        double paid;

        /** 0 not reached, 1 can claim, 2 claimed. */
        int status(RebateConf c) {
            if (st.received.contains(c.confId)) return 2;
            boolean reached = c.type == 1 ? level >= c.condition : c.type == 2 && paid >= c.condition;
            return reached ? 1 : 0;
        }
    }

    static Ctx ctx(Req q) {
        Ctx c = new Ctx();
        c.a = Store.byUid(q.p("uid", "rid"));
        if (c.a == null) throw new ApiError(ObmetroApi.E_ACCOUNT_NO_EXIST, "账号不存在");
        c.role = Store.role(c.a.uid, q.p("serverid"), q.p("roleid"), false);
        if (c.role == null) throw new ApiError(621, "请先进入游戏!");
        c.st = Store.rebate(c.a.uid, c.role.serverId, c.role.roleId);
        try {
            c.level = Integer.parseInt(c.role.level.trim());
        } catch (NumberFormatException e) {
            c.level = 0;
        }
        c.paid = Store.paidTotal(c.a.uid, c.role.serverId, c.role.roleId);
        return c;
    }

    static List<RebateConf> confs(int type) {
        List<RebateConf> l = new ArrayList<>();
        synchronized (Store.class) {
            for (RebateConf c : Store.REBATE_CONFS)
                if (type == 0 || c.type == type && Store.SETTINGS.getOrDefault("rebateOpen", "").contains(String.valueOf(type))) l.add(c);
        }
        return l;
    }

    static RebateConf conf(String id) {
        for (RebateConf c : confs(0)) if (c.confId.equals(id)) return c;
        throw new ApiError(635, "返利活动不存在");
    }

    static long fen(String yuan) {
        return Math.round(Double.parseDouble(yuan) * 100);
    }

    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    static String rules() {
        StringBuilder sb = new StringBuilder();
        for (int t = 1; t <= 3; t++) for (RebateConf c : confs(t)) sb.append(TYPE_NAMES[c.type]).append("：").append(c.descript).append("，奖励").append(c.money).append("元\n");
        return sb.toString();
    }

    /** Claims a condition into the balance; realCode / phoneCode are the stack's error codes. */
    static void claim(Ctx c, RebateConf conf, int realCode, int phoneCode) {
        if (!c.a.realNamed()) throw new ApiError(realCode, "请先完成实名认证");
        if (c.a.phone.isEmpty()) throw new ApiError(phoneCode, "请先绑定手机");
        synchronized (Store.class) {
            int s = c.status(conf);
            if (s == 2) throw new ApiError(636, "该奖励已领取");
            if (s == 0) throw new ApiError(637, "未达到领取条件");
            c.st.received.add(conf.confId);
            c.st.balanceFen += fen(conf.money);
            c.st.totalFen += fen(conf.money);
        }
    }

    static void exchange(Ctx c, String amount, int realCode, int phoneCode) {
        if (!c.a.realNamed()) throw new ApiError(realCode, "请先完成实名认证");
        if (c.a.phone.isEmpty()) throw new ApiError(phoneCode, "请先绑定手机");
        if (!c.a.aliAuthorized) throw new ApiError(634, "请先进行支付宝授权");
        long want;
        try {
            want = fen(amount);
        } catch (RuntimeException e) {
            throw new ApiError(638, "兑换金额无效");
        }
        synchronized (Store.class) {
            if (want <= 0) throw new ApiError(638, "兑换金额无效");
            if (want > c.st.balanceFen) throw new ApiError(639, "余额不足");
            c.st.balanceFen -= want;
            c.st.exchanges.add(yuan(want));
        }
    }

    /** Once real name and phone are in place, an account not yet authorised for Alipay gets code. */
    static void aliGate(Ctx c, int code) {
        if (c.a.realNamed() && !c.a.phone.isEmpty() && !c.a.aliAuthorized) throw new ApiError(code, "请先进行支付宝授权");
    }

    static String authUrl(Account a) {
        return "https://api.sdkservice.example/rebate/alipay-auth.html?uid=" + a.uid;
    }

    static String shareUrl(Ctx c) {
        return "https://api.sdkservice.example/rebate/share.html?uid=" + c.a.uid + "&roleid=" + c.role.roleId;
    }

    // ---------------------------------------------------------------- com.obmetro privated (ResponseData envelope)
    static Map<String, Object> ob(Req q) {
        Ctx c = ctx(q);
        switch (q.ac()) {
            case "init":
                return map("total_money", yuan(c.st.totalFen), "money", yuan(c.st.balanceFen), "level", c.level,
                        "accumulate_money", String.valueOf(c.paid));
            case "show": {
                YearMonth m = YearMonth.from(Store.nowZoned());
                Map<String, Object> d = map("userGetMoneyTotal", (int) (c.st.totalFen / 100),
                        "is_show_power_list", confs(3).isEmpty() ? 0 : 1, "is_show_accumulate", confs(2).isEmpty() ? 0 : 1,
                        "is_show_level_list", confs(1).isEmpty() ? 0 : 1, "level", c.level,
                        "accumulate_money", String.valueOf(c.paid), "date_start", m.atDay(1).toString(),
                        "date_end", m.atEndOfMonth().toString());
                String[] keys = {"", "level_conf_list", "accmulate_money_conf_list", "power_conf_list"};
                for (int t = 1; t <= 3; t++) {
                    List<Object> l = new ArrayList<>();
                    for (RebateConf f : confs(t)) {
                        int s = c.status(f);
                        l.add(map("condition", f.condition, "money", f.money, "is_can_receive", s == 1 ? 1 : 0,
                                "is_already_receive", s == 2 ? 1 : 0, "descript", f.descript, "conf_id", f.confId));
                    }
                    d.put(keys[t], Json.write(l));
                }
                return d;
            }
            case "receive":
                aliGate(c, 634); // this stack claims into an Alipay-backed balance
                claim(c, conf(q.p("conf_id", "confid")), 632, 633);
                return map("total_money", yuan(c.st.totalFen), "money", yuan(c.st.balanceFen), "url", "");
            case "exchange":
                aliGate(c, 664); // the exchange dialog of this stack opens the authorisation on 664
                exchange(c, q.p("money", "amount"), 632, 633);
                return map("total_money", yuan(c.st.totalFen), "money", yuan(c.st.balanceFen), "url", "");
            case "aliAuth":
                return map("total_money", yuan(c.st.totalFen), "money", yuan(c.st.balanceFen),
                        "url", c.a.aliAuthorized ? "" : authUrl(c.a));
            case "download":
                return map("url", shareUrl(c), "img", "");
            case "ruleContent":
                return map("content", rules(), "Msg", "");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- okxx (HttpTaskHelper envelope)
    static Map<String, Object> okxx(Req q) {
        Ctx c = ctx(q);
        switch (q.ac()) {
            case "init": {
                List<Object> types = new ArrayList<>();
                for (int t = 1; t <= 3; t++) if (!confs(t).isEmpty()) types.add(map("typename", TYPE_NAMES[t], "typeid", String.valueOf(t)));
                List<Object> ex = new ArrayList<>();
                for (String s : ObmetroApi.setting("exchangeAmounts").split(",")) if (!s.trim().isEmpty()) ex.add(map("exchangeMoney", s.trim()));
                return map("download", shareUrl(c), "money", yuan(c.st.balanceFen), "content", rules(),
                        "rebateType", Json.write(types), "rebateExchange", Json.write(ex));
            }
            case "user":
                return map("mobile", c.a.phone.isEmpty() ? 0 : 1, "aliuser", c.a.aliAuthorized ? 1 : 0,
                        "money", yuan(c.st.balanceFen), "totalmoney", yuan(c.st.totalFen));
            case "show": {
                int type;
                try {
                    type = Integer.parseInt(q.p("typeid"));
                } catch (NumberFormatException e) {
                    type = 0;
                }
                List<Object> l = new ArrayList<>();
                for (RebateConf f : confs(type))
                    l.add(map("rebateamount", f.money, "status", c.status(f), "rebatedesc", f.descript, "confid", f.confId));
                return map("rebateList", Json.write(l));
            }
            case "receive":
                claim(c, conf(q.p("confid", "conf_id")), 5005, 7001);
                return map("money", yuan(c.st.balanceFen), "totalmoney", yuan(c.st.totalFen));
            case "exchange":
                exchange(c, q.p("amount", "money"), 5005, 7001);
                return map("money", yuan(c.st.balanceFen));
            case "aliAuth":
                return map("status", c.a.aliAuthorized ? "1" : "0", "url", c.a.aliAuthorized ? "" : authUrl(c.a));
            default:
                return null;
        }
    }

    /** GET pages: the Alipay authorisation page (visiting it authorises the account) and the share page. */
    static Resp page(Req q) {
        Account a = Store.byUid(q.p("uid"));
        if (a == null) return Resp.html("返利", "<p>账号不存在</p>");
        if (q.path.endsWith("/alipay-auth.html")) {
            synchronized (Store.class) {
                a.aliAuthorized = true;
            }
            return Resp.html("支付宝授权", "<p>账号 " + a.username + " 已完成支付宝授权</p>");
        }
        return Resp.html("邀请好友", "<p>" + a.username + " 邀请你一起玩</p>");
    }
}
