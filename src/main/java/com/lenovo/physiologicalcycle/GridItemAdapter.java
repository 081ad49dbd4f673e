/*
 * Adapter for a grid of GridItemInfo: each cell is a centered TextView whose text is the title
 * string id, with the icon selector drawable above the text. A passed-back TextView is restyled
 * and reused.
 */
package com.lenovo.physiologicalcycle;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.physiologicalcycle.model.GridItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar's menu grid: each GridItemInfo as its icon above its title.
 */
class GridItemAdapter extends BaseAdapter {
	final Context context;
	final List items;

	GridItemAdapter(Context context, List items) {
		this.context = context;
		// A null list becomes an empty one, so the grid shows no cells and getCount does not fail.
		this.items = items == null ? new ArrayList() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemInfo item = (GridItemInfo) items.get(position);
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(13);
		// Opaque dark grey in ARGB form.
		view.setTextColor(0xff333333);
		view.setText(item.getTitle());
		// Only the top slot gets a drawable; the zeros leave the left, right and bottom slots
		// empty.
		view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconSelector(), 0, 0);
		return view;
	}
}
