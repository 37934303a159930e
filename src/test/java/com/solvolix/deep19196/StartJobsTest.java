package com.solvolix.deep19196;

import android.widget.EditText;

import com.solvolix.deep19196.callback.AuthCallBack;
import com.solvolix.deep19196.main.YLSYGame;
import com.solvolix.example.GameActivity;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 授权、授权前登录、登录对话框、退出对话框
 */
public class StartJobsTest extends SdkTestCase {

    @Test
    public void authorizationCopiesPackAndLoginShowsDialog() {
        startGame();
        assertTrue(YLSYGame.isInited());
        EditText account = waitView("loginaccount");
        assertNotNull(view("loginpassword"));
        assertEquals("", account.getText().toString());
    }
}
