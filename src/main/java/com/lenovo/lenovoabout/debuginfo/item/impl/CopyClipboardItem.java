/*
 * Action row that, when tapped, copies the text report of its groups to the clipboard and shows a
 * toast.
 */
package com.lenovo.lenovoabout.debuginfo.item.impl;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lenovo.lenovoabout.ClipboardHelper;

import java.util.ArrayList;

public class CopyClipboardItem extends ReportItem {
	
	public CopyClipboardItem(ArrayList items) {
		super(items, "拷贝到粘贴板", "将调试信息拷贝到粘贴板");
	}
	
	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		// The report is built at tap time, so it reflects the groups' current children.
		new ClipboardHelper(context).copyText(buildReport());
		Toast.makeText(context, "已拷贝", Toast.LENGTH_LONG).show();
	}
}
