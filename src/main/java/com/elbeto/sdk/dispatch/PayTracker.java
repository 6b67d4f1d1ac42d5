package com.elbeto.sdk.dispatch;

import java.util.HashSet;
import java.util.Set;

/**
 * Records which pay SDK tags were started during the current payment. onPayFinished moves that set
 * into finished and starts an empty one. getPaySdks returns the finished set object itself, not a
 * copy, and all three methods are synchronized.
 */
public final class PayTracker {
    private static Set<String> running = new HashSet<>();
    private static Set<String> finished = new HashSet<>();

    public static synchronized void onPayStart(String sdk) {
        running.add(sdk);
    }

    public static synchronized void onPayFinished() {
        finished = running;
        running = new HashSet<>();
    }

    public static synchronized Set<String> getPaySdks() {
        return finished;
    }
}
