/*
 * Holds a response envelope with a numeric code, a message and a typed result, exposed through
 * getters only.
 */
package com.cytatec.game.bean;

public class HttpResult<T> {
    private int code;
    private String msg;
    private T result;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public T getResult() { return result; }
}
