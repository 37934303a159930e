/*
 * Loads bitmaps off the main thread and shows them in ImageViews. loadImage tags the view and
 * checks a shared memory cache sized in bytes. On a miss it queues a task on a fixed pool whose
 * queue runs the newest task first. The task decodes from a URL or a file, caches the bitmap and
 * posts to the main-thread Handler, which sets it only if the view's tag still names the same
 * path.
 */
package com.solvolix.deep19196.libs.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载器：线程池异步加载，内存缓存，主线程设置图片
 */
public class ImageLoader {

	/** 任务调度方式 */
	public enum Type {
		LIFO
	}

	private static ImageLoader mInstance;

	/** 图片内存缓存 */
	private final LruCache<String, Bitmap> mLruCache;
	/** 加载线程池 */
	private final ThreadPoolExecutor mThreadPool;
	/** 主线程Handler */
	private final Handler mUIHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// The limit is counted in bytes through sizeOf and is one eighth of the heap ceiling; with
		// a 256 MB maximum heap it holds about 32 MB of bitmaps before evicting the least recently
		// used.
		mLruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		// LIFO：新任务放到队头，最后加入的最先加载
		mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingDeque<Runnable>() {
					{
						if (Boolean.FALSE) {
							System.out.println(AntilazyLoad.class);
						}
					}

					@Override
					public boolean offer(Runnable r) {
						// ThreadPoolExecutor queues through offer once all threads are busy, and
						// workers take from the head, so putting each task first makes the most
						// recently requested image load next. Core and maximum sizes are equal, so
						// no threads beyond threadCount are started.
						return offerFirst(r);
					}
				});
	}

	/**
	 * 获取单例，参数只在第一次调用时生效
	 * @param threadCount 线程数
	 * @param type 调度方式（只有LIFO）
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			mInstance = new ImageLoader(threadCount);
		}
		return mInstance;
	}

	/**
	 * 加载图片，地址为空或加载失败时保持控件原样
	 * @param path 图片地址
	 * @param imageView 显示的控件
	 * @param isFromNet true：网络地址，false：本地文件
	 */
	public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
		// 标记控件当前要显示的地址，列表复用时旧的结果不再显示
		imageView.setTag(path);
		if (TextUtils.isEmpty(path)) {
			return;
		}
		Bitmap bm = mLruCache.get(path);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			return;
		}
		mThreadPool.execute(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void run() {
				final Bitmap bitmap = isFromNet ? download(path) : BitmapFactory.decodeFile(path);
				// A failed download or decode leaves the view untouched and caches nothing, so the
				// next call for this path tries again.
				if (bitmap == null) {
					return;
				}
				mLruCache.put(path, bitmap);
				mUIHandler.post(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(AntilazyLoad.class);
						}
					}

					@Override
					public void run() {
						// By now the view may have been reused for another path; in that case the
						// bitmap is not shown but stays cached.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 下载并解码网络图片，失败返回null */
	private static Bitmap download(String path) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
