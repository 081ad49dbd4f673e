package com.lenovo.lenovoabout;

class ActivityRefreshRunnable implements Runnable
{
  final LenovoAboutActivity activity;
  
  ActivityRefreshRunnable(LenovoAboutActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    // Runs the activity's update check when this runnable is posted.
    activity.startUpdateCheck();
  }
}
