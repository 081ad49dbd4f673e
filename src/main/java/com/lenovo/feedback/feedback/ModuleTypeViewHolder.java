/*
 * Per-cell holder for the module grid, keeping the name and arrow views so recycled cells skip
 * lookups.
 */
package com.lenovo.feedback.feedback;

import android.widget.ImageView;
import android.widget.TextView;

class ModuleTypeViewHolder {
	
	TextView nameView;
	ImageView arrowView;
	
	final ModuleTypeAdapter adapter;

    ModuleTypeViewHolder(ModuleTypeAdapter adapter) {
    	this.adapter = adapter;
    	
	}
}
