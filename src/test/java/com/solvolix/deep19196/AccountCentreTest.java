/*
 * Tests the account centre opened from the floating button's menu against the server. It covers
 * profile data and VIP progress, profile editing with wheel pickers and a new head image, password
 * change, phone binding, payment records, vouchers and gift keys, the coin top-up page, customer
 * service, account deletion and switching. Each test prepares data by posting signed forms to the
 * server, logs in through the dialog, then opens the centre. Activities the SDK starts are built
 * from the recorded intent, and camera, gallery and crop results are answered as the system would.
 */
package com.solvolix.deep19196;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvolix.deep19196.activity.MyCustomerActivity;
import com.solvolix.deep19196.activity.PersonalIofoEditActivity;
import com.solvolix.deep19196.adapter.VoucherAdapter;
import com.solvolix.deep19196.bean.PayVoucher;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.main.YLSYGame;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.Md5Util;
import com.solvolix.deep19196.widget.refresh.PullToRefreshLayout;
import com.solvolix.deep19196.widget.selectzoneutils.WheelView;
import com.solvolix.example.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 个人中心：从浮标菜单打开，各入口（个人信息、改密码、密保、充值记录、存号箱、龙币充值、客服、注销、切换账号）
 */
public class AccountCentreTest extends SdkTestCase {

    /**
     * Every account here shares this password, so login, delete and password checks can reuse it.
     */
    private static final String PWD = "secret1";
    private static int seq;


    /** 准备：直接向服务器替身注册（phone 非空时按手机注册，账号即手机号），带实名信息，返回账号 */
    private static String register(String phone) throws Exception {
        // Without a phone the name is ac plus up to eight digits of the clock and seq, for example
        // ac123456780.
        String name = phone != null ? phone : "ac" + System.currentTimeMillis() % 100000000 + seq++;
        if (phone != null) {
            // Phone registration needs a valid code, so one is sent first and then read from the
            // server's last SMS.
            post("/code/send", "phone", phone);
        }
        // Type 1 registers by account and type 3 by phone; both requests carry real-name fields.
        post("/register", "username", name, "password", PWD, "type", phone == null ? "1" : "3",
                "code", phone == null ? "" : server.lastSmsCode(phone), "idcard", "11010519491231002X", "iname", "张三");
        return name;
    }

    /** 不重复的手机号 */
    private static String newPhone() {
        return "139" + String.format("%08d", (System.currentTimeMillis() / 10 + seq++) % 100000000);
    }

    /** 向服务器替身发一个请求（按第一个参数签名），要求成功 */
    private static Map<?, ?> post(String path, String... kv) throws Exception {
        // Gift paths are signed with their own pid and key, and other paths with the example
        // game's.
        boolean gift = path.startsWith("/gift/");
        String pid = gift ? "YOUR_GIFT_PID" : GameActivity.PID, t = String.valueOf(System.currentTimeMillis());
        // flag is MD5 of the first value, the time, the pid and the key joined together; for
        // /register that is username, time, pid and key. One timestamp t is used for both the flag
        // and the time field. kv needs at least one pair and an even length.
        StringBuilder body = new StringBuilder("pid=" + pid + "&time=" + t + "&flag="
                + Md5Util.MD5(kv[1] + t + pid + (gift ? "YOUR_GIFT_PKEY" : GameActivity.PKEY)));
        for (int i = 0; i < kv.length; i += 2) {
            // Values are URL-encoded, so Chinese text and URLs survive the form body.
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The JSON reply becomes a Map; a state other than "1" fails the test with the path and
        // the reply in the message.
        Map<?, ?> r = new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), Map.class);
        assertEquals(path + " " + r, "1", r.get("state"));
        return r;
    }

    /** 准备：以龙币付清一笔 amount 元的订单，返回订单号 */
    private static String paidOrder(String name, int amount) throws Exception {
        // Coins are credited first so that the payment can be settled from the coin balance.
        server.creditCoins(name, amount);
        // The server's order id, not the game order g plus seq, is used for the payment and shown
        // in records.
        String order = (String) post("/deep/order", "username", name, "order", "g" + seq++, "amount", amount + ".0").get("orderid");
        post("/pay", "username", name, "order", order, "amount", amount + ".0", "bank", "SOLVOLIX");
        return order;
    }

    /** 启动示例游戏，在登录对话框里登录 */
    private void login(String account) {
        startGame();
        login(account, PWD);
        waitStatus("login success");
    }

    /** 点浮标打开菜单，点“个人中心”，等到数据加载完 */
    private void openAccountCentre(final String name) {
        View floating = waitView("yl_imageView_logo").getRootView();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same instant and point form a tap on the floating button's root
        // view, which opens the menu.
        floating.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floating.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        click("yl_btn_user_cener");
        // Matching the user name shows that the centre's data has arrived, not just that the page
        // opened.
        waitFor("account centre", () -> view("tv_float_username") != null
                && name.equals(this.<TextView>view("tv_float_username").getText().toString()));
    }


    /**
     * One paid order of 6, 30 coins, two vouchers, a nickname and a head URL. The centre must show
     * VIP0 with 6 of 100 points and a bar at 6, the coin balance, 2 vouchers, the bound phone and
     * the nickname, with the head URL kept as the image's tag.
     */
    @Test
    public void accountCentreShowsServerData() throws Exception {
        String name = register(newPhone());
        paidOrder(name, 6);
        server.creditCoins(name, 30);
        server.addVoucher(name, "满10减5", "5", "10", "", 7);
        server.addVoucher(name, "无门槛2元", "2", "0", "", 7);
        String head = "http://localhost:" + server.getPort() + "/static/head/1.png";
        post("/user/other/update", "username", name, "nickname", "小明", "image", head);
        login(name);
        openAccountCentre(name);
        assertEquals("VIP0", text("tv_vip_name"));
        assertEquals("6/100", text("tv_vip_progress"));
        assertEquals(6, this.<ProgressBar>view("vipProgressBar").getProgress());
        assertEquals("龙币余额：30", text("tv_lb_balance"));
        assertEquals("2 张", text("tv_voucher_num"));
        assertEquals("已绑定", text("tv_safety_state"));
        assertEquals("小明", text("et_personal_iname"));
        assertEquals(head, view("iv_personal_logo").getTag());
    }

    /** 最高 VIP 的玩家（服务器给的下一级积分为 0）打开个人中心：进度条记满 */
    @Test
    public void accountCentreAtTopVipLevel() throws Exception {
        String name = register(null);
        paidOrder(name, 1000);
        login(name);
        openAccountCentre(name);
        assertEquals("VIP10", text("tv_vip_name"));
        assertEquals("1000/0", text("tv_vip_progress"));
        assertEquals(100, this.<ProgressBar>view("vipProgressBar").getProgress());
    }

    /**
     * Sets a birthday and an address with wheels, edits the text fields and saves. On reopening,
     * both values come back and the address wheels sit on the saved indexes. The head is then
     * replaced by camera and by gallery, and the centre must load the uploaded 20-pixel picture.
     */
    @Test
    public void editPersonalInfoWithBirthdayAddressAndHead() throws Exception {
        String name = register(null);
        login(name);
        openAccountCentre(name);
        ActivityController<PersonalIofoEditActivity> edit = openEdit();
        click("ll_birthday");
        this.<WheelView>waitView("year").setCurrentItem(90);
        // Wheel indexes are zero-based: month index 4 shows as 5 and day index 19 as 20.
        this.<WheelView>view("month").setCurrentItem(4);
        this.<WheelView>view("day").setCurrentItem(19);
        click("btn_confirm");
        // The single-digit month has no leading zero, which matches the y-M-d date format.
        assertEquals("1990-5-20", text("tv_birthday"));
        click("tv_address");
        this.<WheelView>waitView("wheelcity_country").setCurrentItem(2);
        this.<WheelView>view("wheelcity_city").setCurrentItem(1);
        this.<WheelView>view("wheelcity_ccity").setCurrentItem(2);
        click("btn_confirm");
        assertEquals("浙江-宁波-鄞州区", text("tv_address"));
        type("et_nick", "阿明");
        type("et_name", "王明");
        type("et_phone", "13800000000");
        type("et_email", "ming@example.com");
        click("btn_save");
        closeWhenFinished(edit);
        assertEquals("阿明", text("et_personal_iname"));

        // 再次打开：服务器上的生日、地址；地址选择器停在保存的地址；拍照和相册选头像，保存后个人中心显示新头像
        click("win_close");
        openAccountCentre(name);
        edit = openEdit();
        assertEquals("1990-5-20", text("tv_birthday"));
        assertEquals("浙江-宁波-鄞州区", text("tv_address"));
        click("tv_address");
        assertEquals(2, this.<WheelView>waitView("wheelcity_country").getCurrentItem());
        assertEquals(2, this.<WheelView>view("wheelcity_ccity").getCurrentItem());
        click("btn_cancel");
        // MediaStoreStandIn is registered under the media authority so that the SDK's call to the
        // media provider gets a file Uri back.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        click("rl_my_head");
        click("ll_camera");
        // The camera returns no data; the picture goes to the output file named in the request.
        returnPicture(edit.get(), MediaStore.ACTION_IMAGE_CAPTURE, null);
        assertTrue(this.<ImageView>view("iv_head").getDrawable() instanceof BitmapDrawable);
        click("rl_my_head");
        click("ll_gallery");
        // The gallery answer carries the picked file as its data Uri.
        returnPicture(edit.get(), Intent.ACTION_PICK, Uri.fromFile(picture(File.createTempFile("pick", ".jpg"))));
        click("btn_save");
        closeWhenFinished(edit);
        final ImageView head = view("iv_personal_logo");
        // The tag holds the uploaded head's URL, a myhead_ jpeg under CloudPhoto, before the image
        // has loaded.
        assertTrue(String.valueOf(head.getTag()).matches(".*/CloudPhoto/myhead_.*\\.jpeg"));
        // Width 20 shows that the displayed bitmap is the uploaded test picture.
        waitFor("head", () -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 20);
    }

    /** 换了头像保存，上传失败：提示系统繁忙，“保存中...”关闭，页面留着 */
    @Test
    public void editPersonalInfoHeadUploadFailureClosesLoading() throws Exception {
        String name = register(null);
        login(name);
        openAccountCentre(name);
        ActivityController<PersonalIofoEditActivity> edit = openEdit();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        click("rl_my_head");
        click("ll_camera");
        returnPicture(edit.get(), MediaStore.ACTION_IMAGE_CAPTURE, null);
        type("et_nick", "阿明");
        type("et_name", "王明");
        type("et_phone", "13800000000");
        type("et_email", "ming@example.com");
        // Deleting the account on the server just before saving makes the upload fail.
        post("/user/delete", "username", name, "ctype", "3", "password", PWD);
        click("btn_save");
        waitToast("系统繁忙");
        idle();
        // The loading text is gone from the screen, so the dialog was closed on failure.
        assertFalse(screen().contains("保存中..."));
        assertFalse(edit.get().isFinishing());
    }

    /**
     * A wrong old password is refused and the session password is left alone. The right one
     * updates both the session and the remembered-account database, and the centre still opens in
     * the same session.
     */
    @Test
    public void changePasswordByOldPasswordRefusesWrongOne() throws Exception {
        String name = register(null);
        login(name);
        openAccountCentre(name);
        click("layout_update_pwd");
        // The confirm button has no listener until the phone status arrives, so an earlier click
        // would do nothing.
        waitFor("phone status", () -> view("btn_update_pwd_confirm").hasOnClickListeners());
        type("et_update_pwd_original_pwd", "wrong12");
        type("et_update_pwd_new_pwd", "newpass1");
        type("et_update_pwd_confirm_pwd", "newpass1");
        click("btn_update_pwd_confirm");
        waitToast("密码错误");
        assertEquals(PWD, UserHelper.getUserInfo().getPassword());
        type("et_update_pwd_original_pwd", PWD);
        click("btn_update_pwd_confirm");
        waitToast("密码修改成功");
        assertNull(view("et_update_pwd_new_pwd"));
        // 会话与记住的账号都换成新密码，个人中心在同一会话里还能打开
        assertEquals("newpass1", UserHelper.getUserInfo().getPassword());
        UserInfoDao dao = new UserInfoDao(game);
        assertEquals("newpass1", dao.getLastLoginUserInfo().getPassword());
        // The DAO is closed so that its database handle does not stay open into later steps.
        dao.closeDataBase();
        click("win_close");
        openAccountCentre(name);
    }

    /**
     * With a bound phone the page changes the password by SMS code, and the server then accepts
     * the new password.
     */
    @Test
    public void changePasswordByPhoneCode() throws Exception {
        String phone = newPhone(), name = register(phone);
        login(name);
        openAccountCentre(name);
        click("layout_update_pwd");
        type("et_update_pwd_code", newCode(phone, "tv_getCode"));
        type("et_update_pwd_new_pwd", "newpass2");
        type("et_update_pwd_confirm_pwd", "newpass2");
        click("btn_update_pwd_confirm");
        waitToast("密码修改成功");
        assertEquals("newpass2", UserHelper.getUserInfo().getPassword());
        // post requires state 1, so success here proves that the server now has the new password.
        post("/user/info", "username", name, "password", "newpass2");
    }

    /**
     * Wrong password refused; the right one leads to a phone prompt and then a code. The state
     * then reads bound, and the safety page shows the masked phone and the account.
     */
    @Test
    public void bindPhoneThroughAccountSafety() throws Exception {
        final String name = register(null), phone = newPhone();
        login(name);
        openAccountCentre(name);
        assertEquals("未设置", text("tv_safety_state"));
        click("layout_user_safety");
        type("et_security", "wrong12");
        click("btn_security_confirm");
        waitToast("密码错误");
        assertEquals(PWD, UserHelper.getUserInfo().getPassword());
        type("et_security", PWD);
        click("btn_security_confirm");
        waitText("请先输入手机号码");
        type("et_security", phone);
        click("btn_security_confirm");
        // The code arrives after a delay, so the test waits until the server records an SMS for
        // the new phone.
        waitFor("sms", () -> server.lastSmsCode(phone) != null);
        type("et_security", server.lastSmsCode(phone));
        click("btn_security_confirm");
        waitView("ll_new_main");
        click("win_back");
        assertEquals("已绑定", text("tv_safety_state"));
        // 已绑定：账户安全页显示打码的手机号与账号，可继续设置密保
        click("layout_user_safety");
        // The mask keeps the first four and the last three digits: 13912345678 shows as
        // 1391****678.
        assertEquals(phone.substring(0, 4) + "****" + phone.substring(8), text("tv_phone"));
        assertEquals(name, text("tv_username"));
        click("btn_continue");
        waitView("btn_security_confirm");
    }

    /**
     * A coin-paid order of 6 is listed with its id, type and amount 6.00. The account is then
     * deleted elsewhere, and a pull refresh must empty the list.
     */
    @Test
    public void payRecordFromServer() throws Exception {
        String name = register(null), order = paidOrder(name, 6);
        login(name);
        openAccountCentre(name);
        click("layout_pay_record");
        waitText(order);
        assertEquals(order, text("tv_orderid"));
        assertEquals("龙币", text("tv_order_type"));
        assertEquals("6.00", text("tv_order_amount"));
        // 账号在别处被注销，下拉刷新失败：列表清空，ListView 收到了变化
        PullToRefreshLayout layout = view("yl_game_gift_refresh");
        ListView list = view("recharge_record_recyclerview");
        // Waits for the page's own first load to finish, because PullToRefreshLayout acts on drags
        // only in INIT.
        waitRefreshIdle(layout);
        post("/user/delete", "username", name, "ctype", "3", "password", PWD);
        drag(layout, 300);
        // The adapter count and the ListView count are both checked; layout runs afterwards, and
        // ListView throws during layout if its adapter changed without notifying it.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getCount());
        list.requestLayout();
        idle();
    }

    /**
     * Seeds a voucher, an exchange code and a gift whose key the account has claimed. The deposit
     * box lists the voucher, exchanging the code adds its voucher, and the gift tab shows the key.
     */
    @Test
    public void depositBoxVouchersExchangeAndGiftKeys() throws Exception {
        String name = register(null), code = "EX" + seq++, key = "KEY-" + seq++;
        server.addVoucher(name, "满10减5", "5", "10", "", 7);
        server.addExchangeCode(code, "兑换券8元", "8", "0", "", 7);
        int gift = server.addGift(GameActivity.PID, "新手礼包", "金币x100", "2099-12-31", key);
        // The claim uses the gift-specific signing in post.
        post("/gift/key", "username", name, "giftid", String.valueOf(gift));
        login(name);
        openAccountCentre(name);
        click("layout_voucher");
        waitToast("只显示当前游戏的礼包");
        waitText("满10减5");
        type("et_vou_code", code);
        click("btn_vou_exchange");
        waitText("兑换券8元");
        click("tv_gift");
        waitText(key);
    }

    /** 存号箱代金券列表的行被复用：先显示快到期的代金券，再显示已过期的，不留“仅剩”提示 */
    @Test
    public void voucherRowReusedForExpiredVoucherHidesHint() {
        startGame();
        ArrayList<PayVoucher> list = new ArrayList<>();
        for (long left : new long[]{3600, -3600}) {
            PayVoucher v = new PayVoucher();
            // etime is in seconds: one hour from now for the first voucher and one hour ago for
            // the second.
            v.setType_etime(String.valueOf(System.currentTimeMillis() / 1000 + left));
            v.setUsing("0");
            v.setType_Minimum("0");
            list.add(v);
        }
        VoucherAdapter adapter = new VoucherAdapter(game, list);
        View row = adapter.getView(0, null, null);
        View hint = ReflectResource.getInstance(game).getWidgetView(row, "tv_date_hint2");
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Passing the first row as convertView reuses it, so the expired voucher's binding must
        // hide the hint itself.
        adapter.getView(1, row, null);
        assertEquals(View.GONE, hint.getVisibility());
    }

    /**
     * The top-up page loads LB_PAY_URL with the user name as a query parameter. A link to an app
     * the device cannot open is intercepted, and a toast is shown.
     */
    @Test
    public void lbRechargePageWithUserName() throws Exception {
        String name = register(null);
        login(name);
        openAccountCentre(name);
        click("layout_lb_pay");
        WebView web = waitView("win_bbs_web");
        assertEquals(YLSYSContants.LB_PAY_URL + "?username=" + name, shadowOf(web).getLastLoadedUrl());
        waitText("龙币充值");
        // 页面跳到微信支付，而手机上没装微信：提示，不崩溃
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1&noncestr=1"));
        waitToast("未安装微信");
    }

    @Test
    public void customerService() throws Exception {
        String name = register(null);
        login(name);
        openAccountCentre(name);
        click("layout_customer_service");
        Robolectric.buildActivity(MyCustomerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        waitText("客服中心");
    }

    /**
     * Deleting by password fires the logout callback and clears SDK state; logging in again with
     * the remembered account is refused by the server.
     */
    @Test
    public void deleteAccountByPassword() throws Exception {
        String name = register(null);
        login(name);
        openAccountCentre(name);
        click("layout_delete_accout");
        type("et_passwd", PWD);
        click("btn_continue");
        waitToast("账号注销成功，请重新登录");
        assertLoggedOut();
        // 再登录记住的账号：服务器答复已注销
        game.login();
        waitToast("账号已注销");
    }

    /**
     * The same deletion, confirmed by an SMS code instead of the password.
     */
    @Test
    public void deleteAccountByPhoneCode() throws Exception {
        String phone = newPhone(), name = register(phone);
        login(name);
        openAccountCentre(name);
        click("layout_delete_accout");
        type("et_check_code", newCode(phone, "btn_get_code"));
        click("btn_continue");
        waitToast("账号注销成功，请重新登录");
        assertLoggedOut();
    }

    /**
     * Confirming the switch dialog ends in the same logged-out state as deletion.
     */
    @Test
    public void switchAccountLogsOut() throws Exception {
        String name = register(null);
        login(name);
        openAccountCentre(name);
        click("bnt_switch_account");
        click("positiveButton");
        assertLoggedOut();
    }

    /** 点获取验证码的按钮，等到服务器给该手机发出新的验证码 */
    private static String newCode(final String phone, String button) {
        // The earlier code is kept so that the wait ends only when a different code has been sent.
        final String old = server.lastSmsCode(phone);
        click(button);
        waitFor("sms", () -> !server.lastSmsCode(phone).equals(old));
        return server.lastSmsCode(phone);
    }

    /** 游戏收到注销回调，两个用户都已清除，SDK 的对话框与浮标都已关闭 */
    private void assertLoggedOut() {
        assertEquals("logout", game.status.getText().toString());
        assertFalse(YLSYGame.isLogin());
        assertNull(YLSYGame.getUserInfo());
        assertNull(view("tv_float_username"));
        assertNull(view("yl_imageView_logo"));
    }

    /** 个人中心点头像一栏，像系统一样启动个人信息页 */
    private ActivityController<PersonalIofoEditActivity> openEdit() {
        click("rl_update_info");
        // Under Robolectric a started activity is only recorded, so the page is built from that
        // intent and taken through setup.
        Intent intent = shadowOf(game).getNextStartedActivity();
        ActivityController<PersonalIofoEditActivity> edit = Robolectric.buildActivity(PersonalIofoEditActivity.class, intent).setup();
        idle();
        return edit;
    }

    /** 等到页面自己结束，像系统一样销毁它 */
    private static void closeWhenFinished(ActivityController<?> activity) {
        // finish only marks the activity; pausing, stopping and destroying it completes the
        // lifecycle as the system would.
        waitFor("finish", activity.get()::isFinishing);
        activity.pause().stop().destroy();
        idle();
    }

    /** 像系统一样答复拍照或相册（data 为选中图片），再答复随后的裁剪：把图片写到请求给的输出文件 */
    private static void returnPicture(Activity activity, String action, Uri data) throws Exception {
        // Takes the activity's pending result request; its action must be the camera or gallery
        // action passed in.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Camera requests carry an output Uri, and the picture is written there before the answer.
        if (out != null) {
            picture(new File(out.getPath()));
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(data));
        request = shadowOf(activity).getNextStartedActivityForResult();
        // A crop request must follow; its output file gets the picture before an OK result with no
        // data.
        assertEquals("com.android.camera.action.CROP", request.intent.getAction());
        picture(new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** 一张 20x20 的 JPEG */
    private static File picture(File file) throws Exception {
        // A solid 20x20 bitmap, so later checks can recognise it by its width.
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** 系统媒体库的替身：拍照请求里的输出文件由系统交它登记（scan_file），答复该文件的地址 */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
