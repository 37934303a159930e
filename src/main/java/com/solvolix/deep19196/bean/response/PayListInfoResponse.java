package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.PayInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayListInfoResponse extends ResultWrapper{
	
	private ArrayList<PayInfo> data;

	public PayListInfoResponse() {
		// Never runs; keeps a reference to AntilazyLoad for the patch loader
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public ArrayList<PayInfo> getData() {
        return this.data;
    }

    public void setData(ArrayList<PayInfo> mData) {
        this.data = mData;
    }
	
}
