/*
 * Danmaku message holding its text content and an integer action code that this class does not
 * interpret.
 */
package com.syvivel.wawaji.bean;

/**
 * 弹幕
 */
public class DanMuBean {

    private String content;
    private int action;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
