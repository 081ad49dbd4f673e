/*
 * Sends the activity's versionIntroIntent on a tap; if the PendingIntent was cancelled, it prints
 * the stack trace and does nothing else.
 */
package com.lenovo.lenovoabout;

import android.app.PendingIntent;
import android.view.View;

class PendingIntentClickListener implements View.OnClickListener
{
  final LenovoAboutActivity activity;
  
  PendingIntentClickListener(LenovoAboutActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    try {
      activity.versionIntroIntent.send();
    }
    catch (PendingIntent.CanceledException e) {
      e.printStackTrace();
    }
  }
}
