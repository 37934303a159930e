/*
 * Drives the SDK's payment flow as a player would: log in through the SDK dialog, have the example
 * game request a 6-unit payment, pick a method in the pay center grid and check the callback text
 * in the game's status view. Each method's outside entry point is reached through classes such as
 * PayTask, WXpay and PudMethod. The test feeds the result back in one of three ways: it sets that
 * class's next answer, builds the activity the SDK launched from its recorded Intent, or navigates
 * the WebView. The payCenter controller is shared by openPayCenter and the @After hook, which
 * destroys it after each test.
 */
package com.solvolix.deep19196;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;

import com.alipay.sdk.app.PayTask;
import com.paytend.safepayplug.WXpay;
import com.pudding.safetypay.PudMethod;
import com.shengpay.express.smc.ExpressSmcClientActivity;
import com.solvolix.deep19196.activity.CMBCWebActivity;
import com.solvolix.deep19196.activity.CardPayWebActivity;
import com.solvolix.deep19196.activity.PayCenterActivity;
import com.solvolix.deep19196.bean.PayInfo;
import com.solvolix.deep19196.bean.PayVoucher;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.paytend.wxpay.paytendWXEntryActivity;
import com.solvolix.deep19196.pudpay.PudWXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 支付：实名门槛、下单、支付中心，以及每种支付方式经其替身把结果交回游戏
 */
public class PayJobsTest extends SdkTestCase {

    /**
     * Used both when registering verified accounts and when filling the real-name form; its
     * birth-date digits make the holder an adult.
     */
    private static final String ID_CARD = "110105198001010016";
    /**
     * Appended to account names so two logins with the same clock remainder still get distinct
     * accounts; static, so it keeps counting across test instances.
     */
    private static int seq;
    private String account;
    /**
     * Pay center opened most recently; openPayCenter replaces it and closePayCenter destroys it.
     */
    private ActivityController<PayCenterActivity> payCenter;


    @After
    public void closePayCenter() {
        if (payCenter != null) {
            payCenter.destroy();
        }
    }

    @Test
    public void coinPayRefusedWithoutCoinsThenDebited() {
        login(true);
        // Method id 3 is the coin payment per the note below; the new account holds no coins yet.
        openPayCenter(3);
        // 支付方式格子里写着各自的名字（标题是选中的龙币支付）
        waitText("支付宝");
        Button pay = waitView("recharge_pay");
        waitFor("balance", () -> !pay.isEnabled());
        assertEquals("余额不足请充值后再试", pay.getText().toString());
        // Credit 10 coins on the server, then refresh so the pay center reloads the balance and
        // re-enables paying.
        server.creditCoins(account, 10);
        click("recharge_refresh");
        waitFor("balance", pay::isEnabled);
        click("recharge_pay");
        waitStatus("pay success");
        // The 6-unit order spends 6 coins: 10 - 6 = 4 left.
        assertEquals(4, server.getCoins(account));
    }

    @Test
    public void smallestVoucherChosenAndCoveringSumPaysAlone() {
        login(true);
        // Two vouchers worth 20 and 8; the smaller one that still covers the 6-unit order is
        // expected to be preselected.
        server.addVoucher(account, "20元券", "20", "0", "", 7);
        server.addVoucher(account, "8元券", "8", "0", "", 7);
        openPayCenter(1);
        assertEquals("支付宝", text("recharge_title"));
        assertEquals("8元券", text("choose_vouchers"));
        // 6.0 minus the 8 voucher shows a remaining sum of 0.0, not -2.0; nothing is set on
        // PayTask, whose default answer is a cancel, so success here must come from the voucher
        // settling the order alone.
        assertEquals("6.0-8=", text("recharge_sum_process"));
        assertEquals("0.0", text("recharge_sum"));
        click("recharge_pay");
        waitStatus("pay success");
    }

    /** 支付中心“未选择代金券”一项没有 key、区服等：选中时复制出的代金券里它们仍为空，不是文字 "null" */
    @Test
    public void voucherCopyKeepsUnsetFieldsUnset() {
        // Mimics the pay center's no-voucher entry: only a name and type id -1 are set.
        PayVoucher none = new PayVoucher();
        none.setType_name("未选择代金券");
        none.setType_id("-1");
        PayVoucher copy = new PayVoucher(none);
        assertNull(copy.getVoucher_key());
        assertNull(copy.getType_sid());
    }

    @Test
    public void alipayPaid() {
        login(true);
        openPayCenter(1);
        // PayTask answers 6001 unless told otherwise and resets after each pay, so the success
        // status is set right before the click.
        PayTask.setNextResultStatus("9000");
        click("recharge_pay");
        waitStatus("pay success");
    }

    @Test
    public void shengpayCancelledEndsThroughCancelDialog() {
        login(true);
        openPayCenter(2);
        click("recharge_pay");
        // The SDK's launch was only recorded: build the activity from that Intent, then hand its
        // result code and data back to the pay center as an activity result, which Robolectric
        // does not do by itself.
        Intent intent = started(ExpressSmcClientActivity.class);
        Activity sft = Robolectric.buildActivity(ExpressSmcClientActivity.class, intent).setup().get();
        shadowOf(payCenter.get()).receiveResult(intent, shadowOf(sft).getResultCode(), shadowOf(sft).getResultIntent());
        closeCancelOverDialog();
    }

    @Test
    public void cardPayPageSubmittedFails() throws Exception {
        login(true);
        openPayCenter(4);
        click("recharge_pay");
        WebView web = webPage(CardPayWebActivity.class);
        // Reads the form's action URL and hidden order value from the HTML the page loaded; the
        // pattern has no DOTALL flag, so both must sit on one line, action first.
        Matcher form = find(web, "action=\"([^\"]+)\".*name=\"order\" value=\"([^\"]+)\"");
        // Submits the card form straight to the server with made-up card data instead of through
        // the WebView.
        HttpURLConnection c = (HttpURLConnection) new URL(form.group(1)).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("order=" + form.group(2) + "&cardNum=1234567890&cardPwd=9876&cardAmount=10").getBytes("UTF-8"));
        }
        // The \A delimiter makes the Scanner return the whole body as one token.
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The reply names the next address after url=; loading it in the WebView lets the page's
        // client react as if the form had redirected there.
        Matcher to = Pattern.compile("url=([^\"]+)\"").matcher(reply);
        assertTrue(reply, to.find());
        open(web, to.group(1));
        waitStatus("pay failed");
    }

    @Test
    public void cmbcPageCancelledEndsThroughCancelDialog() {
        login(true);
        openPayCenter(5);
        click("recharge_pay");
        WebView web = webPage(CMBCWebActivity.class);
        // Follows the page's link whose href contains msf_pay_cancel.
        open(web, find(web, "href=\"([^\"]+msf_pay_cancel[^\"]*)\"").group(1));
        closeCancelOverDialog();
    }

    @Test
    public void paytendNeedsWeChatThenRelaysResult() {
        login(true);
        openPayCenter(6);
        // Nothing is installed yet, so the first attempt is expected to stop at the install
        // prompt.
        click("recharge_pay");
        waitToast("请先安装微信");
        for (String pkg : new String[]{"com.tencent.mm", "com.paytend.safepay"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // Registers both package names with Robolectric's package manager so the SDK's
            // installed-app checks pass on the second click.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        WXpay.setNextReturnCode("SUCCESS");
        click("recharge_pay");
        // The relayed result starts paytendWXEntryActivity, which the test must create from the
        // recorded Intent.
        Robolectric.buildActivity(paytendWXEntryActivity.class, started(paytendWXEntryActivity.class)).setup();
        waitStatus("pay success");
    }

    @Test
    public void puddingBothChannelsRelayResult() {
        login(true);
        openPayCenter(8);
        // PudMethod answers 00 once and falls back to 02 (cancel), so method 8 succeeds and method
        // 9 below, with nothing set, is cancelled.
        PudMethod.setNextReturnCode("00");
        click("recharge_pay");
        Robolectric.buildActivity(PudWXEntryActivity.class, started(PudWXEntryActivity.class)).setup();
        waitStatus("pay success");
        openPayCenter(9);
        click("recharge_pay");
        Robolectric.buildActivity(PudWXEntryActivity.class, started(PudWXEntryActivity.class)).setup();
        closeCancelOverDialog();
    }

    @Test
    public void puddingResultForAnotherAppNotRelayed() {
        login(true);
        openPayCenter(8);
        // Broadcast addressed to this app but naming another package in return_packagename.
        Intent result = new Intent("com.pudding.safetypay.PAY_RESULT").setPackage(game.getPackageName());
        result.putExtra("return_packagename", "com.other.game");
        result.putExtra("return_code", "00");
        game.sendBroadcast(result);
        idle();
        // Expected to be ignored: no activity started and the status still empty, as openPayCenter
        // left it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("", game.status.getText().toString());
    }

    @Test
    public void realNameGateAndLeavingPayCentreCancel() {
        startGame();
        game.pay(6);
        waitToast("YLSY has not logged");
        login(false);
        // 未实名账号登录后先有实名提醒，玩家关掉它
        waitView("bt_continue");
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        // Amount 0 is expected to fail the pay-parameter check and be reported as a cancel.
        game.pay(0);
        waitToast("支付金额必须大于0");
        waitStatus("pay cancel");
        // 未实名：先弹实名提示，取消即取消支付
        game.status.setText("");
        game.pay(6);
        waitView("bt_continue");
        ShadowDialog.getLatestDialog().onBackPressed();
        waitToast("取消支付（请先进行实名认证）");
        waitStatus("pay cancel");
        // 继续实名认证，通过后关闭实名对话框进入支付中心
        game.status.setText("");
        game.pay(6);
        click("bt_continue");
        type("et_name", "张三");
        type("et_idcard", ID_CARD);
        click("bnt_submit");
        waitView("imageView_check_success");
        // The pay(6) request is still pending here, so openPayCenter(0) only picks up the pay
        // center the SDK starts, without paying again.
        click("win_back");
        openPayCenter(0);
        click("recharge_close");
        // Closing asks for confirmation; the negative button ends the payment as a cancel and
        // finishes the pay center.
        waitText("交易未完成，是否结束支付?");
        click("negativeButton");
        waitStatus("pay cancel");
        assertTrue(payCenter.get().isFinishing());
    }

    /** 在服务器替身上注册账号（verified 时带实名信息），再在 SDK 的登录对话框里登录 */
    private void login(boolean verified) {
        if (game == null) {
            startGame();
        }
        // Clock remainder plus counter: a remainder of 123456789 and seq 0 give pay1234567890.
        account = "pay" + System.currentTimeMillis() % 1000000000L + seq++;
        try {
            // Real-name and ID fields are passed only for verified accounts, so unverified ones
            // meet the real-name gate when paying.
            ResultWrapper r = RequestApi.toRegister(ResultWrapper.class, account, "pass1234", "", game, true,
                    verified ? "张三" : null, verified ? ID_CARD : null);
            assertEquals("1", r.getState());
        } catch (Exception e) {
            // Wraps checked failures so callers need no throws clause.
            throw new AssertionError(e);
        }
        login(account, "pass1234");
        waitStatus("login success");
    }

    /** 游戏发起 6 元支付，取 SDK 启动的支付中心，等它加载完，选 type 支付方式（0 为不选） */
    private void openPayCenter(int type) {
        game.status.setText("");
        if (payCenter != null) {
            payCenter.destroy();
        }
        // Type 0 skips the pay call, for when a payment is already in progress and its pay center
        // launch is pending.
        if (type != 0) {
            game.pay(6);
        }
        payCenter = Robolectric.buildActivity(PayCenterActivity.class, started(PayCenterActivity.class)).setup();
        AdapterView<?> grid = waitView("recharge_grid");
        waitFor("pay methods", () -> grid.getCount() > 0);
        // Clicks the entry whose PayInfo id equals type; if none matches, nothing is selected and
        // the method returns quietly.
        for (int i = 0; i < grid.getCount() && type != 0; i++) {
            if (((PayInfo) grid.getItemAtPosition(i)).getId() == type) {
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
    }



    /** SDK 启动的下一个界面（Robolectric 只记下 Intent，由测试创建它） */
    private static Intent started(Class<?> cls) {
        // peek only looks at the next recorded launch, so the loop can wait without consuming it.
        waitFor(cls.getSimpleName(), () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(cls.getName());
        });
        // getNextStartedActivity removes the Intent from the queue, so the next call sees the
        // following launch.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 创建 SDK 启动的支付网页，返回它的 WebView */
    private static WebView webPage(Class<? extends Activity> cls) {
        Activity page = Robolectric.buildActivity(cls, started(cls)).setup().get();
        // Takes the first child of the page's content view as the WebView.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Matcher find(WebView web, String regex) {
        // The pay pages load their HTML with loadDataWithBaseURL, and the shadow keeps that data
        // for searching.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        Matcher m = Pattern.compile(regex).matcher(html);
        assertTrue(html, m.find());
        return m;
    }

    /** 网页跳到某个地址（WebViewClient 收到 onPageStarted） */
    private static void open(WebView web, String url) {
        // Makes the shadow WebView call the page client's load callbacks for the coming load, so
        // the activity sees the navigation.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(url);
        idle();
    }

    /** “支付已取消”对话框（等它画出来再点），关闭后游戏收到 onPayCancel */
    private void closeCancelOverDialog() {
        // Idle first so the dialog is drawn before its close button is looked up.
        idle();
        click("alert_dialog_btn_close");
        waitStatus("pay cancel");
        assertTrue(payCenter.get().isFinishing());
    }
}
