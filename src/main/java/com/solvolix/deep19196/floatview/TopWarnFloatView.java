/*
 * Shows a floating warning banner whose view is a TopWarnView created in onCreateView with empty
 * text and a cancel callback. The constructor passes the warning text to setDrawContent on
 * contentView. The callback asks FloatWindowManager to remove the banner and ignores its code and
 * data.
 */
package com.solvolix.deep19196.floatview;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.solvolix.deep19196.base.BaseFloatingView;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.widget.TopWarnView;

public class TopWarnFloatView extends BaseFloatingView {

    private String drawContent;
    private TopWarnView contentView;
    private ActionCallBack cancelCallBack;

    public TopWarnFloatView(Context context, String warnContent) {
        super(context);
        if (context instanceof Application||context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("TopWarnFloatView of Context can't be ApplicationContext!!!");
        }
        this.drawContent = warnContent;
        contentView.setDrawContent(this.drawContent);
    }

    @Override
    public View onCreateView() {
        // Must run before the TopWarnView is built so that cancelCallBack is non-null when it is
        // passed in.
        initCallBack();
        contentView = new TopWarnView(mBaseContext, "", cancelCallBack);
        return contentView;
    }


    private void initCallBack(){
        this.cancelCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                FloatWindowManager.getInstance().removeTopWarnFloatView();
            }
        };
    }

}
