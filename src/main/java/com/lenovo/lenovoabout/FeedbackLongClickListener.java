package com.lenovo.lenovoabout;

import android.view.View;

class FeedbackLongClickListener implements View.OnLongClickListener
{
  final FeedbackHelper owner;
  
  FeedbackLongClickListener(FeedbackHelper this$0)
  {
    owner = this$0;
  }
  
  @Override
  public boolean onLongClick(View v) {
    // A failed launch is swallowed. The method still returns true, so no regular click follows the
    // long press.
    try {
      owner.activity.startActivity(owner.createMyFeedbackIntent());
    }
    catch (Exception localException) {}
    return true;
  }
}
