package com.lenovo.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.EditText;

import com.jingqiriji.R;
import com.lenovo.feedback.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsSettingsTest {

    private static void type(SettingsActivity settings, int id, String text) {
        ((EditText) settings.findViewById(id)).setText(text);
    }

    @Test
    public void badEmailShowsItsErrorAndKeepsTheScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        type(settings, R.id.editText_name, "Li Ming");
        type(settings, R.id.editText_email, "li.ming@example");
        settings.findViewById(R.id.btn_ok).performClick();
        assertEquals(settings.getString(R.string.fb_error_email), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }
}
