/*
 * Describes one payment option by an int id and four strings. A copy constructor lets a caller
 * duplicate an option and change the copy without touching the original.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class PayInfo {
	private int		id;
	private String payname;
	private String payimg;
	private String paybank;
	private String payorder;

	public PayInfo(){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Copies all five fields one by one. Strings are immutable, so sharing them is enough to keep
	 * the copy independent. A null info throws NullPointerException at the first getter.
	 */
	public PayInfo(PayInfo info) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.id = info.getId();
		this.payname = info.getPayname();
		this.payimg = info.getPayimg();
		this.paybank = info.getPaybank();
		this.payorder = info.getPayorder();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPayname() {
		return payname;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public String getPayimg() {
		return payimg;
	}

	public void setPayimg(String payimg) {
		this.payimg = payimg;
	}

	public String getPaybank() {
		return paybank;
	}

	public void setPaybank(String paybank) {
		this.paybank = paybank;
	}

	public String getPayorder() {
		return payorder;
	}

	public void setPayorder(String payorder) {
		this.payorder = payorder;
	}
}
