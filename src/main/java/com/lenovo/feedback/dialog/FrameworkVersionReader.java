/*
 * Finds an internal software version string. It first reads the "internal_framework" entry of the
 * comma-separated file /etc/version.conf. When that gives nothing or throws, it reads a system
 * property instead, with an empty default.
 */
package com.lenovo.feedback.dialog;

import android.text.TextUtils;

import com.lenovo.feedback.util.Logger;
import com.lenovo.lenovoabout.helper.SystemPropertyReader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class FrameworkVersionReader {

    private String readInternalFramework() throws IOException {
        Logger.log(getClass(), "getQualcommInternalVer()");
        HashMap<String, String> versionMap = new HashMap<String, String>();
        FileReader reader = null;
        BufferedReader in = null;
        try {
            reader = new FileReader("/etc/version.conf");
            in = new BufferedReader(reader);
            String line = null;
            while ((line = in.readLine()) != null) {
                if (line.length() > 0) {
                    // Each non-empty line splits on commas into key and value, so
                    // "internal_framework,X" maps the key to X, and a later duplicate key
                    // overwrites an earlier one. A line with no comma throws, and that exception
                    // is caught in getInternalVersion.
                    String[] kv = line.split(",");
                    versionMap.put(kv[0], kv[1]);
                }
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (in != null) {
                in.close();
            }
        }
        return versionMap.get("internal_framework");
    }

    public String getInternalVersion() {
        String intervalVersion = null;

        // Every exception while reading, including a missing file, is only printed, and the lookup
        // falls through to the property.
        try {
            intervalVersion = readInternalFramework();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty covers a missing file, a read error and a file that lacks the key.
        if (TextUtils.isEmpty(intervalVersion)) {
            intervalVersion = SystemPropertyReader.get("ro.product.sw.internal.version", "");
            Logger.log(getClass(), "getMtkInternalVer!!!");
        }
        return intervalVersion;
    }

}
