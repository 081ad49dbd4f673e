/*
 * Builds one flat group of Build and Build.VERSION fields, because addChildren copies each
 * temporary group's children rather than the group.
 */
package com.lenovo.lenovoabout.debuginfo.item.impl;

import android.os.Build;

import com.lenovo.lenovoabout.debuginfo.item.GroupItem;

public class SystemInfoGroup extends GroupItem {

	public SystemInfoGroup() {
		super("系统信息", "系统相关的信息");
		addChildren(new StaticFieldsGroup(Build.class));
		addChildren(new StaticFieldsGroup(Build.VERSION.class));
	}
}
