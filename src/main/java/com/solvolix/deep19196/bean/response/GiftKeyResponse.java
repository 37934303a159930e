package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.GiftDetail;
import com.ylwl.fixpatch.AntilazyLoad;

public class GiftKeyResponse extends ResultWrapper{
	
	private GiftDetail data;

	public GiftKeyResponse() {
		// Never runs; keeps a reference to AntilazyLoad for the patch loader
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public GiftDetail getData() {
        return this.data;
    }

    public void setData(GiftDetail giftDetail) {
        this.data = giftDetail;
    }
	
}
