/*
 * Robolectric tests of SettingsActivity, the contacts screen of the feedback module. Bad input is
 * rejected with a toast and the screen stays open. Valid contacts are saved, returned to
 * FeedbackActivity and sent with the pending feedback to a local FeedbackServer. Dialogs are
 * driven through ShadowAlertDialog, and the main looper is idled after each click so the posted
 * work runs.
 */
package com.lenovo.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jingqiriji.R;
import com.lenovo.feedback.feedback.FeedbackActivity;
import com.lenovo.feedback.setting.SettingsActivity;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsSettingsTest {

    /**
     * Setting the text goes through the field's text watchers, so checks that react to typing,
     * such as the name-length warning, fire here.
     */
    private static void type(SettingsActivity settings, int id, String text) {
        ((EditText) settings.findViewById(id)).setText(text);
    }

    /**
     * Presses a button on the newest AlertDialog and runs everything queued on the main looper, so
     * the next dialog or started Activity is in place before the test continues.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void badEmailShowsItsErrorAndKeepsTheScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        type(settings, R.id.editText_name, "Li Ming");
        // An address whose domain has no dot must fail validation.
        type(settings, R.id.editText_email, "li.ming@example");
        settings.findViewById(R.id.btn_ok).performClick();
        assertEquals(settings.getString(R.string.fb_error_email), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void longNameWarnsOnceAndOfficialNameIsRefused() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // 25 characters trigger the too-long toast. After reset, a second 25-character text shows
        // no toast at all, which is what "warns once" checks.
        type(settings, R.id.editText_name, "abcdefghijklmnopqrstuvwxy");
        assertEquals(settings.getString(R.string.fb_setting_error_texttolong), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(settings, R.id.editText_name, "bcdefghijklmnopqrstuvwxyz");
        assertEquals(0, ShadowToast.shownToastCount());
        // A name containing "Official" is refused on OK with its own toast, and the screen stays
        // open.
        type(settings, R.id.editText_name, "Official helper");
        settings.findViewById(R.id.btn_ok).performClick();
        assertEquals(settings.getString(R.string.fb_not_allow_official), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    /** Submitting with no contacts offers to add them; the saved ones go with that feedback. */
    @Test
    public void goodContactsAreSavedAndGoWithTheNextFeedback() throws Exception {
        // External storage is marked mounted, and the app's feedback-host meta-data is pointed at
        // this server's port before FeedbackActivity starts, so the app posts there.
        SingletonReset.clearFeedbackSingletons();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FeedbackServer server = new FeedbackServer(0);
        server.start();
        android.content.pm.ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        info.metaData = new android.os.Bundle();
        info.metaData.putString("lenovo:RPSFeedbackHost", "http://feedback.example:" + server.port() + "/feedback/");
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("entry", "about");
            FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, start).setup().get();
            ((CheckBox) form.findViewById(R.id.log_check)).setChecked(false);
            ((EditText) form.findViewById(R.id.lenovo_suggest_edit)).setText("Reminder comes a day late");
            form.findViewById(R.id.lenovo_suggest_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Positive confirms the data use. Negative declines sending without contacts, which
            // makes the form start SettingsActivity for a result; that pending start is captured
            // here.
            click(AlertDialog.BUTTON_POSITIVE);
            click(AlertDialog.BUTTON_NEGATIVE);
            ShadowActivity.IntentForResult add = shadowOf(form).getNextStartedActivityForResult();

            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, add.intent).setup().get();
            type(settings, R.id.editText_name, "Li Ming");
            type(settings, R.id.editText_email, "li.ming@mail.example.cn");
            type(settings, R.id.editText_phone, "+8613800000000");
            type(settings, R.id.editText_qq, "12345");
            settings.findViewById(R.id.btn_ok).performClick();
            assertTrue(settings.isFinishing());
            // On success SettingsActivity finishes with result code 20, keeps the email in the
            // "user" preferences and writes the contacts file.
            assertEquals(20, shadowOf(settings).getResultCode());
            assertEquals("li.ming@mail.example.cn",
                    settings.getSharedPreferences("user", 0).getString("email", null));
            assertTrue(new File(settings.getFilesDir(), ".feedback_contacts.xml").exists());

            // Handing SettingsActivity's result back to the form sends the waiting feedback, so
            // the test polls until the server has a message.
            shadowOf(form).receiveResult(add.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
            SingletonReset.waitFor(() -> !server.received().isEmpty());
            Map<String, Object> user = server.received().get(0).userInfo;
            // Each of the four typed fields must arrive in the user info under the key asserted
            // here.
            assertEquals("Li Ming", user.get("phone"));
            assertEquals("li.ming@mail.example.cn", user.get("nickname"));
            assertEquals("+8613800000000", user.get("address"));
            assertEquals("12345", user.get("avatar"));
        } finally {
            server.stop();
        }
    }
}
