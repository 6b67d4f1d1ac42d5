/*
 * Runs one deferred call to the account server when enqueue is called. A WebView-typed request
 * posts a task through ResultNotifier that builds a WebView, loads the server URL with the params
 * as a query string, and hands it over at once. Any other request is POSTed in the background with
 * AsyncRunner and its JSON is parsed with Gson into the stored Type; onSuccess or onError is then
 * posted back through ResultNotifier.
 */
package com.cytatec.game.net;

import android.webkit.WebView;

import com.elbeto.sdk.core.net.FunctionApi;
import com.elbeto.sdk.core.task.AsyncRunner;
import com.elbeto.sdk.dispatch.ResultNotifier;
import com.elbeto.sdk.dispatch.SdkConfig;
import com.elbeto.sdk.dispatch.SdkManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

public class AccountRequest<T> {
    private final String path;
    private final Map<String, String> params;
    private final Type type;

    AccountRequest(String path, Map<String, String> params, Type type) {
        this.path = path;
        this.params = params;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public void enqueue(final HttpCallback<T> callback) {
        if (type == WebView.class) {
            ResultNotifier.post(() -> {
                WebView webView = new WebView(SdkManager.getContext());
                webView.loadUrl(SdkConfig.serverUrl + path + "?" + FunctionApi.query(params));
                callback.onSuccess((T) webView);
            });
            return;
        }
        AsyncRunner.execute(new AsyncRunner.Task<Object>() {
            @Override
            protected Object doInBackground() {
                try {
                    Object result = new Gson().fromJson(FunctionApi.post(path, params), type);
                    // A null parse, as from an empty body, becomes an IOException, so it reaches
                    // onError instead of onSuccess.
                    return result != null ? result : new IOException("empty response");
                } catch (Exception e) {
                    // Returned rather than thrown so that onComplete can route it to onError.
                    return e;
                }
            }
        }, new AsyncRunner.Callback<Object>() {
            @Override
            protected void onComplete(final Object result) {
                ResultNotifier.post(() -> {
                    if (result instanceof Exception) {
                        callback.onError(AccountRequest.this, (Exception) result);
                    } else {
                        callback.onSuccess((T) result);
                    }
                });
            }
        });
    }
}
