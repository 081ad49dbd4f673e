/*
 * Grid adapter that shows one FeedbackModule name per cell, taking items from the list it was
 * given and inflating cells through the owning activity's context. Cells are reused: a new cell
 * gets a view holder stored as its tag, and a recycled cell hands that holder back.
 */
package com.lenovo.feedback.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.feedback.model.FeedbackModule;

import java.util.List;

public class AppChooseAdapter extends BaseAdapter {
	
	List items;
	
	final ModuleAppChooseActivity activity;

	public AppChooseAdapter(ModuleAppChooseActivity activity, Context context, List items) {
		this.activity = activity;
		this.items = items;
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

		AppChooseViewHolder vh;

		if (convertView == null) {
			// Only a newly inflated cell looks up its name view; recycled cells skip findViewById
			// by reading the holder from the tag.
			convertView = LinearLayout.inflate(activity.context, R.layout.fb_module_gridview_item,
					null);

			vh = new AppChooseViewHolder(this);
			vh.nameView = (TextView) convertView
					.findViewById(R.id.moduleNameTv);
			convertView.setTag(vh);
		} else {
			vh = (AppChooseViewHolder) convertView.getTag();
		}

		FeedbackModule information = (FeedbackModule) getItem(position);
		vh.nameView
				.setText(information.name);
		
		return convertView;
	}
	
}
