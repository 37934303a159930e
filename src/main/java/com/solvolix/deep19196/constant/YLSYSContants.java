/*
 * Holds the SDK's runtime settings as mutable statics, plus every server endpoint, each built as
 * BASE_URL followed by a fixed path. BASE_URL is read once from the deep19196.server system
 * property when the class is initialised, and falls back to localhost port 19196 when the property
 * is absent. With no property, LOGIN_URL is that default address followed by /login. Because
 * BASE_URL is not a compile-time constant, the derived URLs are not inlined into other classes;
 * they are computed during class initialisation. Setting the property after that point changes
 * none of them.
 */
package com.solvolix.deep19196.constant;

import com.solvolix.deep19196.bean.ScreenType;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * SDK 常量：运行时参数（授权时由游戏传入）与服务器接口地址
 */
public class YLSYSContants {

	/**
	 * Every field is static and the constructor sets nothing, so an instance adds no state. A
	 * change made through the class by one caller, such as a test turning SWITCH_FUNCTION off,
	 * stays visible to every other caller in the process.
	 */
	public YLSYSContants() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/** 游戏id，参与每个请求的签名 */
	public static String PID;
	/** 游戏签名密钥 */
	public static String PKEY;
	/** 是否全屏 */
	public static boolean FULL_SCREEN = false;
	/** 横竖屏，见 ScreenType */
	public static int SCREEN_TYPE = ScreenType.SCREEN_PORT;
	/** 是否开启切换账号功能 */
	public static boolean SWITCH_FUNCTION = false;
	/** 游戏包名 */
	public static String PACKAGE_NAME;
	/** 游戏区服标识 */
	public static String INTRODUCTION;
	/** 渠道id */
	public static String SOURCEID;
	/** 其他参数 */
	public static String OTHER;
	/** 是否特殊服务（私有数据库，不迁移旧数据） */
	public static boolean IS_SPECAIL_SERVICE = false;

	/** 服务器地址，由系统属性 deep19196.server 设置，默认指向本机的服务器替身 */
	public static final String BASE_URL = System.getProperty("deep19196.server", "http://localhost:19196");

	/** 登录 */
	public static final String LOGIN_URL = BASE_URL + "/login";
	/** 注册 */
	public static final String REGISTER_URL = BASE_URL + "/register";
	/** 获取公告 */
	public static final String GET_AD_NOTICE = BASE_URL + "/notice";
	/** 发送验证码 */
	public static final String GET_VERIFY_URL = BASE_URL + "/code/send";
	/** 绑定手机 */
	public static final String BIND_PHONE = BASE_URL + "/phone/bind";
	/** 校验验证码 */
	public static final String CHECK_PHONE_CODE_URL = BASE_URL + "/code/check";
	/** 获取用户信息 */
	public static final String GET_USER_INFO_URL = BASE_URL + "/user/info";
	/** 用户其他信息 */
	public static final String GET_USER_INFO_OTHER = BASE_URL + "/user/other";
	/** 根据手机号查询账号 */
	public static final String CHECK_USER_AND_PHONE = BASE_URL + "/user/byphone";
	/** 更新用户其他信息 */
	public static final String UPDATE_USER_OTHER_INFO = BASE_URL + "/user/other/update";
	/** 实名认证 */
	public static final String UPDATE_USER_ID_INFO = BASE_URL + "/user/idcard";
	/** 修改密码 */
	public static final String UPDATE_PWD_URL = BASE_URL + "/user/password";
	/** 查询用户龙币 */
	public static final String GET_USER_COIN_URL = BASE_URL + "/coin";
	/** 查询赠送龙币 */
	public static final String GET_USER_COIN_OTHER_URL = BASE_URL + "/coin/other";
	/** 代金券 */
	public static final String GET_VOUCHER = BASE_URL + "/voucher";
	/** 兑换代金券 */
	public static final String EXCHANGE_VOUCHER = BASE_URL + "/voucher/exchange";
	/** 获取退出信息 */
	public static final String GET_EXIT_INFO = BASE_URL + "/exit";
	/** 支付列表 */
	public static final String PAY_LIST = BASE_URL + "/pay/list";
	/** 充值记录 */
	public static final String PAY_RECORD_LIST_URL = BASE_URL + "/pay/record";
	/** 游戏信息上报 */
	public static final String SUBMIT_GAME_DATA = BASE_URL + "/role";
	/** 礼包列表 */
	public static final String GIFT_LIST = BASE_URL + "/gift/list";
	/** 我的礼包 */
	public static final String USER_GIFT = BASE_URL + "/gift/mine";
	/** 礼包激活码 */
	public static final String GET_GIFTKEY = BASE_URL + "/gift/key";
	/** 游戏中心地址 */
	public static final String GET_GAMECENTER_URL = BASE_URL + "/gamecenter/url";
	/** 充值参数 */
	public static final String PAYMENT_URL = BASE_URL + "/pay";
	/** 注销账号 */
	public static final String DELETE_ACCOUNT_URL = BASE_URL + "/user/delete";
	/** 渠道登录 */
	public static final String DEEP_LOGIN_URL = BASE_URL + "/deep/login";
	/** 渠道下单 */
	public static final String DEEP_CREATE_ORDER_URL = BASE_URL + "/deep/order";
	/** 渠道角色上报 */
	public static final String DEEP_SUBMITROLE_URL = BASE_URL + "/deep/role";
	/** 龙币充值页面（不带参数） */
	public static final String LB_PAY_URL = BASE_URL + "/lbpay";
	/** 游戏中心页面（以 / 结尾） */
	public static final String GAME_CENTER_URL = BASE_URL + "/gamecenter/";
}
