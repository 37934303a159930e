/*
 * One user name linked to a phone number, plus a selection flag kept as a string.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 手机号绑定的用户名
 */
public class UserName {

	private String username;	// 用户名
	/**
	 * Starts unselected as "0"; per the field comment, "1" means selected.
	 */
	private String isSelect = "0";	// 是否选中，"1" 选中

	public UserName() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getUsername() {
		return username;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
}
