package com.lenovo.lps.reaper.sdk.api;

import com.lenovo.lps.reaper.sdk.util.RecordFilter;

/**
 * Where ReaperDelegate forwards each call; the store is handed in through ReaperDelegate.setApi.
 */
public interface RecordStore {
  void dispatch(int count, RecordFilter filter);

  void register(Record record);

  Record[] query(RecordFilter filter);

  int count(RecordFilter filter);

  void release();

  void flush();
}
