/*
 * Starts a payment for the chosen pay type and reports the outcome through ResultNotifier. Type 1
 * runs PayTask off the main thread. Type 2 opens a URL in another app and sets a shared flag, so
 * the next onResume queries the order state once. Any other type shows a web pay fragment. Every
 * branch first records its SDK tag in PayTracker.
 */
package com.elbeto.sdk.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.elbeto.sdk.core.task.AsyncRunner;
import com.elbeto.sdk.core.web.WebPayFragment;
import com.elbeto.sdk.dispatch.FunctionCaller;
import com.elbeto.sdk.dispatch.PayHelper;
import com.elbeto.sdk.dispatch.PayTracker;
import com.elbeto.sdk.dispatch.ResultNotifier;
import com.elbeto.sdk.dispatch.SdkManager;
import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnFunctionListener;
import com.elbeto.sdk.union.api.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;

public final class PayUtil {
    private static boolean waitingWeChat;

    /**
     * Reports whether a package is installed, based on whether the package manager can find its
     * info.
     */
    public static boolean isAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the payment to the installed plugin, so JzUnionSDK.onCreate must have set one.
     */
    public static void launchPay(Activity activity, PayInfo payInfo) {
        SdkManager.getPlugin().pay(activity, payInfo);
    }

    // payType: 1 支付宝, 2 微信, 3 微信H5
    public static void launchPay(final Activity activity, PayInfo payInfo, int payType) {
        final JSONObject payData;
        try {
            // The server pay data must be a JSON object. If it is not, the failure is reported and
            // no channel starts.
            payData = new JSONObject(payInfo.getServerPayData());
        } catch (JSONException e) {
            ResultNotifier.notifyPayFailed("支付数据异常");
            return;
        }
        if (payType == 1) {
            PayTracker.onPayStart("com.alipay");
            AsyncRunner.execute(new AsyncRunner.Task<String>() {
                @Override
                protected String doInBackground() {
                    // payV2 blocks, which is why it runs on the AsyncRunner worker.
                    return new PayTask(activity).payV2(payData.optString("orderInfo"), true).get("resultStatus");
                }
            }, new AsyncRunner.Callback<String>() {
                @Override
                protected void onComplete(String resultStatus) {
                    // Only resultStatus "9000" counts as success, and any other value, including
                    // null, reports a failure.
                    if ("9000".equals(resultStatus)) {
                        ResultNotifier.notifyPaySuccess();
                    } else {
                        ResultNotifier.notifyPayFailed("支付未完成");
                    }
                }
            });
        } else if (payType == 2) {
            PayTracker.onPayStart("com.tencent");
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payData.optString("wxurl"))));
                // The flag is set only after startActivity returns without throwing, so a missing
                // handler never leaves a query pending.
                waitingWeChat = true;
            } catch (ActivityNotFoundException e) {
                ResultNotifier.notifyPayFailed("未安装微信");
            }
        } else {
            // Any type other than 1 or 2, including 3 and unknown values, ends up on this web page
            // branch.
            PayTracker.onPayStart("com.tencent");
            WebPayFragment.newInstance(payData.optString("payurl")).show(activity.getFragmentManager(), "InternalWebPayContainer");
        }
    }

    public static void onResume() {
        if (waitingWeChat) {
            // The flag is cleared before querying, so later resumes do not query again.
            waitingWeChat = false;
            queryOrder();
        }
    }

    public static void queryOrder() {
        Hashtable<String, Object> params = new Hashtable<>();
        // Queries the order id that PayHelper currently holds. The outcome of CMD_ORDER_STATE
        // decides success or failure.
        params.put("orderId", PayHelper.getInstance().getOrderId());
        FunctionCaller.getInstance().call(JzUnionSDK.CMD_ORDER_STATE, params, new OnFunctionListener() {
            @Override
            public void onResult(boolean success, String msg, String data) {
                if (success) {
                    ResultNotifier.notifyPaySuccess();
                } else {
                    ResultNotifier.notifyPayFailed(msg);
                }
            }
        });
    }
}
