/*
 * Uploads a bitmap as the user's head image on a background thread and reports the outcome through
 * ActionCallBack. doInBackground compresses the bitmap, signs the request with the current user
 * name and time, posts it through HttpToolkit and reads fileName from the JSON reply.
 * onPostExecute passes that name, or the failure marker, to the callback unless cacelTask ran.
 */
package com.solvolix.deep19196.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.http.HttpToolkit;
import com.solvolix.deep19196.util.Md5Util;
import com.ylwl.fixpatch.AntilazyLoad;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 上传头像：JPEG 以 Base64 放在表单字段 head 中，
 * 服务器返回 {"state":"1","fileName":"..."}；成功回调 (1, fileName)，失败回调 (1, "Upload Fail")
 */
public class UploadHeadTask extends AsyncTask<Void, Void, String> {

	/** 头像上传地址 */
	private static final String UPLOAD_HEAD_URL = YLSYSContants.BASE_URL + "/user/head";

	/** 失败标识 */
	private static final String UPLOAD_FAIL = "Upload Fail";

	private Bitmap mHead;
	private ActionCallBack mCallBack;

	/** 是否中断 */
	private boolean mInterrupt = false;

	public UploadHeadTask(Context context, Bitmap head, ActionCallBack callBack) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mHead = head;
		this.mCallBack = callBack;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Quality 90 JPEG. The bytes are Base64-encoded without line breaks below and then
			// URL-encoded again by HttpToolkit.
			mHead.compress(Bitmap.CompressFormat.JPEG, 90, out);
			String userName = UserHelper.getUserInfo().getUserName();
			String time = System.currentTimeMillis() + "";
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			entities.add(new BasicNameValuePair("username", userName));
			entities.add(new BasicNameValuePair("pid", YLSYSContants.PID));
			entities.add(new BasicNameValuePair("time", time));
			entities.add(new BasicNameValuePair("flag",
					Md5Util.MD5(userName + time + YLSYSContants.PID + YLSYSContants.PKEY)));
			entities.add(new BasicNameValuePair("head", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
			JSONObject result = new JSONObject(HttpToolkit.doPost(UPLOAD_HEAD_URL, entities));
			if ("1".equals(result.optString("state"))) {
				return result.getString("fileName");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Network and HTTP errors, bad JSON, missing user data and any state other than "1" all
		// end here with UPLOAD_FAIL.
		return UPLOAD_FAIL;
	}

	@Override
	protected void onPostExecute(String fileName) {
		super.onPostExecute(fileName);
		if (!mInterrupt && mCallBack != null) {
			// The code is 1 in both outcomes, so callers tell failure apart only by comparing the
			// string with "Upload Fail".
			mCallBack.onActionResult(1, fileName);
		}
	}

	/** 取消上传 */
	public void cacelTask() {
		mInterrupt = true;
		cancel(true);
	}
}
