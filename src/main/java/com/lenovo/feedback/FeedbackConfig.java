/*
 * Process-wide feedback settings: a mutable theme name and debug switch, plus build-type flags
 * read once when the class loads.
 */
package com.lenovo.feedback;

import com.lenovo.lenovoabout.helper.AboutUtil;

public class FeedbackConfig {
	public static String theme = "";
	public static boolean debugMode = false;

	public static final boolean isLenovoBuild = AboutUtil.isLenovoBuild();
	public static final boolean isTestBuild = AboutUtil.isTestBuild();
}
