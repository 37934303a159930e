/*
 * Context wrapper whose resources, assets, theme and layout inflater all come from the supplied
 * Resources, while everything else goes to the base context. The theme and the inflater are
 * created on first request and then reused. The inflater is cloned into this wrapper, so the views
 * it inflates resolve their attributes and resources through it.
 */
package com.solvolix.deep19196.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 资源包上下文：资源、资产与主题取自资源包，其余交给被包装的上下文
 */
public class ProxyContextImpl extends ContextWrapper {

	/** 资源包的 Resources */
	private Resources mResources;
	/** 基于资源包的主题 */
	private Resources.Theme mTheme;
	/** 以本上下文克隆的布局加载器 */
	private LayoutInflater mInflater;

	public ProxyContextImpl(Context base, Resources resources) {
		super(base);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// Must not be null, because getAssets and getTheme dereference it directly.
		this.mResources = resources;
	}

	@Override
	public Resources getResources() {
		return mResources;
	}

	@Override
	public AssetManager getAssets() {
		return mResources.getAssets();
	}

	@Override
	public Resources.Theme getTheme() {
		if (mTheme == null) {
			mTheme = mResources.newTheme();
			mTheme.applyStyle(android.R.style.Theme_Holo_Light_NoActionBar, true);
		}
		return mTheme;
	}

	@Override
	public Object getSystemService(String name) {
		if (LAYOUT_INFLATER_SERVICE.equals(name)) {
			// 克隆应用上下文的加载器，不带游戏 Activity 的 Factory
			if (mInflater == null) {
				mInflater = LayoutInflater.from(getApplicationContext()).cloneInContext(this);
			}
			return mInflater;
		}
		return super.getSystemService(name);
	}
}
