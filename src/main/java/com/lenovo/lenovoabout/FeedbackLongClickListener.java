/*
 * Opens the My Feedback screen on a long press and ignores any launch failure. It always returns
 * true to consume the long press, so no click follows.
 */
package com.lenovo.lenovoabout;

import android.view.View;

class FeedbackLongClickListener implements View.OnLongClickListener
{
  final FeedbackHelper owner;
  
  FeedbackLongClickListener(FeedbackHelper owner)
  {
    this.owner = owner;
  }
  
  @Override
  public boolean onLongClick(View v) {
    try {
      owner.activity.startActivity(owner.createMyFeedbackIntent());
    }
    catch (Exception e) {}
    return true;
  }
}
