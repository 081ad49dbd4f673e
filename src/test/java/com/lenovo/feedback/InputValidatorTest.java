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
        assertTrue(InputValidator.isValidPhone("13800000000"));
        assertTrue(InputValidator.isValidPhone("+8613800000000"));
        assertTrue(InputValidator.isValidPhone("01012345678"));
        assertTrue(InputValidator.isValidPhone("075512345678"));
        assertFalse(InputValidator.isValidPhone("1380000000"));
        assertFalse(InputValidator.isValidPhone("23800000000"));
        assertFalse(InputValidator.isValidPhone("0101234567"));
        assertFalse(InputValidator.isValidPhone("+86"));
        assertFalse(InputValidator.isValidPhone(null));
    }

    @Test
    public void emailNeedsNameAtAndDottedDomain() {
        assertTrue(InputValidator.isValidEmail("li.ming-1@mail.example.cn"));
        assertFalse(InputValidator.isValidEmail("li.ming@example"));
        assertFalse(InputValidator.isValidEmail("@example.com"));
        assertFalse(InputValidator.isValidEmail("li ming@example.com"));
        assertFalse(InputValidator.isValidEmail(""));
    }

    @Test
    public void qqIsFiveToTenDigits() {
        assertTrue(InputValidator.isValidQq("12345"));
        assertTrue(InputValidator.isValidQq("1234567890"));
        assertFalse(InputValidator.isValidQq("1234"));
        assertFalse(InputValidator.isValidQq("12345678901"));
        assertFalse(InputValidator.isValidQq("12a45"));
        assertFalse(InputValidator.isValidQq(null));
    }
}
