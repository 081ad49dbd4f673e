/*
 * Shows one NORMAL child per entry of the named SharedPreferences file, titled by key, with the
 * value's toString as summary. Values are read once, in the constructor, so later preference
 * changes don't appear.
 */
package com.lenovo.lenovoabout.debuginfo.item.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.lenovoabout.debuginfo.item.GroupItem;

import java.util.Map;
import java.util.Set;

public class PreferencesGroup extends GroupItem {
	SharedPreferences preferences;

	public PreferencesGroup(Context context, String name) {
		super("Preference-" + name, "Preference 配置信息");
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		Map<String, ?> map = preferences.getAll();
		Set<String> keys = map.keySet();
		for (String key : keys) {
			addNewChild(key, map.get(key).toString());
		}
	}
}
