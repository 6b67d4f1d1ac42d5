/*
 * Builds a parameter map for a pay request, posts it to "union/pay" through FunctionApi and parses
 * the reply with Gson into a PayResponse. Any exception yields null instead of a response.
 */
package com.elbeto.sdk.core.net;

import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PayApi {

    public AbsSDKPlugin.PayResponse requestPay(String token, long ts, BigDecimal totalFee, String payParam, String serverId, String roleId, String roleName, String ext, String payInfoJson, int lastPayType, int firstSupported, int secondSupported) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("ts", ts);
        // intValue drops any fraction, so a fee of 6.99 is sent as 6.
        params.put("totalFee", totalFee.intValue());
        params.put("payParam", payParam);
        params.put("serverId", serverId);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("ext", ext);
        params.put("payInfo", payInfoJson);
        params.put("lastPayType", lastPayType);
        params.put("firstSupported", firstSupported);
        params.put("secondSupported", secondSupported);
        try {
            // Network, parse and other exceptions all return null, so callers must handle a null
            // response.
            return new Gson().fromJson(FunctionApi.post("union/pay", params), AbsSDKPlugin.PayResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
