/*
 * Carries one gift_key string, which stays null until setGift_key is called.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class GiftDetail {

	private String gift_key;

	public GiftDetail() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getGift_key() {
		return gift_key;
	}

	public void setGift_key(String gift_key) {
		this.gift_key = gift_key;
	}
}
