package com.lenovo.lenovoabout.debuginfo.item.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lenovoabout.debuginfo.item.ChildItem;
import com.lenovo.lenovoabout.debuginfo.item.GroupItem;
import com.lenovo.lenovoabout.debuginfo.item.Level;
import com.lenovo.lenovoabout.update.util.ConfigChecker;

/**
 * Group that adds an ERROR child only for each config name that fails a check, so a group with no
 * children means everything passed.
 */
public class ConfigCheckGroup extends GroupItem {
	ConfigChecker checker;
	/**
	 * The checker loads its config from url once here; every check method below reads from that
	 * loaded state.
	 */
	public ConfigCheckGroup(String title, String summary, Context context, String url) {
		super(title, summary);
		checker = new ConfigChecker(context);
		checker.load(url);		
	}
	
	public void checkFirstRule(String name) {
		boolean err = !checker.passesFirstRule(name);
		if (err) {
			addChild(new ChildItem(simpleName(name), name, Level.ERROR));
		} 
	}
	
	public void checkSecondRule(String name) {
		boolean err = !checker.passesSecondRule(name);
		if (err) {			
			addChild(new ChildItem(simpleName(name), name, Level.ERROR));
		} 		
	}
	
	public void checkThirdRule(String name) {
		boolean err = !checker.passesThirdRule(name);
		if (err) {
			addChild(new ChildItem(simpleName(name), name, Level.ERROR));
		} 		
	}
	
	/**
	 * Null and empty values both count as missing.
	 */
	public void checkNotEmpty(String name) {
		boolean err = TextUtils.isEmpty(checker.getValue(name));
		if (err) {
			addChild(new ChildItem(simpleName(name), name, Level.ERROR));
		}		
	}
	
	String simpleName(String name) {
		return name.substring(name.lastIndexOf(".") + 1);
	}
}
