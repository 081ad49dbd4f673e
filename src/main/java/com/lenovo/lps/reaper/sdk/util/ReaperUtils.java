package com.lenovo.lps.reaper.sdk.util;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ReaperUtils {

  /**
   * Every character outside digits, ASCII letters, space and /():,;*+=_.- becomes '?', so the
   * length is kept.
   */
  public static String sanitize(String str) {
    try {
      return str.replaceAll("[^0-9a-zA-Z /():,;*+=_.-]", "?");
    } catch (Exception e) {
      ReaperLog.warn("ReaperUtils", "exception when replace, str is: " + str);
    }
    return str;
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
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(content.getBytes("UTF-8"));
    } catch (IOException e) {
      ReaperLog.error("ReaperUtils", "write fail: " + file, e);
    }
  }

  /**
   * Reads what writeToFile wrote at relPath, or null when there is no such file.
   */
  public static String readFromFile(String relPath) {
    File file = new File(Environment.getExternalStorageDirectory(), relPath);
    if (!file.isFile()) {
      return null;
    }
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      byte[] content = new byte[(int) file.length()];
      in.readFully(content);
      return new String(content, "UTF-8");
    } catch (IOException e) {
      ReaperLog.error("ReaperUtils", "read fail: " + file, e);
    }
    return null;
  }
}
