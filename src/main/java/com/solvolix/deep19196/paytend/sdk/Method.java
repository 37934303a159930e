/*
 * Starts a payment through an external safe-pay app after checking that WeChat and that app are
 * both installed. getMethod hands out one shared instance. CreatParameters copies an order
 * response into instance fields, and start later reads those fields, so CreatParameters must run
 * first on the same instance. If the safe-pay app is missing, start copies a bundled APK from
 * assets into the app's files directory and opens the package installer on it, or shows a toast.
 * Every branch of start closes the loading dialog except the one that hands off to WXpay.
 */
package com.solvolix.deep19196.paytend.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.paytend.safepayplug.WXpay;
import com.solvolix.deep19196.bean.response.pay.WXPayParamsResponse;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * @des 聚财通方法类
 */
public class Method {
	/**
	 * These order fields are filled by CreatParameters and read by start; they stay empty until
	 * CreatParameters runs and then keep the last order's values on the shared instance.
	 */
	String out_trade_no = "";// 商户订单号
	String merchantId = "";// 聚财通商户号
	String total_fee = "";// 订单金额
	String body = "";// body
	String sub_mch_notify_url = "";// 通知地址
	String nonce_str = "";// nonce_str
	String sign = "";// 签名

	/**
	 * Each CreatParameters call replaces this with a new map.
	 */
	Map<String, Object> mMap = null;
	/**
	 * Set by saveApk to the internal files directory; it is null until then and is used both for
	 * the copy and for the installer URI in start.
	 */
	String apk_path;
	private Method() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	private static Method mMethod = null;
	/**聚财通安全支付包名*/
	private String paytendPackname = "com.paytend.safepay";
	/**微信包名*/
	private String wxPackname = "com.tencent.mm";
	/**
	 * Set at the top of start; saveApk reads it, so saveApk depends on start having run.
	 */
	Context mContext;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Method getMethod() {

		if (mMethod == null) {
			mMethod = new Method();
			return mMethod;
		} else {
			return mMethod;
		}
	}

	/**
	 * The sign is taken as-is from the response rather than computed here, and it is stored both
	 * in the field and in the map alongside the six order values.
	 */
	public Map<String, Object> CreatParameters(WXPayParamsResponse mResponse) {
		out_trade_no = mResponse.getOut_trade_no();
		merchantId = mResponse.getMerchantId();
		total_fee = mResponse.getTotal_fee();
		sub_mch_notify_url = mResponse.getSub_mch_notify_url();
		body = mResponse.getBody();
		nonce_str = mResponse.getNonce_str();

		mMap = new HashMap<String, Object>();
		mMap.put("out_trade_no", out_trade_no);
		mMap.put("merchantId", merchantId);
		mMap.put("total_fee", total_fee);
		mMap.put("sub_mch_notify_url", sub_mch_notify_url);
		mMap.put("body", body);
		mMap.put("nonce_str", nonce_str);
		sign = mResponse.getSign();
		mMap.put("sign", sign);
		return mMap;
	}

	/**
	 * @des 检查微信与聚财通安全支付是否安装并发起支付
	 */
	public void start(Context c) {
		mContext = c;
		// WeChat is checked first; if it is absent, the safe-pay app is never checked and only the
		// WeChat toast is shown.
		if (isAvilible(c, wxPackname)) {
			if (isAvilible(c, paytendPackname)) {
				
				// Uses the field values from the most recent CreatParameters call; the loading
				// dialog is left open on this path.
				WXpay.getWxpay(c).Start( merchantId, out_trade_no, total_fee, sub_mch_notify_url, body, nonce_str, sign);
				
			} else {
				try {
					// saveApk returns false only when the copy hits an IOException; any other
					// exception, including one from startActivity, goes to the catch below.
					if (saveApk()) {
						//如果sdk没有安装 安装sdk 提示用户安装
						Intent mIntent = new Intent();
		                mIntent.setAction(Intent.ACTION_VIEW);
		                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                // openFileOutput writes into getFilesDir, which is apk_path, so this URI
		                // points at the file that was just copied.
		                mIntent.setDataAndType(Uri.parse("file://"+apk_path+"/"+"PaytendSafePay.apk"),
		                        "application/vnd.android.package-archive");
		                c.startActivity(mIntent);
					} else {
						//不能保存sdk到本地 也提示用户安装
						Toast.makeText(c, "请安装聚财通安全支付", Toast.LENGTH_SHORT).show();
					}
					// Closed whether the installer was launched or the toast was shown.
					DialogManager.getInstance().closeLoadingDialog();
				} catch (Exception e) {
					//失败提示用户安装
					Toast.makeText(c, "请安装聚财通安全支付", Toast.LENGTH_SHORT).show();
					DialogManager.getInstance().closeLoadingDialog();
				}
			}
		} else {
			DialogManager.getInstance().closeLoadingDialog();
			ToastUtil.showToast(c, "请先安装微信", Toast.LENGTH_SHORT);
		}
	}

	// 参数sign生成
	private String getCommonSign(Map<String, Object> params, String signKey) {
		String sign = null;
		StringBuffer sb = new StringBuffer();
		Map<String, Object> treeMap = new TreeMap<String, Object>();
		treeMap.putAll(params);
		Set<String> set = treeMap.keySet();
		String temp = null;
		for (String key : set) {
			temp = String.valueOf(treeMap.get(key));
			if (temp != null && !temp.equals("") && !temp.equals("null")) {
				sb.append("&").append(key).append("=").append(temp.toString());
			}
		}
		sb.append("&key=").append(signKey);
		try {
			MessageDigest mMessageDigest = MessageDigest.getInstance("MD5");
			byte[] md5Byte = mMessageDigest.digest(sb.toString().substring(1)
					.getBytes("UTF-8"));
			sign = bytesToHexStr(md5Byte).toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;
	}

	private String bytesToHexStr(byte[] bytes) {
		return bytesToHexStr(bytes, 0, bytes.length);
	}

	private String bytesToHexStr(byte[] bytes, int start, int length) {
		String formatStr = "%02x";
		StringBuffer stringBuffer = new StringBuffer();
		for (int ntemp = start; ntemp < start + length; ntemp++) {
			stringBuffer.append(String.format(formatStr, bytes[ntemp]));
		}
		return stringBuffer.toString();
	}

	private String getRandomStr(int length) {
		String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		Random mRandom = new Random();
		StringBuffer mStringBuffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			mStringBuffer.append(base.charAt(mRandom.nextInt(base.length())));
		}
		return mStringBuffer.toString();
	}

	private boolean saveApk() throws Exception {
		// 安装包放在应用自己的目录里：SD 卡上的文件在安装前可能被别的应用替换
		apk_path = mContext.getFilesDir().getAbsolutePath();
		return copyApkFromAssets(mContext, "PaytendSafePay.apk", apk_path);
	}

	private boolean copyApkFromAssets(Context context, String fileName,
			String path) {
		boolean copyIsFinish = false;
		try {
			// Ensures the directory and an empty target file exist before openFileOutput
			// overwrites that file with the asset contents.
			File mFile = new File(apk_path);
			if (!mFile.exists())
				mFile.mkdirs();

			mFile = new File(apk_path);
			if (!mFile.exists())
				mFile.createNewFile();

			mFile = new File(apk_path, "PaytendSafePay.apk");
			if (!mFile.exists())
				mFile.createNewFile();

			InputStream is = context.getAssets().open(fileName);
			// 只有本应用能写，安装程序可读
			FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			byte[] temp = new byte[1024];
			int i = 0;
			// Copies the asset in chunks of up to 1024 bytes until read returns -1 at end of
			// stream.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();

			// Reached only after both streams have closed without error.
			copyIsFinish = true;
		} catch (IOException e) {

			copyIsFinish = false;
		}

		return copyIsFinish;
	}

	/**
	 * @说明 判断是否安装应用
	 */
	private boolean isAvilible(Context context, String packageName) {
		// Matches the exact package name against the installed-package list fetched with no extra
		// flags; a null list yields false.
		final PackageManager packageManager = context.getPackageManager();

		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();

		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}
}
