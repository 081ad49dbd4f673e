package com.lenovo.lps.reaper.sdk.api;

/**
 * One analytics record, as a RecordStore keeps it.
 */
public interface Record {
}
