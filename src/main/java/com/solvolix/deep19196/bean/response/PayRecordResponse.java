/*
 * Payment-history reply holding a record list and a total count, both read-only here; data is null
 * when absent, and total is kept as a string rather than a number.
 */
package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.PayRecord;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 充值记录查询结果
 */
public class PayRecordResponse extends ResultWrapper {

	private String total;	// 记录总数
	private ArrayList<PayRecord> data;	// 充值记录

	public PayRecordResponse() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getTotal() {
		return total;
	}

	public ArrayList<PayRecord> getData() {
		return data;
	}
}
