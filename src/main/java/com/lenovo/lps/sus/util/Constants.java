/*
 * Shared constants; MIN_FREE_SPACE works out to 20,971,520 bytes.
 */
package com.lenovo.lps.sus.util;

public interface Constants {
    static final Long MIN_FREE_SPACE = 20 * 1024 * 1024L;
    static final Integer FORCE_UPDATE_FLAG = 2;
}
