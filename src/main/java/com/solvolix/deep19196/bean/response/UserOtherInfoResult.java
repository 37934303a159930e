/*
 * Holds a second set of profile details for a user, built on ResultWrapper: names, image,
 * birthday, contact details and address parts down to province, city and zone. All twelve fields
 * are Strings with plain getter and setter pairs that only return or assign them, so the object
 * has no rules between fields or call order, and unset fields stay null.
 */
package com.solvolix.deep19196.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

public class UserOtherInfoResult extends ResultWrapper{
	
	private String other_username;
	private String other_nickname;
	private String other_image;
	/**
	 * Birthday is stored as raw text, with no date parsing or format check here.
	 */
	private String other_birthday;
	private String other_realname;
	private String other_phone;
	private String other_address;
	
	/**
	 * Address parts are independent fields, so nothing keeps province, city and zone consistent
	 * with each other or with other_address.
	 */
	private String other_province;
	private String other_localid;//保留字段
	private String other_zone;
	private String other_city;
	private String other_email;
	
	public UserOtherInfoResult() {
		// Never runs; keeps a reference to AntilazyLoad for the patch loader
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * The accessors are declared in a different order from the fields, which has no effect on
	 * behaviour.
	 */
	public String getOther_email() {
		return other_email;
	}
	public void setOther_email(String other_email) {
		this.other_email = other_email;
	}
	public String getOther_province() {
		return other_province;
	}
	public void setOther_province(String other_province) {
		this.other_province = other_province;
	}
	public String getOther_zone() {
		return other_zone;
	}
	public void setOther_zone(String other_zone) {
		this.other_zone = other_zone;
	}
	public String getOther_realname() {
		return other_realname;
	}
	public void setOther_realname(String other_realname) {
		this.other_realname = other_realname;
	}
	public String getOther_phone() {
		return other_phone;
	}
	public void setOther_phone(String other_phone) {
		this.other_phone = other_phone;
	}
	public String getOther_address() {
		return other_address;
	}
	public void setOther_address(String other_address) {
		this.other_address = other_address;
	}
	public String getOther_birthday() {
		return other_birthday;
	}
	public void setOther_birthday(String other_birthday) {
		this.other_birthday = other_birthday;
	}
	public String getOther_image() {
		return other_image;
	}
	public void setOther_image(String other_image) {
		this.other_image = other_image;
	}
	public String getOther_username() {
		return other_username;
	}
	public void setOther_username(String other_username) {
		this.other_username = other_username;
	}
	public String getOther_nickname() {
		return other_nickname;
	}
	public void setOther_nickname(String other_nickname) {
		this.other_nickname = other_nickname;
	}
	public String getOther_localid() {
		return other_localid;
	}
	public void setOther_localid(String other_localid) {
		this.other_localid = other_localid;
	}
	public String getOther_city() {
		return other_city;
	}
	public void setOther_city(String other_city) {
		this.other_city = other_city;
	}
	
}
