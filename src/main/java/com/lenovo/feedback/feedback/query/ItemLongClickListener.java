/*
 * Answers a long press on a feedback row with a two-entry menu, delete and then share.
 * ItemMenuClickListener handles the choice, carrying the pressed row's position.
 */
package com.lenovo.feedback.feedback.query;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.jingqiriji.R;
import com.lenovo.feedback.dialog.DialogHelper;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final MyFeedbackActivity activity;

    ItemLongClickListener(MyFeedbackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView< ? > parent, View view, final int position, long id)
    {
        String[] delOrShare = new String[] {activity.getString(R.string.fb_dialog_delete), activity.getString(R.string.fb_dialog_share)};
        AlertDialog.Builder builder = new DialogHelper(activity.appContext).createBuilder();
        // The entry order matters, because ItemMenuClickListener treats index 0 as delete and any
        // other index as share.
        builder.setItems(delOrShare, new ItemMenuClickListener(this, position));
        builder.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
