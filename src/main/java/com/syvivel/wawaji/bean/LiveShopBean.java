/*
 * Doll machine goods record, Parcelable so it can travel in an Intent or Bundle; all six fields
 * are strings written and read in one fixed order.
 */
package com.syvivel.wawaji.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页/推荐的娃娃机商品
 */
public class LiveShopBean implements Parcelable {

    private String id;
    private String name;
    private String pic;
    private String price;
    /**
     * Price and coin cost are text, so arithmetic needs parsing first.
     */
    private String coin;
    /**
     * The coupon flag is kept as a string, not a boolean.
     */
    private String is_coupons;

    public LiveShopBean() {
    }

    /**
     * Field order here must mirror writeToParcel: id, name, pic, price, coin, is_coupons; a
     * mismatch would shift values into the wrong fields.
     */
    protected LiveShopBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        pic = in.readString();
        price = in.readString();
        coin = in.readString();
        is_coupons = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pic);
        dest.writeString(price);
        dest.writeString(coin);
        dest.writeString(is_coupons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator that the Parcelable framework calls to rebuild single items and arrays.
     */
    public static final Parcelable.Creator<LiveShopBean> CREATOR = new Parcelable.Creator<LiveShopBean>() {
        @Override
        public LiveShopBean createFromParcel(Parcel source) {
            return new LiveShopBean(source);
        }

        @Override
        public LiveShopBean[] newArray(int size) {
            return new LiveShopBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getIs_coupons() {
        return is_coupons;
    }

    public void setIs_coupons(String is_coupons) {
        this.is_coupons = is_coupons;
    }
}
