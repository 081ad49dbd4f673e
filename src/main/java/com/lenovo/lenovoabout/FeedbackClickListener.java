/*
 * Opens the feedback screen on a tap. Any exception from startActivity is caught and ignored, so a
 * failed launch does nothing visible.
 */
package com.lenovo.lenovoabout;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener
{
  final FeedbackHelper owner;
  
  FeedbackClickListener(FeedbackHelper owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v) {
    Intent intent = owner.createFeedbackIntent();
    try {
      owner.activity.startActivity(intent);
    }
    catch (Exception e) {}
  }
}
