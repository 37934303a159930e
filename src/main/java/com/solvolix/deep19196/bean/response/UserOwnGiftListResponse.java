package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.UserOwnGift;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class UserOwnGiftListResponse extends ResultWrapper{
	
	private ArrayList<UserOwnGift> data;

	public UserOwnGiftListResponse() {
		// Never runs; keeps a reference to AntilazyLoad for the patch loader
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public ArrayList<UserOwnGift> getData() {
		return this.data;
	}

	public void setData(ArrayList<UserOwnGift> data) {
		this.data = data;
	}
	
}
