/*
 * Data holder for one recharge option: an id, the money amount kept as text, and an integer coin
 * count.
 */
package com.syvivel.wawaji.bean;

/**
 * 充值规则
 */
public class ChargeBean {

    private String id;
    /**
     * Kept as a String, so any numeric use needs parsing.
     */
    private String money;
    private int coin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
