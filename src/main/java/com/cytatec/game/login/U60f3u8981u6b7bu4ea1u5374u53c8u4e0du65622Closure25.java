package com.cytatec.game.login;

import android.app.Activity;

final  class U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure25 extends ActivityLifecycleAdapter {
    final LoginDialogBuilder builder;

    U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure25(LoginDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (LoginDialogBuilder.debugMode) {
            if (activity == builder.activity) {
                LoginDialogBuilder.debugMode = false;
                LoginDialogBuilder.access$1900(builder, "pay");
            }
        }
    }
}
