/*
 * Adapts a list of GroupItem objects to an ExpandableListView and forwards taps to the items. Each
 * group supplies its own children and row views through createView, so the adapter only indexes
 * into the list. Row layout and coloring live in the items. setGroups replaces the whole list, and
 * that is how a dialog refreshes its contents.
 */
package com.lenovo.lenovoabout.debuginfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lenovo.lenovoabout.debuginfo.item.GroupItem;
import com.lenovo.lenovoabout.debuginfo.item.InfoItem;

import java.util.ArrayList;

public class InfoAdapter extends BaseExpandableListAdapter 
	implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	
	/**
	 * Raw list whose every element must be a GroupItem, or groupAt throws ClassCastException.
	 */
	ArrayList groups = new ArrayList();
	LayoutInflater inflater;
	Context context;
	
	public InfoAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public GroupItem groupAt(int pos) {
		return (GroupItem) groups.get(pos);
	}
	
	public InfoItem childAt(int groupPos, int pos) {
		return groupAt(groupPos).childAt(pos);
	}
	
	
	public void setGroups(ArrayList nodes) {
		// Clearing and then copying the elements means later changes to the caller's list don't
		// reach the adapter, though the item objects themselves are shared.
		groups.clear();
		groups.addAll(nodes);
		notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childAt(groupPosition, childPosition);
	}

	/**
	 * Ids are plain positions, consistent with hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return childAt(groupPosition, childPosition).createView(convertView, inflater);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupAt(groupPosition).childCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupAt(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return groupAt(groupPosition).createView(convertView, inflater);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		childAt(groupPosition, childPosition).onClick(v);
		// Returning true marks the child tap as handled.
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		groupAt(groupPosition).onClick(v);
		// Returning false lets the list still expand or collapse the group after the item's own
		// click handler has run.
		return false;
	}
}
