/*
 * Callback interface whose single method signals that the SDK has exited.
 */
package com.elbeto.sdk.union.api;

public interface OnExitListener {
    void onSdkExit();
}
