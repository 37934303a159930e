/*
 * Shows the web page named by the "url" extra in a WebView, with the page title in the title bar.
 * Link clicks are intercepted: ".apk" links go to an ACTION_VIEW intent, "search_result" links
 * load in place, and all others go to TipManager.tipToYXWebGameCenterActivity. For a numeric
 * "/game/" link on the same host as the start URL, a Token query parameter is appended when the
 * user has a game token. A load error shows a local error page and remembers the failing URL. The
 * page's reloadURL call on "obj" posts message 2 to the handler, which reloads that URL.
 */
package com.solvolix.deep19196.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseActivity;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.LogUtil;
import com.solvolix.deep19196.util.SettingUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/** 游戏中心网页 **/
public class YXWebGameCenterActivity extends BaseActivity implements View.OnClickListener {
	private View contentView;
	private View titleBar; // 标题条

	private ImageView ivBack; // 返回按钮
	private TextView tvTitle; // 标题

	private WebView webView;
	private LinearLayout layoutContent;
	
	private String gameURL;
	
	private String reloadURL;// 记录刷新链接
	
	public YXWebGameCenterActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initListener and initData, which use webView; the clients are
		// attached before initData starts the first load.
		contentView = ReflectResource.getInstance(this).getLayoutView("yl_yx_webview");
		initView();
		initListener();
		initData();
		setContentView(contentView);

	}
	
	private void initView() {
		titleBar = ReflectResource.getInstance(this).getWidgetView(contentView, "win_bar");
		ivBack = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_back");
		tvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_title");
		webView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "frag_card_webview");
		layoutContent = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "layout_content");
		
		titleBar.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		
		SettingUtil.setCommonWebSetting(webView.getSettings());
		webView.requestFocus();
		// 滚动条覆盖在内容区域外侧
		webView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		// Exposed to page script as "obj"; only reloadURL carries @JavascriptInterface, so it is
		// the only method pages can call.
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "obj");
		webView.setWebChromeClient(new WebChromeClient() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tvTitle.setText(title);
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every branch ends by returning true, so the WebView never loads a link on its
				// own; only the explicit loadUrl call in the search branch loads in place.
				if (url.endsWith(".apk")) {// 如果执行下载逻辑
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (url.contains("search_result")) {// 搜索结果页面
					LogUtil.out("2-游戏资讯页面URL："+url);
					view.loadUrl(url);

				} else {// 其他页面
					String u = url;
					if (url.indexOf("/game/") != -1) {
						// For example ".../game/123.html?x=1" gives "123.html?x=1" after the first
						// split and "123" after splitting on the dot; the regex accepts only
						// digits, or an empty string.
						String id = url.split("/game/", -1)[1].split("\\.")[0];
						if (id.matches("^[0-9]*$") && isGameCenterHost(url)) {
							if (!TextUtils.isEmpty(UserHelper.getUserInfo().getGameToken())) {
								// Uses "&" when the URL already has a query, otherwise "?", e.g.
								// ".../game/123.html" becomes ".../game/123.html?Token=" plus the
								// token.
								u = url + (url.indexOf("?") != -1 ? "&" : "?") + "Token=" + UserHelper.getUserInfo().getGameToken();
							}
						}
					}
					LogUtil.out("1-游戏资讯页面URL："+url);
					TipManager.tipToYXWebGameCenterActivity(YXWebGameCenterActivity.this, u);
				}
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failing URL is kept so that a later reloadURL call from the error page can
				// retry it.
				reloadURL = failingUrl;
				view.loadUrl("file:///android_asset/19196error.html");
			}
			
		});
	}

	private boolean isGameCenterHost(String url) {
		// Returns false when either URL is empty or the link has no host; otherwise the two hosts
		// are compared ignoring case.
		if (TextUtils.isEmpty(gameURL) || TextUtils.isEmpty(url)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(gameURL).getHost());
	}

	private void initData() {
		gameURL = getIntent().getStringExtra("url");
		webView.loadUrl(gameURL);

	}
	
	
	/**
	 * Created as a field, so it binds to the thread that builds the activity; JavaScript bridge
	 * calls arrive on another thread and reach the WebView through it.
	 */
	protected Handler handler = new Handler() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				webView.loadUrl(reloadURL);
				break;
			}
		}
	};

	class InJavaScriptLocalObj {
		InJavaScriptLocalObj() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@JavascriptInterface
		public void reloadURL() {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == ivBack.getId()) {
			finish();
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The WebView is paused and resumed along with the activity.
		webView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清除表单数据、缓存、浏览记录等信息
		webView.clearFormData();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearView();
		layoutContent.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}

}
