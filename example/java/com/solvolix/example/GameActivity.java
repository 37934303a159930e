/*
 * A small game screen that calls each SDK entry point in YLSYGame. onCreate builds a status line
 * above a column of buttons, registers the logout listener, and then asks for authorization. Only
 * a successful authorization goes on to login(). Login and registration both store the returned
 * user name, and pay() puts it on each order. Every callback reports through show(), so the status
 * line holds the text of the most recent callback.
 */
package com.solvolix.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.AuthCallBack;
import com.solvolix.deep19196.callback.ExitCallBack;
import com.solvolix.deep19196.callback.LoginCallBack;
import com.solvolix.deep19196.callback.LogoutAccountCallBack;
import com.solvolix.deep19196.callback.PayCallBack;
import com.solvolix.deep19196.callback.RegisterCallBack;
import com.solvolix.deep19196.main.YLSYGame;

import java.util.HashMap;

/**
 * 示例游戏：按接入文档调用 SDK（授权、登录、支付、浮窗、角色上报、注销、退出），
 * 每个回调的结果写在屏幕上的状态栏里。
 */
public class GameActivity extends Activity {

    /** 服务器替身里登记的示例游戏 */
    public static final String PID = "1001";
    /**
     * ExampleGameStart hands this same pid and key pair to BackendServer.startForSdk, so changing
     * either value here changes what both sides use.
     */
    public static final String PKEY = "example-pkey";

    /** 最近一次回调的结果 */
    public TextView status;
    /** 登录（或注册）回调给的用户名，下单时带上 */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        root.addView(status);
        // Buttons appear in this order below the status line; each listener makes one SDK call
        // with this activity and fixed sample values.
        addButton(root, "支付 6 元", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(6);
            }
        });
        addButton(root, "显示浮窗", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YLSYGame.showSdkFloatWindow(GameActivity.this);
            }
        });
        addButton(root, "关闭浮窗", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YLSYGame.closeSdkFloatWindow(GameActivity.this);
            }
        });
        addButton(root, "上报角色", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YLSYGame.submitUserGameRole(GameActivity.this, "s1", "r1001", "12", "3", "勇者");
            }
        });
        addButton(root, "注销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YLSYGame.logoutAccount();
            }
        });
        addButton(root, "退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes only when the SDK calls onExit, not when the button is
                // tapped.
                YLSYGame.exit(GameActivity.this, new ExitCallBack() {
                    @Override
                    public void onExit() {
                        show("exit");
                        finish();
                    }
                });
            }
        });
        setContentView(root);

        // The listener is registered before authorization starts, so a logout or account switch
        // reported at any later point reaches the status line.
        YLSYGame.registerLogoutCallBack(new LogoutAccountCallBack() {
            @Override
            public void onLogout() {
                show("logout");
            }

            @Override
            public void onSwitch() {
                show("switch");
            }
        });
        // On success the game moves straight on to login(); on failure it only shows the message
        // and never logs in.
        YLSYGame.authorization(this, projInfo(), new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
                show("auth success");
                login();
            }

            @Override
            public void onAuthFailed() {
                show("auth failed");
            }
        });
    }

    /** 接入参数 */
    public static HashMap<String, String> projInfo() {
        // Every key and value is a string, including the flags "false" and "true" and the numbers;
        // Other is present with an empty value rather than left out.
        HashMap<String, String> projInfo = new HashMap<String, String>();
        projInfo.put("Screentype", "1");
        projInfo.put("FullScreen", "false");
        projInfo.put("Switch", "true");
        projInfo.put("Pid", PID);
        projInfo.put("PKey", PKEY);
        projInfo.put("Introduction", "1");
        projInfo.put("SourceId", "1");
        projInfo.put("Other", "");
        return projInfo;
    }

    public void login() {
        YLSYGame.login(this, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo info) {
                // Registration success also sets userName, so either path gives pay() a name; a
                // failed or cancelled login leaves any earlier name in place.
                userName = info.getUserName();
                show("login success " + info.getUserName());
            }

            @Override
            public void onLoginFail() {
                show("login fail");
            }

            @Override
            public void onLoginCancel() {
                show("login cancel");
            }
        }, new RegisterCallBack() {
            @Override
            public void onRegisterSuccess(UserInfo info) {
                userName = info.getUserName();
                show("register success " + info.getUserName());
            }

            @Override
            public void onRegisterFail() {
                show("register fail");
            }
        });
    }

    public void pay(double amount) {
        PayOrderInfo order = new PayOrderInfo();
        order.setAmount(amount);
        // The order number is "game" followed by the current time in milliseconds; for example, a
        // clock reading of 123456 gives game123456.
        order.setOrder("game" + System.currentTimeMillis());
        order.setServerNum("s1");
        order.setPlayerName("勇者");
        order.setProductName("60 钻石");
        order.setExtra("example");
        // userName stays null until a login or register success callback has run, so paying first
        // builds an order with a null user name.
        order.setUserName(userName);
        // None of the four outcomes changes game state here; each one only updates the status
        // line.
        YLSYGame.pay(this, order, new PayCallBack() {
            @Override
            public void onPaySuccess() {
                show("pay success");
            }

            @Override
            public void onPayFailed() {
                show("pay failed");
            }

            @Override
            public void onPayChecking() {
                show("pay checking");
            }

            @Override
            public void onPayCancel() {
                show("pay cancel");
            }
        });
    }

    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    /**
     * Logs under the tag ExampleGame and replaces the status text, so only the latest result stays
     * visible; because it touches a view, callbacks have to arrive on the main thread.
     */
    private void show(String text) {
        Log.i("ExampleGame", text);
        status.setText(text);
    }
}
