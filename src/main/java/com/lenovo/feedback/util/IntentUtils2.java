package com.lenovo.feedback.util;

import android.content.Intent;

import java.io.Serializable;

/**
 * Extra readers that give null for a null intent or a missing extra.
 */
public class IntentUtils2 {

    public static String getString(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }

    public static Serializable getSerializable(Intent intent, String key) {
        return intent == null ? null : intent.getSerializableExtra(key);
    }
}
