/*
 * Shared base for the Robolectric tests: it starts the local BackendServer once per class,
 * launches the example game, and gives tests player-like helpers that find views by resource name
 * across all open windows, click, type and wait. The main looper is paused while requests run on
 * AsyncTask's pool, so each wait helper polls a condition through waitFor and idles the looper
 * between checks. The game's status view holds the latest SDK callback text, which waitStatus
 * matches by prefix; login and the pay tests clear it before acting so an older status cannot
 * satisfy the wait. cleanUp resets the SDK singletons and logged-in user after each test.
 */
package com.solvolix.deep19196;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvolix.backend.BackendServer;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.widget.refresh.PullToRefreshLayout;
import com.solvolix.example.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的公共部分：本机的服务器替身、示例游戏，以及像玩家一样在屏幕上找控件、点击、输入
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    /**
     * Static because startServer runs once per class and every test in it shares the server.
     */
    protected static BackendServer server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @BeforeClass
    public static void startServer() {
        BackendServer.startForSdk(GameActivity.PID, GameActivity.PKEY);
        server = BackendServer.sdkServer();
    }

    /** 启动示例游戏：授权，然后调用登录 */
    protected GameActivity startGame() {
        // setup runs the create-to-resume lifecycle; the idle then processes what the game posted
        // during startup.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        idle();
        return game;
    }

    /** 记住的账号库在 SD 卡上：挂上 Robolectric 每个测试新建的 SD 卡，不会自动登录别的测试的账号 */
    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** 等后台请求（登录后的用户信息、代金券、公告）都回来，再清掉登录状态和 SDK 的界面 */
    @After
    public void cleanUp() {
        // Waiting for no active threads and an empty queue also covers tasks not yet started, so
        // their results arrive before the SDK state below is cleared.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("background requests", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Delivers the finished tasks' main-thread callbacks before the dialogs are closed.
        idle();
        DialogManager.getInstance().closeAllDialog();
        FloatWindowManager.getInstance().releaseAllViews();
        UserHelper.setUserInfo(null);
        UserHelper.setDeepUserInfo(null);
        // Runs the dismissals and view removals queued by the calls above.
        idle();
    }

    /** 让主线程把排队的消息处理完 */
    protected static void idle() {
        // Advances the paused main looper by 100 ms of scheduled time, so delayed posts due within
        // that window also run.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /** 等到条件成立（请求在后台线程里跑，结果回到主线程） */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // 15 seconds of real time, checked every 20 ms with a looper idle between checks.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        try {
            while (!condition.call()) {
                if (System.nanoTime() > end) {
                    // fail throws AssertionError, an Error, so it passes the catch below
                    // unchanged, carrying the visible screen text.
                    fail("timed out waiting for " + what + "\n" + screen());
                }
                Thread.sleep(20);
                idle();
            }
        } catch (Exception e) {
            // Exceptions from the condition itself, or an interrupted sleep, become test failures.
            throw new AssertionError(e);
        }
    }

    /** 最上层窗口里 id 为 idName 的可见控件，没有时为 null */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(String idName) {
        List<View> roots = windows();
        // Searches from the last window added, so a dialog's view wins over the same id in the
        // activity below.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = ReflectResource.getInstance(roots.get(i).getContext()).getWidgetView(roots.get(i), idName);
            if (v != null && v.isShown()) {
                return (T) v;
            }
        }
        return null;
    }

    protected static <T extends View> T waitView(final String idName) {
        waitFor(idName, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(idName) != null;
            }
        });
        return view(idName);
    }

    protected static void click(String idName) {
        View v = waitView(idName);
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(idName + " not clickable", v.performClick());
        idle();
    }

    protected static void type(String idName, String text) {
        TextView v = waitView(idName);
        // Sets the text directly; no key events or input method are involved.
        v.setText(text);
    }

    /** 等到屏幕上出现某段文字 */
    protected static void waitText(final String text) {
        waitFor("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen().contains(text);
            }
        });
    }

    /** 在 SDK 的登录对话框里登录 */
    protected void login(String account, String pwd) {
        // Cleared so the caller's waitStatus waits for this login's callback.
        game.status.setText("");
        type("loginaccount", account);
        type("loginpassword", pwd);
        click("login");
    }

    /** 等到示例游戏的状态栏（最近一次回调）以 prefix 开头 */
    protected void waitStatus(final String prefix) {
        waitFor("status " + prefix, () -> game.status.getText().toString().startsWith(prefix));
    }

    protected static String text(String idName) {
        return ((TextView) waitView(idName)).getText().toString();
    }

    /** 在下拉刷新布局上竖直拖动 dy 像素（正为下拉刷新，负为上拉加载），等它回到初始状态 */
    protected static void drag(final PullToRefreshLayout layout, float dy) {
        long t = SystemClock.uptimeMillis();
        // Pulling down starts near the top at y 10, pulling up near the bottom at y 400; dy 300
        // moves from 10 to 310.
        float y0 = dy > 0 ? 10 : 400;
        // All three events share down time t and follow at 0, 100 and 150 ms after it.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y0 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y0 + dy, 0));
        waitRefreshIdle(layout);
    }

    /** 等下拉刷新布局回到初始状态（上一次刷新或加载的结果提示已收起） */
    protected static void waitRefreshIdle(final PullToRefreshLayout layout) {
        waitFor("refresh layout idle", () -> layout.getState() == 0);
    }

    /** 最近一条 SDK 提示（Toast）的文字 */
    protected static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View v = ShadowToast.getLatestToast().getView();
        // SDK toasts use a custom view, so the text is read from its pay_toast_message_tv child.
        return ((TextView) ReflectResource.getInstance(v.getContext()).getWidgetView(v, "pay_toast_message_tv")).getText().toString();
    }

    protected static void waitToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String toast = lastToast();
                // Only the latest toast counts; an earlier one with the text no longer matches
                // once a newer one is shown.
                return toast != null && toast.contains(text);
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected static List<View> windows() {
        try {
            // WindowManagerGlobal is a hidden platform class, so its singleton and window view
            // list are reached by reflection.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            return (List<View>) global.getDeclaredMethod("getWindowViews").invoke(instance);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 屏幕上所有窗口里的文字 */
    protected static String screen() {
        try {
            return com.solvolix.example.ExampleGameStart.screen();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
