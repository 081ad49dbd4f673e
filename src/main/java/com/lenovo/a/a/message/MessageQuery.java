/*
 * Parameters for fetching messages: keyword, sort field, requested info kinds, user, time window
 * and page size. The numeric setters return false and keep the old value when the input is out of
 * range, so callers should check the result.
 */
package com.lenovo.a.a.message;

public class MessageQuery {
	private String keyword;
	private MessageField sortField;
	private InfoType[] infoTypes;
	private String userId;
	private long startTime;
	private int pageSize;
	private long endTime;

	public MessageQuery() {
		// The default page size is 100, the largest size allowed.
		this.pageSize = 100;
	}

	public String getKeyword() {
		return this.keyword;
	}

	public void setSortField(MessageField sortField) {
		this.sortField = sortField;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setInfoTypes(InfoType[] infoTypes) {
		this.infoTypes = infoTypes;
	}

	public boolean setPageSize(int pageSize) {
		// Sizes outside 1..100 are rejected.
		if ((pageSize > 100) || (pageSize < 1))
			return false;
		this.pageSize = pageSize;
		return true;
	}

	public boolean setEndTime(long endTime) {
		// Times must be at least 1. Zero or a negative time returns false and leaves the field at
		// its previous value, which is 0 if it was never set.
		if (endTime < 1L)
			return false;
		this.endTime = endTime;
		return true;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean setStartTime(long startTime) {
		// Follows the same rule as setEndTime.
		if (startTime < 1L)
			return false;
		this.startTime = startTime;
		return true;
	}

	public InfoType[] getInfoTypes() {
		return this.infoTypes;
	}

	public MessageField getSortField() {
		return this.sortField;
	}

	public String getUserId() {
		return this.userId;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public long getStartTime() {
		return this.startTime;
	}
}
