/*
 * Checks the rules that business code relies on without going through the UI: the CheckUtil
 * validators and how RequestApi turns server replies into response objects. The first two tests
 * call static validators directly, where null or true means accepted and a message or false means
 * rejected. The third test registers and logs in against the BackendServer that SdkTestCase starts
 * for the class.
 */
package com.solvolix.deep19196;

import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.example.GameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 各业务依赖的规则：输入校验，以及服务器的成功/失败回复映射到回复对象
 */
public class CoreRulesTest extends SdkTestCase {

    @Test
    public void inputChecks() {
        assertNull(CheckUtil.checkAccountVaild("player_01"));
        // A two-character account is expected to be rejected, while "player_01", with letters,
        // digits and an underscore, passes.
        assertNotNull(CheckUtil.checkAccountVaild("ab"));
        assertNull(CheckUtil.checkNomalAccountVaild("ab123456"));
        // Starting with a digit is expected to fail this check even at eight characters, unlike
        // "ab123456".
        assertNotNull(CheckUtil.checkNomalAccountVaild("1abcdefg"));
        assertNull(CheckUtil.checkPasswdVaild("secret1", "secret1"));
        // With two arguments the second is the confirmation, and a mismatch must return this exact
        // message, not just any non-null value.
        assertEquals("两次密码不一致", CheckUtil.checkPasswdVaild("secret1", "secret2"));
        assertNotNull(CheckUtil.checkPasswdVaild("12345"));
        assertNull(CheckUtil.checkCodeVaild("1234"));
        // Verification codes are expected to be all digits, so a letter in the middle is rejected.
        assertNotNull(CheckUtil.checkCodeVaild("12a4"));
        assertTrue(CheckUtil.isPhoneNumberValid("13800138000"));
        assertFalse(CheckUtil.isPhoneNumberValid("2380013800"));
        assertTrue(CheckUtil.isValidRealName("张三"));
        assertFalse(CheckUtil.isValidRealName("zhang"));
        assertTrue(CheckUtil.isIDCard("11010519491231002X"));
        // Same number as the accepted one with only the final character changed; the next case
        // keeps that character but makes the birth-date digits 19491331, an impossible month 13.
        assertFalse(CheckUtil.isIDCard("110105194912310021"));
        assertFalse(CheckUtil.isIDCard("11010519491331002X"));
        assertTrue(CheckUtil.isAdult("11010519491231002X"));
        // Builds an 18-character number whose year digits are the current year minus ten, followed
        // by 0101 and 0000, so the holder is a minor in any year the test runs.
        assertFalse(CheckUtil.isAdult("110105" + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10) + "01010000"));
    }

    @Test
    public void payParamsCheck() {
        PayOrderInfo order = new PayOrderInfo();
        order.setAmount(6);
        order.setOrder("o1");
        order.setServerNum("s1");
        order.setPlayerName("勇者");
        order.setProductName("钻石");
        // Every field is set and the amount is 6, so the order is accepted; each later case breaks
        // one field, restoring the amount before clearing the order number, so each message
        // belongs to one field.
        assertNull(CheckUtil.checkPayParamsVaild(order));
        order.setAmount(0);
        assertEquals("支付金额必须大于0", CheckUtil.checkPayParamsVaild(order));
        order.setAmount(6);
        order.setOrder("");
        assertEquals("订单号不能为空", CheckUtil.checkPayParamsVaild(order));
    }

    @Test
    public void serverRepliesMapOntoResponses() throws Exception {
        // Set to the same PID and PKEY that SdkTestCase.startServer gave the server, since
        // RequestApi reads these globals.
        YLSYSContants.PID = GameActivity.PID;
        YLSYSContants.PKEY = GameActivity.PKEY;
        // Clock-based name, so repeated runs register a fresh user; the modulo keeps it to at most
        // eight digits after the prefix.
        String name = "core" + System.nanoTime() % 100000000;
        // The two trailing nulls leave out the real-name and ID-card details that PayJobsTest
        // passes for verified accounts.
        ResultWrapper reg = RequestApi.toRegister(LoginResponse.class, name, "secret1", "",
                RuntimeEnvironment.getApplication(), true, null, null);
        assertEquals("1", reg.getState());
        LoginResponse ok = (LoginResponse) RequestApi.toLogin(LoginResponse.class, name, "secret1", RuntimeEnvironment.getApplication());
        assertEquals("1", ok.getState());
        assertNotNull(ok.getToken());
        // Same account, different password: the reply is expected to map to state "0" with the
        // server's error text in errcMsg, not to throw.
        ResultWrapper wrong = RequestApi.toLogin(LoginResponse.class, name, "wrong11", RuntimeEnvironment.getApplication());
        assertEquals("0", wrong.getState());
        assertEquals("用户名或密码错误", wrong.getErrcMsg());
    }
}
