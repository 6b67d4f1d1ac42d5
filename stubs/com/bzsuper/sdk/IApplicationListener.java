// Stand-in for the U8 host framework: the proxy application hooks the host calls.
package com.bzsuper.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate();
    void onProxyAttachBaseContext(Context base);
    void onProxyConfigurationChanged(Configuration newConfig);
    void onProxyTerminate();
}
