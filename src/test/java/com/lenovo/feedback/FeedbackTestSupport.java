package com.lenovo.feedback;

import java.lang.reflect.Field;

/**
 * Each Robolectric test gets a new application, while the module's singletons would keep the
 * previous one's context and database: they are cleared before each test.
 */
final class FeedbackTestSupport {
    private static final String[][] SINGLETONS = {
            {"com.lenovo.feedback.feedback.FeedbackManager", "instance"},
            {"com.lenovo.feedback.api2.TopicApi", "instance"},
            {"com.lenovo.feedback.setting.ContactStore", "instance"},
            {"com.lenovo.feedback.db.FeedbackDbHelper", "database"},
            {"com.lenovo.feedback.logcompress.StateHolder", "instance"},
            {"com.lenovo.feedback.api.RpsFeedback", "networkReceiver"},
            {"com.lenovo.feedback.api.RpsFeedback", "initialized"},
    };

    static void resetSingletons() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }
}
