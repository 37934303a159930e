package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.Carousel;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

public class AdvertListResponse extends ResultWrapper{
	
	private List<Carousel> data;

	public AdvertListResponse() {
		// Never runs; keeps a reference to AntilazyLoad for the patch loader
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public List<Carousel> getData() {
		return data;
	}

	public void setData(List<Carousel> data) {
		this.data = data;
	}
	
}
