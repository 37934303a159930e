/*
 * Covers the SDK steps before payment: authorization when the example game starts, the login
 * dialog, that dialog surviving activity recreation, the loading dialog's message, the failure
 * when the resource pack path is missing, and the exit dialog. Each test starts the game through
 * SdkTestCase.startGame and inspects SDK windows by view id name. Callbacks passed to YLSYGame
 * write into one-element arrays that the test reads after the call.
 */
package com.solvolix.deep19196;

import android.app.Fragment;
import android.widget.EditText;

import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.callback.AuthCallBack;
import com.solvolix.deep19196.callback.ExitCallBack;
import com.solvolix.deep19196.dialog.LoadingDialog;
import com.solvolix.deep19196.dialog.beforelogin.LoginDialog;
import com.solvolix.deep19196.main.YLSYGame;
import com.solvolix.deep19196.manager.DialogManager;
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
        // The authorization result is left in the status view; the account field must be empty, so
        // nothing is pre-filled from another test.
        assertEquals("auth success", game.status.getText().toString());
        assertTrue(YLSYGame.isInited());
        EditText account = waitView("loginaccount");
        assertNotNull(view("loginpassword"));
        assertEquals("", account.getText().toString());
    }

    /** Activity 重建时系统恢复登录对话框：不崩溃，恢复出的那个移除自己，只剩 SDK 新显示的一个 */
    @Test
    public void recreatedActivityKeepsOneLoginDialog() {
        startGame();
        waitView("loginaccount");
        // Recreation lets the system restore the old login dialog while the SDK shows a new one;
        // controller.get() then returns the new activity.
        controller.recreate();
        game = controller.get();
        idle();
        waitView("loginaccount");
        // Only BaseAnimationDialog fragments are counted; exactly one must remain and it must be a
        // LoginDialog.
        int dialogs = 0;
        for (Fragment f : game.getFragmentManager().getFragments()) {
            if (f instanceof BaseAnimationDialog) {
                dialogs++;
                assertTrue(f instanceof LoginDialog);
            }
        }
        assertEquals(1, dialogs);
    }

    /** 新的加载框在第一次显示前设消息 */
    @Test
    public void loadingDialogMessageBeforeFirstShow() {
        startGame();
        waitView("loginaccount");
        // Shown through DialogManager with a string resource id, so the hint must show the
        // resolved string.
        LoadingDialog loading = DialogManager.getInstance().showLoadingDialog(game, android.R.string.ok);
        idle();
        assertEquals(game.getString(android.R.string.ok), text("loading_tv_hint"));
        DialogManager.getInstance().closeLoadingDialog();
        // Created directly rather than through DialogManager, so setMessage runs before the dialog
        // has ever been shown.
        LoadingDialog fresh = new LoadingDialog(game);
        fresh.setMessage("正在加载礼包");
        fresh.show();
        idle();
        assertEquals("正在加载礼包", text("loading_tv_hint"));
        fresh.dismiss();
    }

    /** 资源包路径不存在时授权失败，之后登录只给出提示 */
    @Test
    public void missingResApkFailsAuthorizationAndLocksLogin() {
        startGame();
        // Clears the first startup's dialogs and login state so the failed authorization below
        // starts from a clean SDK.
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
        // Read right after the call, so the callback is expected to run before authorization
        // returns.
        assertEquals("failed", result[0]);
        assertFalse(YLSYGame.isInited());
        game.login();
        waitToast("请联系客服：YLSY has not auth");
        // No login dialog may appear after the refused login.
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
        // onExit must have run by the time the click and its idle finish.
        click("btn_exit");
        assertTrue(exited[0]);
    }
}
