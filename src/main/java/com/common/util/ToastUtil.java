/*
 * Shows a short toast using the context stored in SdkManager, so SdkManager.setContext must have
 * run first.
 */
package com.common.util;

import android.widget.Toast;

import com.elbeto.sdk.dispatch.SdkManager;

public final class ToastUtil {
    public static void show(String msg) {
        Toast.makeText(SdkManager.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
