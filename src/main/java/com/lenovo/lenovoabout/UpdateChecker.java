/*
 * Drives one update row for one package. refresh may start a check, drops stale cached update
 * info, draws the row and attaches the click listener. redraw maps the shared state for the
 * package to row text and to updateState. The download and check callbacks call redraw as work
 * progresses, and UpdateClickListener reads updateState to choose its action. useTitle decides
 * whether status text goes in the title, or in the summary under an app-label title.
 */
package com.lenovo.lenovoabout;

import android.view.View;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.config.DownloadTask;
import com.lenovo.lenovoabout.ui.ListItemView;
import com.lenovo.lenovoabout.update.UpdateCheckListener;
import com.lenovo.lenovoabout.update.UpdatePreferences;
import com.lenovo.lenovoabout.update.UpdateState;

public class UpdateChecker implements Refreshable
{
  DownloadTask downloadTask;
  ListItemView itemView;
  UpdateCheckListener inspector;
  String packageName;
  com.lenovo.lenovoabout.update.AppInfo appInfo;
  /**
   * Fetched by package name through getInstance, so checkers for the same package read the same
   * state.
   */
  com.lenovo.lenovoabout.update.UpdateState updateStatus;
  UpdatePreferences updateCache;
  /**
   * Mirrors the shared state on each redraw; 4 means a newer cached version is ready to
   * download.
   */
  int updateState = UpdateState.IDLE;
  boolean useTitle = true;
  
  /**
   * Both callbacks keep this checker and call redraw on it, which reads activity, so activity is
   * assigned first.
   */
  public UpdateChecker(LenovoAboutActivity activity, ListItemView itemView, String packageName, boolean useTitle) {
    this.activity = activity;
    this.itemView = itemView;
    this.packageName = packageName;
    this.useTitle = useTitle;
    updateStatus = com.lenovo.lenovoabout.update.UpdateState.getInstance(this.packageName);
    updateCache = new UpdatePreferences(activity, this.packageName);
    appInfo = new com.lenovo.lenovoabout.update.AppInfo(activity, this.packageName);
    downloadTask = new DownloadTaskCallback(this, activity, this.packageName);
    inspector = new UpdateCheckCallback(this, activity, this.packageName);
  }
  
  @Override
  public void onResume() {}
  
  @Override
  public void refresh() {
    // An automatic check runs only when isUpdateAllowed passes, with progress hidden; a
    // user-started check in CmccPromptRunnable shows progress instead.
    if (isUpdateAllowed()) {
      inspector.hideProgress();
      inspector.checkUpdate(true, true);
    }
    
    com.lenovo.lenovoabout.utils.UpdateInfo updateInfo = updateCache.getCachedInfo();
    // A missing cache, or a cached version no newer than the installed one, is discarded.
    // Resetting the version code to 0 keeps redraw from offering a stale update.
    if ((updateInfo == null) || (appInfo.versionCode >= updateInfo.getVersionCodeInt())) {
      updateCache.clearCachedInfo();
      updateCache.setVersionCode(0);
    }
    
    // Drawing after the cache cleanup keeps a discarded update from being offered as "update now".
    redraw();
    itemView.setOnClickListener(new UpdateClickListener(this));
    // This runs after redraw, so the label and version name replace any summary text redraw just
    // set, until the next redraw.
    if (!useTitle) {
      itemView.setTitle(appInfo.label);
      itemView.setTitleVisibility(View.VISIBLE);
      itemView.setSummary(appInfo.versionName);
      itemView.setSummaryVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public void redraw()
  {
    // Blocked or internal-build configs leave the row and updateState untouched.
    if (activity.aboutConfig.isUpdateBlocked()) {
      return;
    }
    if (activity.aboutConfig.isInternalBuild()) {
      return;
    }
    // 1 idle, 2 checking, 3 downloading; 4 is set when a newer version is cached
    int state = updateStatus.getState();
    switch (state) {
      case UpdateState.IDLE:
        updateState = UpdateState.IDLE;
        if (useTitle) {
          showResourceText(R.string.lenovo_about_update);
        } else {
          showText(appInfo.versionName);
        }
        com.lenovo.lenovoabout.utils.UpdateInfo updateInfo = updateCache.getCachedInfo();
        // For example, a cached version code of 12 against an installed 10 gives true, so with
        // cached info present the row offers "update now" and updateState becomes 4. After refresh
        // resets the code to 0, this is false for any positive installed code.
        boolean versionChanged = updateCache.getVersionCode() > appInfo.versionCode;
        if ((versionChanged) && (updateInfo != null)) {
          showResourceText(R.string.lenovo_about_update_now);
          updateState = 4;
        }
        
        break;
      case UpdateState.UPDATE_CHECKING:
        updateState = UpdateState.UPDATE_CHECKING;
        showResourceText(R.string.ab_checking_update);
        
        break;
      case UpdateState.DOWNLOADING:
        updateState = UpdateState.DOWNLOADING;
        // Any state other than these three leaves the row and updateState unchanged.
        showResourceText(R.string.ab_downloading_update);
    }
    
  }
  

  /**
   * The title is always made visible. In title mode the text replaces the title and the summary is
   * hidden; otherwise the text goes into a visible summary.
   */
  void showText(String text)
  {
    itemView.setTitleVisibility(View.VISIBLE);
    if (useTitle) {
      itemView.setTitle(text);
      itemView.setSummaryVisibility(View.GONE);
    }
    else {
      itemView.setSummary(text);
      itemView.setSummaryVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Same placement rules as showText, but with a string resource id.
   */
  void showResourceText(int resourceId) {
    itemView.setTitleVisibility(View.VISIBLE);
    if (useTitle) {
      itemView.setTitle(resourceId);
      itemView.setSummaryVisibility(View.GONE);
    }
    else {
      itemView.setSummary(resourceId);
      itemView.setSummaryVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Re-creates AppInfo so the version code and name are read again, then redraws with them.
   */
  public void reload() {
    appInfo = new com.lenovo.lenovoabout.update.AppInfo(activity, packageName);
    redraw();
  }
  
  /**
   * Checks run in order: config enabled, then network available, then the activity's own package
   * only. If the network check isn't required, that passes; if it is, cellular use must also be
   * allowed.
   */
  boolean isUpdateAllowed() {
    if (!activity.aboutConfig.isCheckEnabled()) {
      return false;
    }
    
    if (!activity.networkMonitor.isNetworkAvailable()) {
      return false;
    }
    if (!activity.getPackageName().equals(packageName)) {
      return false;
    }
    
    if (!activity.aboutConfig.isNetworkCheckRequired()) {
      return true;
    }
    
    return activity.networkMonitor.isCellularAllowed();
  }
  
  LenovoAboutActivity activity;
}
