package com.cytatec.game.bean;

/**
 * Holds the logged-in user's id, account, token, phone number, sub-account id and platform-coin
 * value. The sub-account id defaults to 0 when unset.
 */
public class UserBean {
    private String userID;
    private String account;
    private String token;
    private String phoneNum;
    private int subAccountId;
    private String ptb;

    public String getUserID() { return userID; }
    public String getAccount() { return account; }
    public String getToken() { return token; }
    public String getPhoneNum() { return phoneNum; }
    public int getSubAccountId() { return subAccountId; }
    public String getPtb() { return ptb; }
}
