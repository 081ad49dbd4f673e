/*
 * Handles taps on an update row. With no network it shows a toast. While a check or download is
 * running it only logs. Otherwise it passes CmccPromptRunnable to the network prompt dialog, which
 * decides whether to prompt first.
 */
package com.lenovo.lenovoabout;

import android.util.Log;
import android.view.View;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.update.UpdateState;

class UpdateClickListener implements View.OnClickListener
{
  final UpdateChecker owner;
  
  UpdateClickListener(UpdateChecker owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v) {
    try {
      if (!owner.activity.networkMonitor.isNetworkAvailable()) {
        owner.activity.toaster.showMessage(R.string.SUS_MSG_FAIL_NETWORKUNAVAILABLE);
        return;
      }
      
      if ((owner.updateState == UpdateState.UPDATE_CHECKING) || (owner.updateState == UpdateState.DOWNLOADING)) {
        Log.d("LenovoAboutActivity", "tivCheckUpdate.onClick: in progress-" + owner.updateState);
        return;
      }
      
      owner.activity.networkPromptDialog.promptIfNeeded("cmcc_prompt_btn", new CmccPromptRunnable(this));
    } finally {
      owner.redraw();
    }
  }
}
