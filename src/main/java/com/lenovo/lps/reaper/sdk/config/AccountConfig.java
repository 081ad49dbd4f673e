package com.lenovo.lps.reaper.sdk.config;

/**
 * The signed-in account, kept in memory until update replaces it.
 */
final class AccountConfig {
  private String accountId;
  private String accountName;

  public final String getAccountId() {
    return this.accountId;
  }

  public final String getAccountName() {
    return this.accountName;
  }

  /**
   * Both values are replaced together, so passing nulls clears the account.
   */
  public final void update(String accountId, String accountName) {
    this.accountId = accountId;
    this.accountName = accountName;
  }
}
