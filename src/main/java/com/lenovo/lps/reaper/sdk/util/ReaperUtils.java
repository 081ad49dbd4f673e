package com.lenovo.lps.reaper.sdk.util;

import android.os.Environment;

import com.lenovo.message.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
    if (content == null) {
      return;
    }
    File file = new File(Environment.getExternalStorageDirectory(), relPath);
    file.getParentFile().mkdirs();
    try {
      FileOutputStream out = new FileOutputStream(file);
      try {
        out.write(content.getBytes("UTF-8"));
      } finally {
        out.close();
      }
    } catch (IOException e) {
      ReaperLog.error("ReaperUtils", "write fail: " + file, e);
    }
  }
}
