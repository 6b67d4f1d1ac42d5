package com.cytatec.game.login;

import android.text.TextUtils;

public final class StringUtils {
    /**
     * Compares two strings, treating null as equal to null and unequal to any string.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
