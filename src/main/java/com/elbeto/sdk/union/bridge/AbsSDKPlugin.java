/*
 * Base for plugins: subclasses must supply login and pay, while requesting pay data, building pay
 * JSON and the internal flag have defaults.
 */
package com.elbeto.sdk.union.bridge;

import android.app.Activity;

import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.base.BaseResponse;

public abstract class AbsSDKPlugin {
    public abstract void login(Activity activity);

    public abstract void pay(Activity activity, PayInfo payInfo);

    /**
     * Default yields null, so callers must check for null unless the plugin overrides this.
     */
    public PayResponse requestPayData(PayInfo payInfo) {
        return null;
    }

    public String createPayInfoJson(PayInfo payInfo) {
        return null;
    }

    public boolean isInternalPlugin() {
        return false;
    }

    /**
     * Its four fields have getters only, with no setter in this class.
     */
    public static class PayResponse extends BaseResponse {
        private String payData, orderId, ext, flagMsg;

        public String getPayData() { return payData; }
        public String getOrderId() { return orderId; }
        public String getExt() { return ext; }
        public String getFlagMsg() { return flagMsg; }
    }
}
