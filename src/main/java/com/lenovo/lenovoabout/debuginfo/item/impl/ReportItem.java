/*
 * Base for action rows that turn a list of groups into a plain-text report.
 */
package com.lenovo.lenovoabout.debuginfo.item.impl;

import com.lenovo.lenovoabout.debuginfo.item.ChildItem;
import com.lenovo.lenovoabout.debuginfo.item.GroupItem;
import com.lenovo.lenovoabout.debuginfo.item.InfoItem;
import com.lenovo.lenovoabout.debuginfo.item.Level;

import java.util.ArrayList;

public class ReportItem extends ChildItem {
	ArrayList items;
	
	public ReportItem(ArrayList items, String title, String summary) {
		super(title, summary, Level.NORMAL);
		this.items = items;
	}

	protected String buildReport() {
		StringBuffer sb = new StringBuffer();
		// Each element must be a GroupItem. A group titled A with summary B and one child x/y at
		// NORMAL yields "A, B", then "x", "y", "NORMAL" and a blank line, then the dashed
		// separator.
		for (Object o : items) {
			GroupItem groupItem = (GroupItem)o;
			sb.append(groupItem.getTitle() + ", " + groupItem.getSummary() + "\n");
			for (Object obj : groupItem.getChildren()) {
				InfoItem child = (InfoItem) obj;
				sb.append(child.getTitle() + "\n");
				sb.append(child.getSummary() + "\n");
				sb.append(child.getLevel() + "\n");
				sb.append("\n");
			}
			sb.append("------------------------------------------\n");
		}
		
		return sb.toString();
	}
}
