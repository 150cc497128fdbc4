/*
 * Winning grab record holding the user's avatar, the nickname and the time of the grab as text.
 */
package com.syvivel.wawaji.bean;

/**
 * 抓中记录
 */
public class WaWaGrabRecordBean {

    private String avatar;
    private String user_nicename;
    /**
     * Kept as the raw string received; no date parsing is done here.
     */
    private String datetime;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
