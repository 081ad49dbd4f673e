/*
 * Group that collects only failed checks. Each check method asks the PackageInspector loaded in
 * the constructor about one name and adds an ERROR child when that name is absent. An empty group
 * therefore means every check passed, and any failure turns the group's derived level to ERROR.
 * The checks must be called after construction.
 */
package com.lenovo.lenovoabout.debuginfo.item.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lenovoabout.debuginfo.item.ChildItem;
import com.lenovo.lenovoabout.debuginfo.item.GroupItem;
import com.lenovo.lenovoabout.debuginfo.item.Level;
import com.lenovo.lenovoabout.helper.PackageInspector;

public class ConfigCheckGroup extends GroupItem {
	PackageInspector checker;
	public ConfigCheckGroup(String title, String summary, Context context, String url) {
		super(title, summary);
		checker = new PackageInspector(context);
		checker.loadPackage(url);		
	}
	
	public void checkActivity(String name) {
		boolean err = !checker.hasActivity(name);
		if (err) {
			addChild(new ChildItem(simpleName(name), name, Level.ERROR));
		} 
	}
	
	public void checkReceiver(String name) {
		boolean err = !checker.hasReceiver(name);
		if (err) {			
			addChild(new ChildItem(simpleName(name), name, Level.ERROR));
		} 		
	}
	
	public void checkPermission(String name) {
		boolean err = !checker.hasPermission(name);
		if (err) {
			addChild(new ChildItem(simpleName(name), name, Level.ERROR));
		} 		
	}
	
	public void checkMetaData(String name) {
		// Null and empty values both count as missing.
		boolean err = TextUtils.isEmpty(checker.getMetaData(name));
		if (err) {
			addChild(new ChildItem(simpleName(name), name, Level.ERROR));
		}		
	}
	
	String simpleName(String name) {
		// Keeps the text after the last dot, or the whole name if there is none.
		return name.substring(name.lastIndexOf(".") + 1);
	}
}
