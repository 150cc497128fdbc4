/*
 * Marquee entry pairing the nickname of the user who grabbed something with the name of the goods
 * grabbed.
 */
package com.syvivel.wawaji.bean;

/**
 * 首页跑马灯: 谁抓中了什么
 */
public class RealTimeBean {

    private String user_nicename;
    private String goods_name;

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
