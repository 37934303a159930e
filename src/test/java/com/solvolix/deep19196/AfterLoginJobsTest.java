/*
 * Robolectric tests drive the SDK after a player has logged in: each test starts the game
 * activity, registers a fresh account on the shared test server through RequestApi, logs in
 * through the SDK's own login dialog, then checks the float window, banners, notices, gift centre,
 * game center, real-name form, role reporting, logout, exit and the Home key. The server and its
 * in-memory backend live for the whole JVM, so tests read or prune backend collections by
 * reflection while holding the backend object's lock. Tests that add notices or gifts remove them
 * in finally blocks so later tests see unchanged lists.
 */
package com.solvolix.deep19196;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvolix.deep19196.activity.YXWebGameCenterActivity;
import com.solvolix.deep19196.bean.UserName;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.dialog.LoadingDialog;
import com.solvolix.deep19196.dialog.afterlogin.GiftDialog;
import com.solvolix.deep19196.floatview.LogoFloatView;
import com.solvolix.deep19196.floatview.TopWarnFloatView;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.main.YLSYGame;
import com.solvolix.deep19196.manager.ControlManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.receiver.HomeListenerReceiver;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.widget.TopWarnView;
import com.solvolix.deep19196.widget.refresh.PullToRefreshLayout;
import com.google.gson.Gson;
import com.solvolix.example.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 登录后的功能：悬浮窗、游戏中心、礼包、实名认证、公告、角色上报、注销、退出、Home 键
 */
public class AfterLoginJobsTest extends SdkTestCase {

    /**
     * Accepted by the real-name form; also sent at registration whenever a real name is given.
     */
    private static final String ADULT_ID = "11010519491231002X";
    /**
     * Expected to be rejected by the real-name form as under age.
     */
    private static final String MINOR_ID = "110105201501010017";


    /** 新账号名 */
    private static String newName() {
        // Base-36 nanoTime keeps names distinct between calls and between tests sharing the
        // server; for example a nanoTime of 36 gives "af10".
        return "af" + Long.toString(System.nanoTime(), 36);
    }

    /** 启动游戏，在替身上注册 name（仅作准备，iname 非空时带实名信息），再从 SDK 的登录对话框登录 */
    private void loginAs(String name, String iname, Runnable beforeLogin) throws Exception {
        // The account is created directly over the API only once the SDK's login dialog is up, so
        // the login below goes through that dialog.
        startGame();
        waitView("loginaccount");
        // With iname null both real-name arguments are null, so the account is unverified and
        // login triggers the real-name reminder.
        LoginResponse r = (LoginResponse) RequestApi.toRegister(LoginResponse.class, name, "pw123456", null, game,
                true, iname, iname == null ? null : ADULT_ID);
        // State "1" is the success code; anything else stops the test before login.
        assertEquals("1", r.getState());
        // Runs after registration but before login, so data added here already exists when the
        // post-login requests reach the server.
        if (beforeLogin != null) {
            beforeLogin.run();
        }
        login(name, "pw123456");
        // The game's login listener writes "login success" into its status text; waiting for it
        // means the SDK finished its post-login work.
        waitStatus("login success");
    }

    /**
     * Returns the name of a new, real-name-verified account that is already logged in.
     */
    private String loginVerified() throws Exception {
        String name = newName();
        loginAs(name, "张三", null);
        return name;
    }

    /** 屏幕上类型为 type 的浮窗，没有时为 null */
    private static <T extends View> T floatView(Class<T> type) {
        // windows() yields the root views of the open windows; the first instance of the type wins
        // if several exist.
        for (View v : windows()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /** 点一下悬浮窗图标 */
    private static void tapFloat() {
        // The lambda's result is not kept, so the icon is looked up again once it has appeared.
        waitFor("float logo", () -> floatView(LogoFloatView.class) != null);
        View logo = floatView(LogoFloatView.class);
        // DOWN then UP at the same point 50 ms apart reads as a tap rather than a drag; idle lets
        // the menu that the tap posts appear.
        long t = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** 替身后台里的内存数据（BackendServer 不提供读取接口） */
    private static Object backend(String name) throws Exception {
        Object backend = field(server, "backend");
        return field(backend, name);
    }

    private static String get(String url) throws Exception {
        // The "\A" delimiter matches only at the start of input, so next() returns the whole body
        // as one token; an empty body throws NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** 登录后出现悬浮窗、实名提醒（继续进入实名对话框）、代金券横幅与公告 */
    @Test
    public void loginShowsFloatIdReminderVoucherBannerAndNotice() throws Exception {
        String name = newName();
        try {
            // No real name is passed, so the real-name reminder follows login; the voucher and
            // notice are added before login so its requests pick them up.
            loginAs(name, null, () -> {
                server.addVoucher(name, "满减券", "5", "0", "", 7);
                server.addNotice(GameActivity.PID, "开服公告", "欢迎来到新服");
            });
            waitFor("banner", () -> floatView(TopWarnFloatView.class) != null);
            // The float window's first child is the banner; its text sits in the private
            // drawContent field, and one voucher gives the singular count.
            TopWarnView banner = (TopWarnView) floatView(TopWarnFloatView.class).getChildAt(0);
            assertEquals("您有1张代币券", field(banner, "drawContent"));
            assertNotNull(floatView(LogoFloatView.class));
            WebView notice = waitView("webview_notice");
            // The notice page's URL is fetched over HTTP to prove it serves the notice body added
            // above.
            String url = shadowOf(notice).getLastLoadedUrl();
            assertTrue(url, get(url).contains("欢迎来到新服"));
            // Continuing on the reminder opens the ID-card form.
            click("bt_continue");
            waitView("et_idcard");
        } finally {
            // The notice is cleared under the backend lock so later logins in the same JVM do not
            // get it.
            synchronized (field(server, "backend")) {
                ((List<?>) backend("notices")).clear();
            }
        }
    }

    /** 调用者经 ControlManager 取代金券列表和公告：结果交给调用者的回调 */
    @Test
    public void controlManagerHandsVouchersAndNoticeToCaller() throws Exception {
        String name = loginVerified();
        server.addVoucher(name, "满减券", "5", "0", "", 7);
        // The callbacks may run off the test thread, so results go into an array that waitFor
        // polls until both slots are set; any notice code counts.
        Object[] got = new Object[2];
        ControlManager.getInstance().getVoucherList(game, "", name, (code, data) -> got[0] = data);
        ControlManager.getInstance().getNoticeInfo(game, name, (code, data) -> got[1] = code);
        waitFor("voucher and notice results", () -> got[0] != null && got[1] != null);
        // The account is new, so the one voucher added above is its only entry.
        assertEquals(1, ((List<?>) got[0]).size());
    }

    /** 点悬浮窗出菜单；showSdkFloatWindow / closeSdkFloatWindow */
    @Test
    public void floatWindowMenuShowAndClose() throws Exception {
        loginVerified();
        tapFloat();
        // Each of the four menu buttons must exist after the tap; view returns null for a missing
        // one.
        for (String button : new String[]{"yl_btn_game_cener", "yl_btn_gift", "yl_btn_user_cener", "yl_btn_identification"}) {
            assertNotNull(button, view(button));
        }
        YLSYGame.closeSdkFloatWindow(game);
        // Closing needs an idle pass before the icon is gone, while showing adds it at once.
        idle();
        assertNull(floatView(LogoFloatView.class));
        YLSYGame.showSdkFloatWindow(game);
        assertNotNull(floatView(LogoFloatView.class));
    }

    /** 游戏中心带玩家的 token 打开，页面里的链接进入 YXWebGameCenterActivity */
    @Test
    public void gameCenterLoadsPageWithTokenAndOpensLinks() throws Exception {
        String name = loginVerified();
        tapFloat();
        click("yl_btn_game_cener");
        WebView web = waitView("win_bbs_web");
        String token = UserHelper.getUserInfo().getGameToken();
        String url = shadowOf(web).getLastLoadedUrl();
        // The game center URL is BASE_URL plus /gamecenter with the stored game token as the Token
        // query parameter.
        assertEquals(YLSYSContants.BASE_URL + "/gamecenter?Token=" + token, url);
        // The page greeting the account by name shows the server resolved the token.
        assertTrue(get(url).contains("欢迎，" + name));
        // 停在游戏路径上的链接照样打开
        String bare = YLSYSContants.BASE_URL + "/game/";
        // Returning true means the WebView does not load the link itself; it starts an activity
        // whose "url" extra begins with the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, bare));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url").startsWith(bare));
        String link = YLSYSContants.BASE_URL + "/game/12.html";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An article link opens YXWebGameCenterActivity, which is then built from the same intent.
        assertEquals(YXWebGameCenterActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(YXWebGameCenterActivity.class, next).setup();
        WebView page = waitView("frag_card_webview");
        // The new page loads the link with the player's token appended.
        assertEquals(link + "?Token=" + token, shadowOf(page).getLastLoadedUrl());
        // Links inside that page are handed on to another activity in the same way.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, bare));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getStringExtra("url").startsWith(bare));
    }

    /** 从布局建的横幅（属性构造）绘制时不崩溃 */
    @Test
    public void topWarnViewFromLayoutDraws() {
        startGame();
        // A null AttributeSet uses the constructor that layout inflation calls; drawing twice
        // covers state left by the first draw.
        TopWarnView warn = new TopWarnView(game, null);
        game.addContentView(warn, new ViewGroup.LayoutParams(200, 70));
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 70, Bitmap.Config.ARGB_8888));
        warn.draw(canvas);
        warn.draw(canvas);
        ((ViewGroup) warn.getParent()).removeView(warn);
    }

    /** 礼包列表来自服务器，领取后行变为已领取，礼包码可复制 */
    @Test
    public void giftCentreClaimsKey() throws Exception {
        // Unique key and gift name let the test find its own row among gifts other tests added.
        String key = "GK-" + newName();
        String gift = "礼包" + newName();
        server.addGift(GameActivity.PID, gift, "金币x100", "2099-12-31", key);
        loginVerified();
        tapFloat();
        click("yl_btn_gift");
        waitText(gift);
        // 别的测试的礼包也在列表里：点这个礼包那一行的“领取”
        ArrayList<View> found = new ArrayList<>();
        for (View root : windows()) {
            root.findViewsWithText(found, gift, View.FIND_VIEWS_WITH_TEXT);
        }
        View row = found.get(0), get = null;
        // Climbs parents from the matched name text until an ancestor holds that row's "bag_get"
        // button.
        while (get == null) {
            row = (View) row.getParent();
            get = ReflectResource.getInstance(row.getContext()).getWidgetView(row, "bag_get");
        }
        get.performClick();
        TextView keyView = waitView("tv_gift_key");
        assertEquals(key, keyView.getText().toString());
        click("btn_gift_copy");
        waitToast("礼包码已复制到剪切板");
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must place exactly the claimed key on the clipboard.
        assertEquals(key, cm.getText().toString());
        // The claimed row switches its label once the claim completes.
        waitText("已领取");
    }

    /** 礼包超过一页：上拉取到最后一页；到底后下拉刷新，上拉又能加载；刷新失败时列表清空且与数据一致 */
    @Test
    public void giftListLoadsEveryPageAndRefreshes() throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Twenty-one extra gifts guarantee more than the 20-row first page.
        for (int i = 0; i < 21; i++) {
            ids.add(server.addGift(GameActivity.PID, "翻页礼包" + newName(), "金币x" + i, "2099-12-31", "K" + newName()));
        }
        try {
            String name = loginVerified();
            tapFloat();
            click("yl_btn_gift");
            waitText("款礼包");
            PullToRefreshLayout layout = view("yl_game_gift_refresh");
            ListView list = view("yl_game_gift_data");
            // Waits out the initial refresh so the counts below are not read mid-load.
            waitRefreshIdle(layout);
            // Strips every non-digit from the summary text to get the total gift count the server
            // reports.
            int total = Integer.parseInt(text("win_bag_sum").replaceAll("[^0-9]", ""));
            assertEquals(20, list.getCount());
            assertEquals(total, loadAll(layout, list));
            // 到底后下拉刷新：回到第一页，上拉仍能加载到全部
            list.setSelection(0);
            idle();
            drag(layout, 300);
            assertEquals(20, list.getCount());
            assertEquals(total, loadAll(layout, list));
            // 账号在别处被注销：刷新失败，列表清空，ListView 收到了变化
            RequestApi.deleteAccount(ResultWrapper.class, name, "pw123456", null);
            list.setSelection(0);
            idle();
            drag(layout, 300);
            assertEquals(0, list.getAdapter().getCount());
            assertEquals(0, list.getCount());
            // A ListView throws IllegalStateException on layout when its adapter changed without
            // notification, so this layout pass checks the list was told about the clearing.
            list.requestLayout();
            idle();
        } finally {
            // 这些礼包不留给别的测试（它们的礼包会被挤到后面的页）
            synchronized (field(server, "backend")) {
                ((List<?>) backend("gifts")).removeIf(g -> {
                    try {
                        return ids.contains(field(g, "id"));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                });
            }
        }
    }

    /** 滑到列表底部，上拉加载更多，直到不再加载；返回列表的条数 */
    private static int loadAll(PullToRefreshLayout layout, ListView list) {
        // Each round selects the last row and drags up (negative distance) to load the next page;
        // an unchanged count means all pages are in. With 20 rows, 21 more gifts need at least two
        // loads before the count stops growing.
        for (int i = 0; i < 20; i++) {
            int before = list.getCount();
            list.setSelection(before - 1);
            idle();
            drag(layout, -300);
            if (list.getCount() == before) {
                return before;
            }
        }
        // Twenty rounds without the count settling fails the test.
        throw new AssertionError("list keeps growing");
    }

    /** 礼包中心开着时再打开一次、加载框关了又开：旧的关闭回调晚到，不会关掉新的 */
    @Test
    public void showingDialogAgainKeepsTheNewOne() throws Exception {
        loginVerified();
        DialogManager.getInstance().showGiftDialog(game);
        idle();
        // Showing the gift centre again while it is open must leave the second dialog showing
        // after pending callbacks run.
        GiftDialog second = DialogManager.getInstance().showGiftDialog(game);
        idle();
        assertTrue(second.isShowing());
        assertTrue(DialogManager.getInstance().isGiftDialogShow());
        DialogManager.getInstance().showLoadingDialog(game, "一");
        // The close of the first loading dialog must not dismiss the one shown right after it.
        DialogManager.getInstance().closeLoadingDialog();
        LoadingDialog loading = DialogManager.getInstance().showLoadingDialog(game, "二");
        idle();
        assertTrue(loading.isShowing());
    }

    /** closeAllDialog 也关掉游戏中心、龙币充值和选择账号 */
    @Test
    public void closeAllClosesGameCenterRechargeAndSelectUser() throws Exception {
        loginVerified();
        DialogManager.getInstance().showGameCenterDialog(game);
        DialogManager.getInstance().showLBCZDialog(game, "龙币充值", YLSYSContants.LB_PAY_URL);
        ArrayList<UserName> names = new ArrayList<>();
        // A one-entry list built from JSON feeds the account picker.
        names.add(new Gson().fromJson("{\"username\":\"af_select\"}", UserName.class));
        DialogManager.getInstance().showSelectUserDialog(game, names);
        waitText("af_select");
        assertTrue(DialogManager.getInstance().isGameCenterDialogShow());
        assertTrue(DialogManager.getInstance().isLBCZDialogShow());
        DialogManager.getInstance().closeAllDialog();
        idle();
        assertFalse(DialogManager.getInstance().isGameCenterDialogShow());
        assertFalse(DialogManager.getInstance().isLBCZDialogShow());
        // The game center's web view and the picker's name must both be gone from every window.
        assertNull(view("win_bbs_web"));
        assertFalse(screen(), screen().contains("af_select"));
    }

    /** 从悬浮窗实名：无效身份证、未成年被拒，成年提交成功；已实名再打开看到信息 */
    @Test
    public void realNameFromFloatMenu() throws Exception {
        loginAs(newName(), null, null);
        tapFloat();
        click("yl_btn_identification");
        type("et_name", "李四");
        // The form must reject this number as not a real ID card.
        type("et_idcard", "110105194912310021");
        click("bnt_submit");
        assertEquals("！请输入真实身份证号码", ((TextView) view("tv_errmsg")).getText().toString());
        type("et_idcard", MINOR_ID);
        click("bnt_submit");
        assertEquals("！请输入成人身份证号码", ((TextView) view("tv_errmsg")).getText().toString());
        // The adult number passes and shows the success check mark.
        type("et_idcard", ADULT_ID);
        click("bnt_submit");
        waitView("imageView_check_success");
        click("win_back");
        tapFloat();
        // Reopening the form after verification shows the saved name and ID.
        click("yl_btn_identification");
        TextView shown = waitView("et_name");
        assertEquals("李四", shown.getText().toString());
        assertEquals(ADULT_ID, ((TextView) view("et_idcard")).getText().toString());
    }

    /** 角色上报到两个接口，每个值在自己的字段 */
    @Test
    @SuppressWarnings("unchecked")
    public void submitRoleReportsEachValueInItsField() throws Exception {
        String name = loginVerified();
        String deepName = YLSYGame.getUserInfo().getUserName();
        // Arguments are server "s1", role id "r1001", level "12", "3", and role name "勇者".
        YLSYGame.submitUserGameRole(game, "s1", "r1001", "12", "3", "勇者");
        Map<String, Map<String, String>> roles = (Map<String, Map<String, String>>) backend("roles");
        // One endpoint keys roles by PID, account name and role id; the other by "deep", PID, SDK
        // user name and role name.
        String key = GameActivity.PID + "|" + name + "|r1001", deepKey = "deep|" + GameActivity.PID + "|" + deepName + "|勇者";
        Object backend = field(server, "backend");
        // The server writes roles on its own thread, so the map is checked under the backend lock
        // until both entries exist.
        waitFor("roles", () -> {
            synchronized (backend) {
                return roles.containsKey(key) && roles.containsKey(deepKey);
            }
        });
        Map<String, String> role = roles.get(key);
        assertEquals("勇者", role.get("rolename"));
        assertEquals("12", role.get("level"));
        assertEquals("s1", role.get("serverNum"));
        Map<String, String> deep = roles.get(deepKey);
        assertEquals("12", deep.get("level"));
        assertEquals("s1", deep.get("server"));
    }

    /** 注销：回调 onLogout，isLogin / getUserInfo 前后变化，悬浮窗关闭 */
    @Test
    public void logoutCallsListenerAndClearsUser() throws Exception {
        loginVerified();
        assertTrue(YLSYGame.isLogin());
        // The SDK's own user name differs from the registered account name and starts with "dp_".
        assertTrue(YLSYGame.getUserInfo().getUserName().startsWith("dp_"));
        YLSYGame.logoutAccount();
        idle();
        // The game's onLogout callback writes "logout" into its status.
        assertEquals("logout", game.status.getText().toString());
        assertFalse(YLSYGame.isLogin());
        assertNull(YLSYGame.getUserInfo());
        assertNull(floatView(LogoFloatView.class));
    }

    /** 退出对话框显示服务器的广告，退出回调 onExit */
    @Test
    public void exitShowsServerAdvertAndCallsOnExit() throws Exception {
        // A unique link per run proves the advert came from this server entry.
        String link = "http://ad.example/" + newName();
        server.addAdvert(GameActivity.PID, YLSYSContants.BASE_URL + "/static/ad.png", link);
        loginVerified();
        YLSYGame.exit(game, () -> game.status.setText("exit"));
        // 广告到达前点到的是默认链接，到达后是服务器的链接
        waitFor("advert link", () -> {
            click("img_advert");
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && link.equals(i.getDataString());
        });
        click("btn_exit");
        // No idle comes before the assertion, so the exit callback must run within the click.
        assertEquals("exit", game.status.getText().toString());
        assertFalse(YLSYGame.isLogin());
        assertNull(floatView(LogoFloatView.class));
    }

    /** 授权时注册的 Home 键监听，按 Home 键隐藏悬浮窗 */
    @Test
    public void homeKeyHidesFloat() throws Exception {
        // 同一 JVM 里上一个测试的接收器留在静态字段里，像新进程一样清掉，让授权重新注册
        Field f = HomeListenerReceiver.class.getDeclaredField("mHomeListenerReceiver");
        f.setAccessible(true);
        // Nulling the static receiver field lets login register a new Home-key receiver as in a
        // fresh process.
        f.set(null, null);
        loginVerified();
        assertNotNull(floatView(LogoFloatView.class));
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is the broadcast the system sends when
        // Home is pressed.
        game.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertNull(floatView(LogoFloatView.class));
    }
}
