/*
 * Delivers login and payment results to the listeners held by SdkManager, always invoking them on
 * the main thread through a shared main-looper handler. Each notify method reads the listener at
 * call time, builds its payload, and posts a runnable that calls the listener and catches its
 * exceptions. Payment outcomes first tell PayTracker the payment finished. Success also records
 * the last pay type from tracked SDK names and reads the order id from PayHelper. Success
 * callbacks clear their listener after a normal return, while failure and cancel keep it.
 */
package com.elbeto.sdk.dispatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elbeto.sdk.core.data.PayTypeStore;
import com.elbeto.sdk.core.util.LogUtil;
import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.bridge.UserInfo;

import java.util.Set;

/**
 * Info: SDK内部回调通知游戏.
 */
public final class ResultNotifier {
    /**
     * Created at class load on the main looper, so calls from any thread end up on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 通知游戏服务，玩家登录成功. */
    public synchronized static void notifyLoginSuccess(final UserInfo userInfo) {
        LogUtil.debug("--notifyLoginSuccess.");
        if (userInfo != null) {
            LogUtil.debug(userInfo.toString());
        }
        // The listener is captured now; with a null userInfo the callback still fires with an
        // empty Bundle.
        final OnLoginListener listener = SdkManager.getLoginListener();
        if (listener != null) {
            final Bundle data = new Bundle();
            if (userInfo != null) {
                data.putString("key_sid", userInfo.getSid());
                data.putString("key_user_id", userInfo.getUserId());
                data.putString("key_token", userInfo.getToken());
                data.putString("key_user_name", userInfo.getUserName());
                data.putString("key_user_nickname", userInfo.getNickName());
                data.putString("key_unix_time", userInfo.getUnixTime());
                data.putBundle("key_ext", userInfo.getExtra());
            }
            //回调给游戏业务时回到主线程.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The listener is cleared only if onLoginSuccess returns normally; a
                        // throwing listener stays registered.
                        listener.onLoginSuccess(data);
                        //回调过之后，将监听器置空.
                        SdkManager.setLoginListener(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.error("--notifyLoginSuccess error: " + e.getMessage());
                    }
                }
            });
        } else {
            LogUtil.error("--notifyLoginSuccess error: listener is null.");
        }
    }

    public synchronized static void notifyPaySuccess() {
        LogUtil.debug("--notifyPaySuccess.");
        PayTracker.onPayFinished();

        //标示玩家充值成功一次
        Set<String> payInSdks = PayTracker.getPaySdks();
        // Names are checked in set order, so when names with both prefixes are present the last
        // match wins; names with neither leave the stored type unchanged.
        if (payInSdks != null && payInSdks.size() > 0) {
            for (String sdk : payInSdks) {
                if (sdk.contains("com.alipay")) { //集成了alipay sdk
                    PayTypeStore.getInstance().setLastPayType(1);
                } else if (sdk.contains("com.tencent")) { //集成了wechat sdk
                    PayTypeStore.getInstance().setLastPayType(2);
                }
            }
        }

        final OnPayListener listener = SdkManager.getPayListener();
        if (listener != null) {
            final Bundle data = new Bundle();
            // Takes the order id from PayHelper's kept PayInfo, or an empty string if no payment
            // has started.
            data.putString("key_order_id", PayHelper.getInstance().getOrderId());

            //回调给游戏业务时回到主线程.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onPaySuccess(data);
                        // After this, a second success report finds no listener and only logs an
                        // error.
                        SdkManager.setPayListener(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            LogUtil.error("--notifyPaySuccess error: listener is null.");
        }
    }

    public synchronized static void notifyPayFailed(final String msg) {
        LogUtil.debug("--notifyPayFailed. msg=" + msg);
        PayTracker.onPayFinished();

        // Unlike success, the listener stays registered, so later results still reach it.
        final OnPayListener listener = SdkManager.getPayListener();
        if (listener != null) {
            //回调给游戏业务时回到主线程.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onPayFailed(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            LogUtil.error("--notifyPayFailed error: listener is null.");
        }
    }

    /** 通知游戏服务，登录失败. */
    public synchronized static void notifyLoginFailed(final String msg) {
        LogUtil.debug("--notifyLoginFailed. msg=" + msg);
        // The listener is kept after failure, so a later login result still reaches it.
        final OnLoginListener listener = SdkManager.getLoginListener();
        if (listener != null) {
            //回调给游戏业务时回到主线程.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onLoginFailed(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.error("--notifyLoginFailed error: " + e.getMessage());
                    }
                }
            });
        } else {
            LogUtil.error("--notifyLoginFailed error: listener is null.");
        }
    }

    public synchronized static void notifyPayCancel() {
        LogUtil.debug("--notifyPayCancel.");
        PayTracker.onPayFinished();

        // As with failure, tracking is ended but the listener is kept.
        final OnPayListener listener = SdkManager.getPayListener();
        if (listener != null) {
            //回调给游戏业务时回到主线程.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onPayCancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            LogUtil.error("--notifyPayCancel error: listener is null.");
        }
    }

    /**
     * Queues on the main thread even when called from it, so the callback runs after the current
     * call returns.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Same main-thread queue as post, with the delay counted from the moment of the call.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
