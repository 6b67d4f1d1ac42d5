/*
 * Base result: success flag and message, set by subclasses through protected fields.
 */
package com.elbeto.sdk.union.base;

public class BaseResponse {
    protected boolean success;
    protected String respMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getRespMsg() {
        return respMsg;
    }
}
