/*
 * Shipping request data: the record id, contact name, phone, province, city and street address,
 * plus the payment type as an int coded as the class note says.
 */
package com.syvivel.wawaji.bean;

/**
 * 申请发货, type: 0 余额 1 支付宝 2 微信
 */
public class WaWaPostBean {

    private String id;
    private String contacts;
    private String mobile;
    private String province;
    private String city;
    private String addr;
    /**
     * Only the three codes 0, 1 and 2 are listed; the setter accepts any int without checking.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
