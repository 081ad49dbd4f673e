/*
 * Visitor passed to ConstantReader that turns each reported field into a NORMAL child of its
 * owning group. The child's title is the class's simple name, a dot and the field name, and its
 * summary is the value.
 */
package com.lenovo.lenovoabout.debuginfo.item.impl;

import com.lenovo.lenovoabout.debuginfo.item.ChildItem;
import com.lenovo.lenovoabout.debuginfo.item.Level;
import com.lenovo.lenovoabout.helper.ConstantVisitor;

class StaticFieldCollector implements ConstantVisitor {
	final StaticFieldsGroup owner;
	final String className;
	
	StaticFieldCollector(StaticFieldsGroup owner, String className) {
		this.owner = owner;
		this.className = className;
	}
	
	@Override
	public void onField(String name, String value) {
		owner.addChild(new ChildItem(className + "." + name, value, Level.NORMAL));
	}
}
