package com.elbeto.sdk.dispatch;

import android.content.Context;

import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnLogoutListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;

/**
 * Holds process-wide SDK state in statics: the application context, the active plugin, the login
 * token and time, and the login, pay and logout listeners. Each value stays null, or 0 for the
 * time, until its setter runs. setUser(null, 0) is how logout clears the token.
 */
public final class SdkManager {
    private static Context context;
    private static AbsSDKPlugin plugin;
    private static String token;
    private static long timestamp;
    private static OnLoginListener loginListener;
    private static OnPayListener payListener;
    private static OnLogoutListener logoutListener;

    public static Context getContext() { return context; }
    public static void setContext(Context value) { context = value; }
    public static AbsSDKPlugin getPlugin() { return plugin; }
    public static void setPlugin(AbsSDKPlugin value) { plugin = value; }
    public static String getToken() { return token; }
    public static long getTimestamp() { return timestamp; }

    public static void setUser(String userToken, long loginTime) {
        token = userToken;
        timestamp = loginTime;
    }

    public static OnLoginListener getLoginListener() { return loginListener; }
    public static void setLoginListener(OnLoginListener listener) { loginListener = listener; }
    public static OnPayListener getPayListener() { return payListener; }
    public static void setPayListener(OnPayListener listener) { payListener = listener; }
    public static OnLogoutListener getLogoutListener() { return logoutListener; }
    public static void setLogoutListener(OnLogoutListener listener) { logoutListener = listener; }
}
