/*
 * Each check rejects null and empty input, then requires the pattern to match the whole input, so
 * surrounding spaces fail.
 */
package com.torvavik.artstation.util;

import java.util.regex.Pattern;

/**
 * 正则校验: phone number (1 and ten more digits), e-mail, 18-digit ID card number.
 */
public class RegexUtils {

    /**
     * 13800000000 passes; twelve digits or a leading 2 fail.
     */
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";
    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    /**
     * Checks shape only: a year from 18xx to 20xx, month 01–12, day 01–31 without per-month limits
     * (0231 passes), and a last character 0-9, X or x.
     */
    private static final String REGEX_ID_CARD18 =
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$";

    public static boolean isMobileSimple(CharSequence input) {
        return isMatch(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isEmail(CharSequence input) {
        return isMatch(REGEX_EMAIL, input);
    }

    public static boolean isIDCard18(CharSequence input) {
        return isMatch(REGEX_ID_CARD18, input);
    }

    private static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
