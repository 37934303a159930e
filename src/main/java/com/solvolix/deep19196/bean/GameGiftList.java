/*
 * One page of a gift listing. It holds a total count, the paging values max_page and next_page, a
 * game_log string and the page's GameGift entries.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class GameGiftList {

	private int total;
	private int max_page;
	private int next_page;
	private String game_log;
	/**
	 * data is null until setData runs, so check it before iterating. The list is kept as the same
	 * object that was passed in, and later changes to it show through getData.
	 */
	private ArrayList<GameGift> data;

	public GameGiftList() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getMax_page() {
		return max_page;
	}

	public void setMax_page(int max_page) {
		this.max_page = max_page;
	}

	public int getNext_page() {
		return next_page;
	}

	public void setNext_page(int next_page) {
		this.next_page = next_page;
	}

	public String getGame_log() {
		return game_log;
	}

	public void setGame_log(String game_log) {
		this.game_log = game_log;
	}

	public ArrayList<GameGift> getData() {
		return data;
	}

	public void setData(ArrayList<GameGift> data) {
		this.data = data;
	}

}
