/*
 * Tapping the check-update row asks the activity to show page 2, rather than starting a check
 * itself.
 */
package com.lenovo.lenovoabout;

import android.view.View;

class UpdatePanelClickListener implements View.OnClickListener
{
  final UpdatePanel owner;
  
  UpdatePanelClickListener(UpdatePanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v) {
    owner.activity.notifyPageChanged(2);
  }
}
