package com.cytatec.game.bean;

/**
 * Holds a read-only pair of an order id and an order string.
 */
public class PayOrder {
    private String orderId;
    private String orderStr;

    public String getOrderId() { return orderId; }
    public String getOrderStr() { return orderStr; }
}
