/*
 * Holds a row's title and summary views, kept in the view tag for reuse.
 */
package com.lenovo.lenovoabout.debuginfo.item;

import android.widget.TextView;

public class ViewHolder {
	public TextView title;
	public TextView summary;
}
