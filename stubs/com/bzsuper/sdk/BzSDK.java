// Stand-in for the U8 host framework's BzSDK: keeps the game's Activity, drives the channel's
// activity callback and prints the results the channel hands back to the game.
package com.bzsuper.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BzSDK {
    private static final BzSDK instance = new BzSDK();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private ActivityCallbackAdapter callback = new ActivityCallbackAdapter();

    public static BzSDK getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Application getApplication() {
        return activity.getApplication();
    }

    public Context getContext() {
        return activity;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.callback = callback;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void onResult(int code, String msg) {
        System.out.println("BzSDK onResult: " + code + " " + msg);
    }

    public void onLoginResult(String result) {
        System.out.println("BzSDK onLoginResult: " + result);
    }

    public void onLogout() {
        System.out.println("BzSDK onLogout");
    }

    public void onSwitchAccount() {
        System.out.println("BzSDK onSwitchAccount");
    }

    public void onStart() { callback.onStart(); }
    public void onResume() { callback.onResume(); }
    public void onRestart() { callback.onRestart(); }
    public void onPause() { callback.onPause(); }
    public void onStop() { callback.onStop(); }
    public void onDestroy() { callback.onDestroy(); }
    public void onBackPressed() { callback.onBackPressed(); }
    public void onNewIntent(Intent intent) { callback.onNewIntent(intent); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { callback.onActivityResult(requestCode, resultCode, data); }
}
