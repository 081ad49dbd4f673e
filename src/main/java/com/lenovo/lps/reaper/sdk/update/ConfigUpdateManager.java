package com.lenovo.lps.reaper.sdk.update;

/**
 * Holds whether the analytics config is fetched again at every start (meta-data
 * lenovo:forceUpdateConfig); no config fetch is in this app.
 */
public final class ConfigUpdateManager {
  /**
   * Created eagerly, so getInstance needs no locking.
   */
  private static final ConfigUpdateManager instance = new ConfigUpdateManager();
  /**
   * Starts false; only setForceUpdate changes it.
   */
  private boolean forceUpdate;

  private ConfigUpdateManager() {
  }

  public static ConfigUpdateManager getInstance() {
    return instance;
  }

  public final void setForceUpdate(boolean forceUpdate) {
    this.forceUpdate = forceUpdate;
  }
}
