/*
 * Carries one user's account profile as a result object built on ResultWrapper: identity, contact,
 * registration details, a security question and answer, points and level values, and an
 * ID-verification flag. Each of the 25 fields is private and paired with a getter and setter that
 * only return or assign it, so there is no shared state, no rule linking fields and no required
 * call order. String fields that are never set stay null, and the flag stays false.
 */
package com.solvolix.deep19196.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

public class UserInfoResult extends ResultWrapper {
	/**
	 * Values are kept exactly as given: nothing here trims, validates or checks that user_id or
	 * user_name is present, so an empty or null string reaches callers unchanged.
	 */
	private String			user_id;						// 用户ID
	private String			user_name;					// 用户名
	private String			user_password;				// 用户密码
	private String			user_banner;				// 上级用户名
	private String			user_sourceid;				// 注册来源ID
	private String			user_introduction;			// 个人简介
	private String			user_email;					// 用户邮箱
	private String			user_phone;					// 手机号码
	private String			user_idcard;				// 身份证号码
	private String			user_iname;					// 真名
	private String			user_ipassword;
	private String			user_ask;					// 密码问题
	private String			user_answer;				// 问题答案
	private String			user_imei;					// 用户的IMEI字串
	private String			user_ip;					// 用户最近登录IP
	private String			user_unit;					// 用户所属单位
	private String			user_origin;				// 用户来自国家
	/**
	 * Registration time is held as text with no parsing, so its format is whatever the setter
	 * received.
	 */
	private String			user_regtime;				// 用户注册时间
	private String			user_regtype;				// 用户注册类型
	/**
	 * These four level-related values are Strings, not numbers, and no conversion happens here; a
	 * caller that compares experience with max_points, for example, must parse both and handle
	 * null or non-numeric text itself.
	 */
	private String			integral;					// 用户积分字段
	private String        	experience;       			// 用户经验值
	private String 			user_rank;					// 用户等级
	private String			max_points;					// 升级所需点数
	private String			rank_image;					//等级图标
	/**
	 * This is a primitive, so it reads false until setIdVerified(true) is called, and unlike a
	 * null String it cannot express an unknown state.
	 */
	private boolean			isIdVerified;				// 是否已实名认证
	
	public UserInfoResult() {
		// Never runs; keeps a reference to AntilazyLoad for the patch loader
		if (Boolean.FALSE) {
			// Boolean.FALSE is a static field, not a compile-time constant, so javac cannot drop
			// this branch and the class reference stays in the bytecode.
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_password() {
		return user_password;
	}
	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}
	public String getUser_banner() {
		return user_banner;
	}
	public void setUser_banner(String user_banner) {
		this.user_banner = user_banner;
	}
	public String getUser_sourceid() {
		return user_sourceid;
	}
	public void setUser_sourceid(String user_sourceid) {
		this.user_sourceid = user_sourceid;
	}
	public String getUser_introduction() {
		return user_introduction;
	}
	public void setUser_introduction(String user_introduction) {
		this.user_introduction = user_introduction;
	}
	public String getUser_email() {
		return user_email;
	}
	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public String getUser_idcard() {
		return user_idcard;
	}
	public void setUser_idcard(String user_idcard) {
		this.user_idcard = user_idcard;
	}
	public String getUser_iname() {
		return user_iname;
	}
	public void setUser_iname(String user_iname) {
		this.user_iname = user_iname;
	}
	public String getUser_ipassword() {
		return user_ipassword;
	}
	public void setUser_ipassword(String user_ipassword) {
		this.user_ipassword = user_ipassword;
	}
	public String getUser_ask() {
		return user_ask;
	}
	public void setUser_ask(String user_ask) {
		this.user_ask = user_ask;
	}
	public String getUser_answer() {
		return user_answer;
	}
	public void setUser_answer(String user_answer) {
		this.user_answer = user_answer;
	}
	public String getUser_imei() {
		return user_imei;
	}
	public void setUser_imei(String user_imei) {
		this.user_imei = user_imei;
	}
	public String getUser_ip() {
		return user_ip;
	}
	public void setUser_ip(String user_ip) {
		this.user_ip = user_ip;
	}
	public String getUser_unit() {
		return user_unit;
	}
	public void setUser_unit(String user_unit) {
		this.user_unit = user_unit;
	}
	public String getUser_origin() {
		return user_origin;
	}
	public void setUser_origin(String user_origin) {
		this.user_origin = user_origin;
	}
	public String getUser_regtime() {
		return user_regtime;
	}
	public void setUser_regtime(String user_regtime) {
		this.user_regtime = user_regtime;
	}
	public String getUser_regtype() {
		return user_regtype;
	}
	public void setUser_regtype(String user_regtype) {
		this.user_regtype = user_regtype;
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
	public String getUser_rank() {
		return user_rank;
	}
	public void setUser_rank(String user_rank) {
		this.user_rank = user_rank;
	}
	public String getMax_points() {
		return max_points;
	}
	public void setMax_points(String max_points) {
		this.max_points = max_points;
	}
	public String getRank_image() {
		return rank_image;
	}
	public void setRank_image(String rank_image) {
		this.rank_image = rank_image;
	}
	/**
	 * Under JavaBeans naming, the isIdVerified/setIdVerified pair exposes a property called
	 * idVerified while the field itself is named isIdVerified. Code that matches by property name
	 * and code that matches by field name therefore see different spellings.
	 */
	public boolean isIdVerified() {
		return isIdVerified;
	}
	public void setIdVerified(boolean isIdVerified) {
		this.isIdVerified = isIdVerified;
	}
	
	
	
}
