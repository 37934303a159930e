/*
 * Shows the exit-game dialog, with an exit button, a forum button and an advert image. onCreate
 * wires the views, builds the advert callback, then requests advert info; on success the first
 * carousel entry replaces the advert link and its image is loaded into the view. Exit closes
 * activities, floating windows and dialogs, clears stored user info, calls the registered exit
 * callback and then resets the callback manager. The forum button and the advert open their URLs
 * through a VIEW intent, and the pending advert request is cancelled when the dialog detaches.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.bean.Carousel;
import com.solvolix.deep19196.bean.response.AdvertListResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetAdvanceInfoControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.libs.imageloader.ImageLoader;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.LogUtil;

/**
 * Function:退出游戏对话框
 */

public class ExitGameDialog extends BaseNothingDialog implements View.OnClickListener {
    private View contentView;
    private Button btExit;
    private Button btBBS;
    private ImageView imgAdvert;

    private ImageLoader mImageLoader;

    /**
     * link stays at this default until an advert response replaces it; bbsURL is always the forum
     * button's target.
     */
    private String link = "http://m.game-portal.example";
    private String bbsURL = "http://m.game-portal.example";

    private GetAdvanceInfoControl mGetAdvanceInfoControl;
    private ActionCallBack getAdvanceCallBack;

    public ExitGameDialog(Context context) {
        super(context);
        // Cancelable, so the back key can dismiss the dialog without exiting.
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_exit_game");

        // 设置对话框的内容视图
        setContentView(contentView);

        initData();
        initView();
        initListener();
        // The callback must be built before the request below; otherwise a null getAdvanceCallBack
        // would be passed.
        initCallBack();

        // Created before the request is sent because the advert callback uses it to load the
        // image.
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

        // 获取广告信息
        mGetAdvanceInfoControl = new GetAdvanceInfoControl(mContext);
        mGetAdvanceInfoControl.getAdvanceInfo("0", getAdvanceCallBack);
    }

    private void initData() {
        link = "http://m.game-portal.example";
        bbsURL = "http://m.game-portal.example";
    }

    private void initView() {
        btExit = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_exit");
        btBBS = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_bbs");
        imgAdvert = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "img_advert");
    }

    private void initListener() {
        btExit.setOnClickListener(this);
        btBBS.setOnClickListener(this);
        imgAdvert.setOnClickListener(this);
    }

    private void initCallBack() {
        getAdvanceCallBack = new ActionCallBack() {

            @Override
            public void onActionResult(int result, Object data) {
                // Only result 1 with a non-empty list changes anything; any other result or an
                // empty list keeps the default link and image.
                if (result == 1) {
                    AdvertListResponse response = (AdvertListResponse) data;
                    if (response.getData().size() > 0) {
                        // 默认第一个
                        Carousel carousel = response.getData().get(0);
                        link = carousel.getCarousel_link();
                        // A placeholder background is set first, so something shows while the
                        // carousel image loads.
                        imgAdvert.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("_yl_more"));
                        mImageLoader.loadImage(carousel.getCarousel_image(), imgAdvert, true);
                    }
                }

            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Teardown order: activities, floating views, user info, dialogs, then the exit callback
        // if one is registered.
        if (id == btExit.getId()) {// 退出游戏
            YLActivityManager.getInstance().closeAllActivity();
            // 将浮窗移除
            FloatWindowManager.getInstance().releaseAllViews();
            UserHelper.setUserInfo(null);
            UserHelper.setDeepUserInfo(null);
            DialogManager.getInstance().closeAllDialog();
            // 退出回调
            if (CallBackManager.getInstance().getExitCallBack() != null) {
                CallBackManager.getInstance().getExitCallBack().onExit();
            }
            // Reset runs after onExit, so the exit callback is still registered when it is called.
            CallBackManager.getInstance().reset();

        } else if (id == btBBS.getId()) {// 进入论坛
            openFourmUrl(bbsURL);
        } else if (id == imgAdvert.getId()) {// 广告
            openFourmUrl(link);
        }

    }

    private void openFourmUrl(String bbsUrl) {
        // A null or empty URL, such as an advert that returned no link, makes the click do
        // nothing.
        if (TextUtils.isEmpty(bbsUrl)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(bbsUrl));
        // If no app can handle the URL, the ActivityNotFoundException is caught and logged, and
        // the dialog stays open.
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no activity for " + bbsUrl);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mGetAdvanceInfoControl is null if onCreate never ran; otherwise the pending advert
        // request is cancelled when the dialog leaves the window.
        if (mGetAdvanceInfoControl != null) {
            mGetAdvanceInfoControl.cancelTask();
        }
    }

}
