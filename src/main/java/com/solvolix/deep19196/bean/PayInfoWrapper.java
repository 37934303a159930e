/*
 * Extends the game's PayOrderInfo with what the payment step adds: a payment method id, voucher
 * details, a channel and prepaid-card fields, all held as plain fields.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 支付请求参数：游戏的订单信息加上支付方式和代金券
 */
public class PayInfoWrapper extends PayOrderInfo {

	/**
	 * Through this class, voucherList and useVoucher can only be written and the three card fields
	 * can only be read.
	 */
	private ArrayList<PayVoucher> voucherList;	// 代金券列表
	private int payMethod;	// 支付方式id
	private boolean useVoucher;	// 是否使用代金券
	private String vouType;	// 代金券类型id
	/**
	 * These amounts are strings, unlike the double amount inherited from PayOrderInfo.
	 */
	private String deduction;	// 代金券抵扣金额
	private String vouKey;	// 代金券key
	private String bank;	// 支付渠道
	private String cardAmount;	// 点卡面额
	private String cardNum;	// 点卡卡号
	private String cardPwd;	// 点卡密码

	public PayInfoWrapper() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void setVoucherList(ArrayList<PayVoucher> voucherList) {
		this.voucherList = voucherList;
	}

	public int getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}

	public void setUseVoucher(boolean useVoucher) {
		this.useVoucher = useVoucher;
	}

	public String getVouType() {
		return vouType;
	}

	public void setVouType(String vouType) {
		this.vouType = vouType;
	}

	public String getDeduction() {
		return deduction;
	}

	public void setDeduction(String deduction) {
		this.deduction = deduction;
	}

	public String getVouKey() {
		return vouKey;
	}

	public void setVouKey(String vouKey) {
		this.vouKey = vouKey;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getCardAmount() {
		return cardAmount;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getCardPwd() {
		return cardPwd;
	}
}
