/*
 * Describes one gift entry: an id, a number and a total as ints, then type, name, content and the
 * gift_stime and gift_etime strings, plus a flag for whether the user has already claimed it. The
 * times are kept as raw text and never parsed here.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class GameGift {

	/**
	 * When no setter has run, the int fields read 0 and had_get reads false. A 0 therefore cannot
	 * tell "unset" from a real zero.
	 */
	private int gift_id;
	private int gift_number;
	private int gift_total;
	private String gift_type;
	private String gift_name;
	private String gift_content;
	private String gift_stime;
	private String gift_etime;
	private boolean had_get;   //用户是否已经领取了

	public GameGift() {
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public int getGift_id() {
		return gift_id;
	}

	public void setGift_id(int gift_id) {
		this.gift_id = gift_id;
	}

	public int getGift_number() {
		return gift_number;
	}

	public void setGift_number(int gift_number) {
		this.gift_number = gift_number;
	}

	public int getGift_total() {
		return gift_total;
	}

	public void setGift_total(int gift_total) {
		this.gift_total = gift_total;
	}

	public String getGift_type() {
		return gift_type;
	}

	public void setGift_type(String gift_type) {
		this.gift_type = gift_type;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getGift_content() {
		return gift_content;
	}

	public void setGift_content(String gift_content) {
		this.gift_content = gift_content;
	}

	public String getGift_stime() {
		return gift_stime;
	}

	public void setGift_stime(String gift_stime) {
		this.gift_stime = gift_stime;
	}

	public String getGift_etime() {
		return gift_etime;
	}

	public void setGift_etime(String gift_etime) {
		this.gift_etime = gift_etime;
	}

	public boolean isHad_get() {
		return had_get;
	}

	public void setHad_get(boolean had_get) {
		this.had_get = had_get;
	}

}
