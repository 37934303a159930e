package com.solvolix.deep19196.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvolix.deep19196.base.BaseActivity;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.util.SettingUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 民生付（CMBC）支付网页：extra "html" 是地址（http 开头）或 HTML 页面。
 * 页面跳到含 msf_pay_ 的地址时结束支付：msf_pay_success 成功，msf_pay_paying 检测中，其余（含返回键）视为取消。
 */
public class CMBCWebActivity extends BaseActivity {

	private WebView webView;

	/** 结果是否已交给支付中心 */
	private boolean isOver;

	public CMBCWebActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		SettingUtil.setCommonWebSetting(webView.getSettings());
		webView.setWebViewClient(new WebViewClient() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (url != null && url.contains("msf_pay_")) {
					String result = url.substring(url.indexOf("msf_pay_"));
					payOver(result.contains("success") || result.contains("paying") ? result : "cancel");
				}
			}
		});
		setContentView(webView);
		String urlData = getIntent().getStringExtra("html");
		if (urlData.startsWith("http")) {
			webView.loadUrl(urlData);
		} else {
			webView.loadDataWithBaseURL(null, urlData, "text/html", "UTF-8", null);
		}
	}

	@Override
	public void onBackPressed() {
		payOver("cancel");
	}

	/** 把支付结果交给支付中心并关闭本页（只交一次） */
	private void payOver(String result) {
		if (isOver) {
			return;
		}
		isOver = true;
		PayCenterActivity payCenter = (PayCenterActivity) YLActivityManager.getInstance().getActivity(PayCenterActivity.class.getName());
		if (payCenter != null) {
			payCenter.msfPayOver(result);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}
}
