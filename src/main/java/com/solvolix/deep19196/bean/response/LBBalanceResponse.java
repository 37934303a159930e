/*
 * Coin-balance reply with an int balance and a string state, both read-only here.
 */
package com.solvolix.deep19196.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 龙币余额查询结果
 */
public class LBBalanceResponse extends ResultWrapper {

	/**
	 * coin defaults to 0 when it is not set, so coinstate is needed to tell an empty balance from
	 * a frozen one.
	 */
	private int coin;	// 余额
	private String coinstate;	// 状态，"0" 冻结

	public LBBalanceResponse() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public int getCoin() {
		return coin;
	}

	public String getCoinstate() {
		return coinstate;
	}
}
