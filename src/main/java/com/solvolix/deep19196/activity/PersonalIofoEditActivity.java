/*
 * Lets the user edit the profile held in the PersonalInfo passed in as the "user_info" extra. The
 * fields are pre-filled from it, and the birthday, address and photo dialogs from DialogManager
 * write their results straight back into that same object. A camera or gallery picture goes
 * through a crop into takePhotoSavePath, and request 100 decodes it into the head bitmap. Saving
 * validates the form and shows a loading dialog. If there is a new head image it is uploaded first
 * and the upload callback then runs the profile update; otherwise the update runs directly. A
 * successful update refreshes the account centre and finishes the screen.
 */
package com.solvolix.deep19196.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseActivity;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.ChoosePhotoFromCallBack;
import com.solvolix.deep19196.callback.function.SelectAddressCallBack;
import com.solvolix.deep19196.callback.function.SelectDataCallBack;
import com.solvolix.deep19196.control.UpdataUserInfoControl;
import com.solvolix.deep19196.control.UploadHeadControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.libs.imageloader.ImageLoader;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.FileUtil;
import com.solvolix.deep19196.util.PhotoUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.CircleImageView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;

/** 修改个人信息 **/
public class PersonalIofoEditActivity extends BaseActivity implements View.OnClickListener{
	private View contentView;
	private ImageView imgBack;
	private TextView tvTtitle;
	
	/**
	 * uploadHeadCallBack reads the updataUserInfoCallBack field only when it fires, so both must
	 * be set in initCallBack before any save starts.
	 */
	private ActionCallBack uploadHeadCallBack;
	private ActionCallBack updataUserInfoCallBack;
	private SelectDataCallBack mSelectDataCallBack;
	private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;
	private SelectAddressCallBack mSelectAddressCallBack;
	
	private File file;// 通过拍照、选择相册本地图片都会生成file后，再进行拍照后裁剪或直接裁剪，最后保存到takePhotoSavePath中
	/**
	 * Set together with file before the camera or gallery is launched; case 2 of onActivityResult
	 * may replace it with the path that onPhotoFromCamera returns.
	 */
	private String takePhotoSavePath;// 裁剪后保存的路径
	/**
	 * Stays null until a crop result arrives; whether it is null decides if saving uploads an
	 * image first, and onDestroy recycles it.
	 */
	private Bitmap head;// 头像图片
	private String headUrl;// 头像URL
	
	private PersonalInfo mPersonalInfo;
	
	private ImageLoader mImageLoader;
	
	// 控件
	private CircleImageView ivHead;// 当前页面角色头像图片
	private RelativeLayout myHeadLayout;// 选择头像页面布局
	private LinearLayout addressLayout;// 地址布局
	private EditText etNick;// 昵称
	private LinearLayout birthdayLayout;// 生日布局
	private TextView tvBirthday;// 当前页面生日显示
	private TextView tvAddress;// 当前页面地址显示(简单)
	private EditText etAddress;// 当前页面地址显示(详细)
	private EditText etPhone;// 电话
	private EditText etName;// 真实姓名
	private EditText etEmail;// 邮箱
	private Button btnSave;// 保存按钮
	
	private UploadHeadControl mUploadHeadControl;
	private UpdataUserInfoControl mUpdataUserInfoControl;
	
	/**
	 * Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a reference to
	 * AntilazyLoad, as in the other initializer blocks here.
	 */
	public PersonalIofoEditActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and later each widget are looked up by resource name through ReflectResource,
		// so these strings must match the resource names.
		contentView = ReflectResource.getInstance(this).getLayoutView("yl_activity_personal_info_edit");
		setContentView(contentView);
		// initData must run before initView, which dereferences mPersonalInfo and mImageLoader at
		// once.
		initData();
		initView();
		initCallBack();
		initListener();
	}

	private void initData() {
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		// Must be non-null, since initView reads it straight away; the same object is mutated by
		// the dialogs and sent on save.
		mPersonalInfo = (PersonalInfo) getIntent().getSerializableExtra("user_info");
	}
	
	private void initView() {
		imgBack = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_back");
		tvTtitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_title");
		tvTtitle.setText("个人信息");
		imgBack.setVisibility(View.VISIBLE);
		
		ivHead = (CircleImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "iv_head");
		myHeadLayout = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "rl_my_head");
		addressLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "ll_address");
		etNick = (EditText) ReflectResource.getInstance(this).getWidgetView(contentView, "et_nick");
		birthdayLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "ll_birthday");
		tvBirthday = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "tv_birthday");
		tvAddress = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "tv_address");
		etAddress = (EditText) ReflectResource.getInstance(this).getWidgetView(contentView, "et_address");
		etPhone = (EditText) ReflectResource.getInstance(this).getWidgetView(contentView, "et_phone");
		etName = (EditText) ReflectResource.getInstance(this).getWidgetView(contentView, "et_name");
		etEmail = (EditText) ReflectResource.getInstance(this).getWidgetView(contentView, "et_email");
		btnSave = (Button) ReflectResource.getInstance(this).getWidgetView(contentView, "btn_save");
		// 数据初始化
		ivHead.setImageDrawable(ReflectResource.getInstance(this).getDrawable("personal_default_img"));
		mImageLoader.loadImage(mPersonalInfo.getImageUrl(), ivHead, true);
		etNick.setText(mPersonalInfo.getUserIName());
		String birthday = mPersonalInfo.getBirthday();
		// An empty birthday only shows "1999-9-9"; mPersonalInfo keeps the empty value until a
		// date is picked, so the birthday dialog also receives it empty.
		if(TextUtils.isEmpty(birthday)){
			birthday = "1999-9-9";
		}
		tvBirthday.setText(birthday);
		etAddress.setText(mPersonalInfo.getAddress());
		etPhone.setText(mPersonalInfo.getPhone());
		etName.setText(mPersonalInfo.getRealName());
		etEmail.setText(mPersonalInfo.getEmail());
		String province = mPersonalInfo.getProvince();
		String city = mPersonalInfo.getCity();
		String zone = mPersonalInfo.getZone();
		String address = "";
		// All three parts are needed, e.g. province "A", city "B", zone "C" shows "A-B-C"; if any
		// is empty, the stored tvAddress text is shown instead.
		if(!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(zone)){
			address = province+"-"+city+"-"+zone;
			tvAddress.setText(address);
		}else{
			tvAddress.setText(mPersonalInfo.getTvAddress());
		}

	}

	/**
	 * All five clickable views share this activity as listener, and onClick tells them apart by
	 * view id.
	 */
	private void initListener() {
		imgBack.setOnClickListener(this);
		myHeadLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	private void initCallBack() {
		// 生日数据选择回调
		mSelectDataCallBack = new SelectDataCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onSelectDataResult(String date) {
				// Writing the date into mPersonalInfo as well as the view is what makes a save
				// send it.
				tvBirthday.setText(date);
				mPersonalInfo.setBirthday(date);
			}
		};
		
		// 地址选择回调
		mSelectAddressCallBack = new SelectAddressCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onSelectAddressResult(String address,String addressId) {
				tvAddress.setText(address);
				mPersonalInfo.setTvAddress(address);
				// An empty id is stored as "1-1-1"; whichever id is stored is passed back to the
				// address dialog the next time it opens.
				if(TextUtils.isEmpty(addressId)){
					mPersonalInfo.setCityiId("1-1-1");
				}else{
					mPersonalInfo.setCityiId(addressId);
				}
				if (address != null) {
					// The address is taken as "province-city-zone", e.g. "A-B-C" splits into A, B
					// and C, assigned in that order.
					String[] totalArr = address.split("-");
					mPersonalInfo.setProvince(totalArr[0]);
					mPersonalInfo.setCity(totalArr[1]);
					mPersonalInfo.setZone(totalArr[2]);
				}
			}
		};
		
		// 选择拍照、从相册选取
		mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onChooseResult(boolean isSelectCamera) {
				if(isSelectCamera){
					selectCamera();
				}else{
					selectPickPhoto();
				}
			}
		};
		
		// 上传头像成功后回调
		uploadHeadCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int actionResult, Object data) {
				// Result 1 means success: the returned String URL is written into mPersonalInfo
				// before the update, so the update carries the new image URL. Any earlier update
				// task is cancelled first.
				if(actionResult == 1){
					headUrl = (String) data;
					mPersonalInfo.setImageUrl((String)data);
					if (mUpdataUserInfoControl != null) {
						mUpdataUserInfoControl.cancelTask();
					}
					mUpdataUserInfoControl = new UpdataUserInfoControl(PersonalIofoEditActivity.this);
					mUpdataUserInfoControl.updateUserInfo(UserHelper.getUserInfo().getUserName(), mPersonalInfo, updataUserInfoCallBack);
				}else{
					// 上传失败：关闭保存中的加载框
					DialogManager.getInstance().closeLoadingDialog();
				}
			}
		};
		
		// 保存用户信息成功后回调
		updataUserInfoCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int actionResult, Object data) {
				// The loading dialog closes on every outcome, but only result 1 refreshes the
				// account centre and finishes; otherwise the screen stays open with the edits
				// kept.
				DialogManager.getInstance().closeLoadingDialog();
				if(actionResult == 1){
					DialogManager.getInstance().refreshAccountCenterUserInfo(mPersonalInfo);
					finish();
				}
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == imgBack.getId()) {
			finish();
		} else if (id == myHeadLayout.getId()) {
			DialogManager.getInstance().showChoosePhotoFromDialog(PersonalIofoEditActivity.this,
					mChoosePhotoFromCallBack);
		} else if (id == birthdayLayout.getId()) {
			// Passes the current birthday, which may be empty (see initView).
			DialogManager.getInstance().showSelectDataDialog(this, mPersonalInfo.getBirthday(), mSelectDataCallBack);
		} else if (id == tvAddress.getId()) {
			String addressid = mPersonalInfo.getCityiId();
			DialogManager.getInstance().showSelectAddressDialog(this, addressid,
					mSelectAddressCallBack);
		} else if (id == btnSave.getId()) {
			saveUserInfo();
		}
		
	}

	/** 拍照 **/
	public void selectCamera() {
		// The file name comes from the current time in milliseconds; request code 2 routes the
		// result to case 2 of onActivityResult.
		file = new File(FileUtil.getPhotoPath(), System.currentTimeMillis() + ".jpg");
		takePhotoSavePath = file.getAbsolutePath();
		PhotoUtil.takePhoto(this, 2, file);
	}
	
	/** 图库 **/
	public void selectPickPhoto() {
		file = new File(FileUtil.getPhotoPath(), System.currentTimeMillis() + ".jpg");
		takePhotoSavePath = file.getAbsolutePath();
		// Request code 1 routes the picked image to case 1 of onActivityResult.
		PhotoUtil.pickPhoto(this, 1, file);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancel, is ignored and leaves head unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The picked Uri is cropped into takePhotoSavePath, and the crop is started with
				// request 100 so its result lands in case 100.
				startActivityForResult(PhotoUtil.crop(data.getData(), takePhotoSavePath , 200, 200, 200, 200), 100);
				break;
			case 2:
				// 100 is passed here as well, and the returned path replaces takePhotoSavePath,
				// which case 100 then reads.
				takePhotoSavePath = PhotoUtil.onPhotoFromCamera(this, 100, takePhotoSavePath, 200, 200, 1, true);
				break;
			case 100:
				// The new image is shown at once but is only uploaded when the user saves.
				head = PhotoUtil.getLocalImage(new File(takePhotoSavePath), 1000, 1000);// 读取图片并进行压缩操作
				ivHead.setImageBitmap(head);
				break;
			}
		}
	}
	
	/** 保存用户信息 **/
	private void saveUserInfo() {
		// Checks run in the order nickname, real name, phone, email; the first failure shows a
		// toast and returns before mPersonalInfo is touched, e.g. a nickname of "a b" is rejected.
		// The detailed address is not checked.
		String nick = etNick.getText().toString();
		String realName = etName.getText().toString();
		String phone = etPhone.getText().toString();
		String address = etAddress.getText().toString();
		String email = etEmail.getText().toString();
		if (TextUtils.isEmpty(nick)) {
			// 昵称不得为空
			ToastUtil.showToast("昵称不得为空", this);
			return;
		} else if (nick.indexOf(" ") != -1) {
			// 昵称不得含有空格
			ToastUtil.showToast("昵称不得含有空格", this);
			return;
		} else if (TextUtils.isEmpty(realName)) {
			// 真实姓名不得为空
			ToastUtil.showToast("真实姓名不得为空", this);
			return;
		} else if (realName.indexOf(" ") != -1) {
			// 真实姓名不得含有空格
			ToastUtil.showToast("真实姓名不得含有空格", this);
			return;
		} else if (!CheckUtil.isPhoneNumberValid(phone)) {
			// 请输入正确的手机号
			ToastUtil.showToast("请输入正确的手机号", this);
			return;
		} else if (!CheckUtil.checkEmailValid(email)) {
			// 请输入正确的邮箱地址
			ToastUtil.showToast("请输入正确的邮箱地址", this);
			return;
		} else {
			// 保存中...
			DialogManager.getInstance().showLoadingDialog(PersonalIofoEditActivity.this, "保存中...");
			// The form values are written before the branch, so the update that follows an upload
			// sends the same values.
			mPersonalInfo.setUserIName(nick);
			mPersonalInfo.setAddress(address);
			mPersonalInfo.setRealName(realName);
			mPersonalInfo.setPhone(phone);
			mPersonalInfo.setEmail(email);
			// With no new photo the update runs directly; otherwise the upload runs first and
			// uploadHeadCallBack starts the update. Each branch cancels its earlier task before
			// creating a new one.
			if(head == null){
				if(mUpdataUserInfoControl != null){
					mUpdataUserInfoControl.cancelTask();
				}
				mUpdataUserInfoControl = new UpdataUserInfoControl(this);
				mUpdataUserInfoControl.updateUserInfo(UserHelper.getUserInfo().getUserName(), mPersonalInfo, updataUserInfoCallBack);
			}else{
				if(mUploadHeadControl != null){
					mUploadHeadControl.cancelTask();
				}
				mUploadHeadControl = new UploadHeadControl(this);
				mUploadHeadControl.uploadHead(head, uploadHeadCallBack);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For the back key the result is set to RESULT_CANCELED and super.onKeyDown is not
			// called.
			setResult(Activity.RESULT_CANCELED);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending upload and update tasks are cancelled, then the head bitmap is recycled and
		// cleared.
		if (mUploadHeadControl != null) {
			mUploadHeadControl.cancelTask();
		}
		if (mUpdataUserInfoControl != null) {
			mUpdataUserInfoControl.cancelTask();
		}
		if (head != null && !head.isRecycled()) {
			head.recycle();
			head = null;
		}
	}
}
