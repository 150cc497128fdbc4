/*
 * Pairs two String values, slide_pic and slide_url, each with a getter and setter that store and
 * return them unchanged.
 */
package com.syvivel.wawaji.bean;

public class SliderBean {

    private String slide_pic;
    private String slide_url;

    public String getSlide_pic() {
        return slide_pic;
    }

    public void setSlide_pic(String slide_pic) {
        this.slide_pic = slide_pic;
    }

    public String getSlide_url() {
        return slide_url;
    }

    public void setSlide_url(String slide_url) {
        this.slide_url = slide_url;
    }
}
