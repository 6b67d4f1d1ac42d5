package com.elbeto.sdk.core.util;

import android.util.Log;

/**
 * Logs debug and error messages under one fixed tag.
 */
public final class LogUtil {
    private static final String TAG = "JzUnionSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
