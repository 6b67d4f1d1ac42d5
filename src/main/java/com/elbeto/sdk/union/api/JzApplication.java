package com.elbeto.sdk.union.api;

import android.app.Application;

/**
 * Defines an Application subclass that adds nothing.
 */
public class JzApplication extends Application {
}
