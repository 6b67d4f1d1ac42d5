/*
 * Sends a command's parameters as a form-encoded POST to the server's union/function endpoint and
 * parses the JSON reply into a FunctionResponse. The call method wraps post and turns any failure
 * into a response carrying a fixed network-error message. A reply that parses to null is treated
 * as a failure too. Either way the caller gets a non-null object stamped with the command it
 * passed. The URL comes from SdkConfig.serverUrl, so that field must be set before the first call.
 */
package com.elbeto.sdk.core.net;

import com.elbeto.sdk.dispatch.SdkConfig;
import com.elbeto.sdk.union.base.BaseResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public class FunctionApi {

    /**
     * The cmd argument is never sent to the server; the params map alone forms the body, and cmd
     * is only copied onto the result.
     */
    public FunctionResponse call(int cmd, Hashtable params) {
        FunctionResponse response;
        try {
            response = new Gson().fromJson(post("union/function", params), FunctionResponse.class);
            // Gson returns null for an empty body, so this throw sends that case into the same
            // fallback as a network or parse error.
            if (response == null) {
                throw new IOException("empty response");
            }
        } catch (Exception e) {
            response = new FunctionResponse("网络异常，请稍后重试。");
        }
        // Set after the try so both the parsed reply and the fallback carry the caller's command.
        response.cmd = cmd;
        return response;
    }

    public static String query(Map<?, ?> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // The separator goes before every entry but the first, so {a=1, b="x y"} gives
            // "a=1&b=x+y". Only values are encoded; keys are appended as they are, in the map's
            // iteration order.
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue())));
        }
        return query.toString();
    }

    public static String post(String path, Map<?, ?> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SdkConfig.serverUrl + path).openConnection();
        // Connecting and reading each wait at most 10 seconds before throwing, which call reports
        // as the network-error message.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(query(params).getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            // A status of 400 or above makes getInputStream throw, and this finally still
            // disconnects in that case.
            connection.disconnect();
        }
    }

    /**
     * Gson fills data from the reply, and respMsg comes from BaseResponse; cmd is overwritten by
     * call after parsing, whatever the reply held.
     */
    public static class FunctionResponse extends BaseResponse {
        private int cmd;
        private String data;

        FunctionResponse(String respMsg) {
            this.respMsg = respMsg;
        }

        public int getCmd() { return cmd; }
        public String getData() { return data; }
    }
}
