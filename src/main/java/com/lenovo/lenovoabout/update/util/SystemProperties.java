package com.lenovo.lenovoabout.update.util;

import com.lenovo.lenovoabout.helper.SystemPropertyReader;

/**
 * The system property reader under the name the feedback module imports.
 */
public class SystemProperties extends SystemPropertyReader {
}
