package com.cytatec.game.bean;

public class PTBPayStatusBean {
    private String status;

    public String getStatus() { return status; }
}
