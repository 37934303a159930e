/*
 * An EditText whose constructors replace a ProxyContextImpl argument with that object's
 * getBaseContext() before passing it to the matching EditText constructor. Any other context goes
 * through unchanged, so the view is built on the underlying context rather than on the
 * ProxyContextImpl wrapper.
 */
package com.solvolix.deep19196.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.solvolix.deep19196.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLEditText extends EditText {

	public YLEditText(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext():context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLEditText(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext():context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext():context, attrs, defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@TargetApi(21)
	public YLEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext():context, attrs, defStyleAttr, defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
