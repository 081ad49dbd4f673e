/*
 * An UpdateInspector that redraws its owning UpdateChecker when a check starts and when it
 * finishes, so the row switches to the checking text and back.
 */
package com.lenovo.lenovoabout;

import android.content.Context;

class UpdateCheckCallback extends com.lenovo.lenovoabout.update.UpdateInspector
{
  final UpdateChecker owner;
  
  UpdateCheckCallback(UpdateChecker owner, Context context, String packageName)
  {
    super(context, packageName);
    this.owner = owner;
  }
  
  @Override
  public void onCheckFinished() {
    owner.redraw();
  }
  
  @Override
  public void onCheckStarted() {
    owner.redraw();
  }
}
