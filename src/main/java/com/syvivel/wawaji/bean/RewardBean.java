/*
 * Login reward carrying only a coin amount, kept as text.
 */
package com.syvivel.wawaji.bean;

/**
 * 登录奖励
 */
public class RewardBean {

    private String coin;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
