package com.lenovo.lenovoabout;

import android.view.View;

class CopyrightTapListener implements View.OnClickListener
{
  final AboutTapController owner;
  
  CopyrightTapListener(AboutTapController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v) {
    // Rapid taps add up toward triggerDebugIfReady; a slow tap restarts the count at 1.
    if (owner.isRapidTap()) {
      owner.copyrightClickCount++;
      owner.triggerDebugIfReady();
    } else {
      owner.copyrightClickCount = 1;
    }
  }
}
