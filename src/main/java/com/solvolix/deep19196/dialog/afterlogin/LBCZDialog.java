/*
 * Shows a full-screen titled web page from the constructor's url. Pull-to-refresh reloads it, and
 * the close button or a cancel gesture closes it through DialogManager. A WebViewClient routes
 * navigation: weixin pay links and matching platformapi startapp links go to other apps by intent,
 * and every other link loads in the same WebView. When a load fails, the failing address is kept
 * in reloadURL and a bundled error page is shown. A page can call obj.reloadURL() from JavaScript,
 * which posts message 2 to handler so the saved address is loaded again.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.LogUtil;
import com.solvolix.deep19196.util.SettingUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class LBCZDialog extends BaseFullScreenDialog{
	
	private View contentView;
	/**
	 * reloadURL is written only in onReceivedError and read by handler on message 2.
	 */
	private String title,url,reloadURL,urlToken;

	private ImageView imgClose;
	private TextView tvTtitle;
	private WebView mWebView;
	private SwipeRefreshLayout swipeRefreshLayout;

	public LBCZDialog(Context context,String title,String url) {
		super(context);
		// 永不执行，仅引用 AntilazyLoad 类
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.title = title;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is inflated by name and fully wired by initView, initData and initListener
		// before it is set as the content view.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_game_and_lbcz_layout");
		
		initView();
		initData();
		initListener();
		
		setContentView(contentView);
	}

	private void initView(){
		imgClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_close");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_bbs_web");
		swipeRefreshLayout = (SwipeRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_swipe");

		imgClose.setVisibility(View.VISIBLE);
		tvTtitle.setText(title);
		
		SettingUtil.setCommonWebSetting(mWebView.getSettings());
	}

	private void initData(){
		mWebView.loadUrl(url);
	}

	private void initListener(){
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().closeLBCZDialog();
			}
		});
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onRefresh() {
				mWebView.reload();
			}
		});
		
		imgClose.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().closeLBCZDialog();
			}
		});
		
		// Exposes an InJavaScriptLocalObj to page scripts as the global obj, so a page can call
		// obj.reloadURL().
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "obj");
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient(){
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The refresh spinner follows every page load, not only loads started by a pull:
                // it is shown on start and hidden on finish.
                swipeRefreshLayout.setRefreshing(true);
                
                LogUtil.debugOut("onPageStarted url为：" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);
            }
			
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            	LogUtil.debugOut("即将跳转url为：" + url);
            	
                if(url.contains("weixin://wap/pay?")){
                    LogUtil.out("即将跳转微信支付url为："+url);
                	Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没装微信：不让异常从 WebView 回调里抛出去
                        ToastUtil.showToast("未安装微信，无法使用微信支付", mContext);
                    }
                }else if(parseScheme(url)){
                	try {
						// URI_INTENT_SCHEME parses intent-style links. Adding CATEGORY_BROWSABLE
						// and clearing the component and selector limits the target to activities
						// that accept browsable links, rather than a named component. Any parse or
						// start failure is only printed.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }else{
                    // Plain links load in this WebView, so navigation stays inside the dialog.
                    mWebView.loadUrl(url);
                }
                return true;
			}
            
            @Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
            	super.onReceivedError(view, errorCode, description, failingUrl);
            	LogUtil.debugOut("onReceivedError url为：" + failingUrl);
            	// Saved before the error page replaces the failed one, so a retry from that page
            	// reloads this address.
            	reloadURL = failingUrl;
                view.loadUrl("file:///android_asset/19196error.html"); //加载出错时显示本地错误页
			}
		});
	}
	
	/**
     * 处理URL Scheme schemes
     * @param url  要加载的URL
     * @return false代表不能处理该URL
     */
    private boolean parseScheme(String url) {
        if(url.toLowerCase().contains("platformapi/startapp")){
            return true;
        }else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M // Android 6.0以上系统
        		&& url.toLowerCase().contains("platformapi")
        		&& url.toLowerCase().contains("startapp")){
        	return true;
        }
        return false;
    }
	
	class InJavaScriptLocalObj{
		InJavaScriptLocalObj(){
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@JavascriptInterface
		public void reloadURL(){
			// JavaScript bridge calls arrive on a WebView worker thread, so the reload is posted
			// to handler instead of calling loadUrl here.
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}
	
	protected Handler handler = new Handler(){
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		public void handleMessage(android.os.Message msg) {
			// Only what == 2 is handled; other messages are ignored.
			switch (msg.what) {
			case 2:
				// 重新加载出错的地址
				mWebView.loadUrl(reloadURL);
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Floating-window views are removed while this dialog is attached.
		FloatWindowManager.getInstance().releaseAllViews();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
