package com.syvivel.wawaji.bean;

/**
 * 个人中心功能项
 */
public class UserFunctionBean {

    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
