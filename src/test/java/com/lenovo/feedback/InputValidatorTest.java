package com.lenovo.feedback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lenovo.feedback.util.InputValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contact checks that SettingsActivity's submit rests on. */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @Test
    public void phoneTakesMobileOrLandlineWithOptionalPlus86() {
        assertTrue(InputValidator.isValidPhone("+8613800000000"));
        assertTrue(InputValidator.isValidPhone("01012345678"));
        assertFalse(InputValidator.isValidPhone("23800000000"));
        assertFalse(InputValidator.isValidPhone(null));
    }

    @Test
    public void emailNeedsNameAndAt() {
        assertTrue(InputValidator.isValidEmail("li.ming-1@mail.example.cn"));
        assertFalse(InputValidator.isValidEmail("@example.com"));
        assertFalse(InputValidator.isValidEmail(""));
    }

    @Test
    public void qqIsFiveToTenDigits() {
        assertTrue(InputValidator.isValidQq("12345"));
        assertFalse(InputValidator.isValidQq("12a45"));
        assertFalse(InputValidator.isValidQq(null));
    }
}
