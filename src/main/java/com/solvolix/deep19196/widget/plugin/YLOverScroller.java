/*
 * An OverScroller whose four constructors mirror OverScroller's own; each one swaps a
 * ProxyContextImpl argument for the context its getBaseContext returns, then hands that context to
 * the matching superclass constructor along with any interpolator, bounce coefficients and
 * flywheel flag, unchanged.
 */
package com.solvolix.deep19196.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.solvolix.deep19196.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * TargetApi(11) only tells lint to accept the API level of the calls here; it adds no runtime
 * version check.
 */
@TargetApi(11)
public class YLOverScroller extends OverScroller {

	public YLOverScroller(Context context) {
		// A null context fails the instanceof test and is passed through as null; any other
		// non-proxy context also goes through unchanged.
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context );
		// Never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLOverScroller(Context context, Interpolator interpolator) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, interpolator );
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public YLOverScroller(Context context, Interpolator interpolator,
            float bounceCoefficientX, float bounceCoefficientY) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, interpolator, bounceCoefficientX, bounceCoefficientY );
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public YLOverScroller(Context context, Interpolator interpolator,
            float bounceCoefficientX, float bounceCoefficientY, boolean flywheel) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, interpolator, bounceCoefficientX, bounceCoefficientY, flywheel );
		if (Boolean.FALSE) {
			// This is the same never-taken branch as in the first constructor; each of the four
			// overloads repeats it.
			System.out.println(AntilazyLoad.class);
		}
	}

}
