/*
 * A countdown button that, once started, disables itself and shows the remaining seconds followed
 * by loadingText each second. When the count reaches zero it enables itself again and shows
 * loadingOverText. The view posts itself as the Runnable every 1000 ms: run checks the run flag,
 * computeTime styles the view and decrements msecond, and stopRun restores the style and resets
 * msecond from times. Colours and drawables come from the setters when given, otherwise from
 * ReflectResource names.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvolix.deep19196.resource.ProxyContextImpl;
import com.solvolix.deep19196.resource.ReflectResource;

/**
 * 倒计时文本控件
 * 
 */
public class TimeTextView extends TextView implements Runnable {
    /** 运行背景 */
    private Drawable runDrawable = null;
    /** 结束背景 */
    private Drawable endDrawable = null;
    /** 运行TextView颜色 */
    private int runTextColor = 0;
    /** 结束TextView颜色 */
    private int endTextColor = 0;
    /** 倒计时时间 */
    private long msecond = 60;
    /** 设置的倒计时时间 */
    private long times = 60;
    /** 是否运行 */
    private boolean run = false;
    /** 默认是否有获取验证码动作 */
    private boolean isRequestCode = false;
    // 是否刷新外观颜色
    public boolean isRefreshCanvas = true;

    private String loadingText = "s";
    private String loadingOverText = "重新获取";

    private Context mContext;

    // a proxy context is unwrapped to its base context for the view itself
    public TimeTextView(Context mContext) {
        // Resource lookups use the stored original context, not the unwrapped one passed to super.
        super(mContext instanceof ProxyContextImpl ? ((ProxyContextImpl) mContext).getBaseContext() : mContext);
        this.mContext = mContext;
        setBackgroundDrawable(ReflectResource.getInstance(this.mContext).getDrawable("button_orange_normal"));
        this.setTextColor(ReflectResource.getInstance(this.mContext).getColor("white"));
    }

    public TimeTextView(Context mContext, AttributeSet attrs) {
        super(mContext instanceof ProxyContextImpl ? ((ProxyContextImpl) mContext).getBaseContext() : mContext, attrs);
        this.mContext = mContext;
        setBackgroundDrawable(ReflectResource.getInstance(this.mContext).getDrawable("button_orange_normal"));
        this.setTextColor(ReflectResource.getInstance(this.mContext).getColor("white"));
    }

    public TimeTextView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext instanceof ProxyContextImpl ? ((ProxyContextImpl) mContext).getBaseContext() : mContext, attrs, defStyle);
        this.mContext = mContext;
        setBackgroundDrawable(ReflectResource.getInstance(this.mContext).getDrawable("button_orange_normal"));
        this.setTextColor(ReflectResource.getInstance(this.mContext).getColor("white"));
    }

    /**
     * 设置运行时间
     * 
     * @param msecond
     */
    public void setTimes(long msecond) {
        // Both counters are set, so a later stopRun resets to this same value.
        this.msecond = msecond;
        this.times = msecond;
    }

    public void setIsRefreshCanvas(boolean isRefreshCanvas) {
        this.isRefreshCanvas = isRefreshCanvas;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setLoadingOverText(String loadingOverText) {
        this.loadingOverText = loadingOverText;
    }

    /** 设置运行背景 */
    public void setRunDrawable(Drawable runDrawable) {
        this.runDrawable = runDrawable;
    }

    /** 设置结束背景 */
    public void setEndDrawable(Drawable endDrawable) {
        this.endDrawable = endDrawable;
    }

    /** 设置结束文本颜色 */
    public void setEndTextColor(int endTextColor) {
        this.endTextColor = endTextColor;
    }

    /** 设置运行文本颜色 */
    public void setRunTextColor(int runTextColor) {
        this.runTextColor = runTextColor;
    }

    /** 计算时间 */
    private void computeTime() {
        if (isRefreshCanvas) {
            // A run colour of 0 counts as unset, so the custom styling applies only when a
            // non-zero colour and a drawable are both given; otherwise the grey code button is
            // used. This runs again on every tick.
            if (runTextColor != 0 && runDrawable != null) {
                this.setTextColor(runTextColor);
                setBackgroundDrawable(runDrawable);
            } else {
                setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("_yl_btn_phone_code_gray"));
                this.setTextColor(ReflectResource.getInstance(mContext).getColor("white"));
            }
        }
        // The count is decremented before display, so the first tick shows times minus 1. With
        // times 60 the text runs from "59s" down to "1s", and the countdown stops on the 60th
        // tick, about 59 seconds after start.
        msecond--;
    }

    /**
     * 是否运行
     * 
     * @return
     */
    public boolean isRun() {
        return run;
    }

    public boolean isRequestCode() {
        return isRequestCode;
    }

    /** 开始运行 */
    public void starRun() {
        // isRequestCode becomes true on the first start, and stopRun leaves it set.
        run = true;
        isRequestCode = true;
        setEnabled(false);
        // The first tick runs at once on the calling thread, and later ticks run from the view's
        // message queue.
        run();
    }

    /** 停止运行 */
    public void stopRun() {
        if (isRefreshCanvas) {
            if (endTextColor != 0 && endDrawable != null) {
                this.setTextColor(endTextColor);
                setBackgroundDrawable(endDrawable);
            } else {
                setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("button_orange_normal"));
                this.setTextColor(ReflectResource.getInstance(mContext).getColor("white"));
            }
        }
        // Restoring msecond lets the next starRun count the full time again, including after an
        // early manual stop.
        msecond = times;
        run = false;
        setText(loadingOverText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (run) {
            computeTime();
            if (msecond != 0) {
                setText(msecond + loadingText);
                postDelayed(this, 1000);
            } else {
                removeCallbacks(this);
                stopRun();
            }
        } else {
            // A tick posted before stopRun lands here and ends the loop without changing the text.
            removeCallbacks(this);
        }
    }

}
