/*
 * Base for every row: it holds a title, summary and severity, and fills a recycled or freshly
 * inflated row view from them. Subclasses pick the layout in createView and reuse inflateView.
 * They can override getLevel to change coloring and onClick to act on taps, which the adapter
 * forwards.
 */
package com.lenovo.lenovoabout.debuginfo.item;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jingqiriji.R;

public abstract class InfoItem implements View.OnClickListener {
	public final static int COLOR_NORMAL_TITLE = Color.parseColor("#191919");
	public final static int COLOR_NORMAL_SUMMARY = Color.parseColor("#808080");
	public final static int COLOR_WARN_TITLE = Color.parseColor("#ff9900");
	public final static int COLOR_WARN_SUMMARY = Color.parseColor("#ff9933");
	public final static int COLOR_ERROR_TITLE = Color.parseColor("#ff0033");
	public final static int COLOR_ERROR_SUMMARY = Color.parseColor("#ff0000");


	/**
	 * Defaults to NORMAL, so the no-argument constructor yields normally colored text.
	 */
	protected Level level = Level.NORMAL;
	protected String title, summary;

	public InfoItem(){		
	}

	public InfoItem(String summary, String title, Level level) {
		this.summary = summary;
		this.title = title;
		this.level = level;
	}

	public abstract View createView(View convertView, LayoutInflater inflater);

	protected View inflateView(View convertView, LayoutInflater inflater, int layoutId) {
		ViewHolder holder;
		// A recycled view was built by this method, so its tag is the ViewHolder stored below.
		if (convertView != null) {
			holder = (ViewHolder)convertView.getTag();
		} else {
			convertView = inflater.inflate(layoutId, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			// The layout must define title and summary ids, or these fields stay null and setText
			// fails.
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.summary = (TextView)convertView.findViewById(R.id.summary);
		}
		holder.title.setText(title);
		holder.summary.setText(this.summary);
		// Calls the overridable getLevel, so a group is colored by its worst child rather than by
		// its own field.
		switch (getLevel()) {
		case NORMAL:
			holder.title.setTextColor(COLOR_NORMAL_TITLE);
			holder.summary.setTextColor(COLOR_NORMAL_SUMMARY);
			break;
		case WARN:
			holder.title.setTextColor(COLOR_WARN_TITLE);
			holder.summary.setTextColor(COLOR_WARN_SUMMARY);
			break;
		case ERROR:
			holder.title.setTextColor(COLOR_ERROR_TITLE);
			holder.summary.setTextColor(COLOR_ERROR_SUMMARY);
			break;			
		};
		return convertView;
	}

	public Level getLevel() {
		return level;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	@Override
	public void onClick(View v) {		
	}

}
