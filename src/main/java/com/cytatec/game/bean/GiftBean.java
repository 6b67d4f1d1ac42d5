/*
 * Gift item parsed from the gift list response; toString shows only the name, and appends the gift
 * code only when status is "1", giving "name  礼包码：code".
 */
package com.cytatec.game.bean;

public class GiftBean {
    private int giftid;
    private String name;
    private String status;
    private String giftCode;

    public int getGiftid() { return giftid; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getGiftCode() { return giftCode; }
    public void setGiftCode(String giftCode) { this.giftCode = giftCode; }

    @Override
    public String toString() {
        return "1".equals(status) ? name + "  礼包码：" + giftCode : name;
    }
}
