/*
 * Action row that hands the text report to an app able to send it, addressed to the given
 * recipient.
 */
package com.lenovo.lenovoabout.debuginfo.item.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public class SendEmailItem extends ReportItem {
	String address;

	public SendEmailItem(ArrayList items, String address) {
		super(items, "发送邮件", "发送本页调试信息到: " + address);
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// A plain-text ACTION_SEND intent lets the system offer any app that accepts it, not only
		// email clients.
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {address});
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "About 调试信息");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, buildReport());
		Context context = v.getContext();
		// startActivity throws when no app handles the intent, and the catch shows a toast
		// instead.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "找不到电子邮件客户端", Toast.LENGTH_LONG).show();			
		}
	}	
}
