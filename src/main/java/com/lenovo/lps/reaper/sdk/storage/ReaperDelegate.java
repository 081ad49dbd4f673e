package com.lenovo.lps.reaper.sdk.storage;

import com.lenovo.lps.reaper.sdk.api.Record;
import com.lenovo.lps.reaper.sdk.api.RecordStore;
import com.lenovo.lps.reaper.sdk.util.RecordFilter;

public final class ReaperDelegate {
	private RecordStore api;

	public final void prepare() {
		RecordStore store = this.api;
	}

	/**
	 * Non-positive counts are dropped here and never reach the store.
	 */
	public final void dispatch(int n, RecordFilter data) {
		if (n > 0) {
			this.api.dispatch(n, data);
		}
	}

	public final void register(Record receiver) {
		this.api.register(receiver);
	}

	/**
	 * Whatever is set here receives every later call; no copy is made.
	 */
	public final void setApi(RecordStore api) {
		this.api = api;
	}

	public final Record[] query(RecordFilter query) {
		return this.api.query(query);
	}

	public final int count(RecordFilter query) {
		return this.api.count(query);
	}

	/**
	 * Only method that tolerates a missing store; every other call needs setApi first.
	 */
	public final void release() {
		if (this.api != null) {
			this.api.release();
		}
	}

	public final void flush() {
		this.api.flush();
	}
}
