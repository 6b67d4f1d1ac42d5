/*
 * Reports one call's outcome as a success flag, message and data string.
 */
package com.elbeto.sdk.union.api;

public interface OnFunctionListener {
    void onResult(boolean success, String msg, String data);
}
