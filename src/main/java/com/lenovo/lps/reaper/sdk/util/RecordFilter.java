package com.lenovo.lps.reaper.sdk.util;

/**
 * Selects the records that a RecordStore call works on; its criteria belong to the store.
 */
public final class RecordFilter {
}
