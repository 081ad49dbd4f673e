/*
 * Leaf row inflated from the child-item layout; the level set at construction stays fixed, unlike
 * a group's.
 */
package com.lenovo.lenovoabout.debuginfo.item;

import android.view.LayoutInflater;
import android.view.View;

import com.jingqiriji.R;

public class ChildItem extends InfoItem {
	public ChildItem(String title, String summary, Level level) {
		// The super constructor takes summary first, so the arguments are reordered to land in the
		// matching fields.
		super(summary, title, level);
	}
	
	public ChildItem() {
		
	}
	
	@Override
	public View createView(View convertView, LayoutInflater inflater) {
		return inflateView(convertView, inflater, R.layout.dd_child_item);
	}
}
