package com.solvolix.deep19196.callback.function;

/**
 * 选择头像来源回调
 */
public interface ChoosePhotoFromCallBack {

	/** @param isSelectCamera true 拍照，false 相册 */
	void onChooseResult(boolean isSelectCamera);
}
