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
    // Redraws the activity's update rows when this runnable is posted.
    activity.redrawUpdateRows();
  }
}
