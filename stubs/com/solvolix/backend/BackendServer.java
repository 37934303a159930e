/*
 * 服务器替身（stand-in）：代替 SDK 厂商的 HTTP 后台，真正的后台无法获得。
 * 本机内存中的小服务器（JDK 的 com.sun.net.httpserver），只绑定 127.0.0.1。
 */
package com.solvolix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * 服务器替身：启动/停止、HTTP 收发，以及给测试用的钩子（充值龙币、发代金券、礼包、公告等）
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** 图片替身的颜色：彼此分得开，也不同于 SDK 的橙色按钮和灰色默认头像 */
    private static final int[] COLOURS = {0x1E88E5, 0x43A047, 0x8E24AA, 0xE53935, 0x00ACC1, 0x6D4C41,
            0x3949AB, 0x9E9D24, 0xD81B60, 0x00897B, 0x5E35B1, 0x546E7A};
    private static BackendServer sdkServer;

    private final HttpServer http;
    private final Backend backend;

    private BackendServer(HttpServer http, Backend backend) {
        this.http = http;
        this.backend = backend;
    }

    /**
     * 启动服务器
     *
     * @param port 端口，0 为任一空闲端口
     * @param apps 游戏表 pid -> pkey
     */
    public static BackendServer start(int port, Map<String, String> apps) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http, new Backend(apps));
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // 在守护线程里启动，分发线程随之为守护线程，不阻止 JVM 退出
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    /**
     * 为 SDK 启动（每个 JVM 一次）服务器，设置系统属性 deep19196.server，返回基础地址。
     * 须在任何 SDK 类读取 YLSYSContants 之前调用。
     */
    public static synchronized String startForSdk(String pid, String pkey) {
        if (sdkServer == null) {
            try {
                sdkServer = start(0, Collections.singletonMap(pid, pkey));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            sdkServer.backend.apps.put(pid, pkey);
        }
        String base = "http://localhost:" + sdkServer.getPort();
        System.setProperty("deep19196.server", base);
        return base;
    }

    /** startForSdk 启动的服务器（未启动时为 null） */
    public static synchronized BackendServer sdkServer() {
        return sdkServer;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 用法：java com.solvolix.backend.BackendServer PORT PID:PKEY ... */
    public static void main(String[] args) throws Exception {
        Map<String, String> apps = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] a = args[i].split(":", 2);
            apps.put(a[0], a.length > 1 ? a[1] : "");
        }
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 19196, apps);
        System.out.println("[server] http://localhost:" + server.getPort() + " apps " + apps.keySet());
        new CountDownLatch(1).await();
    }

    // ================================= HTTP =================================

    /** 解析 x-www-form-urlencoded（UTF-8）到 p */
    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            parse(body.toString("UTF-8"), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + getPort());
            int code = 200;
            String type = "application/json; charset=utf-8";
            Object reply;
            if (path.startsWith("/static/")) {
                reply = image(path);
                type = "image/png";
            } else if (path.startsWith("/CloudPhoto/")) {
                reply = backend.heads.containsKey(path) ? backend.heads.get(path) : image(path);
                type = "image/jpeg";
            } else if ((reply = backend.page(path, p, base)) != null) {
                type = "text/html; charset=utf-8";
            } else {
                try {
                    reply = backend.call(path, p, base);
                } catch (Backend.Fail f) {
                    reply = Backend.map("state", "0", "errcMsg", f.getMessage());
                    code = f.getMessage().equals("接口不存在") ? 404 : 200;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Backend.map("state", "0", "errcMsg", "服务器繁忙，请稍后重试");
                }
                if (reply instanceof String) {
                    type = "text/html; charset=utf-8";
                }
                System.out.println("[server] " + path + " -> "
                        + (reply instanceof Map ? GSON.toJson(reply) : "html"));
            }
            byte[] out = reply instanceof byte[] ? (byte[]) reply
                    : (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    /**
     * 图片的替身：一块纯色的 PNG，大小按显示它的控件（支付方式格子、等级图标、游戏图标、头像、广告），
     * 颜色按图片名：每种支付方式、每个等级、每个游戏各不相同
     */
    static byte[] image(String path) throws IOException {
        String folder = path.substring(0, path.lastIndexOf('/') + 1);
        String name = path.substring(folder.length()).replaceAll("\\..*", "");
        int key = name.matches("\\d{1,9}") ? Integer.parseInt(name) : name.hashCode();
        for (int i = 0; i < Backend.METHODS.length; i++) {
            if (Backend.METHODS[i][2].toString().equalsIgnoreCase(name)) {
                key = i;
            }
        }
        int w = 128, h = 128;
        if (folder.equals("/static/pay/")) {
            w = 192;
            h = 96;
        } else if (folder.equals("/static/rank/")) {
            w = h = 40;
        } else if (folder.equals("/static/game/")) {
            w = h = 96;
        } else if (folder.equals("/static/")) {
            w = 576;
            h = 240;
        }
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, COLOURS[Math.floorMod(key, COLOURS.length)]);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ================================= 测试钩子 =================================

    /** 给账号充值龙币（新账号没有龙币，只有测试能充值） */
    public void creditCoins(String username, int coins) {
        synchronized (backend) {
            backend.user(username).lb += coins;
        }
    }

    /** 给账号充值赠送龙币 */
    public void creditBonusCoins(String username, int coins) {
        synchronized (backend) {
            backend.user(username).zs += coins;
        }
    }

    /** 龙币余额 */
    public int getCoins(String username) {
        return backend.user(username).lb;
    }

    /** 赠送龙币余额 */
    public int getBonusCoins(String username) {
        return backend.user(username).zs;
    }

    /**
     * 给账号发一张代金券
     *
     * @param amount  面额（元，如 "5"）
     * @param minimum 使用门槛（元，"0" 为无门槛）
     * @param sid     适用区服，空为全区服
     * @return voucher_key
     */
    public String addVoucher(String username, String name, String amount, String minimum, String sid, int validDays) {
        synchronized (backend) {
            backend.user(username);
            return backend.newVoucher(username, name, amount, minimum, sid, etime(validDays), null).key;
        }
    }

    /** 新建一个一次性的代金券兑换码 */
    public void addExchangeCode(String code, String name, String amount, String minimum, String sid, int validDays) {
        synchronized (backend) {
            backend.exchangeCodes.put(code, backend.newVoucher(null, name, amount, minimum, sid, etime(validDays), null));
        }
    }

    private static long etime(int validDays) {
        return System.currentTimeMillis() / 1000 + validDays * 86400L;
    }

    /**
     * 新建礼包
     *
     * @param gameId 游戏的 gameId19196（即其 pid）
     * @param etime  截止日期 "yyyy-MM-dd"
     * @param keys   礼包码，每人领取一个
     * @return gift_id
     */
    public int addGift(String gameId, String name, String content, String etime, String... keys) {
        return backend.addGift(gameId, name, content, etime, keys);
    }

    /** 新建公告：该游戏每个用户登录后显示一次 */
    public int addNotice(String pid, String title, String text) {
        return backend.addNotice(pid, title, text);
    }

    /** 新建退出弹窗广告 */
    public void addAdvert(String pid, String image, String link) {
        synchronized (backend) {
            backend.adverts.add(Backend.map("carousel_id", String.valueOf(backend.adverts.size() + 1),
                    "carousel_name", "广告", "carousel_image", image, "carousel_link", link, "carousel_pid", pid));
        }
    }

    /** 最近发往该手机的验证码（本机发不出短信），没有则为 null */
    public String lastSmsCode(String phone) {
        synchronized (backend) {
            return backend.lastSms.get(phone);
        }
    }
}
