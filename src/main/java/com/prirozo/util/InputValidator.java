/*
 * Static checks on user-entered text; each isValid method returns false for null or empty input
 * before any pattern is applied.
 */
package com.prirozo.util;

import android.text.TextUtils;
import android.util.Patterns;

public class InputValidator {

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidUrl(CharSequence url) {
        // Lower-cases the input before matching, so mixed-case addresses are judged like
        // lower-case ones.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url.toString().toLowerCase()).matches();
    }

    public static boolean isValidPhone(CharSequence phone) {
        // Requires exactly ten digits not starting with 0: "9876543210" passes, while "0876543210"
        // or "98765 4321" fail before the phone pattern is tried.
        return !TextUtils.isEmpty(phone) && !phone.toString().contains(" ") && phone.charAt(0) != '0' && phone.toString().matches("[0-9]+") && phone.length() == 10 && Patterns.PHONE.matcher(phone).matches();
    }

    public static boolean isEmpty(String data) {
        return TextUtils.isEmpty(data);
    }
}
