package com.lenovo.lenovoabout;

class CmccPromptRunnable implements Runnable
{
  final UpdateClickListener owner;
  
  CmccPromptRunnable(UpdateClickListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    // State 4 downloads the cached update; state 1 forces a fresh check with progress shown. Other
    // states do nothing.
    if (owner.owner.updateState == 4) {
      com.lenovo.lenovoabout.utils.UpdateInfo updateInfo = owner.owner.updateCache.getCachedInfo();
      if (updateInfo != null) {
        owner.owner.downloadTask.start();
      }
    } else if (owner.owner.updateState == 1) {
      owner.owner.notifier.showProgress();
      owner.owner.notifier.setForceUpdate(true);
      owner.owner.notifier.checkUpdate(true, true);
    }
  }
}
