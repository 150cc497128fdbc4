/*
 * One logistics tracking step: a time string in the format noted on the class and the text
 * describing that step.
 */
package com.syvivel.wawaji.bean;

/**
 * 物流记录, ftime 为 "YYYY-MM-DD HH:MM:SS"
 */
public class ExpressBean {

    private String ftime;
    private String context;

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
