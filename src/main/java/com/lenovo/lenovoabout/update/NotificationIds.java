package com.lenovo.lenovoabout.update;

import java.util.HashMap;

/**
 * 管理多个应用通知id。
 */
public class NotificationIds {
	/**
	 * 数据
	 */
	HashMap idMap;

	/** 开始ID */
	int nextId = 7800;

	/**
	 * call internally
	 */
	private NotificationIds() {
		this.idMap = new HashMap();
	}

	/** 实例,只在这个类内部引用 */
	private static NotificationIds instance;

	/**
	 * 类单例模式只在类内部进行访问
	 * 
	 * @return 返回通知id实例
	 */
	public static NotificationIds getInstance() {
		// Lazy creation with no locking; two threads calling this at once could each create an
		// instance.
		if (instance == null) {
			instance = new NotificationIds();
		}
		return instance;
	}

	/**
	 * 返回一个app更新通知的id.
	 * 
	 * @param packageName
	 *            包名
	 * @return 通知id
	 */
	public int getId(String packageName) {
		Integer id = (Integer) this.idMap.get(packageName);
		if (id == null) {
			id = this.nextId;
			idMap.put(packageName, id);
			this.nextId += 2;
		}
		return id;
	}

	/**
	 * 返回id进度通知 app下载更新
	 * 
	 * @param packageName
	 *            包名
	 * @return int id 通知类型id
	 */
	public int getProgressId(String packageName) {
		Integer id = (Integer) this.idMap.get(packageName);
		// Either getter may allocate first; both store the same base id, so the pair stays
		// consistent.
		if (id == null) {
			id = this.nextId;
			idMap.put(packageName, id);
			this.nextId += 2;
		}
		return 1 + id.intValue();
	}
}
