/*
 * Group whose children come from handing a class to ConstantReader with a StaticFieldCollector
 * bound to this group.
 */
package com.lenovo.lenovoabout.debuginfo.item.impl;

import com.lenovo.lenovoabout.debuginfo.item.GroupItem;
import com.lenovo.lenovoabout.helper.ConstantReader;

/**
 * list all static fields
 */

public class StaticFieldsGroup extends GroupItem {
	public StaticFieldsGroup(Class clazz) {
		super(clazz.getSimpleName(), "scan all static fields");
		
		String className = clazz.getSimpleName();
		ConstantReader helper = new ConstantReader();
		// Scan errors are swallowed, keeping any children added before the failure.
		try {
			helper.scan(clazz, new StaticFieldCollector(this, className));
		} catch (Exception e) {
		}
	}
}
