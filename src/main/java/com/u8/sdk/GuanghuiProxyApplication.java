/*
 * Forwards application lifecycle callbacks to the union SDK, but only the attach-base-context
 * callback does any work; the create, configuration-change and terminate callbacks are empty.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.IApplicationListener;
import com.elbeto.sdk.union.api.JzApplication;
import com.elbeto.sdk.union.api.JzUnionSDK;

public class GuanghuiProxyApplication extends JzApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        // Passes the application held by the BzSDK singleton rather than the base Context
        // argument, which goes unused.
        JzUnionSDK.onApplicationCreate(BzSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onProxyTerminate() {
    }
}
