/*
 * Tracks live activities by string key in a lazily created, synchronized singleton, so they can be
 * looked up, counted and finished by name. putActivity gives every YXWebGameCenterActivity its own
 * suffixed key so several instances can coexist, and it returns the key actually used, which
 * callers need for later removal. size() prunes entries whose activity is null or finishing before
 * it counts them. isEmpty and the contains checks do not prune. The close and remove methods
 * finish activities through finisActivity before dropping the map entries.
 */
package com.solvolix.deep19196.manager;

import android.app.Activity;

import com.solvolix.deep19196.activity.YXWebGameCenterActivity;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 统一管理activity 支持key为字符串 方便记忆容易管理
 */
public class YLActivityManager {
	private static YLActivityManager activityTaskManager = null;
	private HashMap<String, Activity> activityMap = null;
	/**
	 * Only ever increments and is never reset, so game center keys keep growing for the life of
	 * the process.
	 */
	private int YXWebGameCenterActivityPosition = 0; //如果跳转到游戏中心作为特殊处理，防止被过滤掉

	private YLActivityManager() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		activityMap = new HashMap<String, Activity>();
	}

	/**
	 * 获取单例的ActivityManager类型的对象activityTaskManager
	 * 
	 * @return
	 */
	public synchronized static YLActivityManager getInstance() {
		if (activityTaskManager == null) {
			activityTaskManager = new YLActivityManager();
		}
		return activityTaskManager;
	}

	/**
	 * 添加一个活动到活动管理器
	 * 
	 * @param key
	 *            活动名
	 * @param activity
	 *            活动对象
	 * @return 实际保存使用的活动名
	 */
	public String putActivity(String key, Activity activity) {
		// Example: the first game center put under "game" is stored as "game_1" and the next as
		// "game_2". The plain key "game" then never matches either one.
		if(activity instanceof YXWebGameCenterActivity) {
			YXWebGameCenterActivityPosition ++;
			key += "_" + YXWebGameCenterActivityPosition;
		}
		activityMap.put(key, activity);
		
		return key;
	}

	/**
	 * 获取一个活动,根据活动名
	 * 
	 * @param name
	 * @return 如果有找到则返回活动,若没找到则返回null
	 */
	public Activity getActivity(String name) {
		return activityMap.get(name);
	}

	/**
	 * 判断当前是不是没有活动
	 * 
	 * @return 若没有活动则返回true
	 */
	public boolean isEmpty() {
		return activityMap.isEmpty();
	}

	/**
	 * 返回当前有多少活动存活
	 * 修复管理类ActivityManager无法感知activity关闭的方法
	 * @return
	 */
	public int size() {
		Set<String> keys = activityMap.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Activity value = activityMap.get(key);
			// Removing through the iterator is what allows pruning during the keySet loop. A
			// direct activityMap.remove here would throw ConcurrentModificationException.
			if (value == null || value.isFinishing()) { //径直关闭程序exit后也会获取到从未关闭的activity,关闭失败关了又一直获取，只好跟着activity的状态注销管理
				iterator.remove();
			}
		}
		return activityMap.size();
	}

	/**
	 * 判断管理类中是否包含有名为name的活动
	 * 
	 * @param name
	 * @return
	 */
	public boolean containsName(String name) {
		return activityMap.containsKey(name);
	}

	/**
	 * 判断管理类中是否包含某个活动对象
	 * @param act
	 * @return
	 */
	public boolean containsActivity(Activity act) {
		return activityMap.containsValue(act);
	}

	/**
	 * 关闭管理类中所有的活动
	 */
	public void closeAllActivity() {
		// 遍历map中的键
		for (String key : activityMap.keySet()) {
			finisActivity(activityMap.get(key));
		}
		activityMap.clear();
	}
	
	/**
	 * 设置其中某个活动为最先打开的activity
	 * @param activityName 其中某个活动的名字
	 */
	public void closeAllActivityExceptOne(String activityName) {
		Set<String> keys = activityMap.keySet();
		// If activityName is not present, cache is null and a null entry is stored at the end.
		// size() later prunes that entry.
		Activity cache = activityMap.get(activityName);
		
		// 遍历map中的键
		for (String key : keys) {
			if (!key.equals(activityName)) {
				finisActivity(activityMap.get(key));
			}
		}
		// The loop finished every other activity, so the map is cleared and rebuilt holding only
		// the kept one.
		activityMap.clear();
		activityMap.put(activityName, cache);
	}

	/**
	 * 移除某个活动
	 * 
	 * @param name
	 *            活动的名字
	 */
	public void removeActivity(String name) {
		// remove returns null for an unknown name, and finisActivity ignores null.
		Activity activity = activityMap.remove(name);
		finisActivity(activity);
	}

	/**
	 * 移除某个活动名字的spec
	 * @param name
	 */
	public void removeActivityName(String name) {
		// Drops the reference without calling finish, unlike removeActivity.
		activityMap.remove(name);
	}

	/**
	 * 销毁某个活动,并调用此活动的finish方法
	 * 
	 * @param activity
	 *            活动对象
	 */
	private final void finisActivity(Activity activity) {
		// Skips null and already-finishing activities, so finish is not called twice on the same
		// one.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

}
