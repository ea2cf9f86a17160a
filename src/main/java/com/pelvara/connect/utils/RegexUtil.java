package com.pelvara.connect.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtil {
    private static final int PASSWORD_MIN_LENGTH = 8;
    private static final int PASSWORD_MAX_LENGTH = 14;
    private static final int USERNAME_MIN_LENGTH = 5;
    private static final int USERNAME_MAX_LENGTH = 15;

    /**
     * Check whether the string contains an alphabetic character.
     *
     * @param key is target
     * @return the string contains an alphabetic character
     */
    public static boolean isContainAlphabet(String key) {
        // Pattern.matches must match the whole string, hence the .* on both sides. Only ASCII
        // letters count. A null key throws, unlike isContainSpace.
        return Pattern.matches(".*[a-zA-Z].*", key);
    }

    /**
     * Check whether the string contains a number.
     *
     * @param key is target
     * @return the string contains a number
     */
    public static boolean isContainNumber(String key) {
        return Pattern.matches(".*\\d.*", key);
    }

    /**
     * Check whether the string contains whitespace.
     *
     * @param key is target
     * @return the string contains whitespace
     */
    public static boolean isContainSpace(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // find() matches anywhere in the string, so no .* wrapper is needed. Null or empty gives
        // false.
        return Pattern.compile("\\s").matcher(key).find();
    }

    /**
     * Check whether the string contains a special character.
     *
     * @param key is target
     * @return the string contains a special character
     */
    public static boolean isContainSpecialChar(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // Only the listed ASCII symbols count, so '.', ',', '^', '/' and quotes do not. '-' comes
        // last so it is literal.
        return Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]").matcher(key).find();
    }

    public static boolean isEmailValid(String key) {
        return Pattern.matches(".+@.+\\..+", key);
    }

    /**
     * Check whether the @param target's length is between @param min and @param max.
     *
     * @param target is target
     * @param min    is target minimum value
     * @param max    is target maximum value
     * @return true or false
     */
    public static boolean isLengthCorrect(String target, int min, int max) {
        // Both bounds are inclusive: passwords are 8–14 characters, usernames 5–15. A null target
        // throws.
        return (target.length() >= min && target.length() <= max);
    }

    public static boolean isNotContainSpecial(String key) {
        return Pattern.matches("[a-zA-Z0-9]*", key);
    }

    /**
     * Check whether the target has an alphabetic character, a number and a valid password length.
     *
     * @param target is target
     * @return the target has an alphabetic character, a number and a valid length
     */
    public static boolean isPasswordContainAlphabetAndNumberAndLengthValid(String target) {
        return (isContainAlphabet(target) && isContainNumber(target) && isPasswordLengthCorrect(target));
    }

    public static boolean isPasswordLengthCorrect(String target) {
        return isLengthCorrect(target, PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH);
    }

    /**
     * Check whether the target has an alphabetic character and a valid username length.
     *
     * @param target is target
     * @return the target has an alphabetic character and a valid length
     */
    public static boolean isUsernameContainAlphabetAndLengthValid(String target) {
        return (isContainAlphabet(target) && isUsernameLengthCorrect(target));
    }

    public static boolean isUsernameLengthCorrect(String target) {
        return isLengthCorrect(target, USERNAME_MIN_LENGTH, USERNAME_MAX_LENGTH);
    }
}
