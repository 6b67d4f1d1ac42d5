/*
 * Logout callback whose single method receives a Bundle from the caller.
 */
package com.elbeto.sdk.union.api;

import android.os.Bundle;

public interface OnLogoutListener {
    void onLogout(Bundle bundle);
}
