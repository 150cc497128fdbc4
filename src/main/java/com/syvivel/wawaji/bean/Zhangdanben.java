/*
 * Holds three package-private String fields, action_name, add_time and totalcoin, each with a
 * getter and setter that store and return values unchanged; totalcoin stays text, so callers must
 * parse it.
 */
package com.syvivel.wawaji.bean;

public class Zhangdanben {
    String action_name;
    String add_time;
    String totalcoin;

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTotalcoin() {
        return totalcoin;
    }

    public void setTotalcoin(String totalcoin) {
        this.totalcoin = totalcoin;
    }
}
