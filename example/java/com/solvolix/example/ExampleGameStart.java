/*
 * Runs the example game under Robolectric and prints what ends up on screen. It starts the local
 * backend registered for the game's pid and key, then builds and sets up GameActivity. It pumps
 * the main looper so the SDK callbacks can run, and prints the status line and a text dump of
 * every window. screen() gets the root views from WindowManagerGlobal, and dump() walks each view
 * tree depth first.
 */
package com.solvolix.example;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvolix.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 启动示例游戏：Robolectric 充当 Android 宿主，服务器替身在本机运行，
 * 打印 SDK 显示在屏幕上的内容（授权之后是登录对话框）。
 * 运行：mvn -q test -Dtest=ExampleGameStart
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameStart {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + BackendServer.startForSdk(GameActivity.PID, GameActivity.PKEY));
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Thirty rounds of a 100 ms sleep followed by idling the main looper, about three seconds
        // in all, let work posted to the main thread from other threads run before the screen is
        // read.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("game status: " + game.status.getText());
        System.out.println(screen());
    }

    /** 屏幕上每个窗口里的文字和输入框 */
    @SuppressWarnings("unchecked")
    public static String screen() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        // getWindowViews is looked up with getDeclaredMethod and called by reflection, so it works
        // without public access; it yields one root per attached window, so dialogs are listed
        // beside the activity.
        Method views = global.getDeclaredMethod("getWindowViews");
        StringBuilder out = new StringBuilder();
        for (View root : (List<View>) views.invoke(instance)) {
            out.append("== window ").append(root.getClass().getSimpleName()).append('\n');
            dump(root, out);
        }
        return out.toString();
    }

    private static void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is checked before TextView because it is a TextView subclass; it prints as
        // [hint: text], while other TextViews, button labels included, print only when their text
        // is non-empty.
        if (view instanceof EditText) {
            out.append("  [").append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
