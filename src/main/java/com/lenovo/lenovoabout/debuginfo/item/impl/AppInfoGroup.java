/*
 * Lists facts about an installed package as children: the label, version code and version name,
 * then every metadata entry, activity, requested permission and receiver, in that order.
 * Everything is gathered once in the constructor. The one-argument constructor uses the app's own
 * package.
 */
package com.lenovo.lenovoabout.debuginfo.item.impl;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lenovo.lenovoabout.debuginfo.item.GroupItem;

import java.util.Set;

public class AppInfoGroup extends GroupItem {
	Context context;
	PackageManager packageManager;
	public AppInfoGroup(Context context) {
		this(context, context.getPackageName());
	}
	
	public AppInfoGroup(Context context, String packageName) {
		super("本地应用程序", "应用程序相关信息");
		this.context = context;
		packageManager = context.getPackageManager();
		
		// Any failure, such as an unknown package name, is swallowed. Children added before it
		// remain, and if the failure comes early the title stays the fixed one passed to super.
		try {
			PackageInfo pi = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES
					| PackageManager.GET_META_DATA | PackageManager.GET_RECEIVERS
					| PackageManager.GET_PERMISSIONS);
			ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			
			// Appending an empty string turns the CharSequence label into a String.
			String appName = ai.loadLabel(packageManager) + "";
			title = appName + "-应用信息";

			addNewChild("Name", appName);
			addNewChild("VERSION_CODE", pi.versionCode + "");
			addNewChild("VERSION_NAME", pi.versionName);
			
			///metadata
			if (ai.metaData != null) {
				Set<String> keys = ai.metaData.keySet();
				for (String key : keys) {
					// String concatenation renders a null value as "null" instead of failing.
					addNewChild("metaData." + key, ai.metaData.get(key) + "");
				}
			}
			
			//activities
			if (pi.activities != null) {
				for (ActivityInfo info: pi.activities) {
					addNewChild(simpleName(info.name), info.name);
				}
			}
			
			//permission
			if (pi.requestedPermissions != null) {
				for (String permission : pi.requestedPermissions) {
					addNewChild(simpleName(permission), permission);
				}
			}
			
			//receivers
			if (pi.receivers != null) {
				for (ActivityInfo info: pi.receivers) {
					addNewChild(simpleName(info.name), info.name);
				}	
			}
		} catch (Exception e) {
		}

	}

	String simpleName(String name) {
		// Keeps the text after the last dot, so "android.permission.INTERNET" gives "INTERNET".
		// With no dot, lastIndexOf returns -1 and the whole name is kept.
		return name.substring(name.lastIndexOf(".") + 1);
	}
}
