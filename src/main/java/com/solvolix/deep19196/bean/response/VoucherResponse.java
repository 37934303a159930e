package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.PayVoucher;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class VoucherResponse extends ResultWrapper{
	
	private ArrayList<PayVoucher> data;

	public VoucherResponse() {
		// Never runs; keeps a reference to AntilazyLoad for the patch loader
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public ArrayList<PayVoucher> getData() {
        return this.data;
    }

    public void setData(ArrayList<PayVoucher> mData) {
        this.data = mData;
    }

}
