/*
 * Returns an Activity's content root as a FrameLayout. The context must be an Activity, or the
 * cast throws ClassCastException.
 */
package com.cytatec.game.login;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public final class DensityUtil {
    public static FrameLayout findRootLayout(Context context) {
        return (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
    }
}
