/*
 * 服务器替身（stand-in）：代替 SDK 厂商的 HTTP 后台，真正的后台无法获得。
 * 本类是它的内存数据与各接口的业务处理；HTTP 收发见 BackendServer。
 */
package com.solvolix.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 后台的内存状态与接口处理，所有方法在本对象上同步（一次请求即一个事务）
 */
class Backend {

    /** 礼包接口使用的固定 pid / pkey（客户端写死的字面量） */
    static final String GIFT_PID = "YOUR_GIFT_PID", GIFT_PKEY = "YOUR_GIFT_PKEY";
    /** 验证码、身份验证的有效期 */
    static final long TEN_MIN = 10 * 60 * 1000L;
    /** 支付方式：id, 名称, paybank（每种方式 paybank 唯一，支付接口据此识别方式） */
    static final Object[][] METHODS = {{3, "龙币支付", "SOLVOLIX"}, {1, "支付宝", "ALIPAY"}, {2, "盛付通", "SFT"},
            {4, "游戏点卡", "CARD"}, {5, "招商银行", "CMBC"}, {6, "微信支付", "WXPAY"},
            {8, "微信支付(心意盾)", "WXXYT"}, {9, "微信公众号支付", "WXGF"}};

    /** 用户 */
    static class User {
        int id;
        String name, salt, hash, phone = "", idcard = "", iname = "", regtype, sourceid, introduction, otherid, imei, unit, regtime;
        String token, gameToken, deepName, deepToken;
        boolean deleted;
        int lb, zs;
        BigDecimal paid = BigDecimal.ZERO;
        long verifiedAt;
        Map<String, String> profile = new LinkedHashMap<>();
    }

    /** 代金券（用户持有的券，或兑换码对应的模板） */
    static class Voucher {
        String typeId, name, amount, minimum, sid, key, owner;
        long stime, etime;
        boolean used;
    }

    /** 订单 */
    static class Order {
        String id, pid, user, gameOrder, role, server, extra, bank = "", voucherKey, paidTime;
        BigDecimal amount;
        /** 0 已创建，1 等待第三方支付，2 已支付 */
        int status;
    }

    /** 礼包 */
    static class Gift {
        int id;
        String gameId, name, content, stime, etime;
        int total;
        Deque<String> keys = new ArrayDeque<>();
        Map<String, String[]> claims = new LinkedHashMap<>();
    }

    /** 公告 */
    static class Notice {
        int id;
        String pid, title, text;
        Set<String> seen = new HashSet<>();
    }

    final Map<String, String> apps = new ConcurrentHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> deepUsers = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final List<Voucher> vouchers = new ArrayList<>();
    final Map<String, Voucher> exchangeCodes = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Map<String, String>> roles = new HashMap<>();
    final List<Gift> gifts = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Map<String, Object>> adverts = new ArrayList<>();
    /** 上传的头像：地址路径 -> JPEG */
    final Map<String, byte[]> heads = new ConcurrentHashMap<>();
    final SecureRandom rnd = new SecureRandom();
    int seq;

    Backend(Map<String, String> appTable) {
        apps.putAll(appTable);
        apps.put(GIFT_PID, GIFT_PKEY);
    }

    /** 业务失败，回复 state=0 与 errcMsg */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    static Fail fail(String msg) {
        return new Fail(msg);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("state", "1", "errcMsg", "");
        m.putAll(map(kv));
        return m;
    }

    /** 取参数：缺省、"" 与 "null" 一律为 "" */
    static String v(Map<String, String> p, String name) {
        String s = p.get(name);
        return s == null || s.equals("null") ? "" : s;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String hex() {
        return md5(rnd.nextLong() + ":" + System.nanoTime()).toLowerCase();
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ================================= 签名 =================================

    /** 按接口的签名公式重算 flag 并比较（不区分大小写） */
    void checkFlag(String path, Map<String, String> p) {
        String pid = v(p, "pid"), pkey = apps.get(pid), t = v(p, "time");
        // 礼包字面量只对礼包接口有效
        if (pkey == null || GIFT_PID.equals(pid) != path.startsWith("/gift/")) {
            throw fail("游戏不存在或未授权");
        }
        if (path.equals("/exit")) {
            return;
        }
        String s;
        switch (path) {
            case "/notice": s = pid + v(p, "userName") + pkey; break;
            case "/pay/record": s = v(p, "username") + pid + pid + pkey; break;
            case "/deep/login": case "/deep/role": s = pid + t + pkey; break;
            case "/gamecenter/url": s = v(p, "token") + t + pid + pkey; break;
            case "/code/send": case "/code/check": case "/user/byphone": case "/phone/bind": s = v(p, "phone") + t + pid + pkey; break;
            case "/pay/list": s = v(p, "payname") + t + pid + pkey; break;
            default: s = v(p, "username") + t + pid + pkey;
        }
        if (!md5(s).equalsIgnoreCase(v(p, "flag"))) {
            throw fail("签名校验失败");
        }
        if ((path.equals("/gift/list") || path.equals("/gift/mine")) && apps.get(v(p, "flagpid")) == null) {
            throw fail("游戏不存在或未授权");
        }
    }

    // ================================= 接口 =================================

    /** 处理一个接口请求：返回 Map（JSON）或 String（HTML） */
    synchronized Object call(String path, Map<String, String> p, String base) {
        checkFlag(path, p);
        String pid = v(p, "pid");
        switch (path) {
            case "/login": return login(p, pid);
            case "/register": return register(p, pid);
            case "/deep/login": return deepLogin(p);
            case "/notice": return notice(p, pid, base);
            case "/code/send": return sendCode(v(p, "phone"));
            case "/code/check": return checkCode(p);
            case "/phone/bind": return bindPhone(p);
            case "/user/byphone": return byPhone(p);
            case "/user/password": return updatePwd(p);
            case "/user/info": return userInfo(p, base);
            case "/user/other": return userOther(live(v(p, "username")));
            case "/user/other/update": return updateOther(p);
            case "/user/idcard": return updateId(p);
            case "/coin": return ok("coin", live(v(p, "username")).lb, "coinstate", "1");
            case "/coin/other": return ok("coin", live(v(p, "username")).zs, "coinstate", "1");
            case "/voucher": return voucherList(p);
            case "/voucher/exchange": return exchange(p);
            case "/exit": return exit(pid);
            case "/pay/list": return payList(p, base);
            case "/pay": return pay(p, pid, base);
            case "/pay/record": return payRecord(p, pid);
            case "/role": return role(p, pid);
            case "/deep/order": return deepOrder(p, pid);
            case "/deep/role": return deepRole(p, pid);
            case "/gift/list": return giftList(p, base);
            case "/gift/key": return giftKey(p);
            case "/gift/mine": return myGifts(p, base);
            case "/gamecenter/url": return gameCenterUrl(p, base);
            case "/user/delete": return deleteAccount(p);
            case "/user/head": return uploadHead(p);
            default: throw fail("接口不存在");
        }
    }

    /** 未注销的用户，否则失败 */
    User live(String name) {
        User u = users.get(name);
        if (u == null || u.deleted) {
            throw fail(u == null ? "用户不存在" : "账号已注销");
        }
        return u;
    }

    List<User> boundTo(String phone) {
        List<User> l = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.deleted && !phone.isEmpty() && phone.equals(u.phone)) {
                l.add(u);
            }
        }
        return l;
    }

    String hashPwd(User u, String pwd) {
        return md5(u.salt + pwd);
    }

    static String gameName(String pid) {
        return "游戏" + pid;
    }

    /** 登录会话：新的 token 与 gameToken */
    Map<String, Object> session(User u, Map<String, String> p, String pid) {
        u.token = hex();
        u.gameToken = hex();
        u.imei = v(p, "imei");
        return ok("username", u.name, "token", u.token, "gamename", gameName(pid), "data", "",
                "gameId19196", pid, "gameToken", u.gameToken);
    }

    Map<String, Object> login(Map<String, String> p, String pid) {
        String name = v(p, "username");
        User u = users.get(name);
        if (u == null && boundTo(name).size() == 1) {
            u = boundTo(name).get(0);
        }
        if (u == null || !u.hash.equals(hashPwd(u, v(p, "password")))) {
            throw fail("用户名或密码错误");
        }
        if (u.deleted) {
            throw fail("账号已注销");
        }
        return session(u, p, pid);
    }

    Map<String, Object> register(Map<String, String> p, String pid) {
        String name = v(p, "username"), pwd = v(p, "password"), type = v(p, "type");
        String idcard = v(p, "idcard"), iname = v(p, "iname");
        if (name.isEmpty() || pwd.isEmpty()) {
            throw fail("用户名和密码不能为空");
        }
        if (users.containsKey(name)) {
            throw fail("该用户名已被注册");
        }
        if (!type.equals("1") && !type.equals("3")) {
            throw fail("注册类型错误");
        }
        boolean withId = !idcard.isEmpty() && !iname.isEmpty();
        if (withId) {
            checkId(idcard, iname);
        }
        if (type.equals("3")) {
            if (!name.matches("1\\d{10}")) {
                throw fail("手机号格式不正确");
            }
            useCode(name, v(p, "code"));
        }
        User u = new User();
        u.id = 10000 + users.size() + 1;
        u.name = name;
        u.salt = hex();
        u.hash = hashPwd(u, pwd);
        u.phone = type.equals("3") ? name : "";
        u.regtype = type;
        u.sourceid = v(p, "sourceid");
        u.introduction = v(p, "introduction");
        u.otherid = v(p, "otherid");
        u.unit = v(p, "unit");
        u.regtime = now("yyyy-MM-dd HH:mm:ss");
        if (withId) {
            u.idcard = idcard;
            u.iname = iname;
        }
        users.put(name, u);
        return session(u, p, pid);
    }

    Map<String, Object> deepLogin(Map<String, String> p) {
        User u = users.get(v(p, "openid"));
        if (u == null || u.deleted || u.token == null || !u.token.equals(v(p, "token"))) {
            throw fail("登录已失效，请重新登录");
        }
        if (u.deepName == null) {
            u.deepName = "dp_" + u.id;
            deepUsers.put(u.deepName, u);
        }
        u.deepToken = hex();
        return ok("username", u.deepName, "token", u.deepToken);
    }

    Map<String, Object> notice(Map<String, String> p, String pid, String base) {
        User u = live(v(p, "userName"));
        for (Notice n : notices) {
            if (n.pid.equals(pid) && n.seen.add(u.name)) {
                return ok("data", base + "/notice/page/" + n.id);
            }
        }
        throw fail("暂无公告");
    }

    Map<String, Object> sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + TEN_MIN)});
        lastSms.put(phone, code);
        // No text message is sent from here. The code is only printed to standard output and kept
        // in lastSms, whereas a real verification service would deliver it to the phone.
        System.out.println("[sms] " + phone + " " + code);
        return ok();
    }

    /** 校验并作废手机验证码 */
    void useCode(String phone, String code) {
        String[] c = sms.get(phone);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) {
            throw fail("验证码错误或已过期");
        }
        sms.remove(phone);
    }

    Map<String, Object> checkCode(Map<String, String> p) {
        String phone = v(p, "phone");
        useCode(phone, v(p, "code"));
        for (User u : boundTo(phone)) {
            u.verifiedAt = System.currentTimeMillis();
        }
        return ok();
    }

    Map<String, Object> bindPhone(Map<String, String> p) {
        User u = live(v(p, "username"));
        String phone = v(p, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        useCode(phone, v(p, "code"));
        u.phone = phone;
        return ok();
    }

    Map<String, Object> byPhone(Map<String, String> p) {
        String phone = v(p, "phone");
        List<User> l = boundTo(phone);
        if (l.isEmpty()) {
            throw fail("该手机号未绑定任何账号");
        }
        useCode(phone, v(p, "code"));
        List<Object> names = new ArrayList<>();
        for (User u : l) {
            u.verifiedAt = System.currentTimeMillis();
            names.add(map("username", u.name));
        }
        return ok("userData", names);
    }

    /** 改密码：客户端不带旧密码与验证码，要求此前 10 分钟内通过验证码或密码校验 */
    Map<String, Object> updatePwd(Map<String, String> p) {
        User u = live(v(p, "username"));
        String pwd = v(p, "newPassword");
        if (System.currentTimeMillis() - u.verifiedAt > TEN_MIN) {
            throw fail("请先完成身份验证");
        }
        if (pwd.isEmpty()) {
            throw fail("新密码不能为空");
        }
        u.salt = hex();
        u.hash = hashPwd(u, pwd);
        u.verifiedAt = 0;
        return ok();
    }

    /** 最高 VIP 等级 */
    static final int TOP_RANK = 10;

    Map<String, Object> userInfo(Map<String, String> p, String base) {
        User u = live(v(p, "username"));
        if (!u.hash.equals(hashPwd(u, v(p, "password")))) {
            throw fail("密码错误");
        }
        u.verifiedAt = System.currentTimeMillis();
        // 每付 100 元升一级，最高 TOP_RANK 级；到顶后没有下一级，max_points 为 "0"
        int exp = u.paid.intValue(), rank = Math.min(exp / 100, TOP_RANK);
        boolean verified = !u.idcard.isEmpty();
        String email = u.profile.get("other_email");
        return ok("user_id", String.valueOf(u.id), "user_name", u.name, "user_phone", u.phone,
                "user_idcard", u.idcard, "user_iname", u.iname, "user_email", email == null ? "" : email,
                "user_sourceid", u.sourceid, "user_introduction", u.introduction, "user_imei", u.imei,
                "user_unit", u.unit, "user_regtime", u.regtime, "user_regtype", u.regtype,
                "integral", String.valueOf(exp), "experience", String.valueOf(exp), "user_rank", String.valueOf(rank),
                "max_points", rank == TOP_RANK ? "0" : String.valueOf((rank + 1) * 100), "rank_image", base + "/static/rank/" + rank + ".png",
                "isIdVerified", verified, "idVerified", verified);
    }

    static final String[] PROFILE = {"nickname", "image", "birthday", "realname", "phone", "address", "province",
            "localid", "zone", "city", "email"};

    Map<String, Object> userOther(User u) {
        Map<String, Object> m = ok("other_username", u.name);
        for (String f : PROFILE) {
            String s = u.profile.get("other_" + f);
            m.put("other_" + f, s != null ? s : f.equals("image") ? "0" : "");
        }
        return m;
    }

    Map<String, Object> updateOther(Map<String, String> p) {
        User u = live(v(p, "username"));
        for (String f : PROFILE) {
            if (!v(p, f).isEmpty()) {
                u.profile.put("other_" + f, v(p, f));
            }
        }
        return ok();
    }

    /** 身份证校验：18 位、校验位、出生日期，未成年人拒绝 */
    static void checkId(String id, String name) {
        if (name.trim().isEmpty()) {
            throw fail("请填写真实姓名");
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            throw fail("身份证号码无效");
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int s = 0;
        for (int i = 0; i < 17; i++) {
            s += (id.charAt(i) - '0') * w[i];
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            birth = null;
        }
        if ("10X98765432".charAt(s % 11) != Character.toUpperCase(id.charAt(17)) || birth == null
                || birth.isAfter(LocalDate.now())) {
            throw fail("身份证号码无效");
        }
        if (birth.plusYears(18).isAfter(LocalDate.now())) {
            throw fail("根据国家防沉迷规定，未满18周岁的用户无法完成实名认证");
        }
    }

    Map<String, Object> updateId(Map<String, String> p) {
        User u = live(v(p, "username"));
        if (!u.idcard.isEmpty()) {
            throw fail("该账号已完成实名认证");
        }
        checkId(v(p, "idcard"), v(p, "iname"));
        u.idcard = v(p, "idcard");
        u.iname = v(p, "iname");
        return ok();
    }

    static boolean expired(Voucher t) {
        return t.etime * 1000 < System.currentTimeMillis();
    }

    /** 适用区服：空或"全区服"为全部 */
    static boolean sidFits(Voucher t, String sid) {
        return t.sid.isEmpty() || t.sid.equals("全区服") || sid.isEmpty() || t.sid.equals(sid);
    }

    Map<String, Object> voucherList(Map<String, String> p) {
        User u = live(v(p, "username"));
        List<Object> l = new ArrayList<>();
        for (Voucher t : vouchers) {
            if (u.name.equals(t.owner) && !t.used) {
                String using = expired(t) ? "2" : sidFits(t, v(p, "sid")) ? "0" : "3";
                l.add(map("type_id", t.typeId, "type_name", t.name, "type_amount", t.amount, "type_Minimum", t.minimum,
                        "voucher_key", t.key, "using", using, "type_stime", String.valueOf(t.stime),
                        "type_etime", String.valueOf(t.etime), "type_sid", t.sid.isEmpty() ? "全区服" : t.sid));
            }
        }
        return ok("data", l);
    }

    /** 新建代金券（或兑换码模板） */
    Voucher newVoucher(String owner, String name, String amount, String minimum, String sid, long etime, String typeId) {
        Voucher t = new Voucher();
        t.typeId = typeId != null ? typeId : String.valueOf(++seq);
        t.owner = owner;
        t.name = name;
        t.amount = new BigDecimal(amount).toPlainString();
        t.minimum = new BigDecimal(minimum).toPlainString();
        t.sid = sid == null ? "" : sid;
        t.stime = System.currentTimeMillis() / 1000;
        t.etime = etime;
        t.key = "V" + t.typeId + "-" + hex().substring(0, 8).toUpperCase();
        if (owner != null) {
            vouchers.add(t);
        }
        return t;
    }

    Map<String, Object> exchange(Map<String, String> p) {
        User u = live(v(p, "username"));
        Voucher t = exchangeCodes.get(v(p, "key").trim());
        if (t == null || t.used) {
            throw fail("兑换码无效或已被使用");
        }
        if (expired(t)) {
            throw fail("兑换码已过期");
        }
        t.used = true;
        newVoucher(u.name, t.name, t.amount, t.minimum, t.sid, t.etime, t.typeId);
        return ok();
    }

    Map<String, Object> exit(String pid) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> a : adverts) {
            if (pid.equals(a.get("carousel_pid"))) {
                l.add(a);
            }
        }
        return ok("data", l);
    }

    Map<String, Object> payList(Map<String, String> p, String base) {
        live(v(p, "payname"));
        List<Object> l = new ArrayList<>();
        for (Object[] m : METHODS) {
            l.add(map("id", m[0], "payname", m[1], "payimg", base + "/static/pay/" + m[2].toString().toLowerCase() + ".png",
                    "paybank", m[2], "payorder", String.valueOf(l.size() + 1)));
        }
        return ok("data", l);
    }

    /** 把 SDK 用户名或渠道用户名对应到 SDK 用户 */
    User sdkOrDeep(String name) {
        User u = deepUsers.get(name);
        return u != null && !u.deleted ? u : live(name);
    }

    Map<String, Object> deepOrder(Map<String, String> p, String pid) {
        User u = sdkOrDeep(v(p, "username"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(v(p, "amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            throw fail("订单金额错误");
        }
        if (v(p, "order").isEmpty()) {
            throw fail("订单号不能为空");
        }
        for (Order o : orders.values()) {
            if (o.pid.equals(pid) && o.gameOrder.equals(v(p, "order")) && o.status == 2) {
                throw fail("该订单已支付");
            }
        }
        Order o = new Order();
        o.id = "P" + now("yyyyMMddHHmmss") + String.format("%04d", ++seq % 10000);
        o.pid = pid;
        o.user = u.name;
        o.gameOrder = v(p, "order");
        o.amount = amount;
        o.role = decode(v(p, "role"));
        o.server = v(p, "serverNum");
        o.extra = v(p, "extra");
        orders.put(o.id, o);
        return ok("orderid", o.id);
    }

    /** role 由客户端先编码一次再随表单编码，这里再解一次 */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** 订单付清：记账、作废代金券、累计消费 */
    void settle(Order o, User u, Voucher t, String bank) {
        o.status = 2;
        o.bank = bank;
        o.paidTime = now("yyyy-MM-dd HH:mm:ss");
        if (t != null) {
            t.used = true;
            o.voucherKey = t.key;
        }
        u.paid = u.paid.add(o.amount);
    }

    Object pay(Map<String, String> p, String pid, String base) {
        User u = live(v(p, "username"));
        Order o = orders.get(v(p, "order"));
        if (o == null || !o.pid.equals(pid) || !o.user.equals(u.name)) {
            throw fail("订单不存在");
        }
        if (o.status == 2) {
            throw fail("该订单已支付");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(v(p, "amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.compareTo(o.amount) != 0) {
            throw fail("支付金额与订单不符");
        }
        // 代金券：以服务端记录的面额抵扣
        Voucher t = null;
        String key = v(p, "vouKey");
        if (!key.isEmpty() && !v(p, "vouType").equals("-1")) {
            for (Voucher x : vouchers) {
                if (key.equals(x.key) && u.name.equals(x.owner)) {
                    t = x;
                }
            }
            if (t == null || t.used || expired(t)
                    || !t.typeId.equals(v(p, "vouType")) || !sidFits(t, o.server)) {
                throw fail("代金券不可用");
            }
            if (o.amount.compareTo(new BigDecimal(t.minimum)) < 0) {
                throw fail("未达到代金券的使用门槛");
            }
        }
        BigDecimal need = t == null ? o.amount : o.amount.subtract(new BigDecimal(t.amount)).max(BigDecimal.ZERO);
        String bank = v(p, "bank");
        if (bank.equals("SOLVOLIX") || bank.equals("YLZS") || bank.equals("YLMIX")) {
            int n = need.setScale(0, RoundingMode.CEILING).intValue();
            if (bank.equals("SOLVOLIX") ? u.lb < n : bank.equals("YLZS") ? u.zs < n : u.lb + u.zs < n) {
                throw fail(bank.equals("YLZS") ? "赠送龙币余额不足" : "龙币余额不足");
            }
            int z = bank.equals("SOLVOLIX") ? 0 : Math.min(u.zs, n);
            u.zs -= z;
            u.lb -= n - z;
            settle(o, u, t, bank);
            return ok("orderid", o.id);
        }
        Object[] method = null;
        for (Object[] m : METHODS) {
            if (m[2].equals(bank) && !bank.equals("SOLVOLIX")) {
                method = m;
            }
        }
        if (method == null) {
            throw fail("当前充值方式未开通");
        }
        if (need.signum() == 0) {
            // 代金券全额抵扣：订单直接付清，state "4"
            settle(o, u, t, "VOUCHER");
            return map("state", "4", "errcMsg", "代金券已全额抵扣");
        }
        int id = (Integer) method[0];
        // 第三方支付：订单待支付，付清时才作废代金券；本机无法连接支付平台，订单不会自动付清
        o.status = 1;
        o.bank = bank;
        return payParams(id, o, u, need, p, base);
    }

    /** 第三方支付参数（以本游戏 pkey 做替身签名） */
    Object payParams(int id, Order o, User u, BigDecimal need, Map<String, String> p, String base) {
        String yuan = need.setScale(2, RoundingMode.HALF_UP).toPlainString();
        String fen = need.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        String product = v(p, "productName").isEmpty() ? "游戏充值" : v(p, "productName");
        String notify = base + "/notify/" + o.bank.toLowerCase();
        String nonce = hex().substring(0, 16);
        // Every payment kind is signed the same way: an MD5 of the order id, the amount in yuan
        // and the game's own pkey. The merchant, partner and app identifiers below are fixed
        // literals, not accounts registered with any payment platform, so a real platform would
        // not accept these parameters.
        String sign = md5(o.id + yuan + apps.get(o.pid));
        String stamp = now("yyyyMMddHHmmss");
        switch (id) {
            case 1:
                return ok("partner", "2088000000000000", "seller_id", "2088000000000000", "out_trade_no", o.id,
                        "subject", product, "body", product, "total_fee", yuan, "notify_url", notify,
                        "_input_charset", "utf-8", "input_charset", "utf-8", "sign", sign, "sign_type", "MD5");
            case 2:
                return ok("charset", "UTF-8", "merchantNo", "100000", "merchantOrderNo", o.id, "productName", product,
                        "productDesc", product, "currency", "CNY", "amount", yuan, "requestTime", stamp,
                        "outMemberId", u.name, "outMemberRegistTime", u.regtime.replaceAll("\\D", ""),
                        "outMemberRegistIP", "127.0.0.1", "outMemberVerifyStatus", u.idcard.isEmpty() ? "0" : "1",
                        "outMemberName", u.iname, "outMemberMobile", u.phone, "bankCardType", "", "bankCode", "",
                        "notifyUrl", notify, "userIp", "127.0.0.1", "exts", "", "signType", "MD5", "signMsg", sign);
            case 6:
                return ok("out_trade_no", o.id, "merchantId", "100000", "total_fee", fen, "sub_mch_notify_url", notify,
                        "body", product, "nonce_str", nonce, "sign", sign);
            case 8:
                return ok("appId", "stand-in", "mhtOrderNo", o.id, "mhtOrderName", product, "mhtOrderAmt", fen,
                        "mhtOrderDetail", product, "mhtOrderStartTime", stamp, "notifyUrl", notify, "mhtOrderType", "01",
                        "mhtCurrencyType", "156", "mhtCharset", "UTF-8", "payChannelType", "13", "mhtSignType", "MD5",
                        "msg", "", "mhtSignature", sign);
            case 9:
                return ok("appId", "stand-in", "partnerId", "100000", "prepayId", "wx" + o.id, "packageValue", "Sign=WXPay",
                        "nonceStr", nonce, "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sign);
            default:
                // 4 点卡、5 招商银行：玩家在网页里填卡并提交，或取消；结果地址含 card_pay_* / msf_pay_*
                String fields = id == 4 ? input("cardNum", "点卡卡号") + input("cardPwd", "点卡密码") + input("cardAmount", "点卡面额")
                        : input("cardNo", "银行卡号") + input("phone", "预留手机号");
                return html(id == 4 ? "点卡支付" : "招商银行支付", "<p>订单号：" + esc(o.id) + "</p><p>金额：" + yuan + " 元</p>"
                        + "<form method=\"post\" action=\"" + base + "/pay/page/submit\"><input type=\"hidden\" name=\"order\" value=\""
                        + esc(o.id) + "\">" + fields + "<input type=\"submit\" value=\"确认支付\"></form>"
                        + "<p><a href=\"" + base + "/pay/" + result(o, "cancel") + "\">取消支付</a></p>");
        }
    }

    static String input(String name, String label) {
        return "<p>" + label + "：<input name=\"" + name + "\"></p>";
    }

    /** 网页支付的结果地址（相对 /pay/），客户端据其中的 card_pay_* / msf_pay_* 结束支付 */
    static String result(Order o, String status) {
        return (o.bank.equals("CARD") ? "card_pay_" : "msf_pay_") + status + "?order=" + o.id;
    }

    Map<String, Object> payRecord(Map<String, String> p, String pid) {
        User u = live(v(p, "username"));
        List<Object> all = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.status == 2 && o.pid.equals(pid) && o.user.equals(u.name)) {
                String bank = o.bank.equals("SOLVOLIX") ? "龙币" : o.bank.equals("YLZS") ? "赠送龙币"
                        : o.bank.equals("YLMIX") ? "混合龙币" : "代金券";
                all.add(0, map("recharge_username", u.name, "recharge_pidOrder", o.id,
                        "recharge_amount", o.amount.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        "recharge_finishTime", o.paidTime, "recharge_bank", bank, "recharge_game", gameName(pid)));
            }
        }
        int page = num(v(p, "page"), 0), limit = Math.max(1, num(v(p, "limit"), 10));
        int from = Math.min(all.size(), Math.max(0, page) * limit);
        return ok("total", String.valueOf(all.size()), "data", all.subList(from, Math.min(all.size(), from + limit)));
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    Map<String, Object> role(Map<String, String> p, String pid) {
        User u = live(v(p, "username"));
        roles.put(pid + "|" + u.name + "|" + v(p, "roleid"), new LinkedHashMap<>(p));
        return ok();
    }

    Map<String, Object> deepRole(Map<String, String> p, String pid) {
        User u = deepUsers.get(v(p, "username"));
        if (u == null || u.deleted) {
            throw fail("用户不存在");
        }
        Map<String, String> r = new LinkedHashMap<>(p);
        r.put("role", decode(v(p, "role")));
        roles.put("deep|" + pid + "|" + u.deepName + "|" + r.get("role"), r);
        return ok();
    }

    Map<String, Object> giftItem(Gift g, String user) {
        return map("gift_id", g.id, "gift_type", "1", "gift_name", g.name, "gift_content", g.content,
                "gift_number", g.keys.size(), "gift_total", g.total, "gift_stime", g.stime, "gift_etime", g.etime,
                "had_get", g.claims.containsKey(user));
    }

    Map<String, Object> giftList(Map<String, String> p, String base) {
        User u = live(v(p, "username"));
        String gameId = v(p, "gameid");
        List<Object> all = new ArrayList<>();
        for (Gift g : gifts) {
            if (g.gameId.equals(gameId)) {
                all.add(giftItem(g, u.name));
            }
        }
        int page = Math.max(1, num(v(p, "page"), 1)), size = Math.max(1, num(v(p, "pageSize"), 20));
        int pages = (all.size() + size - 1) / size, from = Math.min(all.size(), (page - 1) * size);
        // max_page：最后一页的页码，即总页数
        return ok("data", map("total", all.size(), "max_page", pages, "next_page", page < pages ? page + 1 : 0,
                "game_log", base + "/static/game/" + gameId + ".png",
                "data", all.subList(from, Math.min(all.size(), from + size))));
    }

    /** 领取礼包码：每人一个，重复领取返回已领的码 */
    Map<String, Object> giftKey(Map<String, String> p) {
        User u = live(v(p, "username"));
        Gift g = null;
        for (Gift x : gifts) {
            g = String.valueOf(x.id).equals(v(p, "giftid")) ? x : g;
        }
        if (g == null) {
            throw fail("礼包不存在");
        }
        String[] c = g.claims.get(u.name);
        if (c == null) {
            if (!g.etime.isEmpty() && g.etime.compareTo(now("yyyy-MM-dd")) < 0) {
                throw fail("礼包已过期");
            }
            if (g.keys.isEmpty()) {
                throw fail("礼包已领完");
            }
            c = new String[]{g.keys.poll(), now("yyyy-MM-dd HH:mm:ss")};
            g.claims.put(u.name, c);
        }
        return ok("data", map("gift_key", c[0]));
    }

    Map<String, Object> myGifts(Map<String, String> p, String base) {
        User u = live(v(p, "username"));
        String gameId = v(p, "gameid");
        List<Object> l = new ArrayList<>();
        for (Gift g : gifts) {
            String[] c = g.claims.get(u.name);
            if (c != null && (gameId.isEmpty() || g.gameId.equals(gameId))) {
                l.add(map("gift_id", String.valueOf(g.id), "gift_name", g.name, "gift_game", gameName(g.gameId),
                        "gift_content", g.content, "gift_key", c[0], "gift_get", "1", "gift_etime", g.etime,
                        "game_log", base + "/static/game/" + g.gameId + ".png", "gift_get_time", c[1]));
            }
        }
        return ok("data", l);
    }

    Map<String, Object> gameCenterUrl(Map<String, String> p, String base) {
        for (User u : users.values()) {
            if (!u.deleted && u.token != null && u.token.equals(v(p, "token"))) {
                return ok("data", base + "/gamecenter/");
            }
        }
        throw fail("登录已失效，请重新登录");
    }

    /** 上传头像：head 为 Base64 的 JPEG，以 /CloudPhoto/myhead_<fileName>.jpeg 提供 */
    Map<String, Object> uploadHead(Map<String, String> p) {
        User u = live(v(p, "username"));
        String fileName = u.id + "_" + hex().substring(0, 8);
        heads.put("/CloudPhoto/myhead_" + fileName + ".jpeg", Base64.getDecoder().decode(v(p, "head")));
        return ok("fileName", fileName);
    }

    Map<String, Object> deleteAccount(Map<String, String> p) {
        User u = live(v(p, "username"));
        if (v(p, "ctype").equals("1")) {
            if (u.phone.isEmpty()) {
                throw fail("该账号未绑定手机");
            }
            useCode(u.phone, v(p, "code"));
        } else if (!v(p, "ctype").equals("3") || !u.hash.equals(hashPwd(u, v(p, "password")))) {
            throw fail("密码错误");
        }
        u.deleted = true;
        u.token = u.gameToken = u.deepToken = null;
        return ok();
    }

    // ================================= 页面 =================================

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** 页面：游戏中心、龙币充值、公告、网页支付；不是页面时返回 null */
    synchronized String page(String path, Map<String, String> p, String base) {
        if (path.equals("/pay/page/submit")) {
            Order o = orders.get(v(p, "order"));
            if (o == null || o.status != 1) {
                return html("支付", "<p>订单不存在或已结束。</p>");
            }
            // 本机无法连接点卡平台或银行，提交的卡一律不能付款：跳到失败地址
            return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + base + "/pay/" + result(o, "fail")
                    + "\"></head><body>正在跳转...</body></html>";
        }
        if (path.matches("/pay/(card|msf)_pay_\\w+")) {
            return html("支付结果", path.endsWith("success") ? "<p>支付成功。</p>" : "<p>支付未完成。</p>");
        }
        if (path.equals("/gamecenter") || path.equals("/gamecenter/")) {
            User u = null;
            for (User x : users.values()) {
                u = !x.deleted && x.gameToken != null && x.gameToken.equals(v(p, "Token")) ? x : u;
            }
            if (u == null) {
                return html("游戏中心", "<p>请先登录游戏后再打开游戏中心。</p>");
            }
            StringBuilder sb = new StringBuilder("<p>欢迎，" + esc(u.name) + "</p><ul>");
            for (String pid : apps.keySet()) {
                if (!pid.equals(GIFT_PID)) {
                    sb.append("<li>").append(esc(gameName(pid))).append("</li>");
                }
            }
            return html("游戏中心", sb.append("</ul>").toString());
        }
        if (path.equals("/lbpay")) {
            User u = users.get(v(p, "username"));
            if (u == null || u.deleted) {
                return html("龙币充值", "<p>请先登录。</p>");
            }
            return html("龙币充值", "<p>账号：" + esc(u.name) + "</p><p>龙币余额：" + u.lb + "</p><p>赠送龙币：" + u.zs
                    + "</p><p>本机无法连接支付平台，暂不能充值。</p>");
        }
        if (path.startsWith("/notice/page/")) {
            for (Notice n : notices) {
                if (path.equals("/notice/page/" + n.id)) {
                    return html(n.title, "<p>" + esc(n.text).replace("\n", "<br>") + "</p>");
                }
            }
            return html("公告", "<p>公告不存在。</p>");
        }
        return null;
    }

    // ================================= 测试钩子 =================================

    synchronized User user(String name) {
        User u = users.get(name);
        if (u == null) {
            throw new IllegalArgumentException("no such user: " + name);
        }
        return u;
    }

    synchronized int addGift(String gameId, String name, String content, String etime, String... keys) {
        Gift g = new Gift();
        g.id = gifts.size() + 1;
        g.gameId = gameId;
        g.name = name;
        g.content = content;
        g.stime = now("yyyy-MM-dd");
        g.etime = etime == null ? "" : etime;
        g.keys.addAll(Arrays.asList(keys));
        g.total = keys.length;
        gifts.add(g);
        return g.id;
    }

    synchronized int addNotice(String pid, String title, String text) {
        Notice n = new Notice();
        n.id = notices.size() + 1;
        n.pid = pid;
        n.title = title;
        n.text = text;
        notices.add(n);
        return n.id;
    }
}
