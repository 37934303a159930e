/*
 * Uploads a head image Bitmap through an UploadHeadTask and turns the task's reported file name
 * into an image URL for the caller's ActionCallBack. uploadHead cancels any unfinished earlier
 * upload before starting a new one. The inner listener maps the task's result to 1 with the URL,
 * or to 2 after a toast.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.thread.UploadHeadTask;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class UploadHeadControl extends BaseControl{

	/**
	 *上传头像线程
	 */
	private UploadHeadTask mUploadHeadTask;
	private ActionCallBack mActionCallBack;
	
	public UploadHeadControl(Context context) {
		super(context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void uploadHead(Bitmap bitmap,ActionCallBack mActionCallBack){
		this.mActionCallBack = mActionCallBack;
		cancelTask();
		mUploadHeadTask = new UploadHeadTask(mContext,bitmap,new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int resultCode, Object resultData) {
				if(resultCode==1){
					String fileName = (String) resultData;
					// The task reports failure through the fixed file name "Upload Fail". Any
					// resultCode other than 1 reaches neither branch, so in that case the caller
					// gets no callback.
					if ("Upload Fail".equals(fileName)) {
						ToastUtil.showToast(mContext, "系统繁忙", Toast.LENGTH_SHORT);
						if (UploadHeadControl.this.mActionCallBack!=null)
							UploadHeadControl.this.mActionCallBack.onActionResult(2, null);
					} else {
						// For a file name abc, the URL is BASE_URL followed by
						// /CloudPhoto/myhead_abc.jpeg.
						String imgheadurl = YLSYSContants.BASE_URL + "/CloudPhoto/myhead_"+fileName+".jpeg";
						if (UploadHeadControl.this.mActionCallBack!=null)
							UploadHeadControl.this.mActionCallBack.onActionResult(1, imgheadurl);
					}
				}
			}
		});
		if (TelephoneUtil.hasHoneycomb()){
			mUploadHeadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			mUploadHeadTask.execute();
		}
	}
	
	public void cancelTask(){
		if (mUploadHeadTask != null && mUploadHeadTask.getStatus() != AsyncTask.Status.FINISHED) {
			// Stops the upload only if one exists and has not finished.
			mUploadHeadTask.cacelTask();
		}
	}
}
