/*
 * Holds one withdrawal account's id and account text, plus a selected flag that is the only field
 * with a setter.
 */
package com.cytatec.game.bean;

public class PTBDrawAccountBean {
    private String id;
    private String account;
    private boolean selected;

    public String getId() { return id; }
    public String getAccount() { return account; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
