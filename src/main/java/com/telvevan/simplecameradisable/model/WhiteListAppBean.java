package com.telvevan.simplecameradisable.model;

/**
 * An installed app that uses the camera; isSel 1 when it is on the whitelist (has a shortcut).
 */
public class WhiteListAppBean {

    private String name;
    private String packageName;
    private int isSel;

    public WhiteListAppBean(String name, String packageName, int isSel) {
        this.name = name;
        this.packageName = packageName;
        this.isSel = isSel;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getIsSel() {
        return isSel;
    }

    public void setIsSel(int isSel) {
        this.isSel = isSel;
    }
}
