/*
 * Turns a grid tap into an explicit intent: the title string id of the tapped entry selects a
 * class name, which is then started by name.
 */
package com.lenovo.physiologicalcycle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.model.GridItemInfo;

import java.util.List;

/**
 * Opens the screen of a grid entry, chosen by its title.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	final List items;

	GridItemClickListener(MainActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String className;
		// The title resource id decides where to go, so an entry with any other title does
		// nothing.
		switch (((GridItemInfo) items.get(position)).getTitle()) {
		case R.string.string_my_period:
			className = "com.lenovo.physiologicalcycle.MyYueJing";
			break;
		case R.string.string_my_weight:
			className = "com.lenovo.physiologicalcycle.MyWeight";
			break;
		case R.string.string_settings:
			className = "com.lenovo.physiologicalcycle.SettingsActivity";
			break;
		case R.string.lenovo_about:
			// setClassName with the activity as context uses this app's package, so this class
			// from another package must be an activity declared in this app.
			className = "com.lenovo.lenovoabout.LenovoAboutActivity";
			break;
		default:
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(activity, className);
		activity.startActivity(intent);
	}
}
