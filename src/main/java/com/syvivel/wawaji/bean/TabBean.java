/*
 * Home category tab with a string id and a display name, both plain text fields.
 */
package com.syvivel.wawaji.bean;

/**
 * 首页分类
 */
public class TabBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
