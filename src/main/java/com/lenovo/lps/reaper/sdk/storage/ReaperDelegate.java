/*
 * Forwards record registration, queries, counts, dispatch, flush and release to a RecordStore.
 * setApi must supply that store before any forwarding call except release.
 */
package com.lenovo.lps.reaper.sdk.storage;

import com.lenovo.lps.reaper.sdk.api.Record;
import com.lenovo.lps.reaper.sdk.api.RecordStore;
import com.lenovo.lps.reaper.sdk.util.RecordFilter;

public final class ReaperDelegate {
	private RecordStore api;

	public final void prepare() {
	}

	/**
	 * A zero or negative count is never passed to the store.
	 */
	public final void dispatch(int count, RecordFilter filter) {
		if (count > 0) {
			this.api.dispatch(count, filter);
		}
	}

	public final void register(Record record) {
		this.api.register(record);
	}

	public final void setApi(RecordStore api) {
		this.api = api;
	}

	public final Record[] query(RecordFilter filter) {
		return this.api.query(filter);
	}

	public final int count(RecordFilter filter) {
		return this.api.count(filter);
	}

	/**
	 * This is safe to call before setApi.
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
