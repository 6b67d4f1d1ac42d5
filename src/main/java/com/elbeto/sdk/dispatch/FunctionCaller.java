/*
 * Runs numbered remote function calls as background tasks and hands each result to a listener
 * through ResultNotifier, with a per-command busy flag that gates new requests. One shared
 * instance keeps two maps keyed by the command number's decimal string: the busy flag and the
 * latest listener. A call stores the listener, claims the flag, adds the command to the parameters
 * and starts the request. Completion looks up the listener and flag by the command carried in the
 * response, reports the outcome, then clears the flag.
 */
package com.elbeto.sdk.dispatch;

import android.text.TextUtils;

import com.elbeto.sdk.core.net.FunctionApi;
import com.elbeto.sdk.core.task.AsyncRunner;
import com.elbeto.sdk.union.api.OnFunctionListener;

import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Info: 请求函数功能调用.
 */

public class FunctionCaller {
    private static final FunctionCaller instance = new FunctionCaller();

    /** 通过一个AtomicBoolean的置位操作，保证同一个时间只能有一次对某一功能type的请求. */
    protected ConcurrentHashMap<String, AtomicBoolean> runningFlags;
    protected ConcurrentHashMap<String, OnFunctionListener> listeners;

    private FunctionCaller() {
        runningFlags = new ConcurrentHashMap<>();
        listeners = new ConcurrentHashMap<>();
    }

    public static FunctionCaller getInstance() {
        return instance;
    }

    public void call(final int cmd, Hashtable<String, Object> params, OnFunctionListener listener) {
        final String cmdStr = String.valueOf(cmd);
        AtomicBoolean runningFlag = runningFlags.get(cmdStr);
        if (runningFlag == null) {
            runningFlag = new AtomicBoolean(false);
            runningFlags.put(cmdStr, runningFlag);
        }
        // The listener is replaced even when the request below is refused, so a running request
        // reports to the newest listener for its command.
        listeners.put(cmdStr, listener);

        // If the flag is already set, nothing is sent and no error is raised; the caller only
        // hears back through the pending request's result.
        if (runningFlag.compareAndSet(false, true)) { //将状态由false置位true，一旦成功，同一时间不可再次请求直到状态被重置
            if (params == null) {
                params = new Hashtable<String, Object>();
            }
            // A caller-supplied table is changed in place by this put; a null one is replaced by a
            // fresh table first.
            params.put("cmd", cmd);

            final Hashtable param = params;
            AsyncRunner.execute(
                    new AsyncRunner.Task<FunctionApi.FunctionResponse>() {
                        @Override
                        protected FunctionApi.FunctionResponse doInBackground() {
                            return new FunctionApi().call(cmd, param);
                        }
                    },
                    new AsyncRunner.Callback<FunctionApi.FunctionResponse>() {
                        @Override
                        protected void onComplete(final FunctionApi.FunctionResponse response) {
                            //回到主线程处理结果
                            ResultNotifier.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Lookup uses the command echoed by the response, not
                                            // the captured cmd, so both listener and flag follow
                                            // that number.
                                            OnFunctionListener listener = listeners.get(String.valueOf(response.getCmd())); //使用响应结构中的cmd，唯一性
                                            if (response.isSuccess()) {
                                                if (listener != null) {
                                                    // A null or empty response message falls back to a
                                                    // fixed default text, e.g. respMsg "" yields the
                                                    // success string.
                                                    listener.onResult(true, !TextUtils.isEmpty(response.getRespMsg()) ? response.getRespMsg() : "操作成功。", response.getData());
                                                }
                                            } else {
                                                if (listener != null) {
                                                    listener.onResult(false, !TextUtils.isEmpty(response.getRespMsg()) ? response.getRespMsg() : "操作失败。", response.getData());
                                                }
                                            }
                                            //重置状态
                                            AtomicBoolean runningFlag = runningFlags.get(String.valueOf(response.getCmd()));
                                            if (runningFlag != null) {
                                                // Clearing the flag lets the next call for this
                                                // command send again; without it the command would
                                                // stay refused.
                                                runningFlag.compareAndSet(true, false);
                                            }
                                        }
                                    }
                            );
                        }
                    }
            );
        }
    }
}
