/*
 * Debug entry that reads the readme raw resource with the dialog's readStream and shows it in an
 * alert dialog.
 */
package com.lenovo.lenovoabout.ui.items;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.debuginfo.item.ChildItem;
import com.lenovo.lenovoabout.debuginfo.item.Level;

import java.io.InputStream;

class ReadmeItem extends ChildItem {
    final DebugInfoDialog debugDialog;

    ReadmeItem(DebugInfoDialog debugDialog, String title, String summary, Level level) {
        super(title, summary, level);
        this.debugDialog = debugDialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike the feedback items, this uses the clicked view's context, both for the resource
        // and for the alert dialog.
        Context context = v.getContext();
        String text = "";
        try {
            InputStream is = context.getResources().openRawResource(R.raw.readme);
            text = debugDialog.readStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed read and an empty file both end here and show a fixed fallback message.
        if (TextUtils.isEmpty(text)) {
            text = "不能读取readme信息!";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("About 版本信息");
        builder.setMessage(text);
        // A null listener means OK simply dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }
}
