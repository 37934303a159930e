/*
 * Serializable order record that the game fills through setters and passes to YLSYGame.pay. The
 * copy constructor builds a new record with the same seven field values.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * 游戏传入的订单信息
 */
public class PayOrderInfo implements Serializable {

	/**
	 * A double number of yuan; the sample game's button passes 6.
	 */
	private double amount;	// 金额（元）
	private String userName;	// 用户名
	private String order;	// 订单号
	private String serverNum;	// 区服
	private String playerName;	// 角色名
	private String extra;	// 透传参数
	private String productName;	// 商品名称

	public PayOrderInfo() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 复制订单信息
	 */
	public PayOrderInfo(PayOrderInfo payOrderInfo) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// The String references are shared, which is enough because Strings are immutable; later
		// setter calls on one copy do not affect the other, and a null argument throws
		// NullPointerException.
		this.amount = payOrderInfo.amount;
		this.userName = payOrderInfo.userName;
		this.order = payOrderInfo.order;
		this.serverNum = payOrderInfo.serverNum;
		this.playerName = payOrderInfo.playerName;
		this.extra = payOrderInfo.extra;
		this.productName = payOrderInfo.productName;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getServerNum() {
		return serverNum;
	}

	public void setServerNum(String serverNum) {
		this.serverNum = serverNum;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
