/*
 * Shows a dialog holding an expandable list whose groups come from the subclass's loadItems. The
 * dialog and its list view are built lazily on the first show and then reused. Each show while the
 * dialog is hidden reloads the items into the shared adapter, so reopening always displays fresh
 * data.
 */
package com.lenovo.lenovoabout.debuginfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ExpandableListView;

import com.jingqiriji.R;

import java.util.ArrayList;

abstract public class BaseInfoDialog {
	protected Context context;
	Dialog dialog;	
	ExpandableListView listView;
	InfoAdapter adapter;
	LayoutInflater inflater;
	String title;
	
	/**
	 * Must return GroupItem objects, because the adapter casts every element to GroupItem.
	 */
	abstract protected ArrayList loadItems(Context context);
	
	public BaseInfoDialog(Context context, String title) {
		this.context = context;
		this.title = title;
		inflater = LayoutInflater.from(this.context);
		adapter = new InfoAdapter(this.context);
	}
	
	public void show() {
		if (dialog == null) {	
			listView = (ExpandableListView)inflater.inflate(R.layout.dd_content, null);
			listView.setAdapter(adapter);
			listView.setOnChildClickListener(adapter);
			listView.setOnGroupClickListener(adapter);			
			AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(title);
			builder.setView(listView);
			// A null listener still lets the button close the dialog, which is the standard
			// AlertDialog button behavior.
			builder.setPositiveButton(android.R.string.ok, null);
			dialog = builder.create();
		}
		
		if (!dialog.isShowing()) {
			adapter.setGroups(loadItems(this.context));
			dialog.show();
		}
	}	
}
