/*
 * Builds the signed parameter maps sent with account and payment requests. Each public builder
 * passes alternating key/value pairs to of(), which starts from a map holding the current time in
 * epoch seconds and replaces null values with empty strings. It then calls sign(), which adds an
 * MD5 signature over every entry. ApiService receives these maps as request params.
 */
package com.cytatec.game.net;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class AccountService {
    /**
     * Appended as the final key entry of the signed text, and never itself placed in the map.
     */
    private static final String APP_KEY = "cytatec#game";

    public static TreeMap<String, String> newParams() {
        TreeMap<String, String> params = new TreeMap<>();
        // Seconds, so 12345678 ms becomes "12345"; of() signs this value along with the caller's
        // keys.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    // 按key排序拼接 k=v&...&key=APP_KEY 取MD5
    public static TreeMap<String, String> sign(TreeMap<String, String> params) {
        // Any old sign is removed first, so the signature never covers itself and re-signing an
        // unchanged map yields the same value.
        params.remove("sign");
        StringBuilder text = new StringBuilder();
        // A TreeMap iterates keys in ascending order, so {time=5, account=a} is signed as
        // "account=a&time=5&" followed by the key entry, whatever the insertion order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(APP_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // %032x left-pads with zeros, so the signature is always 32 hex characters even when
            // the digest begins with zero bytes.
            params.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is reached only if the runtime
            // lacks it.
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static TreeMap<String, String> of(String... keyValues) {
        TreeMap<String, String> params = newParams();
        // Reads the values two at a time, so an odd number of arguments would throw
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            // Null values become empty strings, so the signed text never contains "null".
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return sign(params);
    }

    public static TreeMap<String, String> accountParams(String account, String password) {
        return of("account", account, "password", password);
    }

    public static TreeMap<String, String> passwordParams(String userId, String oldPassword, String password) {
        return of("userId", userId, "oldPassword", oldPassword, "password", password);
    }

    public static TreeMap<String, String> subAccountParams(String userId, String subAccountId, String account) {
        return of("userId", userId, "subAccountId", subAccountId, "account", account);
    }

    /**
     * The seventeen caller values plus time and sign give a nineteen-entry map. As
     * LoginDialogBuilder calls it, subAccountId is the user's current sub-account and
     * selectedSubAccountId is the one picked for this payment.
     */
    public static TreeMap<String, String> buildPayRequest(String userId, String amount, String payMode, String productId, String productName, String productDesc, String cpOrderId, String extension, String subAccountId,
                                                          String roleId, String roleName, String serverId, String serverName, String payWay, String selectedSubAccountId, String orderId, String ext) {
        return of("userId", userId, "amount", amount, "payMode", payMode, "productId", productId, "productName", productName, "productDesc", productDesc, "cpOrderId", cpOrderId, "extension", extension, "subAccountId", subAccountId,
                "roleId", roleId, "roleName", roleName, "serverId", serverId, "serverName", serverName, "payWay", payWay, "selectedSubAccountId", selectedSubAccountId, "orderId", orderId, "ext", ext);
    }

    public static TreeMap<String, String> orderParams(String userId, String orderId, String type) {
        return of("userId", userId, "orderId", orderId, "type", type);
    }

    public static TreeMap<String, String> userIdParams(String userId) {
        return of("userId", userId);
    }

    public static TreeMap<String, String> verifyParams(String phone, String flag) {
        return of("phone", phone, "flag", flag);
    }

    public static TreeMap<String, String> withdrawParams(String userId, String accountId, String money, String code) {
        return of("userId", userId, "accountId", accountId, "money", money, "code", code);
    }

    public static TreeMap<String, String> claimParams(String userId, String id) {
        return of("userId", userId, "id", id);
    }

    /**
     * Produces the same keys as payRecordParams; only the endpoint each map is sent to differs.
     */
    public static TreeMap<String, String> giftParams(String userId, String page) {
        return of("userId", userId, "page", page);
    }

    public static TreeMap<String, String> payRecordParams(String userId, String page) {
        return of("userId", userId, "page", page);
    }

    public static TreeMap<String, String> promotionParams(String userId, String subAccountId, String page) {
        return of("userId", userId, "subAccountId", subAccountId, "page", page);
    }

    /**
     * Produces the same map as userIdParams.
     */
    public static TreeMap<String, String> getUserOrders(String userId) {
        return of("userId", userId);
    }

    public static TreeMap<String, String> getPayUrl(String userId, String amount, String payType) {
        return of("userId", userId, "amount", amount, "payType", payType);
    }
}
