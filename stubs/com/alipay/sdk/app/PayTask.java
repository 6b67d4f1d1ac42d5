// Billing stand-in for the Alipay SDK's PayTask: no payment is made, so every answer is unpaid,
// unless a test itself calls setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    private static String resultCode() {
        return paid ? "9000" : "6001";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultCode());
        return result;
    }

    public boolean payInterceptorWithUrl(String url, H5PayCallback callback) {
        if (!url.contains("alipay")) {
            return false;
        }
        callback.onPayResult(new H5PayResultModel(resultCode()));
        return true;
    }
}
