/*
 * A TableLayout whose constructors unwrap a ProxyContextImpl to its base context before passing it
 * to the superclass, so the view is built on the underlying context; any other context passes
 * through unchanged.
 */
package com.solvolix.deep19196.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.solvolix.deep19196.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLTableLayout extends TableLayout {

	public YLTableLayout(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLTableLayout(Context context, AttributeSet attrs) {
		// Same unwrapping as the one-argument constructor, with attrs forwarded so XML inflation
		// keeps its layout attributes.
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext():context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
