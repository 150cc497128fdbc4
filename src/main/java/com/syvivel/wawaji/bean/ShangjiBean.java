/*
 * Holds twelve String fields, each with a plain getter and setter pair that stores or returns the
 * value unchanged, with no validation, parsing or defaults. Nothing in the class ties fields
 * together, so setters may be called in any order and any field may stay null.
 */
package com.syvivel.wawaji.bean;

public class ShangjiBean {
    /**
     * Fields have package-private access, so other classes in this package can read or write them
     * directly without going through the accessors.
     */
    String id;
    String uid;
    String name;
    String thumb;
    String addtim;
    String datetime;
    /**
     * Values named like amounts, such as coin and postage_money, are kept as String, so any
     * arithmetic needs the caller to parse them first and to handle null or non-numeric text.
     */
    String coin;
    String coin_exchange;
    String doll_size;
    String postage_coin;
    String postage_money;
    String doll_des;

    public String getAddtim() {
        return addtim;
    }

    public void setAddtim(String addtim) {
        this.addtim = addtim;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoin_exchange() {
        return coin_exchange;
    }

    public void setCoin_exchange(String coin_exchange) {
        this.coin_exchange = coin_exchange;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDoll_des() {
        return doll_des;
    }

    public void setDoll_des(String doll_des) {
        this.doll_des = doll_des;
    }

    public String getDoll_size() {
        return doll_size;
    }

    public void setDoll_size(String doll_size) {
        this.doll_size = doll_size;
    }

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

    public String getPostage_coin() {
        return postage_coin;
    }

    public void setPostage_coin(String postage_coin) {
        this.postage_coin = postage_coin;
    }

    public String getPostage_money() {
        return postage_money;
    }

    public void setPostage_money(String postage_money) {
        this.postage_money = postage_money;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
