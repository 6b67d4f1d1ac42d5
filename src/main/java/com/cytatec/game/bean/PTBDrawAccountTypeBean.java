package com.cytatec.game.bean;

/**
 * Holds one withdrawal account type's id and type text, plus a selected flag that is the only
 * field with a setter.
 */
public class PTBDrawAccountTypeBean {
    private String id;
    private String type;
    private boolean selected;

    public String getId() { return id; }
    public String getType() { return type; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
