package com.cytatec.game.login;

import android.content.Context;

import com.elbeto.sdk.dispatch.SdkManager;

/**
 * Looks up a resource id by type and name in the package of SdkManager's context. Android returns
 * 0 when no such resource exists.
 */
public final class ResourceHelper {
    public static int getResId(String type, String name) {
        Context context = SdkManager.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
