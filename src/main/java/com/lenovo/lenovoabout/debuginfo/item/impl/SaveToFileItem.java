/*
 * Action row that writes the text report to a fixed file path when tapped.
 */
package com.lenovo.lenovoabout.debuginfo.item.impl;

import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class SaveToFileItem extends ReportItem {
	String filePath;
	public SaveToFileItem(ArrayList items, String filePath) {
		super(items, "保存调试信息", "保存调试信息到文件" + filePath);
		this.filePath = filePath;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Replaces any existing file, since the stream is not opened in append mode.
			FileOutputStream fos = new FileOutputStream(filePath);
			fos.write(buildReport().getBytes());
			fos.close();
			Toast.makeText(v.getContext(), "已保存到文件", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// On failure only the stack trace is printed, and no toast appears.
			e.printStackTrace();
		}
	}	
}
