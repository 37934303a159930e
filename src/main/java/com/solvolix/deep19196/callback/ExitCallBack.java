package com.solvolix.deep19196.callback;

/**
 * 退出游戏回调，由游戏实现
 */
public interface ExitCallBack {

	/** 玩家确认退出游戏 */
	void onExit();
}
