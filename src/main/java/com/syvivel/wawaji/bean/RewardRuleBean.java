/*
 * One ranking reward rule: the rule or rank name and its reward, both as text.
 */
package com.syvivel.wawaji.bean;

/**
 * 排行奖励规则
 */
public class RewardRuleBean {

    private String name;
    private String reward;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
