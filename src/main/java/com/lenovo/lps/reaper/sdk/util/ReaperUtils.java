package com.lenovo.lps.reaper.sdk.util;

import android.os.Environment;

import com.lenovo.feedback.util.CacheUtils;
import com.lenovo.message.util.StringUtil;

public final class ReaperUtils {

  /**
   * The message SDK's StringUtil.replaceUnsafeChars.
   */
  public static String sanitize(String str) {
    return StringUtil.replaceUnsafeChars(str);
  }

  /**
   * Writes content (UTF-8) to relPath under the external storage directory, creating its folders;
   * null content writes nothing.
   */
  public static void writeToFile(String relPath, String content) {
    if (content != null) {
      // relPath is appended directly to the storage path, so it needs its own leading slash:
      // "/a/b.txt" lands in a folder a under that directory.
      CacheUtils.writeBytes(content.getBytes(), Environment.getExternalStorageDirectory() + relPath);
    }
  }
}
