package com.lenovo.lenovoabout;

class ActivityRefreshRunnable implements Runnable
{
  final LenovoAboutActivity activity;
  
  ActivityRefreshRunnable(LenovoAboutActivity this$0)
  {
    activity = this$0;
  }
  
  @Override
  public void run() {
    // Runs the activity's update check when this runnable is posted.
    activity.startUpdateCheck();
  }
}
