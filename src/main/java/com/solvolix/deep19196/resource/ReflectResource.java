/*
 * Resolves layouts, views, drawables, colors, animations, strings and raw files by name from a
 * resource APK kept in the app's files directory. loadResources copies the APK out of assets when
 * it is missing, adds it to a reflectively created AssetManager and caches the resulting
 * Resources. getInstance wraps them in a ProxyContextImpl for the caller's context. Every lookup
 * first checks that proxy and returns null or 0 when loading failed.
 */
package com.solvolix.deep19196.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.solvolix.deep19196.constant.FileConstants;
import com.solvolix.deep19196.util.FileUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.InputStream;

/**
 * 按名称读取资源包（files 目录下的 FileConstants.YL_RES_URI）中的布局、控件、图片、颜色、动画和原始文件
 */
public class ReflectResource {

	/** 资源包的包名 */
	private static final String RES_PACKAGE = "com.solvolix.deep19196";

	/** 资源包的 Resources，加载成功后才缓存 */
	private static Resources sResources;

	/** 最近一次使用的实例 */
	private static ReflectResource sInstance;

	/** 资源包上下文，资源包加载失败时为 null */
	private ProxyContextImpl mProxy;

	private ReflectResource(ProxyContextImpl proxy) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mProxy = proxy;
	}

	/**
	 * @param context 界面所在的上下文（Activity 等），也可以是资源包上下文
	 */
	public static synchronized ReflectResource getInstance(Context context) {
		ReflectResource instance = sInstance;
		// The cached instance is reused when the caller passes either the proxy itself or the
		// context it wraps. Any other context gets a new proxy over the same cached Resources, and
		// that instance replaces sInstance.
		if (instance != null && (instance.mProxy == context || instance.mProxy.getBaseContext() == context)) {
			return instance;
		}
		Resources resources = loadResources(context);
		if (resources == null) {
			// This failed instance is not cached and sResources stays null, so the next call tries
			// loading again.
			return new ReflectResource(null);
		}
		sInstance = new ReflectResource(context instanceof ProxyContextImpl ? (ProxyContextImpl) context
				: new ProxyContextImpl(context, resources));
		return sInstance;
	}

	/** 加载资源包，文件不存在时从 assets 拷贝 */
	private static Resources loadResources(Context context) {
		if (sResources == null) {
			try {
				Context app = context.getApplicationContext();
				File apk = new File(app.getFilesDir(), FileConstants.YL_RES_URI);
				if (!apk.exists()) {
					FileUtil.assetFile2Out(app, FileConstants.YL_RES_NAME, apk.getAbsolutePath());
				}
				AssetManager assets = AssetManager.class.newInstance();
				Integer cookie = (Integer) AssetManager.class.getMethod("addAssetPath", String.class)
						.invoke(assets, apk.getAbsolutePath());
				// addAssetPath returns 0 when the path cannot be added; in that case nothing is
				// cached and null is returned.
				if (cookie != 0) {
					Resources host = app.getResources();
					// Takes the host's display metrics and configuration, so dimensions and
					// qualifiers resolve as they do for the app itself.
					sResources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sResources;
	}

	private int getId(String name, String type) {
		// Names are looked up in the fixed package. An unknown name gives 0, which makes
		// getLayout, getColor and openRawResource throw Resources.NotFoundException.
		return mProxy.getResources().getIdentifier(name, type, RES_PACKAGE);
	}

	/** 加载布局（不挂到父布局） */
	public View getLayoutView(String layoutName) {
		if (mProxy == null) {
			return null;
		}
		// Inflating through the proxy uses its cloned inflater, so the layout's views read package
		// resources. With a null root, the layout's root parameters are not applied.
		return LayoutInflater.from(mProxy).inflate(mProxy.getResources().getLayout(getId(layoutName, "layout")), null);
	}

	/** 在 root 中查找控件，没有时返回 null */
	public View getWidgetView(View root, String idName) {
		if (mProxy == null) {
			return null;
		}
		return root.findViewById(getId(idName, "id"));
	}

	public Drawable getDrawable(String name) {
		if (mProxy == null) {
			return null;
		}
		return getDrawable(getId(name, "drawable"));
	}

	public Drawable getDrawable(int resId) {
		if (mProxy == null) {
			return null;
		}
		return mProxy.getResources().getDrawable(resId);
	}

	public int getColor(String name) {
		if (mProxy == null) {
			return 0;
		}
		return mProxy.getResources().getColor(getId(name, "color"));
	}

	/** 加载资源包中的动画 */
	public Animation getAnim(Context context, String name) {
		if (mProxy == null) {
			return null;
		}
		return AnimationUtils.loadAnimation(mProxy, getId(name, "anim"));
	}

	public String getString(int resId) {
		if (mProxy == null) {
			return null;
		}
		return mProxy.getResources().getString(resId);
	}

	public InputStream openRawResource(String name) {
		if (mProxy == null) {
			return null;
		}
		return mProxy.getResources().openRawResource(getId(name, "raw"));
	}
}
