/*
 * Shows the logged-in user's game center as a web page in a full-screen dialog, loading the
 * center's address with the user's game token added as a Token query. Every link the page tries to
 * open is intercepted. Apk links go to the system viewer. All other links are handed to
 * TipManager, with the token added only for numeric game links on the center's own host. A failed
 * load records the failing address and shows a bundled error page, whose script can call back
 * through the obj interface to retry that address on the handler's thread. Other floating windows
 * are released while the dialog is attached and restored when it detaches.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.LogUtil;
import com.solvolix.deep19196.util.SettingUtil;

/**** 
 * 游戏中心弹窗
*/
public class GameCenterDialog extends BaseFullScreenDialog {

	private TextView tvTtitle;
	private ImageView imgClose;
	private View contentView;
	private WebView mWebView;
	/**
	 * Address of the last page that failed to load; it is set in onReceivedError and reloaded when
	 * the error page's script calls reloadURL, and it stays null until a load fails.
	 */
	private String reloadURL;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Link handed on by shouldOverrideUrlLoading: either the tapped URL unchanged, or the URL with
	 * the game token appended.
	 */
	private String urlToken;

	public GameCenterDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_game_and_lbcz_layout");
		initView();
		initListener();
		setContentView(contentView);
		String url = YLSYSContants.GAME_CENTER_URL;
		// Removes the final character of the configured address, then the token is appended as a
		// query string.
		url = url.substring(0, url.length()-1);
		LogUtil.out("游戏中心首页URL："+url);
		url = url+"?Token="+UserHelper.getUserInfo().getGameToken();
		mWebView.loadUrl(url);
	}
	

	private void initView() {
		imgClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_close");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_bbs_web");
		swipeRefreshLayout = (SwipeRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_swipe");
		tvTtitle.setText("游戏中心");
		imgClose.setVisibility(View.VISIBLE);
		SettingUtil.setCommonWebSetting(mWebView.getSettings());
	}
	
	/*** 
	 * 监听
	 */
	private void initListener() {
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().closeGameCenterDialog();
			}
		});
		
		//刷新监听
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				mWebView.reload();
			}
		});
		
		//链接Js
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "obj");    
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
		        super.onPageStarted(view, url, favicon);
		        // The swipe spinner follows page loads: it turns on at each page start, including
		        // reloads started by a swipe, and off when the page finishes.
		        swipeRefreshLayout.setRefreshing(true);
			}
			
			@Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);
            }
			
			// 新链接交给游戏中心页面打开，apk 链接交给系统处理
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//下载apk
				if(url.endsWith(".apk")){
					// Links ending in .apk are opened with an ACTION_VIEW intent so the system
					// handles them instead of this WebView.
					Uri uri =Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					mContext.startActivity(intent);
					return true;
				}else if(url.indexOf("/game/") != -1){
					//URL带有/game/ 需要判断是否以ID开头的游戏链接
					String afterUrl = url.split("/game/", -1)[1];
					// Takes the text after the first /game/ up to its first dot; for a link ending
					// in /game/123.html that is 123, which passes the digits-only check, so the
					// token is appended when the host also matches the game center's.
					String firstPoint = afterUrl.split("\\.")[0];
					if( firstPoint.matches("^[0-9]*$") && isGameCenterHost(url) ){
						//ID开头的链接
						//直接放在后面就行了
						
						urlToken = TextUtils.isEmpty(UserHelper.getUserInfo().getGameToken())? url : url+"?Token="+UserHelper.getUserInfo().getGameToken();
					}else{
						//非以ID开头的游戏链接
						urlToken = url;
					}
				}else{
					urlToken = url;
				}
				
				//跳转新的链接
				LogUtil.out("游戏中心页面跳转URL："+url);
				// Every intercepted link is opened through TipManager and true is returned, so no
				// tapped link loads inside this dialog's WebView.
				TipManager.tipToYXWebGameCenterActivity(mContext,urlToken);
				
				
				return true;
			}
			
			// 加载失败时记下失败的链接并显示错误页
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failing address is saved before the error page replaces it, because the
				// error page's retry goes back to reloadURL.
				reloadURL = failingUrl;
				view.loadUrl("file:///android_asset/19196error.html");
			}
		});
	}

	private boolean isGameCenterHost(String url) {
		// Compares hosts case-insensitively; a URL with no host gives false.
		String host = Uri.parse(url).getHost();
		String centerHost = Uri.parse(YLSYSContants.GAME_CENTER_URL).getHost();
		return host != null && host.equalsIgnoreCase(centerHost);
	}

	/**
	 * Exposed to page scripts as obj; its reloadURL method only posts message 2 to the handler, so
	 * the loadUrl call runs on the handler's thread rather than on the JavaScript bridge thread.
	 */
	class InJavaScriptLocalObj {
		@JavascriptInterface
		public void reloadURL() {
			Message msg = handler.obtainMessage();
			msg.what =2;
			handler.sendMessage(msg);
		}
	}
	
	/** 
	 * @Fields handler : 主線程Handler
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 2 reloads the last failing address; other codes are ignored.
			switch (msg.what) {
			case 2:
				mWebView.loadUrl(reloadURL);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		//释放其他浮窗
		FloatWindowManager.getInstance().releaseAllViews();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Restores the floating window that onAttachedToWindow released.
		FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
	}

}
