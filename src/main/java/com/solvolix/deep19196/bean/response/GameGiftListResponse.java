package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.GameGiftList;
import com.ylwl.fixpatch.AntilazyLoad;

public class GameGiftListResponse extends ResultWrapper{
	
	private GameGiftList data;

	public GameGiftListResponse() {
		// Never runs; keeps a reference to AntilazyLoad for the patch loader
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public GameGiftList getData() {
        return this.data;
    }

    public void setData(GameGiftList gameGiftList) {
        this.data = gameGiftList;
    }
	
}
