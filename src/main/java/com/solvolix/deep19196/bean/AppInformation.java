/*
 * Holds three string fields a channel needs, a game id, a channel id and an extra value, through
 * plain getters and setters.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 应用信息，游戏id，渠道id，其他渠道必传字段
 */
public class AppInformation {

	//游戏id
	private String	introduction;
	
	//渠道id
	private String	souceid;
	
	//作用暂时未知
	private String	other;

	public AppInformation() {
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// Every field starts as an empty string, so the getters return "" rather than null until a
		// setter runs. A setter can still store null.
		this.introduction = "";
		this.souceid = "";
		this.other = "";
	}
	
	/**
	 * 获取用户游戏区服id
	 */
	public String getIntroduction() {
		return introduction;
	}

	/**
	 * 设置用户游戏区服id
	 */
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * 获取渠道id
	 */
	public String getSouceid() {
		return souceid;
	}

	/**
	 * 设置渠道id
	 */
	public void setSouceid(String souceid) {
		this.souceid = souceid;
	}

	/**
	 * 获取作用暂时未知
	 */
	public String getOther() {
		return other;
	}

	/**
	 * 设置作用暂时未知
	 */
	public void setOther(String other) {
		this.other = other;
	}

}
