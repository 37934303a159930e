/*
 * Holds one user's personal-centre data as plain serializable fields: profile and account text,
 * real-name details, two coin balances and a voucher list. clone() makes a shallow copy, so the
 * copy and the original share the same voucherList object, and a change to that list shows up in
 * both.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人中心信息（用户信息、其他信息、龙币余额、代金券）
 */
public class PersonalInfo implements Serializable, Cloneable {

	private String username;	// 用户名
	private String bindPhone;	// 绑定手机号
	/**
	 * Points, experience and level are strings, so comparing them without parsing is a text
	 * comparison, in which "10" sorts before "9".
	 */
	private String integral;	// 积分
	private String experience;	// 经验值
	/**
	 * The field names are kept as spelled, and the getters and setters follow that spelling, for
	 * example getVipLevle and setNextLevlePoints.
	 */
	private String vipLevle;	// VIP等级
	private String nextLevlePoints;	// 升级所需点数
	private String rankImage;	// 等级图标
	/**
	 * password and idcard sit with the other plain fields, so every serialized or cloned copy
	 * carries them too.
	 */
	private String password;	// 密码
	private String iName;	// 真实姓名（实名认证）
	private String idcard;	// 身份证号码
	/**
	 * idVerified is false until it is set, and nothing here ties it to whether iName or idcard
	 * hold values.
	 */
	private boolean idVerified;	// 是否已实名认证
	/**
	 * The balances use the negative values -1 and -2 in place of a separate state field, so a
	 * display has to check for them before treating the value as an amount; the int default is 0
	 * until set.
	 */
	private int lbBalance;	// 龙币余额，-1 冻结，-2 不存在
	private int zslbBalance;	// 赠送龙币余额，-1 冻结，-2 不存在
	private String imageUrl;	// 头像地址
	private String userIName;	// 昵称
	/**
	 * cityiId, province, city, zone and tvAddress are each set on their own; nothing here keeps
	 * them consistent with each other.
	 */
	private String cityiId;	// 地址索引 省-市-区
	private String address;	// 详细地址
	private String birthday;	// 生日
	private String phone;	// 联系电话
	private String realName;	// 真实姓名
	private String province;	// 省
	private String city;	// 市
	private String zone;	// 区
	private String email;	// 邮箱
	private String tvAddress;	// 地址显示文字
	private String gametoken;	// 游戏token
	/**
	 * This stays null until setVoucherList is called; getVoucherList returns the stored list
	 * itself, so callers can change the vouchers through it.
	 */
	private ArrayList<PayVoucher> voucherList;	// 代金券列表

	public PersonalInfo() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Widened to public but still returns Object, so callers cast the result to PersonalInfo.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getVipLevle() {
		return vipLevle;
	}

	public void setVipLevle(String vipLevle) {
		this.vipLevle = vipLevle;
	}

	public String getNextLevlePoints() {
		return nextLevlePoints;
	}

	public void setNextLevlePoints(String nextLevlePoints) {
		this.nextLevlePoints = nextLevlePoints;
	}

	public String getRankImage() {
		return rankImage;
	}

	public void setRankImage(String rankImage) {
		this.rankImage = rankImage;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getiName() {
		return iName;
	}

	public void setiName(String iName) {
		this.iName = iName;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public boolean isIdVerified() {
		return idVerified;
	}

	public void setIdVerified(boolean idVerified) {
		this.idVerified = idVerified;
	}

	public int getLbBalance() {
		return lbBalance;
	}

	public void setLbBalance(int lbBalance) {
		this.lbBalance = lbBalance;
	}

	public int getZslbBalance() {
		return zslbBalance;
	}

	public void setZslbBalance(int zslbBalance) {
		this.zslbBalance = zslbBalance;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUserIName() {
		return userIName;
	}

	public void setUserIName(String userIName) {
		this.userIName = userIName;
	}

	public String getCityiId() {
		return cityiId;
	}

	public void setCityiId(String cityiId) {
		this.cityiId = cityiId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTvAddress() {
		return tvAddress;
	}

	public void setTvAddress(String tvAddress) {
		this.tvAddress = tvAddress;
	}

	public String getGametoken() {
		return gametoken;
	}

	public void setGametoken(String gametoken) {
		this.gametoken = gametoken;
	}

	public ArrayList<PayVoucher> getVoucherList() {
		return voucherList;
	}

	public void setVoucherList(ArrayList<PayVoucher> voucherList) {
		this.voucherList = voucherList;
	}
}
