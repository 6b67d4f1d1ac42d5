package com.cytatec.game.login;

import android.app.Activity;
import android.os.Bundle;

import com.elbeto.sdk.dispatch.ResultNotifier;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;

/**
 * Implements the plugin's login and pay by opening LoginDialogBuilder on the given Activity. Pay
 * results are forwarded to ResultNotifier's success, failure and cancel notifications.
 */
public class GamePlugin extends AbsSDKPlugin {
    @Override
    public void login(Activity activity) {
        new LoginDialogBuilder(activity).login();
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        // Each pay call builds a fresh builder and listener, so no state carries over between
        // payments.
        new LoginDialogBuilder(activity).pay(payInfo, new OnPayListener() {
            @Override
            public void onPaySuccess(Bundle bundle) {
                ResultNotifier.notifyPaySuccess();
            }

            @Override
            public void onPayFailed(String msg) {
                ResultNotifier.notifyPayFailed(msg);
            }

            @Override
            public void onPayCancel() {
                ResultNotifier.notifyPayCancel();
            }
        });
    }
}
