/*
 * Runs a task on a shared cached thread pool and passes its result to a callback. The callback
 * runs on the same worker thread, not the main thread. If doInBackground throws, the callback is
 * never called.
 */
package com.elbeto.sdk.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncRunner {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static <T> void execute(final Task<T> task, final Callback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(task.doInBackground());
            }
        });
    }

    public abstract static class Task<T> {
        protected abstract T doInBackground();
    }

    public abstract static class Callback<T> {
        protected abstract void onComplete(T result);
    }
}
