/*
 * Group row that holds an ordered list of items and computes its severity from them, while the
 * adapter reads its children by position. Children can be added one at a time, by title and
 * summary, or copied in bulk from another group.
 */
package com.lenovo.lenovoabout.debuginfo.item;

import android.view.LayoutInflater;
import android.view.View;

import com.jingqiriji.R;

import java.util.ArrayList;

public class GroupItem extends ChildItem {
	protected ArrayList children;
	
	public GroupItem(String title, String summary) {
		super(title, summary, Level.NORMAL);
		children = new ArrayList();
	}

	public int childCount() {
		return  children.size();
	}
	
	@Override
	public View createView(View convertView, LayoutInflater inflater) {
		return inflateView(convertView, inflater, R.layout.dd_group_item);
	}
	
	public InfoItem childAt(int pos) {
		return (InfoItem) children.get(pos);
	}
	
	public void addChildren(GroupItem node) {
		// Copies the other group's children rather than the group itself, flattening one level.
		children.addAll(node.children);
	}
	
	public void addChild(InfoItem child) {
		children.add(child);
	}
	
	public void addNewChild(String title, String summary) {
		addChild(new ChildItem(title, summary, Level.NORMAL));
	}
	
	public boolean hasLevel(Level level) {
		// An empty group returns false here, so its level is NORMAL.
		for (Object obj : children) {
			InfoItem node = (InfoItem)obj;
			if (node.getLevel() == level)
				return true;
		}
		return false;
	}
	
	public ArrayList getChildren() {
		return children;
	}
	
	public boolean hasErrors() {
		return hasLevel(Level.ERROR);
	}
	
	public boolean hasWarnings() {
		return hasLevel(Level.WARN);
	}
	
	@Override
	public Level getLevel() {
		// The worst child level wins: children at NORMAL and WARN give WARN, and adding an ERROR
		// child gives ERROR. The group's own level field is ignored, and nested groups count
		// through their own derived level.
		return hasErrors() ? Level.ERROR : hasWarnings() ? Level.WARN : Level.NORMAL;
	}
}
