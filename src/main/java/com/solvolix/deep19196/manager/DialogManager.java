/*
 * Holds at most one instance of each dialog kind in fields and gives each kind a show method, a
 * close method and, for most kinds, an is-showing check. Show methods either close the held dialog
 * and build a fresh one, or reuse the held one and only show it again; which rule applies differs
 * per kind. Every close method dismisses the held dialog, when there is one, and then always sets
 * the field to null. Plain dialogs get a dismiss listener that clears their field through
 * isCurrent, while isCurrentDialog answers the same question for the animation dialogs shown with
 * customShow.
 */
package com.solvolix.deep19196.manager;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.UserName;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.ChoosePhotoFromCallBack;
import com.solvolix.deep19196.callback.function.SelectAddressCallBack;
import com.solvolix.deep19196.callback.function.SelectDataCallBack;
import com.solvolix.deep19196.dialog.LoadingDialog;
import com.solvolix.deep19196.dialog.afterlogin.AccountCenterDialog;
import com.solvolix.deep19196.dialog.afterlogin.AccountSafetyDialog;
import com.solvolix.deep19196.dialog.afterlogin.BindSafetyDialog;
import com.solvolix.deep19196.dialog.afterlogin.CancelPayOverDialog;
import com.solvolix.deep19196.dialog.afterlogin.ChoosePhotoFromDialog;
import com.solvolix.deep19196.dialog.afterlogin.DeleteAccountDialog;
import com.solvolix.deep19196.dialog.afterlogin.DepositBoxDialog;
import com.solvolix.deep19196.dialog.afterlogin.ExitGameDialog;
import com.solvolix.deep19196.dialog.afterlogin.ExitLoginDialog;
import com.solvolix.deep19196.dialog.afterlogin.GameCenterDialog;
import com.solvolix.deep19196.dialog.afterlogin.GiftDialog;
import com.solvolix.deep19196.dialog.afterlogin.GiftKeyDialog;
import com.solvolix.deep19196.dialog.afterlogin.IDCardDialog;
import com.solvolix.deep19196.dialog.afterlogin.LBCZDialog;
import com.solvolix.deep19196.dialog.afterlogin.NoticeDialog;
import com.solvolix.deep19196.dialog.afterlogin.PayCancelDialog;
import com.solvolix.deep19196.dialog.afterlogin.PayRecordDialog;
import com.solvolix.deep19196.dialog.afterlogin.RefreshIdInfoDialog;
import com.solvolix.deep19196.dialog.afterlogin.SelectAddressDialog;
import com.solvolix.deep19196.dialog.afterlogin.SelectDataDialog;
import com.solvolix.deep19196.dialog.afterlogin.SwitchAccountDialog;
import com.solvolix.deep19196.dialog.afterlogin.TipIdCardDialog;
import com.solvolix.deep19196.dialog.afterlogin.UpdatePwdDialog;
import com.solvolix.deep19196.dialog.beforelogin.AgreementDialog;
import com.solvolix.deep19196.dialog.beforelogin.FindPwdDialog;
import com.solvolix.deep19196.dialog.beforelogin.LoginDialog;
import com.solvolix.deep19196.dialog.beforelogin.LoginingDialog;
import com.solvolix.deep19196.dialog.beforelogin.RegByAccountDialog;
import com.solvolix.deep19196.dialog.beforelogin.RegByPhoneFirstDialog;
import com.solvolix.deep19196.dialog.beforelogin.RegByPhoneSecondDialog;
import com.solvolix.deep19196.dialog.beforelogin.ResetPwdDialog;
import com.solvolix.deep19196.dialog.beforelogin.SelectUserDialog;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class DialogManager {

	/**
	 * Created on the first getInstance call; the private constructor leaves getInstance as the
	 * only way to make one.
	 */
	private static DialogManager mDialogManager;
	//before login
	private static LoadingDialog mLoadingDialog;
	/**
	 * Animation dialogs shown with customShow; these are the seven fields isCurrentDialog compares
	 * against, and each is set back to null by its close method.
	 */
	private static LoginDialog mLoginDialog;
	private static RegByAccountDialog mRegByAccountDialog;
	private static RegByPhoneFirstDialog mRegByPhoneFirstDialog;
	private static RegByPhoneSecondDialog mRegByPhoneSecondDialog;
	private static FindPwdDialog mFindPwdDialog;
	private static AgreementDialog mAgreementDialog;
	private static ResetPwdDialog mResetPwdDialog;
	//after login
	private static LBCZDialog mLBCZDialog;
	/**
	 * After-login dialogs; each field holds the last shown instance until its close method runs,
	 * either called directly or from a dismiss callback that passed isCurrent.
	 */
	private static GameCenterDialog mGameCenterDialog;
	private static GiftDialog mGiftDialog;
	private static GiftKeyDialog mGiftKeyDialog;
	private static NoticeDialog mNoticeDialog;
	private static AccountCenterDialog mAccountCenterDialog;
	private static SwitchAccountDialog mSwitchAccountDialog;
	private static ExitGameDialog mExitGameDialog;
	private static PayRecordDialog mPayRecordDialog;
	private static DepositBoxDialog mDepositBoxDialog;
	private static AccountSafetyDialog mAccountSafetyDialog;
	private static BindSafetyDialog mBindSafetyDialog;
	private static UpdatePwdDialog mUpdatePwdDialog;
	private static SelectDataDialog mSelectDataDialog;
	private static SelectAddressDialog mSelectAddressDialog;
	private static ChoosePhotoFromDialog mChoosePhotoFromDialog;
	private static PayCancelDialog mPayCancelDialog;
	private static CancelPayOverDialog mCancelPayOverDialog;
	private static SelectUserDialog mSelectUserDialog;
	/**
	 * These two are instance fields, not static, so they live on the one manager getInstance
	 * returns rather than on the class.
	 */
	private ExitLoginDialog mExitLoginDialog;
	private LoginingDialog mLoginingDialog;
	private static RefreshIdInfoDialog mRefreshIdInfoDialog;//实名认证异步
	private static IDCardDialog mIdCardDialog; //实名认证
	private static TipIdCardDialog mTipIdCardDialog; //提示实名认证
	private static DeleteAccountDialog mDeleteAccountDialog; //删号
	
	/**
	 * Builds the manager on first use and returns that same object on every later call, so all
	 * callers share one set of dialog fields.
	 */
	public static DialogManager getInstance()
	{
		if(mDialogManager == null)
		{
			mDialogManager = new DialogManager();
		}
		return mDialogManager;
	}
	
	private DialogManager()
	{
		if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
	}
	/**
	 * Calls every close method, so afterwards every dialog field is null and the next show of any
	 * kind builds its dialog again from the arguments it is given. Each close checks for null
	 * first, so calling this with nothing open does nothing. Order only decides which dialog is
	 * dismissed first; no close depends on another.
	 */
	public void closeAllDialog()
	{
		//before login dialog
		closeLoadingDialog();
		closeLoginDialog();
		closeLoginingDialog();
		closeResetPwdDialog();
		closeRegByPhoneFirstDialog();
		closeRegByPhoneSecondDialog();
		closeRegByAccountDialog();
		closeAgreementDialog();
		closeFindPwdDialog();
		closeSelectUserDialog();
		//after login dialog
		closeLBCZDialog();
		closeGameCenterDialog();
		closeGiftDialog();
		closeGiftKeyDialog();
		closeNoticeDialog();
		closeAccountCenterDialog();
		closeSwitchAccountDialog();
		closeExitGameDialog();
		closePayRecordDialog();
		closeDepositBoxDialog();
		closeAccountSafetyDialog();
		closeBindSafetyDialog();
		closeUpdatePwdDialog();
		closeSelectDataDialog();
		closeSelectAddressDialog();
		closeChoosePhotoFromDialog();
		closePayCancelDialog();
		closeCancelPayOverDialog();
		closeExitLoginDialog();
		closeRefreshIdInfoDialog();
		closeTipIdCardDialog();
		closeIdCardDialog();
		closeDeleteAccountDialog();

	}

	/**
	 * 关闭回调是否该清理 current：只有回调来自仍记在字段里、且已不在显示的那个弹窗才算。
	 * dismiss 的回调是排队后才执行的，旧弹窗的回调晚到时，不能关掉已换上的新弹窗。
	 */
	private static boolean isCurrent(DialogInterface dialog, Dialog current)
	{
		// Example: showGiftDialog runs twice. The second call closes A (field set to null) and
		// stores B. A's queued callback then arrives with dialog == A and current == B, so this
		// returns false and B stays. When B is later dismissed by the user, dialog == B and B is
		// no longer showing, so the field is cleared.
		return current != null && dialog == current && !current.isShowing();
	}

	/**
	 * 登录前的动画对话框（Fragment）是否还是这里记着的那一个。它们的 onDismiss 据此决定是否清理：
	 * 旧对话框（被换掉的、随 Activity 重建销毁的）的关闭回调晚到时，不能关掉新的。
	 */
	public boolean isCurrentDialog(BaseAnimationDialog dialog)
	{
		// Compares by reference only. A null argument gives false, and so does any dialog whose
		// field has since been set to null or now holds a newer instance, even while all seven
		// fields are null.
		return dialog != null && (dialog == mLoginDialog || dialog == mRegByAccountDialog
				|| dialog == mRegByPhoneFirstDialog || dialog == mRegByPhoneSecondDialog
				|| dialog == mFindPwdDialog || dialog == mResetPwdDialog || dialog == mSelectUserDialog);
	}

	/**
	 * Returns at the first check that reports showing. The notice and exit-game dialogs are not
	 * consulted, so with only one of those open the result is false. Each check reports false for
	 * a null field and for a held dialog that is hidden.
	 */
	public boolean isAfterLandingShow()
	{
		//other dialog
		if(isGameCenterDialogShow()) return true;
		if(isLBCZDialogShow()) return true;
		if(isGiftDialogShow()) return true;
		if(isGiftKeyDialogShow()) return true;
		if(isAccountCenterDialogShow()) return true;
		if(isSwitchAccountDialogShow()) return true;
		if(isPayRecordDialogShow()) return true;
		if(isDepositBoxDialogShow()) return true;
		if(isAccountSafetyDialogShow()) return true;
		if(isBindSafetyDialogShow()) return true;
		if(isUpdatePwdDialogShow()) return true;
		if(isSelectDataDialogShow()) return true;
		if(isSelectAddressDialogShow()) return true;
		if(isChoosePhotoFromDialogShow()) return true;
		if(isPayCancelDialogShow()) return true;
		if(isCancelPayOverDialogShow()) return true;
		if(isExitLoginDialogShow()) return true;
		if(isRefreshIdInfoDialogShow()) return true;
		if(isTipIdCardDialogShow()) return true;
		if(isIdCardDialogShow()) return true;
		if(isDeleteAccountDialogShow()) return true;
		return false;
	}
	
	//show close loading dialog
	public LoadingDialog showLoadingDialog(Context context,CharSequence message)
	{
		if(mLoadingDialog == null)
		{
			mLoadingDialog = new LoadingDialog(context);
		}
		mLoadingDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// When closeLoadingDialog ran first, mLoadingDialog is already null here, so
				// isCurrent fails and no second close happens; only a dismissal made some other
				// way finds the field still set and clears it.
				if(isCurrent(dialog, mLoadingDialog))
					closeLoadingDialog();
			}
		});
		mLoadingDialog.show();
		if(!TextUtils.isEmpty(message))
		{
			mLoadingDialog.setMessage(message);
		}
		return mLoadingDialog;
	}
	
	/**
	 * Changes the text only while a loading dialog is held and showing; otherwise the message is
	 * dropped, not stored for the next show.
	 */
	public void setLoadingDialogMessage(CharSequence message)
	{
		if(mLoadingDialog!=null&&mLoadingDialog.isShowing())
		{
			mLoadingDialog.setMessage(message);
		}
	}
	
	/**
	 * Same reuse rule as the CharSequence overload, but here the message is set before show. A
	 * resId of 0 skips the call and keeps the previous text.
	 */
	public LoadingDialog showLoadingDialog(Context context, int resId)
	{
		if(mLoadingDialog == null)
		{
			mLoadingDialog = new LoadingDialog(context);
		}
		if(resId!=0)
		{
			mLoadingDialog.setMessage(resId);
		}
		mLoadingDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mLoadingDialog))
					closeLoadingDialog();
			}
		});
		mLoadingDialog.show();
		return mLoadingDialog;
	}
		
	/**
	 * Dismisses only a showing dialog, but always drops the reference, so a held dialog that is
	 * already hidden is discarded and the next show builds a new one with the new context.
	 */
	public void closeLoadingDialog()
	{
		if(mLoadingDialog!=null&&mLoadingDialog.isShowing())
		{
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;
	}
	
	/**
	 * TargetApi only tells lint that Honeycomb-level calls are intended here; it adds no version
	 * check at run time. Any held login dialog is closed first, so a new one is always built from
	 * the given name and password.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LoginDialog showLoginDialog(Context context,String userName,String password)
	{
		// closeLoginDialog already checks for null, so this test only skips a call that would do
		// nothing.
		if(mLoginDialog!=null)
		{
			closeLoginDialog();
		}
		mLoginDialog = new LoginDialog(context,userName,password);
		mLoginDialog.customShow();
		return mLoginDialog;
	}
	
	/**
	 * customDismiss is called with no showing check, unlike closeLoadingDialog; the field is
	 * cleared either way, which makes isCurrentDialog false for the old instance.
	 */
	public void closeLoginDialog()
	{
		if(mLoginDialog!=null)
		{
			mLoginDialog.customDismiss();
		}
		mLoginDialog = null;
	}
	
	/**
	 * Each call builds a fresh dialog from the context, so state held by the previous instance is
	 * not carried over to the new one.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RegByAccountDialog showRegByAccountDialog(Context context)
	{
		if(mRegByAccountDialog!=null)
		{
			closeRegByAccountDialog();
		}
		mRegByAccountDialog = new RegByAccountDialog(context);
		mRegByAccountDialog.customShow();
		return mRegByAccountDialog;
	}
	
	/**
	 * After this the field is null, so isCurrentDialog reports false for the dialog that was just
	 * dismissed.
	 */
	public void closeRegByAccountDialog()
	{
		if(mRegByAccountDialog!=null)
		{
			mRegByAccountDialog.customDismiss();
		}
		mRegByAccountDialog = null;
	}

	/**
	 * The account list goes straight to the constructor; showing a different list means another
	 * call here, which closes the held dialog first.
	 */
	public SelectUserDialog showSelectUserDialog(Context context,ArrayList<UserName> regAccounts)
	{
		if(mSelectUserDialog!=null)
		{
			closeSelectUserDialog();
		}
		mSelectUserDialog = new SelectUserDialog(context,regAccounts);
		mSelectUserDialog.customShow();
		return mSelectUserDialog;
	}
	
	/**
	 * Same close rule as the other animation dialogs: customDismiss if held, then the field is
	 * always cleared.
	 */
	public void closeSelectUserDialog()
	{
		if(mSelectUserDialog!=null)
		{
			mSelectUserDialog.customDismiss();
		}
		mSelectUserDialog = null;
	}

	
	/**
	 * The phone number and code are fixed for the life of the new dialog; passing new values needs
	 * another call, which replaces the held one.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RegByPhoneFirstDialog showRegByPhoneFirstDialog(Context context,String phoneNum,String code)
	{
		if(mRegByPhoneFirstDialog!=null)
		{
			closeRegByPhoneFirstDialog();
		}
		mRegByPhoneFirstDialog = new RegByPhoneFirstDialog(context,phoneNum,code);
		mRegByPhoneFirstDialog.customShow();
		return mRegByPhoneFirstDialog;
	}
	
	/**
	 * Clears the first-step field only; the second-step dialog keeps its own field and is closed
	 * separately.
	 */
	public void closeRegByPhoneFirstDialog()
	{
		if(mRegByPhoneFirstDialog!=null)
		{
			mRegByPhoneFirstDialog.customDismiss();
		}
		mRegByPhoneFirstDialog = null;
	}
	
	/**
	 * Takes the same phone number and code pair as the first step; each step has its own field, so
	 * both can be held at once.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RegByPhoneSecondDialog showRegByPhoneSecondDialog(Context context,String phoneNum,String code)
	{
		if(mRegByPhoneSecondDialog!=null)
		{
			closeRegByPhoneSecondDialog();
		}
		mRegByPhoneSecondDialog = new RegByPhoneSecondDialog(context,phoneNum,code);
		mRegByPhoneSecondDialog.customShow();
		return mRegByPhoneSecondDialog;
	}
	
	/**
	 * Leaves the first-step dialog untouched; closeAllDialog is the call that clears both steps
	 * together.
	 */
	public void closeRegByPhoneSecondDialog()
	{
		if(mRegByPhoneSecondDialog!=null)
		{
			mRegByPhoneSecondDialog.customDismiss();
		}
		mRegByPhoneSecondDialog = null;
	}
	
	/**
	 * Replaces any held find-password dialog with a fresh one built from the context alone.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FindPwdDialog showFindPwdDialog(Context context)
	{
		if(mFindPwdDialog!=null)
		{
			closeFindPwdDialog();
		}
		mFindPwdDialog = new FindPwdDialog(context);
		mFindPwdDialog.customShow();
		return mFindPwdDialog;
	}
	
	/**
	 * customDismiss runs on any held instance, then the field is set to null.
	 */
	public void closeFindPwdDialog()
	{
		if(mFindPwdDialog!=null)
		{
			mFindPwdDialog.customDismiss();
		}
		mFindPwdDialog = null;
	}
	
	/**
	 * A plain dialog among the before-login kinds, so it is tracked through isCurrent in its
	 * listener rather than through isCurrentDialog. The listener is attached before show, as with
	 * the loading dialog.
	 */
	public AgreementDialog showAgreementDialog(Context context)
	{
		if(mAgreementDialog!=null)
		{
			closeAgreementDialog();
		}
		mAgreementDialog = new AgreementDialog(context);
		mAgreementDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) {
				if(isCurrent(dialog, mAgreementDialog))
					closeAgreementDialog();
			}
			
		});
		mAgreementDialog.show();
		return mAgreementDialog;
	}
	
	/**
	 * Calls dismiss without a showing check and always clears the field, which makes any later
	 * callback from this instance fail isCurrent.
	 */
	public void closeAgreementDialog()
	{
		if(mAgreementDialog!=null)
		{
			mAgreementDialog.dismiss();
		}
		mAgreementDialog = null;
	}
	
	/**
	 * The user name goes only to the constructor; each call builds a new reset-password dialog
	 * after closing the held one.
	 */
	public ResetPwdDialog showResetPwdDialog(Context context,String userName)
	{
		if(mResetPwdDialog!=null)
		{
			closeResetPwdDialog();
		}
		mResetPwdDialog = new ResetPwdDialog(context,userName);
		mResetPwdDialog.customShow();
		return mResetPwdDialog;
	}
	
	/**
	 * Animation-dialog close: customDismiss if held, then the field is always set to null.
	 */
	public void closeResetPwdDialog()
	{
		if(mResetPwdDialog!=null)
		{
			mResetPwdDialog.customDismiss();
		}
		mResetPwdDialog = null;
	}
	

	/**
	 * After-login show order: close the held dialog, build a new one, show it, then attach the
	 * listener that clears the field through isCurrent. The title and url reach only the
	 * constructor.
	 */
	public LBCZDialog showLBCZDialog(Context context,String title, String url)
	{
		if(mLBCZDialog!=null)
		{
			closeLBCZDialog();
		}
		mLBCZDialog = new LBCZDialog(context,title,url);
		mLBCZDialog.show();
		mLBCZDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mLBCZDialog))
					closeLBCZDialog();
			}
			
		});
		return mLBCZDialog;
	}
	
	/**
	 * A null field and a held but hidden dialog both give false.
	 */
	public boolean isLBCZDialogShow()
	{
		if(mLBCZDialog == null)
		{
			return false;
		}
		else
		{
			return mLBCZDialog.isShowing();
		}
	}
	
	/**
	 * Dismisses any held dialog with no showing check and always nulls the field, so the
	 * listener's later isCurrent call sees null and does not close again.
	 */
	public void closeLBCZDialog()
	{
		if(mLBCZDialog != null)
		{
			mLBCZDialog.dismiss();
		}
		mLBCZDialog = null;
	}
	
	/**
	 * Same replace, show, then listen order as showLBCZDialog; the context is the only argument.
	 */
	public GameCenterDialog showGameCenterDialog(Context context)
	{
		if(mGameCenterDialog!=null)
		{
			closeGameCenterDialog();
		}
		mGameCenterDialog = new GameCenterDialog(context);
		mGameCenterDialog.show();
		mGameCenterDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mGameCenterDialog))
					closeGameCenterDialog();
			}
			
		});
		return mGameCenterDialog;
	}
	
	/**
	 * Checked first by isAfterLandingShow.
	 */
	public boolean isGameCenterDialogShow()
	{
		if(mGameCenterDialog == null)
		{
			return false;
		}
		else
		{
			return mGameCenterDialog.isShowing();
		}
	}
	
	/**
	 * After this the field is null and isGameCenterDialogShow reports false until the next show.
	 */
	public void closeGameCenterDialog()
	{
		if(mGameCenterDialog != null)
		{
			mGameCenterDialog.dismiss();
		}
		mGameCenterDialog = null;
	}
	
	/**
	 * Replaces the held gift dialog; the context is the only argument.
	 */
	public GiftDialog showGiftDialog(Context context)
	{
		if(mGiftDialog!=null)
		{
			closeGiftDialog();
		}
		mGiftDialog = new GiftDialog(context);
		mGiftDialog.show();
		mGiftDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mGiftDialog))
					closeGiftDialog();
			}
			
		});
		return mGiftDialog;
	}
	
	public boolean isGiftDialogShow()
	{
		if(mGiftDialog == null)
		{
			return false;
		}
		else
		{
			return mGiftDialog.isShowing();
		}
	}
	
	/**
	 * Dismiss on any held instance, then the field is cleared.
	 */
	public void closeGiftDialog()
	{
		if(mGiftDialog != null)
		{
			mGiftDialog.dismiss();
		}
		mGiftDialog = null;
	}
	
	/**
	 * The key is given to the new dialog's constructor; a different key needs another call, which
	 * closes the held one first.
	 */
	public GiftKeyDialog showGiftKeyDialog(Context context,String key)
	{
		if(mGiftKeyDialog!=null)
		{
			closeGiftKeyDialog();
		}
		mGiftKeyDialog = new GiftKeyDialog(context,key);
		mGiftKeyDialog.show();
		mGiftKeyDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mGiftKeyDialog))
					closeGiftKeyDialog();
			}
			
		});
		return mGiftKeyDialog;
	}
	
	public boolean isGiftKeyDialogShow()
	{
		if(mGiftKeyDialog == null)
		{
			return false;
		}
		else
		{
			return mGiftKeyDialog.isShowing();
		}
	}
	
	public void closeGiftKeyDialog()
	{
		if(mGiftKeyDialog != null)
		{
			mGiftKeyDialog.dismiss();
		}
		mGiftKeyDialog = null;
	}
	

	
	/**
	 * Replaces the held notice dialog with one built for the given url. isAfterLandingShow does
	 * not look at this kind.
	 */
	public NoticeDialog showNoticeDialog(Context context,String noticeUrl)
	{
		if(mNoticeDialog!=null)
		{
			closeNoticeDialog();
		}
		mNoticeDialog = new NoticeDialog(context,noticeUrl);
		mNoticeDialog.show();
		mNoticeDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mNoticeDialog))
					closeNoticeDialog();
			}
			
		});
		return mNoticeDialog;
	}
	
	/**
	 * isAfterLandingShow does not call this check, so a showing notice alone does not count there.
	 */
	public boolean isNoticeDialogShow()
	{
		if(mNoticeDialog == null)
		{
			return false;
		}
		else
		{
			return mNoticeDialog.isShowing();
		}
	}
	
	public void closeNoticeDialog()
	{
		if(mNoticeDialog != null)
		{
			mNoticeDialog.dismiss();
		}
		mNoticeDialog = null;
	}

	/**
	 * Replaces the held account center; the refresh methods below reach it only while it is
	 * showing.
	 */
	public AccountCenterDialog showAccountCenterDialog(Context context)
	{
		if(mAccountCenterDialog!=null)
		{
			closeAccountCenterDialog();
		}
		mAccountCenterDialog = new AccountCenterDialog(context);
		mAccountCenterDialog.show();
		mAccountCenterDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mAccountCenterDialog))
					closeAccountCenterDialog();
			}
			
		});
		return mAccountCenterDialog;
	}
	
	public boolean isAccountCenterDialogShow()
	{
		if(mAccountCenterDialog == null)
		{
			return false;
		}
		else
		{
			return mAccountCenterDialog.isShowing();
		}
	}
	
	/**
	 * Forwards the info only while the account center is showing; otherwise the info is dropped,
	 * not kept for the next dialog.
	 */
	public void refreshAccountCenterUserInfo(PersonalInfo personalInfo)
	{
		if(!isAccountCenterDialogShow())
		{
			return;
		}
		mAccountCenterDialog.refreshUserInfo(personalInfo);
	}
	
	/**
	 * Behaves the same as refreshAccountCenterUserInfo: the same showing check guards the same
	 * refreshUserInfo call.
	 */
	public void refreshAccountCenterDialog(PersonalInfo personalInfo)
	{
		if(!isAccountCenterDialogShow())
		{
			return;
		}
		mAccountCenterDialog.refreshUserInfo(personalInfo);
	}
	
	/**
	 * Passes the bind text to the showing account center; a null field or hidden dialog makes this
	 * return without doing anything.
	 */
	public void refreshAccountCenterBindStatus(String bindInfo)
	{
		if(!isAccountCenterDialogShow())
		{
			return;
		}
		mAccountCenterDialog.refreshBindPhoneStatus(bindInfo);
	}
	
	/**
	 * After this the refresh methods return at once, since isAccountCenterDialogShow reports
	 * false.
	 */
	public void closeAccountCenterDialog()
	{
		if(mAccountCenterDialog != null)
		{
			mAccountCenterDialog.dismiss();
		}
		mAccountCenterDialog = null;
	}
	
	/**
	 * Replaces the held switch-account dialog with a fresh one built from the context.
	 */
	public SwitchAccountDialog showSwitchAccountDialog(Context context)
	{
		if(mSwitchAccountDialog!=null)
		{
			closeSwitchAccountDialog();
		}
		mSwitchAccountDialog = new SwitchAccountDialog(context);
		mSwitchAccountDialog.show();
		mSwitchAccountDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mSwitchAccountDialog))
					closeSwitchAccountDialog();
			}
			
		});
		return mSwitchAccountDialog;
	}
	
	public boolean isSwitchAccountDialogShow()
	{
		if(mSwitchAccountDialog == null)
		{
			return false;
		}
		else
		{
			return mSwitchAccountDialog.isShowing();
		}
	}
	
	public void closeSwitchAccountDialog()
	{
		if(mSwitchAccountDialog != null)
		{
			mSwitchAccountDialog.dismiss();
		}
		mSwitchAccountDialog = null;
	}
	
	/**
	 * Replaces the held exit-game dialog. Like the notice dialog, this kind is not consulted by
	 * isAfterLandingShow.
	 */
	public ExitGameDialog showExitGameDialog(Context context)
	{
		if(mExitGameDialog!=null)
		{
			closeExitGameDialog();
		}
		mExitGameDialog = new ExitGameDialog(context);
		mExitGameDialog.show();
		mExitGameDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mExitGameDialog))
					closeExitGameDialog();
			}
			
		});
		return mExitGameDialog;
	}
	
	/**
	 * Reports this kind on its own; isAfterLandingShow does not include it.
	 */
	public boolean isExitGameDialogShow()
	{
		if(mExitGameDialog == null)
		{
			return false;
		}
		else
		{
			return mExitGameDialog.isShowing();
		}
	}
	
	public void closeExitGameDialog()
	{
		if(mExitGameDialog != null)
		{
			mExitGameDialog.dismiss();
		}
		mExitGameDialog = null;
	}
	
	/**
	 * Replaces the held pay-record dialog; the context is the only argument.
	 */
	public PayRecordDialog showPayRecordDialog(Context context)
	{
		if(mPayRecordDialog!=null)
		{
			closePayRecordDialog();
		}
		mPayRecordDialog = new PayRecordDialog(context);
		mPayRecordDialog.show();
		mPayRecordDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mPayRecordDialog))
					closePayRecordDialog();
			}
			
		});
		return mPayRecordDialog;
	}
	
	public boolean isPayRecordDialogShow()
	{
		if(mPayRecordDialog == null)
		{
			return false;
		}
		else
		{
			return mPayRecordDialog.isShowing();
		}
	}
	
	public void closePayRecordDialog()
	{
		if(mPayRecordDialog != null)
		{
			mPayRecordDialog.dismiss();
		}
		mPayRecordDialog = null;
	}
	
	/**
	 * Replaces the held deposit-box dialog; the context is the only argument.
	 */
	public DepositBoxDialog showDepositBoxDialog(Context context)
	{
		if(mDepositBoxDialog!=null)
		{
			closeDepositBoxDialog();
		}
		mDepositBoxDialog = new DepositBoxDialog(context);
		mDepositBoxDialog.show();
		mDepositBoxDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mDepositBoxDialog))
					closeDepositBoxDialog();
			}
			
		});
		return mDepositBoxDialog;
	}
	
	public boolean isDepositBoxDialogShow()
	{
		if(mDepositBoxDialog == null)
		{
			return false;
		}
		else
		{
			return mDepositBoxDialog.isShowing();
		}
	}
	
	public void closeDepositBoxDialog()
	{
		if(mDepositBoxDialog != null)
		{
			mDepositBoxDialog.dismiss();
		}
		mDepositBoxDialog = null;
	}
	
	/**
	 * The phone and user name are fixed for the new dialog; the held one, if any, is closed first.
	 */
	public AccountSafetyDialog showAccountSafetyDialog(Context context,String phone,String userName)
	{
		if(mAccountSafetyDialog!=null)
		{
			closeAccountSafetyDialog();
		}
		mAccountSafetyDialog = new AccountSafetyDialog(context,phone,userName);
		mAccountSafetyDialog.show();
		mAccountSafetyDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mAccountSafetyDialog))
					closeAccountSafetyDialog();
			}
			
		});
		return mAccountSafetyDialog;
	}
	
	public boolean isAccountSafetyDialogShow()
	{
		if(mAccountSafetyDialog == null)
		{
			return false;
		}
		else
		{
			return mAccountSafetyDialog.isShowing();
		}
	}
	
	public void closeAccountSafetyDialog()
	{
		if(mAccountSafetyDialog != null)
		{
			mAccountSafetyDialog.dismiss();
		}
		mAccountSafetyDialog = null;
	}

	/**
	 * Same rule as showAccountSafetyDialog: close the held one, build a new one from the bound
	 * phone and user name, show it, then attach the listener.
	 */
	public BindSafetyDialog showBindSafetyDialog(Context context,String bindPhone,String userName)
	{
		if(mBindSafetyDialog!=null)
		{
			closeBindSafetyDialog();
		}
		mBindSafetyDialog = new BindSafetyDialog(context,bindPhone,userName);
		mBindSafetyDialog.show();
		mBindSafetyDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mBindSafetyDialog))
					closeBindSafetyDialog();
			}

		});
		return mBindSafetyDialog;
	}

	public boolean isBindSafetyDialogShow()
	{
		if(mBindSafetyDialog == null)
		{
			return false;
		}
		else
		{
			return mBindSafetyDialog.isShowing();
		}
	}

	public void closeBindSafetyDialog()
	{
		if(mBindSafetyDialog != null)
		{
			mBindSafetyDialog.dismiss();
		}
		mBindSafetyDialog = null;
	}

	/**
	 * Replaces the held update-password dialog with a fresh one.
	 */
	public UpdatePwdDialog showUpdatePwdDialog(Context context)
	{
		if(mUpdatePwdDialog!=null)
		{
			closeUpdatePwdDialog();
		}
		mUpdatePwdDialog = new UpdatePwdDialog(context);
		mUpdatePwdDialog.show();
		mUpdatePwdDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mUpdatePwdDialog))
					closeUpdatePwdDialog();
			}
			
		});
		return mUpdatePwdDialog;
	}
	
	public boolean isUpdatePwdDialogShow()
	{
		if(mUpdatePwdDialog == null)
		{
			return false;
		}
		else
		{
			return mUpdatePwdDialog.isShowing();
		}
	}
	
	public void closeUpdatePwdDialog()
	{
		if(mUpdatePwdDialog != null)
		{
			mUpdatePwdDialog.dismiss();
		}
		mUpdatePwdDialog = null;
	}
	
	/**
	 * The day string and callback go to the constructor. The dismiss listener set here only clears
	 * the field; it does not call the callback.
	 */
	public SelectDataDialog showSelectDataDialog(Context context,String day,SelectDataCallBack selectDataCallBack)
	{
		if(mSelectDataDialog!=null)
		{
			closeSelectDataDialog();
		}
		mSelectDataDialog = new SelectDataDialog(context,day,selectDataCallBack);
		mSelectDataDialog.show();
		mSelectDataDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mSelectDataDialog))
					closeSelectDataDialog();
			}

		});
		return mSelectDataDialog;
	}
	
	public boolean isSelectDataDialogShow()
	{
		if(mSelectDataDialog == null)
		{
			return false;
		}
		else
		{
			return mSelectDataDialog.isShowing();
		}
	}
	
	public void closeSelectDataDialog()
	{
		if(mSelectDataDialog != null)
		{
			mSelectDataDialog.dismiss();
		}
		mSelectDataDialog = null;
	}
	
	/**
	 * The city id and callback go to the constructor; as with the date dialog, dismissal here only
	 * clears the field.
	 */
	public SelectAddressDialog showSelectAddressDialog(Context context,String cityId,SelectAddressCallBack selectAddressCallBack)
	{
		if(mSelectAddressDialog!=null)
		{
			closeSelectAddressDialog();
		}
		mSelectAddressDialog = new SelectAddressDialog(context,cityId,selectAddressCallBack);
		mSelectAddressDialog.show();
		mSelectAddressDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mSelectAddressDialog))
					closeSelectAddressDialog();
			}

		});
		return mSelectAddressDialog;
	}
	
	public boolean isSelectAddressDialogShow()
	{
		if(mSelectAddressDialog == null)
		{
			return false;
		}
		else
		{
			return mSelectAddressDialog.isShowing();
		}
	}
	
	public void closeSelectAddressDialog()
	{
		if(mSelectAddressDialog != null)
		{
			mSelectAddressDialog.dismiss();
		}
		mSelectAddressDialog = null;
	}

	/**
	 * The callback goes to the new dialog only; closing through this manager does not call it.
	 */
	public ChoosePhotoFromDialog showChoosePhotoFromDialog(Context context,ChoosePhotoFromCallBack choosePhotoFromCallBack)
	{
		if(mChoosePhotoFromDialog!=null)
		{
			closeChoosePhotoFromDialog();
		}
		mChoosePhotoFromDialog = new ChoosePhotoFromDialog(context,choosePhotoFromCallBack);
		mChoosePhotoFromDialog.show();
		mChoosePhotoFromDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mChoosePhotoFromDialog))
					closeChoosePhotoFromDialog();
			}

		});
		return mChoosePhotoFromDialog;
	}

	public boolean isChoosePhotoFromDialogShow()
	{
		if(mChoosePhotoFromDialog == null)
		{
			return false;
		}
		else
		{
			return mChoosePhotoFromDialog.isShowing();
		}
	}

	public void closeChoosePhotoFromDialog()
	{
		if(mChoosePhotoFromDialog != null)
		{
			mChoosePhotoFromDialog.dismiss();
		}
		mChoosePhotoFromDialog = null;
	}
	
	/**
	 * The callback belongs to the new dialog; the dismiss listener only clears the field.
	 */
	public PayCancelDialog showPayCancelDialog(Context context,ActionCallBack actionCallBack)
	{
		if(mPayCancelDialog!=null)
		{
			closePayCancelDialog();
		}
		mPayCancelDialog = new PayCancelDialog(context,actionCallBack);
		mPayCancelDialog.show();
		mPayCancelDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mPayCancelDialog))
					closePayCancelDialog();
			}

		});
		return mPayCancelDialog;
	}
	
	public boolean isPayCancelDialogShow()
	{
		if(mPayCancelDialog == null)
		{
			return false;
		}
		else
		{
			return mPayCancelDialog.isShowing();
		}
	}
	
	public void closePayCancelDialog()
	{
		if(mPayCancelDialog != null)
		{
			mPayCancelDialog.dismiss();
		}
		mPayCancelDialog = null;
	}

	/**
	 * Same replace, show, then listen order as showPayCancelDialog, with its own field and
	 * callback.
	 */
	public CancelPayOverDialog showCancelPayOverDialog(Context context,ActionCallBack actionCallBack)
	{
		if(mCancelPayOverDialog!=null)
		{
			closeCancelPayOverDialog();
		}
		mCancelPayOverDialog = new CancelPayOverDialog(context,actionCallBack);
		mCancelPayOverDialog.show();
		mCancelPayOverDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mCancelPayOverDialog))
					closeCancelPayOverDialog();
			}

		});
		return mCancelPayOverDialog;
	}
	
	public boolean isCancelPayOverDialogShow()
	{
		if(mCancelPayOverDialog == null)
		{
			return false;
		}
		else
		{
			return mCancelPayOverDialog.isShowing();
		}
	}
	
	public void closeCancelPayOverDialog()
	{
		if(mCancelPayOverDialog != null)
		{
			mCancelPayOverDialog.dismiss();
		}
		mCancelPayOverDialog = null;
	}

	/**
	 * Reuses the held dialog, so the context and click listener take effect only when the field is
	 * null. Example: a call with listener L1 builds the dialog with L1; a second call with L2
	 * while it is still held shows the same dialog, still using L1. L2 is used only after
	 * closeExitLoginDialog has cleared the field.
	 */
	public void showExitLoginDialog(Context context,View.OnClickListener onClickListener)
	{
		if(mExitLoginDialog == null)
		{
			mExitLoginDialog = new ExitLoginDialog(context,onClickListener);
		}
		mExitLoginDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mExitLoginDialog))
					closeExitLoginDialog();
			}
		});
		mExitLoginDialog.show();
	}

	public boolean isExitLoginDialogShow()
	{
		if(mExitLoginDialog == null)
		{
			return false;
		}
		else
		{
			return mExitLoginDialog.isShowing();
		}
	}

	/**
	 * Dismisses only a showing dialog, always clears the field, and so lets the next show build a
	 * new one with new arguments.
	 */
	public void closeExitLoginDialog()
	{
		if(mExitLoginDialog!=null &&mExitLoginDialog.isShowing()){
			mExitLoginDialog.dismiss();
		}
		mExitLoginDialog = null;
	}
	
	/**
	 * Reuse rule as in showExitLoginDialog: the user name and click listener are used only when a
	 * new dialog is built. Returns nothing, so callers reach the dialog only through the
	 * is-showing and close methods.
	 */
	public void showLoginingDialog(Context context,String userName,View.OnClickListener onClickListener)
	{
		if(mLoginingDialog == null)
		{
			mLoginingDialog = new LoginingDialog(context,userName,onClickListener);
		}
		mLoginingDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mLoginingDialog))
					closeLoginingDialog();
			}
		});
		mLoginingDialog.show();
	}

	public boolean isLoginingDialogShow()
	{
		if(mLoginingDialog == null)
		{
			return false;
		}
		else
		{
			return mLoginingDialog.isShowing();
		}
	}

	/**
	 * Same shape as closeExitLoginDialog; closeAllDialog calls it with the before-login dialogs.
	 */
	public void closeLoginingDialog()
	{
		if(mLoginingDialog!=null&&mLoginingDialog.isShowing())
		{
			mLoginingDialog.dismiss();
		}
		mLoginingDialog = null;
	}
	
	/**
	 * Reuses the held dialog, so isPaying and the callback are fixed at creation and later values
	 * are not used until the field is cleared. The message, unlike those, is applied on every call
	 * after show; a null or empty one keeps the previous text.
	 */
	public RefreshIdInfoDialog showRefreshIdInfoDialog(Context context,CharSequence message,boolean isPaying,ActionCallBack actionCallBack)
	{

		if(mRefreshIdInfoDialog == null)
		{
			mRefreshIdInfoDialog = new RefreshIdInfoDialog(context,isPaying,actionCallBack);
		}
		mRefreshIdInfoDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mRefreshIdInfoDialog))
					closeRefreshIdInfoDialog();
			}
		});
		mRefreshIdInfoDialog.show();
		if(!TextUtils.isEmpty(message))
		{
			mRefreshIdInfoDialog.setMessage(message);
		}
		return mRefreshIdInfoDialog;
	}

	public boolean isRefreshIdInfoDialogShow()
	{
		if(mRefreshIdInfoDialog == null)
		{
			return false;
		}
		else
		{
			return mRefreshIdInfoDialog.isShowing();
		}
	}

	/**
	 * Dismisses only a showing dialog and always clears the field, so the next show builds a new
	 * one with the isPaying and callback then given.
	 */
	public void closeRefreshIdInfoDialog()
	{
		if(mRefreshIdInfoDialog!=null&&mRefreshIdInfoDialog.isShowing())
		{
			mRefreshIdInfoDialog.dismiss();
		}
		mRefreshIdInfoDialog = null;
	}
	
	/**
	 * Always builds a new dialog after closing the held one, so every argument, including from and
	 * isEdited, applies to each call.
	 */
	public IDCardDialog showIdCardDialog(Context context,ActionCallBack actionCallBack, int from,boolean isEdited, String name, String idCard, String username) {
		if(mIdCardDialog!=null)
		{
			closeIdCardDialog();
		}
		mIdCardDialog = new IDCardDialog(context,actionCallBack,from,isEdited,name,idCard,username);
		mIdCardDialog.show();
		mIdCardDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mIdCardDialog))
					closeIdCardDialog();
			}

		});
		return mIdCardDialog;
	}

	public boolean isIdCardDialogShow() {
		if(mIdCardDialog == null)
		{
			return false;
		}
		else
		{
			return mIdCardDialog.isShowing();
		}
	}

	/**
	 * Dismisses any held ID card dialog and clears the field.
	 */
	public void closeIdCardDialog() {
		if(mIdCardDialog != null)
		{
			mIdCardDialog.dismiss();
		}
		mIdCardDialog = null;
	}
	
	/**
	 * Replaces the held tip dialog; isPaying, the callback and the user name go to the new one
	 * each time.
	 */
	public TipIdCardDialog showTipIdCardDialog(Context context, boolean isPaying,
			ActionCallBack actionCallBack, String username) {
		if(mTipIdCardDialog!=null)
		{
			closeTipIdCardDialog();
		}
		mTipIdCardDialog = new TipIdCardDialog(context,isPaying,actionCallBack,username);
		mTipIdCardDialog.show();
		mTipIdCardDialog.setOnDismissListener(new OnDismissListener()
		{
			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(isCurrent(dialog, mTipIdCardDialog))
					closeTipIdCardDialog();
			}

		});
		return mTipIdCardDialog;
	}

	public boolean isTipIdCardDialogShow() {
		if(mTipIdCardDialog == null)
		{
			return false;
		}
		else
		{
			return mTipIdCardDialog.isShowing();
		}
	}

	/**
	 * Dismisses any held tip dialog with no showing check, then clears the field.
	 */
	public void closeTipIdCardDialog() {
		if(mTipIdCardDialog != null)
		{
			mTipIdCardDialog.dismiss();
		}
		mTipIdCardDialog = null;
	}
	
	/**
	 * Replaces the held delete-account dialog with one built from the bound phone and user name.
	 */
	public DeleteAccountDialog showDeleteAccountDialog(Context context,String bindTel,String username)
	{
		if(mDeleteAccountDialog!=null)
		{
			closeDeleteAccountDialog();
		}
		mDeleteAccountDialog = new DeleteAccountDialog(context,bindTel,username);
		mDeleteAccountDialog.show();
		mDeleteAccountDialog.setOnDismissListener(new OnDismissListener(){

			{
				if(Boolean.FALSE)System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(isCurrent(dialog, mDeleteAccountDialog))
					closeDeleteAccountDialog();
			}

		});
		return mDeleteAccountDialog;
	}

	public boolean isDeleteAccountDialogShow()
	{
		if(mDeleteAccountDialog == null)
		{
			return false;
		}
		else
		{
			return mDeleteAccountDialog.isShowing();
		}
	}

	/**
	 * Like the other after-login closes, it dismisses with no showing check and always sets the
	 * field to null.
	 */
	public void closeDeleteAccountDialog()
	{
		if(mDeleteAccountDialog != null)
		{
			mDeleteAccountDialog.dismiss();
		}
		mDeleteAccountDialog = null;
	}


}
