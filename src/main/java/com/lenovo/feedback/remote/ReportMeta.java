/*
 * Holds text metadata for a report, each field defaulting to empty.
 */
package com.lenovo.feedback.remote;

public class ReportMeta {
	public String title = "";
	public String appName = "";
	public String time = "";
	public String version = "";
}
