/*
 * Describes one record with twelve fields and implements Parcelable; writeToParcel and the Parcel
 * constructor share a sequence that differs from the field declaration order, and the checked flag
 * stays out of the parcel.
 */
package com.syvivel.wawaji.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WaWaOrderBean implements Parcelable {

    private int id;
    private String name;
    private String thumb;
    private String goods_price;
    private String goods_coin;
    /**
     * status and goods_id are Integer rather than int so they can be null; getStatus and
     * getGoods_id may return null, and unboxing that into an int throws NullPointerException.
     */
    private Integer status;
    private String is_coupons;
    private String status_format;
    private String postage;
    private String coin_exchange;
    private Integer goods_id;
    /**
     * checked is not parceled, so a copy rebuilt through CREATOR starts with checked false.
     */
    private boolean checked; //item选中记录

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coin_exchange);
        dest.writeInt(this.id);
        dest.writeString(this.goods_price);
        // writeValue is used instead of writeInt because writeInt takes an int and unboxing a null
        // status would throw NullPointerException; writeValue also writes a type tag that
        // readValue consumes.
        dest.writeValue(this.status);
        dest.writeString(this.is_coupons);
        dest.writeString(this.name);
        dest.writeValue(this.goods_id);
        dest.writeString(this.goods_coin);
        dest.writeString(this.thumb);
        dest.writeString(this.postage);
        dest.writeString(this.status_format);
    }

    /**
     * Leaves id 0, checked false and every reference field null.
     */
    public WaWaOrderBean() {
    }

    /**
     * Reads in writeToParcel order; status and goods_id come back as written, null included.
     */
    protected WaWaOrderBean(Parcel in) {
        this.coin_exchange = in.readString();
        this.id = in.readInt();
        this.goods_price = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_coupons = in.readString();
        this.name = in.readString();
        this.goods_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.goods_coin = in.readString();
        this.thumb = in.readString();
        this.postage = in.readString();
        this.status_format = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Parcelable.Creator<WaWaOrderBean> CREATOR = new Parcelable.Creator<WaWaOrderBean>() {
        @Override
        public WaWaOrderBean createFromParcel(Parcel source) {
            return new WaWaOrderBean(source);
        }

        @Override
        public WaWaOrderBean[] newArray(int size) {
            return new WaWaOrderBean[size];
        }
    };

    public String getCoin_exchange() {
        return coin_exchange;
    }

    public void setCoin_exchange(String coin_exchange) {
        this.coin_exchange = coin_exchange;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getIs_coupons() {
        return is_coupons;
    }

    public void setIs_coupons(String is_coupons) {
        this.is_coupons = is_coupons;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(Integer goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_coin() {
        return goods_coin;
    }

    public void setGoods_coin(String goods_coin) {
        this.goods_coin = goods_coin;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getStatus_format() {
        return status_format;
    }

    public void setStatus_format(String status_format) {
        this.status_format = status_format;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
