/*
 * Counts rapid taps on the icon. A tap that isn't rapid restarts the count at 1, and a rapid tap
 * increments it and asks the controller to check for a trigger.
 */
package com.lenovo.lenovoabout;

import android.view.View;

class IconTapListener implements View.OnClickListener
{
  final AboutTapController owner;
  
  IconTapListener(AboutTapController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v) {
    if (owner.isRapidTap()) {
      owner.iconClickCount++;
      owner.triggerDebugIfReady();
    } else {
      owner.iconClickCount = 1;
    }
  }
}
