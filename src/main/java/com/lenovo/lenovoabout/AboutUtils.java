/*
 * An empty final class with no members.
 */
package com.lenovo.lenovoabout;

public final class AboutUtils {
}
