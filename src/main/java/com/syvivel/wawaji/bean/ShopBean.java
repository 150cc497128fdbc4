/*
 * Holds fourteen fields, each reached only through its own getter and setter, which store and
 * return values unchanged with no checks. The int fields start at 0 and the reference fields at
 * null, so a caller cannot tell an unset int from one that was set to 0.
 */
package com.syvivel.wawaji.bean;

public class ShopBean {

    private int id;
    private String addtime;
    private String uptime;
    private int isdel;
    /**
     * deleted_at and explain are typed Object, so they accept any value type; a caller reading
     * them must check the runtime type before casting, or a mismatch throws ClassCastException.
     */
    private Object deleted_at;
    private String name;
    private String thumb;
    private String detail;
    private Object explain;
    /**
     * photos is a single String rather than a collection, so splitting it into several entries is
     * left to the caller.
     */
    private String photos;
    private int score;
    private int orderno;
    /**
     * postage_type and postage_val are plain ints with no range check, so any value, including
     * negatives, is stored as given.
     */
    private int postage_type;
    private int postage_val;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public Object getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(Object deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Object getExplain() {
        return explain;
    }

    public void setExplain(Object explain) {
        this.explain = explain;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsdel() {
        return isdel;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public int getPostage_type() {
        return postage_type;
    }

    public void setPostage_type(int postage_type) {
        this.postage_type = postage_type;
    }

    public int getPostage_val() {
        return postage_val;
    }

    public void setPostage_val(int postage_val) {
        this.postage_val = postage_val;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
}
