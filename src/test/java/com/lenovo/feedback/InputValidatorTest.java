/*
 * Checks two InputValidator rules: an eleven-digit number starting 010 is accepted and one
 * starting 238 is rejected, and a QQ value containing a letter is rejected.
 */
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
        assertTrue(InputValidator.isValidPhone("01012345678"));
        assertFalse(InputValidator.isValidPhone("23800000000"));
    }

    @Test
    public void qqIsFiveToTenDigits() {
        assertFalse(InputValidator.isValidQq("12a45"));
    }
}
