/*
 * Drives the SDK's pre-login screens through the example game against the server: login with
 * remembered accounts, auto-login and the switch link, account and phone registration, the
 * agreement page, password recovery, and migration of accounts kept in older storage. Each test
 * makes fresh names with uniq and phone, because accounts stay on the server across tests. Each
 * prepares server data by calling RequestApi directly before driving the UI, and uses restart to
 * check what survives a new start.
 */
package com.solvolix.deep19196;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvolix.deep19196.bean.UserName;
import com.solvolix.deep19196.bean.response.GetVerifyResponse;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.bean.response.UserInfoResult;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.database.YLAppSharedPreferences;
import com.solvolix.deep19196.database.YLDataBaseHelper;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.resource.ReflectResource;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 登录前的账号功能：登录对话框、自动登录、账号/手机注册、协议、找回密码、记住的账号与旧数据迁移
 */
public class AccountBeforeLoginTest extends SdkTestCase {

    /**
     * Appended to generated names and numbers so that two calls within the same clock tick still
     * differ.
     */
    private static int seq;


    /**
     * A wrong password is refused first. After two logins, the dropdown lists the latest account
     * first, and picking a row fills both fields. A deleted row stays gone, even after the next
     * login.
     */
    @Test
    public void loginDialogRemembersAccountsAndRefusesWrongPassword() throws Exception {
        startGame();
        String a = uniq("la"), b = uniq("lb");
        register(a, "pass-a1", null);
        register(b, "pass-b1", null);
        login(a, "wrong-pw");
        waitToast("用户名或密码错误");
        waitStatus("login fail");
        login(a, "pass-a1");
        waitStatus("login success dp_");
        assertEquals("login success " + UserHelper.getDeepUserInfo().getUserName(), game.status.getText().toString());
        // Switch=false 的游戏：登录框填入最近登录的账号
        YLSYSContants.SWITCH_FUNCTION = false;
        game.login();
        assertEquals(a, text("loginaccount"));
        login(b, "pass-b1");
        waitStatus("login success dp_");
        game.login();
        assertEquals(b, text("loginaccount"));
        click("btn_select");
        ListView list = waitView("list");
        // b logged in last, so it comes first and a second.
        assertEquals(Arrays.asList(b, a), rows(list, "item_text"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(a, text("loginaccount"));
        assertEquals("pass-a1", text("loginpassword"));
        click("btn_select");
        // Deleting row 0 removes b; the following login uses a's filled credentials, and the next
        // dialog lists only a.
        assertTrue(widget(list.getChildAt(0), "delImage").performClick());
        idle();
        assertEquals(Arrays.asList(a), rows(list, "item_text"));
        game.status.setText("");
        click("login");
        waitStatus("login success dp_");
        game.login();
        assertEquals(a, text("loginaccount"));
        click("btn_select");
        assertEquals(Arrays.asList(a), rows(waitView("list"), "item_text"));
    }

    /**
     * After one login, a restart logs in the last account automatically. Tapping the switch link
     * during that leads to a filled login dialog without the link.
     */
    @Test
    public void autoLoginWithLastAccountAndSwitchLink() throws Exception {
        startGame();
        String a = uniq("al");
        register(a, "pass-a1", null);
        login(a, "pass-a1");
        waitStatus("login success dp_");
        String deep = UserHelper.getDeepUserInfo().getUserName();
        // The deep name saved before the restart must come back from the automatic login, proving
        // the same account was used.
        restart();
        waitText(a + "，登陆中...");
        waitStatus("login success " + deep);
        game.login();
        waitText(a + "，登陆中...");
        click("switch_textview");
        assertEquals(a, text("loginaccount"));
        assertEquals("pass-a1", text("loginpassword"));
        assertNull(view("switch_textview"));
    }

    /**
     * Registers a taken name first, then checks the account dialog. It must suggest a name, refuse
     * submission until the agreement box is checked, report the taken name, and finally register
     * with real-name data that the server stores.
     */
    @Test
    public void registerByAccountWithRealNameAndRefuseExisting() throws Exception {
        startGame();
        String taken = uniq("rt");
        register(taken, "pass-t1", null);
        click("register");
        click("tv_regist_normal");
        String account = text("loginaccount2");
        // The suggestion is two lowercase letters followed by six digits, for example ab123456.
        assertTrue(account, account.matches("[a-z]{2}\\d{6}"));
        type("loginaccount2", taken);
        type("loginpassword2", "pass-r1");
        // This click clears the box, which starts checked, so the next submit shows the agreement
        // toast.
        waitView("cb_regist_normal").performClick();
        click("login2");
        waitToast("请同意19196平台协议");
        waitView("cb_regist_normal").performClick();
        click("login2");
        waitToast("该用户名已被注册");
        waitStatus("register fail");
        type("loginaccount2", account);
        click("tv_tiptoIdcard");
        type("et_name", "张三");
        type("et_idcard", "11010519491231002X");
        click("bnt_submit");
        click("login2");
        waitStatus("register success dp_");
        assertEquals("register success " + UserHelper.getDeepUserInfo().getUserName(), game.status.getText().toString());
        assertEquals(account, UserHelper.getUserInfo().getAccount());
        // Reads the profile back from the server with the new password to confirm that the real
        // name reached it.
        UserInfoResult info = (UserInfoResult) RequestApi.getUserInfo(UserInfoResult.class, account, "pass-r1");
        assertEquals("张三", info.getUser_iname());
    }

    /**
     * Phone registration sends a code, reads it from the server's record of the last SMS, confirms
     * it, then sets a password; the account becomes the phone number.
     */
    @Test
    public void registerByPhoneInTwoSteps() {
        startGame();
        String phone = phone();
        click("register");
        type("et_label_phone", phone);
        click("getPhoneCode");
        waitToast("已将验证码发送到您的手机");
        type("et_phone_code", server.lastSmsCode(phone));
        click("sendPhoneCode");
        type("loginpassword2", "pass-p1");
        click("login2");
        waitStatus("register success dp_");
        assertEquals(phone, UserHelper.getUserInfo().getAccount());
    }

    /**
     * The first pass opens the agreement from the phone dialog and then switches to the account
     * dialog; the second pass opens it from there. Each time, Back closes it and leaves the
     * registration dialog.
     */
    @Test
    public void agreementFromBothRegisterDialogs() {
        startGame();
        click("register");
        for (String other : new String[]{"tv_regist_normal", null}) {
            click("tv_agreement_text");
            waitText("用户服务协议");
            View root = waitView("agreement_text").getRootView();
            // A down and an up event are both sent, as a real key press would deliver them.
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
            assertNull(view("agreement_text"));
            if (other != null) {
                click(other);
            }
        }
        waitView("loginaccount2");
    }

    /**
     * With one account on the number, the reset page opens directly. With two accounts, one
     * registered on the phone and one bound to it, a chooser comes first. Each reset ends in a
     * login dialog filled with that account and its new password.
     */
    @Test
    public void findPasswordForOneOrSeveralAccounts() throws Exception {
        startGame();
        String single = phone(), shared = phone(), other = uniq("fp");
        register(single, "pass-s1", sms(single));
        register(shared, "pass-s2", sms(shared));
        register(other, "pass-o1", null);
        // Binding the same phone to other gives that number two accounts for the second branch.
        RequestApi.bindPhone(ResultWrapper.class, other, shared, sms(shared));
        // 手机号只有一个账号：直接重设密码
        findPassword(single);
        type("update_pwd_et_pwd", "new-s1");
        click("update_btn_pwd");
        waitView("loginaccount");
        assertEquals(single, text("loginaccount"));
        assertEquals("new-s1", text("loginpassword"));
        // 手机号有多个账号：先选账号
        findPassword(shared);
        ListView list = waitView("username_chit_list");
        List<String> names = rows(list, "tv_username");
        assertEquals(2, names.size());
        // The row is found by name rather than by position; the clicked item must then carry
        // isSelect "1".
        int i = names.indexOf(other);
        list.performItemClick(list.getChildAt(i), i, i);
        assertEquals("1", ((UserName) list.getAdapter().getItem(i)).getIsSelect());
        click("select_name_bt");
        type("update_pwd_et_pwd", "new-o1");
        click("update_btn_pwd");
        waitView("loginaccount");
        assertEquals(other, text("loginaccount"));
        assertEquals("new-o1", text("loginpassword"));
        click("login");
        waitStatus("login success dp_");
    }

    /**
     * Seeds the older database and the external-storage text file, then clears the migration flag.
     * Two starts must each auto-login o1 and list o1, o2 and then the file's account, so the
     * migrated list survives a restart unchanged.
     */
    @Test
    public void oldAccountsMigratedAndRememberedAcrossStarts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String o1 = uniq("od"), o2 = uniq("od"), t = uniq("tx");
        File oldDb = app.getDatabasePath("YL_SDK");
        oldDb.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(oldDb, null);
        db.execSQL("create table user_login_info(username text, password text, last_login_time text)");
        db.execSQL("create table user_introduction(introduction text, sourceid text, other text)");
        db.execSQL("insert into user_login_info values('" + o2 + "', 'pass-o2', '2'), ('" + o1 + "', 'pass-o1', '1')");
        db.execSQL("insert into user_introduction values('7', '8', '')");
        db.close();
        File txt = new File(Environment.getExternalStorageDirectory(), "deep19196.txt");
        txt.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(txt);
        out.write(("{\"username\":\"" + t + "\",\"password\":\"pass-t1\"}").getBytes("UTF-8"));
        out.close();
        // 单例里还留着本 JVM 早先测试的“已迁移”标记
        YLAppSharedPreferences.getInstance(app).removeKey(YLAppSharedPreferences.isMoveUserData);
        for (int start = 0; start < 2; start++) {
            restart();
            waitText(o1 + "，登陆中...");
            click("switch_textview");
            click("btn_select");
            ListView list = waitView("list");
            assertEquals(Arrays.asList(o1, o2, t), rows(list, "item_text"));
            // Row 2 comes from deep19196.txt; its password comes back as clear text in the login
            // field.
            list.performItemClick(list.getChildAt(2), 2, 2);
            assertEquals(t, text("loginaccount"));
            assertEquals("pass-t1", text("loginpassword"));
        }
    }

    /** SD 卡上的历史账号文件不存明文密码，下次启动的迁移仍取回密码并自动登录 */
    @Test
    public void savedAccountFileHasNoPlainPasswordAndStillMigrates() throws Exception {
        startGame();
        String a = uniq("sv");
        register(a, "pass-s1", null);
        login(a, "pass-s1");
        waitStatus("login success dp_");
        // The raw bytes are read, so the check is on what is stored, not on what
        // readOldUserDataString returns after decoding.
        String saved = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "deep19196.txt").toPath()), "UTF-8");
        assertTrue(saved, saved.contains(a) && !saved.contains("pass-s1"));
        restart();
        waitStatus("login success dp_");
    }

    /** 没有 SD 卡：记住的账号库放在应用自己的数据库目录里，下次启动仍自动登录 */
    @Test
    public void withoutSdCardAccountRememberedInAppDatabase() throws Exception {
        // Set before startGame so that the SDK chooses where to store data while no external
        // storage is present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        startGame();
        String a = uniq("ns");
        register(a, "pass-n1", null);
        login(a, "pass-n1");
        waitStatus("login success dp_");
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(YLDataBaseHelper.DATABASE_NAME).exists());
        restart();
        waitText(a + "，登陆中...");
        waitStatus("login success dp_");
    }

    /** 本 JVM 内唯一的账号名（替身里的账号在测试之间保留） */
    private static String uniq(String prefix) {
        // Millis modulo 100000000 keeps at most eight digits; a time ending in 12345678 with seq 3
        // gives la123456783.
        return prefix + System.currentTimeMillis() % 100000000L + seq++;
    }

    private static String phone() {
        // Microseconds plus seq, cut to eight digits and zero-padded after 139, give eleven
        // digits, for example 13900001234.
        return String.format("139%08d", (System.nanoTime() / 1000 + seq++) % 100000000L);
    }

    /** 直接向替身注册（准备数据）；code 不为 null 时按手机注册 */
    private void register(String name, String pwd, String code) throws Exception {
        // A null code selects account registration; the assertion message carries the server's
        // error text.
        ResultWrapper r = RequestApi.toRegister(LoginResponse.class, name, pwd, code, game, code == null, null, null);
        assertEquals(r.getErrcMsg(), "1", r.getState());
    }

    private static String sms(String phone) throws Exception {
        // A real send comes first so that lastSmsCode returns a code the server accepts for this
        // phone.
        RequestApi.getCode(GetVerifyResponse.class, phone);
        return server.lastSmsCode(phone);
    }

    /** 登录框 → 找回密码：手机号、验证码、提交 */
    private static void findPassword(final String phone) {
        click("tv_find_pwd");
        type("findpwd_index_et_phone", phone);
        // The earlier code is remembered so that the wait ends only once the resend has produced a
        // different one.
        final String old = server.lastSmsCode(phone);
        click("btn_resend_veri_code");
        waitFor("sms", () -> !server.lastSmsCode(phone).equals(old));
        type("et_veri_code", server.lastSmsCode(phone));
        click("findpwd_verify_btn_submit");
    }

    private void restart() {
        // cleanUp runs before startGame, so the new start sees only what was saved to storage.
        cleanUp();
        startGame();
    }



    private static View widget(View parent, String idName) {
        return ReflectResource.getInstance(parent.getContext()).getWidgetView(parent, idName);
    }

    /** 列表里每行 idName 控件的文字 */
    private static List<String> rows(ListView list, String idName) {
        // Pending work runs first so that the list rows exist before they are read.
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) widget(list.getChildAt(i), idName)).getText().toString());
        }
        return texts;
    }
}
