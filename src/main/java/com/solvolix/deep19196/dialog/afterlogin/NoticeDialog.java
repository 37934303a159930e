/*
 * Shows a notice page from a given URL in a WebView inside a cancelable dialog, sized to the
 * screen each time it is shown. Links stay inside the WebView except those ending in .apk, which
 * go to an ACTION_VIEW intent. The close image closes the dialog through DialogManager.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ScreenUtil;
import com.solvolix.deep19196.util.SettingUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class NoticeDialog extends BaseNothingDialog implements View.OnClickListener{

	private View contentView;
	private String noticeUrl;
	private ImageView ivClose;
	private WebView mWebView;

	public NoticeDialog(Context context,String noticeUrl) {
		super(context);
		// 永不执行，仅引用 AntilazyLoad 类
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.noticeUrl = noticeUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_notice");
		setContentView(contentView);
		setCancelable(true);

		initView();
		initListener();
		
		mWebView.loadUrl(noticeUrl);
		
	}

	private void initView(){
		ivClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "cancel");
		mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "webview_notice");
		
		SettingUtil.setNoticeWebSetting(mWebView.getSettings());
		
		mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(noticeUrl);

        mWebView.setWebViewClient(new WebViewClient(){ //为了能在APP内部链接跳转，不用默认浏览器
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            	// 遇到apk文件的下载需要另外处理
                if(url.endsWith(".apk")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                    // 已交给外部处理，WebView 里不再加载
                    return true;
                }
                // Returning false lets the WebView load every other link itself.
                return false;
            }
        });
	}

	private void initListener(){
		ivClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click lands here, but only ivClose registers this listener.
		DialogManager.getInstance().closeNoticeDialog();
	}
	
	@Override
	public void show() {
		// The size is set after super.show(), so each show recomputes it from the current
		// orientation. Example: a 1080×1920 portrait screen gives a 1026×960 dialog, and a
		// 1920×1080 landscape screen gives 1536×864.
		super.show();
		
		@SuppressWarnings("deprecation")
		Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        
        if(ScreenUtil.isLandscape(mContext)){
        	p.height = (int) (d.getHeight() * 0.8); //高度设置屏幕的0.8
        	p.width = (int) (d.getWidth() * 0.8); //宽度设置屏幕宽度的0.8
        }else{
        	p.height = (int) (d.getHeight() * 0.5); //高度设置屏幕的0.5
        	p.width = (int) (d.getWidth() * 0.95); //宽度设置屏幕宽度的0.95
        }
        p.alpha = 1.0f;      //设置本身透明度
        p.dimAmount = 0.5f;      //设置黑暗度

        getWindow().setAttributes(p);     //设置生效
	}
}
