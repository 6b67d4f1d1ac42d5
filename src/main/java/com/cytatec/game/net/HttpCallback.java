package com.cytatec.game.net;

import com.common.util.ToastUtil;

/**
 * Defines a request callback whose success handler subclasses must supply. The default error
 * handler shows a network-error toast.
 */
public abstract class HttpCallback<T> {
    public abstract void onSuccess(T result);

    public void onError(AccountRequest request, Throwable throwable) {
        ToastUtil.show("网络异常，请稍后重试");
    }
}
