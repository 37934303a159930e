package com.solvolix.deep19196;

import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvolix.deep19196.activity.YXWebGameCenterActivity;
import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.bean.UserName;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.dialog.LoadingDialog;
import com.solvolix.deep19196.dialog.afterlogin.GiftDialog;
import com.solvolix.deep19196.dialog.beforelogin.LoginDialog;
import com.solvolix.deep19196.floatview.LogoFloatView;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.util.Md5Util;
import com.solvolix.deep19196.widget.refresh.PullToRefreshLayout;
import com.solvolix.example.GameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 对话框与 DialogManager：重建后的恢复、显示前设消息、最高 VIP、礼包翻页与刷新、
 * 充值记录刷新失败、重复打开、没装微信、游戏中心链接、全部关闭
 */
public class DialogsTest extends SdkTestCase {

    private static final String PWD = "pw123456";
    private static int seq;

    private static String newName() {
        return "dg" + Long.toString(System.nanoTime(), 36);
    }

    /** 启动游戏，在替身上注册一个带实名信息的账号（仅作准备），再从 SDK 的登录对话框登录 */
    private String loginNew(Runnable beforeLogin) throws Exception {
        String name = newName();
        startGame();
        waitView("loginaccount");
        LoginResponse r = (LoginResponse) RequestApi.toRegister(LoginResponse.class, name, PWD, null, game,
                true, "张三", "11010519491231002X");
        assertEquals("1", r.getState());
        if (beforeLogin != null) {
            beforeLogin.run();
        }
        login(name, PWD);
        waitStatus("login success");
        return name;
    }

    /** 向服务器替身发一个请求（按第一个参数签名），要求成功 */
    private static Map<?, ?> post(String path, String... kv) throws Exception {
        String pid = GameActivity.PID, t = String.valueOf(System.currentTimeMillis());
        StringBuilder body = new StringBuilder("pid=" + pid + "&time=" + t + "&flag="
                + Md5Util.MD5(kv[1] + t + pid + GameActivity.PKEY));
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        Map<?, ?> r = new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), Map.class);
        assertEquals(path + " " + r, "1", r.get("state"));
        return r;
    }

    /** 准备：以龙币付清一笔 amount 元的订单 */
    private static void paidOrder(String name, int amount) throws Exception {
        server.creditCoins(name, amount);
        String order = (String) post("/deep/order", "username", name, "order", "dg" + seq++, "amount", amount + ".0").get("orderid");
        post("/pay", "username", name, "order", order, "amount", amount + ".0", "bank", "SOLVOLIX");
    }

    /** 这个账号在别处被注销了（替身里的账号标为已删） */
    private static void deleteOnServer(String name) throws Exception {
        Object backend = field(server, "backend");
        synchronized (backend) {
            Method user = backend.getClass().getDeclaredMethod("user", String.class);
            user.setAccessible(true);
            Object u = user.invoke(backend, name);
            Field deleted = u.getClass().getDeclaredField("deleted");
            deleted.setAccessible(true);
            deleted.setBoolean(u, true);
        }
    }

    /** 点浮标出菜单 */
    private static void tapFloat() {
        waitFor("float logo", () -> floatLogo() != null);
        View logo = floatLogo();
        long t = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private static View floatLogo() {
        for (View v : windows()) {
            if (v instanceof LogoFloatView) {
                return v;
            }
        }
        return null;
    }

    /** 在下拉刷新布局上竖直拖动 dy 像素（正为下拉刷新，负为上拉加载） */
    private static void drag(PullToRefreshLayout layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float y0 = dy > 0 ? 10 : 400;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y0 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y0 + dy, 0));
    }

    /** 等下拉刷新布局回到初始状态（上一次刷新或加载的结果提示已收起） */
    private static void waitIdle(PullToRefreshLayout layout) {
        waitFor("refresh layout idle", () -> layout.getState() == 0);
    }

    /** 滑到列表底部，上拉加载更多，直到不再加载；返回列表的条数 */
    private static int loadAll(PullToRefreshLayout layout, ListView list) {
        for (int i = 0; i < 20; i++) {
            waitIdle(layout);
            int before = list.getCount();
            list.setSelection(before - 1);
            idle();
            drag(layout, -300);
            waitIdle(layout);
            if (list.getCount() == before) {
                return before;
            }
        }
        throw new AssertionError("list keeps growing");
    }

    // ---------------------------------------------------------------- 7

    /** Activity 重建时系统恢复登录对话框：不崩溃，恢复出的那个移除自己，只剩 SDK 新显示的一个 */
    @Test
    public void recreatedActivityKeepsOneLoginDialog() {
        startGame();
        waitView("loginaccount");
        controller.recreate();
        game = controller.get();
        idle();
        waitView("loginaccount");
        int dialogs = 0;
        for (Fragment f : game.getFragmentManager().getFragments()) {
            if (f instanceof BaseAnimationDialog) {
                dialogs++;
                assertTrue(f instanceof LoginDialog);
            }
        }
        assertEquals(1, dialogs);
    }

    // ---------------------------------------------------------------- 10

    /** 新的加载框在第一次显示前设消息 */
    @Test
    public void loadingDialogMessageBeforeFirstShow() {
        startGame();
        waitView("loginaccount");
        LoadingDialog loading = DialogManager.getInstance().showLoadingDialog(game, android.R.string.ok);
        idle();
        assertEquals(game.getString(android.R.string.ok), text("loading_tv_hint"));
        DialogManager.getInstance().closeLoadingDialog();
        idle();
        assertFalse(loading.isShowing());

        LoadingDialog fresh = new LoadingDialog(game);
        fresh.setMessage("正在加载礼包");
        fresh.show();
        idle();
        assertEquals("正在加载礼包", text("loading_tv_hint"));
        fresh.dismiss();
    }

    // ---------------------------------------------------------------- 11

    /** 最高 VIP 的玩家（服务器给的下一级积分为 0）打开个人中心：进度条记满 */
    @Test
    public void accountCentreAtTopVipLevel() throws Exception {
        String name = loginNew(null);
        paidOrder(name, 1000);
        tapFloat();
        click("yl_btn_user_cener");
        waitFor("account centre", () -> view("tv_float_username") != null
                && name.equals(this.<TextView>view("tv_float_username").getText().toString()));
        assertEquals("VIP10", text("tv_vip_name"));
        assertEquals("1000/0", text("tv_vip_progress"));
        ProgressBar bar = view("vipProgressBar");
        assertEquals(100, bar.getProgress());
    }

    // ---------------------------------------------------------------- 12, 19, 21

    /** 礼包有三页：上拉取到最后一页；到底后下拉刷新，上拉又能加载；刷新失败时列表清空且与数据一致 */
    @Test
    public void giftListLoadsEveryPageAndRefreshes() throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 45; i++) {
            ids.add(server.addGift(GameActivity.PID, "翻页礼包" + newName(), "金币x" + i, "2099-12-31", "K" + newName()));
        }
        String last = "最后的礼包" + newName();
        ids.add(server.addGift(GameActivity.PID, last, "金币x1", "2099-12-31", "K" + newName()));
        try {
            giftPages(last);
        } finally {
            removeGifts(ids);
        }
    }

    /** 这些礼包不留给别的测试（它们的礼包会被挤到后面的页） */
    private static void removeGifts(List<Integer> ids) throws Exception {
        Object backend = field(server, "backend");
        synchronized (backend) {
            List<?> gifts = (List<?>) field(backend, "gifts");
            gifts.removeIf(g -> {
                try {
                    return ids.contains((Integer) field(g, "id"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private void giftPages(String last) throws Exception {
        String name = loginNew(null);
        tapFloat();
        click("yl_btn_gift");
        waitText("款礼包");
        PullToRefreshLayout layout = view("yl_game_gift_refresh");
        ListView list = view("yl_game_gift_data");
        waitIdle(layout);
        String sum = text("win_bag_sum");
        int total = Integer.parseInt(sum.replaceAll("[^0-9]", ""));
        assertTrue(sum, total > 40);
        assertEquals(20, list.getCount());

        assertEquals(total, loadAll(layout, list));
        assertTrue(giftNames(list).contains(last));

        // 到底后下拉刷新：回到第一页，上拉仍能加载到全部
        list.setSelection(0);
        idle();
        drag(layout, 300);
        waitIdle(layout);
        assertEquals(20, list.getCount());
        assertEquals(total, loadAll(layout, list));

        // 账号在别处被注销：刷新失败，列表清空，ListView 收到了变化
        deleteOnServer(name);
        list.setSelection(0);
        idle();
        drag(layout, 300);
        waitIdle(layout);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getCount());
        list.requestLayout();
        idle();
    }

    private static List<String> giftNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(new Gson().toJsonTree(list.getAdapter().getItem(i)).getAsJsonObject().get("gift_name").getAsString());
        }
        return names;
    }

    // ---------------------------------------------------------------- 22

    /** 充值记录下拉刷新失败：列表清空，ListView 收到了变化 */
    @Test
    public void payRecordRefreshFailureClearsList() throws Exception {
        String name = loginNew(null);
        paidOrder(name, 6);
        DialogManager.getInstance().showPayRecordDialog(game);
        PullToRefreshLayout layout = waitView("yl_game_gift_refresh");
        ListView list = waitView("recharge_record_recyclerview");
        waitFor("pay record", () -> list.getCount() == 1);
        waitIdle(layout);
        deleteOnServer(name);
        drag(layout, 300);
        waitIdle(layout);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getCount());
        list.requestLayout();
        idle();
    }

    // ---------------------------------------------------------------- 16

    /** 礼包中心开着时再打开一次：旧的关闭回调晚到，不会关掉新的 */
    @Test
    public void showingGiftDialogAgainKeepsTheNewOne() throws Exception {
        loginNew(null);
        DialogManager.getInstance().showGiftDialog(game);
        idle();
        GiftDialog second = DialogManager.getInstance().showGiftDialog(game);
        idle();
        assertTrue(second.isShowing());
        assertTrue(DialogManager.getInstance().isGiftDialogShow());

        // 加载框关了又开（复用字段）：旧的回调也不关新的
        DialogManager.getInstance().showLoadingDialog(game, "一");
        DialogManager.getInstance().closeLoadingDialog();
        LoadingDialog loading = DialogManager.getInstance().showLoadingDialog(game, "二");
        idle();
        assertTrue(loading.isShowing());
        // 用户按返回关掉：字段照常清理
        loading.cancel();
        idle();
        assertFalse(loading.isShowing());
        assertTrue(second.isShowing());
    }

    // ---------------------------------------------------------------- 13

    /** 龙币充值页跳到微信支付，而手机上没装微信：提示，不崩溃 */
    @Test
    public void wechatPayLinkWithoutWechat() throws Exception {
        loginNew(null);
        tapFloat();
        click("yl_btn_user_cener");
        click("layout_lb_pay");
        WebView web = waitView("win_bbs_web");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1&noncestr=1"));
        waitToast("未安装微信");
    }

    // ---------------------------------------------------------------- 23

    /** 游戏中心里点到以 /game/ 结尾的链接：照常交给游戏中心页面打开 */
    @Test
    public void gameCenterLinkEndingWithGamePath() throws Exception {
        loginNew(null);
        tapFloat();
        click("yl_btn_game_cener");
        WebView web = waitView("win_bbs_web");
        String link = YLSYSContants.BASE_URL + "/game/";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YXWebGameCenterActivity.class.getName(), next.getComponent().getClassName());
        // 不是以游戏 ID 开头的链接：原样打开，不带 Token
        assertEquals(link, next.getStringExtra("url"));
    }

    // ---------------------------------------------------------------- 39

    /** closeAllDialog 也关掉游戏中心、龙币充值和选择账号 */
    @Test
    public void closeAllClosesGameCenterRechargeAndSelectUser() throws Exception {
        loginNew(null);
        DialogManager.getInstance().showGameCenterDialog(game);
        DialogManager.getInstance().showLBCZDialog(game, "龙币充值", YLSYSContants.LB_PAY_URL);
        ArrayList<UserName> names = new ArrayList<>();
        names.add(new Gson().fromJson("{\"username\":\"dg_select\"}", UserName.class));
        DialogManager.getInstance().showSelectUserDialog(game, names);
        idle();
        waitText("dg_select");
        assertTrue(DialogManager.getInstance().isGameCenterDialogShow());
        assertTrue(DialogManager.getInstance().isLBCZDialogShow());

        DialogManager.getInstance().closeAllDialog();
        idle();
        idle();
        idle();
        idle();
        assertFalse(DialogManager.getInstance().isGameCenterDialogShow());
        assertFalse(DialogManager.getInstance().isLBCZDialogShow());
        assertNull(view("win_bbs_web"));
        assertFalse(screen(), screen().contains("dg_select"));
    }
}
