package com.lenovo.lenovoabout;

import android.view.View;

class UpdatePanelClickListener implements View.OnClickListener
{
  final UpdatePanel owner;
  
  UpdatePanelClickListener(UpdatePanel this$0)
  {
    owner = this$0;
  }
  
  @Override
  public void onClick(View v) {
    // Switches the activity to page 2.
    owner.activity.notifyPageChanged(2);
  }
}
