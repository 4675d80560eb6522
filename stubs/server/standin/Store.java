// Stand-in for the backend (sign-in and billing service): its in-memory store.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** Everything the stand-in knows. All access goes through the class lock (methods are synchronized). */
public final class Store {
    private Store() {
    }

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final SecureRandom RND = new SecureRandom();
    private static final AtomicInteger SEQ = new AtomicInteger(100000);
    /** Fixed "now" for tests (null = the real clock). */
    static volatile Long fixedMillis;

    static long now() {
        Long f = fixedMillis;
        return f != null ? f : System.currentTimeMillis();
    }

    static ZonedDateTime nowZoned() {
        return Instant.ofEpochMilli(now()).atZone(ZONE);
    }

    static String nextId() {
        return String.valueOf(SEQ.incrementAndGet());
    }

    // ---------------------------------------------------------------- accounts
    public static final class Account {
        public final String uid;
        public String username, password = "", phone = "", userType;
        public String openKey; // "opentype:openid" for guest / open-platform accounts
        public String cname = "", idcard = "";
        public int age = -1; // -1 = no real-name record
        public String onlineVerify = ""; // okxx anti-addiction session value
        public long created = now(), firstPlay;
        public final Set<String> tokens = new HashSet<>();
        public boolean aliAuthorized;

        Account(String uid) {
            this.uid = uid;
        }

        public boolean realNamed() {
            return age >= 0;
        }

        public boolean adult() {
            return age >= 18;
        }
    }

    static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>(); // by uid
    static final Map<String, String> TOKENS = new LinkedHashMap<>(); // token -> uid

    static synchronized Account byUid(String uid) {
        return uid == null ? null : ACCOUNTS.get(uid);
    }

    static synchronized Account byName(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Account a : ACCOUNTS.values()) if (name.equals(a.username)) return a;
        return null;
    }

    static synchronized Account byPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (Account a : ACCOUNTS.values()) if (phone.equals(a.phone)) return a;
        return null;
    }

    static synchronized Account byOpenKey(String key) {
        for (Account a : ACCOUNTS.values()) if (key.equals(a.openKey)) return a;
        return null;
    }

    static synchronized Account byToken(String token) {
        return token == null ? null : byUid(TOKENS.get(token));
    }

    static synchronized Account create(String username, String password, String phone, String userType) {
        Account a = new Account(nextId());
        a.username = username != null ? username : "ok" + a.uid;
        a.password = password != null ? password : "";
        a.phone = phone != null ? phone : "";
        a.userType = userType;
        ACCOUNTS.put(a.uid, a);
        return a;
    }

    static synchronized String issueToken(Account a) {
        String t = Json.md5(a.uid + ":" + now() + ":" + RND.nextLong());
        a.tokens.add(t);
        TOKENS.put(t, a.uid);
        return t;
    }

    static synchronized void dropTokens(Account a) {
        for (String t : a.tokens) TOKENS.remove(t);
        a.tokens.clear();
    }

    // ---------------------------------------------------------------- SMS codes
    static final Map<String, String[]> SMS = new LinkedHashMap<>(); // phone -> {code, kind}

    static synchronized String issueSms(String phone, String kind) {
        String code = String.format("%06d", RND.nextInt(1000000));
        SMS.put(phone, new String[]{code, kind == null ? "" : kind});
        System.out.println("[stand-in] SMS code for " + phone + ": " + code + " (" + kind + ")");
        return code;
    }

    /** True when code is the last one issued for phone; a matching code is used up. */
    static synchronized boolean useSms(String phone, String code) {
        String[] c = phone == null ? null : SMS.get(phone);
        if (c == null || code == null || !c[0].equals(code.trim())) return false;
        SMS.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- real name (Chinese ID number)
    /** Age in whole years from an 18-character resident ID number, or -1 when it is not a valid one. */
    static int ageOf(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return -1;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return -1;
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return -1;
        }
        LocalDate today = nowZoned().toLocalDate();
        if (birth.isAfter(today)) return -1;
        return java.time.Period.between(birth, today).getYears();
    }

    /** A valid ID number (area 110101) for the given birth date yyyyMMdd. */
    public static String idNumber(String birth) {
        String base = "110101" + birth + String.format("%03d", 100 + RND.nextInt(900));
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (base.charAt(i) - '0') * w[i];
        return base + "10X98765432".charAt(sum % 11);
    }

    // ---------------------------------------------------------------- roles
    public static final class Role {
        public String uid, roleId, roleName = "", level = "0", serverId = "", serverName = "", vip = "", lastReport = "";
        public long created = now();
    }

    static final Map<String, Role> ROLES = new LinkedHashMap<>(); // uid|serverid|roleid

    static synchronized Role role(String uid, String serverId, String roleId, boolean create) {
        String k = uid + "|" + serverId + "|" + roleId;
        Role r = ROLES.get(k);
        if (r == null && create) {
            r = new Role();
            r.uid = uid;
            r.serverId = serverId;
            r.roleId = roleId;
            ROLES.put(k, r);
        }
        return r;
    }

    // ---------------------------------------------------------------- messages and notices
    public static final class Message {
        public final String id = nextId();
        public String uid, title, digest, content;
        public int type;
        public long created = now() / 1000;
        public final Set<String> readBy = new HashSet<>();
    }

    static final List<Message> MESSAGES = new ArrayList<>();

    static synchronized List<Message> messagesOf(String uid) {
        List<Message> l = new ArrayList<>();
        for (Message m : MESSAGES) if (m.uid.isEmpty() || m.uid.equals(uid)) l.add(0, m);
        return l;
    }

    public static final class Notice {
        public final String id = nextId();
        public String content;
        public final Set<String> hiddenFor = new HashSet<>();
    }

    static final List<Notice> NOTICES = new ArrayList<>();

    static synchronized Notice noticeFor(String uid) {
        for (int i = NOTICES.size() - 1; i >= 0; i--) {
            Notice n = NOTICES.get(i);
            if (uid == null || !n.hiddenFor.contains(uid)) return n;
        }
        return null;
    }

    // ---------------------------------------------------------------- products and orders
    public static final class Product {
        public String id, name, summary, price, gold; // price in yuan, "6.00"
    }

    static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();

    public static final class Order {
        public String cno, uid, productId, productName = "", price, gamecno = "", roleId = "", serverId = "",
                channel = "", payType = "", extra = "", stack;
        public int status; // 0 unpaid, 2 paid
        public long created = now();
        public final List<Map<String, String>> reports = new ArrayList<>();
    }

    static final Map<String, Order> ORDERS = new LinkedHashMap<>();

    static synchronized Order newOrder(String uid, String productId, String price) {
        Order o = new Order();
        o.cno = "SI" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(nowZoned()) + nextId();
        o.uid = uid;
        o.productId = productId;
        Product p = PRODUCTS.get(productId);
        if (p != null) {
            o.productName = p.name;
            o.price = p.price;
        } else {
            o.price = price;
        }
        ORDERS.put(o.cno, o);
        return o;
    }

    /** Yuan paid in total by uid (optionally only for one role), from the paid orders. */
    static synchronized double paidTotal(String uid, String serverId, String roleId) {
        double t = 0;
        for (Order o : ORDERS.values()) {
            if (o.status != 2 || !uid.equals(o.uid)) continue;
            if (roleId != null && !roleId.isEmpty() && !(roleId.equals(o.roleId) && eq(serverId, o.serverId))) continue;
            t += Double.parseDouble(o.price);
        }
        return t;
    }

    private static boolean eq(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    // ---------------------------------------------------------------- rebates
    /** A rebate condition: type 1 role level, 2 accumulated payment (yuan), 3 power. */
    public static final class RebateConf {
        public String confId, descript;
        public int type, condition;
        public String money; // yuan
    }

    static final List<RebateConf> REBATE_CONFS = new ArrayList<>();

    public static final class RebateState {
        public final Set<String> received = new HashSet<>();
        public long balanceFen, totalFen;
        public final List<String> exchanges = new ArrayList<>();
    }

    static final Map<String, RebateState> REBATES = new LinkedHashMap<>(); // uid|serverid|roleid

    static synchronized RebateState rebate(String uid, String serverId, String roleId) {
        return REBATES.computeIfAbsent(uid + "|" + serverId + "|" + roleId, k -> new RebateState());
    }

    static synchronized void addRebateConf(int type, int condition, String money, String descript) {
        RebateConf c = new RebateConf();
        c.confId = nextId();
        c.type = type;
        c.condition = condition;
        c.money = money;
        c.descript = descript;
        REBATE_CONFS.add(c);
    }

    // ---------------------------------------------------------------- records of reports
    public static final List<Map<String, String>> CRASHES = new ArrayList<>();
    public static final List<Map<String, String>> ACTIVATIONS = new ArrayList<>();
    public static final List<Map<String, String>> REPORTS = new ArrayList<>(); // role, ad, register, gift, ...

    static synchronized void record(List<Map<String, String>> list, String kind, Map<String, String> params) {
        Map<String, String> m = new LinkedHashMap<>(params);
        m.put("_kind", kind);
        m.put("_time", String.valueOf(now() / 1000));
        list.add(m);
    }

    // ---------------------------------------------------------------- game configuration
    /** The SDK switches the init calls return (obmetro ResponseSdkConfig keys). */
    public static final Map<String, Object> SDK_CONFIG = new LinkedHashMap<>();
    /** Other game settings (see StandIn for the keys). */
    public static final Map<String, String> SETTINGS = new LinkedHashMap<>();
    static final List<Map<String, Object>> SDK_CONTENT = new ArrayList<>(); // okxx {site, content}

    // the forced-update file
    static byte[] updateFile;
    static String updateMd5;

    static {
        SDK_CONFIG.put("isLoginOpen", 1);
        SDK_CONFIG.put("isGiftOpen", 0);
        SDK_CONFIG.put("isFloatOpen", 1);
        SDK_CONFIG.put("isCenterOpen", 1);
        SDK_CONFIG.put("floatName", "ok_float");
        SDK_CONFIG.put("isAntiAddiction", 1);
        SDK_CONFIG.put("logo", 0);
        // the latest app version: versionName for the com.obmetro check (appversion), versionCode for okxx (versioncode)
        SETTINGS.put("latestAppVersion", "1.0");
        SETTINGS.put("latestVersionCode", "1");
        SETTINGS.put("updateContent", "");
        SETTINGS.put("hideSubject", "0");
        SETTINGS.put("initStatus", "1");
        SETTINGS.put("initStatusMsg", "");
        SETTINGS.put("h5LoginLink", "");
        SETTINGS.put("ageType", "0");
        SETTINGS.put("rebateStatus", "1");
        SETTINGS.put("hid", "1");
        SETTINGS.put("thirdPayStatus", "0");
        SETTINGS.put("exchangeAmounts", "10,30,50,100");
        SETTINGS.put("guestTrialMinutes", "60");
        SETTINGS.put("termsTitle", "用户协议");
        SETTINGS.put("termsText", "用户协议与隐私政策（测试环境）");
        addRebateConf(1, 10, "1.00", "角色等级达到10级");
        addRebateConf(1, 30, "3.00", "角色等级达到30级");
        addRebateConf(2, 6, "1.00", "累计充值满6元");
        addRebateConf(2, 98, "10.00", "累计充值满98元");
        addRebateConf(3, 5000, "2.00", "战力达到5000");
        SETTINGS.put("rebateOpen", "1,2"); // the rebate blocks (types) that are open
        ShanYanApi.APPS.put("sy1001", "sykey2024"); // the one-key login app of the manifest's SHAN_YAN_APP_ID/KEY
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 256; i++) sb.append("stand-in update package, line ").append(i).append('\n');
        updateFile = sb.toString().getBytes(StandardCharsets.UTF_8);
        updateMd5 = Json.md5(updateFile);
    }
}
