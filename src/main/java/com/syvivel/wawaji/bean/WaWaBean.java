/*
 * Describes one record with twenty-seven fields, almost all String, covering status, coin and
 * delivery details plus a checked flag, and implements Parcelable so instances can travel inside
 * an Android Parcel. The Parcel constructor and writeToParcel carry twenty-five String fields in
 * one shared order; goods_id and checked are outside that set. Accessors store and return values
 * unchanged with no validation, so any parsing of numeric or flag-like strings is up to callers.
 */
package com.syvivel.wawaji.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WaWaBean implements Parcelable {
    /**
     * goods_id is an Integer, so it can be null; it is neither written nor read in the parcel, so
     * a copy rebuilt from a Parcel always has goods_id null.
     */
    private Integer goods_id;
    private String id;
    private String roomid;
    private String uid;
    /**
     * status, isdel and coin are kept as String, so checking or adding them needs the caller to
     * compare text or parse it, handling null.
     */
    private String status;
    private String name;
    private String thumb;
    private String addtime;
    private String paytime;
    private String sendtime;
    private String savetime;
    private String isdel;
    private String datetime;
    private String status_name;
    private String coin;
    private String coin_exchange;
    private String express_name;//快递公司
    private String express_nums;//快递号

    //收货地址相关字段
    private String contacts; //收货人姓名
    private String mobile; //收货人手机号
    private String province; //收货地址(省)
    private String city; //收货地址 (市)
    private String addr; //收货地址 (地址)
    private String doll_des;

    private String postage;//申请发货邮费
    private String is_coupons;

    /**
     * checked is not parceled, so it resets to false on any instance rebuilt through CREATOR; it
     * changes only through setChecked.
     */
    private boolean checked;

    /**
     * Reads the twenty-five String fields in exactly the order writeToParcel writes them; a
     * mismatch on either side would put each later value into the wrong field.
     */
    protected WaWaBean(Parcel in) {
        this.id = in.readString();
        this.roomid = in.readString();
        this.uid = in.readString();
        this.status = in.readString();
        this.name = in.readString();
        this.thumb = in.readString();
        this.addtime = in.readString();
        this.paytime = in.readString();
        this.sendtime = in.readString();
        this.savetime = in.readString();
        this.isdel = in.readString();
        this.datetime = in.readString();
        this.status_name = in.readString();
        this.coin = in.readString();
        this.coin_exchange = in.readString();
        this.express_name = in.readString();
        this.express_nums = in.readString();
        this.contacts = in.readString();
        this.mobile = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.addr = in.readString();
        this.doll_des = in.readString();
        this.postage = in.readString();
        this.is_coupons = in.readString();
    }

    /**
     * The platform calls createFromParcel to rebuild an instance from a Parcel and newArray to
     * create an array of the requested size whose slots are null.
     */
    public static final Parcelable.Creator<WaWaBean> CREATOR = new Parcelable.Creator<WaWaBean>() {
        @Override
        public WaWaBean createFromParcel(Parcel source) {
            return new WaWaBean(source);
        }

        @Override
        public WaWaBean[] newArray(int size) {
            return new WaWaBean[size];
        }
    };

    /**
     * Leaves every reference field null and checked false until setters assign values.
     */
    public WaWaBean() {
    }

    public String getAddr() {
        return addr;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getCity() {
        return city;
    }

    public String getCoin() {
        return coin;
    }

    public String getCoin_exchange() {
        return coin_exchange;
    }

    public String getContacts() {
        return contacts;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDoll_des() {
        return doll_des;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getExpress_nums() {
        return express_nums;
    }

    /**
     * May return null, since goods_id is only set by setGoods_id; unboxing it into an int without
     * a null check throws NullPointerException.
     */
    public Integer getGoods_id() {
        return goods_id;
    }

    public String getId() {
        return id;
    }

    public String getIs_coupons() {
        return is_coupons;
    }

    public String getIsdel() {
        return isdel;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getPostage() {
        return postage;
    }

    public String getProvince() {
        return province;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSavetime() {
        return savetime;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns only the in-memory flag set by setChecked, defaulting to false.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCoin_exchange(String coin_exchange) {
        this.coin_exchange = coin_exchange;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDoll_des(String doll_des) {
        this.doll_des = doll_des;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public void setExpress_nums(String express_nums) {
        this.express_nums = express_nums;
    }

    public void setGoods_id(Integer goods_id) {
        this.goods_id = goods_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_coupons(String is_coupons) {
        this.is_coupons = is_coupons;
    }

    public void setIsdel(String isdel) {
        this.isdel = isdel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.roomid);
        dest.writeString(this.uid);
        dest.writeString(this.status);
        dest.writeString(this.name);
        dest.writeString(this.thumb);
        dest.writeString(this.addtime);
        dest.writeString(this.paytime);
        dest.writeString(this.sendtime);
        dest.writeString(this.savetime);
        dest.writeString(this.isdel);
        dest.writeString(this.datetime);
        dest.writeString(this.status_name);
        dest.writeString(this.coin);
        dest.writeString(this.coin_exchange);
        dest.writeString(this.express_name);
        dest.writeString(this.express_nums);
        dest.writeString(this.contacts);
        dest.writeString(this.mobile);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.addr);
        dest.writeString(this.doll_des);
        // postage and is_coupons are the last two values; a new field has to be added at the same
        // position here and in the constructor.
        dest.writeString(this.postage);
        dest.writeString(this.is_coupons);
    }
}
