/*
 * Shows a floating logo with a hidden menu panel of four buttons, each opening a dialog through
 * DialogManager. The layout and widgets are looked up by name through ReflectResource when the
 * base class requests the view. The base class's onClickListener toggles the panel: it shows at
 * once, or fades out over 300 ms and is hidden when the fade ends. When a touch ends with the
 * panel open, a timer posts to a main-thread handler after showTime milliseconds to start that
 * fade, and a new touch down cancels the timer.
 */
package com.solvolix.deep19196.floatview;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.solvolix.deep19196.base.BaseFloatingView;
import com.solvolix.deep19196.main.YLSYGame;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;

import java.util.Timer;
import java.util.TimerTask;

public class LogoFloatView extends BaseFloatingView implements View.OnClickListener {

    private View handle_view; // 收缩显示handle
    private Button btGameCenter; // 游戏中心
    private Button btGift;// 礼包
    private Button btUserCenter;  //个人中心
    private Button btIdentification; //实名认证
    private ImageView logo_bt;
    private View connectView;
    private AlphaAnimation mHiddenAction;
    /**
     * Pending auto-hide timer or null; it is replaced on each touch up with the panel open and
     * cleared on touch down.
     */
    public Timer timer;
    /**
     * Delay in milliseconds from touch release to the automatic fade of the open panel.
     */
    public long showTime = 5000;
    private boolean isShowHandle = false;


    /**
     * Throws IllegalArgumentException for an Application context or any context equal to its
     * application context.
     */
    public LogoFloatView(Context context) {
        super(context);
        if (context instanceof Application || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("LogoFloatView of Context can't be ApplicationContext!!!");
        }
    }

    @Override
    public View onCreateView() {
        // initViews must run before initListener, because initListener dereferences the buttons
        // that initViews assigns.
        connectView = ReflectResource.getInstance(mBaseContext).getLayoutView("yl_floatview_logo");
        initViews(connectView);
        initListener();
        return connectView;
    }


    private void initViews(View root) {

        logo_bt = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(root, "yl_imageView_logo");
        handle_view = ReflectResource.getInstance(mBaseContext).getWidgetView(root, "yl_handle_ly");
        btGameCenter = (Button) ReflectResource.getInstance(mBaseContext).getWidgetView(root, "yl_btn_game_cener");
        btGift = (Button) ReflectResource.getInstance(mBaseContext).getWidgetView(root, "yl_btn_gift");
        btUserCenter = (Button) ReflectResource.getInstance(mBaseContext).getWidgetView(root, "yl_btn_user_cener");
        btIdentification = (Button) ReflectResource.getInstance(mBaseContext).getWidgetView(root, "yl_btn_identification");
        handle_view.setVisibility(View.GONE);
        logo_bt.setVisibility(View.VISIBLE);

        // Fades from opaque to transparent; the panel becomes GONE only in onAnimationEnd, so
        // isShowHandle stays true while the fade runs.
        mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideHandleView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initListener() {
        this.btGameCenter.setOnClickListener(this);
        this.btGift.setOnClickListener(this);
        this.btUserCenter.setOnClickListener(this);
        this.btIdentification.setOnClickListener(this);

        onClickListener = new OnClickListener() {
            public void onClick(View v) {
                // When isShowHandle is true, the fade starts and hiding happens at its end; when
                // false, the panel is shown immediately.
                if (isShowHandle) {
                    handle_view.startAnimation(mHiddenAction);
                } else {
                    showHandleView();
                }
            }
        };
    }

    public void showHandleView() {
        handle_view.setVisibility(View.VISIBLE);
        isShowHandle = true;
    }

    /**
     * 隐藏菜单
     */
    public void hideHandleView() {
        handle_view.setVisibility(View.GONE);
        isShowHandle = false;
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view's id with each button's id in turn; a view matching none of
        // them does nothing.
        int viewId = v.getId();
        if (viewId == this.btGameCenter.getId()) { //游戏中心
            DialogManager.getInstance().showGameCenterDialog(mBaseContext);

        } else if (viewId == this.btGift.getId()) { //礼包
            DialogManager.getInstance().showGiftDialog(mBaseContext);

        } else if (viewId == this.btUserCenter.getId()) { //个人中心
            DialogManager.getInstance().showAccountCenterDialog(mBaseContext);

        } else if (viewId == this.btIdentification.getId()) { //实名认证
            DialogManager.getInstance().closeTipIdCardDialog();
            DialogManager.getInstance().showRefreshIdInfoDialog(mBaseContext,
                    "\u6b63\u5728\u52a0\u8f7d\u6570\u636e,\u8bf7\u7a0d\u5019...", false, null);
        }
    }


    /**
     * 鼠标松开事件
     */
    @Override
    public void doOnTouchUp() {
        super.doOnTouchUp();
        // Schedules an auto-hide only while the panel is open, cancelling any earlier timer first
        // so one hide is pending. With showTime 5000, the fade starts 5 s after the last release.
        // The 60000 ms period never repeats because the task cancels its own timer on its first
        // run.
        if (handle_view.getVisibility() == View.VISIBLE) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            final Timer ownTimer = new Timer();
            timer = ownTimer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the timer's background thread, so the animation is started
                    // through the handler rather than here.
                    handler.sendEmptyMessage(1);
                    // 只停自己的计时器：timer 字段只在主线程读写
                    ownTimer.cancel();
                }
            }, showTime, 60000);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handle_view.startAnimation(mHiddenAction);
        }
    };

    @Override
    public void doChildHandleUp() {
        super.doChildHandleUp();
        if (!YLSYGame.isLogin()) {
            return;
        }
    }

    @Override
    protected void doChildHandleDown() {
        super.doChildHandleDown();
        // A touch down drops a pending auto-hide so the open panel is not faded while being
        // touched.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void updateViewPosition() {
        super.updateViewPosition();

        if (getParent() == null) {
            return;
        }
    }
}
