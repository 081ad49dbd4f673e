/*
 * Clears, by reflection, static fields held by the feedback module, and offers a wait that polls a
 * condition while running the main looper. WebTipTest calls the reset before it builds its first
 * activity.
 */
package com.lenovo.feedback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Each test gets a new application; the feedback module's singletons would keep the old one. */
final class SingletonReset {
    static void clearFeedbackSingletons() throws Exception {
        String[][] singletons = {{"feedback.feedback.FeedbackManager", "instance"}, {"feedback.api2.TopicApi", "instance"},
                {"feedback.setting.ContactStore", "instance"}, {"feedback.db.FeedbackDbHelper", "database"},
                {"feedback.logcompress.StateHolder", "instance"}, {"feedback.api.RpsFeedback", "networkReceiver"},
                {"feedback.api.RpsFeedback", "initialized"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName("com.lenovo." + singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            // Setting with a null target works only on static fields. Boolean fields get false
            // because a primitive field cannot hold null; every other field type gets null.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 3000 rounds. Each round sleeps 20 ms of real time and advances the main
        // looper 100 ms, so the wait gives up after about 60 s real and 300 s simulated time.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.call());
    }
}
