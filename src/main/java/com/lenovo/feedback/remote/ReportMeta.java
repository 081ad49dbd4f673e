package com.lenovo.feedback.remote;

public class ReportMeta {
	/**
	 * Fields start empty rather than null.
	 */
	public String name = "";
	public String path = "";
	public String summary = "";
	public String note = "";
}
