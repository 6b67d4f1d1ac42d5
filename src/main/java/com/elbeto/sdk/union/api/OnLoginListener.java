/*
 * Login callback: success delivers user details in a Bundle, failure a result string.
 */
package com.elbeto.sdk.union.api;

import android.os.Bundle;

public interface OnLoginListener {
    void onLoginSuccess(Bundle userinfo);

    void onLoginFailed(String result);
}
