/*
 * Runs after the network prompt lets an update action proceed, reaching UpdateChecker through
 * owner.owner. In state 4 with cached update info present, it starts the download. When idle, it
 * shows progress and starts a forced check. Any other state does nothing.
 */
package com.lenovo.lenovoabout;

import com.lenovo.lenovoabout.update.UpdateState;

class CmccPromptRunnable implements Runnable
{
  final UpdateClickListener owner;
  
  CmccPromptRunnable(UpdateClickListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    if (owner.owner.updateState == 4) {
      com.lenovo.lenovoabout.utils.UpdateInfo updateInfo = owner.owner.updateCache.getCachedInfo();
      if (updateInfo != null) {
        owner.owner.downloadTask.start();
      }
    } else if (owner.owner.updateState == UpdateState.IDLE) {
      owner.owner.inspector.showProgress();
      owner.owner.inspector.setForceUpdate(true);
      owner.owner.inspector.checkUpdate(true, true);
    }
  }
}
