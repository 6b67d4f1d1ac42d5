/*
 * Stores the last chosen pay type in private shared preferences under the SdkManager context. It
 * returns -1 when nothing has been stored, and apply writes asynchronously.
 */
package com.elbeto.sdk.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbeto.sdk.dispatch.SdkManager;

public final class PayTypeStore {
    private static final PayTypeStore instance = new PayTypeStore();

    public static PayTypeStore getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return SdkManager.getContext().getSharedPreferences("jz_union_pay", Context.MODE_PRIVATE);
    }

    public int getLastPayType() {
        return preferences().getInt("last_pay_type", -1);
    }

    public void setLastPayType(int payType) {
        preferences().edit().putInt("last_pay_type", payType).apply();
    }
}
