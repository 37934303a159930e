package com.solvolix.deep19196.widget.selectzoneutils;

/**
 * 滚轮选中项变化监听
 */
public interface OnWheelChangedListener {

	/**
	 * 选中项变化
	 * @param wheel 滚轮
	 * @param oldValue 原选中项
	 * @param newValue 新选中项
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
