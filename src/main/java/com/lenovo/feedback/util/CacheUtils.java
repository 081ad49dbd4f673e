package com.lenovo.feedback.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The feedback cache on external storage, <storage root>/.feedback/cache: thumbnails, collected
 * logs and the cached list of own feedbacks.
 */
public class CacheUtils {

    /**
     * The storage root, or null when external storage is not mounted.
     */
    public static String getSDCardRootDirectory() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The cache directory, created when missing; null when external storage is not mounted.
     */
    public static String getCachePath() {
        String root = getSDCardRootDirectory();
        if (root == null) {
            return null;
        }
        File dir = new File(root, ".feedback/cache");
        // A directory that cannot be created is treated like unmounted storage.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getPath();
    }

    /**
     * Same as getCachePath.
     */
    public static String getCacheDir() {
        return getCachePath();
    }

    /**
     * Same as getCachePath.
     */
    public static String getCacheDirPath() {
        return getCachePath();
    }

    /**
     * A name made from the current time to the millisecond, e.g. "20240301140501123".
     */
    public static String generateFileName() {
        // Locale.US keeps the digits ASCII on any device locale. Two calls in the same millisecond
        // give the same name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    public static void writeBytes(byte[] bytes, String path) {
        try {
            File file = new File(path);
            // Parent folders are created first.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Failures are only logged; the caller gets no result.
            Logger.log(CacheUtils.class, "writeBytes " + path, e);
        }
    }

    /**
     * Writes the text as UTF-8 into the named file of the cache directory.
     */
    public static void save(String content, String fileName) {
        String dir = getCachePath();
        // Null content writes nothing and leaves any older file as it is.
        if (dir != null && content != null) {
            try {
                writeBytes(content.getBytes("UTF-8"), dir + "/" + fileName);
            } catch (IOException e) {
                Logger.log(CacheUtils.class, "save " + fileName, e);
            }
        }
    }

    /**
     * A missing file or failed delete is ignored.
     */
    public static void delete(String fileName) {
        String dir = getCachePath();
        if (dir != null) {
            new File(dir, fileName).delete();
        }
    }

    /**
     * Deletes every file in the cache directory.
     */
    public static void clearCache() {
        String dir = getCachePath();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files; subfolders and their contents stay.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
