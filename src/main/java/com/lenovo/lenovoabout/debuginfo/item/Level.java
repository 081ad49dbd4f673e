/*
 * Severity of an item; it selects row colors and drives group roll-up.
 */
package com.lenovo.lenovoabout.debuginfo.item;

public enum Level {
	NORMAL, ERROR, WARN
}
