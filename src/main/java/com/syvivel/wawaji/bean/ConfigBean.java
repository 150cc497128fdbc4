/*
 * Holds the backend configuration as plain strings: maintenance switch and tips, invite share
 * title, description and link, the coin name, and the latest APK version and download address.
 * App.getConfigBean hands out an empty instance when nothing is stored, and every getter then
 * returns null.
 */
package com.syvivel.wawaji.bean;

/**
 * 后台配置
 */
public class ConfigBean {

    /**
     * Stored as text, so callers compare or parse it themselves; on an empty config it is null
     * rather than a default value.
     */
    private String maintain_switch;
    private String maintain_tips;
    private String invite_title;
    private String invite_des;
    private String invite_siteurl;
    private String name_coin;
    private String apk_ver;
    private String apk_url;

    public String getMaintain_switch() {
        return maintain_switch;
    }

    public void setMaintain_switch(String maintain_switch) {
        this.maintain_switch = maintain_switch;
    }

    public String getMaintain_tips() {
        return maintain_tips;
    }

    public void setMaintain_tips(String maintain_tips) {
        this.maintain_tips = maintain_tips;
    }

    public String getInvite_title() {
        return invite_title;
    }

    public void setInvite_title(String invite_title) {
        this.invite_title = invite_title;
    }

    public String getInvite_des() {
        return invite_des;
    }

    public void setInvite_des(String invite_des) {
        this.invite_des = invite_des;
    }

    public String getInvite_siteurl() {
        return invite_siteurl;
    }

    public void setInvite_siteurl(String invite_siteurl) {
        this.invite_siteurl = invite_siteurl;
    }

    public String getName_coin() {
        return name_coin;
    }

    public void setName_coin(String name_coin) {
        this.name_coin = name_coin;
    }

    public String getApk_ver() {
        return apk_ver;
    }

    public void setApk_ver(String apk_ver) {
        this.apk_ver = apk_ver;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
