package com.lenovo.lenovoabout.common.util;

/**
 * The build checks of helper.AboutUtil under the name the feedback module imports.
 */
public class AboutUtil extends com.lenovo.lenovoabout.helper.AboutUtil {
}
