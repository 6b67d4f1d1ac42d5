package com.elbeto.sdk.dispatch;

/**
 * Holds global storage and server-URL strings that stay empty until JzUnionSDK.onApplicationCreate
 * fills them.
 */
public final class SdkConfig {
    public static String storageDir = "";
    public static String serverUrl = "";
}
