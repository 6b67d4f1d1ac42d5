/*
 * Immutable login result holding a user id, name, token and time string, all fixed in the
 * constructor.
 */
package com.elbeto.sdk.union.bridge;

import android.os.Bundle;

public class UserInfo {
    private final String userId, userName, token, unixTime;

    public UserInfo(String userId, String userName, String token, String unixTime) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.unixTime = unixTime;
    }

    /**
     * getSid and getToken both return the token, and getNickName returns the user name.
     */
    public String getSid() { return token; }
    public String getUserId() { return userId; }
    public String getToken() { return token; }
    public String getUserName() { return userName; }
    public String getNickName() { return userName; }
    public String getUnixTime() { return unixTime; }
    /**
     * Builds a new empty Bundle on each call, so additions to it are not kept.
     */
    public Bundle getExtra() { return new Bundle(); }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", userName=" + userName + "}";
    }
}
