/*
 * Coupon record: its own id, the id of the goods it belongs to, a thumbnail, a name and an expiry
 * time, all strings with plain getters and setters.
 */
package com.syvivel.wawaji.bean;

/**
 * 优惠券
 */
public class CouponBean {

    private String id;
    private String goods_id;
    private String thumb;
    private String name;
    /**
     * Kept as raw text; no date parsing happens here.
     */
    private String expire_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }
}
