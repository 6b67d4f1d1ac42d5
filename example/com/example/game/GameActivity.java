/*
 * Runs an example game Activity that starts every SDK it uses and then forwards lifecycle events
 * to them. onCreate initialises BzSDK with the Activity, runs the proxy application's attach hook
 * on the Activity, initialises GuanghuiSDK with empty SDKParams, and finally starts login. Each
 * later lifecycle callback, plus back presses, new intents and activity results, is forwarded to
 * the BzSDK instance.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.SDKParams;
import com.u8.sdk.GuanghuiProxyApplication;
import com.u8.sdk.GuanghuiSDK;

// An example game: it does what a U8 host does for the channel plug-in, and no more.
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BzSDK is initialised before the proxy attach and initSDK calls, and login is requested
        // only after initSDK has been called.
        BzSDK.getInstance().init(this);
        new GuanghuiProxyApplication().onProxyAttachBaseContext(this);
        GuanghuiSDK.getInstance().initSDK(this, new SDKParams());
        GuanghuiSDK.getInstance().login();
    }

    /**
     * Start-side callbacks call super first and then forward, while pause, stop, destroy and back
     * forward first and then call super, so the SDK hears of teardown before the Activity handles
     * it.
     */
    @Override protected void onStart() { super.onStart(); BzSDK.getInstance().onStart(); }
    @Override protected void onRestart() { super.onRestart(); BzSDK.getInstance().onRestart(); }
    @Override protected void onResume() { super.onResume(); BzSDK.getInstance().onResume(); }
    @Override protected void onPause() { BzSDK.getInstance().onPause(); super.onPause(); }
    @Override protected void onStop() { BzSDK.getInstance().onStop(); super.onStop(); }
    @Override protected void onDestroy() { BzSDK.getInstance().onDestroy(); super.onDestroy(); }
    @Override public void onBackPressed() { BzSDK.getInstance().onBackPressed(); super.onBackPressed(); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); BzSDK.getInstance().onNewIntent(intent); }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
