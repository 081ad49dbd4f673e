/*
 * Grid adapter listing feedback modules by name, reusing cells through a view holder kept in each
 * cell's tag. Only the last cell shows an arrow, marking the entry that leads to the app-choice
 * screen.
 */
package com.lenovo.feedback.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.feedback.model.FeedbackModule;

import java.util.List;

public class ModuleTypeAdapter extends BaseAdapter {
	
	List items;
	
	final ModuleTypeActivity activity;

	public ModuleTypeAdapter(ModuleTypeActivity activity, Context context, List items) {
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

		ModuleTypeViewHolder vh;

		if (convertView == null) {
			convertView = LinearLayout.inflate(activity.context, R.layout.fb_module_gridview_item,
					null);

			vh = new ModuleTypeViewHolder(this);
			vh.nameView = (TextView) convertView
					.findViewById(R.id.moduleNameTv);
			// The arrow view is looked up once per new cell; recycled cells get it back from the
			// holder.
			vh.arrowView = (ImageView)convertView.findViewById(R.id.arrowImgView);
			
			convertView.setTag(vh);
		} else {
			vh = (ModuleTypeViewHolder) convertView.getTag();
		}

		FeedbackModule information = (FeedbackModule) getItem(position);
		
		// Visibility is set on every bind, not only at inflation, because a recycled cell may
		// still carry the arrow from the last position; with 5 items only position 4 shows it.
		if (position == (this.getCount() - 1)) {
			vh.arrowView.setVisibility(View.VISIBLE);
		} else {
			vh.arrowView.setVisibility(View.GONE);
		}
		vh.nameView
				.setText(information.name);
		
		return convertView;
	}
}
