/*
 * Shows a payment page in a WebView and turns the first recognised URL, or the back key, into a
 * single result for PayCenterActivity. onPageStarted passes each URL to resultOf(), and a non-null
 * result goes to payOver(). payOver() finds the PayCenterActivity through YLActivityManager, calls
 * handOver(), and closes this page. Subclasses change only resultOf, cancelResult and handOver.
 */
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
 * 网银（游戏点卡）支付网页：显示服务器返回的支付页面（extra "html"，地址或 HTML 页面）。
 * 页面跳到含 card_pay_success / card_pay_fail / card_pay_cancel 的地址时把该结果交给支付中心，返回键视为取消。
 */
public class CardPayWebActivity extends BaseActivity {

	/**
	 * Markers are checked in this order, so a URL that contains more than one gives the first one
	 * listed.
	 */
	private static final String[] STATUS = {"card_pay_success", "card_pay_fail", "card_pay_cancel"};

	private WebView webView;

	/** 结果是否已交给支付中心 */
	private boolean isOver;

	public CardPayWebActivity() {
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
				// The check runs when a page starts loading, so the payment ends without waiting
				// for the result page to finish.
				String result = resultOf(url);
				if (result != null) {
					payOver(result);
				}
			}
		});
		setContentView(webView);
		String urlData = getIntent().getStringExtra("html");
		// Any value that does not begin with http is treated as HTML text and loaded with no base
		// URL.
		if (urlData.startsWith("http")) {
			webView.loadUrl(urlData);
		} else {
			webView.loadDataWithBaseURL(null, urlData, "text/html", "UTF-8", null);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not step through the WebView's history; it ends the payment with
		// cancelResult().
		payOver(cancelResult());
	}

	/** 地址对应的支付结果，不是结果页时为 null */
	protected String resultOf(String url) {
		for (String status : STATUS) {
			if (url != null && url.contains(status)) {
				return status;
			}
		}
		return null;
	}

	/** 返回键对应的结果 */
	protected String cancelResult() {
		return "card_pay_cancel";
	}

	/** 把结果交给支付中心 */
	protected void handOver(PayCenterActivity payCenter, String result) {
		payCenter.cardPayOver(result);
	}

	/** 把支付结果交给支付中心并关闭本页（只交一次） */
	private void payOver(String status) {
		// The flag makes later result URLs or back presses do nothing, so the pay center receives
		// only one result.
		if (isOver) {
			return;
		}
		isOver = true;
		// If no PayCenterActivity is tracked, the result is dropped but the page still closes.
		PayCenterActivity payCenter = (PayCenterActivity) YLActivityManager.getInstance().getActivity(PayCenterActivity.class.getName());
		if (payCenter != null) {
			handOver(payCenter, status);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}
}
