/*
 * Validation helpers for network state, payment parameters, text input and Chinese ID numbers.
 * Checks that return a message test their rules in a fixed order and return the first failing
 * message. A value that breaks several rules therefore reports only the first.
 */
package com.solvolix.deep19196.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.solvolix.deep19196.bean.PayOrderInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 输入校验工具：String 方法合法时返回 null，否则返回提示信息；boolean 方法合法时返回 true
 */
public class CheckUtil {

	/** 身份证前 17 位的加权因子 */
	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 是否有可用网络 */
	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, and this returns false rather than throwing.
		return info != null && info.isConnected();
	}

	/** 校验游戏传入的支付参数 */
	public static String checkPayParamsVaild(PayOrderInfo info) {
		if (info == null) {
			return "支付参数不能为空";
		} else if (info.getAmount() <= 0) {
			return "支付金额必须大于0";
		} else if (TextUtils.isEmpty(info.getOrder())) {
			return "订单号不能为空";
		} else if (TextUtils.isEmpty(info.getServerNum())) {
			return "区服不能为空";
		} else if (TextUtils.isEmpty(info.getPlayerName())) {
			return "角色名不能为空";
		} else if (TextUtils.isEmpty(info.getProductName())) {
			return "商品名称不能为空";
		}
		return null;
	}

	/** 输入框过滤空白字符 */
	public static void inputFilterSpace(EditText editText) {
		InputFilter[] filters = editText.getFilters();
		filters = Arrays.copyOf(filters, filters.length + 1);
		// The new filter is added after the field's existing filters rather than replacing them.
		filters[filters.length - 1] = new InputFilter() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String input = source.subSequence(start, end).toString();
				String result = input.replaceAll("\\s", "");
				// Null tells the framework to accept the typed text unchanged. Otherwise the
				// whitespace-stripped text replaces it, so pasting "ab c" inserts "abc".
				return result.equals(input) ? null : result;
			}
		};
		editText.setFilters(filters);
	}

	/** 校验登录账号（普通账号或手机号） */
	public static String checkAccountVaild(String account) {
		if (TextUtils.isEmpty(account)) {
			return "请输入账号";
		} else if (!account.matches("\\w{4,20}")) {
			return "账号为4-20位字母、数字或下划线";
		}
		return null;
	}

	/** 校验注册账号：字母开头，6-20位字母、数字或下划线 */
	public static String checkNomalAccountVaild(String account) {
		if (TextUtils.isEmpty(account)) {
			return "请输入账号";
		} else if (!account.matches("[a-zA-Z]\\w{5,19}")) {
			return "账号须以字母开头，由6-20位字母、数字或下划线组成";
		}
		return null;
	}

	/** 校验密码：6-20位 */
	public static String checkPasswdVaild(String passwd) {
		if (TextUtils.isEmpty(passwd)) {
			return "请输入密码";
		} else if (passwd.length() < 6 || passwd.length() > 20) {
			return "密码长度为6-20位";
		}
		return null;
	}

	/** 校验密码及确认密码 */
	public static String checkPasswdVaild(String passwd, String confirm) {
		String msg = checkPasswdVaild(passwd);
		// The mismatch is checked only once the first password passes, and a null confirm counts
		// as a mismatch.
		if (msg == null && !passwd.equals(confirm)) {
			return "两次密码不一致";
		}
		return msg;
	}

	/** 校验短信验证码：4-6位数字 */
	public static String checkCodeVaild(String code) {
		if (TextUtils.isEmpty(code)) {
			return "请输入验证码";
		} else if (!code.matches("\\d{4,6}")) {
			return "请输入正确的验证码";
		}
		return null;
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 邮箱地址 */
	public static boolean checkEmailValid(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 真实姓名：2-20个汉字（可含间隔号·） */
	public static boolean isValidRealName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5·]{2,20}");
	}

	/** 18 位身份证号：出生日期有效且校验位正确 */
	public static boolean isIDCard(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			format.setLenient(false);
			// Characters 6 to 13 are the birth date. Non-lenient parsing rejects impossible dates
			// such as 19900230 instead of rolling them into March.
			format.parse(idCard.substring(6, 14));
		} catch (Exception e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
		}
		// Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 indexes
		// the check table. A remainder of 2 therefore requires X, which is accepted in either
		// case.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}

	/** 按身份证出生日期判断是否年满 18 周岁 */
	public static boolean isAdult(String idCard) {
		// Expects at least 14 leading digits, as isIDCard ensures; shorter or non-numeric input
		// throws.
		Calendar adult = Calendar.getInstance();
		adult.clear();
		adult.set(Integer.parseInt(idCard.substring(6, 10)) + 18,
				Integer.parseInt(idCard.substring(10, 12)) - 1, Integer.parseInt(idCard.substring(12, 14)));
		// The 18th birthday is taken at midnight, so the person counts as adult on that day. A 29
		// February birth rolls to 1 March, because the lenient Calendar meets a non-leap year.
		return !adult.after(Calendar.getInstance());
	}
}
