/*
 * Per-cell holder that keeps the name view so recycled cells skip lookups.
 */
package com.lenovo.feedback.feedback;

import android.widget.TextView;

class AppChooseViewHolder {
    TextView nameView;
	final AppChooseAdapter adapter;

    AppChooseViewHolder(AppChooseAdapter adapter) {
    	this.adapter = adapter;
    	
	}
}
