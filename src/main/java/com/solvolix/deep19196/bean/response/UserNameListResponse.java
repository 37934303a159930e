package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.UserName;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class UserNameListResponse extends ResultWrapper{
	
	private ArrayList<UserName> userData;

	public UserNameListResponse() {
		// Never runs; keeps a reference to AntilazyLoad for the patch loader
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public ArrayList<UserName> getUserData() {
		return this.userData;
	}

	public void setUserData(ArrayList<UserName> userData) {
		this.userData = userData;
	}
	
	
}
