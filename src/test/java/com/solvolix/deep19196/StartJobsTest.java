package com.solvolix.deep19196;

import android.widget.EditText;

import com.solvolix.deep19196.callback.AuthCallBack;
import com.solvolix.deep19196.callback.ExitCallBack;
import com.solvolix.deep19196.main.YLSYGame;
import com.solvolix.example.GameActivity;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 授权、授权前登录、登录对话框、退出对话框
 */
public class StartJobsTest extends SdkTestCase {

    @Test
    public void authorizationCopiesPackAndLoginShowsDialog() {
        startGame();
        assertEquals("auth success", game.status.getText().toString());
        assertTrue(YLSYGame.isInited());
        EditText account = waitView("loginaccount");
        assertNotNull(view("loginpassword"));
        assertEquals("", account.getText().toString());
    }

    /** 资源包路径不存在时授权失败，之后登录只给出提示 */
    @Test
    public void missingResApkFailsAuthorizationAndLocksLogin() {
        startGame();
        cleanUp();
        HashMap<String, String> projInfo = GameActivity.projInfo();
        projInfo.put("ResApkPath", "/no/such/pack.apk");
        final String[] result = new String[1];
        YLSYGame.authorization(game, projInfo, new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
                result[0] = "success";
            }

            @Override
            public void onAuthFailed() {
                result[0] = "failed";
            }
        });
        assertEquals("failed", result[0]);
        assertFalse(YLSYGame.isInited());
        game.login();
        waitToast("请联系客服：YLSY has not auth");
        assertTrue(view("loginaccount") == null);
    }

    @Test
    public void exitDialogCallsOnExit() {
        startGame();
        final boolean[] exited = new boolean[1];
        YLSYGame.exit(game, new ExitCallBack() {
            @Override
            public void onExit() {
                exited[0] = true;
            }
        });
        click("btn_exit");
        assertTrue(exited[0]);
    }
}
