/*
 * Base DialogFragment that binds itself to an Activity found from the Context it is given, shows
 * itself through that Activity's FragmentManager, and fades its view in and out. When the 300 ms
 * fade-in ends it calls initListener, and customDismiss calls removeListener before starting the
 * fade-out, which dismisses the fragment only once it finishes. An instance built through the
 * no-argument constructor is marked restored: onCreate stops it from creating a dialog and removes
 * it, and onStart skips all window setup, so subclasses must check isRestored before building
 * views.
 */
package com.solvolix.deep19196.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.solvolix.deep19196.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * DialogFragment基类
 */
@SuppressLint("NewApi")
public class BaseAnimationDialog extends DialogFragment {

	/**
	 * 上下文对象
	 */
	public Activity mContext;

	/** 由系统恢复出来的实例（见无参构造） */
	private boolean mRestored;

	/**
	 * 系统在 Activity 重建或进程被杀后恢复 Fragment 时，用反射调用公开的无参构造。
	 * 这样建出的实例没有 SDK 给的参数，DialogManager 也不认得它，所以它只把自己移除；
	 * SDK 自己总是用带 Context 的构造。子类都须有公开的无参构造。
	 */
	public BaseAnimationDialog() {
		mRestored = true;
	}

	public BaseAnimationDialog(Context context) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// Rejects the application context itself, because no Activity can be found by unwrapping
		// it.
		if (context.getClass().equals("Application") || context.equals(context.getApplicationContext()))
			throw new IllegalArgumentException("BaseAnimationDialog of Context can't be ApplicationContext!!!");
		// Stays null if the wrapper chain holds no Activity; customShow then fails inside its try
		// block and only logs.
		mContext = scanForActivity(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set here, before the dialog is created, to take effect; no frame or
		// title is drawn around the content.
		setStyle(DialogFragment.STYLE_NO_FRAME,0);
		if (mRestored) {
			// 不建对话框，尽快把自己移除
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	/**
	 * 是否为系统恢复出来、正在移除自己的实例：子类的 onCreateView 此时应直接返回 null
	 */
	protected boolean isRestored() {
		return mRestored;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A restored instance has no dialog because showsDialog is false, so getDialog() below
		// would be null.
		if (mRestored) {
			return;
		}

		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.alpha = 1.0f;
		// 设置背景半透明
		params.dimAmount = 0.5f;
		getDialog().getWindow().setAttributes(params);
		// 背景变暗
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// 允许获取焦点并弹出输入法
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Asks for the soft keyboard when the window gains focus, which needs the focus flags
		// cleared just above.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setStartTime(300);
		alphaAnimation.setDuration(300);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Listeners are attached only once the view is fully visible, so input during the
				// fade-in does not reach them.
				initListener();
			}
		});
		getView().startAnimation(alphaAnimation);
	}
	
	/**
	 * 初始化各监听器，子类必须重写此方法
	 */
	public void initListener() {
	}
	
	/**
	 * 销毁各监听器，子类必须重写此方法
	 */
	public void removeListener() {
	}


	/**自定义弹出动画Fragment
	 */
	public void customShow()
	{
		try {
			// An empty tag is used; any exception from show, including one from a null mContext,
			// is logged rather than thrown.
			show(mContext.getFragmentManager(), "");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.getMessage());
		}
	}

	/**自定义Fragment消失
	 */
	public void customDismiss() {
		// Listeners are removed first, even when the dialog is missing or hidden and nothing else
		// happens.
		removeListener();
		if(null==getDialog() || !getDialog().isShowing())
			return;
		try {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(300);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(AntilazyLoad.class);
					}
				}
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// The fragment is dismissed only after the fade-out finishes, so the view
					// stays on screen for the full 300 ms.
					dismiss();
				}
			});
			getView().startAnimation(alphaAnimation);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.getMessage());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Walks down ContextWrapper base contexts until an Activity is found: a ContextThemeWrapper
	 * around an Activity yields that Activity, while a chain ending in a context that is neither
	 * yields null.
	 */
	private Activity scanForActivity(Context cont) {
		if (cont == null)
			return null;
		else if (cont instanceof Activity)
			return (Activity)cont;
		else if (cont instanceof ContextWrapper)
			return scanForActivity(((ContextWrapper)cont).getBaseContext());
		return null;
	}
	
}
