/*
 * Payment callback with three outcomes: success with a Bundle, failure with a message, or cancel.
 */
package com.elbeto.sdk.union.api;

import android.os.Bundle;

public interface OnPayListener {
    void onPaySuccess(Bundle bundle);

    void onPayFailed(String msg);

    void onPayCancel();
}
