/*
 * Format checks for contact input: phone numbers, email addresses and QQ numbers, each rejecting
 * null or empty input.
 */
package com.lenovo.feedback.util;

import android.text.TextUtils;

public class InputValidator {

    public static boolean isValidPhone(String phone) {
        boolean valid = false;
        if (!TextUtils.isEmpty(phone)) {
            // An optional +86 prefix is dropped first; the rest must be 1 plus ten digits or 0
            // plus ten or eleven digits, e.g. +8610000000000 is checked as 10000000000 and passes.
            if (phone.startsWith("+86")) {
                phone = phone.substring("+86".length());
            }
            if (phone.matches("^1[0-9]{10}$")) {
                valid = true;
            } else if (phone.matches("^0[0-9]{10,11}$")) {
                valid = true;
            }
        }
        return valid;
    }

    public static boolean isValidEmail(String email) {
        boolean valid = false;
        if (!TextUtils.isEmpty(email)) {
            valid = email.matches("^[\\w\\-\\.]+@[\\w\\-\\.]+(\\.\\w+)+$");
        }
        return valid;
    }

    public static boolean isValidQq(String qq) {
        boolean valid = false;
        if (!TextUtils.isEmpty(qq)) {
            // Five to ten digits only, nothing else.
            valid = qq.matches("^\\d{5,10}$");
        }
        return valid;
    }

}
