// Stand-in for the backend (sign-in and billing service): the calls of the okxx stack
// (base URL https://api.okxx.example/ + "ct=..&ac=..", and the anti-addiction calls on api.example).
package standin;

import java.util.ArrayList;
import java.util.Map;

import standin.StandIn.ApiError;
import standin.StandIn.Req;
import standin.StandIn.Resp;
import standin.Store.Account;

import static standin.StandIn.map;

final class OkxxApi {
    private OkxxApi() {
    }

    static Resp handle(Req q) {
        if ("GET".equals(q.method) && q.ct().isEmpty()) {
            if (q.path.equals("/protocol.html"))
                return Resp.html(ObmetroApi.setting("termsTitle"), "<p>" + ObmetroApi.setting("termsText") + "</p>");
            if (q.path.startsWith("/update/file/")) return ObmetroApi.page(q);
            if (q.path.equals("/pay.html")) return ObmetroApi.payPage(q);
        }
        try {
            Map<String, Object> data = call(q, q.ct() + ":" + q.ac());
            if (data == null) return Resp.status(404, "no such call: " + q.ct() + ":" + q.ac());
            return StandIn.okxxOk(data, "success");
        } catch (ApiError e) {
            return Resp.json(map("state", 0, "code", e.code, "msg", e.getMessage()));
        }
    }

    static Account must(Req q) {
        Account a = Store.byUid(q.p("rid", "uid"));
        if (a == null) throw new ApiError(ObmetroApi.E_ACCOUNT_NO_EXIST, "账号不存在");
        return a;
    }

    /** The okxx login reply (okxx.model.UserInfo): rid, username, age, isnew, token, time, vsign. */
    static Map<String, Object> user(Map<String, Object> ob) {
        return map("rid", ob.get("uid"), "username", ob.get("username"), "age", ob.get("age"), "isnew", ob.get("isnew"),
                "token", ob.get("token"), "vsign", Json.md5("" + ob.get("uid") + ob.get("token") + ob.get("time") + StandIn.OKXX_KEY));
    }

    private static Map<String, Object> call(Req q, String key) {
        switch (key) {
            case "user:login": {
                if (q.p("username").isEmpty() || q.p("password").isEmpty()) throw new ApiError(ObmetroApi.E_NULL, "账号或密码不能为空");
                return user(ObmetroApi.login(q));
            }
            case "user:tokenLogin":
                q.params.put("type", "token");
                if (q.p("token").isEmpty()) throw new ApiError(ObmetroApi.E_TOKEN_ERROR, "登录已失效，请重新登录");
                return user(ObmetroApi.login(q));
            case "user:freeLogin":
                q.params.put("type", "free");
                q.params.put("username", q.p("phone"));
                return user(ObmetroApi.login(q));
            case "user:register":
                q.params.put("type", "user");
                return user(ObmetroApi.register(q));
            case "sms:send": return ObmetroApi.sendCode(q);
            case "user:info": {
                Account a = Store.byUid(q.p("rid"));
                if (a == null) a = Store.byName(q.p("username"));
                if (a == null) throw new ApiError(ObmetroApi.E_ACCOUNT_NO_EXIST, "账号不存在");
                return map("rid", a.uid, "phone", a.phone, "username", a.username);
            }
            case "user:bind": return ObmetroApi.bindPhone(must(q), q.p("phone"), q.p("verify"));
            case "user:unbind": {
                Account a = must(q);
                synchronized (Store.class) {
                    if (a.phone.isEmpty() || !a.phone.equals(q.p("phone"))) throw new ApiError(ObmetroApi.E_PHONE_NO_EXIST, "该手机号未绑定当前账号");
                    if (!Store.useSms(a.phone, q.p("verify"))) throw new ApiError(ObmetroApi.E_CODE_ERROR, "验证码错误");
                    a.phone = "";
                    return map("rid", a.uid, "phone", "");
                }
            }
            case "user:realName": return ObmetroApi.realName(q, must(q));
            case "user:realNameState": return ObmetroApi.realNameInfo(must(q));
            case "user:onlineVerify": {
                Account a = must(q);
                synchronized (Store.class) {
                    a.onlineVerify = Json.md5(a.uid + ":" + Store.now() + ":" + Store.RND.nextLong()).substring(0, 16);
                    return map("verify", a.onlineVerify);
                }
            }
            case "user:registerReport": case "system:adReport":
                Store.record(Store.REPORTS, key, q.params);
                return map("rid", q.p("rid"));
            case "system:activate": case "system:activateLogin":
                Store.record(Store.ACTIVATIONS, key, q.params);
                return map("deviceid", q.p("deviceid", "device_id", "oaid", "android_id"));
            case "info:notice": {
                Store.Notice n = Store.noticeFor(q.p("rid"));
                return map("hasnotice", n == null ? "0" : "1", "content", n == null ? "" : n.content);
            }
            case "info:sdkContent":
                synchronized (Store.class) {
                    return map("content", Json.write(new ArrayList<Object>(Store.SDK_CONTENT)));
                }
            case "info:rebateParams":
                return map("rebatestatus", ObmetroApi.setting("rebateStatus"), "hid", ObmetroApi.setting("hid"));
            case "info:protocol":
                return map("url", "https://api.okxx.example/protocol.html", "title", ObmetroApi.setting("termsTitle"));
            case "role:create": case "role:login": case "role:level": return ObmetroApi.role(q);
            case "pay:product": {
                Store.Product p;
                synchronized (Store.class) {
                    p = Store.PRODUCTS.get(q.p("productid"));
                }
                if (p == null) throw new ApiError(-9001, "商品不存在");
                // param: the query of the pay page (https://api.example/?<param>, OrderManager.buildApiUrl)
                String param = "s=PayApi.webPayView&productid=" + enc(p.id) + "&productName=" + enc(p.name)
                        + "&productDesc=" + enc(p.summary) + "&price=" + enc(p.price);
                return map("price", p.price, "param", param, "productid", p.id, "productname", p.name);
            }
            case "pay:order": {
                Map<String, Object> o = ObmetroApi.placeOrder(q, true);
                Store.Order order = StandIn.order((String) o.get("cno"));
                order.stack = "okxx";
                return map("paytype", order.payType, "cno", order.cno, "price", order.price,
                        "url", "https://api.okxx.example/pay.html?s=PayApi.cashier&cno=" + order.cno);
            }
            case "pay:status": {
                Map<String, Object> s = ObmetroApi.orderState(q);
                return map("status", s.get("status"));
            }
            default:
                break;
        }
        if (q.ct().equals("rebate")) return Rebates.okxx(q);
        // calls whose request class is still to be written: matched on ac alone
        switch (q.ac()) {
            case "init":
                synchronized (Store.class) {
                    return map("initstatus", ObmetroApi.setting("initStatus"), "initstatusmsg", ObmetroApi.setting("initStatusMsg"),
                            "h5loginlink", ObmetroApi.setting("h5LoginLink"), "antiaddiction", String.valueOf(Store.SDK_CONFIG.get("isAntiAddiction")));
                }
            case "forceUpdate": case "isForceUpdate":
                return ObmetroApi.updateInfo(q.p("versioncode"), ObmetroApi.setting("latestVersionCode"),
                        "https://api.okxx.example/update/file/game-update.apk");
            case "ageInfo":
                return map("agetype", ObmetroApi.setting("ageType"));
            case "changePassword": case "modifyPassword": case "findpsw": {
                if (q.p("phone").isEmpty()) q.params.put("phone", q.p("account", "username"));
                return ObmetroApi.findPassword(q);
            }
            case "payInfo": case "totalPay": case "info":
                return map("totalpay", (int) Store.paidTotal(must(q).uid, null, null));
            default:
                return null;
        }
    }

    static String enc(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** http://api.example/time_new.php and index_new.php: JSON {rid, verify, real, adult} → {show, offline, msg}. */
    static Resp anti(Req q) {
        Account a = Store.byUid(q.p("rid"));
        if (a == null) return Resp.json(map("state", 0, "code", ObmetroApi.E_ACCOUNT_NO_EXIST, "msg", "账号不存在"));
        if (!q.p("verify").equals(a.onlineVerify) || a.onlineVerify.isEmpty())
            return Resp.json(map("state", 0, "code", ObmetroApi.E_TOKEN_ERROR, "msg", "在线校验失败，请重新登录"));
        String why = ObmetroApi.playBlock(a);
        boolean first = q.path.endsWith("/time_new.php");
        String msg = why;
        if (why == null && first && !a.adult()) {
            msg = a.realNamed() ? "您是未成年人，请合理安排游戏时间"
                    : "您的账号未实名认证，可体验" + ObmetroApi.setting("guestTrialMinutes") + "分钟，请尽快完成实名认证";
        }
        Map<String, Object> data = map("show", msg != null && (first || why != null) ? 1 : 0,
                "offline", why != null ? 1 : 0, "msg", msg == null ? "" : msg);
        data.put("time", String.valueOf(Store.now() / 1000));
        data.put("sign", Json.sign(data, StandIn.OKXX_KEY));
        return Resp.json(map("state", 1, "code", 0, "msg", msg == null ? "" : msg, "data", data));
    }
}
