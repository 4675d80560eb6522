// Stand-in for the backend (sign-in and billing service): the calls of the com.obmetro stack
// (sdk-api, api.sdk, apithirdly, apicenter, api.sdkservice, sdk-pay, api.example, api.gamesdk, pay.example).
package standin;

import java.time.DayOfWeek;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandIn.ApiError;
import standin.StandIn.Req;
import standin.StandIn.Resp;
import standin.Store.Account;

import static standin.StandIn.map;

final class ObmetroApi {
    private ObmetroApi() {
    }

    // error codes of com.obmetro.sdk.config.OkConstants
    static final int E_ACCOUNT_FORMAT = 101, E_PHONE_FORMAT = 102, E_ACCOUNT_EXIST = 103, E_PHONE_EXIST = 104,
            E_PASSWORD_FORMAT = 105, E_ACCOUNT_NO_EXIST = 106, E_PASSWORD_ERROR = 107, E_TOKEN_ERROR = 108,
            E_NULL = 109, E_ALREADY_BOUND = 112, E_PHONE_ALREADY_BOUND = 113, E_PHONE_NO_EXIST = 114,
            E_CODE_ERROR = 1001, E_PLACE_ORDER_ERROR = -9002;

    static Resp handle(Req q) {
        if ("GET".equals(q.method) && q.ct().isEmpty() && q.ac().isEmpty()) {
            Resp page = page(q);
            if (page != null) return page;
        }
        String seg = q.path.replaceAll("^/+", "").replaceAll("/.*$", "");
        String key = seg + ":" + q.ct() + ":" + q.ac();
        try {
            if (q.host.equals("api.example") && seg.isEmpty()) return polling(q);
            if (key.equals("rebate:rebate:moneyList")) return moneyList();
            if (key.equals("user:info:res")) return gameInfo(q);
            Map<String, Object> data = call(q, key, seg);
            if (data == null) return Resp.status(404, "no such call: " + key);
            return StandIn.obOk(data, "success");
        } catch (ApiError e) {
            return Resp.json(map("code", e.code, "msg", e.getMessage()));
        }
    }

    private static Map<String, Object> call(Req q, String key, String seg) {
        switch (key) {
            case "sdk:user:init":
                synchronized (Store.class) {
                    return new java.util.LinkedHashMap<>(Store.SDK_CONFIG);
                }
            case "sdk:user:register": return register(q);
            case "sdk:user:login": case "sdk:user:tokenLogin": case "user::login": return login(q);
            case "sdk:user:send": return sendCode(q);
            case "sdk:user:findpsw": return findPassword(q);
            case "sdk:user:bind": return bind(q);
            case "sdk:user:protocol":
                return map("title", setting("termsTitle"), "url", "https://sdk-api.example/protocol/terms.html");
            case "sdk:user:getuid": case "sdk:user:detailinfo": case "sdk:extend:userdetail": return userInfo(q);
            case "sdk:user:activate": case "sdk:user:activateLogin": case "user::activate":
                Store.record(Store.ACTIVATIONS, seg + ":" + q.ac(), q.params);
                return map("deviceid", q.p("deviceid"), "adid", q.p("adid"));
            case "user::loginStatus": {
                Account a = account(q, false);
                return map("status", a != null && !a.tokens.isEmpty() ? 1 : 0);
            }
            case "sdk:extend:realNameNew": case "sdk:extend:realname": return realName(q, mustAccount(q));
            case "sdk:extend:realNameStateNew": case "sdk:extend:realname_state": return realNameInfo(mustAccount(q));
            case "sdk:extend:getBindPhone": return map("phone", mustAccount(q).phone);
            case "sdk:extend:bindPhoneCode": {
                Account a = mustAccount(q);
                String phone = phone(q);
                Account other = Store.byPhone(phone);
                if (other != null && other != a) throw new ApiError(E_PHONE_ALREADY_BOUND, "该手机号已绑定其他账号");
                Store.issueSms(phone, "bind");
                return map("phone", phone, "isnew", "0");
            }
            case "sdk:extend:bindPhone": return bindPhone(mustAccount(q), phone(q), q.p("code", "verify"));
            case "sdk:extend:orderState": return orderState(q);
            case "sdk:extend:notice": case "message:notice:getNotice": {
                Store.Notice n = Store.noticeFor(q.p("uid"));
                return n == null ? map("id", "", "content", "") : map("id", n.id, "content", n.content);
            }
            case "message:notice:hideNotice": {
                synchronized (Store.class) {
                    for (Store.Notice n : Store.NOTICES) if (n.id.equals(q.p("id"))) n.hiddenFor.add(q.p("uid"));
                }
                return map("id", q.p("id"));
            }
            case "message:message:hasNew": {
                String uid = mustAccount(q).uid;
                int has = 0;
                for (Store.Message m : Store.messagesOf(uid)) if (!m.readBy.contains(uid)) has = 1;
                return map("hasNew", has);
            }
            case "message:message:getList": {
                String uid = mustAccount(q).uid;
                List<Object> list = new ArrayList<>();
                for (Store.Message m : Store.messagesOf(uid)) {
                    list.add(map("id", Integer.parseInt(m.id), "type", m.type, "title", m.title, "digest", m.digest,
                            "isRead", m.readBy.contains(uid) ? 1 : 0, "createTime", m.created));
                }
                return map("list", list);
            }
            case "message:message:detail": {
                String uid = mustAccount(q).uid;
                for (Store.Message m : Store.messagesOf(uid)) {
                    if (m.id.equals(q.p("messageId", "id"))) {
                        synchronized (Store.class) {
                            m.readBy.add(uid);
                        }
                        return map("id", Integer.parseInt(m.id), "type", m.type, "title", m.title,
                                "content", m.content, "createTime", m.created);
                    }
                }
                throw new ApiError(1, "消息不存在");
            }
            case "update:sdkDownload:isForceUpdate":
                return updateInfo(q.p("appversion"), setting("latestAppVersion"), "https://sdk-api.example/update/file/game-update.apk");
            case "gift:QQVip:": {
                mustAccount(q);
                Store.record(Store.REPORTS, "qqvip", q.params);
                return map("url", "https://sdk-api.example/gift/qqvip.html?uid=" + q.p("userid", "uid")
                        + "&roleid=" + q.p("roleid"));
            }
            case "role:role:": return role(q);
            case "::productList": return productList(q);
            case "::sdkOrder": case "pay::": return placeOrder(q, seg.isEmpty());
            case "::sdkResponse": case "pay::response": case "pay::payStatus": return payReport(q, key);
            default:
                if (seg.equals("sdk") && q.ct().equals("crash")) {
                    Store.record(Store.CRASHES, "crash", q.params);
                    return map("received", "1");
                }
                if (seg.equals("sdk") && (q.ac().equals("totalPay") || q.ac().equals("payInfo"))) {
                    Account a = mustAccount(q);
                    return map("totalpay", (int) Store.paidTotal(a.uid, null, null));
                }
                if (seg.equals("rebate") && q.ct().equals("rebate")) return Rebates.ob(q);
                return null;
        }
    }

    static String setting(String k) {
        synchronized (Store.class) {
            return Store.SETTINGS.getOrDefault(k, "");
        }
    }

    // ---------------------------------------------------------------- accounts
    /** The account a call is about: uid / userid / rid, else a token, else the username. */
    static Account account(Req q, boolean byName) {
        Account a = Store.byUid(q.p("uid", "userid", "rid"));
        if (a == null) a = Store.byToken(q.p("token"));
        if (a == null && byName) a = Store.byName(q.p("username"));
        return a;
    }

    static Account mustAccount(Req q) {
        Account a = account(q, true);
        if (a == null) throw new ApiError(E_ACCOUNT_NO_EXIST, "账号不存在");
        return a;
    }

    static String phone(Req q) {
        String p = q.p("phone", "mobile");
        if (!p.matches("1\\d{10}")) throw new ApiError(E_PHONE_FORMAT, "手机号格式错误");
        return p;
    }

    static void checkName(String u) {
        if (!u.matches("[A-Za-z0-9_]{4,20}")) throw new ApiError(E_ACCOUNT_FORMAT, "账号须为4-20位字母、数字或下划线");
    }

    static void checkPassword(String p) {
        if (p.length() < 6 || p.length() > 20) throw new ApiError(E_PASSWORD_FORMAT, "密码须为6-20位");
    }

    /** The login reply of both stacks' login data classes. */
    static Map<String, Object> loginData(Account a, boolean isNew) {
        String token = Store.issueToken(a);
        String time = String.valueOf(Store.now() / 1000);
        return map("uid", a.uid, "rid", a.uid, "username", a.username, "phone", a.phone, "token", token,
                "isnew", isNew ? "1" : "0", "isrt", a.realNamed() ? "1" : "0", "usertype", a.userType,
                "age", Math.max(ageNow(a), 0), "adult", a.adult() ? 1 : 0, "cname", a.cname, "idcard", a.idcard,
                "isverify", a.realNamed() ? "1" : "0",
                "vsign", Json.md5(a.uid + token + time + StandIn.OB_KEY), "time", time);
    }

    static Map<String, Object> register(Req q) {
        String type = q.p("type");
        String user = q.p("username"), pwd = q.p("password");
        if (user.isEmpty() || pwd.isEmpty()) throw new ApiError(E_NULL, "账号或密码不能为空");
        checkPassword(pwd);
        synchronized (Store.class) {
            if ("phone".equals(type) || (type.isEmpty() && user.matches("1\\d{10}"))) {
                if (!user.matches("1\\d{10}")) throw new ApiError(E_PHONE_FORMAT, "手机号格式错误");
                if (Store.byPhone(user) != null || Store.byName(user) != null)
                    throw new ApiError(E_PHONE_EXIST, "该手机号已注册");
                if (!Store.useSms(user, q.p("verify", "code"))) throw new ApiError(E_CODE_ERROR, "验证码错误");
                return loginData(Store.create(user, pwd, user, "phone"), true);
            }
            checkName(user);
            if (Store.byName(user) != null) throw new ApiError(E_ACCOUNT_EXIST, "账号已存在");
            return loginData(Store.create(user, pwd, "", "user"), true);
        }
    }

    static Map<String, Object> login(Req q) {
        synchronized (Store.class) {
            String openId = q.p("openid");
            if (!openId.isEmpty()) { // guest (device id) or open platform
                String type = q.p("opentype");
                String k = type + ":" + openId;
                Account a = Store.byOpenKey(k);
                boolean isNew = a == null;
                if (isNew) {
                    a = Store.create(null, "", "", "guest".equals(type) ? "guest" : type);
                    a.username = ("guest".equals(type) ? "yk" : "ok") + a.uid;
                    a.openKey = k;
                }
                return loginData(a, isNew);
            }
            String type = q.p("type");
            String user = q.p("username", "phone");
            if ("token".equals(type) || (!q.p("token").isEmpty() && q.p("password").isEmpty())) {
                Account a = Store.byToken(q.p("token"));
                if (a == null || (!user.isEmpty() && !user.equals(a.username) && !user.equals(a.phone)))
                    throw new ApiError(E_TOKEN_ERROR, "登录已失效，请重新登录");
                return loginData(a, false);
            }
            if ("free".equals(type) || (!q.p("verify").isEmpty() && q.p("password").isEmpty())) {
                if (!user.matches("1\\d{10}")) throw new ApiError(E_PHONE_FORMAT, "手机号格式错误");
                // an empty code only right after the one-key (ShanYan) mobile query named this phone
                if (!(q.p("verify").isEmpty() ? ShanYanApi.useNamedPhone(user) : Store.useSms(user, q.p("verify"))))
                    throw new ApiError(E_CODE_ERROR, "验证码错误");
                Account a = Store.byPhone(user);
                boolean isNew = a == null;
                if (isNew) a = Store.create(user, "", user, "phone");
                return loginData(a, isNew);
            }
            if (user.isEmpty() || q.p("password").isEmpty()) throw new ApiError(E_NULL, "账号或密码不能为空");
            Account a = Store.byName(user);
            if (a == null) a = Store.byPhone(user);
            if (a == null) throw new ApiError(E_ACCOUNT_NO_EXIST, "账号不存在");
            if (a.password.isEmpty() || !a.password.equals(q.p("password")))
                throw new ApiError(E_PASSWORD_ERROR, "密码错误");
            return loginData(a, false);
        }
    }

    static Map<String, Object> sendCode(Req q) {
        String phone = phone(q);
        String kind = q.p("type").toLowerCase();
        Account owner = Store.byPhone(phone);
        if (kind.contains("reg") && owner != null) throw new ApiError(E_PHONE_EXIST, "该手机号已注册");
        if ((kind.contains("pwd") || kind.contains("find") || kind.contains("unbind")) && owner == null)
            throw new ApiError(E_PHONE_NO_EXIST, "该手机号未绑定账号");
        if (kind.equals("bind") && owner != null) throw new ApiError(E_PHONE_ALREADY_BOUND, "该手机号已绑定其他账号");
        Store.issueSms(phone, kind);
        return map("phone", phone, "isnew", owner == null ? "1" : "0");
    }

    static Map<String, Object> findPassword(Req q) {
        String phone = phone(q);
        String pwd = q.p("password");
        checkPassword(pwd);
        synchronized (Store.class) {
            Account a = Store.byPhone(phone);
            if (a == null) throw new ApiError(E_PHONE_NO_EXIST, "该手机号未绑定账号");
            if (!Store.useSms(phone, q.p("verify", "code"))) throw new ApiError(E_CODE_ERROR, "验证码错误");
            a.password = pwd;
            Store.dropTokens(a);
            return map("username", a.username, "phone", a.phone);
        }
    }

    /** ct=user&ac=bind: phone (sent as phone or username), code, optional password for the account. */
    static Map<String, Object> bind(Req q) {
        String phone = q.p("phone", "mobile");
        if (phone.isEmpty()) phone = q.p("username");
        Account a = account(q, false);
        if (a == null && !q.p("username").equals(phone)) a = Store.byName(q.p("username"));
        if (a == null) throw new ApiError(E_ACCOUNT_NO_EXIST, "账号不存在");
        if (!q.p("password").isEmpty() && !a.password.isEmpty() && !a.password.equals(q.p("password")))
            throw new ApiError(E_PASSWORD_ERROR, "密码错误");
        return bindPhone(a, phone, q.p("verify", "code"));
    }

    static Map<String, Object> bindPhone(Account a, String phone, String code) {
        if (!phone.matches("1\\d{10}")) throw new ApiError(E_PHONE_FORMAT, "手机号格式错误");
        synchronized (Store.class) {
            if (!a.phone.isEmpty()) throw new ApiError(E_ALREADY_BOUND, "当前账号已绑定手机");
            Account other = Store.byPhone(phone);
            if (other != null && other != a) throw new ApiError(E_PHONE_ALREADY_BOUND, "该手机号已绑定其他账号");
            if (!Store.useSms(phone, code)) throw new ApiError(E_CODE_ERROR, "验证码错误");
            a.phone = phone;
            return map("uid", a.uid, "username", a.username, "phone", a.phone);
        }
    }

    static Map<String, Object> userInfo(Req q) {
        Account a = account(q, true);
        if (a == null) a = Store.byPhone(q.p("username", "phone"));
        if (a == null) throw new ApiError(E_ACCOUNT_NO_EXIST, "账号不存在");
        return map("rid", a.uid, "uid", a.uid, "username", a.username, "phone", a.phone);
    }

    // ---------------------------------------------------------------- real name
    static Map<String, Object> realName(Req q, Account a) {
        String name = q.p("cname", "realname"), id = q.p("idcard");
        if (name.length() < 2) throw new ApiError(2, "请输入真实姓名");
        int age = Store.ageOf(id);
        if (age < 0) throw new ApiError(3, "身份证号码无效");
        synchronized (Store.class) {
            if (a.realNamed()) throw new ApiError(4, "该账号已实名认证");
            a.cname = name;
            a.idcard = id.toUpperCase();
            a.age = age;
        }
        Map<String, Object> r = realNameInfo(a);
        r.put("state", 1); // the submit reply (ResponseAdultState): 1 = verified, 0 = refused
        return r;
    }

    /** state 0 = verified, 1 = not yet. */
    static Map<String, Object> realNameInfo(Account a) {
        synchronized (Store.class) {
            return map("state", a.realNamed() ? 0 : 1, "cname", a.cname, "idcard", a.idcard,
                    "age", Math.max(ageNow(a), 0), "adult", a.adult() ? 1 : 0);
        }
    }

    /** The account's age now, from its stored ID number (birthdays pass); -1 without a real-name record. */
    static int ageNow(Account a) {
        synchronized (Store.class) {
            if (a.age >= 0) a.age = Store.ageOf(a.idcard);
            return a.age;
        }
    }

    /** The anti-addiction poll (POST https://api.example/, adult, gameid, real, uid): {status, code, msg}. */
    static Resp polling(Req q) {
        Account a = Store.byUid(q.p("uid"));
        String why = a == null ? "账号不存在，请重新登录" : playBlock(a);
        return Resp.json(map("status", 1, "code", why == null ? 0 : 1, "msg", why == null ? "" : why));
    }

    /**
     * Why the account may not play now (null = it may): no real name past the guest trial; minors outside
     * 20:00-21:00 on Friday, Saturday and Sunday.
     */
    static String playBlock(Account a) {
        ZonedDateTime now = Store.nowZoned();
        synchronized (Store.class) {
            if (a.firstPlay == 0) a.firstPlay = Store.now();
            if (!a.realNamed()) {
                long trial = Long.parseLong(setting("guestTrialMinutes")) * 60000L;
                return Store.now() - a.firstPlay >= trial ? "您的账号未实名认证，体验时间已结束，请完成实名认证后继续游戏" : null;
            }
            if (a.adult()) return null;
        }
        DayOfWeek d = now.getDayOfWeek();
        boolean day = d == DayOfWeek.FRIDAY || d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY;
        if (day && now.getHour() == 20) return null;
        return "根据国家规定，未成年人仅可在周五、周六、周日20时至21时进行游戏";
    }

    // ---------------------------------------------------------------- game info, update, roles
    /** GET ?ct=info&ac=res&gameid= : top-level {status, h5Url, hideSubject}. */
    static Resp gameInfo(Req q) {
        String gid = q.p("gameid");
        return Resp.json(map("status", gid.isEmpty() ? 0 : 1,
                "h5Url", gid.isEmpty() ? "" : "https://play.example/index.html?platform=android&gameid=" + gid,
                "hideSubject", Integer.parseInt(setting("hideSubject"))));
    }

    /** A forced update when the app's version (dotted numbers) is below the latest one. */
    static Map<String, Object> updateInfo(String version, String latest, String url) {
        boolean force = compareVersions(version, latest) < 0;
        return map("is_force_update", force ? 1 : 0, "url", force ? url : "", "content", force ? setting("updateContent") : "",
                "file_md5", force ? Store.updateMd5 : "", "file_size", force ? String.valueOf(Store.updateFile.length) : "");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int num(String part) {
        return part.matches("\\d+") ? Integer.parseInt(part) : 0;
    }

    /** mpwx.wxcode.example/code/unlimit (appid, scene): {code:10000, data:{image:"data:image/png;base64,..."}};
     * the image is a PNG one pixel row high whose pixels carry the scene's characters (a stand-in for the code). */
    static Resp wxCode(Req q) {
        String scene = q.p("scene");
        if (q.p("appid").isEmpty() || scene.isEmpty()) return Resp.json(map("code", 40001, "msg", "appid或scene为空"));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(scene.length(), 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < scene.length(); i++) img.setRGB(i, 0, scene.charAt(i));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Store.record(Store.REPORTS, "wxcode", q.params);
        return Resp.json(map("code", 10000, "msg", "success", "data",
                map("image", "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png.toByteArray()))));
    }

    static Map<String, Object> role(Req q) {
        String uid = q.p("userid", "uid", "rid");
        Account a = Store.byUid(uid);
        if (a == null) throw new ApiError(E_ACCOUNT_NO_EXIST, "账号不存在");
        String roleId = q.p("roleid");
        if (roleId.isEmpty()) throw new ApiError(E_NULL, "角色id不能为空");
        synchronized (Store.class) {
            Store.Role r = Store.role(a.uid, q.p("serverid"), roleId, true);
            r.roleName = q.p("role_name", "rolename");
            r.level = q.p("role_level", "rolelevel").isEmpty() ? r.level : q.p("role_level", "rolelevel");
            r.serverName = q.p("serverName", "servername");
            r.vip = q.p("vip_level", "viplevel");
            r.lastReport = q.p("type").isEmpty() ? q.ac() : q.p("type");
            Store.record(Store.REPORTS, "role:" + r.lastReport, q.params);
            return map("uid", a.uid, "roleid", r.roleId, "serverid", r.serverId, "rolelevel", r.level);
        }
    }

    // ---------------------------------------------------------------- products and orders
    static Map<String, Object> productList(Req q) {
        Map<String, Object> products = new java.util.LinkedHashMap<>();
        synchronized (Store.class) {
            for (String id : q.p("productids").split(",")) {
                Store.Product p = Store.PRODUCTS.get(id.trim());
                if (p != null)
                    products.put(p.id, map("product_name", p.name, "price", p.price, "summary", p.summary, "gold", p.gold));
            }
        }
        if (products.isEmpty()) throw new ApiError(-9001, "商品不存在");
        return map("product", Json.write(products));
    }

    /** ?ac=sdkOrder (own pay) and apithirdly /pay/ (channel pay). */
    static Map<String, Object> placeOrder(Req q, boolean own) {
        Account a = mustAccount(q);
        String pid = q.p("productid");
        synchronized (Store.class) {
            if (!Store.PRODUCTS.containsKey(pid) && !q.p("price", "money").matches("\\d+(\\.\\d+)?"))
                throw new ApiError(E_PLACE_ORDER_ERROR, "商品不存在");
            Store.Order o = Store.newOrder(a.uid, pid, q.p("price", "money"));
            o.gamecno = q.p("gamecno");
            o.roleId = q.p("roleid");
            o.serverId = q.p("serverid");
            o.channel = q.p("channel");
            o.payType = q.p("paytype");
            o.extra = q.p("extradata");
            o.stack = own ? "sdk" : "third";
            if (!own) return map("cno", o.cno, "price", o.price, "productName", o.productName);
            return map("cno", o.cno, "channel", o.channel, "paycode", o.payType,
                    "paydata", "https://pay.example/?s=PayApi.cashier&cno=" + o.cno);
        }
    }

    static Map<String, Object> orderState(Req q) {
        Account a = mustAccount(q);
        Store.Order o = StandIn.order(q.p("cno"));
        if (o == null || !o.uid.equals(a.uid)) throw new ApiError(1, "订单不存在");
        return map("status", o.status, "price", o.price);
    }

    /** Payment results and notices the client reports: recorded; they never mark an order paid. */
    static Map<String, Object> payReport(Req q, String key) {
        Store.record(Store.REPORTS, "pay:" + key, q.params);
        if (key.equals("pay::payStatus")) return map("status", Integer.parseInt(setting("thirdPayStatus")));
        Store.Order o = StandIn.order(q.p("cno"));
        if (o == null) throw new ApiError(1, "订单不存在");
        synchronized (Store.class) {
            o.reports.add(q.params);
        }
        return map("cno", o.cno, "status", o.status);
    }

    // ---------------------------------------------------------------- rebate exchange amounts
    static Resp moneyList() {
        List<Object> amounts = new ArrayList<>();
        for (String s : setting("exchangeAmounts").split(",")) if (!s.trim().isEmpty()) amounts.add(s.trim());
        return Resp.json(map("code", 0, "msg", "", "data", map("data", amounts)));
    }

    // ---------------------------------------------------------------- pages and files (GET)
    static Resp page(Req q) {
        String p = q.path;
        if (p.startsWith("/update/file/")) {
            byte[] f = Store.updateFile;
            int from = 0;
            String range = q.headers.getOrDefault("range", "");
            if (range.matches("bytes=\\d+-\\d*")) from = Math.min(f.length, Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")));
            Resp r = new Resp();
            r.type = "application/vnd.android.package-archive";
            r.body = java.util.Arrays.copyOfRange(f, from, f.length);
            if (from > 0) {
                r.status = 206;
                r.headers.put("Content-Range", "bytes " + from + "-" + (f.length - 1) + "/" + f.length);
            }
            r.headers.put("Accept-Ranges", "bytes");
            return r;
        }
        if (p.equals("/protocol/terms.html")) return Resp.html(setting("termsTitle"), "<p>" + setting("termsText") + "</p>");
        if (p.equals("/gift/qqvip.html")) return Resp.html("QQ会员礼包", "<p>QQ会员礼包：uid " + q.p("uid") + "</p>");
        if (p.startsWith("/rebate/")) return Rebates.page(q);
        return null;
    }

    /** pay.example: the H5 cashier pages the pay WebView loads. */
    static Resp payPage(Req q) {
        String s = q.p("s");
        if (s.endsWith("webPayView")) {
            StringBuilder b = new StringBuilder("<h3>" + esc(q.p("productName")) + "</h3><p>" + esc(q.p("productDesc"))
                    + "</p><p>￥" + esc(q.p("price")) + "</p>");
            for (String[] c : new String[][]{{"alipay", "支付宝"}, {"wxpay", "微信支付"}})
                b.append("<p><a id=\"").append(c[0]).append("\" href=\"okgamepay:").append(c[0]).append("\">")
                        .append(c[1]).append("</a></p>");
            return Resp.html("收银台", b.toString());
        }
        Store.Order o = StandIn.order(q.p("cno"));
        if (o == null) return Resp.html("收银台", "<p>订单不存在</p><a href=\"okgamepayover:notfound\">返回</a>");
        String state = o.status == 2 ? "success" : "unpaid";
        return Resp.html("收银台", "<p>订单 " + o.cno + "</p><p>" + esc(o.productName) + " ￥" + o.price + "</p><p>"
                + (o.status == 2 ? "已支付" : "待支付") + "</p><a id=\"done\" href=\"okgamepayover:" + state + "\">完成</a>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
